/*
 * Wires a CellFeedViewHolder to the child views of one feed row through Butter Knife's Utils
 * helper. The constructor looks up each view by resource id inside the given item view, checks its
 * class, and stores it in the matching holder field. unbind() later sets each of those same fields
 * back to null. The private target field is the binding's only state: it is non-null from
 * construction until the first unbind(), and null after that, so a second unbind() throws.
 */
package com.solroren.Home.Moderator.modHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import me.relex.photodraweeview.PhotoDraweeView;
import com.solroren.R;
import com.solroren.WrapViewPager.WrapContentViewPager;
import com.solroren.utils.ImageCollectionView;
import com.solroren.utils.LinkPreview;

/**
 * Binds every view of a CellFeedViewHolder from one item view, and clears them again in unbind(). Keep the
 * constructor and unbind() listing the same fields.
 */
public class CellFeedViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object fills. The constructor sets it once and the first unbind()
   * clears it, so null here means the views were already released.
   */
  private CellFeedViewHolder target;

  /**
   * Each lookup is required: a missing id or a view of another type throws, and the quoted "field
   * '...'" text names the field in that error.
   */
  public CellFeedViewHolder_ViewBinding(CellFeedViewHolder target, View source) {
    // Stored before any lookup runs. If a later lookup throws, the constructor never returns, but
    // the holder fields assigned before the failing line keep the views they were given.
    this.target = target;

    // Lookups search the whole subtree of source, not just its direct children, so a view nested
    // at any depth in the row is found. When two views in the row share an id, the first one the
    // search reaches is used.
    target.inActiveLikeLayout = Utils.findRequiredViewAsType(source, R.id.user_status_like_icon_layout, "field 'inActiveLikeLayout'", RelativeLayout.class);
    target.inActiveCommentLayout = Utils.findRequiredViewAsType(source, R.id.user_status_comment_icon_layout, "field 'inActiveCommentLayout'", RelativeLayout.class);
    target.inActiveFeedsLayout = Utils.findRequiredViewAsType(source, R.id.feeds_active_layout, "field 'inActiveFeedsLayout'", RelativeLayout.class);
    target.leftRightLayout = Utils.findRequiredViewAsType(source, R.id.left_right_layout, "field 'leftRightLayout'", RelativeLayout.class);
    target.vImageRoot = Utils.findRequiredViewAsType(source, R.id.vImageRoot, "field 'vImageRoot'", LinearLayout.class);
    // The class argument fixes the type the layout must provide. Here it is the androidx CardView,
    // and Class.cast accepts that class or any subclass of it under card_view.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.txtPosition = Utils.findRequiredViewAsType(source, R.id.txt_position, "field 'txtPosition'", TextView.class);
    target.singleImage = Utils.findRequiredViewAsType(source, R.id.single_image, "field 'singleImage'", ImageView.class);
    // viewPager must be the app's WrapContentViewPager or a subclass of it. A plain ViewPager
    // under view_pager fails the type check and throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", WrapContentViewPager.class);
    target.viewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayout'", RelativeLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.subHeadlines = Utils.findRequiredViewAsType(source, R.id.sub_head_lines, "field 'subHeadlines'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", LinearLayout.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.dots_layout, "field 'dotsLayout'", LinearLayout.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.designation = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designation'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    // The field and the id differ here: the view with id time is stored in timeStamp. Searching
    // the layout for the field name finds nothing.
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeStamp'", TextView.class);
    // The quoted description repeats the holder's spelling downlaodImageLayout, so an error
    // message names the field exactly as it is declared.
    target.downlaodImageLayout = Utils.findRequiredViewAsType(source, R.id.user_status_download_icon_layout, "field 'downlaodImageLayout'", RelativeLayout.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.favourite = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'favourite'", ImageView.class);
    target.overflowArrow = Utils.findRequiredViewAsType(source, R.id.overflow_arrow, "field 'overflowArrow'", ImageView.class);
    target.overflow = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflow'", ImageView.class);
    target.shareFeedPost = Utils.findRequiredViewAsType(source, R.id.share_feed_post_layout, "field 'shareFeedPost'", RelativeLayout.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.ic_report, "field 'btnReport'", ImageView.class);
    target.btnReportStatusLayout = Utils.findRequiredViewAsType(source, R.id.btnReportntStatusLayout, "field 'btnReportStatusLayout'", RelativeLayout.class);
    // ImageCollectionView is one of the app's own view classes. The layout must declare it, or a
    // subclass, under imageCollectionView.
    target.imageCollectionView = Utils.findRequiredViewAsType(source, R.id.imageCollectionView, "field 'imageCollectionView'", ImageCollectionView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.image_feed_progress, "field 'progressBar'", ProgressBar.class);
    target.singleImageProgress = Utils.findRequiredViewAsType(source, R.id.single_image_progress, "field 'singleImageProgress'", ProgressBar.class);
    // mSimpleDraweeView is typed as the photodraweeview library's PhotoDraweeView. The two icon
    // fields below use Fresco's SimpleDraweeView instead, and each must match its own layout
    // element.
    target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'mSimpleDraweeView'", PhotoDraweeView.class);
    target.newJoinIconProfile = Utils.findRequiredViewAsType(source, R.id.new_join_icon_profile, "field 'newJoinIconProfile'", SimpleDraweeView.class);
    target.newJoinIconText = Utils.findRequiredViewAsType(source, R.id.new_join_icon_text, "field 'newJoinIconText'", TextView.class);
    target.iconFront = Utils.findRequiredViewAsType(source, R.id.icon_front, "field 'iconFront'", RelativeLayout.class);
    target.iconProfile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'iconProfile'", SimpleDraweeView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
    // Countlike and tsLikesCounter are two separate required views: a TextView under like_in_count
    // and a TextSwitcher under tsLikesCounter. The comment pair further down follows the same
    // pattern, so the row must contain all four.
    target.Countlike = Utils.findRequiredViewAsType(source, R.id.like_in_count, "field 'Countlike'", TextView.class);
    target.tsLikesCounter = Utils.findRequiredViewAsType(source, R.id.tsLikesCounter, "field 'tsLikesCounter'", TextSwitcher.class);
    target.btnComments = Utils.findRequiredViewAsType(source, R.id.btnComments, "field 'btnComments'", ImageView.class);
    target.Countcomment = Utils.findRequiredViewAsType(source, R.id.comment_in_count, "field 'Countcomment'", TextView.class);
    target.tsCommentCounter = Utils.findRequiredViewAsType(source, R.id.tsCommentsCounter, "field 'tsCommentCounter'", TextSwitcher.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.eventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'eventName'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
    target.newsLayout = Utils.findRequiredViewAsType(source, R.id.news_layout, "field 'newsLayout'", LinearLayout.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.newsStatus = Utils.findRequiredViewAsType(source, R.id.news_status, "field 'newsStatus'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // linkPreview is a plain TextView under link_preview. mLinkPreview on the next line is the
    // app's LinkPreview view under preview, so the two fields hold different views.
    target.linkPreview = Utils.findRequiredViewAsType(source, R.id.link_preview, "field 'linkPreview'", TextView.class);
    target.mLinkPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mLinkPreview'", LinkPreview.class);
    target.eventLayout = Utils.findRequiredViewAsType(source, R.id.event_layout, "field 'eventLayout'", LinearLayout.class);
    target.updatedProfile = Utils.findRequiredViewAsType(source, R.id.update_profile, "field 'updatedProfile'", TextView.class);
    target.newJoinedTime = Utils.findRequiredViewAsType(source, R.id.joined_time, "field 'newJoinedTime'", TextView.class);
    target.newJoinProfileName = Utils.findRequiredViewAsType(source, R.id.new_join_profile_name, "field 'newJoinProfileName'", TextView.class);
    target.newJoinDesignation = Utils.findRequiredViewAsType(source, R.id.new_join_designation, "field 'newJoinDesignation'", TextView.class);
    target.newJoinTop = Utils.findRequiredViewAsType(source, R.id.new_join_top, "field 'newJoinTop'", TextView.class);
    target.newJoinLayout = Utils.findRequiredViewAsType(source, R.id.new_join_layout, "field 'newJoinLayout'", LinearLayout.class);
    target.feedsMainLayout = Utils.findRequiredViewAsType(source, R.id.feeds_main, "field 'feedsMainLayout'", LinearLayout.class);
    target.reportedTime = Utils.findRequiredViewAsType(source, R.id.reported_time, "field 'reportedTime'", TextView.class);
    target.icReportBottom = Utils.findRequiredViewAsType(source, R.id.btnReportAtBottompnStatus, "field 'icReportBottom'", ImageView.class);
    target.relativeSingleImage = Utils.findRequiredViewAsType(source, R.id.relative_single_image, "field 'relativeSingleImage'", RelativeLayout.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'iconText'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
    // cardViewPreview is a second CardView, distinct from cardView, found under its own id
    // cardViewPreview.
    target.cardViewPreview = Utils.findRequiredViewAsType(source, R.id.cardViewPreview, "field 'cardViewPreview'", CardView.class);
    target.iconBadge = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'iconBadge'", ImageView.class);
    target.igVerified = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'igVerified'", ImageView.class);
    target.llPostStatus = Utils.findRequiredViewAsType(source, R.id.ll_post_status, "field 'llPostStatus'", LinearLayout.class);
    // The ts prefix does not make this a TextSwitcher. The check is against TextView, and the id
    // is dot.
    target.tsLikesCommentDot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'tsLikesCommentDot'", TextView.class);
    // The field name and the id differ again: inActiveEntireLayout takes the view with id
    // comment_like_hide_layout.
    target.inActiveEntireLayout = Utils.findRequiredViewAsType(source, R.id.comment_like_hide_layout, "field 'inActiveEntireLayout'", RelativeLayout.class);
    target.interestIv = Utils.findRequiredViewAsType(source, R.id.interestIv, "field 'interestIv'", ImageView.class);
    target.interestTv = Utils.findRequiredViewAsType(source, R.id.interestTv, "field 'interestTv'", TextView.class);
    // The four rating fields close the list. Any binding added after them needs a matching null
    // assignment at the end of unbind(), which otherwise leaves that field holding its view.
    target.Rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'Rating'", TextView.class);
    target.NumberOfRating = Utils.findRequiredViewAsType(source, R.id.tv_number_of_rating, "field 'NumberOfRating'", TextView.class);
    target.RatingStar = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'RatingStar'", ImageView.class);
    target.RatingLayout = Utils.findRequiredViewAsType(source, R.id.ll_rating, "field 'RatingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is copied into a local so the field can be cleared first while the local still
    // reaches the holder for the assignments below.
    CellFeedViewHolder target = this.target;
    // The first call leaves target null, so calling unbind() twice on the same binding throws.
    // Each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field nulling, so the binding counts as unbound even if one of the
    // following steps were to fail.
    this.target = null;

    // Each assignment drops the holder's reference to one view found in the constructor. After
    // this, code reading these fields gets null rather than a view from the released row.
    target.inActiveLikeLayout = null;
    target.inActiveCommentLayout = null;
    target.inActiveFeedsLayout = null;
    target.leftRightLayout = null;
    target.vImageRoot = null;
    target.cardView = null;
    target.txtPosition = null;
    target.singleImage = null;
    target.viewPager = null;
    target.viewPagerLayout = null;
    target.status = null;
    target.subHeadlines = null;
    target.head = null;
    target.heading = null;
    target.dotsLayout = null;
    target.profileName = null;
    target.designation = null;
    target.company = null;
    target.timeStamp = null;
    target.downlaodImageLayout = null;
    target.left = null;
    target.right = null;
    target.favourite = null;
    target.overflowArrow = null;
    target.overflow = null;
    target.shareFeedPost = null;
    target.btnReport = null;
    target.btnReportStatusLayout = null;
    // The order follows the constructor's lookups. The order has no effect on behaviour, but
    // matching it makes a missing line easy to spot against the list above.
    target.imageCollectionView = null;
    target.progressBar = null;
    target.singleImageProgress = null;
    target.mSimpleDraweeView = null;
    target.newJoinIconProfile = null;
    target.newJoinIconText = null;
    target.iconFront = null;
    target.iconProfile = null;
    target.btnLike = null;
    target.Countlike = null;
    target.tsLikesCounter = null;
    target.btnComments = null;
    target.Countcomment = null;
    target.tsCommentCounter = null;
    target.date = null;
    target.eventName = null;
    target.points = null;
    target.month = null;
    target.news = null;
    target.newsLayout = null;
    target.newsTime = null;
    target.newsStatus = null;
    target.description = null;
    target.linkPreview = null;
    target.mLinkPreview = null;
    target.eventLayout = null;
    target.updatedProfile = null;
    target.newJoinedTime = null;
    target.newJoinProfileName = null;
    target.newJoinDesignation = null;
    target.newJoinTop = null;
    target.newJoinLayout = null;
    target.feedsMainLayout = null;
    target.reportedTime = null;
    target.icReportBottom = null;
    target.relativeSingleImage = null;
    target.iconText = null;
    target.top = null;
    target.cardViewPreview = null;
    target.iconBadge = null;
    target.igVerified = null;
    target.llPostStatus = null;
    target.tsLikesCommentDot = null;
    target.inActiveEntireLayout = null;
    target.interestIv = null;
    target.interestTv = null;
    target.Rating = null;
    target.NumberOfRating = null;
    target.RatingStar = null;
    // Last field cleared. The 78 assignments here pair one to one with the 78 lookups in the
    // constructor.
    target.RatingLayout = null;
  }
}
