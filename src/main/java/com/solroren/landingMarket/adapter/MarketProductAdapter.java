/*
 * Binds a list of Product items into market cards in a RecyclerView, with one adapter-wide type
 * deciding how every row looks. onCreateViewHolder inflates the row layout, and
 * FeaturedOffersHolder looks up its views once. onBindViewHolder then fills them from the item at
 * that position, either as a category card (types 2 and 3) or as a product card with photo, name
 * and country (types 0 and 1). Tapping a row opens DetailsMarketActivity through
 * goToDetailMarketPage, which drops taps that come within a second of the last accepted one.
 */
package com.solroren.landingMarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.R;
import com.solroren.landingMarket.DetailsMarketActivity;
import com.solroren.model.Product;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class MarketProductAdapter extends RecyclerView.Adapter<MarketProductAdapter.FeaturedOffersHolder> {

    private static final String TAG = "FeatureOffersAdapter";

    private Context context;
    private List<Product> featuredOfferList;
    /**
     * Time of the last accepted tap on the elapsedRealtime clock; goToDetailMarketPage compares
     * against it to ignore repeat taps.
     */
    private long mLastClickTime = 0;
    /**
     * Set once in the constructor, so every row of one adapter takes the same branch in
     * onBindViewHolder and recycled rows never switch between card styles.
     */
    private int type = 0;

    /**
     * The list reference is stored as given, not copied, so later edits by the caller change what
     * gets bound and counted.
     */
    public MarketProductAdapter(List<Product> featuredOfferList, Context context, int type) {
        this.featuredOfferList = featuredOfferList;
        this.context = context;
        this.type = type;
    }

    @Override
    public FeaturedOffersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_market_product, parent, false);
        return new FeaturedOffersHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeaturedOffersHolder holder, int position) {
        final Product productItem = featuredOfferList.get(position);
        if (type == 0) {
            holder.rl_features_box.setVisibility(View.VISIBLE);
        } else {
            holder.rl_features_box.setVisibility(View.GONE);
        }
        // types 2 and 3 show categories, types 0 and 1 show products
        if (type == 2 || type == 3) {
            if (productItem.getCategoryName() != null) {
                holder.product_name.setText(productItem.getCategoryName());
            }
            if (productItem.getImages()!=null && !productItem.getImages().isEmpty()) {
                Glide.with(context)
                        .load(productItem.getImages())
                        .placeholder(R.color.fb_view_bg)
                        .fitCenter()
                        .centerCrop()
                        .into(holder.img_product);
            }
            // Category cards hide the country row; the product branch sets it visible again at its
            // end.
            holder.ll_country.setVisibility(View.GONE);
            if (type == 3){
                // Type 3 replaces the container's layout params with a width of dpToPx(150) and
                // wrapping height, so any rules or margins the layout file gave it are lost with
                // the old params.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.rl_container.setLayoutParams(params);
            }
            holder.product_name.setGravity(Gravity.CENTER);

        } else if (type == 0 || type == 1) {
            if (productItem.getMediaUrl() != null && !productItem.getMediaUrl().isEmpty()) {
                // Only the first media entry drives both the photo and the video badge. An entry
                // with a null photo still loads a null model, so the placeholder shows instead of
                // an image left over from a recycled row.
                if (productItem.getMediaUrl().get(0).getPhoto() != null) {
                    Log.d(TAG, "onBindViewHolder: photo =  "+productItem.getMediaUrl().get(0).getPhoto());
                    Glide.with(context)
                            .load(productItem.getMediaUrl().get(0).getPhoto())
                            .placeholder(R.color.fb_view_bg)
                            .centerCrop()
                            .into(holder.img_product);
                } else {
                    Glide.with(context)
                            .load((String) null)
                            .placeholder(R.color.fb_view_bg)
                            .into(holder.img_product);
                }
                // The type string is compared without case, so "Video" and "VIDEO" both show the
                // badge.
                if (productItem.getMediaUrl().get(0).getType().equalsIgnoreCase("video")) {
                    holder.igv_video.setVisibility(View.VISIBLE);
                } else {
                    holder.igv_video.setVisibility(View.GONE);
                }
            }

            String productName;
            // Both parts are joined only when both are non-empty, e.g. "A" and "B" give "A - B".
            // Otherwise a non-empty ISRI name is shown alone. The product text is used when the
            // ISRI name is null or empty.
            if (productItem.getIsri_name() != null && !productItem.getIsri_name().isEmpty() &&
                    productItem.getProduct() != null && !productItem.getProduct().isEmpty()) {
                productName = productItem.getIsri_name() + " - " + productItem.getProduct();
            } else if (productItem.getIsri_name() != null && !productItem.getIsri_name().isEmpty()) {
                productName = productItem.getIsri_name();
            } else {
                productName = productItem.getProduct();
            }
            holder.product_name.setText(productName);
            if (productItem.getCountryCode() != null && !productItem.getCountryCode().isEmpty()) {
                // The flag URL is built from the lower-cased country code, e.g. "US" gives a path
                // ending in us.png; Locale.ROOT keeps the lowering the same whatever the device
                // language is.
                String FLAG_API_LINK = "https://cdn.ip2location.com/assets/img/flags/" + productItem.getCountryCode().toLowerCase(Locale.ROOT) + ".png";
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
            // The text is cleared when there is no country so a recycled row doesn't keep the
            // previous item's country.
            if (productItem.getCountry() != null) {
                holder.txt_country.setText(productItem.getCountry());
            } else {
                holder.txt_country.setText("");
            }
            holder.ll_country.setVisibility(View.VISIBLE);

        }
        // A new listener is set on every bind and captures this position's productItem, replacing
        // the one from the row's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category cards always open the detail page as type 3 with their category name,
                // so type 2 and type 3 taps arrive the same way; product cards pass their own type
                // and no name.
                if (type == 2 || type == 3) {
                    goToDetailMarketPage(3, productItem.getCategoryName());
                } else {
                    goToDetailMarketPage(type, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return featuredOfferList.size();
    }

    private void goToDetailProductPage(String company_id, String product_id, String product_name) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("companyId", company_id);
        intent.putExtra("productId", product_id);
        intent.putExtra("productName", product_name);
        intent.putExtra("from", "market");
        context.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    private void goToDetailMarketPage(int type, String categoryName) {
        // Debounce: with mLastClickTime 5000, a tap at 5600 is dropped (600 < 1000) and a tap at
        // 6100 passes and becomes the new reference time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(context, DetailsMarketActivity.class);
        intent.putExtra("type", type);
        // A null name puts no categoryName extra at all, so the receiving activity finds none
        // rather than a null value.
        if (categoryName != null) {
            intent.putExtra("categoryName", categoryName);
        }
        context.startActivity(intent);
    }

    public class FeaturedOffersHolder extends RecyclerView.ViewHolder {

        private ImageView img_product, img_country, igv_video;
        private TextView product_name, txt_country;
        private RelativeLayout rl_features_box, rl_container;
        private LinearLayout ll_country;

        public FeaturedOffersHolder(View itemView) {
            super(itemView);
            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            product_name = itemView.findViewById(R.id.product_name);
            rl_features_box = itemView.findViewById(R.id.rl_features_box);
            img_country = itemView.findViewById(R.id.img_country);
            txt_country = itemView.findViewById(R.id.txt_country);
            ll_country = itemView.findViewById(R.id.ll_country);
            rl_container = itemView.findViewById(R.id.rl_container);
            igv_video = (ImageView) itemView.findViewById(R.id.igv_video);
        }
    }

}
