/*
 * Shows the landing market screen: a pull-to-refresh page with featured, newly added and
 * top-category product rows, a search box, and an add-product menu shown only to admins. A
 * ViewModel backed by the Room market DAO supplies a stored market. Its observer renders a stored
 * market and runs a one-time background refresh through updateProduct. When there is no market, it
 * calls fetchMarketProduct, which loads from the web service, stores the result with insertMarket
 * and renders it with fetchMarket. fetchMarket also records companyId, which the add-product
 * button needs. The binding is nulled in onDestroyView, so network callbacks check it before
 * touching views.
 */
package com.solroren.landingMarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.activity.AddProductActivity;
import com.solroren.application.AppController;
import com.solroren.databinding.FragmentMarketBinding;
import com.solroren.landingMarket.adapter.MarketProductAdapter;
import com.solroren.landingMarket.database.MarketDatabaseDao;
import com.solroren.landingMarket.model.MarketProduct;
import com.solroren.landingMarket.viewmodel.MarketVM;
import com.solroren.landingMarket.viewmodel.MarketVMFactory;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketFragment extends Fragment {

    private final static String TAG = "MarketFragment";

    FloatingActionButton fab_add_product;
    /**
     * Set true when the view is created and again by onResume, and cleared in onStop. onResume
     * refetches only when it finds it false, that is, when the fragment returns after being
     * stopped rather than on its first resume.
     */
    private boolean firstVisit;
    /**
     * Non-null only between onCreateView and onDestroyView; asynchronous callbacks test it for
     * null before updating views.
     */
    private FragmentMarketBinding marketFrgBinding;
    private boolean isAdmin;
    private MarketVM marketVM;
    /**
     * Company of the loaded market, set by fetchMarket; until then the add-product button does
     * nothing.
     */
    private String companyId;

    /**
     * Time of the last accepted section click, in elapsedRealtime milliseconds, used by
     * goToDetailMarketPage to drop repeat clicks.
     */
    private long mLastClickTime = 0;
    /**
     * Cleared after the first successful updateProduct response, so later observer emissions
     * render the stored market without another network request.
     */
    private boolean callUpdate = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        marketFrgBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_market, container, false);

        // The ViewModel is built by a factory that is given the market DAO from the shared Room
        // database instance; scoping it to this fragment keeps it across configuration changes.
        MarketDatabaseDao marketDatabaseDao = AppRoomDatabase.Companion.getInstance(getActivity()).getMarketDatabaseDao();
        MarketVMFactory marketVMFactory = new MarketVMFactory(marketDatabaseDao);

        marketVM = new ViewModelProvider(this, marketVMFactory).get(MarketVM.class);

        // Marks the initial display so the first onResume does not fetch; the LiveData observer in
        // onViewCreated handles the first load.
        firstVisit = true;
        return marketFrgBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        marketFrgBinding.swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        marketFrgBinding.swipe.setDistanceToTriggerSync(20);//min distance refresh indicator at the top

        // A pull gesture always forces a network load with the spinner.
        marketFrgBinding.swipe.setOnRefreshListener(() -> {
            fetchMarketProduct(true);
        });

        marketFrgBinding.imgSearch.setOnClickListener(view1 -> {
            String searchText = marketFrgBinding.edSearch.getText().toString();
            // An empty query shows a snackbar instead of opening the search screen.
            if (searchText == null || searchText.isEmpty()) {
                SnackBarDialog.show(view1, "Fill out search field, please!");
                return;
            }

            Intent intent = new Intent(getActivity(), SearchMarketActivity.class);
            intent.putExtra("searchText", searchText);
            startActivity(intent);
        });

        // The keyboard's search action reuses the search icon's click handler, so both paths share
        // the empty-text check.
        marketFrgBinding.edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                marketFrgBinding.imgSearch.callOnClick();
                return true;
            }
            return false;
        });

        fab_add_product = marketFrgBinding.fabAddProduct;

        fab_add_product.setOnClickListener(v -> {
            // Closes the floating menu first so it is not left open behind the add-product screen.
            if (marketFrgBinding.menuLabelsRight != null) {
                marketFrgBinding.menuLabelsRight.close(true);
            }

            // companyId is only known after fetchMarket has rendered a market, so clicks before
            // then are ignored.
            if (companyId == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), AddProductActivity.class);
            intent.putExtra("companyId", companyId);
            // Opened for a result with request code 200.
            startActivityForResult(intent, 200);

        });

        marketFrgBinding.menuLabelsRight.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {

            @Override
            public void onMenuToggle(boolean b) {
                Log.d(TAG, "onMenuToggle: " + b);
                // While the menu is open, a click on the menu container closes it. When the menu
                // closes, that listener is removed and the container is made unclickable.
                if (b) {
                    marketFrgBinding.menuLabelsRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            marketFrgBinding.menuLabelsRight.close(true);
                            marketFrgBinding.menuLabelsRight.setClickable(false);
                        }
                    });
                } else {
                    marketFrgBinding.menuLabelsRight.setOnClickListener(null);
                    marketFrgBinding.menuLabelsRight.setClickable(false);
                }
            }
        });

        // Section indexes 0, 1 and 2 match the row values passed to the featured, newly added and
        // top-category adapters in fetchMarket, and go to DetailsMarketActivity as the type extra.
        marketFrgBinding.rlFeaturedOffers.setOnClickListener(view1 -> goToDetailMarketPage(0));
        marketFrgBinding.rlNewlyAdded.setOnClickListener(view1 -> goToDetailMarketPage(1));
        marketFrgBinding.rlTopCategory.setOnClickListener(view1 -> goToDetailMarketPage(2));


        // Observed with the view lifecycle owner so delivery stops when the view is destroyed. A
        // non-null market is rendered immediately and then refreshed once in the background; a
        // null value triggers a full load with the spinner.
        marketVM.getMarket().observe(getViewLifecycleOwner(), marketProduct -> {
            Log.d(TAG, "observe: Market " + marketProduct);
            if (marketProduct != null) {
                fetchMarket(marketProduct);
                updateProduct();
            } else {
                fetchMarketProduct(true);
            }
        });
    }

    private void goToDetailMarketPage(int pageNo) {

        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Example: a click accepted at 5000 ms stores 5000; a second click at 5600 ms gives 600 <
        // 1000 and is dropped, while one at 6100 ms opens the page.
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent intent = new Intent(getActivity(), DetailsMarketActivity.class);
        intent.putExtra("type", pageNo);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home activity's bottom bar is a static view; it is hidden while this screen shows,
        // and the null check covers the case where it has not been set.
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.GONE);
        }

        // Only true after onStop; resets the flag and reloads without the spinner so returning to
        // the screen shows fresh data.
        if (!firstVisit) {
            firstVisit = true;
            fetchMarketProduct(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        firstVisit = false;
    }

    private void hideSwipe() {
        marketFrgBinding.swipe.setRefreshing(false);
    }

    /**
     * Fetches the full market, then both stores and renders it. isLoader controls only whether the
     * refresh spinner is shown. Offline shows a message. A missing user returns silently. Both
     * hide any spinner the pull gesture started, so nothing is left spinning.
     */
    private void fetchMarketProduct(boolean isLoader) {
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            SnackBarDialog.showNoInternetError(marketFrgBinding.swipe);
            hideSwipe();
            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            hideSwipe();
            return;
        }

        if (isLoader)
            marketFrgBinding.swipe.setRefreshing(true);

        // The null check above guarantees the user is present when read again here.
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        ApiInterface apiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "product/get_all_products_v2 " + "userId $  " + userId);
        Log.i("webservice123", "==========================================$  ");

        // The request runs on a new thread and callbacks are delivered on the main thread, so the
        // subscriber can update views directly.
        apiInterface.getAllMarketProduct(userId, apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MarketProduct>() {
                    @Override
                    public void onCompleted() {
                        Log.d("fetchMarketProduct", "Success");
                        // The view may have been destroyed while the request ran.
                        if (marketFrgBinding == null) return;
                        hideSwipe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("fetchMarketProduct", "Error " + e.getMessage());
                        if (marketFrgBinding == null) return;
                        hideSwipe();
                        SnackBarDialog.show(marketFrgBinding.swipe, "" + e.getMessage());
                    }

                    @Override
                    public void onNext(MarketProduct response) {
                        Log.d("fetchMarketProduct", "onNext");
                        if (response != null) {

                            Gson g = new Gson();
                            String responseJson = g.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "product/get_all_products_v2 " + "Response $  " + responseJson);

                            // A successful response is stored through the ViewModel even if the
                            // view is gone, but rendered only while the binding exists. A response
                            // flagged as an error only shows a generic message.
                            if (!response.isError()) {
                                marketVM.insertMarket(response);
                                if (marketFrgBinding != null) fetchMarket(response);
                            } else if (marketFrgBinding != null) {
                                SnackBarDialog.show(marketFrgBinding.swipe, "Something went wrong, try again!");
                            }
                        }
                    }
                });
    }

    private void fetchMarket(MarketProduct marketProduct) {
        // Assigns the admin flag and tests it in one step; only admins see the floating menu
        // holding the add-product button.
        if (isAdmin = marketProduct.isAdmin()) {
            marketFrgBinding.menuLabelsRight.setVisibility(View.VISIBLE);
        } else {
            marketFrgBinding.menuLabelsRight.setVisibility(View.GONE);
        }

        companyId = marketProduct.getCompanyId();

        // featured
        if (marketProduct.getFeatureProduct() != null && marketProduct.getFeatureProduct().size() > 0) {
            marketFrgBinding.cardFeatured.setVisibility(View.VISIBLE);
            // Each row gets a fresh horizontal adapter on every render; the third argument marks
            // the row as 0, 1 or 2, the same indexes used for the detail pages.
            MarketProductAdapter marketProductAdapter = new MarketProductAdapter(marketProduct.getFeatureProduct(), getActivity(), 0);
            marketFrgBinding.recyclerFeatured.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            marketFrgBinding.recyclerFeatured.setHasFixedSize(true);
            marketFrgBinding.recyclerFeatured.setNestedScrollingEnabled(false);
            marketFrgBinding.recyclerFeatured.setAdapter(marketProductAdapter);
        } else {
            // A null or empty list hides the whole card rather than showing an empty row.
            marketFrgBinding.cardFeatured.setVisibility(View.GONE);
        }

        // newly added
        if (marketProduct.getNewProduct() != null && marketProduct.getNewProduct().size() > 0) {
            marketFrgBinding.cardNewly.setVisibility(View.VISIBLE);
            Log.d(TAG, "onNext:getNewProduct " + marketProduct.getNewProduct().size());
            MarketProductAdapter marketNewlyAdader = new MarketProductAdapter(marketProduct.getNewProduct(), getActivity(), 1);
            marketFrgBinding.recyclerNewly.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            marketFrgBinding.recyclerNewly.setHasFixedSize(true);
            marketFrgBinding.recyclerNewly.setNestedScrollingEnabled(false);
            marketFrgBinding.recyclerNewly.setAdapter(marketNewlyAdader);
        } else {
            marketFrgBinding.cardNewly.setVisibility(View.GONE);
        }

        // top category
        if (marketProduct.getTopCategory() != null && marketProduct.getTopCategory().size() > 0) {
            marketFrgBinding.cardTop.setVisibility(View.VISIBLE);
            Log.d(TAG, "onNext:getTopCategory " + marketProduct.getTopCategory().size());
            MarketProductAdapter topCategoryAdapter = new MarketProductAdapter(marketProduct.getTopCategory(), getActivity(), 2);
            marketFrgBinding.recyclerTopCategories.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            marketFrgBinding.recyclerTopCategories.setHasFixedSize(true);
            marketFrgBinding.recyclerTopCategories.setNestedScrollingEnabled(false);
            marketFrgBinding.recyclerTopCategories.setAdapter(topCategoryAdapter);
        } else {
            marketFrgBinding.cardTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes every item, so this screen shows no options menu entries despite
        // setHasOptionsMenu(true).
        menu.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view binding; later callbacks see null and skip view updates.
        marketFrgBinding = null;
    }

    /**
     * Background refresh of a stored market. It runs silently with no spinner or messages, and
     * only when online, logged in and not yet done. A successful response goes to updateMarket
     * instead of insertMarket and is not rendered directly here.
     */
    private void updateProduct() {
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (!callUpdate)
            return;

        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        ApiInterface apiInterface = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "product/get_all_products " + "userId $  " + userId);
        Log.i("webservice123", "==========================================$  ");

        apiInterface.getAllMarketProduct(userId, apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MarketProduct>() {
                    @Override
                    public void onCompleted() {
                        Log.d("fetchMarketProduct", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and callUpdate stays true, so the next observer
                        // emission tries again.
                        Log.d("fetchMarketProduct", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(MarketProduct response) {
                        Log.d("fetchMarketProduct", "onNext");
                        if (response != null) {

                            Gson g = new Gson();
                            String responseJson = g.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "product/get_all_products " + "update Response $  " + responseJson);

                            if (!response.isError()) {
                                callUpdate = false;
                                marketVM.updateMarket(response);
                            }
                        }
                    }
                });
    }
}
