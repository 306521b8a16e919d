/*
 * Shows a list of pictures that all belong to one owner, whose id and name are fixed at
 * construction and written into every row. The public constructor reads them from the friend
 * profile data, or passes nulls when there is none, and chains to the protected one that stores
 * them. Each bind loads the picture with Picasso or empties the cell, sets the reported cover, and
 * wires both taps to a listener that may be null.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroren.Home.Company.model.CompanyProfile;
import com.solroren.R;
import com.solroren.model.PictureUrl;
import com.solroren.model.UserFriendProfile;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The list mode of a profile's or a company's photo tab (PhotoFragment, PhotosFragment): one row
 * per PictureUrl with its owner's name over the picture. A reported picture is covered; a tap on
 * the cover goes to {@link OnFeedItemClickListener#onInActiveReport}, a tap on the owner's name to
 * {@link OnFeedItemClickListener#onTagClick} with the owner's id.
 */
public class LinearLayoutAdapter extends CustomRecyclerViewAdapter {

    /** The taps of a photo row. */
    public interface OnFeedItemClickListener {
        void onReport(View v, int position);

        void onInActiveReport(View v, int position);

        void onMoreClick(View v, int adapterPosition);

        void onTagClick(View view, String taggedId);
    }

    private final Activity activity;
    /**
     * The caller's list, held by reference; a null list gives zero rows rather than an error.
     */
    private final List<PictureUrl> images;
    private final String ownerId;
    private final String ownerName;
    private final OnFeedItemClickListener listener;

    public LinearLayoutAdapter(Activity activity, List<PictureUrl> images,
                               UserFriendProfile.UserFriendProfileData userFriendProfileData,
                               CompanyProfile.CompanyData companyData, OnFeedItemClickListener listener) {
        // With no friend profile, both the id and the name are null, so rows show an empty name
        // and a tap on it does nothing.
        this(activity, images,
                userFriendProfileData != null ? userFriendProfileData.getUserid() : null,
                userFriendProfileData != null ? userFriendProfileData.getName() : null, listener);
    }

    /**
     * Lets a caller that already has the owner's id and name skip the profile lookup.
     */
    protected LinearLayoutAdapter(Activity activity, List<PictureUrl> images, String ownerId, String ownerName,
                                  OnFeedItemClickListener listener) {
        this.activity = activity;
        this.images = images;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.listener = listener;
    }

    @Override
    public CustomRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // while RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_photo_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomRecycleViewHolder holder, int position) {
        Holder row = (Holder) holder;
        PictureUrl pictureUrl = images.get(position);
        // A null name becomes empty text, so a recycled row never keeps the name it showed before.
        row.name.setText(ownerName != null ? ownerName : "");
        row.name.setOnClickListener(v -> {
            // The tap is dropped unless both a listener and an owner id are present.
            if (listener != null && ownerId != null) {
                listener.onTagClick(v, ownerId);
            }
        });
        if (pictureUrl.getImages() != null && !pictureUrl.getImages().isEmpty()) {
            Picasso.with(activity).load(Uri.parse(pictureUrl.getImages())).placeholder(R.color.fb_view_bg)
                    .into(row.image);
        } else {
            // Cancelling the pending request before clearing stops an earlier load for this
            // recycled cell from filling it after it was emptied.
            Picasso.with(activity).cancelRequest(row.image);
            row.image.setImageDrawable(null);
        }
        // Visibility is set both ways on every bind because holders are reused across reported and
        // unreported pictures.
        row.inActiveLayout.setVisibility(pictureUrl.isReported() ? View.VISIBLE : View.GONE);
        row.inActiveLayout.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so the callback gets the row's
                // current index even after items moved.
                listener.onInActiveReport(v, row.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    static class Holder extends CustomRecycleViewHolder {
        final TextView name;
        final ImageView image;
        final RelativeLayout inActiveLayout;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_photo_owner);
            image = itemView.findViewById(R.id.ivItemLinearImage);
            inActiveLayout = itemView.findViewById(R.id.inactive_layout);
        }
    }
}
