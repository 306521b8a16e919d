/*
 * Binds a member's wall into two row kinds, chosen by getItemViewType from the feed type, which
 * share PostViewHolder's header, text, counters and action wiring. Tap listeners that need no item
 * data are set once per holder and read getAdapterPosition at tap time; bindPost only resets what
 * depends on the item. statusText turns the post text into a spannable with tappable TagSpans. A
 * video row holds a nested horizontal Toro Container whose VideoPlayersAdapter copies the post's
 * videos on each bind. All nested containers draw from one shared pool of player holders.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.PictureUrl;
import com.solroren.model.VideoUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import im.ene.toro.widget.Container;

/**
 * The posts on a member's wall (ProfileWorkQasim.WallFragment): one row per Feed.FeedItem, a
 * video row ("videoFeed", its videos play through Toro) or a post with text and pictures (every
 * other type). The rows are the home feed's (item_home_feed, item_home_video_feed); taps go to
 * the {@link OnFeedItemClickListener}.
 */
public class ProfileFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for text and picture posts; the value is only compared, never indexed.
     */
    static final int VIEW_TYPE_FEED = 1;
    static final int VIEW_TYPE_VIDEO = 2;

    private final Activity activity;
    private final List<Feed.FeedItem> feedItems;
    /**
     * When true, the reported cover is never shown, and the flag is also handed to every nested
     * video player.
     */
    private final boolean isReportedPage;
    /** The member whose wall this is. */
    private final String profileUserId;
    private OnFeedItemClickListener onFeedItemClickListener;
    /**
     * Shared by the nested container of every video row, so player holders that scroll out of one
     * row can be reused by another.
     */
    private final RecyclerView.RecycledViewPool playerPool = new RecyclerView.RecycledViewPool();

    /** What the wall does for the taps on a row (position is the adapter position). */
    public interface OnFeedItemClickListener {
        void onReportedUserProfileClick(View v, int position);

        void onCommentsClick(View v, int position);

        void onMarketViewAllClick(View v, int adapterPosition);

        void onImageCenterClick(View v, int position);

        void onAdsPageClick(View v, int adapterPosition);

        void onEventClick(View v, int position);

        void onTagClick(View v, String taggedId);

        void onPostFromClick(View v, int position);

        void onPostToClick(View v, int position);

        void onHeartClick(View v, int position);

        void onReport(View v, ViewGroup textPostStatus, int position);

        void onCompanyTagClick(View v, String companyName, String companyId);

        void onEventTagClick(View v, String eventName, String eventId);

        void onInActiveReport(View v, int position, NestedPlayerViewHolder holder);

        /** type 0: own post (edit, delete), 1: another's post (report, download). */
        void onMoreClick(View v, int position, int type);

        void onNewUserViewAllClick(View v, int adapterPosition);

        void onProfileClick(View v, int position);

        void onFavouriteClick(View v, int position);

        void onMoreVideoClick(View v, int itemPosition, NestedPlayerViewHolder holder);

        void onSharePostClick(View v, int adapterPosition);

        void onVoteViewAllClick(View v, int adapterPosition);

        void onDownloadPostClick(View v, int adapterPosition, int position);

        void onLoadMore(int position);
    }

    /**
     * The adapter shows the caller's list itself: the wall changes it and notifies.
     */
    public ProfileFeedsAdapter(Activity activity, List<Feed.FeedItem> feedItems, Context context,
                               boolean isReportedPage, Container container, String profileUserId) {
        this.activity = activity;
        this.feedItems = feedItems;
        this.isReportedPage = isReportedPage;
        this.profileUserId = profileUserId;
    }

    /**
     * Can be set after rows are bound, because every tap reads this field only when it happens.
     */
    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The constant comes first, so a null feed type gives a normal feed row instead of an
        // exception; the match ignores case.
        return "videoFeed".equalsIgnoreCase(feedItems.get(position).getFeedType()) ? VIEW_TYPE_VIDEO : VIEW_TYPE_FEED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_VIDEO) {
            return new CellVideoViewHolder(inflater.inflate(R.layout.item_home_video_feed, parent, false));
        }
        return new CellFeedViewHolder(inflater.inflate(R.layout.item_home_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Feed.FeedItem item = feedItems.get(position);
        // Dispatches on the holder's class; this matches the view type because onCreateViewHolder
        // makes exactly one class per type.
        if (holder instanceof CellVideoViewHolder) {
            ((CellVideoViewHolder) holder).bind(item);
        } else {
            ((CellFeedViewHolder) holder).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, unlike the photo list adapter.
        return feedItems.size();
    }

    /**
     * True only when a user is signed in, the post has a poster id, and the two ids are equal; any
     * null gives false, so the overflow menu then offers the choices for another member's post.
     */
    private static boolean isOwnPost(Feed.FeedItem item) {
        return AppController.getInstance().getPrefManager().getUser() != null && item.getPostedUserId() != null
                && item.getPostedUserId().equals(AppController.getInstance().getPrefManager().getUser().getId());
    }

    /** The post's text with its tagged users, companies and event as links. */
    private CharSequence statusText(Feed.FeedItem item, View row) {
        // A null status is treated as empty, so the later searches and appends work on a blank
        // builder.
        String status = item.getStatus() != null ? item.getStatus() : "";
        SpannableStringBuilder text = new SpannableStringBuilder(status);
        if (item.getTagList() != null) {
            for (Feed.FeedItem.TagList tag : item.getTagList()) {
                // A tag with no name has no text to show or link, so it is skipped.
                if (tag.getTaggedUserName() == null || tag.getTaggedUserName().isEmpty()) {
                    continue;
                }
                // Each runnable captures its own tag, so every span opens its own user; the row
                // view, not the tapped TextView, is passed to the callback.
                Runnable open = () -> {
                    if (onFeedItemClickListener != null) {
                        onFeedItemClickListener.onTagClick(row, tag.getTaggedId());
                    }
                };
                // Pattern.quote matches the name literally, so symbols such as '.' or '(' in it
                // are not read as regex, and only the first occurrence is linked: in "Lunch with
                // Ann and Ann", tagging "Ann" links only characters 11 to 14.
                Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(status);
                if (matcher.find()) {
                    text.setSpan(new TagSpan(open), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // A name absent from the text is appended as " @Name", with the space kept
                    // outside the link.
                    appendTag(text, " @" + tag.getTaggedUserName(), open);
                }
            }
        }
        if (item.getCompanyList() != null && !item.getCompanyList().isEmpty()) {
            // "with" gets a leading " - " only when text precedes it, so status "Hi" with
            // companies A and B reads "Hi - with A B", each name its own link, and with no status
            // it reads "with A B".
            text.append(text.length() > 0 ? " - with" : "with");
            for (Feed.FeedItem.CompanyList company : item.getCompanyList()) {
                appendTag(text, " " + company.getCompanyTagName(), () -> {
                    if (onFeedItemClickListener != null) {
                        onFeedItemClickListener.onCompanyTagClick(row, company.getCompanyTagName(), company.getCompanyTagids());
                    }
                });
            }
        }
        if (item.getEventName() != null && !item.getEventName().isEmpty()) {
            // The same rule as for companies: status "Hi" with event E reads "Hi at E", while no
            // text at all gives "at E".
            text.append(text.length() > 0 ? " at" : "at");
            appendTag(text, " " + item.getEventName(), () -> {
                if (onFeedItemClickListener != null) {
                    // The event callback gets the event name and the item's ad id.
                    onFeedItemClickListener.onEventTagClick(row, item.getEventName(), item.getAdId());
                }
            });
        }
        return text;
    }

    private static void appendTag(SpannableStringBuilder text, String tag, Runnable onClick) {
        int start = text.length();
        text.append(tag);
        text.setSpan(new TagSpan(onClick), start + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** A tapable name in a post's text. */
    private static class TagSpan extends ClickableSpan {
        private final Runnable onClick;

        TagSpan(Runnable onClick) {
            this.onClick = onClick;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onClick.run();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Tag links are drawn in the primary colour with no underline; the colour is read from
            // the application context, not a row's.
            ds.setColor(ContextCompat.getColor(AppController.getInstance(), R.color.colorPrimary));
            ds.setUnderlineText(false);
        }
    }

    /**
     * The parts that the rows share: the author header, the text, the counters, the like,
     * comment, share and favourite actions, and the reported cover.
     */
    public abstract class PostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder; fields that are public can be reached from outside
         * the adapter.
         */
        SimpleDraweeView iconProfile;
        TextView iconText, profileName, designation, time, status;
        ImageView overflow, favourite, icReport;
        public ImageButton btnLike;
        public TextView txt_like;
        public TextSwitcher tsLikesCounter;
        TextSwitcher tsCommentsCounter;
        public RelativeLayout rlPostStatus;
        public TextView Countlike;
        View llLike, llComment, llShare, reportedLayout;

        PostViewHolder(View itemView) {
            super(itemView);
            iconProfile = itemView.findViewById(R.id.icon_profile);
            iconText = itemView.findViewById(R.id.icon_text);
            profileName = itemView.findViewById(R.id.profileName);
            designation = itemView.findViewById(R.id.designation);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
            overflow = itemView.findViewById(R.id.overflow);
            favourite = itemView.findViewById(R.id.favourite);
            btnLike = itemView.findViewById(R.id.btnLike);
            txt_like = itemView.findViewById(R.id.txt_like);
            tsLikesCounter = itemView.findViewById(R.id.tsLikesCounter);
            tsCommentsCounter = itemView.findViewById(R.id.tsCommentsCounter);
            rlPostStatus = itemView.findViewById(R.id.rl_post_status);
            Countlike = itemView.findViewById(R.id.count_like);
            llLike = itemView.findViewById(R.id.ll_like);
            llComment = itemView.findViewById(R.id.ll_comment);
            llShare = itemView.findViewById(R.id.share_feed_post_layout);
            reportedLayout = itemView.findViewById(R.id.feeds_active_layout);
            icReport = itemView.findViewById(R.id.ic_report_bottom);
            // Without a movement method the TextView would not pass taps on to the ClickableSpans
            // in the post text.
            status.setMovementMethod(LinkMovementMethod.getInstance());

            // Set once per holder; getAdapterPosition makes a reused holder report the row it
            // shows now, not the one it was created for.
            View.OnClickListener profile = v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onProfileClick(v, getAdapterPosition());
            };
            iconProfile.setOnClickListener(profile);
            profileName.setOnClickListener(profile);
            llLike.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onHeartClick(v, getAdapterPosition());
            });
            llComment.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, getAdapterPosition());
            });
            tsCommentsCounter.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, getAdapterPosition());
            });
            llShare.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onSharePostClick(v, getAdapterPosition());
            });
            favourite.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onFavouriteClick(v, getAdapterPosition());
            });
            // The report icon passes a null player holder, since these rows are not video player
            // holders.
            icReport.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onInActiveReport(v, getAdapterPosition(), null);
            });
        }

        void bindPost(Feed.FeedItem item) {
            String name = item.getPostedUserName();
            profileName.setText(name);
            AllFeedsAdapter.showAvatar(iconProfile, iconText, item.getProfilePic(), name, item.getColorCode());
            // Designation and company are joined with ", " when both are present: "Engineer" and
            // "X" give "Engineer, X", the company alone gives "X", and with neither the line is
            // hidden.
            String line = item.getPostedUserDesignation() != null ? item.getPostedUserDesignation() : "";
            if (item.getUserCompany() != null && !item.getUserCompany().isEmpty()) {
                line = line.isEmpty() ? item.getUserCompany() : line + ", " + item.getUserCompany();
            }
            designation.setText(line);
            designation.setVisibility(line.isEmpty() ? View.GONE : View.VISIBLE);
            time.setText(AllFeedsAdapter.timeOf(item));

            // The text is rebuilt on each bind because its spans capture this item's tags and this
            // row's view.
            CharSequence text = statusText(item, itemView);
            status.setText(text);
            status.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);

            // The like state sets both the heart icon and the colour of its label.
            btnLike.setImageResource(item.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
            txt_like.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    item.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
            favourite.setImageResource(item.isPostFavourited() ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
            AllFeedsAdapter.showCounters(item, rlPostStatus, tsLikesCounter, tsCommentsCounter, Countlike);

            // The own flag is fixed at bind time and captured by the overflow listener, which is
            // reset on every bind because the menu type depends on the item.
            boolean own = isOwnPost(item);
            overflow.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onMoreClick(v, getAdapterPosition(), own ? 0 : 1);
            });
            // A reported post is hidden behind the cover.
            reportedLayout.setVisibility(item.isReported() && !isReportedPage ? View.VISIBLE : View.GONE);
        }
    }

    /** A post with text and pictures (and the other non-video post types). */
    public class CellFeedViewHolder extends PostViewHolder {
        ImageView ivFeedCenter;
        TextView morePhotos;
        View mediaLayout;

        CellFeedViewHolder(View itemView) {
            super(itemView);
            ivFeedCenter = itemView.findViewById(R.id.ivFeedCenter);
            morePhotos = itemView.findViewById(R.id.more_photos);
            mediaLayout = itemView.findViewById(R.id.media_layout);
            ivFeedCenter.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onImageCenterClick(v, getAdapterPosition());
            });
        }

        void bind(Feed.FeedItem item) {
            bindPost(item);
            // The first picture is shown, falling back to the thumbnail, otherwise the media area
            // is hidden; with three pictures the first is shown and the badge reads "+2".
            List<PictureUrl> pictures = item.getPictureUrl();
            String picture = null;
            if (pictures != null && !pictures.isEmpty()) {
                picture = pictures.get(0).getImages();
            } else if (item.getThumbnail() != null && !item.getThumbnail().isEmpty()) {
                picture = item.getThumbnail();
            }
            if (picture != null) {
                mediaLayout.setVisibility(View.VISIBLE);
                Glide.with(ivFeedCenter.getContext()).load(picture).placeholder(R.color.fb_view_bg).into(ivFeedCenter);
            } else {
                mediaLayout.setVisibility(View.GONE);
            }
            if (pictures != null && pictures.size() > 1) {
                morePhotos.setVisibility(View.VISIBLE);
                morePhotos.setText("+" + (pictures.size() - 1));
            } else {
                morePhotos.setVisibility(View.GONE);
            }
        }
    }

    /** A video post: its videos play in a horizontal list when the row is on screen. */
    public class CellVideoViewHolder extends PostViewHolder {
        Container videoContainer;
        /**
         * One nested adapter per video holder, refilled on each bind rather than replaced.
         */
        final VideoPlayersAdapter playersAdapter = new VideoPlayersAdapter();

        CellVideoViewHolder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.video_container);
            videoContainer.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            // Must be set before rows fill up so that player holders come from the shared pool.
            videoContainer.setRecycledViewPool(playerPool);
            videoContainer.setAdapter(playersAdapter);
            status.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, getAdapterPosition());
            });
        }

        void bind(Feed.FeedItem item) {
            bindPost(item);
            // The header and text are bound first, then the nested list is refilled with this
            // post's videos.
            playersAdapter.setItem(item);
        }
    }

    /** The videos of one post, each a Toro player. */
    class VideoPlayersAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Feed.FeedItem item;
        private final List<VideoUrl> videos = new ArrayList<>();

        /**
         * The videos are copied into the adapter's own list, so later changes to the post's list
         * are not seen until setItem is called again; notifyDataSetChanged then rebinds every
         * player.
         */
        void setItem(Feed.FeedItem item) {
            this.item = item;
            videos.clear();
            if (item.getVideoUrl() != null) {
                videos.addAll(item.getVideoUrl());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // "landscape" in any case gives type 1 and its landscape layout; any other value, null
            // included, gives type 0 and the default layout.
            return "landscape".equalsIgnoreCase(videos.get(position).getVideoType()) ? 1 : 0;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1
                    ? R.layout.view_holder_exoplayer_nested_landscap : R.layout.view_holder_exoplayer_nested, parent, false);
            // Every player holder gets the activity and the reported-page flag, with null for the
            // last argument.
            return new NestedPlayerViewHolder(view, activity, isReportedPage, null);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The holder receives the whole video list and the post along with its position.
            holder.bind(position, videos, item);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
