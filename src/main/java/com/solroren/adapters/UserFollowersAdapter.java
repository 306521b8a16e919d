/*
 * Binds follower records to contact-style rows. Each valid row gets an avatar, which is either the
 * remote picture in a rounded Fresco view or a tinted circle with the person's initials. It also
 * gets a badge chosen from moderator, top rank, new user or level, plus a points count, a
 * designation and company line, and the country. A tap opens that person's profile unless it is
 * the signed-in user. Rows that fail the name check are blanked and made untappable, and the
 * one-argument constructor leaves the list null, which getItemCount reports as zero rows.
 */
package com.solroren.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.UserFollow;
import com.solroren.utils.DeviceUtils;

import java.util.List;

public class UserFollowersAdapter extends RecyclerView.Adapter<UserFollowersAdapter.ItemViewHolder> {

    private List<UserFollow.Followers> mConnectDataList;
    private Context mContext;

    /**
     * Holds the caller's list as given; getItemCount and onBindViewHolder read it directly.
     */
    public UserFollowersAdapter(Context context, List<UserFollow.Followers> contactArrayList)
    {
        this.mContext = context;
        this.mConnectDataList = contactArrayList;
    }

    /**
     * Leaves the list null, so the adapter reports no rows and RecyclerView has nothing to bind.
     */
    public UserFollowersAdapter(Context context)
    {
        this.mContext = context;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_row, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position)
    {

        final UserFollow.Followers contactItem = mConnectDataList.get(position);
        Log.i("contact123", "contactList position " + position);

        // Rows whose name is null, empty or a single character are shown blank, and they get
        // no click listener.
        if(contactItem!=null && contactItem.getName()!=null && !contactItem.getName().equalsIgnoreCase("") && contactItem.getName().length() >1) {


            // Avatar cases: a null or empty picture, or one of the two default-icon URLs, gives a
            // tinted circle with initials; any other string is loaded as a remote image.
            if (contactItem.getProfilePic() != null) {
                String friendPic = contactItem.getProfilePic();
                if (!friendPic.equalsIgnoreCase("")) {
                    // These two default-icon URLs are treated as having no real picture.
                    if (friendPic.equalsIgnoreCase("https://app-host.example/style/images/icons/profile.png")
                            || friendPic.equalsIgnoreCase("https://app-host.example/style/images/icons/no-profile-pic-female.png")) {

                        // set clour filter
                        holder.profileImage.setImageResource(R.drawable.bg_circle);
                        // A stored colour code is parsed only if it starts with "#"; otherwise
                        // DeviceUtils.getRandomMaterialColor supplies the tint with shade "400".
                        if (contactItem.getColorCode() != null && !contactItem.getColorCode().equalsIgnoreCase("") && contactItem.getColorCode().startsWith("#")) {
                            holder.profileImage.setColorFilter(Color.parseColor(contactItem.getColorCode()));
                        } else {
                            holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                        }
                        holder.iconText.setVisibility(View.VISIBLE);


                    } else {
                        // A remote picture clears the colour filter and hides the initials, so a
                        // recycled row keeps neither the tint nor the letters of a placeholder
                        // avatar.
                        Uri uri = Uri.parse(friendPic);
                        float radius = 30f;
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setRoundingParams(roundingParams)
                                .build();
                        holder.profileImage.setHierarchy(hierarchy);
                        roundingParams.setRoundAsCircle(true);
                        holder.profileImage.setImageURI(uri);
                        holder.profileImage.setColorFilter(null);
                        holder.iconText.setVisibility(View.GONE);
                    }

                } else {
                    // set clour filter
                    holder.profileImage.setImageResource(R.drawable.bg_circle);
                    holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    holder.iconText.setVisibility(View.VISIBLE);
                }

            } else {
                holder.profileImage.setImageResource(R.drawable.bg_circle);
                holder.profileImage.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                holder.iconText.setVisibility(View.VISIBLE);
            }

            holder.iconStar.setTag("click");
            if (contactItem.getName() != null) {
                holder.profileName.setText("" + contactItem.getName());

                try {
                    // Initials come from the whitespace-split words of the trimmed name. Exactly
                    // two words give both first letters, so "red fox" gives "RF"; one word or
                    // three and more give only the first letter, so "big red fox" gives "B". Any
                    // exception is printed and the initials view keeps its earlier text.
                    String inputString = contactItem.getName().trim();
                    if (!inputString.equalsIgnoreCase("") && !inputString.equalsIgnoreCase(" ") && !inputString.equalsIgnoreCase("null") && !inputString.equalsIgnoreCase(null) && inputString.toString().length() > 0) {

                        String[] arr = inputString.split("\\s+");

                        if (arr != null && arr.length == 2) {
                            String str_one = arr[0].substring(0, 1);
                            String str_two = arr[1].substring(0, 1);
                            String abbreviation = str_one + str_two;
                            holder.iconText.setText("" + abbreviation.toUpperCase().trim());
                        } else if (arr != null && arr[0] != null && arr[0].trim().length() >= 1) {
                            String str_one = arr[0].substring(0, 1);
                            holder.iconText.setText("" + str_one.toUpperCase().trim());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Badge order: a moderator value of 1 wins. Otherwise, a record that is not
            // level-based shows "TOP n" for rank 1 to 10, or else the new-user label on red, or
            // nothing. Level-based records show "LEVEL n". Example: a non-moderator, non-level
            // record with rank 4 shows "TOP 4". The moderator branch does not set the text colour.
            if (contactItem.getModerator() == 1) {
                holder.top.setText(R.string.mod);
                holder.top.setVisibility(View.VISIBLE);
                holder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_mod));
                holder.badge.setVisibility(View.GONE);
            } else if (contactItem != null && !contactItem.isLevel()) {

                if (contactItem.getRank() >= 1 && contactItem.getRank() <= 10) {
                    holder.badge.setVisibility(View.GONE);
                    holder.top.setVisibility(View.VISIBLE);
                    holder.top.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.top.setText("TOP " + contactItem.getRank());
                    holder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top));
                } else {

                    if (contactItem.isNewJoined()) {
                        holder.top.setVisibility(View.VISIBLE);
                        holder.top.setText(R.string.new_user);
                        holder.top.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
                    } else {
                        holder.top.setVisibility(View.GONE);
                        holder.top.setBackground(null);
                    }
                    holder.badge.setVisibility(View.GONE);
                }
            } else {
                holder.badge.setVisibility(View.GONE);
                holder.top.setVisibility(View.VISIBLE);
                holder.top.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.top.setText("LEVEL " + contactItem.getLevel());
                holder.top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top));
            }

            //points
            if (contactItem.getPoints() == 0 || contactItem.getPoints() == 1) {
                holder.points.setText("" + String.valueOf(contactItem.getPoints()));
            } else {
                if (contactItem.getPoints() > 1) {
                    holder.points.setText("" + String.valueOf(contactItem.getPoints()));
                }
            }

            holder.profileRange.setVisibility(View.GONE);

            // The designation falls back to "Trader", so designationString is never empty and the
            // line always starts with a designation; the company is added only when present.
            String designationString = "Trader";
            String companyString = "";

            if (contactItem.getDesignation() != null && !contactItem.getDesignation().equalsIgnoreCase("")) {
                designationString = contactItem.getDesignation().trim();
            }
            if (contactItem.getUserCompany() != null && !contactItem.getUserCompany().equalsIgnoreCase("")) {
                companyString = contactItem.getUserCompany().trim();
            }

            // Android N and later parse with FROM_HTML_MODE_LEGACY, and older systems use the
            // one-argument form. Both wrap the text in a fixed font colour and, when both parts
            // exist, join them with two non-breaking spaces, a bullet and two more, for example
            // "Buyer  •  Alpha".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SpannableStringBuilder spannableString = null;
                if (!designationString.equalsIgnoreCase("") && !companyString.equalsIgnoreCase("")) {
                    // In this branch the designation-only text carries a trailing non-breaking
                    // space, which the pre-N branch omits.
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designationString + "&#160&#160&#8226&#160&#160" + companyString + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!designationString.equalsIgnoreCase("") && companyString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designationString + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (designationString.equalsIgnoreCase("") && !companyString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companyString + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!designationString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designationString + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (!companyString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companyString + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                }
                holder.profileDesignation.setText(spannableString);
                // The designation view is made visible on every valid bind, because the blank-row
                // branch only empties its text.
                holder.profileDesignation.setVisibility(View.VISIBLE);
            } else {
                SpannableStringBuilder spannableString = null;
                if (!designationString.equalsIgnoreCase("") && !companyString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designationString + "&#160&#160&#8226&#160&#160" + companyString + "&#160" + "</font>"));
                } else if (!designationString.equalsIgnoreCase("") && companyString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designationString + "</font>"));
                } else if (designationString.equalsIgnoreCase("") && !companyString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companyString + "</font>"));
                } else if (!designationString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designationString + "</font>"));
                } else if (!companyString.equalsIgnoreCase("")) {
                    spannableString = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + companyString + "</font>"));
                } else {
                    spannableString = new SpannableStringBuilder(Html.fromHtml(""));
                }
                holder.profileDesignation.setText(spannableString);
                holder.profileDesignation.setVisibility(View.VISIBLE);
            }


            // The country, not a company, goes into the view named company; a null or empty
            // country hides that view.
            if (contactItem.getCountry() != null && !contactItem.getCountry().equalsIgnoreCase("")) {
                holder.company.setText("" + contactItem.getCountry().trim());
                holder.company.setVisibility(View.VISIBLE);
            } else {
                holder.company.setVisibility(View.GONE);
            }

            // Star and follow controls are always hidden in this list, as is the range view above.
            holder.iconStar.setVisibility(View.GONE);
            holder.btn_follow.setVisibility(View.GONE);

            // Each bind sets a fresh listener that captures this row's record, so a tap opens the
            // profile of the record bound most recently.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    goToUserFriendProfile(contactItem.getUserId());
                }
            });

        } else {
            // Blank row: clears the avatar, tint, initials, name, badges, points and designation,
            // and removes the tap listener so a recycled row cannot open the previous person's
            // profile.
            holder.profileImage.setImageResource(R.drawable.bg_circle);
            holder.profileImage.setColorFilter(null);
            holder.iconText.setText("");
            holder.profileName.setText("");
            holder.top.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
            holder.points.setText("");
            holder.profileDesignation.setText("");
            holder.company.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the one-argument constructor, counts as zero rows.
        if (mConnectDataList == null) {
            return 0;
        }
        return mConnectDataList.size();
    }

    /**
     * Compares the trimmed id, ignoring case, with the signed-in user's id from the preference
     * manager. A match does nothing; otherwise FriendProfileActivity opens with the id under
     * "friendId".
     */
    private void goToUserFriendProfile(String postedFriendUserId) {
        Log.i("chat1234", "goToUserFriendProfile FeedFragment here "+postedFriendUserId);

        if(postedFriendUserId.trim().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId().trim())){
            // this is  my profile
            return;
        }else{

            Intent profileIntent = new Intent(mContext, FriendProfileActivity.class);
            profileIntent.putExtra("friendId", postedFriendUserId);
            mContext.startActivity(profileIntent);
        }

    }

    /**
     * Looks up the row's views once per inflated layout, so binding reuses them instead of
     * searching the view tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder

    {
        private TextView profileName, company, profileDesignation, profileRange;
        private TextView top, points;
        private SimpleDraweeView profileImage;
        private TextView iconText;
        private ImageView iconStar, badge;
        private LinearLayout btn_follow;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);


            profileImage = (SimpleDraweeView) itemView.findViewById(R.id.profile_image);
            iconStar = (ImageView) itemView.findViewById(R.id.icon_star);
            badge = (ImageView) itemView.findViewById(R.id.icon_badge);

            profileName = (TextView) itemView.findViewById(R.id.name);
            iconText = (TextView) itemView.findViewById(R.id.icon_text);
            company = (TextView) itemView.findViewById(R.id.company);

            top = (TextView) itemView.findViewById(R.id.top);
            points = (TextView) itemView.findViewById(R.id.points);
            profileDesignation = (TextView) itemView.findViewById(R.id.designation);
            profileRange = (TextView) itemView.findViewById( R.id.from_range);
            btn_follow = (LinearLayout) itemView.findViewById( R.id.btn_follow);
        }
    }

    public interface ContactsFragmentAdapterListener {

        void onContactsAdapterClickedOne(List<UserFollow.Followers> list, final int position);
        void onStarClicked(int starView, boolean isChecked);

        void onContactsAdapterClicked(int itemPosition);



    }
}
