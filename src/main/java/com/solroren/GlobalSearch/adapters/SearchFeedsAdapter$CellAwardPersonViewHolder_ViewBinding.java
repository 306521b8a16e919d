/*
 * Links the award-person card's view holder to the widgets of its item layout and releases them
 * later. The constructor finds each required child beneath the given root by id, casts it to the
 * declared type and stores it in the matching holder field. unbind drops its own holder reference,
 * then nulls those fields. Construction must come first, and a binding may be unbound only once.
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
 * Exposed to the owner as an Unbinder, so releasing the views needs only the one unbind call.
 */
public class SearchFeedsAdapter$CellAwardPersonViewHolder_ViewBinding implements Unbinder {
  private SearchFeedsAdapter.CellAwardPersonViewHolder target;

  /**
   * Lookups are confined to source. A missing id or a wrong class ends construction with an
   * exception naming the field, so the layout and the types listed here must stay in step.
   */
  public SearchFeedsAdapter$CellAwardPersonViewHolder_ViewBinding(
      SearchFeedsAdapter.CellAwardPersonViewHolder target, View source) {
    this.target = target;

    target.profileNamePerson = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileNamePerson'", TextView.class);
    target.designationPerson = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designationPerson'", TextView.class);
    target.statusPerson = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusPerson'", TextView.class);
    // news_status must hold an ExpandableTextView in this layout. The toggle below is found at
    // toggle_award_company, the same id the company card uses.
    target.awardPersonDescription = Utils.findRequiredViewAsType(source, R.id.news_status, "field 'awardPersonDescription'", ExpandableTextView.class);
    target.awardPersonDescriptionToggle = Utils.findRequiredViewAsType(source, R.id.toggle_award_company, "field 'awardPersonDescriptionToggle'", TextView.class);
    target.awardPersonFavourite = Utils.findRequiredViewAsType(source, R.id.user_img_icon, "field 'awardPersonFavourite'", ImageView.class);
    target.awardPersoinActiveLikeLayout = Utils.findRequiredViewAsType(source, R.id.user_status_like_icon_layout, "field 'awardPersoinActiveLikeLayout'", RelativeLayout.class);
    target.awardPersoninbtnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'awardPersoninbtnLike'", ImageButton.class);
    // Unlike the company card, this card also binds a like_text view.
    target.likeTextAwardPerson = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeTextAwardPerson'", TextView.class);
    // The image root comes from id vImageRootPerson, not the vImageRoot id used by the ad and
    // company cards, so the layout must use this name.
    target.vImageRootPerson = Utils.findRequiredViewAsType(source, R.id.vImageRootPerson, "field 'vImageRootPerson'", RelativeLayout.class);
    target.viewPagerPerson = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPagerPerson'", MultiTouchViewPager.class);
    target.leftRightLayoutPerson = Utils.findRequiredViewAsType(source, R.id.left_right_layout, "field 'leftRightLayoutPerson'", RelativeLayout.class);
    target.awardPersonsharePostLayout = Utils.findRequiredViewAsType(source, R.id.share_feed_post_layout, "field 'awardPersonsharePostLayout'", RelativeLayout.class);
    target.awardPersonsharePostText = Utils.findRequiredViewAsType(source, R.id.share_feed_post_text, "field 'awardPersonsharePostText'", TextView.class);
    target.viewPagerLayoutPerson = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayoutPerson'", FrameLayout.class);
    // The tab layout is read from award_person_tab_layout, an id distinct from the company card's
    // award_company_tab_layout.
    target.awardPersonTabLayout = Utils.findRequiredViewAsType(source, R.id.award_person_tab_layout, "field 'awardPersonTabLayout'", TabLayout.class);
    target.awardPersontsCommentCounter = Utils.findRequiredViewAsType(source, R.id.tsCommentsCounter, "field 'awardPersontsCommentCounter'", TextSwitcher.class);
    target.awardPersontsLikesCounter = Utils.findRequiredViewAsType(source, R.id.tsLikesCounter, "field 'awardPersontsLikesCounter'", TextSwitcher.class);
    target.awardPersontsLikesCommentDot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'awardPersontsLikesCommentDot'", TextView.class);
    target.awardPersoninActiveCommentLayout = Utils.findRequiredViewAsType(source, R.id.user_status_comment_icon_layout, "field 'awardPersoninActiveCommentLayout'", RelativeLayout.class);
    target.awardPersonbtnComments = Utils.findRequiredViewAsType(source, R.id.btnComments, "field 'awardPersonbtnComments'", ImageButton.class);
    target.awardPersoncommentText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'awardPersoncommentText'", TextView.class);
  }

  /**
   * Clears the views bound above. It is valid once per binding, after the constructor.
   */
  @Override
  public void unbind() {
    SearchFeedsAdapter.CellAwardPersonViewHolder target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must list every field the constructor filled, or that view stays reachable from the holder.
    target.profileNamePerson = null;
    target.designationPerson = null;
    target.statusPerson = null;
    target.awardPersonDescription = null;
    target.awardPersonDescriptionToggle = null;
    target.awardPersonFavourite = null;
    target.awardPersoinActiveLikeLayout = null;
    target.awardPersoninbtnLike = null;
    target.likeTextAwardPerson = null;
    target.vImageRootPerson = null;
    target.viewPagerPerson = null;
    target.leftRightLayoutPerson = null;
    target.awardPersonsharePostLayout = null;
    target.awardPersonsharePostText = null;
    target.viewPagerLayoutPerson = null;
    target.awardPersonTabLayout = null;
    target.awardPersontsCommentCounter = null;
    target.awardPersontsLikesCounter = null;
    target.awardPersontsLikesCommentDot = null;
    target.awardPersoninActiveCommentLayout = null;
    target.awardPersonbtnComments = null;
    target.awardPersoncommentText = null;
  }
}
