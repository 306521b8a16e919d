/*
 * Shows market price tables (LME, COMEX, Shanghai, forex, NYMEX and LME officials) that are built
 * row by row in code from an Exchange model. When the view is created, the tables are drawn from
 * cached exchange JSON if any is stored; otherwise they are fetched over the network with RxJava,
 * and each successful fetch is drawn and written back to that cache. Pull-to-refresh and the
 * toolbar refresh item both go through loadExchange. The LME table shows real values only when the
 * response's lmeShow is 1; otherwise it shows blurred placeholders with a coupon field and a
 * subscribe dialog, each backed by a Retrofit call. The binding is shared by all of this and is
 * valid only between onCreateView and onDestroyView, so network callbacks check it for null before
 * touching views.
 */
package com.solroren.Home.Prices.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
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

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.solroren.CustomDialogues.GeneralEditTextDialogue;
import com.solroren.CustomDialogues.OnDialogFragmentClickListener;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Prices.DoRefresh;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.databinding.FragmentPrimeBinding;
import com.solroren.model.Exchange;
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
 * Every table here is rebuilt from scratch on each update rather than updated in place, so a
 * redraw replaces all rows. Subscription and coupon state lives in the app's preference manager,
 * so it survives between instances of this fragment.
 */
public class PrimeFragment extends Fragment {

    /**
     * Holds the subscription for the latest getExchangeData request. Each call replaces the
     * reference, so only the most recent request can be cancelled from the destroy callbacks. The
     * request from updateExchangeData is not stored here.
     */
    private Subscription lmeSubscription;


    /**
     * Log tag used by most debug output in this class. The network calls also log under a separate
     * "webservice123" tag.
     */
    private static final String TAG = "PricesFragment123";
    /**
     * Assigned in onCreateView and set to null in onDestroyView. Any code that can run after the
     * view is gone, such as Retrofit callbacks, must check it before use.
     */
    private FragmentPrimeBinding binding;

    /**
     * Header labels for the forex table. The array length sets the column count, so this table has
     * two columns: the name, and a price column whose header is blank.
     */
    private String[] FOREX_COLUMN = new String[]{"Forex", ""};
    /**
     * Four LME columns. The same headers are used by both the full and the blurred LME tables, so
     * a change here affects both.
     */
    private String[] LME_COLUMN = new String[]{"LME", "Contract", "Last", "Change"};
    private String[] COMEX_COLUMN = new String[]{"COMEX", "Month", "Last", "Change"};
    /**
     * Header text for the Shanghai table. Its four entries line up with the cells filled per row:
     * title, month, last and change.
     */
    private String[] SHANGHAI_COLUMN = new String[]{"SHANGHAI", "Month", "Last", "Change"};
    /**
     * NYMEX has three columns. Rows from both the NYMEX list and the gas list are drawn under
     * these same headers.
     */
    private String[] NYMEX_COLUMN = new String[]{"NYMEX", "Spot Month", "+/-"};
    /**
     * Three columns for the officials table: name, price and change.
     */
    private String[] OFFICALS_COLUMN = new String[]{"LME Official", "Last", "Change"};

    /**
     * Copied from the response's lmeShow in parseExchangeData. A value of 1 draws the real LME
     * table, and any other value draws the blurred one. It starts at 1 until data has been parsed.
     */
    private int show_lme = 1;
    /**
     * Set only through the one-argument constructor. When the no-argument constructor is used, it
     * stays null.
     */
    private DoRefresh refreshInterface;
    /**
     * Fetched from AppController in onViewCreated.
     */
    private Tracker mTracker;

    /**
     * Android re-creates fragments through the public no-argument constructor. An instance made
     * this way has a null refreshInterface.
     */
    public PrimeFragment() {

    }


    public PrimeFragment(DoRefresh refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    /**
     * To handle custom font size when scaling dpi or small large font size
     * explicitly disable scalling of config
     */
    public void adjustFontScale(Configuration config) {
        // Logs the incoming scale before any clamping, so the log shows the user's real setting.
        Log.d(TAG, "fontScale=" + config.fontScale);

        // Only scales above 1.0 are clamped; a smaller scale such as 0.85 is left untouched. For
        // example, a scale of 1.3 on a density of 2.0 would give a scaledDensity of 2.6, but after
        // clamping it becomes 2.0, so sp text renders at the same size as dp.
        if (config.fontScale > 1.0) {
            Log.d(TAG, "fontScale=" + config.fontScale);
            Log.d(TAG, "font too big. scale down...");
            // This changes the Configuration object that was passed in. Callers pass
            // getResources().getConfiguration(), so that shared object keeps the clamped value.
            config.fontScale = 1.0f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // Refreshes the metrics from the current display before scaledDensity is overwritten,
            // so the density used below is current.
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = config.fontScale * metrics.density;
            // The new configuration is pushed into the activity's base context resources. Views
            // inflated from that context afterwards use the clamped text scale.
            getActivity().getBaseContext().getResources().updateConfiguration(config, metrics);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Attaching it here as well would add it to the container twice.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_prime, container, false);
        // The refresh menu is registered here, tied to the view lifecycle, so it is removed again
        // when this view is destroyed.
        AddMenu();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTracker = AppController.getInstance().getDefaultTracker();

        Configuration config = getResources().getConfiguration();
        // The font scale is clamped before any table is built, so cells created later use the
        // clamped text size. onResume repeats this step.
        adjustFontScale(config);

        // Stretching every column lets the cells share the full width of each table instead of
        // wrapping to their content.
        binding.tableLayoutFOREX.setStretchAllColumns(true);
        binding.tableLayoutLMEX.setStretchAllColumns(true);
        binding.tableLayoutCOMEXM.setStretchAllColumns(true);
        binding.tableLayoutNYMEX.setStretchAllColumns(true);

        binding.tableLayoutLME.setStretchAllColumns(true);
        binding.tableLayoutCOMEX.setStretchAllColumns(true);
        binding.tableLayoutSHANGHAI.setStretchAllColumns(true);
        binding.tableLayoutOfficals.setStretchAllColumns(true);


        // The 12-hour and 24-hour patterns are set to the same value, so these clocks look the
        // same whatever the device's time-format setting is.
        binding.lmeTime.setFormat12Hour("hh:mm:ss");
        binding.lmeTime.setFormat24Hour("hh:mm:ss");
        binding.nyTime.setFormat12Hour("hh:mm:ss");
        binding.nyTime.setFormat24Hour("hh:mm:ss");
        binding.shanghaiTime.setFormat12Hour("hh:mm:ss");
        binding.shanghaiTime.setFormat24Hour("hh:mm:ss");


        //Set current date
        String dateFormat = "dd MMM yyyy";
        String formattedDate = DateFormat.getDateTimeInstance().format(new Date());
        // Builds a day, short month name and four-digit year string in the default locale, from
        // the current system time.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        long milliseconds = System.currentTimeMillis();
        String dateString = sdf.format(milliseconds);


        // The date is followed by two spaces and the city name, and the result becomes the LME
        // section title.
        binding.lmeTitle.setText(dateString + "  London");

        // Pull-to-refresh runs the same loadExchange path as the toolbar refresh item. The spinner
        // starts off until a load calls show().
        binding.swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary);
        binding.swipe.setOnRefreshListener(this::loadExchange);
        binding.swipe.setRefreshing(false);


        // Opens an email dialog. The dialog stays open until the entered text passes validation,
        // and only then is the subscription request sent.
        binding.btnSubscribeLme.setOnClickListener(v -> {

            GeneralEditTextDialogue dialog = GeneralEditTextDialogue.newInstance("For Subscription", "In order to process your request for a real time LME prices, Please enter your email and we wil update you.", true);
            dialog.setOnDialogFragmentClickListner(new OnDialogFragmentClickListener<String>() {
                @Override
                public void onOkClicked(GeneralEditTextDialogue dialogue, String item) {
                    // Empty text, or text that does not match Android's email pattern, shows an
                    // inline error and leaves the dialog open. Valid input clears the error, sends
                    // the request and closes the dialog.
                    if (item.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(item).matches())
                        dialogue.showError("Please enter valid email");

                    else {
                        dialogue.hideError();
                        subscribeForLME(item);
                        dialogue.dismiss();
                    }
                }

                // Cancelling does nothing beyond what the dialog does itself, so no request is
                // sent.
                @Override
                public void onCancelClicked(GeneralEditTextDialogue dialogue) {
                }
            })
                    .setHintInputText("Enter your email address")
                    .show(getActivity().getSupportFragmentManager(), "dialog");


        });

        // Resets the stored coupon validity each time the view is created. parseExchangeData
        // overwrites it with show_lme == 1 as soon as data is drawn, whether the data comes from
        // cache or the network.
        AppController.getInstance().getPrefManager().storeCouponValidity(false);

        // Applies a coupon code typed into the LME subscription field.
        binding.lmeBtnApply.setOnClickListener(v -> {

            // toString() returns a non-null String, so only the empty-string test decides this.
            // Input made only of spaces is not empty and is sent to the server.
            if (binding.lmeSubscription.getText().toString() != null && binding.lmeSubscription.getText().toString().equals("")) {

                Toast.makeText(getActivity(), "Please fill valid coupon code", Toast.LENGTH_SHORT).show();

            } else {

                // The keyboard is hidden before the request, so it does not cover the toast that
                // the response shows.
                hideKeyboard();
                updateLMECoupan(binding.lmeSubscription.getText().toString());
            }

        });

        // Reads the last exchange response saved by saveOfflineExchange. If it exists, it is drawn
        // straight away and no network load starts here. The onResume refresh then only updates
        // the cache, so new data appears on screen only after a manual refresh.
        String data = UserUtils.getExchange(AppController.getInstance());

        if (data != null && data.isEmpty() == false) {
            Gson gson = new Gson();
            Exchange mExchange = gson.fromJson(data, Exchange.class);
            // Parsing the cached copy also restores show_lme, the coupon validity flag and the
            // subscribe button state from that saved response.
            parseExchangeData(mExchange);
        } else
            loadExchange();


    }

    /**
     * A null forex list leaves the forex table exactly as it was, including any rows from an
     * earlier draw.
     */
    private void parseFOREXData(List<Exchange.ForexDatum> exchangeData, String forexLastUpdate) {
        if (exchangeData != null) {
            if (binding.tableLayoutFOREX != null) {
                createFOREXTableLayout(binding.tableLayoutFOREX, exchangeData, forexLastUpdate);
            }
        }
    }

    /**
     * Both the NYMEX list and the gas list must be non-null. If either is null, nothing is
     * redrawn, even when the other list has data.
     */
    private void parseNYMEXData(List<Exchange.NymexDatum> exchangeData, String nymexLastUpdate, List<Exchange.NymexDatum> exchangeData2) {
        if (exchangeData != null) {
            if (binding.tableLayoutNYMEX != null && exchangeData2 != null) {
                createNYMEXTableLayout(binding.tableLayoutNYMEX, exchangeData, nymexLastUpdate, exchangeData2);
            }
        }
    }

    /**
     * Draws the officials table when the list is non-null. A null list leaves the table untouched.
     */
    private void parseOfficalsXData(List<Exchange.OfficalsDatum> exchangeData) {
        if (exchangeData != null) {
            if (binding.tableLayoutOfficals != null) {
                createOfficalsTableLayout(binding.tableLayoutOfficals, exchangeData);
            }
        }
    }


    /**
     * When nothing has focus, getCurrentFocus() returns null. The exception that follows is caught
     * and printed, so the method then does nothing.
     */
    private void hideKeyboard() {

        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Sends the LME subscription request for the given email. Without a stored user, it returns
     * silently, with no loader and no message.
     */
    private void subscribeForLME(String email) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {

            return;

        }

        // When offline, only the no-internet snackbar is shown, and only while the fragment still
        // has a view.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            // The loader is dismissed at the start of both callbacks, so it closes whether the
            // call succeeds or fails.
            ProgressBarTransparentDialog.showLoader(getActivity(), "Applying..");
            ApiInterface mApiService = ApiClient.getClient("https://metal-prices.example/").create(ApiInterface.class);

            // prepare call in Retrofit 2.0
            String user_id;
            // Guest sessions send the fixed id "3" instead of a stored user id. All other sessions
            // need a stored user.
            if (AppController.getInstance() != null && UserUtils.isGuestLoggedIn(AppController.getInstance())) {
                user_id = "3";
            } else {
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;
                user_id = AppController.getInstance().getPrefManager().getUser().getId();
            }


            String key = UserUtils.getApiKey(getActivity());


            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/msUserSubscription @@@@@@@@@@@@@");
            Log.i("webservice123", "android/msUserSubscription userId $  " + user_id);
            Log.i("webservice123", "android/msUserSubscription email $  " + email);

            // The body is turned back into JSON with Gson so that its "error" and "status" fields
            // can be read through JSONObject. If either key is missing, a JSONException is thrown
            // and the catch below handles it.
            mApiService.subscribeForLME(user_id, email, key).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    ProgressBarTransparentDialog.dismissLoader();
                    // The loader is already dismissed, so returning here only skips the view
                    // updates that would otherwise touch a destroyed binding.
                    if (binding == null)
                        return;
                    try {
                        String jsonResponse = new Gson().toJson(response.body());
                        JSONObject jsonRootObject = new JSONObject(jsonResponse);
                        Boolean error = jsonRootObject.getBoolean("error");
                        String message = jsonRootObject.getString("status");
                        Log.d(TAG, "onResponse: " + message);
                        String jsonResponse2 = new Gson().toJson(response.body());
                        Log.d(TAG, "onResponse: " + message);
                        Log.d("webservice123", "$$$$$$$$   " + jsonResponse2);
                        // On error the server's status text is shown. Only the exact message
                        // "Already Requested for LME" (any case) locks the button, so any other
                        // error leaves the button enabled to try again.
                        if (error) {
                            Toast.makeText(getContext(), "" + message, Toast.LENGTH_LONG).show();
                            if (message.equalsIgnoreCase("Already Requested for LME")) {
                                binding.btnSubscribeLme.setText("Requested");

                                // The button label is also stored so that setUserVisibleHint can
                                // restore it later.
                                AppController.getInstance().getPrefManager().storeTextSubscription("Requested");

                                binding.btnSubscribeLme.setEnabled(false);

                            }
                        } else {

                            // On success the request is recorded, and the button is set to
                            // "Requested" and disabled. The label is stored in preferences, where
                            // setUserVisibleHint reads it back.
                            AppController.getInstance().getPrefManager().storeLMEsubscription(true);
                            binding.btnSubscribeLme.setText("Requested");
                            AppController.getInstance().getPrefManager().storeTextSubscription("Requested");

                            binding.btnSubscribeLme.setEnabled(false);
                            Toast.makeText(getContext(), "" + message, Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // A body without the expected fields shows the same message as a network
                        // failure.
                        Toast.makeText(getContext(), "Many requests please try later", Toast.LENGTH_LONG).show();

                        Log.d(TAG, "onResponse: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    ProgressBarTransparentDialog.dismissLoader();
                    Toast.makeText(getContext(), "Many requests please try later", Toast.LENGTH_LONG).show();
                }
            });


        } else if (getView() != null)
            SnackBarDialog.showNoInternetError(binding.getRoot());


    }


    /**
     * Checks a coupon code with the server. Unlike subscribeForLME, no loader is shown while the
     * call runs.
     */
    private void updateLMECoupan(String coupan) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;

        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            ApiInterface mApiService = ApiClient.getClient("https://metal-prices.example/").create(ApiInterface.class);

            // prepare call in Retrofit 2.0
            String user_id;
            // Uses the same guest-id rule as subscribeForLME and getExchangeData.
            if (AppController.getInstance() != null && UserUtils.isGuestLoggedIn(AppController.getInstance())) {
                user_id = "3";
            } else {
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;
                user_id = AppController.getInstance().getPrefManager().getUser().getId();
            }

            String key = UserUtils.getApiKey(getActivity());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/msCheckCoupon @@@@@@@@@@@@@");
            Log.i("webservice123", "android/msCheckCoupon userId $  " + user_id);
            Log.i("webservice123", "android/msCheckCoupon couponCode $  " + coupan);
            Log.i("webservice123", "==========================================$  ");


            mApiService.updateLMECoupan(user_id, coupan, key).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // The callback can arrive after onDestroyView has cleared the binding, so it
                    // stops before touching any view.
                    if (binding == null)
                        return;
                    try {
                        String jsonResponse = new Gson().toJson(response.body());
                        JSONObject jsonRootObject = new JSONObject(jsonResponse);
                        // Only the "error" flag decides the outcome; no message from the server is
                        // shown.
                        Boolean error = jsonRootObject.getBoolean("error");

                        Log.d("PricesFragment", "" + jsonRootObject.toString());
                        Log.d("webservice123", "android/msCheckCoupon  Response************* " + jsonResponse);

                        if (error) {
                            Toast.makeText(getContext(), "Coupon expired or not valid", Toast.LENGTH_LONG).show();
                        } else {
                            Log.d("PricesFragment", "" + jsonRootObject.toString());
                            Toast.makeText(getContext(), "Coupon accepted", Toast.LENGTH_LONG).show();
                            // On acceptance the stored validity becomes true, a fresh load starts,
                            // and the blurred section is swapped for the table at once. When the
                            // reload finishes, parseExchangeData sets validity and the table from
                            // the server's lmeShow.
                            AppController.getInstance().getPrefManager().storeCouponValidity(true);
                            loadExchange();
                            binding.lmeSubscriptionLayout.setVisibility(View.GONE);
                            binding.tableLayoutLME.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A response that cannot be read puts the blurred subscription section
                        // back on screen.
                        binding.lmeSubscriptionLayout.setVisibility(View.VISIBLE);
                        binding.tableLayoutLME.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Coupon expired or not valid", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // A failed call still reloads the exchange data after the toast, so the screen
                    // reflects whatever the server reports.
                    if (binding == null)
                        return;

                    Toast.makeText(getContext(), "Coupon expired or not valid", Toast.LENGTH_LONG).show();
                    loadExchange();
                }
            });


        } else if (getView() != null)
            SnackBarDialog.showNoInternetError(binding.getRoot());


    }


    /**
     * Draws the LME table for users without access. It has the same rows and headers as
     * createLMETableLayout, but the price column shows a blurred placeholder and every non-"+"
     * symbol is coloured as a fall. The time arguments are accepted but not read here.
     */
    private void createBlurLMETableLayout(final TableLayout mTableLayout, final List<Exchange.LMEData> exchangeData, String londonTime, String shanghaiTime, String newYorkTime) {

        // The work is posted to the table so that it runs on the UI thread after pending layout.
        // Because the fragment may detach before the post runs, the context is checked again
        // inside.
        if (mTableLayout != null && this.getContext() != null) {
            mTableLayout.post(() -> {
                if (exchangeData != null) {

                    // All earlier rows are removed first, so each call replaces the table instead
                    // of appending to it.
                    mTableLayout.removeAllViews();

                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams();

                    mTableLayout.setBackgroundColor(Color.WHITE);
                    if (PrimeFragment.this.getContext() == null)
                        return;

                    // One extra row is added for the header. For example, three LME entries give
                    // four rows: row 0 is the header, and rows 1 to 3 read entries 0 to 2 through
                    // i - 1.
                    int rows = exchangeData.size() + 1;
                    int cols = LME_COLUMN.length;


                    for (int i = 0; i < rows; i++) {

                        TextView tv;

                        TableRow row = new TableRow(PrimeFragment.this.getContext());
                        TableRow.LayoutParams rowParams;

                        if (i == 0) {
                            // Width 0 with a weight lets the row divide its width among its cells.
                            // Every cell gets weight 4, so the cells take equal shares.
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 10;
                            rowParams.rightMargin = 10;
                            // The header row gets a darker background and 10-pixel side margins.
                            // Data rows use no margins.
                            row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_darker_gray));

                        } else {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 0;
                            rowParams.rightMargin = 0;
                            // Data rows alternate colours. The first data row (i = 1) is odd and
                            // gets row_one, and the next one gets row_two.
                            if (i % 2 == 0)
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_two));
                            else
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_one));

                        }

                        for (int j = 0; j < cols; j++) {
                            tv = new TextView(PrimeFragment.this.getContext());
                            // row.addView(tv, rowParams) below replaces any layout params set on
                            // the cell, so the width the cell ends up with comes from rowParams.
                            tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            // In the header, the first two columns are aligned to the start and
                            // the price and change columns to the end, to match the data cells
                            // beneath them.
                            if (i == 0) {

                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                                if (j == 1) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 5, 0, 5);
                                }
                                if (j == 2) {
                                    tv.setGravity(Gravity.END);
                                    tv.setPadding(0, 5, 0, 5);
                                }
                                if (j == 3) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }


                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setText(LME_COLUMN[j]);
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_title_color));

                            } else {


                                // Data cells get fresh params with the same weight and zero
                                // margins, so the header's margins are not reused.
                                rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                rowParams.weight = 4;
                                rowParams.leftMargin = 0;
                                rowParams.rightMargin = 0;


                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));


                                // The title cell is tinted by the direction symbol. "+" gives the
                                // rise colour, and any other non-empty symbol (not only "-") gives
                                // the fall colour.
                                if (j == 0) {

                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


                                    if (exchangeData.get(i - 1).getTitle() != null) {
                                        tv.setText((exchangeData.get(i - 1).getTitle()));
                                    }

                                    if (exchangeData.get(i - 1).getSymbol() != null && !exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("")) {
                                        if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_up_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        } else {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_down_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        }


                                    }
                                }

                                if (j == 1) {
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setGravity(Gravity.START);
                                    if (exchangeData.get(i - 1).getContract() != null) {
                                        tv.setText(exchangeData.get(i - 1).getContract());
                                    }
                                }
                                // The blur is applied whether or not a price exists. When
                                // getLast() is null, the cell stays empty but blurred, and the
                                // real price is never written into it.
                                if (j == 2) {
                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);

                                    // Placeholder value shown blurred until the user is subscribed
                                    doBlurTextChanges(tv);
                                    if (exchangeData.get(i - 1).getLast() != null) {
                                        tv.setText("6,112.00");
                                    }
                                }


                                // "+" goes to changesUp, and any other non-empty symbol goes to
                                // changesDown, which adds a leading minus. A null or empty symbol
                                // shows a plain dash.
                                if (j == 3) {

                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                    if (exchangeData.get(i - 1).getSymbol() != null && !exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("")) {
                                        if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            changesUp(tv, exchangeData.get(i - 1).getChange());
                                        } else {
                                            changesDown(tv, exchangeData.get(i - 1).getChange());
                                        }
                                    } else {
                                        changesEmpty(tv);
                                    }
                                }
                            }
                            // Each cell is added with rowParams, which at this point holds the
                            // data-row params or, for row 0, the header params.
                            row.addView(tv, rowParams);
                        }
                        mTableLayout.addView(row, lp);

                    }

                    String formattedDate = DateFormat.getDateTimeInstance().format(new Date());
                    Log.d(TAG, "createBlurLMETableLayout: time: " + formattedDate);


                    // The coupon and subscribe section is shown together with the blurred table,
                    // so both are visible at once.
                    binding.lmeSubscriptionLayout.setVisibility(View.VISIBLE);
                    mTableLayout.setVisibility(View.VISIBLE);


                } else {
                    // Hides the table when no list was supplied.
                    mTableLayout.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Blurs a TextView's glyphs by setting a normal-style BlurMaskFilter on its paint. The view is
     * moved to a software layer because mask filters on text are not drawn under hardware
     * acceleration. The radius is a third of the text size; for example, 42 px text gets a 14 px
     * blur.
     */
    private void doBlurTextChanges(TextView tv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        float radius = tv.getTextSize() / 3;
        Log.d(TAG, "Blur Radius=-===> " + radius);
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        tv.getPaint().setMaskFilter(filter);
    }

    /**
     * Draws the officials table: name, price and change as plain text, with no up or down
     * colouring. Afterwards it sets the section's time label from the first entry's date.
     */
    private void createOfficalsTableLayout(final TableLayout mTableLayout, final List<Exchange.OfficalsDatum> exchangeData) {

        if (mTableLayout != null && this.getContext() != null) {
            mTableLayout.post(() -> {
                if (exchangeData != null) {

                    mTableLayout.removeAllViews();

                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams();

                    mTableLayout.setBackgroundColor(Color.WHITE);
                    if (PrimeFragment.this.getContext() == null)
                        return;

                    int rows = exchangeData.size() + 1;
                    int cols = OFFICALS_COLUMN.length;

                    // Rows and stripes follow the same scheme as the LME table, but with a weight
                    // of 3 for three columns.
                    for (int i = 0; i < rows; i++) {

                        TextView tv;

                        TableRow row = new TableRow(PrimeFragment.this.getContext());
                        TableRow.LayoutParams rowParams;

                        if (i == 0) {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 3;
                            rowParams.leftMargin = 10;
                            rowParams.rightMargin = 10;
                            row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_darker_gray));

                        } else {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 3;
                            rowParams.leftMargin = 0;
                            rowParams.rightMargin = 0;
                            if (i % 2 == 0)
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_two));
                            else
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_one));

                        }

                        for (int j = 0; j < cols; j++) {
                            tv = new TextView(PrimeFragment.this.getContext());
                            // Text size here is fixed at 14 sp for every cell, header included,
                            // unlike the LME table, which keeps the default size.
                            tv.setTextSize(14);
                            tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            if (i == 0) {

                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                                if (j == 1) {
                                    tv.setGravity(Gravity.END);
                                    tv.setPadding(0, 5, 0, 5);
                                }
                                if (j == 2) {
                                    tv.setGravity(Gravity.END);
                                    tv.setPadding(0, 5, 0, 5);
                                }


                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setText(OFFICALS_COLUMN[j]);
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_title_color));

                            } else {


                                rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                rowParams.weight = 3;
                                rowParams.leftMargin = 0;
                                rowParams.rightMargin = 0;


                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));


                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 3, 0, 3);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    Log.d(TAG, "createNYMEXTableLayout: " + i);
                                    if (exchangeData.get(i - 1).getName() != null) {
                                        tv.setText(exchangeData.get(i - 1).getName());
                                    }
                                }

                                if (j == 1) {
                                    tv.setPadding(0, 3, 0, 3);
                                    tv.setGravity(Gravity.END);
                                    if (exchangeData.get(i - 1).getPrice() != null) {
                                        tv.setText(exchangeData.get(i - 1).getPrice());
                                    }
                                }
                                if (j == 2) {
                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                    if (exchangeData.get(i - 1).getChange() != null) {
                                        tv.setText(exchangeData.get(i - 1).getChange());
                                    }
                                }


                            }
                            row.addView(tv, rowParams);
                        }
                        mTableLayout.addView(row, lp);

                    }

                    // The time label comes from the first entry's date only; dates on later
                    // entries are not shown.
                    binding.officalsTime.setText(exchangeData.get(0).getDate());

                } else {
                    binding.NYMEXTime.setVisibility(View.GONE);
                    mTableLayout.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Draws the NYMEX table from the NYMEX list followed by the gas list, as one sequence of rows.
     * The direction is worked out by parsing the change text as a number, not from a symbol field.
     * For example, four NYMEX rows and two gas rows give seven table rows, with the gas rows last.
     */
    private void createNYMEXTableLayout(final TableLayout mTableLayout, final List<Exchange.NymexDatum> exchangeData, String londonTime, List<Exchange.NymexDatum> exchangeData2) {

        // The merged list is created once per call but cleared inside the posted runnable, so its
        // contents are rebuilt when the runnable actually runs.
        List<Exchange.NymexDatum> mDataList = new ArrayList<>();
        if (mTableLayout != null && this.getContext() != null) {
            mTableLayout.post(() -> {
                if (exchangeData != null) {

                    mTableLayout.removeAllViews();
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams();

                    mTableLayout.setBackgroundColor(Color.WHITE);
                    if (PrimeFragment.this.getContext() == null)
                        return;

                    mDataList.clear();
                    if (exchangeData.size() > 0) {
                        mDataList.addAll(exchangeData);
                    }
                    if (exchangeData2 != null && exchangeData2.size() > 0) {
                        mDataList.addAll(exchangeData2);
                    }
                    int rows = mDataList.size() + 1;
                    int cols = NYMEX_COLUMN.length;
                    for (int i = 0; i < rows; i++) {

                        TextView tv;

                        TableRow row = new TableRow(PrimeFragment.this.getContext());
                        TableRow.LayoutParams rowParams;

                        if (i == 0) {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 3;
                            rowParams.leftMargin = 10;
                            rowParams.rightMargin = 10;
                            row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_darker_gray));

                        } else {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 3;
                            rowParams.leftMargin = 0;
                            rowParams.rightMargin = 0;
                            if (i % 2 == 0)
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_two));
                            else
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_one));

                        }

                        for (int j = 0; j < cols; j++) {
                            tv = new TextView(PrimeFragment.this.getContext());
                            tv.setTextSize(14);
                            tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                            // Cells start centred only horizontally. Other tables also centre
                            // vertically.
                            tv.setGravity(Gravity.CENTER_HORIZONTAL);

                            if (i == 0) {

                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                                if (j == 1) {
                                    tv.setGravity(Gravity.END);
                                    tv.setPadding(0, 5, 0, 5);
                                }
                                if (j == 2) {
                                    tv.setGravity(Gravity.END);
                                    tv.setPadding(0, 5, 0, 5);
                                }


                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setText(NYMEX_COLUMN[j]);
                                // NYMEX header text is white, unlike the LME, COMEX and Shanghai
                                // headers, which use row_title_color.
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));

                            } else {


                                rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                rowParams.weight = 3;
                                rowParams.leftMargin = 0;
                                rowParams.rightMargin = 0;


                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));


                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    Log.d(TAG, "createNYMEXTableLayout: " + i);
                                    if ((mDataList.get(i - 1)).getName() != null) {
                                        tv.setText((mDataList.get(i - 1)).getName());
                                    }

                                    // The name cell is tinted when the change parses above or
                                    // below zero. A change of exactly 0 leaves it plain, and so
                                    // does text Float.parseFloat rejects, such as "1,234.5"; that
                                    // case is only logged.
                                    if ((mDataList.get(i - 1)).getChange() != null && !((mDataList.get(i - 1)).getChange().isEmpty())) {
                                        try {
                                            float val = Float.parseFloat((mDataList.get(i - 1)).getChange());
                                            if (val > 0) {
                                                tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_up_light));
                                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                            } else if (val < 0) {
                                                tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_down_light));
                                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                            }
                                        } catch (NumberFormatException e) {
                                            Log.d(TAG, "Exception: " + e.getMessage());
                                        }
                                    }
                                }

                                if (j == 1) {
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setGravity(Gravity.END);
                                    if ((mDataList.get(i - 1)).getSpotMonth() != null) {
                                        tv.setText((mDataList.get(i - 1)).getSpotMonth());
                                    }
                                }
                                if (j == 2) {
                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // A positive change goes to changesUp as-is. A negative one
                                    // goes to changesDownNY, which keeps the sign it already has;
                                    // for example "-0.35" is shown as "-0.35", whereas changesDown
                                    // would show "--0.35". A zero or unparseable value leaves the
                                    // cell blank, and only a null or empty value shows a dash.
                                    if ((mDataList.get(i - 1)).getChange() != null && !(mDataList.get(i - 1)).getChange().equalsIgnoreCase("")) {

                                        try {
                                            float val = Float.parseFloat((mDataList.get(i - 1)).getChange());
                                            if (val > 0) {
                                                changesUp(tv, mDataList.get(i - 1).getChange());
                                            } else if (val < 0) {
                                                changesDownNY(tv, mDataList.get(i - 1).getChange());
                                            }
                                        } catch (NumberFormatException e) {
                                            Log.d(TAG, "Exception: " + e.getMessage());
                                        }

                                    } else {
                                        changesEmpty(tv);
                                    }
                                }


                            }
                            row.addView(tv, rowParams);
                        }
                        mTableLayout.addView(row, lp);

                    }

                    // The update time is written into the label, but the label stays hidden in
                    // both branches. Either way, only the section header is made visible.
                    if (londonTime != null && !londonTime.equalsIgnoreCase("")) {

                        binding.NYMEXTime.setText(londonTime);
                        binding.NYMEXTime.setVisibility(View.GONE);

                        binding.NYMEXHeader.setVisibility(View.VISIBLE);

                    } else {
                        binding.NYMEXHeader.setVisibility(View.VISIBLE);
                        binding.NYMEXTime.setVisibility(View.GONE);
                    }

                } else {
                    // A null list hides both the time label and the table.
                    binding.NYMEXTime.setVisibility(View.GONE);
                    mTableLayout.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Draws a two-column forex table of names and prices, with no direction colouring. Only the
     * first header cell gets special alignment; the second header cell is the blank label.
     */
    private void createFOREXTableLayout(final TableLayout mTableLayout, final List<Exchange.ForexDatum> exchangeData, String londonTime) {

        if (mTableLayout != null && this.getContext() != null) {
            mTableLayout.post(() -> {
                if (exchangeData != null) {

                    mTableLayout.removeAllViews();
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams();

                    // Background white is taken from the colour resource, not Color.WHITE.
                    mTableLayout.setBackgroundColor(ContextCompat.getColor(mTableLayout.getContext(), R.color.white));
                    if (PrimeFragment.this.getContext() == null)
                        return;

                    int rows = exchangeData.size() + 1;
                    int cols = FOREX_COLUMN.length;
                    for (int i = 0; i < rows; i++) {
                        TextView tv;
                        TableRow row = new TableRow(PrimeFragment.this.getContext());
                        TableRow.LayoutParams rowParams;

                        if (i == 0) {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 10;
                            rowParams.rightMargin = 10;
                            row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_darker_gray));

                        } else {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 0;
                            rowParams.rightMargin = 0;
                            if (i % 2 == 0)
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_two));
                            else
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_one));
                        }

                        for (int j = 0; j < cols; j++) {
                            tv = new TextView(PrimeFragment.this.getContext());
                            tv.setTextSize(14);
                            tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            if (i == 0) {

                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }


                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setText(FOREX_COLUMN[j]);
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));

                            } else {
                                rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                rowParams.weight = 4;
                                rowParams.leftMargin = 0;
                                rowParams.rightMargin = 0;

                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));

                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    // Name cells get a little more top padding than cells in the
                                    // other tables.
                                    tv.setPadding(10, 8, 0, 5);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    if ((exchangeData.get(i - 1)).getName() != null) {
                                        tv.setText((exchangeData.get(i - 1).getName()));
                                    }
                                }

                                if (j == 1) {
                                    tv.setPadding(0, 3, 10, 8);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    if ((exchangeData.get(i - 1)).getPrice() != null) {
                                        tv.setText((exchangeData.get(i - 1)).getPrice());
                                    }
                                }
                            }

                            row.addView(tv, rowParams);
                        }
                        mTableLayout.addView(row, lp);
                    }

                    // As with NYMEX, the forex time is written into a label that stays hidden,
                    // while the header is shown.
                    if (londonTime != null && !londonTime.equalsIgnoreCase("")) {
                        binding.forexTime.setText(londonTime);
                        binding.forexTime.setVisibility(View.GONE);

                        binding.forexHeader.setVisibility(View.VISIBLE);
                    } else {
                        binding.forexHeader.setVisibility(View.VISIBLE);
                        binding.forexTime.setVisibility(View.GONE);
                    }
                } else {
                    binding.forexTime.setVisibility(View.GONE);
                    mTableLayout.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Draws the full LME table with real prices. It distinguishes the symbols "+", "-" and "=" and
     * leaves any other symbol uncoloured. At the end it swaps the subscription section out for the
     * table. The time arguments are accepted but not read here.
     */
    private void createLMETableLayout(final TableLayout mTableLayout, final List<Exchange.LMEData> exchangeData, String londonTime, String shanghaiTime, String newYorkTime) {
        Log.d(TAG, "createLMETableLayout ");

        // Layout and context are checked before posting, and the context is checked again inside
        // the runnable, because the fragment can detach in between.
        if (mTableLayout != null && this.getContext() != null) {
            Log.d(TAG, "createLMETableLayout context layout != null ");
            mTableLayout.post(() -> {
                Log.d(TAG, "createLMETableLayout post ");
                if (exchangeData != null) {
                    Log.d(TAG, "createLMETableLayout if lmeData != null");
                    mTableLayout.removeAllViews();

                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams();

                    mTableLayout.setBackgroundColor(Color.WHITE);
                    if (PrimeFragment.this.getContext() == null) {

                        Log.d(TAG, "createLMETableLayout context null");
                        return;
                    }

                    int rows = exchangeData.size() + 1;
                    int cols = LME_COLUMN.length;

                    for (int i = 0; i < rows; i++) {
                        TextView tv;
                        TableRow row = new TableRow(PrimeFragment.this.getContext());
                        TableRow.LayoutParams rowParams;

                        if (i == 0) {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 10;
                            rowParams.rightMargin = 10;
                            row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_darker_gray));

                        } else {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 0;
                            rowParams.rightMargin = 0;
                            if (i % 2 == 0)
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_two));
                            else
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_one));
                        }

                        for (int j = 0; j < cols; j++) {
                            tv = new TextView(PrimeFragment.this.getContext());
                            tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            if (i == 0) {
                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                                if (j == 1) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(0, 5, 0, 5);
                                }
                                if (j == 2) {
                                    tv.setGravity(Gravity.END);
                                    tv.setPadding(0, 5, 0, 5);
                                }
                                if (j == 3) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }

                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setText(LME_COLUMN[j]);
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_title_color));

                            } else {
                                rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                rowParams.weight = 4;
                                rowParams.leftMargin = 0;
                                rowParams.rightMargin = 0;

                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));

                                if (j == 0) {
                                    tv.setGravity(Gravity.START);
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    if ((exchangeData.get(i - 1)).getTitle() != null) {
                                        tv.setText((exchangeData.get(i - 1)).getTitle());
                                    }
                                    // Unlike the blurred table, only an exact "-" gets the fall
                                    // colour here. "=" forces the normal text colour, and an
                                    // unknown symbol keeps the colour set above.
                                    if ((exchangeData.get(i - 1)).getSymbol() != null && !(exchangeData.get(i - 1)).getSymbol().equalsIgnoreCase("")) {
                                        if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_up_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("-")) {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_down_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("=")) {
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));
                                        }
                                    }
                                }

                                if (j == 1) {
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setGravity(Gravity.START);
                                    if ((exchangeData.get(i - 1)).getContract() != null) {
                                        tv.setText((exchangeData.get(i - 1)).getContract());
                                    }
                                }
                                if (j == 2) {
                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    if ((exchangeData.get(i - 1)).getLast() != null) {
                                        tv.setText((exchangeData.get(i - 1)).getLast());
                                    }
                                }
                                if (j == 3) {
                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                    // A symbol other than "+", "-" or "=" leaves the change cell
                                    // blank. A null or empty symbol shows a dash through
                                    // changesEmpty.
                                    if ((exchangeData.get(i - 1)).getSymbol() != null && !(exchangeData.get(i - 1)).getSymbol().equalsIgnoreCase("")) {
                                        if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            changesUp(tv, exchangeData.get(i - 1).getChange());
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("-")) {
                                            changesDown(tv, exchangeData.get(i - 1).getChange());
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("=")) {


                                            // Only the exact text "0.00" is replaced by a dash.
                                            // "0", "0.0" or "0.000" are shown as received. A null
                                            // change on an "=" row leaves the cell empty.
                                            if ("0.00".equalsIgnoreCase((exchangeData.get(i - 1)).getChange())) {
                                                tv.setText("-");
                                            } else {
                                                tv.setText(exchangeData.get(i - 1).getChange());
                                            }

                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));
                                        }
                                    } else {
                                        changesEmpty(tv);
                                    }
                                }

                            }
                            row.addView(tv, rowParams);
                        }

                        mTableLayout.addView(row, lp);


                    }


                    // Showing the table and hiding the subscription section together is what turns
                    // the blurred view into full access.
                    mTableLayout.setVisibility(View.VISIBLE);

                    binding.lmeSubscriptionLayout.setVisibility(View.GONE);


                    Log.d(TAG, "createLMETableLayout end");


                } else {
                    // A null list hides the table without showing the subscription section.
                    Log.d(TAG, "createLMETableLayout if lmeData == null");
                    mTableLayout.setVisibility(View.GONE);
                }
            });

        } else {
            Log.d(TAG, "createLMETableLayout  context layout == null");
        }

    }

    /**
     * Draws the COMEX table. It has the same layout and symbol rules as createLMETableLayout, with
     * a month column in place of the contract column. It then writes the New York update time into
     * a label that is kept hidden.
     */
    private void createCOMEXTableLayout(final TableLayout mTableLayout, final List<Exchange.ComexData> exchangeData, String newYorkTime) {


        if (mTableLayout != null && this.getContext() != null) {
            mTableLayout.post(() -> {

                if (exchangeData != null) {


                    mTableLayout.removeAllViews();

                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams();

                    mTableLayout.setBackgroundColor(Color.WHITE);

                    if (PrimeFragment.this.getContext() == null)
                        return;

                    int rows = exchangeData.size() + 1;
                    int cols = COMEX_COLUMN.length;

                    for (int i = 0; i < rows; i++) {

                        TextView tv;

                        TableRow row = new TableRow(PrimeFragment.this.getContext());
                        TableRow.LayoutParams rowParams;

                        if (i == 0) {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 10;
                            rowParams.rightMargin = 10;
                            row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_darker_gray));

                        } else {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 0;
                            rowParams.rightMargin = 0;
                            if (i % 2 == 0)
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_two));
                            else
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_one));

                        }

                        for (int j = 0; j < cols; j++) {
                            tv = new TextView(PrimeFragment.this.getContext());
                            tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            if (i == 0) {

                                if (j == 0) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.START);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                                if (j == 1) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.START);
                                }
                                if (j == 2) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.END);
                                }
                                if (j == 3) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }


                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setText(COMEX_COLUMN[j]);
                                // Only the header cells get an explicit 14 sp size; data cells
                                // keep the default text size.
                                tv.setTextSize(14);
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_title_color));

                            } else {


                                rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                rowParams.weight = 4;
                                rowParams.leftMargin = 0;
                                rowParams.rightMargin = 0;


                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));


                                if (j == 0) {

                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setGravity(Gravity.START);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    if ((exchangeData.get(i - 1)).getTitle() != null) {
                                        tv.setText((exchangeData.get(i - 1)).getTitle());
                                    }
                                    // The same three symbols as in the full LME table decide the
                                    // title cell colour.
                                    if ((exchangeData.get(i - 1)).getSymbol() != null && !(exchangeData.get(i - 1)).getSymbol().equalsIgnoreCase("")) {
                                        if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_up_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("-")) {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_down_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("=")) {
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));
                                        }
                                    }
                                }

                                if (j == 1) {
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setGravity(Gravity.START);
                                    if ((exchangeData.get(i - 1)).getMonth() != null) {
                                        tv.setText((exchangeData.get(i - 1)).getMonth());
                                    }
                                }
                                if (j == 2) {
                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    if ((exchangeData.get(i - 1)).getLast() != null) {
                                        tv.setText((exchangeData.get(i - 1)).getLast());
                                    }
                                }


                                if (j == 3) {

                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                    if ((exchangeData.get(i - 1)).getSymbol() != null && !(exchangeData.get(i - 1)).getSymbol().equalsIgnoreCase("")) {
                                        if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            changesUp(tv, exchangeData.get(i - 1).getChange());
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("-")) {
                                            changesDown(tv, exchangeData.get(i - 1).getChange());
                                        } else if (exchangeData.get(i - 1).getSymbol().equalsIgnoreCase("=")) {


                                            // "0.00" becomes a dash, exactly as in the LME table.
                                            // Other spellings of zero are shown as received.
                                            if ("0.00".equalsIgnoreCase((exchangeData.get(i - 1)).getChange())) {
                                                tv.setText("-");
                                            } else {
                                                tv.setText(exchangeData.get(i - 1).getChange());
                                            }

                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));
                                        }
                                    } else {
                                        changesEmpty(tv);
                                    }
                                }
                            }
                            row.addView(tv, rowParams);
                        }
                        mTableLayout.addView(row, lp);
                    }


                    mTableLayout.setVisibility(View.VISIBLE);
                    // The label text is prefixed with "Last Updated NewYork " but stays hidden.
                    // With an empty time, the label is left as it was.
                    if (newYorkTime != null && !newYorkTime.equalsIgnoreCase("")) {

                        binding.comexTime.setText("Last Updated NewYork " + newYorkTime);

                        binding.comexTime.setVisibility(View.GONE);


                    }


                } else {
                    // A null list hides both the COMEX table and its time label.
                    binding.comexTime.setVisibility(View.GONE);

                    mTableLayout.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Creates the SHANGHAI price table
     *
     * @param mTableLayout  object to be updated
     */
    private void createSHANGHAITableLayout(final TableLayout mTableLayout, final List<Exchange.ShanghaiData> shanghaiData, String shanghaiTime) {

        // Draws the Shanghai table with the same rules as COMEX.
        if (mTableLayout != null && this.getContext() != null) {
            mTableLayout.post(() -> {
                if (shanghaiData != null) {

                    mTableLayout.removeAllViews();

                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams();

                    mTableLayout.setBackgroundColor(Color.WHITE);

                    // Row and column counts are taken before the context check. Nothing is built
                    // until that check passes.
                    int rows = shanghaiData.size() + 1;
                    int cols = SHANGHAI_COLUMN.length;

                    if (PrimeFragment.this.getContext() == null)
                        return;

                    for (int i = 0; i < rows; i++) {

                        TextView tv;

                        TableRow row = new TableRow(PrimeFragment.this.getContext());
                        TableRow.LayoutParams rowParams;

                        if (i == 0) {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 10;
                            rowParams.rightMargin = 10;
                            row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_darker_gray));

                        } else {
                            rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                            rowParams.weight = 4;
                            rowParams.leftMargin = 0;
                            rowParams.rightMargin = 0;
                            if (i % 2 == 0)
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_two));
                            else
                                row.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_one));

                        }

                        for (int j = 0; j < cols; j++) {
                            tv = new TextView(PrimeFragment.this.getContext());
                            tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            if (i == 0) {

                                if (j == 0) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.START);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                                if (j == 1) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.START);
                                }
                                if (j == 2) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.END);
                                }
                                if (j == 3) {
                                    tv.setPadding(0, 5, 0, 5);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }


                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setText(SHANGHAI_COLUMN[j]);
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_title_color));

                            } else {


                                rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                                rowParams.weight = 4;
                                rowParams.leftMargin = 0;
                                rowParams.rightMargin = 0;


                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));


                                if (j == 0) {

                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setGravity(Gravity.START);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    if ((shanghaiData.get(i - 1)).getTitle() != null) {
                                        tv.setText((shanghaiData.get(i - 1)).getTitle());
                                    }
                                    // The title cell is coloured only for "+" and "-". "=" keeps
                                    // the normal text colour.
                                    if ((shanghaiData.get(i - 1)).getSymbol() != null && !(shanghaiData.get(i - 1)).getSymbol().equalsIgnoreCase("")) {
                                        if (shanghaiData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_up_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        } else if (shanghaiData.get(i - 1).getSymbol().equalsIgnoreCase("-")) {
                                            tv.setBackgroundColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_down_light));
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.white));
                                        } else if (shanghaiData.get(i - 1).getSymbol().equalsIgnoreCase("=")) {
                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));
                                        }
                                    }
                                }

                                if (j == 1) {
                                    tv.setPadding(10, 3, 0, 3);
                                    tv.setGravity(Gravity.START);
                                    if ((shanghaiData.get(i - 1)).getMonth() != null) {
                                        tv.setText((shanghaiData.get(i - 1)).getMonth());
                                    }
                                }
                                if (j == 2) {
                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    if ((shanghaiData.get(i - 1)).getLast() != null) {
                                        tv.setText((shanghaiData.get(i - 1)).getLast());
                                    }
                                }


                                if (j == 3) {

                                    tv.setPadding(0, 3, 10, 3);
                                    tv.setGravity(Gravity.END);
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                    if ((shanghaiData.get(i - 1)).getSymbol() != null && !shanghaiData.get(i - 1).getSymbol().equalsIgnoreCase("")) {
                                        if (shanghaiData.get(i - 1).getSymbol().equalsIgnoreCase("+")) {
                                            changesUp(tv, shanghaiData.get(i - 1).getChange());
                                        } else if (shanghaiData.get(i - 1).getSymbol().equalsIgnoreCase("-")) {
                                            changesDown(tv, shanghaiData.get(i - 1).getChange());
                                        } else if (shanghaiData.get(i - 1).getSymbol().equalsIgnoreCase("=")) {


                                            // Uses the same "0.00"-to-dash rule as the other
                                            // exchange tables.
                                            if ("0.00".equalsIgnoreCase((shanghaiData.get(i - 1)).getChange())) {
                                                tv.setText("-");
                                            } else {
                                                tv.setText(shanghaiData.get(i - 1).getChange());
                                            }

                                            tv.setTextColor(ContextCompat.getColor(PrimeFragment.this.getContext(), R.color.row_text));
                                        }
                                    } else {
                                        changesEmpty(tv);
                                    }
                                }
                            }
                            row.addView(tv, rowParams);
                        }
                        mTableLayout.addView(row, lp);
                    }
                    mTableLayout.setVisibility(View.VISIBLE);
                    // The Shanghai update time is stored in a label that stays hidden.
                    if (shanghaiTime != null && !shanghaiTime.equalsIgnoreCase("")) {
                        binding.shangTime.setText("Last Updated Shanghai " + shanghaiTime);
                        binding.shangTime.setVisibility(View.GONE);
                    }
                } else {
                    binding.shangTime.setVisibility(View.GONE);
                    mTableLayout.setVisibility(View.GONE);
                }

            });

        }
    }

    /**
     * Adds the refresh item to the host activity's toolbar for as long as this view exists.
     */
    private void AddMenu() {

        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clearing the menu first means that only the refresh menu from this provider
                // stays in it, whatever other providers added before it.
                menu.clear();
                menuInflater.inflate(R.menu.exchange_refresh, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning true marks the refresh item as handled. Any other item returns false,
                // so other providers can still handle it.
                if (menuItem.getItemId() == R.id.action_refresh) {
                    loadExchange();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner());

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * On each resume, the cache is refreshed in the background, and the font-scale clamp is
     * applied again in case the configuration changed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // This call only updates the stored cache. The tables on screen do not change until the
        // next parse.
        updateExchangeData();
        if (getResources().getConfiguration() != null) {
            Configuration config = getResources().getConfiguration();
            adjustFontScale(config);

        }
    }


    /**
     * Shows a dash in the normal text colour. The work is posted to the view, so it runs after any
     * update already queued for that cell. The colour is read through the application context, so
     * it does not depend on the fragment still being attached.
     */
    private void changesEmpty(final TextView changesEmptyTextView) {

        if (changesEmptyTextView != null) {
            changesEmptyTextView.post(() -> {
                changesEmptyTextView.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_text));
                changesEmptyTextView.setText("-");
            });
        }

    }

    /**
     * Same dash display as changesEmpty, intended for a price cell.
     */
    private void lastEmpty(final TextView lastEmptyTextView) {
        if (lastEmptyTextView != null) {
            lastEmptyTextView.post(new Runnable() {
                @Override
                public void run() {
                    lastEmptyTextView.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_text));
                    lastEmptyTextView.setText("-");
                }
            });
        }

    }

    /**
     * Like changesUp, but uses the blurred up-arrow drawable.
     */
    private void changesUpBlur(final TextView upTextView, final String up) {
        if (upTextView != null) {
            upTextView.post(() -> {
                if (up != null) {

                    upTextView.setText(up);
                    upTextView.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_up));
                    upTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_blur, 0);
                } else {
                    changesEmpty(upTextView);
                }
            });
        }
    }

    /**
     * Like changesDown, but uses the blurred down-arrow drawable. It also prefixes the value with
     * a minus sign.
     */
    private void changesDownBlur(final TextView downTextView, final String down) {
        if (downTextView != null) {
            downTextView.post(() -> {
                if (down != null) {
                    downTextView.setText("-" + down);
                    downTextView.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_down));
                    downTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_blur, 0);
                } else {
                    changesEmpty(downTextView);
                }
            });
        }
    }

    /**
     * Shows the change text unchanged, in the rise colour, with an up arrow drawn after the text.
     * A null change goes to changesEmpty, which posts again, so the dash appears one message
     * later.
     */
    private void changesUp(final TextView upTextView, final String up) {
        if (upTextView != null) {
            upTextView.post(() -> {
                if (up != null) {

                    upTextView.setText(up);
                    upTextView.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_up));
                    upTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.feed_arrow_up, 0);
                } else {
                    changesEmpty(upTextView);
                }
            });
        }
    }

    /**
     * Adds a minus sign in front of the value, so it expects an unsigned magnitude; for example
     * "12.50" is shown as "-12.50". The NYMEX rows, whose change already carries a sign, use
     * changesDownNY instead.
     */
    private void changesDown(final TextView downTextView, final String down) {
        if (downTextView != null) {
            downTextView.post(() -> {
                if (down != null) {
                    downTextView.setText("-" + down);
                    downTextView.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_down));
                    downTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.feed_arrow_down, 0);
                } else {
                    changesEmpty(downTextView);
                }
            });
        }
    }

    /**
     * Shows the value without adding a sign, in the fall colour, with the down arrow. This suits
     * changes that already start with a minus.
     */
    private void changesDownNY(final TextView downTextView, final String down) {
        if (downTextView != null) {
            downTextView.post(() -> {
                if (down != null) {
                    downTextView.setText(down);
                    downTextView.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.row_down));
                    downTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.feed_arrow_down, 0);
                } else {
                    changesEmpty(downTextView);
                }
            });
        }
    }

    /**
     * Starts a network refresh with the spinner shown. When offline, it stops the spinner and
     * shows the snackbar on the activity's static toolbar, if the toolbar exists.
     */
    private void loadExchange() {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            show();
            getExchangeData();
        } else {
            hide();

            if (HomeActivity.toolbar != null)
                SnackBarDialog.showNoInternetError(HomeActivity.toolbar);
        }
    }

    /**
     * Fetches the exchange data, draws it and caches it. If the connection has dropped by now, it
     * stops the spinner and shows the snackbar on this fragment's root.
     */
    private void getExchangeData() {

        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            hide();
            if (getView() != null)
                SnackBarDialog.showNoInternetError(binding.getRoot());
            return;
        }
        ApiInterface mApiService = ApiClient.getClient("https://metal-prices.example/").create(ApiInterface.class);


        // prepare call in Retrofit 2.0
        String user_id;
        if (AppController.getInstance() != null && UserUtils.isGuestLoggedIn(AppController.getInstance())) {
            user_id = "3";
        } else {
            // A session that is neither a guest nor has a stored user ends here, before any
            // request is made.
            if (AppController.getInstance().getPrefManager().getUser() == null)
                return;
            user_id = AppController.getInstance().getPrefManager().getUser().getId();
        }

        String key = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/msExchange @@@@@@@@@@@@@");
        Log.i("webservice123", "android/msExchange userId $  " + user_id);

        Log.i("webservice123", "==========================================$  ");


        // The request runs on a new thread and results arrive on the main thread, which the
        // callbacks need because they touch binding views. retry(3) resubscribes up to three more
        // times, so a failing endpoint is called up to 4 times before onError runs. Only this
        // subscription is kept, and it is the one cancelled in onDestroyView() and onDestroy().
        lmeSubscription = mApiService.exchange(user_id, key)
                .subscribeOn(Schedulers.newThread())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Exchange>() {
                    // Completion stops the spinner. onNext has already stopped it on a normal
                    // response, and hide() does nothing when the spinner is not running.
                    @Override
                    public void onCompleted() {
                        hide();
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.d("webservice123", "android/msExchange  Error************* " + e.getMessage());

                        hide();

                        binding.tableLayoutFOREX.setVisibility(View.GONE);
                        binding.tableLayoutNYMEX.setVisibility(View.GONE);
                        binding.tableLayoutOfficals.setVisibility(View.GONE);
                        binding.globalTiming.setVisibility(View.GONE);

                        Log.d("loadExchange", "onFailure");
                    }

                    @Override
                    public void onNext(Exchange mExchange) {

                        String jsonResponse = new Gson().toJson(mExchange);
                        Log.d("webservice123", "android/msExchange  Response************* " + jsonResponse);

                        if (mExchange != null) {
                            parseExchangeData(mExchange);
                            saveOfflineExchange(mExchange);
                        }

                        hide();

                        Log.d("loadExchange", "onSuccess");

                    }
                });
    }

    /**
     * Stops the refresh spinner only if it is spinning at the time of the call. The extra thread
     * only posts back to the swipe layout, so the change itself runs on the UI thread.
     */
    private void hide() {
        if (binding.swipe != null && binding.swipe.isRefreshing()) {
            new Thread(() -> {
                binding.swipe.post(() -> binding.swipe.setRefreshing(false));
            }).start();
        }
    }

    /**
     * Starts the spinner if it is not already running, posting the change to the UI thread the
     * same way hide() does.
     */
    private void show() {
        if (binding.swipe != null && !binding.swipe.isRefreshing()) {
            new Thread(() -> {
                binding.swipe.post(() -> binding.swipe.setRefreshing(true));
            }).start();
        }
    }

    /**
     * Cancels the stored request in case it is still active. Normally onDestroyView has already
     * done this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lmeSubscription != null && !lmeSubscription.isUnsubscribed()) {
            lmeSubscription.unsubscribe();
        }
    }

    /**
     * Routes one Exchange response to the table builders and updates the subscription state. It is
     * used both for cached data and for fresh network results.
     */
    private void parseExchangeData(Exchange mExchange) {


        if (mExchange != null) {
            // lmeShow decides both the stored coupon validity and which LME table is drawn. For
            // example, lmeShow 0 stores false and draws the blurred table.
            show_lme = mExchange.getLmeShow();
            Log.d(TAG, "show lme =" + mExchange.getLmeShow());
            AppController.getInstance().getPrefManager().storeCouponValidity(show_lme == 1);
            // A request that is pending and not rejected locks the subscribe button. A rejected
            // request, or no request, re-enables it with the default label. The label is also
            // stored for setUserVisibleHint.
            if (mExchange.isRequested() && !mExchange.isRejected()) {
                binding.btnSubscribeLme.setText("Requested");

                AppController.getInstance().getPrefManager().storeTextSubscription("Requested");

                binding.btnSubscribeLme.setEnabled(false);

            } else {
                binding.btnSubscribeLme.setText("Click to Subscribe");

                AppController.getInstance().getPrefManager().storeTextSubscription("Click to Subscribe");

                binding.btnSubscribeLme.setEnabled(true);
            }

            // An empty or missing LME list leaves the LME table as it was drawn before.
            if (mExchange.getLmeData() != null && !mExchange.getLmeData().isEmpty()) {
                if (show_lme == 1) {
                    Log.d(TAG, "show response though == " + show_lme);
                    parseLMEData(mExchange.getLmeData(), mExchange.getLondonTime(), mExchange.getShanghaiTime(), mExchange.getNewYorkTime());
                } else
                    parseBlurLMEData(mExchange.getLmeData(), mExchange.getLondonTime(), mExchange.getShanghaiTime(), mExchange.getNewYorkTime());

            }


            if (mExchange.getComexData() != null && !mExchange.getComexData().isEmpty()) {
                parseCOMEXData(mExchange.getComexData(), mExchange.getNewYorkTime());
            }
            if (mExchange.getShanghaiData() != null && !mExchange.getShanghaiData().isEmpty()) {
                parseSHANGHAIData(mExchange.getShanghaiData(), mExchange.getShanghaiTime());
            }

            Exchange.ExchangeData exchangeData = mExchange.getExchangeData();
            if (exchangeData != null) {

                // Forex and NYMEX are drawn only when showData is 0, and in that case the two
                // other tables are hidden. For other values these sections are not redrawn.
                if (exchangeData.getShowData() == 0) {
                    binding.tableLayoutLMEX.setVisibility(View.GONE);
                    binding.tableLayoutCOMEXM.setVisibility(View.GONE);


                    parseFOREXData(exchangeData.getForexData(), exchangeData.getForexLastUpdate());

                    parseNYMEXData(exchangeData.getNymexData(), exchangeData.getNymexLastUpdate(), exchangeData.getNymexGas());

                }
            }

            // These sections are made visible whatever showData was, so tables that were not
            // redrawn stay visible with their earlier rows.
            binding.globalTiming.setVisibility(View.VISIBLE);
            binding.tableLayoutFOREX.setVisibility(View.VISIBLE);
            binding.tableLayoutNYMEX.setVisibility(View.VISIBLE);
            binding.tableLayoutOfficals.setVisibility(View.VISIBLE);
            binding.officalsHeader.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Draws the blurred LME table only for a non-empty list.
     */
    private void parseBlurLMEData(List<Exchange.LMEData> exchangeData, String londonTime, String shanghaiTime, String nyTime) {

        if (exchangeData != null && !exchangeData.isEmpty()) {
            if (binding.tableLayoutLME != null) {
                createBlurLMETableLayout(binding.tableLayoutLME, exchangeData, londonTime, shanghaiTime, nyTime);
            }
        }
    }

    /**
     * A null or empty COMEX list leaves that table unchanged.
     */
    private void parseCOMEXData(List<Exchange.ComexData> exchangeData, String nyTime) {
        if (exchangeData != null && !exchangeData.isEmpty()) {
            if (binding.tableLayoutCOMEX != null) {
                createCOMEXTableLayout(binding.tableLayoutCOMEX, exchangeData, nyTime);
            }
        }
    }

    /**
     * All three conditions must hold before the full LME table is built; otherwise only a log line
     * is written.
     */
    private void parseLMEData(List<Exchange.LMEData> exchangeData, String londonTime, String shanghaiTime, String newYorkTime) {
        Log.d(TAG, "parseLME ");
        if (exchangeData != null && !exchangeData.isEmpty() && binding.tableLayoutLME != null) {
            Log.d(TAG, "parseLME if true ");
            createLMETableLayout(binding.tableLayoutLME, exchangeData, londonTime, shanghaiTime, newYorkTime);
        } else {
            Log.d(TAG, "parseLME if false ");
        }
    }

    /**
     * A null or empty Shanghai list leaves that table unchanged.
     */
    private void parseSHANGHAIData(List<Exchange.ShanghaiData> exchangeData, String shanghaiTime) {
        if (exchangeData != null && !exchangeData.isEmpty()) {
            if (binding.tableLayoutSHANGHAI != null) {
                createSHANGHAITableLayout(binding.tableLayoutSHANGHAI, exchangeData, shanghaiTime);
            }
        }
    }

    /**
     * Serialises the response to JSON and stores it, for onViewCreated to read later.
     */
    private void saveOfflineExchange(final Exchange mExchange) {


        if (mExchange != null) {
            // A Handler built without a Looper uses the calling thread's looper. When called from
            // onNext, that is the main thread, so the save runs there later in the queue. "DONE"
            // is logged before the save itself runs.
            Handler handler = new Handler();
            handler.post(() -> {
                Gson gson = new Gson();
                String data = gson.toJson(mExchange);
                UserUtils.saveExchange(AppController.getInstance(), data);

            });
            Log.d("saveExchange", "DONE");
        }
    }


    /**
     * When the page becomes visible, the subscribe button's label and enabled state are restored
     * from the stored label. This is done only while a view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            Log.d(TAG, "setUserVisibleHint: prime = " + AppController.getInstance().getPrefManager().getTextSubscription());

            if (getView() != null) {

                binding.btnSubscribeLme.setText(AppController.getInstance().getPrefManager().getTextSubscription());

                // Only the stored label "Requested" (any case) disables the button; any other or
                // missing label enables it.
                if (AppController.getInstance().getPrefManager().getTextSubscription() != null && AppController.getInstance().getPrefManager().getTextSubscription().equalsIgnoreCase("Requested")) {


                    binding.btnSubscribeLme.setEnabled(false);

                } else {
                    binding.btnSubscribeLme.setEnabled(true);
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // The request is cancelled before the binding is cleared, so its callbacks do not run
        // against a null binding.
        super.onDestroyView();
        if (lmeSubscription != null && !lmeSubscription.isUnsubscribed()) {
            lmeSubscription.unsubscribe();
        }
        binding = null;
    }

    /**
     * Background refresh that only saves the response to the cache; nothing on screen is redrawn.
     * It needs a stored user and has no guest branch, so a guest-only session stops at the user
     * check.
     */
    private void updateExchangeData() {

        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            return;
        }
        ApiInterface mApiService = ApiClient.getClient("https://metal-prices.example/").create(ApiInterface.class);


        // prepare call in Retrofit 2.0
        if (AppController.getInstance().getPrefManager().getUser() == null)
            return;
        String user_id = AppController.getInstance().getPrefManager().getUser().getId();

        String key = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/msExchange @@@@@@@@@@@@@");
        Log.i("webservice123", "android/msExchange userId $  " + user_id);

        Log.i("webservice123", "==========================================$  ");


        // This subscription is not stored, so it is not cancelled on destroy. Its callbacks only
        // log and save to the cache, so they never read the binding.
        mApiService.exchange(user_id, key)
                .subscribeOn(Schedulers.newThread())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Exchange>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.d("webservice123", "android/msExchange  Error************* " + e.getMessage());
                    }

                    @Override
                    public void onNext(Exchange mExchange) {

                        String jsonResponse = new Gson().toJson(mExchange);
                        Log.d("webservice123", "android/msExchange  Response************* " + jsonResponse);

                        if (mExchange != null) {
                            saveOfflineExchange(mExchange);
                        }

                    }
                });
    }

}
