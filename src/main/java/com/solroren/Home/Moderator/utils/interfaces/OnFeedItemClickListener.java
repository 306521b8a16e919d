/*
 * Declares the callbacks through which a feed's views report user actions. Most pass the clicked
 * view and the item's adapter position, while tag and company-tag clicks pass their text instead.
 * The video callbacks also hand over the NestedPlayerViewHolder that hosts the clicked item.
 */
package com.solroren.Home.Moderator.utils.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;

public interface OnFeedItemClickListener {
    void onImageCenterClick(View view, int position);
    void onPostFromClick(View view, int position);
    void onPostToClick(View view, int position);
    void onFavouriteClick(View view, int position);
    void onHeartClick(View view, int position);
    void onCommentsClick(View view, int position);
    void onSharePostClick(View view, int position);
    /**
     * isAdmin travels with the position so the handler can vary the options it shows.
     */
    void onMoreClick(View view, int position,boolean isAdmin);
    void onDownloadPostClick(View view, int position,int notificationId);
    void onProfileClick(View view, int position);
    void onCompanyTagClick(View view, String companyName,String companyId);
    void onTagClick(View view, String tag);
    /**
     * Receives the page to fetch next rather than an item position.
     */
    void onLoadMore(int currentPage);
    void onVoteViewAllClick(View view, int position);
    void onNewUserViewAllClick(View view, int position);
    void onMarketViewAllClick(View view, int position);
    void onEventClick(View view, int position);
    void onAdsPageClick(View view, int position);
    void onReportedUserProfileClick(View view, int position);
    /**
     * Also passes the ViewGroup the report view sits in, alongside the position.
     */
    void onReport(View view, ViewGroup nestedScrollView, int position);
    void onMoreVideoClick(View view, int position, NestedPlayerViewHolder nestedPlayerViewHolder);
    void onInActiveReport(View view, int position,NestedPlayerViewHolder nestedPlayerViewHolder);
}
