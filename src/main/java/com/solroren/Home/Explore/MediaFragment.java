/*
 * Shows a three-column grid of explore videos, filled first from a database-backed view model and
 * then from a paged web request. onCreateView builds the view model before the view exists, and
 * onViewCreated then observes its stored record. A stored record is shown at once and refreshed in
 * the background by updateVideos. With no stored record, fetchVideos loads the list from the
 * network. Scrolling to the bottom asks for the next page, and every result passes through
 * fetchExplore, which edits the exVideos list that the adapter also holds.
 */
package com.solroren.Home.Explore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.Explore.adapter.ExploreVideoAdapter;
import com.solroren.Home.Explore.database.ExploreDatabaseDao;
import com.solroren.Home.Explore.model.ExploreVideo;
import com.solroren.Home.Explore.viewmodel.ExploreVM;
import com.solroren.Home.Explore.viewmodel.ExploreVMFactory;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaFragment extends Fragment implements ExploreVideoAdapter.onExploreClickListener {

    private final static String TAG = "ExploreFragment";
    private RecyclerView rvExplore;
    private ExploreVideoAdapter exploreVideoAdapter;
    /**
     * The adapter is given this same list instance, so it must be changed in place (clear/addAll)
     * and never reassigned, or the grid would stop reflecting updates.
     */
    private List<ExploreVideo.ExVideo> exVideos = new ArrayList<>();
    private ExploreVM exploreVM;
    /**
     * Offset sent with each request: "0" for the first load, then set to the current item count
     * before a page request, e.g. "30" after a first page of 30 items.
     */
    private String pageLoad = "0";
    /**
     * Set once a page request returns no items, which stops further paging; nothing in this class
     * resets it.
     */
    private boolean isFinished = false;
    /**
     * Blocks a second page request while one is still in flight; cleared in both terminal
     * callbacks of the request.
     */
    private boolean isLoadingMore = false;
    private LinearLayout rootStatusLayout;
    /**
     * Limits the background refresh to one successful call; cleared only when an update response
     * arrives without error.
     */
    private boolean callUpdate = true;

    public MediaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView, so exploreVM is already built when it is observed
        // below.
        rvExplore = getView().findViewById(R.id.rvExplore);
        rootStatusLayout = getView().findViewById(R.id.rootStatus_layout);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvExplore.setLayoutManager(gridLayoutManager);
        exploreVideoAdapter = new ExploreVideoAdapter(getActivity(), exVideos);
        exploreVideoAdapter.setOnExploreClickListener(this);
        rvExplore.setAdapter(exploreVideoAdapter);
        // A non-null record replaces the list with the stored data and then triggers the refresh;
        // a null record means nothing is stored yet, so a full network load runs instead.
        exploreVM.getExploreVideos().observe(getViewLifecycleOwner(), exploreVideo -> {
            if (exploreVideo != null) {
                Log.d(TAG, "observe: Explore " + exploreVideo.getId());
                fetchExplore(exploreVideo, false);
                /*
                 * Update Explore List
                 * */
                updateVideos();
            } else {
                fetchVideos(false);
            }
        });
        rvExplore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list cannot move further down.
                // Paging starts only once at least 30 items are held, so a first load with fewer
                // items never pages.
                if (!recyclerView.canScrollVertically(1)) {
                    if (exVideos.size() >= 30 && !isFinished && !isLoadingMore) {
                        pageLoad = String.valueOf(exVideos.size());
                        fetchVideos(true);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ExploreDatabaseDao exploreDb = AppRoomDatabase.Companion.getInstance(getActivity()).getExploreDatabaseDao();
        ExploreVMFactory exploreVMFactory = new ExploreVMFactory(exploreDb);
        // The factory is needed because ExploreVM is built from the DAO; scoping it to this
        // fragment lets it outlive a configuration change.
        exploreVM = new ViewModelProvider(this, exploreVMFactory).get(ExploreVM.class);
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    private void fetchVideos(boolean isPagination) {
        // Both checks return before any loader is shown or flag set, so a missing connection or
        // user leaves no spinner behind.
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            SnackBarDialog.showNoInternetError(rvExplore);
            return;
        }
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // A page request shows the inline status layout and marks loading; a first load shows the
        // blocking progress dialog. Both are undone in onCompleted and onError.
        if (isPagination) {
            isLoadingMore = true;
            rootStatusLayout.setVisibility(View.VISIBLE);
        } else {
            ProgressBarDialog.showLoader(getActivity(), false);
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiInterface = ApiClient.getClient("https://solroren.example/").create(ApiInterface.class);
        String token = UserUtils.getApiKey(AppController.getInstance());
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "Explore/getAllVideo userId $  " + userId);
        Log.i("webservice123", "Explore/getAllVideo pageLoad $  " + pageLoad);
        Log.i("webservice123", "==========================================$  ");
        // The request runs on a new thread, and results are delivered on the main thread so the
        // callbacks can update views and exVideos directly.
        apiInterface.getAllExploreVideos(userId, token, pageLoad).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ExploreVideo>() {
            @Override
            public void onCompleted() {
                Log.d("fetchNewsList", "Success");
                ProgressBarDialog.dismissLoader();
                rootStatusLayout.setVisibility(View.GONE);
                // Clearing the flag in both completion and error lets a later scroll to the bottom
                // retry or continue paging.
                if (isPagination) {
                    isLoadingMore = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                ProgressBarDialog.dismissLoader();
                Log.d("fetchNewsList", "Error " + e.getMessage());
                rootStatusLayout.setVisibility(View.GONE);
                if (isPagination) {
                    isLoadingMore = false;
                }
            }

            @Override
            public void onNext(ExploreVideo exploreVideo) {
                Log.d("fetchNewsList", "onNext");
                if (exploreVideo != null && !exploreVideo.isError()) {
                    Gson gson = new Gson();
                    String obj = gson.toJson(exploreVideo);
                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "Explore/getAllVideo Response $  " + obj);
                    // Only the first page is written to the database; appended pages are kept in
                    // memory only.
                    if (!isPagination) {
                        exploreVM.insertExplore(exploreVideo);
                    }
                    fetchExplore(exploreVideo, isPagination);
                }
            }
        });
    }

    /**
     * A response with null data changes nothing. A non-empty page is appended and only the new
     * range is announced, e.g. 30 held plus 20 received gives start 30 and count 20. An empty page
     * marks the end. A non-paged response replaces the whole list.
     */
    private void fetchExplore(ExploreVideo exploreVideo, boolean isPagination) {
        if (exploreVideo.getData() != null) {
            if (isPagination) {
                if (exploreVideo.getData().size() != 0) {
                    int start = exVideos.size();
                    exVideos.addAll(exploreVideo.getData());
                    exploreVideoAdapter.notifyItemRangeInserted(start, exVideos.size() - start);
                } else {
                    isFinished = true;
                }
            } else {
                exVideos.clear();
                exVideos.addAll(exploreVideo.getData());
                exploreVideoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onExploreVideoClicked(ExploreVideo.ExVideo exVideo) {
        startExploreDetailPage(exVideo);
    }

    /**
     * Passes the poster's user id, the post id and the post type to ExploreDetailActivity as
     * extras.
     */
    private void startExploreDetailPage(ExploreVideo.ExVideo exVideo) {
        Intent intent = new Intent(getActivity(), ExploreDetailActivity.class);
        intent.putExtra("postedUserId", exVideo.getUserId());
        intent.putExtra("postId", exVideo.getPostId());
        intent.putExtra("postType", exVideo.getTypeOfPost());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides HomeActivity's static bottom bar each time this screen resumes; the null check
        // covers the field not being set.
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the same request as fetchVideos, with no loader or message. It writes a valid response
     * to the database through updateExplore rather than to the list, and it uses the current
     * pageLoad value.
     */
    private void updateVideos() {
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!callUpdate) {
            return;
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiInterface = ApiClient.getClient("https://solroren.example/").create(ApiInterface.class);
        String token = UserUtils.getApiKey(AppController.getInstance());
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "Explore/getAllVideo userId $  " + userId);
        Log.i("webservice123", "Explore/getAllVideo pageLoad $  " + pageLoad);
        Log.i("webservice123", "==========================================$  ");
        apiInterface.getAllExploreVideos(userId, token, pageLoad).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ExploreVideo>() {
            @Override
            public void onCompleted() {
                Log.d("fetchNewsList", "Success");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fetchNewsList", "Error " + e.getMessage());
            }

            @Override
            public void onNext(ExploreVideo exploreVideo) {
                Log.d("fetchNewsList", "onNext");
                if (exploreVideo != null && !exploreVideo.isError()) {
                    Gson gson = new Gson();
                    String obj = gson.toJson(exploreVideo);
                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "Explore/getAllVideo update Response $  " + obj);
                    // The flag is cleared only here, so a failed request or an error response
                    // leaves the refresh allowed the next time the observer fires.
                    callUpdate = false;
                    exploreVM.updateExplore(exploreVideo);
                }
            }
        });
    }
}
