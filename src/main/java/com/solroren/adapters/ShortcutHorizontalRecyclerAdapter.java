/*
 * Shows a horizontal row of shortcut cells, one per ShortcutData, each drawn with a fixed icon and
 * label chosen by its item name. The adapter holds the list and a Context, and both binding and
 * clicks depend on them; updateList replaces both. CellViewHolder binds its views through
 * ButterKnife and handles taps. On a tap it first reports to an optional registered listener.
 * Then, when the network is available, it opens the matching screen by putting a cached fragment
 * into the activity's frame layout.
 */
package com.solroren.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.solroren.Home.Company.CompanyFragment;
import com.solroren.Home.Discover.DiscoverFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Members.ContactsFragment;
import com.solroren.IconImageLoader;
import com.solroren.LMEFragment;
import com.solroren.R;
import com.solroren.activity.ShortcutData;
import com.solroren.application.AppController;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShortcutHorizontalRecyclerAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private final static String TAG = "ShortcutAdapter123";
    /**
     * Picasso in bindView and the AppCompatActivity casts in onClick both use this context, so
     * navigation needs it to be an activity that holds frame_layout and nav_view.
     */
    private Context context=null;
    private List<ShortcutData> mList;
    private IconImageLoader imageloader = null;
    /**
     * Optional; while null, taps trigger only the built-in navigation in onClick.
     */
    private OnShortcutItemClickListener mItemClickListener;



    /**
     * Keeps the caller's list by reference, so later changes to it appear only after a notify
     * call; a null list is allowed and yields zero items.
     */
    public ShortcutHorizontalRecyclerAdapter(List<ShortcutData> dataFeeds, Context context) {
        mList = dataFeeds;
        this.context = context;
        imageloader = new IconImageLoader(this.context);
        notifyDataSetChanged();
    }

    /**
     * Replaces both the list and the context and redraws every row, so later clicks cast and
     * navigate in the context given here.
     */
    public void updateList(List<ShortcutData> list,Context context) {
        mList=list;
        this.context=context;
        imageloader = new IconImageLoader(this.context);
        notifyDataSetChanged();
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            default:
                View shortcutView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.content_landing_shortcut, parent, false);
                viewHolder = new CellViewHolder(shortcutView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.getItemViewType();
        switch (viewType) {
            default:
                if (viewHolder instanceof CellViewHolder) {
                    CellViewHolder cellViewHolder = (CellViewHolder) viewHolder;
                    cellViewHolder.bindView(mList.get(position));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Receives the tapped view, its layout position and the whole list, so the receiver can look
     * up the tapped item itself.
     */
    public interface OnShortcutItemClickListener {
        public void onUserItemClick(View view, int position, List<ShortcutData> mList);
    }

    //Method to set ItemClickListener
    public void SetOnItemClickListener(final OnShortcutItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Inner, not static, so it reads the adapter's current mList, context and listener.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.shortcut_image)
        ImageView mShortcutImage;

        @BindView(R.id. shortcut_name)
        TextView mShortcutName;

        private Context mContext;
        /**
         * Last item passed to bindView, possibly null; onClick reads the item from mList again
         * instead of from this field.
         */
        private ShortcutData mPeopleYoMayuKnowItem;

        public CellViewHolder(View itemView) {
            super(itemView);
            // Fills mShortcutImage and mShortcutName through this holder's binding class, which
            // throws if either id is missing or has the wrong view type.
            ButterKnife.bind(this, itemView);
            // The whole cell is the tap target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        public void bindView(ShortcutData mPeopleYouMayKnowItem) {
            mPeopleYoMayuKnowItem = mPeopleYouMayKnowItem;
            // A null item skips everything, so the views keep whatever this recycled holder showed
            // before.
            if (mPeopleYouMayKnowItem != null) {

                // mContext is filled with the application instance the first time this holder
                // binds.
                if (mContext == null) {
                    mContext = AppController.getInstance();
                }

               // Names are matched ignoring case, so "CHAT" and "chat" both get the chat icon and
               // the label "Chat"; any other name leaves image and label untouched.
               if(mPeopleYouMayKnowItem.getItemName()!=null){

                   if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("prices")){


                           // The fb_view_bg colour shows as a placeholder until Picasso has
                           // decoded the drawable into the image view.
                           Picasso.with(context)
                                   .load(R.drawable.shortcut_prices).placeholder(R.color.fb_view_bg)
                                   .into(mShortcutImage);
                       mShortcutName.setText("Prices");


                   }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("chat")){



                       Picasso.with(context)
                               .load(R.drawable.shortcut_chat).placeholder(R.color.fb_view_bg)
                               .into(mShortcutImage);
                       mShortcutName.setText("Chat");



                   }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("discover")){



                       Picasso.with(context)
                               .load(R.drawable.shortcut_discover).placeholder(R.color.fb_view_bg)
                               .into(mShortcutImage);
                       mShortcutName.setText("Discover");



                   }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("companies")){



                       Picasso.with(context)
                               .load(R.drawable.shortcut_companies).placeholder(R.color.fb_view_bg)
                               .into(mShortcutImage);
                       mShortcutName.setText("Companies");



                   }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("members")){



                       Picasso.with(context)
                               .load(R.drawable.shortcut_members).placeholder(R.color.fb_view_bg)
                               .into(mShortcutImage);
                       mShortcutName.setText("Members");



                   }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("more")){



                       Picasso.with(context)
                               .load(R.drawable.shortcut_more).placeholder(R.color.fb_view_bg)
                               .into(mShortcutImage);
                       mShortcutName.setText("More");



                   }


               }


            }

        }

        @Override
        public void onClick(View v) {
            // The listener runs first and whatever the connectivity, so it is called even when the
            // built-in navigation below is skipped.
            if (mItemClickListener != null) {
                mItemClickListener.onUserItemClick(v, getLayoutPosition(), mList);
            }

            try {
                // Built-in navigation needs a connection; an offline tap shows the no-internet
                // snackbar anchored on the name view instead.
                if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                    if (mList != null && mList.size() > 0) {

                        ShortcutData mPeopleYouMayKnowItem;
                        // The item is read from mList at the current layout position, not from the
                        // field set in bindView.
                        mPeopleYouMayKnowItem = mList.get(getLayoutPosition());

                        if(mPeopleYouMayKnowItem.getItemName()!=null){

                            if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("prices")){

                                Log.i(TAG, "LMEFragment here ");
                                // Fragments are cached in the shared UserUtils.myFragmentsList
                                // under an int key, a different one per shortcut (113 here), so
                                // repeat taps reuse one instance instead of creating another.
                                Fragment mLMEFragment = UserUtils.myFragmentsList.get(113);
                                if(mLMEFragment == null) {
                                    mLMEFragment = new LMEFragment();
                                    UserUtils.myFragmentsList.put(113, mLMEFragment);
                                }
                                if (null != mLMEFragment) {
                                    FragmentTransaction mTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    // replace swaps out whatever fills frame_layout, and
                                    // addToBackStack(null) lets Back return to it.
                                    // commitAllowingStateLoss does not throw if the activity state
                                    // is already saved.
                                    mTransaction.replace(R.id.frame_layout, mLMEFragment);
                                    mTransaction.addToBackStack(null);
                                    mTransaction.commitAllowingStateLoss();

                                }
                                // Looks up nav_lme in the activity's NavigationView and hands it
                                // with the title to HomeActivity; if nav_view is absent, the
                                // resulting exception is caught below.
                                HomeActivity.doChangeinDrawerandMenuItem("Prices", ((NavigationView) ((AppCompatActivity) context).findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_lme));

                            }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("discover")){

                                Log.i(TAG, "DiscoverFragment here ");
                                // Same pattern under key 116; unlike the prices, companies and
                                // members branches, this one makes no HomeActivity call.
                                Fragment mDiscoverFragment = UserUtils.myFragmentsList.get(116);
                                if(mDiscoverFragment == null) {
                                    mDiscoverFragment = new DiscoverFragment();
                                    UserUtils.myFragmentsList.put(116, mDiscoverFragment);
                                }
                                if (null != mDiscoverFragment) {
                                    FragmentTransaction mTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    mTransaction.replace(R.id.frame_layout, mDiscoverFragment);
                                    mTransaction.addToBackStack(null);
                                    mTransaction.commitAllowingStateLoss();
                                }
                                ((NavigationView) ((AppCompatActivity) context).findViewById(R.id.nav_view)).getMenu();
                            }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("companies")){

                                Log.i(TAG, "CompanyFragment here ");
                                // Same pattern under key 115, with nav_companies passed on.
                                Fragment mCompanyFragment = UserUtils.myFragmentsList.get(115);
                                if(mCompanyFragment == null) {
                                    mCompanyFragment = new CompanyFragment();
                                    UserUtils.myFragmentsList.put(115, mCompanyFragment);
                                }
                                if (null != mCompanyFragment) {
                                    FragmentTransaction mTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    mTransaction.replace(R.id.frame_layout, mCompanyFragment);
                                    mTransaction.addToBackStack(null);
                                    mTransaction.commitAllowingStateLoss();
                                }
                                HomeActivity.doChangeinDrawerandMenuItem("Companies", ((NavigationView) ((AppCompatActivity) context).findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_companies));
                            }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("members")){

                                Log.i(TAG, "ContactsFragment here ");
                                // Same pattern under key 112, with nav_contacts passed on.
                                Fragment mContactsFragment = UserUtils.myFragmentsList.get(112);
                                if(mContactsFragment == null) {
                                    mContactsFragment = new ContactsFragment();
                                    UserUtils.myFragmentsList.put(112, mContactsFragment);
                                }
                                if (null != mContactsFragment) {
                                    FragmentTransaction mTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    mTransaction.replace(R.id.frame_layout, mContactsFragment);
                                    mTransaction.addToBackStack(null);
                                    mTransaction.commitAllowingStateLoss();
                                }
                                HomeActivity.doChangeinDrawerandMenuItem("Members", ((NavigationView) ((AppCompatActivity) context).findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contacts));
                            }else  if(mPeopleYouMayKnowItem.getItemName().equalsIgnoreCase("chat")){

                                // Chat swaps no fragment; on pre-Lollipop devices it only sets a
                                // slide transition on the activity.
                                Log.i(TAG, "XMPPChatContactActivity here ");
                                if (CheckOsVersion.isPreLollipop()) ((AppCompatActivity)context).overridePendingTransition(android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);


                            }


                        }

                    }
                } else {
                    // The snackbar needs a view to anchor to, so it is skipped while the name view
                    // is unbound.
                    if (mShortcutName != null) {
                        SnackBarDialog.showNoInternetError(mShortcutName);
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as a ClassCastException when context is not an
                // AppCompatActivity, is printed and swallowed, so a tap cannot crash the list.
                e.printStackTrace();
            }
        }

    }
}
