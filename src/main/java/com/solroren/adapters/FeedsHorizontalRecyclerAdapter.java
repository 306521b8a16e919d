package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.solroren.DetailedPostActivity;
import com.solroren.IconImageLoader;
import com.solroren.LikeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.UserProfileActivity;
import com.solroren.activity.LandingFeedsDatum;
import com.solroren.application.AppController;
import com.solroren.model.EventInterest;
import com.solroren.model.LikedData;
import com.solroren.model.PictureUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.MultiTouchViewPager;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.relex.photodraweeview.PhotoDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The adapter is its own LinkPreview.PreviewListener, so one listener object can be handed to
 * every row's preview view without allocating one per bind.
 */
public class FeedsHorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LinkPreview.PreviewListener {
    private static final String TAG = "FeedsHorizontal123";
    private Context context;
    private OnHorizontalFeedItemClickListener mItemClickListener;
    private IconImageLoader imageloader = null;
    /**
     * Output pattern for event start dates: convertToDateFormat parses into this pattern, and
     * bindView splits the result on spaces, taking part 0 as the day and part 1 as the month, so
     * those two fields must stay first and space-separated.
     */
    private SimpleDateFormat sDFormatDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * Always this adapter instance, set in the constructor; bindView passes it to each row's
     * LinkPreview.
     */
    private LinkPreview.PreviewListener mPreviewListener;
    /**
     * The caller's list is held by reference, not copied, so like toggles written through
     * feedItems.set change the caller's list too; getItemCount reports 0 while it is null.
     */
    private List<LandingFeedsDatum> feedItems;

    /**
     * The context is kept for image loading, resources and starting activities; several helpers
     * cast it to Activity, so pass an Activity here.
     */
    public FeedsHorizontalRecyclerAdapter(List<LandingFeedsDatum> dataFeeds, Context context) {
        this.feedItems = dataFeeds;
        this.context = context;
        this.mPreviewListener = this;
        imageloader = new IconImageLoader(this.context);
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in a new list and context and redraws every row; the old list is simply dropped, so
     * any pending like state lives only in the list object the caller passes.
     */
    public void updateList(List<LandingFeedsDatum> data, Context context) {
        this.feedItems = data;
        this.context = context;
        imageloader = new IconImageLoader(this.context);
        this.notifyDataSetChanged();
    }

    /**
     * Static, so one value is shared by every row and every adapter instance: each event-row bind
     * and each interest tap overwrites it just before it is read, and sendInterest receives the
     * value it has at that moment (1 when marked interested, 0 otherwise).
     */
    private static int EVENT_INTEREST_OR_NOT;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
        // Every row inflates the same card layout whatever the post type; bindView then shows or
        // hides sections, so each branch there must reset the views it owns because holders are
        // recycled between post types.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_landing_feeds, viewGroup, false);
        return new CellViewHolder(v);
    }

    /**
     * Toggles the like on the item at position in place: it flips likeStatus, moves likeCount by
     * one and edits the liker-picture list that feeds the three avatar icons, then redraws and
     * sends the change. Does nothing when feedItems is null or empty.
     */
    private void doLikeAddToList(int position, final ImageView likeIv) {

        if (feedItems != null && feedItems.size() > 0) {
            LandingFeedsDatum item = feedItems.get(position);
            // The current user's picture URL is the key used to find or add this user's entry in
            // the liker list; an empty value stands for a user without a picture, matched through
            // the no-profile placeholder URL instead.
            String userProfilePicture = UserUtils.getUserProfilePicture(context);

            if (item != null) {
                boolean isLikedInList = item.isLikeStatus();

                // Unlike path: for example likeCount 5 with likeStatus true becomes 4 and false,
                // and the user's picture entry is taken out of the avatar list.
                if (isLikedInList) {
                    int getCount = item.getLikeCount();
                    // The count is lowered only when above zero, so a stale 0 from the server
                    // stays at 0 instead of going negative.
                    if (getCount > 0) {
                        item.setLikeCount(getCount - 1);
                    }
                    item.setLikeStatus(false);
                    List<String> userList = item.getUserLike();
                    // Only the first matching entry is removed, then the loop breaks; with an
                    // empty user picture the first placeholder entry is removed instead, since
                    // that is what the like path adds for such users.
                    for (int l = 0; l < userList.size(); l++) {
                        if (userList.get(l).equalsIgnoreCase(userProfilePicture)) {
                            userList.remove(l);
                            break;
                        } else if (userProfilePicture.equalsIgnoreCase("") && userList.get(l).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                            userList.remove(l);
                            break;
                        }
                    }
                    item.setUserLike(userList);
                } else {
                    // Like path: count goes up by one and the user's picture, or the placeholder
                    // when it is empty, is added to the avatar list.
                    item.setLikeCount(item.getLikeCount() + 1);
                    item.setLikeStatus(true);
                    List<String> userList = item.getUserLike();

                    // For a picture-less user in a list of three or more, the placeholder goes in
                    // at index 2 so it lands in the third avatar slot; e.g. [a, b, c, d] becomes
                    // [a, b, placeholder, c, d] and the row shows a, b, placeholder.
                    if (userProfilePicture.equalsIgnoreCase("") && userList.size() >= 3) {
                        userList.add(2, "https://app.example/style/images/icons/no-profile-pic-female.png");
                    } else if (userProfilePicture.equalsIgnoreCase("")) {
                        userList.add("https://app.example/style/images/icons/no-profile-pic-female.png");
                    } else {
                        userList.add(userProfilePicture);
                    }

                    item.setUserLike(userList);
                }

                // The list is written back and every row is redrawn, not just this one, so the
                // heart icon and counters re-read the changed item through bindView.
                feedItems.set(position, item);
                notifyDataSetChanged();

                // The change is applied locally before any network check; when offline the toggle
                // stays in the list and only a snackbar anchored on the like button is shown.
                if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                    doLikeAPICall(item);
                } else {
                    SnackBarDialog.showNoInternetError(likeIv);
                }

            } else {
                SnackBarDialog.showNoInternetError(likeIv);
            }
        }
    }

    /**
     * Sends the like toggle to the server. Nothing is sent without a stored user, and the response
     * is not used to change the item, so local state and server state can differ after a failure.
     */
    private void doLikeAPICall(final LandingFeedsDatum item) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // user not logged in
            return;
        }

        // A Retrofit service is created from ApiClient on every call rather than kept in a field.
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());

        // The same insertLike call goes out for both liking and unliking; it carries the current
        // user id, the post id, the poster's user id and the stored API key.
        Call<LikedData> call = apiService.insertLike(AppController.getInstance().getPrefManager().getUser().getId(), item.getPostId(), item.getPostedUserId(), apiKey);
        call.enqueue(new Callback<LikedData>() {
            @Override
            public void onResponse(Call<LikedData> call, Response<LikedData> response) {
                Log.d("doLike", "onSuccess");
                // A successful body is only inspected; neither the error flag nor the returned
                // data changes the item or the view.
                if (response != null && response.body() != null) {
                    if (response.isSuccessful()) {
                        LikedData likeData = response.body();
                        if (likeData != null) {
                            if (!likeData.getError()) {
                                //success
                                likeData.getInsertLikeData();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<LikedData> call, Throwable t) {
                // Failures are only logged; the optimistic toggle made in doLikeAddToList is left
                // in place.
                Log.d("doLike", "onFailure");
            }
        });
    }

    /**
     * Opens another user's profile, passing their id as the friendId extra; the context cast
     * requires an Activity.
     */
    private void doCallUserFriendProfile(String postedFriendUserId) {
        Log.i("chat1234", "goToUserFriendProfile FeedFragment here " + postedFriendUserId);
        Intent intent = new Intent(context, FriendProfileActivity.class);
        intent.putExtra("friendId", postedFriendUserId);
        ((Activity) context).startActivity(intent);
        // The slide transition is applied only before Lollipop and only when an id was given;
        // newer versions keep the default transition.
        if (CheckOsVersion.isPreLollipop() && postedFriendUserId != null) {
            ((Activity) context).overridePendingTransition(R.anim.slide_enter_right, R.anim.slide_exit_left);
        }
    }

    /**
     * Opens the current user's own profile; the cast to Activity runs before the null check below,
     * so context must already be a non-null Activity here.
     */
    private void doCallUserProfile() {
        Intent intent = new Intent(context, UserProfileActivity.class);
        ((Activity) context).startActivity(intent);
        if (context != null && CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Opens the post-detail screen with postId and userId extras; before Lollipop the transition
     * animation is switched off with 0, 0.
     */
    private void doCallFeedPostDetails(String postedUserId, String postId) {
        Intent intent = new Intent(context, DetailedPostActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("userId", postedUserId);
        ((Activity) context).startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            if (context != null) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Turns a start date written as day/month/year with slashes (parsed with English month rules)
     * into the "dd MMM yyyy" form in the default locale; for day 5 of month 3 the output starts
     * "05" followed by that locale's short month name and the year.
     */
    private String convertToDateFormat(String startdate) {
        String result = null;
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            Date dt = formatter.parse(startdate);
            result = sDFormatDate.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens the list of users who liked a post, passing the current user id, the poster id, the
     * post id, the like count and the API key; without a stored user nothing happens.
     */
    private void screenMoveToLikeActivity(String postId, String postedUserId, int count) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // user not logged in
            return;
        }
        Intent intent = new Intent(context, LikeActivity.class);
        intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        intent.putExtra("postedUserId", postedUserId);
        intent.putExtra("postId", postId);
        intent.putExtra("count", count);
        intent.putExtra("apiKey", UserUtils.getApiKey(context));
        // Started through context.startActivity directly, so only the pre-Lollipop transition
        // below needs the Activity cast.
        context.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Sends the interest flag (1 interested, 0 not) for an event; without a stored user it returns
     * quietly, and when offline it shows a snackbar on the given icon if one was passed.
     */
    private void sendInterest(int interest, String eventId, final ImageView interestIv) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            // user not logged in
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String apiKey = UserUtils.getApiKey(AppController.getInstance());


            Log.i("webservice123","==========================================$  ");
            Log.i("webservice123","android/msEventInterest @@@@@@@@@@@@@");
            Log.i("webservice123","android/msEventInterest userId $  "+userId);
            Log.i("webservice123", "android/msEventInterest eventId $  " + eventId);
            Log.i("webservice123","android/msEventInterest interest $  "+interest);
            Log.i("webservice123","==========================================$  ");

            // The request runs on a fresh background thread and its callbacks arrive on the main
            // thread; all three callbacks only log, so the icon state chosen by the tap is kept
            // whatever the result.
            apiService.eventInterest(userId, eventId, interest, apiKey).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<EventInterest>() {
                        @Override
                        public void onCompleted() {
                            Log.d("mEventInterest", "onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("mEventInterest", "onError: ");
                        }

                        @Override
                        public void onNext(EventInterest mEventInterest) {
                            Log.d("mEventInterest", "onNext: ");
                        }
                    });
        } else {
            if(interestIv !=null) {
                SnackBarDialog.showNoInternetError(interestIv);
            }
        }
    }

    /**
     * Opens the profile of a news post's author through the friend profile screen; used by the
     * designation labels of company news posts.
     */
    private void goToAuthorProfile(String editorid) {

        Intent intent = new Intent(context, FriendProfileActivity.class);
        intent.putExtra("friendId", editorid);
        context.startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CellViewHolder rows are bound; since onCreateViewHolder always returns that type,
        // every row goes through bindView.
        if (holder instanceof CellViewHolder) {
            CellViewHolder cellViewHolder = (CellViewHolder) holder;
            cellViewHolder.bindView(feedItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty so the RecyclerView can be built before data arrives.
        return (null == feedItems) ? 0 : feedItems.size();
    }

    /**
     * Stores the row click listener; InternalClickableSpan checks it before acting on a tapped
     * tag.
     */
    public void SetOnItemClickListener(final OnHorizontalFeedItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Callback type for clicks on a row; position is the adapter position of the row.
     */
    public interface OnHorizontalFeedItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the views of one feed card, bound by ButterKnife, and fills them from the item at its
     * adapter position; it also owns the per-row pager adapter and the dot indicator logic.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.event_name)
        TextView eventName;
        @BindView(R.id.event_layout)
        LinearLayout eventLayout;
        @BindView(R.id.icon_text)
        TextView iconText;
        @BindView(R.id.icon_profile)
        CircleImageView iconProfile;
        @BindView(R.id.profileName)
        TextView profileName;
        @BindView(R.id.designation)
        TextView designation;
        @BindView(R.id.head)
        LinearLayout head;
        @BindView(R.id.overflow_arrow)
        TextView postTimeStamp;
        @BindView(R.id.dot)
        TextView tsLikesCommentDot;
        @BindView(R.id.heading)
        TextView heading;
        @BindView(R.id.news)
        TextView news;
        @BindView(R.id.vImageRoot)
        LinearLayout vImageRoot;
        @BindView(R.id.sub_head_lines)
        TextView subHeadlines;
        @BindView(R.id.news_time)
        TextView newsTime;
        @BindView(R.id.news_status)
        TextView newsStatus;
        @BindView(R.id.news_layout)
        LinearLayout newsLayout;
        @BindView(R.id.status_first)
        TextView statusDesc;
        @BindView(R.id.btnLike)
        ImageButton btnLike;
        @BindView(R.id.feeds_main)
        LinearLayout feedsMainLayout;
        @BindView(R.id.new_join_top)
        TextView newJoinTop;
        @BindView(R.id.icon_badge)
        ImageView iconBadge;
        @BindView(R.id.top)
        TextView top;
        /**
         * A zoomable drawee used for the event picture; its size is updated once Fresco reports
         * the decoded image.
         */
        @BindView(R.id.event_image)
        PhotoDraweeView mSimpleDraweeView;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.joined_time)
        TextView newJoinedTime;
        @BindView(R.id.new_join_icon_profile)
        SimpleDraweeView newJoinIconProfile;
        @BindView(R.id.new_join_layout)
        LinearLayout newJoinLayout;
        @BindView(R.id.interestIv)
        ImageView interestIv;
        @BindView(R.id.interestTv)
        TextView interestTv;


        @BindView(R.id.new_join_icon_text)
        TextView newJoinIconText;
        @BindView(R.id.new_join_profile_name)
        TextView newJoinProfileName;
        @BindView(R.id.new_join_designation)
        TextView newJoinDesignation;

        @BindView(R.id.like_url1)
        CircleImageView likeCommentIcon1;
        @BindView(R.id.like_url2)
        CircleImageView likeCommentIcon2;
        @BindView(R.id.like_url3)
        CircleImageView likeCommentIcon3;
        @BindView(R.id.tsLikesCounter)
        TextSwitcher tsLikesCounter;
        @BindView(R.id.tsCommentsCounter)
        TextSwitcher tsCommentCounter;
        @BindView(R.id.left_right_layout)
        RelativeLayout leftRightLayout;


        @BindView(R.id.dotsLayout)
        LinearLayout dotsLayout;
        @BindView(R.id.dot1)
        TextView dot1;
        @BindView(R.id.commentText)
        TextView commentText;
        @BindView(R.id.likeText)
        TextView likeText;
        /**
         * Pager used when the post has both pictures and status text; the dot and arrow controls
         * act on this pager.
         */
        @BindView(R.id.view_pager)
        MultiTouchViewPager viewPager;
        /**
         * Pager used when the post has pictures but no status text; its click listener is this
         * holder.
         */
        @BindView(R.id.view_pager_image_only)
        MultiTouchViewPager viewPagerImage;
        @BindView(R.id.view_pager_layout)
        FrameLayout viewPagerLayout;
        @BindView(R.id.left)
        ImageView left;
        @BindView(R.id.right)
        ImageView right;
        @BindView(R.id.statusContentLayout)
        RelativeLayout statusMainContentLayout;
        @BindView(R.id.status_content_main)
        TextView statusMainContent;
        @BindView(R.id.feeds_active_layout)
        RelativeLayout inActiveFeedsLayout;
        @BindView(R.id.user_status_like_icon_layout)
        RelativeLayout inActiveLikeLayout;
        @BindView(R.id.ic_reportbottom)
        ImageView icReportBottom;

        /**
         * Overlay laid over reported posts; bindView makes it swallow touches so the card
         * underneath cannot be used.
         */
        @BindView(R.id.inActiveMainLayout)
        RelativeLayout inActiveEntireLayout;
        @BindView(R.id.preview)
        LinkPreview mLinkPreview;
        @BindView(R.id.cardViewPreview)
        CardView cardViewPreview;

        /**
         * The item passed to bindView; only its nullness decides whether the row is filled, since
         * the data shown is read again from feedItems.
         */
        private LandingFeedsDatum mPeopleYoMayuKnowItem;

        /**
         * Filled from AppController on the first bind and kept across later binds of this holder.
         */
        private Context mContext;
        /**
         * Recreated on each bind of a row with pictures, so a recycled holder never shows the
         * previous row's pages.
         */
        private HorizontalFeedViewPagerAdapter horizontalFeedViewPagerAdapter;

        public CellViewHolder(View view) {
            super(view);
            // ButterKnife fills every @BindView field from the inflated card; a missing id in the
            // layout fails here, not later in bindView.
            ButterKnife.bind(this, view);
            // The card root and the image-only pager route clicks to onClick, which only logs.
            view.setOnClickListener(this);
            viewPagerImage.setOnClickListener(this);
        }

        /**
         * Fills the whole card in a fixed order: header icon, liker or commenter avatars, report
         * overlay, joined-user header and badges, name line, designation, status text, event or
         * picture block, link preview, counters, and click handlers. The data shown comes from
         * feedItems at getAdapterPosition(); the argument only gates the work on being non-null.
         */
        public void bindView(LandingFeedsDatum mPeopleYouMayKnowItem) {
            mPeopleYoMayuKnowItem = mPeopleYouMayKnowItem;

            if (mPeopleYoMayuKnowItem != null) {

                // Captured once so the lambdas below work on the position this bind saw.
                final int feedListPosition = getAdapterPosition();

                if (mContext == null) {
                    mContext = AppController.getInstance();
                }

                final LandingFeedsDatum item = feedItems.get(feedListPosition);
                if (item != null) {

                    int adapterPosition = getAdapterPosition();
                    Log.d(TAG, "Adapter Position $$$$$$$$ " + adapterPosition);
                    // The trimmed poster name split on runs of whitespace, used later for
                    // initials; e.g. " ab  cd " gives ["ab", "cd"]. A null name gives an empty
                    // array.
                    String[] postedUser = item.getPostedUserName() != null ? item.getPostedUserName().trim().split("\\s+") : new String[0];
                    // A news post counts as a company post only when it has both a non-empty
                    // company name and a non-empty company id; then the company logo replaces the
                    // poster's picture.
                    if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost") && item.getCompanyName() != null && !item.getCompanyName().equalsIgnoreCase("")  && item.getCompanyId() != null && !item.getCompanyId().equalsIgnoreCase("")) {
                        if (context != null) {
                            if (item.getCompanyImage() != null && !item.getCompanyImage().equalsIgnoreCase("")) {
                                Uri imageUri = Uri.parse(item.getCompanyImage());
                                Picasso.with(context).load(imageUri).placeholder(R.color.fb_view_bg).into(iconProfile);
                            }
                        }
                        iconProfile.setColorFilter(null);
                        iconText.setVisibility(View.GONE);
                    } else {
                        // Both placeholder picture URLs are replaced by the local no-image
                        // drawable; any other non-empty URL is loaded with Picasso, and the
                        // initials text is hidden in that case.
                        if (item.getProfilePic() != null && !item.getProfilePic().equalsIgnoreCase("")) {
                            if (item.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") | item.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(iconProfile);
                            } else {
                                if (context != null) {
                                    if (!item.getProfilePic().equalsIgnoreCase("")) {
                                        Uri imageUri = Uri.parse(item.getProfilePic());
                                        Picasso.with(context).load(imageUri).placeholder(R.color.fb_view_bg).into(iconProfile);
                                    }
                                }
                                iconProfile.setColorFilter(null);
                                iconText.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Up to three avatar icons show likers when there are any, otherwise
                    // commenters; each placeholder entry is replaced by the local no-image
                    // drawable. For example two likers show icons 1 and 2 and hide icon 3, and
                    // four likers show only the first three.
                    if (item.getUserLike() != null && item.getUserLike().size() > 0) {
                        if (item.getUserLike().size() >= 3) {
                            Uri imageUri1 = Uri.parse(item.getUserLike().get(0));
                            Uri imageUri2 = Uri.parse(item.getUserLike().get(1));
                            Uri imageUri3 = Uri.parse(item.getUserLike().get(2));
                            if (item.getUserLike().get(0).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            } else {
                                Picasso.with(context).load(imageUri1).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            }

                            if (item.getUserLike().get(1).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            } else {
                                Picasso.with(context).load(imageUri2).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            }

                            if (item.getUserLike().get(2).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon3);
                            } else {
                                Picasso.with(context).load(imageUri3).placeholder(R.color.fb_view_bg).into(likeCommentIcon3);
                            }

                            likeCommentIcon1.setVisibility(View.VISIBLE);
                            likeCommentIcon2.setVisibility(View.VISIBLE);
                            likeCommentIcon3.setVisibility(View.VISIBLE);
                        } else if (item.getUserLike().size() == 2) {
                            Uri imageUri1 = Uri.parse(item.getUserLike().get(0));
                            Uri imageUri2 = Uri.parse(item.getUserLike().get(1));
                            if (item.getUserLike().get(0).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            } else {
                                Picasso.with(context).load(imageUri1).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            }

                            if (item.getUserLike().get(1).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            } else {
                                Picasso.with(context).load(imageUri2).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            }
                            likeCommentIcon1.setVisibility(View.VISIBLE);
                            likeCommentIcon2.setVisibility(View.VISIBLE);
                            likeCommentIcon3.setVisibility(View.GONE);
                        } else {
                            Uri imageUri1 = Uri.parse(item.getUserLike().get(0));
                            if (item.getUserLike().get(0).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            } else {
                                Picasso.with(context).load(imageUri1).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            }
                            likeCommentIcon1.setVisibility(View.VISIBLE);
                            likeCommentIcon2.setVisibility(View.GONE);
                            likeCommentIcon3.setVisibility(View.GONE);
                        }
                    } else if (item.getUserComment() != null && item.getUserComment().size() > 0) {
                        if (item.getUserComment().size() >= 3) {
                            Uri imageUri1 = Uri.parse(item.getUserComment().get(0));
                            Uri imageUri2 = Uri.parse(item.getUserComment().get(1));
                            Uri imageUri3 = Uri.parse(item.getUserComment().get(2));
                            if (item.getUserComment().get(0).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            } else {
                                Picasso.with(context).load(imageUri1).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            }

                            if (item.getUserComment().get(1).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            } else {
                                Picasso.with(context).load(imageUri2).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            }

                            if (item.getUserComment().get(2).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon3);
                            } else {
                                Picasso.with(context).load(imageUri3).placeholder(R.color.fb_view_bg).into(likeCommentIcon3);
                            }

                            likeCommentIcon1.setVisibility(View.VISIBLE);
                            likeCommentIcon2.setVisibility(View.VISIBLE);
                            likeCommentIcon3.setVisibility(View.VISIBLE);
                        } else if (item.getUserComment().size() == 2) {
                            Uri imageUri1 = Uri.parse(item.getUserComment().get(0));
                            Uri imageUri2 = Uri.parse(item.getUserComment().get(1));
                            if (item.getUserComment().get(0).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            } else {
                                Picasso.with(context).load(imageUri1).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            }

                            if (item.getUserComment().get(1).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            } else {
                                Picasso.with(context).load(imageUri2).placeholder(R.color.fb_view_bg).into(likeCommentIcon2);
                            }
                            likeCommentIcon1.setVisibility(View.VISIBLE);
                            likeCommentIcon2.setVisibility(View.VISIBLE);
                            likeCommentIcon3.setVisibility(View.GONE);
                        } else {
                            Uri imageUri1 = Uri.parse(item.getUserComment().get(0));
                            if (item.getUserComment().get(0).equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                Picasso.with(context).load(R.drawable.online_user_no_image).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            } else {
                                Picasso.with(context).load(imageUri1).placeholder(R.color.fb_view_bg).into(likeCommentIcon1);
                            }
                            likeCommentIcon1.setVisibility(View.VISIBLE);
                            likeCommentIcon2.setVisibility(View.GONE);
                            likeCommentIcon3.setVisibility(View.GONE);
                        }
                    }

                    // On the report icon only guests get a response, which is the login dialog.
                    icReportBottom.setOnClickListener(v1 -> {
                        if (UserUtils.isGuestLoggedIn(context)) {
                            GuestLoginDialog.show(context);
                        }
                    });

                    if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost")) {
                        news.setVisibility(View.VISIBLE);
                        head.setVisibility(View.VISIBLE);
                        newJoinedTime.setVisibility(View.GONE);
                        news.setText("News");
                    } else {
                        news.setVisibility(View.GONE);
                        head.setVisibility(View.GONE);
                        newJoinedTime.setVisibility(View.GONE);

                        if (item.getTimeStamp() != null) {
                            if (item.getTimeStamp() != 0) {
                                UserUtils.getTimeAgoInteger(item.getTimeStamp());
                            }
                        }
                    }

                    news.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    newJoinedTime.setVisibility(View.GONE);

                    // Reported posts get the touch-blocking overlay; the report icon stays visible
                    // only for the reporter or the poster, and when no user is stored the id is
                    // null, equalsIgnoreCase(null) is false and the icon is hidden.
                    if (item.isReported()) {
                        if (item.getReportedUserId() != null && item.getPostedUserId() != null) {
                            String currentUserId = AppController.getInstance().getPrefManager().getUser() != null ? AppController.getInstance().getPrefManager().getUser().getId() : null;
                            if (item.getReportedUserId().equalsIgnoreCase(currentUserId)) {
                                inActiveEntireLayout.setVisibility(View.VISIBLE);
                                // Returning true consumes every touch, so nothing under the
                                // overlay reacts.
                                inActiveEntireLayout.setOnTouchListener((v, event) -> true);
                                icReportBottom.setVisibility(View.VISIBLE);
                            } else if (item.getPostedUserId().equalsIgnoreCase(currentUserId)) {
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
                        // Both inactive layouts are hidden for unreported posts, undoing what a
                        // reported item may have set on this recycled holder.
                        inActiveEntireLayout.setVisibility(View.GONE);
                        inActiveFeedsLayout.setVisibility(View.GONE);
                    }

                    // Joined-user posts swap the normal card body for a compact header showing the
                    // new user's picture, name, designation and rank badge.
                    if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newUserJoined")) {
                        newJoinLayout.setVisibility(View.VISIBLE);
                        feedsMainLayout.setVisibility(View.GONE);
                        if (item.getProfilePic() != null && !item.getProfilePic().equalsIgnoreCase("")) {
                            // The non-short-circuit | evaluates both comparisons, but for these
                            // boolean results the outcome equals ||: either placeholder URL gets
                            // the coloured circle with initials instead of a photo.
                            if (item.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") | item.getProfilePic().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png")) {
                                newJoinIconProfile.setImageResource(R.drawable.bg_circle);
                                if (item.getColorCode() != null && !item.getColorCode().equalsIgnoreCase("")) {
                                    // Color.parseColor accepts forms such as #RRGGBB and throws
                                    // IllegalArgumentException for text it cannot parse; without a
                                    // colour code a random material colour of shade 400 is used.
                                    newJoinIconProfile.setColorFilter(Color.parseColor(item.getColorCode()));
                                } else {
                                    newJoinIconProfile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"));
                                }

                                newJoinIconText.setVisibility(View.VISIBLE);
                                if (item.getPostedUserName() != null && !item.getPostedUserName().trim().equalsIgnoreCase("")) {
                                    if (postedUser.length > 1) {
                                        // Initials come from the first letters of the first two
                                        // name parts, upper-cased; "ab cd" becomes "AC", and a
                                        // single-part name "ab" becomes "A".
                                        char initial1 = postedUser[0].trim().substring(0, 1).charAt(0);
                                        char initial2 = postedUser[1].trim().substring(0, 1).charAt(0);
                                        String nameLetter = String.valueOf(initial1) + initial2;
                                        newJoinIconText.setText(nameLetter.toUpperCase().trim());
                                    } else {
                                        if (postedUser[0] != null && postedUser[0].trim().length() >= 1) {
                                            char initial1 = postedUser[0].trim().substring(0, 1).charAt(0);
                                            String nameLetter = String.valueOf(initial1);
                                            newJoinIconText.setText(nameLetter.toUpperCase().trim());
                                        }
                                    }
                                }

                            } else {
                                if (context != null) {
                                    if (!item.getProfilePic().equalsIgnoreCase("")) {
                                        Uri imageUri = Uri.parse(item.getProfilePic());
                                        // The drawee hierarchy is rebuilt with rounding params
                                        // before the image URI is set, so the new picture loads
                                        // into the rounded hierarchy.
                                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                                        newJoinIconProfile.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(roundingParams).build());
                                        roundingParams.setRoundAsCircle(true);
                                        newJoinIconProfile.setImageURI(imageUri);
                                    }
                                }
                                newJoinIconProfile.setColorFilter(null);
                                newJoinIconText.setVisibility(View.GONE);
                            }
                        }

                        if (item.getPostedUserName() != null && !item.getPostedUserName().equalsIgnoreCase("")) {
                            newJoinProfileName.setText(item.getPostedUserName());
                            newJoinProfileName.setVisibility(View.VISIBLE);
                        } else {
                            newJoinProfileName.setVisibility(View.GONE);
                        }

                        // Both branches set the same labels; they differ only in whether
                        // Html.fromHtml gets FROM_HTML_MODE_LEGACY, which exists from Android N
                        // on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost") && item.getCompanyName() != null && !item.getCompanyName().equalsIgnoreCase("")  && item.getCompanyId() != null && !item.getCompanyId().equalsIgnoreCase("")) {
                                // A company news post shows who posted it, tappable to open that
                                // author's profile when a poster id exists, or "Admin" when no
                                // poster name is set.
                                if (item.getPostBy() != null) {
                                    newJoinDesignation.setText(item.getPostBy());
                                    newJoinDesignation.setOnClickListener(v -> {
                                        if (item.getPostedUserId() != null && !item.getPostedUserId().equalsIgnoreCase("")) {
                                            goToAuthorProfile(item.getPostedUserId());
                                        }
                                    });
                                } else {
                                    newJoinDesignation.setText("Admin");
                                }
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else if (item.getPostedUserDesignation() != null && !item.getPostedUserDesignation().equalsIgnoreCase("")) {
                                String designaton = item.getPostedUserDesignation();
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append(Html.fromHtml("<font color=\"#FFFFFF\">" + designaton + "</font>", Html.FROM_HTML_MODE_LEGACY));
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else {
                                newJoinDesignation.setText("TRADER");
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost") && item.getCompanyName() != null && !item.getCompanyName().equalsIgnoreCase("")  && item.getCompanyId() != null && !item.getCompanyId().equalsIgnoreCase("")) {
                                if (item.getPostBy() != null) {
                                    newJoinDesignation.setText(item.getPostBy());
                                    newJoinDesignation.setOnClickListener(v -> {
                                        if (item.getPostedUserId() != null && !item.getPostedUserId().equalsIgnoreCase("")) {
                                            goToAuthorProfile(item.getPostedUserId());
                                        }
                                    });
                                } else {
                                    newJoinDesignation.setText("Admin");
                                }
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else if (item.getPostedUserDesignation() != null && !item.getPostedUserDesignation().equalsIgnoreCase("")) {
                                String designaton = item.getPostedUserDesignation();
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append(Html.fromHtml("<font color=\"#FFFFFF\">" + designaton + "</font>"));
                                newJoinDesignation.setText(builder);
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            } else {
                                newJoinDesignation.setText("TRADER");
                                newJoinDesignation.setVisibility(View.VISIBLE);
                            }
                        }

                        // A moderator flag of 1 shows the mod label and wins over rank; otherwise
                        // a rank from 1 to 10 shows e.g. "TOP 3", and any other non-zero rank
                        // hides the label unless the user is newly joined.
                        if (item.getModerator() == 1) {
                            newJoinTop.setText(R.string.mod);
                            newJoinTop.setVisibility(View.VISIBLE);
                            newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top_mod));
                            iconBadge.setVisibility(View.GONE);
                        } else {
                            // A rank of 0 leaves the label and badge as they were set earlier on
                            // this holder.
                            if (item.getRank() != 0) {
                                if ((item.getRank() >= 1) && (item.getRank() <= 10)) {
                                    iconBadge.setVisibility(View.GONE);
                                    newJoinTop.setVisibility(View.VISIBLE);
                                    newJoinTop.setText("TOP " + item.getRank());
                                    newJoinTop.setTextColor(ContextCompat.getColor(context, R.color.white));
                                    newJoinTop.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
                                } else {
                                    if (!item.getNewJoined()) {
                                        newJoinTop.setVisibility(View.GONE);
                                        newJoinTop.setBackground(null);
                                    }
                                    iconBadge.setVisibility(View.GONE);

                                }
                            }

                        }
                    } else {
                        newJoinLayout.setVisibility(View.GONE);
                        feedsMainLayout.setVisibility(View.VISIBLE);
                    }

                    // News posts and posts without a type never show the rank label or badge on
                    // the main header.
                    if (item.getPostType() == null || item.getPostType().equalsIgnoreCase("newsPost")) {
                        iconBadge.setVisibility(View.GONE);
                        top.setVisibility(View.GONE);
                    } else {
                        // For moderators the main header label gets the mod text and background
                        // but is kept hidden.
                        if (item.getModerator() == 1) {
                            top.setText(R.string.mod);
                            top.setVisibility(View.GONE);
                            top.setBackground(ContextCompat.getDrawable(context, R.drawable.top_mod));
                            iconBadge.setVisibility(View.GONE);
                        } else {
                            if (item.getRank() != 0) {
                                if ((item.getRank() >= 1) && (item.getRank() <= 10)) {
                                    iconBadge.setVisibility(View.GONE);
                                    top.setVisibility(View.VISIBLE);
                                    top.setText("TOP " + item.getRank());
                                    top.setTextColor(ContextCompat.getColor(context, R.color.white));
                                    top.setBackground(ContextCompat.getDrawable(context, R.drawable.top));
                                } else {
                                    if (!item.getNewJoined()) {
                                        top.setVisibility(View.GONE);
                                        top.setBackground(null);
                                    }
                                    iconBadge.setVisibility(View.GONE);

                                }
                            }

                        }
                    }

                    // Both profile-picture post types need the name present.
                    if (item.getPostedUserName() != null && item.getPostType() != null && (item.getPostType().equalsIgnoreCase("userProfilePost") || item.getPostType().equalsIgnoreCase("friendProfilePost"))) {
                        String firstName = item.getPostedUserName().trim();
                        String second = " updated profile picture.";
                        String innerString = firstName + second;
                        // Keeps the name black and without underline; its click does nothing, yet
                        // profileName still gets LinkMovementMethod below so the span is handled
                        // as a link.
                        ClickableSpan clickableSpan = new ClickableSpan() {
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

                            }

                        };

                        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.BLACK);
                        ForegroundColorSpan updatePicColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.updated_profile_pic));
                        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(firstName);
                        mSpannableStringBuilder.append(" ");
                        mSpannableStringBuilder.append(" updated profile picture.");
                        // For a name "Ann" the builder holds "Ann" + " " + " updated profile
                        // picture." (29 chars): black covers 0..4, bold and the click span cover
                        // 0..3, and the accent colour covers 4..29.
                        mSpannableStringBuilder.setSpan(fcs1, 0, firstName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannableStringBuilder.setSpan(clickableSpan, innerString.indexOf(firstName), innerString.indexOf(firstName) + String.valueOf(firstName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannableStringBuilder.setSpan((new StyleSpan(Typeface.BOLD)), innerString.indexOf(firstName), innerString.indexOf(firstName) + String.valueOf(firstName).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // 25 is the length of " updated profile picture.", so this span colours
                        // exactly the appended phrase.
                        mSpannableStringBuilder.setSpan(updatePicColor, mSpannableStringBuilder.length() - 25, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        profileName.setText(mSpannableStringBuilder);
                        profileName.setMovementMethod(LinkMovementMethod.getInstance());
                    } else if (item.getPostedUserName() != null && item.getPostType() != null && item.getPostType().equalsIgnoreCase("eventPost")) {
                        String firstName = item.getPostedUserName().trim();
                        String second = " has posted an event.";
                        String innerString = firstName + second;
                        ClickableSpan clickableSpan = new ClickableSpan() {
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
                            }

                        };
                        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.BLACK);
                        ForegroundColorSpan updatePicColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.updated_profile_pic));
                        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(firstName);
                        mSpannableStringBuilder.append(" ");
                        mSpannableStringBuilder.append(" has posted an event.");
                        mSpannableStringBuilder.setSpan(fcs1, 0, firstName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannableStringBuilder.setSpan(clickableSpan, innerString.indexOf(firstName), innerString.indexOf(firstName) + String.valueOf(firstName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannableStringBuilder.setSpan((new StyleSpan(Typeface.BOLD)), innerString.indexOf(firstName), innerString.indexOf(firstName) + String.valueOf(firstName).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // 21 is the length of " has posted an event.", so only that phrase gets
                        // the accent colour.
                        mSpannableStringBuilder.setSpan(updatePicColor, mSpannableStringBuilder.length() - 21, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        profileName.setText(mSpannableStringBuilder);
                        profileName.setMovementMethod(LinkMovementMethod.getInstance());
                    } else if (item.getPostedUserName() != null) {
                        // Other post types show the poster name parsed as HTML and bolded across
                        // its whole length.
                        SpannableStringBuilder mStringBuilder = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mStringBuilder = new SpannableStringBuilder(Html.fromHtml(item.getPostedUserName().trim(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mStringBuilder = new SpannableStringBuilder(Html.fromHtml(item.getPostedUserName().trim()));
                        }
                        int startNameSpan = 0;
                        int endNameSpan = mStringBuilder.length();
                        mStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startNameSpan, endNameSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        profileName.setText(mStringBuilder);
                    }

                    // Same label rules as the joined-user header, but with a dark grey font tag
                    // for the designation; the N check only picks the fromHtml overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost") && item.getCompanyName() != null && !item.getCompanyName().equalsIgnoreCase("")  && item.getCompanyId() != null && !item.getCompanyId().equalsIgnoreCase("")) {
                            if (item.getPostBy() != null) {
                                designation.setText(item.getPostBy());
                                designation.setOnClickListener(v -> {
                                    if (item.getPostedUserId() != null && !item.getPostedUserId().equalsIgnoreCase("")) {
                                        goToAuthorProfile(item.getPostedUserId());
                                    }
                                });
                            } else {
                                designation.setText("Admin");
                            }
                            designation.setVisibility(View.VISIBLE);
                        } else if (item.getPostedUserDesignation() != null && !item.getPostedUserDesignation().equalsIgnoreCase("")) {
                            String designaton = item.getPostedUserDesignation();
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(Html.fromHtml("<font color=\"#403f3f\">" + designaton + "</font>", Html.FROM_HTML_MODE_LEGACY));
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        } else {
                            designation.setText("TRADER");
                            designation.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost") && item.getCompanyName() != null && !item.getCompanyName().equalsIgnoreCase("")  && item.getCompanyId() != null && !item.getCompanyId().equalsIgnoreCase("")) {
                            if (item.getPostBy() != null) {
                                designation.setText(item.getPostBy());
                                designation.setOnClickListener(v -> {
                                    if (item.getPostedUserId() != null && !item.getPostedUserId().equalsIgnoreCase("")) {
                                        goToAuthorProfile(item.getPostedUserId());
                                    }
                                });
                            } else {
                                designation.setText("Admin");
                            }
                            designation.setVisibility(View.VISIBLE);
                        } else if (item.getPostedUserDesignation() != null && !item.getPostedUserDesignation().equalsIgnoreCase("")) {
                            String designaton = item.getPostedUserDesignation();
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(Html.fromHtml("<font color=\"#403f3f\">" + designaton + "</font>"));
                            designation.setText(builder);
                            designation.setVisibility(View.VISIBLE);
                        } else {
                            designation.setText("TRADER");
                            designation.setVisibility(View.VISIBLE);
                        }
                    }

                    // News posts show their text in newsStatus, prefixed with "location : " when a
                    // location exists, and hide the heading, designation and statusDesc.
                    if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("newsPost")) {
                        newsLayout.setVisibility(View.VISIBLE);
                        newsTime.setVisibility(View.VISIBLE);
                        heading.setVisibility(View.GONE);
                        designation.setVisibility(View.GONE);
                        if (item.getStatus() != null && !item.getStatus().equalsIgnoreCase("")) {
                            // Text longer than 350 characters is cut to its first 350 characters
                            // and followed by a "...Continue Reading" link that expands it in
                            // place.
                            if (item.getStatus().length() > 350) {
                                String continueReading = "...Continue Reading";
                                String firstStringLocation;
                                String firstStringName;
                                if (item.getNewsLocation() != null && !item.getNewsLocation().equalsIgnoreCase("")) {
                                    firstStringLocation = item.getNewsLocation() + " : ";
                                    firstStringName = firstStringLocation + item.getStatus().trim();
                                } else {
                                    firstStringName = item.getStatus().trim();
                                }
                                // The cut is taken from the location-prefixed string, so a long
                                // location uses up part of the 350 characters.
                                String first = firstStringName.substring(0, 350);
                                String innerString = first + continueReading;
                                String statusString = firstStringName;
                                // Tapping the suffix rebuilds the full text (location prefix
                                // included) with tag spans, replaces the truncated text and
                                // re-applies linking on the view.
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(ds.linkColor);
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        SpannableStringBuilder mStatusBuilder = new SpannableStringBuilder(statusString);
                                        if (item.getTagList() != null) {
                                            for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                                // Pattern.quote makes tagged names match literally,
                                                // so dots or brackets in a name are not treated as
                                                // regex syntax; every occurrence of the name gets
                                                // its own span.
                                                final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                                final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(statusString);
                                                while (mTaggedNameMatcher.find()) {
                                                    mStatusBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                }
                                            }
                                        }
                                        newsStatus.setText(mStatusBuilder);
                                        Linkify.addLinks(newsStatus, Linkify.ALL);
                                        Linkify.addLinks(statusDesc, Linkify.ALL);
                                        AppController.getInstance().stripUnderlines(newsStatus);
                                        newsStatus.setMovementMethod(LinkMovementMethod.getInstance());
                                    }

                                };

                                ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.BLACK);
                                ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.GRAY);
                                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(first);
                                mSpannableStringBuilder.append(" ");
                                mSpannableStringBuilder.append(continueReading);
                                // Builder length is 350 + 1 + 19 = 370: black covers the kept text
                                // plus the space (0..351), and the grey span covers the last 19
                                // characters, which is the "...Continue Reading" suffix.
                                mSpannableStringBuilder.setSpan(fcs1, 0, first.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSpannableStringBuilder.setSpan(clickableSpan, innerString.indexOf(continueReading), innerString.indexOf(continueReading) + continueReading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mSpannableStringBuilder.setSpan(fcs2, mSpannableStringBuilder.length() - 19, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                if (item.getTagList() != null) {
                                    for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                        final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                        final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(first);
                                        while (mTaggedNameMatcher.find()) {
                                            // 370 is the full builder length, so only matches
                                            // lying inside the builder are spanned.
                                            if (mTaggedNameMatcher.start() < 370 && mTaggedNameMatcher.end() < 370) {
                                                mSpannableStringBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }
                                }
                                newsStatus.setText(mSpannableStringBuilder);
                                // Linkify runs after setText because it works on the text already
                                // in the view; tag spans are ClickableSpans, not URLSpans, so
                                // Linkify leaves them in place.
                                Linkify.addLinks(newsStatus, Linkify.ALL);
                                Linkify.addLinks(statusDesc, Linkify.ALL);
                                AppController.getInstance().stripUnderlines(newsStatus);
                                statusDesc.setMovementMethod(LinkMovementMethod.getInstance());
                                newsStatus.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                String firstStringLocation;
                                String firstStringName;
                                if (item.getNewsLocation() != null && !item.getNewsLocation().equalsIgnoreCase("")) {
                                    firstStringLocation = item.getNewsLocation() + " : ";
                                    firstStringName = firstStringLocation + item.getStatus().trim();
                                } else {
                                    firstStringName = item.getStatus().trim();
                                }
                                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(firstStringName);
                                if (item.getTagList() != null) {
                                    for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                        final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                        final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(firstStringName);
                                        while (mTaggedNameMatcher.find()) {
                                            if (mTaggedNameMatcher.start() < 370 && mTaggedNameMatcher.end() < 370) {
                                                mSpannableStringBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }
                                }
                                newsStatus.setText(mSpannableStringBuilder);
                                Linkify.addLinks(statusDesc, Linkify.ALL);
                                Linkify.addLinks(newsStatus, Linkify.ALL);
                                AppController.getInstance().stripUnderlines(newsStatus);
                                newsStatus.setMovementMethod(LinkMovementMethod.getInstance());
                            }

                            newsStatus.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the status area's space in the
                            // layout when the news post has no text.
                            newsStatus.setVisibility(View.INVISIBLE);
                        }
                        statusDesc.setVisibility(View.GONE);
                    } else {
                        // Non-news posts hide every news view; their text goes to statusDesc when
                        // the post has pictures and to statusMainContent when it has none.
                        subHeadlines.setVisibility(View.GONE);
                        heading.setVisibility(View.GONE);
                        newsLayout.setVisibility(View.GONE);
                        newsTime.setVisibility(View.GONE);
                        newsStatus.setVisibility(View.INVISIBLE);
                        if (item.getPictureUrl() != null && item.getPictureUrl().size() > 0) {
                            if (item.getStatus() != null && !item.getStatus().equalsIgnoreCase("")) {
                                if (item.getStatus().length() > 350) {
                                    String continueReading = "...Continue Reading";
                                    String statusString = item.getStatus().trim();
                                    // The kept part comes from the untrimmed status, while the
                                    // expanded text in the click handler is trimmed, so leading
                                    // spaces shift offsets between the two.
                                    String first = item.getStatus().substring(0, 350);
                                    String innerString = first + continueReading;
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(ds.linkColor);
                                            ds.setUnderlineText(false);
                                        }

                                        @Override
                                        public void onClick(View widget) {
                                            SpannableStringBuilder mStatusBuilder = new SpannableStringBuilder(statusString);
                                            if (item.getTagList() != null) {
                                                for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                                    final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                                    final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(item.getStatus());
                                                    while (mTaggedNameMatcher.find()) {
                                                        mStatusBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    }
                                                }
                                            }
                                            statusDesc.setText(mStatusBuilder);
                                            Linkify.addLinks(statusDesc, Linkify.ALL);
                                            AppController.getInstance().stripUnderlines(statusDesc);
                                            statusDesc.setMovementMethod(LinkMovementMethod.getInstance());
                                        }
                                    };
                                    ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.BLACK);
                                    ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.GRAY);
                                    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(first);
                                    mSpannableStringBuilder.append(" ");
                                    mSpannableStringBuilder.append(continueReading);
                                    mSpannableStringBuilder.setSpan(fcs1, 0, first.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSpannableStringBuilder.setSpan(clickableSpan, innerString.indexOf(continueReading), innerString.indexOf(continueReading) + continueReading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSpannableStringBuilder.setSpan(fcs2, mSpannableStringBuilder.length() - 19, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    if (item.getTagList() != null) {
                                        for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                            final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                            // Matches are found in the full status but applied to
                                            // the truncated builder, limited to offsets below 370,
                                            // the builder's length.
                                            final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(item.getStatus());
                                            while (mTaggedNameMatcher.find()) {
                                                if (mTaggedNameMatcher.start() < 370 && mTaggedNameMatcher.end() < 370) {
                                                    mSpannableStringBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                }
                                            }
                                        }
                                    }
                                    statusDesc.setText(mSpannableStringBuilder);
                                    Linkify.addLinks(statusDesc, Linkify.ALL);
                                    AppController.getInstance().stripUnderlines(statusDesc);
                                    statusDesc.setMovementMethod(LinkMovementMethod.getInstance());
                                } else {
                                    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(item.getStatus());
                                    if (item.getTagList() != null) {
                                        for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                            final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                            final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(item.getStatus());
                                            while (mTaggedNameMatcher.find()) {
                                                mSpannableStringBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }
                                    statusDesc.setText(mSpannableStringBuilder);
                                    Linkify.addLinks(statusDesc, Linkify.ALL);
                                    AppController.getInstance().stripUnderlines(statusDesc);
                                    statusDesc.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                                statusDesc.setVisibility(View.VISIBLE);
                                // A post with pictures shows its text in statusDesc and hides the
                                // text-only block.
                                statusMainContentLayout.setVisibility(View.GONE);
                                statusMainContent.setVisibility(View.GONE);
                            } else {
                                statusDesc.setVisibility(View.GONE);
                            }
                        } else {
                            // Text-only posts use the larger statusMainContent block; over 350
                            // characters the text is cut and followed by a three-dot suffix that
                            // expands it on tap.
                            if (item.getStatus() != null && !item.getStatus().equalsIgnoreCase("")) {
                                if (item.getStatus().length() > 350) {
                                    String continueReading = "...";
                                    String statusString = item.getStatus().trim();
                                    String first = item.getStatus().substring(0, 350);
                                    String innerString = first + continueReading;
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(ds.linkColor);
                                            ds.setUnderlineText(false);
                                        }

                                        @Override
                                        public void onClick(View widget) {
                                            SpannableStringBuilder mStatusBuilder = new SpannableStringBuilder(statusString);
                                            if (item.getTagList() != null) {
                                                for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                                    final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                                    final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(item.getStatus());
                                                    while (mTaggedNameMatcher.find()) {
                                                        mStatusBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    }
                                                }
                                            }
                                            statusMainContent.setText(mStatusBuilder);
                                            Linkify.addLinks(statusMainContent, Linkify.ALL);
                                            AppController.getInstance().stripUnderlines(statusMainContent);
                                            statusMainContent.setMovementMethod(LinkMovementMethod.getInstance());
                                        }
                                    };
                                    ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.BLACK);
                                    ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.GRAY);
                                    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(first);
                                    mSpannableStringBuilder.append(" ");
                                    mSpannableStringBuilder.append(continueReading);
                                    mSpannableStringBuilder.setSpan(fcs1, 0, first.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mSpannableStringBuilder.setSpan(clickableSpan, innerString.indexOf(continueReading), innerString.indexOf(continueReading) + continueReading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // 3 is the length of "...", so the grey span covers only the
                                    // dots at the end of the 354-character builder.
                                    mSpannableStringBuilder.setSpan(fcs2, mSpannableStringBuilder.length() - 3, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    if (item.getTagList() != null) {
                                        for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                            final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                            final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(item.getStatus());
                                            while (mTaggedNameMatcher.find()) {
                                                // Only tags lying wholly inside the kept 350
                                                // characters get spans, so no span reaches into the
                                                // space or the dots.
                                                if (mTaggedNameMatcher.start() < first.length() && mTaggedNameMatcher.end() <= first.length()) {
                                                    mSpannableStringBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                }
                                            }
                                        }
                                    }
                                    statusMainContent.setText(mSpannableStringBuilder);
                                    Linkify.addLinks(statusMainContent, Linkify.ALL);
                                    AppController.getInstance().stripUnderlines(statusMainContent);
                                    statusMainContent.setMovementMethod(LinkMovementMethod.getInstance());
                                } else {
                                    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(item.getStatus());
                                    if (item.getTagList() != null) {
                                        for (LandingFeedsDatum.TagList tagList : item.getTagList()) {
                                            final Pattern mTaggedNamePattern = Pattern.compile(Pattern.quote(tagList.getTaggedUserName()));
                                            final Matcher mTaggedNameMatcher = mTaggedNamePattern.matcher(item.getStatus());
                                            while (mTaggedNameMatcher.find()) {
                                                mSpannableStringBuilder.setSpan(new InternalClickableSpan(tagList.getTaggedUserName(), tagList.getTaggedId(), getAdapterPosition()), mTaggedNameMatcher.start(), mTaggedNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }
                                    statusMainContent.setText(mSpannableStringBuilder);
                                    Linkify.addLinks(statusMainContent, Linkify.ALL);
                                    AppController.getInstance().stripUnderlines(statusMainContent);
                                    statusMainContent.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                                statusMainContent.setVisibility(View.VISIBLE);
                                statusMainContentLayout.setVisibility(View.VISIBLE);
                                statusDesc.setVisibility(View.GONE);
                            } else {
                                statusMainContentLayout.setVisibility(View.GONE);
                                statusMainContent.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Set to 1 when the picture pager is shown; the link preview below is shown
                    // only when it stays 0.
                    int imageFlag = 0;

                    // Event posts show the event block (picture, date, name, details, interest
                    // toggle) and hide the picture pager.
                    if (item.getPostType() != null && item.getPostType().equalsIgnoreCase("eventPost")) {
                        eventLayout.setVisibility(View.VISIBLE);
                        viewPagerLayout.setVisibility(View.GONE);
                        vImageRoot.setVisibility(View.GONE);

                        if (item.getEventPicture() != null && !item.getEventPicture().equalsIgnoreCase("")) {

                            Uri uri = Uri.parse(item.getEventPicture());

                            mSimpleDraweeView.setVisibility(View.VISIBLE);
                            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

                            controller.setUri(uri);
                            // Passing the old controller lets Fresco reuse it when this recycled
                            // view is rebound, instead of building a new pipeline each time.
                            controller.setOldController(mSimpleDraweeView.getController());
                            controller.setTapToRetryEnabled(true);
                            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    if (imageInfo == null || mSimpleDraweeView == null) {
                                        return;
                                    }
                                    // Once the final image is decoded its width and height are
                                    // passed to the zoomable view's update method; a null info or
                                    // view is ignored.
                                    mSimpleDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                                }
                            });
                            mSimpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.no_events_image_pink_blue_cover, ScalingUtils.ScaleType.CENTER_CROP);
                            mSimpleDraweeView.getHierarchy().setFadeDuration(0);
                            mSimpleDraweeView.getHierarchy().setProgressBarImage(new ProgressBarDrawable(), ScalingUtils.ScaleType.CENTER);
                            mSimpleDraweeView.setController(controller.build());

                        } else {
                            // With no event picture, a res: URI built from the drawable id loads
                            // the local placeholder cover through Fresco.
                            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.no_events_image_pink_blue_cover)).build();
                            mSimpleDraweeView.getHierarchy().setFadeDuration(0);
                            mSimpleDraweeView.getHierarchy().setProgressBarImage(new ProgressBarDrawable(), ScalingUtils.ScaleType.CENTER);
                            mSimpleDraweeView.setImageURI(uri);
                        }
                        // The view tag "interested" or "interest" records the current state on the
                        // icon itself, and the tap handlers read it to decide which way to toggle.
                        if (item.isInterested()) {
                            interestIv.setTag("interested");
                            interestIv.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                            interestTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            EVENT_INTEREST_OR_NOT = 1;
                        } else {
                            EVENT_INTEREST_OR_NOT = 0;
                            interestIv.setTag("interest");
                            interestIv.setColorFilter(ContextCompat.getColor(context, R.color.black));
                            interestTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }

                        // Each tap flips the tag and colours first, then sends the new flag; with
                        // no network the flip stays and a snackbar is shown.
                        interestIv.setOnClickListener(v -> {
                            if (interestIv.getTag().equals("interested")) {
                                EVENT_INTEREST_OR_NOT = 0;
                                interestIv.setTag("interest");
                                interestIv.setColorFilter(ContextCompat.getColor(context, R.color.black));
                                interestTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                            } else {
                                interestIv.setTag("interested");
                                interestIv.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                                interestTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                EVENT_INTEREST_OR_NOT = 1;
                            }

                            sendInterest(EVENT_INTEREST_OR_NOT, item.getEventId(), interestIv);
                        });

                        // The label toggles exactly like the icon and reads the icon's tag, so
                        // both stay in step.
                        interestTv.setOnClickListener(v -> {
                            if (interestIv.getTag().equals("interested")) {
                                EVENT_INTEREST_OR_NOT = 0;
                                interestIv.setTag("interest");
                                interestIv.setColorFilter(ContextCompat.getColor(context, R.color.black));
                                interestTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                            } else {
                                interestIv.setTag("interested");
                                interestIv.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                                interestTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                EVENT_INTEREST_OR_NOT = 1;
                            }

                            sendInterest(EVENT_INTEREST_OR_NOT, item.getEventId(), interestIv);

                        });

                        if (item.getStartDate() != null && !item.getStartDate().equalsIgnoreCase("")) {
                            String convertDate = convertToDateFormat(item.getStartDate());
                            if (convertDate != null) {
                            // convertDate is "dd MMM yyyy", so part 0 is the day and part 1 the
                            // short month name.
                            String startDateFinal[] = convertDate.split(" ");
                            String day = startDateFinal[0];
                            date.setText(day);
                            String monthName = startDateFinal[1];
                            month.setText(monthName);
                            }
                        }

                        if (item.getEventName() != null && !item.getEventName().equalsIgnoreCase("")) {
                            eventName.setText(item.getEventName());
                        }

                        // The null check is covered by TextUtils.isEmpty as well; both reject a
                        // missing or empty detail text.
                        if (item.getEventDetail() != null && !TextUtils.isEmpty(item.getEventDetail())) {

                            description.setText(item.getEventDetail());
                        }
                    } else {
                        eventLayout.setVisibility(View.GONE);
                        List<PictureUrl> urls = item.getPictureUrl();

                        if (urls != null && urls.size() > 0) {
                            // A new pager adapter per bind; posts with status text use viewPager,
                            // image-only posts use viewPagerImage.
                            horizontalFeedViewPagerAdapter = new HorizontalFeedViewPagerAdapter();

                            if (item.getStatus() != null && !item.getStatus().equalsIgnoreCase("")) {
                                viewPager.setAdapter(horizontalFeedViewPagerAdapter);
                                viewPager.setVisibility(View.VISIBLE);
                                viewPagerImage.setVisibility(View.GONE);
                            } else {
                                viewPagerImage.setAdapter(horizontalFeedViewPagerAdapter);
                                viewPagerImage.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.GONE);
                            }

                            // The row's adapter position is stored in the pager adapter so image
                            // taps open this row's post details.
                            horizontalFeedViewPagerAdapter.swap(urls, adapterPosition);
                            // Dots and arrows are reset to page 0 on each bind because the pager
                            // starts on its first page.
                            addBottomDots(0);
                            // The page listener is replaced on every bind; it moves the highlighted
                            // dot and the arrows to the selected page.
                            viewPager.clearOnPageChangeListeners();
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    addBottomDots(position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });

                            viewPagerLayout.setVisibility(View.VISIBLE);
                            vImageRoot.setVisibility(View.VISIBLE);
                            statusMainContentLayout.setVisibility(View.GONE);
                            statusMainContent.setVisibility(View.GONE);
                            // Posts with pictures hide the text-only block; statusDesc already
                            // holds their text from the step above.
                            imageFlag = 1;
                        } else {
                            viewPagerLayout.setVisibility(View.GONE);
                            vImageRoot.setVisibility(View.GONE);
                            imageFlag = 0;
                        }
                    }

                    if (imageFlag == 1) {
                        cardViewPreview.setVisibility(View.GONE);
                    } else {
                        Log.d("feedMarket123", "myFeedMarket feedItem.getPostType() data===>" + item.getPostType());
                        Log.d("feedMarket123", "myFeedMarket adapter position===>" + adapterPosition);
                        // Posts other than news and friend posts that have no pictures preview the
                        // last URL found in their status text; a tap on the preview opens that URL
                        // through UserUtils.launchCustomTabURL.
                        if (item.getPostType() != null && !item.getPostType().equalsIgnoreCase("newsPost") && !item.getPostType().equalsIgnoreCase("friendPost")) {
                            List<String> mUrlList = UserUtils.extractUrls(item.getStatus());
                            if (mUrlList != null && mUrlList.size() > 0) {
                                mLinkPreview.setListener(mPreviewListener);
                                cardViewPreview.setVisibility(View.VISIBLE);
                                mLinkPreview.setData(mUrlList.get(mUrlList.size() - 1));
                                mLinkPreview.setOnClickListener(v -> UserUtils.launchCustomTabURL(context, mUrlList.get(mUrlList.size() - 1)));
                                // The preview takes the place of newsStatus, which is made
                                // invisible while still keeping its space.
                                newsStatus.setVisibility(View.INVISIBLE);
                            } else {
                                cardViewPreview.setVisibility(View.GONE);
                            }
                        } else {
                            cardViewPreview.setVisibility(View.GONE);
                        }
                    }


                    // The heart icon follows likeStatus, which doLikeAddToList flips before
                    // redrawing.
                    btnLike.setImageResource(item.isLikeStatus() ? R.drawable.ic_heart_outline_black_filled : R.drawable.ic_heart_outline_black);

                    if (commentText != null) {
                        if (item.getCommentCount() == 0) {
                            commentText.setText(context.getString(R.string.feed_comment));
                        } else {
                            // getQuantityString picks the plural form for the count and formats
                            // the count into it; a count of 0 uses the plain label instead.
                            commentText.setText(vImageRoot.getResources().getQuantityString(R.plurals.comments_count, item.getCommentCount(), item.getCommentCount()));
                        }
                    }

                    if (likeText != null) {
                        if (item.getLikeCount() == 0) {
                            likeText.setText(context.getString(R.string.feed_like));
                        } else {
                            likeText.setText(vImageRoot.getResources().getQuantityString(R.plurals.likes_count, item.getLikeCount(), item.getLikeCount()));
                        }
                    }

                    // The dot between the counters shows only when both counts are above zero;
                    // e.g. 2 likes and 0 comments shows only the like text.
                    if (item.getLikeCount() > 0 && item.getCommentCount() > 0) {
                        likeText.setVisibility(View.VISIBLE);
                        commentText.setVisibility(View.VISIBLE);
                        dot1.setVisibility(View.VISIBLE);
                    } else if (item.getLikeCount() > 0 && item.getCommentCount() == 0) {
                        likeText.setVisibility(View.VISIBLE);
                        commentText.setVisibility(View.GONE);
                        dot1.setVisibility(View.GONE);
                    } else if (item.getLikeCount() == 0 && item.getCommentCount() > 0) {
                        likeText.setVisibility(View.GONE);
                        commentText.setVisibility(View.VISIBLE);
                        dot1.setVisibility(View.GONE);
                    } else {
                        likeText.setVisibility(View.GONE);
                        commentText.setVisibility(View.GONE);
                        dot1.setVisibility(View.GONE);
                    }

                    // Guests get the login dialog; other users open the likes list only when there
                    // is at least one like.
                    likeText.setOnClickListener(v -> {
                        if (UserUtils.isGuestLoggedIn(context)) {
                            GuestLoginDialog.show(context);
                        } else {
                            if (item.getLikeCount() > 0) {
                                screenMoveToLikeActivity(item.getPostId(), item.getPostedUserId(), item.getLikeCount());
                            }
                        }
                    });

                    // Without a stored user the bind stops here, so the timestamp, post-detail,
                    // profile and like click handlers below are not attached for this row.
                    if (AppController.getInstance().getPrefManager().getUser() == null) {
                        // user not logged in
                        return;
                    }

                    if (!UserUtils.isGuestLoggedIn(context)) {
                        if (item.getTimeStamp() != null && !item.getTimeStamp().toString().equalsIgnoreCase("")) {
                            // The timestamp is turned into its decimal string and parsed back to a
                            // long before being formatted as a relative time.
                            String timeAgo = UserUtils.getTimeAgo(Long.parseLong(String.valueOf(item.getTimeStamp())));
                            postTimeStamp.setText(timeAgo);
                            postTimeStamp.setVisibility(View.VISIBLE);
                        } else {
                            postTimeStamp.setVisibility(View.GONE);
                        }
                    }
                    statusMainContent.setOnClickListener(v -> {
                        Log.i("click123", "viewPagerImage click event here ");
                        doCallFeedPostDetails(item.getPostedUserId(), item.getPostId());
                    });

                    // Tapping the card body opens the user's own profile when they are the poster,
                    // otherwise the poster's friend profile; the user is known to be stored
                    // because of the early return above.
                    feedsMainLayout.setOnClickListener(v -> {
                        if (item.getPostedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                            doCallUserProfile();
                        } else {
                            doCallUserFriendProfile(item.getPostedUserId());
                        }
                    });


                    btnLike.setOnClickListener(v -> {
                        // Uses the position captured at bind time, which indexes feedItems inside
                        // doLikeAddToList.
                        doLikeAddToList(adapterPosition, btnLike);
                    });
                }
            }
        }

        /**
         * Rebuilds one bullet per pager image and highlights currentPage, shows the arrow and dot
         * controls only for two or more images, and hides the left arrow on the first page and the
         * right arrow on the last. For 3 images on page 1 both arrows show; on page 2 only the
         * left one does.
         */
        private void addBottomDots(int currentPage) {
            if (horizontalFeedViewPagerAdapter != null && horizontalFeedViewPagerAdapter.mImageList != null) {
                int total = horizontalFeedViewPagerAdapter.mImageList.size();
                final TextView[] dots = new TextView[total];
                // Old dots are removed first because this runs on every page change and every
                // bind.
                dotsLayout.removeAllViews();
                for (int i = 0; i < dots.length; i++) {
                    dots[i] = new TextView(context);
                    // The HTML bullet entity is parsed into a single bullet character for each
                    // dot.
                    dots[i].setText(Html.fromHtml("&#8226;"));
                    dots[i].setTextSize(35);
                    dots[i].setTextColor(ContextCompat.getColor(context, R.color.white));
                    dotsLayout.addView(dots[i]);
                }

                if (horizontalFeedViewPagerAdapter.mImageList.size() > 0) {

                    if (horizontalFeedViewPagerAdapter.mImageList.size() > 1) {
                        leftRightLayout.setVisibility(View.VISIBLE);
                        dotsLayout.setVisibility(View.VISIBLE);
                    } else {
                        leftRightLayout.setVisibility(View.GONE);
                        dotsLayout.setVisibility(View.GONE);
                    }

                    if (currentPage == 0) {
                        left.setVisibility(View.GONE);
                        if (horizontalFeedViewPagerAdapter.mImageList.size() > 1) {
                            right.setVisibility(View.VISIBLE);
                        } else {
                            right.setVisibility(View.GONE);
                        }
                    } else if (currentPage == horizontalFeedViewPagerAdapter.mImageList.size() - 1) {
                        left.setVisibility(View.VISIBLE);
                        right.setVisibility(View.GONE);
                    } else {
                        left.setVisibility(View.VISIBLE);
                        right.setVisibility(View.VISIBLE);
                    }
                }

                // The arrows step viewPager by one page; the page listener added in bindView then
                // calls addBottomDots again to move the highlight.
                left.setOnClickListener(v -> {
                    int tab = viewPager.getCurrentItem() - 1;
                    if (tab < horizontalFeedViewPagerAdapter.mImageList.size()) {
                        viewPager.setCurrentItem(tab);
                        horizontalFeedViewPagerAdapter.notifyDataSetChanged();
                    }
                });
                right.setOnClickListener(v -> {
                    int tab = getItem(+1);
                    if (tab < horizontalFeedViewPagerAdapter.mImageList.size()) {
                        viewPager.setCurrentItem(tab);
                        horizontalFeedViewPagerAdapter.notifyDataSetChanged();
                    }
                });
                // The highlighted dot is picked by index, so currentPage must be below the image
                // count.
                if (total > 0) {
                    dots[currentPage].setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }
        }

        /**
         * Offset from viewPager's current page; the right arrow uses +1.
         */
        private int getItem(int i) {
            return viewPager.getCurrentItem() + i;
        }

        /**
         * Uses the layout position, which can differ from the adapter position while changes are
         * still pending.
         */
        public LandingFeedsDatum getFeedItem() {
            return feedItems.get(getLayoutPosition());
        }

        @Override
        public void onClick(View v) {

            Log.d(TAG, "Landing feed AdapterClick $$$$$$$$ " + getAdapterPosition());

            // Only the preview card id is named, and it takes no action; other ids fall through
            // after the log.
            switch (v.getId()) {
                case R.id.cardViewPreview:
                    break;
            }
        }

        /**
         * Span laid over each tagged name in status text, coloured with colorPrimaryDark and drawn
         * without underline.
         */
        private class InternalClickableSpan extends ClickableSpan {
            private String taggedName;
            private int position;
            private String taggedId;

            public InternalClickableSpan(String taggedName, String taggedId, int position) {
                this.taggedName = taggedName;
                this.taggedId = taggedId;
                this.position = position;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }

            @Override
            public void onClick(View widget) {
                // Moves the selection to offset 0 so the tapped text is not left highlighted by
                // LinkMovementMethod; this needs a TextView whose text is Spannable.
                Selection.setSelection((Spannable) ((TextView) widget).getText(), 0);
                if (mItemClickListener != null) {
                    if (taggedId != null) {
                        // tagged-name clicks have no action here
                        taggedId.equalsIgnoreCase("");
                    }
                }
            }
        }
    }

    /**
     * Called through the listener each row passes to its LinkPreview; it makes no change to the
     * row.
     */
    @Override
    public void onDataReady(LinkPreview linkPreview) {

    }

    /**
     * Supplies one ImageView page per picture URL of a single feed row; swap sets both the URL
     * list and the feed row index whose post details a page tap opens.
     */
    private class HorizontalFeedViewPagerAdapter extends PagerAdapter {
        /**
         * Starts empty so getCount is 0 before swap is called; swap replaces it with the item's
         * own list.
         */
        private List<PictureUrl> mImageList = new ArrayList<>();
        private String mSingleImgage;

        HorizontalFeedViewPagerAdapter() {
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            if (mImageList != null) {
                return mImageList.size();
            } else {
                return 0;
            }
        }

        /**
         * Determines whether a page View is associated with a specific key object
         * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
         * required for a PagerAdapter to function properly.
         *
         * @param view   Page View to check for association with <code>object</code>
         * @param object Object to check for association with <code>view</code>
         * @return true if <code>view</code> is associated with the key object <code>object</code>
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, as instantiateItem returns the view it adds.
            return view == object;
        }

        /**
         * Remove a page for the given position. The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  {@link #instantiateItem(View, int)}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        /**
         * The feed row index set by swap; page click handlers read feedItems at this index.
         */
        private int itemPosition;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageview = null;

            Uri image;
            // Each page gets a fresh ImageView; the URL comes from the list entry at this page's
            // position.
            if (mImageList != null) {
                imageview = new ImageView(container.getContext());
                image = Uri.parse(mImageList.get(position).getImages());
            } else if (mSingleImgage != null) {
                imageview = new ImageView(container.getContext());
                image = Uri.parse(mSingleImgage);
            } else {
                image = null;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getWidth();
            display.getHeight();

            // fit() with centerCrop scales the picture to the page size and crops the overflow;
            // noFade skips the fade-in when the image arrives.
            Picasso.with(context).load(image).placeholder(R.color.fb_view_bg).fit().centerCrop().noFade().into(imageview);

            try {
                // Added with wrap-content size; any failure while adding is printed and the view
                // is still returned.
                container.addView(imageview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A page tap opens the post details of the row this adapter belongs to, as long as the
            // list is not empty.
            imageview.setOnClickListener(v -> {
                if (feedItems != null && feedItems.size() > 0) {
                    String postType = "";
                    if (feedItems.get(itemPosition).getFeedType() != null) {
                        postType = feedItems.get(itemPosition).getFeedType();
                    }
                    if (postType.equalsIgnoreCase("feeds")) {
                        doCallFeedPostDetails(feedItems.get(itemPosition).getPostedUserId(), feedItems.get(itemPosition).getPostId());
                    } else {
                        doCallFeedPostDetails(feedItems.get(itemPosition).getPostedUserId(), feedItems.get(itemPosition).getPostId());
                    }
                }
            });

            imageview.setOnLongClickListener(v -> {
                if (feedItems != null && feedItems.size() > 0 && feedItems.get(itemPosition).getFeedType() != null) {
                    // the feed type is checked, but a long click triggers no action
                    feedItems.get(itemPosition).getFeedType().equalsIgnoreCase("feeds");
                }
                // Returning false leaves the long click unconsumed, so a normal click can still
                // follow.
                return false;
            });

            return imageview;
        }

        /**
         * Replaces the page list and row index and tells the ViewPager to recount and redraw its
         * pages.
         */
        public void swap(List<PictureUrl> imagelist, int pos) {
            this.mImageList = imagelist;
            this.itemPosition = pos;
            // Notify the adapter that the data has changed
            this.notifyDataSetChanged();
        }
    }
}
