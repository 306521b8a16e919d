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

import com.solroren.R;
import com.solroren.activity.AllFeedsDatum;
import com.solroren.adapters.AllLandingFeedsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.LandingFeeds;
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
public class LandingFragment extends Fragment {

    private static final String TAG = "LandingFragment";
    /** The fragment result that asks for the strips again. */
    static final String REFRESH = FeedsFragment.LANDING_REFRESH;

    private final List<AllFeedsDatum> landingItems = new ArrayList<>();
    private AllLandingFeedsAdapter landingAdapter;
    private RecyclerView rvLanding;

    /** The strips' call. */
    interface LandingApi {
        @GET("landingFeeds")
        Observable<LandingFeeds> landingFeeds(@Query("user_id") String userId,
                                              @Query("api_key") String apiKey);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentFragmentManager().setFragmentResultListener(REFRESH, this, (key, result) -> load());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_landing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvLanding = view.findViewById(R.id.rv_landing);
        rvLanding.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLanding.setNestedScrollingEnabled(false);
        landingAdapter = new AllLandingFeedsAdapter(getActivity(), landingItems);
        rvLanding.setAdapter(landingAdapter);
    }

    @Override
    public void onDestroyView() {
        landingAdapter = null;
        super.onDestroyView();
    }

    private void load() {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        LandingApi apiService = ApiClient.getClient("https://app.example/").create(LandingApi.class);
        apiService.landingFeeds(userId, UserUtils.getApiKey(AppController.getInstance()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LandingFeeds>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "load onError: " + e);
                    }

                    @Override
                    public void onNext(LandingFeeds landing) {
                        if (landingAdapter == null || landing == null || landing.isError() || landing.getData() == null) {
                            return;
                        }
                        landingItems.clear();
                        landingItems.addAll(landing.getData());
                        landingAdapter.notifyDataSetChanged();
                        rvLanding.setVisibility(landingItems.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }
}
