/*
 * Connects the view fields of a CellEducationalViewHolder to the views inside one row and later
 * disconnects them. The constructor looks up each view by id and expected type and writes it
 * straight into the holder's fields, so those fields cannot be private. unbind() nulls the same
 * fields and drops the holder reference, and any later unbind() throws.
 */
package com.solroren.Home.Moderator.modHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;

/**
 * Binds every view of a CellEducationalViewHolder from one item view, and clears them again in unbind(). Keep the
 * constructor and unbind() listing the same fields.
 */
public class CellEducationalViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value marks the bindings as cleared.
   */
  private CellEducationalViewHolder target;

  /**
   * Each lookup is required: a missing id or a view of another type throws, and the quoted "field
   * '...'" text names the field in that error.
   */
  public CellEducationalViewHolder_ViewBinding(CellEducationalViewHolder target, View source) {
    // The holder is kept only so unbind() can clear the fields it filled.
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", LinearLayout.class);
    target.llPostStatus = Utils.findRequiredViewAsType(source, R.id.ll_post_status, "field 'llPostStatus'", RelativeLayout.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
    target.reported_time = Utils.findRequiredViewAsType(source, R.id.reported_time, "field 'reported_time'", TextView.class);
    // The field name and id differ here (newJoinedTime and joined_time). Renames must follow the
    // id, not the field.
    target.newJoinedTime = Utils.findRequiredViewAsType(source, R.id.joined_time, "field 'newJoinedTime'", TextView.class);
    // tsLikesCommentDot and tsLikesCommentDotRight are bound to the separate ids dot and dotRight,
    // so the layout needs both.
    target.tsLikesCommentDot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'tsLikesCommentDot'", TextView.class);
    target.tsLikesCommentDotRight = Utils.findRequiredViewAsType(source, R.id.dotRight, "field 'tsLikesCommentDotRight'", TextView.class);
    target.feedsMainLayout = Utils.findRequiredViewAsType(source, R.id.feeds_main, "field 'feedsMainLayout'", LinearLayout.class);
    target.iconFront = Utils.findRequiredViewAsType(source, R.id.icon_front, "field 'iconFront'", RelativeLayout.class);
    // shareFeed binds share_feed_main, while m_sharePost_layout below binds
    // share_feed_post_layout; the two are different views.
    target.shareFeed = Utils.findRequiredViewAsType(source, R.id.share_feed_main, "field 'shareFeed'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
    target.txt_like = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txt_like'", TextView.class);
    // The view at icon_profile must be a SimpleDraweeView. A plain ImageView at that id fails the
    // type check.
    target.iconProfile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'iconProfile'", SimpleDraweeView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'iconText'", TextView.class);
    target.iconBadge = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'iconBadge'", ImageView.class);
    // igVerified binds icIgVerified.
    target.igVerified = Utils.findRequiredViewAsType(source, R.id.icIgVerified, "field 'igVerified'", ImageView.class);
    target.llDetailPage = Utils.findRequiredViewAsType(source, R.id.ll_detail_page, "field 'llDetailPage'", LinearLayout.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.designation = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designation'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    // Four TextSwitcher counters. tsCommentCounter binds tsCommentsCounter, whose id has an extra
    // "s".
    target.tsLikesCounter = Utils.findRequiredViewAsType(source, R.id.tsLikesCounter, "field 'tsLikesCounter'", TextSwitcher.class);
    target.tsViewsCounter = Utils.findRequiredViewAsType(source, R.id.tsViewsCounter, "field 'tsViewsCounter'", TextSwitcher.class);
    target.tsViewsCounterSingle = Utils.findRequiredViewAsType(source, R.id.tsViewsCounterSingle, "field 'tsViewsCounterSingle'", TextSwitcher.class);
    target.tsCommentCounter = Utils.findRequiredViewAsType(source, R.id.tsCommentsCounter, "field 'tsCommentCounter'", TextSwitcher.class);
    // timeStamp binds the id time, and top binds top.
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeStamp'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
    // The inActive layouts bind user_status_comment_icon_layout, user_status_like_icon_layout and
    // entireFeedLayout, so search for those ids rather than the field names.
    target.inActiveCommentLayout = Utils.findRequiredViewAsType(source, R.id.user_status_comment_icon_layout, "field 'inActiveCommentLayout'", RelativeLayout.class);
    // relativeSingleImage binds relative_preview_image.
    target.relativeSingleImage = Utils.findRequiredViewAsType(source, R.id.relative_preview_image, "field 'relativeSingleImage'", RelativeLayout.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
    target.m_sharePost_layout = Utils.findRequiredViewAsType(source, R.id.share_feed_post_layout, "field 'm_sharePost_layout'", RelativeLayout.class);
    target.inActiveLikeLayout = Utils.findRequiredViewAsType(source, R.id.user_status_like_icon_layout, "field 'inActiveLikeLayout'", RelativeLayout.class);
    target.inActiveEntireLayout = Utils.findRequiredViewAsType(source, R.id.entireFeedLayout, "field 'inActiveEntireLayout'", RelativeLayout.class);
    // The rating group binds iv_rating, tv_rating, tv_number_of_rating and ll_rating. These fields
    // start with capitals, and their names share nothing with the ids.
    target.RatingStar = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'RatingStar'", ImageView.class);
    target.Rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'Rating'", TextView.class);
    target.NumberOfRating = Utils.findRequiredViewAsType(source, R.id.tv_number_of_rating, "field 'NumberOfRating'", TextView.class);
    target.RatingLayout = Utils.findRequiredViewAsType(source, R.id.ll_rating, "field 'RatingLayout'", LinearLayout.class);
    target.overflow = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflow'", ImageView.class);
    target.overflowArrow = Utils.findRequiredViewAsType(source, R.id.overflow_arrow, "field 'overflowArrow'", ImageView.class);
    // btnReportStatusLayout binds reported_status_layout, and icReportBottom binds
    // ic_report_bottom.
    target.btnReportStatusLayout = Utils.findRequiredViewAsType(source, R.id.reported_status_layout, "field 'btnReportStatusLayout'", RelativeLayout.class);
    target.icReportBottom = Utils.findRequiredViewAsType(source, R.id.ic_report_bottom, "field 'icReportBottom'", ImageView.class);
    // The four post text views bind the matching tv_post_ ids.
    target.tvPostType = Utils.findRequiredViewAsType(source, R.id.tv_post_type, "field 'tvPostType'", TextView.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.tvPostSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_sub_title, "field 'tvPostSubTitle'", TextView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local so the field can be cleared first. A second call then finds
    // null and throws instead of clearing twice.
    CellEducationalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder no longer refers to the row's views, and any code that reads these fields after
    // unbind() gets null.
    target.head = null;
    target.llPostStatus = null;
    target.news = null;
    target.reported_time = null;
    target.newJoinedTime = null;
    target.tsLikesCommentDot = null;
    target.tsLikesCommentDotRight = null;
    target.feedsMainLayout = null;
    target.iconFront = null;
    target.shareFeed = null;
    target.btnLike = null;
    target.txt_like = null;
    target.iconProfile = null;
    target.iconText = null;
    target.iconBadge = null;
    target.igVerified = null;
    target.llDetailPage = null;
    target.profileName = null;
    target.designation = null;
    target.company = null;
    target.status = null;
    target.tsLikesCounter = null;
    target.tsViewsCounter = null;
    target.tsViewsCounterSingle = null;
    target.tsCommentCounter = null;
    target.timeStamp = null;
    target.top = null;
    target.inActiveCommentLayout = null;
    target.relativeSingleImage = null;
    target.imagePreview = null;
    target.m_sharePost_layout = null;
    target.inActiveLikeLayout = null;
    target.inActiveEntireLayout = null;
    target.RatingStar = null;
    target.Rating = null;
    target.NumberOfRating = null;
    target.RatingLayout = null;
    target.overflow = null;
    target.overflowArrow = null;
    target.btnReportStatusLayout = null;
    target.icReportBottom = null;
    target.tvPostType = null;
    target.tvPostTitle = null;
    target.tvPostSubTitle = null;
    target.tvPostTime = null;
  }
}
