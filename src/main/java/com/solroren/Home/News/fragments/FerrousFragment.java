/*
 * Shows a list of news items, using the NewsData row stored under id 1 as a cache in front of a
 * network call. onCreateView builds the view model from the news DAO, and onViewCreated attaches
 * the adapter to newsList and observes the row looked up by id. If a row exists, it is displayed
 * and updateData refreshes the stored copy in the background once; if no row exists, fetchNewsApi
 * shows a shimmer skeleton, loads the news, saves the result under id 1 and displays it. Tapping
 * an item opens the detail activity, but only for verified members.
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
import com.solroren.databinding.FragmentFerrousBinding;
import com.solroren.model.NewsData;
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

public class FerrousFragment extends Fragment implements NewsAdapter.onNewsClickListener {

    private static final String TAG = "FerrousFragment";
    private FragmentFerrousBinding binding;
    private NewsVM newsVM;
    private SkeletonScreen skeletonNews;
    /**
     * The adapter receives this same list object, and fetchNews changes it in place, so the
     * adapter shows new items once it is notified.
     */
    private List<NewsData.News> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_ferrous, container, false);

        NewsDatabaseDao newsDatabaseDao = AppRoomDatabase.Companion.getInstance(getActivity())
                .getNewsDatabaseDao();
        NewsVMFactory newsVMFactory = new NewsVMFactory(newsDatabaseDao);
        // The factory hands the DAO to the view model, and the provider scopes the view model to
        // this fragment.
        newsVM = new ViewModelProvider(this, newsVMFactory).get(NewsVM.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsAdapter = new NewsAdapter(getActivity(), newsList, true);
        newsAdapter.setOnNewsClickListener(this);
        binding.rvNews.setNestedScrollingEnabled(false);
        binding.rvNews.setAdapter(newsAdapter);

        // The fragment looks up id 1 because both network paths save their response under that id.
        newsVM.getNewsById(1L);
        // The view lifecycle owner stops callbacks after the view is destroyed. A null value means
        // nothing is cached yet, which leads to the full fetch with the skeleton.
        newsVM.getNewsById().observe(getViewLifecycleOwner(), newsData->{
            if (newsData != null){
                Log.d(TAG, "getNews(1).observe: " + newsData.getId());
                fetchNews(newsData);
                updateData();
            } else {
                fetchNewsApi();
            }
        });

    }

    private void showSkeletonNews() {
        // Five shimmer rows stand in for the adapter's items until hideSkeleton is called.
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
        if (skeletonNews != null) skeletonNews.hide();
    }

    private void fetchNewsApi() {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            // Without a logged-in user the method returns quietly, with no skeleton and no
            // snackbar.
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            showSkeletonNews();
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface apiInterface;
            apiInterface = ApiClient.getClient("https://news-portal.example/").create(ApiInterface.class);

            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String catIds = "1248";

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getByCategory userId $  " + userId);
            Log.i("webservice123", "news/getByCategory catIds $  " + catIds);
            Log.i("webservice123", "==========================================$  ");

            // The request runs on a new thread and its results come back on the main thread, so
            // the subscriber can update views directly.
            apiInterface.getByCategory(userId, apiKey, catIds)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NewsData>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchNewsList", "Success");
                            hideSkeleton();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("fetchNewsList", "Error " + e.getMessage());
                            // On failure the skeleton is removed and the empty state is shown.
                            hideSkeleton();
                            noResultsFound();
                        }

                        @Override
                        public void onNext(NewsData newsData) {
                            Log.d("fetchNewsList", "onNext");
                            // A null response or one with its error flag set is treated the same
                            // as having no news.
                            if (newsData != null && !newsData.isError()) {
                                String json = new Gson().toJson(newsData);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getByCategory Response $  " + json);

                                // Store the fetched news locally
                                newsData.setId(1L);
                                // The id is forced to 1 before saving, so the stored row is the
                                // one onViewCreated looks up.
                                newsVM.addNews(newsData);

                                // The response can arrive after onDestroyView has cleared binding,
                                // and in that case the views are left alone.
                                if (binding != null) {
                                    fetchNews(newsData);
                                }
                            } else {
                                noResultsFound();
                            }
                        }
                    });
        } else {
            SnackBarDialog.showNoInternetError(binding.getRoot());
        }
    }

    private void fetchNews(NewsData newsData) {
        // A null or empty news list shows the empty state instead of clearing the list.
        if (newsData.getNews() != null && newsData.getNews().size() > 0) {
            binding.empty.setVisibility(View.GONE);
            binding.rvNews.setVisibility(View.VISIBLE);
            // Clearing and then refilling keeps the adapter's reference valid. For example, 3 old
            // items and 5 new ones leave exactly those 5.
            newsList.clear();
            newsList.addAll(newsData.getNews());
            newsAdapter.notifyDataSetChanged();
        } else {
            noResultsFound();
        }
    }

    private void noResultsFound() {
        // View updates are skipped once the fragment has no activity or no view.
        if (getActivity() != null && binding != null) {
            UserUtils.setEmptyView(binding.empty, R.drawable.ic_notes_empty,
                    "No News found", true);
            binding.empty.setVisibility(View.VISIBLE);
            binding.rvNews.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(NewsData.News newsItem) {
        goToNewsDetailPage(newsItem);
    }

    @Override
    public void onDetailsClicked(int newsId) {

    }

    @Override
    public void onLikeClicked(int newsId) {

    }

    @Override
    public void onShareClicked(int newsId) {

    }

    private void goToNewsDetailPage(NewsData.News newsItem) {
        // Members who are not verified see a prompt, and no activity is started.
        if (!UserUtils.IS_VERIFIED_MEMBER) {
            UserUtils.showBecomeVerifiedMember(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // Appending an empty string turns the id into a String extra under the key newsId.
        intent.putExtra("newsId", newsItem.getId()+"");
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        newsVM.getAllNews().removeObservers(this);
        // Once binding is cleared, late network callbacks see null and skip their view updates.
        binding = null;
        super.onDestroyView();
    }

    /**
     * Set after the first successful refresh; from then on, updateData makes no more requests for
     * the life of this fragment instance.
     */
    private boolean isStopCalling = false;

    /**
     * A quiet background refresh: it shows no skeleton, only logs errors and never touches the
     * visible list; only the stored row changes, through updateNews.
     */
    private void updateData() {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            if (isStopCalling) {
                return;
            }

            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface apiInterface;
            apiInterface = ApiClient.getClient("https://news-portal.example/").create(ApiInterface.class);

            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            String catIds = "1248";

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getByCategory userId $  " + userId);
            Log.i("webservice123", "news/getByCategory catIds $  " + catIds);
            Log.i("webservice123", "==========================================$  ");

            apiInterface.getByCategory(userId, apiKey, catIds)
                    .subscribeOn(Schedulers.newThread())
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
                        public void onNext(NewsData newsData) {
                            Log.d("fetchNewsList", "onNext");
                            if (newsData != null && !newsData.isError()) {
                                String json = new Gson().toJson(newsData);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getByCategory Response $  " + json);

                                // The flag is set only on a usable response, so a failed or
                                // error-flagged refresh can be tried again on a later call.
                                isStopCalling = true;

                                // Refresh the locally stored news
                                newsData.setId(1L);
                                // Id 1 makes the update target the cached row that onViewCreated
                                // observes.
                                newsVM.updateNews(newsData);

                            }
                        }
                    });
        }
    }
}
