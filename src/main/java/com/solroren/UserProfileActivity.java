package com.solroren;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solroren.ProfileWorkQasim.MyProfileActivity;


/**
 * The logged user's own profile, as the feeds, comments, likes and search open it: the profile
 * page is MyProfileActivity, so this hands over to it (with any extras) and closes.
 */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MyProfileActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
