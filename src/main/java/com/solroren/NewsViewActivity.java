package com.solroren;

import com.solroren.Home.News.NewsDetailsActivity;

/**
 * A news article opened from the feed or the global search (extra "newsId"): the same screen as
 * NewsDetailsActivity, with its comments.
 */
public class NewsViewActivity extends NewsDetailsActivity {
}
