/*
 * Connects each child view of one video row layout to its field on
 * AllExploreMediaAdapter.VideoHolder, then detaches them again on request. The constructor walks
 * the row's view tree once, looks up every id and stores the cast result straight into the
 * holder's fields, so the holder can use its views as soon as construction returns. unbind
 * reverses that by nulling the same fields and forgetting the holder. The two calls are meant to
 * happen in that order, each once: the binding holds the link to its holder between them, and a
 * second unbind throws instead of running again.
 */
package com.solroren.Home.Explore.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.utils.ImageCollectionView;
import com.solroren.utils.LinkPreview;
import com.solroren.view.MultiTouchViewPager;

import im.ene.toro.widget.Container;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this binding keeps it and later calls
 * unbind to release the holder's view references.
 */
public class AllExploreMediaAdapter$VideoHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. It is non-null from construction until unbind and null
   * afterwards, which is how unbind detects a repeated call.
   */
  private AllExploreMediaAdapter.VideoHolder target;

  /**
   * source must be the row layout's root or an ancestor of the views below, because every lookup
   * searches source and its descendants by id. target must already exist, since its fields are
   * written directly.
   */
  public AllExploreMediaAdapter$VideoHolder_ViewBinding(AllExploreMediaAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view with the given id under source and casts it
    // to the class passed last. If the id is absent, or the view is of another class, it throws
    // IllegalStateException, and the quoted field text names the field in the message. The row
    // layout must therefore contain every id listed here. Lookups run in this order, so the
    // exception reports only the first bad id.
    target.RatingStar = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'RatingStar'", ImageView.class);
    target.Rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'Rating'", TextView.class);
    target.NumberOfRating = Utils.findRequiredViewAsType(source, R.id.tv_number_of_rating, "field 'NumberOfRating'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.video_frame_port = Utils.findRequiredViewAsType(source, R.id.video_frame_port, "field 'video_frame_port'", RelativeLayout.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.ic_report, "field 'btnReport'", ImageView.class);
    target.btnReportStatusLayout = Utils.findRequiredViewAsType(source, R.id.btnReportStatusLayout, "field 'btnReportStatusLayout'", RelativeLayout.class);
    target.btnComments = Utils.findRequiredViewAsType(source, R.id.btnComments, "field 'btnComments'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
    target.txt_like = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txt_like'", TextView.class);
    target.tsLikesCounter = Utils.findRequiredViewAsType(source, R.id.tsLikesCounter, "field 'tsLikesCounter'", TextSwitcher.class);
    target.rlPostStatus = Utils.findRequiredViewAsType(source, R.id.rl_post_status, "field 'rlPostStatus'", RelativeLayout.class);
    target.tsViewsCounter = Utils.findRequiredViewAsType(source, R.id.tsViewsCounter, "field 'tsViewsCounter'", TextSwitcher.class);
    target.tsViewsCounterSingle = Utils.findRequiredViewAsType(source, R.id.tsViewsCounterSingle, "field 'tsViewsCounterSingle'", TextSwitcher.class);
    // Field names need not match the ids: the dot and dotRight TextViews land in tsLikesCommentDot
    // and tsLikesCommentDotRight. When editing the layout, search by id, not by field name.
    target.tsLikesCommentDot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'tsLikesCommentDot'", TextView.class);
    target.tsLikesCommentDotRight = Utils.findRequiredViewAsType(source, R.id.dotRight, "field 'tsLikesCommentDotRight'", TextView.class);
    target.tsCommentCounter = Utils.findRequiredViewAsType(source, R.id.tsCommentsCounter, "field 'tsCommentCounter'", TextSwitcher.class);
    target.vImageRoot = Utils.findRequiredViewAsType(source, R.id.vImageRoot, "field 'vImageRoot'", LinearLayout.class);
    target.eventLayout = Utils.findRequiredViewAsType(source, R.id.event_layout, "field 'eventLayout'", LinearLayout.class);
    // viewPager is cast to the app's MultiTouchViewPager, so the view with id view_pager in the
    // layout must be that class or a subclass, not a plain ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MultiTouchViewPager.class);
    target.leftRightLayout = Utils.findRequiredViewAsType(source, R.id.left_right_layout, "field 'leftRightLayout'", RelativeLayout.class);
    target.viewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayout'", FrameLayout.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.dotsLayout, "field 'dotsLayout'", LinearLayout.class);
    target.iconFront = Utils.findRequiredViewAsType(source, R.id.icon_front, "field 'iconFront'", RelativeLayout.class);
    target.iconProfile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'iconProfile'", SimpleDraweeView.class);
    target.iconBadge = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'iconBadge'", ImageView.class);
    target.overflow = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflow'", ImageView.class);
    target.overflowArrow = Utils.findRequiredViewAsType(source, R.id.overflow_arrow, "field 'overflowArrow'", ImageView.class);
    target.favourite = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'favourite'", ImageView.class);
    target.shareFeed = Utils.findRequiredViewAsType(source, R.id.share_feed_main, "field 'shareFeed'", ImageView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'iconText'", TextView.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
    // The id "top" is not in the com.hbb20 library's own R here; the app's R holds it.
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.eventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'eventName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.interestTv = Utils.findRequiredViewAsType(source, R.id.interestTv, "field 'interestTv'", TextView.class);
    target.interestIv = Utils.findRequiredViewAsType(source, R.id.interestIv, "field 'interestIv'", ImageView.class);
    target.m_sharePost = Utils.findRequiredViewAsType(source, R.id.share_feed_post, "field 'm_sharePost'", ImageView.class);
    target.m_sharePost_layout = Utils.findRequiredViewAsType(source, R.id.share_feed_post_layout, "field 'm_sharePost_layout'", RelativeLayout.class);
    // The event_image view is stored in mSimpleDraweeView as a PhotoDraweeView. If the layout used
    // a plain SimpleDraweeView there, the class check would fail.
    target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'mSimpleDraweeView'", PhotoDraweeView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.subHeadlines = Utils.findRequiredViewAsType(source, R.id.sub_head_lines, "field 'subHeadlines'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.newsStatus = Utils.findRequiredViewAsType(source, R.id.news_status, "field 'newsStatus'", TextView.class);
    target.newsLayout = Utils.findRequiredViewAsType(source, R.id.news_layout, "field 'newsLayout'", LinearLayout.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.designation = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designation'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeStamp'", TextView.class);
    target.inActiveFeedsLayout = Utils.findRequiredViewAsType(source, R.id.feeds_active_layout, "field 'inActiveFeedsLayout'", RelativeLayout.class);
    target.inActiveEntireLayout = Utils.findRequiredViewAsType(source, R.id.inActiveEntireLayout, "field 'inActiveEntireLayout'", RelativeLayout.class);
    target.downlaodVideoLayout = Utils.findRequiredViewAsType(source, R.id.user_status_download_icon_layout, "field 'downlaodVideoLayout'", RelativeLayout.class);
    target.inActiveLikeLayout = Utils.findRequiredViewAsType(source, R.id.user_status_like_icon_layout, "field 'inActiveLikeLayout'", RelativeLayout.class);
    target.inActiveCommentLayout = Utils.findRequiredViewAsType(source, R.id.user_status_comment_icon_layout, "field 'inActiveCommentLayout'", RelativeLayout.class);
    target.icReportBottom = Utils.findRequiredViewAsType(source, R.id.ic_report_bottom, "field 'icReportBottom'", ImageView.class);
    target.cardViewPreview = Utils.findRequiredViewAsType(source, R.id.cardViewPreview, "field 'cardViewPreview'", CardView.class);
    // LinkPreview here and ImageCollectionView below are the app's own view classes from
    // com.solroren.utils, and the same class-check rule applies to them.
    target.mLinkPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mLinkPreview'", LinkPreview.class);
    target.feedsMainLayout = Utils.findRequiredViewAsType(source, R.id.feeds_main, "field 'feedsMainLayout'", LinearLayout.class);
    target.newJoinLayout = Utils.findRequiredViewAsType(source, R.id.new_join_layout, "field 'newJoinLayout'", LinearLayout.class);
    target.newJoinIconProfile = Utils.findRequiredViewAsType(source, R.id.new_join_icon_profile, "field 'newJoinIconProfile'", SimpleDraweeView.class);
    target.newJoinIconText = Utils.findRequiredViewAsType(source, R.id.new_join_icon_text, "field 'newJoinIconText'", TextView.class);
    target.newJoinTop = Utils.findRequiredViewAsType(source, R.id.new_join_top, "field 'newJoinTop'", TextView.class);
    target.newJoinProfileName = Utils.findRequiredViewAsType(source, R.id.new_join_profile_name, "field 'newJoinProfileName'", TextView.class);
    target.newJoinedTime = Utils.findRequiredViewAsType(source, R.id.joined_time, "field 'newJoinedTime'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", LinearLayout.class);
    target.newJoinDesignation = Utils.findRequiredViewAsType(source, R.id.new_join_designation, "field 'newJoinDesignation'", TextView.class);
    target.Countlike = Utils.findRequiredViewAsType(source, R.id.like_in_count, "field 'Countlike'", TextView.class);
    target.Countcomment = Utils.findRequiredViewAsType(source, R.id.comment_in_count, "field 'Countcomment'", TextView.class);
    target.videoPreviewPlayBtn = Utils.findRequiredViewAsType(source, R.id.videoPreviewPlayButton, "field 'videoPreviewPlayBtn'", ImageView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.txtPosition = Utils.findRequiredViewAsType(source, R.id.txtPosition, "field 'txtPosition'", TextView.class);
    target.layoutDotsMultiVideos = Utils.findRequiredViewAsType(source, R.id.layoutDotsMultiVideos, "field 'layoutDotsMultiVideos'", LinearLayout.class);
    target.igVerified = Utils.findRequiredViewAsType(source, R.id.igVerified, "field 'igVerified'", ImageView.class);
    // Unlike every other lookup, this id is read from the Toro library's R class rather than the
    // app's. The Container in the layout must therefore carry the id that library defines as
    // container.
    target.container = Utils.findRequiredViewAsType(source, im.ene.toro.R.id.container, "field 'container'", Container.class);
    target.imageCollectionView = Utils.findRequiredViewAsType(source, R.id.imageCollectionView, "field 'imageCollectionView'", ImageCollectionView.class);
  }

  /**
   * Releases the holder: after it returns, all 81 fields set by the constructor are null and this
   * binding no longer refers to the holder.
   */
  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first while the nulling below still reaches the
    // holder.
    AllExploreMediaAdapter.VideoHolder target = this.target;
    // A second call finds the field already null and throws rather than repeating the work, so
    // each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on, any repeat call takes the throwing path above.
    this.target = null;

    // This list holds the same fields in the same order as the constructor. A field added to the
    // constructor but left out here would keep its view reachable from the holder after unbind.
    target.RatingStar = null;
    target.Rating = null;
    target.NumberOfRating = null;
    target.cardView = null;
    target.video_frame_port = null;
    target.btnReport = null;
    target.btnReportStatusLayout = null;
    target.btnComments = null;
    target.btnLike = null;
    target.txt_like = null;
    target.tsLikesCounter = null;
    target.rlPostStatus = null;
    target.tsViewsCounter = null;
    target.tsViewsCounterSingle = null;
    target.tsLikesCommentDot = null;
    target.tsLikesCommentDotRight = null;
    target.tsCommentCounter = null;
    target.vImageRoot = null;
    target.eventLayout = null;
    target.viewPager = null;
    target.leftRightLayout = null;
    target.viewPagerLayout = null;
    target.left = null;
    target.right = null;
    target.dotsLayout = null;
    target.iconFront = null;
    target.iconProfile = null;
    target.iconBadge = null;
    target.overflow = null;
    target.overflowArrow = null;
    target.favourite = null;
    target.shareFeed = null;
    target.iconText = null;
    target.news = null;
    target.top = null;
    target.date = null;
    target.month = null;
    target.eventName = null;
    target.description = null;
    target.interestTv = null;
    target.interestIv = null;
    target.m_sharePost = null;
    target.m_sharePost_layout = null;
    target.mSimpleDraweeView = null;
    target.heading = null;
    target.subHeadlines = null;
    target.newsTime = null;
    target.newsStatus = null;
    target.newsLayout = null;
    target.points = null;
    target.profileName = null;
    target.company = null;
    target.designation = null;
    target.status = null;
    target.timeStamp = null;
    target.inActiveFeedsLayout = null;
    target.inActiveEntireLayout = null;
    target.downlaodVideoLayout = null;
    target.inActiveLikeLayout = null;
    target.inActiveCommentLayout = null;
    target.icReportBottom = null;
    target.cardViewPreview = null;
    target.mLinkPreview = null;
    target.feedsMainLayout = null;
    target.newJoinLayout = null;
    target.newJoinIconProfile = null;
    target.newJoinIconText = null;
    target.newJoinTop = null;
    target.newJoinProfileName = null;
    target.newJoinedTime = null;
    target.head = null;
    target.newJoinDesignation = null;
    target.Countlike = null;
    target.Countcomment = null;
    target.videoPreviewPlayBtn = null;
    target.ll_container = null;
    target.txtPosition = null;
    target.layoutDotsMultiVideos = null;
    target.igVerified = null;
    target.container = null;
    // Once this runs, the holder no longer reaches any bound view, so code still using this holder
    // must not dereference these fields.
    target.imageCollectionView = null;
  }
}
