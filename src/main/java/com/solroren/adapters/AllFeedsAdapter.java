/*
 * Turns each feed item into one of eight row kinds, chosen from its feedType string, then inflates
 * a matching layout and fills it. getItemViewType picks the kind, onCreateViewHolder builds the
 * holder class for that kind, and onBindViewHolder passes the item to the holder's bind through an
 * instanceof chain. The post rows share PostViewHolder, which builds the author header, the linked
 * status text (statusText, appendTag, TagSpan) and the counters (showCounters). Video rows hold a
 * horizontal Container whose VideoPlayersAdapter makes NestedPlayerViewHolder players, and every
 * video row draws them from one shared playerPool. Every tap handler reads the listener and the
 * holder's adapter position at tap time, and it does nothing while no listener is set.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.FeedDatum;
import com.solroren.model.PictureUrl;
import com.solroren.model.VideoUrl;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.UserUtils;
import com.solroren.view.MultiTouchViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import at.blogc.android.views.ExpandableTextView;
import butterknife.ButterKnife;
import im.ene.toro.widget.Container;

/**
 * The home feed (FeedsFragment): one row per Feed.FeedItem, chosen by its feedType: posts with
 * pictures ("feeds" and the other post types), videos ("videoFeed", autoplaying through Toro),
 * person of the week ("personWeek"), the person-of-the-week and company-of-the-month strips
 * ("personWeekList", "companyMonthList", whose items are in getData()), ads ("ads", "admob") and
 * companies ("company"). Taps go to the {@link OnFeedItemClickListener}.
 */
public class AllFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** App-wide mute of feed videos; every video holder reads and sets it. */
    public static boolean isMute = true;

    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder. The values must
     * stay distinct, because RecyclerView recycles holders per kind. A value that no case matches
     * builds a CellFeedViewHolder.
     */
    static final int VIEW_TYPE_FEED = 1;
    static final int VIEW_TYPE_VIDEO = 2;
    static final int VIEW_TYPE_AWARD_PERSON = 3;
    static final int VIEW_TYPE_AWARD_PERSON_SCROLL = 4;
    static final int VIEW_TYPE_AWARD_COMPANY = 5;
    static final int VIEW_TYPE_ADS = 6;
    static final int VIEW_TYPE_ADMOB = 7;
    static final int VIEW_TYPE_COMPANY = 8;

    private final Activity activity;
    private final List<Feed.FeedItem> feedItems;
    private final FeedsFragment feedsFragment;
    /**
     * Stays null until setOnFeedItemClickListener is called. Each handler checks it on every tap,
     * so taps made before it is set are dropped without error.
     */
    private OnFeedItemClickListener onFeedItemClickListener;
    /** The shared pool of the video rows' inner player lists. */
    private final RecyclerView.RecycledViewPool playerPool = new RecyclerView.RecycledViewPool();

    /**
     * The adapter shows the caller's list itself: the fragment changes it and notifies.
     */
    public AllFeedsAdapter(Activity activity, List<Feed.FeedItem> feedItems, FeedsFragment feedsFragment) {
        // The list is stored as given, not copied. A change the caller makes must be followed by a
        // notify call before the next layout pass, or the counts and positions seen by
        // RecyclerView no longer match.
        this.activity = activity;
        this.feedItems = feedItems;
        this.feedsFragment = feedsFragment;
    }

    /**
     * Holders created before this call still use the new listener, because their lambdas read the
     * field when tapped and do not capture its value.
     */
    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null feedType, or any string the switch does not name, shows as a plain post. The
        // String switch compares with equals, so "VideoFeed" does not match "videoFeed" and falls
        // to VIEW_TYPE_FEED.
        String feedType = feedItems.get(position).getFeedType();
        if (feedType == null) {
            return VIEW_TYPE_FEED;
        }
        switch (feedType) {
            case "videoFeed":
                return VIEW_TYPE_VIDEO;
            case "personWeek":
                return VIEW_TYPE_AWARD_PERSON;
            case "personWeekList":
                return VIEW_TYPE_AWARD_PERSON_SCROLL;
            case "companyMonthList":
                return VIEW_TYPE_AWARD_COMPANY;
            case "ads":
                return VIEW_TYPE_ADS;
            case "admob":
                return VIEW_TYPE_ADMOB;
            case "company":
                return VIEW_TYPE_COMPANY;
            default:
                return VIEW_TYPE_FEED;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false, because RecyclerView adds the row to
        // its parent itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                return new CellVideoViewHolder(inflater.inflate(R.layout.item_home_video_feed, parent, false));
            case VIEW_TYPE_AWARD_PERSON:
                return new CellAwardPersonViewHolder(inflater.inflate(R.layout.item_feed_award_person, parent, false));
            case VIEW_TYPE_AWARD_PERSON_SCROLL:
                return new CellAwardPersonScrollViewHolder(inflater.inflate(R.layout.item_feed_award_person_scroll, parent, false));
            case VIEW_TYPE_AWARD_COMPANY:
                return new CellAwardCompanyViewHolder(inflater.inflate(R.layout.item_feed_award_company_scroll, parent, false));
            case VIEW_TYPE_ADS:
                return new CellAdsViewHolder(inflater.inflate(R.layout.item_feed_ads, parent, false));
            case VIEW_TYPE_ADMOB:
                return new CellAdmobViewHolder(inflater.inflate(R.layout.item_feed_admob, parent, false));
            case VIEW_TYPE_COMPANY:
                return new CellCompanyViewHolder(inflater.inflate(R.layout.item_feed_company, parent, false));
            default:
                return new CellFeedViewHolder(inflater.inflate(R.layout.item_home_feed, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // CellVideoViewHolder and CellFeedViewHolder both extend PostViewHolder but not each
        // other, so the order of the checks does not change which bind runs. A CellAdmobViewHolder
        // matches no branch and gets no per-item binding.
        Feed.FeedItem item = feedItems.get(position);
        if (holder instanceof CellVideoViewHolder) {
            ((CellVideoViewHolder) holder).bind(item);
        } else if (holder instanceof CellFeedViewHolder) {
            ((CellFeedViewHolder) holder).bind(item);
        } else if (holder instanceof CellAwardPersonViewHolder) {
            ((CellAwardPersonViewHolder) holder).bind(item);
        } else if (holder instanceof CellAwardPersonScrollViewHolder) {
            ((CellAwardPersonScrollViewHolder) holder).bind(item);
        } else if (holder instanceof CellAwardCompanyViewHolder) {
            ((CellAwardCompanyViewHolder) holder).bind(item);
        } else if (holder instanceof CellAdsViewHolder) {
            ((CellAdsViewHolder) holder).bind(item);
        } else if (holder instanceof CellCompanyViewHolder) {
            ((CellCompanyViewHolder) holder).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        // The count always follows the shared list, so it is only as current as the caller's last
        // notify call.
        return feedItems.size();
    }

    /** What the fragment does for the taps on a row (position is the adapter position). */
    public interface OnFeedItemClickListener {
        void onCommentsClick(View v, int position);

        void onImageCenterClick(View v, int position);

        void onHeartClick(View v, int position);

        void onLikesClick(View v, int position);

        /** type 0: own post (edit, delete), 1: another's post (report, download). */
        void onMoreClick(View v, int position, int type);

        void onInActiveReport(View v, int position);

        void onProfileClick(View v, int position);

        void onTagClick(View v, String taggedId);

        void onCompanyTagClick(View v, String tagCompanyName, String tagCompanyId);

        /**
         * In statusText, eventId is filled from the item's getAdId(), not from a separate event
         * field.
         */
        void onEventTagClick(View v, String eventName, String eventId);

        void onFavouriteClick(View v, int position);

        void onSharePostClick(View v, int position);

        void onAdsPageClick(View v, int position);

        void onViewAllClick(View v, int position);

        void onCompanyClick(View v, int position);
    }

    /**
     * This is true only when a signed-in user exists, the post has a poster id, and the two ids
     * are equal. A missing user or a null poster id gives false, so the overflow menu then reports
     * type 1.
     */
    private boolean isOwnPost(Feed.FeedItem item) {
        return AppController.getInstance().getPrefManager().getUser() != null && item.getPostedUserId() != null
                && item.getPostedUserId().equals(AppController.getInstance().getPrefManager().getUser().getId());
    }

    /**
     * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being removed or
     * is waiting for layout. Listeners get that value unchanged and must check it before indexing
     * the list.
     */
    private int adapterPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /** The avatar of a post's author, or a coloured circle with the initials. */
    static void showAvatar(SimpleDraweeView image, TextView initials, String picture, String name, String colorCode) {
        // A picture URL ending in either of the two default icon paths counts as no picture, so
        // the coloured initials circle shows instead of the stock icon.
        if (picture != null && !picture.isEmpty() && !picture.endsWith("/icons/profile.png")
                && !picture.endsWith("/icons/no-profile-pic-female.png")) {
            // The filter is cleared because a recycled holder may still carry the tint from an
            // earlier initials row, and that tint would colour the photo.
            image.setColorFilter(null);
            image.setImageURI(Uri.parse(picture));
            initials.setVisibility(View.GONE);
        } else {
            image.setImageResource(R.drawable.bg_circle);
            int color = ContextCompat.getColor(image.getContext(), R.color.colorPrimary);
            // Only "#RRGGBB" or "#AARRGGBB" reach Color.parseColor, so a malformed code cannot
            // make it throw. For example, "#1a2b3c" tints the circle, while "red" or "1a2b3c" keep
            // colorPrimary.
            if (colorCode != null && colorCode.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
                color = Color.parseColor(colorCode);
            }
            image.setColorFilter(color);
            initials.setVisibility(View.VISIBLE);
            initials.setText(initialsOf(name));
        }
    }

    /** "Amal Haddad" gives "AH", "amal" gives "A". */
    static String initialsOf(String name) {
        // A null or blank name gives an empty string, which leaves the circle without letters.
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        // Trimming before the split means no word is empty, so substring(0, 1) is always in range.
        // Words after the second are ignored: "  mary ann lee " splits into three words and gives
        // "MA".
        String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials += words[1].substring(0, 1);
        }
        return initials.toUpperCase();
    }

    /** The time of a post as "5 minutes ago", or "" without one. */
    static String timeOf(Feed.FeedItem item) {
        // getTimeStamp is used when present, otherwise getTimestamp. The value is trimmed and
        // parsed as a long before it goes to UserUtils.getTimeAgo. Text that does not parse, such
        // as "yesterday", is shown as it stands. A null result from getTimeAgo becomes "".
        String time = item.getTimeStamp() != null ? item.getTimeStamp() : item.getTimestamp();
        if (time == null || time.isEmpty()) {
            return "";
        }
        try {
            String ago = UserUtils.getTimeAgo(Long.parseLong(time.trim()));
            return ago == null ? "" : ago;
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** Shows the like and comment counts of a post in its counters. */
    static void showCounters(Feed.FeedItem item, View rlPostStatus, TextSwitcher likes, TextSwitcher comments, TextView countLike) {
        // setCurrentText is used instead of setText so binding a recycled row does not play the
        // switcher's animation. With zero likes, the counter is hidden and reset to the plain like
        // label.
        if (item.getLikeCount() == 0) {
            likes.setVisibility(View.GONE);
            likes.setCurrentText(likes.getContext().getString(R.string.feed_like));
        } else {
            likes.setVisibility(View.VISIBLE);
            // Server-made liked-by text wins. Otherwise the plural resource is given the count
            // twice, once to pick the quantity form and once as the format argument, so 3 likes
            // gives the "other" form of likes_count filled with 3.
            likes.setCurrentText(item.getLikedByText() != null ? item.getLikedByText()
                    : likes.getContext().getResources().getQuantityString(R.plurals.likes_count, item.getLikeCount(), item.getLikeCount()));
        }
        // Comment counts use the same plural pattern. Zero hides the switcher but leaves its old
        // text, which is not shown while hidden.
        if (item.getCommentCount() == 0) {
            comments.setVisibility(View.GONE);
        } else {
            comments.setVisibility(View.VISIBLE);
            comments.setCurrentText(comments.getContext().getResources().getQuantityString(R.plurals.comments_count,
                    item.getCommentCount(), item.getCommentCount()));
        }
        Integer views = item.getViewsCount();
        // The whole status row shows if any one of likes, comments or views is above zero. A null
        // views count counts as zero. For example, likes 0, comments 0 and views 5 show the row
        // with both switchers hidden.
        boolean anything = item.getLikeCount() > 0 || item.getCommentCount() > 0 || (views != null && views > 0);
        rlPostStatus.setVisibility(anything ? View.VISIBLE : View.GONE);
        // Award rows pass null here because they have no separate like count view.
        if (countLike != null) {
            countLike.setText(String.valueOf(item.getLikeCount()));
        }
    }

    /**
     * The post's text with its tagged users and companies as links, and the tagged companies and
     * event after it ("with Gulf Metal Recycling").
     */
    private CharSequence statusText(Feed.FeedItem item, RecyclerView.ViewHolder holder) {
        // A null status becomes an empty builder, so the tag, company and event text can still be
        // added to it.
        String status = item.getStatus() != null ? item.getStatus() : "";
        SpannableStringBuilder text = new SpannableStringBuilder(status);
        if (item.getTagList() != null) {
            for (Feed.FeedItem.TagList tag : item.getTagList()) {
                if (tag.getTaggedUserName() == null || tag.getTaggedUserName().isEmpty()) {
                    continue;
                }
                // Pattern.quote makes a name such as "J. Doe (CEO)" match literally instead of as
                // a regex. Only the first place the name appears is linked.
                Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(status);
                if (matcher.find()) {
                    // Each lambda captures this row's tag and holder. The tap therefore reports
                    // the tagged id of the item that was bound when the text was built.
                    text.setSpan(new TagSpan(() -> {
                        if (onFeedItemClickListener != null) {
                            onFeedItemClickListener.onTagClick(holder.itemView, tag.getTaggedId());
                        }
                    }), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // A tagged name that does not appear in the status is added at the end as "
                    // @Name", and that part is linked.
                    appendTag(text, " @" + tag.getTaggedUserName(), () -> {
                        if (onFeedItemClickListener != null) {
                            onFeedItemClickListener.onTagClick(holder.itemView, tag.getTaggedId());
                        }
                    });
                }
            }
        }
        if (item.getCompanyList() != null && !item.getCompanyList().isEmpty()) {
            // The word "with" gets the " - " joiner only when text comes before it. Company names
            // follow with single spaces and no commas: status "Hi" with companies Alpha and Beta
            // gives "Hi - with Alpha Beta", and only the names are links.
            text.append(text.length() > 0 ? " - with" : "with");
            for (Feed.FeedItem.CompanyList company : item.getCompanyList()) {
                appendTag(text, " " + company.getCompanyTagName(), () -> {
                    if (onFeedItemClickListener != null) {
                        onFeedItemClickListener.onCompanyTagClick(holder.itemView, company.getCompanyTagName(), company.getCompanyTagids());
                    }
                });
            }
        }
        if (item.getEventName() != null && !item.getEventName().isEmpty()) {
            // The event is added last as " at Name", or "at Name" when nothing comes before it,
            // and only the name is linked.
            text.append(text.length() > 0 ? " at" : "at");
            appendTag(text, " " + item.getEventName(), () -> {
                if (onFeedItemClickListener != null) {
                    onFeedItemClickListener.onEventTagClick(holder.itemView, item.getEventName(), item.getAdId());
                }
            });
        }
        return text;
    }

    private static void appendTag(SpannableStringBuilder text, String tag, Runnable onClick) {
        // The span starts one character after the old end, so the leading space is not linked. For
        // example, a builder of length 5 plus " @Ann" puts the span over 6..10, which is "@Ann".
        int start = text.length();
        text.append(tag);
        text.setSpan(new TagSpan(onClick), start + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** A tapable name in a post's text. */
    private static class TagSpan extends ClickableSpan {
        /**
         * Runs the row's callback on tap. The lambda reads the outer listener when called, so a
         * listener set later still receives the tap.
         */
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
            // The span colour comes from the application context, so the link tint is the same
            // whichever screen draws the text. The underline is turned off.
            ds.setColor(ContextCompat.getColor(AppController.getInstance(), R.color.colorPrimary));
            ds.setUnderlineText(false);
        }
    }

    /**
     * The parts that the post rows share: the author header, the text, the counters and the
     * like, comment, share and favourite actions, and the reported overlay.
     */
    public abstract class PostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every view is looked up by id once per holder in the constructor, and the post layouts
         * must define each id except event_tag, which bindPost checks for null.
         */
        SimpleDraweeView iconProfile;
        TextView iconText, profileName, designation, time, status, txtLike, eventText;
        ImageView overflow, favourite, icReport;
        public ImageButton btnLike;
        public TextSwitcher tsLikesCounter;
        TextSwitcher tsCommentsCounter;
        public RelativeLayout rlPostStatus;
        public TextView Countlike;
        View llLike, llComment, llShare, reportedLayout;

        /**
         * Click listeners are set once per holder, not on each bind. They find the item by adapter
         * position when tapped, so a recycled holder reports its current row.
         */
        PostViewHolder(View itemView) {
            super(itemView);
            iconProfile = itemView.findViewById(R.id.icon_profile);
            iconText = itemView.findViewById(R.id.icon_text);
            profileName = itemView.findViewById(R.id.profileName);
            designation = itemView.findViewById(R.id.designation);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
            eventText = itemView.findViewById(R.id.event_tag);
            overflow = itemView.findViewById(R.id.overflow);
            favourite = itemView.findViewById(R.id.favourite);
            btnLike = itemView.findViewById(R.id.btnLike);
            txtLike = itemView.findViewById(R.id.txt_like);
            tsLikesCounter = itemView.findViewById(R.id.tsLikesCounter);
            tsCommentsCounter = itemView.findViewById(R.id.tsCommentsCounter);
            rlPostStatus = itemView.findViewById(R.id.rl_post_status);
            Countlike = itemView.findViewById(R.id.count_like);
            llLike = itemView.findViewById(R.id.ll_like);
            llComment = itemView.findViewById(R.id.ll_comment);
            llShare = itemView.findViewById(R.id.share_feed_post_layout);
            reportedLayout = itemView.findViewById(R.id.feeds_active_layout);
            icReport = itemView.findViewById(R.id.ic_report_bottom);
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans
            // built by statusText.
            status.setMovementMethod(LinkMovementMethod.getInstance());

            View.OnClickListener profile = v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onProfileClick(v, adapterPosition(this));
            };
            iconProfile.setOnClickListener(profile);
            profileName.setOnClickListener(profile);
            llLike.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onHeartClick(v, adapterPosition(this));
            });
            llComment.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, adapterPosition(this));
            });
            tsCommentsCounter.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, adapterPosition(this));
            });
            tsLikesCounter.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onLikesClick(v, adapterPosition(this));
            });
            llShare.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onSharePostClick(v, adapterPosition(this));
            });
            favourite.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onFavouriteClick(v, adapterPosition(this));
            });
            icReport.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onInActiveReport(v, adapterPosition(this));
            });
        }

        void bindPost(Feed.FeedItem item) {
            // For a "newsPost", compared without regard to case, with a non-empty company name,
            // the company name replaces the poster's name. The initials in the avatar fallback
            // then come from the company name too.
            String name = item.getPostedUserName();
            if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost") && item.getCompanyName() != null
                    && !item.getCompanyName().isEmpty()) {
                name = item.getCompanyName();
            }
            profileName.setText(name);
            showAvatar(iconProfile, iconText, item.getProfilePic(), name, item.getColorCode());
            // The designation and company are joined with ", ". "Manager" and "Alpha" give
            // "Manager, Alpha", a company alone gives "Alpha", and when both are empty the line is
            // hidden.
            String line = item.getPostedUserDesignation() != null ? item.getPostedUserDesignation() : "";
            if (item.getUserCompany() != null && !item.getUserCompany().isEmpty()) {
                line = line.isEmpty() ? item.getUserCompany() : line + ", " + item.getUserCompany();
            }
            designation.setText(line);
            designation.setVisibility(line.isEmpty() ? View.GONE : View.VISIBLE);
            time.setText(timeOf(item));

            // statusText is rebuilt on every bind because its spans capture this holder and the
            // current item's tags.
            CharSequence text = statusText(item, this);
            status.setText(text);
            status.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
            // The post title replaces the status only when the built text is empty, so a post with
            // any status, tag, company or event never shows its title here.
            if (item.getPostTitle() != null && !item.getPostTitle().isEmpty() && text.length() == 0) {
                status.setText(item.getPostTitle());
                status.setVisibility(View.VISIBLE);
            }
            // the event shows at the end of the status text (statusText)
            if (eventText != null) {
                // The event is already linked inside the status text, so the separate event view
                // is hidden every time a post is bound.
                eventText.setVisibility(View.GONE);
            }

            // Every like and favourite image is set on both branches, so a recycled row never
            // keeps the previous post's state.
            btnLike.setImageResource(item.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
            txtLike.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    item.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
            favourite.setImageResource(item.isPostFavourited() ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
            showCounters(item, rlPostStatus, tsLikesCounter, tsCommentsCounter, Countlike);

            // Ownership is worked out at bind time and captured, and the overflow listener is
            // replaced on each bind so the captured value fits the item now shown.
            boolean own = isOwnPost(item);
            overflow.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onMoreClick(v, adapterPosition(this), own ? 0 : 1);
            });
            // A reported post is hidden behind the overlay, for every user but a moderator.
            reportedLayout.setVisibility(item.isReported() ? View.VISIBLE : View.GONE);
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
                if (onFeedItemClickListener != null) onFeedItemClickListener.onImageCenterClick(v, adapterPosition(this));
            });
            status.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, adapterPosition(this));
            });
        }

        void bind(Feed.FeedItem item) {
            bindPost(item);
            // The shown picture is the first entry of pictureUrl, else the banner image, else the
            // thumbnail. When none of them is present, the whole media block is hidden and nothing
            // is loaded.
            List<PictureUrl> pictures = item.getPictureUrl();
            String picture = null;
            if (pictures != null && !pictures.isEmpty()) {
                picture = pictures.get(0).getImages();
            } else if (item.getBannerImage() != null && !item.getBannerImage().isEmpty()) {
                picture = item.getBannerImage();
            } else if (item.getThumbnail() != null && !item.getThumbnail().isEmpty()) {
                picture = item.getThumbnail();
            }
            if (picture != null) {
                mediaLayout.setVisibility(View.VISIBLE);
                // Glide replaces any earlier request on this ImageView, so a fast scroll cannot
                // leave a previous post's picture behind.
                Glide.with(ivFeedCenter.getContext()).load(picture).placeholder(R.color.fb_view_bg).into(ivFeedCenter);
            } else {
                mediaLayout.setVisibility(View.GONE);
            }
            // The badge counts only pictures after the first, and only from pictureUrl. Four
            // pictures give "+3", while a banner or thumbnail alone gives no badge.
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
         * One inner adapter lives for the life of the holder and is handed each new item through
         * setItem.
         */
        final VideoPlayersAdapter playersAdapter = new VideoPlayersAdapter();

        CellVideoViewHolder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.video_container);
            // The shared playerPool lets player holders made for one video row be reused by
            // another row of the same layout kind.
            videoContainer.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            videoContainer.setRecycledViewPool(playerPool);
            videoContainer.setAdapter(playersAdapter);
            status.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, adapterPosition(this));
            });
        }

        void bind(Feed.FeedItem item) {
            bindPost(item);
            // bindPost runs first so the header and counters are filled before the inner list
            // rebinds its players.
            playersAdapter.setItem(item);
        }
    }

    /** The videos of one post, each a Toro player. */
    class VideoPlayersAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Holds the post and a private copy of its video list. Changes to the post's own list are
         * not seen until the next setItem.
         */
        private Feed.FeedItem item;
        private final List<VideoUrl> videos = new ArrayList<>();

        void setItem(Feed.FeedItem item) {
            this.item = item;
            // The list is cleared before the refill so a recycled row never keeps the previous
            // post's videos. A null video list leaves it empty with zero players.
            videos.clear();
            if (item.getVideoUrl() != null) {
                videos.addAll(item.getVideoUrl());
            }
            // A full notify is needed because the new list can differ in length and in layout
            // kinds from the old one.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The match ignores case, so "Landscape" also picks kind 1. A null or other video type
            // gives kind 0, the default player layout.
            return "landscape".equalsIgnoreCase(videos.get(position).getVideoType()) ? 1 : 0;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1
                    ? R.layout.view_holder_exoplayer_nested_landscap : R.layout.view_holder_exoplayer_nested, parent, false);
            // Each player gets the outer activity and the feeds fragment so it can work with the
            // fragment that owns the feed.
            return new NestedPlayerViewHolder(view, activity, false, feedsFragment);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Each player gets its position together with the whole video list and the post, not a
            // single video.
            holder.bind(position, videos, item);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    /** The person of the week: picture pager, text, like, comment and share. */
    public class CellAwardPersonViewHolder extends RecyclerView.ViewHolder {
        TextView profileNamePerson;
        TextView designationPerson;
        TextView statusPerson;
        ExpandableTextView awardPersonDescription;
        TextView awardPersonDescriptionToggle;
        ImageView awardPersonFavourite;
        RelativeLayout awardPersoinActiveLikeLayout;
        ImageButton awardPersoninbtnLike;
        TextView likeTextAwardPerson;
        RelativeLayout vImageRootPerson;
        MultiTouchViewPager viewPagerPerson;
        RelativeLayout leftRightLayoutPerson;
        RelativeLayout awardPersonsharePostLayout;
        TextView awardPersonsharePostText;
        FrameLayout viewPagerLayoutPerson;
        TabLayout awardPersonTabLayout;
        TextSwitcher awardPersontsCommentCounter;
        TextSwitcher awardPersontsLikesCounter;
        TextView awardPersontsLikesCommentDot;
        RelativeLayout awardPersoninActiveCommentLayout;
        ImageButton awardPersonbtnComments;
        TextView awardPersoncommentText;

        CellAwardPersonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            awardPersoinActiveLikeLayout.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onHeartClick(v, adapterPosition(this));
            });
            awardPersoninActiveCommentLayout.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, adapterPosition(this));
            });
            awardPersonsharePostLayout.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onSharePostClick(v, adapterPosition(this));
            });
            awardPersonFavourite.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onFavouriteClick(v, adapterPosition(this));
            });
            awardPersontsLikesCounter.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onLikesClick(v, adapterPosition(this));
            });
            // Toggles the expandable description, then changes the toggle's label from isExpanded.
            awardPersonDescriptionToggle.setOnClickListener(v -> {
                awardPersonDescription.toggle();
                awardPersonDescriptionToggle.setText(awardPersonDescription.isExpanded() ? R.string.expand : R.string.collapse);
            });
        }

        void bind(Feed.FeedItem item) {
            profileNamePerson.setText(item.getPostedUserName());
            designationPerson.setText(item.getPostedUserDesignation());
            // The headline prefers the banner title and falls back to the plain title.
            statusPerson.setText(item.getBannerTitle() != null ? item.getBannerTitle() : item.getTitle());
            awardPersonDescription.setText(item.getDescription());
            awardPersonFavourite.setImageResource(item.isPostFavourited() ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
            awardPersoninbtnLike.setImageResource(item.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
            likeTextAwardPerson.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    item.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
            // The dot view is passed as the status row, so showCounters first sets its visibility
            // by the any-count rule. The next line must run after it to narrow that to both counts
            // being above zero; in the other order, a post with likes only would show the dot.
            showCounters(item, awardPersontsLikesCommentDot, awardPersontsLikesCounter, awardPersontsCommentCounter, null);
            awardPersontsLikesCommentDot.setVisibility(item.getLikeCount() > 0 && item.getCommentCount() > 0 ? View.VISIBLE : View.GONE);

            // The pager lists every pictureUrl image. The banner image is used only when that list
            // is empty. With neither, the pager block is hidden.
            List<String> pictures = new ArrayList<>();
            if (item.getPictureUrl() != null) {
                for (PictureUrl picture : item.getPictureUrl()) {
                    pictures.add(picture.getImages());
                }
            }
            if (pictures.isEmpty() && item.getBannerImage() != null) {
                pictures.add(item.getBannerImage());
            }
            viewPagerLayoutPerson.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
            // A new pager adapter is made on each bind, so a recycled row shows only this item's
            // pictures. A tap on any picture opens the comments.
            viewPagerPerson.setAdapter(new PicturesPagerAdapter(pictures, v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCommentsClick(v, adapterPosition(this));
            }));
            // With autoRefresh true, the tabs follow the pager adapter, and the dots are shown
            // only when there are two or more pictures to page through.
            awardPersonTabLayout.setupWithViewPager(viewPagerPerson, true);
            awardPersonTabLayout.setVisibility(pictures.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /** Pictures in a pager; a tap on one runs onClick. */
    static class PicturesPagerAdapter extends PagerAdapter {
        private final List<String> pictures;
        private final View.OnClickListener onClick;

        PicturesPagerAdapter(List<String> pictures, View.OnClickListener onClick) {
            this.pictures = pictures;
            this.onClick = onClick;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new ImageView with no view reuse, center-cropped and loaded by Glide
            // over a plain placeholder colour.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(pictures.get(position)).placeholder(R.color.fb_view_bg).into(image);
            image.setOnClickListener(onClick);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The returned key is the page view itself, which is what makes the identity test in
            // isViewFromObject work.
            return image;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the view added in instantiateItem, so casting and removing it is enough
            // to free the page.
            container.removeView((View) object);
        }
    }

    /** The strip of persons of the week (the item's getData()), with "view all". */
    public class CellAwardPersonScrollViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mAwardPersonScrollHorizontalRecyclerView;
        LinearLayout feedRootAwardPersonScrollLayout;
        TextView feedPersonViewAll;

        CellAwardPersonScrollViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAwardPersonScrollHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            feedPersonViewAll.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onViewAllClick(v, adapterPosition(this));
            });
        }

        void bind(Feed.FeedItem item) {
            // A null or empty data list hides the whole strip. In that case the adapter from an
            // earlier binding is left in place, unseen.
            boolean any = item.getData() != null && !item.getData().isEmpty();
            feedRootAwardPersonScrollLayout.setVisibility(any ? View.VISIBLE : View.GONE);
            if (any) {
                // A new strip adapter is set on each bind, so a recycled strip never shows another
                // row's cards.
                mAwardPersonScrollHorizontalRecyclerView.setAdapter(awardStripAdapter(item.getData()));
            }
        }
    }

    /** The strip of companies of the month (the item's getData()), with "view all". */
    public class CellAwardCompanyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mAwardPersonScrollHorizontalRecyclerView;
        LinearLayout feedRootAwardPersonScrollLayout;
        TextView feedCompanyViewAll;

        CellAwardCompanyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAwardPersonScrollHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            feedCompanyViewAll.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onViewAllClick(v, adapterPosition(this));
            });
        }

        void bind(Feed.FeedItem item) {
            // Same logic as the person strip: no data hides the root, and otherwise the cards are
            // rebuilt from getData().
            boolean any = item.getData() != null && !item.getData().isEmpty();
            feedRootAwardPersonScrollLayout.setVisibility(any ? View.VISIBLE : View.GONE);
            if (any) {
                mAwardPersonScrollHorizontalRecyclerView.setAdapter(awardStripAdapter(item.getData()));
            }
        }
    }

    /** The cards of an award strip: they open the award pages. */
    private RecyclerView.Adapter<?> awardStripAdapter(List<FeedDatum> data) {
        // The person and company strips both use this one adapter class. It is given the activity
        // and the strip's data list.
        return new AwardPersonScrollHorizontalRecyclerAdapter(data, activity);
    }

    /** A sponsored post: sponsor, title, pictures and a "learn more" link. */
    public class CellAdsViewHolder extends RecyclerView.ViewHolder {
        ImageView vImageViewAdsMenu;
        RelativeLayout vImageRootAds;
        MultiTouchViewPager viewPagerAds;
        RelativeLayout leftRightLayoutAds;
        FrameLayout viewPagerLayoutAds;
        ImageView leftAds;
        ImageView rightAds;
        LinearLayout dotsLayoutAds;
        RelativeLayout iconFrontAds;
        SimpleDraweeView iconProfileAds;
        ImageView iconBadgeAds;
        ImageView overflowAds;
        ImageView favouriteAds;
        TextView iconTextAds;
        TextView newsAds;
        TextView topAds;
        TextView headingAds;
        TextView subHeadlinesAds;
        TextView newsTimeAds;
        TextView newsStatusAds;
        LinearLayout newsLayoutAds;
        TextView pointsAds;
        TextView profileNameAds;
        TextView companyAds;
        TextView designationAds;
        TextView statusAds;
        TextView adsTitleFirst;
        TextView adsSiteBtn;
        TextView adsSiteText;
        TextView adsDescriptionSecond;
        TextView timeStampAds;
        RelativeLayout inActiveFeedsLayoutAds;
        RelativeLayout inActiveEntireLayoutAds;
        ImageView icReportBottomAds;
        CardView cardViewPreviewAds;
        LinkPreview mLinkPreviewAds;
        LinearLayout feedsMainLayoutAds;
        LinearLayout newJoinLayoutAds;
        SimpleDraweeView newJoinIconProfileAds;
        TextView newJoinIconTextAds;
        LinearLayout headAds;
        TabLayout adsTabLayout;
        RelativeLayout rlLearnMore;
        TextView txtLearn;
        ImageView igvArrow;
        LinearLayout llSite;
        LinearLayout llLeadAction;

        CellAdsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            View.OnClickListener open = v -> {
                // Both the "learn more" bar and the site button open the ads page for this row.
                if (onFeedItemClickListener != null) onFeedItemClickListener.onAdsPageClick(v, adapterPosition(this));
            };
            rlLearnMore.setOnClickListener(open);
            adsSiteBtn.setOnClickListener(open);
            favouriteAds.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onFavouriteClick(v, adapterPosition(this));
            });
        }

        void bind(Feed.FeedItem item) {
            // getSponserBy is used when present, otherwise the company name. That name also drives
            // the avatar's initials when there is no sponsor logo.
            String sponsor = item.getSponserBy() != null ? item.getSponserBy() : item.getCompanyName();
            profileNameAds.setText(sponsor);
            showAvatar(iconProfileAds, iconTextAds, item.getSponserLogo(), sponsor, item.getColorCode());
            designationAds.setText(R.string.sponsored);
            companyAds.setText(item.getSponserShortName());
            timeStampAds.setText(timeOf(item));
            adsTitleFirst.setText(item.getTitle());
            adsDescriptionSecond.setText(item.getBriefDescription());
            statusAds.setText(item.getDescription());
            // The long description is hidden when it is null or empty, but the title and brief
            // description are always set, even to null.
            statusAds.setVisibility(item.getDescription() == null || item.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
            adsSiteText.setText(item.getVisitMoreLink());
            // Only a null link hides the site row, so an empty link still shows the row with blank
            // text.
            llSite.setVisibility(item.getVisitMoreLink() == null ? View.GONE : View.VISIBLE);
            favouriteAds.setImageResource(item.isPostFavourited() ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);

            // Unlike the person row, an ad has no banner fallback: with no pictureUrl entries the
            // pager is hidden.
            List<String> pictures = new ArrayList<>();
            if (item.getPictureUrl() != null) {
                for (PictureUrl picture : item.getPictureUrl()) {
                    pictures.add(picture.getImages());
                }
            }
            viewPagerLayoutAds.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
            // A tap on any ad picture opens the ads page, the same as the "learn more" bar.
            viewPagerAds.setAdapter(new PicturesPagerAdapter(pictures, v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onAdsPageClick(v, adapterPosition(this));
            }));
            adsTabLayout.setupWithViewPager(viewPagerAds, true);
            adsTabLayout.setVisibility(pictures.size() > 1 ? View.VISIBLE : View.GONE);
            // The reported overlay follows isReported alone, the same as for post rows.
            inActiveFeedsLayoutAds.setVisibility(item.isReported() ? View.VISIBLE : View.GONE);
        }
    }

    /** A banner ad slot. */
    public static class CellAdmobViewHolder extends RecyclerView.ViewHolder {
        AdView adView;

        CellAdmobViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /** A company to follow, with one of its market listings. */
    public class CellCompanyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llCompany;
        SimpleDraweeView imgCompany;
        TextView companyName;
        ImageView countryFlag;
        TextView tvCountry;
        ImageView igvMarket;
        TextView tvMarketIsri;
        TextView tvMarketName;
        CardView cvMarket;

        CellCompanyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            llCompany.setOnClickListener(v -> {
                if (onFeedItemClickListener != null) onFeedItemClickListener.onCompanyClick(v, adapterPosition(this));
            });
        }

        void bind(Feed.FeedItem item) {
            companyName.setText(item.getCompanyName());
            // An empty or null company image shows the no_image drawable, so a recycled row never
            // keeps the last company's logo.
            if (item.getCompanyImage() != null && !item.getCompanyImage().isEmpty()) {
                imgCompany.setImageURI(Uri.parse(item.getCompanyImage()));
            } else {
                imgCompany.setImageResource(R.drawable.no_image);
            }
            tvCountry.setText(item.getAddress());
            // The market card shows only with a non-empty title. The title and subheading are
            // still set when it is hidden.
            boolean listing = item.getTitle() != null && !item.getTitle().isEmpty();
            cvMarket.setVisibility(listing ? View.VISIBLE : View.GONE);
            tvMarketName.setText(item.getTitle());
            tvMarketIsri.setText(item.getSubHeading());
            if (item.getThumbnail() != null && !item.getThumbnail().isEmpty()) {
                Glide.with(igvMarket.getContext()).load(item.getThumbnail()).placeholder(R.drawable.no_image_market_listing).into(igvMarket);
            } else {
                // The pending Glide request is cleared before the placeholder is set, or an
                // earlier row's load could finish later and overwrite it.
                Glide.with(igvMarket.getContext()).clear(igvMarket);
                igvMarket.setImageResource(R.drawable.no_image_market_listing);
            }
        }
    }
}
