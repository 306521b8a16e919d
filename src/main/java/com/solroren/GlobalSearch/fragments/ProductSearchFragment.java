/*
 * Shows product search results in a two-column grid whose rows live in the list the search
 * activity owns (searchMainActivity.mProductData). The fragment finds that activity through
 * UserUtils.context_table and registers itself there, so first-page results arrive through
 * onDataReceive and are handed to the adapter. When the user scrolls to the bottom of a list
 * holding at least 20 items, msSearchApi asks for the next page, using the current item count as
 * the offset. It then appends the new rows to the shared list and notifies the adapter of the
 * inserted range. The isLoading flag and searchSubscription tie the scroll listener, the request
 * and onDestroyView together.
 */
package com.solroren.GlobalSearch.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.GlobalSearch.model.GlobalSearch;
import com.solroren.R;
import com.solroren.adapters.TopProductsAdapter;
import com.solroren.application.AppController;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductSearchFragment extends Fragment implements SearchMainActivity.onSearchProductDataReceive {

    private static final String TAG = "ProductSearchFragment";
    private RecyclerView mProductRecyclerView;
    /**
     * Set to true when a page request starts and back to false on response, error or view
     * destruction; the scroll listener sends no new request while it is true.
     */
    private boolean isLoading = false;
    private View emptyView;
    private SearchMainActivity searchMainActivity;
    private LinearLayout rootProgressLayout;
    private TopProductsAdapter productsAdapter;
    /**
     * Kept so onDestroyView can cancel a request that is still running.
     */
    private Subscription searchSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_product_search, container, false);

        mProductRecyclerView = view.findViewById(R.id.recycler_view_product);
        rootProgressLayout = view.findViewById(R.id.root_status_company);
        emptyView = view.findViewById(R.id.empty_view);
        UserUtils.setEmptyView(emptyView, R.drawable.ic_search, "No results found", true);
        ImageView imgEmptyView = emptyView.findViewById(R.id.img_empty_view);
        imgEmptyView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dark_gray));

        // The activity is read from the shared context table rather than from getActivity();
        // registering here is what routes first-page results into onDataReceive.
        searchMainActivity = (SearchMainActivity) UserUtils.context_table.get("searchActivity");
        if (searchMainActivity != null) {
            searchMainActivity.setOnSearchProductDataReceive(this);
        }

        mProductRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mProductRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mProductRecyclerView.setHasFixedSize(true);
        // The paging path below appends to searchMainActivity.mProductData and only notifies this
        // adapter, so new rows appear only if the adapter reads from that same list.
        productsAdapter = new TopProductsAdapter(searchMainActivity.mProductData, getActivity(), 3);
        mProductRecyclerView.setAdapter(productsAdapter);

        // Sets the starting visibility from data the activity already holds: the grid if there are
        // rows, otherwise the "No results found" view.
        if (searchMainActivity.mProductData != null && searchMainActivity.mProductData.size() > 0) {
            emptyView.setVisibility(View.GONE);
            mProductRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mProductRecyclerView.setVisibility(View.GONE);
        }

        mProductRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The count is both the paging threshold and the offset sent as searchID; for
                // example, 20 loaded items request the page at "20".
                int totalCount = searchMainActivity.mProductData.size();
                // load the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
                        && (totalCount >= 20)) {
                    // Checked only once the bottom is reached, so a missing connection shows a
                    // snackbar instead of sending a request.
                    boolean connectionAvailable = CheckNetworkConnection.isConnectionAvailable(getActivity());
                    if (connectionAvailable) {
                        if (!isLoading) {
                            msSearchApi(String.valueOf(totalCount), searchMainActivity.searchText, "3");
                        }
                    } else {
                        SnackBarDialog.showNoInternetError(rootProgressLayout);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDataReceive(GlobalSearch globalSearch) {
        Log.d(TAG, "onDataReceive: ");
        // A null response or one with an error status changes nothing, and the current rows and
        // visibility stay as they are.
        if (globalSearch != null) {
            if (!globalSearch.getErrorStatus()) {
                if (globalSearch.getProducts() != null && !globalSearch.getProducts().isEmpty()) {
                    Log.d(TAG, "onDataReceive: products size = " + globalSearch.getProducts().size());
                    emptyView.setVisibility(View.GONE);
                    mProductRecyclerView.setVisibility(View.VISIBLE);

                    productsAdapter.swap(globalSearch.getProducts());
                    Log.d(TAG, "onDataReceive: mCompanyData.size " + productsAdapter.getItemCount());

                } else {
                    // A successful response with no products replaces the grid with the empty
                    // view.
                    emptyView.setVisibility(View.VISIBLE);
                    mProductRecyclerView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onNext and onError from touching views after they are destroyed;
        // resetting isLoading lets a recreated view page again.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        isLoading = false;
        super.onDestroyView();
    }

    public void msSearchApi(String searchID, String searchText, String searchType) {
        // With no logged-in user the method returns before the progress layout or isLoading is
        // touched.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // no logged-in user
            return;
        }
        String searchKeyword = "";
        // Null or empty search text sends no request at all, and isLoading stays false.
        if (searchText != null && !searchText.isEmpty()) {
            if (searchText.contains("#")) {
                // Every '#' is removed, so "#shoes" is sent as "shoes".
                searchKeyword = searchText.replaceAll("#", "");
            } else {
                searchKeyword = searchText;
            }
            rootProgressLayout.setVisibility(View.VISIBLE);
            isLoading = true;
            ApiInterface apiService = ApiClient.getClient("https://search.example/").create(ApiInterface.class);
            String userID = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Search/msSearch @@@@@@@@@@@@@");
            Log.i("webservice123", "Search/msSearch searchText $  " + searchKeyword);
            Log.i("webservice123", "Search/msSearch userId $  " + userID);
            Log.i("webservice123", "Search/msSearch pageLoad $  " + searchID);
            Log.i("webservice123", "Search/msSearch loadType $  " + searchType);
            Log.i("webservice123", "==========================================$  ");

            // The request runs on a new thread, and results are delivered on the main thread so
            // the callbacks can update views directly.
            searchSubscription = apiService.msSearchApi(userID, searchKeyword, searchID, apiKey, searchType)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GlobalSearch>() {
                        @Override
                        public void onCompleted() {
                            Log.d("msSearchApi", "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the flag on failure lets the next scroll to the bottom
                            // retry the same offset.
                            isLoading = false;
                            rootProgressLayout.setVisibility(View.GONE);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "Search/msSearch Response Error $  " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                            Log.e("msSearchApi", "onFailure");
                        }

                        @Override
                        public void onNext(GlobalSearch searchResponse) {
                            isLoading = false;
                            Gson gson = new Gson();
                            // The response is serialised only so it can be logged.
                            String profileDataJson = gson.toJson(searchResponse);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "Search/msSearch Response $  " + profileDataJson);
                            ProgressBarDialog.dismissLoader();
                            if (searchResponse != null) {
                                if (!searchResponse.getErrorStatus()) {
                                    if (searchResponse.getProducts() != null && searchResponse.getProducts().size() > 0) {
                                        // The old size marks where the new rows start; with 20
                                        // items and a 10-item page, rows 20 to 29 are reported as
                                        // inserted.
                                        int positionStart = searchMainActivity.mProductData.size();
                                        searchMainActivity.mProductData.addAll(searchResponse.getProducts());
                                        try {
                                            if (productsAdapter != null) {
                                                productsAdapter.notifyItemRangeInserted(positionStart, searchResponse.getProducts().size());
                                            }
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                            productsAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                            // Progress is hidden for every response, including error statuses and
                            // empty pages; an empty page leaves the count unchanged, so the next
                            // scroll asks for the same offset again.
                            rootProgressLayout.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
