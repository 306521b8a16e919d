/*
 * Drives the landing screen's vertical list, where each row is one AllFeedsDatum whose feedType
 * string picks a row kind: feeds, market, online users or shortcuts. getItemViewType maps that
 * string to a view-type number, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder passes the row's datum to that holder's setData, which builds a horizontal
 * child RecyclerView with its own adapter. View All taps go back through OnFeedItemClickListener,
 * which the owner must register before any such tap. Rows are replaced through swap, and private
 * helpers open like lists, profiles and web pages and send an event-interest request to the
 * server.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solroren.IconImageLoader;
import com.solroren.LikeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.activity.AllFeedsDatum;
import com.solroren.activity.LandingMarketData;
import com.solroren.activity.ViewLikeActivityAwardCompany;
import com.solroren.application.AppController;
import com.solroren.model.EventInterest;
import com.solroren.model.PictureUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * As a LinkPreview.PreviewListener the adapter receives finished previews in onDataReady; it also
 * keeps references to itself in two fields, which onDataReady checks before doing any work.
 */
public class AllLandingFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LinkPreview.PreviewListener {


    private static final String TAG = "AllLandingFeeds123";
    /**
     * Row kinds: getItemViewType turns a feedType string into one of these numbers and
     * onCreateViewHolder picks a layout by the same number, so the two methods must change
     * together.
     */
    static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    private static final int VIEW_TYPE_MARKET_POST = 11;
    private static final int VIEW_TYPE_ONLINE_USERS_POST = 12;
    private static final int VIEW_TYPE_SHORTCUT_POST = 13;

    private Context context;
    private IconImageLoader imageloader = null;
    private static int EVENT_INTEREST_OR_NOT;
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";
    /**
     * feedItems backs every row; getItemCount, getItemViewType and onBindViewHolder all index into
     * it by adapter position.
     */
    private List<AllFeedsDatum> AllfeedItems = new ArrayList<>();
    private List<AllFeedsDatum> feedItems = new ArrayList<>();
    private OnFeedItemClickListener onFeedItemClickListener;
    private AllLandingFeedsAdapter mAllLandingFeedsAdapter;
    private LinkPreview.PreviewListener mPreviewListener;
    private boolean showLoadingView = false;
    /**
     * Output patterns for convertToDate and convertToDateFormat; both use the device's default
     * locale, so day and month names follow the device language.
     */
    private SimpleDateFormat sDFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
    private SimpleDateFormat sDFormatDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * One pool for the whole adapter, set on the outer RecyclerView each time a feeds row is
     * created.
     */
    private RecyclerView.RecycledViewPool mSharedPool = new RecyclerView.RecycledViewPool();

    private RecyclerView recyclerView;

    /**
     * Stores the caller's list by reference, not a copy, so a later swap with a different list
     * clears this caller's list. The list must not be null, because getItemCount calls size on it
     * directly.
     */
    public AllLandingFeedsAdapter(Context context, List<AllFeedsDatum> mfeedItems) {
        this.context = context;
        mAllLandingFeedsAdapter = this;
        mPreviewListener = this;
        feedItems = mfeedItems;
        imageloader = new IconImageLoader(this.context);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onCreateViewHolder reads this field when it builds a feeds row, so the adapter must be
        // attached first; RecyclerView calls this method when the adapter is set on it.
        this.recyclerView = recyclerView;
    }


    /**
     * Inflates a layout and a holder per row kind; every holder binds its child views in its
     * constructor, so the layout ids must match the binding lookups or creation fails.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "ViewType in onCreateViewHolder *** " + viewType);
        if (viewType == VIEW_TYPE_DEFAULT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_feed, parent, false);
            CellHorizontalFeedViewHolder holder = new CellHorizontalFeedViewHolder(view);
            // Done on each feeds-row creation; the outer list receives the same shared pool
            // instance every time.
            recyclerView.setRecycledViewPool(mSharedPool);
            setupClickableViews(view, holder);
            return holder;
        } else if (viewType == VIEW_TYPE_MARKET_POST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_market, parent, false);
            CellMarketViewHolder holder = new CellMarketViewHolder(view);
            setupClickableViews(view, holder);
            return holder;
        } else if (viewType == VIEW_TYPE_ONLINE_USERS_POST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_online_user, parent, false);
            CellOnlineUserViewHolder holder = new CellOnlineUserViewHolder(view);
            setupClickableViews(view, holder);
            return holder;
        } else if (viewType == VIEW_TYPE_SHORTCUT_POST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_shortcut, parent, false);
            CellShortcutViewHolder holder = new CellShortcutViewHolder(view);
            setupClickableViews(view, holder);
            return holder;
        } else {
            // Any other type, including the -1 from getItemViewType, gets a bare empty View; none
            // of the instanceof checks in onBindViewHolder match it, so that row stays blank.
            return new RecyclerView.ViewHolder(new View(context)) {};
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d(TAG, "viewHolder in onBindViewHolder *** " + viewHolder);
        if (viewHolder instanceof CellOnlineUserViewHolder) {
            ((CellOnlineUserViewHolder) viewHolder).setData(feedItems.get(position));
        } else if (viewHolder instanceof CellHorizontalFeedViewHolder) {
            ((CellHorizontalFeedViewHolder) viewHolder).setData(feedItems.get(position));
        } else if (viewHolder instanceof CellMarketViewHolder) {
            ((CellMarketViewHolder) viewHolder).setData(feedItems.get(position));
        } else if (viewHolder instanceof CellShortcutViewHolder) {
            ((CellShortcutViewHolder) viewHolder).setData(feedItems.get(position));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an empty list or a null feedType returns -1 without reading
        // a type. Matching ignores case: a feedType of "Market" gives VIEW_TYPE_MARKET_POST (11),
        // and an unknown string such as "news" falls through to -1.
        if (feedItems != null && !feedItems.isEmpty() && feedItems.get(position).getFeedType() != null) {

            if (feedItems.get(position).getFeedType().equalsIgnoreCase(("userOnline"))) {
                return VIEW_TYPE_ONLINE_USERS_POST;
            } else if (feedItems.get(position).getFeedType().equalsIgnoreCase(("feeds"))) {
                return VIEW_TYPE_DEFAULT;
            } else if (feedItems.get(position).getFeedType().equalsIgnoreCase(("market"))) {
                return VIEW_TYPE_MARKET_POST;
            } else if (feedItems.get(position).getFeedType().equalsIgnoreCase(("shortcut"))) {
                return VIEW_TYPE_SHORTCUT_POST;
            }
        }

        return -1;
    }



    @Override
    public int getItemCount() {
        // Counts every datum, including ones whose feedType maps to no row kind; those still take
        // a position and show the blank placeholder row.
        return feedItems.size();
    }

    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    /**
     * Sets the flag and asks RecyclerView to rebind the first row only.
     */
    public void showLoadingView() {
        showLoadingView = true;
        notifyItemChanged(0);
    }

    /**
     * A null or empty list is ignored and the current rows stay. For a different list object, the
     * old list is cleared before the new reference replaces it, so any other holder of the old
     * list sees it emptied; passing the same object skips the clear and only refreshes. The date
     * argument is not read.
     */
    public void swap(List<AllFeedsDatum> dataList, String tDate) {
        if (dataList != null && dataList.size() > 0) {
            if (feedItems != dataList) {
                feedItems.clear();
            }
            feedItems = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDataReady(final LinkPreview linkPreview) {

        // Does nothing when the preview is null; otherwise the update is posted to the UI thread.
        if (linkPreview != null && mAllLandingFeedsAdapter != null)
            AppController.runOnUIThread(() -> {

                // The message is replaced by the link only when the link is non-null and not
                // empty; otherwise the preview keeps its message.
                if (linkPreview.getLink() != null && !linkPreview.getLink().equalsIgnoreCase("")) {
                    linkPreview.setMessage(linkPreview.getLink());
                }

            });
    }


    //become to the ViewLikeActivityAwardCompany

    private void screenMoveToLikeActivityCompany(String cmId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        Intent intent = new Intent(context, ViewLikeActivityAwardCompany.class);
        intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        intent.putExtra("cmId", cmId);
        intent.putExtra("apiKey", UserUtils.getApiKey(context));

        context.startActivity(intent);
        // animate
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }


    /**
     * Same flow as the company variant, but it passes the id under "powId" to the same screen.
     */
    private void screenMoveToLikeActivity(String powId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        Intent intent = new Intent(context, ViewLikeActivityAwardCompany.class);
        intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        intent.putExtra("powId", powId);
        intent.putExtra("apiKey", UserUtils.getApiKey(context));

        context.startActivity(intent);
        // animate
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }


    /**
     * Parses a dd/MM/yyyy string with English rules and rewrites it in the weekday, day, month,
     * year pattern of sDFormat. Returns null when the input cannot be parsed; the error is only
     * printed.
     */
    private String convertToDate(String startDay) {
        DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String formattedDate = null;
        try {
            Date date = originalFormat.parse(startDay);
            formattedDate = sDFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Same parse as convertToDate but formats with sDFormatDate, which has no weekday; also
     * returns null on unparseable input.
     */
    private String convertToDateFormat(String startDay) {
        DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String formattedDate = null;
        try {
            Date date = originalFormat.parse(startDay);
            formattedDate = sDFormatDate.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }


    /**
     * Callbacks for the list's owner. Within this adapter only onLandingFeedViewAllClick,
     * onMarketViewAllClick and onTagClick are invoked.
     */
    public interface OnFeedItemClickListener {
        void onImageCenterClick(View view, int postion);

        void onTagClick(View view, String taggedId);

        void onProfileClick(View view, int position);

        void onPostToClick(View view, int position);

        void onPostFromClick(View view, int position);

        void onEventClick(View view, int position);

        void onCommentsClick(View view, int position);

        void onFavouriteClick(View view, int position);

        void onHeartClick(View view, int position);

        void onLoadMore(int position);

        void onMoreClick(View view, int position, boolean isMine);

        void onReport(View view, ViewGroup parent, int position);

        void onInActiveReport(View view, int position);

        void onLandingFeedViewAllClick(View view, int position);

        void onMarketViewAllClick(View view, int position, List<LandingMarketData> data);
    }


    //Feeds Adapter

    public class CellHorizontalFeedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.feed_root_horizondal_layout)
        LinearLayout feedRootHorizontalLayout;

        @BindView(R.id.landing_feed_recyclerView)
        RecyclerView mFeedHorizontalRecyclerView;

        @BindView(R.id.landing_feed_viewAll)
        TextView mFeedViewAll;

        @BindView(R.id.recycler_indicator)
        ScrollingPagerIndicator mFeedScrollIndicator;

        /**
         * Neither this field nor the two below it is assigned in the shown methods; the child
         * adapter is created anew in setData.
         */
        private HorizontalRecyclerAdapter horizontalRecyclerAdapter;
        private LinearLayoutManager layoutManager;
        private MyViewPagerAdapter myViewPagerAdapter;
        private HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener;

        /**
         * The datum last bound to this holder, replaced on every bind.
         */
        AllFeedsDatum feedItem;

        public CellHorizontalFeedViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(AllFeedsDatum AllFeedsDatum) {
            this.feedItem = AllFeedsDatum;
            if (AllFeedsDatum != null) {

                // Captured once per bind; the View All callback reports this value, so it stays
                // fixed until the next bind of this holder.
                int position = getAdapterPosition();

                mFeedHorizontalRecyclerView.setHasFixedSize(true);
                // A fresh horizontal layout manager is made on every bind, so a recycled holder
                // starts from the first item.
                layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // The adapter is set on every bind, over an empty list too, so a recycled holder
                // shows none of an earlier row's items; the indicator below needs an adapter.
                mFeedHorizontalRecyclerView.setAdapter(new FeedsHorizontalRecyclerAdapter(AllFeedsDatum.getDataFeeds(), context));

                mFeedHorizontalRecyclerView.setLayoutManager(layoutManager);

                // Attached after the child adapter is set, so the indicator counts the current
                // row's items.
                mFeedScrollIndicator.attachToRecyclerView(mFeedHorizontalRecyclerView);
                // Clears the previous bind's snap helper. PagerSnapHelper.attachToRecyclerView
                // throws IllegalStateException if a fling listener is already set, so without this
                // a second bind of a recycled holder would fail.
                mFeedHorizontalRecyclerView.setOnFlingListener(null);
                SnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(mFeedHorizontalRecyclerView);
                // Stops the horizontal child list from taking part in nested scrolling with the
                // outer vertical list.
                mFeedHorizontalRecyclerView.setNestedScrollingEnabled(false);

                // The listener must be registered through setOnFeedItemClickListener before a tap,
                // since it is called without a null check.
                mFeedViewAll.setOnClickListener(v -> {
                    onFeedItemClickListener.onLandingFeedViewAllClick(v, position);
                });
            }
        }
    }


    //Market Adapter

    public class CellMarketViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.landing_market_recyclerView)
        RecyclerView mhorizontalRecyclerView;

        @BindView(R.id.landing_market_viewAll)
        TextView feedMarketViewAll;

        private HorizontalRecyclerAdapter horizontalRecyclerAdapter;
        private LinearLayoutManager layoutManager;
        private MyViewPagerAdapter myViewPagerAdapter;
        private HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener;

        AllFeedsDatum feedItem;

        public CellMarketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(AllFeedsDatum AllFeedsDatum) {
            this.feedItem = AllFeedsDatum;
            if (AllFeedsDatum != null) {

                // Kept for the View All callback, as in the feeds row.
                int position = getAdapterPosition();

                mhorizontalRecyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // The adapter is set only when market data is non-empty. For an empty list, any
                // earlier adapter is removed from a recycled holder.
                int dataSize = (AllFeedsDatum.getData().size() > 0 ? 1 : 0) &
                        (mhorizontalRecyclerView == null ? 0 : 1);
                // Worked case: three market items give 1 & 1 = 1 and an adapter is set; zero items
                // give 0 & 1 = 0. getData must not return null, because size is called on it.
                if (dataSize != 0)
                    mhorizontalRecyclerView.setAdapter(new LandingMarketRecyclerAdapter(AllFeedsDatum.getData(), context));
                else
                    mhorizontalRecyclerView.setAdapter(null);

                // The layout manager is set after the adapter, so it resets this holder's scroll
                // state for the new data.
                mhorizontalRecyclerView.setLayoutManager(layoutManager);
                mhorizontalRecyclerView.setNestedScrollingEnabled(false);

                // Passes the full market list of this row along with the position captured at bind
                // time.
                feedMarketViewAll.setOnClickListener(v -> {
                    onFeedItemClickListener.onMarketViewAllClick(v, position, AllFeedsDatum.getData());
                });
            }
        }
    }




    //Shortcut Adapter

    public class CellShortcutViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.landing_shortcut_recyclerView)
        RecyclerView mShortcutHorizontalRecyclerView;

        private HorizontalRecyclerAdapter horizontalRecyclerAdapter;
        private LinearLayoutManager layoutManager;
        private MyViewPagerAdapter myViewPagerAdapter;
        private HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener;

        AllFeedsDatum feedItem;

        public CellShortcutViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Binds the shortcut row's horizontal list; getDataMenuShortcut must not be null because
         * its size is read.
         */
        public void setData(AllFeedsDatum AllFeedsDatum) {
            this.feedItem = AllFeedsDatum;
            if (AllFeedsDatum != null) {

                int position = getAdapterPosition();

                mShortcutHorizontalRecyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // The adapter is set only when shortcut data is non-empty; for an empty list any
                // earlier adapter is removed from a recycled holder. This row has no View All action.
                int dataSize = (AllFeedsDatum.getDataMenuShortcut().size() > 0 ? 1 : 0) &
                        (mShortcutHorizontalRecyclerView == null ? 0 : 1);
                // Nonzero only when the shortcut list has items; with five items the expression is
                // 1 & 1 = 1.
                if (dataSize != 0)
                    mShortcutHorizontalRecyclerView.setAdapter(new ShortcutHorizontalRecyclerAdapter(AllFeedsDatum.getDataMenuShortcut(), context));
                else
                    mShortcutHorizontalRecyclerView.setAdapter(null);

                // The layout manager is created per bind, so a recycled holder shows the new row
                // from its start.
                mShortcutHorizontalRecyclerView.setLayoutManager(layoutManager);
                mShortcutHorizontalRecyclerView.setNestedScrollingEnabled(false);

            }
        }
    }


    //User Online Adapter

    public class CellOnlineUserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.landing_online_recyclerView)
        RecyclerView mFeedHorizontalRecyclerView;

        private HorizontalRecyclerAdapter horizontalRecyclerAdapter;
        private LinearLayoutManager layoutManager;
        private MyViewPagerAdapter myViewPagerAdapter;

        AllFeedsDatum feedItem;

        public CellOnlineUserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Binds the online-users row; getActiveFriendsData must not be null because its size is
         * read.
         */
        public void setData(AllFeedsDatum AllFeedsDatum) {
            this.feedItem = AllFeedsDatum;
            if (AllFeedsDatum != null) {

                int position = getAdapterPosition();

                mFeedHorizontalRecyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // The adapter is set only when the active-friends list is non-empty; for an empty
                // list any earlier adapter is removed from a recycled holder.
                int dataSize = (AllFeedsDatum.getActiveFriendsData().size() > 0 ? 1 : 0) &
                        (mFeedHorizontalRecyclerView == null ? 0 : 1);
                // Example: two active friends give 1 & 1 = 1 and a new adapter; an empty list
                // gives 0 and no adapter.
                if (dataSize != 0)
                    mFeedHorizontalRecyclerView.setAdapter(new OnlineUserHorizontalRecyclerAdapter(AllFeedsDatum.getActiveFriendsData(), context));
                else
                    mFeedHorizontalRecyclerView.setAdapter(null);

                // Horizontal, with nested scrolling off like the other rows, so it does not join
                // the outer list's vertical scroll.
                mFeedHorizontalRecyclerView.setLayoutManager(layoutManager);
                mFeedHorizontalRecyclerView.setNestedScrollingEnabled(false);

            }
        }
    }


    /**
     * Each overload is picked by the static type of the holder passed from onCreateViewHolder and
     * runs once per created holder.
     */
    private void setupClickableViews(final View view, final CellHorizontalFeedViewHolder cellHorizontalFeedViewHolder) {


    }


    private void setupClickableViews(final View view, final CellMarketViewHolder cellMarketViewHolder) {


    }


    private void setupClickableViews(final View view, final CellShortcutViewHolder cellShortcutViewHolder) {


    }

    private void setupClickableViews(final View view, final CellOnlineUserViewHolder cellOnlineUserViewHolder) {


    }


    //change color for TagClick

    private class InternalClickableSpan extends ClickableSpan {

        /**
         * A tappable tag span inside a TextView; it remembers the tagged user's name, id and the
         * row position.
         */
        private int position;
        private String taggedName, taggedId;

        public InternalClickableSpan(String mTaggedName, String mTaggedId, int mPosition) {
            taggedName = mTaggedName;
            taggedId = mTaggedId;
            position = mPosition;
        }


        /**
         * Tags show in the dark primary color with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }

        @Override
        public void onClick(View widget) {
            // Resets the selection to offset 0 after a tap; the casts require the widget to be a
            // TextView whose text is a Spannable.
            Selection.setSelection((Spannable) ((TextView) widget).getText(), 0);
            if (onFeedItemClickListener != null) {
                // The callback fires only when a listener is set, the id is non-empty and the
                // stored position is a real one rather than RecyclerView.NO_POSITION.
                if (taggedId != null && !taggedId.equalsIgnoreCase("") && position != RecyclerView.NO_POSITION) {
                    onFeedItemClickListener.onTagClick(widget, taggedId);
                }
            }
        }
    }

    /**
     * Does nothing without a context. Both SDK branches set the same toolbar color.
     */
    private void goToWeb(String url) {
        if (context == null) {
            return;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        CustomTabsIntent customTabsIntent = builder.build();
        // Pins the custom tab to one fixed browser package, so launchUrl opens the page there
        // instead of letting the system choose an app.
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }


    private void showError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the friend profile screen with the given id under "friendId"; the transition cast on
     * pre-Lollipop needs context to be an Activity.
     */
    private void goToAuthorProfile(String editorId) {
        Intent intent = new Intent(context, FriendProfileActivity.class);
        intent.putExtra("friendId", editorId);
        context.startActivity(intent);
        // animate
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }


    /**
     * Returns silently when no user is logged in. When offline it shows a no-internet snackbar
     * anchored on the given image view, or nothing if that view is null.
     */
    private void sendInterest(final int interest, String eventId, final ImageView mInterestIv) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            // The API client is built for a fixed base address on every call.
            ApiInterface apiInterface = ApiClient.getClient("https://feeds-api.example/").create(ApiInterface.class);

            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/msEventInterest @@@@@@@@@@@@@");
            Log.i("webservice123", "android/msEventInterest userId $  " + userId);
            Log.i("webservice123", "android/msEventInterest eventId $  " + eventId);
            Log.i("webservice123", "android/msEventInterest interest $  " + interest);
            Log.i("webservice123", "==========================================$  ");

            // The request runs on a new thread and its callbacks come back on the main thread;
            // each callback only logs, so the image view and the rows are left unchanged.
            apiInterface.eventInterest(userId, eventId, interest, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<EventInterest>() {
                        @Override
                        public void onCompleted() {
                            Log.d("mEventInterest", "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("mEventInterest", "onError: ");
                        }

                        @Override
                        public void onNext(EventInterest mEventInterest) {
                            Log.d("mEventInterest", "onNext: ");
                        }
                    });

        } else {
            if (mInterestIv != null) {
                SnackBarDialog.showNoInternetError(mInterestIv);
            }
        }
    }

    /**
     * Opens the like list for a post with the viewer's id, the poster's id, the post id and a
     * count; returns early when no user is logged in.
     */
    private void screenMoveToLikeActivity(String postId, String postedUserId, int count) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        Intent intent = new Intent(context, LikeActivity.class);
        intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        intent.putExtra("postedUserId", postedUserId);
        intent.putExtra("postId", postId);
        intent.putExtra("count", count);
        intent.putExtra("apiKey", UserUtils.getApiKey(context));

        context.startActivity(intent);
        // animate
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }


    /**
     * ViewPager pages, one ImageView per picture. swap supplies the pictures and the row index
     * that the click handlers use to look up the row's feedType.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private String mSingleImgage;
        private int itemPosition;
        private List<PictureUrl> mImageList = new ArrayList<>();


        MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {

            ImageView view = null;
            Uri uri = null;

            // The list starts empty rather than null, so this branch is taken unless swap set it
            // to null; only then is the single image used.
            if (mImageList != null) {
                view = new ImageView(collection.getContext());
                uri = Uri.parse(mImageList.get(position).getImages());
            } else if (mSingleImgage != null) {
                view = new ImageView(collection.getContext());
                uri = Uri.parse(mSingleImgage);
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            @SuppressWarnings("deprecation") int width = display.getWidth();
            @SuppressWarnings("deprecation") int height = display.getHeight();

            // fit makes the image load wait until the view is measured, and centerCrop fills it;
            // the placeholder color shows while loading.
            Picasso.with(context).load(uri).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(view);

            try {
                // The page is added with wrap-content size; an exception from addView is printed
                // and the view is still returned.
                collection.addView(view, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            view.setOnClickListener(v -> {

                // Both handlers read the row at itemPosition, so that index must be valid in
                // feedItems whenever a page is tapped.
                if (feedItems != null && feedItems.size() > 0 && feedItems.get(itemPosition).getFeedType() != null) {
                    if (feedItems.get(itemPosition).getFeedType().equalsIgnoreCase(("feeds"))) {

                    }
                }
            });

            view.setOnLongClickListener(v -> {

                if (feedItems != null && feedItems.size() > 0 && feedItems.get(itemPosition).getFeedType() != null) {
                    if (feedItems.get(itemPosition).getFeedType().equalsIgnoreCase(("feeds"))) {

                    }
                }
                // Returning false leaves the long press unconsumed, so a normal click can still
                // follow.
                return false;
            });

            return view;
        }


        @Override
        public int getCount() {
            // Page count follows the picture list and is 0 when the list is null.
            if (mImageList != null) {
                return mImageList.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, since the page key is the view
            // itself.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own ImageView, so identity comparison is enough.
            return view == object;
        }

        /**
         * Replaces the picture list by reference, records the row index, and refreshes the pager.
         */
        public void swap(List<PictureUrl> imageList, int position) {
            mImageList = imageList;
            itemPosition = position;
            notifyDataSetChanged();
        }
    }
}
