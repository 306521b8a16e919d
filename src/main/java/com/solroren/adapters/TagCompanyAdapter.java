/*
 * Shows a list of Markers.MarkerData as company_list_row_item rows, each with an image, name,
 * verified badge, new label, company type, country and a checkbox. The adapter keeps the caller's
 * list by reference. A tap on a row writes the toggled checked flag straight into that row's
 * MarkerData object and then tells the listener set through setOnItemCheckedInterface, if there is
 * one. onCreateViewHolder inflates a row and looks up its views once in TagCompanyHolder, and
 * onBindViewHolder fills them for each position.
 */
package com.solroren.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.model.Markers;
import com.solroren.utils.UserUtils;

import java.util.List;

public class TagCompanyAdapter extends RecyclerView.Adapter<TagCompanyAdapter.TagCompanyHolder> {

    private Context mContext;

    private List<Markers.MarkerData> markerData;

    /**
     * This listener is optional and may stay null; taps still toggle and store the checked state,
     * but no one is notified.
     */
    private onItemCheckedInterface onItemCheckedInterface;

    public void setOnItemCheckedInterface(TagCompanyAdapter.onItemCheckedInterface onItemCheckedInterface) {
        this.onItemCheckedInterface = onItemCheckedInterface;
    }

    /**
     * Receives the row's data object after its checked field has already been updated, together
     * with the new state.
     */
    public interface onItemCheckedInterface {
        void onItemChecked(Markers.MarkerData selectedCompany, boolean isChecked);
    }

    /**
     * The list is kept by reference, so the caller must call a notify method after changing it
     * before the rows reflect the change.
     */
    public TagCompanyAdapter(Context context, List<Markers.MarkerData> list) {
        mContext = context;
        markerData = list;
    }

    /**
     * Looks up the row's child views once so that binding does not repeat findViewById for every
     * position.
     */
    public class TagCompanyHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profileImage;
        private TextView iconText, isNew, profileName, companyType, country;
        private CheckBox checkBox;
        private ImageView igv_verified;

        public TagCompanyHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.card_profile_image);
            iconText = itemView.findViewById(R.id.card_item_txt_icon);
            isNew = itemView.findViewById(R.id.is_new);
            checkBox = itemView.findViewById(R.id.checkBox);
            profileName = itemView.findViewById(R.id.profile_name);
            companyType = itemView.findViewById(R.id.company_type);
            country = itemView.findViewById(R.id.country);
            igv_verified = itemView.findViewById(R.id.igv_verified);
        }

    }

    @Override
    public TagCompanyAdapter.TagCompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.company_list_row_item, parent, false);

        return new TagCompanyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TagCompanyAdapter.TagCompanyHolder holder, int position) {
        // A null entry skips every branch below, so a recycled row keeps whatever it last
        // displayed.
        Markers.MarkerData data = markerData.get(position);
        if (data != null) {
            // When the image is null, the view keeps the hierarchy and image it had from its
            // previous binding.
            if (data.getImage() != null) {
                Uri uri = Uri.parse(data.getImage());
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                holder.profileImage.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build());
                roundingParams.setRoundAsCircle(true);

                holder.profileImage.setImageURI(uri);
            }
            if (data.getName() != null) {
                holder.profileName.setText(data.getName());
            }
            // Only the string "yes", in any letter case, shows the badge; null or any other value
            // hides it.
            if (data.getVerified() != null && data.getVerified().equalsIgnoreCase("yes")) {
                holder.igv_verified.setVisibility(View.VISIBLE);
            } else {
                holder.igv_verified.setVisibility(View.GONE);
            }

            // A value such as "TRUE" shows the label, while "false", "x", "" or null all hide it.
            if (data.getIsNew() != null && !data.getIsNew().equalsIgnoreCase("")) {
                // data.getIsNew() is a String representing a boolean value
                if (data.getIsNew().equalsIgnoreCase("true")) {
                    holder.isNew.setVisibility(View.VISIBLE);
                } else {
                    holder.isNew.setVisibility(View.GONE);
                }
            } else {
                holder.isNew.setVisibility(View.GONE);  // Hide the TextView if data.getIsNew() is null or empty
            }

            // A missing or empty type falls back to the fixed text "Recycler", so this field is
            // shown for every non-null row.
            if (data.getCompanyType() != null && !data.getCompanyType().isEmpty()) {
                holder.companyType.setVisibility(View.VISIBLE);
                holder.companyType.setText(data.getCompanyType());
            } else {
                holder.companyType.setVisibility(View.VISIBLE);
                holder.companyType.setText("Recycler");
            }

            if (data.getCountry() != null && !data.getCountry().isEmpty()) {
                // The value is lowercased before capitalizeFirst, so "GERMANY" reaches that method
                // as "germany".
                String country = UserUtils.capitalizeFirst(data.getCountry().toLowerCase());
                holder.country.setText(country);
                holder.country.setVisibility(View.VISIBLE);
            } else {
                holder.country.setVisibility(View.GONE);
            }

            holder.checkBox.setVisibility(View.VISIBLE);
            // The state is restored from the data because holders are reused; without this, a
            // recycled row would show another item's tick.
            holder.checkBox.setChecked(data.isChecked()); // Set the checkbox state based on the 'checked' field in the data object

            // Each bind installs a new listener, so the lambda captures the data for the current
            // position. A tap flips the checkbox first, then copies its state into the data, then
            // notifies the listener.
            holder.itemView.setOnClickListener(view -> {
                // Toggle the checkbox state on item click
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                data.setChecked(holder.checkBox.isChecked()); // Update the 'checked' field in the data object
                if (onItemCheckedInterface != null) {
                    onItemCheckedInterface.onItemChecked(data, holder.checkBox.isChecked());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return markerData.size();
    }

}
