/*
 * Shows a user's followers or following list fetched from a web service. onCreate reads userId,
 * title, apiKey and a "number" count from the intent, and that count decides whether a list is set
 * up and loaded or an empty message is shown. loadUsersFollowers runs once when the refresh layout
 * is first posted and again on each swipe. It calls userFollowers and, on a non-error response,
 * chooses the following or followers list by the title text. It refills the shared followers list
 * the adapter reads and stops the refresh spinner on every path.
 */
package com.solroren.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.adapters.UserFollowersAdapter;
import com.solroren.model.UserFollow;
import com.solroren.utils.SnackBarDialog;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowersActivity extends AppCompatActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout empty_feeds;
    private TextView txt_title;
    /**
     * The adapter is given this same list object, so responses clear and refill it in place
     * instead of replacing it; assigning a new list would leave the adapter showing the old one.
     */
    private List<UserFollow.Followers> followers = new ArrayList<>();
    private UserFollowersAdapter followersAdapter;
    private String userId, title, apiKey;
    /**
     * Stays 0 when the intent has no "number" extra, which sends onCreate to the empty state with
     * no request made.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                userId = getIntent().getStringExtra("userId");
                title = getIntent().getStringExtra("title");
                apiKey = getIntent().getStringExtra("apiKey");
                // The action bar title is built only when a count is passed, e.g. number 5 and
                // title "Followers" give "5 Followers"; without it the default title stays.
                if (getIntent().hasExtra("number")) {
                    count = getIntent().getIntExtra("number",0);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(count + " " + title);
                    }
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view_likes);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        empty_feeds = findViewById(R.id.empty_feeds);
        txt_title = findViewById(R.id.txt_title);

        // Only a positive count builds the list and loads data; for count 0 the empty view shows
        // "No Following" when the title equals "Following" ignoring case, and "No Followers" for
        // any other title, including null.
        if (count>0) {
            empty_feeds.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            followersAdapter = new UserFollowersAdapter(this, followers);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
            // Lets the layout manager prefetch four rows ahead while scrolling.
            linearLayoutManager.setInitialPrefetchItemCount(4);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(followersAdapter);

            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimary);
            // The pull distance needed to trigger a refresh, in pixels.
            mSwipeRefreshLayout.setDistanceToTriggerSync(30);

            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                if (getIntent() != null) {
                    loadUsersFollowers();
                }
            });
            // Posting defers the first load until the layout is attached, so the
            // setRefreshing(true) call inside loadUsersFollowers can show the spinner.
            mSwipeRefreshLayout.post(() -> {
                if (getIntent() != null) {
                    loadUsersFollowers();
                }
            });
        } else {
            empty_feeds.setVisibility(View.VISIBLE);
            if (title != null && title.equalsIgnoreCase("Following")) {
                txt_title.setText("No Following");
            } else {
                txt_title.setText("No Followers");
            }
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadUsersFollowers() {
        // When offline no request is sent; the else branch stops the spinner and shows the
        // no-internet snackbar.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            // A new ApiInterface is built for every load, including each swipe refresh.
            ApiInterface apiInterface = ApiClient.getClient("https://service.example/").create(ApiInterface.class);
            Log.i("webservice123", "==========================================$  " );
            Log.i("webservice123", "profile/userfollowersv2  @@@@@@@@@@@@@" );
            Log.i("webservice123", "profile/userfollowersv2  userId $" + userId );
            // The key is masked here, while userId is logged as is.
            Log.i("webservice123", "profile/userfollowersv2  apiKey $***" );
            Log.i("webservice123", "==========================================$  " );
            apiInterface.userFollowers(userId, apiKey).enqueue(new Callback<UserFollow>() {
                @Override
                public void onResponse(Call<UserFollow> call, Response<UserFollow> response) {
                    Log.d("userfollowers", "success");
                    // The body is serialized only for the log line below; a null body still
                    // serializes without throwing.
                    String json=new Gson().toJson(response.body());

                    Log.i("webservice123", "==========================================$  " );
                    Log.i("webservice123", "profile/userfollowersv2 response $  "+json);
                    // A null body or an error status leaves the current list untouched, and only
                    // the spinner is reset below.
                    if (response.body() != null && !response.body().isErrorStatus()) {
                        // The title picks the field: "Following" reads getFollowing, "Followers"
                        // or "Follower" read getFollowers, and any other title shows the response
                        // status in a snackbar without changing the list.
                        if (title != null && title.equalsIgnoreCase("Following")) {
                            List<UserFollow.Followers> following = response.body().getFollowing();
                            // A null or empty list is ignored, so a refresh that returns nothing
                            // keeps the rows from the last good response.
                            if (following!=null && following.size()>0) {
                                followers.clear();
                                followers.addAll(following);
                                followersAdapter.notifyDataSetChanged();
                                Log.d("TAG", "onResponse: Following "+following.size());
                            }
                        } else if ((title != null && title.equalsIgnoreCase("Followers")) ||
                            (title != null && title.equalsIgnoreCase("Follower"))) {
                            List<UserFollow.Followers> follow = response.body().getFollowers();
                            if (follow!=null && follow.size()>0) {
                                followers.clear();
                                followers.addAll(follow);
                                followersAdapter.notifyDataSetChanged();
                                Log.d("TAG", "onResponse: Followers "+follow.size());
                            }
                        } else {
                            if (mSwipeRefreshLayout != null) {
                                SnackBarDialog.show(mSwipeRefreshLayout, response.body().getStatus());
                            }
                        }
                    }
                    // Runs after every response, successful or not, so the spinner never stays on
                    // after the call returns.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<UserFollow> call, Throwable t) {
                    Log.d("LikeDetails", "onFailure " + t.getMessage());
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // The spinner is stopped here because an earlier refresh or a swipe gesture may have
            // started it.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if(mSwipeRefreshLayout != null) {
                SnackBarDialog.showNoInternetError(mSwipeRefreshLayout);
            }
        }
    }
}
