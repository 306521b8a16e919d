/*
 * Lists users from a search, each with an avatar, a name and a checkbox. A row is shown checked
 * when selectedTagUser contains that user, and contains compares using the Users class's equals.
 * Tapping a row flips its checkbox and reports the new state through CheckBoxListener. The adapter
 * never adds to or removes from selectedTagUser itself, so the listener's owner has to update that
 * list. If it does not, the next bind resets the checkbox to the list's state. Avatars follow the
 * same rules as the selected-tag list: a photo loaded through Fresco, or a coloured circle with
 * initials.
 */
package com.solroren.activity.TagUsers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class TagUsersAdapter extends RecyclerView.Adapter<TagUsersAdapter.TagUsersHolder> {

    private static final String TAG = "TagUsersAdapter";
    /**
     * Set through setCheckBoxListener and called directly on every row tap, so it has to be set
     * before the user can tap a row.
     */
    private CheckBoxListener checkBoxListener;
    private Context context;
    private List<Search.SearchData.Users> mUsers;
    /**
     * This decides the checkbox state at bind time; the adapter only reads it.
     */
    private List<Search.SearchData.Users> selectedTagUser;

    public void setCheckBoxListener(CheckBoxListener listener) {
        checkBoxListener = listener;
    }

    public interface CheckBoxListener {
        void onChecked(Search.SearchData.Users body, boolean isActive);
    }

    public TagUsersAdapter(Context context, List<Search.SearchData.Users> mUsers, List<Search.SearchData.Users> selectedTagUser) {
        this.context = context;
        this.mUsers = mUsers;
        this.selectedTagUser = selectedTagUser;
    }

    @Override
    public TagUsersHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.tag_user_item, parent, false);
        return new TagUsersHolder(view);
    }

    @Override
    public void onBindViewHolder(TagUsersHolder holder, final int position) {
        final Search.SearchData.Users user = mUsers.get(position);

        // A real photo URL loads the image; a default-icon URL, an empty URL or a null URL gets
        // the initials placeholder instead.
        if (user.getProfilePic() != null) {
            String profilePicUrl = user.getProfilePic();
            if (!profilePicUrl.equalsIgnoreCase("")) {
                if (profilePicUrl.equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                        || profilePicUrl.equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    // colorCode is parsed only when it starts with "#"; otherwise a random colour
                    // from DeviceUtils is used.
                    if (user.getColorCode() != null && !user.getColorCode().equalsIgnoreCase("") && user.getColorCode().startsWith("#")) {
                        holder.profileImage.setColorFilter(Color.parseColor(user.getColorCode()));
                    } else {
                        holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                    }
                    holder.iconText.setVisibility(View.VISIBLE);
                } else {
                    Uri mUri = Uri.parse(profilePicUrl);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                    GenericDraweeHierarchy profileHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                            .setRoundingParams(roundingParams)
                            .build();
                    holder.profileImage.setHierarchy(profileHierarchy);
                    roundingParams.setRoundAsCircle(true);
                    holder.profileImage.setImageURI(mUri);
                    // This clears a placeholder tint left by a recycled row before the photo is
                    // shown.
                    holder.profileImage.setColorFilter(null);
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

        if (user.getName() != null) {
            String username = user.getName();
            holder.username.setText(username);
            if (!username.equalsIgnoreCase("")) {

                // The initials come from the first letters of the first two whitespace-separated
                // words, for example "mary ann" gives "MA", or from the first letter of a single
                // word.
                String[] name = username.trim().split("\\s+");
                if (name.length > 1) {
                    String fName = name[0].substring(0, 1);
                    String lName = name[1].substring(0, 1);
                    String txt = fName + lName;
                    holder.iconText.setText(txt.toUpperCase());
                } else {
                    // A name made only of spaces splits to one empty word, and this check skips
                    // it.
                    if (name[0] != null && name[0].trim().length() >= 1) {
                        String txt = name[0].substring(0, 1);
                        holder.iconText.setText(txt.toUpperCase());
                    }
                }
            }
        }
        CheckBox checkBox = holder.checkbox;
        // The state is set in both branches because holders are recycled; otherwise a reused view
        // would keep the previous user's checkbox state.
        if (selectedTagUser.contains(user)) {
            Log.d(TAG, "onBindViewHolder: " + user.getId());
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // The tap decides based on the checkbox as it is shown now, so the first tap on a checked
        // row removes the tag.
        holder.itemView.setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                removeTagUser(user, checkBox);
            } else {
                addTagUser(user, checkBox);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * The box is checked right away for feedback, and then the listener is told so it can add the
     * user to the selection.
     */
    private void addTagUser(final Search.SearchData.Users searchData, CheckBox checkBox) {
        checkBox.setChecked(true);
        checkBoxListener.onChecked(searchData, true);
    }

    /**
     * The box is unchecked right away, and then the listener is told to drop the user from the
     * selection.
     */
    private void removeTagUser(final Search.SearchData.Users searchData, CheckBox checkBox) {
        checkBox.setChecked(false);
        checkBoxListener.onChecked(searchData, false);
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    public class TagUsersHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profileImage;
        private TextView iconText, username;
        private CheckBox checkbox;

        public TagUsersHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profile_photo);
            iconText = itemView.findViewById(R.id.icon_text);
            username = itemView.findViewById(R.id.username);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

    }
}
