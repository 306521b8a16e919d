/*
 * Shows the commodity prices just reported for a company and lets the user confirm them or go back
 * and edit them. onCreate reads companyId and companyName from the launching intent and calls
 * parseData. parseData fetches the prices through ApiInterface.confirmCommodityPrice on a
 * background thread and, on the main thread, builds a two-column table from them. The Edit button
 * and the toolbar's home button return RESULT_OK with action "edit". The Confirm button calls
 * confirmPrices, which sends the same companyId through submitCommodityPrice and returns action
 * "confirm" only after a successful response, while onDestroy cancels both requests.
 */
package com.solroren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmPriceActivity extends AppCompatActivity {
    private static final String TAG = "ConfirmPriceActivity";
    private String companyId, companyName;
    TableLayout tableLayoutConfirm;
    RelativeLayout root;
    private TextView btnEdit, btnConfirm;
    private LinearLayout ll_confirm_prices;
    private TextView txtTitle,txtCompanyName;
    /**
     * Header labels for the table. Its length sets the column count, so each row has exactly two
     * cells: name and price.
     */
    private String[] REPORT_COLUMN = {"COMMODITY", "AED/MT"};
    /**
     * Kept so onDestroy can unsubscribe either request if the activity is closed while it is in
     * flight.
     */
    private Subscription loadSubscription, confirmSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_price);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setTitle("Report Price");
        }
        tableLayoutConfirm = findViewById(R.id.tableLayoutConfirm);
        ll_confirm_prices = findViewById(R.id.ll_confirm_prices);
        txtTitle = findViewById(R.id.title);
        txtCompanyName = findViewById(R.id.company_name);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnEdit = findViewById(R.id.btn_edit);

        // companyName is read only when companyId is present. Without a companyId, both stay null
        // and are still passed on to the requests and the table code.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("companyId") != null) {
                companyId = getIntent().getStringExtra("companyId");
                companyName=getIntent().getStringExtra("companyName");
            }
        }
        // The price load starts before the buttons get listeners, so Confirm can be tapped before
        // the table has been filled.
        parseData();
        // Edit finishes with RESULT_OK and action "edit", not a cancel code, so the caller tells
        // the two outcomes apart by the extra rather than by the result code.
        btnEdit.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("action", "edit");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
        btnConfirm.setOnClickListener(view -> {
            confirmPrices();
        });
    }

    /**
     * Submits the prices for companyId and, on success, closes the screen with action "confirm".
     * The ProgressDialog shown here is cancelled in onNext or onError, whichever the request
     * reaches.
     */
    private void confirmPrices(){

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait.....");
        dialog.show();
        if (AppController.getInstance().getPrefManager().getUser() != null) {
            ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(this);
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/submit_commodity_price @@@@@@@@@@@@@");
            Log.i("webservice123", "android/submit_commodity_price userId $  " + userId);
            Log.i("webservice123", " android/submit_commodity_price $  " + companyId);
            Log.i("webservice123", "android/submit_commodity_price countryId $  1");
            Log.i("webservice123", "android/submit_commodity_price price $  ");
            Log.i("webservice123", "==========================================$  ");
            // The fourth argument is the fixed string "1", the same value parseData sends, which
            // the log lines above label countryId.
            Observable<CommodityPrice.SubmitPrice> data = apiService.submitCommodityPrice(userId,
                    apiKey, companyId, "1");
            // The request runs on a new thread and its callbacks on the main thread, because they
            // show Toasts, set the result and finish the activity.
            confirmSubscription = data.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommodityPrice.SubmitPrice>() {
                        // Set only in onNext for a response whose error status is false.
                        // onCompleted reads it, so the activity closes only after a successful
                        // submit. For example, a response with error status true shows the generic
                        // message, onCompleted returns early, and the screen stays open for
                        // another try.
                        private boolean submitted;

                        @Override
                        public void onCompleted() {
                            if (!submitted) {
                                return;
                            }
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("action", "confirm");
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            dialog.cancel();
                            Log.d("loadCommodityDetail", "onFailure " + throwable.getMessage());
                            Toast.makeText(ConfirmPriceActivity.this, "Something Went Wrong , try again .. ", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommodityPrice.SubmitPrice _commodityPriceResponse) {
                            dialog.cancel();
                            // The response is serialized only for the log line below.
                            String userString2 = new Gson().toJson(_commodityPriceResponse);

                            if (!_commodityPriceResponse.isErrorStatus()) {
                                submitted = true;

                                Toast.makeText(ConfirmPriceActivity.this, "" + _commodityPriceResponse.getStatus(), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(ConfirmPriceActivity.this, "Something Went Wrong , try again .. ", Toast.LENGTH_SHORT).show();
                            }
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/submit_commodity_price Response $  " + userString2);

                        }
                    });
        }
    }

    /**
     * Loads the prices to confirm for companyId and hands a non-empty list to
     * createCommodityConfirmTableLayout. The loader shown here is dismissed in onError or onNext;
     * onCompleted does nothing.
     */
    private void parseData() {
        ProgressBarDialog.showLoader(ConfirmPriceActivity.this, false);
        if (AppController.getInstance().getPrefManager().getUser() != null) {
            ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(this);
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/confirm_value_page @@@@@@@@@@@@@");
            Log.i("webservice123", "android/confirm_value_page userId $  " + userId);
            Log.i("webservice123", " android/confirm_value_page $  " + companyId);
            Log.i("webservice123", "android/confirm_value_page countryId $  1");
            Log.i("webservice123", "android/confirm_value_page price $  ");
            Log.i("webservice123", "==========================================$  ");
            Observable<CommodityPrice> data = apiService.confirmCommodityPrice(userId,
                    apiKey, companyId, "1");
            // Same threading as confirmPrices: network work runs off the main thread and view work
            // runs on it.
            loadSubscription = data.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommodityPrice>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("loadCommodityDetail", "onFailure " + throwable.getMessage());
                        }

                        @Override
                        public void onNext(CommodityPrice commodityPrice) {
                            ProgressBarDialog.dismissLoader();
                            String userString2 = new Gson().toJson(commodityPrice);
                            if (commodityPrice != null) {
                                // A null or empty data list builds no table, leaving
                                // ll_confirm_prices and the table as the layout declares them.
                                if (commodityPrice.getData() != null && commodityPrice.getData().size() > 0) {
                                    createCommodityConfirmTableLayout(tableLayoutConfirm, commodityPrice.getData());
                                }
                            }
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/submit_commodity_price Response $  " + userString2);

                        }
                    });
        }
    }

    /**
     * Fills mTableLayout with one header row and one row per price, and sets the thank-you title.
     * The work is posted to the table's message queue so it runs on the main thread after any
     * pending layout. A null list hides both the table and ll_confirm_prices instead.
     */
    private void createCommodityConfirmTableLayout(final TableLayout mTableLayout, final List<CommodityPrice.Price> priceList) {

        mTableLayout.post(() -> {
            if (priceList != null) {
                ll_confirm_prices.setVisibility(View.VISIBLE);
                // The title depends on whether companyName matches the company in the static
                // UserUtils.editProfileData, compared after trimming and ignoring case. "Acme "
                // and "acme" match, so the name line is hidden. With no profile company, or a
                // different one, companyName is shown under the longer title.
                if (UserUtils.editProfileData != null && UserUtils.editProfileData.getCompany()!= null && !UserUtils.editProfileData.getCompany().isEmpty()){
                    if (companyName.trim().equalsIgnoreCase(UserUtils.editProfileData.getCompany().trim())){
                        Log.d(TAG, "createCommodityConfirmTableLayout: "+companyName+" // "+UserUtils.editProfileData.getCompany());
                        txtTitle.setText("Thank you for posting the following prices");
                        // INVISIBLE rather than GONE keeps the name line's space in the layout.
                        txtCompanyName.setVisibility(View.INVISIBLE);
                    } else {
                        Log.d(TAG, "createCommodityConfirmTableLayout: "+companyName);
                        txtTitle.setText("Thank you for posting the following prices for");
                        txtCompanyName.setVisibility(View.VISIBLE);
                        txtCompanyName.setText(companyName);
                    }
                } else {
                    Log.d(TAG, "createCommodityConfirmTableLayout: "+companyName);
                    txtTitle.setText("Thank you for posting the following prices for");
                    txtCompanyName.setVisibility(View.VISIBLE);
                    txtCompanyName.setText(companyName);
                }

                // Cleared first so that building the table again replaces the rows instead of
                // appending to them.
                mTableLayout.removeAllViews();
                TableLayout.LayoutParams lp1 = new TableLayout.LayoutParams();

                mTableLayout.setBackgroundColor(Color.WHITE);
                // one header row plus one row per price
                int _childCount = priceList.size() + 1;
                int _columnCount = REPORT_COLUMN.length;
                // Row 0 is the header and row i shows priceList.get(i - 1). With three prices,
                // _childCount is 4 and rows 1 to 3 show items 0 to 2.
                for (int i = 0; i < _childCount; i++) {
                    TableRow row = new TableRow(this);
                    TableRow.LayoutParams lp2;
                    if (i == 0) {
                        // Header cells get 10px side margins; data rows set their own params per
                        // cell further down.
                        lp2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        lp2.weight = 3;
                        lp2.leftMargin = 10;
                        lp2.rightMargin = 10;
                        row.setBackgroundColor(ContextCompat.getColor(this, R.color.row_darker_gray));
                    } else {
                        lp2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        lp2.weight = 3;
                        lp2.leftMargin =  0;
                        lp2.rightMargin = 0;
                        // Data rows alternate colours starting from row_one: row 1 uses row_one,
                        // row 2 row_two, row 3 row_one, and so on.
                        if (i % 2 == 0) {
                            row.setBackgroundColor(ContextCompat.getColor(this, R.color.row_two));
                        } else {
                            row.setBackgroundColor(ContextCompat.getColor(this, R.color.row_one));
                        }
                    }
                    for (int j = 0; j < _columnCount; j++) {
                        TextView rowLabel = new TextView(getApplicationContext());
                        // getDimensionPixelSize already returns pixels, so the unit must be
                        // COMPLEX_UNIT_PX to avoid scaling the size a second time.
                        rowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_size));
                        rowLabel.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        rowLabel.setGravity(Gravity.CENTER);
                        if (i == 0) {

                            if (j == 0) {
                                rowLabel.setPadding(0, 5, 0, 5);
                                rowLabel.setGravity(Gravity.START);
                                rowLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            if (j == 1) {
                                rowLabel.setPadding(0, 5, 0, 5);
                                rowLabel.setGravity(Gravity.END);
                                rowLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                            }

                            rowLabel.setTypeface(Typeface.DEFAULT_BOLD);


                            rowLabel.setText(REPORT_COLUMN[j]);

                            rowLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.row_one));
                        } else {
                            // Each data cell gets fresh params with weight 4, while header cells
                            // share weight 3. Within a row both cells carry the same weight, so
                            // the two columns split the width equally.
                            lp2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            lp2.weight = 4;
                            lp2.leftMargin = 0;
                            lp2.rightMargin = 0;
                            rowLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            rowLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.row_text));

                            if (j == 0) {
                                rowLabel.setGravity(Gravity.START);
                                rowLabel.setPadding(10, 8, 0, 5);
                                rowLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                // A null element leaves this cell without text instead of calling
                                // a getter on it; the same check guards the price cell.
                                if(priceList.get(i-1)!=null)
                                rowLabel.setText(priceList.get(i - 1).getCommodityname());
                            }
                            if (j == 1) {
                                rowLabel.setPadding(0, 3, 10, 8);
                                rowLabel.setGravity(Gravity.END);
                                rowLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                if(priceList.get(i-1)!=null)
                                rowLabel.setText(priceList.get(i - 1).getPrice());
                            }

                        }
                        // addView with lp2 gives the label these row params, replacing the params
                        // set on it above.
                        row.addView(rowLabel, lp2);
                    }
                    mTableLayout.addView(row, lp1);
                }
            } else {
                // parseData only calls this method with a non-empty list, so this branch is not
                // taken from there.
                mTableLayout.setVisibility(View.GONE);
                ll_confirm_prices.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The toolbar's up button returns action "edit", the same result as the Edit button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("action", "edit");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unsubscribing stops either callback from showing Toasts, dismissing dialogs or finishing an
     * activity that is already being destroyed. A field is still null if its request never
     * started.
     */
    @Override
    protected void onDestroy() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (confirmSubscription != null) {
            confirmSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
