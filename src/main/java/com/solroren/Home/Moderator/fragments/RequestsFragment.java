/*
 * Shows the moderator's requests in a pull-to-refresh list that is loaded from the web service a
 * page at a time. Both the swipe gesture and the scroll listener set up in onViewCreated call
 * getRequestsAPI. A refresh resets the offset to "0" and replaces the list, while a load-more
 * sends the current item count as the offset and appends the results. feedItems is shared with the
 * adapter, so it is changed in place and the adapter is then notified. The requests live in a
 * CompositeSubscription, which is cleared in onDestroyView before binding is set to null.
 */
package com.solroren.Home.Moderator.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.Gson;
import com.solroren.Home.Moderator.adapter.ModAdapter;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.databinding.FragmentRequestsBinding;
import com.solroren.model.Reported;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RequestsFragment extends Fragment {
    private static final String TAG = "RequestsFragment";
    private ModAdapter modAdapter;
    /**
     * The adapter holds this same list instance. It must never be reassigned, only cleared and
     * refilled, or the adapter would keep showing the old list.
     */
    private List<Reported.FeedsDatum> feedItems = new ArrayList<>();
    private FragmentRequestsBinding binding;
    private Skeleton skeleton;
    /**
     * Offset sent to the server, kept as a string: "0" for the first page, otherwise the number of
     * rows already held (for example, 20 rows gives "20").
     */
    private String pageLoad = "0";
    /**
     * Cleared when a load-more returns no items, which stops further load-more calls. A refresh, or
     * a later load-more that returns items, sets it back to true.
     */
    private boolean hasMoreData = true;
    /** The requests in flight, dropped with the view so no answer reaches a destroyed one. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The latest page request; load-more waits until it has finished. */
    private Subscription pageSubscription;

    public RequestsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Every later method reads binding, so it must stay set until onDestroyView sets it to
        // null.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_requests, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        binding.swipe.setDistanceToTriggerSync(30);
        binding.swipe.setOnRefreshListener(() -> getRequestsAPI(false));
        modAdapter = new ModAdapter(getActivity(), feedItems);
        binding.rvRequests.setNestedScrollingEnabled(false);
        binding.rvRequests.setHasFixedSize(true);
        binding.rvRequests.setAdapter(modAdapter);
        // Covers the list with 5 placeholder rows built from dummy_skeleton. A refresh shows them,
        // and hideSkeleton swaps the real rows back in.
        skeleton = SkeletonLayoutUtils.applySkeleton(binding.rvRequests, R.layout.dummy_skeleton, 5);
        skeleton.setMaskColor(ContextCompat.getColor(getContext(), R.color.white));

        // Posted rather than called directly, so the first load runs on a later main-thread pass,
        // after this setup has returned.
        binding.swipe.post(() -> getRequestsAPI(false));

        binding.rvRequests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // the last row is in view; only a scroll that has come to rest there loads more.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {// 1 for down
                    // to check if there is more items
                    if (feedItems.size() >= 10) {
                        // Repeated idle events at the bottom would resend the same offset. Waiting
                        // for the current page request to end, and for hasMoreData, prevents those
                        // duplicate calls.
                        if (hasMoreData && (pageSubscription == null || pageSubscription.isUnsubscribed())) {
                            // The next offset is the count already shown: with 10 rows, the next
                            // request asks from "10".
                            pageLoad = String.valueOf(feedItems.size());
                            getRequestsAPI(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * isLoadMore false means a refresh from offset "0"; true means the next page. Callbacks run on
     * the main thread and update feedItems, the adapter, the empty view and the spinner.
     */
    public void getRequestsAPI(boolean isLoadMore) {
        // Without a network the spinner is stopped and a snackbar is shown, and no request is
        // made.
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            SnackBarDialog.showNoInternetError(binding.rvRequests);
            binding.swipe.setRefreshing(false);
            return;
        }

        // When no user is signed in, the method returns quietly and shows nothing.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // Only a refresh resets the offset and the end-of-data flag and shows the spinner and
        // skeleton. A load-more keeps the rows on screen.
        if (!isLoadMore) {
            pageLoad = "0";
            hasMoreData = true;
            binding.swipe.setRefreshing(true);
            showSkeleton();
        }


        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/msRequestedPosts @@@@@@@@@@@@@");
        Log.i("webservice123", "android/msRequestedPosts userId $  " + userId);
        Log.i("webservice123", "android/msRequestedPosts pageLoad $  " + pageLoad);
        Log.i("webservice123", "==========================================$  ");

        // pageSubscription is replaced on every call and also added to subscriptions. The network
        // work runs on a new thread, and onCompleted and onError each hide the skeleton and stop
        // the spinner.
        subscriptions.add(pageSubscription = apiService.getModRequests(userId, apiKey, pageLoad).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Reported>() {
                    @Override
                    public void onCompleted() {
                        hideSkeleton();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideSkeleton();
                        Log.d("getFeeds", "Failure " + e.getMessage());
                    }

                    @Override
                    public void onNext(Reported response) {
                        if (response != null) {


                            String jsonString = new Gson().toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/msRequestedPosts Response $  " + jsonString);


                            // When the server flags an error, a snackbar appears and the list is
                            // left as it was.
                            if (!response.isErrorStatus()) {

                                if (!isLoadMore) {
                                    // If a refresh returns a null or empty page, the list is
                                    // hidden and the empty view is shown.
                                    if (response.getRequestedData() != null && response.getRequestedData().size() > 0) {
                                        feedItems.clear();
                                        feedItems.addAll(response.getRequestedData());
                                        binding.empty.setVisibility(View.GONE);
                                        binding.rvRequests.setVisibility(View.VISIBLE);
                                        modAdapter.notifyDataSetChanged();
                                    } else {
                                        noResultsFound();
                                    }
                                } else {
                                    if (response.getRequestedData() != null && response.getRequestedData().size() > 0) {
                                        // The inserted range starts at the old size. For example,
                                        // 10 rows plus 5 new ones means positions 10 to 14 are
                                        // inserted.
                                        hasMoreData = true;
                                        feedItems.addAll(response.getRequestedData());
                                        try {
                                            // If notifying the inserted range throws, the adapter
                                            // falls back to a full refresh.
                                            modAdapter.notifyItemRangeInserted(feedItems.size() - response.getRequestedData().size(), response.getRequestedData().size());
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                            modAdapter.notifyDataSetChanged();
                                        }
                                    } else hasMoreData = false;
                                }

                                Log.d("getFeeds", "Success");
                            } else SnackBarDialog.show(binding.rvRequests, "Something went wrong, try again pls");

                        }
                    }
                }));
    }

    private void noResultsFound() {
        // Returns without touching the views once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        UserUtils.setEmptyView(binding.empty, R.drawable.ic_activity_empty, "No requests found", true);

        binding.empty.setVisibility(View.VISIBLE);
        binding.rvRequests.setVisibility(View.GONE);
    }

    private void showSkeleton() {
        skeleton.showSkeleton();
    }

    private void hideSkeleton() {
        // The refreshing check lets this run after a load-more, where the spinner was never
        // started.
        if (binding.swipe.isRefreshing()) binding.swipe.setRefreshing(false);
        skeleton.showOriginal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending requests while keeping the composite usable for the
        // next view. It comes before binding is set to null, so no callback reaches a null
        // binding.
        subscriptions.clear();
        binding = null;
    }

}
