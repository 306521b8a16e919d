/*
 * Shows one company's name, photo, average rating and rating count in a bottom sheet, and opens
 * CompanyAllDetailsActivity when the sheet is tapped. The constructor stores the context and the
 * item. setupDialog inflates the layout and binds the views only when the item is non-null. It
 * then starts an asynchronous Glide bitmap load whose callback sizes the photo by orientation. The
 * view becomes the dialog content whether or not any data was bound.
 */
package com.solroren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.model.MyItem;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.UserUtils;

public class BottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Used for Glide, for starting the activity and, before Lollipop, cast to Activity for the
     * transition, so it must be an Activity on that path.
     */
    private Context context;
    private static final String TAG = "BottomSheetDialog";
    private MyItem companyData;

    public BottomSheetDialog(Context context, MyItem companyData) {
        this.context = context;
        this.companyData = companyData;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated without a parent because the view is handed to the dialog later via
        // setContentView.
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.item_bottom_sheet, null);
        RelativeLayout layout = view.findViewById(R.id.container);
        ImageView photoView = view.findViewById(R.id.img_company);
        TextView namecomp = view.findViewById(R.id.main_name_company);
        TextView ratingCount = view.findViewById(R.id.overall_txt_rating);
        TextView tvReview = view.findViewById(R.id.overall_avg_review);
        RatingBar ratingBar = view.findViewById(R.id.company_item_ratingBar);

        // With a null item, the sheet shows the bare layout and has no click handling.
        if (companyData != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the details screen starts.
                    dismiss();
                    Intent intent = new Intent(context, CompanyAllDetailsActivity.class);
                    // The companyId extra is added only for a non-empty marker id, while
                    // companyTitle is always added.
                    if (companyData.getMarkerId() != null && !companyData.getMarkerId().isEmpty()) {
                        intent.putExtra("companyId", companyData.getMarkerId());
                    }


                    intent.putExtra("companyTitle", companyData.getCompanyName());
                    context.startActivity(intent);
                    // The slide transition override runs only on pre-Lollipop devices.
                    if (CheckOsVersion.isPreLollipop()) {
                        if (context != null) {
                            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                        }
                    }
                }
            });


            // The company name must be non-null here because toLowerCase is called on it. It is
            // lower-cased and then passed to capitalizeFirst.
            namecomp.setText(UserUtils.capitalizeFirst(companyData.getCompanyName().toLowerCase()));
            String urlImage = companyData.getCompanyImage();
            Uri uri = Uri.parse(urlImage);

            // The bitmap goes to a CustomTarget rather than straight into photoView, so the
            // callback below chooses how to size and show it.
            Glide.with(context).
                    asBitmap().
                    load(uri).dontAnimate().
                    error(R.color.fb_view_bg).listener(new RequestListener<Bitmap>() {
                // Both listener methods return false, which leaves Glide's normal handling and
                // delivery to the target in place.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Only strictly wider-than-tall images take this branch. Square images use the
                    // else branch.
                    if ((resource.getWidth() > 0 && resource.getHeight() > 0) && (resource.getWidth() > resource.getHeight())) {


                        Log.d(TAG, "onResourceReady: landscap");

                        // This is 0 if photoView has not been measured yet, and then the bitmap is
                        // shown unscaled.
                        int width = photoView.getMeasuredWidth();

                        int bitmapWidth = resource.getWidth();

                        if (bitmapWidth > 0 && width > 0) {
                            int bitmapHeight = resource.getHeight();
                            // The height is rescaled to keep the aspect ratio, multiplying before
                            // dividing to limit integer truncation. For example, width 600 with a
                            // 1200×800 bitmap gives 600*800/1200 = 400.
                            bitmapHeight = width * bitmapHeight / bitmapWidth;
                            Log.d(TAG, "onResourceReady:width " + width);
                            // Scaled without filtering.
                            resource = Bitmap.createScaledBitmap(resource, width, bitmapHeight, false);
                            photoView.setImageBitmap(resource);
                        } else {
                            photoView.setImageBitmap(resource);

                        }


                    } else {

                        Log.d(TAG, "onResourceReady: portrait");
                        // Only this branch sets CENTER_CROP. Landscape images keep whatever scale
                        // type the layout gives the view.
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        photoView.setImageBitmap(resource);


                    }


                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Only logs, leaving photoView as it was.
                    Log.d(TAG, "onLoadCleared: done");
                }
            });


            if (companyData.getAvgRating() != null && !companyData.getAvgRating().isEmpty()) {
                // The average rating is shown as its raw string.
                ratingCount.setText(companyData.getAvgRating());

            }
            if (companyData.getTotalRatingCount() != null && !companyData.getTotalRatingCount().isEmpty()) {
                // The count is shown in parentheses, so "12" is displayed as "(12)".
                tvReview.setText("(" + companyData.getTotalRatingCount()+")");
            }
            // Any non-empty rating must parse as a float, or parseFloat throws.
            if (companyData.getAvgRating() != null && !companyData.getAvgRating().isEmpty()) {
                ratingBar.setRating(Float.parseFloat(companyData.getAvgRating()));
            }
        }

        // Must run last so the dialog shows the inflated view with its bound data.
        dialog.setContentView(view);
    }
}
