/*
 * Renders one moderator-feed card for an educational or inside-story post into a recycled list
 * row: author avatar, rank or level badge, designation line, rating, status text with tag and
 * hashtag links, counters and a video thumbnail. The constructor binds the views with ButterKnife
 * and installs the comment, like and profile listeners once. bindView stores the item in feedItem
 * and sets the remaining listeners, which read that field or the adapter position when clicked.
 * Most user actions are forwarded to the shared OnFeedItemClickListener, with guest and
 * email-verification checks in front of several of them. Because rows are reused, bindView resets
 * many visibilities and images for each item, but some fields are set only when data is present.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.GlobalSearch.utils.HashTagHelper;
import com.solroren.Home.Moderator.utils.CompanyClickableSpan;
import com.solroren.Home.Moderator.utils.InternalClickableSpan;
import com.solroren.Home.Moderator.utils.interfaces.OnFeedItemClickListener;
import com.solroren.Home.Moderator.utils.util;
import com.solroren.ProfileWorkQasim.ReviewsActivity;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseViewHolder;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.Reported;
import com.solroren.model.VideoUrl;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.UserUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row holder for educational feed items on the moderator screens. Drawing happens in bindView,
 * which takes a Reported.FeedsDatum. The view fields below are injected from the row layout by
 * ButterKnife and are null until the constructor has called ButterKnife.bind.
 */
public class CellEducationalViewHolder extends BaseViewHolder {
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.ll_post_status)
   RelativeLayout llPostStatus;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.reported_time)
    TextView reported_time;
    @BindView(R.id.joined_time)
    TextView newJoinedTime;
    @BindView(R.id.dot)
    TextView tsLikesCommentDot;
    @BindView(R.id.dotRight)
    TextView tsLikesCommentDotRight;
    @BindView(R.id.feeds_main)
    LinearLayout feedsMainLayout;
    @BindView(R.id.icon_front)
    RelativeLayout iconFront;
    @BindView(R.id.share_feed_main)
    ImageView shareFeed;
    @BindView(R.id.btnLike)
    public ImageView btnLike;
    @BindView(R.id.txt_like)
    public TextView txt_like;
    @BindView(R.id.icon_profile)
    SimpleDraweeView iconProfile;
    @BindView(R.id.icon_text)
    TextView iconText;
    @BindView(R.id.icon_badge)
    ImageView iconBadge;
    @BindView(R.id.icIgVerified)
    ImageView igVerified;
    @BindView(R.id.ll_detail_page)
    LinearLayout llDetailPage;
    @BindView(R.id.profileName)
    TextView profileName;
    @BindView(R.id.designation)
    TextView designation;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.tsLikesCounter)
    public TextSwitcher tsLikesCounter;
    @BindView(R.id.tsViewsCounter)
    TextSwitcher tsViewsCounter;
    @BindView(R.id.tsViewsCounterSingle)
    TextSwitcher tsViewsCounterSingle;
    @BindView(R.id.tsCommentsCounter)
    TextSwitcher tsCommentCounter;

    @BindView(R.id.time)
    TextView timeStamp;
    @BindView(R.id.top)
    TextView top;
    @BindView(R.id.user_status_comment_icon_layout)
    RelativeLayout inActiveCommentLayout;
    @BindView(R.id.relative_preview_image)
    RelativeLayout relativeSingleImage;
    @BindView(R.id.image_preview)
    ImageView imagePreview;
    @BindView(R.id.share_feed_post_layout)
    RelativeLayout m_sharePost_layout;
    @BindView(R.id.user_status_like_icon_layout)
    RelativeLayout inActiveLikeLayout;
    @BindView(R.id.entireFeedLayout)
    RelativeLayout inActiveEntireLayout;
    @BindView(R.id.iv_rating)
    ImageView RatingStar;
    @BindView(R.id.tv_rating)
    TextView Rating;
    @BindView(R.id.tv_number_of_rating)
    TextView NumberOfRating;
    @BindView(R.id.ll_rating)
    LinearLayout RatingLayout;
    @BindView(R.id.overflow)
    ImageView overflow;
    @BindView(R.id.overflow_arrow)
    ImageView overflowArrow;
    @BindView(R.id.reported_status_layout)
    RelativeLayout btnReportStatusLayout;
    @BindView(R.id.ic_report_bottom)
    ImageView icReportBottom;
    @BindView(R.id.tv_post_type)
    TextView tvPostType;
    @BindView(R.id.tv_post_title)
    TextView tvPostTitle;
    @BindView(R.id.tv_post_sub_title)
    TextView tvPostSubTitle;
    @BindView(R.id.tv_post_time)
    TextView tvPostTime;

    LinkPreview.PreviewListener mPreviewListener;
    /**
     * Context given by the adapter, used for colors, drawables, strings, dialogs, image loading
     * and starting activities.
     */
    Context context;
    /**
     * Item from the latest bindView call. Listeners created in bindView read this field when
     * clicked, not a copy taken at bind time, so they act on whatever item the holder shows at
     * that moment.
     */
    Reported.FeedsDatum feedItem;
    /**
     * Receives comment, like, profile, report and share actions, each with the holder's current
     * adapter position.
     */
    private OnFeedItemClickListener onFeedItemClickListener;
    private long mLastClickTime = 0;

    /**
     * Stores the collaborators, then binds views and wires the listeners that do not depend on a
     * particular item.
     */
    public CellEducationalViewHolder(View view, Context ctx, LinkPreview.PreviewListener previewListener, final OnFeedItemClickListener listener) {
        super(view);
        context = ctx;
        mPreviewListener = previewListener;
        onFeedItemClickListener = listener;
        // Must run before setupClickableViews, because that method dereferences the injected views
        // and they stay null until binding.
        ButterKnife.bind(this, view);
        setupClickableViews(view);
    }

    /**
     * These listeners are installed once per holder rather than on every bind. They hold no item
     * data and only look up getAdapterPosition() when clicked, so they stay correct after the
     * holder is rebound to another row.
     */
    private void setupClickableViews(final View view) {

        // Comment action: guests get the login dialog and nothing else happens. Logged-in users
        // then pass the email check before the listener is called.
        inActiveCommentLayout.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            // The email-verification check runs only when profile data has been loaded. When
            // editProfileData is null the click goes straight through to the listener.
            if (UserUtils.editProfileData != null) {
                if (!util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
            }
            onFeedItemClickListener.onCommentsClick(view, getAdapterPosition());
        });
        // The detail area and the comment counter reuse the comment layout's click handler through
        // callOnClick, so they go through the same guest and email checks.
        llDetailPage.setOnClickListener(v -> inActiveCommentLayout.callOnClick());
        tsCommentCounter.setOnClickListener(v -> inActiveCommentLayout.callOnClick());
        // Like action, with the same guest and email checks as the comment action, ending in
        // onHeartClick.
        inActiveLikeLayout.setOnClickListener(v -> {
            if (UserUtils.isGuestLoggedIn(view.getContext())) {
                GuestLoginDialog.show(view.getContext());
                return;
            }
            if (UserUtils.editProfileData != null) {
                if (!util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                    return;
                }
            }
            onFeedItemClickListener.onHeartClick(view, getAdapterPosition());
        });
        // Profile picture clicks go to the listener with no guest or email check.
        iconProfile.setOnClickListener(v -> onFeedItemClickListener.onProfileClick(view, getAdapterPosition()));
    }

    /**
     * Fills every part of the card from modal. If modal is null nothing is touched, and the views
     * keep whatever the previous item put there.
     */
    public void bindView(Reported.FeedsDatum modal, final int pos) {

        this.feedItem = modal;
        if (feedItem != null) {
            // The count is wrapped in parentheses, for example a total of 12 shows as "(12)". The
            // average rating string is shown as given.
            NumberOfRating.setText("(" + this.feedItem.getTotalReview() + ")");
            Rating.setText(this.feedItem.getAvgRating());
            // The total review count is compared as a string. The filled star is set when it is
            // not "0", the empty star otherwise.
            if (!this.feedItem.getTotalReview().equals("0")) {
                RatingStar.setImageResource(R.drawable.ic_rating_star);
            } else {
                RatingStar.setImageResource(R.drawable.ic_rating_empty);
            }
            // Tapping the rating row opens the reviews screen for the poster, using the id and
            // name of the item bound at click time.
            RatingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReviews(context, feedItem.getPostedUserId(), feedItem.getPostedUserName());
                }
            });

            // Splits the trimmed name on runs of whitespace for the initials. For example "  alpha
            // beta " gives ["alpha", "beta"]. A null name gives an empty array.
            String[] parts = feedItem.getPostedUserName() != null ? feedItem.getPostedUserName().trim().split("\\s+") : new String[0];
            // A null picture leaves the avatar as it was. An empty value, or one of two fixed
            // default-picture values compared without case, gets a colored circle with initials.
            // Any other value is loaded as a photo.
            if (feedItem.getProfilePic() != null) {
                if (feedItem.getProfilePic().isEmpty() || feedItem.getProfilePic().equalsIgnoreCase("https://images.example/style/images/icons/profile.png") || feedItem.getProfilePic().equalsIgnoreCase("https://images.example/style/images/icons/no-profile-pic-female.png")) {
                    iconProfile.setImageResource(R.drawable.bg_circle);
                    // Only a color code that starts with "#" is parsed, for example "#FF5722".
                    // Anything else gets a random material color from the "400" shade group.
                    if (feedItem.getColorCode() != null && !feedItem.getColorCode().isEmpty() && feedItem.getColorCode().startsWith("#")) {
                        iconProfile.setColorFilter(Color.parseColor(feedItem.getColorCode()));
                    } else {
                        iconProfile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                    }
                    iconText.setVisibility(View.VISIBLE);
                    if (feedItem.getPostedUserName() != null && !feedItem.getPostedUserName().trim().equalsIgnoreCase("")) {
                        // With two or more name parts, the first letters of the first two parts
                        // are joined and upper-cased, so "alpha beta gamma" shows "AB". A single
                        // part gives one letter.
                        if (parts.length > 1) {
                            String one = parts[0].trim().substring(0, 1);
                            String Two = parts[1].trim().substring(0, 1);
                            iconText.setText((one + Two).toUpperCase().trim());
                        } else {
                            String one = parts[0].trim().substring(0, 1);
                            iconText.setText((one).toUpperCase().trim());
                        }

                    }
                } else {
                    if (context != null && !feedItem.getProfilePic().isEmpty()) {
                        // Builds a fresh drawee hierarchy with a corner radius of 30 before
                        // setting the image URI, so the rounding is in place when the image loads.
                        Uri uri = Uri.parse(feedItem.getProfilePic());  //setting Rounding Corners Program block
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        GenericDraweeHierarchyBuilder builder =
                                new GenericDraweeHierarchyBuilder(context.getResources());
                        GenericDraweeHierarchy hierarchy = builder
                                .setRoundingParams(roundingParams)
                                .build();
                        iconProfile.setHierarchy(hierarchy);
                        roundingParams.setRoundAsCircle(true);
                        iconProfile.setImageURI(uri);
                    }

                    // Clears the tint that an initials avatar may have left on this reused view,
                    // and hides the initials text, so the photo is shown untinted.
                    iconProfile.setColorFilter(null);
                    iconText.setVisibility(View.GONE);
                }
            }
            // The verified icon follows isCompanyVerified for each item, so a recycled row does
            // not keep the previous item's icon.
            if (feedItem.isCompanyVerified()) {
                igVerified.setVisibility(View.VISIBLE);
            } else {
                igVerified.setVisibility(View.GONE);
            }
            // The bottom report icon checks only for guest login, with no email check, and reports
            // through onInActiveReport with a null extra argument.
            icReportBottom.setOnClickListener(v -> {

                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                onFeedItemClickListener.onInActiveReport(v, getAdapterPosition(), null);

            });

            // Hides the reporter header and the joined-time line first. The page-specific branches
            // below show them again only when needed.
            news.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            newJoinedTime.setVisibility(View.GONE);
            // The post time is shown as relative text built from the integer value of the
            // timestamp. A null timestamp hides the time view.
            if (feedItem.getTimeStamp() != null) {
                timeStamp.setText(UserUtils.getTimeAgo(feedItem.getTimeStamp().intValue()));
                timeStamp.setVisibility(View.VISIBLE);
            } else {
                timeStamp.setVisibility(View.GONE);
            }
            // The "modReportClear" page shows who reported the post in the header. Any other page
            // name, or none at all, shows a plain card, with an overlay when the post is reported.
            if (feedItem.getPageName() != null && !feedItem.getPageName().equalsIgnoreCase("")) {
                if (feedItem.getPageName().equalsIgnoreCase("modReportClear")) {
                    // The header text is the label plus the dot string, one space, then the
                    // reporter's name. Html.fromHtml then turns any markup in the name into spans.
                    String reportedby = "Reported By" + AppController.getInstance().getString(R.string.dot);
                    String reportedbyUser = reportedby + " " + feedItem.getReportBy();
                    SpannableStringBuilder newsText;
                    // The flag-taking Html.fromHtml overload exists only from API 24 (N). Older
                    // devices use the single-argument form. Both branches apply the same spans.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newsText = new SpannableStringBuilder(Html.fromHtml(reportedbyUser, Html.FROM_HTML_MODE_LEGACY));
                        int prefixLength = reportedby.trim().length();
                        int length = newsText.length();

                        // The label, indexes 0 to prefixLength, is black and normal weight. The
                        // space sits at index prefixLength.
                        newsText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                        newsText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        ForegroundColorSpan storyTextColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                        // The reporter's name runs from prefixLength + 1 to the end and is drawn
                        // bold in the primary color.
                        newsText.setSpan(storyTextColorSpan, prefixLength + 1, length, 0);

                        newsText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    } else {
                        newsText = new SpannableStringBuilder(Html.fromHtml(reportedbyUser));

                        int prefixLength = reportedby.trim().length();
                        int length = newsText.length();

                        newsText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                        newsText.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        ForegroundColorSpan storyTextColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                        newsText.setSpan(storyTextColorSpan, prefixLength + 1, length, 0);

                        newsText.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // The header and the reported time are shown only on this page. If getTime()
                    // is null, reported_time keeps its earlier text.
                    news.setVisibility(View.VISIBLE);
                    head.setVisibility(View.VISIBLE);
                    if (this.feedItem.getTime() != null) {
                        reported_time.setText(UserUtils.getTimeAgo(feedItem.getTime().intValue()));
                    }


                    newJoinedTime.setVisibility(View.GONE);


                    news.setText(newsText);
                    // Tapping the reporter line calls onProfileClick for this row.
                    news.setOnClickListener(view -> onFeedItemClickListener.onProfileClick(view, getAdapterPosition()));
                } else {
                    news.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    newJoinedTime.setVisibility(View.GONE);
                    // For a reported post, an overlay covers the whole card. The report icon stays
                    // visible only if the signed-in user is the reporter or the poster, compared
                    // by id without case. If either id is null, the overlay and icon keep their
                    // earlier state.
                    if (this.feedItem.getReported()) {
                        if (this.feedItem.getReportedUserId() != null && this.feedItem.getPostedUserId() != null) {

                            if (this.feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                                inActiveEntireLayout.setVisibility(View.VISIBLE);
                                // The touch listener returns true, so the overlay consumes every
                                // touch that reaches it.
                                inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                                icReportBottom.setVisibility(View.VISIBLE);
                            } else if (this.feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                                inActiveEntireLayout.setVisibility(View.VISIBLE);
                                inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                                icReportBottom.setVisibility(View.VISIBLE);
                            } else {
                                inActiveEntireLayout.setVisibility(View.VISIBLE);
                                inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                                icReportBottom.setVisibility(View.GONE);
                            }

                        }
                    } else {

                        // Posts that are not reported have the overlay hidden, which makes a
                        // recycled row usable again.
                        inActiveEntireLayout.setVisibility(View.GONE);
                    }


                }
            } else {
                // No page name: same header hiding and reported-overlay rules as the
                // non-"modReportClear" branch above.
                news.setVisibility(View.GONE);
                head.setVisibility(View.GONE);


                newJoinedTime.setVisibility(View.GONE);
                if (this.feedItem.getReported()) {

                    if (this.feedItem.getReportedUserId() != null && this.feedItem.getPostedUserId() != null) {

                        if (this.feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                            inActiveEntireLayout.setVisibility(View.VISIBLE);
                            inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                            icReportBottom.setVisibility(View.VISIBLE);
                        } else if (this.feedItem.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                            inActiveEntireLayout.setVisibility(View.VISIBLE);
                            inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                            icReportBottom.setVisibility(View.VISIBLE);
                        } else {
                            inActiveEntireLayout.setVisibility(View.VISIBLE);
                            inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                            icReportBottom.setVisibility(View.GONE);
                        }


                    }

                } else {

                    inActiveEntireLayout.setVisibility(View.GONE);
                }
            }


            // Fixed layout for this card type: the card body and report button are shown, and the
            // share row and overflow menu are hidden.
            feedsMainLayout.setVisibility(View.VISIBLE);
            m_sharePost_layout.setVisibility(View.GONE);
            btnReportStatusLayout.setVisibility(View.VISIBLE);
            overflow.setVisibility(View.GONE);
            // This report listener is replaced by the one set further down in the same method, so
            // clicks use that later handler.
            btnReportStatusLayout.setOnClickListener(v -> onFeedItemClickListener.onInActiveReport(v, getAdapterPosition(), null));


            // Badge choice in order. A moderator flag of 1 gives the "mod" label. A non-null,
            // false isLevel uses the rank. Anything else shows "LVL" with the level.
            if (this.feedItem.getModerator() == 1) {
                top.setText(R.string.mod);
                top.setVisibility(View.VISIBLE);
                top.setBackground(ContextCompat.getDrawable(context, R.drawable.top_mod));
                iconBadge.setVisibility(View.GONE);
            } else if (this.feedItem != null && this.feedItem.getIsLevel() != null && !this.feedItem.getIsLevel()) {
                if (this.feedItem.getRank() != null && !this.feedItem.getRank().isEmpty()) {
                    // A rank from 1 to 10 inclusive gives "TOP n", so "3" shows "TOP 3". A rank
                    // such as "15" falls through to the new-user check. A null or empty rank
                    // leaves the badge views unchanged.
                    int rank = Integer.parseInt(this.feedItem.getRank());
                    if (!(rank < 1 || rank > 10)) {
                        iconBadge.setVisibility(View.GONE);
                        top.setVisibility(View.VISIBLE);
                        top.setText("TOP " + rank);
                        top.setTextColor(ContextCompat.getColor(context, R.color.white));
                        top.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
                    } else {
                        // Out-of-range ranks show the red new-user label for newly joined users.
                        // Otherwise the label is hidden and its background cleared.
                        if (this.feedItem.getNewJoined()) {
                            top.setText(R.string.new_user);
                            top.setVisibility(View.VISIBLE);
                            top.setTextColor(ContextCompat.getColor(context, R.color.white));
                            top.setBackground(ContextCompat.getDrawable(context, R.drawable.top_red));
                        } else {
                            top.setVisibility(View.GONE);
                            top.setBackground(null);
                        }

                        iconBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                // Reached when isLevel is null or true, and also for moderators with a flag other
                // than 1.
                iconBadge.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                top.setText("LVL " + feedItem.getLevel());
                top.setTextColor(ContextCompat.getColor(context, R.color.white));
                top.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
            }

            // The poster's name is parsed as HTML and drawn bold as a whole. A null name leaves
            // the previous name and its click listener in place.
            if (feedItem.getPostedUserName() != null) {
                SpannableStringBuilder profileNameSpan;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    profileNameSpan = new SpannableStringBuilder(Html.fromHtml(feedItem.getPostedUserName().trim(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    profileNameSpan = new SpannableStringBuilder(Html.fromHtml(feedItem.getPostedUserName().trim()));
                }
                // The bold span uses the length of the parsed name, which Html.fromHtml may make
                // shorter than the raw name.
                int length = profileNameSpan.length();

                profileNameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                profileName.setText(profileNameSpan);
                // Tapping the name calls onProfileClick, the same as tapping the avatar.
                profileName.setOnClickListener(view -> onFeedItemClickListener.onProfileClick(view, getAdapterPosition()));
            }

            // Final report handler. After the email check, "modReportClear" rows go to
            // onInActiveReport and all other rows go to onReport. It reads the page name when
            // clicked, from the currently bound item.
            btnReportStatusLayout.setOnClickListener(v -> {
                if (UserUtils.editProfileData != null) {
                    if (!util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                        return;
                    }
                }
                if (this.feedItem.getPageName() != null && !this.feedItem.getPageName().equalsIgnoreCase("")) {

                    if (this.feedItem.getPageName().equalsIgnoreCase("modReportClear")) {

                        onFeedItemClickListener.onInActiveReport(v, getAdapterPosition(), null);
                    } else {

                        onFeedItemClickListener.onReport(v, null, getAdapterPosition());
                    }


                } else {

                    onFeedItemClickListener.onReport(v, null, getAdapterPosition());
                }


            });
            // The subtitle shows "designation  •  company" when both are present, only the company
            // or only the designation when one is present, and "TRADER" when neither is present.
            // &#160; is a non-breaking space and &#8226; a bullet.
            SpannableStringBuilder designationString;
            // API 24 and later use the flag-taking fromHtml overload and set visibility in each
            // branch. The older branch below uses the single-argument form and sets visibility
            // once at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {
                    String designationText = "<font color=\"#403f3f\">" + feedItem.getPostedUserDesignation() + "&#160&#160&#8226&#160&#160" + feedItem.getUserCompany() + "&#160</font>";

                    designationString = new SpannableStringBuilder(Html.fromHtml(designationText, Html.FROM_HTML_MODE_LEGACY));
                    designation.setText(designationString);
                    designation.setVisibility(View.VISIBLE);
                } else if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {

                    String designationText = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                    designationString = new SpannableStringBuilder(Html.fromHtml(designationText, Html.FROM_HTML_MODE_LEGACY));
                    designation.setText(designationString);
                    designation.setVisibility(View.VISIBLE);
                } else if (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty()) {
                    if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {

                        String designationText = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                        designationString = new SpannableStringBuilder(Html.fromHtml(designationText, Html.FROM_HTML_MODE_LEGACY));
                        designation.setText(designationString);
                        designation.setVisibility(View.VISIBLE);
                    } else {
                        designation.setText("TRADER");
                        designation.setVisibility(View.VISIBLE);
                    }

                } else {


                    String designationText = "<font color=\"#403f3f\">" + feedItem.getPostedUserDesignation() + "</font>";
                    designationString = new SpannableStringBuilder(Html.fromHtml(designationText, Html.FROM_HTML_MODE_LEGACY));
                    designation.setText(designationString);
                    designation.setVisibility(View.VISIBLE);
                }

            } else {

                if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && feedItem.getPostedUserDesignation() != null && !feedItem.getPostedUserDesignation().equalsIgnoreCase("")) {
                    String designationText = "<font color=\"#403f3f\">" + feedItem.getPostedUserDesignation() + "&#160&#160&#8226&#160&#160" + feedItem.getUserCompany() + "&#160</font>";

                    designationString = new SpannableStringBuilder(Html.fromHtml(designationText));
                    designation.setText(designationString);
                } else if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("") && (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty())) {

                    String designationText = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                    designationString = new SpannableStringBuilder(Html.fromHtml(designationText));
                    designation.setText(designationString);
                } else if (feedItem.getPostedUserDesignation() == null || feedItem.getPostedUserDesignation().isEmpty()) {
                    if (feedItem.getUserCompany() != null && !feedItem.getUserCompany().equalsIgnoreCase("")) {

                        String designationText = "<font color=\"#403f3f\">" + feedItem.getUserCompany() + "</font>";
                        designationString = new SpannableStringBuilder(Html.fromHtml(designationText));
                        designation.setText(designationString);
                    } else {
                        designation.setText("TRADER");
                    }

                } else {


                    String designationText = "<font color=\"#403f3f\">" + feedItem.getPostedUserDesignation() + "</font>";
                    designationString = new SpannableStringBuilder(Html.fromHtml(designationText));
                    designation.setText(designationString);
                }
                designation.setVisibility(View.VISIBLE);
            }
            // A status that is null or only whitespace hides the status view. Otherwise the text
            // gets tag spans, web links and hashtag handling.
            if (this.feedItem.getStatus() != null && !this.feedItem.getStatus().trim().isEmpty()) {
                // The length test uses the untrimmed status. Any status longer than 350 characters
                // is cut down to a collapsed preview with a "Continue Reading" link.
                if (this.feedItem.getStatus().length() > 350) {
                    SpannableStringBuilder sp;
                    // The expanded text uses the trimmed status, while the preview is cut from the
                    // untrimmed one. That is why each text matches tags against its own source
                    // string.
                    final String statusString = this.feedItem.getStatus().trim();
                    final String limitStatus = this.feedItem.getStatus().substring(0, 350);
                    final String continueReading = limitStatus + "...Continue Reading";

                    // Clicking the suffix swaps in the full status, rebuilding the tag and company
                    // spans against the trimmed text.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The suffix is drawn in the paint's link color without an underline.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {

                            SpannableStringBuilder fullStatusText = new SpannableStringBuilder(statusString);
                            if (feedItem.getTagList() != null) {
                                for (Reported.TagList modalTag : feedItem.getTagList()) {
                                    // Pattern.quote makes the tagged name match literally, so
                                    // characters like "." or "+" in a name are not read as regex
                                    // syntax. Each occurrence gets its own span.
                                    Matcher matcher = Pattern.compile(Pattern.quote(modalTag.getTaggedUserName())).matcher(statusString);
                                    while (matcher.find()) {
                                        fullStatusText.setSpan(new InternalClickableSpan(context, onFeedItemClickListener, modalTag.getTaggedUserName(), modalTag.getTaggedId(), getAdapterPosition()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            if (feedItem.getCompanyList() != null) {
                                for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                                    Matcher matcher = Pattern.compile(Pattern.quote(companyList.getCompanyTagName())).matcher(statusString);
                                    while (matcher.find()) {
                                        fullStatusText.setSpan(new CompanyClickableSpan(context, onFeedItemClickListener, companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            // Setting the full text replaces the collapsed spans. Linkify,
                            // underline stripping and the movement method then run again on the
                            // new text.
                            status.setText(fullStatusText);
                            Linkify.addLinks(status, Linkify.ALL);
                            AppController.getInstance().stripUnderlines(status);
                            status.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    };

                    ForegroundColorSpan foregroundCellColor = new ForegroundColorSpan(Color.BLACK);
                    ForegroundColorSpan foregroundCellColorFooter = new ForegroundColorSpan(Color.GRAY);

                    // The collapsed text is the first 350 characters, a space, and the suffix.
                    sp = new SpannableStringBuilder(limitStatus);
                    sp.append(" ");
                    sp.append("...Continue Reading");

                    // Black covers indexes 0 to 351, that is the kept characters plus the space.
                    sp.setSpan(foregroundCellColor, 0, limitStatus.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // continueReading has no space, so indexOf finds the suffix at 350 when it
                    // does not occur inside the kept characters. Adding 1 moves to sp's suffix
                    // start at 351, so the clickable span covers 351 to 370.
                    sp.setSpan(clickableSpan, continueReading.indexOf("...Continue Reading") + 1,
                            continueReading.indexOf("...Continue Reading") + 1 + "...Continue Reading".length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The last 19 characters are exactly the suffix, drawn gray.
                    sp.setSpan(foregroundCellColorFooter, sp.length() - 19, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    if (feedItem.getTagList() != null) {
                        for (Reported.TagList modalTag : feedItem.getTagList()) {
                            // Matching runs on the untrimmed status, so match offsets line up with
                            // limitStatus, which was cut from the same string.
                            Matcher matcher = Pattern.compile(Pattern.quote(modalTag.getTaggedUserName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                // The collapsed text is 370 characters long: 350 kept characters,
                                // one space and the 19-character "...Continue Reading" suffix. A
                                // tag span is added only when it ends within the kept characters,
                                // so it never covers the suffix. Matches found further into
                                // the full status are linked only after expanding.
                                if ((matcher.start() < 370) && (matcher.end() <= limitStatus.length())) {
                                    sp.setSpan(new InternalClickableSpan(context, onFeedItemClickListener, modalTag.getTaggedUserName(), modalTag.getTaggedId(), getAdapterPosition()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                    // Company tags use the same cut-off rule as user tags, linking only matches
                    // that end within the kept characters.
                    if (feedItem.getCompanyList() != null) {
                        for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                            Matcher matcher = Pattern.compile(Pattern.quote(companyList.getCompanyTagName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                if ((matcher.start() < 370) && (matcher.end() <= limitStatus.length())) {
                                    sp.setSpan(new CompanyClickableSpan(context, onFeedItemClickListener, companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }

                    // Text is set before Linkify so that web links are added on top of the tag
                    // spans. LinkMovementMethod is needed for any of the clickable spans to
                    // receive taps.
                    status.setText(sp);

                    Linkify.addLinks(status, Linkify.ALL);
                    AppController.getInstance().stripUnderlines(status);
                    status.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Statuses of 350 characters or fewer are shown whole, with spans on every tag
                    // and company match.
                    SpannableStringBuilder sp = new SpannableStringBuilder(this.feedItem.getStatus());
                    if (feedItem.getTagList() != null) {
                        for (Reported.TagList modalTag : feedItem.getTagList()) {

                            Matcher matcher = Pattern.compile(Pattern.quote(modalTag.getTaggedUserName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {
                                sp.setSpan(new InternalClickableSpan(context, onFeedItemClickListener, modalTag.getTaggedUserName(), modalTag.getTaggedId(), getAdapterPosition()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    if (feedItem.getCompanyList() != null) {
                        for (Feed.FeedItem.CompanyList companyList : feedItem.getCompanyList()) {
                            Matcher matcher = Pattern.compile(Pattern.quote(companyList.getCompanyTagName())).matcher(feedItem.getStatus());
                            while (matcher.find()) {

                                sp.setSpan(new CompanyClickableSpan(context, onFeedItemClickListener, companyList.getCompanyTagName(), companyList.getCompanyTagids(), getAdapterPosition()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    status.setText(sp);
                    Linkify.addLinks(status, Linkify.ALL);
                    AppController.getInstance().stripUnderlines(status);
                    status.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // Hashtag handling runs last, on the text already in the view. It colors hashtags
                // blue, and a tap opens search with the tapped tag.
                HashTagHelper.Creator.create(context.getResources().getColor(R.color.blue), new HashTagHelper.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String hashTag) {

                        util.startSearchActivity(context, hashTag);
                    }
                }).handle(status, null);

                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }

            // The like icon and label color both follow getLikeStatus, using green or primary when
            // liked and neutral otherwise.
            btnLike.setImageResource(this.feedItem.getLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
            txt_like.setTextColor(ContextCompat.getColor(context, this.feedItem.getLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
            // Zero comments shows the plain comment label. Otherwise the comments_count plural is
            // formatted with the count, for example the "other" form for 5.
            if (tsCommentCounter != null) {
                if (this.feedItem.getCommentCount() == 0) {
                    tsCommentCounter.setCurrentText(context.getString(R.string.feed_comment));
                } else {
                    tsCommentCounter.setCurrentText(relativeSingleImage.getResources().getQuantityString(R.plurals.comments_count, this.feedItem.getCommentCount(), this.feedItem.getCommentCount()));
                }
            }

            // Both view counters get the same text. The visibility block below picks which one is
            // shown.
            if (tsViewsCounter != null) {
                if (this.feedItem.getViewsCount() == 0) {

                    tsViewsCounter.setCurrentText(context.getString(R.string.feed_view));
                    tsViewsCounterSingle.setCurrentText(context.getString(R.string.feed_view));
                } else {
                    tsViewsCounter.setCurrentText(tsViewsCounter.getResources().getQuantityString(R.plurals.views_count, feedItem.getViewsCount(), feedItem.getViewsCount()));
                    tsViewsCounterSingle.setCurrentText(tsViewsCounterSingle.getResources().getQuantityString(R.plurals.views_count, feedItem.getViewsCount(), feedItem.getViewsCount()));
                }
            }

            // The likes line is hidden at zero likes. When there are likes it shows the
            // server-provided liked-by text, not a formatted count.
            if (tsLikesCounter != null) {
                if (this.feedItem.getLikeCount() == 0) {
                    tsLikesCounter.setVisibility(View.GONE);
                    tsLikesCounter.setCurrentText(context.getString(R.string.feed_like));
                } else {
                    tsLikesCounter.setVisibility(View.VISIBLE);
                    tsLikesCounter.setCurrentText(this.feedItem.getLikedByText());
                }
            }

            // Views and comments both present: the full views counter, comments and right dot are
            // shown. Views only: the standalone views counter. Comments only: comments alone.
            // Neither: all hidden.
            if (feedItem.getViewsCount() > 0 && feedItem.getCommentCount() > 0) {
                tsViewsCounter.setVisibility(View.VISIBLE);
                tsViewsCounterSingle.setVisibility(View.GONE);
                tsCommentCounter.setVisibility(View.VISIBLE);
                tsLikesCommentDotRight.setVisibility(View.VISIBLE);

            } else if (feedItem.getViewsCount() > 0 && feedItem.getCommentCount() == 0) {
                tsViewsCounter.setVisibility(View.GONE);
                tsViewsCounterSingle.setVisibility(View.VISIBLE);
                tsCommentCounter.setVisibility(View.GONE);
                tsLikesCommentDotRight.setVisibility(View.GONE);
            } else if (feedItem.getViewsCount() == 0 && feedItem.getCommentCount() > 0) {
                tsViewsCounter.setVisibility(View.GONE);
                tsViewsCounterSingle.setVisibility(View.GONE);
                tsCommentCounter.setVisibility(View.VISIBLE);
                tsLikesCommentDotRight.setVisibility(View.GONE);
            } else {
                tsViewsCounter.setVisibility(View.GONE);
                tsViewsCounterSingle.setVisibility(View.GONE);
                tsCommentCounter.setVisibility(View.GONE);
                tsLikesCommentDotRight.setVisibility(View.GONE);
            }

            // The counter row is hidden only when views, comments and likes are all zero.
            if (feedItem.getViewsCount() > 0 || feedItem.getCommentCount() > 0 || feedItem.getLikeCount() > 0) {
                llPostStatus.setVisibility(View.VISIBLE);
            } else {

                llPostStatus.setVisibility(View.GONE);
            }

            // After the guest check, the likers screen opens only when there is at least one like.
            tsLikesCounter.setOnClickListener(v -> {
                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                if (feedItem.getLikeCount() > 0) {
                    util.screenMoveToLikeActivity(context, feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getLikeCount());

                }
            });
            // Both view counters open the viewers screen under the same rule, so whichever one is
            // visible behaves the same way.
            tsViewsCounterSingle.setOnClickListener(v -> {
                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                if (feedItem.getViewsCount() > 0) {
                    util.screenMoveToViewerActivity(context, feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getViewsCount());

                }
            });
            tsViewsCounter.setOnClickListener(v -> {
                if (UserUtils.isGuestLoggedIn(context)) {
                    GuestLoginDialog.show(context);
                    return;
                }
                if (feedItem.getViewsCount() > 0) {
                    util.screenMoveToViewerActivity(context, feedItem.getPostId(), feedItem.getPostedUserId(), feedItem.getViewsCount());

                }
            });
            // With no signed-in user the method stops here. The share listener, post type, title,
            // subtitle, created time and video thumbnail then keep what a previous bind set.
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }
            // Sharing passes the email check and then calls onSharePostClick with the current
            // position.
            m_sharePost_layout.setOnClickListener(v -> {
                if (UserUtils.editProfileData != null) {
                    if (!util.checkVerifyEmail(context, UserUtils.editProfileData.isEmailVerified())) {
                        return;
                    }
                }
                onFeedItemClickListener.onSharePostClick(v, getAdapterPosition());
            });

            // "educationFeed", compared without case, gives "Educational". Any other non-null type
            // gives "Inside Story".
            if (feedItem.getFeedType() != null) {
                if(feedItem.getFeedType().equalsIgnoreCase("educationFeed")){
                    tvPostType.setText("Educational");
                }else {
                    tvPostType.setText("Inside Story");
                }
            }
            // Title, subtitle and created time are written only when present. Otherwise the text
            // from an earlier bind stays in place.
            if (feedItem.getPostTitle() != null) {
                tvPostTitle.setText(feedItem.getPostTitle());
            }
            if (feedItem.getPostSubTitle() != null) {
                tvPostSubTitle.setText(feedItem.getPostSubTitle());
            }

            if (feedItem.getPostCreatedTime() != null && !feedItem.getPostCreatedTime().isEmpty()) {

                tvPostTime.setText(feedItem.getPostCreatedTime());
            }


            // Only the first video's thumbnail is loaded, as a full-size ARGB_8888 bitmap. A
            // failed load shows the fb_view_bg color.
            if (feedItem.getVideoUrl() != null && feedItem.getVideoUrl().size() > 0) {
                // Captures the item this request belongs to, so the callback can tell whether the
                // holder has since been rebound.
                final Reported.FeedsDatum boundItem = feedItem;
                Glide.with(context)
                        .asBitmap()
                        .load(Uri.parse(feedItem.getVideoUrl().get(0).getVideoThumbnail()))
                        .apply(new RequestOptions().fitCenter()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .override(Target.SIZE_ORIGINAL))
                        .dontAnimate()
                        .error(R.color.fb_view_bg)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // If the holder now shows a different item, the late bitmap is
                                // dropped so it does not land on the wrong row.
                                if (boundItem != CellEducationalViewHolder.this.feedItem) {
                                    return;
                                }
                                // Landscape or square images are scaled to the preview's measured
                                // width, keeping the aspect ratio. For example, 1280x720 into a
                                // 360-wide view becomes 360x202. A width of 0, as before layout,
                                // keeps the original bitmap.
                                if (resource.getWidth() > 0 && resource.getHeight() > 0 && resource.getWidth() >= resource.getHeight()) {
                                    int targetWidth = imagePreview.getMeasuredWidth();
                                    int sourceWidth = resource.getWidth();
                                    int sourceHeight = resource.getHeight();
                                    Bitmap scaledBitmap = (sourceWidth > 0 && targetWidth > 0) ?
                                            Bitmap.createScaledBitmap(resource, targetWidth, sourceHeight * targetWidth / sourceWidth, false)
                                            : resource;
                                    imagePreview.setImageBitmap(scaledBitmap);
                                } else {
                                    // Portrait images are center-cropped instead of scaled.
                                    imagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imagePreview.setImageBitmap(resource);
                                }

                            }
                        });
                // Tapping the preview plays the first video, passing its URL, video id and post
                // id.
                relativeSingleImage.setOnClickListener(v -> {
                    util.previewVideo(context, feedItem.getVideoUrl().get(0).getVideo(), feedItem.getVideoUrl().get(0).getVideoId(), feedItem.getVideoUrl().get(0).getPostId());
                });
            } else {
                // Without videos, the image and click handler are cleared so a reused row does not
                // show or open the previous item's video.
                imagePreview.setImageDrawable(null);
                relativeSingleImage.setOnClickListener(null);
            }

        }
    }

    /**
     * Opens the reviews screen for a user. The extras mark it as a person rather than a company
     * and pass the id and display name.
     */
    private void gotoReviews(Context context, String userid, String userName) {
        Intent i = new Intent(context, ReviewsActivity.class);
        i.putExtra("isCompany", false);
        i.putExtra("userId", userid);
        i.putExtra("userName", userName);

        context.startActivity(i);
    }

    @Override
    public void bind(int position, List<VideoUrl> videoUrls, Feed.FeedItem feedItem) {
    }

    @Override
    public void bind(int position, List<VideoUrl> videoUrls, Reported.FeedsDatum feedItem) {
    }
}
