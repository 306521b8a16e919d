package com.solroren.Live;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solroren.R;

/**
 * Hosts the live screens in R.id.fragment_container. Extra "viewType": "friendLive" watches the
 * live of "userId" (with "profilePic" and "name") in FriendLiveFragment; anything else goes live
 * as the streamer in GoLiveFragment (extras "topicTitle" and "cameraMode", true for the front
 * camera). The user's leave hint goes to the fragment, which then shows picture-in-picture.
 */
public class LiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            Fragment fragment;
            if ("friendLive".equals(getIntent().getStringExtra("viewType"))) {
                fragment = new FriendLiveFragment();
                args.putString("userId", getIntent().getStringExtra("userId"));
                args.putString("profilePic", getIntent().getStringExtra("profilePic"));
                args.putString("name", getIntent().getStringExtra("name"));
            } else {
                fragment = new GoLiveFragment();
                if (getIntent().hasExtra("topicTitle")) {
                    args.putString("topicTitle", getIntent().getStringExtra("topicTitle"));
                }
                args.putBoolean("cameraMode", getIntent().getBooleanExtra("cameraMode", true));
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof OnUserLeaveHint) {
            ((OnUserLeaveHint) fragment).onUserLeaveHint();
        }
    }
}
