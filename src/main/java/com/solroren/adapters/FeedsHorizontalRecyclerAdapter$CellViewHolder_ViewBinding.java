/*
 * Looks up every view a feed cell holder uses inside one inflated row by resource id, checks each
 * against the expected widget class, and stores it in the matching holder field. The constructor
 * does all of the lookups at once, and the holder's fields can be used only after it returns.
 * unbind() later clears those same fields and the stored target. The target field is the only
 * state kept between the two calls, and it is what stops the clearing from running twice.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.solroren.utils.LinkPreview;
import com.solroren.view.MultiTouchViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Binds one CellViewHolder to one row view, and can undo that once through the Unbinder contract.
 */
public class FeedsHorizontalRecyclerAdapter$CellViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder from construction until the first unbind(); a null value is what marks the
     * bindings as already cleared.
     */
    private FeedsHorizontalRecyclerAdapter.CellViewHolder target;

    /**
     * Precondition: the given view's tree must contain every id listed below with a compatible
     * class. ButterKnife's findRequiredViewAsType raises an error when a view is missing or of the
     * wrong type. The quoted "field '...'" text is used only to name the field in that error, so
     * keep it in step with the field when renaming.
     */
    public FeedsHorizontalRecyclerAdapter$CellViewHolder_ViewBinding(FeedsHorizontalRecyclerAdapter.CellViewHolder cellViewHolder, View view) {
        // The target is stored before any lookup. If a later lookup throws, the holder keeps the
        // fields assigned so far and this binder keeps its reference.
        this.target = cellViewHolder;
        cellViewHolder.btnLike = Utils.findRequiredViewAsType(view, R.id.btnLike, "field 'btnLike'", ImageButton.class);
        cellViewHolder.tsLikesCounter = Utils.findRequiredViewAsType(view, R.id.tsLikesCounter, "field 'tsLikesCounter'", TextSwitcher.class);
        cellViewHolder.likeText = Utils.findRequiredViewAsType(view, R.id.likeText, "field 'likeText'", TextView.class);
        cellViewHolder.commentText = Utils.findRequiredViewAsType(view, R.id.commentText, "field 'commentText'", TextView.class);
        cellViewHolder.dot1 = Utils.findRequiredViewAsType(view, R.id.dot1, "field 'dot1'", TextView.class);
        // The field name and the layout id differ here (tsLikesCommentDot and dot), so a search
        // for either name alone will not find this pairing.
        cellViewHolder.tsLikesCommentDot = Utils.findRequiredViewAsType(view, R.id.dot, "field 'tsLikesCommentDot'", TextView.class);
        cellViewHolder.tsCommentCounter = Utils.findRequiredViewAsType(view, R.id.tsCommentsCounter, "field 'tsCommentCounter'", TextSwitcher.class);
        cellViewHolder.vImageRoot = Utils.findRequiredViewAsType(view, R.id.vImageRoot, "field 'vImageRoot'", LinearLayout.class);
        cellViewHolder.eventLayout = Utils.findRequiredViewAsType(view, R.id.event_layout, "field 'eventLayout'", LinearLayout.class);
        // Two separate pagers of the same class are bound from different ids; view_pager feeds
        // viewPager and view_pager_image_only feeds viewPagerImage.
        cellViewHolder.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", MultiTouchViewPager.class);
        cellViewHolder.viewPagerImage = Utils.findRequiredViewAsType(view, R.id.view_pager_image_only, "field 'viewPagerImage'", MultiTouchViewPager.class);
        cellViewHolder.leftRightLayout = Utils.findRequiredViewAsType(view, R.id.left_right_layout, "field 'leftRightLayout'", RelativeLayout.class);
        cellViewHolder.viewPagerLayout = Utils.findRequiredViewAsType(view, R.id.view_pager_layout, "field 'viewPagerLayout'", FrameLayout.class);
        cellViewHolder.left = Utils.findRequiredViewAsType(view, R.id.left, "field 'left'", ImageView.class);
        cellViewHolder.right = Utils.findRequiredViewAsType(view, R.id.right, "field 'right'", ImageView.class);
        cellViewHolder.dotsLayout = Utils.findRequiredViewAsType(view, R.id.dotsLayout, "field 'dotsLayout'", LinearLayout.class);
        cellViewHolder.iconProfile = Utils.findRequiredViewAsType(view, R.id.icon_profile, "field 'iconProfile'", CircleImageView.class);
        // The three small avatar slots come from ids like_url1 to like_url3 in order; code that
        // fills them by index depends on this order.
        cellViewHolder.likeCommentIcon1 = Utils.findRequiredViewAsType(view, R.id.like_url1, "field 'likeCommentIcon1'", CircleImageView.class);
        cellViewHolder.likeCommentIcon2 = Utils.findRequiredViewAsType(view, R.id.like_url2, "field 'likeCommentIcon2'", CircleImageView.class);
        cellViewHolder.likeCommentIcon3 = Utils.findRequiredViewAsType(view, R.id.like_url3, "field 'likeCommentIcon3'", CircleImageView.class);
        cellViewHolder.iconBadge = Utils.findRequiredViewAsType(view, R.id.icon_badge, "field 'iconBadge'", ImageView.class);
        // postTimeStamp is read from the overflow_arrow id despite its name, and it is cast to
        // TextView. The layout element behind that id must therefore be a TextView or a subclass
        // of it.
        cellViewHolder.postTimeStamp = Utils.findRequiredViewAsType(view, R.id.overflow_arrow, "field 'postTimeStamp'", TextView.class);
        cellViewHolder.iconText = Utils.findRequiredViewAsType(view, R.id.icon_text, "field 'iconText'", TextView.class);
        cellViewHolder.news = Utils.findRequiredViewAsType(view, R.id.news, "field 'news'", TextView.class);
        cellViewHolder.top = Utils.findRequiredViewAsType(view, R.id.top, "field 'top'", TextView.class);
        cellViewHolder.date = Utils.findRequiredViewAsType(view, R.id.date, "field 'date'", TextView.class);
        cellViewHolder.month = Utils.findRequiredViewAsType(view, R.id.month, "field 'month'", TextView.class);
        cellViewHolder.eventName = Utils.findRequiredViewAsType(view, R.id.event_name, "field 'eventName'", TextView.class);
        cellViewHolder.description = Utils.findRequiredViewAsType(view, R.id.description, "field 'description'", TextView.class);
        cellViewHolder.interestTv = Utils.findRequiredViewAsType(view, R.id.interestTv, "field 'interestTv'", TextView.class);
        cellViewHolder.interestIv = Utils.findRequiredViewAsType(view, R.id.interestIv, "field 'interestIv'", ImageView.class);
        // The field is named after SimpleDraweeView but is requested as PhotoDraweeView, so the
        // event_image element must be that class.
        cellViewHolder.mSimpleDraweeView = Utils.findRequiredViewAsType(view, R.id.event_image, "field 'mSimpleDraweeView'", PhotoDraweeView.class);
        cellViewHolder.heading = Utils.findRequiredViewAsType(view, R.id.heading, "field 'heading'", TextView.class);
        cellViewHolder.subHeadlines = Utils.findRequiredViewAsType(view, R.id.sub_head_lines, "field 'subHeadlines'", TextView.class);
        cellViewHolder.newsTime = Utils.findRequiredViewAsType(view, R.id.news_time, "field 'newsTime'", TextView.class);
        cellViewHolder.newsStatus = Utils.findRequiredViewAsType(view, R.id.news_status, "field 'newsStatus'", TextView.class);
        cellViewHolder.newsLayout = Utils.findRequiredViewAsType(view, R.id.news_layout, "field 'newsLayout'", LinearLayout.class);
        cellViewHolder.profileName = Utils.findRequiredViewAsType(view, R.id.profileName, "field 'profileName'", TextView.class);
        cellViewHolder.designation = Utils.findRequiredViewAsType(view, R.id.designation, "field 'designation'", TextView.class);
        // statusDesc is bound to status_first, and statusMainContent to status_content_main; the
        // ids do not follow the field names.
        cellViewHolder.statusDesc = Utils.findRequiredViewAsType(view, R.id.status_first, "field 'statusDesc'", TextView.class);
        cellViewHolder.statusMainContentLayout = Utils.findRequiredViewAsType(view, R.id.statusContentLayout, "field 'statusMainContentLayout'", RelativeLayout.class);
        cellViewHolder.statusMainContent = Utils.findRequiredViewAsType(view, R.id.status_content_main, "field 'statusMainContent'", TextView.class);
        // The field names say "inActive" while the ids are feeds_active_layout and
        // inActiveMainLayout. Go by the id when tracing which layout element a field refers to.
        cellViewHolder.inActiveFeedsLayout = Utils.findRequiredViewAsType(view, R.id.feeds_active_layout, "field 'inActiveFeedsLayout'", RelativeLayout.class);
        cellViewHolder.inActiveEntireLayout = Utils.findRequiredViewAsType(view, R.id.inActiveMainLayout, "field 'inActiveEntireLayout'", RelativeLayout.class);
        cellViewHolder.inActiveLikeLayout = Utils.findRequiredViewAsType(view, R.id.user_status_like_icon_layout, "field 'inActiveLikeLayout'", RelativeLayout.class);
        cellViewHolder.icReportBottom = Utils.findRequiredViewAsType(view, R.id.ic_reportbottom, "field 'icReportBottom'", ImageView.class);
        cellViewHolder.cardViewPreview = Utils.findRequiredViewAsType(view, R.id.cardViewPreview, "field 'cardViewPreview'", CardView.class);
        cellViewHolder.mLinkPreview = Utils.findRequiredViewAsType(view, R.id.preview, "field 'mLinkPreview'", LinkPreview.class);
        cellViewHolder.feedsMainLayout = Utils.findRequiredViewAsType(view, R.id.feeds_main, "field 'feedsMainLayout'", LinearLayout.class);
        cellViewHolder.newJoinLayout = Utils.findRequiredViewAsType(view, R.id.new_join_layout, "field 'newJoinLayout'", LinearLayout.class);
        // Unlike iconProfile, which is a CircleImageView, the new-join avatar is requested as a
        // SimpleDraweeView. The two profile images therefore need different image-loading calls.
        cellViewHolder.newJoinIconProfile = Utils.findRequiredViewAsType(view, R.id.new_join_icon_profile, "field 'newJoinIconProfile'", SimpleDraweeView.class);
        cellViewHolder.newJoinIconText = Utils.findRequiredViewAsType(view, R.id.new_join_icon_text, "field 'newJoinIconText'", TextView.class);
        cellViewHolder.newJoinTop = Utils.findRequiredViewAsType(view, R.id.new_join_top, "field 'newJoinTop'", TextView.class);
        cellViewHolder.newJoinProfileName = Utils.findRequiredViewAsType(view, R.id.new_join_profile_name, "field 'newJoinProfileName'", TextView.class);
        cellViewHolder.newJoinedTime = Utils.findRequiredViewAsType(view, R.id.joined_time, "field 'newJoinedTime'", TextView.class);
        cellViewHolder.head = Utils.findRequiredViewAsType(view, R.id.head, "field 'head'", LinearLayout.class);
        // Any field added to the constructor needs a matching null assignment in unbind(), or that
        // view reference will outlive the binding.
        cellViewHolder.newJoinDesignation = Utils.findRequiredViewAsType(view, R.id.new_join_designation, "field 'newJoinDesignation'", TextView.class);
    }

    /**
     * Clears everything the constructor assigned, so the holder stops referencing the row's views.
     * It must be called at most once per binder.
     */
    @Override
    public void unbind() {
        // The target is copied to a local first so that the field can be nulled before the
        // individual views are cleared.
        FeedsHorizontalRecyclerAdapter.CellViewHolder cellViewHolder = this.target;
        if (cellViewHolder != null) {
            // Nulling the target first is what makes a second call fall through to the exception
            // below. Without it, repeated calls would silently clear again.
            this.target = null;
            // Each null assignment below mirrors one lookup in the constructor, in the same order,
            // which makes omissions easy to spot when comparing the two lists.
            cellViewHolder.btnLike = null;
            cellViewHolder.tsLikesCounter = null;
            cellViewHolder.likeText = null;
            cellViewHolder.commentText = null;
            cellViewHolder.dot1 = null;
            cellViewHolder.tsLikesCommentDot = null;
            cellViewHolder.tsCommentCounter = null;
            cellViewHolder.vImageRoot = null;
            cellViewHolder.eventLayout = null;
            cellViewHolder.viewPager = null;
            cellViewHolder.viewPagerImage = null;
            cellViewHolder.leftRightLayout = null;
            cellViewHolder.viewPagerLayout = null;
            cellViewHolder.left = null;
            cellViewHolder.right = null;
            cellViewHolder.dotsLayout = null;
            cellViewHolder.iconProfile = null;
            cellViewHolder.likeCommentIcon1 = null;
            cellViewHolder.likeCommentIcon2 = null;
            cellViewHolder.likeCommentIcon3 = null;
            cellViewHolder.iconBadge = null;
            cellViewHolder.postTimeStamp = null;
            cellViewHolder.iconText = null;
            cellViewHolder.news = null;
            cellViewHolder.top = null;
            cellViewHolder.date = null;
            cellViewHolder.month = null;
            cellViewHolder.eventName = null;
            cellViewHolder.description = null;
            cellViewHolder.interestTv = null;
            cellViewHolder.interestIv = null;
            cellViewHolder.mSimpleDraweeView = null;
            cellViewHolder.heading = null;
            cellViewHolder.subHeadlines = null;
            cellViewHolder.newsTime = null;
            cellViewHolder.newsStatus = null;
            cellViewHolder.newsLayout = null;
            cellViewHolder.profileName = null;
            cellViewHolder.designation = null;
            cellViewHolder.statusDesc = null;
            cellViewHolder.statusMainContentLayout = null;
            cellViewHolder.statusMainContent = null;
            cellViewHolder.inActiveFeedsLayout = null;
            cellViewHolder.inActiveEntireLayout = null;
            cellViewHolder.inActiveLikeLayout = null;
            cellViewHolder.icReportBottom = null;
            cellViewHolder.cardViewPreview = null;
            cellViewHolder.mLinkPreview = null;
            cellViewHolder.feedsMainLayout = null;
            cellViewHolder.newJoinLayout = null;
            cellViewHolder.newJoinIconProfile = null;
            cellViewHolder.newJoinIconText = null;
            cellViewHolder.newJoinTop = null;
            cellViewHolder.newJoinProfileName = null;
            cellViewHolder.newJoinedTime = null;
            cellViewHolder.head = null;
            cellViewHolder.newJoinDesignation = null;
            // Returning here keeps a successful clear from reaching the exception after the if
            // block.
            return;
        }
        // Reached only when the target is already null, which happens on a second call to unbind()
        // on the same binder.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
