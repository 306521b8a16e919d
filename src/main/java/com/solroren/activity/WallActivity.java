/*
 * Declares an activity that adds nothing and inherits all behaviour from BaseActivity.
 */
package com.solroren.activity;

import com.solroren.activity.MultiVideos.BaseActivity;

public class WallActivity extends BaseActivity {
}
