/*
 * Shows a pageable list of reported posts for a moderator and lets them act on each one.
 * onViewCreated wires a pull-to-refresh layout, a ModAdapter over feedItems, a loading skeleton
 * and a scroll listener. getReports then fetches pages with RxJava off the main thread and, back
 * on the main thread, replaces or extends feedItems and notifies the adapter. The fields
 * feedItems, pageLoad, hasMoreData and pageSubscription are shared by the scroll listener, the
 * refresh path and the response handler. Row clicks arrive through OnFeedItemClickListener with an
 * adapter position that indexes feedItems, and lead to detail or profile screens, like toggles, or
 * report, un-report and delete requests sent with Retrofit.
 */
package com.solroren.Home.Moderator.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.Gson;
import com.solroren.CommentActivity;
import com.solroren.DetailedPostActivity;
import com.solroren.FeedImagesSlideshowDialogFragment;
import com.solroren.Home.Moderator.adapter.ModAdapter;
import com.solroren.Home.Moderator.utils.interfaces.OnFeedItemClickListener;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.UserProfileActivity;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;
import com.solroren.activity.VideoDetailedPostActivity;
import com.solroren.Home.Moderator.modHolders.CellVideoViewHolder;
import com.solroren.application.AppController;
import com.solroren.databinding.FragmentReportsBinding;
import com.solroren.model.DeletePost;
import com.solroren.model.LikedData;
import com.solroren.model.Report;
import com.solroren.model.Reported;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import im.ene.toro.PlayerSelector;
import im.ene.toro.exoplayer.MediaSourceBuilder;
import im.ene.toro.exoplayer.ToroExo;
import im.ene.toro.widget.Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers itself with ModAdapter in onViewCreated and receives every row callback; the positions
 * passed in are used directly as indexes into feedItems.
 */
public class ReportsFragment extends Fragment implements OnFeedItemClickListener {

    private static final String TAG = "ReportsFragment";
    /**
     * Set in onCreateView and nulled in onDestroyView, so every method that touches it expects to
     * run while the view exists.
     */
    private FragmentReportsBinding binding;
    /**
     * The rows the adapter shows; each change made to it in this class is followed by a notify
     * call on modAdapter. The same list object outlives the view and is emptied in onDestroyView.
     */
    private List<Reported.FeedsDatum> feedItems = new ArrayList<>();
    /**
     * The same view as binding.rvReports, held under the player-aware Container type so
     * setPlayerSelector can be called on it.
     */
    private Container rvReportedPosts;
    /**
     * Placeholder overlay on the list; shown only for a full refresh and removed by hideSkeleton
     * when the request ends.
     */
    private Skeleton skeleton;
    /**
     * Created with the fragment, so its callbacks run on the main thread; it carries the delayed
     * player-selector update and is emptied in onDestroyView.
     */
    final Handler handler = new Handler();
    /**
     * Decides which player in the list may play: DEFAULT while the fragment is visible to the
     * user, NONE while it is not.
     */
    PlayerSelector selector = PlayerSelector.DEFAULT;
    private ModAdapter modAdapter;
    /**
     * Offset sent with each page request as a string: "0" for a refresh, otherwise the number of
     * items already held.
     */
    private String pageLoad = "0";
    /**
     * Becomes false once a load-more request returns no items, which stops further
     * scroll-triggered requests; set back to true by a refresh or when a later page has data.
     */
    private boolean hasMoreData = true;
    /** The report requests in flight, dropped with the view so no answer reaches a destroyed one. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The latest page request; load-more waits until it has finished. */
    private Subscription pageSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ToroExo.with(getContext()).getDefaultConfig().newBuilder().setMediaSourceBuilder(MediaSourceBuilder.LOOPING).build();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Inflated with attachToParent false, because onCreateView must return an unattached root;
        // the binding is kept for all later view access.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reports, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner cycles through these three colours; the sync distance sets how far the user
        // must pull before the refresh listener fires.
        binding.swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        binding.swipe.setDistanceToTriggerSync(30);
        // A pull always does a full refresh, which resets the offset and replaces the list instead
        // of appending to it.
        binding.swipe.setOnRefreshListener(() -> getReports(false));

        rvReportedPosts = binding.rvReports;
        // The adapter is built over feedItems; the code below changes that list and then calls
        // notify methods on modAdapter.
        modAdapter = new ModAdapter(getActivity(), feedItems);

        rvReportedPosts.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not alter the list's own size, so item
        // changes need no relayout of the container.
        rvReportedPosts.setHasFixedSize(true);
        // Routes every row click handled by ModAdapter to the overrides in this class.
        modAdapter.setOnFeedItemClickListener(ReportsFragment.this);
        rvReportedPosts.setAdapter(modAdapter);

        // Wraps the list in a skeleton that shows five placeholder rows from dummy_skeleton; the
        // mask is then painted white.
        skeleton = SkeletonLayoutUtils.applySkeleton(binding.rvReports, R.layout.dummy_skeleton, 5);
        skeleton.setMaskColor(ContextCompat.getColor(getContext(), R.color.white));

        // pre-load data
        binding.swipe.post(() -> getReports(false));

        // The only place that asks for a page with isLoadMore true; every other call to getReports
        // is a full refresh.
        binding.rvReports.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list is at its bottom edge, so
                // this fires when a scroll comes to rest at the end: once per gesture, not for
                // each of its state changes.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load more only once at least 20 items are held; a shorter list is taken to
                    // be complete, and each load-more offset is the current item count. While a
                    // page is still on its way the count is not yet final, so nothing is asked.
                    if (feedItems.size() >= 20) {
                        if (hasMoreData && (pageSubscription == null || pageSubscription.isUnsubscribed())) {
                            // Worked example: with 20 items held, pageLoad becomes "20"; once that
                            // page adds 20 more, the next rest at the bottom sends "40". If the
                            // server returned only 7, the next offset would be "27".
                            pageLoad = String.valueOf(feedItems.size());
                            getReports(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches reported posts. With isLoadMore false it restarts from offset "0" and replaces the
     * list; with true it appends the page at the current pageLoad offset. With no network it shows
     * a snackbar, stops the refresh spinner and returns. With no signed-in user it returns
     * silently, leaving the spinner unchanged.
     */
    public void getReports(boolean isLoadMore) {
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            SnackBarDialog.showNoInternetError(binding.rvReports);
            binding.swipe.setRefreshing(false);
            return;
        }
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // The spinner also shows for load-more; hideSkeleton turns it off from onCompleted or
        // onError.
        binding.swipe.setRefreshing(true);

        // A refresh resets the offset here, because the scroll listener may have left it at the
        // previous count, and lets load-more run again.
        if (!isLoadMore) {
            pageLoad = "0";
            hasMoreData = true;
            // Only a refresh covers the list with the skeleton; a load-more keeps the current rows
            // visible.
            showSkeleton();
        }

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        // A client is built for each call from the same base URL; each request method below
        // repeats this pattern.
        ApiInterface apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        // These log lines record only the request's user id and offset and do not affect the
        // request.
        Log.i("webservice123","==========================================$  ");
        Log.i("webservice123","android/msReportedPostsv10 @@@@@@@@@@@@@");
        Log.i("webservice123","android/msReportedPostsv10 userId $  "+ userId);
        Log.i("webservice123","android/msReportedPostsv10 pageLoad $  "+ pageLoad);
        Log.i("webservice123","==========================================$  ");
        // Storing the request in both fields lets onDestroyView cancel it and lets the scroll
        // listener tell whether it is still running: RxJava 1 unsubscribes a Subscriber after
        // onCompleted or onError, so isUnsubscribed turns true once the page has ended. The call
        // runs on a new thread and its callbacks return to the main thread, where feedItems and
        // the views may be changed.
        subscriptions.add(pageSubscription = apiInterface.getReportedUserPosts(userId, apiKey, pageLoad)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Reported>() {
            @Override
            public void onCompleted() {

                // Runs after onNext has handled the response, and clears both the refresh spinner
                // and the skeleton.
                hideSkeleton();

            }

            @Override
            public void onError(Throwable e) {
                // After a failed request, feedItems and hasMoreData stay as they were; only the
                // loading indicators are cleared and the message is logged.
                hideSkeleton();
                Log.d("getFeeds", "Failure " + e.getMessage());

            }

            @Override
            public void onNext(Reported response) {
                // Called for every response, before its status is checked.
                ProgressBarDialog.dismissLoader();

                // The response is turned back into JSON only for the log line below.
                String json = new Gson().toJson(response);
                Log.i("webservice123","==========================================$  ");
                Log.i("webservice123","android/msReportedPostsv10 Response $  "+ json);

                // A response flagged as an error leaves feedItems untouched and shows a snackbar
                // instead.
                if (!response.isErrorStatus()) {
                    if (!isLoadMore) {
                        // feeds set data on UI
                        if (response.getReportedData() != null && response.getReportedData().size() > 0) {
                            // Clearing and then adding replaces the rows but keeps the list object
                            // the adapter was built over.
                            feedItems.clear();
                            feedItems.addAll(response.getReportedData());
                            binding.empty.setVisibility(View.GONE);
                            binding.rvReports.setVisibility(View.VISIBLE);

                            // A full refresh can change every row, so the whole adapter is
                            // redrawn.
                            modAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing first page hides the list and shows the empty
                            // view; feedItems itself is not cleared on this path.
                            noResultsFound();
                        }
                        // Returning here skips the success log below, so that log is reached only
                        // for load-more.
                        return;
                    } else {
                        if (response.getReportedData() != null && response.getReportedData().size() > 0) {
                            // A non-empty page keeps load-more enabled.
                            hasMoreData = true;
                            // Example for the insert range below: with 20 rows held, a page of 20
                            // brings the size to 40, so the 20 rows starting at index 40 minus 20,
                            // that is 20, are reported as inserted.
                            feedItems.addAll(response.getReportedData());
                            try {
                                // If the adapter rejects the inserted range with an
                                // IndexOutOfBoundsException, the whole list is redrawn instead.
                                modAdapter.notifyItemRangeInserted(feedItems.size() - response.getReportedData().size(), response.getReportedData().size());
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                modAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty page ends load-more until the next pull-to-refresh sets
                            // hasMoreData back to true.
                            hasMoreData = false;
                        }
                    }

                    Log.d("getFeeds", "Success");
                } else {
                    SnackBarDialog.show(rvReportedPosts, "Something went wrong, try again pls");
                }
            }
        }));

    }

    /**
     * Shows the empty-state view, and does nothing when the fragment is no longer attached to an
     * activity.
     */
    private void noResultsFound() {
        if (getActivity() == null) {
            return;
        }
        UserUtils.setEmptyView(binding.empty, R.drawable.ic_activity_empty, "No reports found", true);
        binding.empty.setVisibility(View.VISIBLE);
        binding.rvReports.setVisibility(View.GONE);
    }

    private void showSkeleton() {
        skeleton.showSkeleton();
    }

    /**
     * Can be called whether or not the spinner or the skeleton is showing; each is reset only when
     * it is active.
     */
    private void hideSkeleton() {

        if (binding.swipe.isRefreshing()) {
            binding.swipe.setRefreshing(false);
        }
        if (skeleton.isSkeleton()) {
            skeleton.showOriginal();
        }
    }

    /**
     * Opens the comment screen for a post and passes the signed-in user's id, the post and poster
     * ids and the API key; with no signed-in user it does nothing.
     */
    private void screenMoveToCommentActivity(String postId, String postedUserId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        Intent i = new Intent(getActivity(), CommentActivity.class);
        i.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        i.putExtra("postId", postId);
        i.putExtra("postedUserId", postedUserId);
        i.putExtra("apiKey", UserUtils.getApiKey(getActivity()));
        startActivity(i);
        // On pre-Lollipop devices the activity switch runs without an animation.
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the detail screen that matches the row's feed type, compared without regard to case.
     * Video, education and story rows each have their own screen or extra, and any other or null
     * type goes to the general post page. With no network only a snackbar is shown.
     */
    @Override
    public void onCommentsClick(View v, int position) {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (feedItems != null && feedItems.size() > 0) {
                Reported.FeedsDatum feedItem = feedItems.get(position);
                if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                    goToPostVideoDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());
                } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("educationFeed")) {
                    // Education and story rows open the same activity and differ only in the extra
                    // they send, eduId or storyId.
                    Intent i = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
                    i.putExtra("eduId", feedItem.getEducationId());
                    startActivity(i);
                } else if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("storyFeed")) {
                    Intent i = new Intent(getActivity(), CompanyPersonDetailedPostActivity.class);
                    i.putExtra("storyId", feedItem.getStoryId());
                    startActivity(i);
                } else {
                    goToDetailPage(feedItem.getPostedUserId(), feedItem.getPostId());
                }

            }
        } else {
            SnackBarDialog.showNoInternetError(v);
        }
    }

    private void goToPostVideoDetailPage(String postedUserId, String postId) {
        Intent i = new Intent(getActivity(), VideoDetailedPostActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("userId", postedUserId);
        startActivity(i);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    private void goToDetailPage(String postedUserId, String postId) {
        Intent i = new Intent(getActivity(), DetailedPostActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("userId", postedUserId);
        startActivity(i);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the image slideshow for a row; the row's picture list is cast to Serializable for the
     * argument bundle, so the cast fails if the returned list type is not serializable. The dialog
     * is shown under the tag "slideshow".
     */
    @Override
    public void onImageCenterClick(View v, int position) {
        if (feedItems != null && feedItems.size() > 0) {
            Reported.FeedsDatum feedItem = feedItems.get(position);
            Bundle args = new Bundle();
            args.putSerializable("images", (Serializable) feedItem.getPictureUrl());
            // A detached fragment has no activity, so the slideshow is not shown then.
            if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
                return;
            }
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            FeedImagesSlideshowDialogFragment newFragment = FeedImagesSlideshowDialogFragment.newInstance();
            newFragment.setArguments(args);
            newFragment.show(ft, "slideshow");
        }
    }

    /**
     * Toggles the like on the row at once, before any request, and then sends the like call.
     * Example: a row with 3 likes that the user has not liked becomes liked with 4 likes and the
     * text "Liked by you and 3 others"; a second tap returns it to 3 likes, not liked, with "Liked
     * by 3 others".
     */
    @Override
    public void onHeartClick(View v, int position) {
        if (feedItems != null && feedItems.size() > 0) {
            Reported.FeedsDatum feedItem = feedItems.get(position);
            if (feedItem != null) {
                if (feedItem.getLikeStatus()) {
                    int likeCount = feedItem.getLikeCount();
                    // The count never drops below zero, so a liked row already at 0 stays at 0
                    // when it is unliked.
                    if (likeCount > 0) {
                        feedItem.setLikeCount(likeCount - 1);
                    }
                    feedItem.setLikeStatus(false);
                } else {
                    feedItem.setLikeCount(feedItem.getLikeCount() + 1);
                    feedItem.setLikeStatus(true);
                }

                if (feedItem.getLikeStatus()) {
                    // With exactly one like after the toggle, that like is the user's own, so no
                    // count of others is shown.
                    if (feedItem.getLikeCount() == 1) {
                        feedItem.setLikedByText("Liked by you");
                    } else {
                        feedItem.setLikedByText("Liked by you and " + (feedItem.getLikeCount() - 1) + " others");
                    }
                }  else if (!feedItem.getLikeStatus()) {
                    feedItem.setLikedByText("Liked by " + feedItem.getLikeCount() + " others");
                }

                // The item is the same object taken from the list, so this set leaves the list
                // content unchanged.
                feedItems.set(position, feedItem);
                // Video rows are updated through their on-screen holder instead of through
                // notifyItemChanged, so the row is not rebound. When the holder is off screen or
                // is not a CellVideoViewHolder, nothing is redrawn now, and the changed item shows
                // at the next bind.
                if (feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                    if (rvReportedPosts.findViewHolderForAdapterPosition(position) instanceof CellVideoViewHolder) {
                        CellVideoViewHolder viewHolder = (CellVideoViewHolder) rvReportedPosts.findViewHolderForAdapterPosition(position);
                        if (viewHolder != null) {
                            viewHolder.btnLike.setImageResource(feedItem.getLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);

                            // With no likes the counter is hidden and reset to the plain like
                            // label.
                            if (feedItem.getLikeCount() == 0) {
                                viewHolder.tsLikesCounter.setVisibility(View.GONE);
                                viewHolder.tsLikesCounter.setCurrentText(getString(R.string.feed_like));
                            } else {
                                viewHolder.tsLikesCounter.setVisibility(View.VISIBLE);
                                Log.d(TAG, "onHeartClick " + feedItem.getLikedByText());

                                viewHolder.tsLikesCounter.setCurrentText(feedItem.getLikedByText());
                            }

                            // The status strip is hidden only when views, comments and likes are
                            // all zero or less.
                            if (feedItem.getViewsCount() <= 0 && feedItem.getCommentCount() <= 0 && feedItem.getLikeCount() <= 0) {
                                viewHolder.rlPostStatus.setVisibility(View.GONE);
                            } else {
                                viewHolder.rlPostStatus.setVisibility(View.VISIBLE);
                            }

                            if (feedItem.getLikeCount() != 0) {
                                viewHolder.Countlike.setText("" + feedItem.getLikeCount());
                            } else {
                                viewHolder.Countlike.setText("0");
                            }

                        }
                    }

                } else {
                    // Rows of every other feed type are redrawn by rebinding them.
                    if (modAdapter != null) {
                        modAdapter.notifyItemChanged(position);
                    }
                }

                // The on-screen toggle above stays even with no network; only the request is left
                // out and a snackbar shown.
                if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

                    // Both branches send insertLike with the signed-in user, post and poster ids,
                    // and the same call goes out whether the tap liked or unliked the post.
                    if (feedItem.getFeedType()!=null && feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                        doLikeVideoFeed(feedItem, position);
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
     * Asks for confirmation before reporting the row's post; a null row at the position is
     * ignored.
     */
    @Override
    public void onReport(View v, ViewGroup inActiveLayout, int position) {
        if (feedItems != null && feedItems.size() > 0) {
            if (feedItems.get(position) != null) {
                showReportPopupMenu(v, feedItems.get(position), position);
            }
        }
    }

    /**
     * Opens the moderator menu for a row, with un-report and delete, only while a network is
     * available.
     */
    @Override
    public void onInActiveReport(View v, int position, NestedPlayerViewHolder holder) {
        if (feedItems != null && feedItems.size() > 0) {
            if (feedItems.get(position) != null) {
                if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
                    showInactiveReportPopupMenu(v, feedItems.get(position), position);
                } else {
                    SnackBarDialog.showNoInternetError(v);
                }
            }
        }
    }

    /**
     * The dialogs send the request for feedItem; its row is removed once the server confirms.
     */
    private void showInactiveReportPopupMenu(View v, Reported.FeedsDatum feedItem, int itemPosition) {
        if (getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.getMenuInflater().inflate(R.menu.report_moderator, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_un_report) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setMessage("Are you sure you want to un report this post?");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The row is removed once the server confirms the un-report.
                        undoReport(feedItem.getReportId(), feedItem.getPostId(), feedItem);
                    }
                });

                alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

                alertDialog.create().show();

            } else if (id == R.id.action_delete) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                alertDialog.setMessage("Are you sure you want to delete this post?");
                alertDialog.setCancelable(true);
                // As with un-report, the row is removed once the server confirms the delete.
                alertDialog.setPositiveButton("YES", (dialog, id1) -> {
                    deleteReport(feedItem.getPostId(), feedItem.getReportId(), feedItem);

                });

                alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

                alertDialog.create().show();

            }
            // Returning true consumes every menu click, including ids that neither branch matches.
            return true;
        });

        popup.show();
    }

    /**
     * Withdraws a report. A null reportId is sent as an empty string. The empty strings in the
     * call fill parameters this screen leaves blank. A confirmed un-report removes the row.
     */
    private void undoReport(String reportId, String postId, Reported.FeedsDatum feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        if (reportId == null) {
            reportId = "";
        }
        Call<Report> call = apiInterface.undoReportPost(reportId, apiKey, "", postId, "");
        Log.d(TAG, "---------------- undoReport: reportId "+reportId);
        Log.d(TAG, "---------------- undoReport: postId "+postId);
        // Runs on the main thread when the call ends. The row is removed only when the body is
        // present, the HTTP status is successful and the body carries no error flag; any other
        // outcome, including onFailure, leaves the row in place and shows nothing.
        call.enqueue(new retrofit2.Callback<Report>() {
            @Override
            public void onResponse(@NonNull Call<Report> call, @NonNull Response<Report> response) {


                Log.d(TAG, "----------------  undoReport: response "+ new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        Report report = response.body();
                        if (report != null) {
                            if (!report.isErrorStatus()) {
                                Log.d("undoReport", "" + "onSuccess");
                                removeReportedRow(feedItem, "Post Un Reported");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Report> call, @NonNull Throwable t) {
                Log.d("undoReport", "" + "onFailure");
            }
        });

    }

    /**
     * Deletes the report for a post as the signed-in user. A confirmed delete removes the row.
     */
    private void deleteReport(String postId, String reportId, Reported.FeedsDatum feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());


        // Sent with the signed-in user's id. As in undoReport, the row is removed only on a
        // successful body without an error flag, and failures are only logged.
        Call<Report> call = apiInterface.deleteReportPost(postId, reportId,
                AppController.getInstance().getPrefManager().getUser().getId(), apiKey);
        call.enqueue(new retrofit2.Callback<Report>() {
            @Override
            public void onResponse(@NonNull Call<Report> call, @NonNull Response<Report> response) {
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        Report report = response.body();
                        if (report != null) {
                            if (!report.isErrorStatus()) {
                                Log.d("deleteReportPost", "" + "onSuccess");
                                removeReportedRow(feedItem, "Report deleted");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Report> call, @NonNull Throwable t) {
                Log.d("deleteReportPost", "" + "onFailure");
            }
        });

    }

    /**
     * Removes feedItem's row, wherever it now stands in the list, and shows message.
     */
    private void removeReportedRow(Reported.FeedsDatum feedItem, String message) {
        // If the row is no longer found, indexOf returns -1 and neither the toast nor the removal
        // happens.
        int index = feedItems.indexOf(feedItem);
        if (index >= 0 && modAdapter != null) {
            Toast.makeText(AppController.getInstance(), message, Toast.LENGTH_SHORT).show();
            feedItems.remove(index);
            modAdapter.notifyItemRemoved(index);
            // Rebinding from the removed index onward redraws the rows that moved up by one at
            // their new positions.
            modAdapter.notifyItemRangeChanged(index, modAdapter.getItemCount());
        }
    }

    /**
     * Unlike the moderator menu, this path removes the row at itemPosition straight after sending
     * the report, without waiting for the server's answer; itemPosition is the position captured
     * when the dialog was built.
     */
    private void showReportPopupMenu(View v, Reported.FeedsDatum feedItem, int itemPosition) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Are you sure you want to report this post?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("YES", (dialog, id) -> {
            doReport(feedItem.getPostId(), feedItem.getPostedUserId());
            if (feedItems != null && feedItems.size() > 0 && modAdapter != null) {
                Toast.makeText(getActivity(), "Post Reported", Toast.LENGTH_SHORT).show();
                feedItems.remove(itemPosition);
                modAdapter.notifyItemRemoved(itemPosition);
                modAdapter.notifyItemRangeChanged(itemPosition, modAdapter.getItemCount());
            }

        });

        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

        alertDialog.create().show();

    }

    /**
     * Reports a post as the signed-in user with an empty fourth argument. The response is only
     * logged, so the screen does not change on success or failure.
     */
    private void doReport(String postId, String postedUserId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());


        Call<Report> call = apiInterface.reportPost(AppController.getInstance().getPrefManager().getUser().getId(),
                postId, postedUserId, "", apiKey);
        call.enqueue(new retrofit2.Callback<Report>() {
            @Override
            public void onResponse(@NonNull Call<Report> call, @NonNull Response<Report> response) {
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        Report report = response.body();
                        if (report != null) {
                            if (!report.isErrorStatus()) {
                                Log.d("doReport", "" + "onSuccess");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Report> call, @NonNull Throwable t) {
                Log.d("doReport", "" + "onFailure");
            }
        });

    }

    /**
     * Sends the like for a video row. On success the body is read and nothing on screen changes;
     * on failure only a log line is written, so the row keeps its toggled state either way.
     */
    private void doLikeVideoFeed(Reported.FeedsDatum feedItem, final int itemPosition) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Call<LikedData> call = apiInterface.insertLike(AppController.getInstance().getPrefManager().getUser().getId(),
                feedItem.getPostId(), feedItem.getPostedUserId(),  apiKey);
        call.enqueue(new retrofit2.Callback<LikedData>() {
            @Override
            public void onResponse(@NonNull Call<LikedData> call, @NonNull Response<LikedData> response) {
                Log.d("doLikeVideoFeed", "" + "onSuccess ");
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        LikedData likedData = response.body();
                        if (likedData != null) {
                            if (!likedData.getError()) {
                                likedData.getInsertLikeData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LikedData> call, @NonNull Throwable t) {
                Log.d("doLike", "" + "onFailure");
            }
        });

    }

    /**
     * Sends the same like request as doLikeVideoFeed, for all other feed types.
     */
    private void doLike(Reported.FeedsDatum feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Call<LikedData> call = apiInterface.insertLike(AppController.getInstance().getPrefManager().getUser().getId(),
                feedItem.getPostId(), feedItem.getPostedUserId(), apiKey);
        call.enqueue(new retrofit2.Callback<LikedData>() {
            @Override
            public void onResponse(@NonNull Call<LikedData> call, @NonNull Response<LikedData> response) {
                Log.d("doLike", "" + "onSuccess");
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        LikedData likedData = response.body();
                        if (likedData != null) {
                            if (!likedData.getError()) {
                                likedData.getInsertLikeData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LikedData> call, @NonNull Throwable t) {
                Log.d("doLike", "" + "onFailure");
            }
        });

    }

    /**
     * Taps on the poster and target names are ignored on this screen.
     */
    @Override
    public void onPostFromClick(View v, int position) {

    }

    @Override
    public void onPostToClick(View v, int position) {

    }

    /**
     * Called from a row's more button; it does nothing when the list is empty.
     */
    @Override
    public void onMoreClick(View v, int position, boolean isEditShow) {
        if (feedItems != null && feedItems.size() > 0) {
            showPopupMenu(v, feedItems.get(position), position, isEditShow);
        }
    }

    /**
     * Reports a video row after confirmation. The try block covers only reading the row and
     * building the dialog; the YES handler runs later, outside it.
     */
    @Override
    public void onMoreVideoClick(View v, int itemPosition, NestedPlayerViewHolder holder) {
        try {
            if (getActivity() != null) {
                com.solroren.model.Reported.FeedsDatum feedItem = feedItems.get(itemPosition);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setMessage("Are you sure you want to report this post?");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("YES", (dialog, id) -> {

                    // The request is posted to a handler made on the main thread, so it starts
                    // after this click handler returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            doReport(feedItem.getPostId(), feedItem.getPostedUserId());
                        }
                    });
                    if (feedItems != null && feedItems.size() > 0 && modAdapter != null) {
                        Toast.makeText(getActivity(), "Post Reported", Toast.LENGTH_SHORT).show();

                        // Unlike showReportPopupMenu, this keeps the row in the list, marks it as
                        // reported by the signed-in user and then redraws the whole adapter.
                        feedItem.setReported(true);
                        feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId());
                        modAdapter.notifyItemChanged(itemPosition, feedItem);
                        modAdapter.notifyDataSetChanged();
                    }

                    // The player view is hidden, and when the holder has a playback helper the
                    // video is muted and released so it stops.
                    if (holder != null && holder.playerView != null) {
                        Log.d(TAG, "bindView: Reported11");
                        holder.playerView.setVisibility(View.GONE);
                        if (holder.helper != null) {
                            Log.d(TAG, "bindView: Reported33");
                            holder.Mute();
                            holder.release();

                        }
                    }
                });

                alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

                alertDialog.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the Edit item of the over_flow menu when isEditShow is false; clicks go to a
     * MyMenuItemClickListener that holds the row and its position.
     */
    private void showPopupMenu(View v, Reported.FeedsDatum postItem, int itemPosition, boolean isEditShow) {
        if (getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.getMenuInflater().inflate(R.menu.over_flow, popup.getMenu());
        Menu menu = popup.getMenu();
        if (!isEditShow) {
            menu.findItem(R.id.action_edit).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(postItem, itemPosition));
        popup.show();
    }

    /**
     * Keeps the row and its position from when the menu opened, because the menu callback carries
     * only the chosen item. Returns true for Edit and Delete and false for any other item, which
     * leaves that click unconsumed.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int itemPosition;
        private Reported.FeedsDatum feedItem;

        public MyMenuItemClickListener(Reported.FeedsDatum mFeedItem, int position) {
            this.feedItem = mFeedItem;
            this.itemPosition = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.action_edit) {
                // Edit opens the status editor with the post's text, its id and the whole row as
                // JSON under tagData.
                Intent intent = new Intent(getActivity(), StatusActivity.class);
                intent.putExtra("page", "userFavouritePost");
                intent.putExtra("editPost", feedItem.getStatus());
                // String concatenation turns a null post id into the text "null".
                intent.putExtra("postId", "" + feedItem.getPostId());
                intent.putExtra("tagData", new Gson().toJson(feedItem));

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                    if (CheckOsVersion.isPreLollipop()) {
                        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                }
                return true;
            } else if (itemId == R.id.action_delete) {
                if (feedItem != null && feedItems != null && feedItems.size() > 0) {
                    showDeletePostDialog(getActivity(), feedItem.getPostedUserId(), feedItem.getPostId(), feedItem.getAlbumid(), itemPosition);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Confirms before deleting a post. As soon as DELETE is pressed, the row at itemPosition is
     * removed and the list redrawn, before the request is sent; the row is not restored if the
     * request fails.
     */
    private void showDeletePostDialog(Context context, String id, final String postId, final String albumID, int itemPosition) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setMessage("Are you sure you want to delete this post?");
        alertDialog.setCancelable(true);
        // The click parameter is named id1 because a lambda parameter may not reuse the name of
        // the enclosing method's id parameter.
        alertDialog.setPositiveButton("DELETE", (dialog, id1) -> {
            feedItems.remove(itemPosition);
            modAdapter.notifyDataSetChanged();
            deletingPost(id, postId, albumID);

        });

        alertDialog.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());

        alertDialog.create().show();
    }

    /**
     * Deletes a post as the signed-in user, sending the post and album ids; the response is only
     * logged.
     */
    private void deletingPost(String id, final String postId, String albumID) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());


        Call<DeletePost> call = apiInterface.deletePost(AppController.getInstance().getPrefManager().getUser().getId(),
                postId, albumID, apiKey);
        call.enqueue(new retrofit2.Callback<DeletePost>() {
            @Override
            public void onResponse(@NonNull Call<DeletePost> call,
                                   @NonNull Response<DeletePost> response) {
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        DeletePost deletePost = response.body();
                        if (deletePost != null) {
                            if (!deletePost.isErrorStatus()) {
                                Log.d("deletingPost", "" + "onSuccess");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeletePost> call, @NonNull Throwable t) {
                Log.d("deletingPost", "" + "onFailure");
            }
        });

    }

    /**
     * Opens a tagged user's profile. When the tag matches the signed-in id, compared without
     * regard to case, the user's own profile opens, and otherwise the friend profile; a null or
     * empty tag does nothing.
     */
    @Override
    public void onTagClick(View v, String taggedId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (taggedId != null && !taggedId.equalsIgnoreCase("")) {
            if (taggedId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                goToUserProfile();

            } else {
                goToUserFriendProfile(taggedId);

            }
        }
    }

    /**
     * The event and ad-page taps have empty handlers and are ignored on this screen.
     */
    @Override
    public void onEventClick(View v, int position) {

    }

    @Override
    public void onAdsPageClick(View v, int position) {

    }

    /**
     * Opens the poster's profile, or the user's own profile when the poster is the signed-in user.
     */
    @Override
    public void onProfileClick(View v, int position) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (feedItems != null && feedItems.size() > 0) {
            Reported.FeedsDatum feedItem = feedItems.get(position);
            if (feedItem != null) {
                if (feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    goToUserProfile();
                } else {
                    goToUserFriendProfile(feedItem.getPostedUserId());
                }
            }
        }
    }

    /**
     * Works like onProfileClick, but for the user recorded as having made the report.
     */
    @Override
    public void onReportedUserProfileClick(View v, int position) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (feedItems != null && feedItems.size() > 0) {
            Reported.FeedsDatum feedItem = feedItems.get(position);
            if (feedItem != null) {
                if (feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    goToUserProfile();
                } else {
                    goToUserFriendProfile(feedItem.getReportedUserId());
                }
            }
        }
    }

    @Override
    public void onCompanyTagClick(View v, String companyName, String companyId) {
        goToCompany(companyId, companyName);
    }

    /**
     * Opens the company details screen with its id and title; with no network only a snackbar is
     * shown.
     */
    private void goToCompany(String companyId, String companyTitle) {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Intent i = new Intent(getActivity(), CompanyAllDetailsActivity.class);
            i.putExtra("companyId", companyId);
            i.putExtra("companyTitle", companyTitle);
            startActivity(i);
        } else {
            SnackBarDialog.showNoInternetError(rvReportedPosts);
        }
    }

    /**
     * Opens the signed-in user's own profile, with a slide animation on pre-Lollipop devices.
     */
    private void goToUserProfile() {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        startActivity(intent);
        if (getActivity() == null) {
            return;
        }
        if (CheckOsVersion.isPreLollipop()) {
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Opens another user's profile by id, with the same pre-Lollipop slide animation.
     */
    private void goToUserFriendProfile(String postedUserId) {
        Intent i = new Intent(getActivity(), FriendProfileActivity.class);
        i.putExtra("friendId", postedUserId);
        startActivity(i);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null) {
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Lets the list play video only while this fragment is shown to the user. The new selector is
     * applied 500 ms later through handler; if the view has not been created yet, rvReportedPosts
     * is null and nothing is applied.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: visible");
            selector = PlayerSelector.DEFAULT;
        } else {
            Log.d(TAG, "setUserVisibleHint: un Visible");
            selector = PlayerSelector.NONE;
        }

        handler.postDelayed(() -> {
            if (rvReportedPosts != null) {
                rvReportedPosts.setPlayerSelector(selector);
            }
        }, 500);

    }

    /**
     * The favourite, vote, share, load-more, new-user, market and download callbacks are empty, so
     * this screen ignores them.
     */
    @Override
    public void onFavouriteClick(View v, int position) {

    }

    @Override
    public void onVoteViewAllClick(View v, int adapterPosition) {

    }

    @Override
    public void onSharePostClick(View v, int adapterPosition) {

    }

    @Override
    public void onLoadMore(int position) {

    }

    @Override
    public void onNewUserViewAllClick(View v, int adapterPosition) {

    }

    @Override
    public void onMarketViewAllClick(View v, int adapterPosition) {

    }

    @Override
    public void onDownloadPostClick(View v, int adapterPosition, int videoPosition) {

    }
    
    @Override
    public void onDestroyView() {
        // Pending delayed callbacks and requests are cancelled first, so none of them runs against
        // a destroyed view.
        handler.removeCallbacksAndMessages(null);
        // Unlike unsubscribe, clear cancels the held requests but leaves the composite usable, so
        // requests made for a later view are still tracked.
        subscriptions.clear();
        // Emptied so that a view created again starts with no rows; onViewCreated then builds a
        // new adapter over this same list and reloads it.
        feedItems.clear();
        modAdapter = null;
        selector = null;
        binding = null;
        super.onDestroyView();
    }
}
