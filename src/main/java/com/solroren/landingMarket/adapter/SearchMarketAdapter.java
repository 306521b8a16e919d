/*
 * Shows search results as product rows in a RecyclerView, each with the first media photo, a
 * combined name, monthly quantity, company name and country flag. swap replaces the contents of
 * the list held since construction and rebinds every row. Tapping the company name opens
 * CompanyAllDetailsActivity when a network connection is available, and tapping the row opens
 * ProductDetailsActivity with the product id. Both paths share one last-click time, so a second
 * tap within a second of an accepted one is ignored.
 */
package com.solroren.landingMarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.Product;
import com.solroren.utils.CheckOsVersion;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class SearchMarketAdapter extends RecyclerView.Adapter<SearchMarketAdapter.SearchMarketHolder> {

    private static final String TAG = SearchMarketAdapter.class.getSimpleName();

    private Context context;
    private List<Product> productList;
    /**
     * Shared by goToCompany and goToDetailProductPage, so a company tap also blocks a row tap for
     * the next second.
     */
    private long mLastClickTime = 0;

    public SearchMarketAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    /**
     * Empties and refills the list given to the constructor in place, so the caller's list changes
     * too; notifyDataSetChanged then rebinds everything, e.g. 10 old items swapped for 3 new ones
     * give getItemCount 3.
     */
    public void swap(List<Product> productList) {
        this.productList.clear();
        this.productList.addAll(productList);
        notifyDataSetChanged();
    }

    @Override
    public SearchMarketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_market, parent, false);
        return new SearchMarketHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchMarketHolder holder, int position) {

        Product product = productList.get(position);
        // The first media entry's photo is loaded even when it is null. With no media list, a null
        // model is loaded and the badge hidden, so a recycled row drops its old image and badge.
        if (product.getMediaUrl() != null && !product.getMediaUrl().isEmpty()) {
            Glide.with(context)
                    .load(product.getMediaUrl().get(0).getPhoto())
                    .placeholder(R.color.fb_view_bg)
                    .centerCrop()
                    .into(holder.product_img);
            if (product.getMediaUrl().get(0).getType().equalsIgnoreCase("video")) {
                holder.igv_video.setVisibility(View.VISIBLE);
            } else {
                holder.igv_video.setVisibility(View.GONE);
            }
        } else {
            Glide.with(context)
                    .load((String) null)
                    .placeholder(R.color.fb_view_bg)
                    .into(holder.product_img);
            holder.igv_video.setVisibility(View.GONE);
        }
        String product_name;
        // For example, an empty ISRI name with product "X" gives "X", and both missing give null,
        // which the TextView shows as empty.
        if (product.getIsri_name() != null && !product.getIsri_name().isEmpty() &&
                product.getProduct() != null && !product.getProduct().isEmpty()) {
            product_name = product.getIsri_name() + " - " + product.getProduct();
        } else if (product.getIsri_name() != null && !product.getIsri_name().isEmpty()) {
            product_name = product.getIsri_name();
        } else {
            product_name = product.getProduct();
        }
        // The name is always written, though it may be built from just one of the ISRI name and
        // the product.
        holder.product_name.setText(product_name);
        // Quantity, company and country texts are each set to "" when absent because the row may
        // be recycled from another product.
        if (product.getQuantity_month() != null) {
            holder.product_quantity.setText(product.getQuantity_month());
        } else {
            holder.product_quantity.setText("");
        }
        if (product.getCompanyName() != null) {
            holder.company_name.setText(product.getCompanyName());
            // The lambda captures this bind's product and is replaced on rebind, so the tap always
            // goes to the company shown now.
            holder.company_name.setOnClickListener(view -> {
                goToCompany(product.getCompany_id(), product.getCompanyName());
            });
        } else {
            holder.company_name.setText("");
            holder.company_name.setOnClickListener(null);
            // Clearing the listener does not undo the clickable state that setting one turned on;
            // setClickable(false) lets a tap on the name fall through to the row.
            holder.company_name.setClickable(false);
        }
        if (product.getCountryCode() != null && !product.getCountryCode().isEmpty()) {
            String FLAG_API_LINK = "https://cdn.ip2location.com/assets/img/flags/" + product.getCountryCode().toLowerCase(Locale.ROOT) + ".png";
            Log.d(TAG, "FLAG_API_LINK: " + FLAG_API_LINK);
            Picasso.with(context)
                    .load(FLAG_API_LINK)
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.drawable.flag_transparent)
                    .into(holder.img_country);
            holder.img_country.setVisibility(View.VISIBLE);
        } else {
            holder.img_country.setVisibility(View.GONE);
        }
        if (product.getCountry() != null) {
            holder.tv_country.setText(product.getCountry());
        } else {
            holder.tv_country.setText("");
        }
        // Only the product id reaches the detail page, as the productId extra.
        holder.itemView.setOnClickListener(view -> {
            goToDetailProductPage(product.getCompany_id(), product.getProduct_id(), product_name);
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    private void goToCompany(String CompanyId, String CompanyName) {
        // The debounce runs before the network check, so a tap made while offline still starts the
        // one-second wait and opens nothing; any exception while checking or starting the activity
        // is printed and the tap dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        try {
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                Intent intent = new Intent(context, CompanyAllDetailsActivity.class);
                intent.putExtra("companyId", CompanyId);
                intent.putExtra("companyTitle", CompanyName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToDetailProductPage(String company_id, String product_id, String product_name) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("productId", product_id);
        context.startActivity(intent);
        // On pre-Lollipop devices the context is cast to Activity, so the adapter must have been
        // built with an Activity there or a ClassCastException follows.
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binds don't search the layout
     * again.
     */
    public class SearchMarketHolder extends RecyclerView.ViewHolder {

        private ImageView product_img, img_country, igv_video;
        private TextView product_name, product_quantity, company_name, tv_country;
        private LinearLayout ll_view_more;

        public SearchMarketHolder(View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.product_name);
            product_quantity = itemView.findViewById(R.id.product_quantity);
            company_name = itemView.findViewById(R.id.company_name);
            tv_country = itemView.findViewById(R.id.tv_country);
            product_img = (ImageView) itemView.findViewById(R.id.product_img);
            img_country = itemView.findViewById(R.id.img_country);
            ll_view_more = itemView.findViewById(R.id.ll_view_more);
            igv_video = (ImageView) itemView.findViewById(R.id.igv_video);
        }
    }


}
