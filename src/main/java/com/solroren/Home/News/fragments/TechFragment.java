/*
 * Shows the news list for one category, backed by a local cache row stored under id 5 and
 * refreshed from the web service. The fragment observes that cached entry. When it is missing,
 * fetchNewsApi loads the category with shimmer placeholders, saves it with addNews and renders it.
 * When it is present, it is rendered at once and updateData fetches a newer copy in the
 * background, saving it with updateNews. Item taps open NewsDetailsActivity, but only for verified
 * members.
 */
package com.solroren.Home.News.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.solroren.databinding.FragmentTechBinding;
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

public class TechFragment extends Fragment implements NewsAdapter.onNewsClickListener{

    private static final String TAG = "TechFragment";
    /**
     * Exists only between onCreateView and onDestroyView, and is null outside that window.
     */
    private FragmentTechBinding binding;
    
    private NewsAdapter newsAdapter;
    /**
     * This is the list instance given to NewsAdapter, and fetchNews clears and refills this same
     * object.
     */
    private List<NewsData.News> newsList = new ArrayList<>();
    private NewsVM newsVM;
    /**
     * Set to true by the first successful background refresh, after which updateData returns early
     * on every later observer emission.
     */
    private boolean isStopCalling = false;

    /**
     * Stays null until showSkeletonNews runs, hence the null check in hideSkeleton.
     */
    private SkeletonScreen skeletonNews;

    public TechFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tech, container, false);
        
        // The view model gets its DAO from the shared Room database through the factory, and is
        // scoped to this fragment.
        NewsDatabaseDao newsDatabaseDao = AppRoomDatabase.Companion.getInstance(getActivity()).getNewsDatabaseDao();
        NewsVMFactory newsVMFactory = new NewsVMFactory(newsDatabaseDao);
        newsVM = new ViewModelProvider(this, newsVMFactory).get(NewsVM.class);

        return binding.getRoot();
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created before observing, because both rendering and the placeholder
        // screen use it.
        newsAdapter = new NewsAdapter(getActivity(), newsList, true);
        newsAdapter.setOnNewsClickListener(this);
        binding.rvNews.setNestedScrollingEnabled(false);
        binding.rvNews.setAdapter(newsAdapter);

        // Id 5 matches the setId(5L) applied to responses in fetchNewsApi and updateData, which
        // ties network writes to this observer.
        newsVM.getNewsById(5L);

        // observer
        newsVM.getNewsById().observe(getViewLifecycleOwner(), news -> {
            // With no cached entry, the full load with placeholders runs. With one, it is drawn
            // immediately and a background refresh follows.
            if (news != null) {
                Log.d(TAG, "getNews(5).observe: " + news.getId());
                fetchNews(news);
                updateData(); // call in background
            } else {
                fetchNewsApi();
            }
        });
    }
    
    /**
     * Shows five shimmer rows from item_news_shimmer over rvNews until hideSkeleton is called.
     */
    private void showSkeletonNews() {
        skeletonNews  = Skeleton.bind(binding.rvNews)
                .adapter(newsAdapter).shimmer(true).angle(20).color(R.color.rippleColor)
                .frozen(false).duration(1200).count(5).load(R.layout.item_news_shimmer).show();
    }

    private void hideSkeleton() {
        if (skeletonNews != null) {
            skeletonNews.hide();
        }
    }
    
    /**
     * Without a connection, a no-internet snackbar is shown. Without a stored user, the method
     * exits before showing placeholders or making a request.
     */
    private void fetchNewsApi() {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())){
            if (AppController.getInstance().getPrefManager().getUser() == null){
                return;
            }
            showSkeletonNews();

            String strUserId = AppController.getInstance().getPrefManager().getUser().getId();

            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String strApiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getByCategory userId $  " + strUserId);
            Log.i("webservice123", "news/getByCategory catIds $  " + "1298");
            Log.i("webservice123", "==========================================$  ");

            // Subscribes on a new thread and observes on the main thread, so the callbacks below
            // can update views. The string is this tab's category id.
            apiService.getByCategory(strUserId, strApiKey, "1298")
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
                            // The placeholders are removed whether the stream completes or fails.
                            hideSkeleton();
                            Log.d("fetchNewsList", "Error " + e.getMessage());
                            noResultsFound();
                        }

                        @Override
                        public void onNext(NewsData response) {
                            Log.d("fetchNewsList", "onNext");
                            // Both a null body and a response whose error flag is set lead to the
                            // empty view.
                            if (response != null && !response.isError()) {

                                String strNewsResponse = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getByCategory Response $  " + strNewsResponse);

                                // The response must carry id 5 before addNews, or the observer
                                // would not see it.
                                response.setId(5L);
                                newsVM.addNews(response);
                                // Caching still happens after the view is destroyed, and only the
                                // rendering is skipped.
                                if (binding != null) {
                                    fetchNews(response);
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

    /**
     * For example, 4 incoming items replace whatever newsList held with those 4 and refresh the
     * adapter. A null or zero-length list falls through to noResultsFound.
     */
    private void fetchNews(NewsData newsData) {
        if (newsData.getNews() != null && newsData.getNews().size() > 0) {
            binding.empty.setVisibility(View.GONE);
            binding.rvNews.setVisibility(View.VISIBLE);

            newsList.clear();
            newsList.addAll(newsData.getNews());
            newsAdapter.notifyDataSetChanged();

        } else {
            noResultsFound();
        }
    }

    /**
     * Deserializes a saved NewsData JSON string and shows it through fetchNews.
     */
    private void loadOfflineNews(String newsResponseAsString){
        NewsData newsData = new Gson().fromJson(newsResponseAsString, NewsData.class);
        fetchNews(newsData);
    }

    private void noResultsFound(){
        // Callbacks can arrive after the fragment has left its activity or lost its view, and
        // then the empty view is not set up.
        if (getActivity()!=null && binding != null){
            UserUtils.setEmptyView(binding.empty, R.drawable.ic_notes_empty, "No News found", true);

            binding.empty.setVisibility(View.VISIBLE);
            binding.rvNews.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(NewsData.News newsData) {
        goToNewsDetailPage(newsData);
    }

    @Override
    public void onLikeClicked(int newsId) {

    }

    @Override
    public void onDetailsClicked(int newsId) {
        
    }

    @Override
    public void onShareClicked(int newsId) {

    }
    
    private void goToNewsDetailPage(NewsData.News newsData) {
        // Members who are not verified get the become-verified prompt instead of the detail
        // screen.
        if (!UserUtils.IS_VERIFIED_MEMBER){
            UserUtils.showBecomeVerifiedMember(getActivity());
            return;
        }

        Intent newsIntent = new Intent(getActivity(), NewsDetailsActivity.class);
        // The numeric item id is passed as a string extra under the key "newsId".
        newsIntent.putExtra("newsId", "" + newsData.getId());
        startActivity(newsIntent);
    }
  
    
    @Override
    public void onDestroyView() {
        newsVM.getAllNews().removeObservers(this);
        // Clearing the binding here lets late callbacks detect that the view no longer exists.
        binding = null;
        super.onDestroyView();
    }
    
    
    /**
     * A silent twin of fetchNewsApi: no placeholders, no view changes, and failures are only
     * logged. A successful response sets isStopCalling and is saved with updateNews under id 5.
     */
    private void updateData() {
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())){
            if (AppController.getInstance().getPrefManager().getUser() == null){
                return;
            }

            if (isStopCalling){
                return;
            }

            String strUserId = AppController.getInstance().getPrefManager().getUser().getId();

            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String strApiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/getByCategory userId $  " + strUserId);
            Log.i("webservice123", "news/getByCategory catIds $  " + "1298");
            Log.i("webservice123", "==========================================$  ");

            apiService.getByCategory(strUserId, strApiKey, "1298")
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
                                
                                String strNewsResponse = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/getByCategory Tech Response $  " + strNewsResponse);

                                isStopCalling = true;
                                response.setId(5L);
                                newsVM.updateNews(response);
                            }
                        }
                    });
        }
    }
    
}
