/*
 * Searches market products by text and shows the results in a list that loads more pages as the
 * user scrolls to the bottom. A search from the icon or the keyboard action starts at offset 0 and
 * replaces the list. Reaching the end of a list of at least 10 items requests the next page, using
 * the current list size as the offset, and appends it. stopLoadMore and isLoading gate paging.
 * Every request is added to one CompositeSubscription, which is released in onDestroy. A query
 * passed in the searchText extra is filled in and searched automatically.
 */
package com.solroren.landingMarket;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivitySearchMarketBinding;
import com.solroren.landingMarket.adapter.SearchMarketAdapter;
import com.solroren.landingMarket.model.MarketProduct;
import com.solroren.model.Product;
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
import rx.subscriptions.CompositeSubscription;

public class SearchMarketActivity extends AppCompatActivity {

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified,
     * never replaced.
     */
    private List<Product> productList = new ArrayList<>();
    private SearchMarketAdapter searchMarketAdapter;
    private ActivitySearchMarketBinding searchMarketBinding;
    /**
     * Holds every search request so onDestroy can unsubscribe them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set once a load-more returns no items. After that, the scroll listener stops requesting
     * pages until a new search starts.
     */
    private boolean stopLoadMore = false;
    /**
     * True while a request is in flight. It is set before subscribing and cleared in onCompleted
     * or onError, so the scroll listener does not start overlapping page requests.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchMarketBinding = DataBindingUtil.setContentView(SearchMarketActivity.this, R.layout.activity_search_market);

        setSupportActionBar(searchMarketBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Market");
        }

        searchMarketAdapter = new SearchMarketAdapter(this, productList);
        searchMarketBinding.recyclerSearchProducts.setNestedScrollingEnabled(false);
        searchMarketBinding.recyclerSearchProducts.setAdapter(searchMarketAdapter);

        if (getIntent() != null && getIntent().hasExtra("searchText")) {
            searchMarketBinding.edSearch.setText(getIntent().getStringExtra("searchText"));
            // The click is posted for later because the search icon's listener is only set further
            // down in onCreate; when the 500 ms delay runs, onCreate has finished and the listener
            // exists.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchMarketBinding.imgSearch.callOnClick();
                }
            }, 500);
        }

        searchMarketBinding.imgSearch.setOnClickListener(view -> {
            // A new search re-enables paging that an earlier exhausted search may have stopped.
            stopLoadMore = false;
            getAllSearchProduct(false);
        });

        searchMarketBinding.edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchMarketBinding.imgSearch.callOnClick();
                return true;
            }
            return false;
        });

        searchMarketBinding.recyclerSearchProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checked on every scroll state change. The next page is requested when the list
                // cannot scroll further down, holds at least 10 items, paging has not ended and
                // no request is running.
                if (!recyclerView.canScrollVertically(1)) {
                    if (productList.size() >= 10 && !stopLoadMore && !isLoading)
                        getAllSearchProduct(true);
                }
            }
        });
    }

    private void noResultsFound() {

        UserUtils.setEmptyView(searchMarketBinding.empty,
                R.drawable.ic_search,
                "No results found",
                true);

        // Tints the empty-state image grey after setEmptyView has filled the empty view.
        ImageView imageView = searchMarketBinding.empty.findViewById(R.id.image);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.dark_gray));

        searchMarketBinding.empty.setVisibility(View.VISIBLE);
        // The list is hidden rather than cleared, so its old items remain in productList.
        searchMarketBinding.recyclerSearchProducts.setVisibility(View.GONE);
    }

    private void getAllSearchProduct(boolean isLoadMorer) {

        // Offline or logged-out calls return before isLoading is set, so a later scroll event can
        // try again.
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            SnackBarDialog.showNoInternetError(searchMarketBinding.imgSearch);
            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        String searchText = searchMarketBinding.edSearch.getText().toString();
        // The query is read from the field on each call, so a load-more sends whatever text is in
        // the box at that moment.
        if (searchText == null || searchText.isEmpty()) {
            SnackBarDialog.show(searchMarketBinding.imgSearch, "Fill out search field, please!");
            return;
        }

        // A blocking loader is shown for both new searches and page loads and is dismissed on
        // completion or error.
        ProgressBarDialog.showLoader(this, false);
        isLoading = true;

        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        ApiInterface apiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        // Example: after a first page of 10 items the next load-more sends "10", and after it
        // appends 10 more the following one sends "20".
        String pageLoad = isLoadMorer ? String.valueOf(productList.size()) : "0";// 0 for a new search, list size on load more

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "product/get_all_search_resultv2 " + "userId $  " + userId);
        Log.i("webservice123", "product/get_all_search_resultv2 " + "searchText $  " + searchText);
        Log.i("webservice123", "product/get_all_search_resultv2 " + "pageLoad $  " + pageLoad);
        Log.i("webservice123", "==========================================$  ");

        subscriptions.add(apiInterface.getAllSearchProduct(userId, apiKey, searchText, pageLoad)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MarketProduct>() {
                    @Override
                    public void onCompleted() {
                        Log.d("getAllSearchProduct", "Success");
                        isLoading = false;
                        ProgressBarDialog.dismissLoader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("getAllSearchProduct", "Error " + e.getMessage());
                        isLoading = false;
                        ProgressBarDialog.dismissLoader();
                        // A failed new search shows the empty view; a failed page load keeps the
                        // items already shown.
                        if (!isLoadMorer)
                            noResultsFound();
                        SnackBarDialog.show(searchMarketBinding.imgSearch, "" + e.getMessage());
                    }

                    @Override
                    public void onNext(MarketProduct response) {
                        Log.d("getAllSearchProduct", "onNext");
                        if (response != null) {

                            Gson g = new Gson();
                            String responseJson = g.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "product/get_all_search_resultv2 " + "Response $  " + responseJson);

                            if (!response.isError()) {

                                if (isLoadMorer) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        // New items go after the current end; for example, 10
                                        // existing items and 8 returned notify positions 10 to 17.
                                        int start = productList.size();
                                        productList.addAll(response.getData());
                                        try {
                                            searchMarketAdapter.notifyItemRangeInserted(start, response.getData().size());
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                            searchMarketAdapter.notifyDataSetChanged();
                                        }

                                    } else {
                                        // An empty page means the results are used up; the scroll
                                        // listener checks this flag before asking again.
                                        stopLoadMore = true;
                                    }

                                } else {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        // A new search replaces the previous results entirely.
                                        productList.clear();
                                        productList.addAll(response.getData());
                                        searchMarketAdapter.notifyDataSetChanged();
                                        // show the list again in case a previous search hid it
                                        searchMarketBinding.empty.setVisibility(View.GONE);
                                        searchMarketBinding.recyclerSearchProducts.setVisibility(View.VISIBLE);
                                    } else {
                                        noResultsFound();
                                    }
                                }

                            } else {
                                // An error flag from the server leaves the current list unchanged.
                                SnackBarDialog.show(searchMarketBinding.imgSearch, "Something went wrong, try again!");
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops pending requests from calling back into a destroyed activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar's up button closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
