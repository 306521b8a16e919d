/*
 * Lets a company pick one or two of its products to feature on the landing page, then posts the
 * choice to the backend. onCreate reads the company bean from CompanyAllDetailsActivity through
 * UserUtils.context_table, shows a membership or featured-offers dialog, and fills a two-column
 * grid through TopProductsAdapter. The adapter reports each toggle to onSelectedTopProduct, which
 * maintains checkedProducts. The post button checks the size of that list and calls
 * addTopProducts, which sends the comma-joined IDs and finishes with RESULT_OK when the response
 * has no error status.
 */
package com.solroren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.adapters.TopProductsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.InviteFollowing;
import com.solroren.model.Product;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllProductActivity extends AppCompatActivity implements TopProductsAdapter.onSelectedProduct {

    private static final String TAG = "AllProductActivity";
    private RecyclerView recycler_all_products;
    private View emptyView;
    /**
     * Read from the "companyId" extra only when the intent has extras; otherwise it stays null and
     * is passed as null to addTopProduct.
     */
    private String companyId;
    private LinearLayout product_container;
    private TextView post_adv;
    private List<Product> allProducts;
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean;
    private TopProductsAdapter productsAdapter;
    /**
     * Fetched from the shared UserUtils.context_table map under "companyBaseActivity"; it supplies
     * the company bean, so a null here leads to the empty view.
     */
    CompanyAllDetailsActivity baseTabActivity;
    /**
     * Products the user has marked as top. The initial capacity of 2 does not cap the size, so the
     * post button checks the count itself.
     */
    private List<Product> checkedProducts = new ArrayList<>(2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent().getExtras() != null) {
            companyId = getIntent().getStringExtra("companyId");
        }
        // The cast assumes the stored object is a CompanyAllDetailsActivity; a missing entry gives
        // null and skips the bean lookup.
        baseTabActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
        if (baseTabActivity != null) {
            detailsCompanyProfileBean = baseTabActivity.getCompanyDataBean();
        }
        // A non-member sees the membership dialog. A member, or a company with no bean, sees the
        // featured-offers dialog unless UserUtils.isShowFeaturedEnabled returns true.
        if (detailsCompanyProfileBean != null) {
            boolean isMember = detailsCompanyProfileBean.getCompanyData().isMember();
            if (!isMember) {
                showBecomeMemberDialog();
            }else{
                if (!UserUtils.isShowFeaturedEnabled(this)) {
                    showAlertDialog();
                }
            }
        }else{
            if (!UserUtils.isShowFeaturedEnabled(this)) {
                showAlertDialog();
            }
        }
        emptyView = findViewById(R.id.empty_list_layout);
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Featured Offers", true);
        product_container = (LinearLayout) findViewById(R.id.product_container);
        recycler_all_products = (RecyclerView) findViewById(R.id.recycler_all_products);
        post_adv = findViewById(R.id.post_adv);
        // Validates the selection size before posting: with 3 checked products the first branch
        // shows the max-2 message, with 0 the at-least-1 message, and only 1 or 2 reach
        // addTopProducts.
        post_adv.setOnClickListener(view -> {
            if (detailsCompanyProfileBean != null)
                allProducts = detailsCompanyProfileBean.getCompanyData().getAllProducts();
            Log.d(TAG, "onCreate: "+checkedProducts.size());
            if (checkedProducts.size() > 2) {
                SnackBarDialog.show(view, "Choose max 2 products to show in landing page!");
            } else if (checkedProducts.size() == 0) {
                SnackBarDialog.show(view, "Choose at least 1 product to show in landing page!");
            } else {
                addTopProducts();
            }
        });
        recycler_all_products.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_all_products.setHasFixedSize(true);
        recycler_all_products.setNestedScrollingEnabled(false);

        // The grid is shown only when the bean exists and its product list is non-empty; in every
        // other case the empty view stays visible and the container is hidden.
        if (detailsCompanyProfileBean != null) {
            if (detailsCompanyProfileBean.getCompanyData().getAllProducts() != null &&
                    detailsCompanyProfileBean.getCompanyData().getAllProducts().size() > 0) {
                allProducts = detailsCompanyProfileBean.getCompanyData().getAllProducts();
                Log.d(TAG, "onCreate: " + detailsCompanyProfileBean.getTopProducts().size());
                emptyView.setVisibility(View.GONE);
                product_container.setVisibility(View.VISIBLE);
                productsAdapter = new TopProductsAdapter(detailsCompanyProfileBean.getCompanyData().getAllProducts(), this, 2) ;
                // Registering this activity as the listener routes every toggle in the grid to
                // onSelectedTopProduct.
                productsAdapter.setOnSelectedProduct(this);
                recycler_all_products.setAdapter(productsAdapter);
            } else {
                Log.d(TAG, "onCreateView: ");
                emptyView.setVisibility(View.VISIBLE);
                product_container.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            product_container.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the checked product IDs for companyId to the backend. It does nothing when no user is
     * stored and only shows a toast when there is no network.
     */
    private void addTopProducts() {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            Toast.makeText(this, "Check you internet connection!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The loader is shown before the request and dismissed in both onResponse and
                // onFailure.
                ProgressBarDialog.showLoader(this, false);
                final String BASE_URL = "https://app-backend.example/";
                ApiInterface apiService = ApiClient.getClient(BASE_URL).create(ApiInterface.class);
                String apiKey = UserUtils.getApiKey(AppController.getInstance());
                String userId = AppController.getInstance().getPrefManager().getUser().getId();
                // Joins up to two IDs with a comma: one product with ID 7 gives "7", and products
                // 7 and 9 give "7,9"; any other size leaves the empty string.
                String strProductIds = "";
                if (checkedProducts.size() > 0) {
                    if (checkedProducts.size() == 1) {
                        strProductIds = checkedProducts.get(0).getProduct_id();
                    }
                    if (checkedProducts.size() == 2) {
                        strProductIds = checkedProducts.get(0).getProduct_id() + "," + checkedProducts.get(1).getProduct_id();
                    }
                }
                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "company/add_top_products @@@@@@@@@@@@@");
                Log.i("webservice123", "company/add_top_products userId $  " + userId);
                Log.i("webservice123", "company/add_top_products companyId $  " + companyId);
                Log.i("webservice123", "company/add_top_products productIds $  " + strProductIds);
                Log.i("webservice123", "==========================================$  ");

                // Runs asynchronously through enqueue; the outcome is handled only in the
                // callbacks below.
                Call<InviteFollowing> call = apiService.addTopProduct(userId, apiKey, companyId, strProductIds);
                call.enqueue(new Callback<InviteFollowing>() {
                    @Override
                    public void onResponse(Call<InviteFollowing> call, Response<InviteFollowing> response) {
                        ProgressBarDialog.dismissLoader();
                        // A null body, or a body with error status, only dismisses the loader,
                        // leaving the activity open with the selection intact.
                        if (response.body() != null) {
                            InviteFollowing inviteFollowing = response.body();
                            // Serializes the whole Retrofit Response, not just the body, for the
                            // log line.
                            String responseData = new Gson().toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "company/add_top_products Response $  " + responseData);
                            Log.d(TAG, "onResponse: "+inviteFollowing.getStatus());
                            if (!inviteFollowing.isErrorStatus()) {
                                Log.d("addTopProducts", "onSuccess");
                                Toast.makeText(AllProductActivity.this, ""+inviteFollowing.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent returnIntent = new Intent();
                                // Returns RESULT_OK with an empty intent to the caller, then
                                // closes the activity.
                                setResult(Activity.RESULT_OK,returnIntent);
                                finish();
                            }
                        }
                    }

                    // On a network or conversion failure, dismisses the loader and shows a retry
                    // toast, keeping the activity open.
                    @Override
                    public void onFailure(Call<InviteFollowing> call, Throwable t) {
                        ProgressBarDialog.dismissLoader();
                        Toast.makeText(AllProductActivity.this, "Something went wrong, try again!!", Toast.LENGTH_SHORT).show();
                        Log.d("addTopProducts", "onFailure");
                        Log.i("webservice123", "company/add_top_products error $  " + t.getMessage());
                    }
                });
            } catch (Exception ex) {
                // Exceptions thrown while building or enqueuing the request are only printed.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles only the Up/Home item by going back; any other item returns false without calling
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Called by the adapter for each toggle, and relies on the product's isTop flag already
     * holding its new state. Selecting adds without a duplicate check; deselecting removes the
     * product only if present, matched through Product.equals.
     */
    @Override
    public void onSelectedTopProduct(Product productItem) {
        if (productItem.isTop()){
            checkedProducts.add(productItem);
            Log.d(TAG, "onSelectedTopProduct: added "+productItem.getProduct_id());
        }else{
            if (checkedProducts.contains(productItem)) {
                checkedProducts.remove(productItem);
                Log.d(TAG, "onSelectedTopProduct: removed "+productItem.getProduct_id());
            }
        }
    }

    /**
     * Non-cancelable dialog for non-members. Apply opens HomeActivity with ActionType 11 and
     * leaves this dialog and activity in place; cancel closes both.
     */
    private void showBecomeMemberDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        @SuppressLint("InflateParams")
        final View dialogLayout = getLayoutInflater().inflate(R.layout.become_membership_dialog, null, false);
        dialog.setView(dialogLayout);
        final TextView apply = dialogLayout.findViewById(R.id.tv_apply);
        final TextView cancel = dialogLayout.findViewById(R.id.tv_cancel);
        apply.setOnClickListener(v -> {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtra("ActionType", 11);
            startActivity(homeIntent);
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    /**
     * Featured-offers notice whose checkbox is toggled by hand, since a CheckedTextView does not
     * toggle itself on click. OK stores "1" when the box is checked and "0" otherwise through
     * UserUtils.saveDisableShowFeaturedDialog.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.featured_offers_dialog, null);
        alertDialogBuilder.setView(view);
        CheckedTextView neverShowAgain = view.findViewById(R.id.never_show_again);
        neverShowAgain.setOnClickListener(v -> {
            if (neverShowAgain.isChecked()) {
                neverShowAgain.setChecked(false);
            } else {
                neverShowAgain.setChecked(true);
            }
        });
        alertDialogBuilder
                .setPositiveButton("OK", (dialog, which) -> {
                    if (neverShowAgain.isChecked()) {
                        UserUtils.saveDisableShowFeaturedDialog(this, "1");
                    } else {
                        UserUtils.saveDisableShowFeaturedDialog(this, "0");
                    }
                    dialog.dismiss();
                });
        alertDialogBuilder.show();
    }
}
