/*
 * Shows who viewed a video in a swipe-to-refresh list and keeps that list in step with the server.
 * onCreate builds the RecyclerView around mVideoViewersList, reads the ids, api key and view count
 * from the launching Intent, and queues the first load. Each later swipe calls load again. load
 * picks one of two viewer endpoints, and both response handlers clear and refill the same list and
 * notify the adapter before they stop the refresh spinner. onResume and onPause report a screen
 * view to the analytics tracker and mark the user online or offline.
 */
package com.solroren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.adapters.VideoViewAdapter;
import com.solroren.application.AppController;
import com.solroren.model.ViewerVideoBean;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserOnlineStatus;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoViewerActivity extends AppCompatActivity{
    /**
     * Read once from the Intent in onCreate and reused by every load. When eduId and storyId are
     * both null, load uses the post endpoint; otherwise it uses the video endpoint. Any of these
     * stays null if its extra is absent.
     */
    private   String userId,postId, eduId, storyId;
    /**
     * The same list object is handed to the adapter, so load changes it only with clear and addAll
     * and then notifies the adapter, rather than assigning a new list.
     */
    private  List<ViewerVideoBean.ViewDatum> mVideoViewersList = new ArrayList<>();
    private Tracker mTracker;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private VideoViewAdapter mVideoViewAdapter;
    private  VideoViewerActivity mVideoViewerActivity;

    /**
     * apiKey is sent with both endpoints, while postedUserId goes only to the post endpoint.
     */
    private String apiKey, companyId, postedUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        Toolbar toolbar =findViewById(R.id.toolbar_view);
        setSupportActionBar(toolbar);

        // Shows the Up arrow; pressing it arrives in onOptionsItemSelected as android.R.id.home,
        // which finishes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent= getIntent();


        mVideoViewerActivity = this;
        mTracker = AppController.getInstance().getDefaultTracker();


        RecyclerView recyclerView = findViewById(R.id.recycler_view_video_viewers);
        mSwipeRefreshLayout = findViewById(R.id.swipe_view);

        mVideoViewAdapter = new VideoViewAdapter(this, mVideoViewersList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(mVideoViewerActivity, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mVideoViewAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        // The pull distance is in pixels, so a short drag of 30 triggers a refresh. The listener
        // calls load with the ids already stored, so each swipe repeats the same request.
        mSwipeRefreshLayout.setDistanceToTriggerSync(30);
        mSwipeRefreshLayout.setOnRefreshListener(this::load);

        if (intent != null) {
            userId=intent.getStringExtra("userId");
            postId = intent.getStringExtra("postId");
            eduId = intent.getStringExtra("eduId");
            storyId = intent.getStringExtra("storyId");
            // The title follows the count: 0 gives "View", 1 gives "1 View" and 5 gives "5 Views".
            // A negative count matches no branch and keeps the layout's title, and without a count
            // extra the title is not set here.
            if (intent.hasExtra("count")) {
                int viewCount = intent.getIntExtra("count", 0);
                if (viewCount == 0) {
                    if (getSupportActionBar() != null) getSupportActionBar().setTitle("View");
                } else if (viewCount == 1) {
                    if (getSupportActionBar() != null) getSupportActionBar().setTitle(viewCount + " View");
                } else if (viewCount > 1) {
                    if (getSupportActionBar() != null) getSupportActionBar().setTitle(viewCount + " Views");
                }
            }

            postedUserId = intent.getStringExtra("postedUserId");
            apiKey = intent.getStringExtra("apiKey");
            companyId = intent.getStringExtra("companyId");
            // Posting defers the first load to the view's message queue, so it runs after onCreate
            // has finished. When the Intent is null nothing is posted, and the ids stay null until
            // a swipe calls load.
            mSwipeRefreshLayout.post(this::load);
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the Up button is handled; returning false leaves every other item to other
        // handlers.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Turns the spinner on, sends one request and relies on its callbacks to turn the spinner off.
     * With no connection it turns the spinner off at once and shows the no-internet message, so
     * every path ends with the spinner off.
     */
    private void load() {
        if (CheckNetworkConnection.isConnectionAvailable(mVideoViewerActivity)) {
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(true);
            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);



            // Both null selects the post endpoint with userId, postId, postedUserId and apiKey. If
            // either is set, the video endpoint gets userId, apiKey, postId, eduId and storyId, in
            // that parameter order.
            if (eduId == null && storyId == null) {

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/msVideoViewersList VideoView @@@@@@@@@@@@@");
                Log.i("webservice123", "api/msVideoViewersList VideoView userId $" + userId);
                Log.i("webservice123", "api/msVideoViewersList VideoView postId $" + postId);
                Log.i("webservice123", "api/msVideoViewersList VideoView postedUserId $" + postedUserId);

                Log.i("webservice123", "==========================================$  ");

                Call<ViewerVideoBean> msVideoViewersList = apiService.loadVideoViewerDetails(userId, postId, postedUserId, apiKey);
                msVideoViewersList.enqueue(new Callback<ViewerVideoBean>() {
                    @Override
                    public void onResponse(Call<ViewerVideoBean> call, Response<ViewerVideoBean> response) {
                        // Serializes the whole Retrofit response only for the log line below; this
                        // runs before the body is checked.
                        String res = new Gson().toJson(response);

                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/msVideoViewersList VideoView onRequestComplete $  " + res);

                        // A null body, as Retrofit gives for a non-2xx status, leaves the list as
                        // it was. A body with the error flag set clears the list, notifies the
                        // adapter so the rows disappear, and shows the server's status text.
                        if (response.body() != null) {
                            if (mVideoViewersList != null) {
                                mVideoViewersList.clear();


                                ViewerVideoBean viewerVideoBean = response.body();

                                if (viewerVideoBean != null) {
                                    if (!viewerVideoBean.getError()) {
                                        mVideoViewersList.addAll(viewerVideoBean.getViewData());
                                        mVideoViewAdapter.notifyDataSetChanged();
                                    } else {
                                        mVideoViewAdapter.notifyDataSetChanged();
                                        if (mSwipeRefreshLayout != null)
                                            SnackBarDialog.show(mSwipeRefreshLayout, viewerVideoBean.getStatus());
                                    }
                                }
                            }
                            Log.d("ViewDetails", "success");

                        }

                        // Runs after every response, with or without a body, so the spinner stops
                        // in each case.
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ViewerVideoBean> call, Throwable t) {
                        Log.d("ViewDetails", "onFailure");
                        // Network or parsing failures only stop the spinner; the list keeps its
                        // previous rows and no message is shown.
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }
                });


            } else {

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "video/msVideoViewersList VideoView @@@@@@@@@@@@@");
                Log.i("webservice123", "video/msVideoViewersList VideoView userId $" + userId);
                Log.i("webservice123", "video/msVideoViewersList VideoView postId $" + postId);
                Log.i("webservice123", "video/msVideoViewersList VideoView eduId $" + eduId);
                Log.i("webservice123", "video/msVideoViewersList VideoView storyId $" + storyId);
                Log.i("webservice123", "==========================================$  ");

                // Handled exactly like the post endpoint above; only the call and the log text
                // differ.
                Call<ViewerVideoBean> msVideoViewersList = apiService.msVideoViewersList(userId, apiKey, postId, eduId, storyId);
                msVideoViewersList.enqueue(new Callback<ViewerVideoBean>() {
                    @Override
                    public void onResponse(Call<ViewerVideoBean> call, Response<ViewerVideoBean> response) {
                        String res = new Gson().toJson(response);

                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "video/msVideoViewersList VideoView $  " + res);

                        if (response.body() != null) {
                            if (mVideoViewersList != null) {
                                mVideoViewersList.clear();


                                ViewerVideoBean viewerVideoBean = response.body();

                                if (viewerVideoBean != null) {
                                    if (!viewerVideoBean.getError()) {
                                        mVideoViewersList.addAll(viewerVideoBean.getViewData());
                                        mVideoViewAdapter.notifyDataSetChanged();
                                    } else {
                                        mVideoViewAdapter.notifyDataSetChanged();
                                        if (mSwipeRefreshLayout != null)
                                            SnackBarDialog.show(mSwipeRefreshLayout, viewerVideoBean.getStatus());
                                    }
                                }
                            }
                            Log.d("ViewDetails", "success");

                        }

                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ViewerVideoBean> call, Throwable t) {
                        Log.d("ViewDetails", "onFailure");
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

            }
        } else {
            // The spinner may already be on from a swipe, so it is turned off before the message
            // is shown.
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);

            if (mSwipeRefreshLayout != null) SnackBarDialog.showNoInternetError(mSwipeRefreshLayout);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mTracker != null) {
            // Reports the screen under this name each time the activity comes to the foreground,
            // so returning from another screen counts as a new view.
            mTracker.setScreenName("Likes Activity Screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // Paired with onPause, which sets the user offline whenever this activity leaves the
        // foreground.
        UserOnlineStatus.setUserOnline(this, UserOnlineStatus.ONLINE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserOnlineStatus.setUserOnline(this, UserOnlineStatus.OFFLINE);
    }
}
