/*
 * Shows moderator items of many kinds in one RecyclerView, each a Reported.FeedsDatum.
 * getItemViewType turns an item's type string, and for feed items its feed type, into a view type
 * id; onCreateViewHolder inflates a matching layout and holder; onBindViewHolder picks the bind
 * call by the holder's class. Most holders receive this adapter as their ReportsEvent, so a holder
 * can remove its item through onItemRemove or open a user profile through onUserProfileClick. The
 * list passed to the constructor is shared and changed in place by swap and onItemRemove.
 */
package com.solroren.Home.Moderator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Moderator.modHolders.CellCommentViewHolder;
import com.solroren.Home.Moderator.modHolders.CellEducationalViewHolder;
import com.solroren.Home.Moderator.modHolders.CellFeedViewHolder;
import com.solroren.Home.Moderator.modHolders.CellNewsCommentViewHolder;
import com.solroren.Home.Moderator.modHolders.CellUserProfileViewHolder;
import com.solroren.Home.Moderator.modHolders.CellVideoViewHolder;
import com.solroren.Home.Moderator.modHolders.CompanyViewHolder;
import com.solroren.Home.Moderator.modHolders.DummyViewHolder;
import com.solroren.Home.Moderator.modHolders.LmeRequestHolder;
import com.solroren.Home.Moderator.modHolders.MarketViewHolder;
import com.solroren.Home.Moderator.modHolders.NewsReportViewHolder;
import com.solroren.Home.Moderator.modHolders.RequestViewHolder;
import com.solroren.Home.Moderator.utils.interfaces.OnFeedItemClickListener;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Reported;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.LinkPreview;

import java.util.List;

public class ModAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LinkPreview.PreviewListener, ReportsEvent {

    private static final String TAG = "ReportedUserAdapter";

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; getItemViewType
     * returns -1 for any item that matches none of them.
     */
    private static final int VIEW_TYPE_DEFAULT_FEEDS = 1;
    private static final int VIEW_TYPE_VIDEO_FEEDS = 2;
    private static final int VIEW_TYPE_EMPLOYEE_REQUEST = 4;
    private static final int VIEW_TYPE_LME_REQUEST = 5;
    private static final int VIEW_TYPE_COMPANY_REQUEST = 6;
    private static final int VIEW_TYPE_EDUCATION_POST = 7;
    private static final int VIEW_TYPE_MARKET = 3;
    private static final int VIEW_TYPE_USER_PROFILE = 8;
    private static final int VIEW_TYPE_COMMENT = 9;
    private static final int VIEW_TYPE_NEWS = 10;
    private static final int VIEW_TYPE_COMMENT_NEWS = 11;

    private Context context;
    private List<Reported.FeedsDatum> feedsData;
    /**
     * Handed only to the feed, video and educational holders, and only when they are created.
     */
    private OnFeedItemClickListener onFeedItemClickListener;


    /**
     * Keeps the caller's list object itself, so later changes made by swap and onItemRemove also
     * show in the caller's list.
     */
    public ModAdapter(Context context, List<Reported.FeedsDatum> feedList) {
        Log.d(TAG, "ReportedUserAdapter: ");
        this.context = context;
        this.feedsData = feedList;
    }

    /**
     * Call this before the list is shown: holders read the listener once at creation, so a later
     * call does not reach holders that already exist.
     */
    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    /**
     * A null list is ignored. Otherwise the shared list's contents are replaced in place and every
     * row is redrawn.
     */
    public void swap(List<Reported.FeedsDatum> datumList) {
        if (datumList != null) {
            this.feedsData.clear();
            this.feedsData.addAll(datumList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType: 00");
        // A null list, null item or null type gives -1. Type matching ignores case; for example,
        // type "FeedType" with feed type "videoFeed" gives VIEW_TYPE_VIDEO_FEEDS (2).
        if (feedsData != null && feedsData.get(position) != null && feedsData.get(position).getType() != null) {
            Log.d(TAG, "getItemViewType: type = " + feedsData.get(position).getType());

            if (feedsData.get(position).getType().equalsIgnoreCase("feedType")) {
                // For "feedType" items the subtype decides: "feeds" gives 1, "videoFeed" gives 2,
                // and any other value gives -1.
                if (feedsData.get(position).getFeedType().equalsIgnoreCase("feeds")) {
                    return VIEW_TYPE_DEFAULT_FEEDS;
                } else if (feedsData.get(position).getFeedType().equalsIgnoreCase("videoFeed")) {
                    return VIEW_TYPE_VIDEO_FEEDS;
                }
                return -1;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("market")) {
                return VIEW_TYPE_MARKET;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("employeeReq")) {
                return VIEW_TYPE_EMPLOYEE_REQUEST;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("lmeModPage")) {
                return VIEW_TYPE_LME_REQUEST;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("companyData")) {
                return VIEW_TYPE_COMPANY_REQUEST;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("educationFeed")
                    || feedsData.get(position).getType().equalsIgnoreCase("storyFeed")) {
                return VIEW_TYPE_EDUCATION_POST;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("profileReport")) {
                return VIEW_TYPE_USER_PROFILE;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("commentReport")) {
                return VIEW_TYPE_COMMENT;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("newsReport")) {
                return VIEW_TYPE_NEWS;
            } else if (feedsData.get(position).getType().equalsIgnoreCase("newsCommentReport")) {
                return VIEW_TYPE_COMMENT_NEWS;
            }
            return -1;
        }

        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each view type has its own layout and holder. Comment and news-comment reports share
        // item_comment_reported but are bound by different holders.
        if (viewType == VIEW_TYPE_DEFAULT_FEEDS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
            return new CellFeedViewHolder(view, context, this, onFeedItemClickListener);
        } else if (viewType == VIEW_TYPE_VIDEO_FEEDS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_feed_new, parent, false);
            return new CellVideoViewHolder(view, context, onFeedItemClickListener);
        } else if (viewType == VIEW_TYPE_EMPLOYEE_REQUEST) {
            Log.d(TAG, "onCreateViewHolder: 4");
            View view = LayoutInflater.from(context).inflate(R.layout.item_request_reported, parent, false);
            return new RequestViewHolder(view, context, this);
        } else if (viewType == VIEW_TYPE_LME_REQUEST) {
            View view = LayoutInflater.from(context).inflate(R.layout.lme_request_item, parent, false);
            return new LmeRequestHolder(view, context, this);
        } else if (viewType == VIEW_TYPE_COMPANY_REQUEST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_company_reported, parent, false);
            return new CompanyViewHolder(view, context, this);
        } else if (viewType == VIEW_TYPE_MARKET) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_market_reported, parent, false);
            return new MarketViewHolder(view, context, this);
        } else if (viewType == VIEW_TYPE_EDUCATION_POST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_feed_inside_story, parent, false);
            return new CellEducationalViewHolder(view, context, this, onFeedItemClickListener);
        } else if (viewType == VIEW_TYPE_USER_PROFILE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_porfile_reported, parent, false);
            return new CellUserProfileViewHolder(view, context, this);
        } else if (viewType == VIEW_TYPE_COMMENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_reported, parent, false);
            return new CellCommentViewHolder(view, context, this);
        } else if (viewType == VIEW_TYPE_NEWS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_reported, parent, false);
            return new NewsReportViewHolder(view, context, this);
        } else if (viewType == VIEW_TYPE_COMMENT_NEWS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_reported, parent, false);
            return new CellNewsCommentViewHolder(view, context, this);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_reported, parent, false);
            return new DummyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            try {
                // Loaded fresh on every bind, so a row slides in again each time it is rebound,
                // for example when it scrolls back into view.
                Animation animation = AnimationUtils.loadAnimation(context,
                        android.R.anim.slide_in_left);
                // Request, LME, company and market holders receive the whole list plus the
                // position; the other holders receive only the item at that position.
                // DummyViewHolder matches no branch but is still animated.
                if (holder instanceof CellFeedViewHolder) {
                    ((CellFeedViewHolder) holder).bindView(feedsData.get(position));
                } else if (holder instanceof CellVideoViewHolder) {
                    ((CellVideoViewHolder) holder).bindView(feedsData.get(position), position);
                } else if (holder instanceof RequestViewHolder) {
                    ((RequestViewHolder) holder).bindRequestReported(feedsData, position);
                } else if (holder instanceof LmeRequestHolder) {
                    ((LmeRequestHolder) holder).bindLmeRequest(feedsData, position);
                } else if (holder instanceof CompanyViewHolder) {
                    ((CompanyViewHolder) holder).bindCompanyReported(feedsData, position);
                } else if (holder instanceof MarketViewHolder) {
                    ((MarketViewHolder) holder).bindMarketReported(feedsData, position);
                } else if (holder instanceof CellEducationalViewHolder) {
                    ((CellEducationalViewHolder) holder).bindView(feedsData.get(position), position);
                } else if (holder instanceof CellUserProfileViewHolder) {
                    ((CellUserProfileViewHolder) holder).bindView(feedsData.get(position), position);
                } else if (holder instanceof CellCommentViewHolder) {
                    ((CellCommentViewHolder) holder).bindView(feedsData.get(position), position);
                } else if (holder instanceof CellNewsCommentViewHolder) {
                    ((CellNewsCommentViewHolder) holder).bindView(feedsData.get(position), position);
                } else if (holder instanceof NewsReportViewHolder) {
                    ((NewsReportViewHolder) holder).bindView(feedsData.get(position), position);
                }
                holder.itemView.startAnimation(animation);
            } catch (IndexOutOfBoundsException ee) {
                Log.d(TAG, "IndexOutOfBoundsException: " + ee.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: "+feedsData.size());
        return feedsData.size();
    }


    /**
     * Runs on the UI thread: when the preview has a non-empty link, the link text is also set as
     * its message. A null preview or an empty link changes nothing.
     */
    @Override
    public void onDataReady(final LinkPreview link) {
        if (link != null) {
            AppController.runOnUIThread(() -> {
                if (link.getLink() != null && !link.getLink().equalsIgnoreCase("")) {
                    link.setMessage(link.getLink());
                }
            });
        }
    }

    @Override
    public void onItemRemove(int position) {
        // Position must be in 0..size-1, or List.remove throws. notifyItemRemoved plays the
        // removal animation, and the range notification makes the rows after the removed item bind
        // again with their new positions. For example, removing index 2 from 5 items leaves 4, and
        // rows from index 2 onward are rebound.
        feedsData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, feedsData.size());
    }

    @Override
    public void onUserProfileClick(String userId) {
        goToUserFriendProfile(userId);
    }

    /**
     * Opens FriendProfileActivity with the user id in the "friendId" extra, using the adapter's
     * context to start it.
     */
    private void goToUserFriendProfile(String postedFriendUserId) {
        Log.i("chat1234", "goToUserFriendProfile FeedFragment here " + postedFriendUserId);
        Intent goToProfile = new Intent(context, FriendProfileActivity.class);
        goToProfile.putExtra("friendId", postedFriendUserId);
        context.startActivity(goToProfile);
        // Before Lollipop the context is cast to Activity to set a slide transition, so on those
        // versions the adapter must be built with an Activity.
        if (CheckOsVersion.isPreLollipop()) {

            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
