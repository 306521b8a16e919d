/*
 * Shows the Other Scrap news list from a stored copy kept by NewsVM, or from the getByCategory web
 * call when none is stored. onCreateView builds the binding and the view model over the Room DAO,
 * and onViewCreated observes the stored row keyed 3. A stored row is drawn at once and quietly
 * refreshed once by updateData through updateNews. With no row, fetchNewsApi shows a shimmer,
 * downloads, saves with addNews and draws the result. Its subscription is held in a field and
 * cancelled in onDestroyView, so its callbacks stop once the view is gone.
 */
package com.solroren.Home.News.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.gson.Gson;
import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.News.NewsDetailsActivity;
import com.solroren.Home.News.adapter.NewsAdapter;
import com.solroren.Home.News.database.NewsDatabaseDao;
import com.solroren.Home.News.viewmodel.NewsVM;
import com.solroren.Home.News.viewmodel.NewsVMFactory;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.databinding.FragmentOtherScrapBinding;
import com.solroren.model.NewsData;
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

/**
 * Registered as its own adapter listener in onViewCreated, so item taps arrive in the callbacks
 * below.
 */
public class OtherScrapFragment extends Fragment implements NewsAdapter.onNewsClickListener {

    private static final String TAG = "NonFerrousFragment";

    /**
     * One instance for the fragment's life, handed to NewsAdapter; fetchNews clears and refills it
     * in place.
     */
    private List<NewsData.News> newsList = new ArrayList<>();
    private FragmentOtherScrapBinding binding;
    private NewsAdapter newsAdapter;
    /**
     * Stays null unless fetchNewsApi ran, which hideSkeleton guards against.
     */
    private SkeletonScreen skeletonNews;
    private NewsVM newsVM;
    /**
     * Set after the first successful refresh and never reset, not even when the view is destroyed,
     * so later updateData calls on this instance make no request.
     */
    private boolean isStopCalling = false;
    /**
     * Holds only the fetchNewsApi request; onDestroyView cancels it and clears the field, so that
     * download delivers nothing after the view is gone.
     */
    private Subscription newsSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_other_scrap, container, false);

        // The DAO comes from the app-wide Room instance; the factory passes it into the NewsVM it
        // builds, scoped to this fragment.
        NewsDatabaseDao newsDatabaseDao = AppRoomDatabase.Companion.getInstance(getActivity()).getNewsDatabaseDao();
        NewsVMFactory newsVMFactory = new NewsVMFactory(newsDatabaseDao);
        newsVM = new ViewModelProvider(this, newsVMFactory).get(NewsVM.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsAdapter = new NewsAdapter(getActivity(), newsList, true);
        newsAdapter.setOnNewsClickListener(this);

        binding.rvNews.setNestedScrollingEnabled(false);
        binding.rvNews.setAdapter(newsAdapter);

        // Row 3 is selected before observing, and both network paths save under that same key
        // through setId(3L).
        newsVM.getNewsById(3L);
        // Tied to the view lifecycle. Example: with no row 3 stored, null arrives and fetchNewsApi
        // downloads; with a row stored, it is drawn at once and updateData refreshes it in the
        // background.
        newsVM.getNewsById().observe(getViewLifecycleOwner(), news -> {
            if (news != null) {
                Log.d(TAG, "getNews(3).observe: " + news.getId());
                fetchNews(news);
                updateData();
            } else {
                fetchNewsApi();
            }
        });
    }


    /**
     * Covers rvNews with five shimmering item_news_shimmer rows until hideSkeleton; the real
     * adapter is given so hiding restores it.
     */
    private void showSkeletonNews() {

        skeletonNews = Skeleton.bind(binding.rvNews)
                .adapter(newsAdapter)
                .shimmer(true)
                .angle(20)
                .color(R.color.rippleColor)
                .frozen(false)
                .duration(1200)
                .count(5)
                .load(R.layout.item_news_shimmer)
                .show();
    }

    private void hideSkeleton() {
        if (skeletonNews != null) {
            skeletonNews.hide();
        }
    }

    /**
     * Runs only when nothing is stored. With no connection it shows the no-internet snackbar; with
     * no signed-in user it returns with nothing shown.
     */
    private void fetchNewsApi() {

        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            SnackBarDialog.showNoInternetError(binding.getRoot());
            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        showSkeletonNews();
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String categoryIds = "1255"; // Other Scrap category ID

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "news/getByCategory userId $  " + userId);
        Log.i("webservice123", "news/getByCategory catIds $  " + categoryIds);
        Log.i("webservice123", "==========================================$  ");

        // Kept in the field so onDestroyView can unsubscribe. The request runs on a new thread and
        // reports on the main thread, where views may be touched.
        newsSubscription = apiInterface.getByCategory(userId, apiKey, categoryIds).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("fetchNewsList", "Success");
                        // onCompleted comes after onNext, so the placeholder lasts until the list
                        // is filled.
                        hideSkeleton();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideSkeleton();
                        Log.d("fetchNewsList", "Error " + e.getMessage());
                        noResultsFound();
                    }

                    @Override
                    public void onNext(NewsData response) {
                        Log.d("fetchNewsList", "onNext");
                        // A null body or an error response shows the empty state without saving.
                        if (response == null || response.isError()) {
                            noResultsFound();
                        } else {
                            Gson gson = new Gson();
                            String jsonResponse = gson.toJson(response);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "news/getByCategory Response $  " + jsonResponse);

                            // Stored as row 3, the key getNewsById(3L) reads, so the next visit
                            // can draw it without waiting.
                            response.setId(3L); // Other Scrap category ID
                            newsVM.addNews(response);
                            fetchNews(response);
                        }
                    }
                });
    }

    /**
     * Common renderer for stored and downloaded data. A non-empty news list replaces every shown
     * item and swaps the empty view for the list; a null or empty one falls through to
     * noResultsFound. Example: two items arrive, the old list is cleared, two are added and rvNews
     * is shown.
     */
    private void fetchNews(NewsData response) {
        if (response.getNews() != null && response.getNews().size() > 0) {
            binding.empty.setVisibility(View.GONE);
            binding.rvNews.setVisibility(View.VISIBLE);

            newsList.clear();
            newsList.addAll(response.getNews());
            newsAdapter.notifyDataSetChanged();
        } else {
            noResultsFound();
        }
    }

    /**
     * Rebuilds NewsData from its JSON form, the shape logged after a download, and draws it
     * through fetchNews.
     */
    private void loadOfflineNews(String response) {
        Gson gson = new Gson();
        NewsData newsData = gson.fromJson(response, NewsData.class);
        fetchNews(newsData);
    }

    private void noResultsFound() {
        if (getActivity() == null) return;

        // Sets the icon and message on the empty view before swapping its visibility with the
        // list.
        UserUtils.setEmptyView(binding.empty, R.drawable.ic_notes_empty, "No News found", true);

        binding.empty.setVisibility(View.VISIBLE);
        binding.rvNews.setVisibility(View.GONE);
    }

    @Override
    public void onDetailsClicked(int id) {

    }

    @Override
    public void onLikeClicked(int id) {

    }

    @Override
    public void onShareClicked(int id) {

    }

    /**
     * Whole-item taps are the only ones that lead anywhere, through the verified-member gate
     * below.
     */
    @Override
    public void onItemClicked(NewsData.News news) {
        goToNewsDetailPage(news);
    }

    private void goToNewsDetailPage(NewsData.News news) {
        // Unverified members see the upgrade prompt and stay on this screen.
        if (!UserUtils.IS_VERIFIED_MEMBER) {
            UserUtils.showBecomeVerifiedMember(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // Sent as a String under newsId, the form the details screen must read.
        intent.putExtra("newsId", "" + news.getId());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        newsVM.getAllNews().removeObservers(this);
        if (newsSubscription != null) {
            newsSubscription.unsubscribe();
            newsSubscription = null;
        }
        binding = null;
        super.onDestroyView();
    }

    /**
     * Silent background refresh used while the stored copy is on screen. It has no placeholder,
     * failures are only logged, and a good response overwrites row 3 through updateNews without
     * drawing it here. Its callbacks touch no views, so this request is not held for cancelling.
     */
    private void updateData() {
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // Tested after the network and user checks; once a refresh has succeeded, every later call
        // stops here.
        if (isStopCalling) return;
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String categoryIds = "1255"; // Other Scrap category ID

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "news/getByCategory userId $  " + userId);
        Log.i("webservice123", "news/getByCategory catIds $  " + categoryIds);
        Log.i("webservice123", "==========================================$  ");

        apiInterface.getByCategory(userId, apiKey, categoryIds).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("fetchNewsList", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("fetchNewsList", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(NewsData response) {
                        Log.d("fetchNewsList", "onNext");
                        if (response != null && !response.isError()) {
                            Gson gson = new Gson();
                            String jsonResponse = gson.toJson(response);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "news/getByCategory Other Scrap Response $  " + jsonResponse);

                            // Flipped before the write, so an observer callback that follows finds
                            // it set and updateData returns early.
                            isStopCalling = true;
                            response.setId(3L); // Other Scrap category ID
                            newsVM.updateNews(response);
                        }
                    }
                });
    }
}
