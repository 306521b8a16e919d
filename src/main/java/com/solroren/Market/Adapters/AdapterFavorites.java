/*
 * Shows a list of favorited products in a RecyclerView, filling each row with the first media
 * photo, a combined product name, monthly quantity, company, and country flag and name. Every
 * row's checkbox is bound as checked, and unchecking it reports the row to the listener the host
 * passes in. Tapping the company name opens the company details screen, and tapping the row opens
 * product details. Both navigation paths share one click timestamp, so any second tap within a
 * second is ignored.
 */
package com.solroren.Market.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AdapterFavorites extends RecyclerView.Adapter<AdapterFavorites.SearchMarketHolder> {
    private Context context;
    /**
     * Stored by reference, so swap clears and refills the very list the caller passed to the
     * constructor.
     */
    private List<Product> productList;
    private static final String TAG = "SearchMarketAdapter";
    private onItemClickListener listener;
    /**
     * Shared by goToCompany and goToDetailProductPage, so a tap on either one blocks the other for
     * a second; it starts at 0.
     */
    private long mLastClickTime = 0;

    public AdapterFavorites(Context context, List<Product> productList, onItemClickListener listener) {
        this.context = context;
        this.productList = productList;
        this.listener = listener;
    }

    /**
     * The host is told only when a row's checkbox goes from checked to unchecked.
     */
    public interface onItemClickListener {
        void onFavoriteChangeClick(CheckBox checkBoxFavorite, int position);
    }

    /**
     * Replaces the contents in place; notifyDataSetChanged rebinds every visible row without
     * per-item animations.
     */
    public void swap(List<Product> dataList) {
        productList.clear();
        productList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchMarketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_favorite_market, parent, false);
        return new SearchMarketHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchMarketHolder holder, int position) {
        Product mProduct = productList.get(position);

        // Only the first media entry is used; when its type is "video" in any letter case, the
        // play overlay is shown.
        if (mProduct.getMediaUrl() != null && !mProduct.getMediaUrl().isEmpty()) {
            Glide.with(context)
                    .load(mProduct.getMediaUrl().get(0).getPhoto())
                    .placeholder(R.color.fb_view_bg)
                    .centerCrop()
                    .into(holder.product_img);

            if (mProduct.getMediaUrl().get(0).getType().equalsIgnoreCase("video"))
                holder.igv_video.setVisibility(View.VISIBLE);
            else
                holder.igv_video.setVisibility(View.GONE);

        } else {
            // Loading a null model shows the placeholder and replaces any image a recycled holder
            // still had, and the video icon is hidden for the same reason.
            Glide.with(context)
                    .load((String) null)
                    .placeholder(R.color.fb_view_bg)
                    .into(holder.product_img);
            holder.igv_video.setVisibility(View.GONE);
        }

        String product;
        // Both parts non-empty gives e.g. "X1 - Copper"; an empty ISRI name falls back to the
        // product.
        if (mProduct.getIsri_name()!=null&&!mProduct.getIsri_name().isEmpty()
        && mProduct.getProduct()!=null&&!mProduct.getProduct().isEmpty()) {
            product = mProduct.getIsri_name() + " - " + mProduct.getProduct();
        }else if (mProduct.getIsri_name()!=null&&!mProduct.getIsri_name().isEmpty()){
            product = mProduct.getIsri_name();
        }else {
            product = mProduct.getProduct();
        }
        // The text is always set, using the fallback name built above when a part is missing.
        holder.product_name.setText(product);

        if (mProduct.getQuantity_month() != null)
            holder.product_quantity.setText(mProduct.getQuantity_month());

        if (mProduct.getCompanyName() != null) {
            holder.company_name.setText(mProduct.getCompanyName());

            holder.company_name.setOnClickListener(view -> goToCompany(mProduct.getCompany_id(), mProduct.getCompanyName()));
        }

        if (mProduct.getCountryCode() != null && !mProduct.getCountryCode().isEmpty()) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so code "US"
            // always becomes "us" in the flag image name.
            Log.d(TAG, "FLAG_API_LINK: https://cdn.ip2location.com/assets/img/flags/"
                    + mProduct.getCountryCode().toLowerCase(Locale.ROOT)
                    + ".png");

            Picasso.with(context)
                    .load("https://cdn.ip2location.com/assets/img/flags/"
                            + mProduct.getCountryCode().toLowerCase(Locale.ROOT)
                            + ".png")
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.drawable.flag_transparent)
                    .into(holder.img_country);
            holder.img_country.setVisibility(View.VISIBLE);
        } else {
            // Hidden rather than cleared, so a recycled row never shows another product's flag.
            holder.img_country.setVisibility(View.GONE);
        }

        if (mProduct.getCountry() != null) {
            holder.tv_country.setText(mProduct.getCountry());
        }

        // The lambda needs an effectively final copy, because product is assigned in three
        // branches.
        String finalProduct = product;
        holder.itemView.setOnClickListener(view -> goToDetailProductPage(mProduct.getCompany_id(), mProduct.getProduct_id(), finalProduct));
        // The old listener is detached first so that setChecked(true) on a recycled holder does
        // not fire the previous row's listener and report a false uncheck.
        holder.checkBoxFavorite.setOnCheckedChangeListener(null);
        holder.checkBoxFavorite.setChecked(true);
        holder.checkBoxFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // still matches the item if rows have moved since binding.
                    listener.onFavoriteChangeClick(holder.checkBoxFavorite, holder.getAbsoluteAdapterPosition());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Looks up each row view once per holder so rebinding does not search the layout again.
     */
    public class SearchMarketHolder extends RecyclerView.ViewHolder {
        private ImageView product_img, img_country, igv_video;
        private TextView product_name, product_quantity, tv_country, company_name;
        private LinearLayout ll_view_more;
        private CheckBox checkBoxFavorite;

        public SearchMarketHolder(@NonNull View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.product_name);
            product_quantity = itemView.findViewById(R.id.product_quantity);
            company_name = itemView.findViewById(R.id.company_name);
            tv_country = itemView.findViewById(R.id.tv_country);
            product_img = itemView.findViewById(R.id.product_img);
            img_country = itemView.findViewById(R.id.img_country);
            ll_view_more = itemView.findViewById(R.id.ll_view_more);
            igv_video = itemView.findViewById(R.id.igv_video);
            checkBoxFavorite = itemView.findViewById(R.id.checkbox_favorite);
        }
    }

    private void goToCompany(String companyId, String companyName) {
        // Preventing Double Click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        try {
            // With no connection the tap does nothing, and any exception is only printed, so the
            // user sees no message either way.
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

                Intent intent = new Intent(context, CompanyAllDetailsActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("companyTitle", companyName);
                context.startActivity(intent);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToDetailProductPage(String companyId, String productId, String productName) {
        // Preventing Double Click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

            // Only the product id is sent to the details screen.
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra("productId", productId);
            context.startActivity(intent);
            // Slide transition on pre-Lollipop devices
            if (CheckOsVersion.isPreLollipop())
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }


}
