/*
 * Shows news for one fixed category from news/getByCategory, taking it first from a stored
 * NewsData row with id 4 and otherwise from the network. onViewCreated asks the view model for
 * that row. If the row exists, it is shown and updateData refreshes the stored copy once in the
 * background. If not, fetchNewsApi requests the category, stores the result under id 4 and shows
 * it. There is no paging or swipe refresh: each response replaces the whole list. Request
 * callbacks share newsList, isStopCalling and binding, and binding is cleared in onDestroyView.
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
import com.solroren.databinding.FragmentLogisticsBinding;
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

public class LogisticsFragment extends Fragment implements NewsAdapter.onNewsClickListener {
    private static final String TAG = "LogisticsFragment";
    private FragmentLogisticsBinding binding;
    /**
     * The same list object is handed to NewsAdapter in onViewCreated; fetchNews clears and refills
     * it, then notifies the adapter.
     */
    private List<NewsData.News> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private SkeletonScreen skeletonNews;
    /**
     * Turns true after the first successful updateData response, which makes later updateData
     * calls return early; a failed request leaves it false so a later stored-data load tries
     * again.
     */
    private boolean isStopCalling = false;
    private NewsVM newsVM;

    public LogisticsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_logistics, container, false);

        NewsDatabaseDao newsDatabaseDao = AppRoomDatabase.Companion.getInstance(getActivity()).getNewsDatabaseDao();
        NewsVMFactory factory = new NewsVMFactory(newsDatabaseDao);
        // The view model is created before onViewCreated runs because that method calls newsVM
        // right away; the factory supplies the DAO.
        newsVM = new ViewModelProvider(this, factory).get(NewsVM.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsAdapter = new NewsAdapter(getActivity(), newsList, true);
        newsAdapter.setOnNewsClickListener(this);
        binding.rvNews.setNestedScrollingEnabled(false);
        binding.rvNews.setAdapter(newsAdapter);
        // Starts the lookup of the stored row with id 4; its result arrives through the LiveData
        // observed on the next line, bound to the view lifecycle.
        newsVM.getNewsById(4L);
        newsVM.getNewsById().observe(getViewLifecycleOwner(), newsData -> {
            if (newsData != null) {
                Log.d(TAG, "getNews(4).observe: " + newsData.getId());
                // A stored row is shown first and then refreshed in the background; a null value
                // sends the request to the network instead.
                fetchNews(newsData);
                updateData();
            } else {
                fetchNewsApi();
            }
        });
    }

    private void showSkeletonNews() {
        // Shows five shimmer placeholder rows in place of newsAdapter until hideSkeleton is
        // called.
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

    /**
     * Needs a network connection and a logged-in user; with no user it returns before the skeleton
     * appears. The request runs on a new thread and results come back on the main thread so the
     * callbacks can update views.
     */
    private void fetchNewsApi() {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (AppController.getInstance().getPrefManager().getUser() == null) return;
            showSkeletonNews();
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface mApiService = ApiClient.getClient("https://newsportal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getByCategory userId $  " + userId);
            Log.i("webservice123", "news/getByCategory catIds $  1296" );
            Log.i("webservice123", "==========================================$  ");
            // The category id is sent as the fixed string shown, the same one updateData sends.
            mApiService.getByCategory(userId, apiKey, "1296")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NewsData>() {
                        @Override
                        public void onCompleted() {
                            hideSkeleton();
                            Log.d("fetchNewsList", "Success");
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
                            if (response != null && !response.isError()) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getByCategory Response $  " + json);
                                // Stored under id 4, the id onViewCreated reads, so the next visit
                                // can show this data before any request.
                                response.setId(4L);
                                newsVM.addNews(response);
                                // fetchNews itself uses binding without a null check, so the call
                                // is skipped when the view has been destroyed before the response
                                // arrives.
                                if (binding != null) fetchNews(response);
                            } else {
                                noResultsFound();
                            }
                        }
                    });
        } else {
            // Without a connection only a snackbar is shown; the list keeps whatever it already
            // holds.
            SnackBarDialog.showNoInternetError(binding.getRoot());
        }
    }

    /**
     * Needs a non-null response and a live binding. A non-empty news list replaces newsList
     * entirely, for example 6 old items become the 3 new ones. A null or empty list shows the
     * empty view instead.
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

    private void loadOfflineNews(String json) {
        // Parses a JSON string into NewsData with Gson and shows it through the same path as
        // network data.
        fetchNews(new Gson().fromJson(json, NewsData.class));
    }

    private void noResultsFound() {
        // Skipped once the fragment is detached or its view is gone, since the request callback can
        // arrive after that.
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
        // Members who are not verified get a prompt instead of the details screen.
        if (!UserUtils.IS_VERIFIED_MEMBER) {
            UserUtils.showBecomeVerifiedMember(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // The id is passed as a String extra under the key "newsId".
        intent.putExtra("newsId", "" + newsItem.getId());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        newsVM.getAllNews().removeObservers(this);
        // Clearing the binding lets the onNext callback in fetchNewsApi skip fetchNews once the
        // view is gone.
        binding = null;
        super.onDestroyView();
    }

    /**
     * Background refresh that touches no views: on success it sets isStopCalling and writes the
     * response over the stored row with id 4 through updateNews. Errors are only logged.
     */
    private void updateData() {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (AppController.getInstance().getPrefManager().getUser() == null) return;
            if (isStopCalling) return;
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface mApiService = ApiClient.getClient("https://newsportal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getByCategory userId $  " + userId);
            Log.i("webservice123", "news/getByCategory catIds $  1296" );
            Log.i("webservice123", "==========================================$  ");
            mApiService.getByCategory(userId, apiKey, "1296")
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
                        public void onNext(NewsData response) {
                            Log.d("fetchNewsList", "onNext");
                            if (response != null && !response.isError()) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getByCategory Logistics Response $  " + json);
                                // Set before storing, so later stored-data loads in this fragment
                                // object do not request the category again.
                                isStopCalling = true;
                                response.setId(4L);
                                newsVM.updateNews(response);
                            }
                        }
                    });
        }
    }
}
