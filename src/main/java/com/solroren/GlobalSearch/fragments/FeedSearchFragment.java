/*
 * Shows the post results of a global search in a list that can play videos inline, and reacts to
 * the row actions the adapter reports back through the click-listener interface. The list data
 * lives in the hosting search activity's mFeedsData: this fragment reads rows from it by adapter
 * position and changes them in place. The activity pushes fresh results through onDataReceive, and
 * scrolling to the bottom pages in more through msSearchApi, which appends through the adapter.
 * For likes, reports and deletes the local item and the row are updated first, and the matching
 * server call is then queued asynchronously, so the screen reflects the action before any reply
 * arrives. Navigation handlers open detail, profile, company or browser screens, and most of them
 * check connectivity first.
 */
package com.solroren.GlobalSearch.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.solroren.DetailedPostActivity;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.GlobalSearch.adapters.SearchFeedsAdapter;
import com.solroren.GlobalSearch.model.GlobalSearch;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Members.ContactsFragment;
import com.solroren.Market.Fragment.MainFragment;
import com.solroren.NewsViewActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.UserProfileActivity;
import com.solroren.XMPPQASIM.XmppJobIntentService;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.CompanyMonthDetailedPostActivity;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.activity.LeadAd.LeadAdActivity;
import com.solroren.activity.MultiVideos.BaseFragment;
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;
import com.solroren.activity.VerifyCompanyDialogFragment;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.activity.VideoDetailedPostActivity;
import com.solroren.activity.imageDownload;
import com.solroren.application.AppController;
import com.solroren.model.DeletePost;
import com.solroren.model.Example;
import com.solroren.model.Feed;
import com.solroren.model.LikedData;
import com.solroren.model.Report;
import com.solroren.model.VideoUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.GetImages;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import im.ene.toro.PlayerSelector;
import im.ene.toro.widget.Container;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts both as the adapter's row-event listener and as the search activity's receiver for new feed
 * results. Every handler that takes a position indexes the activity's shared list, so positions
 * must match the adapter's current contents.
 */
public class FeedSearchFragment extends BaseFragment implements SearchFeedsAdapter.OnFeedItemClickListener, SearchMainActivity.onSearchFeedDataReceive {
    private static final String TAG = "FeedSearchFragment";
    /**
     * Static, so every instance of this fragment shares it. It stays null until the first share
     * request creates it.
     */
    private static RequestQueue shareQueue;

    private Container rvFeed;
    private View emptyView;
    private SearchFeedsAdapter feedAdapter;
    private SearchMainActivity searchMainActivity;
    private LinearLayout rootProgressLayout;
    /**
     * Set true when a page request is sent and cleared in both onNext and onError. The scroll
     * listener checks it, so only one paging request is in flight at a time.
     */
    private boolean isLoading = false;
    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread. It
     * schedules the delayed player-selector changes, and onDestroyView removes anything still
     * pending.
     */
    final Handler handler = new Handler();
    /**
     * DEFAULT lets the container pick which visible video plays. setUserVisibleHint switches this
     * to NONE while the page is hidden, and onDestroyView sets it to null.
     */
    PlayerSelector selector = PlayerSelector.DEFAULT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_search, container, false);
        Log.d(TAG, "onCreateView: ");

        rvFeed = view.findViewById(R.id.recycler_view_feeds);
        rootProgressLayout = view.findViewById(R.id.root_status_company);
        emptyView = view.findViewById(R.id.empty_view);
        // Sets up the placeholder once with a search icon and a "no results" message. It is shown
        // whenever there are no feed results to list.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_search, "No results found", true);
        ImageView img_empty = emptyView.findViewById(R.id.image_empty);
        img_empty.setColorFilter(ContextCompat.getColor(getActivity(),R.color.dark_gray));

        // The activity comes from a static lookup table under the key "searchActivity", not from
        // getActivity(). Registering here is what routes later search results to onDataReceive.
        searchMainActivity = (SearchMainActivity) UserUtils.context_table.get("searchActivity");
        if (searchMainActivity != null) {
            searchMainActivity.setOnSearchFeedDataReceive(this);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvFeed.setLayoutManager(mLayoutManager);
        rvFeed.setItemAnimator(new DefaultItemAnimator());
        // Declares that row changes never resize the list view itself, so the layout does not need
        // to be measured again on each update.
        rvFeed.setHasFixedSize(true);

        // Starts with an empty list. The fragment is passed as the listener, and the container is
        // passed as well, so the adapter can reach the player views.
        feedAdapter = new SearchFeedsAdapter(getActivity(), new ArrayList<>(),this,rvFeed);
        feedAdapter.setOnFeedItemClickListener(this);
        rvFeed.setAdapter(feedAdapter);
        // viewPagerMode is forced true just before the check, so the first branch is the one taken
        // here. Playback starts disabled, and the selector is switched on half a second later.
        this.viewPagerMode = true;
        if (viewPagerMode) {
            rvFeed.setPlayerSelector(null);
            // The delayed job checks rvFeed because it runs later, on the handler. onDestroyView
            // removes it if the view goes away first.
            handler.postDelayed(() -> {
                if(rvFeed != null) {
                rvFeed.setPlayerSelector(selector);
                }
            }, 500);
        } else {
            rvFeed.setPlayerSelector(selector);
        }
        // Fills the list right away when the activity already holds results, for example when this
        // page is created after a search has already run. Otherwise the placeholder shows until
        // onDataReceive delivers data.
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            feedAdapter.swap(searchMainActivity.mFeedsData);
            emptyView.setVisibility(View.GONE);
            rvFeed.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            rvFeed.setVisibility(View.GONE);
        }
        // Drives paging: once the user stops scrolling at the very bottom, the next batch is
        // requested from the current row count.
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the count at the moment the scroll stops. The count is used both as the
                // paging gate and as the offset for the next request.
                int currentSize = searchMainActivity.mFeedsData.size();
                // All three must hold: the list cannot scroll further down (direction 1), the
                // scroll state is idle (0), and at least 20 rows are loaded. With 20 rows this
                // sends offset "20". With 15 rows nothing is requested, because a first page
                // shorter than 20 is treated as complete.
                if (!recyclerView.canScrollVertically(1) && newState == 0 && currentSize >= 20) {
                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        if (!isLoading) {
                            // The offset is passed as a string. The last argument is the load type
                            // the request sends to the server.
                            msSearchApi(String.valueOf(currentSize),searchMainActivity.searchText, "2");
                        }
                    } else {
                        SnackBarDialog.showNoInternetError(rootProgressLayout);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Opens the news viewer by id. Before Lollipop the screen change is made without an animation.
     */
    private void goToNewsPage(String newsId) {
        Intent details = new Intent(getActivity(), NewsViewActivity.class);
        details.putExtra("newsId", newsId);
        startActivity(details);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0,0);
        }
    }

    /**
     * Opens the company-of-month detail screen using the item's cmId.
     */
    private void goToCompanyMonthDetailPage(String cmId) {
        Intent intent = new Intent(getActivity(), CompanyMonthDetailedPostActivity.class);
        intent.putExtra("cmId", cmId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0,0);
        }
    }

    /**
     * Opens the person-of-week detail screen using the item's powId.
     */
    private void goToCompanyPersonDetailPage(String powId) {
        Intent intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
        intent.putExtra("powId", powId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0,0);
        }
    }

    /**
     * Opens the video detail screen. Both the poster's id and the post id are passed as extras.
     */
    private void goToPostVideoDetailPage(String userId, String postId) {
        Intent intent = new Intent(getActivity(), VideoDetailedPostActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("userId", userId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0,0);
        }
    }

    /**
     * Opens the general post detail screen. This is the fallback target for any row that is not a
     * special type.
     */
    private void goToDetailPage(String userId, String postId) {
        Intent intent = new Intent(getActivity(), DetailedPostActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("userId", userId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0,0);
        }
    }

    /**
     * Chooses the detail screen by item type. postType "newsPost" is checked before any feedType,
     * so a news post always goes to the news page whatever its feed type. News, education and
     * story rows open without a connectivity check. The award, video and default branches show a
     * snackbar when offline.
     */
    @Override
    public void onCommentsClick(View v, int position) {
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
            if (feedItem != null) {
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")) {
                    goToNewsPage(feedItem.getPostId());
                } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("companyMonth")) {
                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        goToCompanyMonthDetailPage(feedItem.getCmId());
                    } else {
                        SnackBarDialog.showNoInternetError(v);
                    }
                } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("personWeek")) {
                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        goToCompanyPersonDetailPage(feedItem.getPowId());
                    } else {
                        SnackBarDialog.showNoInternetError(v);
                    }
                } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        goToPostVideoDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());
                    } else {
                        SnackBarDialog.showNoInternetError(v);
                    }
                } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("educationFeed")) {
                    // Education and story rows open the same activity and differ only by the extra
                    // key they pass: "eduId" or "storyId".
                    Intent intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
                    intent.putExtra("eduId", feedItem.getEducationId());
                    startActivity(intent);
                } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("storyFeed")) {
                    Intent intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
                    intent.putExtra("storyId", feedItem.getStoryId());
                    startActivity(intent);
                } else {
                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        goToDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());
                    } else {
                        SnackBarDialog.showNoInternetError(v);
                    }
                }
            }
        }
    }

    /**
     * Handles taps on a row's image. Only news posts get their own target, and every other type
     * opens the general post detail screen, even award or video rows.
     */
    @Override
    public void onImageCenterClick(View v, int position) {
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
            if (feedItem != null) {
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")) {
                    goToNewsPage(feedItem.getPostId());
                } else {
                    if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        goToDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());
                    } else {
                        SnackBarDialog.showNoInternetError(v);
                    }
                }
            }
        }
    }

    /**
     * Toggles the like locally first, then tells the server. Example: a liked post with 5 likes
     * becomes unliked with 4 and the text "Liked by 4 others". An unliked post with 3 likes
     * becomes liked with 4 and the text "Liked by you and 3 others". An unliked post with 0 likes
     * becomes liked with 1 and the text "Liked by you".
     */
    @Override
    public void onHeartClick(View v, int position) {
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            final Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
            if (feedItem != null) {
                int likeCount = feedItem.getLikeCount();
                if (feedItem.isLikeStatus()) {
                    // Keeps the count from going below zero when a stale item shows as liked with
                    // a count of 0.
                    if (likeCount > 0)
                        likeCount -= 1;
                    feedItem.setLikeCount(likeCount);
                    feedItem.setLikeStatus(false);
                } else {
                    likeCount += 1;
                    feedItem.setLikeCount(likeCount);
                    feedItem.setLikeStatus(true);
                }

                // Builds the caption from the new state, subtracting the user's own like from the
                // "others" figure when the post is liked.
                if (feedItem.isLikeStatus()) {
                    if (feedItem.getLikeCount() == 1) {
                        feedItem.setLikedByText("Liked by you");
                    } else {
                        int otherCount = feedItem.getLikeCount() - 1;
                        feedItem.setLikedByText("Liked by you and " + otherCount + " others");
                    }
                } else if (!feedItem.isLikeStatus()) {
                    feedItem.setLikedByText("Liked by " + feedItem.getLikeCount() + " others");
                }
                Log.d(TAG, "onHeartClick: "+feedItem.isLikeStatus());
                // Writes the same item back into the shared list at its position, so later binds
                // and handlers see the toggled state.
                searchMainActivity.mFeedsData.set(position, feedItem);
                // Video rows have their views patched directly on the visible holder instead of
                // through the adapter, which avoids a rebind of the row that holds the player. If
                // the row is off screen, or is not a video holder, only the data changes and the
                // next bind shows it.
                if(feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                    Log.d(TAG, "onHeartClick: videoFeed");
                    if(rvFeed.findViewHolderForAdapterPosition(position) instanceof SearchFeedsAdapter.CellVideoViewHolder ) {
                        SearchFeedsAdapter.CellVideoViewHolder videoViewHolder = (SearchFeedsAdapter.CellVideoViewHolder) rvFeed.findViewHolderForAdapterPosition(position);
                        if (videoViewHolder != null) {

                            videoViewHolder.btnLike.setImageResource(feedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
                            // Both arms of the first ternary give the same context. Only the
                            // colour resource depends on the like state.
                            videoViewHolder.txt_like.setTextColor(ContextCompat.getColor(feedItem.isLikeStatus() ? getActivity() : getActivity(),feedItem.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));

                            // With no likes the counter line is hidden and reset to the plain
                            // "like" string, so a stale caption is not left behind.
                            if (feedItem.getLikeCount() == 0) {
                                videoViewHolder.tsLikesCounter.setVisibility(View.GONE);
                                videoViewHolder.tsLikesCounter.setCurrentText(getString(R.string.feed_like));
                            } else {
                                videoViewHolder.tsLikesCounter.setVisibility(View.VISIBLE);
                                Log.d(TAG, "onHeartClick "+feedItem.getLikedByText());
                                videoViewHolder.tsLikesCounter.setCurrentText(feedItem.getLikedByText());
                            }

                            // The stats strip appears only if views, comments or likes is above
                            // zero, so a post that has just been unliked down to zero can hide the
                            // strip.
                            if (feedItem.getViewsCount() > 0 || feedItem.getCommentCount() > 0 || feedItem.getLikeCount() > 0) {
                                videoViewHolder.rlPostStatus.setVisibility(View.VISIBLE);
                            } else {
                                videoViewHolder.rlPostStatus.setVisibility(View.GONE);
                            }
                            if (feedItem.getLikeCount() != 0) {
                                videoViewHolder.Countlike.setText(feedItem.getLikeCount() + "");
                            } else {
                                videoViewHolder.Countlike.setText("0");
                            }

                        }
                    }
                } else if (feedAdapter != null) {
                    // Non-video rows are simply rebound from the updated item.
                    feedAdapter.notifyItemChanged(position);
                }

                // Connectivity is checked with the application context, so this does not depend on
                // the fragment still being attached. When offline, the local toggle has already
                // happened and only a snackbar is shown.
                if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                    if (feedItem.getFeedType() !=null && feedItem.getFeedType().equalsIgnoreCase("companyMonth")) {
                        doLikeAwardEvent(feedItem);
                    } else if (feedItem.getFeedType() !=null && feedItem.getFeedType().equalsIgnoreCase("personWeek")) {
                        doLikeAwardEventPerson(feedItem);
                    } else if (feedItem.getFeedType() !=null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                        doLikeVideoFeed(feedItem);
                    } else {
                        doLike(feedItem);
                    }
                } else {
                    SnackBarDialog.showNoInternetError(v);
                }
            }
        }
    }

    /**
     * Sends a plain post like with the current user, the post and the poster. The reply is only
     * checked for the error flag, and the list is not updated from it. Without a logged-in user
     * nothing is sent.
     */
    private void doLike(final Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Call<LikedData> call = apiService.insertLike(AppController.getInstance().getPrefManager().getUser().getId(), feedItem.getPostId(), feedItem.getPostedUserId(), apiKey);
        call.enqueue(new Callback<LikedData>() {
            @Override
            public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                Log.d("doLike", "onSuccess");
                if (response.body() == null || response.isSuccessful() == false) {
                    return;
                }
                LikedData likedData = response.body();
                if (likedData != null) {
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

    /**
     * Uses the same insertLike endpoint and arguments as doLike. It differs only in its log tag.
     */
    private void doLikeVideoFeed(final Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Call<LikedData> call = apiService.insertLike(AppController.getInstance().getPrefManager().getUser().getId(), feedItem.getPostId(), feedItem.getPostedUserId(), apiKey);
        call.enqueue(new Callback<LikedData>() {
            @Override
            public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                Log.d("doLikeVideoFeed", "onSuccess ");
                if (response.body() == null || response.isSuccessful() == false) {
                    return;
                }
                LikedData likedData = response.body();
                if (likedData != null) {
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

    /**
     * Sends an explicit "like" or "dislike" taken from the state onHeartClick has already toggled.
     * The reply is then used to reconcile the list with the server's view of this person-of-week
     * entry.
     */
    private void doLikeAwardEventPerson(final Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String loggedInUserId = AppController.getInstance().getPrefManager().getUser().getId();
        String likeStatus = feedItem.isLikeStatus() ? "like" : "dislike";

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/likePersonOfWeek @@@@@@@@@@@@@");
        Log.i("webservice123", "api/likePersonOfWeek powId $  " + feedItem.getPowId());
        Log.i("webservice123", "api/likePersonOfWeek userId $  " + loggedInUserId);
        Log.i("webservice123", "api/likePersonOfWeek likeText $  " + likeStatus);
        Log.i("webservice123", "==========================================$  ");

        Call<Example> call = apiService.insertLikeAwardPerson(loggedInUserId, feedItem.getPowId(), likeStatus, apiKey);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Log.d("doLike", "onSuccess");
                if (response.body() == null || !response.isSuccessful()) {
                    return;
                }
                Example example = response.body();
                if (example != null) {
                    if (!example.getError()) {
                        String json = new Gson().toJson(response.body());
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/likePersonOfWeek Response $  " + json);

                        Example.DataImage data = example.getData();
                        // Every row whose powId matches the reply is updated, not just the one
                        // that was tapped, because the same entry can appear more than once.
                        // Example: a reply with status "like" and count "7" sets each matching row
                        // to liked with 7 likes and rebinds it.
                        if ( data!=null && searchMainActivity.mFeedsData != null) {
                            for (int i = 0; i < searchMainActivity.mFeedsData.size(); i++) {
                                Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(i);
                                if (feedItem.getPowId() != null && feedItem.getPowId().equalsIgnoreCase(data.getPowId())) {
                                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("like")) {
                                        feedItem.setLikeStatus(true);
                                    } else {
                                        feedItem.setLikeStatus(false);
                                    }
                                    // The count is first normalised by UserUtils.parsingInteger
                                    // and then parsed. An unparseable result would throw here,
                                    // inside the network callback.
                                    int like = Integer.parseInt(UserUtils.parsingInteger(data.getCount()));
                                    feedItem.setLikeCount(like);
                                    searchMainActivity.mFeedsData.set(i, feedItem);
                                    if (feedAdapter != null)
                                        feedAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Log.d("doLike", "onFailure");
            }
        });

    }

    /**
     * Company-of-month counterpart of the person-of-week like. It sends the cmId with "like" or
     * "dislike" and reconciles the rows that match by cmId.
     */
    private void doLikeAwardEvent(final Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String loggedInUserId = AppController.getInstance().getPrefManager().getUser().getId();
        String likeStatus = feedItem.isLikeStatus() ? "like" : "dislike";
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/likeCompnayOfMonth @@@@@@@@@@@@@");
        Log.i("webservice123", "api/likeCompnayOfMonth cmId $  " + feedItem.getCmId());
        Log.i("webservice123", "api/likeCompnayOfMonth userId $  " + loggedInUserId);
        Log.i("webservice123", "api/likeCompnayOfMonth likeText $  " + likeStatus);
        Log.i("webservice123", "==========================================$  ");
        Call<Example> call = apiService.insertLikeAwardCompany(loggedInUserId, feedItem.getCmId(), likeStatus, apiKey);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Log.d("doLike", "onSuccess");

                if (response.body() == null || response.isSuccessful() == false) {
                    return;
                }
                Example example = response.body();
                if (example != null) {
                    if (!example.getError()) {
                        String json = new Gson().toJson(response.body());
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/likeCompnayOfMonth Response $  " + json);

                        Example.DataImage data = example.getData();
                        // Same reconciliation as the person-of-week reply: every row with a
                        // matching cmId takes the server's status and count and is rebound. A
                        // status other than "like", including null, marks the row as not liked.
                        if (data!=null && searchMainActivity.mFeedsData != null) {
                            for (int i = 0; i < searchMainActivity.mFeedsData.size(); i++) {
                                Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(i);
                                if (feedItem.getCmId() != null && feedItem.getCmId().equalsIgnoreCase(data.getCmId())) {
                                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("like")) {
                                        feedItem.setLikeStatus(true);
                                    } else {
                                        feedItem.setLikeStatus(false);
                                    }
                                    int like = Integer.parseInt(UserUtils.parsingInteger(data.getCount()));
                                    feedItem.setLikeCount(like);
                                    searchMainActivity.mFeedsData.set(i, feedItem);
                                    if (feedAdapter != null)
                                        feedAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Log.d("doLike", "onFailure");
            }
        });

    }

    /**
     * Opens the report menu for a row when online. The overflow-menu listener also calls it,
     * passing null for inActiveLayout.
     */
    @Override
    public void onReport(final View v, final ViewGroup inActiveLayout, final int position) {
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
            if (feedItem != null) {
                if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
                    showReportPopupMenu(v, inActiveLayout, searchMainActivity.mFeedsData.get(position), position);
                } else {
                    SnackBarDialog.showNoInternetError(v);
                }
            }
        }
    }

    /**
     * Shows a one-item report menu. Choosing it asks for confirmation before anything is sent. Any
     * exception while building the menu is caught and logged, so a failure here shows nothing
     * instead of crashing.
     */
    private void showReportPopupMenu(final View view, final ViewGroup inActiveLayout, final Feed.FeedItem feedItem, final int itemPosition) {
        try {
            if (getActivity() == null) {
                return;
            }
            PopupMenu popup = new PopupMenu(getActivity(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.report, popup.getMenu());
            popup.setOnMenuItemClickListener(menuItem -> {

                if (menuItem.getItemId() == R.id.action_report) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    builder.setMessage("Are you sure you want to report this post?");
                    builder.setCancelable(true);
                    // The report call is posted to run after this click has been handled. The
                    // local item is then marked reported by the current user and rebound at once,
                    // without waiting for the server.
                    builder.setPositiveButton("YES", (dialog, which) -> {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                doReport(feedItem.getPostId(), feedItem.getPostedUserId());
                            }
                        });
                        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
                            if (feedAdapter != null) {
                                Toast.makeText(getActivity(), "Post Reported", Toast.LENGTH_SHORT).show();
                                feedItem.setReported(true);
                                feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                                feedAdapter.notifyItemChanged(itemPosition, feedItem);
                                // A full refresh follows the single-row notify, so every row is
                                // rebound with the reported state.
                                feedAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

                    builder.create().show();
                }
                return true;
            });

            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a report with an empty reason text. The reply is only logged and never touches the
     * list.
     */
    private void doReport(String postId, String postedUserId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String reportedText = "";
        Call<Report> call = apiService.reportPost(AppController.getInstance().getPrefManager().getUser().getId(), postId, postedUserId, reportedText, apiKey);
        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    return;
                }
                Report likedData = response.body();
                if (likedData != null) {
                    if (!likedData.isErrorStatus()) {
                        Log.d("doReport", "onSuccess");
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
     * Sends an un-report request. A null report id is replaced by an empty string, and the call
     * sends the id, the API key and the second argument, with two empty strings in the remaining
     * slots.
     */
    private void undoReport(String id, String posteduserId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        if (id == null) {
            id = "";
        }
        Call<Report> call = apiService.undoReportPost(id, apiKey, "", posteduserId, "");
        Log.d(TAG, "---------------- undoReport: reportId "+id);
        Log.d(TAG, "---------------- undoReport: postId "+posteduserId);
        Log.d(TAG, "---------------- undoReport: userId "+"");
        Log.d(TAG, "---------------- undoReport: friendId "+"");
        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> response) {
                Log.d(TAG, "----------------  undoReport: response "+new Gson().toJson(response.body()));
                if (response.body() == null || !response.isSuccessful()) {
                    return;
                }
                Report likedData = response.body();
                if (likedData != null) {
                    if (!likedData.isErrorStatus()) {
                        Log.d("undoReport", "onSuccess");
                    }
                }
            }

            @Override
            public void onFailure(Call<Report> call, Throwable t) {
                Log.d("undoReport", "onFailure");
            }
        });

    }

    /**
     * Handles the menu on a row that is already hidden after a report. It does nothing when
     * offline except show a snackbar.
     */
    @Override
    public void onInActiveReport(final View v, final int position, NestedPlayerViewHolder viewHolder) {
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
            if (feedItem != null) {
                if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
                    showInactiveReportPopupMenu(v, searchMainActivity.mFeedsData.get(position), position, viewHolder);
                } else {
                    SnackBarDialog.showNoInternetError(v);
                }
            }
        }
    }

    /**
     * The menu depends on who reported the post. If the current user is the reporter, an un-report
     * option is shown. Anyone else gets a contact-moderator option.
     */
    private void showInactiveReportPopupMenu(final View view, final Feed.FeedItem feedItem, final int itemPosition, NestedPlayerViewHolder viewHolder) {
        if (getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        if (feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            inflater.inflate(R.menu.un_report, popup.getMenu());
        } else {
            inflater.inflate(R.menu.report_contact_moderator, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.action_un_report) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure you want to un report this post?");
                builder.setCancelable(true);
                // As with reporting, the server call is posted and the local state is changed
                // straight away. The row is marked unreported and rebound before the server
                // replies.
                builder.setPositiveButton("YES", (dialog, which) -> {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            undoReport(feedItem.getReportId(), feedItem.getPostId());
                        }
                    });
                    if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
                        if (feedAdapter != null) {
                            Toast.makeText(getActivity(), "Post Un Reported", Toast.LENGTH_SHORT).show();
                            feedItem.setReported(false);
                            // The reporter id is left set to the current user even though the item
                            // is no longer reported.
                            feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                            feedAdapter.notifyItemChanged(itemPosition, feedItem);
                            feedAdapter.notifyDataSetChanged();
                        }
                    }
                });

                builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

                builder.create().show();
            } else if (menuItem.getItemId() == R.id.action_report_contact_moderator) {
                // Builds a pre-addressed email. The message/rfc822 type limits the chooser to apps
                // that handle email messages.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Send Email Via"));
            }
            return true;
        });

        popup.show();
    }

    /**
     * Shows the verify-email dialog when the flag is false and returns the flag unchanged, so the
     * caller can stop on false.
     */
    private boolean checkVerifyEmail(boolean isEmailVerified) {
        if (!isEmailVerified) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            DialogFragment dialogFragment = VerifyEmailDialogFragment.newInstance();
            dialogFragment.show(ft, "slideshow");
        }
        return isEmailVerified;
    }

    /**
     * Same pattern for company verification: the dialog is shown only when the flag is false, and
     * the flag is returned.
     */
    private boolean checkVerifyCompany(boolean isCompanyVerified) {
        Log.d("FeedSearchFragment", "checkVerifyCompany: " + isCompanyVerified);
        if (!isCompanyVerified) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            DialogFragment dialogFragment = VerifyCompanyDialogFragment.newInstance();
            dialogFragment.show(ft, "slideshow");
        }
        return isCompanyVerified;
    }

    /**
     * Opens the overflow menu only after two checks. The company must be verified first. Then the
     * email must be verified, but only when profile data has been loaded. A failed check shows its
     * dialog and stops here.
     */
    @Override
    public void onMoreClick(View v, int position, int postType) {
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            if (!checkVerifyCompany(UserUtils.isCompanyVerified)) {
                return;
            }
            if (UserUtils.editProfileData!=null && !checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                Log.d("FeedSearchFragment", "btnLive.setOnClickListener: "+UserUtils.editProfileData.isEmailVerified());
                return;
            }
            showPopupMenu(v, searchMainActivity.mFeedsData.get(position), position, postType);
        }
    }

    /**
     * postType 0 shows only edit and delete. Any other value shows report, plus download when the
     * item has media.
     */
    private void showPopupMenu(final View view, final Feed.FeedItem feedItem, final int itemPosition, int postType) {
        if (getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.over_flow, popup.getMenu());

        Menu menu = popup.getMenu();
        MenuItem menuItemEdit = menu.findItem(R.id.action_edit);
        menuItemEdit.setTitle("Edit Post");

        MenuItem menuItemDelete = menu.findItem(R.id.action_delete);
        menuItemDelete.setTitle("Delete Post");

        MenuItem menuItemReport = menu.findItem(R.id.action_report);
        menuItemReport.setTitle("Report Post");


        if (postType == 0) {
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(true);
            menu.findItem(R.id.action_report).setVisible(false);
            menu.findItem(R.id.action_download).setVisible(false);
        } else {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_report).setVisible(true);
            int mediaCount = 0;
            // Videos are counted in preference to pictures. Example: no videos and 3 pictures
            // gives "Download All". A single picture gives "Download". With no media, the download
            // item keeps the visibility the menu resource gives it.
            if (feedItem.getVideoUrl() != null && feedItem.getVideoUrl().size() > 0) {
                mediaCount = feedItem.getVideoUrl().size();
            } else if (feedItem.getPictureUrl() != null && feedItem.getPictureUrl().size() > 0) {
                mediaCount = feedItem.getPictureUrl().size();
            }
            if (mediaCount != 0) {
                menu.findItem(R.id.action_download).setVisible(true);
                if (mediaCount > 1) {
                    menu.findItem(R.id.action_download).setTitle("Download All");
                } else {
                    menu.findItem(R.id.action_download).setTitle("Download");
                }
            }

        }

        // The listener captures the item, its position and the anchor view at the moment the menu
        // opens.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(feedItem, itemPosition, view));

        popup.show();
    }

    /**
     * Goes straight to a report confirmation for a video row, with no menu step. A confirmed
     * report also hides and stops the row's player.
     */
    @Override
    public void onMoreVideoClick(View v, int position, NestedPlayerViewHolder holder) {
        try {
            if (getActivity() == null) {
                return;
            }
            final Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app
                    .AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure you want to report this post?");
            builder.setCancelable(true);
            builder.setPositiveButton("YES", (dialog, which) -> {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        doReport(feedItem.getPostId(), feedItem.getPostedUserId());
                    }
                });
                if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
                    if (feedAdapter != null) {
                        Toast.makeText(getActivity(), "Post Reported", Toast.LENGTH_SHORT).show();
                        feedItem.setReported(true);
                        feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                        feedAdapter.notifyItemChanged(position, feedItem);
                        feedAdapter.notifyDataSetChanged();
                    }
                }
                    // Hides the player view. When a playback helper is attached, it is also muted
                    // and released, so audio does not keep playing in a row that has just been
                    // hidden.
                    if (holder != null && holder.playerView != null) {
                        Log.d("FeedSearchFragment", "bindView: Reported11");
                        holder.playerView.setVisibility(View.GONE);
                        if (holder.helper != null) {
                            Log.d("FeedSearchFragment", "bindView: Reported33");
                            holder.Mute();
                            holder.release();
                        }
                    }

            });

            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * News posts with both a company name and a company id open that company. Otherwise a post by
     * the current user opens their own profile, and a post by anyone else opens the poster's
     * profile. Without a logged-in user nothing happens.
     */
    @Override
    public void onProfileClick(View v, int position) {
        Log.i("FeedSearchFragment", "onProfileClick FeedFragment here ");
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
            final Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
            if (feedItem != null) {
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                    if (feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                        goToCompany(feedItem.getCompanyId(), feedItem.getCompanyName(), v);
                        return;
                    }
                } else if (feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    goToUserProfile();
                } else {
                    goToUserFriendProfile(feedItem.getPostedUserId());
                }
            }
        }
    }

    /**
     * Uses the overload that anchors its offline snackbar to the empty view.
     */
    @Override
    public void onCompanyTagClick(View v, String companyName, String companyId) {
        goToCompany(companyId, companyName);
    }

    /**
     * Opens the lead-ad screen using the tapped event's id as "adId". It does not check
     * connectivity.
     */
    @Override
    public void onEventTagClick(View v, String eventName, String eventId) {
        Intent event = new Intent(getActivity(), LeadAdActivity.class);
        event.putExtra("adId", eventId);
        getActivity().startActivity(event);
    }

    /**
     * When offline, the snackbar is anchored to the empty view, because this overload has no row
     * view to use.
     */
    private void goToCompany(String id, String companyName) {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Intent i = new Intent(getActivity(), CompanyAllDetailsActivity.class);
            i.putExtra("companyId", id);
            i.putExtra("companyTitle", companyName);
            startActivity(i);
        } else {
            if (emptyView != null)
                SnackBarDialog.showNoInternetError(emptyView);
        }
    }

    /**
     * Before Lollipop, the friend profile slides in from the right.
     */
    private void goToUserFriendProfile(String id) {
        Log.i("chat1234", "goToUserFriendProfile FeedFragment here "+id);
        Intent profile = new Intent(getActivity(), FriendProfileActivity.class);
        profile.putExtra("friendId", id);
        startActivity(profile);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_enter_right, R.anim.slide_exit_left);
        }
    }

    /**
     * Opens the current user's own profile, which needs no id extra.
     */
    private void goToUserProfile() {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        startActivity(intent);
        if (getActivity() != null && CheckOsVersion.isPreLollipop()) {
            getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }

    /**
     * Same as the two-argument overload, but the offline snackbar is anchored to the given view
     * and skipped when that view is null.
     */
    private void goToCompany(String id, String companyName, View v) {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Intent i = new Intent(getActivity(), CompanyAllDetailsActivity.class);
            i.putExtra("companyId", id);
            i.putExtra("companyTitle", companyName);
            startActivity(i);
        } else {
            if (v != null) {
                SnackBarDialog.showNoInternetError(v);
            }
        }
    }

    /**
     * Tagged users open their profile: the current user's own profile if the id matches the
     * logged-in user, and otherwise a friend profile. A null or empty tag id does nothing.
     */
    @Override
    public void onTagClick(View v, String tagId) {
        Log.i("chat1234", "OnTagClick FeedFragment here ");
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (tagId != null && !tagId.equalsIgnoreCase("")) {
            if(tagId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())){
                goToUserProfile();
            }else {
                goToUserFriendProfile(tagId);
            }
        }
    }

    /**
     * Only rows of feedType "ads" with a valid link react. The link is opened with one particular
     * browser package first.
     */
    @Override
    public void onAdsPageClick(View v, int position) {
        try {
            Log.i("FeedSearchFragment", "onAdsPageClick FeedFragment here ");
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            if (searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
                final Feed.FeedItem feedItem = searchMainActivity.mFeedsData.get(position);
                if (feedItem != null) {
                    if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("ads")) {
                        if (URLUtil.isValidUrl(feedItem.getVisitMoreLink())) {
                            String url = feedItem.getVisitMoreLink();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPackage("com.android.chrome");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // Chrome browser presumably not installed so allow user to choose instead
                                intent.setPackage(null);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the host's frame_layout with the market screen and adds it to the back stack. It
     * then updates the home drawer. This expects the host activity to contain both frame_layout
     * and nav_view.
     */
    @Override
    public void onMarketViewAllClick(View v, int adapterPosition) {
        Log.i("FeedSearchFragment", "onMarketViewAllClick FeedFragment here ");
        MainFragment mainFragment = new MainFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,
                mainFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        HomeActivity.doChangeinDrawerandMenuItem("Market", ((NavigationView) getActivity().findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_markeet_listing));
    }
    /**
     * Sets the static members-from-feed flag before swapping in the contacts screen, so that
     * screen can tell where it was opened from.
     */
    @Override
    public void onNewUserViewAllClick(View v, int adapterPosition) {
        Log.i("FeedSearchFragment", "onNewUserViewAllClick FeedFragment here ");
        UserUtils.isMembersViewFromFeedPage = true;
        ContactsFragment contactsFragment = new ContactsFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,
                contactsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        HomeActivity.doChangeinDrawerandMenuItem("Members", ((NavigationView) getActivity().findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_contacts));
    }
    /**
     * No action is taken for this row type in search results.
     */
    @Override
    public void onVoteViewAllClick(View v, int adapterPosition) {

    }

    /**
     * The share-points request is sent first, as soon as the share is tapped, whether or not the
     * user completes the share. The share text is then built from the feed type.
     */
    @Override
    public void onSharePostClick(View v, int adapterPosition) {
        Feed.FeedItem feedItemPostShare = searchMainActivity.mFeedsData.get(adapterPosition);
        CallAppShareCountForPoints(feedItemPostShare.getPostedUserId());

        if (feedItemPostShare.getFeedType() != null && feedItemPostShare.getFeedType().equalsIgnoreCase("companyMonth")) {
            shareContentAwardCompanyMonth(feedItemPostShare);
        } else if (feedItemPostShare.getFeedType() != null && feedItemPostShare.getFeedType().equalsIgnoreCase("personWeek")) {
            shareContentAwardPersonWeek(feedItemPostShare);
        } else if (feedItemPostShare.getFeedType() != null && feedItemPostShare.getFeedType().equalsIgnoreCase("videoFeed")) {
            shareContentVideo(feedItemPostShare);
        } else if (feedItemPostShare.getFeedType() != null && feedItemPostShare.getFeedType().equalsIgnoreCase("educationFeed")) {
            shareEduPost(feedItemPostShare);
        } else if (feedItemPostShare.getFeedType() != null && feedItemPostShare.getFeedType().equalsIgnoreCase("storyFeed")) {
            shareInsideStoryPost(feedItemPostShare);
        } else {
            
            // Reached for any other feedType, including null.
            shareContent(feedItemPostShare);
        }
    }

    /**
     * The link is the story id encoded as UTF-8 and then Base64. With DEFAULT flags the output
     * ends in a line break, so an id "12" becomes "MTI=\n" at the end of the link. UTF-8 is always
     * available, so the catch path is not reached in practice.
     */
    private void shareInsideStoryPost(Feed.FeedItem feedItemPostShare) {
        try {
            Intent shareContent = new Intent(Intent.ACTION_SEND);
            shareContent.setType("text/plain");
            String insideStoryId = feedItemPostShare.getStoryId();
            String encodedString = null;
            try {
                byte[] data = insideStoryId.getBytes("UTF-8");
                encodedString = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "https://app.example/inside-story/" + encodedString;
            shareContent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(shareContent, "Share app via"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same encoding as the story share, applied to the education id, under the educational path.
     */
    private void shareEduPost(Feed.FeedItem feedItemPostShare) {
        try {
            Intent shareContent = new Intent(Intent.ACTION_SEND);
            shareContent.setType("text/plain");
            String educationId = feedItemPostShare.getEducationId();
            String encodedString = null;
            try {
                byte[] data = educationId.getBytes("UTF-8");
                encodedString = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "https://app.example/ms/educational/" + encodedString;
            shareContent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(shareContent, "Share app via"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Video share: the Base64 of the post id goes under the video path and is shared as plain text
     * after a short lead-in phrase.
     */
    private void shareContentVideo(Feed.FeedItem feedItemPostShare) {
        Log.i("FeedSearchFragment", "shareContentVideo FeedFragment here ");
        try {
            String postId = feedItemPostShare.getPostId();
            String encodedString = null;
            try {
                byte[] data = postId.getBytes("UTF-8");
                encodedString = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String shareBody = "Check out this " + "https://app.example/ms/video/" + encodedString;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Share video via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Person-of-week share: the Base64 of the powId is appended to the weekly-person path.
     */
    private void shareContentAwardPersonWeek(Feed.FeedItem feedItemPostShare) {
        try {
            String powId = feedItemPostShare.getPowId();
            String encodedString = null;
            try {
                byte[] data = powId.getBytes("UTF-8");
                encodedString = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String shareBody = "Check out this " + "https://app.example/msweekperson/" + encodedString;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Share app via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Company-of-month share: the Base64 of the cmId is appended to the monthly-company path.
     */
    private void shareContentAwardCompanyMonth(Feed.FeedItem feedItemPostShare) {
        try {
            String cmId = feedItemPostShare.getCmId();
            String encodedString = null;
            try {
                byte[] data = cmId.getBytes("UTF-8");
                encodedString = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String shareBody = "Check out this " + "https://app.example/msmonthcompany/" + encodedString;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a link to the post is shared. The profile-picture work before it just makes sure a
     * local copy exists: the file name is the part after "user_profile/". For example, a URL
     * ending "user_profile/abc.jpg" gives "abc.jpg". Without that marker the name stays null. A
     * missing file either triggers the storage permission request or starts a download.
     */
    private void shareContent(Feed.FeedItem feedItemPostShare) {
        try {
            String fileName = null;
            if (feedItemPostShare.getProfilePic().contains("user_profile")) {
                String stringtoFind = "user_profile/";
                String[] parts = feedItemPostShare.getProfilePic().split(stringtoFind);
                fileName = parts[1];
            }
            File internalRoot = Environment.getExternalStorageDirectory();
            File fileImagePath = new File(internalRoot.getAbsolutePath() + "/Pictures/SolroRen/" + fileName);
            if (!fileImagePath.exists()) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestExternalStoragePermission();
                } else {
                    new imageDownload(getActivity(), feedItemPostShare.getProfilePic()).execute(feedItemPostShare.getProfilePic());
                }
            }
            // This runs whether or not the file exists or the download has finished, since the
            // download continues in the background.
            fileImagePath.setReadable(true, false);

            String postId = feedItemPostShare.getPostId();
            String encodedString = null;
            try {
                byte[] data = postId.getBytes("UTF-8");
                encodedString = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String shareBody = "Check out this " + "https://app.example/ms/feedpost/" + encodedString;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("text/plain");

            startActivity(Intent.createChooser(shareIntent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches make the same request with code 1. No rationale is shown before asking.
     */
    private void requestExternalStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * The ids are read from UserUtils and handed to the task in a fixed order: user id, API key,
     * then poster id. getParams reads them by those indexes.
     */
    private void CallAppShareCountForPoints(String postedUserId) {
        String apiKey = UserUtils.getApiKey(getContext());
        String userId = UserUtils.getLoggedUserId(getContext());
        new SharePostPoints().execute(userId, apiKey, postedUserId);
    }

    /**
     * Video, education and story rows download all of their videos. Any other row saves the single
     * picture at index pos. The overflow menu always passes 0, which is the first picture.
     */
    @Override
    public void onDownloadPostClick(View v, int adapterPosition, int pos) {
        Feed.FeedItem feedItemPostDownload = searchMainActivity.mFeedsData.get(adapterPosition);
        if (feedItemPostDownload.getFeedType() != null && feedItemPostDownload.getFeedType().equalsIgnoreCase("videoFeed")||
                feedItemPostDownload.getFeedType() != null && feedItemPostDownload.getFeedType().equalsIgnoreCase("educationFeed") ||
                feedItemPostDownload.getFeedType() != null && feedItemPostDownload.getFeedType().equalsIgnoreCase("storyFeed")) {
            downloadContentVideo(feedItemPostDownload);
        } else {
            final String url = feedItemPostDownload.getPictureUrl().get(pos).getImages();
            doSave(url);
        }
    }

    /**
     * Without storage permission it only asks and returns, so the user has to tap again after
     * granting. When offline, or when the URL is empty, nothing happens and no message is shown.
     * The file is named "MS_IMG_" plus the current time in yyyyMMdd_HHmmss form.
     */
    private void doSave(final String imageUrl) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestExternalStoragePermission();
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "MS_IMG_" + timeStamp;
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                new GetImages(imageUrl, null, imageFileName).execute();
            }
        }
    }

    /**
     * Sends one broadcast per video, each carrying that video's download URL. Restricting the
     * package means only this app receives them. A failure for one video is logged and the loop
     * moves on to the next.
     */
    private void downloadContentVideo(Feed.FeedItem feedItemPostDownload) {
        if (feedItemPostDownload != null && feedItemPostDownload.getVideoUrl() != null && feedItemPostDownload.getVideoUrl().size()>0) {
            Log.i("FeedSearchFragment", "shareContentVideo FeedFragment here " + feedItemPostDownload.getVideoUrl().size());

            for (VideoUrl videoUrl : feedItemPostDownload.getVideoUrl()) {
                try {
                    Intent intent = new Intent(XmppJobIntentService.getDownloadVideo());
                    intent.putExtra("DOWNLOAD_URL",videoUrl.getDownload());
                    intent.setPackage(getContext().getPackageName());
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pages hidden in the pager get the NONE selector, so their videos stop, and the visible page
     * gets DEFAULT. The change is applied after 500 ms. This can be called before the view exists,
     * which is why the job checks rvFeed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            Log.d(TAG, "setUserVisibleHint: visible");
            selector =PlayerSelector.DEFAULT;
        } else {
            Log.d(TAG, "setUserVisibleHint: un Visible");
            selector =PlayerSelector.NONE;
        }
        handler.postDelayed(() -> {
            if(rvFeed != null) {
                rvFeed.setPlayerSelector(selector);
            }
        }, 500);

    }


    /**
     * Pending selector jobs are dropped so they do not run after the view is gone. With the
     * adapter nulled, a late paging reply skips addMore instead of touching a detached list.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        feedAdapter = null;
        selector =null;
        super.onDestroyView();
    }

    /**
     * Events, load-more, favourites and post-to and post-from taps have no action in search
     * results. Paging is handled by the scroll listener instead.
     */
    @Override
    public void onEventClick(View v, int adapterPosition) {

    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public void onFavouriteClick(View v, int adapterPosition) {

    }

    @Override
    public void onPostToClick(View v, int adapterPosition) {

    }

    @Override
    public void onPostFromClick(View v, int adapterPosition) {

    }

    /**
     * Records share points for the poster. doInBackground only queues a Volley request, which runs
     * on Volley's own threads. It then returns at once, so "Completed" is logged before the server
     * has answered.
     */
    private class SharePostPoints extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d("FeedSearchFragment", "Started: ");

        }

        @Override
        protected String doInBackground(final String... params) {
            com.android.volley.Response.Listener<String> stringListenerforSuccessResponse = new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resObj = new JSONObject(response);
                        Log.d("webservice123", "PostSharePoints  Response************* " + response);
                        // getBoolean and getString throw when a key is missing. That lands in the
                        // catch below, so a malformed reply is only logged.
                        Boolean errStatus = resObj.getBoolean("error");
                        String status = resObj.getString("status");
                        if (errStatus) {

                        } else {
                            // The reply is read but nothing is done with it. Success and failure
                            // leave the UI unchanged.
                            if (!errStatus) {
                                if (status.equalsIgnoreCase("Point added succesfully.")) {

                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };

            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("FeedSearchFragment", "PostSharePoints failure ERROR" + error.toString());
                }
            };
            // Sent as a form POST. getParams supplies the three values in the order they were
            // passed to execute.
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/pointsSharePost",
                    stringListenerforSuccessResponse, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> postParams = new HashMap<>();
                    Log.d("FeedSearchFragment", "share POST userId" + params[0]);
                    Log.d("FeedSearchFragment", "share POST postedUserId" + params[2]);
                    postParams.put("userId", params[0]);
                    postParams.put("apiKey", params[1]);
                    postParams.put("postedUserId", params[2]);
                    return postParams;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();

                    return headers;
                }
            };
            // Uses a 10-second timeout with no retries and a backoff multiplier of 1, so each
            // share makes exactly one attempt. Caching is off, so every share reaches the server.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            postRequest.setShouldCache(false);
            // One request queue, bound to the application context, is shared by all shares.
            if (shareQueue == null) {
                // Built from the application context, so the long-lived static queue does not hold
                // on to the activity.
                shareQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            }
            shareQueue.add(postRequest);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Log.d("FeedSearchFragment", "Completed: ");
        }
    }


    /**
     * Handles the overflow menu's choices for the row it was built for. The position it holds was
     * captured when the menu opened.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private Feed.FeedItem feedItem;
        private int itemPosition;
        private View view;

        public MyMenuItemClickListener(Feed.FeedItem mFeedItem, int itemPosition, View view) {
            this.feedItem = mFeedItem;
            this.itemPosition = itemPosition;
            this.view = view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_edit:
                    // The edit screen receives the post text, the whole item serialised to JSON as
                    // "tagData", and the post id.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), StatusActivity.class);
                        intent.putExtra("page", "feeds");
                        intent.putExtra("editPost", feedItem.getStatus());
                        intent.putExtra("tagData", new Gson().toJson(feedItem));
                        intent.putExtra("postId", feedItem.getPostId() + "");
                        getActivity().startActivity(intent);
                        if (CheckOsVersion.isPreLollipop()) {
                            getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);

                        }
                    }
                    return true;
                case R.id.action_delete:

                    if (feedItem != null && searchMainActivity.mFeedsData != null && searchMainActivity.mFeedsData.size() > 0) {
                        // The dialog is shown through the app's UI-thread runner. It gets the
                        // poster, post and album ids and the row position to remove.
                        AppController.runOnUIThread(() -> showDeletePostDialog(getActivity(), feedItem.getPostedUserId(), feedItem.getPostId(), feedItem.getAlbumId(), itemPosition));
                    }

                    return true;
                case R.id.action_download:
                    if (feedItem != null)
                        onDownloadPostClick(view, itemPosition, 0);
                    return true;
                case R.id.action_report:
                    if (feedItem != null)
                        onReport(view, null, itemPosition);
                    return true;
                default:
                    break;
            }
            // Returning false for unknown ids leaves them to any other handler of the menu.
            return false;
        }
    }

    /**
     * On DELETE the row is removed from the shared list and the whole list is rebound straight
     * away. The server delete is posted afterwards. If the server call then fails, the row stays
     * gone locally.
     */
    private void showDeletePostDialog(Context context, final String postedUserId, final String postId, final String albumId, final int itemPosition) {

        if (getActivity() == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete this post?");
        builder.setCancelable(true);
        builder.setPositiveButton("DELETE", (dialog, which) -> {
            searchMainActivity.mFeedsData.remove(itemPosition);
            feedAdapter.notifyDataSetChanged();
            new Handler().post(() -> {
                // Runs after the click has been handled, so the dialog closes before the request
                // is sent.
                deletingPost(postedUserId, postId, albumId);
            });
        });

        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    /**
     * Deletes the post as the logged-in user, not as the poster id passed in. The reply only
     * decides whether the "Post deleted" toast is shown.
     */
    private void deletingPost(String userId, String postId, String albumId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String logedinUserId = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/deletingPost @@@@@@@@@@@@@");
        Log.i("webservice123", "api/deletingPost userId $  " + logedinUserId);
        Log.i("webservice123", "api/deletingPost postId $  " + postId);
        Log.i("webservice123", "api/deletingPost albumID $  " + albumId);
        Log.i("webservice123", "==========================================$  ");

        Call<DeletePost> call = apiService.deletePost(logedinUserId, postId, albumId, apiKey);
        call.enqueue(new Callback<DeletePost>() {
            @Override
            public void onResponse(Call<DeletePost> call, Response<DeletePost> response) {

                if (response.body() == null || !response.isSuccessful()) {
                    return;
                }

                DeletePost deletePost = response.body();

                String json = new Gson().toJson(response.body());
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/deletingPost Response $  " + json);
                Log.d(TAG, "onResponse: " + deletePost.getStatus());
                if (deletePost != null) {
                    if (!deletePost.isErrorStatus()) {
                        Log.d("deletingPost", "onSuccess");
                        // getContext() is read when the reply arrives, which may be after the
                        // fragment has been detached.
                        Toast.makeText(getContext(), "Post deleted", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<DeletePost> call, Throwable t) {
                Log.d("deletingPost", "onFailure");
                Log.i("webservice123", "api/deletingPost error $  " + t.getMessage());
            }
        });

    }

    /**
     * Called by the search activity with new results. A reply with the error flag set, or a null
     * reply, leaves the screen as it is. A successful reply with no feeds clears the shared list
     * and shows the placeholder.
     */
    @Override
    public void onDataReceive(GlobalSearch globalSearch) {
        Log.d(TAG, "onDataReceive: ");
        if (globalSearch != null && !globalSearch.getErrorStatus()) {
            if (globalSearch.getFeedsData() != null && !globalSearch.getFeedsData().isEmpty()) {
                Log.d(TAG, "onDataReceive: feeds size = " + globalSearch.getFeedsData().size());
                emptyView.setVisibility(View.GONE);
                rvFeed.setVisibility(View.VISIBLE);
                // The new results replace the adapter's contents. Setting the same adapter again
                // makes the container drop its current rows and bind every row from the start.
                feedAdapter.swap(globalSearch.getFeedsData());
                rvFeed.setAdapter(feedAdapter);
                Log.d(TAG, "onDataReceive: getFeedsData.size " + feedAdapter.getItemCount());
            } else {
                if (searchMainActivity.mFeedsData != null)
                    searchMainActivity.mFeedsData.clear();
                emptyView.setVisibility(View.VISIBLE);
                rvFeed.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches one page of results. The first argument is the row offset, the second the query, and
     * the third the load type. Without a logged-in user or a non-empty query nothing is sent.
     * Every '#' is removed from the query, so "#java dev" is sent as "java dev".
     */
    public void msSearchApi(final String strLoad, final String searchStr, final String loadLoad) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (searchStr == null || searchStr.isEmpty()) {
            return;
        }
        String searchText =  searchStr;
        if (searchText.contains("#"))
            searchText = searchText.replaceAll("#", "");

        // Shows the progress layout and sets isLoading before the request goes out, so a second
        // scroll stop cannot start a duplicate request.
        rootProgressLayout.setVisibility(View.VISIBLE);
        isLoading = true;
        ApiInterface apiInterface = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "Search/msSearch @@@@@@@@@@@@@");
        Log.i("webservice123", "Search/msSearch searchText $  " + searchText);
        Log.i("webservice123", "Search/msSearch userId $  " + userId);
        Log.i("webservice123", "Search/msSearch pageLoad $  " + strLoad);
        Log.i("webservice123", "Search/msSearch loadType $  " + loadLoad);
        Log.i("webservice123", "==========================================$  ");

        // The network call runs on a new thread, and results are delivered on the main thread,
        // where the views and the isLoading flag are updated.
        apiInterface.msSearchApi(
                userId,
                searchText, strLoad, apiKey, loadLoad)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<GlobalSearch>() {
                    @Override
                    public void onCompleted() {
                        Log.d("msSearchApi", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets the next scroll to the bottom retry the same
                        // offset.
                        isLoading = false;
                        rootProgressLayout.setVisibility(View.GONE);


                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "Search/msSearch Response Error $  " + e.getMessage());
                        ProgressBarDialog.dismissLoader();
                        Log.e("msSearchApi", "onFailure");
                    }

                    @Override
                    public void onNext(GlobalSearch response) {
                        isLoading = false;
                        String json = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "Search/msSearch Response $  " + json);

                        ProgressBarDialog.dismissLoader();
                        // Only a non-empty page is appended. An empty page leaves the list
                        // unchanged, so another scroll stop at the bottom sends the same offset
                        // again.
                        if (response != null && !response.getErrorStatus()) {
                            if (response.getFeedsData() != null && response.getFeedsData().size() > 0) {
                                if (feedAdapter != null)
                                    feedAdapter.addMore(response.getFeedsData());
                            }
                        }
                        // The progress layout is hidden whatever the reply contained, after any
                        // rows have been appended.
                        rootProgressLayout.setVisibility(View.GONE);
                    }
                });


    }

}
