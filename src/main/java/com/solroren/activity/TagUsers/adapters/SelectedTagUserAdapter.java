/*
 * Shows the users already chosen for tagging, each with an avatar, a name and a remove button.
 * Removing does not change the list here. The button hands the user and its bound position to the
 * onRemoveSelectedTag callback, which is expected to update the list and the adapter. The avatar
 * is either the user's photo, loaded through Fresco with rounding, or a coloured circle with
 * initials. The circle is used when the URL is null, empty, or one of two default-icon addresses.
 */
package com.solroren.activity.TagUsers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.model.Search;
import com.solroren.utils.DeviceUtils;

import java.util.List;

public class SelectedTagUserAdapter extends RecyclerView.Adapter<SelectedTagUserAdapter.SelectedTagHolder> {

    private Context context;
    private List<Search.SearchData.Users> mUsers;
    /**
     * Supplied at construction and called directly on each remove click, so it must not be null.
     */
    private onRemoveSelectedTag onRemoveSelectedTag;

    public interface onRemoveSelectedTag {
        void onRemoveUserTag(Search.SearchData.Users searchData, int position);
    }

    public SelectedTagUserAdapter(Context context, List<Search.SearchData.Users> mUsers, SelectedTagUserAdapter.onRemoveSelectedTag onRemoveSelectedTag) {
        this.context = context;
        this.mUsers = mUsers;
        this.onRemoveSelectedTag = onRemoveSelectedTag;
    }

    @Override
    public SelectedTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_selected_tag_user, parent, false);
        return new SelectedTagHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedTagHolder holder, final int position) {
        final Search.SearchData.Users user = mUsers.get(position);

        // There are three cases: a real photo URL loads the image; a default-icon URL gets the
        // colour from colorCode; and an empty or null URL gets a random colour.
        if (user.getProfilePic() != null) {
            String profilePicUrl = user.getProfilePic();
            if (!profilePicUrl.equalsIgnoreCase("")) {
                // These two URLs are compared case-insensitively and treated as having no photo,
                // so the initials placeholder is shown instead of loading them.
                if (profilePicUrl.equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                        || profilePicUrl.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    // colorCode is used only when it starts with "#", which is the form
                    // Color.parseColor accepts here. Otherwise a random colour from DeviceUtils is
                    // applied.
                    if (user.getColorCode() != null && !user.getColorCode().equalsIgnoreCase("") && user.getColorCode().startsWith("#")) {
                        holder.profileImage.setColorFilter(Color.parseColor(user.getColorCode()));
                    } else {
                        holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                    }
                    holder.iconText.setVisibility(View.VISIBLE);
                } else {
                    // A new rounded hierarchy is built on every bind, replacing any hierarchy left
                    // on the recycled view.
                    Uri mUri = Uri.parse(profilePicUrl);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                    GenericDraweeHierarchy profileHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                            .setRoundingParams(roundingParams)
                            .build();
                    holder.profileImage.setHierarchy(profileHierarchy);
                    roundingParams.setRoundAsCircle(true);
                    holder.profileImage.setImageURI(mUri);
                    // This clears a tint that a recycled placeholder row may have left on the
                    // view; without it the photo would be tinted.
                    holder.profileImage.setColorFilter(null);
                    // The initials overlay is hidden when a real photo is shown.
                    holder.iconText.setVisibility(View.GONE);
                }
            } else {
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.profileImage.setImageResource(R.drawable.bg_circle);
            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
            holder.iconText.setVisibility(View.VISIBLE);
        }

        // The name is always set when present, but initials are worked out only for a non-empty
        // name.
        if (user.getName() != null) {
            String username = user.getName();
            holder.username.setText(username);
            if (!username.equalsIgnoreCase("")) {

                // The trimmed name is split on runs of whitespace. With two or more words, the
                // initials are the first letters of the first two words; for example, "ada love
                // lace" becomes "AL".
                String[] name = username.trim().split("\\s+");
                if (name.length > 1) {
                    String fName = name[0].substring(0, 1);
                    String lName = name[1].substring(0, 1);
                    String txt = fName + lName;
                    holder.iconText.setText(txt.toUpperCase());
                } else {
                    // A name of only spaces trims to "", which splits to a single empty word. This
                    // check then skips it, so substring is never called on an empty string.
                    if (name[0] != null && name[0].trim().length() >= 1) {
                        String txt = name[0].substring(0, 1);
                        holder.iconText.setText(txt.toUpperCase());
                    }
                }
            }
        }

        // The callback receives the position captured at this bind, not one looked up at click
        // time.
        holder.igvRemove.setOnClickListener(v -> {
            onRemoveSelectedTag.onRemoveUserTag(user, position);
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }


    public class SelectedTagHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profileImage;
        private TextView iconText, username;
        private ImageView igvRemove;

        public SelectedTagHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profile_photo);
            iconText = itemView.findViewById(R.id.icon_text);
            username = itemView.findViewById(R.id.username);
            igvRemove = itemView.findViewById(R.id.igv_remove);
        }

    }
}
