/*
 * Shows at most five feed entries in a horizontal list, where each entry is drawn either as a
 * person award (when it has a pow id) or as a company entry (when it has a company id). Both kinds
 * share one row layout. Company rows change the designation's typeface, text size and margins and
 * hide the name and bio, so the holder records the layout's default styling once and person rows
 * put it back on every bind. Person images load through Picasso. Company images load through a
 * Glide target kept on the holder and cleared before that holder is bound again. Taps open the
 * detail activity with the entry's id, and the share button sends a text message holding the id in
 * Base64.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solroren.IconImageLoader;
import com.solroren.R;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.application.AppController;
import com.solroren.model.FeedDatum;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.UserUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class AwardPersonScrollHorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LinkPreview.PreviewListener {
    /**
     * Log tag, used by the company image callbacks.
     */
    private static final String TAG = "AwardPersonScroll";

    /**
     * May be null, in which case getItemCount reports no rows; only the first five entries are
     * ever bound.
     */
    private List<FeedDatum> mList;
    private IconImageLoader imageloader = null;
    /**
     * Null until SetOnItemClickListener is called; the holder's click handlers do nothing while it
     * is null.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Used to start activities and to create Picasso and Glide requests; updateList replaces it.
     */
    private Context context;

    /**
     * Keeps the caller's list itself, so later changes to that list show only after a notify call.
     */
    public AwardPersonScrollHorizontalRecyclerAdapter(List<FeedDatum> mList, Context context) {
        this.mList = mList;
        this.context = context;
        imageloader = new IconImageLoader(this.context);
        notifyDataSetChanged();
    }

    /**
     * Replaces both list and context; notifyDataSetChanged makes every visible row bind again
     * against the new data.
     */
    public void updateList(List<FeedDatum> data, Context context) {
        mList = data;
        this.context = context;
        imageloader = new IconImageLoader(this.context);
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {


        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_award_person, parent, false);
        return new CellViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getItemViewType();

        final CellViewHolder mholder;
        // onCreateViewHolder only ever returns CellViewHolder, so this cast holds for every row.
        mholder = (CellViewHolder) holder;
        // A recycled holder may still have a Glide load running for the company entry it showed
        // before; clearing it stops that bitmap from arriving in this row later, and onLoadCleared
        // resets the image. Nulling the field avoids clearing the same target twice.
        if (mholder.companyImageTarget != null && context != null) {
            Glide.with(context).clear(mholder.companyImageTarget);
            mholder.companyImageTarget = null;
        }

        // position is below getItemCount, which never exceeds mList.size(), so get cannot go out
        // of range.
        final FeedDatum feedDatum = mList.get(position);
        // The pow id is checked first, so an entry with both ids is drawn as a person.
        if (feedDatum.getPowId() != null) {
            if ((feedDatum.getBannerImage() != null) && (!feedDatum.getBannerImage().equalsIgnoreCase("")) && context != null) {

                if ((feedDatum.getBannerImage() != null)) {
                    Uri.parse(feedDatum.getBannerImage());
                    // fit() waits for the view's measured size and centerCrop fills it; the
                    // placeholder colour shows until the load finishes.
                    Picasso.with(context).load(feedDatum.getBannerImage()).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(mholder.awardPersonScrollImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }

            }

            // Puts back the defaults captured in the holder constructor, because a holder last
            // bound to a company entry still has bold 13sp text, other margins and a hidden name
            // and bio.
            mholder.profileName.setVisibility(mholder.profileNameVisibility);
            mholder.awardPersonProfileBio.setVisibility(mholder.profileBioVisibility);
            mholder.awardPersonUserDesignation.setTypeface(mholder.designationTypeface);
            // The saved size is in pixels (getTextSize returns pixels), so it must be restored
            // with COMPLEX_UNIT_PX and not the default sp unit.
            mholder.awardPersonUserDesignation.setTextSize(TypedValue.COMPLEX_UNIT_PX, mholder.designationTextSize);
            ViewGroup.MarginLayoutParams desParams = (ViewGroup.MarginLayoutParams) mholder.awardPersonUserDesignation.getLayoutParams();
            desParams.topMargin = mholder.designationTopMargin;
            desParams.bottomMargin = mholder.designationBottomMargin;
            mholder.awardPersonUserDesignation.setLayoutParams(desParams);
            ViewGroup.MarginLayoutParams countryParams = (ViewGroup.MarginLayoutParams) mholder.awardPersonUserCountry.getLayoutParams();
            countryParams.bottomMargin = mholder.countryBottomMargin;
            mholder.awardPersonUserCountry.setLayoutParams(countryParams);
            mholder.profileName.setText(feedDatum.getName());
            // For designation "Engineer" and company "Acme" the text reads "Engineer, Acme,".
            mholder.awardPersonUserDesignation.setText(feedDatum.getDesignation() + ", " + feedDatum.getUserCompany() + ",");
            mholder.awardPersonUserCountry.setText(feedDatum.getCountry());

            // This replaces the listener the holder set on the image, so a tap on the image opens
            // the detail page and does not go to mItemClickListener.
            mholder.awardPersonScrollImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToDetailPage(feedDatum.getPowId());
                }
            });

            mholder.awardPersonScrollLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToDetailPage(feedDatum.getPowId());
                }
            });

            mholder.feedVoteShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String powid = feedDatum.getPowId();
                        String encodedString = null;
                        try {
                            // Base64.DEFAULT encodes the id's UTF-8 bytes and ends the result with
                            // a line break, so an id "abc" becomes "YWJj" and a newline. If the
                            // encoding threw, encodedString would stay null and the link would end
                            // in "null".
                            encodedString = Base64.encodeToString(powid.getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this https://marketplace.example/msweekperson/" + encodedString);
                        // The chooser lets the user pick which app receives the text; only
                        // Resources.NotFoundException is caught around it.
                        context.startActivity(Intent.createChooser(sendIntent, "Share app via"));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (feedDatum.getCompanyId() != null) {
            if ((feedDatum.getCompanyImage() != null) && (!feedDatum.getCompanyImage().isEmpty()) && context != null) {
                if ((feedDatum.getCompanyImage() != null)) {
                    Uri companyImageUri = Uri.parse(feedDatum.getCompanyImage());

                    final ImageView imageView = mholder.awardPersonScrollImage;
                    // A CustomTarget made without a size asks Glide for the bitmap at its original
                    // size, so any scaling is done here by hand.
                    CustomTarget<Bitmap> simpleTarget = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                            // Landscape images are scaled to the view's measured width
                            if ((bmp.getWidth() > 0 && bmp.getHeight() > 0 && ((bmp.getWidth() >= bmp.getHeight())))) {
                                Log.d(TAG, "onResourceReady: landscap");
                                int maxWidth = imageView.getMeasuredWidth();
                                int width = bmp.getWidth();
                                if (width > 0 && maxWidth > 0) {
                                    // Multiplying before dividing keeps integer precision: an
                                    // 800x400 bitmap in a view 400 px wide gives 400 * 400 / 800 =
                                    // 200 px high. If the view has not been measured yet, maxWidth
                                    // is 0 and the bitmap is shown unscaled.
                                    int maxHeight = bmp.getHeight() * maxWidth / width;
                                    Log.d(TAG, "onResourceReady:width " + maxWidth);
                                    // filter is false, so scaling uses nearest-neighbour sampling.
                                    bmp = Bitmap.createScaledBitmap(bmp, maxWidth, maxHeight, false);
                                }
                                imageView.setImageBitmap(bmp);

                            } else {
                                Log.d(TAG, "onResourceReady: portrait");
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(bmp);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            Log.d(TAG, "onLoadCleared: ");
                            // A cleared target's bitmap goes back to Glide's pool, so the view
                            // must stop showing it.
                            imageView.setImageDrawable(placeholder);
                        }
                    };
                    // Kept on the holder so the next bind of this holder can clear this load
                    // first.
                    mholder.companyImageTarget = simpleTarget;
                    // dontAnimate shows the bitmap without a fade; on failure the background
                    // colour is loaded instead.
                    Glide.with(context).asBitmap().load(companyImageUri)
                            .dontAnimate()
                            .error(R.color.fb_view_bg)
                            .into(simpleTarget);

                }
            }

            // setTextSize(float) is in sp; the person branch later restores the saved pixel size.
            mholder.awardPersonUserDesignation.setTypeface(null, Typeface.BOLD);
            mholder.awardPersonUserDesignation.setTextSize(13);
            mholder.awardPersonUserDesignation.setText(feedDatum.getTitle());
            // Shows an empty string when the country is null or empty.
            mholder.awardPersonUserCountry.setText(feedDatum.getCountry() != null && !feedDatum.getCountry().isEmpty() ? feedDatum.getCountry() : "");

            // This cast needs the designation's parent to be a LinearLayout, while the person
            // branch only needs margin params.
            LinearLayout.LayoutParams params_des = (LinearLayout.LayoutParams) mholder.awardPersonUserDesignation.getLayoutParams();
            // dpToPx turns the dp margins into the pixel values that layout params expect.
            params_des.topMargin = UserUtils.dpToPx(4);
            params_des.bottomMargin = UserUtils.dpToPx(2);
            mholder.awardPersonUserDesignation.setLayoutParams(params_des);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mholder.awardPersonUserCountry.getLayoutParams();
            params.bottomMargin = UserUtils.dpToPx(4);
            mholder.awardPersonUserCountry.setLayoutParams(params);

            // Hidden for company rows; the person branch restores the captured visibility.
            mholder.profileName.setVisibility(View.GONE);
            mholder.awardPersonProfileBio.setVisibility(View.GONE);

            mholder.awardPersonScrollImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goToAwardMonthDetailPage does nothing for a null or empty id.
                    goToAwardMonthDetailPage(feedDatum.getCompanyId());
                }
            });

            mholder.awardPersonScrollLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToAwardMonthDetailPage(feedDatum.getCompanyId());
                }
            });

            mholder.feedVoteShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String companyId = feedDatum.getCompanyId();
                        String encodedString = null;
                        try {
                            encodedString = Base64.encodeToString(companyId.getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Same share flow as for persons, built from the company id instead.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this https://marketplace.example/ms/company-of-the-month/" + encodedString);
                        context.startActivity(Intent.createChooser(sendIntent, "Share app via"));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Starts the detail activity with the pow id under the "powId" extra; unlike the company path
     * it does not check the id.
     */
    private void goToDetailPage(String powId) {
        Intent intent = new Intent(context, CompanyPersonDetailedPostActivity.class);
        intent.putExtra("powId", powId);
        context.startActivity(intent);
    }

    /**
     * Starts the video player with the URL under "video_uri", and does nothing if context or URL
     * is null.
     */
    private void previewVideo(String videoUrl) {
        if (context != null && videoUrl != null) {
            Intent videointent = new Intent(context, VideoPlayerActivity.class);
            videointent.putExtra("video_uri", videoUrl);
            context.startActivity(videointent);
        }
    }


    private void goToAwardMonthDetailPage(String companyId) {
        if (companyId != null && !companyId.isEmpty()) {
            // The intent names its component through the application context, but it is started
            // from the adapter's context.
            Intent mIntent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
            mIntent.putExtra("companyId", companyId);
            context.startActivity(mIntent);
            // On devices before Lollipop a slide transition is applied, which requires context to
            // be an Activity for the cast to succeed.
            if (CheckOsVersion.isPreLollipop()) {
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at five: eight entries give 5 rows and three entries give 3.
        if (mList == null

                ) {
            return 0;

        } else {
            if (mList.size() >= 5) {

                return 5;
            } else {
                return mList.size();
            }
        }
    }

    /**
     * Holds the row's views, the current Glide target and a snapshot of the layout's default
     * styling for the person rows.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView awardPersonScrollImage;
        private ImageView feedVoteShare;

        private TextView profileName;
        private TextView awardPersonUserDesignation;
        private TextView awardPersonUserCountry;
        private TextView awardPersonProfileBio;
        private LinearLayout awardPersonScrollLayout;
        /**
         * The Glide target of the last company image load, or null when none is pending or shown.
         */
        private CustomTarget<Bitmap> companyImageTarget;
        /**
         * These defaults are read once when the holder is made, before any bind changes them, so
         * they reflect the inflated layout.
         */
        private int profileNameVisibility;
        private int profileBioVisibility;
        private Typeface designationTypeface;
        private float designationTextSize;
        private int designationTopMargin;
        private int designationBottomMargin;
        private int countryBottomMargin;

        public CellViewHolder(View itemView) {
            super(itemView);
            awardPersonScrollImage = (ImageView) itemView.findViewById(R.id.award_person_scroll_main_image);
            profileName = (TextView) itemView.findViewById(R.id.award_person_scroll_name);
            awardPersonProfileBio = (TextView) itemView.findViewById(R.id.award_person_user_bio);
            awardPersonUserCountry = (TextView) itemView.findViewById(R.id.award_person_scroll_country);
            awardPersonUserDesignation = (TextView) itemView.findViewById(R.id.award_person_scroll_designation);
            awardPersonScrollLayout = (LinearLayout) itemView.findViewById(R.id.award_person_scroll_layout);
            feedVoteShare = (ImageView) itemView.findViewById(R.id.feed_vote_share_image_scroll);
            profileNameVisibility = profileName.getVisibility();
            profileBioVisibility = awardPersonProfileBio.getVisibility();
            designationTypeface = awardPersonUserDesignation.getTypeface();
            designationTextSize = awardPersonUserDesignation.getTextSize();
            ViewGroup.MarginLayoutParams desParams = (ViewGroup.MarginLayoutParams) awardPersonUserDesignation.getLayoutParams();
            designationTopMargin = desParams.topMargin;
            designationBottomMargin = desParams.bottomMargin;
            countryBottomMargin = ((ViewGroup.MarginLayoutParams) awardPersonUserCountry.getLayoutParams()).bottomMargin;
            // Row-level click and long-click go to mItemClickListener through onClick and
            // onLongClick below.
            itemView.setOnClickListener(this);
            awardPersonScrollImage.setOnClickListener(this);

            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getLayoutPosition is the row's position as of the latest layout pass.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(v, getLayoutPosition());
                // Returning true consumes the long click; without a listener false lets normal
                // handling continue.
                return true;
            }
            return false;
        }

    }


    /**
     * Replaces any earlier listener; passing null turns item callbacks off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Interface for the itemclick listener
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped view and the row's layout position.
         */
        void onItemClick(View v, int pos);

        /**
         * Called on long press, and only when a listener is set.
         */
        void onItemLongClick(View v, int pos);

    }

    /**
     * Required by LinkPreview.PreviewListener; preview results are ignored here.
     */
    @Override
    public void onDataReady(LinkPreview linkPreview) {

    }
}
