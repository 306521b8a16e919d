/*
 * Attaches the award-company card's view holder to the widgets in its item layout and detaches
 * them again. The constructor resolves each required child under the supplied root by id, casts it
 * to the declared type and writes it into the holder's field. unbind clears those fields and its
 * own holder reference. A binding serves one holder for one construct-then-unbind cycle, and a
 * repeated unbind throws.
 */
package com.solroren.GlobalSearch.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solroren.R;
import com.solroren.view.MultiTouchViewPager;

/**
 * Handed to the owner as an Unbinder, whose single unbind call releases every view bound here.
 */
public class SearchFeedsAdapter$CellAwardCompanyViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards to mark the binding as spent.
   */
  private SearchFeedsAdapter.CellAwardCompanyViewHolder target;

  /**
   * Ids shared with other cards, such as profileName, view_pager and btnLike, are looked up only
   * beneath source, so each card gets its own instances. Any absent id or wrong widget class makes
   * construction throw and names the field.
   */
  public SearchFeedsAdapter$CellAwardCompanyViewHolder_ViewBinding(
      SearchFeedsAdapter.CellAwardCompanyViewHolder target, View source) {
    this.target = target;

    target.profileNameCompany = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileNameCompany'", TextView.class);
    target.designationCompany = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designationCompany'", TextView.class);
    target.statusCompany = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusCompany'", TextView.class);
    target.vImageRootCompany = Utils.findRequiredViewAsType(source, R.id.vImageRoot, "field 'vImageRootCompany'", RelativeLayout.class);
    target.viewPagerCompany = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPagerCompany'", MultiTouchViewPager.class);
    target.leftRightLayoutCompany = Utils.findRequiredViewAsType(source, R.id.left_right_layout, "field 'leftRightLayoutCompany'", RelativeLayout.class);
    target.viewPagerLayoutCompany = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayoutCompany'", FrameLayout.class);
    target.awardCompanyTabLayout = Utils.findRequiredViewAsType(source, R.id.award_company_tab_layout, "field 'awardCompanyTabLayout'", TabLayout.class);
    // The id news_status is read here as an ExpandableTextView, so the layout inflated for this
    // holder must declare that class there. Another item layout can use the same id for a plain
    // TextView without affecting this lookup.
    target.awardCompanyDescription = Utils.findRequiredViewAsType(source, R.id.news_status, "field 'awardCompanyDescription'", ExpandableTextView.class);
    target.awardCompanyDescriptionToggle = Utils.findRequiredViewAsType(source, R.id.toggle_award_company, "field 'awardCompanyDescriptionToggle'", TextView.class);
    // The id user_img_icon fills awardCompanyFavourite; the field name does not follow the id.
    target.awardCompanyFavourite = Utils.findRequiredViewAsType(source, R.id.user_img_icon, "field 'awardCompanyFavourite'", ImageView.class);
    target.awardCompanyinActiveLikeLayout = Utils.findRequiredViewAsType(source, R.id.user_status_like_icon_layout, "field 'awardCompanyinActiveLikeLayout'", RelativeLayout.class);
    target.awardCompanyinbtnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'awardCompanyinbtnLike'", ImageButton.class);
    // The counters at tsLikesCounter and tsCommentsCounter are bound as TextSwitcher, so the
    // layout must use that class or a subclass at both ids.
    target.awardCompanytsLikesCounter = Utils.findRequiredViewAsType(source, R.id.tsLikesCounter, "field 'awardCompanytsLikesCounter'", TextSwitcher.class);
    target.awardCompanysharePostLayout = Utils.findRequiredViewAsType(source, R.id.share_feed_post_layout, "field 'awardCompanysharePostLayout'", RelativeLayout.class);
    target.awardCompanysharePostText = Utils.findRequiredViewAsType(source, R.id.share_feed_post_text, "field 'awardCompanysharePostText'", TextView.class);
    target.awardCompanytsLikesCommentDot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'awardCompanytsLikesCommentDot'", TextView.class);
    target.awardCompanytsCommentCounter = Utils.findRequiredViewAsType(source, R.id.tsCommentsCounter, "field 'awardCompanytsCommentCounter'", TextSwitcher.class);
    target.awardCompanyinActiveCommentLayout = Utils.findRequiredViewAsType(source, R.id.user_status_comment_icon_layout, "field 'awardCompanyinActiveCommentLayout'", RelativeLayout.class);
    target.awardCompanybtnComments = Utils.findRequiredViewAsType(source, R.id.btnComments, "field 'awardCompanybtnComments'", ImageButton.class);
    target.awardCompanycommentText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'awardCompanycommentText'", TextView.class);
    target.awardCompanyicReportBottom = Utils.findRequiredViewAsType(source, R.id.ic_report_bottom, "field 'awardCompanyicReportBottom'", ImageView.class);
    target.awardCompanyinActiveEntireLayout = Utils.findRequiredViewAsType(source, R.id.user_status_active_layout, "field 'awardCompanyinActiveEntireLayout'", RelativeLayout.class);
    target.awardCompanyinActiveFeedsLayout = Utils.findRequiredViewAsType(source, R.id.feeds_active_layout, "field 'awardCompanyinActiveFeedsLayout'", RelativeLayout.class);
    // ic_report and ic_report_bottom are distinct ids bound to two different fields:
    // awardCompanybtnReport and awardCompanyicReportBottom.
    target.awardCompanybtnReport = Utils.findRequiredViewAsType(source, R.id.ic_report, "field 'awardCompanybtnReport'", ImageView.class);
  }

  /**
   * Clears every view field set by the constructor. It may run once, after construction.
   */
  @Override
  public void unbind() {
    SearchFeedsAdapter.CellAwardCompanyViewHolder target = this.target;
    // Throws on a second call, because the first call already dropped the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the constructor's lookups; a view left uncleared stays reachable from
    // the holder.
    target.profileNameCompany = null;
    target.designationCompany = null;
    target.statusCompany = null;
    target.vImageRootCompany = null;
    target.viewPagerCompany = null;
    target.leftRightLayoutCompany = null;
    target.viewPagerLayoutCompany = null;
    target.awardCompanyTabLayout = null;
    target.awardCompanyDescription = null;
    target.awardCompanyDescriptionToggle = null;
    target.awardCompanyFavourite = null;
    target.awardCompanyinActiveLikeLayout = null;
    target.awardCompanyinbtnLike = null;
    target.awardCompanytsLikesCounter = null;
    target.awardCompanysharePostLayout = null;
    target.awardCompanysharePostText = null;
    target.awardCompanytsLikesCommentDot = null;
    target.awardCompanytsCommentCounter = null;
    target.awardCompanyinActiveCommentLayout = null;
    target.awardCompanybtnComments = null;
    target.awardCompanycommentText = null;
    target.awardCompanyicReportBottom = null;
    target.awardCompanyinActiveEntireLayout = null;
    target.awardCompanyinActiveFeedsLayout = null;
    target.awardCompanybtnReport = null;
  }
}
