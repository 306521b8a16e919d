/*
 * Shows Dubai scrap prices as a three-column table (name, AED/MT price, change) inside a
 * swipe-to-refresh layout, either readable or blurred depending on the server's show_scrap flag.
 * On view creation it draws the JSON cached through UserUtils if there is any, and otherwise
 * fetches. Every fetch (swipe, menu refresh, onResume's silent update) ends in
 * saveOfflineScrapPrices, which caches the result and calls fetchCommodity to choose the plain or
 * blurred table builder. Buttons start separate API calls to report a price, request a
 * subscription by email, apply a coupon or ask for verification, and each answer updates button
 * state and stored preferences. On a first visit, the position of the first data row drives an
 * overlay guide that the host activity supplies through GuideInterface.
 */
package com.solroren.Home.Prices.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.solroren.CustomDialogues.GeneralEditTextDialogue;
import com.solroren.CustomDialogues.OnDialogFragmentClickListener;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Prices.DoRefresh;
import com.solroren.R;
import com.solroren.activity.CommodityDetailActivity;
import com.solroren.activity.GuideInterface;
import com.solroren.activity.ReportPriceActivity;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.application.AppController;
import com.solroren.databinding.FragmentScrapBinding;
import com.solroren.model.Commodity;
import com.solroren.model.LikeComment;
import com.solroren.utils.ProgressBarTransparentDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A fragment that keeps the view binding only between onCreateView and onDestroyView, so the
 * asynchronous callbacks below can fire while binding is null.
 */
public class ScrapFragment extends Fragment {


    private static final String TAG = "ScrapFragment";
    /**
     * Header texts for the table. The length of this array (3) sets how many cells each row gets
     * in both table builders, and indexes 0 to 2 select the per-column layout branches, so adding
     * a column also needs a matching j branch in both builders.
     */
    private String[] COMO_COLUMN = {"DUBAI", "AED/MT", "Change",};

    /**
     * A fresh copy of the rows last passed to parseData or parseBlurData; it is replaced with a
     * new list on every render rather than updated in place.
     */
    private List<Commodity.CommodityData> commodityDataList;
    /**
     * Holds the Rx subscription from the most recent commodity() call; getCommodityData and
     * updateScrapPrices both overwrite it.
     */
    private Subscription lmeSubscription;

    FragmentScrapBinding binding;


    /**
     * The host activity, cast in onAttach. It stays null when the host is not a GuideInterface,
     * because the ClassCastException is swallowed there; showGuide and onDestroy call it.
     */
    private GuideInterface guideInterface;
    /**
     * Set to true in onCreateView and to false in onStop.
     */
    private boolean firstVisit;
    /**
     * Set only by the one-argument constructor. With the no-argument constructor it is null, and
     * an accepted coupon then triggers no outside refresh.
     */
    private DoRefresh refreshInterface;

    /**
     * The framework needs a public no-argument constructor to recreate fragments, and a recreated
     * instance therefore has no refreshInterface.
     */
    public ScrapFragment() {
    }

    /**
     * Keeps the callback that updateLMECoupan invokes after the server accepts a coupon.
     */
    public ScrapFragment(DoRefresh refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    /**
     * Caps the font scale at 1.0 and changes the passed Configuration in place. For example, with
     * a system fontScale of 1.3 and a density of 2.75, scaledDensity becomes 1.0 × 2.75 = 2.75
     * instead of 3.575. The result is pushed into the activity's base-context resources so that
     * later sp sizes, such as the 14sp headers, render unscaled. Scales of 1.0 or less are left
     * alone.
     */
    public void adjustFontScale(Configuration configuration) {
        Log.d(TAG, "fontScale=" + configuration.fontScale);
        if (configuration.fontScale > 1.0) {
            Log.d(TAG, "fontScale=" + configuration.fontScale);
            Log.d(TAG, "font too big. scale down...");
            configuration.fontScale = (float) 1.0;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // Refills the metrics from the current default display before scaledDensity is
            // recomputed from them.
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String saveObj = UserUtils.getScrapData(getContext());
        if (saveObj != null && !saveObj.isEmpty()) {

            // Reads the JSON written by saveOfflineScrapPrices back into a Commodity and renders
            // it through the same path a live response takes.
            Commodity commodity = new Gson().fromJson(saveObj, Commodity.class);
            fetchCommodity(commodity);

        } else {
            loadCommodity(true);
        }
        // The menu is registered here, after the view exists, because the provider is tied to
        // getViewLifecycleOwner.
        AddMenu();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scrap, container, false);
        // Inflate the layout for this fragment
        firstVisit = true;
        // Column widths come from the weights set per cell in the table builders; stretching lets
        // those weights fill the full width.
        binding.tableLayoutCommodity.setStretchAllColumns(true);

        binding.btnSubmit.setOnClickListener(v -> {
            // When a profile is loaded but the email is unverified, checkVerifyEmail shows the
            // verification dialog and returns false, so the click stops there. When no profile is
            // loaded (editProfileData is null), the report screen opens without any check.
            if (UserUtils.editProfileData != null && !checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                Log.d(TAG, "setupClickableViews: " + UserUtils.editProfileData.isEmailVerified());
                return;
            }

            Intent intent = new Intent(getActivity(), ReportPriceActivity.class);
            startActivity(intent);
        });

        binding.swipe.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimary);
        binding.swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCommodity(true);
            }
        });

        // Makes sure the spinner starts off; show() turns it on only when a fetch is requested
        // with loading set to true.
        binding.swipe.setRefreshing(false);

        binding.btnSubscribeLme.setOnClickListener(v -> {

            // Opens an email dialog. OK accepts only a non-empty string that matches
            // Patterns.EMAIL_ADDRESS; it then clears the error, calls subscribeForLME and closes
            // the dialog. Any other input keeps the dialog open and shows an error. Cancel does
            // nothing.
            GeneralEditTextDialogue.newInstance("For Subscription", "In order to process your request for a real time LME prices and Dubai scrap prices, Please enter your email and we wil update you.", true)
                    .setOnDialogFragmentClickListner(new OnDialogFragmentClickListener<String>() {
                        @Override
                        public void onOkClicked(GeneralEditTextDialogue emailEditTextDialogue, String email) {
                            if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                emailEditTextDialogue.hideError();
                                subscribeForLME(email);
                                emailEditTextDialogue.dismiss();
                            } else {
                                emailEditTextDialogue.showError("Please enter valid email");
                            }
                        }

                        @Override
                        public void onCancelClicked(GeneralEditTextDialogue emailEditTextDialogue) {

                        }
                    })
                    .setHintInputText("Enter your email address")
                    .show(getActivity().getSupportFragmentManager(), "dialog");
        });

        // Only an exactly empty field is rejected with a toast; whitespace or any other text is
        // sent to the server as typed, after the keyboard is hidden.
        binding.lmeBtnApply.setOnClickListener(v -> {

            if (binding.lmeSubscription.getText().toString() != null && binding.lmeSubscription.getText().toString().equals("")) {
                Toast.makeText(getActivity(), "Please fill valid coupon code", Toast.LENGTH_SHORT).show();
            } else {
                hideKeyboard();
                updateLMECoupan(binding.lmeSubscription.getText().toString());
            }
        });
        return binding.getRoot();
    }

    /**
     * The provider is removed automatically when the fragment's view is destroyed because it is
     * tied to the view lifecycle owner. onCreateMenu clears the menu first, so only the
     * exchange_refresh items show. The refresh item reloads with the spinner, and other items
     * return false so that other handlers can take them.
     */
    private void AddMenu() {
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();
                menuInflater.inflate(R.menu.exchange_refresh, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_refresh) {
                    loadCommodity(true);
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner());
    }

    /**
     * Sends a coupon code and reports the result as a toast. The response body is turned back into
     * JSON with Gson and read with org.json for a boolean "error" field: true means an invalid
     * coupon, and false means accepted, which then calls refreshInterface. A body without a
     * boolean "error" field raises JSONException, which hides the subscription layout and the
     * table.
     */
    private void updateLMECoupan(String coupan) {

        // Returns without any message when no user is stored. Because this check runs before the
        // guest test, a guest session also needs a stored user to reach the call.
        if(AppController.getInstance().getPrefManager().getUser()==null) return;

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            ApiInterface apiService = ApiClient.getClient("https://prices-api.example/").create(ApiInterface.class);

            String userId;

            // Guest sessions send the fixed id "3"; otherwise the stored user's id is used.
            if (AppController.getInstance()!=null &&  UserUtils.isGuestLoggedIn(AppController.getInstance())) {

                userId = "3";
            } else {

                if(AppController.getInstance().getPrefManager().getUser()==null) return;

                userId = AppController.getInstance().getPrefManager().getUser().getId();
            }
            String msApiKey = UserUtils.getApiKey(getActivity());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/msCheckCoupon @@@@@@@@@@@@@");
            Log.i("webservice123", "android/msCheckCoupon userId $  " + userId);
            Log.i("webservice123", "android/msCheckCoupon couponCode $  " + coupan);
            Log.i("webservice123", "==========================================$  ");

            Call<Object> call = apiService.updateLMECoupan(userId, coupan, msApiKey);
            // Retrofit delivers these callbacks on the main thread, which is why they can show
            // toasts and touch views directly.
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        // The body arrives as a generic Object, so it is serialized to JSON text
                        // again so that JSONObject can read the "error" flag from it.
                        String res = new Gson().toJson(response.body());
                        JSONObject jobk = new JSONObject(res);

                        // getBoolean throws JSONException when "error" is missing or is not a
                        // boolean, which sends control to the catch block below.
                        Boolean stat = jobk.getBoolean("error");

                        Log.d("PricesFragment", "" + jobk.toString());

                        Log.d("webservice123", "android/msCheckCoupon  Response************* " + res);


                        if (stat) {
                            Toast.makeText(getContext(), "Coupon expired or not valid", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(getContext(), "Coupon accepted", Toast.LENGTH_LONG).show();

                            // Null when the fragment was built with the no-argument constructor,
                            // in which case the table is not refreshed here.
                            if (refreshInterface != null) {
                                refreshInterface.onRefresh();
                            }
                        }
                    } catch (JSONException e) {
                        // A response that cannot be parsed hides both the subscription layout and
                        // the price table, and shows the same message as an invalid coupon.
                        binding.lmeSubscriptionLayout.setVisibility(View.GONE);
                        binding.tableLayoutCommodity.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Coupon expired or not valid", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {

                    // A transport failure is shown with the same text as a rejected coupon.
                    Toast.makeText(getContext(), "Coupon expired or not valid", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // When offline, the no-internet snackbar is anchored on this fragment's root view.
            SnackBarDialog.showNoInternetError(binding.getRoot());

        }
    }

    /**
     * Requests a price subscription for the given email. The loader shows "Applying.." and is
     * dismissed first in both callbacks. The answer carries an "error" flag and a "status"
     * message. On success it stores the subscription flag, shows "Requested" on the button,
     * disables it and stores that label. On error it toasts the message, and only the exact
     * message "Already Requested for LME" (any case) switches the button to "Requested".
     */
    private void subscribeForLME(String email) {


        if(AppController.getInstance().getPrefManager().getUser()==null) return;

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ProgressBarTransparentDialog.showLoader(getActivity(), "Applying..");
            ApiInterface apiService = ApiClient.getClient("https://prices-api.example/").create(ApiInterface.class);


            String userId;
            // Same user-id rule as the other calls: a fixed "3" for guests, otherwise the stored
            // user's id.
            if (AppController.getInstance()!=null &&  UserUtils.isGuestLoggedIn(AppController.getInstance())) {
                userId = "3";
            } else {
                if(AppController.getInstance().getPrefManager().getUser()==null) return;
                userId = AppController.getInstance().getPrefManager().getUser().getId();
            }

            String msApiKey = UserUtils.getApiKey(getActivity());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/msUserSubscription @@@@@@@@@@@@@");
            Log.i("webservice123", "android/msUserSubscription userId $  " + userId);
            Log.i("webservice123", "android/msUserSubscription email $  " + email);

            Call<Object> call = apiService.subscribeForLME(userId, email, msApiKey);
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    ProgressBarTransparentDialog.dismissLoader();

                    try {

                        String res = new Gson().toJson(response.body());
                        JSONObject jobk = new JSONObject(res);

                        Boolean stat = jobk.getBoolean("error");

                        // getString throws JSONException when "status" is missing, so such a
                        // response goes to the catch block with the "Many requests" toast even
                        // though "error" was parsed.
                        String message = jobk.getString("status");

                        Log.d(TAG, "onResponse: " + message);

                        String resp = new Gson().toJson(response.body());

                        Log.d(TAG, "onResponse: " + message);

                        Log.d("webservice123", "$$$$$$$$   " + resp);

                        if (stat) {
                            Toast.makeText(getContext(), "" + message, Toast.LENGTH_LONG).show();

                            if (message.equalsIgnoreCase("Already Requested for LME")) {

                                binding.btnSubscribeLme.setText("Requested");
                                // The stored label is what setUserVisibleHint reads back later to
                                // restore the button text and enabled state.
                                AppController.getInstance().getPrefManager().storeTextSubscription("Requested");
                                binding.btnSubscribeLme.setEnabled(false);
                            }

                        } else {

                            // The subscription flag is stored only on this success path; the
                            // "already requested" branch updates only the label.
                            AppController.getInstance().getPrefManager().storeLMEsubscription(true);
                            binding.btnSubscribeLme.setText("Requested");
                            AppController.getInstance().getPrefManager().storeTextSubscription("Requested");
                            binding.btnSubscribeLme.setEnabled(false);
                            Toast.makeText(getContext(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                        // Parse failures and transport failures share this message.
                        Toast.makeText(getContext(), "Many requests please try later", Toast.LENGTH_LONG).show();
                        Log.d(TAG, "onResponse: " + e.getMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    ProgressBarTransparentDialog.dismissLoader();
                    Toast.makeText(getContext(), "Many requests please try later", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            SnackBarDialog.showNoInternetError(binding.getRoot());
        }
    }

    /**
     * Hides the soft keyboard using the window token of the currently focused view. When no view
     * has focus, getCurrentFocus returns null and the resulting NullPointerException is caught by
     * the broad catch, so the keyboard simply stays.
     */
    private void hideKeyboard() {

        try {

            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the email is verified. Otherwise it shows VerifyEmailDialogFragment under
     * the tag "slideshow" and returns false, and the caller stops its action on false.
     */
    private boolean checkVerifyEmail(boolean emailVerified) {
        if (!emailVerified) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            VerifyEmailDialogFragment vdf = VerifyEmailDialogFragment.newInstance();
            vdf.show(ft, "slideshow");
            return false;
        }
        return true;
    }

    /**
     * Show commodity data
     */
    private void loadCommodity(boolean loading) {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            if (loading)
                show();

            getCommodityData();

        } else {

            hide();
            if (HomeActivity.toolbar != null)
                SnackBarDialog.showNoInternetError(HomeActivity.toolbar);
        }
    }

    /**
     * This method allow user to fetch commodity data
     */
    private void getCommodityData() {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ApiInterface apiService = ApiClient.getClient("https://prices-api.example/").create(ApiInterface.class);
            String userId;
            if (AppController.getInstance() != null && UserUtils.isGuestLoggedIn(AppController.getInstance())) {
                userId = "3";
            } else {
                if (AppController.getInstance().getPrefManager().getUser() == null) {
                    hide();
                    return;
                }
                userId = AppController.getInstance().getPrefManager().getUser().getId();
            }
            String msApiKey = UserUtils.getApiKey(getActivity());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/show_commodity_avg_price @@@@@@@@@@@@@");
            Log.i("webservice123", "android/show_commodity_avg_price userId $  " + userId);
            Log.i("webservice123", "==========================================$  ");

            // retry(3) resubscribes after each error up to three times, so a request that always
            // fails is tried four times before onError runs.
            lmeSubscription = apiService.commodity(userId, msApiKey)
                    .subscribeOn(Schedulers.newThread())
                    .retry(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Commodity>() {
                        @Override
                        public void onCompleted() {

                            hide();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("webservice123", "android/show_commodity_avg_price  Error************* " + e.getMessage());
                            hide();
                            Log.d("loadCommodity", "onFailure");

                        }

                        @Override
                        public void onNext(Commodity commodity) {
                            Log.d("webservice123", "android/show_commodity_avg_price  Response************* " + new Gson().toJson(commodity));
                            // The same cache-then-render path that the silent update in onResume
                            // uses.
                            saveOfflineScrapPrices(commodity);

                            Log.d("loadCommodity", "onSuccess");

                        }

                    });

        } else {
            hide();
            SnackBarDialog.showNoInternetError(binding.getRoot());
        }
    }

    /**
     * Populate the data in tablayout
     */
    private void fetchCommodity(Commodity scrapData) {
        if (scrapData != null) {

            AppController.getInstance().getPrefManager().storeCouponValidity(scrapData.getShow_scrap() == 1);
            if (scrapData.getShow_scrap() == 1) {
                parseCommodityData(scrapData);
            } else {
                parseBlurCommodityData(scrapData);
                showVerificationDialog(scrapData.isRequested());
            }
        }
    }

    /**
     * Save data offline and show it in the table
     */
    private void saveOfflineScrapPrices(Commodity scrapPrices) {
        if (scrapPrices != null) {

            String json = new Gson().toJson(scrapPrices);
            UserUtils.saveScrapData(AppController.getInstance(), json);
            if (binding != null) fetchCommodity(scrapPrices);

        }
    }

    /**
     * The verification card is hidden before the data check, so even an empty response removes it.
     * When dataForUae is null or empty, nothing else changes and the previous table stays on
     * screen.
     */
    private void parseCommodityData(Commodity commodity) {

        binding.verifiedDialog.setVisibility(View.GONE);
        if (commodity != null && commodity.getDataForUae() != null && !commodity.getDataForUae().isEmpty()) {

            parseData(commodity.getDataForUae());
        }
    }

    /**
     * Sets the subscribe button from the response. It shows "Requested" and is disabled only when
     * the request exists and was not rejected; a rejected or absent request shows "Click to
     * Subscribe" and is enabled. The label is also stored for setUserVisibleHint. Rows are drawn
     * only for a non-empty list.
     */
    private void parseBlurCommodityData(Commodity commodity) {

        if (commodity != null) {

            if (commodity.isRequested() && commodity.isRejected() == false) {

                binding.btnSubscribeLme.setText("Requested");
                AppController.getInstance().getPrefManager().storeTextSubscription("Requested");
                binding.btnSubscribeLme.setEnabled(false);
            } else {

                binding.btnSubscribeLme.setText("Click to Subscribe");
                AppController.getInstance().getPrefManager().storeTextSubscription("Click to Subscribe");
                binding.btnSubscribeLme.setEnabled(true);
            }

            if (commodity.getDataForUae() != null && !commodity.getDataForUae().isEmpty()) {
                parseBlurData(commodity.getDataForUae());
            }
        }
    }

    /**
     * Builds the blurred price table from the given data
     */
    private void parseBlurData(List<Commodity.CommodityData> commodityData) {

        if (commodityData != null && !commodityData.isEmpty()) {

            commodityDataList = new ArrayList<>();
            commodityDataList.addAll(commodityData);
            createBlurCommodityTableLayout(binding.tableLayoutCommodity, commodityData);

            binding.globalTiming.setVisibility(View.VISIBLE);

        } else {

            binding.lmeSubscriptionLayout.setVisibility(View.GONE);
            binding.btnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the price table from the given data
     */
    private void parseData(List<Commodity.CommodityData> commodityData) {

        if (commodityData != null && !commodityData.isEmpty() && binding.tableLayoutCommodity != null) {
            commodityDataList = new ArrayList<>();
            commodityDataList.addAll(commodityData);
            createCommodityTableLayout(binding.tableLayoutCommodity, commodityData);
            binding.globalTiming.setVisibility(View.VISIBLE);

        } else {

            binding.btnSubmit.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the table inside post, so it runs on the table's message queue after pending work.
     * Row 0 is the header from COMO_COLUMN, and row i shows commodityData.get(i - 1); for example,
     * 4 items give 5 rows. Cells get weights of 1.5, 1 and 1, so the name column takes 1.5 / 3.5,
     * about 43% of the width. Data rows alternate backgrounds: odd i uses row_one, so the first
     * data row does, and even i uses row_two.
     */
    private void createCommodityTableLayout(final TableLayout mTableLayout, final List<Commodity.CommodityData> commodityData) {

        if (mTableLayout == null) return;

        if (getContext()==null){
            return;
        }
        mTableLayout.post(() -> {
            if (commodityData != null) {
                // The Submit button is made visible only when a profile is loaded, its trimmed
                // location equals "United Arab Emirates" (any case), and the company country
                // equals "224". Otherwise this method leaves the button's visibility unchanged.
                if (UserUtils.editProfileData != null && UserUtils.editProfileData.getUserLocation() != null && !UserUtils.editProfileData.getUserLocation().isEmpty()
                        && UserUtils.editProfileData.getUserLocation().trim().equalsIgnoreCase("United Arab Emirates")
                        && UserUtils.editProfileData.getCompanyCountry() != null && !UserUtils.editProfileData.getCompanyCountry().isEmpty()
                        && UserUtils.editProfileData.getCompanyCountry().equalsIgnoreCase("224")) {

                    binding.btnSubmit.setVisibility(View.VISIBLE);
                }
                // Clearing first makes each refresh replace the rows instead of appending a second
                // set.
                mTableLayout.removeAllViews();

                TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
                mTableLayout.setBackgroundColor(Color.WHITE);

                // Checked again because the fragment may have detached between posting this block
                // and its running.
                if (getContext() == null) {
                    return;
                }

                // set 1st row (header row)

                int rows = commodityData.size() + 1;
                int cols = COMO_COLUMN.length;
                // One-element arrays let the layout listener below read values that are filled in
                // from outside it.
                int[] xy = new int[2];
                int[] row_height = {0};
                for (int i = 0; i < rows; i++) {
                    TableRow row = new TableRow(getContext());
                    TableRow.LayoutParams lp;
                    TableRow.LayoutParams trp;

                    if (i == 0) {

                        lp = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                        lp.weight = 1;
                        lp.leftMargin = 10;
                        lp.rightMargin = 10;

                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_darker_gray));

                    } else {

                        lp = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                        lp.weight = 1;
                        lp.leftMargin = 0;
                        lp.rightMargin = 0;

                        if (i % 2 == 0) {
                            row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_two));
                        } else {
                            row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_one));
                        }
                    }
                    for (int j = 0; j < cols; j++) {

                        TextView tv = new TextView(getContext());
                        // The layout params that finally take effect are trp, passed to
                        // row.addView at the end of this loop; those set on the TextView here and
                        // in the column branches are replaced at that point.
                        tv.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
                        tv.setGravity(Gravity.CENTER);

                        if (i == 0) {
                            trp = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                            trp.weight = 1;
                            trp.leftMargin = 0;
                            trp.rightMargin = 0;
                            // Header cells: column 0 gets weight 1.5 and is start-aligned, columns
                            // 1 and 2 are end-aligned, and all are bold 14sp in the title color.
                            if (j == 0) {

                                trp.weight = (float) 1.5;
                                tv.setPadding(5, 5, 0, 5);
                                tv.setGravity(Gravity.START);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            }
                            if (j == 1) {
                                tv.setPadding(0, 5, 0, 5);
                                tv.setGravity(Gravity.END);
                            }
                            if (j == 2) {
                                tv.setPadding(0, 5, 5, 5);
                                tv.setGravity(Gravity.END);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            }

                            tv.setTypeface(Typeface.DEFAULT_BOLD);
                            tv.setText(COMO_COLUMN[j]);
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.row_title_color));
                            tv.setTextSize(14);
                        } else {
                            trp = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                            trp.weight = 1;
                            trp.leftMargin = 0;
                            trp.rightMargin = 0;
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.row_text));
                            // Data column 0 shows the name. Only when the name is non-null does
                            // the whole row get a selectable ripple foreground and a click that
                            // opens CommodityDetailActivity with that row's id and name. finalRow
                            // holds i because the lambda needs an effectively final value. Rows
                            // without a name are not clickable.
                            if (j == 0) {
                                tv.setPadding(10, 3, 0, 3);
                                tv.setWidth(-1);
                                tv.setGravity(Gravity.START);

                                trp.weight = (float) 1.5;
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                if (commodityData.get(i - 1).getCommodityName() != null) {
                                    tv.setText(commodityData.get(i - 1).getCommodityName());

                                    TypedValue outValue = new TypedValue();
                                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                                    row.setForeground(ContextCompat.getDrawable(getContext(), outValue.resourceId));
                                    final int finalRow = i;
                                    row.setOnClickListener(view -> {

                                        Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                                        intent.putExtra("commodityid", commodityData.get(finalRow - 1).getCommodityid());
                                        intent.putExtra("commodityName", commodityData.get(finalRow - 1).getCommodityName());
                                        startActivity(intent);

                                    });

                                }
                                // Tints the name cell: symbol "+" gives the up background, any
                                // other non-empty symbol gives the down background, and a null or
                                // empty symbol keeps the row color.
                                if (commodityData.get(i - 1).getSymbol() != null && !commodityData.get(i - 1).getSymbol().equalsIgnoreCase("")) {
                                    if (commodityData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {

                                        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_up_light));
                                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                    } else {

                                        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_down_light));
                                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                                    }
                                }

                            }
                            if (j == 1) {
                                tv.setPadding(10, 3, 0, 3);
                                tv.setGravity(Gravity.END);
                                tv.setText(commodityData.get(i - 1).getAvgPrice());
                            }
                            if (j == 2) {

                                tv.setPadding(10, 3, 0, 3);
                                tv.setGravity(Gravity.END);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                                // The change cell follows the same symbol rule. For example,
                                // symbol "-" with change "12" goes to changesDown and shows "-12"
                                // with the down arrow, while a missing symbol shows the raw
                                // change, or "-" when the change is empty.
                                if (commodityData.get(i - 1).getSymbol() != null && !commodityData.get(i - 1).getSymbol().equalsIgnoreCase("")) {

                                    if (commodityData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {

                                        changesUp(tv, commodityData.get(i - 1).getChange(), false);

                                    } else {

                                        changesDown(tv, commodityData.get(i - 1).getChange(), false);
                                    }
                                } else {
                                    changesEmpty(tv, commodityData.get(i - 1).getChange());
                                }

                            }
                        }
                        row.addView(tv, trp);
                    }
                    mTableLayout.addView(row, tableLayoutParams);

                    // The guide is set up only for the first data row, and only while the
                    // first-visit preference is set. The screen position is read once here, before
                    // the layout pass; the listener reuses that value, and showGuide does nothing
                    // when that top or the measured height is 0.
                    if (i == 1 && AppController.getInstance().getPrefManager().getFirstVisitToPrices()) {

                        row.getLocationOnScreen(xy);

                        ViewTreeObserver vto = row.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                // Removing the listener first means showGuide runs once, not again
                                // on every later layout pass.
                                row.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                int width = row.getMeasuredWidth();

                                row_height[0] = row.getMeasuredHeight();

                                Log.d("testtt", row_height[0] + "  row " + xy[1]);
                                showGuide(xy[1], row_height[0], commodityData);
                            }
                        });
                    }
                }

                // The title uses the device's current date in the default locale as day,
                // abbreviated month and four-digit year, followed by two spaces and "Dubai".
                String newDate = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                binding.dubaiTitle.setText(newDate + "  Dubai");
                // Both formats are set to the same pattern, so the clock looks the same whatever
                // the device's 24-hour setting; hh gives 12-hour hours and the pattern has no
                // AM/PM marker.
                binding.dubaiTime.setFormat12Hour("hh:mm:ss");
                binding.dubaiTime.setFormat24Hour("hh:mm:ss");

                mTableLayout.setVisibility(View.VISIBLE);
                binding.lmeSubscriptionLayout.setVisibility(View.GONE);
            } else {
                mTableLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            guideInterface = (GuideInterface) context;
        } catch (ClassCastException e) {
        }
    }

    /**
     * This method builds blur table with remote data
     */
    private void createBlurCommodityTableLayout(final TableLayout tableBlurLayoutLME, final List<Commodity.CommodityData> commodityData) {

        if (tableBlurLayoutLME == null) return;

        if (getContext()==null){
            return;
        }
        tableBlurLayoutLME.post(() -> {
            if (commodityData != null) {

                tableBlurLayoutLME.removeAllViews();

                TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
                tableBlurLayoutLME.setBackgroundColor(Color.WHITE);

                if (getContext() == null) {
                    return;
                }

                // set 1st row (header row)

                int rows = commodityData.size() + 1;
                int cols = COMO_COLUMN.length;

                for (int i = 0; i < rows; i++) {
                    TableRow row = new TableRow(getContext());

                    TableRow.LayoutParams trparams;
                    if (i == 0) {
                        trparams = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                        trparams.weight = 1;
                        trparams.leftMargin = 10;
                        trparams.rightMargin = 10;
                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_darker_gray));

                    } else {
                        trparams = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                        trparams.weight = 1;
                        trparams.leftMargin = 0;
                        trparams.rightMargin = 0;

                        if (i % 2 == 0) {
                            row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_two));
                        } else {
                            row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_one));
                        }
                    }
                    for (int j = 0; j < cols; j++) {

                        TextView tv = new TextView(getContext());
                        tv.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
                        tv.setGravity(Gravity.CENTER);
                        if (i == 0) {
                            trparams = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                            trparams.weight = 1;
                            trparams.leftMargin = 0;
                            trparams.rightMargin = 0;

                            if (j == 0) {
                                trparams.weight = (float) 1.5;
                                tv.setPadding(5, 5, 0, 5);
                                tv.setGravity(Gravity.START);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            }
                            if (j == 1) {
                                tv.setPadding(0, 5, 0, 5);
                                tv.setGravity(Gravity.END);
                            }
                            if (j == 2) {
                                tv.setPadding(0, 5, 5, 5);
                                tv.setGravity(Gravity.END);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            }

                            tv.setTypeface(Typeface.DEFAULT_BOLD);
                            tv.setText(COMO_COLUMN[j]);
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.row_title_color));
                            tv.setTextSize(14);
                        } else {
                            trparams = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                            trparams.weight = 1;
                            trparams.leftMargin = 0;
                            trparams.rightMargin = 0;
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.row_text));
                            if (j == 0) {
                                tv.setPadding(10, 3, 0, 3);
                                tv.setWidth(-1);
                                tv.setGravity(Gravity.START);
                                trparams.weight = (float) 1.5;
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                                if (commodityData.get(i - 1).getCommodityName() != null) {
                                    tv.setText(commodityData.get(i - 1).getCommodityName());
                                }
                                if (commodityData.get(i - 1).getSymbol() != null && !commodityData.get(i - 1).getSymbol().equalsIgnoreCase("")) {
                                    if (commodityData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_up_light));
                                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                    } else {
                                        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_down_light));
                                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                    }
                                }
                            }
                            if (j == 1) {
                                tv.setPadding(10, 3, 0, 3);
                                tv.setGravity(Gravity.END);
                                // The blur filter is placed on the paint before the text is set;
                                // it applies to whatever text the view draws afterwards.
                                doBlurTextChanges(tv);
                                if (commodityData.get(i - 1).getAvgPrice() != null) {
                                    tv.setText(commodityData.get(i - 1).getAvgPrice());
                                }
                            }
                            if (j == 2) {

                                tv.setPadding(10, 3, 0, 3);
                                tv.setGravity(Gravity.END);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                if (commodityData.get(i - 1).getSymbol() != null && !commodityData.get(i - 1).getSymbol().equalsIgnoreCase("")) {
                                    if (commodityData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {

                                        changesUp(tv, commodityData.get(i - 1).getChange(), true);
                                    } else {

                                        changesDown(tv, commodityData.get(i - 1).getChange(), true);
                                    }
                                } else {
                                    changesEmpty(tv, commodityData.get(i - 1).getChange());
                                }
                            }
                        }

                        row.addView(tv, trparams);
                    }
                    tableBlurLayoutLME.addView(row, tableLayoutParams);
                }
                // After the rows are built, the table is shown and the subscription layout is
                // hidden, as in the plain table.
                tableBlurLayoutLME.setVisibility(View.VISIBLE);
                binding.lmeSubscriptionLayout.setVisibility(View.GONE);
                String newDate = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                binding.dubaiTitle.setText(newDate + "  Dubai");
                binding.dubaiTime.setFormat12Hour("hh:mm:ss");
                binding.dubaiTime.setFormat24Hour("hh:mm:ss");
            } else {
                tableBlurLayoutLME.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Posts to the view's queue. A non-null value is shown as is in the up color with the up arrow
     * at the end; null goes to changesEmpty, which shows "-".
     */
    private void changesUp(final TextView tvUp, final String data, boolean shouldBlur) {
        if (tvUp == null) return;

        tvUp.post(() -> {
            if (data != null) {
                tvUp.setText(data);
                tvUp.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_up));
                tvUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.feed_arrow_up, 0);
            } else {
                changesEmpty(tvUp, "");
            }
        });

    }

    /**
     * Adds a minus sign in front of the value, so "3.5" shows as "-3.5" in the down color with the
     * down arrow. Null goes to changesEmpty, which shows "-".
     */
    private void changesDown(final TextView tvDown, final String data, boolean shouldBlur) {
        if (tvDown == null) return;

        tvDown.post(() -> {
            if (data != null) {
                tvDown.setText("-" + data);
                tvDown.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_down));
                tvDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.feed_arrow_down, 0);
            } else {
                changesEmpty(tvDown, "");
            }
        });

    }

    /**
     * A null or empty value shows "-", and anything else shows the value itself in the neutral row
     * color. Any arrow drawable already set on the view is left as it is.
     */
    private void changesEmpty(final TextView tvEmpty, final String data) {
        if (tvEmpty == null) return;

        tvEmpty.post(() -> {
            if (data == null || data.isEmpty()) {
                tvEmpty.setText("-");
            } else {
                tvEmpty.setText(data);
            }

            tvEmpty.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_text));
        });

    }

    /**
     * Acts only while the spinner is running. The layout is copied to a local first, so the posted
     * lambda does not read binding, which may be null by the time it runs. The post puts
     * setRefreshing back on the UI thread.
     */
    private void hide() {
        if (binding != null && binding.swipe != null && binding.swipe.isRefreshing()) {
            SwipeRefreshLayout swipe = binding.swipe;
            new Thread(() -> swipe.post(() -> swipe.setRefreshing(false))).start();
        }
    }

    /**
     * Starts the spinner only when it is not already running. Unlike hide, this reads binding
     * inside the posted lambda and does not check binding itself for null.
     */
    private void show() {
        if (binding.swipe != null && !binding.swipe.isRefreshing()) {

            new Thread(() -> binding.swipe.post(() -> binding.swipe.setRefreshing(true))).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getResources().getConfiguration() != null) {
            adjustFontScale(getResources().getConfiguration());
        }
        updateScrapPrices();
        Log.d("testtt", "on resume");
    }

    /**
     * This method do blur text
     */
    private void doBlurTextChanges(TextView textView) {

        if (Build.VERSION.SDK_INT >= 11) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        float radius = textView.getTextSize() / 3;
        Log.d(TAG, "Blur Radius=-===> " + radius);

        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        textView.getPaint().setMaskFilter(filter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: scrap = "+AppController.getInstance().getPrefManager().getTextSubscription());
            if (getView() != null) {

                binding.btnSubscribeLme.setText(AppController.getInstance().getPrefManager().getTextSubscription());
                if (AppController.getInstance().getPrefManager().getTextSubscription() != null && AppController.getInstance().getPrefManager().getTextSubscription().equalsIgnoreCase("Requested")) {
                    binding.btnSubscribeLme.setEnabled(false);
                } else {
                    binding.btnSubscribeLme.setEnabled(true);
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns a blurred copy of a bitmap using RenderScript's intrinsic blur. BITMAP_SCALE of 1.0
     * keeps the original size, and the radius of 15.5 lies within the intrinsic's allowed range of
     * up to 25. The input is uploaded to one allocation, blurred into a second one, and copied
     * back into outputBitmap.
     */
    public static Bitmap blur(Bitmap image, Context context) {
        float BITMAP_SCALE = 1.0f;
        float BLUR_RADIUS = 15.5f;
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);

        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);

        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);

        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);

        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    @Override
    public void onStop() {
        super.onStop();
        firstVisit = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        guideInterface.updateGuideLayout(false);
    }

    /**
     * This method show verification dialog layout
     */
    private void showVerificationDialog(boolean isRequested) {

        binding.verifiedDialog.setVisibility(View.VISIBLE);

        if (isRequested) {
            binding.txtVerified.setText("Requested");
            binding.txtVerified.setEnabled(false);
        } else {
            binding.txtVerified.setText("Get Verified");
            binding.txtVerified.setEnabled(true);
        }

        binding.txtVerified.setOnClickListener(v -> sendVerificationRequest(binding.txtVerified));

    }

    /**
     * This method send verification request to remote server
     */
    private void sendVerificationRequest(TextView get_verified) {

        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if(AppController.getInstance().getPrefManager().getUser()==null) return;
            final String reporterId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface apiService = ApiClient.getClient("https://prices-api.example/").create(ApiInterface.class);

            String msApiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "==========================================$  ");

            apiService.sendVerificationRequest(reporterId, msApiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LikeComment>() {
                        @Override
                        public void onCompleted() {
                            Log.d("news/getVerified", "Success");

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("news/getVerified", "Error " + e.getMessage());

                        }

                        @Override
                        public void onNext(LikeComment response) {
                            Log.d("news/getVerified", "onNext");
                            if (response != null && !response.isError()) {
                                String json = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "tools/sendVerificationRequest Response $  " + json);

                                Snackbar.make(binding.globalTiming, response.getStatus(), Snackbar.LENGTH_SHORT).show();

                                if (response.getStatus().equalsIgnoreCase("success")) {
                                    get_verified.setEnabled(false);
                                    get_verified.setText("Requested");

                                }
                            }
                        }
                    });
        }

    }

    /**
     * Show guide layout for first time user
     */
    void showGuide(int top, int height, List<Commodity.CommodityData> commodityData) {

        if (height != 0 && top != 0) {
            if (commodityData == null)
                return;
            int height2 = top + height - getStatusBarHeight();

            guideInterface.updateGuideLayout(true);
            View layoutView = guideInterface.getGuideLayout();

            View ll_top = layoutView.findViewById(R.id.row_top_view);
            View ll_bottom = layoutView.findViewById(R.id.row_bottom_view);
            View ll_row = layoutView.findViewById(R.id.row_view);
            Button button_skip = layoutView.findViewById(R.id.btn_skip);

            ll_top.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height2));

            ll_row.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height2 + height));

            button_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideInterface.updateGuideLayout(false);
                    AppController.getInstance().getPrefManager().setIsFirstVisitPrices();
                }
            });

            ll_top.setOnTouchListener((view, motionEvent) -> true);
            ll_bottom.setOnTouchListener((view, motionEvent) -> true);

            ll_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideInterface.updateGuideLayout(false);
                    Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                    intent.putExtra("commodityid", commodityData.get(0).getCommodityid());
                    intent.putExtra("commodityName", commodityData.get(0).getCommodityName());
                    startActivity(intent);
                    AppController.getInstance().getPrefManager().setIsFirstVisitPrices();
                }
            });
        }

    }

    /**
     * Looks up the platform's status_bar_height dimension and returns its pixel size, or 0 when
     * the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * A silent refresh: there is no spinner, nothing happens when offline or when no user is
     * stored (even for guests), and errors are only logged. A result goes through
     * saveOfflineScrapPrices like the spinner-driven fetch, and the subscription replaces
     * lmeSubscription.
     */
    private void updateScrapPrices() {
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            return;
        }
        if(AppController.getInstance().getPrefManager().getUser()==null) return;

        ApiInterface apiService = ApiClient.getClient("https://prices-api.example/").create(ApiInterface.class);
        // Guest sessions send the fixed id "3", as getCommodityData does.
        String userId = UserUtils.isGuestLoggedIn(AppController.getInstance()) ? "3"
                : AppController.getInstance().getPrefManager().getUser().getId();
        String msApiKey = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/show_commodity_avg_price @@@@@@@@@@@@@");
        Log.i("webservice123", "android/show_commodity_avg_price userId $  " + userId);
        Log.i("webservice123", "==========================================$  ");

        this.lmeSubscription = apiService.commodity(userId, msApiKey)
                .subscribeOn(Schedulers.newThread())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Commodity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("webservice123", "android/show_commodity_avg_price  Error************* " + e.getMessage());
                    }

                    @Override
                    public void onNext(Commodity commodity) {
                        Log.d("webservice123", "android/show_commodity_avg_price  Response************* " + new Gson().toJson(commodity));
                        saveOfflineScrapPrices(commodity);
                    }

                });
    }
}
