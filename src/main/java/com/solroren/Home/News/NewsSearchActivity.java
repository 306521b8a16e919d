/*
 * Lets the user search news by typed text or by tapping a hashtag chip, and lists the matches. The
 * search icon, the keyboard's search action and a chip tap all end in fetchNewsList, which checks
 * network, user and input, then calls the search endpoint with the stored API key on a new thread
 * and handles the reply on the main thread. Replies fill newsList, the list the NewsAdapter was
 * built with, and switch between the results list and an empty view drawn by noResultsFound.
 * Tapping a result opens NewsDetailsActivity for verified members only, and a running request is
 * unsubscribed in onDestroy.
 */
package com.solroren.Home.News;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.solroren.Home.News.adapter.NewsAdapter;
import com.solroren.R;
import com.solroren.adapters.NewsKeywordsAdapter;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityNewsSearchBinding;
import com.solroren.model.NewsData;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsSearchActivity extends AppCompatActivity implements NewsAdapter.onNewsClickListener, NewsKeywordsAdapter.onItemKeywordClicked {

    private static final String TAG = "NewsSearchActivity";
    ActivityNewsSearchBinding binding;
    private NewsAdapter newsAdapter;
    /**
     * Handed to NewsAdapter at creation; onNext changes this list and then notifies the adapter,
     * so every change here must be followed by a notify call.
     */
    private final List<NewsData.News> newsList = new ArrayList<>();
    /**
     * Counts load-more requests; it is incremented after such a request starts and is not sent
     * with the request.
     */
    private int pageLoad = 0;
    private Subscription searchSubscription;
    /**
     * Fixed chips shown in a horizontal row; a tapped chip is searched without its '#'.
     */
    private final List<String> hashTags = new ArrayList<>(Arrays.asList("#logistics", "#ferrous", "#plastics", "#paper", "#shipping", "#recycling", "#steel",
            "#stainlesssteel", "#sustainability", "#circulareconomy", "#auto", "#tech", "#earth", "#environment", "#green", "#iron", "#machines"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_search);
        setSupportActionBar(binding.toolbar);
        // Non-null here because the toolbar was set as the action bar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Call adapter Set Keywords
        NewsKeywordsAdapter newsKeywordsAdapter = new NewsKeywordsAdapter(this, hashTags);
        binding.rvHashTag.setLayoutManager(new LinearLayoutManager(NewsSearchActivity.this, LinearLayoutManager.HORIZONTAL, false));
        newsKeywordsAdapter.setOnItemKeywordClicked(this);
        binding.rvHashTag.setAdapter(newsKeywordsAdapter);

        // Call adapter Set News
        newsAdapter = new NewsAdapter(this, newsList, false);
        newsAdapter.setOnNewsClickListener(this);
        binding.rvNews.setNestedScrollingEnabled(false);
        binding.rvNews.setAdapter(newsAdapter);
        // The screen opens on the empty view until a search returns news.
        noResultsFound();

        // Icon taps start a fresh search that replaces the list, never a load more.
        binding.imgSearch.setOnClickListener(v -> fetchNewsList(false));

        binding.edSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Routes the keyboard action through the icon's listener, so both paths share the
                // same checks and request.
                binding.imgSearch.callOnClick();
                return true;
            }
            return false;
        });


    }

    private void fetchNewsList(boolean isLoadMore) {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            // Without a stored user the method returns silently, with no loader and no message.
            if (AppController.getInstance().getPrefManager().getUser() == null)
                return;

            String toSearch = binding.edSearch.getText().toString();
            // An empty field shows a message and sends nothing; whitespace-only text is not caught
            // and is sent as typed.
            if (toSearch == null || toSearch.isEmpty()) {
                SnackBarDialog.show(binding.imgSearch, "Fill out search field, please!");
                return;
            }
            // The loader shown here is dismissed in onCompleted or onError, whichever ends the
            // subscription.
            ProgressBarDialog.showLoader(this, false);
            AppController.getInstance().getPrefManager().getUser().getId();
            String BASE_URL = "https://news.example/";
            ApiInterface apiService = ApiClient.getClient(BASE_URL).create(ApiInterface.class);

            /* Call repository Interface to get data */
            final String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "news/searchNews search $  " + toSearch);
            Log.i("webservice123", "==========================================$  ");
            // The subscription is kept so onDestroy can cancel it; each new search overwrites the
            // stored reference.
            searchSubscription = apiService.searchNews(toSearch, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NewsData>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchNewsList", "Success");
                            ProgressBarDialog.dismissLoader();
                            // The keyboard is hidden only after a successful finish; on error it
                            // stays open.
                            hideKeyboard();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("fetchNewsList", "Error " + e.getMessage());
                            // A failed call hides the previous results behind the empty view.
                            noResultsFound();
                        }

                        @Override
                        public void onNext(NewsData response) {
                            Log.d("fetchNewsList", "onNext");

                            // A reply flagged as error, or with a null or empty news list, shows
                            // the empty view and leaves newsList unchanged.
                            if (response != null && !response.isError()) {
                                Gson gson = new Gson();
                                String toJson = gson.toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "news/searchNews Response $  " + toJson);
                                if (response.getNews() != null && response.getNews().size() > 0) {
                                    binding.empty.setVisibility(View.GONE);
                                    binding.rvNews.setVisibility(View.VISIBLE);
                                    // A fresh search replaces everything: for example 10 old items
                                    // and 4 new ones leave 4 items in the list.
                                    if (!isLoadMore) {
                                        newsList.clear();
                                        newsList.addAll(response.getNews());
                                        newsAdapter.notifyDataSetChanged();
                                    } else {
                                        Log.d(TAG, "onNext: from load more");
                                        if (response.getNews().size() > 0) {
                                            // Load more appends after the existing items and
                                            // announces an insert at the last index, falling back
                                            // to a full redraw if that throws
                                            // IndexOutOfBoundsException.
                                            newsList.addAll(response.getNews());
                                            try {
                                                newsAdapter.notifyItemInserted(newsList.size() - 1);
                                            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                                                indexOutOfBoundsException.printStackTrace();
                                                newsAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else
                                    noResultsFound();
                            } else
                                noResultsFound();

                        }
                    });

            // Runs right after the request is started, not when it succeeds, so a failed load more
            // still advances the count.
            if (isLoadMore)
                pageLoad++;

        } else
            SnackBarDialog.showNoInternetError(binding.getRoot());

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the search field's window token; flag 0 sets no extra conditions on hiding.
            imm.hideSoftInputFromWindow(binding.edSearch.getWindowToken(), 0);
        }

    }

    private void noResultsFound() {
        // Sets the empty view's icon and text, tints its image dark gray, and swaps visibility so
        // the empty view shows and the results list is hidden.
        UserUtils.setEmptyView(binding.empty,
                R.drawable.ic_search,
                "No results found", true);

        ImageView imgEmpty = binding.empty.findViewById(R.id.empty_view_item_img);
        imgEmpty.setColorFilter(ContextCompat.getColor(this, R.color.dark_gray));
        binding.empty.setVisibility(View.VISIBLE);
        binding.rvNews.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow closes this screen; the event is still passed on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Like, share and details taps do nothing on this screen; only a tap on the item itself
     * navigates.
     */
    @Override
    public void onLikeClicked(int newsId) {

    }

    @Override
    public void onShareClicked(int newsId) {

    }

    @Override
    public void onItemClicked(NewsData.News item) {
        goToNewsDetailPage(item);
    }

    /**
     * Go to news detail page
     */
    private void goToNewsDetailPage(NewsData.News news) {

        // Members who are not verified get a prompt to verify instead of the detail screen.
        if (!UserUtils.IS_VERIFIED_MEMBER) {
            UserUtils.showBecomeVerifiedMember(NewsSearchActivity.this);
        } else {
            Intent intent = new Intent(NewsSearchActivity.this, NewsDetailsActivity.class);
            // The id is sent as a String, for example id 42 becomes "42", so the detail screen
            // reads a String extra under "newsId".
            intent.putExtra("newsId", "" + news.getId());
            startActivity(intent);
        }
    }

    /**
     * Puts the clicked keyword, without '#', into the search field and searches
     */
    @Override
    public void onClicked(String item) {

        // For example "#stainlesssteel" becomes "stainlesssteel"; every '#' in the text is
        // removed, not only the leading one.
        item = item.replaceAll("#", "");
        binding.edSearch.setText(item);
        // Moves the caret to the end of the inserted text before the search starts.
        binding.edSearch.setSelection(item.length());
        // Runs the same path as tapping the icon, so a chip tap replaces the current results.
        binding.imgSearch.callOnClick();
    }

    @Override
    public void onDetailsClicked(int newsId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still running is dropped, so its callbacks never touch the released views.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        binding = null;
    }
}
