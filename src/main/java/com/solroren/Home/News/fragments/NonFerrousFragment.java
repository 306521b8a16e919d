/*
 * Shows one news category's list, drawing a locally stored copy through NewsVM first and otherwise
 * downloading it with the getByCategory web call. onCreateView builds the binding and a NewsVM
 * over the Room DAO. onViewCreated wires the adapter and observes the stored row keyed 2. A stored
 * row is drawn at once and refreshed in the background by updateData, which writes the result back
 * with updateNews. With no stored row, fetchNewsApi shows a shimmer placeholder, downloads the
 * list, saves it with addNews and draws it; both paths render through fetchNews or noResultsFound.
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
import com.solroren.databinding.FragmentNonFerrousBinding;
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

/**
 * The fragment is its own adapter listener, registered in onViewCreated, so item taps arrive in
 * the callbacks below.
 */
public class NonFerrousFragment extends Fragment implements NewsAdapter.onNewsClickListener {

    private static final String TAG = "NonFerrousFragment";

    /**
     * Kept as one instance for the fragment's life: fetchNews clears and refills this same object,
     * the one handed to NewsAdapter, instead of assigning a new list.
     */
    private List<NewsData.News> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    /**
     * Null until fetchNewsApi first shows the placeholder, which is why hideSkeleton checks it.
     */
    private SkeletonScreen skeletonNews;
    private NewsVM newsVM;
    /**
     * Set in onCreateView and set to null in onDestroyView, so code reached from network callbacks
     * must check it before touching views.
     */
    private FragmentNonFerrousBinding binding;
    /**
     * Becomes true after the first successful background refresh and is never reset, even in
     * onDestroyView, so later updateData calls on this fragment instance return without a request,
     * including after the view is rebuilt.
     */
    private boolean isStopCalling = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_non_ferrous, container, false);

        // The DAO comes from the app-wide Room database instance; the factory carries it into the
        // NewsVM it builds, and scoping the provider to this fragment keeps one NewsVM per
        // fragment.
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

        // Selects row 2 before observing; addNews and updateNews below save under the same key
        // through setId(2L), so all three must agree.
        newsVM.getNewsById(2L);
        // Bound to the view lifecycle, so the observer stops with the view. Example: on a first
        // visit with no row 2 stored the value is null and fetchNewsApi downloads; on a later
        // visit the row exists, is drawn at once, and updateData refreshes it.
        newsVM.getNewsById().observe(getViewLifecycleOwner(), news -> {
            if (news != null) {
                Log.d(TAG, "getNews(2).observe: " + news.getId());
                fetchNews(news);
                updateData();
            } else {
                fetchNewsApi();
            }
        });
    }


    /**
     * Covers rvNews with five shimmering item_news_shimmer rows; the real adapter is handed over
     * so hide can put it back.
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
     * Only reached when nothing is stored. Offline it shows the no-internet snackbar, and with no
     * signed-in user it returns silently; in both cases no placeholder appears.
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
        String categoryIds = "1251"; // Non-Ferrous category ID

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "news/getByCategory userId $  " + userId);
        Log.i("webservice123", "news/getByCategory catIds $  " + categoryIds);
        Log.i("webservice123", "==========================================$  ");

        // The request runs on a new thread and reports on the main thread, so the callbacks may
        // touch views, but they can still arrive after onDestroyView.
        apiInterface.getByCategory(userId, apiKey, categoryIds).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsData>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the placeholder stays up until the list
                        // has been filled.
                        hideSkeleton();
                        Log.d("fetchNewsList", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("fetchNewsList", "Error " + e.getMessage());
                        hideSkeleton();
                        noResultsFound();
                    }

                    @Override
                    public void onNext(NewsData response) {
                        Log.d("fetchNewsList", "onNext");
                        // A null body or one flagged as an error shows the empty state and saves
                        // nothing.
                        if (response == null || response.isError()) {
                            noResultsFound();
                        } else {
                            Gson gson = new Gson();
                            String jsonResponse = gson.toJson(response);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "news/getByCategory Response $  " + jsonResponse);

                            // Keyed as row 2 before saving, matching the getNewsById(2L) lookup,
                            // so the next visit finds it stored.
                            response.setId(2L); // Non-Ferrous category ID
                            newsVM.addNews(response);
                            fetchNews(response);
                        }
                    }
                });
    }

    /**
     * Shared by the stored and downloaded paths. When the response holds news items, they replace
     * the whole list and the list is shown in place of the empty view; a null or empty news list
     * shows the empty state. Example: three items replace whatever was shown and rvNews becomes
     * visible.
     */
    private void fetchNews(NewsData response) {
        if (binding == null) return;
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
     * Turns a JSON form of NewsData, such as the one logged after a download, back into an object
     * and renders it through fetchNews.
     */
    private void loadOfflineNews(String response) {
        Gson gson = new Gson();
        NewsData newsData = gson.fromJson(response, NewsData.class);
        fetchNews(newsData);
    }

    private void noResultsFound() {
        // Callbacks can arrive after the fragment has left its activity or lost its view; nothing
        // is drawn then.
        if (getActivity() == null || binding == null) return;

        // The empty view is filled with the notes icon and message before it is made visible and
        // the list hidden.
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
     * Only whole-item taps lead anywhere, and they pass the membership gate in goToNewsDetailPage
     * first.
     */
    @Override
    public void onItemClicked(NewsData.News news) {
        goToNewsDetailPage(news);
    }

    private void goToNewsDetailPage(NewsData.News news) {
        // Members who are not verified get the upgrade prompt instead of navigating.
        if (!UserUtils.IS_VERIFIED_MEMBER) {
            UserUtils.showBecomeVerifiedMember(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // The id travels as a String extra under newsId, so the details screen has to read it as a
        // String.
        intent.putExtra("newsId", "" + news.getId());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        newsVM.getAllNews().removeObservers(this);
        // Dropping the binding here is what late network callbacks detect through their null
        // checks.
        binding = null;
        super.onDestroyView();
    }

    /**
     * Background refresh used while a stored copy is already on screen. It shows no placeholder
     * and no error UI, since failures are only logged. A good response overwrites row 2 through
     * updateNews and is not drawn here.
     */
    private void updateData() {
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        // Checked only after the network and user checks; once a refresh has succeeded, no further
        // request is made.
        if (isStopCalling) return;
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String categoryIds = "1251"; // Non-Ferrous category ID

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
                            Log.i("webservice123", "news/getByCategory Non Ferrous Response $  " + jsonResponse);

                            // Set before the write, so any observer callback that follows sees it
                            // and updateData returns early.
                            isStopCalling = true;
                            response.setId(2L); // Non-Ferrous category ID
                            newsVM.updateNews(response);
                        }
                    }
                });
    }
}
