/*
 * Shows the landing strips in a vertical list and fills them from one network call. A fragment
 * result with key REFRESH on the parent fragment manager triggers load(), which asks for the
 * stored user's strips on an IO thread. Back on the main thread, load() refills landingItems in
 * place and tells the adapter. The adapter is built over that list in onViewCreated and set to
 * null in onDestroyView, so a reply that comes while there is no view is dropped. Row clicks come
 * back through the listener methods; three of them act, by reaching into the parent fragment or
 * the host activity.
 */
package com.solroren.Home.Feeds;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.solroren.Home.HomeActivity;
import com.solroren.Market.Fragment.MainFragment;
import com.solroren.R;
import com.solroren.activity.AllFeedsDatum;
import com.solroren.adapters.AllLandingFeedsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.LandingFeeds;
import com.solroren.activity.LandingMarketData;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The landing strips above the home feed (AllLandingFeedsAdapter): the friends online now and the
 * shortcuts. FeedsFragment holds it as a child and has it load (again) with the fragment result
 * {@link #REFRESH}.
 */
public class LandingFragment extends Fragment implements AllLandingFeedsAdapter.OnFeedItemClickListener {

    private static final String TAG = "LandingFragment";
    /** The fragment result that asks for the strips again. */
    static final String REFRESH = FeedsFragment.LANDING_REFRESH;

    /**
     * Handed to the adapter in onViewCreated and refilled in place by onNext, which then calls
     * notifyDataSetChanged; it lives as long as the fragment, not the view.
     */
    private final List<AllFeedsDatum> landingItems = new ArrayList<>();
    /**
     * Null before onViewCreated and after onDestroyView; onNext tests it to tell whether a view
     * exists.
     */
    private AllLandingFeedsAdapter landingAdapter;
    private RecyclerView rvLanding;

    /** The strips' call. */
    interface LandingApi {
        /**
         * A Retrofit GET resolved against the client's base URL, with the user id and API key sent
         * as query parameters.
         */
        @GET("landingFeeds")
        Observable<LandingFeeds> landingFeeds(@Query("user_id") String userId,
                                              @Query("api_key") String apiKey);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this fragment as lifecycle owner, a result is delivered only while it is at least
        // STARTED; a result set before then is held and delivered on start.
        getParentFragmentManager().setFragmentResultListener(REFRESH, this, (key, result) -> load());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_landing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvLanding = view.findViewById(R.id.rv_landing);
        rvLanding.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list dispatches no nested scroll events, so a scrolling parent does not react to its
        // drags.
        rvLanding.setNestedScrollingEnabled(false);
        landingAdapter = new AllLandingFeedsAdapter(getActivity(), landingItems);
        landingAdapter.setOnFeedItemClickListener(this);
        rvLanding.setAdapter(landingAdapter);
    }

    @Override
    public void onDestroyView() {
        // Nulling the adapter makes onNext return early for a reply that arrives after the view is
        // gone.
        landingAdapter = null;
        super.onDestroyView();
    }

    private void load() {
        // With no stored user there is nothing to ask for, and the strips keep whatever rows they
        // show.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        LandingApi apiService = ApiClient.getClient("https://app.example/").create(LandingApi.class);
        // The request runs on the IO scheduler and its callbacks on the main thread, which onNext
        // needs to touch the views.
        apiService.landingFeeds(userId, UserUtils.getApiKey(AppController.getInstance()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LandingFeeds>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the list keeps its previous rows.
                        Log.d(TAG, "load onError: " + e);
                    }

                    @Override
                    public void onNext(LandingFeeds landing) {
                        // No view, no reply, a reply flagged as an error or one without data all
                        // leave the current rows untouched.
                        if (landingAdapter == null || landing == null || landing.isError() || landing.getData() == null) {
                            return;
                        }
                        // Whole replacement, not a merge: five old rows and a reply of three leave
                        // exactly those three.
                        landingItems.clear();
                        landingItems.addAll(landing.getData());
                        landingAdapter.notifyDataSetChanged();
                        // A reply with an empty data list hides the list entirely; a later reply
                        // with rows shows it again.
                        rvLanding.setVisibility(landingItems.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /** A tagged member in a strip: the home feed opens the profile. */
    @Override
    public void onTagClick(View view, String taggedId) {
        ((FeedsFragment) requireParentFragment()).onTagClick(view, taggedId);
    }

    /** "View all" of the posts strip: the strips fold away over the home feed's posts. */
    @Override
    public void onLandingFeedViewAllClick(View view, int position) {
        ((AppBarLayout) requireParentFragment().requireView().findViewById(R.id.feeds_app_bar)).setExpanded(false);
    }

    /** "View all" of the market strip: the market. */
    @Override
    public void onMarketViewAllClick(View view, int position, List<LandingMarketData> data) {
        ((HomeActivity) requireActivity()).showFragment(new MainFragment(), getString(R.string.nav_market));
    }

    // The strips' rows call only the three above.
    @Override
    public void onImageCenterClick(View view, int postion) {
    }

    @Override
    public void onProfileClick(View view, int position) {
    }

    @Override
    public void onPostToClick(View view, int position) {
    }

    @Override
    public void onPostFromClick(View view, int position) {
    }

    @Override
    public void onEventClick(View view, int position) {
    }

    @Override
    public void onCommentsClick(View view, int position) {
    }

    @Override
    public void onFavouriteClick(View view, int position) {
    }

    @Override
    public void onHeartClick(View view, int position) {
    }

    @Override
    public void onLoadMore(int position) {
    }

    @Override
    public void onMoreClick(View view, int position, boolean isMine) {
    }

    @Override
    public void onReport(View view, ViewGroup parent, int position) {
    }

    @Override
    public void onInActiveReport(View view, int position) {
    }
}
