/*
 * Shows marketplace listings in a RecyclerView, one card per listing, with its image, type, title
 * and description plus the poster's avatar, name and designation. onCreateViewHolder inflates the
 * card layout and the holder binds its views by id. onBindViewHolder then passes the holder its
 * entry, and bindView fills the views and attaches click handlers. Taps on the poster area open
 * either the signed-in user's own profile or a friend's profile, while taps on the content area or
 * the image open the listing detail screen for that listing id. The list, the context and the
 * optional item-click listener are shared by all holders.
 */
package com.solroren.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solroren.IconImageLoader;
import com.solroren.MarketQasim.ListingDetailActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.activity.LandingMarketData;
import com.solroren.application.AppController;
import com.solroren.utils.LinkPreview;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LandingMarketRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LinkPreview.PreviewListener{

    private static final String TAG = "LandingMarketRecyclerAdapter123";
    /**
     * Backing data. It may be null, in which case getItemCount reports zero. Holders read entries
     * from it by position at bind time and again on taps.
     */
    private List<LandingMarketData> mList;
    /**
     * Optional. While it is null, taps on a whole card are ignored. It is set through
     * SetOnItemClickListener.
     */
    private OnMarketFeedItemClickListener mItemClickListener;
    /**
     * Used to start the profile and listing detail activities and as the Picasso context. When it
     * is null, the listing image and a custom avatar are not loaded.
     */
    private Context context;
    private IconImageLoader imageloader = null;


    /**
     * Receives taps on a whole card: the tapped view, its layout position and the adapter's full
     * list.
     */
    public interface OnMarketFeedItemClickListener {
        void onMarketItemClick(View view, int childAdapterPosition, List<LandingMarketData> zoneFeedData);
    }
    public LandingMarketRecyclerAdapter(List<LandingMarketData> mList, Context context) {
        this.mList = mList;
        this.context = context;
        imageloader = new IconImageLoader(this.context);
        notifyDataSetChanged();
    }

    /**
     * Holder for one listing card. Its view fields are filled by ButterKnife.bind in the
     * constructor, so they are set only once construction finishes.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LandingMarketData mPeopleYoMayuKnowItem;
        private Context mContext;

        @BindView(R.id.feed_market_main_image)
        ImageView feedMarketImage;

        @BindView(R.id.feed_market_type)
        TextView feedMarketType;

        @BindView(R.id._icon_profile)
        CircleImageView iconProfile;

        @BindView(R.id.designation)
        TextView designation;

        @BindView(R.id.feeds_main)
        RelativeLayout marketProfile;

        @BindView(R.id.content_layout_feed_market)
        LinearLayout marketContentLayout;

        @BindView(R.id.profileName)
        TextView profileName;

        @BindView(R.id._icon_text)
        TextView iconText;

        @BindView(R.id.market_content_title)
        TextView feedMarketContent;

        @BindView(R.id.feed_market_countrytext)
        TextView countryNameText;

        @BindView(R.id.card_view_market_feed)
        CardView cardfeedMarket;



        /**
         * Views are bound before the listeners are registered because feedMarketImage is used
         * below. The image listener set here is replaced on every bindView.
         */
        public CellViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            feedMarketImage.setOnClickListener(this);
        }

        /**
         * Takes its values from mList at getAdapterPosition(). The passed item is stored and acts
         * only as a null check: when it is null, the views keep whatever an earlier binding set.
         */
        public void bindView(final LandingMarketData mPeopleYouMayKnowItem) {
            int position;

            this.mPeopleYoMayuKnowItem = mPeopleYouMayKnowItem;
            if (mPeopleYouMayKnowItem != null) {

                position = getAdapterPosition();
                if (mContext == null) {
                    mContext = AppController.getInstance();
                }
                final LandingMarketData feedDatum = mList.get(position);

                // Only the first image URL is shown. A null or empty image list, or a null adapter
                // context, takes the else branch instead.
                if(feedDatum.getListingImg()!=null && feedDatum.getListingImg().size()>0 &&
                        LandingMarketRecyclerAdapter.this.context!=null)
                { if(feedDatum.getListingImg()!=null) {
                    Uri listingImageUri = Uri.parse(feedDatum.getListingImg().get(0));
                    // fit with centerCrop scales the image to the ImageView's measured size and
                    // crops it to fill. The placeholder colour shows until the image arrives, and
                    // both callbacks are empty.
                    Picasso.
                            with(LandingMarketRecyclerAdapter.this.context).
                            load(feedDatum.getListingImg().get(0))
                            .fit().noFade().centerCrop()
                            .placeholder(R.color.fb_view_bg)
                            .into(feedMarketImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }

                            });
                }
                }
                else {
                    // Cancelling stops a still-pending load from a recycled holder's earlier
                    // listing from landing in this image after the fallback colour is set.
                    Picasso.with(feedMarketImage.getContext()).cancelRequest(feedMarketImage);
                    feedMarketImage.setImageResource(R.color.fb_view_bg);
                }
                // A listing type of "rent " shows as "RENT". A null or empty type shows "SELL".
                if(feedDatum.getListingType()!=null && !feedDatum.getListingType().equalsIgnoreCase(""))
                { feedMarketType.setText(feedDatum.getListingType().trim().toUpperCase()); }
                else{feedMarketType.setText("SELL");}

                // GONE collapses the title's space when there is no product name.
                if(feedDatum.getListingProductName()!=null && !feedDatum.getListingProductName().equalsIgnoreCase(""))
                {feedMarketContent.setVisibility(View.VISIBLE); feedMarketContent.setText(feedDatum.getListingProductName());}
                else { feedMarketContent.setVisibility(View.GONE); }

                // The description goes into the country text view with "contact me" on a new line,
                // so "Used bike" becomes "Used bike\ncontact me".
                if(feedDatum.getDescription()!=null && !feedDatum.getDescription().equalsIgnoreCase(""))
                { countryNameText.setVisibility(View.VISIBLE); countryNameText.setText(feedDatum.getDescription()+"\ncontact me"); }
                else { countryNameText.setVisibility(View.GONE); }


                // Placeholder avatars and missing images fall back to the bundled default picture
                if ((feedDatum.getUserData().getProfileImg()==null  || feedDatum.getUserData().getProfileImg().equalsIgnoreCase("https://marketplace.example/style/images/icons/profile.png")) ||
                        (feedDatum.getUserData().getProfileImg().equalsIgnoreCase("https://marketplace.example/style/images/icons/no-profile-pic-female.png"))||
                        (feedDatum.getUserData().getProfileImg().equalsIgnoreCase("")))
                {
                    // Matching is case-insensitive, so only the two listed addresses or an empty
                    // value count as placeholders. Each entry needs user data here, because
                    // getUserData() is read without a check.
                    Picasso.
                            with(LandingMarketRecyclerAdapter.this.context).
                            load(R.drawable.online_user_no_image).
                            placeholder(R.color.fb_view_bg).
                            into(iconProfile);
                }
                else {
                    // In this branch the image string is already non-null and non-empty, so only a
                    // null context can skip the load.
                    if(LandingMarketRecyclerAdapter.this.context!=null && !feedDatum.getUserData().getProfileImg().equalsIgnoreCase("")) {
                        Uri profileImageUri = Uri.parse(feedDatum.getUserData().getProfileImg());
                        Picasso.
                                with(LandingMarketRecyclerAdapter.this.context).
                                load(profileImageUri)
                                .placeholder(R.color.fb_view_bg)
                                .into(iconProfile);
                    }
                    // The default-avatar branch does not touch the tint or the text view, so there
                    // they keep whatever state the holder had before.
                    iconProfile.setColorFilter(null);
                    iconText.setVisibility(View.GONE);
                }


                // Both names must be non-null and non-empty, otherwise the name is blanked. For
                // example, first name "Ann" with an empty last name shows nothing.
                if(feedDatum.getUserData().getFirstName()!=null && feedDatum.getUserData().getLastName()!=null &&
                        !feedDatum.getUserData().getFirstName().equalsIgnoreCase("") &&
                        !feedDatum.getUserData().getLastName().equalsIgnoreCase(""))
                { profileName.setText(feedDatum.getUserData().getFirstName()+" "+feedDatum.getUserData().getLastName()); }
                else { profileName.setText(""); }

                // Trimmed and upper-cased like the listing type. When missing, it is blanked
                // rather than hidden.
                if(feedDatum.getUserData().getDesignation()!=null && !feedDatum.getUserData().getDesignation().equalsIgnoreCase(""))
                { designation.setText(feedDatum.getUserData().getDesignation().trim().toUpperCase()); }
                else { designation.setText(""); }


                // Listeners are recreated on every bind so they capture this entry's feedDatum and
                // not one from an earlier binding of the recycled holder.
                marketProfile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Log.d(TAG, "onMarketProfileClick");
                        try {
                            // Compares the poster id with the signed-in user's id from
                            // preferences, ignoring case. Any exception, such as a null poster id,
                            // is printed and the tap does nothing.
                            if (feedDatum.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())){
                                goToUserProfile();
                            }else{
                                goToUserFriendProfile(feedDatum.getUserId());
                            }
                        }catch(Exception e)
                        { e.printStackTrace(); } }
                });


                // The content area and the image both open the same listing detail.
                marketContentLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        doCallMarketListingDetails(feedDatum.getListingId());

                    }
                });

                // Replaces the holder-level listener from the constructor, so image taps open the
                // listing instead of reaching onMarketItemClick.
                feedMarketImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        doCallMarketListingDetails(feedDatum.getListingId());
                    }

                });


            }
        }

        /**
         * Handles taps on the card itself. It uses the layout position, which can differ from the
         * adapter position while an update is pending.
         */
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                int adapterPos = getLayoutPosition();
                mItemClickListener.onMarketItemClick(v, adapterPos, mList);

            }
        }
    }



    /**
     * Passes the listing id as "ITEMID", an empty "LISTING_ITEM" and the string "true", not a
     * boolean, as "fromSellBuy". Any failure to start the activity is printed and swallowed.
     */
    private void doCallMarketListingDetails(String marketIdResponse) {
        try {
            Log.d(TAG, "onMarketImageClick");
            Intent intent = new Intent(context, ListingDetailActivity.class);
            intent.putExtra("ITEMID", marketIdResponse);
            intent.putExtra("LISTING_ITEM", "");
            intent.putExtra("fromSellBuy", "true");
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Passes the poster's id as "friendId". There is no try block here, but the caller's catch
     * covers failures.
     */
    private void goToUserFriendProfile(String postedFriendUserId) {
        Log.i(TAG, "goToUserFriendProfile  here "+postedFriendUserId);

        Intent i = new Intent(context, FriendProfileActivity.class);
        i.putExtra("friendId", postedFriendUserId);
        context.startActivity(i);

    }

    /**
     * Opens the signed-in user's own profile with no extras.
     */
    private void goToUserProfile() {

        Intent i = new Intent(context, UserProfileActivity.class);
        context.startActivity(i);

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // The parent supplies the layout params, but attachToRoot is false because RecyclerView
        // attaches item views itself. viewType is ignored, since there is one card layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_landing_market_list, parent, false);
        return new LandingMarketRecyclerAdapter.CellViewHolder(view );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this check guards the cast and always
        // passes.
        if( holder instanceof LandingMarketRecyclerAdapter.CellViewHolder ){
            ((LandingMarketRecyclerAdapter.CellViewHolder)holder).bindView(mList.get(position) );
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cards are created.
        return (null == mList ? 0 : mList.size());
    }

    /**
     * Holders read the field on each tap, so a later call also affects cards already shown.
     * Passing null turns card taps off.
     */
    public void SetOnItemClickListener(final OnMarketFeedItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Required by LinkPreview.PreviewListener. The adapter takes no action when a preview is
     * ready.
     */
    @Override
    public void onDataReady(LinkPreview preview) {

    }
}
