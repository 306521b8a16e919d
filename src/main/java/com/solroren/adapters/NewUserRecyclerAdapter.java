/*
 * Shows a horizontal row of newly joined users from a list of FeedDatum records, one cell per
 * record. Each bind chooses between a coloured letter avatar and a photo loaded by Picasso, then
 * fills in the name, designation, company and join-date text, using fallback text where a field is
 * null or empty. Tapping the avatar area opens either the signed-in user's own profile or a friend
 * profile, chosen by comparing user ids. Taps and long presses on the whole row are passed to an
 * optional OnItemClickListener set through SetOnItemClickListener.
 */
package com.solroren.adapters;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.IconImageLoader;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.application.AppController;
import com.solroren.model.FeedDatum;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.LinkPreview;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewUserRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements  LinkPreview.PreviewListener{
    private static final String TAG = "NewUserRecyclerAdapter123";

    /**
     * Backing records, one per cell. A null list is treated as empty by getItemCount.
     */
    private List<FeedDatum> mList;
    private IconImageLoader imageloader=null;
    private Context context;

    /**
     * Receives row taps and long presses. Stays null until SetOnItemClickListener is called, and
     * the holder checks for null before using it.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list and context and builds an icon loader from that context. The context
     * is later used to resolve colours and drawables and to start profile activities.
     */
    public NewUserRecyclerAdapter(List<FeedDatum> mList, Context context){
        this.mList = mList;
        this.context = context;
        imageloader=new IconImageLoader(this.context);

        notifyDataSetChanged();
    }

    /**
     * Replaces the list and context, rebuilds the icon loader and redraws every cell; no per-item
     * change is reported.
     */
    public void updateList(List<FeedDatum> mList, Context context){
        this.mList = mList;
        this.context = context;
        imageloader=new IconImageLoader(this.context);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_newuser_horizontal_list, parent, false);
        RecyclerView.ViewHolder holder = new CellViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {

        // The cast holds because onCreateViewHolder only ever creates CellViewHolder instances.
        final CellViewHolder holder = (CellViewHolder) holder1;

        final FeedDatum feedDatum = mList.get(position);

        // Splits the trimmed username on runs of whitespace, so "Ali  Khan " gives ["Ali",
        // "Khan"]; a null username gives an empty array.
        String [ ] data = feedDatum.getUsername() != null ? feedDatum.getUsername().trim().split ( "\\s+" ) : new String[0];


        // The letter-avatar layout is used only when profileLetter equals "yes" in any letter
        // case; any other value, including null, takes the photo branch.
        if (feedDatum.getProfileLetter() != null && feedDatum.getProfileLetter().equalsIgnoreCase("yes")) {
            // Both visibilities are set in each branch so that a recycled cell does not keep the
            // previous row's avatar mode.
            holder.feedNewUserImage.setVisibility(View.GONE);
            holder.emptyImageLayout.setVisibility(View.VISIBLE);

            holder.iconProfilenewUser.setImageResource(R.drawable.bg_circle);


            // Only a non-empty value starting with "#", such as "#FF5722", is passed to
            // Color.parseColor; otherwise a colour from DeviceUtils.getRandomMaterialColor with
            // the "400" argument tints the circle.
            if (feedDatum.getColorcode() != null && !feedDatum.getColorcode().equalsIgnoreCase("") && feedDatum.getColorcode().startsWith("#")) {
                holder.iconProfilenewUser.setColorFilter(Color.parseColor(feedDatum.getColorcode()));
            } else {
                holder.iconProfilenewUser.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
            }

            holder.iconTextNewuser.setVisibility(View.VISIBLE);
            holder.newUserText.setVisibility(View.VISIBLE);

            // Badge label with white text on the top_red background, set on every bind in this
            // branch.
            holder.newUserText.setText(R.string.new_user);
            holder.newUserText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.newUserText.setBackground(ContextCompat.getDrawable(context, R.drawable.top_red));

            // The avatar text comes from the model's short name when the username is non-blank,
            // and is cleared otherwise.
            if(feedDatum.getUsername()!=null && !feedDatum.getUsername().trim().equalsIgnoreCase("")){

                if (data.length > 1) {
                    String b_Lcase=data[0].trim().substring(0, 1)+"";
                    String g_Lcase=data[1].trim().substring(0, 1)+"";

                    // initials come from the model's short name
                    holder.iconTextNewuser.setText(feedDatum.getShortName());

                } else {
                    String userFname=data[0].trim().substring(0, 1)+"";
                    // initials come from the model's short name
                    holder.iconTextNewuser.setText(feedDatum.getShortName());

                }
            } else {
                // Cleared explicitly so a recycled cell does not show the previous user's
                // initials.
                holder.iconTextNewuser.setText("");
            }

        } else {

            holder.feedNewUserImage.setVisibility(View.VISIBLE);
            holder.emptyImageLayout.setVisibility(View.GONE);

            // A load is started only when the image URL is non-empty and a context exists; every
            // other case goes to the else branch.
            if(feedDatum.getUserimage()!=null && !feedDatum.getUserimage().equalsIgnoreCase("") && context!=null){
                if (feedDatum.getUserimage() != null ) {

                    // The circle drawable is set first and the fb_view_bg colour is shown as a
                    // placeholder until Picasso delivers the image. fit with centerCrop scales the
                    // image to the view's measured bounds.
                    holder.feedNewUserImage.setImageResource(R.drawable.bg_circle);
                    Picasso.with(context)
                            .load(feedDatum.getUserimage())
                            .fit()
                            .noFade()
                            .centerCrop()
                            .placeholder(R.color.fb_view_bg)
                            .into(holder.feedNewUserImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            } else {
                // Cancels any load still pending for this recycled view, so an earlier row's photo
                // cannot arrive late and replace the default circle.
                Picasso.with(holder.feedNewUserImage.getContext()).cancelRequest(holder.feedNewUserImage);
                holder.feedNewUserImage.setImageResource(R.drawable.bg_circle);
            }


        }


        if (feedDatum.getUsername() != null && !feedDatum.getUsername().equalsIgnoreCase("")) {
            // The full trimmed username is shown under the avatar; an empty string replaces it
            // when missing.
            holder.iconNewUserProfile.setText(feedDatum.getUsername().trim());
        } else {
            holder.iconNewUserProfile.setText("");
        }

        if (feedDatum.getDesignation() != null && !feedDatum.getDesignation().equalsIgnoreCase("")) {

            // Uppercases only the first character, so "manager" becomes "Manager" while the rest
            // is left unchanged.
            String designation_m = feedDatum.getDesignation().substring(0, 1).toUpperCase() + feedDatum.getDesignation().substring(1);
            holder.newUserDesignation.setText(designation_m);
        } else {
            // Fallback designation when none is given.
            holder.newUserDesignation.setText("Trader");
        }

        // Set visible on every bind so the company line always appears, showing "-" when the
        // company is empty.
        holder.newuserCompany.setVisibility(View.VISIBLE);
        if (feedDatum.getCompany() != null && !feedDatum.getCompany().equalsIgnoreCase("")) {
            holder.newuserCompany.setText(feedDatum.getCompany());
        } else {
            holder.newuserCompany.setText("-");
        }

        if (feedDatum.getJoiningDate() != null && !feedDatum.getJoiningDate().equalsIgnoreCase("")) {
            holder.newUserJoined.setText(feedDatum.getJoiningDate());
        } else {
            holder.newUserJoined.setText("Joined SolroRen at -");
        }

        // Navigation is attached to the avatar layout, separate from the whole-row listener
        // registered in CellViewHolder.
        holder.newUserImageLayout.setOnClickListener( new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Compares ids without regard to case against the signed-in user stored in the
                    // preference manager. Any exception here, such as a null user id, is printed
                    // and no screen is opened.
                    if ((feedDatum.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId()))) {
                        goToUserProfile();
                    } else {
                        goToUserFriendProfile(feedDatum.getUserId());
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

    }


    private void goToUserProfile() {
        // Opens the signed-in user's own profile; no extras are needed.
        Intent intent = new Intent(context, UserProfileActivity.class);
        context.startActivity(intent);
    }

    private void goToUserFriendProfile(String postedFriendUserId) {
        Log.i(TAG, "goToUserFriendProfile  here " + postedFriendUserId);
        Intent intent = new Intent(context, FriendProfileActivity.class);
        // The friend's id travels under the "friendId" extra key.
        intent.putExtra("friendId", postedFriendUserId);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return (null == mList ? 0 : mList.size());

    }
    /**
     * Holds the cell's views, looked up once per inflated layout, and forwards taps on the whole
     * row to mItemClickListener.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private SimpleDraweeView iconProfile;
        private TextView profileName;

        private ImageView feedNewUserImage;
        private SimpleDraweeView iconProfilenewUser;
        private TextView iconTextNewuser;
        private TextView newUserText;
        private ImageView newUserBadge;
        private TextView iconNewUserProfile;

        private TextView newUserDesignation;
        private TextView newuserCompany;
        private TextView newUserJoined;
        private LinearLayout emptyImageLayout;
        private LinearLayout newUserImageLayout;

        public CellViewHolder(View itemView) {
            super(itemView);

            feedNewUserImage = (ImageView)  itemView.findViewById (R.id.feed_newuser_main_image);
            iconProfilenewUser = (SimpleDraweeView) itemView.findViewById( R.id.icon_profile_newuser);
            iconTextNewuser = (TextView)  itemView.findViewById (R.id.icon_text_newuser);
            newUserText = (TextView)  itemView.findViewById (R.id.top_newuser);
            newUserBadge = (ImageView)  itemView.findViewById (R.id.icon_badge);
            iconNewUserProfile = (TextView)  itemView.findViewById (R.id.feed_newuser_username);

            newUserDesignation = (TextView)  itemView.findViewById (R.id.newuser_designation);
            newuserCompany = (TextView)  itemView.findViewById (R.id.newuser_company);
            newUserJoined = (TextView)  itemView.findViewById (R.id.newuser_joined);
            emptyImageLayout = (LinearLayout) itemView.findViewById( R.id.feedsnewuser_main);
            newUserImageLayout = (LinearLayout) itemView.findViewById( R.id.newuser_layout);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // getLayoutPosition reports the position as of the latest layout pass, which is
                // what the user saw when tapping.
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(view, getLayoutPosition());
                return true;
            }
            return false;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns off row click forwarding.
     */
    public void SetOnItemClickListener(
            final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onDataReady(LinkPreview linkPreview) {

    }
}
