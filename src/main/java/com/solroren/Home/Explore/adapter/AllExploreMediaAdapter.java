/*
 * Shows explore-feed posts as RecyclerView rows, each a VideoHolder inflated from one layout. A
 * row holds the poster header, status text with tag and hashtag links, counters, an optional link
 * preview, and either a nested video list or a grid of video thumbnails. onCreateViewHolder
 * attaches the position-based click listeners once; onBindViewHolder passes each Feed.FeedItem to
 * VideoHolder.bindView, which resets every view and routes taps to the OnFeedItemClickListener or
 * to private navigation helpers. Each VideoHolder is also a Toro player for an outer container: it
 * saves and restores its nested Container's playback states and switches that container's
 * PlayerSelector to stop or allow nested playback. Mute state comes from the shared
 * AllFeedsAdapter.isMute flag, and the nested adapter stores its newest player holder in
 * VideoHolder.viewHolder.
 */
package com.solroren.Home.Explore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danikula.videocache.CacheListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.GlobalSearch.utils.HashTagHelper;
import com.solroren.Home.Explore.ExploreDetailActivity;
import com.solroren.LikeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.activity.MultiVideos.ExtraPlaybackInfo;
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;
import com.solroren.activity.VerifyCompanyDialogFragment;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.activity.VideoViewerActivity;
import com.solroren.adapters.AllFeedsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.ListingFeed;
import com.solroren.model.PhotoLoaded;
import com.solroren.model.PictureUrl;
import com.solroren.model.VideoUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.ImageCollectionView;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.UserUtils;
import com.solroren.utils.VideoCache;
import com.solroren.view.MultiTouchViewPager;

import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Acts as its own LinkPreview.PreviewListener, so every row's preview card reports back to
 * onDataReady. Several helpers cast the context to Activity or AppCompatActivity, so the adapter
 * must be built with an AppCompatActivity.
 */
public class AllExploreMediaAdapter extends RecyclerView.Adapter<AllExploreMediaAdapter.VideoHolder> implements LinkPreview.PreviewListener {


    private static final String TAG = "AllExploreMediaAdapter";
    private Context context;
    /**
     * Always this adapter. It is handed to a row's LinkPreview whenever a preview card is shown,
     * so every preview reports to the same onDataReady.
     */
    private LinkPreview.PreviewListener mPreviewListener;
    /**
     * Null until setOnFeedItemClickListener is called. The two tag spans check it for null, but
     * most other handlers call it directly, so it has to be set before rows can be tapped.
     */
    private OnFeedItemClickListener onFeedItemClickListener;
    /**
     * Supplies the swipe-refresh control that nested scrolling turns on and off, and the outer
     * feed list whose scrolling sets each row's visibility percentage. bindView skips the feed
     * listener when this is null, but toggleRefreshing dereferences it without a check.
     */
    private ExploreDetailActivity exploreDetailActivity;

    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    /**
     * Backing list, read by position in onBindViewHolder, getItemCount and the comment-count tap
     * handler. The constructor keeps the caller's list reference, so changes made through that
     * reference reach the adapter and need the usual notify calls.
     */
    private List<Feed.FeedItem> feedItems;

    /**
     * @param context               Current Activity Context
     * @param feedItems             Media Feeds with Post Details
     * @param exploreDetailActivity Explore Detail Activity Instance
     */
    public AllExploreMediaAdapter(Context context, List<Feed.FeedItem> feedItems, ExploreDetailActivity exploreDetailActivity) {
        this.context = context;
        this.feedItems = feedItems;
        this.exploreDetailActivity = exploreDetailActivity;
        // The adapter implements the preview callback itself, so the listener field points back to
        // this instance.
        this.mPreviewListener = this;

    }


    /**
     * Every row uses item_video_feed_new whatever the viewType. Click listeners that only need the
     * position at tap time are attached here once per holder rather than on every bind.
     */
    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can add the row itself; the parent is passed
        // only to resolve layout params.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_video_feed_new, parent, false);
        VideoHolder cellVideoViewHolder = new VideoHolder(view);
        // Runs before any bind, so these listeners must not depend on the item; they look up
        // position and item when tapped.
        setupClickableViews(view, cellVideoViewHolder);
        return cellVideoViewHolder;
    }

    /**
     * All binding goes through the holder. bindView reads getAdapterPosition, which matches
     * position during this call.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        holder.bindView(feedItems.get(position), position);
    }


    /**
     * Span laid over each occurrence of a tagged company name in a status. It keeps the name, the
     * id and the holder position seen when the span was built; the position only gates the click.
     */
    private class CompanyClickableSpan extends ClickableSpan {
        private String taggedName;
        private String taggedId;
        private int position;

        public CompanyClickableSpan(String mTaggedName, String mTaggedId, int mPosition) {
            taggedName = mTaggedName;
            taggedId = mTaggedId;
            position = mPosition;
        }

        /**
         * Draws company tags in the primary dark color without an underline, the same as user
         * tags.
         */
        @Override
        public void updateDrawState(TextPaint ds) {    // override updateDrawState
            ds.setUnderlineText(false); // set to false to remove underline
            ds.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }

        /**
         * Moving the selection to offset 0 keeps the tapped text from staying highlighted by
         * LinkMovementMethod. The cast assumes the TextView holds Spannable text, which is the
         * case once a movement method is set. The callback fires only when a listener is set, the
         * company id is non-empty, and the span was built for a bound row (position other than
         * -1).
         */
        @Override
        public void onClick(View tv) {
            Selection.setSelection(((Spannable) ((TextView) tv).getText()), 0);
            if (onFeedItemClickListener != null) {
                if (taggedId != null && !taggedId.isEmpty()) {
                    if (position != -1) {
                        Log.d(TAG, "onClick: " + taggedName);
                        // Passes both the visible company name and its id, so the listener can
                        // show or look up the company.
                        onFeedItemClickListener.onCompanyTagClick(tv, taggedName, taggedId);
                    }
                }
            }
        }
    }

    /**
     * Same as the company span but for tagged users. Its click reports only the tagged id, through
     * onTagClick.
     */
    private class InternalClickableSpan extends ClickableSpan {
        private String taggedName;
        private String taggedId;
        private int position;

        public InternalClickableSpan(String mTaggedName, String mTaggedId, int mPosition) {
            taggedName = mTaggedName;
            taggedId = mTaggedId;
            position = mPosition;
        }

        @Override
        public void updateDrawState(TextPaint ds) {    // override updateDrawState
            ds.setUnderlineText(false); // set to false to remove underline
            ds.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }

        /**
         * Same guard order as the company span: listener present, non-empty id, then a position
         * other than -1.
         */
        @Override
        public void onClick(View tv) {
            Selection.setSelection(((Spannable) ((TextView) tv).getText()), 0);
            if (onFeedItemClickListener != null) {
                if (taggedId != null && !taggedId.isEmpty()) {
                    if (position != -1) {
                        Log.d(TAG, "onClick: " + taggedName);
                        onFeedItemClickListener.onTagClick(tv, taggedId);
                    }
                }
            }
        }
    }


    /**
     * One feed row. ButterKnife fills the bound views in the constructor, and bindView fills them
     * again for each item. As a ToroPlayer it stands for its whole nested video Container toward
     * an outer Toro container. As a CacheListener it is removed from the video cache proxy at the
     * start of each bind.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements CacheListener, ToroPlayer {
        /**
         * Layout ids of the landscape and portrait nested player rows, the same two layouts the
         * nested Adapter inflates.
         */
        public static final int LAYOUT_LAND = R.layout.view_holder_exoplayer_nested_landscap;
        public static final int LAYOUT_RES = R.layout.view_holder_exoplayer_nested;

        /**
         * The count views are tappable too; their listeners are attached once in
         * setupClickableViews and read the position when tapped.
         */
        @BindView(R.id.like_in_count)
        public TextView Countlike;
        @BindView(R.id.comment_in_count)
        TextView Countcomment;

        @BindView(R.id.feeds_main)
        LinearLayout feedsMainLayout;
        @BindView(R.id.ll_container)
        LinearLayout ll_container;
        @BindView(R.id.new_join_icon_profile)
        SimpleDraweeView newJoinIconProfile;
        @BindView(R.id.new_join_profile_name)
        TextView newJoinProfileName;
        @BindView(R.id.new_join_top)
        TextView newJoinTop;
        @BindView(R.id.new_join_designation)
        TextView newJoinDesignation;
        @BindView(R.id.joined_time)
        TextView newJoinedTime;
        @BindView(R.id.new_join_icon_text)
        TextView newJoinIconText;
        @BindView(R.id.new_join_layout)
        LinearLayout newJoinLayout;
        /**
         * Grid of video thumbnails, shown instead of the nested player when a post has more than
         * one video.
         */
        @BindView(R.id.imageCollectionView)
        ImageCollectionView imageCollectionView;
        @BindView(R.id.feeds_active_layout)
        RelativeLayout inActiveFeedsLayout;
        /**
         * Overlay shown over reported posts. bindView gives it a touch listener that returns true,
         * so touches never reach the post beneath it.
         */
        @BindView(2131363626)
        RelativeLayout inActiveEntireLayout;
        @BindView(R.id.head)
        LinearLayout head;
        @BindView(R.id.overflow)
        ImageView overflow;
        @BindView(R.id.overflow_arrow)
        ImageView overflowArrow;
        @BindView(R.id.news)
        TextView news;
        @BindView(R.id.news_layout)
        LinearLayout newsLayout;
        @BindView(R.id.time)
        TextView timeStamp;
        @BindView(R.id.rl_post_status)
        public RelativeLayout rlPostStatus;
        @BindView(R.id.btnLike)
        public ImageView btnLike;
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.cardViewPreview)
        CardView cardViewPreview;
        @BindView(R.id.btnComments)
        ImageView btnComments;
        /**
         * Link preview content, shown inside cardViewPreview only when the row has no image and
         * the status contains a URL.
         */
        @BindView(R.id.preview)
        LinkPreview mLinkPreview;
        @BindView(R.id.interestTv)
        TextView interestTv;
        @BindView(R.id.igVerified)
        ImageView igVerified;
        @BindView(R.id.icon_badge)
        ImageView iconBadge;
        @BindView(R.id.interestIv)
        ImageView interestIv;
        @BindView(R.id.favourite)
        ImageView favourite;
        @BindView(R.id.top)
        TextView top;
        @BindView(R.id.designation)
        TextView designation;
        @BindView(R.id.icon_front)
        RelativeLayout iconFront;
        @BindView(R.id.heading)
        TextView heading;
        @BindView(R.id.sub_head_lines)
        TextView subHeadlines;
        @BindView(R.id.icon_text)
        TextView iconText;
        @BindView(R.id.icon_profile)
        SimpleDraweeView iconProfile;
        @BindView(R.id.news_status)
        TextView newsStatus;
        @BindView(R.id.news_time)
        TextView newsTime;
        @BindView(R.id.profileName)
        TextView profileName;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.user_status_comment_icon_layout)
        RelativeLayout inActiveCommentLayout;
        @BindView(R.id.user_status_like_icon_layout)
        RelativeLayout inActiveLikeLayout;
        /**
         * Download action. Its listener reports the nested player position recorded the last time
         * the nested list came to rest.
         */
        @BindView(R.id.user_status_download_icon_layout)
        RelativeLayout downlaodVideoLayout;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.company)
        TextView company;
        /**
         * Report button. Its listener is set on every bind; guests have it hidden near the end of
         * bindView.
         */
        @BindView(R.id.ic_report)
        ImageView btnReport;
        @BindView(R.id.event_layout)
        LinearLayout eventLayout;
        @BindView(R.id.event_name)
        TextView eventName;
        @BindView(R.id.event_image)
        PhotoDraweeView mSimpleDraweeView;
        @BindView(R.id.left)
        ImageView left;
        @BindView(R.id.right)
        ImageView right;
        @BindView(R.id.iv_rating)
        ImageView RatingStar;
        @BindView(R.id.tv_rating)
        TextView Rating;
        @BindView(R.id.tv_number_of_rating)
        TextView NumberOfRating;
        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.vImageRoot)
        LinearLayout vImageRoot;


        @BindView(R.id.ic_report_bottom)
        ImageView icReportBottom;
        @BindView(R.id.share_feed_main)
        ImageView shareFeed;
        @BindView(R.id.btnReportStatusLayout)
        RelativeLayout btnReportStatusLayout;


        @BindView(R.id.dot)
        TextView tsLikesCommentDot;

        /**
         * The counter text switchers are updated with setCurrentText, which swaps the text without
         * running their change animation.
         */
        @BindView(R.id.tsLikesCounter)
        public TextSwitcher tsLikesCounter;
        @BindView(R.id.tsCommentsCounter)
        TextSwitcher tsCommentCounter;

        @BindView(R.id.points)
        TextView points;

        @BindView(R.id.dotRight)
        TextView tsLikesCommentDotRight;


        @BindView(R.id.tsViewsCounterSingle)
        TextSwitcher tsViewsCounterSingle;

        @BindView(R.id.tsViewsCounter)
        TextSwitcher tsViewsCounter;

        @BindView(R.id.left_right_layout)
        RelativeLayout leftRightLayout;

        @BindView(R.id.view_pager_layout)
        FrameLayout viewPagerLayout;

        @BindView(R.id.share_feed_post)
        ImageView m_sharePost;

        @BindView(R.id.share_feed_post_layout)
        RelativeLayout m_sharePost_layout;

        /**
         * Nested Toro container holding the single-video player list. It is also the view this
         * holder reports as its player view, and the target of the snap helper.
         */
        @BindView(R.id.container)
        Container container;

        /**
         * Pager whose only role in bindView is a page-change listener that turns pull-to-refresh
         * on and off; bindView keeps its layout hidden.
         */
        @BindView(R.id.view_pager)
        MultiTouchViewPager viewPager;

        @BindView(R.id.txt_like)
        public TextView txt_like;

        @BindView(R.id.layoutDotsMultiVideos)
        LinearLayout layoutDotsMultiVideos;

        @BindView(R.id.video_frame_port)
        RelativeLayout video_frame_port;


        @BindView(R.id.txtPosition)
        TextView txtPosition;

        @BindView(R.id.videoPreviewPlayButton)
        ImageView videoPreviewPlayBtn;

        @BindView(R.id.dots_layout)
        LinearLayout dotsLayout;


        /**
         * Makes the nested list settle on one item per fling. It is per holder and attached or
         * detached through onAttached and onDetached.
         */
        private final SnapHelper snapHelper = new PagerSnapHelper();

        /**
         * Share of this row, 0 to 100, last measured on screen by the outer feed scroll listener.
         */
        int percentVisible = 0;

        boolean NotPlaying = true;

        /**
         * Counts initExoPlayer calls, for its log line.
         */
        int i = 0;
        /**
         * Item bound most recently. Thumbnail callbacks compare against it and drop results meant
         * for an earlier item.
         */
        Feed.FeedItem feedItem;
        TimerTask task;
        /**
         * Set by initExoPlayer. mediaSource keeps its previous value when that method receives a
         * null or empty URL.
         */
        SimpleExoPlayer exoPlayer;
        MediaSource mediaSource;

        CountDownTimer Playtimer;

        CountDownTimer timer;
        LoopingMediaSource loopingSource;
        private Timer Timetimer;

        private int playPosition = -1;
        /**
         * Newest NestedPlayerViewHolder created by the nested adapter, or null before any was
         * created. CallTimer reads it, and it is passed to the report and more callbacks.
         */
        NestedPlayerViewHolder viewHolder = null;
        /**
         * The two scroll listeners and the page listener are kept so each rebind can remove the
         * old one before adding a new one. Without that, a recycled row would pile up listeners
         * that still refer to earlier items.
         */
        private RecyclerView.OnScrollListener containerScrollListener;
        private RecyclerView.OnScrollListener feedScrollListener;
        private ViewPager.OnPageChangeListener pageChangeListener;

        long playerPosition;

        int targetPosition;

        /**
         * Nested item position recorded when the nested list goes idle, starting at 0. The
         * download listener reads it when tapped.
         */
        int videoPostion;

        /**
         * Nested position to restore on the next play(); -1 means there is nothing to restore.
         */
        private int initPosition = -1;
        /**
         * Nested adapter for the single-video case, replaced on each bind that has exactly one
         * video.
         */
        Adapter adapter;

        public VideoHolder(View itemView) {
            super(itemView);
            // Binds every @BindView field against the inflated row. The views must exist in
            // item_video_feed_new, because ButterKnife fails binding for a missing required view.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Toro measures visibility and drives playback against the nested container rather than a
         * single player surface.
         */
        @NonNull
        @Override
        public View getPlayerView() {
            return container;
        }

        /**
         * Snapshots the nested container. All of its latest per-position playback states go into
         * an ExtraPlaybackInfo, and the order of the first currently playing nested player becomes
         * the resume window. When nothing is playing, the resume window is not set here.
         */
        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            final SparseArray<PlaybackInfo> states = container.getLatestPlaybackInfos();
            final ExtraPlaybackInfo info = new ExtraPlaybackInfo(states);

            // Also store the actual playing item:
            final List<ToroPlayer> playing = container.filterBy(Container.Filter.PLAYING);
            // Only the first playing player is recorded, because one resume position is restored
            // later.
            if (playing.size() >= 1) {
                info.setResumeWindow(playing.get(0).getPlayerOrder());
            }

            return info;
        }

        /**
         * Reverses getCurrentPlaybackInfo. When the info is an ExtraPlaybackInfo, each saved state
         * is written back into the nested container under its key, and the resume window is kept
         * in initPosition for play(). Any other info type leaves initPosition at -1.
         */
        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            // Cleared first so a plain PlaybackInfo cannot reuse a position from an earlier item.
            initPosition = -1; // reset first
            if (playbackInfo instanceof ExtraPlaybackInfo) {
                final SparseArray<PlaybackInfo> states = ((ExtraPlaybackInfo) playbackInfo).actualInfo;
                // If possible, re-store this states.
                if (states != null && states.size() > 0) {
                    // Copies each key and state pair back, so nested players resume where they
                    // were when they are bound again.
                    for (int i = 0; i < states.size(); i++) {
                        final int key = states.keyAt(i);
                        this.container.savePlaybackInfo(key, states.get(key));
                    }
                }

                // And the stored position of a "playing" one:
                initPosition = playbackInfo.getResumeWindow();
            }

            // NONE keeps nested players idle until the outer container calls play().
            this.container.setPlayerSelector(PlayerSelector.NONE);
        }


        /**
         * Scrolls the nested list back to the restored item once, then clears initPosition so
         * later play() calls do not jump again. For example, a resume window of 2 scrolls to item
         * 2 and resets to -1. Switching to DEFAULT then lets the nested container choose which of
         * its players runs.
         */
        @Override
        public void play() {
            if (initPosition >= 0) container.scrollToPosition(initPosition);
            initPosition = -1; // reset
            this.container.setPlayerSelector(PlayerSelector.DEFAULT);
        }

        /**
         * NONE makes the nested container stop choosing players; it is called when the row should
         * not play.
         */
        @Override
        public void pause() {
            this.container.setPlayerSelector(PlayerSelector.NONE);
        }

        /**
         * True while any nested player is playing.
         */
        @Override
        public boolean isPlaying() {
            final List<ToroPlayer> playing = container.filterBy(Container.Filter.PLAYING);
            return playing.size() > 0;
        }

        /**
         * Each managed nested player that is playing has its state saved under its own order
         * before it is paused, so a later getCurrentPlaybackInfo can hand that state on. Every
         * managed player is then released, whether or not it was playing.
         */
        @Override
        public void release() {
            // Give a chance to "current" players to store its state:
            for (ToroPlayer player : container.filterBy(Container.Filter.MANAGING)) {
                if (player.isPlaying()) {
                    container.savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
                    player.pause();
                }
                player.release();
            }
            // NONE after release keeps the container from selecting the players that were just
            // released.
            this.container.setPlayerSelector(PlayerSelector.NONE);
        }

        /**
         * Asks to play only when at least 85 percent of the row is visible in its parent. An
         * offset of 0.9 plays; 0.8 does not.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        /**
         * Orders this player among its siblings by adapter position, which is -1 while the holder
         * is not bound.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        /**
         * Cache progress is ignored; bindView only unregisters this holder from the proxy.
         */
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }

        /**
         * Passing null detaches the snap helper from the nested list and removes its fling
         * handling.
         */
        void onDetached() {
            Log.d(TAG, "onDetached: ");
            this.snapHelper.attachToRecyclerView(null);
        }

        /**
         * Attaches the same helper again. Attaching it to the list it already serves does nothing,
         * while attaching to a list that already has another helper's fling listener throws.
         */
        void onAttached() {
            Log.d(TAG, "onAttached: ");
            this.snapHelper.attachToRecyclerView(container);
        }

        /**
         * Builds a standalone SimpleExoPlayer for one URL. It uses adaptive track selection, a
         * load control with its own buffer sizes, and a data source that reads through the shared
         * VideoCache using the user-agent string passed below. Volume is set to zero when the
         * shared mute flag is on.
         */
        private void initExoPlayer(String mediaUrl) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            // The four values are minimum buffer, maximum buffer, buffer needed to start playback,
            // and buffer needed after a rebuffer, all in milliseconds: 32 * 1024 = 32768, 64 *
            // 1024 = 65536, then 1024 twice.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(32 * 1024, 64 * 1024, 1024, 1024)
                    .createDefaultLoadControl();
            exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);

            Log.d(TAG, "initExoPlayer: " + mediaUrl + "  // " + i);
            i++;
            // Reads go through the disk cache first and fall back to the default source for data
            // not yet cached.
            CacheDataSourceFactory dataSourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(context), new DefaultDataSourceFactory(context, "scrap"));
            if (mediaUrl != null && !mediaUrl.isEmpty()) {
                 mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(mediaUrl));
            }

            // Prepares with whatever mediaSource currently holds, which is the new source only
            // when the URL was non-empty.
            exoPlayer.prepare(mediaSource);


            if (AllFeedsAdapter.isMute) {
                exoPlayer.setVolume(0f);
            }
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

        }


        /**
         * Syncs the newest nested player's volume controls with the shared mute flag. Muted shows
         * the volume-off button and icon and hides volume-up; unmuted does the reverse. Nothing
         * happens while no nested holder exists. The feed scroll listener calls this each time it
         * recomputes this row's visibility.
         */
        public void CallTimer(Feed.FeedItem feedItem) {
            Log.d(TAG, "CallTimer: done");

            if (AllFeedsAdapter.isMute) {
                if (viewHolder != null) {
                    // Both buttons are looked up inside the player's controller view, so the
                    // nested layouts must contain a controller with those ids.
                    PlayerControlView controller = viewHolder.playerView.findViewById(R.id.exo_controller);
                    AppCompatImageButton exo_volume_up = controller.findViewById(R.id.exo_volume_up);
                    AppCompatImageButton exo_volume_off = controller.findViewById(R.id.exo_volume_off);
                    exo_volume_off.setVisibility(View.VISIBLE);
                    exo_volume_up.setVisibility(View.GONE);
                    viewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
                }
            } else {
                if (viewHolder != null) {
                    PlayerControlView controller = viewHolder.playerView.findViewById(R.id.exo_controller);
                    AppCompatImageButton exo_volume_up = controller.findViewById(R.id.exo_volume_up);
                    AppCompatImageButton exo_volume_off = controller.findViewById(R.id.exo_volume_off);
                    exo_volume_off.setVisibility(View.GONE);
                    exo_volume_up.setVisibility(View.VISIBLE);
                    viewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
                }
            }
        }


        /**
         * Position of the first nested item at least partly visible, or -1 when none is laid out.
         * The cast requires the nested container to use a LinearLayoutManager.
         */
        private int getCurrentItem() {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) container.getLayoutManager());
            return layoutManager.findFirstVisibleItemPosition();
        }

        /**
         * Turns the activity's swipe refresh on or off, so a horizontal drag on the nested list or
         * pager is not taken as a pull-to-refresh.
         */
        public void toggleRefreshing(boolean isEnabled) {
            Log.d(TAG, "toggleRefreshing: " + isEnabled);
            if (exploreDetailActivity.swipe != null) {
                exploreDetailActivity.swipe.setEnabled(isEnabled);
            }
        }

        /**
         * Resets every part of the row for feedItem; a null item leaves the row as it was. Most
         * views are given a visibility on every branch because holders are recycled and would
         * otherwise keep the previous item's state. The name split below trims getPostedUserName
         * unconditionally, so a non-null item needs a non-null posted user name.
         */
        public void bindView(Feed.FeedItem feedItem, int ItemPosition) {
            this.feedItem = feedItem;
            if (feedItem != null) {
                // For example, 12 reviews show as "(12)" beside the average rating text.
                String rating = "(" + feedItem.getTotalReview() + ")";
                NumberOfRating.setText(rating);
                Rating.setText(feedItem.getAvgRating());
                // The star icon is changed only here, when the review count string is not "0".
                if (!feedItem.getTotalReview().equals("0")) {
                    RatingStar.setImageResource(R.drawable.ic_rating_star);

                }
                // Captured once per bind. Listeners that close over adapterPosition report the
                // position at bind time, while those calling getAdapterPosition read it when
                // tapped.
                final int adapterPosition = getAdapterPosition();
                Log.d(TAG, "Adapter Position $$$$$$$$ " + adapterPosition);
                // Removes this holder from the video cache proxy, so a registration made for an
                // earlier item does not report progress for the new one.
                AppController.getProxy(context).unregisterCacheListener(this);
                Log.d(TAG, "bindView: " + getAdapterPosition());
                // Splits the trimmed name on runs of whitespace; "Ana  Lee" gives ["Ana", "Lee"].
                // The avatar initials take the first letter of the first one or two parts.
                String[] values = feedItem.getPostedUserName().trim().split("\\s+");

                List<VideoUrl> videoUrls = feedItem.getVideoUrl();
                // With no video URLs, the nested container and the thumbnail grid keep whatever
                // visibility they already had.
                if (videoUrls != null && videoUrls.size() > 0) {
                    imageCollectionView.clearImages();
                    // A single video plays inline in the nested container through a new nested
                    // Adapter built from this item's list.
                    if (videoUrls.size() == 1) {
                        txtPosition.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        imageCollectionView.setVisibility(View.GONE);
                         adapter = new Adapter(videoUrls);
                        // Fixed size tells the nested list that item changes will not resize it.
                        container.setHasFixedSize(true);
                        container.setAdapter(adapter);
                    } else {
                        // Several videos show as a thumbnail grid. The nested adapter is set to
                        // null so no nested players remain for this row.
                        txtPosition.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        imageCollectionView.setVisibility(View.VISIBLE);
                        container.setAdapter(null);
                        imageCollectionView.clearImages();
                        // Glide delivers thumbnails asynchronously and in any order, so results
                        // are collected here and the grid is filled only once all of them have
                        // arrived.
                        List<PhotoLoaded> photosLoaded = new ArrayList<>();
                        for (int i = 0; i < videoUrls.size(); i++) {
                            Log.d(TAG, "onBitmap bindView: " + i);
                            String video = videoUrls.get(i).getVideo();
                            String videoId = videoUrls.get(i).getVideoId();
                            String postId = videoUrls.get(i).getPostId();
                            // The loop index is copied into a final local so each callback keeps
                            // the original order of its URL.
                            final int finalI = i;
                            Glide.with(context).asBitmap().load(videoUrls.get(i).getVideoThumbnail()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Drops a thumbnail that finishes after the holder has been
                                    // rebound to another item.
                                    if (VideoHolder.this.feedItem != feedItem) return;
                                    photosLoaded.add(new PhotoLoaded(finalI, resource, video, videoId, postId));
                                    // Builds the grid only when the last thumbnail arrives. If one
                                    // load fails, onResourceReady never runs for it, the count
                                    // stays short, and the grid stays empty. Sorting by original
                                    // index restores URL order: arrivals 2, 0, 1 are added as 0,
                                    // 1, 2.
                                    if (photosLoaded.size() == videoUrls.size()) {
                                        imageCollectionView.clearImages();
                                        Collections.sort(photosLoaded, (photo, t1) -> photo.getId() - t1.getId());
                                        for (int i = 0; i < photosLoaded.size(); i++) {
                                            final int position = i;
                                            Log.d(TAG, "onResourceReady: " + photosLoaded.get(i).getId());
                                            imageCollectionView.addImage(photosLoaded.get(i).getBitmap(), true, cardView, new ImageCollectionView.OnImageClickListener() {
                                                @Override
                                                public void onClick(Bitmap photo, ImageView view) {
                                                    // Opens the player screen for the video at the same
                                                    // sorted position as the tapped thumbnail.
                                                    previewVideo(photosLoaded.get(position).getVideo(), photosLoaded.get(position).getVideoId(), photosLoaded.get(position).getPostId());
                                                }
                                            }, (view, position1) -> {
                                            });
                                        }
                                    }
                                }
                            });

                        }

                        // The grid's more action opens comments for the position captured at bind
                        // time.
                        imageCollectionView.setOnMoreClicked(list -> onFeedItemClickListener.onCommentsClick(imageCollectionView, adapterPosition));

                    }
                }


                // Removes the listener from the previous bind before adding a new one.
                if (containerScrollListener != null) {
                    container.removeOnScrollListener(containerScrollListener);
                }
                // On every nested scroll state change, pull-to-refresh is turned off and each
                // visible nested player gets the shared mute state applied to its player and
                // volume icons. Afterwards, refresh is turned back on only for the idle state.
                containerScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVis = manager.findFirstVisibleItemPosition();
                        int lastVis = manager.findLastVisibleItemPosition();
                        Rect globalRect = new Rect();
                        recyclerView.getGlobalVisibleRect(globalRect);
                        for (int i = firstVis; i <= lastVis; i++) {
                            Rect targetViewBound = new Rect();
                            View targetView = manager.findViewByPosition(i);
                            targetView.getGlobalVisibleRect(targetViewBound);
                            Log.d("PlayVideo", " addOnScrollListener onScrolled ");

                            toggleRefreshing(false);
                            Log.d("percentFirst", "  " + i);
                            // A position may have no holder yet during layout; the null checks
                            // below skip it.
                            NestedPlayerViewHolder nestedPlayerViewHolder = (NestedPlayerViewHolder) container.findViewHolderForAdapterPosition(i);
                            if (AllFeedsAdapter.isMute) {
                                if (nestedPlayerViewHolder != null) {
                                    nestedPlayerViewHolder.Mute();
                                    nestedPlayerViewHolder.exo_volume_off.setVisibility(View.VISIBLE);
                                    nestedPlayerViewHolder.exo_volume_up.setVisibility(View.GONE);
                                    nestedPlayerViewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);

                                }
                            } else {
                                if (nestedPlayerViewHolder != null) {
                                    nestedPlayerViewHolder.UnMute();
                                    nestedPlayerViewHolder.exo_volume_off.setVisibility(View.GONE);
                                    nestedPlayerViewHolder.exo_volume_up.setVisibility(View.VISIBLE);
                                    nestedPlayerViewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
                                }
                            }
                        }
                        // Ends with refresh on only when idle, overriding the false set inside the
                        // loop, so dragging and settling keep it off.
                        toggleRefreshing(newState == RecyclerView.SCROLL_STATE_IDLE);
                        // When the list stops, the first visible nested item becomes the position
                        // sent with the download action.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int getCurrentItem = getCurrentItem();
                            videoPostion = getCurrentItem;

                            Log.d(TAG, "onScrolled:1 " + getCurrentItem + "isMute " + AllFeedsAdapter.isMute);

                        }


                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                };
                container.addOnScrollListener(containerScrollListener);

                // Skipped when the adapter was built without an activity, in which case
                // percentVisible stays 0.
                if (exploreDetailActivity != null) {
                    // Listens to the activity's feed list. For each visible row it works out how
                    // much is on screen; for the row this holder currently shows it stores that
                    // percent and resyncs the volume icons.
                    if (feedScrollListener != null) {
                        // Only this holder's previous listener is removed; listeners of other rows
                        // stay on the activity's list.
                        exploreDetailActivity.rvFeed.removeOnScrollListener(feedScrollListener);
                    }
                    feedScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            Log.d("PlayVideo", " onScrollStateChanged");
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstVis = manager.findFirstVisibleItemPosition();
                            int lastVis = manager.findLastVisibleItemPosition();
                            Rect globalRect = new Rect();
                            recyclerView.getGlobalVisibleRect(globalRect);
                            for (int i = firstVis; i <= lastVis; i++) {
                                Rect targetViewBound = new Rect();
                                View targetView = manager.findViewByPosition(i);
                                targetView.getGlobalVisibleRect(targetViewBound);
                                int txtVisible;
                                // A row that reaches the list's bottom edge counts from its top to
                                // the list bottom; any other row counts from the list top to its
                                // bottom. Example: list from y 200 to 1800, row from 1500 to 2300
                                // of height 800 gives 1800 - 1500 = 300, and 300 * 100 / 800 = 37
                                // percent. A row from 100 to 900 is clipped to 200 to 900 and
                                // gives 700, so 87 percent.
                                if (targetViewBound.bottom >= globalRect.bottom) {
                                    txtVisible = globalRect.bottom - targetViewBound.top;
                                } else {
                                    txtVisible = targetViewBound.bottom - globalRect.top;
                                }
                                int percentVisible = txtVisible * 100 / manager.findViewByPosition(i).getHeight();
                                Log.d("PlayVideo", "addOnScrollListener onScrolled " + ItemPosition + "i = " + i);


                                // The holder's position is looked up on each scroll, so a
                                // holder that is not bound (-1) matches no row.
                                if (getAdapterPosition() == i) {
                                    Log.d("percentFirst", percentVisible + "  " + i);
                                    // The loop local of the same name hides the field, so the
                                    // holder is named explicitly for the assignment.
                                    VideoHolder.this.percentVisible = percentVisible;
                                    CallTimer(feedItem);
                                }
                            }
                        }
                    };
                    exploreDetailActivity.rvFeed.addOnScrollListener(feedScrollListener);
                }

                // Verified companies show the badge; the else branch hides it so a recycled row
                // does not keep it.
                if (feedItem.isCompanyVerified()){
                    igVerified.setVisibility(View.VISIBLE);
                }
                else{
                    igVerified.setVisibility(View.GONE);
                }

                // Adds a 50 dp bottom margin to the second row's card only when the list holds
                // exactly two items. The new params replace the card's existing RelativeLayout
                // params.
                if (getItemCount() == 2 && adapterPosition == 1) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = UserUtils.dpToPx(50);
                    cardView.setLayoutParams(params);
                }


                // A news post from a named company shows the company logo; other posts use the
                // poster's own picture.
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                    if (context != null && feedItem.getCompanyImage() != null && !feedItem.getCompanyImage().equalsIgnoreCase("")) {
                        Uri uri = Uri.parse(feedItem.getCompanyImage());

                        // Fresco draws the image through a hierarchy with 30 px rounded corners,
                        // set before the URI is loaded.
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                                .setRoundingParams(roundingParams)
                                .build();
                        iconProfile.setHierarchy(hierarchy);

                        roundingParams.setRoundAsCircle(true);

                        iconProfile.setImageURI(uri);
                    }
                    // Clears any tint left by a placeholder avatar on a recycled row.
                    iconProfile.setColorFilter(null);
                    iconText.setVisibility(View.GONE);
                } else if (feedItem.getProfilePic() != null) {
                    // An empty picture, or either of two known default-picture addresses, is
                    // replaced by a tinted circle with initials.
                    if (feedItem.getProfilePic().isEmpty() || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                        iconProfile.setImageResource(R.drawable.bg_circle);
                        // Uses the post's color code when it is non-empty and starts with "#";
                        // Color.parseColor throws IllegalArgumentException if the rest is
                        // malformed. Otherwise a random 400-shade material color is used, which
                        // can change between binds.
                        if (feedItem.getColorCode() != null && !feedItem.getColorCode().equalsIgnoreCase("") && feedItem.getColorCode().startsWith("#")) {
                            iconProfile.setColorFilter(Color.parseColor(feedItem.getColorCode()));
                        } else {
                            iconProfile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                        }
                        iconText.setVisibility(View.VISIBLE);
                        if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().trim().equalsIgnoreCase("")) {
                            // Two or more name parts give two initials, so "ana lee" becomes "AL";
                            // a single part gives one, so "ana" becomes "A".
                            if (values.length > 1) {
                                String two_letters = values[0].trim().substring(0, 1) + values[1].trim().substring(0, 1);
                                String mUserName = two_letters.toUpperCase().trim();
                                iconText.setText(mUserName);
                            } else {
                                String two_letters = values[0].trim().substring(0, 1);
                                String mUserName = two_letters.toUpperCase().trim();
                                iconText.setText(mUserName);
                            }
                        }
                    } else {
                        // Only a non-empty picture address is loaded; the tint and initials are
                        // cleared in both cases.
                        if (context != null && !feedItem.getProfilePic().equalsIgnoreCase("")) {
                            Uri uri = Uri.parse(feedItem.getProfilePic());

                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                                    .setRoundingParams(roundingParams)
                                    .build();
                            iconProfile.setHierarchy(hierarchy);
                            roundingParams.setRoundAsCircle(true);

                            iconProfile.setImageURI(uri);
                        }
                        iconProfile.setColorFilter(null);
                        iconText.setVisibility(View.GONE);
                    }
                }

                // Favourited posts get the filled star tinted primary dark and the tag
                // "favourite"; others get the outline star with no tint and the tag "favourited".
                if (feedItem.isPostFavourited()) {
                    favourite.setTag("favourite");
                    favourite.setImageDrawable(ContextCompat
                            .getDrawable(context, R.drawable.ic_star_black_24dp));
                    favourite.setColorFilter(ContextCompat
                            .getColor(context, R.color.colorPrimaryDark));

                } else {
                    favourite.setImageDrawable(ContextCompat
                            .getDrawable(context, R.drawable.ic_star_border_black_24dp));
                    favourite.setColorFilter(null);
                    favourite.setTag("favourited");
                }


                // Bottom report icon. Guests get the login dialog; everyone else reports the post
                // as inactive, passing the newest nested player holder, which may be null.
                icReportBottom.setOnClickListener(v -> {
                    if (UserUtils.isGuestLoggedIn(context)) {
                        GuestLoginDialog.show(context);
                        return;
                    }
                    onFeedItemClickListener.onInActiveReport(v, getAdapterPosition(), viewHolder);
                });


                // Shows the raw counts; zero shows as "0".
                if (feedItem.getLikeCount() != 0)
                    Countlike.setText("" + feedItem.getLikeCount());
                else
                    Countlike.setText("0");

                if (feedItem.getCommentCount() != 0)
                    Countcomment.setText("" + feedItem.getCommentCount());
                else
                    Countcomment.setText("0");

                // News posts show a "News" label and a time line built from the time stamp and
                // company name, in place of the plain time stamp.
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")) {
                    news.setVisibility(View.VISIBLE);
                    head.setVisibility(View.VISIBLE);
                    newJoinedTime.setVisibility(View.GONE);
                    news.setText("News");
                    // The time stamp must be non-empty and not the strings "true" or "false"
                    // before it is parsed as a long.
                    if (feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getTimeStamp() != null && !feedItem.getTimeStamp().equalsIgnoreCase("") && (!feedItem.getTimeStamp().equalsIgnoreCase("true")) && (!feedItem.getTimeStamp().equalsIgnoreCase("false"))) {
                        String two_spaces = context.getResources().getString(R.string.two_spaces);
                        if (UserUtils.getNewsTime(Long.parseLong(UserUtils.parsingLong(feedItem.getTimeStamp()))) != null) {
                            String newsTimeText = two_spaces + UserUtils.getNewsTime(Long.parseLong(UserUtils.parsingLong(feedItem.getTimeStamp())));
                            String dot = context.getResources().getString(R.string.dot);
                            String company = feedItem.getCompanyName();
                            SpannableStringBuilder builder;
                            // From API 24 the flag form of Html.fromHtml is used because the
                            // one-argument form is deprecated there; both produce legacy-mode
                            // output.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                builder = new SpannableStringBuilder(Html.fromHtml(newsTimeText + dot + company, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                builder = new SpannableStringBuilder(Html.fromHtml(newsTimeText + dot + company));
                            }
                            // Colors the text up to and including the first character of the dot
                            // string black, and from two characters past the dot's start to the
                            // end in the primary color. With the dot at index 6, indices 0 to 6
                            // are black and 8 onward primary.
                            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0, builder.toString().indexOf(dot) + 1, 0);
                            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), builder.toString().indexOf(dot) + 2, (builder.length()), 0);

                            newsTime.setText(builder);
                            newsTime.setVisibility(View.VISIBLE);

                            // Opens the publisher's site when the post carries a non-empty
                            // publisher URL.
                            newsTime.setOnClickListener(v -> {
                                if (feedItem.getPublisherUrl() != null && !feedItem.getPublisherUrl().equalsIgnoreCase("")) {
                                    goToWeb(feedItem.getPublisherUrl());
                                }
                            });
                        } else {
                            newsTime.setVisibility(View.GONE);
                        }
                    } else {
                        newsTime.setVisibility(View.GONE);
                    }
                    timeStamp.setVisibility(View.GONE);
                } else {
                    news.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    newJoinedTime.setVisibility(View.GONE);
                    // Non-news posts show a relative time, after the same string checks as above.
                    if (feedItem.getTimeStamp() != null && !feedItem.getTimeStamp().equalsIgnoreCase("") && (!feedItem.getTimeStamp().equalsIgnoreCase("true")) && (!feedItem.getTimeStamp().equalsIgnoreCase("false"))) {
                        String timeamp = UserUtils.getTimeAgo(Long.parseLong(UserUtils.parsingLong(feedItem.getTimeStamp())));
                        timeStamp.setText(timeamp);
                        timeStamp.setVisibility(View.VISIBLE);
                    } else {
                        timeStamp.setVisibility(View.GONE);
                    }
                }
                // Posts on the moderation-cleared page replace the label with "Reported By", the
                // dot string and the reporter's name, overriding the News and joined labels.
                if (feedItem.getPageName() != null && !feedItem.getPageName().equalsIgnoreCase("") && !feedItem.getPageName().equalsIgnoreCase("") && feedItem.getPageName().equalsIgnoreCase("modReportClear")) {
                    String modReported = "Reported By" + AppController.getInstance().getString(R.string.dot);
                    String mSpannedString = modReported + " " + feedItem.getReportBy();
                    SpannableStringBuilder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        builder = new SpannableStringBuilder(Html.fromHtml(mSpannedString, Html.FROM_HTML_MODE_LEGACY));
                        // The prefix is black at normal weight. From one character past its
                        // trimmed length to the end, the reporter's name is bold in the primary
                        // color. With a trimmed prefix of 12 characters, index 12 holds the space
                        // and the bold name starts at 13.
                        int modReportedLength = modReported.trim().length();
                        int size = builder.length();
                        ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
                        builder.setSpan(black, 0, modReportedLength, 0);
                        builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, modReportedLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ForegroundColorSpan primaryColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                        builder.setSpan(primaryColor, modReportedLength + 1, size, 0);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), modReportedLength + 1, size, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        builder = new SpannableStringBuilder(Html.fromHtml(mSpannedString));
                        int modReportedLength = modReported.trim().length();
                        int size = builder.length();
                        ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
                        builder.setSpan(black, 0, modReportedLength, 0);
                        builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, modReportedLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ForegroundColorSpan primaryColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                        builder.setSpan(primaryColor, modReportedLength + 1, size, 0);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), modReportedLength + 1, size, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    news.setVisibility(View.VISIBLE);
                    head.setVisibility(View.VISIBLE);
                    newJoinedTime.setVisibility(View.GONE);
                    news.setText(builder);
                    // Tapping the label opens the profile for the row's position at tap time.
                    news.setOnClickListener(v -> onFeedItemClickListener.onProfileClick(v, getAdapterPosition()));
                } else {
                    // Outside the moderation page, the label depends on the post type; new-user
                    // posts also show their join time.
                    if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")) {
                        news.setVisibility(View.VISIBLE);
                        news.setText("News");
                        head.setVisibility(View.VISIBLE);
                        newJoinedTime.setVisibility(View.GONE);
                    } else if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newUserJoined")) {
                        news.setVisibility(View.VISIBLE);
                        head.setVisibility(View.VISIBLE);
                        // The join time gets the same non-empty and not true/false checks before
                        // parsing.
                        if (feedItem.getJoinedTime() != null && !feedItem.getJoinedTime().equalsIgnoreCase("") && !feedItem.getJoinedTime().equalsIgnoreCase("true") && !feedItem.getJoinedTime().equalsIgnoreCase("false")) {
                            String joinedTime = UserUtils.getTimeAgo(Long.parseLong(UserUtils.parsingLong(feedItem.getJoinedTime())));
                            news.setText("Joined ExampleApp");
                            newJoinedTime.setText(joinedTime);
                            newJoinedTime.setVisibility(View.VISIBLE);
                            news.setVisibility(View.VISIBLE);
                        } else {
                            news.setText("Joined ExampleApp");
                            news.setVisibility(View.VISIBLE);
                            newJoinedTime.setVisibility(View.GONE);
                        }
                    } else {
                        news.setVisibility(View.GONE);
                        head.setVisibility(View.GONE);
                        newJoinedTime.setVisibility(View.GONE);
                    }
                    // Reported posts are covered by the overlay. The bottom report icon stays
                    // visible only when the current user is the reporter or the author. If either
                    // id is missing, the overlay and icon keep their previous state.
                    if (feedItem.isReported()) {

                        if (feedItem.getReportedUserId() != null && feedItem.getPostedUserId() != null) {

                            // getUser is dereferenced here, so showing a reported post needs a
                            // stored user.
                            if (feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                                inActiveEntireLayout.setVisibility(View.VISIBLE);
                                inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                                icReportBottom.setVisibility(View.VISIBLE);
                            } else if (feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                                inActiveEntireLayout.setVisibility(View.VISIBLE);
                                inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                                icReportBottom.setVisibility(View.VISIBLE);

                            } else {
                                inActiveEntireLayout.setVisibility(View.VISIBLE);
                                inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                                icReportBottom.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // Unreported posts hide both inactive overlays.
                        inActiveEntireLayout.setVisibility(View.GONE);
                        inActiveFeedsLayout.setVisibility(View.GONE);
                    }
                }
                // New-user posts swap the main post layout for the join card, with its own avatar,
                // name, designation and badge.
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newUserJoined")) {
                    newJoinLayout.setVisibility(View.VISIBLE);
                    feedsMainLayout.setVisibility(View.GONE);

                    if (feedItem.getProfilePic() != null) {
                        if (feedItem.getProfilePic().isEmpty() || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                            newJoinIconProfile.setImageResource(R.drawable.bg_circle);
                            // Same placeholder and color-code rule as the main avatar.
                            if (feedItem.getColorCode() != null && !feedItem.getColorCode().equalsIgnoreCase("") && feedItem.getColorCode().startsWith("#")) {
                                newJoinIconProfile.setColorFilter(Color.parseColor(feedItem.getColorCode()));
                            } else {
                                newJoinIconProfile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                            }
                            newJoinIconText.setVisibility(View.VISIBLE);
                            if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().trim().equalsIgnoreCase("")) {
                                // Same initials rule as the main avatar, with an extra check that
                                // a single part has at least one character.
                                if (values.length > 1) {
                                    String two_letters = values[0].trim().substring(0, 1) + values[1].trim().substring(0, 1);
                                    String mUserName = two_letters.toUpperCase().trim();
                                    newJoinIconText.setText(mUserName);
                                } else if (values[0] != null && values[0].trim().length() >= 1) {
                                    String two_letters = values[0].trim().substring(0, 1);
                                    String mUserName = two_letters.toUpperCase().trim();
                                    newJoinIconText.setText(mUserName);
                                }
                            }
                        } else {
                            if (context != null && !feedItem.getProfilePic().equalsIgnoreCase("")) {
                                Uri uri = Uri.parse(feedItem.getProfilePic());

                                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

                                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                                        .setRoundingParams(roundingParams)
                                        .build();
                                newJoinIconProfile.setHierarchy(hierarchy);
                                roundingParams.setRoundAsCircle(true);

                                newJoinIconProfile.setImageURI(uri);
                            }
                            newJoinIconProfile.setColorFilter(null);
                            newJoinIconText.setVisibility(View.GONE);
                        }
                    }
                    // The join card opens the profile for the row's position at tap time.
                    newJoinLayout.setOnClickListener(v -> onFeedItemClickListener.onProfileClick(v, getAdapterPosition()));
                    if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().equalsIgnoreCase("")) {
                        newJoinProfileName.setText(feedItem.getPostedUserName());
                        newJoinProfileName.setVisibility(View.VISIBLE);
                    } else {
                        newJoinProfileName.setVisibility(View.GONE);
                    }
                    // Both arms build the same designation text; the first passes
                    // FROM_HTML_MODE_LEGACY because the one-argument Html.fromHtml is deprecated
                    // from API 24.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        // A company news post shows its author, tappable to the author's profile,
                        // or "Admin" when there is no author.
                        if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                            if (feedItem.getPostBy() != null) {
                                newJoinDesignation.setText(feedItem.getPostBy());
                                newJoinDesignation.setOnClickListener(v -> {
                                    if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {
                                        goToAuthorProfile(feedItem.getPostedUserId());
                                    }
                                });
                            } else {
                                newJoinDesignation.setText("Admin");
                            }
                            newJoinDesignation.setVisibility(View.VISIBLE);
                        } else {
                            // With both company and designation, shows "designation • company" in
                            // white, with two non-breaking spaces (&#160) on each side of the
                            // bullet (&#8226).
                            if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {
                                String designation = feedItem.getPostedUserDesignation();
                                String company = feedItem.getUserCompany();
                                String output = "<font color=\"#FFFFFF\">" + designation + "&#160" + "&#160" + "&#8226" + "&#160" + "&#160" + company + "&#160" + "</font>";
                                SpannableStringBuilder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output));
                                }
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {
                                String output = "<font color=\"#FFFFFF\">" + feedItem.getUserCompany() + "</font>";
                                SpannableStringBuilder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output));
                                }
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else if (feedItem.getUserCompany() != null && (!feedItem.getUserCompany().isEmpty() || feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().equalsIgnoreCase(""))) {
                                if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {
                                    String output = "<font color=\"#FFFFFF\">" + feedItem.getUserCompany() + "</font>";
                                    SpannableStringBuilder builder;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        builder = new SpannableStringBuilder(Html.fromHtml(output));
                                    }
                                    newJoinDesignation.setText(builder);
                                    newJoinDesignation.setVisibility(View.VISIBLE);
                                } else {
                                    newJoinDesignation.setText("TRADER");
                                    newJoinDesignation.setVisibility(View.VISIBLE);
                                }

                            } else {
                                String designation = feedItem.getPostedUserDesignation();
                                String output = "<font color=\"#FFFFFF\">" + designation + "</font>";
                                SpannableStringBuilder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output));
                                }
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                            if (feedItem.getPostBy() != null) {
                                newJoinDesignation.setText(feedItem.getPostBy());
                                newJoinDesignation.setOnClickListener(v -> {
                                    if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {
                                        goToAuthorProfile(feedItem.getPostedUserId());
                                    }
                                });
                            } else {
                                newJoinDesignation.setText("Admin");
                            }
                            newJoinDesignation.setVisibility(View.VISIBLE);
                        } else {
                            if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {
                                String designation = feedItem.getPostedUserDesignation();
                                String company = feedItem.getUserCompany();
                                String output = "<font color=\"#FFFFFF\">" + designation + "&#160" + "&#160" + "&#8226" + "&#160" + "&#160" + company + "&#160" + "</font>";

                                SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {
                                String output = "<font color=\"#FFFFFF\">" + feedItem.getUserCompany() + "</font>";
                                SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else if (feedItem.getUserCompany() != null && (!feedItem.getUserCompany().isEmpty() || feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().equalsIgnoreCase(""))) {
                                if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {
                                    String output = "<font color=\"#FFFFFF\">" + feedItem.getUserCompany() + "</font>";
                                    SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                                    newJoinDesignation.setText(builder);
                                    newJoinDesignation.setVisibility(View.VISIBLE);
                                } else {
                                    newJoinDesignation.setText("TRADER");
                                    newJoinDesignation.setVisibility(View.VISIBLE);
                                }
                            } else {
                                String designation = feedItem.getPostedUserDesignation();
                                String output = "<font color=\"#FFFFFF\">" + designation + "</font>";
                                SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Moderators get the MOD badge. Otherwise, ranks 1 to 10 show "TOP n"; other
                    // non-zero ranks show the new-user badge when newly joined, or no badge. Rank
                    // 0 leaves the badge as the previous bind left it.
                    if (feedItem.getModerator() == 1) {
                        newJoinTop.setText(R.string.mod);
                        newJoinTop.setVisibility(View.VISIBLE);
                        newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top_mod));
                        iconBadge.setVisibility(View.GONE);
                    } else {
                        if (feedItem.getRank() != 0) {
                            if (feedItem.getRank() >= 1 && feedItem.getRank() <= 10) {
                                iconBadge.setVisibility(View.GONE);
                                newJoinTop.setVisibility(View.VISIBLE);
                                newJoinTop.setText("TOP " + feedItem.getRank());
                                newJoinTop.setTextColor(ContextCompat.getColor(context, R.color.white));
                                newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
                            } else {
                                if (feedItem.isNewJoined()) {
                                    newJoinTop.setText(R.string.new_user);
                                    newJoinTop.setVisibility(View.VISIBLE);
                                    newJoinTop.setTextColor(ContextCompat.getColor(context, R.color.white));
                                    newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top_red));
                                } else {
                                    newJoinTop.setVisibility(View.GONE);
                                    newJoinTop.setBackground(null);
                                }
                                iconBadge.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Regular posts show the main layout and hide the join card.
                    newJoinLayout.setVisibility(View.GONE);
                    feedsMainLayout.setVisibility(View.VISIBLE);
                }
                // Non-news posts get a badge: MOD for moderators, "LVL n" for level-based items,
                // otherwise the same rank rule as the join card. News posts and a missing post
                // type hide both badge views.
                if (feedItem.getPostType() != null && !feedItem.getPostType().equalsIgnoreCase("newsPost")) {


                    if (feedItem.getModerator() == 1) {
                        top.setText(R.string.mod);

                        top.setVisibility(View.VISIBLE);
                        top.setBackground(ContextCompat.getDrawable(context, R.drawable.top_mod));
                        iconBadge.setVisibility(View.GONE);
                    } else {


                        if (feedItem != null && !feedItem.isLevel()) {
                            if (feedItem.getRank() != 0) {
                                if (feedItem.getRank() >= 1 && feedItem.getRank() <= 10) {
                                    iconBadge.setVisibility(View.GONE);
                                    top.setVisibility(View.VISIBLE);
                                    top.setText("TOP " + feedItem.getRank());
                                    top.setTextColor(ContextCompat.getColor(context, R.color.white));
                                    top.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
                                } else {
                                    if (feedItem.isNewJoined()) {
                                        top.setText(R.string.new_user);
                                        top.setVisibility(View.VISIBLE);
                                        top.setTextColor(ContextCompat.getColor(context, R.color.white));
                                        top.setBackground(ContextCompat.getDrawable(context, R.drawable.top_red));
                                    } else {
                                        top.setVisibility(View.GONE);
                                        top.setBackground(null);
                                    }
                                    iconBadge.setVisibility(View.GONE);

                                }

                            }
                        } else {
                            iconBadge.setVisibility(View.GONE);
                            top.setVisibility(View.VISIBLE);
                            top.setText("LVL " + feedItem.getLevel());
                            top.setTextColor(ContextCompat.getColor(context, R.color.white));
                            top.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
                        }
                    }


                } else {
                    iconBadge.setVisibility(View.GONE);
                    top.setVisibility(View.GONE);
                }
                // Profile-picture posts read "<name>  updated profile picture.", with the name
                // bold, black and tappable to the profile, and the phrase in its own color.
                if ((feedItem.getPostedUserName() != null && feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("userProfilePost")) || (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("friendProfilePost"))) {
                    String mPostedUserName = feedItem.getPostedUserName().trim();
                    String joinStr = mPostedUserName + " updated profile picture.";
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {    // override updateDrawState
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            } else {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            }
                            ds.setUnderlineText(false); // set to false to remove underline
                        }

                        @Override
                        public void onClick(View widget) {
                            onFeedItemClickListener.onProfileClick(widget, adapterPosition);
                        }
                    };
                    ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.BLACK);
                    ForegroundColorSpan updated_profile_pic = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.updated_profile_pic));
                    SpannableStringBuilder builder = new SpannableStringBuilder(mPostedUserName);
                    builder.append(" ");
                    builder.append(" updated profile picture.");
                    builder.setSpan(fcsBlack, 0, mPostedUserName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(clickableSpan, joinStr.indexOf(mPostedUserName), joinStr.indexOf(mPostedUserName) + String.valueOf(mPostedUserName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), joinStr.indexOf(mPostedUserName), joinStr.indexOf(mPostedUserName) + String.valueOf(mPostedUserName).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // The appended phrase, counting its leading space, is 25 characters, so this
                    // span covers exactly it. For "Ana Lee" (7) the length is 7 + 1 + 25 = 33:
                    // black covers 0 to 8, bold and the link 0 to 7, the phrase color 8 to 33.
                    builder.setSpan(updated_profile_pic, builder.length() - 25, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    profileName.setText(builder);
                    // LinkMovementMethod is what lets the clickable span receive taps.
                    profileName.setMovementMethod(LinkMovementMethod.getInstance());

                } else if ((feedItem.getPostedUserName() != null && feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("eventPost"))) {
                    String mPostedUserName = feedItem.getPostedUserName().trim();
                    String joinStr = mPostedUserName + " has posted an event.";
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {    // override updateDrawState
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            } else {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            }
                            ds.setUnderlineText(false); // set to false to remove underline
                        }

                        @Override
                        public void onClick(View widget) {
                            onFeedItemClickListener.onProfileClick(widget, adapterPosition);
                        }
                    };
                    ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.BLACK);
                    ForegroundColorSpan updated_profile_pic = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.updated_profile_pic));
                    SpannableStringBuilder builder = new SpannableStringBuilder(mPostedUserName);
                    builder.append(" ");
                    builder.append(" has posted an event.");
                    builder.setSpan(fcsBlack, 0, mPostedUserName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(clickableSpan, joinStr.indexOf(mPostedUserName), joinStr.indexOf(mPostedUserName) + String.valueOf(mPostedUserName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), joinStr.indexOf(mPostedUserName), joinStr.indexOf(mPostedUserName) + String.valueOf(mPostedUserName).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // " has posted an event." with its leading space is 21 characters, so the span
                    // starts at that space and runs to the end.
                    builder.setSpan(updated_profile_pic, builder.length() - 21, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    profileName.setText(builder);
                    profileName.setMovementMethod(LinkMovementMethod.getInstance());
                } else if ((feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("friendUserPost")) && (feedItem.getPostedUserName() != null && feedItem.getPostedFriendName() != null)) {
                    String mPostedUserName = feedItem.getPostedUserName().trim();
                    String friendName = feedItem.getPostedFriendName().trim();
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {    // override updateDrawState
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            } else {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            }
                            ds.setUnderlineText(false); // set to false to remove underline
                        }

                        @Override
                        public void onClick(View widget) {
                            onFeedItemClickListener.onPostFromClick(widget, adapterPosition);
                        }
                    };

                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {    // override updateDrawState
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            } else {
                                ds.setColor(ContextCompat.getColor(context, R.color.black));
                            }
                            ds.setUnderlineText(false); // set to false to remove underline
                        }

                        @Override
                        public void onClick(View widget) {
                            onFeedItemClickListener.onPostToClick(widget, adapterPosition);
                        }
                    };


                    SpannableStringBuilder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // &#9658 is an HTML entity for an arrow character, so the names must pass
                        // through Html.fromHtml to show it.
                        String names = mPostedUserName + " &#9658 " + friendName;
                        builder = new SpannableStringBuilder(Html.fromHtml(names, Html.FROM_HTML_MODE_LEGACY));

                        int length1 = mPostedUserName.length();
                        int length = builder.length();
                        builder.setSpan(clickableSpan1, 0, length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan black1 = new ForegroundColorSpan(Color.BLACK);
                        builder.setSpan(black1, 0, length1, 0);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // The second link starts one past the user's name, so it covers the arrow
                        // and the friend's name. "Ana ► Bo" puts Ana at 0 to 3 and the second link
                        // at 4 to 8.
                        builder.setSpan(clickableSpan2, length1 + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
                        builder.setSpan(black, length1 + 1, length, 0);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), length1 + 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        profileName.setText(builder);
                    } else {
                        String names = mPostedUserName + " &#9658 " + friendName;
                        builder = new SpannableStringBuilder(Html.fromHtml(names));
                        int length1 = mPostedUserName.trim().length();
                        int length = builder.length();
                        builder.setSpan(clickableSpan1, 0, length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan black1 = new ForegroundColorSpan(Color.BLACK);
                        builder.setSpan(black1, 0, length1, 0);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        builder.setSpan(clickableSpan2, length1 + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
                        builder.setSpan(black, length1 + 1, length, 0);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), length1 + 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        profileName.setText(builder);
                    }

                    profileName.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                    if (feedItem.getHeading() != null && !feedItem.getHeading().equalsIgnoreCase("")) {

                        String status = feedItem.getHeading().trim();
                        SpannableStringBuilder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder = new SpannableStringBuilder(Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            builder = new SpannableStringBuilder(Html.fromHtml(status));
                        }
                        int length = status.trim().length();
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        profileName.setText(builder);
                        profileName.setOnClickListener(view -> {
                            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                                GuestLoginDialog.show(view.getContext());
                                return;
                            }
                            onFeedItemClickListener.onCommentsClick(view, adapterPosition);


                        });
                    }
                } else if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("eventUserPost")) {
                    if (feedItem.getPostedUserName() != null) {
                        SpannableStringBuilder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder = new SpannableStringBuilder(Html.fromHtml(feedItem.getPostedUserName().trim(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            builder = new SpannableStringBuilder(Html.fromHtml(feedItem.getPostedUserName().trim()));
                        }
                        int length = feedItem.getPostedUserName().trim().length();
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        profileName.setText(builder);
                        profileName.setOnClickListener(view -> onFeedItemClickListener.onProfileClick(view, adapterPosition));
                    }
                } else {
                    if (feedItem.getPostedUserName() != null) {
                        SpannableStringBuilder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder = new SpannableStringBuilder(Html.fromHtml(feedItem.getPostedUserName().trim(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            builder = new SpannableStringBuilder(Html.fromHtml(feedItem.getPostedUserName().trim()));
                        }
                        int length = feedItem.getPostedUserName().trim().length();
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        profileName.setText(builder);
                        profileName.setOnClickListener(view -> onFeedItemClickListener.onProfileClick(view, adapterPosition));
                    }
                }

                // Report button. Guests get the login dialog. The company and email checks may
                // show their dialogs and stop the action, and the email check is skipped while
                // profile data is not loaded. Moderation-page items go to the inactive-report
                // callback; all others go to onMoreVideoClick.
                btnReport.setOnClickListener(v -> {
                    if (UserUtils.isGuestLoggedIn(context)) {
                        GuestLoginDialog.show(context);
                        return;
                    }
                    if (!checkVerifyCompany(UserUtils.isCompanyVerified)) return;
                    if (UserUtils.editProfileData != null) {
                        if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                            Log.d(TAG, "setupClickableViews: " + UserUtils.editProfileData.isEmailVerified());
                            return;
                        }
                    }
                    if (feedItem.getPageName() != null && !feedItem.getPageName().equalsIgnoreCase("") && !feedItem.getPageName().equalsIgnoreCase("") && feedItem.getPageName().equalsIgnoreCase("modReportClear")) {
                        onFeedItemClickListener.onInActiveReport(v, getAdapterPosition(), viewHolder);
                    } else {
                        onFeedItemClickListener.onMoreVideoClick(v, getAdapterPosition(), viewHolder);
                    }

                });
                // Same designation rules as the join card, written into the main header in a dark
                // gray font.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                        if (feedItem.getPostBy() != null) {
                            designation.setText(feedItem.getPostBy());
                            designation.setOnClickListener(v -> {
                                if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {
                                    goToAuthorProfile(feedItem.getPostedUserId());
                                }
                            });
                        } else {
                            designation.setText("Admin");
                        }
                        designation.setVisibility(View.VISIBLE);
                    } else {
                        if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {
                            String designation1 = feedItem.getPostedUserDesignation();
                            String company = feedItem.getUserCompany();
                            String output = "<font color=\"#403f3f\">" + designation1 + "&#160" + "&#160" + "&#8226" + "&#160" + "&#160" + company + "&#160" + "</font>";
                            SpannableStringBuilder builder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                builder = new SpannableStringBuilder(Html.fromHtml(output));
                            }
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        } else if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {
                            String output = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                            SpannableStringBuilder builder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                builder = new SpannableStringBuilder(Html.fromHtml(output));
                            }
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        } else if (feedItem.getUserCompany() != null && (!feedItem.getUserCompany().isEmpty() || feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().equalsIgnoreCase(""))) {
                            if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {
                                String output = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                                SpannableStringBuilder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    builder = new SpannableStringBuilder(Html.fromHtml(output));
                                }
                                designation.setText(builder);
                                designation.setVisibility(View.VISIBLE);
                            } else {
                                designation.setText("TRADER");
                                designation.setVisibility(View.VISIBLE);
                            }
                        } else {
                            String designation1 = feedItem.getPostedUserDesignation();
                            String output = "<font color=\"#403f3f\">" + designation1 + "</font>";
                            SpannableStringBuilder builder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                builder = new SpannableStringBuilder(Html.fromHtml(output, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                builder = new SpannableStringBuilder(Html.fromHtml(output));
                            }
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {
                        if (feedItem.getPostBy() != null) {
                            designation.setText(feedItem.getPostBy());
                            designation.setOnClickListener(v -> {
                                if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {
                                    goToAuthorProfile(feedItem.getPostedUserId());
                                }
                            });
                        } else {
                            designation.setText("Admin");
                        }
                        designation.setVisibility(View.VISIBLE);
                    } else {
                        if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {
                            String designation1 = feedItem.getPostedUserDesignation();
                            String company = feedItem.getUserCompany();
                            String output = "<font color=\"#403f3f\">" + designation1 + "&#160" + "&#160" + "&#8226" + "&#160" + "&#160" + company + "&#160" + "</font>";
                            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        } else if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {
                            String output = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        } else if (feedItem.getUserCompany() != null && (!feedItem.getUserCompany().equalsIgnoreCase("") || feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().equalsIgnoreCase(""))) {
                            if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {
                                String output = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                                SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                                designation.setText(builder);
                                designation.setVisibility(View.VISIBLE);
                            } else {
                                designation.setText("TRADER");
                                designation.setVisibility(View.VISIBLE);
                            }
                        } else {
                            String designation1 = feedItem.getPostedUserDesignation();
                            String output = "<font color=\"#403f3f\">" + designation1 + "</font>";
                            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(output));
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // News posts show their text in newsStatus, with an optional sub-heading, and hide
                // the ordinary status, heading and designation.
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost")) {
                    newsLayout.setVisibility(View.VISIBLE);
                    newsTime.setVisibility(View.VISIBLE);
                    if (feedItem.getSubHeading() != null && !feedItem.getSubHeading().equalsIgnoreCase("")) {
                        subHeadlines.setText(feedItem.getSubHeading());
                        subHeadlines.setVisibility(View.VISIBLE);
                    } else {
                        subHeadlines.setVisibility(View.GONE);
                    }
                    heading.setVisibility(View.GONE);
                    designation.setVisibility(View.GONE);
                    if (feedItem.getStatus() != null && !feedItem.getStatus().equalsIgnoreCase("")) {
                        // Text over 350 characters is cut to an excerpt followed by a "...Continue
                        // Reading" link. Tapping the link replaces the excerpt with the full text
                        // and its tag links.
                        if (feedItem.getStatus().length() > 350) {
                            String statusString;
                            if (feedItem.getNewsLocation() != null && !feedItem.getNewsLocation().equalsIgnoreCase("")) {
                                // A news location, when present, is put before the text as
                                // "location : text".
                                String newsLocation = feedItem.getNewsLocation() + " : ";
                                statusString = newsLocation + feedItem.getStatus().trim();
                            } else {
                                statusString = feedItem.getStatus().trim();
                            }
                            // Keeps at most the first 350 characters of the possibly
                            // location-prefixed text.
                            String mStatusLine = statusString.substring(0, Math.min(350, statusString.length()));
                            String readmore = "...Continue Reading";
                            String joinStr = mStatusLine + readmore;
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {    // override updateDrawState
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false); // set to false to remove underline
                                }

                                @Override
                                public void onClick(View widget) {
                                    // The expanded text has no length limit, so every tag match in
                                    // it is linked.
                                    SpannableStringBuilder builder = new SpannableStringBuilder(statusString);
                                    if (feedItem.getTagList() != null) {
                                        for (Feed.FeedItem.TagList tagList : feedItem.getTagList()) {
                                            // Pattern.quote makes the tagged name match literally,
                                            // so a name containing "." or "+" is not read as regex
                                            // syntax. Each occurrence gets its own span.
                                            Pattern mention = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                            Matcher mat = mention.matcher(statusString);
                                            while (mat.find()) {
                                                builder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }
                                    if (feedItem.getCompanyList() != null) {
                                        for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                                            Pattern company = Pattern.compile(Pattern.quote(companyList.getCompanyTagName()));
                                            Matcher mat = company.matcher(statusString);
                                            while (mat.find()) {
                                                builder.setSpan(new CompanyClickableSpan(companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }


                                    newsStatus.setText(builder);
                                    Linkify.addLinks(newsStatus, Linkify.ALL);
                                    Linkify.addLinks(status, Linkify.ALL);
                                    AppController.getInstance().stripUnderlines(newsStatus);
                                    newsStatus.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            };
                            ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.BLACK);
                            ForegroundColorSpan fcsGray = new ForegroundColorSpan(Color.GRAY);
                            SpannableStringBuilder builder = new SpannableStringBuilder(mStatusLine);
                            builder.append(" ");
                            builder.append("...Continue Reading");
                            builder.setSpan(fcsBlack, 0, mStatusLine.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(clickableSpan, joinStr.indexOf(readmore), joinStr.indexOf(readmore) + String.valueOf(readmore).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The link text "...Continue Reading" is 19 characters, so the gray
                            // span covers exactly that at the end.
                            builder.setSpan(fcsGray, builder.length() - 19, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (feedItem.getTagList() != null) {
                                for (Feed.FeedItem.TagList tagList : feedItem.getTagList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                    Matcher mat = mention.matcher(statusString);
                                    while (mat.find()) {
                                        // Only matches ending before 370 are linked: the excerpt
                                        // is 350 characters, plus one space, plus the 19-character
                                        // link text, 370 in all.
                                        if (mat.start() < 370 && mat.end() < 370) {
                                            builder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            if (feedItem.getCompanyList() != null) {
                                for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(companyList.getCompanyTagName()));
                                    Matcher mat = mention.matcher(statusString);
                                    while (mat.find()) {
                                        if (mat.start() < 370 && mat.end() < 370) {
                                            builder.setSpan(new CompanyClickableSpan(companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            newsStatus.setText(builder);
                            Linkify.addLinks(newsStatus, Linkify.ALL);
                            Linkify.addLinks(status, Linkify.ALL);
                            AppController.getInstance().stripUnderlines(newsStatus);
                            status.setMovementMethod(LinkMovementMethod.getInstance());
                            newsStatus.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            // Shorter news text keeps the location prefix and gets tag links under
                            // the same 370 limit.
                            String statusString;
                            if (feedItem.getNewsLocation() != null && !feedItem.getNewsLocation().equalsIgnoreCase("")) {
                                String newsLocation = feedItem.getNewsLocation() + " : ";
                                statusString = newsLocation + feedItem.getStatus().trim();
                            } else {
                                statusString = feedItem.getStatus().trim();
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder(statusString);
                            if (feedItem.getTagList() != null) {
                                for (Feed.FeedItem.TagList tagList : feedItem.getTagList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                    Matcher mat = mention.matcher(statusString);
                                    while (mat.find()) {
                                        if (mat.start() < 370 && mat.end() < 370) {
                                            builder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            if (feedItem.getCompanyList() != null) {
                                for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(companyList.getCompanyTagName()));
                                    Matcher mat = mention.matcher(statusString);
                                    while (mat.find()) {
                                        if (mat.start() < 370 && mat.end() < 370) {
                                            builder.setSpan(new CompanyClickableSpan(companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            newsStatus.setText(builder);
                            Linkify.addLinks(status, Linkify.ALL);
                            Linkify.addLinks(newsStatus, Linkify.ALL);
                            AppController.getInstance().stripUnderlines(newsStatus);
                            newsStatus.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        newsStatus.setVisibility(View.VISIBLE);
                    } else {
                        newsStatus.setVisibility(View.GONE);
                    }
                    status.setVisibility(View.GONE);
                } else {
                    subHeadlines.setVisibility(View.GONE);
                    heading.setVisibility(View.GONE);
                    newsLayout.setVisibility(View.GONE);
                    newsTime.setVisibility(View.GONE);
                    newsStatus.setVisibility(View.GONE);
                    // Ordinary posts render their status the same way, without a location prefix,
                    // then add hashtag handling.
                    if (feedItem.getStatus() != null && !feedItem.getStatus().equalsIgnoreCase("")) {
                        if (feedItem.getStatus().length() > 350) {
                            String statusString = feedItem.getStatus().trim();
                            String mStatusLine = feedItem.getStatus().substring(0, 350);
                            String readmore = "...Continue Reading";
                            String joinStr = mStatusLine + readmore;
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {    // override updateDrawState
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false); // set to false to remove underline
                                }

                                @Override
                                public void onClick(View widget) {
                                    SpannableStringBuilder builder = new SpannableStringBuilder(statusString);
                                    if (feedItem.getTagList() != null) {
                                        for (Feed.FeedItem.TagList tagList : feedItem.getTagList()) {
                                            Pattern mention = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                            Matcher mat = mention.matcher(feedItem.getStatus());
                                            while (mat.find()) {
                                                builder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }

                                        }
                                    }
                                    if (feedItem.getCompanyList() != null) {
                                        for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                                            Pattern company = Pattern.compile(Pattern.quote(companyList.getCompanyTagName()));
                                            Matcher mat = company.matcher(feedItem.getStatus());
                                            while (mat.find()) {
                                                builder.setSpan(new CompanyClickableSpan(companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }
                                    status.setText(builder);
                                    Linkify.addLinks(status, Linkify.ALL);
                                    AppController.getInstance().stripUnderlines(status);
                                    status.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            };
                            ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.BLACK);
                            ForegroundColorSpan fcsGray = new ForegroundColorSpan(Color.GRAY);
                            SpannableStringBuilder builder = new SpannableStringBuilder(mStatusLine);
                            builder.append(" ");
                            builder.append("...Continue Reading");
                            builder.setSpan(fcsBlack, 0, mStatusLine.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(clickableSpan, joinStr.indexOf(readmore), joinStr.indexOf(readmore) + String.valueOf(readmore).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(fcsGray, builder.length() - 19, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (feedItem.getTagList() != null) {
                                for (Feed.FeedItem.TagList tagList : feedItem.getTagList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                    Matcher mat = mention.matcher(feedItem.getStatus());
                                    while (mat.find()) {
                                        if (mat.start() < 370 && mat.end() < 370) {
                                            builder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            if (feedItem.getCompanyList() != null) {
                                for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(companyList.getCompanyTagName()));
                                    Matcher mat = mention.matcher(feedItem.getStatus());
                                    while (mat.find()) {
                                        if (mat.start() < 370 && mat.end() < 370) {
                                            builder.setSpan(new CompanyClickableSpan(companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            status.setText(builder);
                            Linkify.addLinks(status, Linkify.ALL);
                            AppController.getInstance().stripUnderlines(status);
                            status.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            // Status text of 350 characters or fewer is linked in full, with no
                            // offset limit.
                            SpannableStringBuilder builder = new SpannableStringBuilder(feedItem.getStatus());
                            if (feedItem.getTagList() != null) {
                                for (Feed.FeedItem.TagList tagList : feedItem.getTagList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                    Matcher mat = mention.matcher(feedItem.getStatus());
                                    while (mat.find()) {
                                        builder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            if (feedItem.getCompanyList() != null) {
                                for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(companyList.getCompanyTagName()));
                                    Matcher mat = mention.matcher(feedItem.getStatus());
                                    while (mat.find()) {
                                        builder.setSpan(new CompanyClickableSpan(companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), mat.start(), mat.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            status.setText(builder);
                            Linkify.addLinks(status, Linkify.ALL);
                            AppController.getInstance().stripUnderlines(status);
                            status.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // Colors hashtags in the status blue and sends a tapped tag to the search
                        // screen, which startSearchActivity limits to one launch per second.
                        HashTagHelper hashTagHelper = HashTagHelper.Creator.create(context.getResources().getColor(R.color.blue), new HashTagHelper.OnHashTagClickListener() {
                            @Override
                            public void onHashTagClicked(String hashTag) {
                                Log.d(TAG, "onHashTagClicked: " + hashTag);
                                startSearchActivity(hashTag);
                            }
                        });

                        hashTagHelper.handle(status, null);
                        status.setVisibility(View.VISIBLE);
                    } else {
                        status.setVisibility(View.GONE);
                    }
                }
                // Decides whether an image fills the row; when one does, the link preview card is
                // hidden.
                boolean imageUrlIsPresent;
                // Event posts show the event layout and hide the pager and image root.
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("eventPost")) {
                    eventLayout.setVisibility(View.VISIBLE);
                    viewPagerLayout.setVisibility(View.GONE);
                    vImageRoot.setVisibility(View.GONE);
                    imageUrlIsPresent = false;
                } else {
                    eventLayout.setVisibility(View.GONE);

                    // The list holds exactly the one thumbnail entry added here, so the size check
                    // passes for every non-event post and marks an image as present.
                    List<PictureUrl> urls = new ArrayList<>();
                    PictureUrl pictureUrl = new PictureUrl();
                    pictureUrl.setImages(feedItem.getVideoThumbnail());
                    urls.add(pictureUrl);
                    if (urls.size() > 0) {
                        videoPreviewPlayBtn.setVisibility(View.GONE);
                        if (pageChangeListener != null) {
                            viewPager.removeOnPageChangeListener(pageChangeListener);
                        }
                        // The page listener only turns pull-to-refresh off while a page drag is in
                        // progress and back on when the pager is idle.
                        pageChangeListener = new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrollStateChanged(int state) {
                                toggleRefreshing(state == ViewPager.SCROLL_STATE_IDLE);
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }
                        };
                        viewPager.addOnPageChangeListener(pageChangeListener);
                        viewPagerLayout.setVisibility(View.GONE);
                        vImageRoot.setVisibility(View.GONE);
                        imageUrlIsPresent = true;
                    } else {
                        viewPagerLayout.setVisibility(View.GONE);
                        vImageRoot.setVisibility(View.GONE);
                        videoPreviewPlayBtn.setVisibility(View.GONE);
                        imageUrlIsPresent = false;
                    }
                    if (feedItem.getListingFeed() != null) {
                        ListingFeed listingFeed = feedItem.getListingFeed();
                        if (listingFeed.getListingImg() != null && listingFeed.getListingImg().length() > 0) {
                            String filename = listingFeed.getListingImg().substring(listingFeed.getListingImg().lastIndexOf('/') + 1, listingFeed.getListingImg().length());
                        }
                    }
                }
                if (imageUrlIsPresent) {
                    cardViewPreview.setVisibility(View.GONE);
                } else {
                    Log.d("feedMarket123", "myFeedMarket feedItem.getPostType() data===>" + feedItem.getPostType());
                    Log.d("feedMarket123", "myFeedMarket adapter position===>" + adapterPosition);
                    // Without an image, posts other than news and friend posts show a preview of
                    // the last URL found in the status; tapping it opens that URL in a custom tab.
                    if (feedItem.getPostType() != null && !feedItem.getPostType().equalsIgnoreCase("newsPost") && !feedItem.getPostType().equalsIgnoreCase("friendPost")) {
                        List<String> allLinks = UserUtils.extractUrls(feedItem.getStatus());
                        if (allLinks != null && allLinks.size() > 0) {
                            mLinkPreview.setListener(mPreviewListener);
                            cardViewPreview.setVisibility(View.VISIBLE);
                            mLinkPreview.setData(allLinks.get(allLinks.size() - 1));
                            mLinkPreview.setOnClickListener(v ->
                                    UserUtils.launchCustomTabURL(context, allLinks.get(allLinks.size() - 1)));
                            newsStatus.setVisibility(View.GONE);
                        } else {
                            cardViewPreview.setVisibility(View.GONE);
                        }
                    } else {
                        cardViewPreview.setVisibility(View.GONE);
                    }
                }


                // The like icon and label color follow the post's like status.
                btnLike.setImageResource(feedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
                txt_like.setTextColor(feedItem.isLikeStatus() ? ContextCompat.getColor(context, R.color.colorPrimary) : ContextCompat.getColor(context, R.color.msSideMenuTextColor));
                if (tsCommentCounter != null) {
                    if (feedItem.getCommentCount() == 0) {
                        tsCommentCounter.setCurrentText(context.getString(R.string.feed_comment));
                    } else {
                        // Uses the comments plural resource, with the count as both the quantity
                        // and the format argument, so the resource's form for that count is shown.
                        tsCommentCounter.setCurrentText(vImageRoot.getResources().getQuantityString(R.plurals.comments_count, feedItem.getCommentCount(),feedItem.getCommentCount()));
                    }
                }

                if (tsLikesCounter != null) {
                    if (feedItem.getLikeCount() == 0) {
                        tsLikesCounter.setCurrentText(context.getString(R.string.feed_like));
                    } else {
                        // With at least one like, the switcher shows the item's liked-by text
                        // rather than a number.
                        tsLikesCounter.setCurrentText(feedItem.getLikedByText());
                    }
                }

                if (tsViewsCounter != null) {
                    if (feedItem.getViewsCount() == 0) {
                        tsViewsCounter.setCurrentText(context.getString(R.string.feed_view));

                        tsViewsCounterSingle.setCurrentText(context.getString(R.string.feed_view));
                    } else {
                        tsViewsCounter.setCurrentText(vImageRoot.getResources().getQuantityString(R.plurals.views_count, feedItem.getViewsCount(),feedItem.getViewsCount()));
                        tsViewsCounterSingle.setCurrentText(vImageRoot.getResources().getQuantityString(R.plurals.views_count, feedItem.getViewsCount(),feedItem.getViewsCount()));
                    }
                }

                if (feedItem.getLikeCount() > 0) {
                    tsLikesCounter.setVisibility(View.VISIBLE);
                } else {
                    tsLikesCounter.setVisibility(View.GONE);
                }

                // Views and comments: both shown, with the separator dot. Views only: the
                // single-views switcher. Comments only: comments without the dot. Neither: all
                // hidden. For example, 5 views and 0 comments shows only the single-views text.
                if (feedItem.getViewsCount() > 0 && feedItem.getCommentCount() > 0) {
                    tsViewsCounter.setVisibility(View.VISIBLE);
                    tsViewsCounterSingle.setVisibility(View.GONE);
                    tsCommentCounter.setVisibility(View.VISIBLE);
                    tsLikesCommentDotRight.setVisibility(View.VISIBLE);
                } else if (feedItem.getViewsCount() > 0 && feedItem.getCommentCount() == 0) {
                    tsViewsCounter.setVisibility(View.GONE);
                    tsViewsCounterSingle.setVisibility(View.VISIBLE);
                    tsCommentCounter.setVisibility(View.GONE);
                    tsLikesCommentDotRight.setVisibility(View.GONE);
                } else if (feedItem.getViewsCount() == 0 && feedItem.getCommentCount() > 0) {
                    tsViewsCounter.setVisibility(View.GONE);
                    tsViewsCounterSingle.setVisibility(View.GONE);
                    tsCommentCounter.setVisibility(View.VISIBLE);
                    tsLikesCommentDotRight.setVisibility(View.GONE);
                } else {
                    tsViewsCounter.setVisibility(View.GONE);
                    tsViewsCounterSingle.setVisibility(View.GONE);
                    tsCommentCounter.setVisibility(View.GONE);
                    tsLikesCommentDotRight.setVisibility(View.GONE);
                }

                // The whole counter row hides when likes, views and comments are all 0.
                if (feedItem.getViewsCount() > 0 || feedItem.getCommentCount() > 0 || feedItem.getLikeCount() > 0) {
                    rlPostStatus.setVisibility(View.VISIBLE);
                } else {
                    rlPostStatus.setVisibility(View.GONE);
                }

                // Opening the likers list requires a non-guest user and at least one like.
                tsLikesCounter.setOnClickListener(v -> {

                    if (UserUtils.isGuestLoggedIn(context)) {
                        GuestLoginDialog.show(context);
                        return;
                    }

                    if (feedItem.getLikeCount() > 0)
                        screenMoveToLikeActivity(feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getLikeCount());
                });

                // Both views switchers open the viewers list, which screenMoveToViewerActivity
                // limits to moderators.
                tsViewsCounterSingle.setOnClickListener(v -> {

                    if (UserUtils.isGuestLoggedIn(context)) {
                        GuestLoginDialog.show(context);
                        return;
                    }

                    if (feedItem.getViewsCount() > 0)
                        screenMoveToViewerActivity(feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getViewsCount());
                });

                tsViewsCounter.setOnClickListener(v -> {

                    if (UserUtils.isGuestLoggedIn(context)) {
                        GuestLoginDialog.show(context);
                        return;
                    }

                    if (feedItem.getViewsCount() > 0)
                        screenMoveToViewerActivity(feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getViewsCount());
                });

                // Without a stored user the bind ends here, and the overflow, share and download
                // actions below are not set up for this item.
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;

                if (!UserUtils.isGuestLoggedIn(context)) {
                    // Overflow type 0 is for the current user's own post, which also passes its
                    // picture to UserUtils.saveUserProfilePicture; type 1 is for anyone else's
                    // post.
                    if (feedItem.getPostedUserId() != null && feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                        overflow.setOnClickListener(v -> onFeedItemClickListener.onMoreClick(v, getAdapterPosition(), 0));
                        UserUtils.saveUserProfilePicture(context, feedItem.getProfilePic());
                    } else
                        overflow.setOnClickListener(v -> onFeedItemClickListener.onMoreClick(v, getAdapterPosition(), 1));
                } else {
                    // Guests do not get the report button or the report status layout.
                    btnReport.setVisibility(View.INVISIBLE);
                    btnReportStatusLayout.setVisibility(View.GONE);
                }
                m_sharePost.setVisibility(View.VISIBLE);
                // Sharing checks company and email verification but not guest status, and reports
                // the position captured at bind time.
                m_sharePost_layout.setOnClickListener(v -> {
                    if (!checkVerifyCompany(UserUtils.isCompanyVerified)) return;
                    if (UserUtils.editProfileData != null) {
                        if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                            Log.d(TAG, "btnLive.setOnClickListener: " + UserUtils.editProfileData.isEmailVerified());
                            return;
                        }
                    }

                    onFeedItemClickListener.onSharePostClick(v, adapterPosition);
                });
                Log.d(TAG, "videoPostion: " + videoPostion);

                // adapterPosition is fixed at bind time, while videoPostion is read when tapped,
                // so the latest idle nested position is sent.
                downlaodVideoLayout.setOnClickListener(view -> onFeedItemClickListener.onDownloadPostClick(view, adapterPosition, videoPostion));
            }
        }

        /**
         * Adapter for the nested list of video players inside a feed item.
         */
        public class Adapter extends RecyclerView.Adapter<BaseViewHolder> {
            /**
             * View-type constants. getItemViewType is not overridden, so every nested item uses
             * the default type and the layout choice below applies to every holder.
             */
            static final int TYPE_VIDEO_LANDSCAPE = 20;
            static final int TYPE_VIDEO_PORTRAIT = 10;
            /**
             * Cached inflater, rebuilt when a parent from a different context asks for a view.
             */
            private LayoutInflater inflater;
            List<VideoUrl> videoUrls;

            Adapter(List<VideoUrl> videoUrls) {
                this.videoUrls = videoUrls;
            }

            /**
             * Scans all URLs and lets the last one with a portrait or landscape type choose the
             * layout: types portrait then landscape give the landscape layout. Each created holder
             * also replaces the outer holder's viewHolder field, which the volume sync and report
             * callbacks use. The context must be an Activity for the cast.
             */
            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (inflater == null || inflater.getContext() != parent.getContext()) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                View view = null;
                if (videoUrls.size() > 0) {
                    for (int i = 0; i < videoUrls.size(); i++) {
                        if (videoUrls.get(i).getVideoType() != null && videoUrls.get(i).getVideoType().equalsIgnoreCase("portrait")) {
                            Log.d(TAG, "onCreateViewHolder: portrait");
                            view = inflater.inflate(R.layout.view_holder_exoplayer_nested, parent, false);
                            viewHolder = new NestedPlayerViewHolder(view, (Activity) context, false, null);
                        } else if (videoUrls.get(i).getVideoType() != null && videoUrls.get(i).getVideoType().equalsIgnoreCase("landscape")) {
                            Log.d(TAG, "onCreateViewHolder: landscape");
                            view = inflater.inflate(R.layout.view_holder_exoplayer_nested_landscap, parent, false);
                            viewHolder = new NestedPlayerViewHolder(view, (Activity) context, false, null);
                            // Landscape players keep the view's width and size the height to the
                            // video's aspect ratio.
                            viewHolder.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                        }
                    }
                }
                // Without a matching type the portrait layout is used.
                if (view == null) {
                    view = inflater.inflate(R.layout.view_holder_exoplayer_nested, parent, false);
                    viewHolder = new NestedPlayerViewHolder(view, (Activity) context, false, null);
                }
                return viewHolder;
            }

            /**
             * Each nested holder receives its position, the full URL list and the outer row's
             * current item.
             */
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                holder.bind(position, videoUrls, feedItem);
            }

            /**
             * One nested item per video URL; in the single-video case this is 1.
             */
            @Override
            public int getItemCount() {
                return videoUrls.size();
            }
        }
    }

    /**
     * Opens the full-screen player for one video. A null or empty URL does nothing, and the video
     * id and post id extras are added only when present.
     */
    private void previewVideo(String videoUrl, String videoId, String postId) {
        if (videoUrl != null && !videoUrl.isEmpty()) {

            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("video_uri", videoUrl.toString());

            if (videoId != null) {
                intent.putExtra("videoId", videoId);
            }

            if (postId != null) {
                intent.putExtra("postId", postId);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens the viewers list only for moderators and only with a stored user. Before Lollipop a
     * slide transition is applied, which needs the context to be an Activity.
     */
    private void screenMoveToViewerActivity(String postId, String postedUserId, int count) {

        if (AppController.getInstance().getPrefManager().getUser() == null)
            return;

        if (UserUtils.IS_LOGGED_IN_USER_MOD) {
            Intent intent = new Intent(context, VideoViewerActivity.class);
            intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
            intent.putExtra("postedUserId", postedUserId);
            intent.putExtra("postId", postId);
            intent.putExtra("count", count);
            intent.putExtra("apiKey", UserUtils.getApiKey(context));
            context.startActivity(intent);
            if (CheckOsVersion.isPreLollipop())
                ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Opens a URL in a custom tab with the primary toolbar color; both SDK arms set the same
     * color. The intent is pinned to one browser package by name, and a null context does nothing.
     */
    private void goToWeb(String url) {
        if (context == null)
            return;
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Opens the profile screen for the given user id, with the same pre-Lollipop slide transition
     * as the other screens.
     */
    private void goToAuthorProfile(String userId) {
        Intent intent = new Intent(context, FriendProfileActivity.class);
        intent.putExtra("friendId", userId);
        context.startActivity(intent);
        if (CheckOsVersion.isPreLollipop())
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Called when a row's preview data loads. On the UI thread, it sets the preview's message to
     * its own link when that link is non-empty.
     */
    @Override
    public void onDataReady(LinkPreview linkPreview) {
        if (linkPreview != null) {
            AppController.runOnUIThread(() -> {
                if (linkPreview.getLink() != null && !linkPreview.getLink().equalsIgnoreCase("")) {
                    linkPreview.setMessage(linkPreview.getLink());
                }
            });
        }
    }

    /**
     * Returns the flag unchanged. When the flag is false it also shows the company verification
     * dialog, which needs the context to be an AppCompatActivity; callers stop their action on
     * false.
     */
    private boolean checkVerifyCompany(boolean isVerify) {
        boolean isCompanyVerified;
        Log.d(TAG, "checkVerifyCompany: " + isVerify);
        if (isVerify) {
            isCompanyVerified = true;
        } else {
            isCompanyVerified = false;
            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager()
                    .beginTransaction();
            VerifyCompanyDialogFragment newFragment = VerifyCompanyDialogFragment.newInstance();
            newFragment.show(ft, "slideshow");
        }
        return isCompanyVerified;
    }

    /**
     * Mirrors checkVerifyCompany for email: false shows the email verification dialog and is
     * returned so the caller stops.
     */
    private boolean checkVerifyEmail(boolean isVerify) {
        boolean isEmailVerified;
        if (!isVerify) {
            isEmailVerified = false;
            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager()
                    .beginTransaction();
            VerifyEmailDialogFragment newFragment = VerifyEmailDialogFragment.newInstance();
            newFragment.show(ft, "slideshow");
        } else {
            isEmailVerified = true;

        }
        return isEmailVerified;
    }

    /**
     * Elapsed-realtime of the last accepted search launch. It starts at 0, so the first tap
     * passes.
     */
    private long mLastClickTime;

    /**
     * A launch at 5000 ms blocks taps until 6000 ms, so a tap at 5600 is ignored and one at 6100
     * opens search again. A null context does nothing and does not update the time.
     */
    private void startSearchActivity(String tag) {

        if (context == null)
            return;

        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent intent = new Intent(context, SearchMainActivity.class);
        // The search screen receives the "Feed" type and the tapped hashtag as its search text.
        intent.putExtra("type", "Feed");
        intent.putExtra("searchText", tag);
        context.startActivity(intent);
    }

    /**
     * Opens the list of users who liked the post, passing the current user id, the post and author
     * ids, the count and the API key. It requires a stored user.
     */
    private void screenMoveToLikeActivity(String postId, String postedUserId, int count) {

        if (AppController.getInstance().getPrefManager().getUser() == null)
            return;

        Intent intent = new Intent(context, LikeActivity.class);
        intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        intent.putExtra("postedUserId", postedUserId);
        intent.putExtra("postId", postId);
        intent.putExtra("count", count);
        intent.putExtra("apiKey", UserUtils.getApiKey(context));
        context.startActivity(intent);
        if (CheckOsVersion.isPreLollipop())
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Runs once per holder, so each listener reads getAdapterPosition when tapped and stays
     * correct after the holder is rebound. All of them pass the row's root view, not the tapped
     * view, to the callbacks. Comment and like taps from the buttons and inactive layouts run the
     * guest, company and email checks; the counter taps run only the guest check.
     */
    private void setupClickableViews(View view, VideoHolder cellVideoViewHolder) {
        cellVideoViewHolder.btnComments.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (!checkVerifyCompany(UserUtils.isCompanyVerified)) return;
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    Log.d(TAG, "setupClickableViews: " + UserUtils.editProfileData.isEmailVerified());
                    return;
                }
            }
            onFeedItemClickListener.onCommentsClick(view, cellVideoViewHolder.getAdapterPosition());
        });
        cellVideoViewHolder.inActiveCommentLayout.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (!checkVerifyCompany(UserUtils.isCompanyVerified)) return;
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    Log.d(TAG, "setupClickableViews: " + UserUtils.editProfileData.isEmailVerified());
                    return;
                }
            }
            onFeedItemClickListener.onCommentsClick(view, cellVideoViewHolder.getAdapterPosition());
        });
        cellVideoViewHolder.tsCommentCounter.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            onFeedItemClickListener.onCommentsClick(view, cellVideoViewHolder.getAdapterPosition());
        });
        cellVideoViewHolder.Countcomment.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            // From the comment count, event posts open the event and all other posts open
            // comments.
            if (feedItems != null) {
                if (!feedItems.isEmpty()) {
                    if (feedItems.get(cellVideoViewHolder.getAdapterPosition()) != null) {
                        if ((feedItems.get(cellVideoViewHolder.getAdapterPosition()).getPostType() != null && feedItems.get(cellVideoViewHolder.getAdapterPosition()).getPostType().equalsIgnoreCase("eventPost"))) {
                            onFeedItemClickListener.onEventClick(view, cellVideoViewHolder.getAdapterPosition());
                        } else {
                            onFeedItemClickListener.onCommentsClick(view, cellVideoViewHolder.getAdapterPosition());
                        }

                    }
                }
            }
        });
        cellVideoViewHolder.btnLike.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (!checkVerifyCompany(UserUtils.isCompanyVerified)) return;
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    Log.d(TAG, "setupClickableViews: " + UserUtils.editProfileData.isEmailVerified());
                    return;
                }
            }
            onFeedItemClickListener.onHeartClick(view, cellVideoViewHolder.getAdapterPosition());
        });
        // Tapping the like count toggles the like through onHeartClick, after only the guest
        // check.
        cellVideoViewHolder.Countlike.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            onFeedItemClickListener.onHeartClick(view, cellVideoViewHolder.getAdapterPosition());
        });
        cellVideoViewHolder.inActiveLikeLayout.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (!checkVerifyCompany(UserUtils.isCompanyVerified)) return;
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    Log.d(TAG, "setupClickableViews: " + UserUtils.editProfileData.isEmailVerified());
                    return;
                }
            }
            onFeedItemClickListener.onHeartClick(view, cellVideoViewHolder.getAdapterPosition());
        });
        // Tapping the avatar opens the profile, with no guest or verification check.
        cellVideoViewHolder.iconProfile.setOnClickListener(v -> {
            onFeedItemClickListener.onProfileClick(view, cellVideoViewHolder.getAdapterPosition());
        });
    }


    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    /**
     * Callbacks the hosting screen implements. This adapter calls the profile, heart, comments,
     * more, tag, company tag, share, download, event, post-from, post-to, more-video and
     * inactive-report callbacks. Positions passed at tap time can be -1 when the holder is not
     * bound.
     */
    public interface OnFeedItemClickListener {
        /**
         * viewHolder is the reporting row's newest nested player holder, or null if that row
         * created none.
         */
        void onMoreVideoClick(View v, int adapterPosition, NestedPlayerViewHolder viewHolder);

        void onImageCenterClick(View v, int position);

        void onCompanyViewAllClick(View v, int adapterPosition, int color);

        void onPersonViewAllClick(View v, int adapterPosition, int color);

        void onNewUserViewAllClick(View v, int adapterPosition);

        void onVoteViewAllClick(View v, int adapterPosition);

        void onMarketViewAllClick(View v, int adapterPosition);

        void onProfileClick(View view, int adapterPosition);

        void onHeartClick(View view, int adapterPosition);

        void onFavouriteClick(View view, int adapterPosition);

        void onCommentsClick(View view, int adapterPosition);

        /**
         * type is 0 for the current user's own post and 1 otherwise.
         */
        void onMoreClick(View view, int position, int type);

        /**
         * id is the tagged user's id; it is passed only when non-empty.
         */
        void onTagClick(View view, String id);

        void onCompanyTagClick(View view, String companyName, String companyId);

        void onLoadMore(int position);

        void onAdsPageClick(View v, int adapterPosition);

        void onSharePostClick(View v, int adapterPosition);

        /**
         * videoPosition is the nested item position recorded when the nested list last came to
         * rest, 0 before that.
         */
        void onDownloadPostClick(View v, int adapterPosition, int videoPosition);


        void onItemIsZooming(View view, boolean isZooming);

        void onReport(View view, ViewGroup layoutContainer, int adapterPosition);

        void onPostFromClick(View view, int adapterPosition);

        void onEventClick(View view, int adapterPosition);

        void onPostToClick(View view, int adapterPosition);

        /**
         * viewHolder is the reporting row's newest nested player holder, or null if that row
         * created none.
         */
        void onInActiveReport(View view, int adapterPosition, NestedPlayerViewHolder viewHolder);


    }


}
