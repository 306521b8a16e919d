/*
 * Shows a horizontal row of friends, one cell per `LandingActiveFriendsDatum`, each with a profile
 * image, a badge and an online marker. Every cell holder is an inner class, so the list, context
 * and click listener held by the adapter are shared with all holders. Binding chooses the image
 * and the badge from each item. A tap first tells the optional listener. Then, if the network is
 * up, it opens a chat room with the friend at the holder's adapter position; otherwise it shows a
 * no-internet snackbar.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solroren.Chat.ExtensionsKt;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.Chat.model.ChatUser;
import com.solroren.IconImageLoader;
import com.solroren.R;
import com.solroren.activity.LandingActiveFriendsDatum;
import com.solroren.application.AppController;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OnlineUserHorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "OnlineUserHorizontalRecyclerAdapter123";
    private IconImageLoader imageloader = null;
    /**
     * May be null, which `getItemCount` treats as an empty list. Holders read this field directly
     * when tapped, so they always see the list set by the latest `updateList`.
     */
    private List<LandingActiveFriendsDatum> mList;
    private OnOnlineUserItemClickListener mItemClickListener;
    /**
     * Used by Picasso while binding and for the logged-in user id on tap. On pre-Lollipop devices
     * `onClick` casts it to `Activity`, so there it must be an activity.
     */
    private Context context;





    public OnlineUserHorizontalRecyclerAdapter(List<LandingActiveFriendsDatum> dataFeeds,Context context) {
        this.mList = dataFeeds;
        this.context = context;
        imageloader = new IconImageLoader(context);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference, the context and the image loader, then redraws every row.
     * Positions held by existing holders refer to the new list from now on.
     */
    public void updateList(List<LandingActiveFriendsDatum> dataFeeds,Context context) {
        this.mList = dataFeeds;
        this.context = context;
        imageloader = new IconImageLoader(context);
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // `attachToRoot` is false because the `RecyclerView` adds the row itself.
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.content_landing_online_user, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only `CellViewHolder` is ever created, whatever the view type, so this check always
        // passes.
        if(holder instanceof CellViewHolder)
            ((CellViewHolder) holder).bindView(
                    mList.get(position)
                    );
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    //OnItemClickListener
    public interface OnOnlineUserItemClickListener {
        /**
         * Receives the tapped view, its layout position and the adapter's whole current list.
         */
        void onUserItemClick(View view, int pos, List<LandingActiveFriendsDatum> itemList);
    }

    /**
     * Holds one listener only; a later call replaces it, and null turns callbacks off.
     */
    public void SetOnItemClickListener(final OnOnlineUserItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.online_landing)
        TextView mOnlineLanding;
        @BindView(R.id.top_landing)
        TextView mOnlineTopLanding;
        @BindView(R.id.icon_profile_landing)
        CircleImageView mOnlineProfileLanding;
        @BindView(R.id.icon_text_landing)
        TextView mOnlineIconTxtLanding;

        /**
         * Kept from the last bind, but `onClick` reads the item from `mList` by position instead.
         */
        private LandingActiveFriendsDatum mPeopleYoMayuKnowItem;

         private Context mContext;

        public CellViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole cell is the click target, handled by `onClick` below.
            itemView.setOnClickListener(this);
        }

        /**
         * A null item changes nothing, so a recycled cell keeps whatever it showed for its
         * previous item.
         */
        public void bindView(LandingActiveFriendsDatum mPeopleYouMayKnowItem) {
            this.mPeopleYoMayuKnowItem = mPeopleYouMayKnowItem;
            if (mPeopleYouMayKnowItem != null) {
                getAdapterPosition();
                // Uses the application context for the colour and drawable lookups below. The chat
                // screen in onClick is started from the tapped view's context instead.
                if (mContext == null) {
                    mContext = AppController.getInstance();
                }

                // A null picture leaves the image as it was. An empty string or either of the two
                // default picture URLs loads the local no-image drawable. Any other value is
                // loaded as a URL. Only that last case hides the icon text view.
                if (mPeopleYouMayKnowItem.getProfilePic() != null ) {
                    if (!mPeopleYouMayKnowItem.getProfilePic().equalsIgnoreCase("") &&
                            !mPeopleYouMayKnowItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                            && !mPeopleYouMayKnowItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                        if (mOnlineProfileLanding.getContext() != null) {
                            Uri profileImageUri = Uri.parse(mPeopleYouMayKnowItem.getProfilePic());
                            mOnlineProfileLanding.setImageURI(profileImageUri);
                            Picasso.with(context).load(profileImageUri).placeholder(R.color.fb_view_bg).into(mOnlineProfileLanding);
                        }
                        // Removes any tint, so the loaded photo shows in its own colours.
                        mOnlineProfileLanding.setColorFilter(null);
                        mOnlineIconTxtLanding.setVisibility(View.GONE);
                    } else {
                        Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(mOnlineProfileLanding);
                    }
                }
                // Badge precedence runs moderator, then rank 1 to 10, then newly joined, else no
                // badge. For example, a non-moderator with rank 3 shows "TOP 3" in white on the
                // top background, while a moderator with rank 3 shows the moderator badge. Rank 0
                // or 11 falls through to the new-user check.
                if (mPeopleYouMayKnowItem.getModerator() == 1) {
                    mOnlineTopLanding.setText(R.string.mod);
                    mOnlineTopLanding.setVisibility(View.VISIBLE);
                    mOnlineTopLanding.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_mod));
                } else if (mPeopleYouMayKnowItem.getRank() >= 1 && mPeopleYouMayKnowItem.getRank() <= 10) {
                    mOnlineTopLanding.setVisibility(View.VISIBLE);
                    mOnlineTopLanding.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    mOnlineTopLanding.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top));
                    mOnlineTopLanding.setText("TOP " + mPeopleYouMayKnowItem.getRank());
                } else if (mPeopleYouMayKnowItem.getNewJoined()) {
                    mOnlineTopLanding.setText(R.string.new_user);
                    mOnlineTopLanding.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    mOnlineTopLanding.setBackground(ContextCompat.getDrawable(mContext, R.drawable.top_red));
                    mOnlineTopLanding.setVisibility(View.VISIBLE);
                } else {
                    // The background is cleared as well as hidden, so a recycled cell does not
                    // carry an old badge style.
                    mOnlineTopLanding.setVisibility(View.GONE);
                    mOnlineTopLanding.setBackground(null);
                }
                if (mPeopleYouMayKnowItem.getOnline()) {
                    mOnlineLanding.setVisibility(View.VISIBLE);
                } else {
                    mOnlineLanding.setVisibility(View.GONE);
                }
            }
        }


        @Override
        public void onClick(View v) {
            // The listener runs before the network check, and runs whether or not a chat opens.
            if(mItemClickListener!= null ) {
                // The listener gets the layout position, while the chat below uses the adapter
                // position; the two can differ while an adapter update waits for layout.
                mItemClickListener.onUserItemClick(v,this.getLayoutPosition(),mList);
            }

            try {
                boolean isNetAvailable = CheckNetworkConnection.isConnectionAvailable(AppController.getInstance());
                if (isNetAvailable) {
                    // Guards against a missing or out-of-range adapter position before indexing the list.
                    int pos = this.getAdapterPosition();
                    if(mList != null && pos != RecyclerView.NO_POSITION && pos < mList.size() ) {
                        LandingActiveFriendsDatum selectedFriend = mList.get(pos);
                        // Only the friend's name and picture come from the item; the other
                        // arguments are fixed values.
                        ChatUser userInfo = new ChatUser(selectedFriend.getName(),"",
                                "",selectedFriend.getProfilePic(), "null",false,false);
                        // The chat id is derived from the logged-in user's id and the friend's
                        // user id.
                        String chatId = ExtensionsKt.getChatId(UserUtils.getLoggedUserId(context), selectedFriend.getUserid());
                        Bundle b = new Bundle();
                        b.putString("chatId", chatId);
                        b.putString("navigatedFrom", "xmpp");
                        b.putSerializable("userInfo", userInfo);
                        // The activity is started from the tapped view's context. Its extras are
                        // nested in one bundle under the key "bundle".
                        v.getContext().startActivity((new Intent(v.getContext(), ChatRoomActivity.class)).putExtra("bundle",b));
                        if(CheckOsVersion.isPreLollipop()) {
                            ((Activity) context).overridePendingTransition
                                    (android.R.anim.slide_in_left,
                                            android.R.anim.slide_out_right);
                        }
                    }
                } else {
                    // The snackbar is anchored on the badge view, which lies inside the tapped
                    // cell.
                    if(mOnlineTopLanding != null )
                        SnackBarDialog.showNoInternetError(mOnlineTopLanding);
                }

            } catch (Exception e) {
                // Any failure in these steps is printed and not rethrown, so a tap never crashes
                // the row. The listener callback has already run by then.
                e.printStackTrace();
            }
        }


    }

}
