package com.solroren.activity;

import com.solroren.DetailedPostActivity;

/**
 * A video post with its comments (extras "postId" and "userId"): the post page, whose video plays
 * at the top.
 */
public class VideoDetailedPostActivity extends DetailedPostActivity {
}
