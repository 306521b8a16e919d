/*
 * Renders one feed post as a card and drives its nested video playback. bindView stores the post
 * in feedItem and then sets the header, rating, designation, status spans, counters, report
 * overlay and media. The click lambdas, scroll listeners, Glide callbacks and the inner Adapter
 * read feedItem when they fire, not when they are created. A one-video post plays in the nested
 * Toro Container through Adapter, which records its NestedPlayerViewHolder in viewHolder for
 * CallTimer and the report tap; several videos become thumbnail tiles instead. The ToroPlayer
 * methods let an outer Container treat the nested Container as one player, with initialize called
 * before play.
 */
package com.solroren.Home.Moderator.modHolders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.solroren.GlobalSearch.utils.HashTagHelper;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.Moderator.utils.CompanyClickableSpan;
import com.solroren.Home.Moderator.utils.InternalClickableSpan;
import com.solroren.Home.Moderator.utils.interfaces.OnFeedItemClickListener;
import com.solroren.Home.Moderator.utils.util;
import com.solroren.ProfileWorkQasim.ReviewsActivity;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.activity.MultiVideos.ExtraPlaybackInfo;
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;
import com.solroren.adapters.AllFeedsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.PhotoLoaded;
import com.solroren.model.PictureUrl;
import com.solroren.model.Reported;
import com.solroren.model.VideoUrl;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.ImageCollectionView;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.UserUtils;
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
 * Implements ToroPlayer so an outer player container can pause, resume and release the whole
 * nested video list as one unit. Also implements CacheListener, but onCacheAvailable does nothing,
 * and bindView unregisters this holder from the proxy at every bind.
 */
public class CellVideoViewHolder extends RecyclerView.ViewHolder implements CacheListener, ToroPlayer {

    /**
     * Snaps the nested Container so a fling settles on one whole item. It is bound to the
     * Container only between onAttached and onDetached.
     */
    private final SnapHelper snapHelper = new PagerSnapHelper();
    /**
     * The two layouts the nested Adapter inflates: LAYOUT_RES for videos whose type is "portrait"
     * and LAYOUT_LAND for "landscape". Adapter refers to the same R ids directly rather than
     * through these constants.
     */
    public static final int LAYOUT_LAND = R.layout.view_holder_exoplayer_nested_landscap;
    public static final int LAYOUT_RES = R.layout.view_holder_exoplayer_nested;
    @BindView(R.id.preview)
    LinkPreview mLinkPreview;
    /**
     * Handed to mLinkPreview just before setData, so preview results go to whatever listener this
     * field holds at that moment.
     */
    LinkPreview.PreviewListener mPreviewListener;
    /**
     * Latest visible share of this post's row in the outer feed, as a percent from 0 to 100,
     * written by the feed scroll listener. CallTimer only acts when the value is above 60, so it
     * stays idle until the feed has scrolled at least once after binding.
     */
    int percentVisible = 0;
    /**
     * Both scroll listeners are kept so the next bindView can remove the previous one before
     * adding a new one. Without the removal, each rebind would stack another listener on the same
     * list, and each stacked listener would still hold an older ItemPosition and post.
     */
    private RecyclerView.OnScrollListener containerScrollListener;
    private RecyclerView.OnScrollListener feedScrollListener;
    int i = 0;
    @BindView(R.id.rl_post_status)
    public RelativeLayout rlPostStatus;
    @BindView(R.id.card_view)
    CardView cardView;
    int targetPosition;
    long mLastClickTime = 0;
    TimerTask task;
    @BindView(im.ene.toro.R.id.container)
    Container container;
    long playerPosition;
    Context context;
    @BindView(R.id.view_pager)
    MultiTouchViewPager viewPager;
    @BindView(R.id.view_pager_layout)
    FrameLayout viewPagerLayout;
    @BindView(R.id.imageCollectionView)
    ImageCollectionView imageCollectionView;
    @BindView(R.id.vImageRoot)
    LinearLayout vImageRoot;
    /**
     * Rebuilt on every bind of a one-video post and set on the nested Container, so the Container
     * never shows the video list of an earlier post.
     */
    Adapter adapter;
    MediaSource mediaSource;
    LoopingMediaSource loopingSource;
    @BindView(R.id.img_profile)
    SimpleDraweeView iconProfile;
    @BindView(R.id.icon_text)
    TextView iconText;
    /**
     * Index of the first visible nested video, updated when nested scrolling comes to rest. It is
     * sent with download taps so the listener knows which video was meant, and it stays 0 until
     * the first idle state.
     */
    int videoPostion;
    /**
     * Receives every user action on the card together with the row's current adapter position.
     */
    private OnFeedItemClickListener onFeedItemClickListener;
    @BindView(R.id.tsViewsCounter)
    public TextSwitcher tsViewsCounter;
    @BindView(R.id.tsViewsCounterSingle)
    TextSwitcher tsViewsCounterSingle;
    @BindView(R.id.like_in_count)
    public TextView Countlike;

    private int playPosition = -1;
    private Timer Timetimer;
    @BindView(R.id.txt_like)
    public TextView txt_like;
    @BindView(R.id.video_frame_port)
    RelativeLayout video_frame_port;
    @BindView(R.id.new_join_top)
    TextView newJoinTop;
    @BindView(R.id.top)
    TextView top;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.left_right_layout)
    RelativeLayout leftRightLayout;
    CountDownTimer timer;
    SimpleExoPlayer exoPlayer;
    @BindView(R.id.ic_report)
    ImageView btnReport;
    @BindView(R.id.user_status_download_icon_layout)
    RelativeLayout downlaodVideoLayout;
    @BindView(R.id.videoPreviewPlayButton)
    ImageView videoPreviewPlayBtn;
    @BindView(R.id.cardViewPreview)
    CardView cardViewPreview;


    /**
     * ButterKnife must bind the fields before setupClickableViews runs. That method attaches
     * listeners to the bound views and would otherwise find them null.
     */
    public CellVideoViewHolder(View itemView, Context context, OnFeedItemClickListener onFeedItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;
        this.onFeedItemClickListener = onFeedItemClickListener;
        setupClickableViews(itemView);
    }


    public SnapHelper getSnapHelper() {
        return snapHelper;
    }


    /**
     * Toro measures this view, the nested Container, to decide whether the card is visible enough
     * to play.
     */
    @Override
    public View getPlayerView() {
        return container;
    }

    /**
     * Packs the nested Container's latest per-position playback infos into an ExtraPlaybackInfo.
     * The first nested player found playing sets the resume window to its order, so a later
     * initialize and play can scroll back to that video. When no nested player is playing, the
     * resume window keeps the wrapper's own value.
     */
    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        SparseArray<PlaybackInfo> actual = container.getLatestPlaybackInfos();
        ExtraPlaybackInfo wrapper = new ExtraPlaybackInfo(actual);
        ToroPlayer current = null;
        final List<ToroPlayer> found = container.filterBy(Container.Filter.PLAYING);
        if (found.size() >= 1) {
            current = found.get(0);
        }
        if (current != null) {
            wrapper.setResumeWindow(current.getPlayerOrder());
        }
        return wrapper;
    }

    /**
     * Each managed nested player that is still playing has its info saved under its order before
     * it is paused, so getLatestPlaybackInfos can still report its position afterwards. Every
     * managed player is then released, and the NONE selector keeps the Container from choosing a
     * new one.
     */
    @Override
    public void release() {
        for (ToroPlayer player : container.filterBy(Container.Filter.MANAGING)) {
            if (player.isPlaying()) {
                container.savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
                player.pause();
            }
            player.release();
        }
        container.setPlayerSelector(PlayerSelector.NONE);
    }

    /**
     * Asks for playback only when at least 85 percent of the card shows inside its parent. A 1000
     * px card with 900 px on screen gives 0.9 and plays; one with 800 px gives 0.8 and does not.
     */
    @Override
    public boolean wantsToPlay() {
        return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;

    }


    /**
     * Uses the outer adapter position as this player's order; that position is
     * RecyclerView.NO_POSITION while the holder has none.
     */
    @Override
    public int getPlayerOrder() {
        return getAdapterPosition();

    }

    /**
     * Resume window saved by initialize and consumed by the next play. A value of -1 means there
     * is no video to scroll back to.
     */
    private int initPosition = -1;

    /**
     * Copies every saved info into this holder's own nested Container, keyed by nested position,
     * and not into the container argument. The resume window is kept for play, and the selector is
     * set to NONE so nothing starts before play is called.
     */
    @Override
    public void initialize(Container container, @Nullable PlaybackInfo playbackInfo) {
        initPosition = -1;
        if (playbackInfo instanceof ExtraPlaybackInfo) {
            SparseArray<PlaybackInfo> infos = ((ExtraPlaybackInfo) playbackInfo).actualInfo;
            if (infos != null && infos.size() > 0) {

                for (int i = 0; i < infos.size(); i++) {
                    int position = infos.keyAt(i);
                    this.container.savePlaybackInfo(position, infos.get(position));
                }
            }
            initPosition = playbackInfo.getResumeWindow();
        }
        this.container.setPlayerSelector(PlayerSelector.NONE);
    }

    /**
     * Switching the nested Container's selector to NONE leaves it no player to pick; play turns
     * selection back on.
     */
    @Override
    public void pause() {
        container.setPlayerSelector(PlayerSelector.NONE);

    }

    /**
     * Counts as playing while any nested player is in the PLAYING state.
     */
    @Override
    public boolean isPlaying() {
        return container.filterBy(Container.Filter.PLAYING).size() > 0;


    }

    /**
     * The pending resume window is scrolled to before selection starts, so the Container picks the
     * video that was playing. Resetting it to -1 means later play calls keep the current scroll
     * position.
     */
    @Override
    public void play() {
        if (initPosition >= 0) {
            container.scrollToPosition(initPosition);
        }
        initPosition = -1;
        container.setPlayerSelector(PlayerSelector.DEFAULT);

    }

    /**
     * Unbinds the snap helper from the nested Container. onAttached binds it again, and the two
     * are called as a pair.
     */
    void onDetached() {
        snapHelper.attachToRecyclerView(null);
    }

    void onAttached() {
        snapHelper.attachToRecyclerView(container);
    }


    /**
     * Aligns the mute controls of the current nested player with the global AllFeedsAdapter.isMute
     * flag. It acts only while more than 60 percent of the row is visible and a nested holder
     * exists. When muted it shows the volume-off button and the grey off icon; when unmuted it
     * shows the volume-up button and icon. Unlike the nested scroll listener, it changes only the
     * buttons and icon, not the player's volume.
     */
    public void CallTimer(Reported.FeedsDatum feedItem) {
        if (percentVisible > 60) {
            if (AllFeedsAdapter.isMute) {
                if (viewHolder != null) {
                    // The controller view is looked up fresh from the player view on each call, so
                    // the buttons found belong to whichever holder viewHolder names at that
                    // moment.
                    PlayerControlView playerControlView = viewHolder.playerView.findViewById(R.id.exo_controller);
                    AppCompatImageButton exo_volume_up = (AppCompatImageButton) playerControlView.findViewById(R.id.exo_volume_up);
                    AppCompatImageButton exo_volume_off = (AppCompatImageButton) playerControlView.findViewById(R.id.exo_volume_off);
                    exo_volume_off.setVisibility(View.VISIBLE);
                    exo_volume_up.setVisibility(View.GONE);
                    viewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
                }
            } else {
                if (viewHolder != null) {
                    PlayerControlView playerControlView = viewHolder.playerView.findViewById(R.id.exo_controller);
                    AppCompatImageButton exo_volume_up = (AppCompatImageButton) playerControlView.findViewById(R.id.exo_volume_up);
                    AppCompatImageButton exo_volume_off = (AppCompatImageButton) playerControlView.findViewById(R.id.exo_volume_off);
                    exo_volume_off.setVisibility(View.GONE);
                    exo_volume_up.setVisibility(View.VISIBLE);
                    viewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
                }
            }

        }


    }

    /**
     * Assumes the nested Container uses a LinearLayoutManager. Returns RecyclerView.NO_POSITION
     * when no item is visible.
     */
    private int getCurrentItem() {
        return ((LinearLayoutManager) container.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    @BindView(R.id.news_status)
    TextView newsStatus;
    @BindView(R.id.overflow_arrow)
    ImageView overflowArrow;

    @BindView(R.id.ig_verified)
    ImageView igVerified;
    @BindView(R.id.time)
    TextView timeStamp;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.overflow)
    ImageView overflow;

    @BindView(R.id.dot)
    TextView tsLikesCommentDot;
    @BindView(R.id.dotRight)
    TextView tsLikesCommentDotRight;

    public @BindView(R.id.btnLike)
    ImageView btnLike;
    @BindView(R.id.btnComments)
    ImageView btnComments;
    @BindView(R.id.new_join_profile_name)
    TextView newJoinProfileName;
    @BindView(R.id.icon_badge)
    ImageView iconBadge;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.event_layout)
    LinearLayout eventLayout;
    @BindView(R.id.feeds_main)
    LinearLayout feedsMainLayout;
    @BindView(R.id.news_layout)
    LinearLayout newsLayout;
    @BindView(R.id.news_time)
    TextView newsTime;
    @BindView(R.id.new_join_layout)
    LinearLayout newJoinLayout;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.news)
    TextView news;

    @BindView(R.id.share_feed_post)
    ImageView m_sharePost;
    @BindView(R.id.share_feed_post_layout)
    RelativeLayout m_sharePost_layout;
    @BindView(R.id.share_feed_main)
    ImageView shareFeed;
    @BindView(R.id.icon_front)
    RelativeLayout iconFront;

    @BindView(R.id.new_join_icon_profile)
    SimpleDraweeView newJoinIconProfile;

    @BindView(R.id.new_join_icon_text)
    TextView newJoinIconText;
    @BindView(R.id.designation)
    TextView designation;

    @BindView(R.id.new_join_designation)
    TextView newJoinDesignation;
    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.joined_time)
    TextView newJoinedTime;

    @BindView(R.id.sub_head_lines)
    TextView subHeadlines;

    @BindView(R.id.event_name)
    TextView eventName;

    @BindView(R.id.event_image)
    PhotoDraweeView mSimpleDraweeView;

    @BindView(R.id.points)
    TextView points;

    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    @BindView(R.id.user_status_comment_icon_layout)
    RelativeLayout inActiveCommentLayout;

    @BindView(R.id.comment_in_count)
    TextView Countcomment;

    @BindView(R.id.user_status_like_icon_layout)
    RelativeLayout inActiveLikeLayout;


    @BindView(R.id.layoutDotsMultiVideos)
    LinearLayout layoutDotsMultiVideos;

    @BindView(R.id.feeds_active_layout)
    RelativeLayout inActiveFeedsLayout;
    @BindView(R.id.img_verified)
    ImageView icReportBottom;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.company)
    TextView company;

    @BindView(R.id.tv_rating)
    TextView Rating;

    @BindView(R.id.tv_number_of_rating)
    TextView NumberOfRating;
    @BindView(R.id.iv_rating)
    ImageView RatingStar;
    @BindView(R.id.ll_rating)
    LinearLayout RatingLayout;

    @BindView(R.id.reported_time)
    TextView reportedTime;
    @BindView(R.id.dotsLayout)
    LinearLayout dotsLayout;
    @BindView(R.id.interestIv)
    ImageView interestIv;
    @BindView(R.id.interestTv)
    TextView interestTv;

    @BindView(R.id.profileName)
    TextView profileName;


    @BindView(R.id.user_status_active_layout)
    RelativeLayout inActiveEntireLayout;
    @BindView(R.id.rl_bottom_watch)
    RelativeLayout btnReportStatusLayout;
    @BindView(R.id.tsLikesCounter)
    public TextSwitcher tsLikesCounter;
    @BindView(R.id.tsCommentsCounter)
    TextSwitcher tsCommentCounter;

    /**
     * Nothing is done with cache progress. bindView removes this holder from the cache proxy's
     * listeners on every bind.
     */
    @Override
    public void onCacheAvailable(File file, String s, int i) {

    }

    private static final String TAG = "PlayVideo";

    @BindView(R.id.favourite)
    ImageView favourite;

    /**
     * Fills the whole card from feedsDatum. ItemPosition is the row this post occupies in the
     * outer feed list, and it is compared with that list's visible rows while the list scrolls. A
     * null post leaves every view as the previous bind set it. When no user is stored in the
     * preference manager, the method returns at the report-controls step, so share, download and
     * favourite handling are not set for that bind.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindView(Reported.FeedsDatum feedsDatum, int ItemPosition) {

        // Stored first because the callbacks created below read the field rather than the
        // argument; the thumbnail loads also compare against it.
        feedItem = feedsDatum;

        if (feedItem != null) {
            // The review count is shown in brackets, so a total of 12 gives "(12)".
            String SNumberOfRating = "(" + feedItem.getTotalReview() + ")";
            NumberOfRating.setText(SNumberOfRating);
            Rating.setText(feedItem.getAvgRating());
            // The count is compared as a string, so only the exact text "0" shows the empty star.
            if (!feedItem.getTotalReview().equals("0")) {
                RatingStar.setImageResource(R.drawable.ic_rating_star);
            } else {
                RatingStar.setImageResource(R.drawable.ic_rating_empty);
            }

            // Tapping the rating opens the poster's reviews through gotoReviews, using the id and
            // name of the post bound at tap time.
            RatingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReviews(context, feedItem.getPostedUserId(), feedItem.getPostedUserName());
                }
            });
            // Used only by the log lines in the link-preview step.
            int adapterPosition = getAdapterPosition();
            AppController.getProxy(context).unregisterCacheListener(this);
            m_sharePost_layout.setVisibility(View.GONE);
            String initials = "";
            // Splits the trimmed name on runs of whitespace, so " ann  lee " gives ["ann", "lee"].
            // A null name gives an empty array, but initials are only built when the name is
            // non-null and not blank.
            String STRS[] = feedItem.getPostedUserName() != null ? feedItem.getPostedUserName().trim().split("\\s+") : new String[0];
            List<VideoUrl> videoUrls = feedItem.getVideoUrl();
            if (videoUrls != null) {
                if (videoUrls.size() > 0) {

                    // Tiles from the previous post are cleared before either path, so a recycled
                    // card never shows them.
                    imageCollectionView.clearImages();

                    // A single video plays inline in the nested Container, and the thumbnail grid
                    // is hidden.
                    if (videoUrls.size() == 1) {
                        txtPosition.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        imageCollectionView.setVisibility(View.GONE);

                        adapter = new Adapter(videoUrls);

                        // Tells RecyclerView that the nested list's size does not depend on its
                        // contents, so item changes do not force the Container to re-measure.
                        container.setHasFixedSize(true);
                        container.setAdapter(adapter);

                    } else {


                            // Several videos are shown as thumbnail tiles instead, and the nested
                            // Container is hidden so no inline player starts for this post.
                            txtPosition.setVisibility(View.GONE);
                            container.setVisibility(View.GONE);
                            imageCollectionView.setVisibility(View.VISIBLE);

                            imageCollectionView.clearImages();
                            List<PhotoLoaded> photosLoaded = new ArrayList<>();

                            // Each thumbnail loads asynchronously and can finish in any order.
                            // Each result is therefore stored with its index j, and tiles are
                            // built only once every load has returned. Example with three videos
                            // finishing in the order 2, 0, 1: nothing is added after the first
                            // two; on the third, the list is sorted to 0, 1, 2 and all three tiles
                            // are added. A load that never delivers a bitmap keeps the count below
                            // the list size, so no tiles appear for that bind.
                            for (int i = 0; i < videoUrls.size(); i++) {
                                String videos = videoUrls.get(i).getVideo();
                                String videoID = videoUrls.get(i).getVideoId();
                                String postID = videoUrls.get(i).getPostId();

                                 // Copy of i for the anonymous target. videos, videoID and postID
                                 // are likewise per-iteration copies captured by it.
                                 final int j = i;
                                Glide.with(context)
                                    .asBitmap()
                                    .load(videoUrls.get(i).getVideoThumbnail())
                                        .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // The holder may have been rebound to another post
                                            // before this load finished. Such a late bitmap is
                                            // dropped so it does not land among the newer post's
                                            // tiles.
                                            if (feedItem != feedsDatum) {
                                                return;
                                            }

                                            photosLoaded.add(new PhotoLoaded(j, resource,videos,videoID,postID));
                                            if (photosLoaded.size() == videoUrls.size()) {
                                                // Cleared again right before adding, so each
                                                // completed set of tiles is added exactly once.
                                                imageCollectionView.clearImages();
                                                // Orders by the stored index, smallest first.
                                                // Subtraction cannot overflow for list indices.
                                                Collections.sort(photosLoaded, (photoLoaded, t1) -> photoLoaded.getId() - t1.getId());
                                                for (int i = 0; i < photosLoaded.size(); i++) {
                                                    int position = i;
                                                    // Each tile previews its own video URL, video id and
                                                    // post id through util.previewVideo. position is a
                                                    // per-iteration copy, so each tile keeps its own
                                                    // entry. The second listener passed here does
                                                    // nothing.
                                                    imageCollectionView.addImage(photosLoaded.get(i).getBitmap(), true, cardView, new ImageCollectionView.OnImageClickListener() {
                                                        @Override
                                                        public void onClick(Bitmap bitmap, ImageView imageView) {
                                                            util.previewVideo(context,photosLoaded.get(position).getVideo(),
                                                                    photosLoaded.get(position).getVideoId(),
                                                                    photosLoaded.get(position).getPostId());
                                                        }
                                                    }, (bitmap, view) -> {

                                                    });
                                                }
                                            }
                                        }
                                });
                            }
                            // The "more" tile opens comments at the post's position when tapped.
                            imageCollectionView.setOnMoreClicked(items -> {
                                onFeedItemClickListener.onCommentsClick(imageCollectionView, getAdapterPosition());
                            });
                    }
                }
            }

            if (container != null) {
                container.removeOnScrollListener(containerScrollListener);
                // On every scroll state change of the nested list, every visible nested player is
                // set to the global mute flag and its buttons and icon are updated, so a video
                // that scrolls into view follows the current setting. The cast assumes the nested
                // Adapter creates only NestedPlayerViewHolder items. When scrolling comes to rest,
                // the first visible index is stored for download taps.
                container.addOnScrollListener(containerScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
                        Rect recyclerViewRect = new Rect();
                        recyclerView.getGlobalVisibleRect(recyclerViewRect);
                        for (int i = firstVisible; i <= lastVisible; i++) {

                            Rect firstItemRect = new Rect();
                            mLayoutManager.findViewByPosition(i).getGlobalVisibleRect(firstItemRect);

                            NestedPlayerViewHolder viewHolder = (NestedPlayerViewHolder) container.findViewHolderForAdapterPosition(i);
                            Log.d(TAG, " addOnScrollListener onScrolled ");
                            Log.d("percentFirst", "  " + i);
                            if (AllFeedsAdapter.isMute == true) {
                                if (viewHolder != null) {
                                    viewHolder.Mute();
                                    viewHolder.exo_volume_off.setVisibility(View.VISIBLE);
                                    viewHolder.exo_volume_up.setVisibility(View.GONE);
                                    viewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
                                }

                            } else {
                                if (viewHolder != null) {
                                    viewHolder.UnMute();
                                    viewHolder.exo_volume_off.setVisibility(View.GONE);
                                    viewHolder.exo_volume_up.setVisibility(View.VISIBLE);
                                    viewHolder.volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
                                }


                            }


                        }

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            videoPostion = getCurrentItem();
                        }

                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });


            }

            if (FeedsFragment.rvFeed != null) {

                FeedsFragment.rvFeed.removeOnScrollListener(feedScrollListener);
                // The feed list is a static field shared by all cards, so each card swaps out only
                // its own earlier listener. On every scroll, the listener measures each visible
                // row. Only the row equal to ItemPosition updates percentVisible, and only when
                // this post's feed type is "videoFeed"; above 60 percent it also calls CallTimer.
                FeedsFragment.rvFeed.addOnScrollListener(feedScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        Log.d(TAG, " onScrollStateChanged onScrolled ");

                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
                        Rect recyclerViewRect = new Rect();
                        recyclerView.getGlobalVisibleRect(recyclerViewRect);
                        for (int i = firstVisible; i <= lastVisible; i++) {

                            Rect firstItemRect = new Rect();
                            // The rect filled here is the on-screen part of row i. Example: the
                            // list spans screen y 0 to 2000, and a 1000 px row shows from 1500
                            // down to the list's bottom. Its bottom reaches the list bottom, so
                            // the share is (2000 - 1500) * 100 / 1000 = 50. A row cut off at the
                            // top that shows from 0 to 700 gives (700 - 0) * 100 / 1000 = 70,
                            // which would trigger CallTimer.
                            mLayoutManager.findViewByPosition(i).getGlobalVisibleRect(firstItemRect);
                            // Visible share of the item in percent
                            int percentFirst = ((firstItemRect.bottom >= recyclerViewRect.bottom) ?
                                    ((recyclerViewRect.bottom - firstItemRect.top) * 100) / mLayoutManager.findViewByPosition(i).getHeight() :
                                    ((firstItemRect.bottom - recyclerViewRect.top) * 100) / mLayoutManager.findViewByPosition(i).getHeight());

                            Log.d(TAG, " addOnScrollListener onScrolled ");
                            if (feedItem.getFeedType().equalsIgnoreCase("videoFeed")) {
                                if (ItemPosition == i) {
                                    Log.d("percentFirst", percentFirst + "  " + i);
                                    percentVisible = percentFirst;
                                    if (percentFirst > 60) {
                                        NestedPlayerViewHolder viewHolder = (NestedPlayerViewHolder) container.findViewHolderForAdapterPosition(i);
                                        CallTimer(feedItem);
                                        Log.d(TAG, "above 50%  " + i);
                                    }
                                }
                            }
                        }
                    }
                });
            }


            // The verified tick follows the post's company-verified flag.
            if (feedItem.isCompanyVerified()) {
                igVerified.setVisibility(View.VISIBLE);
            } else {
                igVerified.setVisibility(View.GONE);

            }
            if (feedItem.getProfilePic() != null) {

                // An empty picture, or either of the two default profile image URLs, counts as no
                // picture. A circle is drawn and tinted with the post's color code when that code
                // begins with "#", otherwise with a random material color of the "400" shade, and
                // the name's initials are laid over it. Two or more words give the first letters
                // of the first two words, so "ann lee" gives "AL"; a single word gives one letter.
                if (feedItem.getProfilePic().isEmpty() || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                        || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                    iconProfile.setImageResource(R.drawable.bg_circle);
                    if (feedItem.getColorCode() != null && !feedItem.getColorCode().equalsIgnoreCase("") && feedItem.getColorCode().startsWith("#")) {
                        iconProfile.setColorFilter(Color.parseColor(feedItem.getColorCode()));
                    } else {
                        iconProfile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                    }
                    iconText.setVisibility(View.VISIBLE);
                    if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().trim().equalsIgnoreCase("")) {
                        if (STRS.length > 1) {
                            initials = STRS[0].trim().substring(0, 1) + STRS[1].trim().substring(0, 1);
                            initials = initials.toUpperCase();
                            initials = initials.trim();
                            iconText.setText(initials);
                        } else {
                            initials = STRS[0].trim().substring(0, 1);
                            initials = initials.toUpperCase();

                            initials = initials.trim();
                            iconText.setText(initials);
                        }
                    }

                } else {
                    // A real picture is loaded by URI into a rounded Fresco hierarchy, and the
                    // tint and initials left by an earlier bind are cleared.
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


            // Guests get only the login dialog. Others report through the listener together with
            // the current nested player holder, which is null when no nested holder has been
            // created.
            icReportBottom.setOnClickListener(view -> {

                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }

                onFeedItemClickListener.onInActiveReport(view, getAdapterPosition(), viewHolder);


            });
            // Both counters show their number as text, and a zero count shows "0".
            if (feedItem.getLikeCount() != 0) {
                Countlike.setText(feedItem.getLikeCount() + "");
            } else {
                Countlike.setText("0");
            }
            if (feedItem.getCommentCount() != 0) {
                Countcomment.setText(feedItem.getCommentCount() + "");
            } else {
                Countcomment.setText("0");
            }
            // Reset first because a recycled card keeps the visibility set for its previous post.
            // The branch below shows these views again only on the modReportClear page.
            news.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            newJoinedTime.setVisibility(View.GONE);


            if (feedItem.getTimeStamp() != null) {
                timeStamp.setText(UserUtils.getTimeAgo(feedItem.getTimeStamp()));
                timeStamp.setVisibility(View.VISIBLE);
            } else {
                timeStamp.setVisibility(View.GONE);
            }
            // On the modReportClear page, builds "Reported By", the dot string, a space and the
            // reporter's name. The trimmed label is black and normal weight. From one past the
            // label's length to the end, the name is bold in the primary color; the +1 skips the
            // joining space. The offsets come from the raw string, so they hold only while
            // Html.fromHtml keeps the text's length. The two branches differ only in which
            // fromHtml overload the platform version allows.
            if (feedItem.getPageName() != null && !feedItem.getPageName().equalsIgnoreCase("") && feedItem.getPageName().equalsIgnoreCase("modReportClear")) {
                String reportedByLabel = "Reported By" + AppController.getInstance().getString(R.string.dot);
                String reportedByText = reportedByLabel + " " + feedItem.getReportBy();
                SpannableStringBuilder newsText;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    newsText = new SpannableStringBuilder(Html.fromHtml(reportedByText, Html.FROM_HTML_MODE_LEGACY));

                    final String prefix = reportedByLabel.trim();
                    final int startIndex = 0;
                    final int prefixLength = prefix.length();
                    final int textLength = newsText.length();
                    //Setting type face color
                    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            Color.BLACK);
                    newsText.setSpan(colorSpan, startIndex, startIndex
                            + prefixLength, 0);
                    //Setting type face style
                    final StyleSpan normalSpan = new StyleSpan(
                            android.graphics.Typeface.NORMAL);
                    newsText.setSpan(normalSpan, startIndex, startIndex
                            + prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    //Setting type face color
                    final ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                    newsText.setSpan(color, prefixLength + 1, textLength, 0);
                    final StyleSpan boldSpan = new StyleSpan(
                            android.graphics.Typeface.BOLD);
                    newsText.setSpan(boldSpan, prefixLength + 1, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {

                    newsText = new SpannableStringBuilder(Html.fromHtml(reportedByText));
                    final String prefix = reportedByLabel.trim();
                    final int startIndex = 0;
                    final int prefixLength = prefix.length();
                    final int textLength = newsText.length();
                    //Setting type face color
                    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            Color.BLACK);
                    newsText.setSpan(colorSpan, startIndex, startIndex
                            + prefixLength, 0);
                    //Setting type face style
                    final StyleSpan normalSpan = new StyleSpan(
                            android.graphics.Typeface.NORMAL);
                    newsText.setSpan(normalSpan, startIndex, startIndex
                            + prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    //Setting type face color
                    final ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                    newsText.setSpan(color, prefixLength + 1, textLength, 0);
                    final StyleSpan boldSpan = new StyleSpan(
                            android.graphics.Typeface.BOLD);
                    newsText.setSpan(boldSpan, prefixLength + 1, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                news.setVisibility(View.VISIBLE);
                head.setVisibility(View.VISIBLE);
                newJoinedTime.setVisibility(View.GONE);
                news.setText(newsText);

                // The report time is set only when present; otherwise reportedTime keeps the text
                // from the previous bind.
                if (feedItem.getTime() != null) {
                    reportedTime.setText(UserUtils.getTimeAgo(feedItem.getTime()));

                }
                news.setOnClickListener((view)
                        -> onFeedItemClickListener.onProfileClick(view, getAdapterPosition()));
            } else {
                news.setVisibility(View.GONE);
                head.setVisibility(View.GONE);
                newJoinedTime.setVisibility(View.GONE);
                // A reported post is covered by an overlay whose touch listener returns true,
                // swallowing every touch so the card beneath cannot be used. The bottom report
                // icon shows when the current user is the reporter or the poster, and is hidden
                // for anyone else. When either id is missing, the overlay keeps its state from the
                // earlier bind.
                if (feedItem.getReported()) {

                    if (feedItem.getReportedUserId() != null && feedItem.getPostedUserId() != null) {

                        if (feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                            inActiveEntireLayout.setVisibility(View.VISIBLE);
                            inActiveEntireLayout.setOnTouchListener((v, event) -> {
                                return true;
                            });
                            icReportBottom.setVisibility(View.VISIBLE);
                        } else if (feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                            inActiveEntireLayout.setVisibility(View.VISIBLE);
                            inActiveEntireLayout.setOnTouchListener((v, event) -> {
                                return true;
                            });
                            icReportBottom.setVisibility(View.VISIBLE);
                        } else {
                            inActiveEntireLayout.setVisibility(View.VISIBLE);
                            inActiveEntireLayout.setOnTouchListener((v, event) -> {
                                return true;
                            });
                            icReportBottom.setVisibility(View.GONE);
                        }
                    }

                } else {
                    inActiveEntireLayout.setVisibility(View.GONE);
                    inActiveFeedsLayout.setVisibility(View.GONE);
                }
            }

            // A new-member post swaps the main layout for the join layout and repeats the avatar
            // logic on the join card's own views. Unlike the header, the one-word case here also
            // checks that the first word is not empty.
            if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newUserJoined")) {


                newJoinLayout.setVisibility(View.VISIBLE);
                feedsMainLayout.setVisibility(View.GONE);
                if (feedItem.getProfilePic() != null) {

                    if (feedItem.getProfilePic().isEmpty() || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png")
                            || feedItem.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                        newJoinIconProfile.setImageResource(R.drawable.bg_circle);
                        if (feedItem.getColorCode() != null && !feedItem.getColorCode().equalsIgnoreCase("") && feedItem.getColorCode().startsWith("#")) {
                            newJoinIconProfile.setColorFilter(Color.parseColor(feedItem.getColorCode()));
                        } else {

                            newJoinIconProfile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                        }
                        newJoinIconText.setVisibility(View.VISIBLE);
                        if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().trim().equalsIgnoreCase("")) {

                            if (STRS.length > 1) {
                                initials = STRS[0].trim().substring(0, 1) + STRS[1].trim().substring(0, 1);
                                initials = initials.toUpperCase();
                                initials = initials.trim();
                                newJoinIconText.setText(initials);
                            } else if (STRS[0] != null && STRS[0].trim().length() >= 1) {
                                initials = STRS[0].trim().substring(0, 1);
                                initials = initials.toUpperCase();
                                initials = initials.trim();
                                newJoinIconText.setText(initials);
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
                // Tapping the join layout opens the poster's profile.
                newJoinLayout.setOnClickListener(view -> onFeedItemClickListener.onProfileClick(view, getAdapterPosition()));
                if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().equalsIgnoreCase("")) {
                    newJoinProfileName.setText(feedItem.getPostedUserName());
                    newJoinProfileName.setVisibility(View.VISIBLE);

                } else {
                    newJoinProfileName.setVisibility(View.GONE);
                }
                // Picks the designation line by priority. A news post with a company name and id
                // shows postBy, which opens the author's profile when tapped, or "Admin" when
                // postBy is null. Otherwise it shows designation and company joined by
                // non-breaking spaces around a bullet, then the company alone, then the
                // designation alone, and "TRADER" when both are empty. For example, company "C"
                // with an empty designation gives "C", and an empty company with designation "D"
                // gives "D". The pre-N branch is the same apart from the fromHtml overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") &&
                            feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null &&
                            !feedItem.getCompanyId().equalsIgnoreCase("")
                    ) {

                        if (feedItem.getPostBy() != null) {


                            newJoinDesignation.setText(feedItem.getPostBy());
                            newJoinDesignation.setOnClickListener(view -> {

                                if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {

                                    util.goToAuthorProfile(context, feedItem.getPostedUserId());
                                }

                            });
                        } else {
                            newJoinDesignation.setText("Admin");
                        }

                        newJoinDesignation.setVisibility(View.VISIBLE);
                    } else {
                        if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                                feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {

                            SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                    + feedItem.getPostedUserDesignation() + "&#160&#160&#8226&#160&#160" + feedItem.getUserCompany() + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                            newJoinDesignation.setText(ss);
                            newJoinDesignation.setVisibility(View.VISIBLE);
                        } else {
                            if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                                    (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {

                                SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                        + feedItem.getUserCompany() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                                newJoinDesignation.setText(ss);
                                newJoinDesignation.setVisibility(View.VISIBLE);

                            } else {
                                if (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty()) {


                                    if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {

                                        SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                                + feedItem.getUserCompany() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                                        newJoinDesignation.setText(ss);
                                        newJoinDesignation.setVisibility(View.VISIBLE);

                                    } else {

                                        newJoinDesignation.setText("TRADER");
                                        newJoinDesignation.setVisibility(View.VISIBLE);

                                    }
                                } else {

                                    SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                            + feedItem.getPostedUserDesignation() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                                    newJoinDesignation.setText(ss);
                                    newJoinDesignation.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    }
                } else {

                    if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") &&
                            feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null &&
                            !feedItem.getCompanyId().equalsIgnoreCase("")
                    ) {

                        if (feedItem.getPostBy() != null) {


                            newJoinDesignation.setText(feedItem.getPostBy());
                            newJoinDesignation.setOnClickListener(view -> {

                                if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {

                                    util.goToAuthorProfile(context, feedItem.getPostedUserId());
                                }

                            });
                        } else {
                            newJoinDesignation.setText("Admin");
                        }

                        newJoinDesignation.setVisibility(View.VISIBLE);
                    } else {
                        if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                                feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {
                            SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                    + feedItem.getPostedUserDesignation() + "&#160&#160&#8226&#160&#160" + feedItem.getUserCompany() + "&#160</font>"));
                            newJoinDesignation.setText(ss);
                            newJoinDesignation.setVisibility(View.VISIBLE);
                        } else {
                            if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                                    (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {

                                SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                        + feedItem.getUserCompany() + "</font>"));
                                newJoinDesignation.setText(ss);
                                newJoinDesignation.setVisibility(View.VISIBLE);

                            } else {
                                if (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty()) {


                                    if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {

                                        SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                                + feedItem.getUserCompany() + "</font>"));
                                        newJoinDesignation.setText(ss);
                                        newJoinDesignation.setVisibility(View.VISIBLE);

                                    } else {

                                        newJoinDesignation.setText("TRADER");
                                        newJoinDesignation.setVisibility(View.VISIBLE);

                                    }
                                } else {

                                    SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml("<font color=\"#FFFFFF\">"
                                            + feedItem.getPostedUserDesignation() + "</font>"));
                                    newJoinDesignation.setText(ss);
                                    newJoinDesignation.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    }


                }


                // Sets the label above the join card. A moderator gets the mod label; otherwise
                // the rank is parsed as a decimal integer unless it is the text "-1". Ranks 1 to
                // 10 show "TOP n", so rank 3 gives "TOP 3". Any other nonzero rank shows the
                // new-user label for newly joined members and hides the label for everyone else.
                // Rank 0 leaves the label as it was.
                if (feedItem.getModerator() == 1) {
                    newJoinTop.setText(R.string.mod);
                    newJoinTop.setVisibility(View.VISIBLE);
                    newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top_mod));
                    /* Hide admin icon */
                    iconBadge.setVisibility(View.GONE);
                } else if (!feedItem.getRank().equalsIgnoreCase("-1")) {
                    int rank = Integer.parseInt(feedItem.getRank());
                    if (rank == 0) { // for new user.
                    } else if (rank >= 1 && rank <= 10) { // for top 10 user.
                        iconBadge.setVisibility(View.GONE);
                        newJoinTop.setVisibility(View.VISIBLE);
                        newJoinTop.setText("TOP " + rank);
                        newJoinTop.setTextColor(ContextCompat.getColor(context, R.color.white));
                        newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
                    } else { //for other user.
                        if (feedItem.getNewJoined()) {
                            newJoinTop.setText(R.string.new_user);
                            newJoinTop.setVisibility(View.VISIBLE);
                            newJoinTop.setTextColor(ContextCompat.getColor(context, R.color.white));
                            newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top_red));
                        } else {

                            newJoinTop.setVisibility(View.GONE);
                            newJoinTop.setBackground(null);
                        }
                        /* Hide admin icon */
                        iconBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                newJoinLayout.setVisibility(View.GONE);
                feedsMainLayout.setVisibility(View.VISIBLE);

            }
            // Whatever the branches above set, the badge and the header's top label end up hidden.
            iconBadge.setVisibility(View.GONE);
            top.setVisibility(View.GONE);

            // && binds before ||, so the condition reads as userProfilePost with a name, or
            // friendProfilePost.
            if (feedItem.getPostedUserName() != null && feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("userProfilePost") || feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("friendProfilePost")
            ) {
                final String userid = (feedItem.getPostedUserName().trim());
                String name = (userid + " updated profile picture.");
                ClickableSpan binderCS = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ds.setColor(ContextCompat.getColor(context, R.color.black));
                        } else {
                            ds.setColor(ContextCompat.getColor(context, R.color.black));
                        }
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        onFeedItemClickListener.onProfileClick(widget, getAdapterPosition());
                    }

                };
                final ForegroundColorSpan Fcs = new ForegroundColorSpan(Color.BLACK);
                final ForegroundColorSpan FcsBlue = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.updated_profile_pic));

                // The headline is the name, one space, and the 25-character " updated profile
                // picture.", so two spaces separate them. For "Ann" the text is 29 characters
                // long. Offsets 0 to 4 are black, 0 to 3 are bold and tappable, and the last 25 (4
                // to 29) take the profile-update color. The 0 to 3 range is the name's position in
                // name, which starts with it.
                SpannableStringBuilder builder = new SpannableStringBuilder(userid);
                builder.append(" ");
                builder.append(" updated profile picture.");
                builder.setSpan(Fcs, 0, userid.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(binderCS, name.indexOf(userid), name.indexOf(userid) + String.valueOf(userid).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), name.indexOf(userid), name.indexOf(userid) + String.valueOf(userid).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(FcsBlue, builder.length() - 25, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                profileName.setText(builder);
                // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the
                // name would not react.
                profileName.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Other posts show the trimmed name in bold, and tapping it opens the profile. The
                // span length comes from the raw trimmed name, so it relies on fromHtml leaving
                // that length unchanged.
                if (feedItem.getPostedUserName() != null) {
                    SpannableStringBuilder ss;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ss = new SpannableStringBuilder(Html.fromHtml((feedItem.getPostedUserName()).trim(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        ss = new SpannableStringBuilder(Html.fromHtml((feedItem.getPostedUserName()).trim()));
                    }
                    final String trimmedName = (feedItem.getPostedUserName()).trim();
                    final int startIndex = 0;
                    final int spanLength = trimmedName.length();
                    final StyleSpan boldSpan = new StyleSpan(
                            android.graphics.Typeface.BOLD);
                    ss.setSpan(boldSpan, startIndex, startIndex
                            + spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


                    profileName.setText(ss);
                    profileName.setOnClickListener((view)
                            -> onFeedItemClickListener.onProfileClick(view, getAdapterPosition()));
                }

            }

            // Uses the same report callback as the bottom icon, but passes no nested holder and
            // has no guest check.
            btnReportStatusLayout.setOnClickListener(view -> {
                onFeedItemClickListener.onInActiveReport(view, getAdapterPosition(), null);
            });

            // The main header's designation follows the same priority as the join card, in a fixed
            // dark font color. The order is the news-post author or "Admin", then designation with
            // company, company alone, designation alone, and finally "TRADER". The pre-N branch
            // differs only in the fromHtml overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") &&
                        feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {

                    if (feedItem.getPostBy() != null) {
                        designation.setText(feedItem.getPostBy());

                        designation.setOnClickListener(view -> {
                            if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {

                                util.goToAuthorProfile(context, feedItem.getPostedUserId());
                            }

                        });
                    } else {
                        designation.setText("Admin");
                    }

                    designation.setVisibility(View.VISIBLE);
                } else {

                    if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                            feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {

                        SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                + feedItem.getPostedUserDesignation() + "&#160&#160&#8226&#160&#160" + feedItem.getUserCompany() + "&#160</font>", Html.FROM_HTML_MODE_LEGACY));
                        designation.setText(designationText);
                        designation.setVisibility(View.VISIBLE);
                    } else {
                        if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                                (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {

                            SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                    + feedItem.getUserCompany() + "</font>", Html.FROM_HTML_MODE_LEGACY));

                            designation.setText(designationText);
                            designation.setVisibility(View.VISIBLE);

                        } else {
                            if (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty()) {


                                if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {

                                    SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                            + feedItem.getUserCompany() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                                    designation.setText(designationText);
                                    designation.setVisibility(View.VISIBLE);

                                } else {
                                    designation.setText("TRADER");
                                    designation.setVisibility(View.VISIBLE);

                                }
                            } else {

                                SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                        + feedItem.getPostedUserDesignation() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                                designation.setText(designationText);
                                designation.setVisibility(View.VISIBLE);


                            }
                        }
                    }
                }
            } else {
                if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") &&
                        feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {

                    if (feedItem.getPostBy() != null) {
                        designation.setText(feedItem.getPostBy());

                        designation.setOnClickListener(view -> {
                            if (feedItem.getPostedUserId() != null && !feedItem.getPostedUserId().equalsIgnoreCase("")) {

                                util.goToAuthorProfile(context, feedItem.getPostedUserId());
                            }

                        });
                    } else {
                        designation.setText("Admin");
                    }

                    designation.setVisibility(View.VISIBLE);
                } else {
                    if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                            feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {

                        SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                + feedItem.getPostedUserDesignation() + "&#160&#160&#8226&#160&#160" + feedItem.getUserCompany() + "&#160</font>"));
                        designation.setText(designationText);
                        designation.setVisibility(View.VISIBLE);
                    } else {
                        if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") &&
                                (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {

                            SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                    + feedItem.getUserCompany() + "</font>"));

                            designation.setText(designationText);
                            designation.setVisibility(View.VISIBLE);

                        } else {
                            if (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty()) {


                                if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {

                                    SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                            + feedItem.getUserCompany() + "</font>"));
                                    designation.setText(designationText);
                                    designation.setVisibility(View.VISIBLE);

                                } else {
                                    designation.setText("TRADER");
                                    designation.setVisibility(View.VISIBLE);

                                }
                            } else {

                                SpannableStringBuilder designationText = new SpannableStringBuilder(Html.fromHtml("<font color=\"#403f3f\">"
                                        + feedItem.getPostedUserDesignation() + "</font>"));
                                designation.setText(designationText);
                                designation.setVisibility(View.VISIBLE);


                            }
                        }
                    }
                }
            }


            // News-only views are hidden for every post this holder binds.
            subHeadlines.setVisibility(View.GONE);
            heading.setVisibility(View.GONE);


            newsLayout.setVisibility(View.GONE);
            newsTime.setVisibility(View.GONE);
            newsStatus.setVisibility(View.GONE);
            if (feedItem.getStatus() != null && !feedItem.getStatus().equalsIgnoreCase("")) {

                // Statuses over 350 characters show their first 350 characters, a space and a
                // tappable "...Continue Reading" suffix. Tapping rebuilds the text from the full
                // trimmed status with all user and company tag spans, links, stripped underlines
                // and link movement. For example, a 500-character status first shows 370
                // characters, and a tag starting at 345 and ending at 355 gets no span until the
                // text is expanded.
                if (feedItem.getStatus().length() > 350) {
                    final String STATUS = feedItem.getStatus().trim();
                    final String cutStr = feedItem.getStatus().substring(0, 350);
                    final String cutStrPlusExtraStr = cutStr + " ...Continue Reading";
                    ClickableSpan binderCS = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {

                            final SpannableStringBuilder builder = new SpannableStringBuilder(STATUS);
                            if (feedItem.getTagList() != null) {
                                for (Reported.TagList tag : feedItem.getTagList()) {
                                    // Pattern.quote makes the tagged name match literally, so a
                                    // name containing "." or "(" is not read as a regex. Every
                                    // occurrence gets its own span.
                                    Pattern mention = Pattern.compile(Pattern.quote(tag.getTaggedUserName()));
                                    Matcher matcher = mention.matcher(STATUS);
                                    while (matcher.find()) {
                                        builder.setSpan(new InternalClickableSpan(context, onFeedItemClickListener, tag.getTaggedUserName(), tag.getTaggedId(), getAdapterPosition()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            if (feedItem.getCompanyList() != null){
                                // Company tags are spanned after user tags, each with a
                                // CompanyClickableSpan carrying the company's tag ids.
                                for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                                    Pattern mention = Pattern.compile(Pattern.quote(tag.getCompanyTagName()));
                                    Matcher matcher = mention.matcher(STATUS);
                                    while (matcher.find()) {
                                        builder.setSpan(new CompanyClickableSpan(context, onFeedItemClickListener, tag.getCompanyTagName(), tag.getCompanyTagids(), getAdapterPosition()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            status.setText(builder);
                            // Linkify adds web, email, phone and map links to the text.
                            // stripUnderlines then works on the result, and LinkMovementMethod
                            // makes every span respond to taps.
                            Linkify.addLinks(status, Linkify.ALL);
                            AppController.getInstance().stripUnderlines(status);
                            status.setMovementMethod(LinkMovementMethod.getInstance());

                        }

                    };
                    // The first 351 characters, the cut text plus the separator, are black; the
                    // suffix is grey.
                    final ForegroundColorSpan Fcs = new ForegroundColorSpan(Color.BLACK);
                    final ForegroundColorSpan FcsBlue = new ForegroundColorSpan(Color.GRAY);

                    SpannableStringBuilder builder = new SpannableStringBuilder(cutStr);
                    builder.append(" ");
                    builder.append("...Continue Reading");
                    builder.setSpan(Fcs, 0, cutStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // These offsets are taken from cutStrPlusExtraStr, which has the same separator
                    // space. The suffix starts there at 351, so the clickable range is 351 to 370
                    // of the builder.
                    builder.setSpan(binderCS, cutStrPlusExtraStr.indexOf("...Continue Reading"), cutStrPlusExtraStr.indexOf("...Continue Reading") + String.valueOf("...Continue Reading").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 19 is the length of "...Continue Reading", so this span covers the suffix
                    // alone, offsets 351 to 370.
                    builder.setSpan(FcsBlue, builder.length() - 19, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (feedItem.getTagList() != null) {
                        for (Reported.TagList tag : feedItem.getTagList()) {
                            Pattern mention = Pattern.compile(Pattern.quote(tag.getTaggedUserName()));
                            // Matching runs on the untrimmed status, the same text cutStr was
                            // taken from, so the offsets line up with the builder.
                            Matcher matcher = mention.matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                // Only matches that end within cutStr are spanned, since the
                                // separator and the suffix follow it in the builder.
                                if (matcher.end() <= cutStr.length()) {
                                    builder.setSpan(new InternalClickableSpan(context, onFeedItemClickListener, tag.getTaggedUserName(), tag.getTaggedId(), getAdapterPosition()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                    if (feedItem.getCompanyList() != null){
                        for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                            Pattern mention = Pattern.compile(Pattern.quote(tag.getCompanyTagName()));
                            Matcher matcher = mention.matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                if (matcher.end() <= cutStr.length()) {
                                    builder.setSpan(new CompanyClickableSpan(context, onFeedItemClickListener, tag.getCompanyTagName(), tag.getCompanyTagids(), getAdapterPosition()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }}
                    status.setText(builder);
                    Linkify.addLinks(status, Linkify.ALL);
                    AppController.getInstance().stripUnderlines(status);
                    status.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Short statuses are shown whole, with every tag occurrence spanned.
                    SpannableStringBuilder builder = new SpannableStringBuilder(feedItem.getStatus());
                    if (feedItem.getTagList() != null) {
                        for (Reported.TagList tag : feedItem.getTagList()) {
                            Pattern mention = Pattern.compile(Pattern.quote(tag.getTaggedUserName()));
                            Matcher matcher = mention.matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                builder.setSpan(new InternalClickableSpan(context, onFeedItemClickListener, tag.getTaggedUserName(), tag.getTaggedId(), getAdapterPosition()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    if (feedItem.getCompanyList() != null){
                        for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                            Pattern mention = Pattern.compile(Pattern.quote(tag.getCompanyTagName()));
                            Matcher matcher = mention.matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                builder.setSpan(new CompanyClickableSpan(context, onFeedItemClickListener, tag.getCompanyTagName(), tag.getCompanyTagids(), getAdapterPosition()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }}
                    status.setText(builder);
                    Linkify.addLinks(status, Linkify.ALL);
                    AppController.getInstance().stripUnderlines(status);
                    status.setMovementMethod(LinkMovementMethod.getInstance());

                }
                // Hashtags in the status are colored blue, and tapping one starts a search for
                // that tag.
                HashTagHelper mTextHashTagHelper = HashTagHelper.Creator.create(context.getResources().getColor(R.color.blue), new HashTagHelper.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String hashTag) {
                        util.startSearchActivity(context, hashTag);
                    }

                });
                mTextHashTagHelper.handle(status, null);
                status.setVisibility(View.VISIBLE);
            } else {
                // An empty or missing status hides the text line.
                status.setVisibility(View.GONE);
            }


            eventLayout.setVisibility(View.GONE);

            List<PictureUrl> pictureUrls = new ArrayList<>();
            pictureUrls.add(new PictureUrl());

            boolean mediaAvailable = false;
            if (pictureUrls != null) {
                if (pictureUrls != null && pictureUrls.size() > 0) {
                    videoPreviewPlayBtn.setVisibility(View.GONE);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {


                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });


                    viewPagerLayout.setVisibility(View.GONE);
                    vImageRoot.setVisibility(View.GONE);
                    mediaAvailable = true;
                } else {
                    viewPagerLayout.setVisibility(View.GONE);
                    vImageRoot.setVisibility(View.GONE);
                    videoPreviewPlayBtn.setVisibility(View.GONE);
                }
            }


            if (mediaAvailable) {
                cardViewPreview.setVisibility(View.GONE);
            } else {
                Log.d("feedMarket123", "myFeedMarket feedItem.getPostType() data===>" + feedItem.getPostType());
                Log.d("feedMarket123", "myFeedMarket adapter position===>" + adapterPosition);
                // The link preview skips news and friend posts. It previews the last URL found in
                // the status, and tapping it opens that same URL in a custom tab.
                if (feedItem.getPostType() != null && !feedItem.getPostType().equalsIgnoreCase("newsPost") && !feedItem.getPostType().equalsIgnoreCase("friendPost")) {

                    List<String> urls = UserUtils.extractUrls(feedItem.getStatus());
                    if (urls != null && urls.size() > 0) {
                        mLinkPreview.setListener(mPreviewListener);
                        cardViewPreview.setVisibility(View.VISIBLE);
                        mLinkPreview.setData(urls.get(urls.size() - 1));
                        mLinkPreview.setOnClickListener(v -> UserUtils.launchCustomTabURL(context, urls.get(urls.size() - 1)));
                        newsStatus.setVisibility(View.GONE);
                    } else {
                        cardViewPreview.setVisibility(View.GONE);
                    }
                } else {
                    cardViewPreview.setVisibility(View.GONE);
                }
            }

            // Liked posts show the green icon and a primary-colored label; other posts show the
            // default icon in the side-menu color.
            btnLike.setImageResource(feedItem.getLikeStatus() ?
                    R.drawable.like_green : R.drawable.ic_like_new);

            txt_like.setTextColor(ContextCompat.getColor(context, feedItem.getLikeStatus() ?
                    R.color.colorPrimary : R.color.msSideMenuTextColor));

            // setCurrentText swaps the switcher's text without animation. A zero count shows the
            // plain label; otherwise the plural form is chosen from the count, so one comment and
            // five comments get different wording.
            if (tsCommentCounter != null) {
                if (feedItem.getCommentCount() == 0) {
                    tsCommentCounter.setCurrentText(context.getString(R.string.feed_comment));
                } else {
                    tsCommentCounter.setCurrentText(vImageRoot.getResources().getQuantityString(R.plurals.comments_count, feedItem.getCommentCount(), feedItem.getCommentCount()));
                }
            }

            /* Like count. */
            if (tsLikesCounter != null) {
                // Likes show the post's own liked-by text instead of a number.
                if (feedItem.getLikeCount() == 0) {
                    tsLikesCounter.setCurrentText(context.getString(R.string.feed_like));
                } else {
                    tsLikesCounter.setCurrentText(feedItem.getLikedByText());
                }
            }
            /* Views count. */
            if (tsViewsCounter != null) {
                // Both view switchers get the same text; the rules below decide which one is
                // visible.
                if (feedItem.getViewsCount() == 0) {
                    tsViewsCounter.setCurrentText(context.getString(R.string.feed_view));
                    tsViewsCounterSingle.setCurrentText(context.getString(R.string.feed_view));
                } else {
                    tsViewsCounter.setCurrentText(vImageRoot.getResources().getQuantityString(R.plurals.views_count, feedItem.getViewsCount(), feedItem.getViewsCount()));
                    tsViewsCounterSingle.setCurrentText(vImageRoot.getResources().getQuantityString(R.plurals.views_count, feedItem.getViewsCount(), feedItem.getViewsCount()));
                }
            }

            if (feedItem.getLikeCount() > 0) {
                tsLikesCounter.setVisibility(View.VISIBLE);
            } else {
                tsLikesCounter.setVisibility(View.GONE);

            }

            // With both views and comments, the paired views text, the comments text and the right
            // dot show. With views only, the single views text shows alone. With comments only,
            // just the comments text shows, and with neither all are hidden. For example, 5 views
            // and 0 comments shows only tsViewsCounterSingle.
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
            // The counts row shows when any of views, comments or likes is above zero.
            if (feedItem.getViewsCount() > 0 || feedItem.getCommentCount() > 0 || feedItem.getLikeCount() > 0) {
                rlPostStatus.setVisibility(View.VISIBLE);
            } else {
                rlPostStatus.setVisibility(View.GONE);
            }

            /*
            For Like
             */
            tsLikesCounter.setOnClickListener((View view) -> {
                // Tapping the likes text lists the likers only when there are any; guests get the
                // login dialog.
                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                if (feedItem.getLikeCount() > 0) {
                    util.screenMoveToLikeActivity(context, feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getLikeCount());
                }
            });

            /*
            For View
             */
            tsViewsCounterSingle.setOnClickListener((View view) -> {

                // Both views counters open the viewers screen when the post has views, with the
                // same guest check.
                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                if (feedItem.getViewsCount() > 0) {
                    util.screenMoveToViewerActivity(context, feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getViewsCount());
                }

            });
            tsViewsCounter.setOnClickListener((View view) -> {

                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                if (feedItem.getViewsCount() > 0) {
                    util.screenMoveToViewerActivity(context, feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getViewsCount());
                }


            });
            // With no stored user, the bind ends here. Logged-in members see the report button and
            // row, except on company news posts, where these and the overflow controls are hidden.
            // Guests see neither report control.
            if (AppController.getInstance().getPrefManager().getUser() != null) {

                if (!UserUtils.isGuestLoggedIn(context)) {

                    if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") &&
                            feedItem.getCompanyName() != null && !feedItem.getCompanyName().equalsIgnoreCase("") && feedItem.getCompanyId() != null && !feedItem.getCompanyId().equalsIgnoreCase("")) {

                        overflow.setVisibility(View.GONE);
                        overflowArrow.setVisibility(View.GONE);
                        btnReport.setVisibility(View.INVISIBLE);
                        btnReportStatusLayout.setVisibility(View.GONE);


                    } else {
                        overflowArrow.setVisibility(View.GONE);
                        overflow.setVisibility(View.GONE);
                        btnReport.setVisibility(View.VISIBLE);
                        btnReportStatusLayout.setVisibility(View.VISIBLE);

                    }

                } else {
                    overflow.setVisibility(View.GONE);
                    btnReport.setVisibility(View.INVISIBLE);
                    btnReportStatusLayout.setVisibility(View.GONE);

                }

            } else {
                return;
            }

            m_sharePost.setVisibility(View.VISIBLE);
            m_sharePost_layout.setOnClickListener(view -> {

                onFeedItemClickListener.onSharePostClick(view, getAdapterPosition());


            });

            // When profile data is loaded and checkVerifyEmail returns false, the share is
            // stopped. Otherwise the share callback receives the row position.
            m_sharePost_layout.setOnClickListener(view -> {

                if (UserUtils.editProfileData != null && !util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }

                onFeedItemClickListener.onSharePostClick(view, getAdapterPosition());


            });
            // The download tap passes videoPostion, the nested index of the video that last came
            // to rest in the nested list.
            downlaodVideoLayout.setOnClickListener(view -> {

                onFeedItemClickListener.onDownloadPostClick(view, getAdapterPosition(), videoPostion);

            });


            // The star is hidden but keeps a toggle. Tag "favourite" switches to the outline star
            // with no tint and sets the tag to "favourited"; any other tag switches to the filled,
            // tinted star and sets "favourite". The callback runs after the toggle, and guests get
            // only the login dialog.
            if (favourite != null) {
                favourite.setVisibility(View.GONE);
                favourite.setOnClickListener(view -> {
                    if (UserUtils.isGuestLoggedIn(context)) {
                        GuestLoginDialog.show(context);
                        return;

                    } else {
                        if (favourite.getTag().equals("favourite")) {
                            favourite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp));
                            favourite.setColorFilter(null);
                            favourite.setTag("favourited");
                        } else {
                            favourite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp));
                            favourite.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                            favourite.setTag("favourite");
                        }
                    }

                    onFeedItemClickListener.onFavouriteClick(view, getAdapterPosition());

                });
            }

        }

    }


    /**
     * Runs once, from the constructor, so each lambda reads getAdapterPosition at tap time and
     * stays correct after rebinds. Guests get the login dialog on every control. The comment and
     * like buttons and their inactive layouts also require a verified email when profile data is
     * loaded; the counter texts do not. Each callback receives the whole card view, not the tapped
     * child.
     */
    private void setupClickableViews(final View view) {

        btnComments.setOnClickListener(view1 -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;

            } else {
                if (UserUtils.editProfileData != null && !util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }

                onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());

            }
        });
        inActiveCommentLayout.setOnClickListener(view1 -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;

            } else {
                if (UserUtils.editProfileData != null && !util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
                onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());

            }
        });

        tsCommentCounter.setOnClickListener(view1 -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;

            } else {
                onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());
            }
        });

        Countcomment.setOnClickListener(view1 -> {

            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;

            } else {
                onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());
            }
        });

        btnLike.setOnClickListener(view1 -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;

            } else {

                if (UserUtils.editProfileData != null && !util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
                onFeedItemClickListener.onHeartClick(view, getAdapterPosition());
            }
        });

        Countlike.setOnClickListener(view1 -> {

            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;

            } else {
                onFeedItemClickListener.onHeartClick(view, getAdapterPosition());
            }
        });
        inActiveLikeLayout.setOnClickListener(view1 -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;

            } else {
                if (UserUtils.editProfileData != null && !util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
                onFeedItemClickListener.onHeartClick(view, getAdapterPosition());
            }
        });
        // Tapping the avatar opens the profile, with no guest check.
        iconProfile.setOnClickListener((view1)
                -> onFeedItemClickListener.onProfileClick(view, getAdapterPosition()));

    }

    /**
     * Hidden in both video paths of bindView.
     */
    @BindView(R.id.txtPosition)
    TextView txtPosition;


    /**
     * The post currently bound. It is set at the start of bindView and read by every callback, and
     * by Adapter when it binds items.
     */
    Reported.FeedsDatum feedItem;

    /**
     * An inner class, so it reads feedItem and context and writes the outer viewHolder field.
     * bindView creates it only for one-video posts.
     */
    public class Adapter extends RecyclerView.Adapter<BaseViewHolder> {
        static final int TYPE_VIDEO_PORTRAIT = 10;
        static final int TYPE_VIDEO_LANDSCAPE = 20;
        List<VideoUrl> videoUrls;
        private LayoutInflater inflater;

        Adapter(List<VideoUrl> videoUrls) {

            this.videoUrls = videoUrls;

        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is cached and rebuilt only when the parent's context differs.
            if (inflater == null || inflater.getContext() != parent.getContext()) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            // Every entry is checked, and each portrait or landscape match creates a new holder,
            // so the last recognised type decides the layout. With the one-video lists bindView
            // passes, that is the type of the only video. Landscape also fixes the player's width
            // and lets its height follow the aspect ratio. The cast requires context to be an
            // Activity.
            if (videoUrls.size() > 0) {
                for (int i = 0; i < videoUrls.size(); i++) {
                    if (videoUrls.get(i).getVideoType().equalsIgnoreCase("portrait")) {
                        View root = inflater.inflate(R.layout.view_holder_exoplayer_nested, parent, false);
                        viewHolder = new NestedPlayerViewHolder(root, (Activity) context, true,null);
                    }
                    if (videoUrls.get(i).getVideoType().equalsIgnoreCase("landscape")) {
                        View root = inflater.inflate(R.layout.view_holder_exoplayer_nested_landscap, parent, false);
                        viewHolder = new NestedPlayerViewHolder(root, (Activity) context, true,null);
                        viewHolder.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

                    }
                }
            }


            // The holder returned here is also stored in the field that CallTimer and the report
            // tap later read as the current nested player.
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int position) {

            // Each nested item gets its index, the whole video list and the post bound when the
            // item is bound.
            viewHolder.bind(position, videoUrls, feedItem);


        }

        @Override
        public int getItemCount() {
            return videoUrls.size();
        }


    }


    /**
     * The last nested holder Adapter created. It is null until the first one exists and is shared
     * with CallTimer and the report tap.
     */
    NestedPlayerViewHolder viewHolder = null;

    /**
     * Opens the reviews screen for a user rather than a company, passing the user's id and name as
     * extras.
     */
    private void gotoReviews(Context context, String userid, String userName) {
        Intent intent = new Intent(context, ReviewsActivity.class);
        intent.putExtra("isCompany", false);
        intent.putExtra("userId", userid);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }


}
