package com.solroren;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The comments of a post (extras "postId", "postedUserId", "userId", "apiKey"): they are shown,
 * and written, under the post in DetailedPostActivity, so this screen hands the post on to it.
 */
public class CommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DetailedPostActivity.class);
        intent.putExtra("postId", getIntent().getStringExtra("postId"));
        intent.putExtra("userId", getIntent().getStringExtra("postedUserId"));
        startActivity(intent);
        finish();
    }
}
