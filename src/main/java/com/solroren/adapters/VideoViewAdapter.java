/*
 * Lists the viewers of a video, one row per ViewerVideoBean.ViewDatum, showing name, initials, a
 * designation line, an avatar, a badge and the country. onBindViewHolder fills all of these from
 * the viewer and sets the visibility of the views it changes in each branch, because rows are
 * recycled. The avatar is either a remote photo or a tinted circle showing the initials. The badge
 * shows moderator, top-rank or new-member status, in that order of priority. Tapping a row opens
 * the signed-in user's own profile, or, for anyone else, the friend profile screen for that
 * viewer's id.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.ViewerVideoBean;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, which is kept by reference.
     */
    private List<ViewerVideoBean.ViewDatum> mVideoViewersList = new ArrayList<>();

    public VideoViewAdapter(Context context, List<ViewerVideoBean.ViewDatum> viewers) {
        mContext = context;
        this.mVideoViewersList = viewers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_viwers, parent, false);
        return new LikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The viewer is captured here and reused by the click listener set at the end of this
        // bind.
        final ViewerVideoBean.ViewDatum viewer = mVideoViewersList.get(position);
        // onCreateViewHolder only creates LikeViewHolder, so this check passes for every holder
        // made by this adapter.
        if (holder instanceof LikeViewHolder) {

            ((LikeViewHolder) holder).profileName.setText(viewer.getName());

            // getName must be non-null here. Initials are the upper-cased first letters of the
            // first two whitespace-separated words: "  jane doe smith" gives "JD" and "ada" gives
            // "A".
            String content = viewer.getName();
            if (!content.equalsIgnoreCase("")) {
                String[] words = content.trim().split("\\s+");
                if (words.length > 1) {
                    String iconText = words[0].substring(0, 1)
                            + words[1].substring(0, 1);
                    ((LikeViewHolder) holder).iconText.setText(iconText.toUpperCase());
                } else {
                    // A name of only spaces trims to an empty first word, so no initials are set.
                    if (words[0] != null && words[0].trim().length() >= 1) {
                        String iconText = words[0].substring(0, 1);
                        ((LikeViewHolder) holder).iconText.setText(iconText.toUpperCase());
                    }
                }
            }


            // A missing or empty designation falls back to Trader, so designation is never empty
            // below. The biography is therefore the designation plus the company, or the
            // designation alone.
            String designation = "";

            if (viewer.getDesignation() == null || viewer.getDesignation().equalsIgnoreCase("")) {
                designation = "Trader";
            } else {
                designation = viewer.getDesignation();
            }

            // company stays empty when it is missing, so null never reaches the HTML string.
            String company = "";
            if (viewer.getUserCompany() != null && !viewer.getUserCompany().equalsIgnoreCase("")) {
                company = viewer.getUserCompany();
            }

            SpannableStringBuilder biography = null;
            // Html.fromHtml with a mode flag exists from API 24, and older devices use the
            // single-argument form. Both branches choose the same text in the same fixed colour,
            // apart from trailing non-breaking spaces.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (designation != null && !designation.equalsIgnoreCase("") && company != null && !company.equalsIgnoreCase("")) {
                    // A designation D and a company C render as D, two non-breaking spaces, a
                    // bullet, two non-breaking spaces, then C and one trailing non-breaking space.
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + company + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (designation != null && !designation.equalsIgnoreCase("") && company != null && company.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160" + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (designation != null && designation.equalsIgnoreCase("") && company != null && !company.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (designation != null && !designation.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else if (company != null && !company.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    biography = new SpannableStringBuilder(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
                }
                ((LikeViewHolder) holder).designation.setText(biography);
                ((LikeViewHolder) holder).designation.setVisibility(View.VISIBLE);
            } else {
                if (designation != null && !designation.equalsIgnoreCase("") && company != null && !company.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "&#160&#160&#8226&#160&#160" + company + "&#160" + "</font>"));
                } else if (designation != null && !designation.equalsIgnoreCase("") && company != null && company.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>"));
                } else if (designation != null && designation.equalsIgnoreCase("") && company != null && !company.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>"));
                } else if (designation != null && !designation.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + designation + "</font>"));
                } else if (company != null && !company.equalsIgnoreCase("")) {
                    biography = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">" + company + "</font>"));
                } else {
                    biography = new SpannableStringBuilder(Html.fromHtml(""));
                }
                ((LikeViewHolder) holder).designation.setText(biography);
                ((LikeViewHolder) holder).designation.setVisibility(View.VISIBLE);
            }


            // A null or empty URL, or either of the two default profile-image URLs, counts as no
            // photo. The row then shows the circle drawable, tinted, with the initials on top.
            if (viewer.getLikeProfilePic() != null) {
                String imageUrl = viewer.getLikeProfilePic();
                if (!imageUrl.equalsIgnoreCase("")) {
                    if (imageUrl.equalsIgnoreCase("https://maker.example/style/images/icons/profile.png") || imageUrl.equalsIgnoreCase("https://maker.example/style/images/icons/no-profile-pic-female.png")) {
                        ((LikeViewHolder) holder).profile.setImageResource(R.drawable.bg_circle);
                        // A colour code is used only if it starts with "#". Otherwise a random
                        // material colour is chosen, so the tint can differ each time the row is
                        // bound.
                        if (viewer.getColorCode() != null && !viewer.getColorCode().equalsIgnoreCase("") && viewer.getColorCode().startsWith("#")) {
                            ((LikeViewHolder) holder).profile.setColorFilter(Color.parseColor(viewer.getColorCode()));
                        } else {
                            ((LikeViewHolder) holder).profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));

                        }
                        ((LikeViewHolder) holder).iconText.setVisibility(View.VISIBLE);
                    } else {
                        Uri myUri = Uri.parse(imageUrl);
                        // The hierarchy is rebuilt on every bind, with rounded corners of radius
                        // 30.
                        RoundingParams roundParams = RoundingParams.fromCornersRadius(30f);

                        GenericDraweeHierarchy hierarchy =
                                new GenericDraweeHierarchyBuilder(mContext.getResources())
                                        .setRoundingParams(roundParams)
                                        .build();
                        ((LikeViewHolder) holder).profile.setHierarchy(hierarchy);
                        roundParams.setRoundAsCircle(true);

                        ((LikeViewHolder) holder).profile.setImageURI(myUri);
                        ((LikeViewHolder) holder).profile.setColorFilter(null);
                        ((LikeViewHolder) holder).iconText.setVisibility(View.GONE);
                    }
                } else {
                    ((LikeViewHolder) holder).profile.setImageResource(R.drawable.bg_circle);
                    ((LikeViewHolder) holder).profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                    ((LikeViewHolder) holder).iconText.setVisibility(View.VISIBLE);
                }
            } else {
                ((LikeViewHolder) holder).profile.setImageResource(R.drawable.bg_circle);
                ((LikeViewHolder) holder).profile.setColorFilter(DeviceUtils.getRandomMaterialColor(mContext, "400"));
                ((LikeViewHolder) holder).iconText.setVisibility(View.VISIBLE);
            }


            // Badge priority is moderator first, then a rank from 1 to 10 shown as TOP n (rank 3
            // gives "TOP 3"), then NEW for newly joined viewers. Anything else hides the badge.
            if (viewer.getModerator() == 1) {
                ((LikeViewHolder) holder).top.setText(R.string.mod);
                ((LikeViewHolder) holder).top.setVisibility(View.VISIBLE);
                ((LikeViewHolder) holder).top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_mod));
            } else {
                if (viewer.getRank() >= 1 && viewer.getRank() <= 10) {
                    ((LikeViewHolder) holder).top.setVisibility(View.VISIBLE);
                    ((LikeViewHolder) holder).top.setText("TOP" + " " + viewer.getRank());
                    ((LikeViewHolder) holder).top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top));
                } else {
                    if (viewer.getNewJoined()) {
                        ((LikeViewHolder) holder).top.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
                        ((LikeViewHolder) holder).top.setVisibility(View.VISIBLE);
                        ((LikeViewHolder) holder).top.setText("NEW");
                    } else {
                        ((LikeViewHolder) holder).top.setVisibility(View.GONE);
                    }
                }
            }

            // The row's company view shows the viewer's country, and it is hidden when no country
            // is set.
            if (viewer.getCountry() != null && !viewer.getCountry().equalsIgnoreCase("")) {
                ((LikeViewHolder) holder).company.setText(viewer.getCountry());
                ((LikeViewHolder) holder).company.setVisibility(View.VISIBLE);
            } else {
                ((LikeViewHolder) holder).company.setVisibility(View.GONE);
            }

            ((LikeViewHolder) holder).itemView.setOnClickListener(view -> {
                // With no signed-in user the tap does nothing, which also keeps the getId call
                // below from running on null.
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;
                // Ids are compared ignoring case, and getUserId must be non-null. A match means
                // the viewer is the signed-in user.
                if (viewer.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                    goToUserProfile();
                } else {
                    goToUserFriendProfile(viewer.getUserId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mVideoViewersList.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binds do not look them up again.
     */
    private class LikeViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView profile;
        private TextView profileName, top, points, designation, company, iconText;

        public LikeViewHolder(View view) {
            super(view);
            profile = view.findViewById(R.id.profile_image);
            iconText = (TextView) view.findViewById(R.id.text);
            profileName = view.findViewById(R.id.name);
            top = view.findViewById(R.id.top);
            points = view.findViewById(R.id.points);
            designation = view.findViewById(R.id.designation);
            company = view.findViewById(R.id.company);
        }
    }


    /**
     * Opens the signed-in user's own profile. Before Lollipop, the default transition is replaced
     * with slide animations, which requires mContext to be an Activity.
     */
    private void goToUserProfile() {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        mContext.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            if (mContext != null)
                ((Activity) mContext)
                        .overridePendingTransition(android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
        }
    }

    /**
     * Opens another user's profile, passing the id as friendId. The same pre-Lollipop slide
     * animations, and the same Activity requirement, apply.
     */
    private void goToUserFriendProfile(String userId) {
        Intent intent = new Intent(mContext, FriendProfileActivity.class);
        intent.putExtra("friendId", userId);
        mContext.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            if (mContext != null)
                ((Activity) mContext)
                        .overridePendingTransition(android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
        }
    }
}
