/*
 * Shows a company's commodity prices in an editable table and sends the user's edited prices back
 * to the server. Prices are loaded for a company taken from the launching intent, from the user's
 * profile, or from a company picked in CountryRegisterList, using the five-argument
 * editCommodityPrice call. The rows are built in createCommodityTableLayout, which links each
 * price EditText to a named field by matching the row's commodity name. The submit handler reads
 * twenty of those fields through getPrice and sends them with the longer editCommodityPrice call,
 * using the companyId that the last load stored. A successful submit opens ConfirmPriceActivity,
 * and that screen's result either closes this one or leaves it open for more edits.
 */
package com.solroren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.CommodityPrice;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportPriceActivity extends AppCompatActivity {

    /**
     * Log tag used by most debug messages in this activity.
     */
    private static final String TAG = "ReportPriceActivity";
    /**
     * Anchor view for the snackbars that report a missing connection or a server error status.
     */
    RelativeLayout root;
    private EditText search_profile_companies;
    /**
     * companyId is written only by loadCommodityPrices and is the id that submit sends and passes
     * to ConfirmPriceActivity. The other two hold the "companyId" and "companyName" intent extras.
     */
    private String companyId, companyIdReported, companyNameReported;

    TableLayout tableLayoutReport;
    LinearLayout ll_edit_prices, ll_confirm_prices;
    TextView btn_submit;
    /**
     * Header text for the two table columns; its length sets how many columns each row gets in
     * createCommodityTableLayout.
     */
    private String[] REPORT_COLUMN = {"COMMODITY", "AED/MT"};
    /**
     * Copy of the price list from the last successful load; it is cleared and refilled on each
     * load, never appended to.
     */
    private List<CommodityPrice.Price> data = new ArrayList<>();
    /**
     * Price editors that createCommodityTableLayout assigns when a row's commodity name matches. A
     * field whose commodity is not in the loaded list stays null, or keeps its editor from an
     * earlier load, because it is only overwritten when a matching row is built.
     */
    private EditText AlExtrusion6063, Al6061grade, Al6082grade,
            Alwheels, Alradiators, Alcasting, AlUBC,
            AlSoftandShinywire, AlAlloywire, AlLithoSheets,
            AlAlloySheets, CopperNo1, CopperNo2, CopperNo3, CopperRadiator,
            BrassHoney, BrassRadiator, LowCopperBrass, HMS1, HMS12, Altrump;
    /**
     * isChanged is set by any text change in a price editor and cleared in onStop. isEdit is set
     * when ConfirmPriceActivity returns "edit". The submit handler reads both.
     */
    private boolean isChanged = false;
    private boolean isEdit = false;
    /**
     * Kept so onDestroy can unsubscribe from a load or submit that is still in flight.
     */
    private Subscription submitSubscription, loadSubscription;

    /**
     * Clamps the system font scale to 1.0. With fontScale 1.3 and density 2.0, scaledDensity
     * becomes 1.0 * 2.0 = 2.0 rather than 2.6, so sp-sized text draws at normal size. Scales of
     * 1.0 or less are left unchanged.
     */
    public void adjustFontScale(Configuration configuration) {
        Log.d(TAG, "fontScale=" + configuration.fontScale);
        if (configuration.fontScale > 1.0) {
            Log.d(TAG, "fontScale=" + configuration.fontScale);
            Log.d(TAG, "font too big. scale down...");
            configuration.fontScale = 1f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Refills the metrics from the default display before scaledDensity is recomputed from
            // the clamped scale.
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            // Writes the clamped configuration and the adjusted metrics back into the base
            // context's resources.
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Picks the company to load. The intent extras win when both id and name are present;
     * otherwise the profile company is used, but only when its name and country are non-empty and
     * the country equals "224". The method then wires the submit button and the company picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_price);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setTitle("Report Price");
        }
        // Runs after setContentView, so the clamp applies to resources read from this point on.
        adjustFontScale(getResources().getConfiguration());
        tableLayoutReport = findViewById(R.id.tableLayoutReport);
        btn_submit = findViewById(R.id.btn_submit);
        root = findViewById(R.id.root);
        ll_edit_prices = findViewById(R.id.ll_edit_prices);
        ll_confirm_prices = findViewById(R.id.ll_confirm_prices);
        search_profile_companies = findViewById(R.id.search_profile_companies);

        // The intent path needs both extras. If either is null, the code falls through to the
        // profile path below.
        if (getIntent().getExtras() != null) {
            companyIdReported = getIntent().getStringExtra("companyId");
            companyNameReported = getIntent().getStringExtra("companyName");
        }
        if (companyIdReported != null && companyNameReported != null) {

            // The shown name is normalised by addUAEString, so "acme metals" is shown as its
            // capitalised form followed by " - UAE".
            search_profile_companies.setText(addUAEString(companyNameReported));
            if (CheckNetworkConnection.isConnectionAvailable(this)) {
                // A load happens only with a connection; otherwise only a snackbar appears and
                // companyId stays unset.
                loadCommodityPrices(companyIdReported);
            } else {
                SnackBarDialog.showNoInternetError(root);
            }
        } else {

            // The profile path requires a non-empty company name and a company country equal to
            // "224". In any other case the field stays empty and nothing loads until the user
            // picks a company.
            if (UserUtils.editProfileData != null && UserUtils.editProfileData.getCompany() != null
                    && !UserUtils.editProfileData.getCompany().isEmpty()
                    && UserUtils.editProfileData.getCompanyCountry() != null
                    && !UserUtils.editProfileData.getCompanyCountry().isEmpty() &&
                    UserUtils.editProfileData.getCompanyCountry().equalsIgnoreCase("224")) {
                search_profile_companies.setText(addUAEString(UserUtils.editProfileData.getCompany()));
                search_profile_companies.setEnabled(true);
                if (CheckNetworkConnection.isConnectionAvailable(this)) {
                    // Without a profile company id the name is still shown but no load runs.
                    // companyId then stays null, and the submit handler stops at its companyId
                    // check.
                    if (UserUtils.editProfileData != null &&
                            UserUtils.editProfileData.getCompanyId() != null
                            && !UserUtils.editProfileData.getCompanyId().isEmpty()) {
                        loadCommodityPrices(UserUtils.editProfileData.getCompanyId());
                    }
                } else {
                    SnackBarDialog.showNoInternetError(root);
                }
            }
        }
        // Submit reads every bound price editor, rejects a submission in which nothing was
        // reported, and otherwise sends all twenty prices in one request.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Without a connection the handler only shows the no-internet snackbar.
                if (CheckNetworkConnection.isConnectionAvailable(ReportPriceActivity.this)) {
                    if (!isChanged && !isEdit) {
                    }


                    // The dialog appears before validation. It is dismissed by the early returns
                    // on unbound fields and on a missing companyId, and cancelled in both
                    // subscriber callbacks.
                    final ProgressDialog dialog = new ProgressDialog(ReportPriceActivity.this);
                    dialog.setMessage("Please Wait.....");
                    dialog.show();
                    // Nothing can be read until the table has bound every price field.
                    if (AlExtrusion6063 == null || Al6061grade == null || Al6082grade == null
                            || Alwheels == null || Alradiators == null || Alcasting == null || AlUBC == null
                            || AlSoftandShinywire == null || AlAlloywire == null || AlLithoSheets == null
                            || AlAlloySheets == null || CopperNo1 == null || CopperNo2 == null
                            || CopperNo3 == null || CopperRadiator == null || BrassHoney == null
                            || BrassRadiator == null || LowCopperBrass == null || HMS1 == null || HMS12 == null) {
                        dialog.dismiss();
                        return;
                    }
                    // Each field's trimmed text goes through getPrice: empty text or "-" becomes
                    // "-1" and commas are removed, so "1,250" is sent as "1250".
                    String alExtrusion6063 = getPrice(AlExtrusion6063.getText().toString().trim());
                    String al6061grade = getPrice(Al6061grade.getText().toString().trim());
                    String al6082grade = getPrice(Al6082grade.getText().toString().trim());
                    String alwheels = getPrice(Alwheels.getText().toString().trim());
                    String alradiators = getPrice(Alradiators.getText().toString().trim());
                    String alcasting = getPrice(Alcasting.getText().toString().trim());
                    String alumc = getPrice(AlUBC.getText().toString().trim());
                    String Alandshinywire = getPrice(AlSoftandShinywire.getText().toString().trim());
                    String alAlloywire = getPrice(AlAlloywire.getText().toString().trim());
                    String alLithoSheets = getPrice(AlLithoSheets.getText().toString().trim());
                    String alAlloySheets = getPrice(AlAlloySheets.getText().toString().trim());
                    String alcopperno1 = getPrice(CopperNo1.getText().toString().trim());
                    String alcopperno2 = getPrice(CopperNo2.getText().toString().trim());
                    String alcopperno3 = getPrice(CopperNo3.getText().toString().trim());
                    String copperRadiator = getPrice(CopperRadiator.getText().toString().trim());
                    String brassHoney = getPrice(BrassHoney.getText().toString().trim());
                    String brassRadiator = getPrice(BrassRadiator.getText().toString().trim());
                    String lowCopperBrass = getPrice(LowCopperBrass.getText().toString().trim());
                    String hMS1 = getPrice(HMS1.getText().toString().trim());
                    String hMS12 = getPrice(HMS12.getText().toString().trim());

                    Log.d(TAG, "onClick: " + alExtrusion6063 +
                            al6061grade +
                            al6082grade +
                            alwheels +
                            alradiators +
                            alcasting +
                            "0" +
                            alumc +
                            Alandshinywire +
                            alAlloywire +
                            alLithoSheets +
                            alAlloySheets +
                            alcopperno1 +
                            alcopperno2 +
                            alcopperno3 +
                            copperRadiator +
                            brassHoney +
                            brassRadiator +
                            lowCopperBrass +
                            hMS1 + hMS12);

                    // A client and ApiInterface are created for each submit, using the same base
                    // URL as loadCommodityPrices.
                    ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
                    String apiKey = UserUtils.getApiKey(ReportPriceActivity.this);

                    // A logged-in user is required; that user's id is the first argument of the
                    // request.
                    if (AppController.getInstance().getPrefManager().getUser() == null) {
                        return;
                    }
                    final String userId = AppController.getInstance().getPrefManager().getUser().getId();

                    // companyId is set only by loadCommodityPrices, so a submit needs an earlier
                    // load for the company shown.
                    if (companyId == null) {
                        dialog.dismiss();
                        return;
                    }
                    // If all twenty values are "0", the user reported nothing. The handler shows a
                    // toast and closes the screen without sending anything. Untouched rows do not
                    // count here, because loaded zeros are shown as "-" and getPrice turns them
                    // into "-1".
                    if (alExtrusion6063.equalsIgnoreCase("0") &&
                            al6061grade.equalsIgnoreCase("0") &&
                            al6082grade.equalsIgnoreCase("0") &&
                            alwheels.equalsIgnoreCase("0") &&
                            alradiators.equalsIgnoreCase("0") &&
                            alcasting.equalsIgnoreCase("0") &&
                            alumc.equalsIgnoreCase("0") &&
                            Alandshinywire.equalsIgnoreCase("0") &&
                            alAlloywire.equalsIgnoreCase("0") &&
                            alLithoSheets.equalsIgnoreCase("0") &&
                            alAlloySheets.equalsIgnoreCase("0") &&
                            alcopperno1.equalsIgnoreCase("0") &&
                            alcopperno2.equalsIgnoreCase("0") &&
                            alcopperno3.equalsIgnoreCase("0") && copperRadiator.equalsIgnoreCase("0") && brassHoney.equalsIgnoreCase("0") && brassRadiator.equalsIgnoreCase("0") && lowCopperBrass.equalsIgnoreCase("0")
                            && hMS1.equalsIgnoreCase("0") && hMS12.equalsIgnoreCase("0")) {
                        dialog.dismiss();
                        Toast.makeText(ReportPriceActivity.this, "Please report your price !",
                                Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // If all twenty values are "-1", every editor was empty or still showed the
                    // "-" placeholder. This gets the same toast and close. A mixed entry is sent:
                    // for example, one field "950" and the rest blank gives "950" followed by
                    // nineteen "-1" values.
                    if (alExtrusion6063.equalsIgnoreCase("-1") &&
                            al6061grade.equalsIgnoreCase("-1") &&
                            al6082grade.equalsIgnoreCase("-1") &&
                            alwheels.equalsIgnoreCase("-1") &&
                            alradiators.equalsIgnoreCase("-1") &&
                            alcasting.equalsIgnoreCase("-1") &&
                            alumc.equalsIgnoreCase("-1") &&
                            Alandshinywire.equalsIgnoreCase("-1") &&
                            alAlloywire.equalsIgnoreCase("-1") &&
                            alLithoSheets.equalsIgnoreCase("-1") &&
                            alAlloySheets.equalsIgnoreCase("-1") &&
                            alcopperno1.equalsIgnoreCase("-1") &&
                            alcopperno2.equalsIgnoreCase("-1") &&
                            alcopperno3.equalsIgnoreCase("-1") && copperRadiator.equalsIgnoreCase("-1") &&
                            brassHoney.equalsIgnoreCase("-1") &&
                            brassRadiator.equalsIgnoreCase("-1") &&
                            lowCopperBrass.equalsIgnoreCase("-1")
                            && hMS1.equalsIgnoreCase("-1") && hMS12.equalsIgnoreCase("-1")) {
                        dialog.dismiss();
                        Toast.makeText(ReportPriceActivity.this, "Please report your price !", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    } else {
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/edit_price_commodity @@@@@@@@@@@@@");
                        Log.i("webservice123", "android/edit_price_commodity userId $  " + userId);
                        Log.i("webservice123", "android/edit_price_commodity companyId $  " + companyId);
                        Log.i("webservice123", "android/edit_price_commodity countryId $  " + "");
                        Log.i("webservice123", "android/edit_price_commodity price $  " + "");
                        Log.i("webservice123", "==========================================$ alExtrusion6063  " + alExtrusion6063);
                        Log.i("webservice123", "==========================================$ al6061grade " + al6061grade);
                        Log.i("webservice123", "==========================================$  al6082grade " + al6082grade);
                        Log.i("webservice123", "==========================================$  alwheels " + alwheels);
                        Log.i("webservice123", "==========================================$  alcasting " + alcasting);
                        Log.i("webservice123", "==========================================$  alUBC+alSoftandShinywire " + alumc + Alandshinywire);
                        Log.i("webservice123", "==========================================$  alAlloywire + alLithoSheets " + alAlloywire + alLithoSheets);
                        Log.i("webservice123", "==========================================$  alAlloySheets + copperNo1 " + alAlloySheets + " / " + alcopperno1);
                        Log.i("webservice123", "==========================================$  copperNo2 + copperNo3 " + alcopperno2 + " / " + alcopperno3);
                        Log.i("webservice123", "==========================================$  copperRadiator + brassHoney " + copperRadiator + " / " + brassHoney);
                        Log.i("webservice123", "==========================================$  brassRadiator + lowCopperBrass " + brassRadiator + " / " + lowCopperBrass);
                        Log.i("webservice123", "==========================================$  hMS1+hMS12 " + hMS1 + hMS12);
                        Log.i("webservice123", "==========================================$  alradiators " + alradiators);
                        // Same endpoint as the load, but with all twenty prices in a fixed order.
                        // The request runs on a new thread and its callbacks run on the main
                        // thread. The subscription is stored so onDestroy can cancel it.
                        submitSubscription = apiInterface.editCommodityPrice(userId, apiKey, companyId, "1", alExtrusion6063,
                                al6061grade, al6082grade, alwheels, alradiators, alcasting, alumc, Alandshinywire,
                                alAlloywire, alLithoSheets, alAlloySheets, alcopperno1, alcopperno2, alcopperno3, copperRadiator,
                                brassHoney, brassRadiator, lowCopperBrass, hMS1, hMS12)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<CommodityPrice>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure both the local dialog and the shared loader
                                        // are closed, and the user stays on this screen with the
                                        // edits intact so they can retry.
                                        dialog.cancel();
                                        ProgressBarDialog.dismissLoader();
                                        Log.d("loadCommodityDetail", "onFailure " + e.getMessage());
                                        Toast.makeText(ReportPriceActivity.this, "Unable to report price, please try again",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(CommodityPrice commodityPrice) {
                                        // Both progress indicators are closed first.
                                        // ConfirmPriceActivity opens only for a non-null response
                                        // without error status; otherwise the user sees nothing
                                        // beyond the closed dialog.
                                        dialog.cancel();
                                        ProgressBarDialog.dismissLoader();
                                        String priceJson = new Gson().toJson(commodityPrice);
                                        if (commodityPrice != null && !commodityPrice.isErrorStatus()) {
                                            if (companyId == null) {
                                                return;
                                            }
                                            Intent intent = new Intent(ReportPriceActivity.this, ConfirmPriceActivity.class);
                                            intent.putExtra("companyId", companyId);
                                            // The company name passed on is the text as displayed,
                                            // including any " - UAE" suffix added by addUAEString.
                                            intent.putExtra("companyName", search_profile_companies.getText().toString());
                                            // Request code 151 is handled in onActivityResult,
                                            // where "confirm" closes this screen and "edit" keeps
                                            // it open.
                                            startActivityForResult(intent, 151);
                                        }
                                        Log.i("webservice123", "==========================================$  ");
                                        Log.i("webservice123", "android/edit_price_commodity Response $  " + priceJson);
                                    }
                                });
                    }
                } else {
                    SnackBarDialog.showNoInternetError(root);
                }
            }
        });
        // The company field works as a picker. A touch-down hides the keyboard and opens
        // CountryRegisterList with request code 111. Returning false lets normal touch handling
        // continue.
        search_profile_companies.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "onTouch: ");
                    try {
                        hideKeyboard();
                        Intent intent = new Intent(ReportPriceActivity.this, CountryRegisterList.class);
                        startActivityForResult(intent, 111);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Loads the prices for one company and rebuilds the table. A non-empty list without error
     * status makes the edit section visible and fills the table. An empty list, an error status or
     * a network failure hides the edit section and leaves the existing rows as they are.
     */
    private void loadCommodityPrices(String companyIdReported) {
        // companyId is stored before the user and network checks, so later submits target this
        // company even if the load fails.
        companyId = companyIdReported;
        try {
            // The loader is dismissed in onError and onNext below.
            ProgressBarDialog.showLoader(ReportPriceActivity.this, false);
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
                String apiKey = UserUtils.getApiKey(ReportPriceActivity.this);

                if (AppController.getInstance().getPrefManager().getUser() == null) {
                    return;
                }
                final String userId = AppController.getInstance().getPrefManager().getUser().getId();
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "android/edit_price_commodity @@@@@@@@@@@@@");
                Log.i("webservice123", "android/edit_price_commodity userId $  " + userId);
                Log.i("webservice123", "android/edit_price_commodity companyId $  " + companyIdReported);
                // The load uses the same endpoint as submit, called through the five-argument form
                // with "1" and "0".
                Log.i("webservice123", "android/edit_price_commodity countryId $  " + "0");
                Log.i("webservice123", "android/edit_price_commodity price $  " + "0");
                Log.i("webservice123", "==========================================$  ");
                // The subscription is kept so onDestroy can unsubscribe. The response is handled
                // on the main thread, where the views are touched.
                loadSubscription = apiInterface.editCommodityPrice(userId, apiKey, companyIdReported, "1", "0")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CommodityPrice>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ProgressBarDialog.dismissLoader();
                                Log.d("loadCommodityDetail", "onFailure " + e.getMessage());
                                // A failed request hides the edit section but keeps the previously
                                // built rows and field bindings.
                                ll_edit_prices.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNext(CommodityPrice commodityPrice) {
                                ProgressBarDialog.dismissLoader();
                                String priceJson = new Gson().toJson(commodityPrice);

                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "android/edit_price_commodity Response $  " + priceJson);
                                Log.d("loadCommodityDetail", "onSuccess");
                                if (commodityPrice != null) {
                                    if (!commodityPrice.isErrorStatus()) {
                                        // A null or empty list hides the edit section instead of
                                        // building a table with only a header row.
                                        if (commodityPrice.getData() != null && commodityPrice.getData().size() > 0) {
                                            ll_edit_prices.setVisibility(View.VISIBLE);
                                            // The table is built from the response list itself;
                                            // data receives an equal copy.
                                            data.clear();
                                            data.addAll(commodityPrice.getData());
                                            createCommodityTableLayout(tableLayoutReport, commodityPrice.getData());
                                        } else {
                                            ll_edit_prices.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // With an error status, the server's status text is shown
                                        // in a snackbar on root and the edit section is hidden.
                                        ProgressBarDialog.dismissLoader();
                                        if (root != null) {
                                            SnackBarDialog.show(root, commodityPrice.getStatus());
                                        }

                                        Log.d("loadCommodityDetail", "onFailure");
                                        ll_edit_prices.setVisibility(View.GONE);
                                    }

                                }
                            }
                        });
            } else {
                if (root != null) {
                    SnackBarDialog.showNoInternetError(root);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one header row plus one row per price, posted to the table's message queue so the
     * rebuild runs later on the UI thread. For a list of three prices, it builds four rows: the
     * header, then rows 1 to 3, each reading data.get(i - 1).
     */
    private void createCommodityTableLayout(TableLayout mTableLayout, List<CommodityPrice.Price> data) {
        if (mTableLayout != null) {
            mTableLayout.post(() -> {
                // A null list hides both the edit section and the table.
                if (data == null) {
                    ll_edit_prices.setVisibility(View.GONE);
                    mTableLayout.setVisibility(View.GONE);
                    return;
                }
                btn_submit.setVisibility(View.VISIBLE);
                ll_edit_prices.setVisibility(View.VISIBLE);
                // Clears old rows so that picking another company replaces the table rather than
                // adding to it.
                mTableLayout.removeAllViews();
                TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams();
                // The extra row is the header at index 0.
                int mRowsCount = data.size() + 1;
                int mColumnsCount = REPORT_COLUMN.length;

                for (int i = 0; i < mRowsCount; i++) {
                    TableRow nRow = new TableRow(this.getApplicationContext());
                    TableRow.LayoutParams llp = null;
                    // The header gets a darker background and 10 px side margins. Data rows
                    // alternate colours, with odd rows using row_one and even rows using row_two,
                    // so row 1 is row_one and row 2 is row_two.
                    if (i == 0) {
                        llp = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        llp.weight = 1.0f; // Equal distribution
                        llp.leftMargin = 10;
                        llp.rightMargin = 10;
                        nRow.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.row_darker_gray));
                    } else {
                        llp = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        llp.weight = 1.0f; // Equal distribution
                        llp.leftMargin = 0;
                        llp.rightMargin = 0;
                        if (i % 2 == 0)
                            nRow.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.row_two));
                        else
                            nRow.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.row_one));
                    }
                    for (int j = 0; j < mColumnsCount; j++) {
                        // Each cell gets both a label TextView and a price EditText. Only one of
                        // the two is shown, and both are added to the row at the end of the column
                        // loop.
                        TextView tv = new TextView(getApplicationContext());

                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                .getDimensionPixelSize(R.dimen.text_size));

                        tv.setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.FILL_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT, 1f));

                        //FOR TextAlignMent
                        tv.setGravity(Gravity.CENTER);

                        EditText tv1 = new EditText(getApplicationContext());
                        // In the header both columns show REPORT_COLUMN text in bold with the
                        // editor hidden. The setTextColor at the end overrides the black set in
                        // each branch.
                        if (i == 0) {
                            if (j == 0) {
                                tv.setPadding(0, 5, 0, 5);
                                tv.setGravity(Gravity.START);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));

                                tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                                tv1.setVisibility(View.GONE);
                            }

                            if (j == 1) {
                                tv.setPadding(0, 5, 55, 5);
                                tv.setGravity(Gravity.END);
                                tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                                tv1.setVisibility(View.GONE);
                            }
                            tv.setTypeface(Typeface.DEFAULT_BOLD);

                            tv.setText(REPORT_COLUMN[j]);
                            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.row_title_color));
                        } else {
                            // Data rows get fresh bottom-aligned params, and both views of the
                            // cell are added with them.
                            llp = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            llp.weight = 1.0f; // Equal distribution
                            llp.leftMargin = 0;
                            llp.rightMargin = 0;
                            llp.gravity = Gravity.BOTTOM;

                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.row_text));

                            // The name column hides its editor and gets weight 1.5, so names take
                            // more width than prices. A null name leaves the label empty.
                            if (j == 0) {
                                tv1.setVisibility(View.GONE);
                                llp.weight = 1.5f;

                                tv.setPadding(10, 5, 10, 5);
                                tv.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                                tv.setGravity(Gravity.START);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                if (data.get(i - 1).getCommodityname() != null)
                                    tv.setText(data.get(i - 1).getCommodityname());
                            }
                            // The price column makes the label INVISIBLE, so it keeps its space,
                            // and shows the editor.
                            if (j == 1) {
                                tv.setVisibility(View.INVISIBLE);
                                tv1.setVisibility(View.VISIBLE);
                                tv1.setGravity(Gravity.CENTER_HORIZONTAL);
                                tv1.setPadding(10, 5, 10, 0);
                                tv1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                                tv1.setBackgroundResource(android.R.color.transparent);

                                tv1.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    tv1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.transparent));
                                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                        .getDimensionPixelSize(R.dimen.text_size));

                                // Only digits, "." and "," can be typed, so any "-" in an editor
                                // comes from the placeholder set below.
                                tv1.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));

                                // A server price of "0" is shown as the "-" placeholder. If the
                                // user leaves it untouched, getPrice later sends it as "-1".
                                if (data.get(i - 1).getPrice().equalsIgnoreCase("0")) {
                                    tv1.setText("-");
                                } else {

                                    tv1.setText(data.get(i - 1).getPrice());
                                }

                                Log.d("TAG", "createCommodityTableLayout: " + data.get(i - 1).getCommodityname());
                                // The first data row takes focus with the cursor at the end of its
                                // text.
                                if (i == 1) {
                                    tv1.setCursorVisible(true);
                                    tv1.requestFocus();
                                    tv1.setSelection(tv1.getText().length());
                                }

                                // Touching an editor strips the "-" placeholder so typing starts
                                // from empty. Returning false lets focus and cursor handling
                                // continue.
                                tv1.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        String text = tv1.getText().toString();
                                        if (text.contains("-")) {
                                            tv1.setText(text.replace("-", ""));
                                            Log.d(TAG, "beforeTextChanged: " + text);
                                        }
                                        return false;
                                    }
                                });
                                // The watcher is attached after the initial setText, so loading
                                // does not set isChanged, but typing or the placeholder removal
                                // above does.
                                tv1.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        Log.d(TAG, "onTextChanged: " + s.toString());

                                        if (tv1.getText().toString().equalsIgnoreCase("")) {
                                            Log.d(TAG, "onTextChanged: empty");
                                        }
                                        isChanged = true;
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                // Binds this editor to a price field by the row's trimmed
                                // commodity name. Matching ignores case and the first match wins.
                                // The shiny-wire row instead uses a case-sensitive contains, so
                                // any name that includes "Al Shiny Wire" is bound there.
                                if (data.get(i - 1).getCommodityname() == null) {
                                    // A row without a name binds no field.
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al Extrusion 6063")) {

                                    AlExtrusion6063 = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al 6061 grade")) {

                                    Al6061grade = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al 6082 grade")) {

                                    Al6082grade = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al Wheels")) {

                                    Alwheels = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al Radiators")) {

                                    Alradiators = tv1;
                                    Log.d(TAG, "createCommodityTableLayout " + Alradiators.getText().toString());
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al Castings")) {

                                    Alcasting = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al UBC")) {

                                    AlUBC = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().contains("Al Shiny Wire")) {

                                    AlSoftandShinywire = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al Alloy Wire")) {

                                    AlAlloywire = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al Litho Sheets")) {

                                    AlLithoSheets = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Al Alloy Sheet")) {

                                    AlAlloySheets = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Copper No. 1")) {

                                    CopperNo1 = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Copper No. 2")) {

                                    CopperNo2 = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Copper No. 3")) {

                                    CopperNo3 = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Copper Radiator")) {

                                    CopperRadiator = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Brass Honey")) {

                                    BrassHoney = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Brass Radiator")) {

                                    BrassRadiator = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("Lower Copper Brass")) {

                                    LowCopperBrass = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("HMS1")) {

                                    HMS1 = tv1;
                                } else if (data.get(i - 1).getCommodityname().trim().equalsIgnoreCase("HMS1/2")) {

                                    HMS12 = tv1;
                                }
                            }
                        }
                        // Both views are added for each column, so a row holds four children,
                        // alternating label and editor.
                        nRow.addView(tv, llp);
                        nRow.addView(tv1, llp);
                    }

                    mTableLayout.addView(nRow, tableRowParams);
                }
                // The table is shown only after all rows are added.
                mTableLayout.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * The toolbar home button closes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns early when no user is stored. When connected it only reads the stored user;
     * otherwise it shows the no-internet snackbar.
     */
    private void loadAllCompanies() {
        UserUtils.getApiKey(getApplicationContext());

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            AppController.getInstance().getPrefManager().getUser();
        } else {
            if (root != null) {
                SnackBarDialog.showNoInternetError(root);
            }
        }
    }

    /**
     * Normalises editor text for submission. null or "" becomes "-1"; "2,500.5" becomes "2500.5";
     * "-" becomes "-1"; "0" stays "0". The "-" check runs after comma removal.
     */
    private String getPrice(String s) {
        String price;

        if (s == null || s.isEmpty()) {
            price = "-1";
        } else {
            price = s;
        }
        if (price.contains(",")) {
            price = price.replaceAll(",", "");
            Log.d(TAG, "after remove comma : " + price);
        }
        if (price.equalsIgnoreCase("-")) {
            Log.d(TAG, "getPrice: " + price);
            price = "-1";
            return price;
        }
        return price;
    }

    /**
     * Clears the change flag each time the screen stops, so only edits made since the last return
     * to this screen count.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isChanged = false;
    }

    /**
     * Unsubscribing before super.onDestroy stops pending load or submit callbacks from reaching
     * this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (submitSubscription != null) {
            submitSubscription.unsubscribe();
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Lowercases the name and passes it to UserUtils.capitalizeFirst. It appends " - UAE" unless
     * "uae" already appears anywhere in the name. For example, "Gulf Metals" gets the suffix,
     * while "Metals UAE" does not.
     */
    private String addUAEString(String capitalizeFirst) {
        if (capitalizeFirst.toLowerCase().contains("uae")) {
            Log.d(TAG, "onActivityResult: yes");
            capitalizeFirst = UserUtils.capitalizeFirst(capitalizeFirst.toLowerCase());
        } else {
            capitalizeFirst = UserUtils.capitalizeFirst(capitalizeFirst.toLowerCase()) + " - UAE";
        }
        return capitalizeFirst;
    }

    /**
     * Code 111 comes from the company picker, where "MESSAGE" is the name and "MESSAGEID" the
     * company id to load. Code 151 comes from ConfirmPriceActivity: "confirm" closes this screen
     * and "edit" sets isEdit. resultCode is not checked, and a null data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (data != null) {
                String capitalizeFirst = data.getStringExtra("MESSAGE");
                if (capitalizeFirst.toLowerCase().contains("uae")) {
                    Log.d(TAG, "onActivityResult: yesss");
                }
                // The picked name is shown through addUAEString, which lowercases the name again
                // before capitalising.
                search_profile_companies.setText(addUAEString(capitalizeFirst.toLowerCase()));

                String messageId = data.getStringExtra("MESSAGEID");
                Log.d(TAG, "onActivityResult: " + capitalizeFirst.toLowerCase());
                Log.d(TAG, "onActivityResult: " + UserUtils.capitalizeFirst(capitalizeFirst.toLowerCase()));
                // The name is shown even without an id. In that case no load runs and companyId
                // still points at the previously loaded company.
                if (messageId != null && !messageId.isEmpty()) {
                    if (CheckNetworkConnection.isConnectionAvailable(ReportPriceActivity.this)) {
                        loadCommodityPrices(messageId);
                    } else {
                        SnackBarDialog.showNoInternetError(root);
                    }
                }
            }
        } else if (requestCode == 151) {
            if (data != null) {
                String action = data.getStringExtra("action");
                if (action != null && !action.isEmpty() && action.equalsIgnoreCase("confirm")) {
                    finish();
                } else if (action != null && !action.isEmpty() && action.equalsIgnoreCase("edit")) {
                    isEdit = true;
                }
            }
        }
    }

    /**
     * Uses the company field's window token, the field that has just been touched, to close the
     * soft keyboard before the picker opens.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search_profile_companies.getWindowToken(), 0);
        }
    }
}
