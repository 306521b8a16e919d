/*
 * Shows one marketplace listing screen chosen by the integer "type" extra: either a grid of top
 * categories, or a product grid filled from one of three endpoints (featured, newest, or the
 * single category named by the "categoryName" extra). Each fetch checks connectivity and a stored
 * user, shows a loader, runs the request on a new thread and handles the result on the main
 * thread. A product response fills three adapters: country flags, product filters and the product
 * grid. The full product list is kept so the two filter tabs can narrow the grid locally without
 * refetching. All requests join one CompositeSubscription, which onDestroy cancels; onRestart
 * refetches only the newest-products page.
 */
package com.solroren.landingMarket;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.solroren.Market.Adapters.AdapterSearchedProducts;
import com.solroren.MarketQasim.GridSpacingItemDecoration;
import com.solroren.MarketQasim.MarketCountryFlagsAdapter;
import com.solroren.MarketQasim.MarketCountryProductFlagsAdapter;
import com.solroren.MarketQasim.OnCountryItemClickListner;
import com.solroren.MarketQasim.OnProductItemClickListner;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityDetailsMarketBinding;
import com.solroren.landingMarket.adapter.MarketProductAdapter;
import com.solroren.landingMarket.model.CategoryProduct;
import com.solroren.landingMarket.model.FeaturedProduct;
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

/**
 * pageType is decided once in onCreate and picks the page. The binding, the three adapters and
 * productList are shared by the fetch callbacks and the filter listeners, and all of these run on
 * the main thread.
 */
public class DetailsMarketActivity extends AppCompatActivity {

    private static final String TAG = "DetailsMarketActivity";
    private ActivityDetailsMarketBinding detailsMarketBinding;
    /**
     * Stays -1 when the intent carries no "type" extra, which sends onCreate to showProductPage
     * with a value that matches none of its branches.
     */
    private int pageType = -1;
    private AdapterSearchedProducts allProductsAdapter;
    private String categoryName;

    private MarketCountryFlagsAdapter mCountryAdapter;
    private MarketCountryProductFlagsAdapter mProductAdapter;
    /**
     * Every request subscription is added here, so one unsubscribe in onDestroy cancels them all.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Holds the unfiltered products of the last non-empty product response. The filter listeners
     * always build their result from this list, and the tab buttons restore it, so a filter never
     * narrows an already narrowed list.
     */
    List<Product> productList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the toolbar is set and before any other method touches a
        // view, because every method reaches its views through it.
        detailsMarketBinding = DataBindingUtil.setContentView(this, R.layout.activity_details_market);



        setSupportActionBar(detailsMarketBinding.toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Both extras are optional. A missing "type" keeps -1, and a missing "categoryName" leaves
        // categoryName null, which is then used both as the title and as the category request
        // argument on page 3.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("type")) {
                pageType = getIntent().getIntExtra("type", -1);
            }
            if (getIntent().hasExtra("categoryName")) {
                categoryName = getIntent().getStringExtra("categoryName");
            }
        }

        // type 2 shows the top categories, any other type a product list
        if (pageType == 2) {
            showTopCategoriesPage();
        } else
            showProductPage(pageType);
    }

    /**
     * Branches on the pageType field, not on its parameter; onCreate passes the same value. For a
     * type of -1, no branch matches, so no title is set and no request starts, yet the container
     * below is still shown with empty adapters.
     */
    private void showProductPage(int type) {
        // 0: featured, 1: top (newest), 3: products of one category
        if (pageType == 0) {
            getSupportActionBar().setTitle("Featured Products");
            fetchFeaturedProduct();
        } else if (pageType == 1) {
            getSupportActionBar().setTitle("Top Products");
            fetchNewlyProduct(true);
        } else if (pageType == 3) {
            getSupportActionBar().setTitle(categoryName);
            fetchSpecificCategoryProduct();
        }


        // The fetch above hands its callbacks to the main thread, and onCreate is still running
        // there. So onNext cannot run before the adapters created below exist.
        detailsMarketBinding.llProductsContainer.setVisibility(View.VISIBLE);

        // The grid starts empty. A successful response fills it through swap, and the filter
        // listeners replace its contents the same way.
        allProductsAdapter = new AdapterSearchedProducts(DetailsMarketActivity.this, new ArrayList<Product>(), null);
        mCountryAdapter = new MarketCountryFlagsAdapter(new ArrayList<>(), this);
        mProductAdapter = new MarketCountryProductFlagsAdapter(new ArrayList<>(), this);



        // Both tab buttons swap the flag list's adapter and then reset the grid to the full
        // productList. This way, a filter chosen under one tab does not stay applied after
        // switching to the other.
        detailsMarketBinding.sellBycountry.setOnClickListener(view -> {
            detailsMarketBinding.sellBycountry.setPressed(true);
            detailsMarketBinding.sellBycountry.setBackgroundResource(R.drawable.border_rounded);
            detailsMarketBinding.sellByproduct.setBackgroundResource(R.drawable.border_rounded_1);
            detailsMarketBinding.recyclerViewMarkeetCountryFlags.setAdapter(mCountryAdapter);
            mCountryAdapter.setSelectedRowIndex(-1);
            allProductsAdapter.swap(productList);
        });
        detailsMarketBinding.sellByproduct.setOnClickListener(view -> {
            detailsMarketBinding.sellByproduct.setPressed(true);
            detailsMarketBinding.sellByproduct.setBackgroundResource(R.drawable.border_rounded);
            detailsMarketBinding.sellBycountry.setBackgroundResource(R.drawable.border_rounded_1);
            detailsMarketBinding.recyclerViewMarkeetCountryFlags.setAdapter(mProductAdapter);
            mProductAdapter.setSelectedRowIndex(-1);
            allProductsAdapter.swap(productList);
        });


        // The country list is the default adapter until the product tab is pressed.
        detailsMarketBinding.recyclerViewMarkeetCountryFlags.setAdapter(mCountryAdapter);
        detailsMarketBinding.recyclerProducts.setNestedScrollingEnabled(false);
        // Products are laid out in two vertical staggered columns. The flag list uses a plain
        // two-column grid with spacing 10.
        detailsMarketBinding.recyclerProducts.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        detailsMarketBinding.recyclerProducts.setAdapter(allProductsAdapter);

        // The grid keeps up to 20 off-screen item views before recycling them.
        detailsMarketBinding.recyclerProducts.setHasFixedSize(true);
        detailsMarketBinding.recyclerProducts.setItemViewCacheSize(20);

        detailsMarketBinding.recyclerViewMarkeetCountryFlags.setLayoutManager(new GridLayoutManager(this, 2));
        detailsMarketBinding.recyclerViewMarkeetCountryFlags.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));




        // Filters the grid to products whose country matches the tapped flag, ignoring case. For
        // example, if productList holds products from "India", "india" and "Nepal", tapping
        // "INDIA" shows the first two. A name with no match leaves the grid empty.
        mCountryAdapter.setOnCountryItemClickListner(new OnCountryItemClickListner() {
            @Override
            public void onItemClick(String countryName) {
                // A null country leaves the grid as it is.
                if (countryName==null){
                    return;
                }
                List<Product> productLists=new ArrayList<>();
                productLists.clear();
                Log.d(TAG, "onItemClick: "+productList.size());
                for (Product product:productList) {
                    // getCountry() is called on every product. A product with a null country would
                    // throw here, so each product needs a country value.
                    if (product.getCountry().equalsIgnoreCase(countryName)){
                        productLists.add(product);
                    }
                }
                allProductsAdapter.swap(productLists);
            }
        });


        // Filters the grid the same way as the country list, but matches each product's ISRI code
        // against the code of the tapped filter row.
        mProductAdapter.setOnProductItemClickListner(new OnProductItemClickListner() {
            @Override
            public void onItemClick(String isriCode) {
                if (isriCode==null){
                    return;
                }
                List<Product> productLists=new ArrayList<>();
                productLists.clear();
                Log.d(TAG, "onItemClick: isriCode "+isriCode);
                for (Product product:productList) {
                    Log.d(TAG, "onItemClick: ttttt "+product.getIsri_code());
                    // Products are matched by their ISRI code (what the product filter sends),
                    // ignoring case. An unmatched code leaves the grid empty.
                    if (product.getIsri_code().equalsIgnoreCase(isriCode)){
                        productLists.add(product);
                    }
                }
                // Logs how many products matched before the grid is replaced, even when the count
                // is zero.
                Log.d(TAG, "onItemClick: size "+productLists.size());
                allProductsAdapter.swap(productLists);
            }
        });




    }

    /**
     * Loads the products of categoryName, with their product filters and country counts, for page
     * type 3. The response type and its handling match the featured and newest fetches.
     */
    private void fetchSpecificCategoryProduct() {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            // With no stored user, the method returns before the loader is shown, so the page
            // stays empty with no message.
            if (AppController.getInstance().getPrefManager().getUser() == null)
                return;
            ProgressBarDialog.showLoader(this, false);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            // A client and API interface are built on each call from the fixed base URL. The user
            // id and API key are sent with the request.
            ApiInterface mApiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "product/get_group_category_products userId $  " + userId);
            Log.i("webservice123", "product/get_group_category_products Category $  " + categoryName);
            Log.i("webservice123", "==========================================$  ");
            // subscribeOn moves the network call to a new thread. observeOn brings every callback
            // back to the main thread, where views and adapters may be changed.
            subscriptions.add(mApiInterface.getGroupCategoryProducts(userId, apiKey, categoryName)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FeaturedProduct>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchSpecificCategory", "Success");
                            // The loader is dismissed by exactly one terminal callback:
                            // onCompleted after a normal stream, or onError on failure.
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("fetchSpecificCategory", "Error " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                            // Prefixing "" turns a null exception message into the text "null"
                            // rather than passing null to the snackbar.
                            SnackBarDialog.show(detailsMarketBinding.getRoot(), "" + e.getMessage());
                        }

                        @Override
                        public void onNext(FeaturedProduct response) {
                            Log.d("fetchSpecificCategory", "onNext");
                            if (response != null) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "product/get_group_category_products Response $  " + json);

                                // When the response flags an error, nothing is changed or shown
                                // here. The loader still closes in onCompleted.
                                if (!response.isError()) {
                                    // The filter and country lists are replaced only when the
                                    // response has entries. An empty or missing list keeps
                                    // whatever those adapters already held.
                                    if (response.getProductFilter()!=null && response.getProductFilter().size()>0){
                                        mProductAdapter.swap(response.getProductFilter());
                                    }
                                    if (response.getProductCountryCount()!=null && response.getProductCountryCount().size()>0){
                                        mCountryAdapter.swap(response.getProductCountryCount());
                                    }
                                    if (response.getProducts() != null && response.getProducts().size() > 0) {
                                        // productList is cleared and refilled before the grid is
                                        // swapped, so later filters work on this response and not
                                        // on the previous one.
                                        productList.clear();
                                        productList.addAll(response.getProducts());
                                        allProductsAdapter.swap(response.getProducts());
                                    } else {
                                        // An empty product list hides the grid and shows the empty
                                        // view. No branch in this method shows the grid again.
                                        detailsMarketBinding.recyclerProducts.setVisibility(View.GONE);
                                        detailsMarketBinding.emptyProducts.setVisibility(View.VISIBLE);
                                        UserUtils.setEmptyView(detailsMarketBinding.emptyProducts, R.drawable.ic_no_photo, "No Products", true);
                                    }

                                }

                            }
                        }
                    }));


        } else {
            SnackBarDialog.showNoInternetError(detailsMarketBinding.getRoot());
        }
    }

    /**
     * Loads featured products for page type 0. It has no category argument, but otherwise follows
     * the same steps and response handling as the category fetch.
     */
    private void fetchFeaturedProduct() {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            if (AppController.getInstance().getPrefManager().getUser() == null)
                return;
            ProgressBarDialog.showLoader(this, false);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface mApiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "product/get_featured_products userId $  " + userId);
            Log.i("webservice123", "==========================================$  ");
            subscriptions.add(mApiInterface.getFeaturedProducts(userId, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FeaturedProduct>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchFeaturedProduct", "Success");
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("fetchFeaturedProduct", "Error " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                            SnackBarDialog.show(detailsMarketBinding.getRoot(), "" + e.getMessage());
                        }

                        @Override
                        public void onNext(FeaturedProduct response) {
                            Log.d("fetchFeaturedProduct", "onNext");
                            if (response != null) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "product/get_featured_products Response $  " + json);
                                if (!response.isError()) {
                                    if (response.getProductFilter()!=null && response.getProductFilter().size()>0){
                                        mProductAdapter.swap(response.getProductFilter());
                                    }
                                    if (response.getProductCountryCount()!=null && response.getProductCountryCount().size()>0){
                                        mCountryAdapter.swap(response.getProductCountryCount());
                                    }
                                    if (response.getProducts() != null && response.getProducts().size() > 0) {
                                        productList.clear();
                                        productList.addAll(response.getProducts());
                                        allProductsAdapter.swap(response.getProducts());
                                    } else {
                                        detailsMarketBinding.recyclerProducts.setVisibility(View.GONE);
                                        detailsMarketBinding.emptyProducts.setVisibility(View.VISIBLE);
                                        UserUtils.setEmptyView(detailsMarketBinding.emptyProducts, R.drawable.ic_no_photo, "No Products", true);
                                    }

                                }

                            }
                        }
                    }));


        } else {
            SnackBarDialog.showNoInternetError(detailsMarketBinding.getRoot());
        }
    }

    /**
     * Loads the newest products for page type 1. onCreate passes true to show the loader, and
     * onRestart passes false for a silent refresh. dismissLoader is still called at the end in
     * both cases.
     */
    private void fetchNewlyProduct(boolean showLoader) {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            if (AppController.getInstance().getPrefManager().getUser() == null)
                return;
            if (showLoader)
                ProgressBarDialog.showLoader(this, false);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface mApiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "product/get_new_products userId $  " + userId);
            Log.i("webservice123", "==========================================$  ");
            subscriptions.add(mApiInterface.getNewProduct(userId, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FeaturedProduct>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchNewlyProduct", "Success");
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("fetchNewlyProduct", "Error " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                            SnackBarDialog.show(detailsMarketBinding.getRoot(), "" + e.getMessage());
                        }

                        @Override
                        public void onNext(FeaturedProduct response) {
                            Log.d("fetchNewlyProduct", "onNext");
                            if (response != null) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "product/get_new_products Response $  " + json);
                                if (!response.isError()) {
                                    if (response.getProductFilter()!=null && response.getProductFilter().size()>0){
                                        mProductAdapter.swap(response.getProductFilter());
                                    }
                                    if (response.getProductCountryCount()!=null && response.getProductCountryCount().size()>0){
                                        mCountryAdapter.swap(response.getProductCountryCount());
                                    }
                                    // Unlike the other two product fetches, this branch shows the
                                    // grid and hides the empty view again. It matters because this
                                    // fetch is the one repeated on restart, after an earlier empty
                                    // result may have hidden the grid.
                                    if (response.getProducts() != null && response.getProducts().size() > 0) {
                                        productList.clear();
                                        productList.addAll(response.getProducts());
                                        allProductsAdapter.swap(response.getProducts());
                                        detailsMarketBinding.recyclerProducts.setVisibility(View.VISIBLE);
                                        detailsMarketBinding.emptyProducts.setVisibility(View.GONE);
                                    } else {
                                        detailsMarketBinding.recyclerProducts.setVisibility(View.GONE);
                                        detailsMarketBinding.emptyProducts.setVisibility(View.VISIBLE);
                                        UserUtils.setEmptyView(detailsMarketBinding.emptyProducts, R.drawable.ic_no_photo, "No Products", true);
                                    }

                                }

                            }
                        }
                    }));


        } else {
            SnackBarDialog.showNoInternetError(detailsMarketBinding.getRoot());
        }
    }

    /**
     * Shows the category container and starts the category fetch. The product container is left as
     * the layout defines it.
     */
    private void showTopCategoriesPage() {
        getSupportActionBar().setTitle("Top Categories");
        detailsMarketBinding.rlCategoryContainer.setVisibility(View.VISIBLE);
        fetchCategoryProduct();
    }


    /**
     * Same connectivity, user and loader flow as the product fetches, but the response is a
     * CategoryProduct whose category list fills rvTopCategories.
     */
    private void fetchCategoryProduct() {
        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            if (AppController.getInstance().getPrefManager().getUser() == null)
                return;
            ProgressBarDialog.showLoader(this, false);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface mApiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "product/get_category_products userId $  " + userId);
            Log.i("webservice123", "==========================================$  ");

            subscriptions.add(mApiInterface.getCategoryProduct(userId, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CategoryProduct>() {
                        @Override
                        public void onCompleted() {
                            Log.d("fetchCategoryProduct", "Success");
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("fetchCategoryProduct", "Error " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                            SnackBarDialog.show(detailsMarketBinding.getRoot(), "" + e.getMessage());
                        }

                        @Override
                        public void onNext(CategoryProduct response) {
                            Log.d("fetchCategoryProduct", "onNext");
                            if (response != null) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "product/get_category_products Response $  " + json);
                                if (!response.isError()) {
                                    // The adapter and a two-column grid are built only once data
                                    // arrives. Each successful response replaces both.
                                    if (response.getAllCategory() != null && response.getAllCategory().size() > 0) {

                                        MarketProductAdapter adapter = new MarketProductAdapter(response.getAllCategory(), DetailsMarketActivity.this, 3);
                                        detailsMarketBinding.rvTopCategories.setLayoutManager(new GridLayoutManager(DetailsMarketActivity.this, 2));
                                        detailsMarketBinding.rvTopCategories.setHasFixedSize(true);
                                        detailsMarketBinding.rvTopCategories.setNestedScrollingEnabled(false);
                                        detailsMarketBinding.rvTopCategories.setAdapter(adapter);

                                    } else {
                                        // An empty category list hides the grid and shows the "No
                                        // Category Product" empty view instead.
                                        detailsMarketBinding.rvTopCategories.setVisibility(View.GONE);
                                        detailsMarketBinding.emptyCategory.setVisibility(View.VISIBLE);
                                        UserUtils.setEmptyView(detailsMarketBinding.emptyCategory, R.drawable.ic_no_photo, "No Category Product", true);
                                    }
                                } else {
                                    // Unlike the product fetches, an error flag in the response
                                    // shows a generic snackbar here.
                                    SnackBarDialog.show(detailsMarketBinding.getRoot(), "Something went wrong, try again!");
                                }
                            }
                        }
                    }));


        } else {
            SnackBarDialog.showNoInternetError(detailsMarketBinding.getRoot());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. The item is still passed to the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request before the activity is torn down, so no callback touches
        // the binding or adapters afterwards.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the newest-products page refreshes when the user returns to this activity, and it
        // does so without the loader.
        if (pageType == 1)
            fetchNewlyProduct(false);
    }
}
