/*
 * Shows the home feed as a paged list of posts with inline video, plus a status bar for writing a
 * post and a child fragment holding the landing strips. refresh loads offset "0" and replaces
 * feedItems. Scrolling to the end, once the list is idle, calls loadMoreFeeds, which asks from
 * offset feedItems.size() and appends; isLoading, hasMore and the refresh spinner keep these from
 * overlapping. The adapter reports taps through the OnFeedItemClickListener methods here. Most of
 * them change the item on screen first, then send the matching request, chosen by feed type.
 * rvFeed is static, and playback is switched on or off through the player selector as the fragment
 * shows and hides.
 */
package com.solroren.Home.Feeds;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.DetailedPostActivity;
import com.solroren.LikeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.UserProfileActivity;
import com.solroren.XMPPQASIM.XmppJobIntentService;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.activity.LeadAd.LeadAdActivity;
import com.solroren.activity.MultiVideos.BaseFragment;
import com.solroren.activity.VideoDetailedPostActivity;
import com.solroren.activity.ViewAllPersonActivity;
import com.solroren.activity.ViewLikeActivityAwardCompany;
import com.solroren.activity.imageDownload;
import com.solroren.adapters.AllFeedsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.DeletePost;
import com.solroren.model.Example;
import com.solroren.model.Favourite;
import com.solroren.model.Feed;
import com.solroren.model.LikedData;
import com.solroren.model.PictureUrl;
import com.solroren.model.Report;
import com.solroren.model.VideoUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.PreCachingLayoutManager;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import org.json.JSONObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import im.ene.toro.PlayerSelector;
import im.ene.toro.exoplayer.MediaSourceBuilder;
import im.ene.toro.exoplayer.ToroExo;
import im.ene.toro.widget.Container;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home feed, HomeActivity's home tab: "what's on your mind" (opens StatusActivity), the
 * landing strips (online friends and shortcuts) and the posts of everyone, 20 a page, newest
 * first. Pull to refresh; the next page loads at the end of the list. Videos play when on screen.
 */
public class FeedsFragment extends BaseFragment implements AllFeedsAdapter.OnFeedItemClickListener {

    private static final String TAG = "FeedsFragment";
    /** The size of a page; a shorter page is the last one. */
    static final int PAGE_SIZE = 20;

    /**
     * Key of the fragment result set on the child fragment manager. loadOnlineFriends posts an
     * empty Bundle under it for a child fragment listening under the same key.
     */
    static final String LANDING_REFRESH = "landing.refresh";

    /** The feed list of the fragment on screen (other screens follow its scrolling). */
    public static Container rvFeed;

    /**
     * This same list object is handed to the adapter. Each change here is followed by a notify
     * call on feedAdapter, so rows match the list.
     */
    private final List<Feed.FeedItem> feedItems = new ArrayList<>();
    private AllFeedsAdapter feedAdapter;
    private SwipeRefreshLayout swipe;
    private View emptyView;
    private LinearLayout rootStatusLayout;

    /** The offset of the page to load, as a string; "0" is the first page. */
    private String pageLoad = "0";
    /** True while a feed request is in flight. */
    boolean isLoading = false;
    /** Tells the answer to append (true) or replace (false). */
    private boolean isLoadMore = false;
    /** False once a page came back shorter than PAGE_SIZE. */
    private boolean hasMore = true;

    /**
     * Main-thread handler for the delayed player selector changes. onDestroyView drops its pending
     * tasks.
     */
    final Handler handler = new Handler();
    /**
     * Set to DEFAULT when the fragment is visible and NONE when it is hidden. onResume and
     * setUserVisibleHint apply it to rvFeed after 500 ms.
     */
    PlayerSelector selector = PlayerSelector.DEFAULT;
    /** One queue for the share points requests, on the application context. */
    private static RequestQueue shareQueue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before the view and its video players are created.
        ToroExo.with(getContext()).getDefaultConfig().newBuilder().setMediaSourceBuilder(MediaSourceBuilder.DEFAULT).build();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored in the static field, so the instance that created its view last owns rvFeed.
        // onDestroyView clears it only if it still points at this view's list.
        rvFeed = view.findViewById(R.id.rvFeed);
        swipe = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
        rootStatusLayout = view.findViewById(R.id.root_status_layout);
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, getString(R.string.no_posts_yet), true);
        // The empty view starts hidden. loadFeeds shows it only when a replacing page comes back
        // empty.
        emptyView.setVisibility(View.GONE);
        // This row shows only while a further page loads, from loadMoreFeeds, and hideRefreshing
        // hides it on every answer.
        rootStatusLayout.setVisibility(View.GONE);

        setUpStatusLayout(view);
        setupFeed();

        // Runs only on a first creation. After a state restore the child fragment manager brings
        // the strips back itself, and replacing them again would rebuild them.
        if (savedInstanceState == null) {
            addLandingStrips();
        }

        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        // A short pull of 20 pixels is enough to start a refresh.
        swipe.setDistanceToTriggerSync(20);
        // The refresh gesture may start only when the list cannot scroll further up, that is, when
        // it is at the top.
        swipe.setOnChildScrollUpCallback((parent, child) -> rvFeed != null && rvFeed.canScrollVertically(-1));
        swipe.setOnRefreshListener(this::refresh);

        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the end of the list (idle) the next page loads, while there is one.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // loadMoreFeeds does its own checks, so reaching the end several times starts
                    // at most one request at a time.
                    loadMoreFeeds();
                }
            }
        });

        // The first load runs on every view creation, a restored one included, so the list is
        // always fetched again.
        refresh();
    }

    /** The "what's on your mind" bar: the user's avatar, and taps that open StatusActivity. */
    private void setUpStatusLayout(View view) {
        SimpleDraweeView userProfile = view.findViewById(R.id.user_profile);
        TextView initials = view.findViewById(R.id.icon_bottom_text);
        // When both names are empty this is a single space, and initialsOf then returns an empty
        // string.
        String name = UserUtils.getFirstName(getContext()) + " " + UserUtils.getLastName(getContext());
        String picture = UserUtils.getUserProfilePicture(getContext());
        // A stored picture URL is shown in the drawee. Without one, a circle in the primary colour
        // carries the initials instead.
        if (picture != null && !picture.isEmpty()) {
            userProfile.setImageURI(Uri.parse(picture));
            initials.setVisibility(View.GONE);
        } else {
            userProfile.setImageResource(R.drawable.bg_circle);
            userProfile.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
            initials.setText(initialsOf(name));
            initials.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.status_layout).setOnClickListener(v -> goToStatusActivity(""));
        view.findViewById(R.id.status_photo).setOnClickListener(v -> goToStatusActivity("photo"));
        view.findViewById(R.id.status_camera).setOnClickListener(v -> goToStatusActivity("camera"));
    }

    /**
     * Upper-cases the first letter of at most the first two words. "jane ann doe" gives "JA", "
     * bob  " gives "B", and a blank name gives "".
     */
    private static String initialsOf(String name) {
        String[] words = name.trim().split("\\s+");
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < words.length && i < 2; i++) {
            if (!words[i].isEmpty()) {
                initials.append(Character.toUpperCase(words[i].charAt(0)));
            }
        }
        return initials.toString();
    }

    /** Opens the post composer; click is "camera", "photo" or "" (only text). */
    private void goToStatusActivity(String click) {
        // Guests, and sessions with no stored user, get the sign-in prompt instead of the
        // composer.
        if (UserUtils.isGuestLoggedIn(getContext()) || AppController.getInstance().getPrefManager().getUser() == null) {
            GuestLoginDialog.show(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), StatusActivity.class);
        // Tells StatusActivity it was opened from the feed and passes the start mode unchanged.
        intent.putExtra("page", "feeds");
        intent.putExtra("click", click);
        startActivity(intent);
    }

    private void setupFeed() {
        // The fragment is both passed to the constructor and set as the click listener, which is
        // how taps reach the on...Click methods below.
        feedAdapter = new AllFeedsAdapter(getActivity(), feedItems, this);
        feedAdapter.setOnFeedItemClickListener(this);
        PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Lays out one extra screen height beyond the visible area, so rows below are built before
        // they scroll in.
        layoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(getContext()));
        rvFeed.setLayoutManager(layoutManager);
        // Keeps up to 20 scrolled-off rows bound, the size of one page.
        rvFeed.setItemViewCacheSize(20);
        // Toro plays the videos that this selector picks among the rows on screen.
        rvFeed.setPlayerSelector(selector);
        rvFeed.setAdapter(feedAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A post written or edited meanwhile shows at once.
        if (StatusActivity.isPostChanged) {
            // The static flag is cleared before refreshing, so the next resume does not refresh
            // again for the same change.
            StatusActivity.isPostChanged = false;
            refresh();
        }
        // rvFeed is static and another instance may have cleared it by the time this runs, so the
        // delayed task checks it for null.
        handler.postDelayed(() -> {
            if (rvFeed != null) rvFeed.setPlayerSelector(selector);
        }, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rvFeed != null) {
            // NONE stops all players while the fragment is not visible. onResume puts the stored
            // selector back.
            rvFeed.setPlayerSelector(PlayerSelector.NONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored as well as applied, so a later onResume applies the same choice.
        selector = isVisibleToUser ? PlayerSelector.DEFAULT : PlayerSelector.NONE;
        handler.postDelayed(() -> {
            if (rvFeed != null) rvFeed.setPlayerSelector(selector);
        }, 500);
    }

    @Override
    public void onDestroyView() {
        // Drops pending selector tasks so none runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        // Clears the static list only if it is still this fragment's view. A feed instance that
        // set rvFeed later keeps its reference.
        if (rvFeed != null && rvFeed == getView().findViewById(R.id.rvFeed)) {
            rvFeed = null;
        }
        // Late network answers then find a null adapter and return without touching the list, as
        // loadFeeds checks for this.
        feedAdapter = null;
        super.onDestroyView();
    }

    /** Loads the first page again (pull to refresh, a new post) and the landing strips. */
    private void refresh() {
        // When offline, no request is made and neither the offset nor the append flag changes, so
        // the current list and paging stay as they were.
        if (!CheckNetworkConnection.isConnectionAvailable(getContext())) {
            swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        // Moves the offset back to the start and makes the answer replace the list instead of
        // appending.
        pageLoad = "0";
        isLoadMore = false;
        swipe.setRefreshing(true);
        loadFeeds();
        // The landing strips refresh together with the feed.
        loadOnlineFriends();
    }

    /** The next page, when there is one and no request is running. */
    private void loadMoreFeeds() {
        // Skips when a request is running, after a short page, during a pull refresh, or when the
        // list holds less than one page. For example, 12 items after a refresh mean the first page
        // was already the last.
        if (isLoading || !hasMore || swipe.isRefreshing() || feedItems.size() < PAGE_SIZE) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getContext())) {
            SnackBarDialog.showNoInternetError(swipe);
            return;
        }
        // The offset is the number of items already shown: with 40 items the request asks from
        // "40".
        pageLoad = String.valueOf(feedItems.size());
        isLoadMore = true;
        // Shows the next-page indicator row, which hideRefreshing hides on any answer.
        rootStatusLayout.setVisibility(View.VISIBLE);
        loadFeeds();
    }

    private static String userId() {
        // An empty string when no user is stored, so requests still build but carry no id.
        return AppController.getInstance().getPrefManager().getUser() != null
                ? AppController.getInstance().getPrefManager().getUser().getId() : "";
    }

    /** One page of the feed (pageLoad), appended when isLoadMore, else replacing the list. */
    private void loadFeeds() {
        // Set before the request; onNext and onError both clear it, so loadMoreFeeds may start
        // again afterwards.
        isLoading = true;
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // The request runs on the io scheduler and answers on the main thread, where the list and
        // views are changed.
        apiService.allFeedsApi(userId(), UserUtils.getApiKey(AppController.getInstance()), pageLoad)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Feed>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadFeeds onError: " + e);
                        isLoading = false;
                        hideRefreshing();
                        // The fragment may have left by now, and getString needs it attached.
                        if (swipe != null && isAdded()) {
                            SnackBarDialog.showErrorMessage(swipe, getString(R.string.feed_load_failed));
                        }
                    }

                    @Override
                    public void onNext(Feed feed) {
                        isLoading = false;
                        hideRefreshing();
                        // The view was destroyed while the request ran. isLoading is already
                        // cleared, so a new view can load.
                        if (feedAdapter == null) {
                            return;
                        }
                        if (feed == null || feed.isErrorStatus() || feed.getData() == null) {
                            // An answer the server flags as an error shows its status text. A null
                            // answer shows nothing. In both cases the list stays as it was.
                            if (feed != null && swipe != null) {
                                SnackBarDialog.show(swipe, feed.getStatus());
                            }
                            return;
                        }
                        // Recomputed on every answer, refresh included. A full first page of 20
                        // opens paging again after an earlier short page, and 19 or fewer closes
                        // it.
                        hasMore = feed.getData().size() >= PAGE_SIZE;
                        // isLoadMore was set when the request started and decides between append
                        // and replace. It is cleared here so a later replacing answer is not
                        // appended.
                        if (isLoadMore) {
                            isLoadMore = false;
                            int start = feedItems.size();
                            feedItems.addAll(feed.getData());
                            // Announces only the new range, so rows already shown are not bound
                            // again.
                            feedAdapter.notifyItemRangeInserted(start, feed.getData().size());
                        } else {
                            feedItems.clear();
                            feedItems.addAll(feed.getData());
                            feedAdapter.notifyDataSetChanged();
                            // Updated only on a replace. An empty further page leaves it as it
                            // was.
                            emptyView.setVisibility(feedItems.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    /**
     * Ends both loading indicators, the pull spinner and the next-page row, with null checks for
     * answers that arrive late.
     */
    private void hideRefreshing() {
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
        if (rootStatusLayout != null) {
            rootStatusLayout.setVisibility(View.GONE);
        }
    }

    /** The landing strips above the posts (LandingFragment: friends online now, shortcuts). */
    private void addLandingStrips() {
        try {
            Fragment strips = new LandingFragment();
            // commitNow adds the strips at once, before onViewCreated goes on to the first
            // refresh, which asks them to reload.
            getChildFragmentManager().beginTransaction().replace(R.id.landing_container, strips).commitNow();
        } catch (RuntimeException e) {
            Log.d(TAG, "addLandingStrips: " + e);
        }
    }

    /**
     * Loads the landing strips again (friends online now). Also called when a full-screen video
     * closes, to show who came online meanwhile.
     */
    public void loadOnlineFriends() {
        // The child fragment manager can be used only while the fragment is attached.
        if (isAdded()) {
            getChildFragmentManager().setFragmentResult(LANDING_REFRESH, new Bundle());
        }
    }

    private Feed.FeedItem itemAt(int position) {
        // A bounds-checked lookup: a position of -1, or one past the end after a removal, gives
        // null, and callers then do nothing.
        return position >= 0 && position < feedItems.size() ? feedItems.get(position) : null;
    }

    private boolean isGuest() {
        // Shows the sign-in prompt itself before returning true, so callers only have to return.
        if (UserUtils.isGuestLoggedIn(getContext()) || AppController.getInstance().getPrefManager().getUser() == null) {
            GuestLoginDialog.show(getActivity());
            return true;
        }
        return false;
    }

    /** The post's details and comments: the page that fits its type. */
    @Override
    public void onCommentsClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest()) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getContext())) {
            SnackBarDialog.showNoInternetError(v);
            return;
        }
        // A null feed type falls through to the plain post page.
        String feedType = feedItem.getFeedType() != null ? feedItem.getFeedType() : "";
        Intent intent;
        // Award and article types open the shared detail page, each with its own id extra. Videos
        // open their own page, and every other type opens the normal post page.
        if (feedType.equalsIgnoreCase("personWeek")) {
            intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
            intent.putExtra("powId", feedItem.getPowId());
        } else if (feedType.equalsIgnoreCase("companyMonth")) {
            intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
            intent.putExtra("companyId", feedItem.getCmId());
        } else if (feedType.equalsIgnoreCase("educationFeed")) {
            intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
            intent.putExtra("eduId", feedItem.getEducationId());
        } else if (feedType.equalsIgnoreCase("storyFeed")) {
            intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
            intent.putExtra("storyId", feedItem.getStoryId());
        } else if (feedType.equalsIgnoreCase("videoFeed")) {
            intent = new Intent(getActivity(), VideoDetailedPostActivity.class);
            intent.putExtra("postId", feedItem.getPostId());
            intent.putExtra("userId", feedItem.getPostedUserId());
        } else {
            intent = new Intent(getActivity(), DetailedPostActivity.class);
            intent.putExtra("postId", feedItem.getPostId());
            intent.putExtra("userId", feedItem.getPostedUserId());
        }
        startActivity(intent);
        // Turns off the transition animation on devices older than Lollipop.
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /** A tap on the picture: its details page, where the pictures open full screen. */
    @Override
    public void onImageCenterClick(View v, int position) {
        onCommentsClick(v, position);
    }

    /** Likes or unlikes at once on screen, then tells the server. */
    @Override
    public void onHeartClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest()) {
            return;
        }
        // Optimistic toggle: unliking lowers the count, but never below 0.
        if (feedItem.isLikeStatus()) {
            feedItem.setLikeCount(Math.max(0, feedItem.getLikeCount() - 1));
            feedItem.setLikeStatus(false);
        } else {
            feedItem.setLikeCount(feedItem.getLikeCount() + 1);
            feedItem.setLikeStatus(true);
        }
        // Builds the text from the new state. For example, liked with a count of 3 gives "Liked by
        // you and 2 others".
        feedItem.setLikedByText(likedByText(feedItem.isLikeStatus(), feedItem.getLikeCount()));
        if (feedAdapter != null) {
            feedAdapter.notifyItemChanged(position);
        }
        // The screen has already changed. When offline, the change is not sent and lasts only
        // until the next load.
        if (!CheckNetworkConnection.isConnectionAvailable(getContext())) {
            SnackBarDialog.showNoInternetError(v);
            return;
        }
        String feedType = feedItem.getFeedType() != null ? feedItem.getFeedType() : "";
        // Person-of-the-week and company-of-the-month posts use their own like endpoints with the
        // award id. All other types go through doLike.
        if (feedType.equalsIgnoreCase("personWeek")) {
            doLikeAward(feedItem, true);
        } else if (feedType.equalsIgnoreCase("companyMonth")) {
            doLikeAward(feedItem, false);
        } else {
            doLike(feedItem);
        }
    }

    /** "Liked by you", "Liked by you and 2 others", "Liked by 3 others". */
    static String likedByText(boolean liked, int count) {
        if (liked) {
            // When liked, the count includes the user, so 1 means the user alone and 4 gives "and
            // 3 others". When not liked, a count of 0 gives "Liked by 0 others".
            return count <= 1 ? "Liked by you" : "Liked by you and " + (count - 1) + " others";
        }
        return "Liked by " + count + " others";
    }

    private void doLike(Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // The answer carries the server's like state and count for this post.
        Call<LikedData> call = apiService.insertLike(userId(), feedItem.getPostId(), feedItem.getPostedUserId(),
                UserUtils.getApiKey(AppController.getInstance()));
        call.enqueue(new Callback<LikedData>() {
            @Override
            public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                LikedData likedData = response.body();
                if (likedData == null || likedData.getError() || likedData.getInsertLikeData() == null) {
                    return;
                }
                // The server's count wins over the one guessed on screen.
                LikedData.InsertLikeData data = likedData.getInsertLikeData();
                // Matches by post id rather than by the tapped position, because the list can be
                // reloaded or shortened while the call runs. Every item with that id is updated.
                for (int i = 0; i < feedItems.size(); i++) {
                    Feed.FeedItem f = feedItems.get(i);
                    if (f.getPostId() != null && f.getPostId().equals(data.getPostId())) {
                        // The count arrives as text and is turned into an int before it is stored
                        // and put into the text.
                        int count = Integer.parseInt(UserUtils.parsingInteger(data.getLikeCount()));
                        f.setLikeStatus(data.getLikeStatus());
                        f.setLikeCount(count);
                        f.setLikedByText(likedByText(data.getLikeStatus(), count));
                        if (feedAdapter != null) {
                            feedAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LikedData> call, Throwable t) {
                Log.d(TAG, "doLike onFailure: " + t);
            }
        });
    }

    /** Like of the person of the week (person) or the company of the month. */
    private void doLikeAward(Feed.FeedItem feedItem, boolean person) {
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // The like state was already flipped on screen, so "like" is sent when the post is now
        // liked and "dislike" otherwise.
        String likeText = feedItem.isLikeStatus() ? "like" : "dislike";
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Call<Example> call = person
                ? apiService.insertLikeAwardPerson(userId(), feedItem.getPowId(), likeText, apiKey)
                : apiService.insertLikeAwardCompany(userId(), feedItem.getCmId(), likeText, apiKey);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Only the HTTP code is logged, and the screen keeps its optimistic state whatever
                // the answer.
                Log.d(TAG, "doLikeAward: " + response.code());
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Log.d(TAG, "doLikeAward onFailure: " + t);
            }
        });
    }

    /** Who liked the post. */
    @Override
    public void onLikesClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest()) {
            return;
        }
        String feedType = feedItem.getFeedType() != null ? feedItem.getFeedType() : "";
        // Person-of-the-week likes have their own list page, keyed by powId. Every other type,
        // company of the month included, uses the post's like list.
        if (feedType.equalsIgnoreCase("personWeek")) {
            Intent intent = new Intent(getActivity(), ViewLikeActivityAwardCompany.class);
            intent.putExtra("powId", feedItem.getPowId());
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getActivity(), LikeActivity.class);
        intent.putExtra("userId", userId());
        intent.putExtra("postedUserId", feedItem.getPostedUserId());
        intent.putExtra("postId", feedItem.getPostId());
        // The current like count goes along with the ids and the key.
        intent.putExtra("count", feedItem.getLikeCount());
        intent.putExtra("apiKey", UserUtils.getApiKey(getContext()));
        startActivity(intent);
    }

    /** The overflow menu: edit and delete an own post, report or download another's. */
    @Override
    public void onMoreClick(View v, int position, int type) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest() || getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.over_flow, popup.getMenu());
        // type 0 marks the user's own post and sets which of these items show.
        popup.getMenu().findItem(R.id.action_edit).setVisible(type == 0);
        popup.getMenu().findItem(R.id.action_delete).setVisible(type == 0);
        popup.getMenu().findItem(R.id.action_report).setVisible(type != 0);
        // Videos win over pictures: with 2 videos and 3 pictures the count is 2. With no videos it
        // is the picture count, and with neither it is 0.
        int media = feedItem.getVideoUrl() != null && !feedItem.getVideoUrl().isEmpty() ? feedItem.getVideoUrl().size()
                : feedItem.getPictureUrl() != null ? feedItem.getPictureUrl().size() : 0;
        MenuItem download = popup.getMenu().findItem(R.id.action_download);
        download.setVisible(type != 0 && media > 0);
        // More than one file changes the title to "Download All".
        download.setTitle(media > 1 ? "Download All" : "Download");
        popup.setOnMenuItemClickListener(item -> onMenuItemClick(item, feedItem, v));
        popup.show();
    }

    private boolean onMenuItemClick(MenuItem item, Feed.FeedItem feedItem, View v) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            Intent intent = new Intent(getActivity(), StatusActivity.class);
            intent.putExtra("page", "feeds");
            intent.putExtra("editPost", feedItem.getStatus());
            // The whole item goes along as JSON under tagData, next to its text and post id.
            intent.putExtra("tagData", new Gson().toJson(feedItem));
            // Adding "" turns a null id into the text "null" rather than a null extra.
            intent.putExtra("postId", feedItem.getPostId() + "");
            startActivity(intent);
            return true;
        } else if (id == R.id.action_delete) {
            showDeletePostDialog(feedItem);
            return true;
        } else if (id == R.id.action_report) {
            showReportDialog(feedItem);
            return true;
        } else if (id == R.id.action_download) {
            // The position is looked up again, because the list may have changed since the menu
            // opened. onDownloadPostClick does not read the type argument.
            onDownloadPostClick(v, feedItems.indexOf(feedItem), 0);
            return true;
        }
        return false;
    }

    private void showDeletePostDialog(Feed.FeedItem feedItem) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to delete this post?")
                .setPositiveButton("DELETE", (dialog, which) -> {
                    // The index is found when the user confirms, and the row is removed before the
                    // server is asked. A failed delete is only logged, and the row stays gone
                    // until the next load.
                    int position = feedItems.indexOf(feedItem);
                    if (position >= 0) {
                        feedItems.remove(position);
                        feedAdapter.notifyItemRemoved(position);
                    }
                    deletePost(feedItem);
                })
                .setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deletePost(Feed.FeedItem feedItem) {
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        apiService.deletePost(userId(), feedItem.getPostId(), feedItem.getAlbumId(), UserUtils.getApiKey(AppController.getInstance()))
                .enqueue(new Callback<DeletePost>() {
                    @Override
                    public void onResponse(Call<DeletePost> call, Response<DeletePost> response) {
                        Log.d(TAG, "deletePost: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<DeletePost> call, Throwable t) {
                        Log.d(TAG, "deletePost onFailure: " + t);
                    }
                });
    }

    private void showReportDialog(Feed.FeedItem feedItem) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to report this post?")
                .setPositiveButton("YES", (dialog, which) -> {
                    // Marks the post reported on screen with this user as the reporter, which
                    // onInActiveReport uses to offer the undo.
                    feedItem.setReported(true);
                    feedItem.setReportedUserId(userId());
                    int position = feedItems.indexOf(feedItem);
                    if (position >= 0) {
                        feedAdapter.notifyItemChanged(position);
                    }
                    Toast.makeText(getActivity(), "Post Reported", Toast.LENGTH_SHORT).show();
                    doReport(feedItem);
                })
                .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void doReport(Feed.FeedItem feedItem) {
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        apiService.reportPost(userId(), feedItem.getPostId(), feedItem.getPostedUserId(), "", UserUtils.getApiKey(AppController.getInstance()))
                .enqueue(new Callback<Report>() {
                    @Override
                    public void onResponse(Call<Report> call, Response<Report> response) {
                        // The report id is what an undo names.
                        Report report = response.body();
                        // The report id is kept only from a successful answer. Without it,
                        // undoReport sends an empty id.
                        if (report != null && !report.isErrorStatus() && report.getReportId() != null) {
                            feedItem.setReportId(report.getReportId());
                        }
                    }

                    @Override
                    public void onFailure(Call<Report> call, Throwable t) {
                        Log.d(TAG, "doReport onFailure: " + t);
                    }
                });
    }

    /**
     * The menu of a reported post: the reporter may undo the report, anyone else may write to the
     * moderator.
     */
    @Override
    public void onInActiveReport(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest() || getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), v);
        // The user who made the report gets the undo menu. Anyone else gets the contact-moderator
        // menu.
        boolean reporter = feedItem.getReportedUserId() != null && feedItem.getReportedUserId().equals(userId());
        popup.getMenuInflater().inflate(reporter ? R.menu.un_report : R.menu.report_contact_moderator, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_un_report) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("Are you sure you want to un report this post?")
                        .setPositiveButton("YES", (dialog, which) -> {
                            // Un-reported on screen at once. The server call follows and only logs
                            // its result.
                            feedItem.setReported(false);
                            int pos = feedItems.indexOf(feedItem);
                            if (pos >= 0) {
                                feedAdapter.notifyItemChanged(pos);
                            }
                            Toast.makeText(getActivity(), "Post Un Reported", Toast.LENGTH_SHORT).show();
                            undoReport(feedItem);
                        })
                        .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                        .show();
            } else if (item.getItemId() == R.id.action_report_contact_moderator) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.");
                // The message/rfc822 type limits the chooser to apps that handle mail.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Send Email Via"));
            }
            return true;
        });
        popup.show();
    }

    private void undoReport(Feed.FeedItem feedItem) {
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // An item reported before its id came back has no report id, so an empty string is sent.
        String reportId = feedItem.getReportId() != null ? feedItem.getReportId() : "";
        apiService.undoReportPost(reportId, UserUtils.getApiKey(AppController.getInstance()), userId(), feedItem.getPostId(), "")
                .enqueue(new Callback<Report>() {
                    @Override
                    public void onResponse(Call<Report> call, Response<Report> response) {
                        Log.d(TAG, "undoReport: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<Report> call, Throwable t) {
                        Log.d(TAG, "undoReport onFailure: " + t);
                    }
                });
    }

    /** The author: the own profile, a friend's profile, or the company of a news post. */
    @Override
    public void onProfileClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest()) {
            return;
        }
        // A news post with a company id opens the company. Otherwise the author decides: the
        // user's own profile for the user, a friend's profile for anyone else, and nothing when
        // there is no author id.
        if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")
                && feedItem.getCompanyId() != null && !feedItem.getCompanyId().isEmpty()) {
            goToCompany(feedItem.getCompanyId());
        } else if (feedItem.getPostedUserId() != null && feedItem.getPostedUserId().equals(userId())) {
            startActivity(new Intent(getActivity(), UserProfileActivity.class));
        } else if (feedItem.getPostedUserId() != null) {
            goToFriendProfile(feedItem.getPostedUserId());
        }
    }

    private void goToFriendProfile(String friendId) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        intent.putExtra("friendId", friendId);
        startActivity(intent);
    }

    private void goToCompany(String companyId) {
        Intent intent = new Intent(getActivity(), CompanyAllDetailsActivity.class);
        intent.putExtra("companyId", companyId);
        startActivity(intent);
    }

    @Override
    public void onTagClick(View v, String taggedId) {
        if (taggedId == null || taggedId.isEmpty() || isGuest()) {
            return;
        }
        // A tag of the user themself opens the user's own profile instead of a friend page.
        if (taggedId.equals(userId())) {
            startActivity(new Intent(getActivity(), UserProfileActivity.class));
        } else {
            goToFriendProfile(taggedId);
        }
    }

    @Override
    public void onCompanyTagClick(View v, String tagCompanyName, String tagCompanyId) {
        if (tagCompanyId != null && !tagCompanyId.isEmpty() && !isGuest()) {
            goToCompany(tagCompanyId);
        }
    }

    /** An event tag opens the event's lead ad. */
    @Override
    public void onEventTagClick(View v, String tagEventName, String tagEventId) {
        if (tagEventId != null && !tagEventId.isEmpty() && !isGuest()) {
            Intent intent = new Intent(getActivity(), LeadAdActivity.class);
            intent.putExtra("adId", tagEventId);
            startActivity(intent);
        }
    }

    @Override
    public void onCompanyClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem != null && feedItem.getCompanyId() != null && !isGuest()) {
            goToCompany(feedItem.getCompanyId());
        }
    }

    /** Adds to or removes from the favourite posts, at once on screen. */
    @Override
    public void onFavouriteClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest()) {
            return;
        }
        // Flipped before the request and not undone if the request fails. The toast shows the new
        // state.
        feedItem.setPostFavourited(!feedItem.isPostFavourited());
        Toast.makeText(AppController.getInstance(), feedItem.isPostFavourited() ? "Added to favourite posts"
                : "Removed from favourite posts", Toast.LENGTH_SHORT).show();
        if (feedAdapter != null) {
            feedAdapter.notifyItemChanged(position);
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getContext())) {
            SnackBarDialog.showNoInternetError(v);
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String feedType = feedItem.getFeedType() != null ? feedItem.getFeedType() : "";
        Call<Favourite> call;
        // Award types send their award id. Every other type sends the post id and the author.
        if (feedType.equalsIgnoreCase("companyMonth")) {
            call = apiService.insertFavouriteCompanyMonth(userId(), feedItem.getCmId(), apiKey);
        } else if (feedType.equalsIgnoreCase("personWeek")) {
            call = apiService.insertFavouritePersonWeek(userId(), feedItem.getPowId(), apiKey);
        } else {
            call = apiService.insertFavourite(userId(), feedItem.getPostId(), feedItem.getPostedUserId(), apiKey);
        }
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                Log.d(TAG, "favourite: " + response.code());
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Log.d(TAG, "favourite onFailure: " + t);
            }
        });
    }

    /** Shares the post's link, and earns the author share points. */
    @Override
    public void onSharePostClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest()) {
            return;
        }
        // Points are requested before the chooser opens, so they are asked for even when the share
        // is cancelled.
        sharePostPoints(feedItem.getPostedUserId());
        String feedType = feedItem.getFeedType() != null ? feedItem.getFeedType() : "";
        String link;
        // Each type has its own link path, followed by its id encoded in Base64.
        if (feedType.equalsIgnoreCase("personWeek")) {
            link = "https://app.example/msweekperson/" + base64(feedItem.getPowId());
        } else if (feedType.equalsIgnoreCase("companyMonth")) {
            link = "https://app.example/ms/company-of-the-month/" + base64(feedItem.getCmId());
        } else if (feedType.equalsIgnoreCase("videoFeed")) {
            link = "https://app.example/ms/video/" + base64(feedItem.getPostId());
        } else if (feedType.equalsIgnoreCase("educationFeed")) {
            link = "https://app.example/ms/educational/" + base64(feedItem.getEducationId());
        } else if (feedType.equalsIgnoreCase("storyFeed")) {
            link = "https://app.example/inside-story/" + base64(feedItem.getStoryId());
        } else {
            link = "https://app.example/ms/feedpost/" + base64(feedItem.getPostId());
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this " + link);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private static String base64(String id) {
        try {
            // NO_WRAP keeps the encoded id on one line. A null id is encoded as empty text, so the
            // link ends at the path.
            return Base64.encodeToString((id == null ? "" : id).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Points for sharing: a Volley POST of userId, apiKey and postedUserId. */
    private void sharePostPoints(String postedUserId) {
        if (getActivity() == null) {
            return;
        }
        // Read now, while the fragment is attached, because getParams runs later on a Volley
        // thread.
        final String userId = UserUtils.getLoggedUserId(getContext());
        final String apiKey = UserUtils.getApiKey(getContext());
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/api/pointsSharePost",
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        Log.d(TAG, "pointsSharePost: " + json.optString("status"));
                    } catch (Exception e) {
                        Log.d(TAG, "pointsSharePost: " + response);
                    }
                },
                error -> Log.d(TAG, "pointsSharePost failed: " + error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("apiKey", apiKey);
                params.put("postedUserId", postedUserId != null ? postedUserId : "");
                return params;
            }
        };
        // A 10 second timeout with no retries, so the points POST is sent at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        request.setShouldCache(false);
        // Created once, lazily, from the application context, so the static queue does not hold on
        // to an activity.
        if (shareQueue == null) {
            shareQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        shareQueue.add(request);
    }

    /** An ad's "learn more": its site in the browser. */
    @Override
    public void onAdsPageClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        // isValidUrl turns away a null or malformed link, so only a link it accepts reaches the
        // browser intent.
        if (feedItem == null || !URLUtil.isValidUrl(feedItem.getVisitMoreLink())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedItem.getVisitMoreLink()));
        try {
            // When no app can open the link, the tap is only logged.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "onAdsPageClick: no browser");
        }
    }

    /** "View all" of a person-of-the-week or company-of-the-month strip. */
    @Override
    public void onViewAllClick(View v, int position) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || isGuest()) {
            return;
        }
        Intent intent = new Intent(getActivity(), ViewAllPersonActivity.class);
        // The item's data list is cast to Serializable for the extra. The type extra is "company"
        // only for companyMonthList items, and "person" otherwise.
        intent.putExtra("data", (Serializable) feedItem.getData());
        intent.putExtra("type", "companyMonthList".equalsIgnoreCase(feedItem.getFeedType()) ? "company" : "person");
        startActivity(intent);
    }

    /** Saves the post's pictures, or its video. */
    public void onDownloadPostClick(View v, int position, int type) {
        Feed.FeedItem feedItem = itemAt(position);
        if (feedItem == null || getActivity() == null) {
            return;
        }
        // Videos take priority. Each video is broadcast for download, using its download link when
        // it has one and its video link otherwise.
        if (feedItem.getVideoUrl() != null && !feedItem.getVideoUrl().isEmpty()) {
            for (VideoUrl videoUrl : feedItem.getVideoUrl()) {
                Intent intent = new Intent(XmppJobIntentService.getDownloadVideo());
                intent.putExtra("DOWNLOAD_URL", videoUrl.getDownload() != null ? videoUrl.getDownload() : videoUrl.getVideo());
                // setPackage limits the broadcast to this app's own receivers.
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
            }
        } else if (feedItem.getPictureUrl() != null) {
            // Below Android 10, saving into public Pictures needs the storage permission. Without
            // it the permission is requested and the tap has to be repeated after it is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
            for (PictureUrl pictureUrl : feedItem.getPictureUrl()) {
                if (pictureUrl.getImages() != null && pictureUrl.getImages().contains("user_profile")) {
                    // Profile pictures keep their own name in Pictures/SolroRen.
                    new imageDownload(getActivity(), pictureUrl.getImages()).execute(pictureUrl.getImages());
                } else {
                    // Every other picture is saved under its own time-stamped name.
                    downloadFile(pictureUrl.getImages(), getActivity(), ".jpg");
                }
            }
            Toast.makeText(getActivity(), "Downloading…", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the file at url in Pictures/SolroRen through the system's download manager, named
     * MS_IMG_ with the time and the extension (".jpg").
     */
    public static void downloadFile(String url, Context context, String extension) {
        // Does nothing for an empty url or a missing context.
        if (url == null || url.isEmpty() || context == null) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        // Time to the millisecond gives each picture saved in one tap its own name. Locale.US
        // keeps the digits ASCII.
        String name = "MS_IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + extension;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification shows while downloading and stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "SolroRen/" + name);
        // The system download manager performs the transfer in the background, apart from this
        // app's lifecycle.
        downloadManager.enqueue(request);
    }
}
