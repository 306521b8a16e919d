/*
 * Binds a list of products to RecyclerView rows in one of several display modes chosen by the int
 * type given at construction. Mode 4 inflates a landing layout and mode 0 shows the "new" box;
 * modes 0 and 4 cap the row count at three and four. Mode 2 turns a row tap into a toggle of the
 * product's top flag, and mode 3 highlights the search text read from the search activity. In
 * every mode but 2, a tap opens the product details screen. The optional listener is told about a
 * product on each bind and on each mode-2 toggle.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.R;
import com.solroren.model.Product;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.UserUtils;

import java.util.List;

public class TopProductsAdapter extends RecyclerView.Adapter<TopProductsAdapter.TopProductHolder> {

    private List<Product> productList;
    private Context context;
    /**
     * Display mode; the values 0 to 4 are tested below. It fixes the layout, the row cap, the box
     * and checkbox visibility and the tap behaviour, and it is set only in the constructor.
     */
    private int type;
    /**
     * Last search text taken from the search activity; when the activity's text is null, the value
     * from an earlier bind is kept.
     */
    private String searchText;
    SearchMainActivity searchMainActivity;
    private onSelectedProduct onSelectedProduct;

    public void setOnSelectedProduct(TopProductsAdapter.onSelectedProduct onSelectedProduct) {
        this.onSelectedProduct = onSelectedProduct;
    }

    /**
     * In mode 3 the search activity is looked up in the shared UserUtils context table under
     * "searchActivity" and cast; for other modes that field stays null.
     */
    public TopProductsAdapter(List<Product> productList, Context context, int type) {
        this.productList = productList;
        this.context = context;
        this.type = type;
        if(type == 3){
            searchMainActivity = (SearchMainActivity) UserUtils.context_table.get("searchActivity");
        }
    }

    /**
     * Empties the currently held list object in place, so any other holder of that object sees it
     * empty, then points the adapter at the new list and redraws all rows.
     */
    public void swap(List<Product> list){
        productList.clear();
        productList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(type == 4){
            view = LayoutInflater.from(context).inflate(R.layout.top_product_landing_item, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.top_product_item, parent, false);
        }
        return new TopProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopProductHolder holder, int position) {
        Product product = productList.get(position);

        // Mode 4 sets no visibility here, so its layout's own defaults apply. The checkbox is made
        // visible only in mode 2; other modes leave it as the layout or an earlier bind set it.
        if(type == 0){
            holder.rl_new_box.setVisibility(View.VISIBLE);
        }else if(type == 1 || type == 3/*search*/){
            holder.rl_new_box.setVisibility(View.GONE);
        }else if(type == 2){
            holder.rl_new_box.setVisibility(View.GONE);
            holder.cb_add_product.setVisibility(View.VISIBLE);
        }


        // Only the first media entry decides the thumbnail. If it has a video, its photo is shown
        // with the video icon; otherwise getPhotos() is loaded. With no media or no photo, the
        // row's image is cleared, so a recycled row does not keep the last product's picture.
        if(product.getMediaUrl().size() >0){
            if(product.getMediaUrl().get(0).getVideo() != null && !product.getMediaUrl().get(0).getVideo().isEmpty()){
                Glide.with(context)
                        .load(product.getMediaUrl().get(0).getPhoto())
                        .placeholder(R.color.fb_view_bg)
                        .fitCenter()
                        .centerCrop()
                        .into(holder.img_product);
                holder.igv_video.setVisibility(View.VISIBLE);
            }else{
                if (product.getPhotos() != null && !product.getPhotos().isEmpty()) {
                    Glide.with(context)
                            .load(product.getPhotos())
                            .placeholder(R.color.fb_view_bg)
                            .fitCenter()
                            .centerCrop()
                            .into(holder.img_product);
                } else {
                    Glide.with(context).clear(holder.img_product);
                }
                holder.igv_video.setVisibility(View.GONE);
            }
        } else {
            Glide.with(context).clear(holder.img_product);
            holder.igv_video.setVisibility(View.GONE);
        }

        // Name and detail are written only when non-null; a null leaves whatever text the recycled
        // row already held.
        if(product.getIsri_name() != null){
            holder.product_name.setText(product.getIsri_name().toUpperCase());
        }

        if(product.getProduct() != null){

            String productDetail = product.getProduct();

            // Text longer than 45 characters is cut to 45 plus "...", so a 50-character detail
            // shows as 48 characters.
            if(productDetail.length() > 45){
                holder.product_detail.setText(productDetail.substring(0,45)+"...");
            }else{
                holder.product_detail.setText(productDetail);
            }

        }

        // A match replaces the truncated detail with the full product text, because
        // doChangeBgColor sets the whole value on the view.
        if(type == 3){
            if(searchMainActivity != null && searchMainActivity.searchText != null){
                searchText = searchMainActivity.searchText;
            }
            if(searchText != null && !searchText.isEmpty()){
                doChangeBgColor(product.getIsri_name(),searchText,holder.product_name);
                doChangeBgColor(product.getProduct(),searchText,holder.product_detail);
            }
        }

        // for product add
        holder.cb_add_product.setChecked(product.isTop());

        // Fires for every bound row, not only on taps, so the listener sees each product as its
        // row is bound.
        if(onSelectedProduct != null){
            onSelectedProduct.onSelectedTopProduct(product);
        }

        // Mode 2 flips the product's top flag and its checkbox together so model and view agree,
        // then reports the product.
        holder.itemView.setOnClickListener(v -> {
            if(type == 2){

                if(product.isTop()){
                    product.setTop(false);
                    holder.cb_add_product.setChecked(false);
                }else{
                    product.setTop(true);
                    holder.cb_add_product.setChecked(true);
                }

                if(onSelectedProduct != null){
                    onSelectedProduct.onSelectedTopProduct(product);
                }

            }else{

                // Title for the details screen: "NAME - detail" when both are set, the name as
                // stored when only it is set, otherwise the detail, which may itself be null or
                // empty.
                String companyProductName = "";

                if((product.getIsri_name() != null && !product.getIsri_name().isEmpty()) &&
                        (product.getProduct() != null && !product.getProduct().isEmpty())){
                    companyProductName = product.getIsri_name().toUpperCase()
                            +" - "+product.getProduct();
                }else if((product.getIsri_name() != null && !product.getIsri_name().isEmpty())){
                    companyProductName = product.getIsri_name();
                }else{
                    companyProductName = product.getProduct();
                }

                goToDetailProductPage(product.getCompany_id(),product.getProduct_id(),companyProductName);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Mode 0 shows at most three rows and mode 4 at most four; for example, ten products give
        // 3 and 4 rows, while two products give 2 in either mode.
        if(productList != null && productList.size() > 0){
            if(type == 0){
                return Math.min(productList.size(), 3);
            }else if(type == 4){
                return Math.min(productList.size(),4);
            }
            return productList.size();
        }else{
            return 0;
        }
    }

    public class TopProductHolder extends RecyclerView.ViewHolder{

        private ImageView img_product;
        private TextView product_name;
        private TextView product_detail;
        private RelativeLayout rl_new_box;
        private CheckBox cb_add_product;
        private ImageView igv_video;

        public TopProductHolder(@NonNull View itemView) {
            super(itemView);
            img_product  = itemView.findViewById(R.id.img_product);
            product_name  = itemView.findViewById(R.id.product_name);
            product_detail  = itemView.findViewById(R.id.product_detail);
            rl_new_box = itemView.findViewById(R.id.rl_new_box);
            cb_add_product = itemView.findViewById(R.id.checkbox);
            igv_video = itemView.findViewById(R.id.igv_video);
        }
    }

    /**
     * Starts the details activity with the company id, product id, title and a fixed "from" value
     * of "company". On pre-Lollipop systems it also sets a slide transition, which casts the
     * context to Activity, so the adapter must then be built with an Activity.
     */
    private void goToDetailProductPage(String companyId, String productId, String productOrCompanyName) {

        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productOrCompanyName);
        intent.putExtra("from", "company");
        context.startActivity(intent);

        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public interface onSelectedProduct{
        void onSelectedTopProduct(Product product);
    }

    /**
     * Highlights the first case-insensitive match of searchText in value with a yellow background
     * and sets the result as the view's text; with no match, or a null or empty value, the view is
     * left unchanged. Example: value "Copper Wire" and search "wire" give start 7 and end 11,
     * spanning "Wire".
     */
    private void doChangeBgColor(String value, String searchText, TextView textView){
        if(value == null || value.isEmpty()){
            return;
        }
        int startPos = value.toLowerCase().indexOf(searchText.toLowerCase());
        int endPos = startPos + searchText.length();
        if (startPos != -1)
        {
            Spannable spannable = new SpannableString(value);
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(ContextCompat.getColor(context, R.color.yellow));
            spannable.setSpan(backgroundSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
    }

}
