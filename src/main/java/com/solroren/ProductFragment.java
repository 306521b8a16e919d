/*
 * Shows a company's products in a two-column grid, or a "No Products" placeholder when there are
 * none. It registers itself with CompanyAllDetailsActivity for data updates. It then loads any
 * profile already held by the activity stored under "companyBaseActivity" in
 * UserUtils.context_table. onCreateView and onDataReceived apply the same check and build a new
 * TopProductsAdapter over the profile's product list. onDataReceived relies on the views found in
 * onCreateView.
 */
package com.solroren;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.adapters.TopProductsAdapter;
import com.solroren.utils.UserUtils;

public class ProductFragment extends Fragment implements CompanyAllDetailsActivity.OnCompanyDataReceivedListener {
    private RecyclerView recycler_products;
    private TopProductsAdapter productsAdapter;
    private DetailsCompanyProfileAllBean detailsCompanyProfileBean;
    private static final String TAG = "ProductFragment";
    CompanyAllDetailsActivity baseTabActivity;
    private View emptyView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        Log.d(TAG, "onCreateView: " +TAG);
        // The listener is set through a static method, so registering does not need a reference to
        // the hosting activity.
        CompanyAllDetailsActivity.setProductDataListener(ProductFragment.this);
        recycler_products = (RecyclerView) view.findViewById(R.id.recycler_products);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_products.setLayoutManager(mLayoutManager);
        recycler_products.setHasFixedSize(true);
        recycler_products.setNestedScrollingEnabled(false);
        emptyView = view.findViewById(R.id.empty_view);
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Products", true);

        // Kept in a field so setUserVisibleHint can later reach the activity's admin flag and menu
        // view.
        baseTabActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
        if (baseTabActivity != null) {
            detailsCompanyProfileBean = baseTabActivity.getCompanyDataBean();
        }

        // A null bean, a null product list and an empty list all fall through to the placeholder
        // branch.
        if (detailsCompanyProfileBean != null && detailsCompanyProfileBean.getCompanyData().getAllProducts() != null && !detailsCompanyProfileBean.getCompanyData().getAllProducts().isEmpty()) {
            emptyView.setVisibility(View.GONE);
            recycler_products.setVisibility(View.VISIBLE);
            productsAdapter = new TopProductsAdapter(detailsCompanyProfileBean.getCompanyData().getAllProducts(), getActivity(), 1);
            recycler_products.setAdapter(productsAdapter);
        } else {
            Log.d(TAG, "onCreateView: ");
            emptyView.setVisibility(View.VISIBLE);
            recycler_products.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDataReceived(DetailsCompanyProfileAllBean detailsCompanyProfileBean) {
        Log.d(TAG, "onDataReceived: "+TAG);
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;
        // Uses the same three conditions as onCreateView. An update with no products hides a
        // previously shown grid again.
        if (this.detailsCompanyProfileBean != null && this.detailsCompanyProfileBean.getCompanyData().getAllProducts() != null && this.detailsCompanyProfileBean.getCompanyData().getAllProducts().size() > 0) {
            emptyView.setVisibility(View.GONE);
            recycler_products.setVisibility(View.VISIBLE);
            productsAdapter = new TopProductsAdapter(this.detailsCompanyProfileBean.getCompanyData().getAllProducts(), getActivity(), 1);
            recycler_products.setAdapter(productsAdapter);
        } else {
            Log.d(TAG, "onCreateView: ");
            emptyView.setVisibility(View.VISIBLE);
            recycler_products.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
        {
            if(baseTabActivity!=null && baseTabActivity.isAdminView)
                baseTabActivity.menuLabelsRight.setVisibility(View.VISIBLE);
        }
    }

}
