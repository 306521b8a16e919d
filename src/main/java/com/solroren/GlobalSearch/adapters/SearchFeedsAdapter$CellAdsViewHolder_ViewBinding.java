/*
 * Connects one ad-card view holder to the views inside its item layout and later detaches them.
 * The constructor looks up each required child of the given root by id, casts it to the declared
 * widget type and stores it straight into the holder's field. unbind reverses this by clearing the
 * same fields. Between the two calls the binding keeps the holder in its own field, so unbind
 * works only after construction and only once. The holder's fields must be visible to this class,
 * because it reads and writes them directly.
 */
package com.solroren.GlobalSearch.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.solroren.R;
import com.solroren.utils.LinkPreview;
import com.solroren.view.MultiTouchViewPager;

/**
 * Implements ButterKnife's Unbinder, so the owner can release all of the holder's view references
 * with one unbind call without knowing which fields were filled.
 */
public class SearchFeedsAdapter$CellAdsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set in the constructor and set to null by unbind, which is how a
   * second unbind is detected.
   */
  private SearchFeedsAdapter.CellAdsViewHolder target;

  /**
   * Every lookup searches only the subtree under source. Ids such as view_pager or status that
   * also appear in other item layouts therefore resolve to this card's own views. If the same id
   * occurs twice under source, findViewById returns the first match it meets. A missing id, or a
   * view of another class, makes the lookup throw with the quoted field name in the message, so
   * the layout and these types must change together.
   */
  public SearchFeedsAdapter$CellAdsViewHolder_ViewBinding(SearchFeedsAdapter.CellAdsViewHolder target,
      View source) {
    // Stored before any lookup. If a lookup below throws, construction fails and no binding object
    // reaches the caller.
    this.target = target;

    // Each result is assigned directly with no null check, because a required lookup either
    // returns a view of the stated class or throws.
    target.vImageRootAds = Utils.findRequiredViewAsType(source, R.id.vImageRoot, "field 'vImageRootAds'", RelativeLayout.class);
    target.viewPagerAds = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPagerAds'", MultiTouchViewPager.class);
    target.leftRightLayoutAds = Utils.findRequiredViewAsType(source, R.id.left_right_layout, "field 'leftRightLayoutAds'", RelativeLayout.class);
    target.viewPagerLayoutAds = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayoutAds'", FrameLayout.class);
    target.leftAds = Utils.findRequiredViewAsType(source, R.id.left, "field 'leftAds'", ImageView.class);
    target.rightAds = Utils.findRequiredViewAsType(source, R.id.right, "field 'rightAds'", ImageView.class);
    target.dotsLayoutAds = Utils.findRequiredViewAsType(source, R.id.dots_layout, "field 'dotsLayoutAds'", LinearLayout.class);
    target.iconFrontAds = Utils.findRequiredViewAsType(source, R.id.icon_front, "field 'iconFrontAds'", RelativeLayout.class);
    target.iconProfileAds = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'iconProfileAds'", SimpleDraweeView.class);
    target.iconBadgeAds = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'iconBadgeAds'", ImageView.class);
    target.overflowAds = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflowAds'", ImageView.class);
    // The field name and the id differ here: the view with id user_img_icon is stored as
    // favouriteAds, so a search by either name will not find the other.
    target.favouriteAds = Utils.findRequiredViewAsType(source, R.id.user_img_icon, "field 'favouriteAds'", ImageView.class);
    target.iconTextAds = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'iconTextAds'", TextView.class);
    target.newsAds = Utils.findRequiredViewAsType(source, R.id.news, "field 'newsAds'", TextView.class);
    target.topAds = Utils.findRequiredViewAsType(source, R.id.top, "field 'topAds'", TextView.class);
    target.headingAds = Utils.findRequiredViewAsType(source, R.id.heading, "field 'headingAds'", TextView.class);
    target.subHeadlinesAds = Utils.findRequiredViewAsType(source, R.id.sub_head_lines, "field 'subHeadlinesAds'", TextView.class);
    target.newsTimeAds = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTimeAds'", TextView.class);
    target.newsStatusAds = Utils.findRequiredViewAsType(source, R.id.news_status, "field 'newsStatusAds'", TextView.class);
    target.newsLayoutAds = Utils.findRequiredViewAsType(source, R.id.news_layout, "field 'newsLayoutAds'", LinearLayout.class);
    target.pointsAds = Utils.findRequiredViewAsType(source, R.id.points, "field 'pointsAds'", TextView.class);
    target.profileNameAds = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileNameAds'", TextView.class);
    target.companyAds = Utils.findRequiredViewAsType(source, R.id.company, "field 'companyAds'", TextView.class);
    target.designationAds = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designationAds'", TextView.class);
    target.statusAds = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusAds'", TextView.class);
    target.adsTitleFirst = Utils.findRequiredViewAsType(source, R.id.ads_title_first, "field 'adsTitleFirst'", TextView.class);
    target.adsSiteBtn = Utils.findRequiredViewAsType(source, R.id.ads_site_btn, "field 'adsSiteBtn'", TextView.class);
    target.adsSiteText = Utils.findRequiredViewAsType(source, R.id.ads_site_text, "field 'adsSiteText'", TextView.class);
    target.adsDescriptionSecond = Utils.findRequiredViewAsType(source, R.id.ads_description_second, "field 'adsDescriptionSecond'", TextView.class);
    // Likewise, id time fills timeStampAds. This is a separate field from newsTimeAds above, which
    // comes from news_time.
    target.timeStampAds = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeStampAds'", TextView.class);
    target.inActiveFeedsLayoutAds = Utils.findRequiredViewAsType(source, R.id.feeds_active_layout, "field 'inActiveFeedsLayoutAds'", RelativeLayout.class);
    target.inActiveEntireLayoutAds = Utils.findRequiredViewAsType(source, R.id.user_status_active_layout, "field 'inActiveEntireLayoutAds'", RelativeLayout.class);
    target.icReportBottomAds = Utils.findRequiredViewAsType(source, R.id.ic_report_bottom, "field 'icReportBottomAds'", ImageView.class);
    target.cardViewPreviewAds = Utils.findRequiredViewAsType(source, R.id.cardViewPreview, "field 'cardViewPreviewAds'", CardView.class);
    // The found view is checked against LinkPreview, so the layout must declare that class or a
    // subclass at id preview.
    target.mLinkPreviewAds = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mLinkPreviewAds'", LinkPreview.class);
    target.feedsMainLayoutAds = Utils.findRequiredViewAsType(source, R.id.feeds_main, "field 'feedsMainLayoutAds'", LinearLayout.class);
    target.newJoinLayoutAds = Utils.findRequiredViewAsType(source, R.id.new_join_layout, "field 'newJoinLayoutAds'", LinearLayout.class);
    target.newJoinIconProfileAds = Utils.findRequiredViewAsType(source, R.id.new_join_icon_profile, "field 'newJoinIconProfileAds'", SimpleDraweeView.class);
    target.newJoinIconTextAds = Utils.findRequiredViewAsType(source, R.id.new_join_icon_text, "field 'newJoinIconTextAds'", TextView.class);
    target.headAds = Utils.findRequiredViewAsType(source, R.id.head, "field 'headAds'", LinearLayout.class);
    // Fields from here down have no Ads suffix, but they are bound and cleared exactly like the
    // rest.
    target.adsTabLayout = Utils.findRequiredViewAsType(source, R.id.ads_tab_layout, "field 'adsTabLayout'", TabLayout.class);
    target.rlLearnMore = Utils.findRequiredViewAsType(source, R.id.rl_learn_more, "field 'rlLearnMore'", RelativeLayout.class);
    target.txtLearn = Utils.findRequiredViewAsType(source, R.id.txt_learn, "field 'txtLearn'", TextView.class);
    target.igvArrow = Utils.findRequiredViewAsType(source, R.id.igv_arrow, "field 'igvArrow'", ImageView.class);
    target.llSite = Utils.findRequiredViewAsType(source, R.id.ll_site, "field 'llSite'", LinearLayout.class);
    // The last lookup, llLeadAction, matches the last field cleared in unbind, so the two lists
    // line up one to one.
    target.llLeadAction = Utils.findRequiredViewAsType(source, R.id.ll_lead_action, "field 'llLeadAction'", LinearLayout.class);
  }

  /**
   * Releases the holder's references to its views. It must follow the constructor and may run only
   * once per binding.
   */
  @Override
  public void unbind() {
    // Copied to a local first, so the field can be cleared before the per-view nulling starts.
    SearchFeedsAdapter.CellAdsViewHolder target = this.target;
    // A second call finds null here and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so the binding stops referencing the holder and any later
    // unbind takes the throwing branch above.
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added to one list must be
    // added to the other. Afterwards the holder's views read as null until a new binding fills
    // them.
    target.vImageRootAds = null;
    target.viewPagerAds = null;
    target.leftRightLayoutAds = null;
    target.viewPagerLayoutAds = null;
    target.leftAds = null;
    target.rightAds = null;
    target.dotsLayoutAds = null;
    target.iconFrontAds = null;
    target.iconProfileAds = null;
    target.iconBadgeAds = null;
    target.overflowAds = null;
    target.favouriteAds = null;
    target.iconTextAds = null;
    target.newsAds = null;
    target.topAds = null;
    target.headingAds = null;
    target.subHeadlinesAds = null;
    target.newsTimeAds = null;
    target.newsStatusAds = null;
    target.newsLayoutAds = null;
    target.pointsAds = null;
    target.profileNameAds = null;
    target.companyAds = null;
    target.designationAds = null;
    target.statusAds = null;
    target.adsTitleFirst = null;
    target.adsSiteBtn = null;
    target.adsSiteText = null;
    target.adsDescriptionSecond = null;
    target.timeStampAds = null;
    target.inActiveFeedsLayoutAds = null;
    target.inActiveEntireLayoutAds = null;
    target.icReportBottomAds = null;
    target.cardViewPreviewAds = null;
    target.mLinkPreviewAds = null;
    target.feedsMainLayoutAds = null;
    target.newJoinLayoutAds = null;
    target.newJoinIconProfileAds = null;
    target.newJoinIconTextAds = null;
    target.headAds = null;
    target.adsTabLayout = null;
    target.rlLearnMore = null;
    target.txtLearn = null;
    target.igvArrow = null;
    target.llSite = null;
    target.llLeadAction = null;
  }
}
