/*
 * Shows a scrollable feed of explore posts for the post, poster and post type passed in the
 * launching intent, and reacts to the adapter's per-row callbacks. Feed pages arrive through an Rx
 * request into the feedItems list, which is the same list object the adapter reads, so every
 * change is a direct list edit followed by an adapter notify call. pageLoad, isFinished and
 * feedSubscription together decide whether a refresh replaces the list or a load-more appends to
 * it. Row actions (like, report, un-report, delete, share, download, profile and company taps)
 * update the item locally first and then fire a request without waiting for it. Video playback is
 * switched off in onStop and back on in onResume by swapping the container's player selector after
 * a short delay.
 */
package com.solroren.Home.Explore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solroren.Home.Explore.adapter.AllExploreMediaAdapter;
import com.solroren.Home.Explore.model.Explore;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.UserProfileActivity;
import com.solroren.XMPPQASIM.XmppJobIntentService;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.MultiVideos.BaseActivity;
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;
import com.solroren.activity.VerifyCompanyDialogFragment;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.activity.VideoDetailedPostActivity;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityExploreDetailBinding;
import com.solroren.model.DeletePost;
import com.solroren.model.Feed;
import com.solroren.model.LikedData;
import com.solroren.model.Report;
import com.solroren.model.VideoUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import im.ene.toro.PlayerSelector;
import im.ene.toro.widget.Container;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every callback receives an adapter position and indexes feedItems with it, so the positions hold
 * only while the adapter is bound to this exact list.
 */
public class ExploreDetailActivity extends BaseActivity implements
        AllExploreMediaAdapter.OnFeedItemClickListener {

    private static final String TAG = "ExploreDetailActivity";
    /**
     * Static, so one queue serves every instance of this screen; it is created the first time a
     * share runs and then kept.
     */
    private static RequestQueue shareQueue;

    private ActivityExploreDetailBinding binding;
    public Container rvFeed;
    /**
     * Offset sent to the server as text: "0" for the first load and for pull-to-refresh, and the
     * current item count for a load-more.
     */
    private String pageLoad = "0";
    public SwipeRefreshLayout swipe;
    /**
     * Handed to the adapter by reference in setUpFeed, so it must be changed in place (clear,
     * addAll, remove) and never replaced by another list.
     */
    private List<Feed.FeedItem> feedItems = new ArrayList<>();
    private AllExploreMediaAdapter exploreMediaAdapter;
    /**
     * Set to true only in onNext, when a load-more comes back with an empty page; nothing shown
     * here sets it back to false.
     */
    private boolean isFinished = false;
    /**
     * Read from the intent extras in onCreate and sent unchanged with every feed request; an extra
     * that is missing is sent as null.
     */
    private String postId, postedUserId, postType;
    /**
     * Created as a field while the activity is built on the main thread, so posted runnables run
     * on the main thread; it carries the delayed player selector changes.
     */
    final Handler handler = new Handler();
    /**
     * elapsedRealtime of the last tag tap that got through the one-second debounce; it starts at
     * 0.
     */
    private long mLastClickTime;
    /**
     * Holds the most recent feed request; the scroll listener treats it as busy until it is
     * unsubscribed, and onDestroy cancels it.
     */
    private Subscription feedSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes from data binding, and the container and swipe layout are kept in
        // fields so the callbacks below don't reach through the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_explore_detail);
        rvFeed = binding.playerContainer;
        swipe = binding.swipe;
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        // The pull distance needed to start a refresh, 30 pixels, is much shorter than the
        // default.
        swipe.setDistanceToTriggerSync(30);
        // Resetting the offset to "0" and passing false makes onNext clear the list and load it
        // again from the first item.
        swipe.setOnRefreshListener(() -> {
            pageLoad = "0";
            fetchExploreByType(false);
        });

        // The extras must be read before the first fetch, because that request sends them.
        if (getIntent() != null) {
            postedUserId = getIntent().getStringExtra("postedUserId");
            postId = getIntent().getStringExtra("postId");
            postType = getIntent().getStringExtra("postType");
        }

        // The adapter has to exist before any fetch, since onNext calls its notify methods.
        setUpFeed();
        fetchExploreByType(false);

        // Load-more is driven only by this listener; the adapter's onLoadMore callback does
        // nothing in this class.
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom edge. Paging starts only once
                // at least 30 items are loaded, waits while a feed request is still running, and
                // stops for good after a load-more returns an empty page. The offset sent is the
                // current item count, so with 30 items the next request asks from "30".
                if (!recyclerView.canScrollVertically(1)
                        && (feedItems.size() >= 30) && !isFinished
                        && (feedSubscription == null || feedSubscription.isUnsubscribed())) {
                    pageLoad = String.valueOf(feedItems.size());
                    fetchExploreByType(true);
                }
            }
        });
    }

    private void setUpFeed() {
        // The adapter gets the activity as its click listener, so every row tap lands in one of
        // the callbacks below.
        exploreMediaAdapter = new AllExploreMediaAdapter(this, feedItems, this);
        exploreMediaAdapter.setOnFeedItemClickListener(this);
        rvFeed.setNestedScrollingEnabled(false);
        // Tells the container that adapter changes don't change its own size, so inserts and
        // removals don't remeasure it.
        rvFeed.setHasFixedSize(true);
        rvFeed.setAdapter(exploreMediaAdapter);
        // Starts with the field's current selector, which is PlayerSelector.DEFAULT until onStop
        // changes it.
        rvFeed.setPlayerSelector(selector);
    }

    /**
     * Loads the explore feed for this post from the offset in pageLoad. When offline, a
     * no-internet message is shown, the pull spinner is stopped and pageLoad is left as is.
     */
    private void fetchExploreByType(boolean isLoadMore) {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {

            // Without a logged-in user the method returns before touching the spinner or the
            // status layout, so the screen stays as it was.
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            String userId = "";
            String apiKey = "";
            // A load-more shows the bottom status layout and hides the pull spinner; a first load
            // or refresh shows the pull spinner instead.
            if (isLoadMore) {
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                binding.rootStatusLayout.setVisibility(View.VISIBLE);

            } else {
                if (!swipe.isRefreshing()) swipe.setRefreshing(true);
            }

            userId = AppController.getInstance().getPrefManager().getUser().getId();
            // A fresh service is built for each call from the shared client.
            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Explore/videoByType userId $  " + userId);
            Log.i("webservice123", "Explore/videoByType pageLoad $  " + pageLoad);
            Log.i("webservice123", "Explore/videoByType postedUserId $  " + postedUserId);
            Log.i("webservice123", "Explore/videoByType postId $  " + postId);
            Log.i("webservice123", "Explore/videoByType postType $  " + postType);
            Log.i("webservice123", "==========================================$  ");
            // The request runs on a new thread and its results arrive on the main thread, so
            // onNext may edit the list and the adapter. One of onCompleted or onError follows, and
            // each one hides the status layout and stops the spinner, so both indicators are
            // cleared however the request ends.
            feedSubscription = apiService.getExploreVideoByType(userId, apiKey, pageLoad, postedUserId, postId, postType)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Explore>() {
                        @Override
                        public final void onCompleted() {

                            Log.d(TAG, "Success");
                            ProgressBarDialog.dismissLoader();
                            binding.rootStatusLayout.setVisibility(View.GONE);
                            swipe.setRefreshing(false);
                        }

                        @Override
                        public final void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d(TAG, "Error " + e.getMessage());
                            binding.rootStatusLayout.setVisibility(View.GONE);
                            swipe.setRefreshing(false);

                        }

                        @Override
                        public void onNext(Explore response) {

                            Log.d(TAG, "onNext");
                            // A null response, an error flag or null data leaves the list as it
                            // was; the indicators are still cleared by the terminal callback.
                            if (response != null) {
                                if (!response.isError()) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response);
                                    Log.i("webservice123", "==========================================$  ");
                                    Log.i("webservice123", "Explore/videoByType Response $  " + json);
                                    if (response.getData() != null) {
                                        if (isLoadMore) {
                                            // An empty page marks the feed finished, so the scroll
                                            // listener stops asking for more.
                                            if (response.getData().size() == 0) {
                                                isFinished = true;
                                            } else {
                                                // The insert starts where the old list ended: with
                                                // 30 items and a 30-item page, rows 30 to 59 are
                                                // announced as inserted.
                                                int insertStart = feedItems.size();
                                                feedItems.addAll(response.getData());
                                                exploreMediaAdapter.notifyItemRangeInserted(insertStart, response.getData().size());
                                            }
                                        } else {
                                            // A refresh or first load replaces the whole list, so
                                            // stale rows from the old data don't stay.
                                            feedItems.clear();
                                            feedItems.addAll(response.getData());
                                            exploreMediaAdapter.notifyDataSetChanged();
                                        }

                                    }


                                }
                            }

                        }
                    });
        } else {
            // Offline, the no-internet message is anchored on the status layout and the pull
            // spinner is stopped, so a refresh gesture doesn't spin forever.
            SnackBarDialog.showNoInternetError(binding.rootStatusLayout);
            swipe.setRefreshing(false);
        }
    }
//========================================release player start=================================================//

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is switched off whenever the screen stops being visible.
        releaseExoPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, right after onCreate, where it sets the same DEFAULT selector
        // again.
        resumeExoPlayer();
    }

    /**
     * The methods below set this field at once but apply it to the container 500 ms later. Each
     * runnable reads the field when it runs, so the last value wins: after onStop and then
     * onResume within 500 ms, both runnables apply DEFAULT.
     */
    PlayerSelector selector = PlayerSelector.DEFAULT;

    // release player when not in use
    private void releaseExoPlayer() {
        // PlayerSelector.NONE picks no player in the container, so no row video plays.
        selector = PlayerSelector.NONE;
        handler.postDelayed(() -> {
            if (rvFeed != null) {
                rvFeed.setPlayerSelector(selector);
            }
        }, 500);


    }

    // resume player when  in playerview
    private void resumeExoPlayer() {
        selector = PlayerSelector.DEFAULT;

        handler.postDelayed(() -> {
            if (rvFeed != null) {
                rvFeed.setPlayerSelector(selector);
            }
        }, 500);

    }

    @Override
    protected void onDestroy() {
        // Pending selector changes and a running feed request are dropped so their callbacks never
        // touch the views after the activity is destroyed.
        super.onDestroy();
        if (feedSubscription != null) {
            feedSubscription.unsubscribe();
        }
        binding = null;

        // Clears the delayed selector runnables still queued on this handler.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button; the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //========================on comments click start================================================
    @Override
    public void onCommentsClick(View v, int position) {
        // Taps are ignored while a refresh is running, because the list may be cleared and
        // refilled under the tapped position.
        if (!swipe.isRefreshing()) {
            Feed.FeedItem feedItem = feedItems.get(position);
            if (feedItem != null) {
                goToPostVideoDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());
            }
        }
    }

    private void goToPostVideoDetailPage(String postedUserId, String postId) {
        Intent intent = new Intent(this, VideoDetailedPostActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("userId", postedUserId);

        startActivity(intent);

    }
    //========================on comments click end================================================

    //========================on heart click start================================================
    @Override
    public void onHeartClick(View v, int itemPosition) {
        // The like state changes on screen before the server is asked. For example, an item liked
        // with a count of 5 becomes unliked with 4 and the text "Liked by 4 others"; an unliked
        // item with 3 becomes liked with 4 and "Liked by you and 3 others"; going from 0 to 1
        // gives "Liked by you".
        if (!swipe.isRefreshing()) {
            Feed.FeedItem feedItem = feedItems.get(itemPosition);
            if (feedItem != null) {
                if (feedItem.isLikeStatus()) {
                    int likesCount = feedItem.getLikeCount();
                    // When unliking, the count never drops below zero.
                    if (likesCount > 0) {
                        int likeCountValue = likesCount - 1;
                        feedItem.setLikeCount(likeCountValue);
                    }
                    feedItem.setLikeStatus(false);
                } else {

                    feedItem.setLikeCount(feedItem.getLikeCount() + 1);
                    feedItem.setLikeStatus(true);

                }
                if (feedItem.isLikeStatus()) {
                    if (feedItem.getLikeCount() == 1)
                        feedItem.setLikedByText("Liked by you");
                    else
                        feedItem.setLikedByText("Liked by you and " + (feedItem.getLikeCount() - 1) + " others");
                } else if (!feedItem.isLikeStatus()) {
                    feedItem.setLikedByText("Liked by " + feedItem.getLikeCount() + " others");
                }
                feedItems.set(itemPosition, feedItem);
                // Null when the row is off screen; then only the item data changes here, and the
                // visible views are updated only for an on-screen row.
                AllExploreMediaAdapter.VideoHolder holder = (AllExploreMediaAdapter.VideoHolder) rvFeed.findViewHolderForAdapterPosition(itemPosition);

                if (holder != null) {
                    holder.btnLike.setImageResource(feedItem.isLikeStatus() ?
                            R.drawable.like_green : R.drawable.ic_like_new);
                    holder.txt_like.setTextColor(ContextCompat.getColor(this, feedItem.isLikeStatus()
                            ? R.color.colorPrimary : R.color.msSideMenuTextColor));
                    // At zero likes the counter is hidden and its text is reset, so unliking from
                    // 1 to 0 shows no "Liked by 0 others" line.
                    if (feedItem.getLikeCount() == 0) {
                        holder.tsLikesCounter.setVisibility(View.GONE);
                        holder.tsLikesCounter.setCurrentText(getString(R.string.feed_like));
                    } else {
                        holder.tsLikesCounter.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onHeartClick " + feedItem.getLikedByText());
                        holder.tsLikesCounter.setCurrentText(feedItem.getLikedByText());
                    }
                    // The status row stays visible while any of the views, comments or likes
                    // counts is above zero.
                    if (feedItem.getViewsCount() > 0 || feedItem.getCommentCount() > 0
                            || feedItem.getLikeCount() > 0) {
                        holder.rlPostStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlPostStatus.setVisibility(View.GONE);
                    }

                    if (feedItem.getLikeCount() != 0) {
                        holder.Countlike.setText(feedItem.getLikeCount() + "");
                    } else {
                        holder.Countlike.setText("0");
                    }
                }
                // The same request is sent for both liking and unliking, and the shown response
                // handling doesn't change the item, so the local state stays even if the call
                // fails.
                doLikeVideoFeed(feedItem, itemPosition);
            }

        }
    }

    /**
     * Returns before sending when no user is logged in, or when offline, in which case a
     * no-internet message is shown on the container.
     */
    private void doLikeVideoFeed(Feed.FeedItem feedItem, final int itemPosition) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            SnackBarDialog.showNoInternetError(rvFeed);
            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        // Sends the logged-in user id, the post id, the poster id and the API key.
        Call<LikedData> call = apiService.insertLike(AppController.getInstance().getPrefManager().getUser().getId(),
                feedItem.getPostId(),
                feedItem.getPostedUserId(), apiKey);
        call.enqueue(new Callback<LikedData>() {
            @Override
            public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                Log.d("doLikeVideoFeed", "onSuccess ");
                if (response.body() != null && response.isSuccessful()) {
                    LikedData likedData = response.body();
                    if (!likedData.getError()) {
                        likedData.getInsertLikeData();
                    }
                }

            }

            @Override
            public void onFailure(Call<LikedData> call, Throwable t) {
                Log.d("doLike", "onFailure");
            }
        });
    }


    //========================on heart click end================================================

    //========================on report click start================================================
    @Override
    public void onReport(View v, ViewGroup ll_menu, int itemPosition) {
        // The list must be non-empty and the item non-null before the confirmation opens, and the
        // connection is checked first, so an offline tap only shows the no-internet message.
        if (feedItems != null && feedItems.size() > 0 && feedItems.get(itemPosition) != null) {
            if (CheckNetworkConnection.isConnectionAvailable(ExploreDetailActivity.this)) {
                showReportPopupMenu(v, ll_menu, feedItems.get(itemPosition), itemPosition);
            } else {
                SnackBarDialog.showNoInternetError(v);
            }

        }

    }

    /**
     * Despite its name, this shows a yes/no confirmation dialog, not a popup menu. YES starts the
     * report request and marks the item as reported by the current user, and NO only closes the
     * dialog.
     */
    private void showReportPopupMenu(final View v, final ViewGroup ll_menu, final Feed.FeedItem feedItem,
                                     final int itemPosition) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ExploreDetailActivity.this);
            builder.setMessage("Are you sure you want to report this post?");
            builder.setCancelable(true);
            builder.setPositiveButton("YES",
                    (dialog, id) -> {
                        // The report call is posted to the main thread to run after the click
                        // handler returns; the item is marked reported without waiting for the
                        // server.
                        new android.os.Handler().post(() -> doReport(feedItem.getPostId(), feedItem.getPostedUserId()));
                        if (feedItems != null && feedItems.size() > 0 && exploreMediaAdapter != null) {
                            Toast.makeText(ExploreDetailActivity.this, "Post Reported", Toast.LENGTH_SHORT).show();
                            feedItem.setReported(true);
                            // Storing the current user as reporter is what later makes
                            // showInactiveReportPopupMenu offer un-reporting to this user.
                            feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                            exploreMediaAdapter.notifyItemChanged(itemPosition, feedItem);
                            // Both notify calls run, so the changed row and then the whole list
                            // are redrawn.
                            exploreMediaAdapter.notifyDataSetChanged();
                        }
                    });

            builder.setNegativeButton("NO",
                    (dialog, id) -> dialog.dismiss());

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the report with an empty fourth argument; the response is only logged, and the local
     * reported flag stays either way.
     */
    private void doReport(String postId, String postedUserId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        Call<Report> call = apiService.reportPost(AppController.getInstance().getPrefManager().getUser().getId(), postId,
                postedUserId, "", apiKey);
        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> response) {
                if (response.body() != null && response.isSuccessful()) {
                    Report report = response.body();
                    if (report != null) {
                        if (!report.isErrorStatus()) {
                            Log.d("doReport", "onSuccess");
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Report> call, Throwable t) {
                Log.d("doReport", "onFailure");


            }
        });
    }

    /**
     * Returns when no user is logged in; the request is sent with the report id, the API key, the
     * post id and empty strings for the other two values.
     */
    private void undoReport(String reportId, String postId) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        final String apiKey = UserUtils.getApiKey(AppController.getInstance());
        // A missing report id is sent as an empty string rather than null.
        if (reportId == null) {
            reportId = "";
        }
        Call<Report> call = apiService.undoReportPost(reportId, apiKey, "", postId, "");
        Log.d(TAG, "---------------- undoReport: reportId " + reportId);
        Log.d(TAG, "---------------- undoReport: postId " + postId);
        Log.d(TAG, "---------------- undoReport: userId " + "");
        Log.d(TAG, "---------------- undoReport: friendId " + "");
        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> response) {
                // The response body is logged as JSON before it is checked, so a null body is
                // logged too.
                Log.d(TAG, "----------------  undoReport: response " + new Gson().toJson(response.body()));
                if (response.body() != null && response.isSuccessful()) {
                    Report report = response.body();
                    if (report != null) {
                        if (!report.isErrorStatus()) {
                            Log.d("undoReport", "onSuccess");
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Report> call, Throwable t) {
                Log.d("undoReport", "onFailure");


            }
        });
    }

    @Override
    public void onInActiveReport(View v, int itemPosition, NestedPlayerViewHolder holder) {
        // Uses the same guards as onReport: a non-empty list, a non-null item and a live
        // connection.
        if (feedItems != null && feedItems.size() > 0 && feedItems.get(itemPosition) != null) {
            if (CheckNetworkConnection.isConnectionAvailable(ExploreDetailActivity.this)) {
                showInactiveReportPopupMenu(v, feedItems.get(itemPosition), itemPosition, holder);
            } else {
                SnackBarDialog.showNoInternetError(v);
            }

        }
    }

    /**
     * The menu shown depends on who reported the post: the user who reported it gets the un-report
     * menu, and everyone else gets the contact-moderator menu.
     */
    private void showInactiveReportPopupMenu(final View v, final Feed.FeedItem feedItem,
                                             final int itemPosition, NestedPlayerViewHolder nestedPlayerViewHolder) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        if (feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            inflater.inflate(R.menu.un_report, popup.getMenu());
        } else {
            inflater.inflate(R.menu.report_contact_moderator, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.action_un_report) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ExploreDetailActivity.this);
                builder.setMessage("Are you sure you want to un report this post?");
                builder.setCancelable(true);
                // YES posts the un-report request and clears the reported flag locally at once;
                // the reporter id is set to the current user again.
                builder.setPositiveButton("YES",
                        (dialog, id) -> {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    undoReport(feedItem.getReportId(), feedItem.getPostId());
                                }
                            });
                            if (feedItems != null && feedItems.size() > 0 && exploreMediaAdapter != null) {
                                Toast.makeText(ExploreDetailActivity.this, "Post Un Reported", Toast.LENGTH_SHORT).show();
                                feedItem.setReported(false);
                                feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                                exploreMediaAdapter.notifyItemChanged(itemPosition, feedItem);
                                exploreMediaAdapter.notifyDataSetChanged();
                            }
                        });

                builder.setNegativeButton("NO",
                        (dialog, id) -> dialog.dismiss());

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (menuItem.getItemId() == R.id.action_report_contact_moderator) {

                // A send intent of type message/rfc822 lets the chooser offer email apps, with a
                // fixed recipient and subject and an empty body.
                Intent itSend = new Intent(Intent.ACTION_SEND);
                itSend.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                itSend.putExtra(Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.");
                itSend.putExtra(Intent.EXTRA_TEXT, "");
                itSend.setType("message/rfc822");
                startActivity(Intent.createChooser(itSend, "Send Email Via"));


            }

            // Every item click returns true, so the popup treats each tap as handled.
            return true;
        });

        popup.show();
    }

    //========================on report click end================================================

    private boolean checkVerifyCompany(boolean isUserCompanyVerified) {
        Log.d(TAG, "checkVerifyCompany: " + isUserCompanyVerified);
        // When the company is not verified the verification dialog is shown; the flag is returned
        // as is, so callers stop when it is false.
        if (!isUserCompanyVerified) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            VerifyCompanyDialogFragment.newInstance().show(ft, "slideshow");
        }
        return isUserCompanyVerified;
    }

    private boolean checkVerifyEmail(boolean isUserVerifiedEmail) {
        // Same pattern as the company check: shows the email verification dialog when unverified
        // and returns the flag unchanged.
        if (!isUserVerifiedEmail) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Create and show the dialog.
            VerifyEmailDialogFragment.newInstance().show(ft, "slideshow");


        }
        return isUserVerifiedEmail;
    }


    /**
     * params are, in order, the user id, the API key and the poster's id, as built in
     * CallAppShareCountForPoints. doInBackground only builds and queues a Volley request, which
     * runs on Volley's own threads, so onPostExecute means the request was queued, not that it
     * finished.
     */
    private class SharePostPoints extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d(TAG, "Started: ");
        }

        @Override
        protected String doInBackground(final String... params) {

            // The response must be JSON with "error" and "status"; a missing key throws
            // JSONException, which is caught and printed. A successful status is matched but leads
            // to no further action.
            com.android.volley.Response.Listener<String> stringListener = response -> {

                try {

                    JSONObject result = new JSONObject(response);

                    Log.d("webservice123", "PostSharePoints  Response************* " + response);

                    Boolean error = result.getBoolean("error");
                    String status = result.getString("status");

                    if (!error) {
                        if (!error) {
                            if (status.equalsIgnoreCase("Point added succesfully.")) {

                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
            // Failures are only logged; the user sees nothing.
            com.android.volley.Response.ErrorListener errorListener = error -> Log.d(TAG, "PostSharePoints failure ERROR" + error.toString());

            // Sent as a POST form whose fields come from getParams; getHeaders adds no headers.
            StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/api/pointsSharePost", stringListener, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Log.d(TAG, "share POST userId" + params[0]);
                    Log.d(TAG, "share POST postedUserId" + params[2]);

                    Map<String, String> params1 = new HashMap<>();
                    params1.put("userId", params[0]);
                    params1.put("apiKey", params[1]);
                    params1.put("postedUserId", params[2]);
                    return params1;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return new HashMap<>();
                }
            };

            // A 10-second timeout with zero retries and a backoff of 1.0 means a single attempt
            // lasting at most 10 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));

            // Caching is turned off so each share sends a new request.
            request.setShouldCache(false);

            // One request queue, bound to the application context, is shared by all shares.
            if (shareQueue == null) {
                shareQueue = Volley.newRequestQueue(ExploreDetailActivity.this.getApplicationContext());
            }
            shareQueue.add(request);

            // The result is always null, so onPostExecute gets null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d(TAG, "Completed: ");


        }
    }


    //========================on profile image click start================================================

    @Override
    public void onProfileClick(View v, int itemPosition) {
        // Without a logged-in user nothing happens; otherwise the poster's id is compared
        // case-insensitively with the current user's id to pick the own-profile or friend-profile
        // screen.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!swipe.isRefreshing()) {
            if (feedItems != null && feedItems.size() > 0) {
                Feed.FeedItem feedItem = feedItems.get(itemPosition);
                if (feedItem != null) {
                    if (feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance()
                            .getPrefManager().getUser().getId())) {
                        goToUserProfile();
                    } else {
                        goToUserFriendProfile(feedItem.getPostedUserId());
                    }
                }
            }
        }

    }

    /**
     * Captures the item, its position and the anchor view when the popup is built, so the chosen
     * action works on the row that opened the menu.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private Feed.FeedItem feedItem;
        private int itemPosition;
        private View view;

        public MyMenuItemClickListener(Feed.FeedItem mFeedItem, int position, View view) {
            feedItem = mFeedItem;
            itemPosition = position;
            this.view = view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_edit:

                    // The edit screen gets the status text, the whole item as JSON under
                    // "tagData", and the post id as text.
                    Intent editPostIntent = new Intent(ExploreDetailActivity.this, StatusActivity.class);
                    editPostIntent.putExtra("page", "feeds");
                    editPostIntent.putExtra("editPost", feedItem.getStatus());
                    Gson gson = new Gson();
                    String tagJson = gson.toJson(feedItem);
                    editPostIntent.putExtra("tagData", tagJson);
                    editPostIntent.putExtra("postId", feedItem.getPostId() + "");
                    startActivity(editPostIntent);
                    // The slide transition is applied only on pre-Lollipop devices.
                    if (CheckOsVersion.isPreLollipop())
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    return true;
                case R.id.action_delete:
                    // Delete goes through a confirmation dialog, opened via runOnUIThread.
                    if (feedItem != null && feedItems != null && feedItems.size() > 0)
                        AppController.runOnUIThread(() -> showDeletePostDialog(ExploreDetailActivity.this, feedItem.getPostedUserId(),
                                feedItem.getPostId(), feedItem.getAlbumId(), itemPosition));

                    return true;
                case R.id.action_download:
                    // Download reuses the download callback with 0 as the third argument.
                    if (feedItem != null && feedItems != null && feedItems.size() > 0)
                        onDownloadPostClick(view, itemPosition, 0);

                    return true;
                case R.id.action_report:
                    // Report reuses onReport with no menu group, so it shows the same confirmation
                    // dialog.
                    if (feedItem != null && feedItems != null && feedItems.size() > 0)
                        onReport(view, null, itemPosition);

                    return true;
                default:
            }
            // Unknown ids fall through to false, so the popup can handle them in another way.
            return false;
        }
    }

    /**
     * Opens the current user's own profile with no extras.
     */
    private void goToUserProfile() {

        Intent intent = new Intent(ExploreDetailActivity.this, UserProfileActivity.class);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop())
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void goToUserFriendProfile(String postedUserId) {
        Log.i("chat1234", "goToUserFriendProfile FeedFragment here " + postedUserId);
        // The poster or tagged user id is passed as the "friendId" extra.
        Intent intent = new Intent(ExploreDetailActivity.this, FriendProfileActivity.class);
        intent.putExtra("friendId", postedUserId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop())
            overridePendingTransition(R.anim.slide_enter_right, R.anim.slide_exit_left);
    }

    //========================on profile image click end================================================
    //========================on more click start================================================
    @Override
    public void onMoreClick(View v, int itemPosition, int from) {
        // Checks run in order: refresh in progress, empty list, company verification, then email
        // verification only once profile data is loaded. A failing verification shows its dialog
        // and the menu never opens.
        if (!swipe.isRefreshing()) {
            if (feedItems != null && feedItems.size() > 0) {
                if (!checkVerifyCompany(UserUtils.isCompanyVerified)) {
                    return;
                }
                if (UserUtils.editProfileData != null) {
                    if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                        Log.d(TAG, "btnLive.setOnClickListener: " + UserUtils.editProfileData.isEmailVerified());
                        return;
                    }
                }
                showPopupMenu(v, feedItems.get(itemPosition), itemPosition, from);
            }
        }
    }


    /**
     * from 0 gives the edit and delete actions; any other value gives report, plus download when
     * the post has media. Videos take priority over pictures: 3 videos gives "Download All", a
     * single picture gives "Download", and with no media the download item keeps the visibility
     * set in the menu resource.
     */
    private void showPopupMenu(View v, Feed.FeedItem feedItem, int itemPosition, int from) {
        if (feedItem != null) {
            PopupMenu popup = new PopupMenu(this, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.over_flow, popup.getMenu());
            Menu menu = popup.getMenu();
            menu.findItem(R.id.action_edit).setTitle("Edit Post");
            menu.findItem(R.id.action_delete).setTitle("Delete Post");
            menu.findItem(R.id.action_report).setTitle("Report Post");
            int mediaCount = 0;
            if (from == 0) {
                menu.findItem(R.id.action_edit).setVisible(true);
                menu.findItem(R.id.action_delete).setVisible(true);
                menu.findItem(R.id.action_report).setVisible(false);
                menu.findItem(R.id.action_download).setVisible(false);
            } else {
                menu.findItem(R.id.action_edit).setVisible(false);
                menu.findItem(R.id.action_delete).setVisible(false);
                menu.findItem(R.id.action_report).setVisible(true);


                if (feedItem.getVideoUrl() != null && feedItem.getVideoUrl().size() > 0)
                    mediaCount = feedItem.getVideoUrl().size();
                else if (feedItem.getPictureUrl() != null && feedItem.getPictureUrl().size() > 0)
                    mediaCount = feedItem.getPictureUrl().size();

                if (mediaCount != 0) {
                    menu.findItem(R.id.action_download).setVisible(true);
                    if (mediaCount > 1) {
                        menu.findItem(R.id.action_download).setTitle("Download All");
                    } else {
                        menu.findItem(R.id.action_download).setTitle("Download");
                    }

                }


            }
            popup.setOnMenuItemClickListener(new MyMenuItemClickListener(feedItem, itemPosition, v));
            popup.show();
        }

    }


    /**
     * On DELETE the row is removed from the list at once and the adapter refreshed, and then the
     * delete request is posted; a failed request does not put the row back.
     */
    private void showDeletePostDialog(Context context, final String id, final String postId,
                                      final String albumID, final int itemPosition) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Are you sure you want to delete this post?");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "DELETE",
                (dialog, id1) -> {
                    // Removes by index, so itemPosition must still point at the same post when
                    // DELETE is pressed.
                    feedItems.remove(itemPosition);
                    exploreMediaAdapter.notifyDataSetChanged();
                    new Handler().post(() -> deletingPost(id, postId, albumID));
                });

        builder1.setNegativeButton(
                "CANCEL",
                (dialog, id12) -> dialog.dismiss());

        AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }

    /**
     * Returns when no user is logged in; otherwise sends the user, post and album ids, and shows
     * the "Post deleted" toast only when the server reports no error.
     */
    private void deletingPost(String id, String postId, final String albumID) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        final String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance()
                .getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/deletingPost @@@@@@@@@@@@@");
        Log.i("webservice123", "api/deletingPost userId $  " + userId);
        Log.i("webservice123", "api/deletingPost postId $  " + postId);
        Log.i("webservice123", "api/deletingPost albumID $  " + albumID);
        Log.i("webservice123", "==========================================$  ");
        Call<DeletePost> call = apiService.deletePost(userId, postId, albumID,
                apiKey);

        call.enqueue(new Callback<DeletePost>() {
            @Override
            public void onResponse(Call<DeletePost> call, Response<DeletePost> response) {
                if (response.body() != null && response.isSuccessful()) {

                    DeletePost deletePost = response.body();
                    Gson gson = new Gson();
                    String json = gson.toJson(deletePost);
                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "api/deletingPost Response $  " + json);
                    Log.d(TAG, "onResponse: " + deletePost.getStatus());
                    if (deletePost != null) {
                        if (!deletePost.isErrorStatus()) {
                            Log.d("deletingPost", "onSuccess");
                            Toast.makeText(ExploreDetailActivity.this, "Post deleted",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeletePost> call, Throwable t) {
                // A failed delete is only logged; the row stays removed from the screen.
                Log.d("deletingPost", "onFailure");
                Log.i("webservice123", "api/deletingPost error $  " + t.getMessage());

            }
        });
    }
    //========================on more click end================================================
    //========================on tag click start================================================

    @Override
    public void onTagClick(View v, String taggedId) {
        Log.i("chat1234", "OnTagClick FeedFragment here " + taggedId);
        // A one-second debounce: with the last accepted tap at 5000 ms, a tap at 5600 ms is
        // ignored and one at 6100 ms goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The time is recorded before the user check, so a tap dropped for having no user still
        // starts the one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (!swipe.isRefreshing()) {
            // Null or empty tag ids are ignored; the current user's own id opens their profile,
            // and any other id opens that friend's profile.
            if (taggedId != null && !taggedId.equalsIgnoreCase("")) {
                if (taggedId.equalsIgnoreCase(AppController.getInstance()
                        .getPrefManager().getUser().getId())) {
                    goToUserProfile();
                } else {
                    goToUserFriendProfile(taggedId);
                }
            }

        }
    }

    @Override
    public void onCompanyTagClick(View v, String companyName, String companyId) {
        // Company tags go straight to the company screen, with no refresh or debounce check.
        goToCompany(companyId, companyName);
    }

    private void goToCompany(String companyId, String companyName) {
        // Offline, the no-internet message appears on the swipe layout and no screen opens.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Intent intent = new Intent(this, CompanyAllDetailsActivity.class);
            intent.putExtra("companyId", companyId);
            intent.putExtra("companyTitle", companyName);
            startActivity(intent);
        } else {
            if (null != swipe) {
                SnackBarDialog.showNoInternetError(swipe);
            }
        }
    }

    @Override
    public void onMoreVideoClick(View v, int position, NestedPlayerViewHolder holder) {

    }

    //========================on tag click end================================================
    //========================on share post click start================================================

    @Override
    public void onSharePostClick(View v, int itemPosition) {
        // The points request and the share sheet both start right away; the share doesn't wait for
        // the points result.
        Feed.FeedItem feedItemPostShare = feedItems.get(itemPosition);
        CallAppShareCountForPoints(feedItemPostShare.getPostedUserId());
        shareContentVideo(feedItemPostShare);
    }

    /**
     * The link carries the post id encoded as Base64 of its UTF-8 bytes. Base64.DEFAULT ends the
     * output with a newline, which trim removes: id "12" becomes "MTI=\n" and then "MTI=".
     */
    private void shareContentVideo(Feed.FeedItem feedItemPostShare) {
        Log.i("ExploreDetailActivity", "shareContentVideo FeedFragment here ");

        try {
            String id = feedItemPostShare.getPostId();
            String encodeId = null;
            try {
                encodeId = Base64.encodeToString(id.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://app.example/ms/video/" + encodeId.trim());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share video via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the user id and API key from UserUtils and passes them, with the poster id, to
     * SharePostPoints in the order its getParams expects.
     */
    private void CallAppShareCountForPoints(String postedUserId) {
        String apiKey = UserUtils.getApiKey(this);
        String userId = UserUtils.getLoggedUserId(this);
        String[] strings = {userId, apiKey, postedUserId};

        new SharePostPoints().execute(strings);
    }
    //========================on share post click end================================================

    //========================on download post click start================================================
    @Override
    public void onDownloadPostClick(View v, int itemPosition, int position) {
        // Only the row position is used to pick the item.
        Feed.FeedItem feedItemPostDownload = feedItems.get(itemPosition);
        if (feedItemPostDownload != null) {
            downloadContentVideo(feedItemPostDownload);
        }
    }

    /**
     * Sends one broadcast per video, limited by package to this app, with that video's download
     * URL as "DOWNLOAD_URL"; picture posts trigger nothing here. Each send has its own try, so one
     * failure doesn't stop the rest.
     */
    private void downloadContentVideo(Feed.FeedItem feedItemPostDownload) {

        if (feedItemPostDownload != null) {
            if (feedItemPostDownload.getVideoUrl() != null && feedItemPostDownload.getVideoUrl().size() > 0) {

                Log.i("ExploreDetailActivity", "shareContentVideo FeedFragment here " + feedItemPostDownload.getVideoUrl().size());
                List<VideoUrl> list = feedItemPostDownload.getVideoUrl();
                for (VideoUrl videoUrl : list) {
                    try {
                        Intent intent = new Intent(XmppJobIntentService.getDownloadVideo());
                        intent.putExtra("DOWNLOAD_URL", videoUrl.getDownload());
                        intent.setPackage((ExploreDetailActivity.this).getPackageName());
                        ExploreDetailActivity.this.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * The callbacks below are required by the listener interface and do nothing on this screen.
     */
    @Override
    public void onItemIsZooming(View v, boolean isZooming) {
    }

    @Override
    public void onImageCenterClick(View v, int adapterPosition) {
    }

    @Override
    public void onNewUserViewAllClick(View v, int adapterPosition) {
    }

    @Override
    public void onPersonViewAllClick(View v, int adapterPosition, int tabItemPosition) {
    }

    @Override
    public void onVoteViewAllClick(View v, int adapterPosition) {

    }

    @Override
    public void onMarketViewAllClick(View v, int adapterPosition) {
    }

    @Override
    public void onCompanyViewAllClick(View v, int adapterPosition, int tabItemPosition) {
    }

    @Override
    public void onAdsPageClick(View v, int adapterPosition) {
    }

    @Override
    public void onPostFromClick(View v, int itemPosition) {
    }

    @Override
    public void onPostToClick(View v, int itemPosition) {
    }

    @Override
    public void onEventClick(View v, int itemPosition) {
    }

    @Override
    public void onFavouriteClick(View v, int itemPosition) {
    }

    /**
     * Left empty; paging is handled by the scroll listener set up in onCreate.
     */
    @Override
    public void onLoadMore(int position) {
    }
}
