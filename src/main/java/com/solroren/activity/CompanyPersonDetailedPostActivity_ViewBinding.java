/*
 * Binds the views of CompanyPersonDetailedPostActivity's layout to that activity's fields and
 * clears them again. A constructor resolves each view id under a root view and assigns it to the
 * matching target field, failing at once if a required view is absent or of the wrong type.
 * unbind() then nulls each of those same fields and detaches the target. The constructor and
 * unbind() must cover the same fields, and unbind() may run only once per binding.
 */
package com.solroren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.utils.LinkPreview;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps the returned instance and calls unbind()
 * when its views should no longer be reachable through these fields.
 */
public class CompanyPersonDetailedPostActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). It is null afterwards, which is how unbind() detects
   * a second call.
   */
  private CompanyPersonDetailedPostActivity target;

  /**
   * Uses the window's decor view as the search root, so the lookups below only succeed once the
   * activity's content view, holding every one of these ids, has been set.
   */
  public CompanyPersonDetailedPostActivity_ViewBinding(CompanyPersonDetailedPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source. The string argument is the field description ButterKnife puts
   * in the error it throws when an id is missing or the view is not of the requested class. A
   * layout change that drops any of these ids therefore fails here, not later with a null field.
   */
  public CompanyPersonDetailedPostActivity_ViewBinding(CompanyPersonDetailedPostActivity target,
      View source) {
    this.target = target;

    target.ivFeedCenter = Utils.findRequiredViewAsType(source, R.id.ivFeedCenter, "field 'ivFeedCenter'", ImageView.class);
    // Field and id names differ in several bindings, as here and for overflow (icon_tip) and the
    // description views (news_status). The field name alone does not tell which layout id is used.
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.ic_report, "field 'btnReport'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
    // vBgLike is looked up without a type, so any View subclass in the layout satisfies it.
    target.vBgLike = Utils.findRequiredView(source, R.id.vBgLike, "field 'vBgLike'");
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.ivwhoLike = Utils.findRequiredViewAsType(source, R.id.whoLike, "field 'ivwhoLike'", ImageView.class);
    target.tsWhoLikes = Utils.findRequiredViewAsType(source, R.id.tsWhoLikes, "field 'tsWhoLikes'", TextSwitcher.class);
    target.tsWhoComments = Utils.findRequiredViewAsType(source, R.id.tsWhoComments, "field 'tsWhoComments'", TextSwitcher.class);
    target.whoLikeLayout = Utils.findRequiredViewAsType(source, R.id.whose_like, "field 'whoLikeLayout'", LinearLayout.class);
    target.commentsLayout = Utils.findRequiredViewAsType(source, R.id.comments, "field 'commentsLayout'", LinearLayout.class);
    target.rootBottomView = Utils.findRequiredViewAsType(source, R.id.root_bottom_view, "field 'rootBottomView'", LinearLayout.class);
    target.commentsRv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'commentsRv'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested, "field 'nestedScrollView'", NestedScrollView.class);
    target.iconBadge = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'iconBadge'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.vImageRoot = Utils.findRequiredViewAsType(source, R.id.vImageRoot, "field 'vImageRoot'", RelativeLayout.class);
    target.tvBannerName = Utils.findRequiredViewAsType(source, R.id.tv_banner_name, "field 'tvBannerName'", TextView.class);
    // The description views are ExpandableTextView. The layout must declare that class at these
    // ids or the typed lookup fails.
    target.vRootCompanyDescription = Utils.findRequiredViewAsType(source, R.id.news_status, "field 'vRootCompanyDescription'", ExpandableTextView.class);
    target.vRootCompanyDescriptionTwo = Utils.findRequiredViewAsType(source, R.id.news_status_two, "field 'vRootCompanyDescriptionTwo'", ExpandableTextView.class);
    target.vRootCompanyDescriptionToggle = Utils.findRequiredViewAsType(source, R.id.toggle_award_company, "field 'vRootCompanyDescriptionToggle'", TextView.class);
    target.hasComments = Utils.findRequiredViewAsType(source, R.id.has_comments, "field 'hasComments'", RelativeLayout.class);
    target.iconFront = Utils.findRequiredViewAsType(source, R.id.icon_front, "field 'iconFront'", RelativeLayout.class);
    target.iconProfile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'iconProfile'", SimpleDraweeView.class);
    target.overflow = Utils.findRequiredViewAsType(source, R.id.icon_tip, "field 'overflow'", ImageView.class);
    target.favourite = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'favourite'", ImageView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'iconText'", TextView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.designation = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designation'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeStamp'", TextView.class);
    target.cardViewPreview = Utils.findRequiredViewAsType(source, R.id.cardViewPreview, "field 'cardViewPreview'", CardView.class);
    // LinkPreview is the app's own view class from com.solroren.utils, so the preview id must be
    // declared with that type.
    target.mLinkPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mLinkPreview'", LinkPreview.class);
    target.feedsMainLayout = Utils.findRequiredViewAsType(source, R.id.feeds_main, "field 'feedsMainLayout'", LinearLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", LinearLayout.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
    target.sharePersonPost = Utils.findRequiredViewAsType(source, R.id.share_person_award_post, "field 'sharePersonPost'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.rlVideoPlayer = Utils.findRequiredViewAsType(source, R.id.rl_video_player, "field 'rlVideoPlayer'", RelativeLayout.class);
    target.thumbnailVideo = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnailVideo'", ImageView.class);
    target.rlEduVideo = Utils.findRequiredViewAsType(source, R.id.rl_education_video, "field 'rlEduVideo'", RelativeLayout.class);
    target.thumbnailEduVideo = Utils.findRequiredViewAsType(source, R.id.edu_thumbnail, "field 'thumbnailEduVideo'", ImageView.class);
    target.eduTitle = Utils.findRequiredViewAsType(source, R.id.edu_title, "field 'eduTitle'", TextView.class);
    target.txt_like = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txt_like'", TextView.class);
    target.tsViewsCounter = Utils.findRequiredViewAsType(source, R.id.tsViewsCounter, "field 'tsViewsCounter'", TextSwitcher.class);
    target.rlPostStatus = Utils.findRequiredViewAsType(source, R.id.rl_post_status, "field 'rlPostStatus'", RelativeLayout.class);
  }

  /**
   * Releases the view references so the activity's fields no longer hold views after their
   * hierarchy is gone.
   */
  @Override
  public void unbind() {
    CompanyPersonDetailedPostActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing, since target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its own reference to the activity, even
    // though the local copy is still used below.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order. A field added there
    // needs a matching line here.
    target.ivFeedCenter = null;
    target.btnReport = null;
    target.btnLike = null;
    target.vBgLike = null;
    target.ivLike = null;
    target.ivwhoLike = null;
    target.tsWhoLikes = null;
    target.tsWhoComments = null;
    target.whoLikeLayout = null;
    target.commentsLayout = null;
    target.rootBottomView = null;
    target.commentsRv = null;
    target.nestedScrollView = null;
    target.iconBadge = null;
    target.top = null;
    target.points = null;
    target.vImageRoot = null;
    target.tvBannerName = null;
    target.vRootCompanyDescription = null;
    target.vRootCompanyDescriptionTwo = null;
    target.vRootCompanyDescriptionToggle = null;
    target.hasComments = null;
    target.iconFront = null;
    target.iconProfile = null;
    target.overflow = null;
    target.favourite = null;
    target.iconText = null;
    target.profileName = null;
    target.company = null;
    target.designation = null;
    target.status = null;
    target.timeStamp = null;
    target.cardViewPreview = null;
    target.mLinkPreview = null;
    target.feedsMainLayout = null;
    target.head = null;
    target.news = null;
    target.sharePersonPost = null;
    target.ll_like = null;
    target.rlVideoPlayer = null;
    target.thumbnailVideo = null;
    target.rlEduVideo = null;
    target.thumbnailEduVideo = null;
    target.eduTitle = null;
    target.txt_like = null;
    target.tsViewsCounter = null;
    target.rlPostStatus = null;
  }
}
