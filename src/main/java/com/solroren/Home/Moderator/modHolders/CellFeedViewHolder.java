/*
 * Renders one Reported.FeedsDatum post into a recycled feed card and sends every tap on it to an
 * OnFeedItemClickListener. The constructor binds the views with ButterKnife and attaches the
 * listeners that never change. bindView runs for each item: it resets visibility, then builds the
 * header, designation line, rating, status text with tag, company, link and hashtag spans, the
 * images or a link preview, and the counters, and attaches the per-item listeners. Listeners read
 * getAdapterPosition() when tapped rather than a stored index. The feedItem field holds the last
 * bound item, so late image callbacks can tell whether the holder has moved on to another item.
 * Because views are reused, bindView sets visibility on its views explicitly instead of relying on
 * layout defaults.
 */
package com.solroren.Home.Moderator.modHolders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ablanco.zoomy.TapListener;
import com.ablanco.zoomy.Zoomy;
import com.ablanco.zoomy.ZoomyConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.FeedImagesSlideshowDialogFragment;
import com.solroren.GlobalSearch.utils.HashTagHelper;
import com.solroren.Home.Moderator.utils.CompanyClickableSpan;
import com.solroren.Home.Moderator.utils.InternalClickableSpan;
import com.solroren.Home.Moderator.utils.interfaces.OnFeedItemClickListener;
import com.solroren.Home.Moderator.utils.util;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.ProfileWorkQasim.ReviewsActivity;
import com.solroren.R;
import com.solroren.StringImagesSlidesDialogFragment;
import com.solroren.WrapViewPager.WrapContentViewPager;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.PhotoLoaded;
import com.solroren.model.PictureUrl;
import com.solroren.model.Reported;
import com.solroren.model.VideoUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.ImageCollectionView;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * A holder is reused for many items. Its ButterKnife fields, the listeners from
 * setupClickableViews and the context last for the holder's lifetime, while bindView replaces the
 * per-item state each time the adapter binds a new position.
 */
public class CellFeedViewHolder extends RecyclerView.ViewHolder  {
    /**
     * Image index sent with every download tap from downlaodImageLayout; it starts at 0 and
     * nothing in this class assigns it again.
     */
    int positionImage = 0;


    long mLastClickTime = 0;
    /**
     * This like layout, the comment layout below and the like and comment buttons lead to the same
     * listener calls, which are wired in setupClickableViews.
     */
    @BindView(R.id.user_status_like_icon_layout)
    RelativeLayout inActiveLikeLayout;
    @BindView(R.id.user_status_comment_icon_layout)
    RelativeLayout inActiveCommentLayout;
    @BindView(R.id.feeds_active_layout)
    RelativeLayout inActiveFeedsLayout;

    @BindView(R.id.left_right_layout)
    RelativeLayout leftRightLayout;
    /**
     * Parent of both image layouts; bindView hides it when the post has no pictures and shows it
     * for one or more.
     */
    @BindView(R.id.vImageRoot)
    LinearLayout vImageRoot;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.txt_position)
    TextView txtPosition;
    @BindView(R.id.single_image)
    ImageView singleImage;
    @BindView(R.id.view_pager)
    WrapContentViewPager viewPager;
    /**
     * Shown together with the collage for posts with two or more images, and hidden for a single
     * image or none.
     */
    @BindView(R.id.view_pager_layout)
    RelativeLayout viewPagerLayout;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.sub_head_lines)
    TextView subHeadlines;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.dots_layout)
    LinearLayout dotsLayout;
    @BindView(R.id.profileName)
    TextView profileName;
    @BindView(R.id.designation)
    TextView designation;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.time)
    TextView timeStamp;
    @BindView(R.id.user_status_download_icon_layout)
    RelativeLayout downlaodImageLayout;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    ImageView right;

    @BindView(R.id.favourite)
    ImageView favourite;
    @BindView(R.id.overflow_arrow)
    ImageView overflowArrow;
    @BindView(R.id.overflow)
    ImageView overflow;

    @BindView(R.id.share_feed_post_layout)
    RelativeLayout shareFeedPost;

    @BindView(R.id.ic_report)
    ImageView btnReport;
    @BindView(R.id.btnReportntStatusLayout)
    RelativeLayout btnReportStatusLayout;
    /**
     * Holds posts with two or more images; bindView clears it and fills it only after every bitmap
     * of the post has loaded.
     */
    @BindView(R.id.imageCollectionView)
    ImageCollectionView imageCollectionView;
    @BindView(R.id.image_feed_progress)
    ProgressBar progressBar;
    @BindView(R.id.single_image_progress)
    ProgressBar singleImageProgress;
    @BindView(R.id.event_image)
    PhotoDraweeView mSimpleDraweeView;

    @BindView(R.id.new_join_icon_profile)
    SimpleDraweeView newJoinIconProfile;
    @BindView(R.id.new_join_icon_text)
    TextView newJoinIconText;
    @BindView(R.id.icon_front)
    RelativeLayout iconFront;
    @BindView(R.id.icon_profile)
    SimpleDraweeView iconProfile;
    @BindView(R.id.btnLike)
    ImageView btnLike;
    @BindView(R.id.like_in_count)
    TextView Countlike;
    /**
     * bindView sets its text without animation, and a tap on it opens the likers list.
     */
    @BindView(R.id.tsLikesCounter)
    TextSwitcher tsLikesCounter;
    @BindView(R.id.btnComments)
    ImageView btnComments;
    @BindView(R.id.comment_in_count)
    TextView Countcomment;
    @BindView(R.id.tsCommentsCounter)
    TextSwitcher tsCommentCounter;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.event_name)
    TextView eventName;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.news_layout)
    LinearLayout newsLayout;
    @BindView(R.id.news_time)
    TextView newsTime;
    @BindView(R.id.news_status)
    TextView newsStatus;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.link_preview)
    TextView linkPreview;
    /**
     * Preview of the last URL found in the status, shown inside cardViewPreview only when the post
     * has no images.
     */
    @BindView(R.id.preview)
    LinkPreview mLinkPreview;

    @BindView(R.id.event_layout)
    LinearLayout eventLayout;
    @BindView(R.id.update_profile)
    TextView updatedProfile;

    @BindView(R.id.joined_time)
    TextView newJoinedTime;
    @BindView(R.id.new_join_profile_name)
    TextView newJoinProfileName;
    @BindView(R.id.new_join_designation)
    TextView newJoinDesignation;
    @BindView(R.id.new_join_top)
    TextView newJoinTop;
    /**
     * Receives every action taken on the card, each with the adapter position read at tap time;
     * the holder never modifies feedItem itself.
     */
    private OnFeedItemClickListener onFeedItemClickListener;


    /**
     * Passed on to mLinkPreview in bindView whenever the status contains a URL.
     */
    LinkPreview.PreviewListener mPreviewListener;
    @BindView(R.id.new_join_layout)
    LinearLayout newJoinLayout;
    @BindView(R.id.feeds_main)
    LinearLayout feedsMainLayout;

    @BindView(R.id.reported_time)
    TextView reportedTime;
    @BindView(R.id.btnReportAtBottompnStatus)
    ImageView icReportBottom;

    @BindView(R.id.relative_single_image)
    RelativeLayout relativeSingleImage;
    @BindView(R.id.icon_text)
    TextView iconText;
    @BindView(R.id.top)
    TextView top;
    @BindView(R.id.cardViewPreview)
    CardView cardViewPreview;
    @BindView(R.id.icon_badge)
    ImageView iconBadge;
    @BindView(R.id.iv_verified)
    ImageView igVerified;
    @BindView(R.id.ll_post_status)
    LinearLayout llPostStatus;
    /**
     * Separator between the like and comment counters, shown only when both counts are above zero.
     */
    @BindView(R.id.dot)
    TextView tsLikesCommentDot;
    /**
     * Overlay for a reported post; when it is shown, bindView gives it a touch listener that
     * consumes every touch within its bounds.
     */
    @BindView(R.id.comment_like_hide_layout)
    RelativeLayout inActiveEntireLayout;
     /**
      * Item from the most recent bindView. Click lambdas read this field, so they act on whatever
      * item the holder shows at tap time. The collage callbacks compare it with the item they were
      * started for.
      */
     Reported.FeedsDatum feedItem;
    @BindView(R.id.interestIv)
    ImageView interestIv;
    @BindView(R.id.interestTv)
    TextView interestTv;

    @BindView(R.id.tv_rating)
    TextView Rating;
    @BindView(R.id.tv_number_of_rating)
    TextView NumberOfRating;

    @BindView(R.id.iv_rating)
    ImageView RatingStar;

    @BindView(R.id.ll_rating)
    LinearLayout RatingLayout;
    /**
     * Must be an activity context: it is cast to AppCompatActivity for dialogs and to Activity for
     * Zoomy and transitions, and those casts throw ClassCastException for any other context.
     */
    Context context;

    /**
     * The listeners attached here stay for the holder's lifetime and serve any later item, since
     * each reads the position and item only when tapped.
     */
    public CellFeedViewHolder(View itemView, Context context, LinkPreview.PreviewListener mPreviewListener, OnFeedItemClickListener onFeedItemClickListener) {
        super(itemView);
        this.context=context;
        this.mPreviewListener=mPreviewListener;
        this.onFeedItemClickListener=onFeedItemClickListener;
        ButterKnife.bind(this, itemView);
        // Must follow ButterKnife.bind, because it dereferences the bound buttons and layouts,
        // which are null until then.
        setupClickableViews(itemView);


    }


    /**
     * A null item does nothing, so the card keeps whatever the previous bind drew. The field is
     * set first so that listeners and image callbacks created below see this item. Sections run
     * top to bottom: rating, avatar, report header or overlay, name, designation, status, images
     * or link preview, counters, then the report and favourite controls, which are skipped when no
     * user is stored.
     */
    public  void bindView(final Reported.FeedsDatum feedsDatum){
        this.feedItem=feedsDatum;

        if (feedsDatum != null) {
            // This position is captured once, at bind time, and is only used for logging. The
            // listeners call getAdapterPosition() when tapped, so they follow any later move of
            // the item.
            final int adapterPosition = getAdapterPosition();

            // The total arrives as a string and is shown in brackets, e.g. "12" gives "(12)"; the
            // average is shown as given.
            NumberOfRating.setText("("+feedItem.getTotalReview()+")");
            Rating.setText(feedItem.getAvgRating());

            // This is a plain string compare, so only the exact text "0" selects the empty star;
            // "3", for example, gives the filled star.
            if(!feedItem.getTotalReview().equals("0")){
                RatingStar.setImageResource(R.drawable.ic_rating_star);
            }else{
                RatingStar.setImageResource(R.drawable.ic_rating_empty);

            }

            // Tapping the rating row opens the poster's reviews through gotoReviews, using the id
            // and name of the item bound at tap time.
            RatingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReviews(context,feedItem.getPostedUserId(),feedItem.getPostedUserName());

                }
            });

            // Sharing is hidden for every item bound by this holder.
            shareFeedPost.setVisibility(View.GONE);
            // Splits the name on runs of whitespace after trimming, e.g. "  Ana   Lee " gives
            // ["Ana", "Lee"]; a null name gives an empty array.
            String[] namee = feedItem.getPostedUserName() != null ? feedItem.getPostedUserName().trim().split("\\s+") : new String[0];
            if (feedItem.getProfilePic() != null) {
                // An empty picture or either of the two fixed image URLs gets the tinted circle
                // with initials instead of a downloaded photo.
                if (feedItem.getProfilePic().isEmpty() || feedItem.getProfilePic().equalsIgnoreCase("https://media-host.example/style/images/icons/profile.png") || feedItem.getProfilePic().equalsIgnoreCase("https://media-host.example/style/images/icons/no-profile-pic-female.png")) {

                    iconProfile.setImageResource(R.drawable.bg_circle);
                    // Only the leading # is checked, and Color.parseColor still needs a full
                    // colour such as #RRGGBB; it throws IllegalArgumentException on anything else.
                    // Without a usable code, the tint comes from
                    // DeviceUtils.getRandomMaterialColor with the "400" argument.
                    if (null != feedItem.getColorCode() && !feedItem.getColorCode().equalsIgnoreCase("") && feedItem.getColorCode().startsWith("#")){
                        iconProfile.setColorFilter(Color.parseColor(feedItem.getColorCode()));
                    }
                    else {
                        iconProfile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                    }
                    iconText.setVisibility(View.VISIBLE);
                    if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().trim().equalsIgnoreCase("")) {
                        String initials = "";
                        // Two or more words give the first letters of the first two words, e.g.
                        // "ana lee kim" gives "AL"; one word gives one letter, e.g. "ana" gives
                        // "A". The blank check above keeps empty tokens out, so namee[0] always
                        // has a first character here.
                        if(namee.length>1){
                            initials = namee[0].trim().substring(0,1)+namee[1].trim().substring(0,1);
                            iconText.setText(initials.toUpperCase().trim());
                        }
                        else{
                            initials = namee[0].trim().substring(0,1);
                            iconText.setText(initials.toUpperCase().trim());
                        }
                    }

                } else {
                    // A real picture is loaded by Fresco from its URI, through a hierarchy built
                    // with a corner radius of 30.
                    if (context != null && !feedItem.getProfilePic().equalsIgnoreCase("")) {
                        Uri uri = Uri.parse(feedItem.getProfilePic());
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                                .setRoundingParams(roundingParams)
                                .build();
                        iconProfile.setHierarchy(hierarchy);
                        roundingParams.setRoundAsCircle(true);
                        iconProfile.setImageURI(uri);
                    }
                    // Clears the tint and hides the initials that an earlier placeholder bind may
                    // have left on this recycled view.
                    iconProfile.setColorFilter(null);
                    iconText.setVisibility(View.GONE);
                }
            }

            if(feedItem.isCompanyVerified()){
                igVerified.setVisibility(View.VISIBLE);
            }else{
                igVerified.setVisibility(View.GONE);
            }

            // Guests only get the login dialog. Other users report the tap with a null third
            // argument, the same call the status-row report button makes below.
            icReportBottom.setOnClickListener(view ->{
                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                onFeedItemClickListener.onInActiveReport(view, getAdapterPosition(),null);

            } );

            // Both branches give the decimal count, e.g. 0 gives "0" and 12 gives "12".
            if (feedItem.getLikeCount() != 0) {
                Countlike.setText("" + feedItem.getLikeCount());
            } else {
                Countlike.setText("0");
            }
            if (feedItem.getCommentCount() != 0) {
                Countcomment.setText("" + feedItem.getCommentCount());
            } else {
                Countcomment.setText("0");
            }


            // Hides the report header by default; only the modReportClear branch below shows it
            // again.
            news.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            newJoinedTime.setVisibility(View.GONE);

            // The timestamp is an Integer, so a null value hides the time instead of failing on
            // unboxing.
            if (feedItem.getTimeStamp() != null) {
                int time = feedItem.getTimeStamp();
                timeStamp.setText(UserUtils.getTimeAgo(time));
                timeStamp.setVisibility(View.VISIBLE);
            }else{
                timeStamp.setVisibility(View.GONE);
            }

                 // Items from the modReportClear page get a "Reported By" header that names
                 // getReportBy; every other item goes through the reported-post overlay logic
                 // instead. The name is HTML-escaped before fromHtml, so any markup in it shows as
                 // text.
                 if (feedItem.getPageName() != null && !(feedItem.getPageName().equalsIgnoreCase("")) && (feedItem.getPageName().equalsIgnoreCase("modReportClear"))) {
                        String stringOne = "Reported By" + AppController.getInstance().getString(R.string.dot);
                        String result = stringOne + " " + Html.escapeHtml(String.valueOf(feedItem.getReportBy()));
                        SpannableStringBuilder newsText = null;
                        // Android N added the flags argument to fromHtml, so older devices use the
                        // one-argument call; both paths apply the same spans.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            newsText = new SpannableStringBuilder((Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY)));
                               // prefixLength is the length of the trimmed label, so the joining space
                               // sits at index prefixLength and the reporter name starts at prefixLength + 1.
                               // These offsets assume fromHtml keeps the label's length unchanged.
                               int prefixLength = stringOne.trim().length();
                               int textLength = newsText.length();
                            // Worked example: "Reported By" is 11 chars, so with a one-char dot
                            // string prefixLength is 12. The label at 0..12 is black and plain,
                            // and the name from 13 to the end is bold in colorPrimary.
                            newsText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                            newsText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            newsText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), prefixLength+1, textLength, 0);
                            newsText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else{
                            newsText = new SpannableStringBuilder((Html.fromHtml(result)));
                            int prefixLength = stringOne.trim().length();
                            int textLength = newsText.length();
                            newsText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                            newsText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            newsText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), prefixLength+1, textLength, 0);
                            newsText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                     news.setVisibility(View.VISIBLE);
                            head.setVisibility(View.VISIBLE);
                            newJoinedTime.setVisibility(View.GONE);
                            news.setText(newsText);


                        if (feedItem.getTime() != null) {
                            int time = feedItem.getTime();
                            reportedTime.setText(UserUtils.getTimeAgo(time));
                        }
                        // Tapping the header calls onReportedUserProfileClick with the position
                        // read at tap time.
                        news.setOnClickListener((view -> {
                            onFeedItemClickListener.onReportedUserProfileClick(view, getAdapterPosition());
                        }));
                    }
                    else{
                        news.setVisibility(View.GONE);
                        head.setVisibility(View.GONE);
                        newJoinedTime.setVisibility(View.GONE);
                        // A reported post is covered by the overlay in all three cases below. The
                        // bottom report icon stays visible only when the stored user's id equals
                        // getReportedUserId or the poster's id.
                        if(feedItem.getReported()){

                            if(feedItem.getReportedUserId()!=null && feedItem.getPostedUserId()!=null){
                                if (AppController.getInstance().getPrefManager().getUser() != null && feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                                    inActiveEntireLayout.setVisibility(View.VISIBLE);
                                    // Returning true consumes every touch, so views beneath the
                                    // overlay within its bounds receive none.
                                    inActiveEntireLayout.setOnTouchListener(new View.OnTouchListener() {
                                        @SuppressLint("ClickableViewAccessibility")
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    icReportBottom.setVisibility(View.VISIBLE);

                                }else if(AppController.getInstance().getPrefManager().getUser() != null && feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())){
                                    inActiveEntireLayout.setVisibility(View.VISIBLE);
                                    inActiveEntireLayout.setOnTouchListener(new View.OnTouchListener() {
                                        @SuppressLint("ClickableViewAccessibility")
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    icReportBottom.setVisibility(View.VISIBLE);

                                } else {
                                    inActiveEntireLayout.setVisibility(View.VISIBLE);
                                    inActiveEntireLayout.setOnTouchListener(new View.OnTouchListener() {
                                        @SuppressLint("ClickableViewAccessibility")
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                    icReportBottom.setVisibility(View.GONE);

                                }
                            }

                        }
                        else{
                            // For a post that isn't reported, hides the overlay and
                            // inActiveFeedsLayout so a recycled holder does not keep them from an
                            // earlier reported post.
                            inActiveEntireLayout.setVisibility(View.GONE);
                            inActiveFeedsLayout.setVisibility(View.GONE);

                        }
                    }


            // This holder always shows the regular feed layout; the new-join layout, the badge and
            // the top label are hidden on every bind.
            newJoinLayout.setVisibility(View.GONE);
            feedsMainLayout.setVisibility(View.VISIBLE);

            iconBadge.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            // For profile-picture posts, the name becomes a bold, black, clickable span. Unless
            // the company is verified, it is followed by a green " updated profile picture."
            // suffix. The rating row is hidden for these posts.
            if (feedItem.getPostedUserName() != null && feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("userProfilePost") || feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("friendProfilePost")) {

                String stringOne = feedItem.getPostedUserName().trim();
                String stringTwo = "";
                RatingLayout.setVisibility(View.GONE);
                if(feedItem.isCompanyVerified()){
                    updatedProfile.setVisibility(View.VISIBLE);
                }else{
                    stringTwo = " updated profile picture.";
                    updatedProfile.setVisibility(View.GONE);
                }
                // result starts with stringOne, so each indexOf(stringOne) below is 0 and the name
                // spans run from 0 to the name's length.
                String result = stringOne + stringTwo;

                ClickableSpan clickSpan = new ClickableSpan() {


                    // Keeps the name black and not underlined, overriding the link look a
                    // ClickableSpan would otherwise get.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ds.setColor(ContextCompat.getColor(context, R.color.black));
                        } else {
                            ds.setColor(ContextCompat.getColor(context, R.color.black));
                        }
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        onFeedItemClickListener.onProfileClick(widget, getAdapterPosition());
                    }
                };

                ForegroundColorSpan linkColour = new ForegroundColorSpan(Color.BLACK);

                ForegroundColorSpan correctGreen = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.updated_profile_pic));

                // Worked example for "Ana Lee", unverified: sb is "Ana Lee" + " " + " updated
                // profile picture.", 33 chars in all. Black covers 0..8, click and bold cover
                // 0..7, and green covers 8..33. When the company is verified, stringTwo is empty
                // and the green span is empty.
                SpannableStringBuilder sb = new SpannableStringBuilder(stringOne);
                sb.append(" ");
                sb.append(stringTwo);

                sb.setSpan(linkColour, 0, stringOne.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(clickSpan, result.indexOf(stringOne), result.indexOf(stringOne) + String.valueOf(stringOne).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(new StyleSpan(Typeface.BOLD), result.indexOf(stringOne), result.indexOf(stringOne) + String.valueOf(stringOne).length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                sb.setSpan(correctGreen, sb.length() - stringTwo.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                profileName.setText(sb);
                // Needed for the ClickableSpan to receive taps; without it, tapping the name would
                // not report a profile click.
                profileName.setMovementMethod(LinkMovementMethod.getInstance());


            }
            else if (feedItem.getPostedUserName() != null) {
                // For other posts, the name is parsed as HTML and made bold over its full parsed
                // length; here the whole TextView is clickable rather than a span.
                SpannableStringBuilder cs=null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cs = new SpannableStringBuilder((Html.fromHtml(feedItem.getPostedUserName().trim(), Html.FROM_HTML_MODE_LEGACY)));
                } else {
                    cs = new SpannableStringBuilder((Html.fromHtml(feedItem.getPostedUserName().trim())));
                }
                int nameLength = cs.length();
                cs.setSpan(new StyleSpan(Typeface.BOLD), 0, nameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                profileName.setText(cs);
                profileName.setOnClickListener((view -> {
                    onFeedItemClickListener.onProfileClick(view, getAdapterPosition());
                }));
            }

            // The status-row report button has no guest check of its own; for guests, bindView
            // hides this layout further down.
            btnReportStatusLayout.setOnClickListener(view->{
                onFeedItemClickListener.onInActiveReport(view, getAdapterPosition(),null);
            });
            // Two copies of one designation rule, differing only in the fromHtml call for the API
            // level. The order is: a newsPost with a company name and id shows getPostBy or
            // "Admin"; otherwise a company with a designation shows both; a company alone shows
            // the company; no designation and no company shows "TRADER"; anything else shows the
            // designation alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          if (feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !(feedItem.getCompanyName().equalsIgnoreCase(""))&& feedItem.getCompanyId() != null && !(feedItem.getCompanyId().equalsIgnoreCase("")))
                    {
                        if(feedItem.getPostBy()!=null)
                        {
                            designation.setText(feedItem.getPostBy());

                            // The author link opens a profile only when the poster id is
                            // non-empty; otherwise the tap does nothing.
                            designation.setOnClickListener(view->{
                                if(feedItem.getPostedUserId() != null && !(feedItem.getPostedUserId().equalsIgnoreCase(""))){
                                    goToAuthorProfile(feedItem.getPostedUserId());
                                }

                            });

                        }else
                        {
                            designation.setText("Admin");
                        }

                        designation.setVisibility(View.VISIBLE);

                    }
          else if(feedItem.getUserCompany()!=null && !(feedItem.getUserCompany().equalsIgnoreCase("")) && feedItem.getPostedUserDesignation()!=null && !(feedItem.getPostedUserDesignation().equalsIgnoreCase("")))
        {
            // The entities give non-breaking spaces and a bullet, so "Manager" and "Acme" render
            // as "Manager  •  Acme " in the fixed font colour.
            SpannableStringBuilder cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+feedItem.getPostedUserDesignation()+"&#160"+"&#160&#8226&#160&#160"+feedItem.getUserCompany()+"&#160"+"</font>", Html.FROM_HTML_MODE_LEGACY)));
            designation.setText(cs);
            designation.setVisibility(View.VISIBLE);

        }else if(feedItem.getUserCompany()!=null && !(feedItem.getUserCompany().equalsIgnoreCase("")) && (feedItem.getPostedUserDesignation()==null || feedItem.getPostedUserDesignation().isEmpty())){

                SpannableStringBuilder cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+feedItem.getUserCompany()+"</font>", Html.FROM_HTML_MODE_LEGACY)));
            designation.setText(cs);
            designation.setVisibility(View.VISIBLE);

        }

        else if(feedItem.getPostedUserDesignation()==null || feedItem.getPostedUserDesignation().isEmpty())
        {
            if(feedItem.getUserCompany()!=null && !(feedItem.getUserCompany().equalsIgnoreCase("")))
            {
           String company=feedItem.getUserCompany();
            SpannableStringBuilder cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+company+"</font>", Html.FROM_HTML_MODE_LEGACY)));
            designation.setText(cs);
            designation.setVisibility(View.VISIBLE);
            }else {
                // Fallback label when neither a designation nor a company is available.
                designation.setText("TRADER");
                designation.setVisibility(View.VISIBLE);
            }


        }
        else {
            String headline=feedItem.getPostedUserDesignation();
            SpannableStringBuilder cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+headline+"</font>", Html.FROM_HTML_MODE_LEGACY)));
            designation.setText(cs);
            designation.setVisibility(View.VISIBLE);
        }}else {

                // Pre-N path with the same order and output as above, using the one-argument
                // fromHtml.
                if(feedItem.getPostType() != null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !(feedItem.getCompanyName().equalsIgnoreCase(""))&& feedItem.getCompanyId() != null && !(feedItem.getCompanyId().equalsIgnoreCase(""))){

                    if(feedItem.getPostBy()!=null)
                    {
                        designation.setText(feedItem.getPostBy());
                        designation.setOnClickListener(view->{
                            if(feedItem.getPostedUserId() != null && !(feedItem.getPostedUserId().equalsIgnoreCase(""))){
                                goToAuthorProfile(feedItem.getPostedUserId());
                            }

                        });
                    }else
                    {
                        designation.setText("Admin");
                    }

                    designation.setVisibility(View.VISIBLE);
                }
                else if(feedItem.getUserCompany()!=null && !(feedItem.getUserCompany().equalsIgnoreCase("")) && feedItem.getPostedUserDesignation()!=null && !(feedItem.getPostedUserDesignation().equalsIgnoreCase(""))){

                    SpannableStringBuilder cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+feedItem.getPostedUserDesignation()+"&#160"+"&#160&#8226&#160&#160"+feedItem.getUserCompany()+"&#160"+"</font>")));
                    designation.setText(cs);
                    designation.setVisibility(View.VISIBLE);

                }else if(feedItem.getUserCompany()!=null && !(feedItem.getUserCompany().equalsIgnoreCase("")) && (feedItem.getPostedUserDesignation()==null || feedItem.getPostedUserDesignation().isEmpty())){

                    SpannableStringBuilder  cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+feedItem.getUserCompany()+"</font>")));
                    designation.setText(cs);
                    designation.setVisibility(View.VISIBLE);

                }

                else if(feedItem.getPostedUserDesignation()==null || feedItem.getPostedUserDesignation().isEmpty()){
                    if(feedItem.getUserCompany()!=null && !(feedItem.getUserCompany().equalsIgnoreCase("")))
                    {
                        String company=feedItem.getUserCompany();
                        SpannableStringBuilder cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+company+"</font>")));
                        designation.setText(cs);
                        designation.setVisibility(View.VISIBLE);
                    }else {
                        designation.setText("TRADER");
                        designation.setVisibility(View.VISIBLE);
                    }


                }


                else {
                    String headline=feedItem.getPostedUserDesignation();
                    SpannableStringBuilder cs=new SpannableStringBuilder((Html.fromHtml("<font color=\"#403f3f\">"+headline+"</font>")));
                    designation.setText(cs);
                    designation.setVisibility(View.VISIBLE);
                }
            }

            // Resets the news block; nothing later in this method shows these views again.
            subHeadlines.setVisibility(View.GONE);
            heading.setVisibility(View.GONE);
            newsLayout.setVisibility(View.GONE);
            newsTime.setVisibility(View.GONE);
            newsStatus.setVisibility(View.GONE);
            // Statuses over 350 chars are cut to the first 350 plus " ...Continue Reading", and
            // tapping that suffix swaps in the full text. Shorter statuses are shown whole, with
            // the same tag and company spans.
            if (feedItem.getStatus() != null && !feedItem.getStatus().equalsIgnoreCase("")) {
                if (feedItem.getStatus().length() > 350) {
                   final String statusString = feedItem.getStatus().trim();
                    // Worked example: a 500-char status keeps chars 0..349, then adds a space and
                    // the 19-char suffix, 370 chars in all; the suffix occupies 351..370.
                    final String originalString = feedItem.getStatus().substring(0, 350);
                    String stringA = originalString + " ...Continue Reading";
                    String stringB = "...Continue Reading";
                    // On tap, the status is rebuilt from the full trimmed text with every tag and
                    // company occurrence linked. Links, underline stripping and the movement
                    // method are then reapplied, as in the short case.
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ds.linkColor); // you can use custom color
                            ds.setUnderlineText(false); // this remove the underline
                        }

                        @Override
                        public void onClick(View widget) {
                            // expand to the full status text
                            SpannableStringBuilder cs = new SpannableStringBuilder(statusString);
                            if (feedItem.getTagList() != null) {
                                for (Reported.TagList tag : feedItem.getTagList()) {
                                    // Pattern.quote matches the tag name literally, so characters
                                    // such as . or + in a name need no escaping; every occurrence
                                    // of the name is linked, not only the first.
                                    Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(statusString);
                                    while (matcher.find()) {
                                        cs.setSpan(new InternalClickableSpan(context,
                                                        onFeedItemClickListener,
                                                        tag.getTaggedUserName(),
                                                        tag.getTaggedId(), getAdapterPosition()),
                                                matcher.start(),
                                                matcher.end(),
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            if (feedItem.getCompanyList() != null) {
                                for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                                    // Company names are matched the same way and get a
                                    // CompanyClickableSpan carrying their company id.
                                    Matcher matcher = Pattern.compile(Pattern.quote(tag.getCompanyTagName())).matcher(statusString);
                                    while (matcher.find()) {
                                        cs.setSpan(new CompanyClickableSpan(context,
                                                        onFeedItemClickListener,
                                                        tag.getCompanyTagName(),
                                                        tag.getCompanyTagids(), getAdapterPosition()),
                                                matcher.start(),
                                                matcher.end(),
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }

                            status.setText(cs);
                            // Linkify.ALL marks URLs, email addresses, phone numbers and map
                            // addresses. stripUnderlines runs after it, so it sees the spans
                            // Linkify added.
                            Linkify.addLinks(status, Linkify.ALL);
                            AppController.getInstance().stripUnderlines(status);
                            // LinkMovementMethod is what lets the ClickableSpans and the Linkify
                            // links respond to taps.
                            status.setMovementMethod(LinkMovementMethod.getInstance());

                        }
                    };

                    ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
                    ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.GRAY);

                    SpannableStringBuilder sb = new SpannableStringBuilder(originalString);
                    sb.append(" ");
                    sb.append(stringB);

                    // Black covers the 350 kept chars and the space, and grey covers the suffix.
                    // The click span starts where stringB begins in stringA, which is 351 for a
                    // full 350-char cut.
                    sb.setSpan(blackSpan, 0, originalString.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(clickSpan, stringA.indexOf(stringB), stringA.indexOf(stringB) + stringB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(greySpan, sb.length() - stringB.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (feedItem.getTagList() != null) {
                        for (Reported.TagList tag : feedItem.getTagList()) {
                            Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                // Matches are found in the full status, but the spans go onto the
                                // 370-char truncated text. A span is set only where the match ends
                                // within the 350 kept chars, before the space and the suffix.
                                if (matcher.end() <= originalString.length())
                                    sb.setSpan(new InternalClickableSpan(context,
                                                    onFeedItemClickListener,
                                                    tag.getTaggedUserName(),
                                                    tag.getTaggedId(), getAdapterPosition()),
                                            matcher.start(),
                                            matcher.end(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    if (feedItem.getCompanyList() != null) {
                        for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                            Matcher matcher = Pattern.compile(Pattern.quote(tag.getCompanyTagName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                if (matcher.end() <= originalString.length())
                                    sb.setSpan(new CompanyClickableSpan(context,
                                                    onFeedItemClickListener,
                                                    tag.getCompanyTagName(),
                                                    tag.getCompanyTagids(), getAdapterPosition()),
                                            matcher.start(),
                                            matcher.end(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    status.setText(sb);
                    Linkify.addLinks(status, Linkify.ALL);
                    AppController.getInstance().stripUnderlines(status);
                    status.setMovementMethod(LinkMovementMethod.getInstance());


                } else {
                    // Short statuses keep their full text, with tag and company names linked
                    // wherever they occur.
                    SpannableStringBuilder cs = new SpannableStringBuilder(feedItem.getStatus());
                    if (feedItem.getTagList() != null) {
                        for (Reported.TagList tag : feedItem.getTagList()) {
                            Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                cs.setSpan(new InternalClickableSpan(context,
                                                onFeedItemClickListener,
                                                tag.getTaggedUserName(),
                                                tag.getTaggedId(), getAdapterPosition()),
                                        matcher.start(),
                                        matcher.end(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    if (feedItem.getCompanyList() != null) {
                        for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                            Matcher matcher = Pattern.compile(Pattern.quote(tag.getCompanyTagName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                cs.setSpan(new CompanyClickableSpan(context,
                                                onFeedItemClickListener,
                                                tag.getCompanyTagName(),
                                                tag.getCompanyTagids(), getAdapterPosition()),
                                        matcher.start(),
                                        matcher.end(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    status.setText(cs);
                    Linkify.addLinks(status, Linkify.ALL);
                    AppController.getInstance().stripUnderlines(status);
                    status.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Hashtags in the status are coloured blue and open a search for the tag through
                // util.startSearchActivity; handle runs after the text and its spans are set.
                HashTagHelper mTextHashTagHelper = HashTagHelper.Creator.create(context.getResources().getColor(R.color.blue), new HashTagHelper.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String hashTag) {
                        util.startSearchActivity(context,hashTag);
                    }
                });
                mTextHashTagHelper.handle(status,null);
                // Shown here for any non-empty status; the link-preview branch below may rewrite
                // or hide it.
                status.setVisibility(View.VISIBLE);

            } else {
                status.setVisibility(View.GONE);
            }

            eventLayout.setVisibility(View.GONE);


            List<PictureUrl> mPictureUrl = feedItem.getPictureUrl();
            // true when the post shows images, so no link preview is needed
            boolean viewPagerStatus=false;
            // One image shows singleImage with zoom and a slideshow; two or more fill
            // imageCollectionView once all their bitmaps have arrived.
            if (mPictureUrl != null && mPictureUrl.size() != 0) {
                imageCollectionView.clearImages();
                vImageRoot.setVisibility(View.VISIBLE);
                if (mPictureUrl.size() == 1) {
                    relativeSingleImage.setVisibility(View.VISIBLE);
                    // Drops the previous item's bitmap so a recycled card shows no stale image
                    // while Glide loads.
                    singleImage.setImageBitmap(null);
                    singleImage.setVisibility(View.VISIBLE);
                    viewPagerLayout.setVisibility(View.GONE);
                    imageCollectionView.setVisibility(View.GONE);

                    // The image is loaded at original size as ARGB_8888 and fitted to the view
                    // without further transformation. The progress bar is hidden on success and on
                    // failure. Both callbacks return false, so Glide still delivers the result or
                    // error to singleImage.
                    Glide.with(singleImage).asBitmap()
                            .load(Uri.parse(mPictureUrl.get(0).getImages())).apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)).dontTransform()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    singleImageProgress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    singleImageProgress.setVisibility(View.GONE);

                                    return false;
                                }
                    }).into(singleImage);

                    // Opens the slideshow with the item's picture list only for feedType "feeds";
                    // taps on other feed types do nothing.
                    singleImage.setOnClickListener(view -> {

                        if (feedItem != null && feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("feeds")) {
                            Bundle argsCaption = new Bundle();
                            argsCaption.putSerializable("images", (Serializable) feedItem.getPictureUrl());
                            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            ft.addToBackStack(null);
                            FeedImagesSlideshowDialogFragment newFragment = FeedImagesSlideshowDialogFragment.newInstance();
                            newFragment.setArguments(argsCaption);
                            newFragment.show(ft, "slideshow");
                        }
                    });

                    // Zoomy adds pinch zoom to singleImage and handles its touches, so its tap
                    // listener forwards taps to the click listener above through callOnClick.
                    Zoomy.Builder builder = new Zoomy.Builder((Activity) context)
                            .target(singleImage);
                    ZoomyConfig config=new ZoomyConfig();
                    config.setZoomAnimationEnabled(false);
                    config.setImmersiveModeEnabled(false);
                    // setDefaultConfig is a static setter, so this config becomes the library
                    // default for every Zoomy registration, not only this image.
                    Zoomy.setDefaultConfig(config);
                    builder.tapListener(new TapListener() {
                        @Override
                        public void onTap(View v) {
                            singleImage.callOnClick();

                        }
                    })
                            .register();

                    viewPagerStatus=true;

                } else {

                    // For the collage, each URL is loaded as a bitmap and the callbacks can finish
                    // in any order, so results are gathered in photoList and drawn only when all
                    // have arrived.
                    viewPagerLayout.setVisibility(View.VISIBLE);
                    relativeSingleImage.setVisibility(View.GONE);
                    singleImage.setVisibility(View.GONE);
                    imageCollectionView.setVisibility(View.VISIBLE);
                    imageCollectionView.clearImages();

                    // Local to this bind, so the callbacks of a later bind fill a different list.
                    final ArrayList<PhotoLoaded> photoList = new ArrayList<>();

                    for (int i = 0; i < mPictureUrl.size(); i++) {
                        final String imageUrl= mPictureUrl.get(i).getImages();

                        // finalI records the original index, so the arrival order can be undone by
                        // sorting.
                        final int finalI = i;
                        RequestBuilder<Bitmap> requestBuilder =
                                Glide.with(context)
                                        .asBitmap()
                                        .load(imageUrl);

                        requestBuilder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // A load from an earlier bind of this holder is ignored.
                                if (feedItem != feedsDatum) {
                                    return;
                                }

                                photoList.add(new PhotoLoaded(finalI, imageUrl, resource));

                                // Worked example: three images finishing in the order 2, 0, 1 fill
                                // photoList with ids 2, 0, 1; on the third arrival the list is
                                // sorted to 0, 1, 2 and added in that order. Only onResourceReady
                                // is overridden, so a failed load adds nothing and the count never
                                // reaches the total.
                                if (photoList.size() == mPictureUrl.size())
                                {
                                    imageCollectionView.clearImages();

                                    Collections.sort(photoList,
                                            (image1, image2) -> image1.getId() - image2.getId());

                                    for (int j = 0; j < photoList.size(); j++)
                                    {
                                        // Each tile opens the viewer at its own sorted index; the
                                        // second callback does nothing.
                                        final int clickedPosition = j;
                                        imageCollectionView.addImage(
                                                photoList.get(j).getBitmap(),
                                                false,cardView,
                                                (bitmap, view) -> onItemClickedCollage(photoList, clickedPosition),
                                                (bitmap, view) -> {
                                                }
                                        );
                                    }
                                }
                            }
                        });
                    }


                    // The more action opens the viewer at position 3, the fourth image, using
                    // whatever photoList holds at tap time.
                    imageCollectionView.setOnMoreClicked(view -> {
                        onItemClickedCollage(photoList, 3);
                    });

                    viewPagerStatus=true;
                }


            } else {
                // With no images, the image area is hidden and viewPagerStatus stays false, so the
                // link preview is considered below.
                viewPagerLayout.setVisibility(View.GONE);
                vImageRoot.setVisibility(View.GONE);
            }


            // With images, the link preview card is hidden.
            if(viewPagerStatus)
            {
                cardViewPreview.setVisibility(View.GONE);
                downlaodImageLayout.setVisibility(View.GONE);

            }
            else {
                // The download layout is hidden on both paths, so no item bound here shows it.
                downlaodImageLayout.setVisibility(View.GONE);

                // Debug logging of the post type and the position captured at bind time.
                Log.d("feedMarket123","myFeedMarket feedItem.getPostType() data===>"+feedItem.getPostType());
                Log.d("feedMarket123","myFeedMarket adapter position===>"+adapterPosition);
                // Only posts with a non-null type other than newsPost and friendPost can get a
                // link preview.
                if(feedItem.getPostType()!=null && !feedItem.getPostType().equalsIgnoreCase("newsPost") && !feedItem.getPostType().equalsIgnoreCase("friendPost"))
                {
                    String statusUrl = feedItem.getStatus();

                    // The last URL in the status gets the preview and is removed from the text
                    // shown: "see U1 and U2" previews U2 and shows "see U1 and". replace removes
                    // every copy of that URL, not only the last one.
                    List<String> urlList = UserUtils.extractUrls(statusUrl);
                    if (urlList != null && urlList.size() > 0) {
                        String userString = statusUrl.replace(urlList.get(urlList.size() - 1), "").trim();
                        // The shared preview listener is attached before the URL is loaded, and
                        // tapping the preview opens the same URL with launchCustomTabURL.
                        mLinkPreview.setListener(mPreviewListener);
                        cardViewPreview.setVisibility(View.VISIBLE);

                        mLinkPreview.setData(urlList.get(urlList.size() - 1));
                        mLinkPreview.setOnClickListener(view -> {
                            UserUtils.launchCustomTabURL(context, urlList.get(urlList.size() - 1));
                        });
                        newsStatus.setVisibility(View.GONE);
                        // Rewrites the status built above from the URL-free text, with the same
                        // 350-char cut, expand link and tag spans; match offsets now come from
                        // userString.
                        if (userString != null && !userString.isEmpty()) {
                            if (userString.length() > 350) {

                               // The expanded text is the trimmed userString, so the removed URL
                               // stays out of the status even after Continue Reading is tapped.
                               final String statusString = userString.trim();
                                final String originalString = userString.substring(0, 350);
                                String stringA = originalString + " ...Continue Reading";
                                String stringB = "...Continue Reading";
                                ClickableSpan clickSpan = new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(ds.linkColor); // you can use custom color
                                        ds.setUnderlineText(false); // this remove the underline
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        // expand to the full status text
                                        SpannableStringBuilder cs = new SpannableStringBuilder(statusString);
                                        if (feedItem.getTagList() != null) {
                                            for (Reported.TagList tag : feedItem.getTagList()) {
                                                Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(statusString);
                                                while (matcher.find()) {
                                                    cs.setSpan(new InternalClickableSpan(context,
                                                                    onFeedItemClickListener,
                                                                    tag.getTaggedUserName(),
                                                                    tag.getTaggedId(), getAdapterPosition()),
                                                            matcher.start(),
                                                            matcher.end(),
                                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                }
                                            }
                                        }
                                        if (feedItem.getCompanyList() != null) {
                                            for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                                                Matcher matcher = Pattern.compile(Pattern.quote(tag.getCompanyTagName())).matcher(statusString);
                                                while (matcher.find()) {
                                                    cs.setSpan(new CompanyClickableSpan(context,
                                                                    onFeedItemClickListener,
                                                                    tag.getCompanyTagName(),
                                                                    tag.getCompanyTagids(), getAdapterPosition()),
                                                            matcher.start(),
                                                            matcher.end(),
                                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                }
                                            }
                                        }

                                        status.setText(cs);
                                        Linkify.addLinks(status, Linkify.ALL);
                                        AppController.getInstance().stripUnderlines(status);
                                        status.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                };

                                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
                                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.GRAY);

                                SpannableStringBuilder sb = new SpannableStringBuilder(originalString);
                                sb.append(" ");
                                sb.append(stringB);

                                sb.setSpan(blackSpan, 0, originalString.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sb.setSpan(clickSpan, stringA.indexOf(stringB), stringA.indexOf(stringB) + stringB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sb.setSpan(greySpan, sb.length() - stringB.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                if (feedItem.getTagList() != null) {
                                    for (Reported.TagList tag : feedItem.getTagList()) {
                                        Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(userString);
                                        while (matcher.find()) {
                                            // Only matches within the 350 kept chars are linked;
                                            // the space and the suffix follow them.
                                            if (matcher.end() <= originalString.length())
                                                sb.setSpan(new InternalClickableSpan(context,
                                                                onFeedItemClickListener,
                                                                tag.getTaggedUserName(),
                                                                tag.getTaggedId(), getAdapterPosition()),
                                                        matcher.start(),
                                                        matcher.end(),
                                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                                if (feedItem.getCompanyList() != null) {
                                    for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                                        Matcher matcher = Pattern.compile(Pattern.quote(tag.getCompanyTagName())).matcher(userString);
                                        while (matcher.find()) {
                                            if (matcher.end() <= originalString.length())
                                                sb.setSpan(new CompanyClickableSpan(context,
                                                                onFeedItemClickListener,
                                                                tag.getCompanyTagName(),
                                                                tag.getCompanyTagids(), getAdapterPosition()),
                                                        matcher.start(),
                                                        matcher.end(),
                                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                                // linkPreview is a plain TextView kept hidden here; the preview
                                // itself lives in cardViewPreview.
                                linkPreview.setVisibility(View.GONE);
                                status.setVisibility(View.VISIBLE);
                                status.setText(sb);
                                Linkify.addLinks(status, Linkify.ALL);
                                AppController.getInstance().stripUnderlines(status);
                                status.setMovementMethod(LinkMovementMethod.getInstance());


                            } else {
                                // Short URL-free text is shown whole, with tag and company spans.
                                SpannableStringBuilder cs = new SpannableStringBuilder(userString);
                                if (feedItem.getTagList() != null) {
                                    for (Reported.TagList tag : feedItem.getTagList()) {
                                        Matcher matcher = Pattern.compile(Pattern.quote(tag.getTaggedUserName())).matcher(userString);
                                        while (matcher.find()) {
                                            cs.setSpan(new InternalClickableSpan(context,
                                                            onFeedItemClickListener,
                                                            tag.getTaggedUserName(),
                                                            tag.getTaggedId(), getAdapterPosition()),
                                                    matcher.start(),
                                                    matcher.end(),
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                                if (feedItem.getCompanyList() != null) {
                                    for (Feed.FeedItem.CompanyList tag : feedItem.getCompanyList()) {
                                        Matcher matcher = Pattern.compile(Pattern.quote(tag.getCompanyTagName())).matcher(userString);
                                        while (matcher.find()) {
                                            cs.setSpan(new CompanyClickableSpan(context,
                                                            onFeedItemClickListener,
                                                            tag.getCompanyTagName(),
                                                            tag.getCompanyTagids(), getAdapterPosition()),
                                                    matcher.start(),
                                                    matcher.end(),
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                                linkPreview.setVisibility(View.GONE);
                                status.setVisibility(View.VISIBLE);
                                status.setText(cs);
                                Linkify.addLinks(status, Linkify.ALL);
                                AppController.getInstance().stripUnderlines(status);
                                status.setMovementMethod(LinkMovementMethod.getInstance());
                            }

                        } else {
                            // The status held nothing but the URL, so only the preview card
                            // remains.
                            linkPreview.setVisibility(View.GONE);
                            status.setVisibility(View.GONE);
                        }

                    } else {

                        // No URL was found: the status built earlier stays and is shown when
                        // non-empty, and the preview card is hidden.
                        if (feedItem.getStatus() != null && !feedItem.getStatus().equalsIgnoreCase("")) {
                            status.setVisibility(View.VISIBLE);
                        }
                        linkPreview.setVisibility(View.GONE);
                        cardViewPreview.setVisibility(View.GONE);

                    }

                }
                else {
                    // newsPost, friendPost or a null post type never get a preview, and the status
                    // built earlier is kept.
                    if (feedItem.getStatus() != null && !feedItem.getStatus().equalsIgnoreCase("")) {
                        status.setVisibility(View.VISIBLE);
                    }
                    linkPreview.setVisibility(View.GONE);
                    cardViewPreview.setVisibility(View.GONE);
                }
            }



            // Shows the green like icon when getLikeStatus is true, otherwise the outline icon.
            btnLike.setImageResource(feedItem.getLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);



            // setCurrentText changes the TextSwitcher text without its switch animation. For
            // counts above zero, the plural resource picks the wording for the count and receives
            // the count as its format argument.
            if (tsCommentCounter != null) {
                if (feedItem.getCommentCount() == 0) {
                    tsCommentCounter.setCurrentText( context.getString(R.string.feed_comment));
                } else {
                    tsCommentCounter.setCurrentText(vImageRoot.getResources().getQuantityString(R.plurals.comments_count, feedItem.getCommentCount(), feedItem.getCommentCount()));
                }
            }

            if (tsLikesCounter != null) {
                if (feedItem.getLikeCount() == 0) {
                    tsLikesCounter.setCurrentText(context.getString(R.string.feed_like));
                } else {
                    // Likes above zero show the item's liked-by text rather than a number.
                    tsLikesCounter.setCurrentText(feedItem.getLikedByText());
                }
            }

            // The status row shows whichever counters are above zero, and the dot appears only
            // when both are; 3 likes and 0 comments, for example, show only the likes counter.
            if (feedItem.getLikeCount() > 0 && feedItem.getCommentCount() > 0) {
                llPostStatus.setVisibility(View.VISIBLE);
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsCommentCounter.setVisibility(View.VISIBLE);
                tsLikesCommentDot.setVisibility(View.VISIBLE);
            } else if (feedItem.getLikeCount() > 0 && feedItem.getCommentCount() == 0) {
                llPostStatus.setVisibility(View.VISIBLE);
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsCommentCounter.setVisibility(View.GONE);
                tsLikesCommentDot.setVisibility(View.GONE);
            } else if (feedItem.getLikeCount() == 0 && feedItem.getCommentCount() > 0) {
                llPostStatus.setVisibility(View.VISIBLE);
                tsLikesCounter.setVisibility(View.GONE);
                tsCommentCounter.setVisibility(View.VISIBLE);
                tsLikesCommentDot.setVisibility(View.GONE);
            } else {
                llPostStatus.setVisibility(View.GONE);
                tsLikesCounter.setVisibility(View.GONE);
                tsCommentCounter.setVisibility(View.GONE);
                tsLikesCommentDot.setVisibility(View.GONE);
            }

            // Non-guests open the list of likers only when there is at least one like; guests get
            // the login dialog.
            tsLikesCounter.setOnClickListener(view -> {
                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                if (feedItem.getLikeCount() > 0) {
                    util.screenMoveToLikeActivity(context,feedItem.getPostId(),feedItem.getPostedUserId(),feedItem.getLikeCount());
                }
            });


            // With no stored user, the remaining report and favourite setup is skipped for this
            // bind.
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            if (!UserUtils.isGuestLoggedIn(context)) {

                // News posts from a company get no report option. INVISIBLE keeps btnReport's
                // space in the layout, while the status report layout is removed.
                if(feedItem.getPostType()!=null && feedItem.getPostType().equalsIgnoreCase("newsPost") && feedItem.getCompanyName() != null && !(feedItem.getCompanyName().equalsIgnoreCase(""))&& feedItem.getCompanyId() != null && !(feedItem.getCompanyId().equalsIgnoreCase(""))){
                    overflow.setVisibility(View.GONE);
                    overflowArrow.setVisibility(View.GONE);
                    btnReport.setVisibility(View.INVISIBLE);
                    btnReportStatusLayout.setVisibility(View.GONE);
                }else{
                    // Other posts of signed-in users show both report controls and hide the
                    // overflow menu.
                    overflowArrow.setVisibility(View.GONE);
                    overflow.setVisibility(View.GONE);
                    btnReport.setVisibility(View.VISIBLE);
                    btnReportStatusLayout.setVisibility(View.VISIBLE);
                }


            } else {
                // Guests see no overflow or report controls.
                overflow.setVisibility(View.GONE);
                btnReport.setVisibility(View.INVISIBLE);
                btnReportStatusLayout.setVisibility(View.GONE);

            }
            // The favourite star is hidden on every bind; its tap listener is still replaced here.
            if(favourite!=null) {
                favourite.setVisibility(View.GONE);
                favourite.setOnClickListener((view -> {

                    if (UserUtils.isGuestLoggedIn(context)) {
                        GuestLoginDialog.show(context);
                        return;
                    }
                    // The toggle reads the view's tag, which must be non-null before the first
                    // tap. Tag "favourite" switches to the outline star with no tint and tag
                    // "favourited"; any other tag switches to the filled star tinted
                    // colorPrimaryDark and tag "favourite". The listener is told after the icon
                    // changes.
                    if (favourite.getTag().equals("favourite")) {
                        favourite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp));
                        favourite.setColorFilter(null);
                        favourite.setTag("favourited");
                    } else {
                        favourite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp));
                        favourite.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimaryDark));
                        favourite.setTag("favourite");

                    }
                    onFeedItemClickListener.onFavouriteClick(view, getAdapterPosition());
                }));
            }
        }
    }
    /**
     * Called once from the constructor. The comment and like calls pass the item root view given
     * here, not the tapped child, while share and download pass the tapped view. Guests get the
     * login dialog, and the comment and like buttons and layouts also require a verified email
     * when profile data is loaded.
     */
    public void setupClickableViews(final View view) {
        btnComments.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            // editProfileData is static and may be null; in that case the email check is skipped
            // and the call goes through.
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
            }
            onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());

        });
        inActiveCommentLayout.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
            }
            onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());

        });
        // The counters skip the email check that the buttons apply.
        tsCommentCounter.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());
        });

        Countcomment.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());
        });

        // Share has no guest check here, only the email check.
        shareFeedPost.setOnClickListener(v -> {
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
            }

            onFeedItemClickListener.onSharePostClick(v, getAdapterPosition());
        });

        btnLike.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
            }
            onFeedItemClickListener.onHeartClick(view, getAdapterPosition());
        });

        Countlike.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            onFeedItemClickListener.onHeartClick(view, getAdapterPosition());
        });

        // Sends the tapped view, the current position and positionImage.
        downlaodImageLayout.setOnClickListener(view1 -> {
            onFeedItemClickListener.onDownloadPostClick(view1, getAdapterPosition(), positionImage);
        });
        inActiveLikeLayout.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (UserUtils.editProfileData != null) {
                if (!checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
            }
            onFeedItemClickListener.onHeartClick(view, getAdapterPosition());
        });
        // Tapping the avatar reports a profile click with the item root view.
        iconProfile.setOnClickListener(v -> {
            onFeedItemClickListener.onProfileClick(view, getAdapterPosition());
        });
    }

    /**
     * Returns the flag unchanged; when it is false, it also shows VerifyEmailDialogFragment so the
     * caller can stop. The dialog reuses the tag "slideshow", and the method needs an
     * AppCompatActivity context.
     */
    private boolean checkVerifyEmail(boolean isEmailVerified) {
        if(!isEmailVerified){
            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
            VerifyEmailDialogFragment newFragment = VerifyEmailDialogFragment.newInstance();
            newFragment.show(ft, "slideshow");
        }
        return isEmailVerified;
    }

    /**
     * Opens FriendProfileActivity with the id under "friendId". The slide animation is applied
     * only when CheckOsVersion reports a pre-Lollipop device.
     */
    private void goToAuthorProfile(String editorId) {
        Intent i = new Intent(context, FriendProfileActivity.class);
        i.putExtra("friendId", editorId);
        context.startActivity(i);
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity)context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Builds the string list for StringImagesSlidesDialogFragment: PhotoLoaded elements give
     * getImages and VideoUrl elements give their thumbnail. Other elements are skipped without
     * shifting currentPosition. Two PhotoLoaded elements followed by a VideoUrl, for example, give
     * three entries in that order. The dialog is added to the back stack.
     */
    private void onItemClickedCollage(final List<?> photoList, int currentPosition) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i) instanceof PhotoLoaded) {
                images.add(((PhotoLoaded) photoList.get(i)).getImages());
            } else if (photoList.get(i) instanceof VideoUrl) {
                images.add(((VideoUrl) photoList.get(i)).getVideoThumbnail());
            }
        }
        Bundle argsCaption = new Bundle();
        argsCaption.putSerializable("images", (Serializable) images);
        argsCaption.putInt("position", currentPosition);

        FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        StringImagesSlidesDialogFragment newFragment = StringImagesSlidesDialogFragment.newInstance();
        newFragment.setArguments(argsCaption);
        newFragment.show(ft, "slideshow");
    }

    /**
     * Opens ReviewsActivity with isCompany set to false and the id and name as extras; it starts
     * from the given context rather than the field.
     */
    private void gotoReviews(Context context, String userid, String userName) {
        Intent intent = new Intent(context, ReviewsActivity.class);
        intent.putExtra("isCompany", false);
        intent.putExtra("userId", userid);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }
}
