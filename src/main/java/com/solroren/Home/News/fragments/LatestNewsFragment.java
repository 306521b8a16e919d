/*
 * Shows the latest news in a list, taking it first from a stored NewsData row with id 0 and
 * otherwise from the news/getAllNews request. onViewCreated asks the view model for that row. If
 * the row exists, loadOfflineNews shows it and updateData refreshes the stored copy once in the
 * background. If not, fetchNewsApi loads page 0, stores it under id 0 and shows it. Swipe refresh
 * reloads page 0 and replaces the list, while "tap more" requests the next page and appends it.
 * Request callbacks share newsList, pageLoad and binding, and check binding for null because it is
 * cleared in onDestroyView.
 */
package com.solroren.Home.News.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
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
import com.solroren.databinding.FragmentLatestNewsBinding;
import com.solroren.model.NewsData;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 */
public class LatestNewsFragment extends Fragment implements NewsAdapter.onNewsClickListener {
    private static final String TAG = "LatestNewsFragment";
    private FragmentLatestNewsBinding binding;
    /**
     * The same list object is handed to NewsAdapter in onViewCreated; fetchNews changes it in
     * place and then notifies the adapter.
     */
    private List<NewsData.News> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    /**
     * Set by showSkeletonNews and null until the first full-page fetch, which is why hideSkeleton
     * checks it.
     */
    private SkeletonScreen skeletonNews;
    private NewsVM newsVM;
    /**
     * Zero-based page index sent to news/getAllNews. Swipe refresh sets it back to 0, and so does
     * onStop when no news is shown.
     * Each "tap more" raises it by one before the request, so two taps after a refresh ask for
     * page 2.
     */
    private int pageLoad = 0;
    /**
     * Starts true and turns false after the first successful updateData response, so for this
     * fragment object the background refresh of page 0 succeeds at most once; a failed attempt
     * leaves it true so a later stored-data load tries again.
     */
    private boolean callUpdate = true;

    // Required empty public constructor
    public LatestNewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_latest_news, container, false);

        NewsDatabaseDao newsDatabaseDao = AppRoomDatabase.Companion.getInstance(getActivity()).getNewsDatabaseDao();
        NewsVMFactory factory = new NewsVMFactory(newsDatabaseDao);
        // The view model is built here, not in onViewCreated, because onViewCreated calls newsVM
        // straight away; the provider is scoped to this fragment and gets the DAO through the
        // factory.
        newsVM = new ViewModelProvider(this, factory).get(NewsVM.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        binding.swipe.setDistanceToTriggerSync(30);
        binding.swipe.setOnRefreshListener(() -> {
            binding.swipe.setRefreshing(true);
            // Resetting to page 0 and passing false makes the refresh replace the list instead of
            // appending to it.
            pageLoad = 0;
            fetchNewsApi(false);
        });
        newsAdapter = new NewsAdapter(getActivity(), newsList, true);
        newsAdapter.setOnNewsClickListener(this);
        binding.rvNews.setNestedScrollingEnabled(false);
        binding.rvNews.setAdapter(newsAdapter);
        // Load-more path: fetchNewsApi(true) raises pageLoad before requesting and appends the
        // result.
        binding.tvTapMore.setOnClickListener(v -> fetchNewsApi(true));
        // Starts the lookup of the stored row with id 0; its result arrives through the LiveData
        // observed on the next line, bound to the view lifecycle so it stops when the view is
        // destroyed.
        newsVM.getNewsById(0L);
        newsVM.getNewsById().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                Log.d(TAG, "getNews(0).observe: " + data.getId());
                loadOfflineNews(data);
            } else {
                // A null value means nothing is stored yet, so the first page is fetched from the
                // network.
                fetchNewsApi(false);
            }
        });
    }

    private void showSkeletonNews() {
        // Swaps five shimmer placeholder rows into the list in place of newsAdapter until hide()
        // is called.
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
     * Needs a network connection and a logged-in user; with no user it returns before showing any
     * loader. Example: after a refresh pageLoad is 0; one tap on "tap more" requests page 1, and
     * if that fails onError sets it back to 0 so the next tap asks for page 1 again.
     */
    private void fetchNewsApi(boolean isLoadMore) {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (AppController.getInstance().getPrefManager().getUser() == null) return;
            if (isLoadMore)
                ProgressBarDialog.showLoader(getActivity(), false);
            else
                showSkeletonNews();
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface mApiService = ApiClient.getClient("https://newsportal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            // Raised before the request so the page number sent is the new one; onError undoes it.
            if (isLoadMore) pageLoad++;
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getAllNews userId $  " + userId);
            Log.i("webservice123", "news/getAllNews pageLoad $  " + pageLoad);
            Log.i("webservice123", "==========================================$  ");
            // The request runs on a new thread and results come back on the main thread, so the
            // callbacks can touch views.
            mApiService.getAllNews(userId, apiKey, String.valueOf(pageLoad))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NewsData>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchNewsList", "Success");
                            hideSkeleton();
                            ProgressBarDialog.dismissLoader();
                            // The view may be gone by the time the request finishes, hence the
                            // binding check before stopping the spinner.
                            if (binding != null && binding.swipe.isRefreshing()) binding.swipe.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isLoadMore) pageLoad--;
                            ProgressBarDialog.dismissLoader();
                            Log.d("fetchNewsList", "Error " + e.getMessage());
                            hideSkeleton();
                            noResultsFound();
                            if (binding != null && binding.swipe.isRefreshing()) binding.swipe.setRefreshing(false);
                        }

                        @Override
                        public void onNext(NewsData response) {
                            Log.d("fetchNewsList", "onNext");
                            if (response != null && !response.isError()) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getAllNews Response $  " + json);
                                // Only the first page is stored, under id 0, the id onViewCreated
                                // reads; pages from "tap more" live only in newsList.
                                if (!isLoadMore) {
                                    response.setId(0L);
                                    newsVM.addNews(response);
                                }
                                fetchNews(isLoadMore, response);
                            } else {
                                noResultsFound();
                            }
                        }
                    });
        } else {
            // Without a connection the swipe spinner is stopped and a snackbar reports the missing
            // network.
            binding.swipe.setRefreshing(false);
            SnackBarDialog.showNoInternetError(binding.getRoot());
        }
    }

    /**
     * Returns early once the view is destroyed. "Tap more" is shown only when the page has at
     * least ten items: a page of 10 shows it, a page of 7 hides it. A first page with items
     * replaces newsList, and an empty first page shows the empty view. A load-more page with items
     * is appended, and an empty one hides "tap more".
     */
    private void fetchNews(boolean isLoadMore, NewsData response) {
        if (binding == null) return;
        if (response != null && response.getNews() != null) {
            binding.empty.setVisibility(View.GONE);
            binding.rvNews.setVisibility(View.VISIBLE);
            if (response.getNews().size() >= 10) {
                binding.tvTapMore.setVisibility(View.VISIBLE);
            } else {
                binding.tvTapMore.setVisibility(View.GONE);
            }
            if (!isLoadMore) {
                if (response.getNews().size() > 0) {
                    newsList.clear();
                    newsList.addAll(response.getNews());
                    newsAdapter.notifyDataSetChanged();
                } else {
                    noResultsFound();
                }
            } else {
                Log.d(TAG, "onNext: from load more");
                if (response.getNews().size() > 0) {
                    newsList.addAll(response.getNews());
                    try {
                        // If the adapter throws IndexOutOfBoundsException here, the whole list is
                        // redrawn with notifyDataSetChanged instead.
                        newsAdapter.notifyItemInserted(newsList.size() - 1);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        newsAdapter.notifyDataSetChanged();
                    }
                } else {
                    binding.tvTapMore.setVisibility(View.GONE);
                }
            }
        } else {
            noResultsFound();
        }
    }

    /**
     * Stored data is shown as the first page, then updateData refreshes the stored copy from the
     * network.
     */
    private void loadOfflineNews(NewsData mNews) {
        fetchNews(false, mNews);
        updateData();
    }

    private void noResultsFound() {
        // Skipped once the fragment is detached or its view is gone, since the request callback can
        // arrive after that.
        if (getActivity() != null && binding != null) {
            UserUtils.setEmptyView(binding.empty, R.drawable.ic_notes_empty,
                    "No Latest News", true);
            binding.empty.setVisibility(View.VISIBLE);
            binding.rvNews.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        shareNews(newsId);
    }

    private void goToNewsDetailPage(NewsData.News newsItem) {
        // Members who are not verified get a prompt instead of the details screen.
        if (!UserUtils.IS_VERIFIED_MEMBER) {
            UserUtils.showBecomeVerifiedMember(getActivity());
            return;
        }
        Log.d(TAG, "goToNewsDetailPage: id " + newsItem.getId());
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // The id is passed as a String extra under the key "newsId".
        intent.putExtra("newsId", "" + newsItem.getId());
        startActivity(intent);
    }


    /**
     * The numeric id is turned into its decimal text, UTF-8 encoded and Base64 encoded before
     * being appended to the share link; for example id 42 becomes "42" and then "NDI=" followed by
     * the newline that Base64.DEFAULT adds.
     */
    private void shareNews(int newsId) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String str = String.valueOf(newsId);
            String encodedText = null;
            try {
                encodedText = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.putExtra(Intent.EXTRA_TEXT, "https://newsportal.example/ms/news/" + encodedText);
            startActivity(Intent.createChooser(intent, "Share app via"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // The next fetch counts pages from 0 again when the fragment returns with no news shown.
        if (newsList.isEmpty()) pageLoad = 0;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        newsVM.getAllNews().removeObservers(this);
        // Clearing the binding lets request callbacks that arrive later skip view work through
        // their null checks.
        binding = null;
        Log.d(TAG, "onDestroyView: ");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }

    /**
     * Background refresh of page 0 that touches no views: on success it sets callUpdate to false
     * and writes the response over the stored row with id 0 through updateNews. Errors are only
     * logged, after dismissing any loader.
     */
    private void updateData() {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (AppController.getInstance().getPrefManager().getUser() == null) return;
            if (!callUpdate) return;
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface mApiService = ApiClient.getClient("https://newsportal.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getAllNews userId $  " + userId);
            Log.i("webservice123", "news/getAllNews pageLoad $  0" );
            Log.i("webservice123", "==========================================$  ");
            mApiService.getAllNews(userId, apiKey, "0")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NewsData>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchNewsList", "Success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("fetchNewsList", "Error " + e.getMessage());
                        }

                        @Override
                        public void onNext(NewsData response) {
                            Log.d("fetchNewsList", "onNext");
                            if (response != null && !response.isError()) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getAllNews Latest News Response $  " + json);
                                callUpdate = false;
                                response.setId(0L);
                                newsVM.updateNews(response);
                            }
                        }
                    });
        }
    }
}
