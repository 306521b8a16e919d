/*
 * Shows a company's feed of posts in a Toro video Container, with horizontal lists for top
 * products and updates above it. The host CompanyAllDetailsActivity hands over the company data
 * through onDataReceived, which stores the company id and asks CompanyFeedsDataDetails for a page
 * of posts at the offset in pageLoad. That page either replaces feedItems or is appended when
 * isLoadMore is set; scrolling to the bottom with at least 20 posts sets the offset and loads
 * more. Clicks from ProfileFeedsAdapter open detail screens, or change likes, favourites and
 * reports on the item at once before the matching server call is queued. Video playback follows
 * the fragment's visibility through the player selector, applied to the Container after a 500 ms
 * delay on the shared handler.
 */
package com.solroren;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.solroren.Home.Company.CompanyDetailsActivity;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Members.ContactsFragment;
import com.solroren.Market.Fragment.MainFragment;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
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
import com.solroren.adapters.ProfileFeedsAdapter;
import com.solroren.adapters.TopProductsAdapter;
import com.solroren.adapters.UpdatesAdapter;
import com.solroren.application.AppController;
import com.solroren.model.DeletePost;
import com.solroren.model.Example;
import com.solroren.model.Favourite;
import com.solroren.model.Feed;
import com.solroren.model.LikedData;
import com.solroren.model.PictureUrl;
import com.solroren.model.Report;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GetImages;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.PreCachingLayoutManager;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import im.ene.toro.PlayerSelector;
import im.ene.toro.exoplayer.MediaSourceBuilder;
import im.ene.toro.exoplayer.ToroExo;
import im.ene.toro.widget.Container;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * Fragment showing a company's updates and feed
 */

public class UpdatesFragment extends BaseFragment implements CompanyAllDetailsActivity.OnCompanyDataReceivedListener, ProfileFeedsAdapter.OnFeedItemClickListener, UpdatesAdapter.onUpdateItemClickListener {

    /**
     * Both lists are laid out horizontally in onViewCreated. The feed itself lives in rvFeed, not
     * in these views.
     */
    private RecyclerView recycler_top_products, recycler_updates;
    private NestedScrollView nested_view;
    private LinearLayout ll_update;

    /**
     * Wraps feedItems and is built in setupFeed. It is set to null in onDestroyView, which is why
     * most callbacks check it before sending change notifications.
     */
    private ProfileFeedsAdapter feedAdapter;
    private TopProductsAdapter topProductsAdapter;

    /**
     * The host activity, read from UserUtils.context_table under the key "companyBaseActivity". It
     * supplies the first company data and the admin menu, and its viewPager is used to switch
     * tabs. It may be null, so every use is guarded.
     */
    private CompanyAllDetailsActivity baseTabActivity;
    private View emptyView;
    private TextView txt_top_product;
    /**
     * Static, so the value is shared by every instance and outlives this fragment. onUpdateClick
     * sets it to true just before moving the host pager to the media tab. This class never sets it
     * back to false.
     */
    public static boolean isGoingToMedia = false;

    /**
     * Taken from the host when the view is created and replaced on each onDataReceived. A swipe
     * refresh only fetches while this is non-null.
     */
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean;
    private RecyclerView mRecyclerView;
    private static final String TAG = "UpdatesFragment123";
    /**
     * Static, so it is shared across instances. SharePostPoints creates it lazily from the
     * application context the first time a share is recorded.
     */
    private static RequestQueue shareQueue;
    /**
     * Set only in onDataReceived. loadMoreFeeds passes it as the company id when fetching further
     * pages.
     */
    private String MyCurrentCompanyId;
    /**
     * The offset sent with each feed request, kept as a string. "0" asks for the first page.
     * onResume and a swipe refresh reset it. The scroll listener sets it to the current item
     * count, so with 20 items loaded the next request sends "20".
     */
    private String pageLoad = "0";
    /**
     * The rows the adapter shows, passed to it in setupFeed. It is changed in place (set, add,
     * remove, clear), and each change is followed by an adapter notification so the screen
     * matches.
     */
    private List<Feed.FeedItem> feedItems = new ArrayList<>();
    private List<Feed.FeedItem> feedItemsOld = new ArrayList<>();

    /**
     * True while the footer spinner is shown for a load-more request. While it is true, the scroll
     * listener will not start another load. hideBottomRefreshingView clears it.
     */
    private boolean isBottomRefresh = false;
    /**
     * Tells onNext in CompanyFeedsDataDetails to append the returned page instead of replacing the
     * list. loadMoreFeeds sets it. onNext clears it in the append branch, and onError clears it
     * too.
     */
    private boolean isLoadMore = false;
    private SwipeRefreshLayout swipe;
    private LinearLayout mEmptyFeeds, rootStatusLayout;

    /**
     * True from the moment a feed request is sent until onCompleted or onError. While it is set,
     * the scroll listener ignores reaching the bottom.
     */
    boolean isLoading = false;

    /**
     * A Toro Container, which is a RecyclerView that decides which video rows play according to
     * the PlayerSelector set on it.
     */
    public Container rvFeed;

    /**
     * Created with the default constructor, so it posts to the looper of the thread that built the
     * fragment. It carries the delayed selector updates, and onDestroyView removes them all.
     */
    final Handler handler = new Handler();

    /**
     * DEFAULT lets the Container choose rows to play. NONE stops playback. Visibility and
     * lifecycle callbacks change this field, and a delayed runnable then copies it onto rvFeed.
     */
    PlayerSelector selector = PlayerSelector.DEFAULT;

    @Override
    public void onDestroyView() {
        // Drops any pending delayed setPlayerSelector runnables. rvFeed is never cleared, so
        // without this a runnable could still reach the Container after its view is gone.
        handler.removeCallbacksAndMessages(null);
        feedAdapter = null;
        selector = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Attaches the adapter and layout manager to rvFeed. It returns without doing anything when
     * the fragment is detached, because the adapter needs the activity both as context and as a
     * listener source. The adapter is given the logged-in user id and this fragment as its click
     * listener.
     */
    private void setupFeed() {
        if (getActivity() == null) {
            return;
        }
        feedAdapter = new ProfileFeedsAdapter(getActivity(), feedItems, getActivity(), false,
                rvFeed, UserUtils.getLoggedUserId(getContext()));
        feedAdapter.setOnFeedItemClickListener(this);
        PreCachingLayoutManager preCachingLayoutManager = new PreCachingLayoutManager(getContext());
        preCachingLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The extra layout space is one full screen height, so rows below the visible area are
        // laid out in advance.
        preCachingLayoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(getContext()));
        rvFeed.setLayoutManager(preCachingLayoutManager);
        // Keeps up to 20 off-screen row views cached, with high-quality drawing caches. The
        // fixed-size flag tells RecyclerView that adapter changes do not resize the Container.
        rvFeed.setHasFixedSize(true);
        rvFeed.setItemViewCacheSize(20);
        rvFeed.setDrawingCacheEnabled(true);
        rvFeed.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvFeed.setPlayerSelector(selector);
        rvFeed.setAdapter(feedAdapter);
    }

    /**
     * Called by the pager when this tab becomes visible or hidden, and possibly before the view
     * exists. A visible tab shows the host's right-hand menu labels for admins and selects
     * DEFAULT. A hidden tab selects NONE. The runnable reads the selector field when it runs, not
     * when it is posted. So if the hint flips twice within 500 ms, both runnables apply the latest
     * value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (null != baseTabActivity && baseTabActivity.isAdminView) {
                baseTabActivity.menuLabelsRight.setVisibility(View.VISIBLE);
            }

            Log.d(TAG, "setUserVisibleHint: visible");
            selector = PlayerSelector.DEFAULT;
        } else {
            Log.d(TAG, "setUserVisibleHint: un Visible");
            selector = PlayerSelector.NONE;
        }
        // Deferred by 500 ms, and it checks rvFeed for null because the hint can arrive before
        // onViewCreated has found the Container.
        handler.postDelayed(() -> {
            if (rvFeed != null)
                rvFeed.setPlayerSelector(selector);
        }, 500);
    }

    /**
     * Resets paging so the next fetch (from a swipe or new company data) starts at the first page.
     * Playback is re-enabled through the delayed selector update.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageLoad = "0";
        resumeExoPlayer();
    }

    /**
     * Finds the views, wires the swipe refresh and the horizontal lists, pulls any company data
     * the host already holds, builds the feed adapter and attaches the paging scroll listener.
     * rvFeed must be found before setupFeed runs, because setupFeed configures it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view inflated in onCreateView, which is the same one passed in as
        // view.
        View view1 = getView();
        // A static registration on the host activity, so later company data is delivered to this
        // fragment's onDataReceived.
        CompanyAllDetailsActivity.setUpdatesDataListener(this);
        rvFeed = view1.findViewById(R.id.rvFeed);
        recycler_top_products = view1.findViewById(R.id.recycler_top_products);
        txt_top_product = view1.findViewById(R.id.txt_top_product);
        recycler_updates = view1.findViewById(R.id.recycler_updates);
        ll_update = view1.findViewById(R.id.ll_update);
        nested_view = view1.findViewById(R.id.nested_view);
        emptyView = view1.findViewById(R.id.empty_view);
        // Configures the placeholder shown when the feed comes back empty. CompanyFeedsDataDetails
        // toggles its visibility when it replaces the list.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Activity", true);

        swipe = view1.findViewById(R.id.swipe_refresh_layout);
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        // The pull distance that triggers a refresh is set to 20 pixels.
        swipe.setDistanceToTriggerSync(20);
        // A refresh runs only when the network is up and company data exists. It resets the offset
        // to "0", shows the spinner and fetches the first page. Otherwise the spinner is hidden
        // again and a no-internet snackbar is shown.
        swipe.setOnRefreshListener(() -> {
            if (CheckNetworkConnection.isConnectionAvailable(getActivity()) && detailsCompanyProfileBean != null) {
                pageLoad = "0";
                showRefreshingView();
                getCompanyFeedsDetailsAPI(detailsCompanyProfileBean.getCompanyData().getCompnayId());
            } else {
                hideRefreshingView();
                SnackBarDialog.showNoInternetError(swipe);
            }
        });


        mEmptyFeeds = view1.findViewById(R.id.empty_feeds);
        rootStatusLayout = view1.findViewById(R.id.root_status_layout);
        // The empty-feeds view starts hidden. Nothing in this class shows it again.
        mEmptyFeeds.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_top_products.setLayoutManager(layoutManager);
        recycler_top_products.setHasFixedSize(true);
        // Nested scrolling is turned off so the product row does not take vertical scroll gestures
        // from the surrounding scroll view.
        recycler_top_products.setNestedScrollingEnabled(false);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_updates.setLayoutManager(layoutManager2);
        recycler_updates.setHasFixedSize(true);

        // The host stores itself in a shared map. If that entry is missing, the fragment waits for
        // onDataReceived instead.
        baseTabActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
        if (baseTabActivity != null) {
            detailsCompanyProfileBean = baseTabActivity.getCompanyDataBean();
        }

        // The adapter must exist before the scroll listener can be fired by rows it binds.
        setupFeed();

        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads more only when the list can no longer scroll down, scrolling has come to rest,
            // and no request is in flight. Lists shorter than 20 items never page. With 20 items
            // the offset becomes "20", and with 35 it becomes "35". A refresh in progress or a
            // visible footer also blocks the load. Being offline shows a snackbar instead.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //bottom of list!
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    Log.i(TAG, "onScrollStateChanged feeds Available1 ====>");
                    int size = feedItems.size();

                    if (size >= 20) {
                        pageLoad = String.valueOf(size);
                        if (swipe != null) {
                            if (!swipe.isRefreshing() && !isBottomRefresh) {
                                if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {

                                    loadMoreFeeds();


                                } else {
                                    SnackBarDialog.showNoInternetError(swipe);
                                }
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "onScrollStateChanged feeds Available2 ====>");
                }


            }
        });

    }

    /**
     * Sets up ToroExo for this context with its default config rebuilt around the default media
     * source builder, before any video row is bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToroExo.with(getContext())
                .getDefaultConfig()
                .newBuilder()
                .setMediaSourceBuilder(MediaSourceBuilder.DEFAULT)
                .build();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_updates, container, false);

    }

    private void setUpUpdate() {
        try {
            if (detailsCompanyProfileBean != null) {
                emptyView.setVisibility(View.GONE);
                Log.d(TAG, "setUpUpdate: getTopProducts " + detailsCompanyProfileBean.getTopProducts().size());
                Log.d(TAG, "setUpUpdate: getCompanyImages " + detailsCompanyProfileBean.getCompanyData().getCompanyImages().size());
                if (detailsCompanyProfileBean.getTopProducts() != null && detailsCompanyProfileBean.getTopProducts().size() > 0) {

                    topProductsAdapter = new TopProductsAdapter(detailsCompanyProfileBean.getTopProducts(), getActivity(), 0);
                    recycler_top_products.setAdapter(topProductsAdapter);

                    txt_top_product.setVisibility(View.VISIBLE);
                    recycler_top_products.setVisibility(View.VISIBLE);

                } else {
                    recycler_top_products.setVisibility(View.GONE);
                    txt_top_product.setVisibility(View.GONE);


                }

                if (detailsCompanyProfileBean.getCompanyData().getCompanyUpdates() != null && detailsCompanyProfileBean.getCompanyData().getCompanyUpdates().size() > 0) {
                    UpdatesAdapter updatesAdapter = new UpdatesAdapter(detailsCompanyProfileBean.getCompanyData().getCompanyUpdates(), getActivity());
                    updatesAdapter.setItemClickListener(this);
                    recycler_updates.setAdapter(updatesAdapter);
                    ll_update.setVisibility(View.VISIBLE);
                } else {
                    ll_update.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Show refreshing view */
    private void showRefreshingView() {
        // The short-lived thread only posts back onto the view's message queue, so setRefreshing
        // still runs on the main thread. It runs after the current frame rather than immediately.
        if (swipe != null) {
            new Thread(
                    () -> swipe.post(() -> swipe.setRefreshing(true))
            ).start();
        }
    }

    /* Hide refreshing view */
    private void hideRefreshingView() {
        // Mirrors showRefreshingView. setRefreshing(false) is posted to the main thread through
        // the view, so it is safe to call from any callback.
        if (swipe != null) {
            new Thread(
                    () -> swipe.post(() -> swipe.setRefreshing(false))
            ).start();

        }
    }

    /* Hide refreshing footer view on listview */
    private void hideBottomRefreshingView() {
        // Clears the flag first so the scroll listener can page again. It hides both the pull
        // spinner and the footer, which lets every path in CompanyFeedsDataDetails call this one
        // method after a request.
        isBottomRefresh = false;

        hideRefreshingView();
        if (rootStatusLayout != null) {
            if (rootStatusLayout.isShown()) {
                rootStatusLayout.setVisibility(View.GONE);
            }
        }
    }

    /* Call when user scroll down on list to show new data */
    private void loadMoreFeeds() {
        // Needs a logged-in user. When online it marks the next response as an append, shows the
        // footer and fetches MyCurrentCompanyId at the offset the scroll listener just set.
        // Offline, it shows a snackbar and stops the top spinner.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        String apiKey = UserUtils.getApiKey(getActivity());
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (AppController.getInstance().getPrefManager().getUser() != null) {

                String userId = AppController.getInstance().getPrefManager().getUser().getId();

                isLoadMore = true;
                showBottomRefreshingView();
                getCompanyFeedsDetailsAPI(MyCurrentCompanyId);

            }
        } else {
            if (swipe != null) {
                SnackBarDialog.showNoInternetError(swipe);
            }
            hideRefreshingView();
        }
    }

    /* Show refreshing footer view on listview */
    private void showBottomRefreshingView() {
        // Setting the flag here is what stops the scroll listener from starting a second load
        // while this one runs.
        isBottomRefresh = true;

        if (rootStatusLayout != null) {
            rootStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A pass-through to CompanyFeedsDataDetails, which reads pageLoad and isLoadMore from the
     * fields rather than from parameters.
     */
    private void getCompanyFeedsDetailsAPI(final String compnayId) {
        CompanyFeedsDataDetails(compnayId);

    }


    /**
     * Called by the host when company data arrives. A null model is ignored. The company id is
     * stored for later paging, the top spinner is shown and a fetch starts at whatever pageLoad
     * holds. onResume and swipe set it to "0", but after a load-more it still holds the last
     * offset.
     */
    @Override
    public void onDataReceived(DetailsCompanyProfileAllBean model) {
        if (model != null) {
            detailsCompanyProfileBean = model;
            MyCurrentCompanyId = model.getCompanyData().getCompnayId();
            showRefreshingView();
            getCompanyFeedsDetailsAPI(detailsCompanyProfileBean.getCompanyData().getCompnayId());
            Log.d(TAG, "onDataReceived UpdatesFragment====> ");
        }
    }

    /**
     * Does nothing while a refresh is running. Offline, it shows a snackbar. Otherwise it picks a
     * detail screen from the item at position: postType "newsPost" is checked first, then the
     * feedType values, and anything unmatched opens the ordinary post page. For example, feedType
     * "videoFeed" opens VideoDetailedPostActivity with the poster and post ids.
     */
    @Override
    public void onCommentsClick(View v, int position) {
        // check if refreshing is working, then disable on click
        if (!swipe.isRefreshing()) {
            if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                if (!swipe.isRefreshing()) {
                    if (feedItems != null && feedItems.size() > 0) {
                        Feed.FeedItem feedItem = feedItems.get(position);
                        if (feedItem != null) {
                            // All comparisons ignore case, so "NewsPost" matches as well. Because
                            // the postType test comes first, a news post never reaches the
                            // feedType branches.
                            if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")) {
                                goToNewsPage(feedItem.getPostId());

                            } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("companyMonth")) {
                                goToCompanyMonthDetailPage(feedItem.getCmId());

                            } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("personWeek")) {
                                goToCompanyPersonDetailPage(feedItem.getPowId());

                            } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                                goToPostVideoDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());

                            } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("educationFeed")) {
                                // Education and story items open the same activity. Only the extra
                                // key differs ("eduId" or "storyId"), which tells that activity
                                // what kind of item to load.
                                Intent intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
                                intent.putExtra("eduId", feedItem.getEducationId());
                                startActivity(intent);

                            } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("storyFeed")) {
                                Intent intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
                                intent.putExtra("storyId", feedItem.getStoryId());
                                startActivity(intent);

                            } else {
                                // The fallback for plain posts, keyed by poster id and post id.
                                goToDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());

                            }
                        }
                    }
                }
            } else {
                SnackBarDialog.showNoInternetError(v);
            }
        }
    }

    /**
     * Opens the standard post detail screen. On pre-Lollipop devices the transition animation is
     * switched off right after starting it.
     */
    private void goToDetailPage(String userId, String postId) {
        Intent intent = new Intent(getActivity(), DetailedPostActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("userId", userId);
        startActivity(intent);
        // overridePendingTransition only takes effect when called right after startActivity, which
        // is why it follows immediately.
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * The same pattern as goToDetailPage, but for video posts, with the same "postId" and "userId"
     * extras.
     */
    private void goToPostVideoDetailPage(String userId, String postId) {
        Intent intent = new Intent(getActivity(), VideoDetailedPostActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("userId", userId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the person-of-week detail screen by its id, passed as the "powId" extra.
     */
    private void goToCompanyPersonDetailPage(String powId) {
        Intent intent = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
        intent.putExtra("powId", powId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the company-of-month detail screen by its id, passed as the "cmId" extra.
     */
    private void goToCompanyMonthDetailPage(String cmId) {
        Intent intent = new Intent(getActivity(), CompanyMonthDetailedPostActivity.class);
        intent.putExtra("cmId", cmId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }


    /**
     * News posts pass their post id as "newsId". Unlike the other routes, callers do not check the
     * network first.
     */
    private void goToNewsPage(String newsId) {
        Intent intent = new Intent(getActivity(), NewsViewActivity.class);
        intent.putExtra("newsId", newsId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }


    /* Open the detail page when user clicks on the image or title of an item */

    @Override
    public void onImageCenterClick(View v, int position) {
        // check if refreshing is working, then disable on click
        if (!swipe.isRefreshing()) {

            // Does nothing while refreshing. News posts open even when offline. Any other post
            // needs a connection and always opens the ordinary detail page, whatever its feedType.
            if (feedItems != null && feedItems.size() > 0) {
                Feed.FeedItem feedItem = feedItems.get(position);
                if (feedItem != null) {

                    if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")) {
                        goToNewsPage(feedItem.getPostId());

                    } else if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                        goToDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());
                    } else {
                        SnackBarDialog.showNoInternetError(v);
                    }

                }
            }
        }
    }

    /* toggle like - remove like if already liked, add like otherwise */
    @Override
    public void onHeartClick(View v, int position) {
        // Changes the like on screen at once, and then tells the server when online. Unliking
        // never drops the count below zero. Example: liked with a count of 3 becomes unliked with
        // 2, showing "Liked by 2 others". Not liked with 0 becomes liked with 1, showing "Liked by
        // you". Liked by 5 shows "Liked by you and 4 others".
        if (feedItems != null && feedItems.size() > 0) {
            Feed.FeedItem feedItem = feedItems.get(position);
            if (feedItem != null) {
                if (feedItem.isLikeStatus()) {
                    int likeCount = feedItem.getLikeCount();
                    if (likeCount > 0) {
                        likeCount -= 1;
                        feedItem.setLikeCount(likeCount);
                    }
                    feedItem.setLikeStatus(false);
                } else {
                    feedItem.setLikeCount(feedItem.getLikeCount() + 1);
                    feedItem.setLikeStatus(true);
                }

                if (feedItem.isLikeStatus()) {
                    if (feedItem.getLikeCount() == 1) {
                        feedItem.setLikedByText("Liked by you");
                    } else {
                        feedItem.setLikedByText("Liked by you and " + (feedItem.getLikeCount() - 1) + " others");
                    }
                } else if (!feedItem.isLikeStatus()) {
                    feedItem.setLikedByText("Liked by " + feedItem.getLikeCount() + " others");
                }
                // Writes the same object back to its slot. The item was already changed in place,
                // so this does not change what the list holds.
                feedItems.set(position, feedItem);

                // Video rows are updated through their visible view holder, without
                // notifyItemChanged, because that call would rebind the row. If the row is off
                // screen or is another holder type, only the data changes here.
                if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {

                    if (rvFeed.findViewHolderForAdapterPosition(position) instanceof ProfileFeedsAdapter.CellVideoViewHolder) {
                        ProfileFeedsAdapter.CellVideoViewHolder cellVideoViewHolder = (ProfileFeedsAdapter.CellVideoViewHolder) rvFeed.findViewHolderForAdapterPosition(position);

                        cellVideoViewHolder.btnLike.setImageResource(feedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
                        cellVideoViewHolder.txt_like.setTextColor(feedItem.isLikeStatus() ? ContextCompat.getColor(getActivity(), R.color.colorPrimary) : ContextCompat.getColor(getActivity(), R.color.msSideMenuTextColor));

                        if (feedItem.getLikeCount() == 0) {
                            cellVideoViewHolder.tsLikesCounter.setVisibility(View.GONE);
                            cellVideoViewHolder.tsLikesCounter.setCurrentText(getString(R.string.feed_like));
                        } else {
                            cellVideoViewHolder.tsLikesCounter.setVisibility(View.VISIBLE);
                            Log.d(TAG, "onHeartClick " + feedItem.getLikedByText());
                            cellVideoViewHolder.tsLikesCounter.setCurrentText(feedItem.getLikedByText());
                        }


                        // The status row is shown when any of views, comments or likes is
                        // positive, and hidden when all three are zero.
                        if (feedItem.getViewsCount() > 0 || feedItem.getCommentCount() > 0 || feedItem.getLikeCount() > 0) {

                            cellVideoViewHolder.rlPostStatus.setVisibility(View.VISIBLE);

                        } else {

                            cellVideoViewHolder.rlPostStatus.setVisibility(View.GONE);
                        }

                        if (feedItem.getLikeCount() != 0) {
                            cellVideoViewHolder.Countlike.setText(feedItem.getLikeCount() + "");

                        } else {
                            cellVideoViewHolder.Countlike.setText("0");
                        }
                    }
                } else {
                    if (feedAdapter != null) {
                        feedAdapter.notifyItemChanged(position);
                    }
                }

                // Offline, the change made above stays local and no request is sent. Online, award
                // items use their own endpoints, keyed by cmId or powId. Every other feedType goes
                // to doLike.
                if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
                    if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("companyMonth")) {
                        doLikeAwardEvent(feedItem);
                    } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("personWeek")) {
                        doLikeAwardEventPerson(feedItem);
                    } else {
                        doLike(feedItem);
                    }
                }
            }
        }
    }

    /* for like person week */
    private void doLikeAwardEventPerson(Feed.FeedItem feedItem) {
        // Sends "like" or "dislike" based on the status already changed in onHeartClick. On a
        // successful response it brings every item with a matching powId in line with the server's
        // status and count, unless a refresh is running. Failures are only logged, so the local
        // change stays.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String likeText = "dislike";
        if (feedItem.isLikeStatus()) {
            likeText = "like";
        }
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/likePersonOfWeek @@@@@@@@@@@@@");
        Log.i("webservice123", "api/likePersonOfWeek powId $  " + feedItem.getPowId());
        Log.i("webservice123", "api/likePersonOfWeek userId $  " + userId);
        Log.i("webservice123", "api/likePersonOfWeek likeText $  " + likeText);
        Log.i("webservice123", "==========================================$  ");
        Call<Example> call = apiService.insertLikeAwardPerson(userId, feedItem.getPowId(), likeText, apiKey);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Log.d("doLike", "onSuccess");
                if (response.body() != null && response.isSuccessful()) {
                    Example insertLikeData = response.body();
                    if (insertLikeData != null && !insertLikeData.getError()) {
                        Example.DataImage insertLikeDataList = insertLikeData.getData();
                        String insertLikeDataListResponse = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/likePersonOfWeek Response $  " + insertLikeDataListResponse);
                        // Skipped while refreshing, because the list may be about to be replaced
                        // by the new page.
                        if (!swipe.isRefreshing() && insertLikeDataList != null) {
                            if ( feedItems != null) {
                                        // set() does not change the list's size, so updating slots
                                        // inside this for-each does not throw
                                        // ConcurrentModificationException.
                                        for (Feed.FeedItem f : feedItems) {
                                        if (f.getPowId() != null && f.getPowId().equalsIgnoreCase(insertLikeDataList.getPowId())) {
                                            if (insertLikeDataList.getStatus()!=null && insertLikeDataList.getStatus().equalsIgnoreCase("like")) {
                                                f.setLikeStatus(true);
                                            } else {
                                                f.setLikeStatus(false);
                                            }

                                        // The server count is normalised by
                                        // UserUtils.parsingInteger before Integer.parseInt. The
                                        // liked-by text is not rebuilt here.
                                        f.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(insertLikeDataList.getCount())));
                                            int index = feedItems.indexOf(f);
                                            feedItems.set(index, f);
                                        if (feedAdapter != null) {
                                            feedAdapter.notifyItemChanged(index);
                                        }
                                        }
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

    /* for like company month */
    private void doLikeAwardEvent(Feed.FeedItem feedItem) {
        // Works like doLikeAwardEventPerson, but for company-of-month items. It matches on cmId
        // and calls the award-company endpoint with the like or dislike text.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String likeText = "dislike";
        if (feedItem.isLikeStatus()) {
            likeText = "like";
        }
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/likeCompnayOfMonth @@@@@@@@@@@@@");
        Log.i("webservice123", "api/likeCompnayOfMonth cmId $  " + feedItem.getCmId());
        Log.i("webservice123", "api/likeCompnayOfMonth userId $  " + userId);
        Log.i("webservice123", "api/likeCompnayOfMonth likeText $  " + likeText);
        Log.i("webservice123", "==========================================$  ");
        Call<Example> call = apiService.insertLikeAwardCompany(userId, feedItem.getCmId(), likeText, apiKey);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Log.d("doLike", "onSuccess");
                if (response.body() != null && response.isSuccessful()) {
                    Example insertLikeData = response.body();
                    if (insertLikeData != null && !insertLikeData.getError()) {
                        Example.DataImage insertLikeDataList = insertLikeData.getData();
                        String insertLikeDataListResponse = new Gson().toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "api/likeCompnayOfMonth Response $  " + insertLikeDataListResponse);
                        if (!swipe.isRefreshing() && insertLikeDataList != null) {
                            if ( feedItems != null) {
                                        for (Feed.FeedItem f : feedItems) {
                                        if (f.getCmId() != null && f.getCmId().equalsIgnoreCase(insertLikeDataList.getCmId())) {
                                            if (insertLikeDataList.getStatus()!=null && insertLikeDataList.getStatus().equalsIgnoreCase("like")) {
                                                f.setLikeStatus(true);
                                            } else {
                                                f.setLikeStatus(false);
                                            }

                                        f.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(insertLikeDataList.getCount())));
                                        int index = feedItems.indexOf(f);
                                        feedItems.set(index, f);
                                        if (feedAdapter != null) {
                                            feedAdapter.notifyItemChanged(index);
                                        }
                                        }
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

    /* for like video feed */
    private void doLikeVideoFeed(Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());


        Call<LikedData> call = apiService.insertLike(AppController.getInstance().getPrefManager().getUser().getId(), feedItem.getPostId(), feedItem.getPostedUserId(), apiKey);
        call.enqueue(new Callback<LikedData>() {
            @Override
            public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                Log.d("doLike", "onSuccess");
                if (response.body() != null && response.isSuccessful()) {
                    LikedData insertLikeData = response.body();
                    if (insertLikeData != null && !insertLikeData.getError()) {
                        LikedData.InsertLikeData insertLikeDataList = insertLikeData.getInsertLikeData();
                        if (!swipe.isRefreshing() && insertLikeDataList != null) {
                            int position = 0;
                            if ( feedItems != null) {
                                for (Feed.FeedItem f : feedItems) {
                                    if (f.getPostId() != null && f.getPostId().equalsIgnoreCase(insertLikeDataList.getPostId())) {
                                        f.setLikeStatus(insertLikeDataList.getLikeStatus());
                                        f.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(insertLikeDataList.getLikeCount())));
                                        if (insertLikeDataList.getLikeStatus()) {
                                            if (insertLikeDataList.getLikeCount().equalsIgnoreCase("1")) {
                                                f.setLikedByText("Liked by you");
                                            } else {
                                                f.setLikedByText("Liked by you and " + (Integer.parseInt(insertLikeDataList.getLikeCount()) - 1) + " others");
                                            }

                                        } else if (!insertLikeDataList.getLikeStatus()) {
                                            f.setLikedByText("Liked by " + Integer.parseInt(insertLikeDataList.getLikeCount()) + " others");
                                        }
                                        feedItems.set(position, f);
                                        if (feedAdapter != null) {
                                            feedAdapter.notifyItemChanged(position);
                                        }

                                    }
                                    position++;
                                }
                            }
                        }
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
     * Sends a like for an ordinary post using the logged-in user, the post id and the poster id.
     * No like or dislike text is sent, unlike the award endpoints. The response is only checked
     * for success; nothing in the list changes.
     */
    private void doLike(Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());


        Call<LikedData> call = apiService.insertLike(AppController.getInstance().getPrefManager().getUser().getId(), feedItem.getPostId(), feedItem.getPostedUserId(), apiKey);
        call.enqueue(new Callback<LikedData>() {
            @Override
            public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                Log.d("doLike", "onSuccess");
                if (response.body() != null && response.isSuccessful()) {
                    LikedData insertLikeData = response.body();
                    if (insertLikeData != null && !insertLikeData.getError()) {
                        LikedData.InsertLikeData insertLikeDataList = insertLikeData.getInsertLikeData();
                    }
                }
            }

            @Override
            public void onFailure(Call<LikedData> call, Throwable t) {
                Log.d("doLike", "onFailure");

            }
        });
    }

    /* when user choose contextual menu for report option */
    @Override
    public void onReport(View v, ViewGroup root, int position) {
        // Opens the report menu for the item at position, but only when online. Offline, it shows
        // a snackbar from the tapped view.
        if (feedItems != null && feedItems.size() > 0) {
            Feed.FeedItem feedItem = feedItems.get(position);
            if (feedItem != null) {
                if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
                    showReportPopupMenu(v, root, feedItems.get(position), position);
                } else {
                    SnackBarDialog.showNoInternetError(v);
                }
            }
        }
    }

    @Override
    public void onCompanyTagClick(View v, String tagCompanyName, String tagCompanyId) {

    }

    /* when user clicks on event tag */
    @Override
    public void onEventTagClick(View v, String tagEventName, String tagEventId) {
        // The event tag's id is passed to LeadAdActivity as "adId", and the activity is started
        // from the host.
        Intent intent = new Intent(getActivity(), LeadAdActivity.class);
        intent.putExtra("adId", tagEventId);
        getActivity().startActivity(intent);
    }

    /* for show contextual and call report api on item click */
    private void showReportPopupMenu(final View v, final ViewGroup root, final Feed.FeedItem feedItem, int itemPosition) {
        // Shows the report menu, and after a confirming YES it queues doReport and marks the item
        // reported locally with the current user's id. The local mark happens whatever the server
        // replies. Any exception while building the menu is caught and printed.
        try {
            if (getActivity() != null) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.report, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.action_report) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setMessage("Are you sure you want to report this post?");
                        alertDialog.setCancelable(true);
                        alertDialog.setPositiveButton("YES", (dialog, which) -> {
                            // Posting to a new Handler defers the network call until the dialog's
                            // click handler has returned.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    doReport(feedItem.getPostId(), feedItem.getPostedUserId());
                                }
                            });
                            // The toast and the local change only happen while the list is
                            // non-empty and the adapter still exists, that is, while the view is
                            // alive.
                            if (feedItems != null && feedItems.size() > 0 && feedAdapter != null) {
                                Toast.makeText(getActivity(), "Post Reported", Toast.LENGTH_SHORT).show();
                                feedItem.setReported(true);
                                feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                                feedAdapter.notifyItemChanged(itemPosition, feedItem);
                                feedAdapter.notifyDataSetChanged();
                            }
                        });
                        alertDialog.setNegativeButton("NO", (dialog, which) -> {
                            dialog.dismiss();

                        });
                        alertDialog.create().show();

                    }
                    return true;
                });
                popup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Report api */
    private void doReport(String postId, String postedUserId) {
        // Reports a post for the logged-in user with an empty reason string. The result is only
        // logged, because the caller has already marked the item.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());


        Call<Report> call = apiService.reportPost(AppController.getInstance().getPrefManager().getUser().getId(),
                postId, postedUserId, "", apiKey);
        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> response) {
                if (response.body() != null && response.isSuccessful()) {
                    Report insertLikeData = response.body();
                    if (insertLikeData != null && !insertLikeData.isErrorStatus()) {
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
     * Opens the menu for a post already hidden by a report, but only when online.
     */
    @Override
    public void onInActiveReport(View v, int position, NestedPlayerViewHolder holder) {
        if (feedItems != null && feedItems.size() > 0) {
            Feed.FeedItem feedItem = feedItems.get(position);
            if (feedItem != null) {
                if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
                    showInactiveReportPopupMenu(v, feedItems.get(position), position);
                } else {
                    SnackBarDialog.showNoInternetError(v);
                }
            }
        }
    }

    /**
     * The menu depends on who reported the post. If the current user is the reporter, they get an
     * un-report option. Anyone else gets a contact-moderator option. getReportedUserId must be
     * non-null for this comparison.
     */
    private void showInactiveReportPopupMenu(final View v, final Feed.FeedItem feedItem, int itemPosition) {
        if (getActivity() != null) {
            PopupMenu popup = new PopupMenu(getActivity(), v);
            MenuInflater inflater = popup.getMenuInflater();
            if (feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                inflater.inflate(R.menu.un_report, popup.getMenu());
            } else {
                inflater.inflate(R.menu.report_contact_moderator, popup.getMenu());
            }
            popup.setOnMenuItemClickListener(item -> {
                // Un-reporting also updates locally before the server answers. It clears the
                // reported flag and then rebinds the list.
                if (item.getItemId() == R.id.action_un_report) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage("Are you sure you want to un report this post?");
                    alertDialog.setCancelable(true);
                    alertDialog.setPositiveButton("YES", (dialog, which) -> {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                undoReport(feedItem.getReportId(), feedItem.getPostId());
                            }
                        });
                        if (feedItems != null && feedItems.size() > 0 && feedAdapter != null) {
                            Toast.makeText(getActivity(), "Post Un Reported", Toast.LENGTH_SHORT).show();
                            feedItem.setReported(false);
                            feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                            feedAdapter.notifyItemChanged(itemPosition, feedItem);
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                    alertDialog.setNegativeButton("NO", (dialog, which) -> {
                        dialog.dismiss();

                    });
                    alertDialog.create().show();

                } else if (item.getItemId() == R.id.action_report_contact_moderator) {
                    // Builds an email with a fixed subject and empty body. The message/rfc822 type
                    // limits the chooser to apps that handle email.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@portal.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Send Email Via"));
                }
                return true;
            });
            popup.show();
        }

    }

    /* UnReport api call */
    private void undoReport(String reportId, String postId) {
        // Only the report id and post id carry values. The user id and friend id arguments are
        // sent as empty strings. A null report id is also sent as an empty string.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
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
                Log.d(TAG, "----------------  undoReport: response " + new Gson().toJson(response));
                if (response.body() != null && response.isSuccessful()) {
                    Report insertLikeData = response.body();
                    if (insertLikeData != null && !insertLikeData.isErrorStatus()) {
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
     * Shows the email verification dialog when the user is not verified. It returns the flag so
     * the caller can stop there.
     */
    private boolean checkVerifyEmail(boolean isEmailVerified) {
        if (!isEmailVerified) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            VerifyEmailDialogFragment mVerifyEmailDialogFragment = VerifyEmailDialogFragment.newInstance();
            mVerifyEmailDialogFragment.show(fragmentTransaction, "slideshow");
        }
        return isEmailVerified;
    }

    /**
     * Works like checkVerifyEmail, but uses the company verification dialog.
     */
    private boolean checkVerifyCompany(boolean isCompanyVerified) {
        Log.d(TAG, "checkVerifyCompany: " + isCompanyVerified);
        if (!isCompanyVerified) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            VerifyCompanyDialogFragment mVerifyCompanyDialogFragment = VerifyCompanyDialogFragment.newInstance();
            mVerifyCompanyDialogFragment.show(fragmentTransaction, "slideshow");
        }
        return isCompanyVerified;
    }

    /* open menu on click of more */
    @Override
    public void onMoreClick(View v, int position, int type) {
        // The more menu needs a finished refresh and a non-empty list. The company verification
        // flag is checked first and must be true. The email check only runs when profile data has
        // been loaded; when it has not, it is skipped.
        if (!swipe.isRefreshing() && feedItems != null && feedItems.size() > 0) {

            if (!checkVerifyCompany(UserUtils.isCompanyVerified)) {
                return;
            }

            if (UserUtils.editProfileData != null)
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    Log.d(TAG, "btnLive.setOnClickListener: " + UserUtils.editProfileData.isEmailVerified());
                    return;
                }

            showPopupMenu(v, feedItems.get(position), position, type);
        }
    }

    /* for contextual menu */
    private void showPopupMenu(View view, Feed.FeedItem feedItem, int itemPosition, int type) {

        // Type 0 shows edit and delete and hides report and download; any other type does the
        // reverse. Download appears only when the item has media, counting videos before pictures.
        // For example, 3 pictures and no videos give "Download All", while a single video gives
        // "Download".
        if (getActivity() != null) {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.over_flow, popup.getMenu());
            int totalImage = 0;
            if (type == 0) {
                popup.getMenu().findItem(R.id.action_edit).setVisible(true);
                popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                popup.getMenu().findItem(R.id.action_report).setVisible(false);
                popup.getMenu().findItem(R.id.action_download).setVisible(false);
            } else {
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_report).setVisible(true);

                if (feedItem.getVideoUrl() != null && feedItem.getVideoUrl().size() > 0) {
                    totalImage = feedItem.getVideoUrl().size();
                } else if (feedItem.getPictureUrl() != null && feedItem.getPictureUrl().size() > 0) {
                    totalImage = feedItem.getPictureUrl().size();
                }

                if (totalImage != 0) {
                    popup.getMenu().findItem(R.id.action_download).setVisible(true);
                    if (totalImage > 1) {
                        popup.getMenu().findItem(R.id.action_download).setTitle("Download All");
                    } else {
                        popup.getMenu().findItem(R.id.action_download).setTitle("Download");
                    }
                }
            }
            popup.setOnMenuItemClickListener(new MyMenuItemClickListener(feedItem, itemPosition));
            popup.show();
        }
    }

    private void call_action(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private boolean isCallPermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /* switch to the media tab of the company page */
    @Override
    public void onUpdateClick() {
        // Page index 2 of the host pager is the media tab, and the move is animated. The static
        // flag is set first, so it is already true when the pager changes page.
        if (null != baseTabActivity) {
            isGoingToMedia = true;
            baseTabActivity.viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Remembers the item and the position from when the menu opened. Later list changes do not
     * update them, which is why the delete path looks the item up again by post id.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private Feed.FeedItem feedItem;
        private int itemPosition;

        public MyMenuItemClickListener(Feed.FeedItem feedItem, int itemPosition) {
            this.feedItem = feedItem;
            this.itemPosition = itemPosition;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {

                // Opens StatusActivity in edit mode. It passes the post text, the whole item as
                // JSON under "tagData" and the post id. Pre-Lollipop devices get a slide
                // animation.
                case R.id.action_edit:
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), StatusActivity.class);
                        intent.putExtra("page", "feeds");
                        intent.putExtra("editPost", feedItem.getStatus());
                        intent.putExtra("tagData", new Gson().toJson(feedItem));
                        intent.putExtra("postId", feedItem.getPostId() + "");
                        getActivity().startActivity(intent);
                        if (CheckOsVersion.isPreLollipop()) {
                            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        }
                    }
                    return true;
                // Delete only opens the confirmation dialog, run on the UI thread through
                // AppController. The dialog captures the poster, post and album ids along with the
                // position.
                case R.id.action_delete:
                    if (feedItem != null) {
                        if (feedItems != null && feedItems.size() > 0) {
                            AppController.runOnUIThread(() -> showDeletePostDialog(getActivity(), feedItem.getPostedUserId(), feedItem.getPostId(), feedItem.getAlbumId(), itemPosition));
                        }
                    }
                    return true;
                default:
            }
            // Any other menu id, report and download included, returns false here, so the click is
            // left unhandled by this listener.
            return false;
        }
    }

    /**
     * Returns when detached, because the dialog needs the activity. Cancelling dismisses the
     * dialog and changes nothing.
     */
    private void showDeletePostDialog(Context context, String userId, String postId, String album_id, int itemPosition) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Are you sure you want to delete this post?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("DELETE", (dialog, which) -> {
            // The post is removed from the list and the screen before the server is asked.
            // The item is found by its post id, as the list may have shifted since the menu
            // opened. A failed delete does not put the item back.
            for (int i = 0; i < feedItems.size(); i++) {
                if (postId != null && postId.equals(feedItems.get(i).getPostId())) {
                    feedItems.remove(i);
                    break;
                }
            }
            feedAdapter.notifyDataSetChanged();
            // The server call is posted so it runs after the click handler returns. By then the
            // row has already gone from the screen.
            new Handler().post(() -> deletingPost(userId, postId, album_id));
        });
        alertDialog.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();

    }

    /* delete post api */
    private void deletingPost(String userId, String postId, String album_id) {
        // Asks the server to delete the post and its album for the logged-in user. The result is
        // only logged.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Call<DeletePost> call = apiService.deletePost(AppController.getInstance().getPrefManager().getUser().getId(),
                postId, album_id, apiKey);
        call.enqueue(new Callback<DeletePost>() {
            @Override
            public void onResponse(Call<DeletePost> call, Response<DeletePost> response) {
                if (response.body() != null && response.isSuccessful()) {
                    DeletePost insertLikeData = response.body();
                    if (insertLikeData != null && !insertLikeData.isErrorStatus()) {
                        Log.d("deletingPost", "onSuccess");
                    }
                }
            }

            @Override
            public void onFailure(Call<DeletePost> call, Throwable t) {
                Log.d("deletingPost", "onFailure");
            }
        });

    }

    /**
     * Goes straight to the report confirmation without a menu. YES does what the report menu path
     * does: it queues doReport and marks the item reported locally. Exceptions are caught and
     * printed.
     */
    @Override
    public void onMoreVideoClick(View v, int position, NestedPlayerViewHolder holder) {
        try {
            if (getActivity() != null) {
                Feed.FeedItem feedItem = feedItems.get(position);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setMessage("Are you sure you want to report this post?");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("YES", (dialog, which) -> {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            doReport(feedItem.getPostId(), feedItem.getPostedUserId());
                        }
                    });
                    if (feedItems != null && feedItems.size() > 0 && feedAdapter != null) {
                        Toast.makeText(getActivity(), "Post Reported", Toast.LENGTH_SHORT).show();
                        feedItem.setReported(true);
                        feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                        feedAdapter.notifyItemChanged(position, feedItem);
                        feedAdapter.notifyDataSetChanged();
                    }
                });
                alertDialog.setNegativeButton("NO", (dialog, which) -> {
                    dialog.dismiss();

                });
                alertDialog.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Click on item to view Profile */
    @Override
    public void onProfileClick(View v, int position) {
        // Needs a logged-in user and no refresh running. A news post with a non-empty company name
        // and id opens that company's page. A post by the current user opens their own profile.
        // Any other post opens the poster's profile. getPostedUserId must be non-null for the
        // comparison.
        Log.i(TAG, "onProfileClick FeedFragment here ");
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // check if refreshing is working, then disable on click
        if (!swipe.isRefreshing()) {

            if (feedItems != null && feedItems.size() > 0) {
                Feed.FeedItem feedItem = feedItems.get(position);
                if (feedItem != null) {
                    if (feedItem.getPostType() != null &&
                            feedItem.getPostType().equalsIgnoreCase("newsPost") &&
                            feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") &&
                            feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {

                        if (feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                            goToCompany(feedItem.getCompanyId(), feedItem.getCompanyName());
                        }

                    } else if (feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                        goToUserProfile();
                    } else {
                        goToUserFriendProfile(feedItem.getPostedUserId());
                    }
                }

            }

        }
    }

    /**
     * Opening a company needs a connection. Offline, the snackbar is shown on the swipe layout if
     * it exists.
     */
    private void goToCompany(String companyId, String companyName) {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
            intent.putExtra("companyId", companyId);
            intent.putExtra("companyTitle", companyName);
            startActivity(intent);
        } else {
            if (swipe != null) {
                SnackBarDialog.showNoInternetError(swipe);
            }
        }
    }

    /**
     * The poster's id goes to FriendProfileActivity as "friendId". Pre-Lollipop devices slide in
     * from the right.
     */
    private void goToUserFriendProfile(String postedFriendUserId) {
        Log.i("chat1234", "goToUserFriendProfile FeedFragment here " + postedFriendUserId);
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        intent.putExtra("friendId", postedFriendUserId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_enter_right, R.anim.slide_exit_left);
        }
    }

    /**
     * Opens the current user's own profile screen, which needs no id extra.
     */
    private void goToUserProfile() {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        startActivity(intent);
        if (getActivity() != null && CheckOsVersion.isPreLollipop()) {
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /* open userProfile for the current user or FriendProfile for a tagged friend */
    @Override
    public void onTagClick(View v, String taggedId) {
        // Null or empty tag ids are ignored. A tag that matches the current user's id, ignoring
        // case, opens their own profile instead of the friend screen.
        Log.i("chat1234", "OnTagClick FeedFragment here ");
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // check if refreshing is working, then disable on click
        if (!swipe.isRefreshing()) {
            if (taggedId != null && !taggedId.equalsIgnoreCase("")) {
                if (taggedId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    goToUserProfile();
                } else {
                    goToUserFriendProfile(taggedId);
                }
            }
        }
    }

    /* api call for favourite */
    @Override
    public void onFavouriteClick(View v, int position) {
        // Flips the favourite on screen at once and shows a toast, then posts the matching server
        // call when online. Offline, the flip stays local and a snackbar appears. Award items use
        // their cmId or powId endpoints. Every other type goes to doFavourite.
        if (!swipe.isRefreshing()) {
            if (feedItems != null && feedItems.size() > 0) {
                Feed.FeedItem feedItem = feedItems.get(position);
                if (feedItem != null) {
                    if (feedItem.isPostFavourited()) {
                        feedItem.setPostFavourited(false);
                        Toast.makeText(AppController.getInstance(), "Removed from favourite posts", Toast.LENGTH_SHORT).show();
                    } else {
                        feedItem.setPostFavourited(true);
                        Toast.makeText(AppController.getInstance(), "Added to favourite posts", Toast.LENGTH_SHORT).show();
                    }
                    feedItems.set(position, feedItem);
                    if (feedAdapter != null) {
                        feedAdapter.notifyItemChanged(position);
                    }

                    if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                        if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("companyMonth")) {
                            new Handler().post(() -> {
                                doFavouriteCompanyMonth(feedItem, position);
                            });
                        } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("personWeek")) {
                            new Handler().post(() -> {
                                doFavouritePersonWeek(feedItem, position);
                            });
                        } else {
                            new Handler().post(() -> {
                                doFavourite(feedItem, position);
                            });
                        }
                    } else {
                        SnackBarDialog.showNoInternetError(v);
                    }

                }

            }
        }
    }

    /* api for company month */
    private void doFavouriteCompanyMonth(Feed.FeedItem feedItem, int position) {
        // Sends a favourite for a company-of-month item by its cmId. The response is only logged,
        // so the local state set in onFavouriteClick stands.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/favCompnayOfMonth @@@@@@@@@@@@@");
        Log.i("webservice123", "api/favCompnayOfMonth userId $  " + userId);
        Log.i("webservice123", "api/favCompnayOfMonth cmId $  " + feedItem.getCmId());
        Log.i("webservice123", "==========================================$  ");
        Call<Favourite> call = apiService.insertFavouriteCompanyMonth(userId, feedItem.getCmId(), apiKey);
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                Log.d("doFavourite", "onSuccess");
                String doFavouriteResponse = new Gson().toJson(response);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/favCompnayOfMonth  doFavouriteResponse $  " + doFavouriteResponse);


            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Log.d("doFavourite", "onFailure");

            }
        });
    }

    /* api for person week */
    private void doFavouritePersonWeek(Feed.FeedItem feedItem, int position) {
        // Works like doFavouriteCompanyMonth, but for person-of-week items keyed by powId.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "api/favPersonOfTheWeek @@@@@@@@@@@@@");
        Log.i("webservice123", "api/favPersonOfTheWeek userId $  " + userId);
        Log.i("webservice123", "api/favPersonOfTheWeek powId $  " + feedItem.getPowId());
        Log.i("webservice123", "==========================================$  ");
        Call<Favourite> call = apiService.insertFavouritePersonWeek(userId, feedItem.getPowId(), apiKey);
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                Log.d("doFavourite", "onSuccess");
                String doFavouriteResponse = new Gson().toJson(response);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "api/favPersonOfTheWeek  doFavouriteResponse $  " + doFavouriteResponse);

            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Log.d("doFavourite", "onFailure");

            }
        });
    }

    /* api for a regular post */
    private void doFavourite(Feed.FeedItem feedItem, int position) {
        // Sends a favourite for an ordinary post, keyed by the post id and the poster id. The
        // response is only logged.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/msInsertFavouritePost @@@@@@@@@@@@@");
        Log.i("webservice123", "android/msInsertFavouritePost userId $  " + userId);
        Log.i("webservice123", "android/msInsertFavouritePost postId $  " + feedItem.getPostId());
        Log.i("webservice123", "android/msInsertFavouritePost postUsedId $  " + feedItem.getPostedUserId());
        Log.i("webservice123", "==========================================$  ");
        Call<Favourite> call = apiService.insertFavourite(userId, feedItem.getPostId(), feedItem.getPostedUserId(), apiKey);
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                Log.d("doFavourite", "onSuccess");
                String doFavouriteResponse = new Gson().toJson(response);
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/msInsertFavouritePost  doFavouriteResponse $  " + doFavouriteResponse);


            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Log.d("doFavourite", "onFailure");

            }
        });
    }

    /* call an ad page URL (link) */
    @Override
    public void onAdsPageClick(View v, int position) {
        // Acts only on items with feedType "ads" whose visit link is a valid URL, and only with a
        // logged-in user and no refresh running. Any exception is caught and printed.
        try {
            Log.i(TAG, "onAdsPageClick FeedFragment here ");
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            // check if refreshing is working, then disable on click
            if (!swipe.isRefreshing()) {

                if (feedItems != null && feedItems.size() > 0) {
                    Feed.FeedItem feedItem = feedItems.get(position);
                    if (feedItem != null &&
                            feedItem.getFeedType() != null &&
                            feedItem.getFeedType().equalsIgnoreCase("ads") &&
                            URLUtil.isValidUrl(feedItem.getVisitMoreLink())) {
                        String url = feedItem.getVisitMoreLink();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // try to start chrome browser first
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Tries Chrome first. If it is not installed, startActivity throws
                        // ActivityNotFoundException, and the package is cleared so any browser can
                        // open the link.
                        i.setPackage("com.android.chrome");
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            // if not then set the package to null and load the url in the default browser
                            i.setPackage(null);
                            startActivity(i);

                        }

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* initialize market fragment */
    @Override
    public void onMarketViewAllClick(View v, int position) {
        // Replaces the host's frame_layout with the market fragment and adds the change to the
        // back stack, so Back returns here. It then marks the Market drawer item. Any exception,
        // such as a missing nav_view, is caught and printed.
        try {
            Log.i(TAG, "onMarketViewAllClick FeedFragment here ");
            MainFragment mainFragment = new MainFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, mainFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            Menu menu = ((NavigationView) getActivity().findViewById(R.id.nav_view)).getMenu();
            HomeActivity.doChangeinDrawerandMenuItem("Market", menu.findItem(R.id.nav_markeet_listing));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewUserViewAllClick(View v, int position) {
        try {
            Log.i(TAG, "onNewUserViewAllClick FeedFragment here ");
            // A static flag set before the switch, so the members fragment can see it was opened
            // from a feed. The drawer then marks the Members item, as the market path does.
            UserUtils.isMembersViewFromFeedPage = true;
            ContactsFragment membersCompanyFeedFragment = new ContactsFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, membersCompanyFeedFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // mark the members item in the navigation drawer
            Menu menu = ((NavigationView) getActivity().findViewById(R.id.nav_view)).getMenu();
            HomeActivity.doChangeinDrawerandMenuItem("Members", menu.findItem(R.id.nav_contacts));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharePostClick(View v, int position) {
        // Records share points for the poster first, then builds a link that depends on feedType.
        // For example, "storyFeed" goes to shareInsideStoryPost, and unmatched types use
        // shareContent. A bad position or a null id throws, and the outer catch prints it.
        try {
            Feed.FeedItem feedItemPostShare = feedItems.get(position);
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
                shareContent(feedItemPostShare);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a story link made by appending the Base64 of the story id's UTF-8 bytes. For example,
     * the id "12" becomes "MTI=", followed by the line break Base64.DEFAULT adds.
     */
    private void shareInsideStoryPost(Feed.FeedItem feedItemPostShare) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String base64 = null;
            try {
                base64 = Base64.encodeToString(feedItemPostShare.getStoryId().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String dynamicLink = "https://portal.example/inside-story/" + base64;
            intent.putExtra(Intent.EXTRA_TEXT, dynamicLink);
            startActivity(Intent.createChooser(intent, "Share app via"));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like shareInsideStoryPost, but encodes the education id into the educational path.
     */
    private void shareEduPost(Feed.FeedItem feedItemPostShare) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String base64 = null;
            try {
                base64 = Base64.encodeToString(feedItemPostShare.getEducationId().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String dynamicLink = "https://portal.example/ms/educational/" + base64;
            intent.putExtra(Intent.EXTRA_TEXT, dynamicLink);
            startActivity(Intent.createChooser(intent, "Share app via"));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares a text link for an ordinary post, built from the Base64-encoded post id. Before that,
     * it looks for the poster's profile picture under Pictures/Portal. If the file is missing, it
     * either asks for storage permission or starts a download. The share intent is built either
     * way; the picture is not attached.
     */
    private void shareContent(final Feed.FeedItem feedItemPostShare) {
        try {
            String fileNameShared = null;
            // The file name is the part of the picture URL after "user_profile/". URLs without
            // that segment leave it null.
            if (feedItemPostShare.getProfilePic().contains("user_profile")) {
                final String[] split = feedItemPostShare.getProfilePic().split("user_profile/");
                fileNameShared = split[1];
            }

            File SDCardRoot = Environment.getExternalStorageDirectory();
            String pathplusSub = SDCardRoot.getAbsolutePath() + "/Pictures/Portal/";
            final File file1 = new File(pathplusSub + fileNameShared);

            if (!file1.exists()) {
                String sharedUrlImg = feedItemPostShare.getProfilePic();
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestExternalStoragePermission();
                } else {
                    new imageDownload(getActivity(), feedItemPostShare.getProfilePic()).execute(sharedUrlImg);
                }
            }

            file1.setReadable(true, false);
            String base64 = null;
            try {
                base64 = Base64.encodeToString(feedItemPostShare.getPostId().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this https://portal.example/ms/feedpost/" + base64);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share image via"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches make the same request for write permission with request code 1. The rationale
     * check does not change what happens.
     */
    private void requestExternalStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Shares a video link built from the Base64 of the post id, with NEW_TASK set on the intent.
     */
    private void shareContentVideo(Feed.FeedItem feedItemPostShare) {
        Log.i(TAG, "shareContentVideo FeedFragment here ");
        try {
            String base64 = null;
            try {
                base64 = Base64.encodeToString(feedItemPostShare.getPostId().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this https://portal.example/ms/video/" + base64);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share video via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a person-of-week link built from the Base64 of the powId.
     */
    private void shareContentAwardPersonWeek(Feed.FeedItem feedItemPostShare) {
        try {
            String base64 = null;
            try {
                base64 = Base64.encodeToString(feedItemPostShare.getPowId().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this https://portal.example/msweekperson/" + base64);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share app via"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The array order matters, because SharePostPoints reads it by index: 0 is the logged-in user
     * id, 1 is the API key and 2 is the poster id.
     */
    private void CallAppShareCountForPoints(String postedUserId) {
        String apiKey = UserUtils.getApiKey(getContext());
        String[] arr = {UserUtils.getLoggedUserId(getContext()), apiKey, postedUserId};
        new SharePostPoints().execute(arr);
    }

    /**
     * doInBackground only builds the request and adds it to a Volley queue. Volley sends it on its
     * own threads, so the task returns null at once. onPostExecute logs "Completed" before any
     * response arrives.
     */
    private class SharePostPoints extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "Started: ");
        }

        @Override
        protected String doInBackground(String... params) {
            // Parses the reply as JSON with an "error" boolean and a "status" string. Malformed
            // JSON is caught and printed, and nothing else happens.
            com.android.volley.Response.Listener<String> responseListener = new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.d("webservice123", "PostSharePoints  Response************* " + response);

                        Boolean error = jsonObject.getBoolean("error");
                        String status = jsonObject.getString("status");
                        //if response is false means there is no error
                        if (!error) {
                            status.equalsIgnoreCase("Point added succesfully.");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            };

            com.android.volley.Response.ErrorListener responseError = new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "PostSharePoints failure ERROR" + error.toString());
                }
            };

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://test.portal.example/api/pointsSharePost", responseListener, responseError) {

                // The form body carries userId, apiKey and postedUserId, read from the task's
                // parameters in the order set by CallAppShareCountForPoints.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Log.d(TAG, "share POST userId" + params[0]);
                    Log.d(TAG, "share POST postedUserId" + params[2]);

                    Map<String, String> params2 = new HashMap<>();
                    params2.put("userId", params[0]);
                    params2.put("apiKey", params[1]);
                    params2.put("postedUserId", params[2]);
                    return params2;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return new HashMap<String, String>();
                }
            };
            // The request times out after 10000 ms with zero retries, so the 1.0 backoff
            // multiplier never applies. Caching is off, so a repeated share always reaches the
            // server.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            stringRequest.setShouldCache(false);
            // One request queue, bound to the application context, is shared by all shares.
            if (shareQueue == null) {
                shareQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            }
            shareQueue.add(stringRequest);

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "Completed: ");

        }
    }

    /**
     * Shares a company-of-month link built from the Base64 of the cmId.
     */
    private void shareContentAwardCompanyMonth(Feed.FeedItem feedItemPostShare) {
        try {
            String base64 = null;
            try {
                base64 = Base64.encodeToString(feedItemPostShare.getCmId().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this https://portal.example/msmonthcompany/" + base64);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video, education and story items all go through the video download broadcast. Any other item
     * saves its pictures. The type argument is not used in this choice.
     */
    @Override
    public void onDownloadPostClick(View v, int position, int type) {
        Feed.FeedItem feedItemPostDownload = feedItems.get(position);
        if (feedItemPostDownload.getFeedType() != null && feedItemPostDownload.getFeedType().equalsIgnoreCase("videoFeed")) {
            downloadContentVideo(feedItemPostDownload);

        } else if (feedItemPostDownload.getFeedType() != null && feedItemPostDownload.getFeedType().equalsIgnoreCase("educationFeed")) {
            downloadContentVideo(feedItemPostDownload);

        } else if (feedItemPostDownload.getFeedType() != null && feedItemPostDownload.getFeedType().equalsIgnoreCase("storyFeed")) {
            downloadContentVideo(feedItemPostDownload);

        } else {
            doSave(feedItemPostDownload.getPictureUrl());
        }
    }

    /**
     * Without write permission it only asks for it, and the user must tap again to download.
     * Offline or with a null list, nothing happens. With several images, each download is posted
     * with the same 500 ms delay, so they all start about together.
     */
    private void doSave(List<PictureUrl> pictureUrls) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestExternalStoragePermission();
        } else if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
            if (pictureUrls == null) {
                return;
            }
            if (pictureUrls.size() > 1) {
                Log.d(TAG, "doSave: multiImages");
                for (PictureUrl pictureUrl : pictureUrls) {
                    new Handler().postDelayed(() -> FeedsFragment.downloadFile(pictureUrl.getImages(), getActivity(), ".jpg"), 500);
                }
            } else {
                Log.d(TAG, "doSave: singleImage");
                // A single image is saved under "MS_IMG_" followed by a yyyyMMdd_HHmmss timestamp
                // of the moment of the tap. Empty image URLs are skipped.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date myDate = new Date();
                String filename = "MS_IMG_" + timeStampFormat.format(myDate);
                if (pictureUrls.get(0).getImages() != null && !pictureUrls.get(0).getImages().isEmpty()) {
                    GetImages getImages = new GetImages(pictureUrls.get(0).getImages(), null, filename);
                    getImages.execute();
                }
            }
        }
    }

    /**
     * Sends a broadcast with the action from XmppJobIntentService.getDownloadVideo(), limited to
     * this app's package, carrying the video URL as "DOWNLOAD_URL". Whatever receives it does the
     * download.
     */
    private void downloadContentVideo(Feed.FeedItem feedItem) {
        Log.i(TAG, "shareContentVideo FeedFragment here ");
        try {

            Intent downloadIntent = new Intent(XmppJobIntentService.getDownloadVideo());
            downloadIntent.putExtra("DOWNLOAD_URL", feedItem.getDownloadVideoUrl());
            downloadIntent.setPackage(getContext().getPackageName());
            getActivity().sendBroadcast(downloadIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* load a page of the company's feed, appending when loading more */
    private void CompanyFeedsDataDetails(final String Exp_id) {
        // Fetches one page of the company feed for the logged-in user at offset pageLoad. The
        // request runs on a new thread and the results arrive on the main thread. A response with
        // an error status shows its status text in a snackbar. A response with no data only logs.
        // Offline, it shows a snackbar on rvFeed and leaves isLoading unchanged.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // Set before the request, so the scroll listener cannot start another load until
            // onCompleted or onError clears it.
            isLoading = true;
            final String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface apiService = ApiClient.getClient("https://portal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "company/employeefeedsv2 @@@@@@@@@@@@@");
            Log.i("webservice123", "company/employeefeedsv2 userId $  " + userId);
            Log.i("webservice123", "company/employeefeedsv2 companyId $  " + Exp_id);
            Log.i("webservice123", "company/employeefeedsv2 pageLoad $  " + pageLoad);
            Log.i("webservice123", "==========================================$");

            apiService.companyFeedApi(userId, apiKey, Exp_id, pageLoad).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<Feed>() {

                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                            Log.d("webservice123", "onCompleted: ");
                            isLoading = false;

                        }

                        // Failure clears every loading flag and hides both spinners, so paging and
                        // refreshing can be tried again.
                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            isLoading = false;
                            isLoadMore = false;
                            hideBottomRefreshingView();

                            Log.e("webservice123", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Feed mProvider) {
                            Log.d("webservice123", "onNext: ");
                            String serviceDataResponse = "";
                            if (mProvider != null) {
                                // onNext runs before onCompleted. That is why the spinners are
                                // hidden here, while isLoading is only cleared once the stream
                                // completes.
                                if (!mProvider.isErrorStatus()) {
                                    if (mProvider.getData() != null) {
                                        serviceDataResponse = new Gson().toJson(mProvider);
                                        Log.i("webservice123", "==========================================$  ");
                                        Log.i("webservice123", "company/employeefeedsv2 response $  " + serviceDataResponse);
                                        feedItemsOld.clear();
                                        feedItemsOld.addAll(mProvider.getData());

                                        // The append path, taken when loadMoreFeeds started the
                                        // request. The flag is cleared straight away so the next
                                        // response is treated as a full page unless another
                                        // load-more sets it.
                                        if (isLoadMore) {
                                            isLoadMore = false;

                                            // The new rows start at the old size. With 20 rows
                                            // loaded and 20 returned, positions 20 to 39 are
                                            // reported as inserted.
                                            int insertStart = feedItems.size();
                                            feedItems.addAll(mProvider.getData());
                                            try {
                                                Log.d(TAG, "onResponse: size " + (feedItems.size() - 1));

                                                // The whole added range is reported as inserted. If
                                                // the adapter throws IndexOutOfBoundsException, the
                                                // catch falls back to a full rebind.
                                                feedAdapter.notifyItemRangeInserted(insertStart, mProvider.getData().size());
                                            } catch (IndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                                feedAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            // The replace path is used by the first load and by
                                            // refreshes. The whole list is swapped out and
                                            // rebound, and only this path updates the empty view.
                                            feedItems.clear();
                                            feedItems.addAll(mProvider.getData());
                                            try {
                                                feedAdapter.notifyDataSetChanged();
                                            } catch (IndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                            }
                                            if (feedItems.size() == 0) {
                                                emptyView.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyView.setVisibility(View.GONE);
                                            }
                                        }

                                        // Runs after either path, clearing the footer flag so the
                                        // next bottom-of-list scroll can page again.
                                        hideBottomRefreshingView();

                                    }
                                    Log.d("getFeeds", "Success");
                                } else {
                                    if (swipe != null) {
                                        SnackBarDialog.show(swipe, mProvider.getStatus());
                                    }
                                    hideBottomRefreshingView();
                                    Log.d("getFeeds", "failure");
                                }
                            }
                        }
                    });

        } else {
            // The snackbar is attached to rvFeed, which may still be null if this runs before
            // onViewCreated.
            SnackBarDialog.showNoInternetError(rvFeed);
        }
    }

    /**
     * Playback is switched off when the fragment stops. onResume switches it back on.
     */
    @Override
    public void onStop() {
        super.onStop();
        releaseExoPlayer();
    }

    /* stop media player */
    private void releaseExoPlayer() {
        // Selects NONE and applies it to the Container after the same 500 ms delay the visibility
        // callbacks use. Whichever value the field holds when the delay ends is the one applied.
        selector = PlayerSelector.NONE;
        handler.postDelayed(() -> {
            if (rvFeed != null)
                rvFeed.setPlayerSelector(selector);
        }, 500);
    }

    /* resume media player */
    private void resumeExoPlayer() {
        // Mirrors releaseExoPlayer with DEFAULT, so the Container may start playing visible videos
        // again once the delay ends.
        selector = PlayerSelector.DEFAULT;
        handler.postDelayed(() -> {
            if (rvFeed != null)
                rvFeed.setPlayerSelector(selector);
        }, 500);
    }

    /**
     * These adapter callbacks do nothing here. Event, post-to, post-from, reported-profile,
     * load-more and vote clicks are ignored, and paging is driven by the scroll listener in
     * onViewCreated.
     */
    @Override
    public void onEventClick(View v, int position) {

    }

    @Override
    public void onPostToClick(View v, int position) {

    }

    @Override
    public void onPostFromClick(View v, int position) {

    }

    @Override
    public void onReportedUserProfileClick(View v, int position) {

    }

    @Override
    public void onLoadMore(int position) {

    }

    @Override
    public void onVoteViewAllClick(View v, int position) {

    }

}
