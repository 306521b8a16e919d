/*
 * Shows market feed entries in a RecyclerView, one inflated card per FeedDatum, filled with the
 * first media image (plus a video badge), a title built from the isri name and product, a
 * description, a country flag and name, a monthly quantity, the poster's avatar or initials, and
 * the poster's name, designation and company. The list and context come in through the constructor
 * or updateList, and onBindViewHolder reads both on every bind. A tap on a card's profile area
 * opens the current user's own profile or a friend profile, depending on whether the poster's id
 * matches the logged-in user. A tap anywhere else on the card opens product details. Reported
 * entries get an overlay that swallows touches. CellViewHolder finds each row's views once, and
 * binding resets every view in both branches so recycled rows keep no stale content.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.IconImageLoader;
import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.FeedDatum;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.LinkPreview;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LinkPreview.PreviewListener {
    private final static String TAG = "HorizontalRecycler";

    /**
     * Entries by adapter position, stored by reference. The list may be null, and getItemCount
     * then reports zero.
     */
    private List<FeedDatum> mList;
    /**
     * Used for Glide, Picasso, the Fresco hierarchy and starting activities. On pre-Lollipop
     * devices goToDetailProductPage casts it to Activity, so there it must be one.
     */
    private Context context;
    private IconImageLoader imageloader = null;
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
    }
    private OnItemClickListener mItemClickListener;


    public HorizontalRecyclerAdapter(List<FeedDatum> list, Context mContext) {
        this.mList = list;
        this.context = mContext;
        this.imageloader = new IconImageLoader(mContext);
        notifyDataSetChanged();
    }

    /**
     * Replaces both the list and the context and builds a new loader. notifyDataSetChanged then
     * rebinds every visible row, because no finer change information is given.
     */
    public void updateList(List<FeedDatum> list, Context mContext) {
        this.mList = list;
        this.context = mContext;
        this.imageloader = new IconImageLoader(mContext);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the parent's layout params apply,
        // while RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_market_horizontal_list_new, parent, false);


        return new CellViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CellViewHolder cellViewHolder = (CellViewHolder) holder;
        // The position indexes mList directly, so the list must not change without a notify call,
        // or positions and size go out of step.
        FeedDatum item = mList.get(position);

        // Only the first media element is shown. Its type alone decides whether the video badge
        // appears.
        if (item.getMediaUrl() != null && !item.getMediaUrl().isEmpty()) {
            //Load an Image with Glide framework
            Glide.with(context).load(item.getMediaUrl().get(0).getPhoto())
                    .placeholder(R.color.fb_view_bg)
                    .centerCrop()
                    .into(cellViewHolder.feedMarketImage);

            if (item.getMediaUrl().get(0).getType().equalsIgnoreCase("video")) {
                cellViewHolder.igv_video.setVisibility(View.VISIBLE);
            } else {
                cellViewHolder.igv_video.setVisibility(View.GONE);
            }
        } else {
            // Clears any pending Glide request, so a recycled holder can't receive the previous
            // entry's image after this one is bound.
            Glide.with(context).clear(cellViewHolder.feedMarketImage);
            cellViewHolder.feedMarketImage.setImageResource(R.color.fb_view_bg);
            cellViewHolder.igv_video.setVisibility(View.GONE);
        }

        // The type label and the play icon are hidden on every bind, whatever the entry holds.
        cellViewHolder.feedMarketType.setVisibility(View.GONE);
        cellViewHolder.play_mrket.setVisibility(View.GONE);


        // When both parts are non-empty, isri "Steel" and product "Coil" give "Steel - Coil".
        // Otherwise the isri name is used if it is non-null, else the product, which may itself be
        // null.
        String listTitle =
                item.getIsri_name() != null && !item.getIsri_name().isEmpty() && item.getProduct() != null && !item.getProduct().isEmpty() ?
                        item.getIsri_name() + " - " + item.getProduct() :
                        item.getIsri_name() != null ? item.getIsri_name() : item.getProduct();

        cellViewHolder.feedmarketShadow.setText(listTitle);

        // A non-empty description is shown with a second line, "contact me", appended. An empty
        // one hides the view.
        if (item.getDescription() != null && !item.getDescription().equalsIgnoreCase("")) {
            cellViewHolder.feedMarketContent.setVisibility(View.VISIBLE);
            cellViewHolder.feedMarketContent.setText(item.getDescription() + "\ncontact me");
        } else {
            cellViewHolder.feedMarketContent.setVisibility(View.GONE);
        }

        Log.d(TAG, "getCountryShortName: " + item.getCountryShortName());
        if (item.getCountryCode() != null) {
            // Lowercasing with Locale.ROOT keeps the result the same on every device locale, so
            // "US" always gives "us" in the flag file name.
            String flagImageUrl = "https://cdn.ip2location.com/assets/img/flags/" + item.getCountryCode().toLowerCase(Locale.ROOT) + ".png";
            Log.d(TAG, "FLAG_API_LINK: " + flagImageUrl);

            Picasso.with(context)
                    .load(flagImageUrl)
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.drawable.flag_transparent)
                    .into(cellViewHolder.countryFlagImage);
        } else {
            // Cancels a pending Picasso load for this view before the transparent placeholder is
            // set, so an earlier row's flag can't land here later.
            Picasso.with(context).cancelRequest(cellViewHolder.countryFlagImage);
            cellViewHolder.countryFlagImage.setImageResource(R.drawable.flag_transparent);
        }

        // A missing country name or quantity shows "-" rather than keeping a recycled row's text.
        if (item.getCountry()!=null) {
            cellViewHolder.countryNameText.setText(item.getCountry());
        } else {
            cellViewHolder.countryNameText.setText("-");
        }

        if (item.getQuantity_month()!=null) {
            cellViewHolder.marketMeasure.setText(item.getQuantity_month());
        } else {
            cellViewHolder.marketMeasure.setText("-");
        }


        // The photo counts as missing when it is null, empty or one of the two default avatar
        // URLs. The avatar is then drawn as a tinted circle with initials on top.
        if (item.getUser_photo() == null || item.getUser_photo().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || item.getUser_photo().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png") || item.getUser_photo().equalsIgnoreCase("")) {
            cellViewHolder.iconProfile.setImageResource(R.drawable.bg_circle);
            cellViewHolder.iconProfile.setColorFilter(Color.parseColor("#002d80"));

            // Initials come from the username split on whitespace: "Ab Cd" gives "AC", a single
            // word "Ab" gives "A". A null or blank username gives no initials.
            String[] words = (item.getUsername() == null ? "" : item.getUsername().trim()).split("\\s+");
            cellViewHolder.iconText.setVisibility(View.VISIBLE);
            // Trimming before the split keeps words[0] non-empty whenever there are two or more
            // words, so both substring calls have a first character to take.
            if (words.length > 1) {
                cellViewHolder.iconText.setVisibility(View.VISIBLE);
                String short_name = words[0].trim().substring(0, 1) + words[1].trim().substring(0, 1);
                cellViewHolder.iconText.setText(short_name.toUpperCase().trim());

            } else if (!words[0].isEmpty()) {
                String short_name = words[0].trim().substring(0, 1);
                cellViewHolder.iconText.setText(short_name.toUpperCase().trim());
            } else {
                cellViewHolder.iconText.setText("");
            }

            // A non-blank short name replaces the initials just computed, uppercased.
            if (item.getShortName() != null && !item.getShortName().trim().equalsIgnoreCase("")) {
                cellViewHolder.iconText.setText(item.getShortName().toUpperCase().trim());
            }

        } else {
            // Both the null and the empty photo cases are handled by the branch above, so here the
            // URI is parsed and shown with 40-pixel rounded corners through a new Fresco
            // hierarchy.
            if (context != null) {
                if (!item.getUser_photo().equalsIgnoreCase("")) {
                    Uri imageUri = Uri.parse(item.getUser_photo());
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(40f);
                    GenericDraweeHierarchy hierarchy
                            = new GenericDraweeHierarchyBuilder(context.getResources()).
                            setRoundingParams(roundingParams).
                            build();
                    cellViewHolder.iconProfile.setHierarchy(hierarchy);
                    roundingParams.setRoundAsCircle(true);
                    cellViewHolder.iconProfile.setImageURI(imageUri);

                }
            }
            // Removes the tint and hides the initials that a recycled holder may still carry from
            // the placeholder case.
            cellViewHolder.iconProfile.setColorFilter(null);
            cellViewHolder.iconText.setVisibility(View.GONE);
        }


        if (item.getUsername() != null) {
            cellViewHolder.profileName.setText(item.getUsername());
        } else {
            cellViewHolder.profileName.setText("");
        }

        // Designation is trimmed and uppercased, or left blank. Company is trimmed, or shown as
        // "-" when null or empty.
        if (item.getDesignation() != null && !item.getDesignation().equalsIgnoreCase("")) {
            cellViewHolder.designation.setText(item.getDesignation().trim().toUpperCase());
        } else {
            cellViewHolder.designation.setText("");
        }

        if (item.getCompanyName() != null && !item.getCompanyName().equalsIgnoreCase("")) {
            cellViewHolder.company.setText(item.getCompanyName().trim());
        } else {
            cellViewHolder.company.setText("-");
        }

        // Any exception in this listener, such as a null user id or no stored user, is printed and
        // the tap then opens nothing.
        cellViewHolder.marketProfile.setOnClickListener(v -> {
            Log.d(TAG, "onMarketProfileClick");
            try {
                // The poster id is matched against the logged-in user's id, ignoring case. A match
                // opens the own-profile screen, and otherwise the friend profile opens for that
                // id.
                if (item.getUser_id().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    goToUserProfile();
                } else {
                    goToUserFriendProfile(item.getUser_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The lambda captures this bind's item and title, so each rebind replaces the listener
        // with one for the new entry.
        cellViewHolder.itemView.setOnClickListener(v -> {
            Log.d(TAG, "onBindViewHolder: ");
            goToDetailProductPage(item.getCompany_id(), item.getProduct_id(), listTitle);
        });

        cellViewHolder.feedMarketShare.setVisibility(View.GONE);
        // For a reported entry the overlay is shown, and its touch listener returns true to
        // consume every touch on it, so those touches never reach the card below. When hidden, the
        // overlay takes no touches.
        if (item.isReported()) {
            cellViewHolder.overall_active_layout.setVisibility(View.VISIBLE);
            cellViewHolder.overall_active_layout.setOnTouchListener((v, event) -> true);
        } else {
            cellViewHolder.overall_active_layout.setVisibility(View.GONE);
        }
    }

    private void doCallMarketListingDetails(String productId) {
        try {
            Log.d(TAG, "onMarketImageClick");
            Intent productsIntent = new Intent(context, ProductDetailsActivity.class);
            productsIntent.putExtra("productId", productId);
            context.startActivity(productsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataReady(LinkPreview linkPreview) {
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Opens the friend profile with the poster's id passed under the key "friendId".
     */
    private void goToUserFriendProfile(String friendUserId) {

        Log.i(TAG, "goToUserFriendProfile  here " + friendUserId);
        Intent userProfileIntent = new Intent(context, FriendProfileActivity.class);
        userProfileIntent.putExtra("friendId", friendUserId);
        context.startActivity(userProfileIntent);
    }

    /**
     * Opens the signed-in user's own profile. No extras are passed.
     */
    private void goToUserProfile() {
        Intent userProfileIntent = new Intent(context, UserProfileActivity.class);
        context.startActivity(userProfileIntent);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Only the product id is put into the intent, under the key "productId".
     */
    private void goToDetailProductPage(String companyCode, String ProductFeedId, String nameHeader) {
        Intent productIntent = new Intent(context, ProductDetailsActivity.class);
        productIntent.putExtra("productId", ProductFeedId);
        context.startActivity(productIntent);
        // On pre-Lollipop devices the default transition is replaced with a slide animation, which
        // needs the context to be an Activity.
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Holds the row's views, found once when the layout is inflated, so each bind only sets their
     * content.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder {
        private TextView feedMarketContent, feedMarketType, profileName, designation, feedmarketShadow, countryNameText, marketMeasure, company;
        private ImageView feedMarketImage, countryFlagImage, feedMarketShare, play_mrket, igv_video;
        private SimpleDraweeView iconProfile;
        private RelativeLayout marketProfile;
        private LinearLayout marketContentLayout, countryRowLayout, overall_active_layout;
        private TextView iconText;
        private CardView cardfeedMarket;

        public CellViewHolder(@NonNull final View itemView) {
            super(itemView);
            cardfeedMarket = itemView.findViewById(R.id.card_view_market_feed);
            feedMarketContent = itemView.findViewById(R.id.market_content_title);
            feedMarketImage = itemView.findViewById(R.id.feed_market_main_image);
            iconProfile = itemView.findViewById(R.id.icon_profile);
            iconText = itemView.findViewById(R.id.icon_text);
            feedMarketType = itemView.findViewById(R.id.feed_market_type);
            profileName = itemView.findViewById(R.id.profileName);
            designation = itemView.findViewById(R.id.designation);
            feedmarketShadow = itemView.findViewById(R.id.feedmarketShadow);
            marketProfile = itemView.findViewById(R.id.feeds_main);
            marketContentLayout = itemView.findViewById(R.id.content_layout_feed_market);
            play_mrket = itemView.findViewById(R.id.play_mrket);
            countryFlagImage = itemView.findViewById(R.id.feed_market_country_flag_img);
            countryNameText = itemView.findViewById(R.id.feed_market_countrytext);
            marketMeasure = itemView.findViewById(R.id.feed_market_measure);
            overall_active_layout = itemView.findViewById(R.id.overall_active_layout);
            company = itemView.findViewById(R.id.company);
            feedMarketShare = itemView.findViewById(R.id.feed_market_share_image);
            igv_video = itemView.findViewById(R.id.igv_video);
        }
    }

}
