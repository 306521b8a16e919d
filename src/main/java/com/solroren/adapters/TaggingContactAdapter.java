/*
 * Shows ContactTag.ContactTagData entries as tagging_list_row rows with an avatar, name, company
 * and designation, and reports taps by adapter position through TaggingAdapterListener. Each
 * avatar is either a real picture loaded by URI or, for a missing, empty or known placeholder
 * picture, a tinted circle with initials taken from the name. setFilter replaces the list by
 * adopting the one it is given, while swap clears the held list and refills it with de-duplicated
 * contents. The holder routes taps on the image, name, designation and whole row to one handler.
 */
package com.solroren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.model.ContactTag;
import com.solroren.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaggingContactAdapter extends RecyclerView.Adapter<TaggingContactAdapter.ItemViewHolder> {

    private Context mContext;
    private List<ContactTag.ContactTagData> mSearchDataDataList = new ArrayList<>();
    /**
     * Always this same adapter instance; swap sends its notification through it.
     */
    private TaggingContactAdapter mFavouriteFragmentAdapter = null;

    private TaggingAdapterListener mTaggingAdapterListener;

    /**
     * The list is kept by reference, so a later swap clears and refills the caller's own list
     * object.
     */
    public TaggingContactAdapter(StatusActivity statusActivity, List<ContactTag.ContactTagData> contactTagData, TaggingAdapterListener taggingAdapterListener) {
        this.mContext = statusActivity;
        this.mFavouriteFragmentAdapter = this;
        this.mSearchDataDataList = contactTagData;
        this.mTaggingAdapterListener = taggingAdapterListener;
    }

    @Override
    public TaggingContactAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tagging_list_row, parent, false);

        return new TaggingContactAdapter.ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        final ContactTag.ContactTagData data = mSearchDataDataList.get(position);
        if (data != null) {
            if (data.getProfilePic() != null) {
                String image = data.getProfilePic();

                // An empty string takes the same circle-with-initials path as a null picture,
                // shown below.
                if (!image.equalsIgnoreCase("")) {
                    // Default placeholder pictures get a coloured circle with initials instead
                    if (image.equalsIgnoreCase("https://tradehub.example/style/images/icons/profile.png") ||
                            image.equalsIgnoreCase("https://tradehub.example/style/images/icons/no-profile-pic-female.png")) {
                        holder.profileImage.setImageResource(R.drawable.bg_circle);

                        // Only a colour code starting with "#" is used; it goes to
                        // Color.parseColor, which throws IllegalArgumentException if the rest is
                        // not a valid colour. Any other value falls back to
                        // DeviceUtils.getRandomMaterialColor with shade "400".
                        if (data.getColorCode() != null && !data.getColorCode().equalsIgnoreCase("") &&
                                data.getColorCode().startsWith("#")) {
                            holder.profileImage.setColorFilter(Color.parseColor(data.getColorCode()));
                        } else {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);
                    } else {
                        final Uri uri = Uri.parse(image);
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        holder.profileImage.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build());
                        roundingParams.setRoundAsCircle(true);
                        holder.profileImage.setImageURI(uri);
                        // The tint is cleared because a recycled holder may still carry the tint
                        // from a circle-with-initials row; without this, the photo would be
                        // tinted.
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }
                } else {
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    holder.iconText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
            }
            if (data.getName() != null) {
                holder.profileName.setText(data.getName());

                String name = data.getName();

                if (!name.equalsIgnoreCase("")) {
                    // Only the first two words count: "alpha beta gamma" trims and splits on runs
                    // of whitespace to three parts and gives "AB", while "alpha" gives "A".
                    final String[] splits = name.trim().split("\\s+");
                    String initials;

                    if (splits.length > 1) {
                        initials = splits[0].substring(0, 1) + splits[1].substring(0, 1);
                        holder.iconText.setText(initials.toUpperCase());
                    } else {
                        // A name made only of whitespace trims to "", and splitting that gives
                        // [""], which fails this length check, so iconText keeps whatever text it
                        // had before.
                        if (splits[0] != null && splits[0].trim().length() >= 1) {
                            initials = splits[0].substring(0, 1);
                            holder.iconText.setText(initials.toUpperCase());
                        }
                    }
                }
            }

            if (data.getUserCompany() != null && !data.getUserCompany().equalsIgnoreCase("")) {
                holder.company.setText(data.getUserCompany());
                holder.company.setVisibility(View.VISIBLE);
            } else {
                holder.company.setVisibility(View.GONE);
            }

            // A missing or empty designation shows the fixed text "Trader" instead of hiding the
            // field.
            if (data.getDesignation() != null && !data.getDesignation().equalsIgnoreCase("")) {
                holder.profileDesignation.setText(data.getDesignation());
                holder.profileDesignation.setVisibility(View.VISIBLE);
            } else {
                holder.profileDesignation.setText("Trader");
                holder.profileDesignation.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mSearchDataDataList.size();
    }

    /**
     * The incoming entries are copied into a HashSet first, which drops entries equal under
     * ContactTagData's equals and hashCode and loses their order. Because the set is built before
     * the clear, passing the held list itself still works.
     */
    public void swap(List<ContactTag.ContactTagData> mContactList) {
        Set<ContactTag.ContactTagData> set = new HashSet<>();

        set.addAll(mContactList);
        mSearchDataDataList.clear();
        mSearchDataDataList.addAll(set);

        mFavouriteFragmentAdapter.notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView profileImage;
        private ImageView badge;
        private TextView profileName, iconText, company, top, profileDesignation, points;

        public ItemViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profile_image);
            badge = itemView.findViewById(R.id.icon_badge);
            profileName = itemView.findViewById(R.id.name);
            iconText = itemView.findViewById(R.id.card_item_txt_icon);
            company = itemView.findViewById(R.id.company);
            top = itemView.findViewById(R.id.top);
            points = itemView.findViewById(R.id.points);
            profileDesignation = itemView.findViewById(R.id.designation);

            // All four views send the same position; getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) during pending layout changes, and that value is
            // passed on unchanged.
            profileImage.setOnClickListener(this);
            profileName.setOnClickListener(this);
            profileDesignation.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mTaggingAdapterListener != null) {
                mTaggingAdapterListener.onAdapterClicked(getAdapterPosition());
            }
        }
    }

    public interface TaggingAdapterListener {
        void onAdapterClicked(int position);
    }

    /**
     * Unlike swap, this adopts the given list by reference, so later swap calls clear and refill
     * this new list object.
     */
    public void setFilter(List<ContactTag.ContactTagData> mFavouriteData) {
        mSearchDataDataList = mFavouriteData;
        notifyDataSetChanged();
    }
}
