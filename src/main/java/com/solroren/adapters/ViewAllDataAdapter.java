/*
 * Binds a list of FeedDatum records into rows of item_viewall_data in one of two modes fixed at
 * construction. In person mode a row shows a banner image, name, designation, company and country,
 * and a tap opens CompanyPersonDetailedPostActivity with powId and storyId extras. In the other
 * mode a row shows a company image scaled by a custom bitmap target, plus a title and country,
 * hides designation and company, and a tap opens the same activity with a companyId. Each holder
 * keeps its pending company-image target so that rebinding a recycled row can cancel the earlier
 * load first.
 */
package com.solroren.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solroren.R;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.application.AppController;
import com.solroren.model.FeedDatum;

import java.util.List;

public class ViewAllDataAdapter extends RecyclerView.Adapter<ViewAllDataAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, and getItemCount and onBindViewHolder read it directly, so callers that
     * change the list must notify the adapter for the rows to update.
     */
    private List<FeedDatum> data;
    /**
     * Set once in the constructor; it selects which fields onBindViewHolder reads and which extras
     * a row tap sends.
     */
    private boolean isPersonList;

    private static final String TAG = "ViewAllDataAdapter";

    public ViewAllDataAdapter(Context c, List<FeedDatum> values, boolean isPersonList) {
        this.context = c;
        this.data = values;
        this.isPersonList = isPersonList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name, designation, company, from_range;
        private ImageView img_item;
        /**
         * The in-flight company-image load for this row, kept so a later bind can clear it before
         * the row shows another item.
         */
        private CustomTarget<Bitmap> imageTarget;

        public ViewHolder(View h) {
            super(h);
            name = h.findViewById(R.id.name);
            designation =h.findViewById(R.id.designation);
            company = h.findViewById(R.id.company);
            from_range =h.findViewById(R.id.from_range);
            img_item=h.findViewById(R.id.img_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_viewall_data,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int hpos) {
        final FeedDatum feedDatum = data.get(hpos);
        if (isPersonList) {
            if (isNotNullOrEmpty(feedDatum.getBannerImage())) {
                Glide.with(context).load(feedDatum.getBannerImage())
                        .placeholder(R.color.fb_view_bg)
                        .fitCenter()
                        .centerCrop()
                        .into(holder.img_item);
            } else {
                // Clearing cancels any request still bound to this view, so an image for a
                // previous item cannot land in the recycled row, and the null drawable removes the
                // old picture.
                Glide.with(context).clear(holder.img_item);
                holder.img_item.setImageDrawable(null);
            }
            if (isNotNullOrEmpty(feedDatum.getName())){
                holder.name.setText(feedDatum.getName());
            } else {
                // Set to empty rather than left alone, because a recycled holder would otherwise
                // keep the previous item's text.
                holder.name.setText("");
            }
            if (isNotNullOrEmpty(feedDatum.getDesignation())) {
                holder.designation.setText(feedDatum.getDesignation());
            } else {
                holder.designation.setText("");
            }
            if (isNotNullOrEmpty(feedDatum.getUserCompany())) {
                holder.company.setText(feedDatum.getUserCompany());
            } else {
                holder.company.setText("");
            }
            if (isNotNullOrEmpty(feedDatum.getCountry())) {
                holder.from_range.setText(feedDatum.getCountry());
            } else {
                holder.from_range.setText("");
            }
            // The lambda captures this bind's feedDatum, and a later bind replaces the listener.
            holder.itemView.setOnClickListener(view -> goToAwardPersonDetailPage(feedDatum));
        }
        else {
            // Cancel the previous target first, or a slow earlier load could still call
            // onResourceReady and overwrite the image for the new item.
            if (holder.imageTarget != null) {
                Glide.with(context).clear(holder.imageTarget);
                holder.imageTarget = null;
            }
            // Blank the view at once so the old bitmap is not shown while the new image loads, or
            // when this item has no image.
            holder.img_item.setImageDrawable(null);
            if (isNotNullOrEmpty(feedDatum.getCompanyImage())) {
                final ImageView imageView = holder.img_item;
                holder.imageTarget = Glide.with(context)
                        .asBitmap()
                        .load(feedDatum.getCompanyImage())
                        .dontAnimate()
                        .error(R.color.fb_view_bg)
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Width at least equal to height counts as landscape, squares
                                // included; a bitmap with a zero dimension goes to the portrait
                                // branch.
                                if (resource.getWidth() > 0 && resource.getHeight() > 0 && resource.getWidth() >= resource.getHeight()) {
                                    Log.d(TAG, "onResourceReady: landscap");
                                    // getMeasuredWidth returns 0 before the view is measured, and
                                    // in that case the bitmap is shown unscaled.
                                    int width = imageView.getMeasuredWidth();
                                    int bitmapWidth = resource.getWidth();
                                    if (bitmapWidth > 0 && width > 0) {
                                        // scale to the view width, keeping the aspect ratio
                                        int newh = (resource.getHeight() * width / bitmapWidth);
                                        Log.d(TAG, "onResourceReady:width " + width);
                                        // For example, a view 1080 wide and a 2000x1000 bitmap
                                        // give newh = 1000*1080/2000 = 540, so the bitmap becomes
                                        // 1080x540. Multiplying before dividing keeps integer
                                        // precision, and false turns off filtering.
                                        resource = Bitmap.createScaledBitmap(resource, width, newh, false);

                                    }
                                    imageView.setImageBitmap(resource);
                                } else {
                                    Log.d(TAG, "onResourceReady: portrait");
                                    // Portrait images are cropped to fill the view instead of
                                    // being resized.
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageView.setImageBitmap(resource);
                                }

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                Log.d(TAG, "onLoadCleared: ");
                            }
                        });
            }
            if (isNotNullOrEmpty(feedDatum.getTitle())){
                holder.name.setText(feedDatum.getTitle());
            } else {
                holder.name.setText("");
            }
            // Unlike person mode, a missing country hides the line. VISIBLE must be set again
            // because a recycled holder may have been hidden.
            if (isNotNullOrEmpty(feedDatum.getCountry())) {
                holder.from_range.setText(feedDatum.getCountry());
                holder.from_range.setVisibility(View.VISIBLE);
            } else {
                holder.from_range.setVisibility(View.GONE);
            }
            holder.designation.setVisibility(View.GONE);
            holder.company.setVisibility(View.GONE);
            // getCompanyId is called when the row is tapped, not when it is bound.
            holder.itemView.setOnClickListener(view -> goToAwardMonthDetailPage(feedDatum.getCompanyId()));

        }

    }


    private void goToAwardPersonDetailPage(FeedDatum feedDatum) {
        // The intent is built with the application instance but started through the adapter's
        // context.
        Intent intent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
        // Each extra is added only when it is non-empty, so the detail screen may receive either
        // one, both or neither.
        if (isNotNullOrEmpty(feedDatum.getPowId())) {
            intent.putExtra("powId", feedDatum.getPowId());
        }
        if (isNotNullOrEmpty(feedDatum.getStoryId())) {
            intent.putExtra("storyId", feedDatum.getStoryId());
        }
        context.startActivity(intent);
    }

    private void goToAwardMonthDetailPage(String companyId) {
       // A null or empty companyId makes the tap do nothing.
       if (isNotNullOrEmpty(companyId)) {
           Intent intent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
           intent.putExtra("companyId", companyId);
           context.startActivity(intent);
       }

    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    private boolean isNotNullOrEmpty(String mString) {
        // True only for a non-null string with at least one character; a string of only whitespace
        // counts as non-empty.
        if (mString != null && !mString.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Sends url under the "video_uri" extra, and does nothing when either the context or the url
     * is null.
     */
    private void previewVideo(String url) {
        if (context != null) {
            if (url != null) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("video_uri", url);
                context.startActivity(intent);
            }
        }
    }
}
