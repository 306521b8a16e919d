/*
 * Connects the award person feed cell holder to its views: profile texts, an expandable
 * description with its toggle, like and comment controls, a media pager with tabs, and counter
 * switchers. The constructor binds every field from the source view in one pass and throws on the
 * first required view that is missing or has the wrong type. unbind then nulls the same fields
 * once, with the target field guarding against a second call. Several ids are shared with the ad
 * cell layout, which is safe because each lookup is limited to its own source.
 */
package com.solroren.adapters;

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

public class AllFeedsAdapter$CellAwardPersonViewHolder_ViewBinding implements Unbinder {
    private AllFeedsAdapter.CellAwardPersonViewHolder target;

    /**
     * Fields assigned before a failing lookup keep their views, so a holder whose constructor
     * threw must not be used.
     */
    public AllFeedsAdapter$CellAwardPersonViewHolder_ViewBinding(AllFeedsAdapter.CellAwardPersonViewHolder target, View source) {
        this.target = target;

        target.profileNamePerson = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileNamePerson'", TextView.class);
        target.designationPerson = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designationPerson'", TextView.class);
        target.statusPerson = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusPerson'", TextView.class);
        // Here the id news_status must be an ExpandableTextView, while the ad cell binds the same
        // id as a TextView. Each layout has to declare the type its own holder expects.
        target.awardPersonDescription = Utils.findRequiredViewAsType(source, R.id.news_status, "field 'awardPersonDescription'", ExpandableTextView.class);
        // The toggle is found through toggle_award_company, an id whose name does not follow the
        // person naming. Keep it in the layout under that id.
        target.awardPersonDescriptionToggle = Utils.findRequiredViewAsType(source, R.id.toggle_award_company, "field 'awardPersonDescriptionToggle'", TextView.class);
        target.awardPersonFavourite = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'awardPersonFavourite'", ImageView.class);
        // The field name awardPersoinActiveLikeLayout is spelled this way in the holder, and the
        // spelling must match exactly for the assignment to compile.
        target.awardPersoinActiveLikeLayout = Utils.findRequiredViewAsType(source, R.id.user_status_like_icon_layout, "field 'awardPersoinActiveLikeLayout'", RelativeLayout.class);
        target.awardPersoninbtnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'awardPersoninbtnLike'", ImageButton.class);
        target.likeTextAwardPerson = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeTextAwardPerson'", TextView.class);
        // Unlike the ad cell, which uses vImageRoot, this cell reads the id vImageRootPerson.
        target.vImageRootPerson = Utils.findRequiredViewAsType(source, R.id.vImageRootPerson, "field 'vImageRootPerson'", RelativeLayout.class);
        target.viewPagerPerson = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPagerPerson'", MultiTouchViewPager.class);
        target.leftRightLayoutPerson = Utils.findRequiredViewAsType(source, R.id.left_right_layout, "field 'leftRightLayoutPerson'", RelativeLayout.class);
        target.awardPersonsharePostLayout = Utils.findRequiredViewAsType(source, R.id.share_feed_post_layout, "field 'awardPersonsharePostLayout'", RelativeLayout.class);
        target.awardPersonsharePostText = Utils.findRequiredViewAsType(source, R.id.share_feed_post_text, "field 'awardPersonsharePostText'", TextView.class);
        target.viewPagerLayoutPerson = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayoutPerson'", FrameLayout.class);
        target.awardPersonTabLayout = Utils.findRequiredViewAsType(source, R.id.award_person_tab_layout, "field 'awardPersonTabLayout'", TabLayout.class);
        // Both counters require TextSwitcher views, so a plain TextView under tsCommentsCounter or
        // tsLikesCounter fails the type check.
        target.awardPersontsCommentCounter = Utils.findRequiredViewAsType(source, R.id.tsCommentsCounter, "field 'awardPersontsCommentCounter'", TextSwitcher.class);
        target.awardPersontsLikesCounter = Utils.findRequiredViewAsType(source, R.id.tsLikesCounter, "field 'awardPersontsLikesCounter'", TextSwitcher.class);
        // The id dot is bound under the field name awardPersontsLikesCommentDot.
        target.awardPersontsLikesCommentDot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'awardPersontsLikesCommentDot'", TextView.class);
        target.awardPersoninActiveCommentLayout = Utils.findRequiredViewAsType(source, R.id.user_status_comment_icon_layout, "field 'awardPersoninActiveCommentLayout'", RelativeLayout.class);
        target.awardPersonbtnComments = Utils.findRequiredViewAsType(source, R.id.btnComments, "field 'awardPersonbtnComments'", ImageButton.class);
        // The comment label uses the id comment and is the last required view. A layout missing it
        // still throws, even after all earlier fields are set.
        target.awardPersoncommentText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'awardPersoncommentText'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is cached locally before this.target is cleared, and a second call throws
        // IllegalStateException.
        AllFeedsAdapter.CellAwardPersonViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The list must stay in step with the constructor's assignments. A field that is left out
        // keeps its view referenced after unbind.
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
