/*
 * Connects every view field of the ad-post feed cell holder to the matching view in that cell's
 * inflated layout, and later drops those references. The constructor does all the work in one
 * pass: each line finds a view by id inside the source view, checks its type and assigns it to the
 * holder. After that, the holder's code can use the fields directly. unbind reverses this by
 * nulling the same fields, and the shared target field lets it run only once. Any field added to
 * the holder for this layout needs a matching line in both methods.
 */
package com.solroren.adapters;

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

public class AllFeedsAdapter$CellAdsViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and held until unbind. A null value means the bindings were already
     * cleared.
     */
    private AllFeedsAdapter.CellAdsViewHolder target;

    /**
     * Each lookup throws IllegalStateException if the id is absent or the view has another type,
     * and the quoted field text names the culprit. Fields assigned before the failing line stay
     * set, so a half-bound holder is possible.
     */
    public AllFeedsAdapter$CellAdsViewHolder_ViewBinding(AllFeedsAdapter.CellAdsViewHolder target, View source) {
        this.target = target;

        // Field names often differ from their ids, as here with ads_menu_btn. To rename a layout
        // id, change the R.id in this file, not the field name.
        target.vImageViewAdsMenu = Utils.findRequiredViewAsType(source, R.id.ads_menu_btn, "field 'vImageViewAdsMenu'", ImageView.class);
        target.vImageRootAds = Utils.findRequiredViewAsType(source, R.id.vImageRoot, "field 'vImageRootAds'", RelativeLayout.class);
        // The view tagged view_pager in this layout must be a MultiTouchViewPager or a subclass of
        // it, or the type check fails.
        target.viewPagerAds = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPagerAds'", MultiTouchViewPager.class);
        target.leftRightLayoutAds = Utils.findRequiredViewAsType(source, R.id.left_right_layout, "field 'leftRightLayoutAds'", RelativeLayout.class);
        target.viewPagerLayoutAds = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayoutAds'", FrameLayout.class);
        target.leftAds = Utils.findRequiredViewAsType(source, R.id.left, "field 'leftAds'", ImageView.class);
        target.rightAds = Utils.findRequiredViewAsType(source, R.id.right, "field 'rightAds'", ImageView.class);
        target.dotsLayoutAds = Utils.findRequiredViewAsType(source, R.id.bubbles_layout, "field 'dotsLayoutAds'", LinearLayout.class);
        target.iconFrontAds = Utils.findRequiredViewAsType(source, R.id.icon_front, "field 'iconFrontAds'", RelativeLayout.class);
        // icon_profile must be declared as a SimpleDraweeView in the layout, not a plain
        // ImageView, because the check is by class.
        target.iconProfileAds = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'iconProfileAds'", SimpleDraweeView.class);
        target.iconBadgeAds = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'iconBadgeAds'", ImageView.class);
        target.overflowAds = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflowAds'", ImageView.class);
        target.favouriteAds = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'favouriteAds'", ImageView.class);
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
        target.timeStampAds = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeStampAds'", TextView.class);
        // The id feeds_active_layout fills inActiveFeedsLayoutAds, and the next line binds
        // entireLayout to inActiveEntireLayoutAds. Search by id, not by field name, when tracing
        // these views.
        target.inActiveFeedsLayoutAds = Utils.findRequiredViewAsType(source, R.id.feeds_active_layout, "field 'inActiveFeedsLayoutAds'", RelativeLayout.class);
        target.inActiveEntireLayoutAds = Utils.findRequiredViewAsType(source, R.id.entireLayout, "field 'inActiveEntireLayoutAds'", RelativeLayout.class);
        target.icReportBottomAds = Utils.findRequiredViewAsType(source, R.id.ic_report_bottom, "field 'icReportBottomAds'", ImageView.class);
        // The preview card and the LinkPreview inside it come from two separate ids. Both must
        // exist even when a post has no link to show.
        target.cardViewPreviewAds = Utils.findRequiredViewAsType(source, R.id.cardViewPreview, "field 'cardViewPreviewAds'", CardView.class);
        target.mLinkPreviewAds = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mLinkPreviewAds'", LinkPreview.class);
        target.feedsMainLayoutAds = Utils.findRequiredViewAsType(source, R.id.feeds_main, "field 'feedsMainLayoutAds'", LinearLayout.class);
        target.newJoinLayoutAds = Utils.findRequiredViewAsType(source, R.id.new_join_layout, "field 'newJoinLayoutAds'", LinearLayout.class);
        target.newJoinIconProfileAds = Utils.findRequiredViewAsType(source, R.id.new_join_icon_profile, "field 'newJoinIconProfileAds'", SimpleDraweeView.class);
        target.newJoinIconTextAds = Utils.findRequiredViewAsType(source, R.id.new_join_icon_text, "field 'newJoinIconTextAds'", TextView.class);
        target.headAds = Utils.findRequiredViewAsType(source, R.id.head, "field 'headAds'", LinearLayout.class);
        // ads_tab_layout is specific to this cell, while view ids such as view_pager, profileName
        // and status are reused by the award person cell. That reuse works because each lookup
        // stays inside its own source view.
        target.adsTabLayout = Utils.findRequiredViewAsType(source, R.id.ads_tab_layout, "field 'adsTabLayout'", TabLayout.class);
        // Like every line above, the call-to-action views in this last block are required. The
        // layout cannot drop them without the constructor throwing.
        target.rlLearnMore = Utils.findRequiredViewAsType(source, R.id.rl_learn_more, "field 'rlLearnMore'", RelativeLayout.class);
        target.txtLearn = Utils.findRequiredViewAsType(source, R.id.txt_learn, "field 'txtLearn'", TextView.class);
        target.igvArrow = Utils.findRequiredViewAsType(source, R.id.igv_arrow, "field 'igvArrow'", ImageView.class);
        target.llSite = Utils.findRequiredViewAsType(source, R.id.ll_site, "field 'llSite'", LinearLayout.class);
        target.llLeadAction = Utils.findRequiredViewAsType(source, R.id.ll_lead_action, "field 'llLeadAction'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the views can still be
        // cleared below. A second unbind finds null and throws instead of running twice.
        AllFeedsAdapter.CellAdsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled in the same order the constructor assigned them. A field set in
        // the constructor but missing here would keep its view reachable through the holder after
        // unbind.
        target.vImageViewAdsMenu = null;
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
        // This is the last field the constructor set, so all of them are now cleared.
        target.llLeadAction = null;
    }
}
