/*
 * Binds feed items into cards in a RecyclerView, each with an image, a title, a subtitle and
 * sometimes a country line. onBindViewHolder picks one of two layouts per item: an item with a
 * non-null education id is bound as education, and otherwise an item with a non-null story id is
 * bound as a story. Items with neither id get no fields or listeners set. In both layouts a card
 * tap opens the detail activity through goToStoryDetailPage, and a share tap sends a text link
 * that ends in the Base64 form of the item's id.
 */
package com.solroren.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.application.AppController;
import com.solroren.model.FeedDatum;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class EducationalVideoAdapter extends RecyclerView.Adapter<EducationalVideoAdapter.VideoHolder> {

    /**
     * Used to inflate rows, to load images with Picasso, and to start both the share chooser and
     * the detail activity.
     */
    private Context context;
    /**
     * Held by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list.
     */
    private List<FeedDatum> feedData;
    private static final String TAG = "EducationalVideoAdapter";

    public EducationalVideoAdapter(Context context, List<FeedDatum> feedData) {
        this.context = context;
        this.feedData = feedData;
    }

    @Override
    public EducationalVideoAdapter.VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_educational_video, parent, false);
        return new VideoHolder(view);

    }

    @Override
    public void onBindViewHolder(EducationalVideoAdapter.VideoHolder holder, final int pos) {
        // A null entry in the list leaves the holder untouched.
        final FeedDatum feedDatum = feedData.get(pos);
        if (feedDatum != null) {
            // Education is checked first, so an item that carries both an education id and a story
            // id is shown and shared as education.
            if (feedDatum.getEducationId() != null) {
                Log.d(TAG, "Educational: " + feedDatum.getEducationId());
                // A null or empty thumbnail skips Picasso, so the image view keeps its current
                // drawable.
                if (feedDatum.getFeedThumbnail() != null && !feedDatum.getFeedThumbnail().isEmpty()) {
                    Uri imageUri = Uri.parse(feedDatum.getFeedThumbnail());
                    // fit() waits until the view is measured and resizes the image to its bounds.
                    // centerCrop fills those bounds, and the placeholder colour shows while
                    // loading.
                    Picasso.with(context)
                            .load(imageUri)
                            .fit()
                            .noFade()
                            .centerCrop()
                            .placeholder(R.color.fb_view_bg)
                            .into(holder.awardPersonScrollImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "onSuccess: ");
                                }

                                @Override
                                public void onError() {
                                    Log.d(TAG, "onError: ");
                                }
                            });
                }
                // A null title or subtitle leaves that text view's current text in place.
                if (feedDatum.getPostTitle() != null)
                    holder.profileName.setText(feedDatum.getPostTitle());

                if (feedDatum.getPostSubTitle() != null)
                    holder.awardPersonUserDesignation.setText(feedDatum.getPostSubTitle());

                // Only the education layout hides the country line. The story branch sets its text
                // and makes it visible again.
                holder.awardPersonUserCountry.setVisibility(View.GONE);

                // Listeners are set again on every bind so that a recycled holder acts on the item
                // now shown, not on the one it held before.
                holder.itemView.setOnClickListener(view -> goToStoryDetailPage(feedDatum));
                holder.feedVoteShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            String encodedString = null;
                            String originalString = feedDatum.getEducationId();
                            // The shared link carries the id Base64-encoded
                            try {
                                // originalString is non-null here because the branch already
                                // checked getEducationId. For example, "42" becomes "NDI=",
                                // followed by a line break because DEFAULT does not set NO_WRAP.
                                encodedString = Base64.encodeToString(originalString.getBytes("UTF-8"), Base64.DEFAULT);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String shareMessage = "Check out this https://recyclehub.example/ms/educational/" + encodedString;
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            // The chooser asks the user to pick a target app on each share.
                            context.startActivity(Intent.createChooser(shareIntent, "Share app via"));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if(feedDatum.getStoryId() != null){
                Log.d(TAG, "story: ");
                if (feedDatum.getBannerImage() != null && !feedDatum.getBannerImage().isEmpty()) {
                    // This repeats the outer banner check and adds a context check, so no image
                    // load starts when context is null.
                    if (context != null && feedDatum.getBannerImage() != null) {
                        Picasso.with(context)
                                .load(feedDatum.getBannerImage())
                                .fit()
                                .noFade()
                                .centerCrop()
                                .placeholder(R.color.fb_view_bg)
                                .into(holder.awardPersonScrollImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                    }
                }

                // Unlike the education branch, these fields are set without null checks.
                holder.profileName.setText(feedDatum.getName());

                // Designation and company are joined with a trailing comma. For example,
                // "Engineer" and "Acme" give "Engineer, Acme,", and the country shows on its own
                // line below.
                holder.awardPersonUserDesignation.setText(feedDatum.getDesignation() + ", " + feedDatum.getUserCompany() + ",");
                holder.awardPersonUserCountry.setText(feedDatum.getCountry());
                // This restores the visibility that the education branch may have set to GONE on
                // the same recycled holder.
                holder.awardPersonUserCountry.setVisibility(View.VISIBLE);

                holder.itemView.setOnClickListener(view -> goToStoryDetailPage(feedDatum));
                holder.feedVoteShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            String encodedString = null;
                            // Non-null because this branch is entered only when getStoryId is
                            // non-null.
                            String originalString = feedDatum.getStoryId();
                            try {
                                encodedString = Base64.encodeToString(originalString.getBytes("UTF-8"), Base64.DEFAULT);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // Unlike the education link, the story link has no leading text.
                            String shareMessage = "https://recyclehub.example/inside-story/" + encodedString;
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(shareIntent, "Share app via"));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // This must match the list's size at the time the adapter is notified of changes.
        return feedData.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per inflated row in the constructor, so binding does not
         * repeat findViewById.
         */
        private ImageView awardPersonScrollImage, feedVoteShare;
        private TextView awardPersonProfileBio, awardPersonUserCountry, awardPersonUserDesignation, profileName;
        private LinearLayout awardPersonScrollLayout;

        public VideoHolder(View itemView) {
            super(itemView);
            awardPersonScrollImage = itemView.findViewById(R.id.award_person_scroll_main_image);
            profileName = itemView.findViewById(R.id.award_person_scroll_name);
            awardPersonProfileBio = itemView.findViewById(R.id.award_person_user_bio);
            awardPersonUserCountry = itemView.findViewById(R.id.award_person_scroll_country);
            awardPersonUserDesignation = itemView.findViewById(R.id.award_person_scroll_designation);
            awardPersonScrollLayout = itemView.findViewById(R.id.award_person_scroll_layout);
            feedVoteShare = itemView.findViewById(R.id.feed_vote_share_image_scroll);
        }
    }

    private void goToStoryDetailPage(FeedDatum feedDatum) {
        // The application instance only resolves the target component; the adapter's context
        // starts the activity.
        Intent intent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
        // Each id is added only when non-empty, so the detail activity receives whichever of
        // powId, storyId and eduId the item has, possibly more than one.
        if (isNotNullOrEmpty(feedDatum.getPowId())) {
            intent.putExtra("powId", feedDatum.getPowId());
        }
        if (isNotNullOrEmpty(feedDatum.getStoryId())) {
            intent.putExtra("storyId", feedDatum.getStoryId());
        }
        if (isNotNullOrEmpty(feedDatum.getEducationId())) {
            intent.putExtra("eduId", feedDatum.getEducationId());
        }
        context.startActivity(intent);
    }

    /**
     * An empty string counts the same as null, so an empty id adds no extra.
     */
    private boolean isNotNullOrEmpty(String mString) {
        return mString != null && !mString.isEmpty();
    }
}
