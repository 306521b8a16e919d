/*
 * Shows one detailed award post and lets the user comment on it, like it, share it, report it and
 * open its media. The post is one of four kinds, chosen by whichever of the powId, companyId,
 * storyId or eduId intent extras is non-empty. onCreate wires the views and posts the first
 * loadFeeds call. loadFeeds fetches the post with RxJava and passes it to parseData, which stores
 * it in mFeedItem and binds every view and click handler. The comment, like, edit and delete
 * methods test the same id fields in turn to pick a Retrofit endpoint. Likes and comment deletions
 * change the screen first and send the request afterwards.
 */
package com.solroren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.text.LineBreaker;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ablanco.zoomy.Zoomy;
import com.ablanco.zoomy.ZoomyConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.solroren.Chat.ExtensionsKt;
import com.solroren.FeedImagesSlideshowDialogFragment;
import com.solroren.Home.Company.model.SingleAwardCompanyPostDetails;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.adapters.AwardCompanyCommentAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Comment;
import com.solroren.model.DeletePost;
import com.solroren.model.Example;
import com.solroren.model.Favourite;
import com.solroren.model.Feed;
import com.solroren.model.PictureUrl;
import com.solroren.model.Report;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.LinkPreview;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This class is used to show the detailed awards company post.
 */
public class CompanyPersonDetailedPostActivity extends AppCompatActivity
        implements AwardCompanyCommentAdapter.AwardCompanyCommentAdapterClickListener, LinkPreview.PreviewListener {
    private static final int SECOND_MILLIS = 1000;
    /**
     * Millisecond spans used as getTimeAgo's thresholds. As ints they stay in range even when
     * scaled: 48 * HOUR_MILLIS is 172,800,000. They are widened to long when compared with the
     * long time difference.
     */
    private static final int MINUTE_MILLIS = 60 * 1000;
    private static final int HOUR_MILLIS = 60 * 60 * 1000;
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    /**
     * Log tag shared by the parseData, image-loading and verification log lines.
     */
    private static final String TAG = "CompanyPersonDetailed";
    @BindView(R.id.vImageRoot)
    RelativeLayout vImageRoot;
    /**
     * First part of the split description. It is shown whenever the post has a non-empty
     * description.
     */
    @BindView(R.id.news_status)
    ExpandableTextView vRootCompanyDescription;
    /**
     * Second part of the split description, expanded and collapsed through the toggle. It starts
     * collapsed on every bind.
     */
    @BindView(R.id.news_status_two)
    ExpandableTextView vRootCompanyDescriptionTwo;
    @BindView(R.id.edu_title)
    TextView eduTitle;
    @BindView(R.id.edu_thumbnail)
    ImageView thumbnailEduVideo;
    @BindView(R.id.icon_badge)
    ImageView iconBadge;
    @BindView(R.id.favourite)
    ImageView favourite;
    @BindView(R.id.icon_profile)
    SimpleDraweeView iconProfile;
    @BindView(R.id.tv_banner_name)
    TextView tvBannerName;
    /**
     * Expand/collapse label for the second description part. Its text always names the action the
     * next tap performs, and it is hidden for descriptions of 300 characters or fewer.
     */
    @BindView(R.id.toggle_award_company)
    TextView vRootCompanyDescriptionToggle;
    @BindView(R.id.thumbnail)
    ImageView thumbnailVideo;
    @BindView(R.id.nested)
    NestedScrollView nestedScrollView;
    /**
     * Views-count label. parseData fills it from the plurals resource, and tapping it opens the
     * viewer screen for a positive count.
     */
    @BindView(R.id.tsViewsCounter)
    TextSwitcher tsViewsCounter;
    @BindView(R.id.icon_tip)
    ImageView overflow;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.btnLike)
    ImageView btnLike;
    @BindView(R.id.whoLike)
    ImageView ivwhoLike;
    @BindView(R.id.feeds_main)
    LinearLayout feedsMainLayout;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.profileName)
    TextView profileName;
    @BindView(R.id.designation)
    TextView designation;
    @BindView(R.id.time)
    TextView timeStamp;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.top)
    TextView top;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.rl_post_status)
    RelativeLayout rlPostStatus;
    @BindView(R.id.rl_education_video)
    RelativeLayout rlEduVideo;
    @BindView(R.id.rl_video_player)
    RelativeLayout rlVideoPlayer;
    @BindView(R.id.ivFeedCenter)
    ImageView ivFeedCenter;
    @BindView(R.id.whose_like)
    LinearLayout whoLikeLayout;
    @BindView(R.id.ic_report)
    ImageView btnReport;
    @BindView(R.id.comments)
    LinearLayout commentsLayout;
    /**
     * Comment list. It is laid out inside the outer scroll view and fed from mCommentList.
     */
    @BindView(R.id.comment_rv)
    RecyclerView commentsRv;
    @BindView(R.id.root_bottom_view)
    LinearLayout rootBottomView;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.txt_like)
    TextView txt_like;
    @BindView(R.id.cardViewPreview)
    CardView cardViewPreview;
    @BindView(R.id.preview)
    LinkPreview mLinkPreview;
    @BindView(R.id.has_comments)
    RelativeLayout hasComments;
    @BindView(R.id.tsWhoComments)
    TextSwitcher tsWhoComments;
    /**
     * Like summary text, such as "You and 4 people liked this". It is written both by parseData
     * and by like().
     */
    @BindView(R.id.tsWhoLikes)
    TextSwitcher tsWhoLikes;
    @BindView(R.id.share_person_award_post)
    LinearLayout sharePersonPost;
    @BindView(R.id.icon_front)
    RelativeLayout iconFront;
    @BindView(R.id.icon_text)
    TextView iconText;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.vBgLike)
    View vBgLike;
    /**
     * Comment rows handed to the adapter at construction. Every load, send, edit and delete
     * clears, refills or removes items in place and then notifies mCommentAdapter, so the list
     * object itself is never replaced.
     */
    private List<Comment.CommentData> mCommentList = new ArrayList<>();
    private EmojiconEditText emojiconEditText;
    /**
     * Zero-padded day of the month, rewritten by every getTimeStamp call and compared with a
     * formatted "dd" value.
     */
    private String today;
    /**
     * Pull-to-refresh container. Its spinner is switched on by the first load and switched off
     * only in the loadFeeds callbacks.
     */
    private SwipeRefreshLayout swipe;
    /**
     * Self reference used wherever a Context or the activity is needed inside lambdas and
     * anonymous callbacks.
     */
    private CompanyPersonDetailedPostActivity mDetailedPostActivity;
    private LinkPreview.PreviewListener mPreviewListener;
    private AwardCompanyCommentAdapter mCommentAdapter;
    /**
     * Post-kind ids taken from the intent. The first non-empty one in each method's test order
     * decides which endpoint is called. userId is the stored user's id, set in the posted load
     * block.
     */
    private String cmId, userId, postId, powId, notId = "", companyId, eduId, storyId;
    private Tracker mTracker;
    private boolean isShowFeedImages;
    /**
     * Post returned by the last successful load. It stays null until parseData runs, and like,
     * share, report and the story and edu comment calls all read it.
     */
    private Feed.FeedItem mFeedItem;
    private String postedUserId;

    /**
     * Sets up the toolbar, comment list, refresh gesture and emoji input. It then defers the first
     * network load until the swipe layout's posted runnable runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_person_detailed_post);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        mDetailedPostActivity = this;
        mPreviewListener = this;

        mTracker = AppController.getInstance().getDefaultTracker();
        ButterKnife.bind(this);
        // These early reads run before the adapter is built, so that its constructor receives the
        // ids. Each read is guarded by hasExtra, so a missing key leaves the field at its initial
        // value.
        if (getIntent().hasExtra("powId")) {
            powId = getIntent().getStringExtra("powId");
        }
        if (getIntent().hasExtra("notId")) {
            notId = getIntent().getStringExtra("notId");
        }
        if (getIntent().hasExtra("companyId")) {
            companyId = getIntent().getStringExtra("companyId");
        }
        if (getIntent().hasExtra("storyId")) {
            storyId = getIntent().getStringExtra("storyId");
        }
        if (getIntent().hasExtra("eduId")) {
            eduId = getIntent().getStringExtra("eduId");
        }

        // The adapter receives this activity as its click listener; onOverFlowClickListener below
        // handles it. It also receives the ids read so far.
        mCommentAdapter = new AwardCompanyCommentAdapter(this, mCommentList, this, powId, companyId, storyId, eduId);
        LinearLayoutManager llm = new LinearLayoutManager(mDetailedPostActivity, LinearLayoutManager.VERTICAL, false);
        // Asks the layout manager to prefetch four rows when this list is prefetched as a nested
        // view.
        llm.setInitialPrefetchItemCount(4);
        commentsRv.setLayoutManager(llm);
        // Nested scrolling is off so that the comments scroll with the surrounding
        // NestedScrollView instead of on their own.
        commentsRv.setNestedScrollingEnabled(false);
        commentsRv.setItemAnimator(new DefaultItemAnimator());
        commentsRv.setAdapter(mCommentAdapter);

        swipe = findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimary);
        // The value is in pixels, so a short pull of 30 px is enough to start a refresh.
        swipe.setDistanceToTriggerSync(30);
        // A refresh reloads with the current powId and userId fields. userId is only set once the
        // posted block below has run.
        swipe.setOnRefreshListener(() -> {
            if (CheckNetworkConnection.isConnectionAvailable(mDetailedPostActivity)) {
                loadFeeds(powId, userId);

            } else {
                //Display error
                SnackBarDialog.showNoInternetError(swipe);
            }
        });
        ImageView emojiButton = findViewById(R.id.emoji_btn);
        ImageView submitButton = findViewById(R.id.submit_btn);
        // The emoji button may be missing from the layout, so it is only tinted when found.
        if (emojiButton != null)
            emojiButton.setColorFilter(Color.parseColor("#388E3C"));//txt_green

        View rootView = findViewById(R.id.root_bottom_view);
        emojiconEditText = findViewById(R.id.emojicon_edit_text);
        // Connects the emoji button, the input field and the root bottom view in the emoji
        // library. It also gives the library the keyboard and smiley drawables for its button.
        EmojIconActions emojIcon = new EmojIconActions(this, rootView, emojiconEditText, emojiButton);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley);

        emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {

            }

            @Override
            public void onKeyboardClose() {

            }
        });

        // Keeps the soft keyboard closed when the screen opens.
        UserUtils.hideKeyBoard(mDetailedPostActivity, emojiconEditText);
        if (emojiconEditText != null)
            emojiconEditText.setOnEditorActionListener((v, actionId, event) -> {
                // Reacts to the layout's send action or to IME_NULL, the action id reported for a
                // hardware Enter key.
                if (actionId == R.id.send || actionId == EditorInfo.IME_NULL) {
                    if (!UserUtils.isGuestLoggedIn(mDetailedPostActivity)) {
                        if (CheckNetworkConnection.isConnectionAvailable(mDetailedPostActivity)) {
                            doComment();
                        } else {
                            if (emojiconEditText != null)
                                SnackBarDialog.showNoInternetError(emojiconEditText);
                        }
                        // For a signed-in user the event is consumed whether or not a network is
                        // available. The guest path falls through and returns false.
                        return true;
                    } else {
                        GuestLoginDialog.show(mDetailedPostActivity);
                    }
                }
                return false;
            });

        emojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tints the submit button with the primary colour while the input holds any text,
                // and clears the tint when it is empty.
                if (s.length() > 0) {
                    submitButton.setColorFilter(ContextCompat.getColor(mDetailedPostActivity, R.color.colorPrimary));
                } else {
                    submitButton.setColorFilter(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton.setOnClickListener(v -> {
            if (!UserUtils.isGuestLoggedIn(mDetailedPostActivity)) {
                // An empty field only shows a toast. Text of spaces alone passes this check and
                // doComment sends it trimmed to nothing.
                if (TextUtils.isEmpty(emojiconEditText.getText().toString())) {
                    Toast.makeText(mDetailedPostActivity, "Write a comment", Toast.LENGTH_SHORT).show();
                } else {
                    if (CheckNetworkConnection.isConnectionAvailable(mDetailedPostActivity)) {
                        doComment();
                    } else {
                        SnackBarDialog.showNoInternetError(submitButton);
                    }
                }
            } else {
                GuestLoginDialog.show(mDetailedPostActivity);
            }
        });
        if (swipe != null) {
            // The runnable runs on the main thread after onCreate returns. It sets up the user id
            // and the remaining ids, then starts the first load with the spinner on.
            swipe.post(() -> {
                // Fetching data from server
                if (AppController.getInstance().getPrefManager().getUser() == null) {
                    return;
                }
                // getStringExtra returns null for an absent key. Unlike the hasExtra reads above,
                // every id field here is therefore overwritten, notId included, and becomes null
                // when the intent lacks it. The block stops before this point when no user is
                // stored.
                Intent in = getIntent();
                cmId = in.getStringExtra("cmId");
                powId = in.getStringExtra("powId");
                postId = in.getStringExtra("postId");
                notId = in.getStringExtra("notId");
                eduId = in.getStringExtra("eduId");
                storyId = in.getStringExtra("storyId");
                // The logged-in user's id, sent with every detail request.
                userId = AppController.getInstance().getPrefManager().getUser().getId();
                swipe.setRefreshing(true);
                // With no connection the error snackbar is shown. Nothing else switches the
                // spinner off here.
                if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                    loadFeeds(powId, userId);
                } else {
                    if (emojiconEditText != null)
                        SnackBarDialog.showNoInternetError(emojiconEditText);
                }
            });
        }
    }

    /**
     * Sends the typed comment when the field exists, a connection is available and the raw text is
     * not empty. It then clears the field and hides the keyboard straight away, without waiting
     * for the server.
     */
    private void doComment() {
        if (emojiconEditText != null) {
            if (CheckNetworkConnection.isConnectionAvailable(getBaseContext())) {
                if (!TextUtils.isEmpty(emojiconEditText.getText().toString())) {
                    // The check above uses the untrimmed text, so "  hi " passes and is sent as
                    // "hi".
                    sendComment(emojiconEditText.getText().toString().trim());
                    emojiconEditText.setText("");
                    UserUtils.hideKeyBoard(mDetailedPostActivity, emojiconEditText);
                }
            } else {
                SnackBarDialog.showNoInternetError(emojiconEditText);
            }
        }
    }

    /**
     * Posts a new comment to the endpoint for the current post kind. It tests powId, companyId,
     * eduId and then storyId, and sends nothing when none is set. A successful reply carries the
     * comment list, which replaces mCommentList.
     */
    private void sendComment(String comment) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // A fresh Retrofit service is created for each call from the client for the base URL.
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        if (powId != null && !powId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            // editId stays empty for a new comment. sendEditComment reuses these same calls with
            // the comment's id in this slot.
            String editId = "";
            Toast.makeText(CompanyPersonDetailedPostActivity.this, "Posting comment...", Toast.LENGTH_SHORT).show();
            Log.i("webservice123", "api/postCommentForPersonOfWeek userId $  " + user_id);
            Log.i("webservice123", "api/postCommentForPersonOfWeek powId $  " + powId);
            Log.i("webservice123", "api/postCommentForPersonOfWeek comment $  " + comment);
            Log.i("webservice123", "api/postCommentForPersonOfWeek commentId $  " + editId);
            // Arguments go in the order user id, api key, powId, editId, comment text.
            Call<Comment> call = apiService.postCommentAwardPerson(user_id, api_key, powId, editId, comment);
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    Log.d("sendComment", "onSuccess");
                    // The reply is used only when a body exists and the HTTP status is successful.
                    // isErrorStatus must also be false.
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                Log.d("webservice123", "api/postCommentForPersonOfWeek response $  " + new Gson().toJson(ex));
                                if (mCommentList != null && mCommentAdapter != null) {
                                    // The server's data replaces the whole list rather than being
                                    // appended, so the screen ends up matching the server's
                                    // comment list.
                                    mCommentList.clear();
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                    // With at least one row the comments section is shown; with
                                    // none the hasComments block is hidden.
                                    if (mCommentAdapter.getItemCount() >= 1) {
                                        commentsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasComments.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    // A failed request is only logged and the typed text has already been cleared,
                    // so the comment must be typed again.
                    Log.d("sendComment", "onFailure " + t.getMessage());
                }
            });

        } else if (companyId != null && !companyId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            String editId = "";
            Toast.makeText(CompanyPersonDetailedPostActivity.this, "Posting comment...", Toast.LENGTH_SHORT).show();

            Log.i("webservice123", "company/postCommentForCompnayOfMonth userId $  " + user_id);
            Log.i("webservice123", "company/postCommentForCompnayOfMonth companyId $  " + companyId);
            Log.i("webservice123", "company/postCommentForCompnayOfMonth comment $  " + comment);
            Log.i("webservice123", "company/postCommentForCompnayOfMonth commentId $  " + editId);

            // Same flow for companyId, with companyId in the id slot.
            Call<Comment> call = apiService.postCommentForCompanyOfMonth(user_id, api_key, companyId, editId, comment);
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    Log.d("sendComment", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        Log.d("webservice123", "company/postCommentForCompnayOfMonth response $  " + new Gson().toJson(ex));
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                if (mCommentList != null && mCommentAdapter != null) {
                                    mCommentList.clear();
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                    if (mCommentAdapter.getItemCount() >= 1) {
                                        commentsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasComments.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d("sendComment", "onFailure1 " + t.getMessage());
                }
            });
        } else if (eduId != null && !eduId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            String editId = "";
            // The edu and story endpoints also need the loaded post's post id and friend id. This
            // branch therefore sends nothing until parseData has set mFeedItem.
            if (mFeedItem == null) return;
            Toast.makeText(CompanyPersonDetailedPostActivity.this, "Posting comment...", Toast.LENGTH_SHORT).show();

            Log.i("webservice123", "Educational/msInsertComment userId $  " + user_id);
            Log.i("webservice123", "Educational/msInsertComment eduId $  " + eduId);
            Log.i("webservice123", "Educational/msInsertComment editId $  " + editId);
            Log.i("webservice123", "Educational/msInsertComment comment $  " + comment);
            Log.i("webservice123", "Educational/msInsertComment postId $  " + mFeedItem.getPostId());
            Log.i("webservice123", "Educational/msInsertComment friendId $  " + mFeedItem.getFriendId());

            // Arguments go in the order user id, api key, eduId, editId, comment, post id, friend
            // id.
            Call<Comment> call = apiService.msPostEduComment(user_id, api_key, eduId, editId, comment, mFeedItem.getPostId(),
                    mFeedItem.getFriendId());
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    Log.d("sendComment", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        Log.d("webservice123", "Educational/msInsertComment response $  " + new Gson().toJson(ex));
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                if (mCommentList != null && mCommentAdapter != null) {
                                    mCommentList.clear();
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                    if (mCommentAdapter.getItemCount() >= 1) {
                                        commentsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasComments.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d("sendComment", "onFailure1 " + t.getMessage());
                }
            });
        } else if (storyId != null && !storyId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            String editId = "";
            if (mFeedItem == null) return;
            Toast.makeText(CompanyPersonDetailedPostActivity.this, "Posting comment...", Toast.LENGTH_SHORT).show();

            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek userId $  " + user_id);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek storyId $  " + storyId);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek editId $  " + editId);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek comment $  " + comment);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek postId $  " + mFeedItem.getPostId());
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek friendId $  " + mFeedItem.getFriendId());

            // Same argument layout as the edu call, with storyId in the id slot.
            Call<Comment> call = apiService.msPostStoryComment(user_id, api_key, storyId, editId, comment, mFeedItem.getPostId(), mFeedItem.getFriendId());
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    Log.d("sendComment", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        Log.d("webservice123", "InsideStory/postCommentForPersonOfWeek response $  " + new Gson().toJson(ex));
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                if (mCommentList != null && mCommentAdapter != null) {
                                    mCommentList.clear();
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                    if (mCommentAdapter.getItemCount() >= 1) {
                                        commentsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasComments.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d("sendComment", "onFailure1 " + t.getMessage());
                }
            });
        }
    }

    /**
     * Fetches the post details for whichever id is set, testing powId, companyId, storyId and then
     * eduId. It routes each result to the comment list and to parseData. Only powId and userId
     * come from the parameters, which shadow the fields; companyId, storyId, eduId and notId are
     * read from the fields.
     */
    private void loadFeeds(String powId, String userId) {
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        // Each branch subscribes on a new thread and observes on the main thread, so its callbacks
        // may change views directly.
        if (powId != null && !powId.isEmpty()) {

            String apiKey = UserUtils.getApiKey(mDetailedPostActivity);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "api/personOfTheWeekDetailPage @@@@@@@@@@@@@");
            Log.i("webservice123", "api/personOfTheWeekDetailPage userId $  " + userId);
            Log.i("webservice123", "api/personOfTheWeekDetailPage powId $  " + powId);
            Log.i("webservice123", "api/personOfTheWeekDetailPage notId $  " + notId);
            Log.i("webservice123", "==========================================$  ");

            // Arguments go in the order user id, powId, api key, notId.
            apiService.awardPersonPostDetails(
                    userId,
                    powId,
                    apiKey,
                    notId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SingleAwardCompanyPostDetails>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failed request hides the scroll content and the comment bar and stops
                        // the spinner. Whatever was shown before is no longer visible.
                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("loadFeeds", "onFailure " + e.getMessage());
                            nestedScrollView.setVisibility(View.GONE);
                            rootBottomView.setVisibility(View.GONE);
                            if (swipe != null)
                                swipe.setRefreshing(false);
                        }

                        // The loader and spinner are dismissed first, and both containers are made
                        // visible before the error flag is checked.
                        @Override
                        public void onNext(SingleAwardCompanyPostDetails mSinglePost) {
                            ProgressBarDialog.dismissLoader();
                            if (swipe != null)
                                swipe.setRefreshing(false);
                            Log.d("loadFeeds", "onSuccess ");
                            nestedScrollView.setVisibility(View.VISIBLE);
                            rootBottomView.setVisibility(View.VISIBLE);
                            if (mSinglePost != null) {
                                // A reply flagged as an error leaves the views as they were and
                                // shows the server's status text in a snackbar.
                                if (!mSinglePost.getError()) {
                                    Log.d("webservice123", "api/personOfTheWeekDetailPage response $  " + new Gson().toJson(mSinglePost));
                                    // A null comment list leaves the current comments untouched.
                                    // An empty one clears them and hides the comments section.
                                    if (mSinglePost.getCommentData() != null) {
                                        mCommentList.clear();
                                        mCommentList.addAll(mSinglePost.getCommentData());
                                        mCommentAdapter.notifyDataSetChanged();
                                        if (mCommentList.size() > 0) {
                                            commentsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            commentsLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    // parseData runs after the comments so that mFeedItem and
                                    // every handler are rebuilt from this reply.
                                    parseData(mSinglePost);
                                } else {
                                    if (emojiconEditText != null)
                                        SnackBarDialog.show(emojiconEditText, mSinglePost.getStatus());
                                }
                            }
                        }
                    });
        } else if (companyId != null && !companyId.isEmpty()) {

            String apiKey = UserUtils.getApiKey(mDetailedPostActivity);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "feeds/getCompanyOfMonthDetails @@@@@@@@@@@@@");
            Log.i("webservice123", "feeds/getCompanyOfMonthDetails userId $  " + userId);
            Log.i("webservice123", "feeds/getCompanyOfMonthDetails companyId $  " + companyId);
            Log.i("webservice123", "==========================================$  ");

            // The companyId request takes no notId; its arguments are user id, api key, companyId.
            apiService.getCompanyOfMonthDetails(
                    userId,
                    apiKey,
                    companyId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SingleAwardCompanyPostDetails>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("loadFeeds1", "onFailure1 " + e.getMessage());
                            nestedScrollView.setVisibility(View.GONE);
                            rootBottomView.setVisibility(View.GONE);
                            if (swipe != null)
                                swipe.setRefreshing(false);
                        }

                        @Override
                        public void onNext(SingleAwardCompanyPostDetails mSinglePost) {
                            ProgressBarDialog.dismissLoader();
                            if (swipe != null)
                                swipe.setRefreshing(false);
                            Log.d("loadFeeds1", "onSuccess1 ");
                            nestedScrollView.setVisibility(View.VISIBLE);
                            rootBottomView.setVisibility(View.VISIBLE);
                            if (mSinglePost != null) {
                                if (!mSinglePost.getError()) {
                                    Log.d("webservice123", "feeds/getCompanyOfMonthDetails response $  " + new Gson().toJson(mSinglePost));
                                    if (mSinglePost.getCommentData() != null) {
                                        mCommentList.clear();
                                        mCommentList.addAll(mSinglePost.getCommentData());
                                        mCommentAdapter.notifyDataSetChanged();
                                        if (mCommentList.size() > 0) {
                                            commentsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            commentsLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    parseData(mSinglePost);
                                } else {
                                    if (emojiconEditText != null)
                                        SnackBarDialog.show(emojiconEditText, mSinglePost.getStatus());
                                }
                            }
                        }
                    });
        } else if (storyId != null && !storyId.isEmpty()) {
            String apiKey = UserUtils.getApiKey(mDetailedPostActivity);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "InsideStory/getInsideStory @@@@@@@@@@@@@");
            Log.i("webservice123", "InsideStory/getInsideStory userId $  " + userId);
            Log.i("webservice123", "InsideStory/getInsideStory storyId $  " + storyId);
            Log.i("webservice123", "InsideStory/getInsideStory notId $  " + notId);
            Log.i("webservice123", "==========================================$  ");

            // The argument order differs from the powId call: storyId, notId, user id, api key.
            apiService.getInsideStory(
                    storyId,
                    notId,
                    userId,
                    apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SingleAwardCompanyPostDetails>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("loadFeeds1", "onFailure1 " + e.getMessage());
                            nestedScrollView.setVisibility(View.GONE);
                            rootBottomView.setVisibility(View.GONE);
                            if (swipe != null)
                                swipe.setRefreshing(false);
                        }

                        @Override
                        public void onNext(SingleAwardCompanyPostDetails mSinglePost) {
                            ProgressBarDialog.dismissLoader();
                            if (swipe != null)
                                swipe.setRefreshing(false);
                            Log.d("loadFeeds1", "onSuccess1 ");
                            nestedScrollView.setVisibility(View.VISIBLE);
                            rootBottomView.setVisibility(View.VISIBLE);
                            if (mSinglePost != null) {
                                if (!mSinglePost.getError()) {
                                    Log.d("webservice123", "InsideStory/getInsideStory response $  " + new Gson().toJson(mSinglePost));
                                    if (mSinglePost.getCommentData() != null) {
                                        mCommentList.clear();
                                        mCommentList.addAll(mSinglePost.getCommentData());
                                        mCommentAdapter.notifyDataSetChanged();
                                        if (mCommentList.size() > 0) {
                                            commentsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            commentsLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    parseData(mSinglePost);
                                } else {
                                    if (emojiconEditText != null)
                                        SnackBarDialog.show(emojiconEditText, mSinglePost.getStatus());
                                }
                            }
                        }
                    });
        } else if (eduId != null && !eduId.isEmpty()) {
            String apiKey = UserUtils.getApiKey(mDetailedPostActivity);

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "Educational/getEducationVideo @@@@@@@@@@@@@");
            Log.i("webservice123", "Educational/getEducationVideo userId $  " + userId);
            Log.i("webservice123", "Educational/getEducationVideo eduId $  " + eduId);
            Log.i("webservice123", "Educational/getEducationVideo notId $  " + notId);
            Log.i("webservice123", "==========================================$  ");

            // Same order as the story call: eduId, notId, user id, api key.
            apiService.getDetailEducationVideo(
                    eduId,
                    notId,
                    userId,
                    apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SingleAwardCompanyPostDetails>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("loadFeeds1", "onFailure1 " + e.getMessage());
                            nestedScrollView.setVisibility(View.GONE);
                            rootBottomView.setVisibility(View.GONE);
                            if (swipe != null)
                                swipe.setRefreshing(false);
                        }

                        @Override
                        public void onNext(SingleAwardCompanyPostDetails mSinglePost) {
                            ProgressBarDialog.dismissLoader();
                            if (swipe != null)
                                swipe.setRefreshing(false);
                            Log.d("loadFeeds1", "onSuccess1 ");
                            nestedScrollView.setVisibility(View.VISIBLE);
                            rootBottomView.setVisibility(View.VISIBLE);
                            if (mSinglePost != null) {
                                if (!mSinglePost.getError()) {
                                    Log.d("webservice123", "Educational/getEducationVideo response $  " + new Gson().toJson(mSinglePost));
                                    if (mSinglePost.getCommentData() != null) {
                                        mCommentList.clear();
                                        mCommentList.addAll(mSinglePost.getCommentData());
                                        mCommentAdapter.notifyDataSetChanged();
                                        if (mCommentList.size() > 0) {
                                            commentsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            commentsLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    parseData(mSinglePost);
                                } else {
                                    if (emojiconEditText != null)
                                        SnackBarDialog.show(emojiconEditText, mSinglePost.getStatus());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Binds the loaded post to the screen and wires every post-level click handler. It runs after
     * each successful load, so each setOnClickListener call replaces the handler from the previous
     * load. mFeedItem, set here, is the state that like, comment, share and report read later.
     */
    private void parseData(SingleAwardCompanyPostDetails mSinglePost) {
        mFeedItem = mSinglePost.getFeedsData();
        if (mFeedItem != null) {
            // An empty or missing timestamp hides the time line. Otherwise the raw value goes
            // through UserUtils.parsingLong and Long.parseLong before getTimeAgo picks a label.
            if (mFeedItem.getTimestamp() != null && !mFeedItem.getTimestamp().isEmpty()) {
                Log.d(TAG, "parseData:1 " + mFeedItem.getTimestamp());
                String timeStamp = getTimeAgo(Long.parseLong(UserUtils.parsingLong(mFeedItem.getTimestamp())));
                Log.d(TAG, "parseData:2 " + timeStamp);
                designation.setText(timeStamp);
                designation.setVisibility(View.VISIBLE);
            } else {
                designation.setVisibility(View.GONE);
            }

            // The like summary depends on the count and on whether this user liked the post. Liked
            // with a count of 1 gives "You liked this"; liked with 5 gives "You and 4 people liked
            // this". Not liked with 1 gives "1 person liked this"; not liked with 3 gives "3
            // people liked this".
            if (mSinglePost.getFeedsData().getLikeCount() != 0) {
                if (mFeedItem.isLikeStatus()) {
                    if (mSinglePost.getFeedsData().getLikeCount() == 1) {
                        tsWhoLikes.setCurrentText("You liked this");
                        ivwhoLike.setImageResource(R.drawable.like_green);
                    } else {
                        // The viewer is counted in the total, so one is taken off to name only the
                        // others.
                        int likeCount = (mSinglePost.getFeedsData().getLikeCount() - 1);
                        ivwhoLike.setImageResource(R.drawable.like_green);
                        tsWhoLikes.setCurrentText("You and " + likeCount + " people liked this");
                    }
                } else {
                    int likeCount = mSinglePost.getFeedsData().getLikeCount();
                    if (mSinglePost.getFeedsData().getLikeCount() == 1) {
                        tsWhoLikes.setCurrentText("1 person liked this");
                        ivwhoLike.setImageResource(R.drawable.like_green);
                    } else {
                        ivwhoLike.setImageResource(R.drawable.ic_like_new);
                        tsWhoLikes.setCurrentText(likeCount + " people liked this");
                    }
                }
                whoLikeLayout.setVisibility(View.VISIBLE);
            } else {
                whoLikeLayout.setVisibility(View.GONE);
            }

            // Split the description after the first full stop past 145 characters
            String str = mFeedItem.getDescription() != null ? mFeedItem.getDescription() : "";
            // A null description is read as empty text, because the loop below and the length
            // check further down both read it before the null-or-empty test.
            String part1 = "";
            String part2 = "";
            // Example: a 200-character text with full stops at indexes 60 and 150. part1 becomes
            // characters 0 to 150 (151 characters) and part2 the remaining 49. With no full stop
            // after index 145, part1 is the whole text and part2 stays empty.
            for (int i = 0; i < str.length(); i++) {
                part1 = part1 + str.charAt(i);

                // Because the test is i > 145, a full stop at index 145 or earlier never splits.
                // The full stop that does split stays in part1, since each character is appended
                // before it is tested.
                if (i > 145) {
                    if (str.charAt(i) == '.') {
                        Log.d("testttting part=", str.charAt(i) + "--------------");
                        part2 = str.substring(i + 1);
                        break;
                    }
                }
            }
            Log.d("testttting part=", part1 + "---------" + part2);

            // While the second part is collapsed, this listener returns true and consumes every
            // touch on it, so links there cannot be tapped. Once it is expanded, touches reach the
            // LinkMovementMethod set below.
            vRootCompanyDescriptionTwo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !vRootCompanyDescriptionTwo.isExpanded();
                }
            });
            // Both parts animate for 750 ms with an overshoot, for the base animation and for the
            // expand and collapse directions.
            vRootCompanyDescription.setAnimationDuration(750L);
            vRootCompanyDescriptionTwo.setAnimationDuration(750L);
            vRootCompanyDescription.setInterpolator(new OvershootInterpolator());
            vRootCompanyDescriptionTwo.setInterpolator(new OvershootInterpolator());
            // set interpolators for both expanding and collapsing animations
            vRootCompanyDescription.setExpandInterpolator(new OvershootInterpolator());
            vRootCompanyDescription.setCollapseInterpolator(new OvershootInterpolator());
            vRootCompanyDescriptionTwo.setExpandInterpolator(new OvershootInterpolator());
            vRootCompanyDescriptionTwo.setCollapseInterpolator(new OvershootInterpolator());
            // A null or empty description hides both parts and the toggle.
            if (mFeedItem.getDescription() != null && !mFeedItem.getDescription()
                    .equalsIgnoreCase("")) {
                vRootCompanyDescription.setVisibility(View.VISIBLE);
                vRootCompanyDescriptionTwo.setVisibility(View.VISIBLE);
                vRootCompanyDescriptionToggle.setVisibility(View.VISIBLE);
                // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists from API 24. Older
                // devices use the one-argument form.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    vRootCompanyDescription.setText(Html.fromHtml(part1, Html.FROM_HTML_MODE_COMPACT));
                    vRootCompanyDescriptionTwo.setText(Html.fromHtml(part2, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    vRootCompanyDescription.setText(Html.fromHtml(part1));
                    vRootCompanyDescriptionTwo.setText(Html.fromHtml(part2));
                }

                // Links are searched in the plain text left after HTML parsing. The ranges
                // therefore index this text, not the raw description.
                String companyDescription = vRootCompanyDescription.getText().toString();
                String companyDescriptionTwo = vRootCompanyDescriptionTwo.getText().toString();

                List<Pair<Integer, Integer>> points;
                SpannableString spannableString;
                SpannableString spannable = null;
                points = ExtensionsKt.getHyperLinks(companyDescription);
                spannableString = new SpannableString(companyDescription);
                // Each range found by getHyperLinks is styled in the primary colour through
                // customiseLinkTextInsideStory. spannable stays null only when no range was found,
                // which selects the plain-text fallback below.
                for (int i = 0; i < points.size(); i++) {
                    spannable = ExtensionsKt.customiseLinkTextInsideStory(this,
                            spannableString,
                            points.get(i).getFirst(),
                            points.get(i).getSecond(),
                            getResources().getColor(R.color.colorPrimary, null));

                }


                List<Pair<Integer, Integer>> points2;
                SpannableString spannableString2;
                SpannableString spannable2 = null;
                points2 = ExtensionsKt.getHyperLinks(companyDescriptionTwo);
                spannableString2 = new SpannableString(companyDescriptionTwo);
                for (int i = 0; i < points2.size(); i++) {
                    spannable2 = ExtensionsKt.customiseLinkTextInsideStory(this,
                            spannableString2,
                            points2.get(i).getFirst(),
                            points2.get(i).getSecond(),
                            getResources().getColor(R.color.colorPrimary, null));

                }

                // LinkMovementMethod lets clickable spans in either part respond to taps.
                vRootCompanyDescription.setMovementMethod(LinkMovementMethod.getInstance());
                vRootCompanyDescriptionTwo.setMovementMethod(LinkMovementMethod.getInstance());

                if (spannable != null) {
                    Log.d("testtting url is =", "points not null");
                    vRootCompanyDescription.setText(spannable);
                } else {
                    Log.d("testtting url is =", "points null");
                    vRootCompanyDescription.setText(companyDescription);
                }

                if (spannable2 != null) {
                    Log.d("testtting url is =", "points not null");
                    vRootCompanyDescriptionTwo.setText(spannable2);
                } else {
                    Log.d("testtting url is =", "points null");
                    vRootCompanyDescriptionTwo.setText(companyDescriptionTwo);
                }
            } else {
                vRootCompanyDescription.setVisibility(View.GONE);
                vRootCompanyDescriptionTwo.setVisibility(View.GONE);
                vRootCompanyDescriptionToggle.setVisibility(View.GONE);
            }

            vRootCompanyDescriptionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    vRootCompanyDescriptionToggle.setText(vRootCompanyDescriptionTwo.isExpanded()
                            ? R.string.expand : R.string.collapse);

                    // bind the state of the toggle button to the state of the TextView
                    vRootCompanyDescriptionTwo.toggle();
                }
            });
            // set initial state of the toggle button
            vRootCompanyDescriptionTwo.collapse();
            // Every bind collapses the second part and resets the label to expand. A refresh
            // therefore folds the text back up.
            vRootCompanyDescriptionToggle.setText(R.string.expand);

            // Flips the second part and then sets the label to the action the next tap will
            // perform. For example, a tap while collapsed expands the text and the label changes
            // to collapse.
            vRootCompanyDescriptionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (vRootCompanyDescriptionTwo.isExpanded()) {
                        vRootCompanyDescriptionTwo.collapse();
                        vRootCompanyDescriptionToggle.setText(R.string.expand);
                    } else {
                        vRootCompanyDescriptionTwo.expand();
                        vRootCompanyDescriptionToggle.setText(R.string.collapse);
                    }
                }
            });

            Log.d(TAG, "parseData: " + str.length());
            // The length is that of the raw description before HTML parsing. Text of 300
            // characters or fewer hides the toggle even after it was made visible above.
            if (str.length() <= 300) {
                vRootCompanyDescriptionToggle.setVisibility(View.GONE);
            }

            // Logs expand and collapse events only. The listener is added, not set, so each bind
            // registers one more.
            vRootCompanyDescriptionTwo.addOnExpandListener(new ExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(final ExpandableTextView view) {
                    Log.d(TAG, "ExpandableTextView expanded");
                }

                @Override
                public void onCollapse(final ExpandableTextView view) {
                    Log.d(TAG, "ExpandableTextView collapsed");
                }
            });
            // Inter-word justification for the second part is available from API 26.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vRootCompanyDescriptionTwo.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
            }

            // A non-empty banner title fills the status line; otherwise the status line is hidden.
            if (mFeedItem.getBannerTitle() != null && !mFeedItem.getBannerTitle().isEmpty()) {
                status.setText(mFeedItem.getBannerTitle());
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }

            // A non-null education id shows the educational block and its title. The thumbnail and
            // its tap-to-play handler are added only when a thumbnail URL is present.
            if (mFeedItem.getEducationId() != null) {
                rlEduVideo.setVisibility(View.VISIBLE);
                eduTitle.setVisibility(View.VISIBLE);
                if (mFeedItem.getThumbnail() != null) {
                    // Glide loads the thumbnail as a bitmap without a fade and uses the fallback
                    // colour on error. The callback then sizes it by orientation.
                    Glide.with(this).asBitmap().load(mFeedItem.getThumbnail()).dontAnimate().error(R.color.fb_view_bg).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Only a bitmap with positive size that is strictly wider than tall
                            // takes the landscape path. Square and portrait images are capped at
                            // 250 dp and centre-cropped.
                            if ((resource.getWidth() > 0 && resource.getHeight() > 0) && resource.getWidth() > resource.getHeight()) {
                                Log.d(TAG, "onResourceReady: landscape");
                                // The target width comes from the banner view ivFeedCenter, not
                                // from this thumbnail view. A width of 0, before layout, leaves
                                // the bitmap unscaled.
                                int newWidth = ivFeedCenter.getMeasuredWidth();
                                int newHeight;
                                int width = resource.getWidth();
                                if (width > 0 && newWidth > 0) {
                                    // Keeps the aspect ratio: a 1200×600 bitmap with a measured
                                    // width of 1080 becomes 1080×540, since 600 × 1080 / 1200 =
                                    // 540.
                                    newHeight = (resource.getHeight() * newWidth) / width;
                                    Log.d(TAG, "onResourceReady:width " + newWidth);
                                    resource = Bitmap.createScaledBitmap(resource, newWidth, newHeight, false);
                                }
                                thumbnailEduVideo.setImageBitmap(resource);
                            } else {
                                Log.d(TAG, "onResourceReady: portrait");
                                // Converts 250 dp to pixels. At density 3.0 the cap is 750 px, and
                                // the int cast drops any fraction.
                                float density = getResources().getDisplayMetrics().density;
                                int maxHeight = (int) (250.0f * density);
                                thumbnailEduVideo.setMaxHeight(maxHeight);
                                thumbnailEduVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                thumbnailEduVideo.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            Log.d(TAG, "onLoadCleared: done");
                        }
                    });

                    // Tapping plays the item's video link. previewVideo returns without doing
                    // anything when the link is null or empty.
                    rlEduVideo.setOnClickListener(view -> previewVideo(mFeedItem.getVideoLink(),
                            mFeedItem.getVideoId(),
                            mFeedItem.getPostId()));
                }
                // The title line joins title and subtitle with " - ".
                String title = mFeedItem.getPostTitle() + " - " + mFeedItem.getPostSubTitle();
                eduTitle.setText(title);
            } else {
                rlEduVideo.setVisibility(View.GONE);
                eduTitle.setVisibility(View.GONE);
            }

            // Header text: a non-empty powId keeps "Person of the Week". Otherwise companyId gives
            // "Company of the Month", storyId gives "Inside Story" and eduId gives "Educational".
            // With no id set the header stays "Person of the Week".
            String name = "Person of the Week";
            if (!(powId != null && !powId.isEmpty())) {
                if (companyId != null && !companyId.isEmpty()) {
                    name = "Company of the Month";
                    tvBannerName.setVisibility(View.VISIBLE);
                    // For companyId posts the banner name is shown only for a non-empty title, and
                    // it is trimmed before display. The status line is hidden so the title is not
                    // shown twice.
                    tvBannerName.setVisibility(mFeedItem.getBannerTitle() != null &&
                            !mFeedItem.getBannerTitle().isEmpty()
                            ? View.VISIBLE : View.GONE);
                    if (mFeedItem.getBannerTitle() != null) {
                        tvBannerName.setText(mFeedItem.getBannerTitle().trim());
                    }
                    status.setVisibility(View.GONE);
                } else {
                    if (storyId != null && !storyId.isEmpty()) {
                        name = "Inside Story";
                    } else if (eduId != null && !eduId.isEmpty()) {
                        name = "Educational";
                    }
                }

            }

            Log.d(TAG, "parseData: name= " + name);
            profileName.setText(name);

            // The header name is drawn bold in the primary colour, and LinkMovementMethod lets any
            // spans in it respond to taps.
            profileName.setTypeface(Typeface.DEFAULT_BOLD);
            profileName.setTextColor(ContextCompat.getColor(mDetailedPostActivity, R.color.colorPrimary));
            profileName.setMovementMethod(LinkMovementMethod.getInstance());

            if (ivFeedCenter != null) {
                String url = "";
                // A feed item carrying a non-empty powId uses getBannerImage. Every other item
                // uses getBannerBig.
                if (mFeedItem.getPowId() != null && !mFeedItem.getPowId().isEmpty()) {
                    url = mFeedItem.getBannerImage();
                } else {
                    url = mFeedItem.getBannerBig();
                }
                Log.d(TAG, "parseData: " + url);

                // isShowFeedImages records whether a banner URL was found. The banner and its root
                // container are shown only in that case.
                if (url != null && !url.isEmpty()) {
                    isShowFeedImages = true;
                    Uri uri = Uri.parse(url);
                    ivFeedCenter.setAdjustViewBounds(true);
                    // Same orientation sizing as the thumbnails, with the scaled bitmap set on the
                    // banner itself.
                    Glide.with(this).asBitmap().load(uri).dontAnimate().error(R.color.fb_view_bg).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if ((resource.getWidth() > 0 && resource.getHeight() > 0) && resource.getWidth() > resource.getHeight()) {
                                Log.d(TAG, "onResourceReady: landscape");
                                int newWidth = ivFeedCenter.getMeasuredWidth();
                                int newHeight;
                                int width = resource.getWidth();
                                if (width > 0 && newWidth > 0) {
                                    newHeight = (resource.getHeight() * newWidth) / width;
                                    Log.d(TAG, "onResourceReady:width " + newWidth);
                                    resource = Bitmap.createScaledBitmap(resource, newWidth, newHeight, false);
                                }
                                ivFeedCenter.setImageBitmap(resource);
                            } else {
                                Log.d(TAG, "onResourceReady: portrait");
                                float density = getResources().getDisplayMetrics().density;
                                int maxHeight = (int) (250.0f * density);
                                ivFeedCenter.setMaxHeight(maxHeight);
                                ivFeedCenter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ivFeedCenter.setImageBitmap(resource);
                            }

                            // Zoomy is registered on the banner only after the bitmap has been
                            // set. The default config turns off the zoom animation and immersive
                            // mode.
                            final Zoomy.Builder builder = new Zoomy.Builder(CompanyPersonDetailedPostActivity.this).target(ivFeedCenter);
                            builder.register();
                            ZoomyConfig zoomyConfig = new ZoomyConfig();
                            zoomyConfig.setZoomAnimationEnabled(false);
                            zoomyConfig.setImmersiveModeEnabled(false);
                            Zoomy.setDefaultConfig(zoomyConfig);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            Log.d(TAG, "onLoadCleared: done");
                        }
                    });
                    ivFeedCenter.setVisibility(View.VISIBLE);
                    vImageRoot.setVisibility(View.VISIBLE);
                } else {
                    isShowFeedImages = false;
                    ivFeedCenter.setVisibility(View.GONE);
                    vImageRoot.setVisibility(View.GONE);
                }
            }

            // A thumbnail on a non-educational item shows the video player block. Tapping the
            // block plays the item's video.
            if (mFeedItem.getThumbnail() != null && mFeedItem.getEducationId() == null) {
                rlVideoPlayer.setVisibility(View.VISIBLE);
                Glide.with(this).asBitmap().load(mFeedItem.getThumbnail()).dontAnimate().error(R.color.fb_view_bg).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if ((resource.getWidth() > 0 && resource.getHeight() > 0) && resource.getWidth() > resource.getHeight()) {
                            Log.d(TAG, "onResourceReady: landscape");
                            int newWidth = ivFeedCenter.getMeasuredWidth();
                            int newHeight;
                            int width = resource.getWidth();
                            if (width > 0 && newWidth > 0) {
                                newHeight = (resource.getHeight() * newWidth) / width;
                                Log.d(TAG, "onResourceReady:width " + newWidth);
                                resource = Bitmap.createScaledBitmap(resource, newWidth, newHeight, false);
                            }
                            thumbnailVideo.setImageBitmap(resource);
                        } else {
                            Log.d(TAG, "onResourceReady: portrait");
                            float density = getResources().getDisplayMetrics().density;
                            int maxHeight = (int) (250.0f * density);
                            thumbnailVideo.setMaxHeight(maxHeight);
                            thumbnailVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            thumbnailVideo.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Log.d(TAG, "onLoadCleared: done");
                    }
                });

                rlVideoPlayer.setOnClickListener(view -> previewVideo(mFeedItem.getVideoLink(),
                        mFeedItem.getVideoId(),
                        mFeedItem.getPostId()));
            }

            // A tap opens a slideshow dialog with the item's picture list, passed as a
            // Serializable Bundle argument. A null or empty list does nothing.
            ivFeedCenter.setOnClickListener(view -> {
                List<PictureUrl> picture = mFeedItem.getPictureUrl();
                if (picture != null && picture.size() != 0) {
                    Bundle args = new Bundle();
                    args.putSerializable("images", (Serializable) picture);
                    FragmentTransaction ft = mDetailedPostActivity.getSupportFragmentManager().beginTransaction();
                    FeedImagesSlideshowDialogFragment feedImagesSlideshowDialogFragment = FeedImagesSlideshowDialogFragment.newInstance();
                    feedImagesSlideshowDialogFragment.setArguments(args);
                    feedImagesSlideshowDialogFragment.show(ft, "slideshow");
                }
            });
            // A long press opens the same slideshow and returns false, so the long press is not
            // reported as consumed.
            ivFeedCenter.setOnLongClickListener(view -> {
                List<PictureUrl> picture = mFeedItem.getPictureUrl();
                if (picture != null && picture.size() != 0) {
                    Bundle args = new Bundle();
                    args.putSerializable("images", (Serializable) picture);
                    FragmentTransaction ft = mDetailedPostActivity.getSupportFragmentManager().beginTransaction();
                    FeedImagesSlideshowDialogFragment feedImagesSlideshowDialogFragment = FeedImagesSlideshowDialogFragment.newInstance();
                    feedImagesSlideshowDialogFragment.setArguments(args);
                    feedImagesSlideshowDialogFragment.show(ft, "slideshow");
                }
                return false;
            });

            // Guests get the login dialog. Signed-in users send a favourite request keyed by the
            // item's powId, whatever kind of post is shown.
            favourite.setOnClickListener(v1 -> {
                if (!UserUtils.isGuestLoggedIn(mDetailedPostActivity)) {
                    doFavourite(mFeedItem, 0);
                } else {
                    GuestLoginDialog.show(mDetailedPostActivity);
                }
            });

            // Reporting needs a signed-in user and a connection before the menu appears.
            btnReport.setOnClickListener(v1 -> {
                if (!UserUtils.isGuestLoggedIn(mDetailedPostActivity)) {
                    if (CheckNetworkConnection.isConnectionAvailable(mDetailedPostActivity)) {
                        showReportPopupMenu(v1, mFeedItem);
                    } else {
                        SnackBarDialog.showNoInternetError(v1);
                    }
                } else {
                    GuestLoginDialog.show(mDetailedPostActivity);
                }
            });


            // The like button and label take the liked colours from the loaded status. like()
            // updates them again after each tap.
            btnLike.setImageResource(mFeedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
            txt_like.setTextColor(mFeedItem.isLikeStatus() ? ContextCompat.getColor(this, R.color.colorPrimary) : ContextCompat.getColor(this, R.color.msSideMenuTextColor));
            ll_like.setOnClickListener(v -> {
                if (!UserUtils.isGuestLoggedIn(mDetailedPostActivity)) {
                    like();
                } else {
                    GuestLoginDialog.show(mDetailedPostActivity);
                }
            });

            // getViewsCount is an Integer: null skips this block and 0 hides the status row. A
            // positive count is formatted with the views_count plurals, passing the count as both
            // quantity and format argument.
            if (tsViewsCounter != null && mFeedItem.getViewsCount() != null) {
                if (mFeedItem.getViewsCount() == 0) {
                    rlPostStatus.setVisibility(View.GONE);
                } else {
                    rlPostStatus.setVisibility(View.VISIBLE);
                    tsViewsCounter.setCurrentText(
                            tsViewsCounter.getResources().getQuantityString(
                                    R.plurals.views_count, mFeedItem.getViewsCount(), mFeedItem.getViewsCount()));
                }

                // The viewer screen opens only for a positive count, and
                // screenMoveToViewerActivity adds its own moderator check.
                tsViewsCounter.setOnClickListener(v -> {
                    if (mFeedItem.getViewsCount() > 0) {
                        screenMoveToViewerActivity(mFeedItem.getPostId(), mFeedItem.getPostedUserId(), mFeedItem.getViewsCount());
                    }
                });
            }

            // Opens the list of people who liked the post, for signed-in users and a positive like
            // count.
            whoLikeLayout.setOnClickListener(v -> {
                if (!UserUtils.isGuestLoggedIn(mDetailedPostActivity)) {
                    if (mFeedItem.getLikeCount() > 0) {
                        screenMoveToLikeActivity(mFeedItem);
                    }
                } else {
                    GuestLoginDialog.show(mDetailedPostActivity);
                }

            });

            // Sharing first needs a verified company, then a verified email. When
            // UserUtils.editProfileData is null the email check is skipped. Each failed check
            // shows its dialog and stops.
            sharePersonPost.setOnClickListener(view -> {
                if (!checkVerifyCompany(UserUtils.isCompanyVerified)) {
                    return;
                }

                if (UserUtils.editProfileData != null && !checkVerifyEmail(UserUtils.editProfileData.isEmailVerified())) {
                    Log.d(TAG, "setupClickableViews: " + UserUtils.editProfileData.isEmailVerified());
                    return;
                }
                Log.d(TAG, "sharePersonPost: ");
                shareContentAwardPersonWeek();
            });
        } else {
            // Without feed data the post header and news line are hidden and the main feed layout
            // is shown instead.
            head.setVisibility(View.GONE);
            news.setVisibility(View.GONE);
            feedsMainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a share link from a base URL for the post kind plus the Base64 form of the post's id,
     * then opens the system share chooser. Any exception is caught and only printed.
     */
    private void shareContentAwardPersonWeek() {
        try {
            String shareUrl = "";
            String ID = "";

            if (mFeedItem == null) {
                return;
            }
            // Tested in the order powId, companyId, eduId, storyId. The companyId branch shares
            // the loaded item's company id rather than the companyId field.
            if (powId != null && !powId.isEmpty()) {
                shareUrl = "https://app.example/msweekperson/";
                ID = powId;
            } else if (companyId != null && !companyId.isEmpty()) {
                shareUrl = "https://app.example/ms/company-of-the-month/";
                ID = mFeedItem.getCompanyId();
            } else if (eduId != null && !eduId.isEmpty()){
                shareUrl = "https://app.example/ms/educational/";
                ID = eduId;
            } else if (storyId != null && !storyId.isEmpty()) {
                shareUrl = "https://app.example/inside-story/";
                ID = storyId;
            }

            String encodedId = null;
            // Base64.DEFAULT ends the output with a line break, and that break is appended to the
            // link as is. For example, the id "12" encodes to "MTI=" followed by a newline.
            try {
                encodedId = Base64.encodeToString(ID.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // NEW_TASK starts the chooser in a new task, and text/plain limits the targets to apps
            // that accept plain text.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl + encodedId);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share image via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the like state locally before the server answers, redraws the button and the
     * summary, and then sends the new state when a connection is available. Without a connection
     * the local change stays and nothing is sent.
     */
    private void like() {
        if (mFeedItem == null) return;
        if (mFeedItem.isLikeStatus()) {
            int count = mFeedItem.getLikeCount();
            // Unliking never takes the count below 0.
            if (count > 0) {
                mFeedItem.setLikeCount(count - 1);
            }
            mFeedItem.setLikeStatus(false);
        } else {
            // Example: 4 likes, not liked by this user. A tap makes the count 5, the status liked
            // and the summary "You and 4 people liked this".
            int count = mFeedItem.getLikeCount();
            mFeedItem.setLikeCount(count + 1);
            mFeedItem.setLikeStatus(true);
        }
        btnLike.setImageResource(mFeedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
        txt_like.setTextColor(ContextCompat.getColor(this, mFeedItem.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
        if (mFeedItem.isLikeStatus()) {
            if (mFeedItem.getLikeCount() == 1) {
                tsWhoLikes.setCurrentText("You liked this");
                ivwhoLike.setImageResource(R.drawable.like_green);
            } else {
                int likeCount = (mFeedItem.getLikeCount() - 1);
                ivwhoLike.setImageResource(R.drawable.like_green);
                tsWhoLikes.setCurrentText("You and " + likeCount + " people liked this");
            }
        } else {
            int likeCount = mFeedItem.getLikeCount();
            if (likeCount == 1) {
                tsWhoLikes.setCurrentText("1 person liked this");
                ivwhoLike.setImageResource(R.drawable.like_green);
            } else {
                ivwhoLike.setImageResource(R.drawable.ic_like_new);
                tsWhoLikes.setCurrentText(likeCount + " people liked this");
            }
        }

        // The summary row is hidden once the count reaches 0.
        if (mFeedItem.getLikeCount() > 0) {
            whoLikeLayout.setVisibility(View.VISIBLE);
        } else {
            whoLikeLayout.setVisibility(View.GONE);
        }
        if (CheckNetworkConnection.isConnectionAvailable(mDetailedPostActivity)) {
            doLike(mFeedItem);
        }
    }

    /**
     * Asks before deleting a post. On DELETE it starts the request and calls onBackPressed
     * straight away, without waiting for the reply.
     */
    private void showDeletePostDialog(Context context, String postUserId, String postId, String albumID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mDetailedPostActivity);
        builder.setMessage("Are you sure you want to delete this post?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "DELETE", (dialog, which) -> {
                    deletingPost(postUserId, postId, albumID);
                    onBackPressed();
                });

        builder.setNegativeButton(
                "CANCEL", (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the delete request with the stored user's id, the post id and the album id. The reply
     * is only logged.
     */
    private void deletingPost(String postUserId, String postId, String albumID) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String api_key = UserUtils.getApiKey(AppController.getInstance());
        Call<DeletePost> call = apiService.deletePost(AppController.getInstance().getPrefManager().getUser().getId(), postId, albumID, api_key);
        call.enqueue(new Callback<DeletePost>() {
            @Override
            public void onResponse(Call<DeletePost> call, Response<DeletePost> response) {
                if (response.body() != null && response.isSuccessful()) {
                    DeletePost dp = response.body();
                    if (dp != null) {
                        if (!dp.isErrorStatus()) {
                            Log.d("deletingPost", "onSuccess");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeletePost> call, Throwable t) {
                Log.d("deletingPost", "onFailure");
            }
        });
    }

    /**
     * Posts a favourite for the item's powId. The success and failure callbacks only log, so
     * nothing changes on screen.
     */
    private void doFavourite(Feed.FeedItem feedItem, int pos) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String api_key = UserUtils.getApiKey(AppController.getInstance());
        Call<Favourite> call = apiService.insertFavouritePersonWeek(AppController.getInstance().getPrefManager().getUser().getId(), feedItem.getPowId(), api_key);
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                Log.d("doFavourite", "onSuccess");
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Log.d("doFavourite", "onFailure");
            }
        });
    }

    /**
     * Shows the report menu for the post. Choosing report opens a YES/NO confirmation.
     */
    private void showReportPopupMenu(View view, Feed.FeedItem feedItem) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mDetailedPostActivity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.report, popup.getMenu());
        // Every menu item is reported as handled. Only action_report does anything.
        popup.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            if (id == R.id.action_report) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mDetailedPostActivity);
                builder.setMessage("Are you sure you want to report this post?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "YES",
                        (dialog, id1) -> {
                            // The "Post Reported" toast appears as soon as YES is tapped, before
                            // the server replies.
                            doReport(feedItem.getPostId(), feedItem.getPostedUserId());
                            Toast.makeText(mDetailedPostActivity, "Post Reported", Toast.LENGTH_SHORT).show();
                        });

                builder.setNegativeButton(
                        "NO",
                        (dialog, id12) -> dialog.dismiss());

                AlertDialog alert = builder.create();
                alert.show();
            }
            return true;
        });
        popup.show();
    }

    /**
     * Sends the report with the stored user's id, the post id and the poster's id. The fourth
     * argument is passed as an empty string, and the reply is only logged.
     */
    private void doReport(String postId, String postedUserId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String api_key = UserUtils.getApiKey(AppController.getInstance());
        Call<Report> call = apiService.reportPost(
                AppController.getInstance().getPrefManager().getUser().getId(), postId, postedUserId, "", api_key);
        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> response) {
                if (response.body() != null && response.isSuccessful()) {
                    Report report = response.body();
                    if (report != null) {
                        if (!report.isErrorStatus()) {
                            Log.d("doReport", "onSuccess");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Report> call, Throwable t) {
                Log.d("doReport", "onFailure");
            }
        });
    }

    /**
     * LinkPreview callback. On the UI thread it copies a non-empty link into the preview's
     * message.
     */
    @Override
    public void onDataReady(final LinkPreview previewModel) {

        if (previewModel != null) {
            AppController.runOnUIThread(() -> {
                if (previewModel.getLink() != null && !previewModel.getLink().equalsIgnoreCase("")) {
                    previewModel.setMessage(previewModel.getLink());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends the like state set by like() to the endpoint for the post kind. It tests powId,
     * companyId, storyId and then eduId, and sends nothing when none is set.
     */
    private void doLike(Feed.FeedItem feedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        if (powId != null && !powId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            // like() has already flipped the status, so the text names the new state: a post that
            // has just been liked sends "like".
            String likeText = feedItem.isLikeStatus() ? "like" : "dislike";

            Log.i("webservice123", "api/likePersonOfWeek userId $  " + user_id);
            Log.i("webservice123", "api/likePersonOfWeek powId $  " + feedItem.getPowId());
            Log.i("webservice123", "api/likePersonOfWeek likeText $  " + likeText);

            Call<Example> call = apiService.insertLikeAwardPerson(user_id, feedItem.getPowId(), likeText, api_key);
            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    Log.d("doLike", "onSuccess");
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        if (ex != null) {
                            if (!ex.getError()) {
                                Log.d("webservice123", "api/likePersonOfWeek response $  " + new Gson().toJson(ex));
                                Example.DataImage data = ex.getData();
                                // The reply is applied only when its powId matches the item's
                                // powId, ignoring case. An item without a powId keeps its local
                                // state. All four branches use this same check.
                                if (data != null && feedItem.getPowId() != null && feedItem.getPowId()
                                        .equalsIgnoreCase(data.getPowId())) {
                                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("like")) {
                                        mFeedItem.setLikeStatus(true);
                                    } else {
                                        mFeedItem.setLikeStatus(false);
                                    }
                                    // The server's count replaces the local one, read through
                                    // UserUtils.parsingInteger. Only the button and label are
                                    // redrawn; the summary keeps the text like() wrote.
                                    mFeedItem.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(data.getCount())));
                                    btnLike.setImageResource(mFeedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
                                    txt_like.setTextColor(ContextCompat.getColor(CompanyPersonDetailedPostActivity.this, mFeedItem.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("doLike", "onFailure " + t.getMessage());
                }
            });
        } else if (companyId != null && !companyId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            String likeText = "";
            if (feedItem.isLikeStatus()) {
                likeText = "like";
            } else {
                likeText = "dislike";
            }

            Log.i("webservice123", "company/likeCompnayOfMonth userId $  " + user_id);
            Log.i("webservice123", "company/likeCompnayOfMonth companyId $  " + companyId);
            Log.i("webservice123", "company/likeCompnayOfMonth likeText $  " + likeText);

            // Arguments: user id, the companyId field, like text, api key.
            Call<Example> call = apiService.likeCompanyOfMonth(user_id, companyId, likeText, api_key);
            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    Log.d("doLike", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        if (ex != null) {
                            if (!ex.getError()) {
                                Log.d("webservice123", "company/likeCompnayOfMonth response1 $  " + new Gson().toJson(ex));
                                Example.DataImage data = ex.getData();
                                if (data != null && feedItem.getPowId() != null && feedItem.getPowId()
                                        .equalsIgnoreCase(data.getPowId())) {
                                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("like")) {
                                        mFeedItem.setLikeStatus(true);
                                    } else {
                                        mFeedItem.setLikeStatus(false);
                                    }
                                    mFeedItem.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(data.getCount())));
                                    btnLike.setImageResource(mFeedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
                                    txt_like.setTextColor(ContextCompat.getColor(CompanyPersonDetailedPostActivity.this, mFeedItem.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("doLike", "onFailure1 " + t.getMessage());
                }
            });
        } else if (storyId != null && !storyId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            String likeText = "";
            likeText = feedItem.isLikeStatus() ? "like" : "dislike";

            Log.i("webservice123", "InsideStory/likePersonOfWeek storyId $  " + storyId);
            Log.i("webservice123", "InsideStory/likePersonOfWeek likeText $  " + likeText);
            Log.i("webservice123", "InsideStory/likePersonOfWeek postId $  " + feedItem.getPostId());
            Log.i("webservice123", "InsideStory/likePersonOfWeek userId $  " + user_id);
            Log.i("webservice123", "InsideStory/likePersonOfWeek friendId $  " + feedItem.getFriendId());

            // Arguments: storyId, like text, post id, user id, friend id, api key.
            Call<Example> call = apiService.msStoryDoLike(
                    storyId,
                    likeText,
                    feedItem.getPostId(),
                    user_id,
                    feedItem.getFriendId(), api_key);
            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    Log.d("doLike", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        if (ex != null) {
                            if (!ex.getError()) {
                                Log.d("webservice123", "InsideStory/likePersonOfWeek response2 $  " + new Gson().toJson(ex));
                                Example.DataImage data = ex.getData();
                                if (data != null && feedItem.getPowId() != null && feedItem.getPowId()
                                        .equalsIgnoreCase(data.getPowId())) {
                                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("like")) {
                                        mFeedItem.setLikeStatus(true);
                                    } else {
                                        mFeedItem.setLikeStatus(false);
                                    }
                                    mFeedItem.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(data.getCount())));
                                    btnLike.setImageResource(mFeedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
                                    txt_like.setTextColor(ContextCompat.getColor(CompanyPersonDetailedPostActivity.this, mFeedItem.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("doLike", "onFailure1 " + t.getMessage());
                }
            });
        } else if (eduId != null && !eduId.isEmpty()) {
            String api_key = UserUtils.getApiKey(AppController.getInstance());
            String user_id = AppController.getInstance().getPrefManager().getUser().getId();
            String likeText = "";
            likeText = feedItem.isLikeStatus() ? "like" : "dislike";

            Log.i("webservice123", "Educational/msInsertLike storyId $  " + eduId);
            Log.i("webservice123", "Educational/msInsertLike likeText $  " + likeText);
            Log.i("webservice123", "Educational/msInsertLike postId $  " + feedItem.getPostId());
            Log.i("webservice123", "Educational/msInsertLike userId $  " + user_id);
            Log.i("webservice123", "Educational/msInsertLike friendId $  " + feedItem.getFriendId());

            // In this call friend id comes before user id, unlike the story call: eduId, like
            // text, post id, friend id, user id, api key.
            Call<Example> call = apiService.msEduDoLike(
                    eduId,
                    likeText,
                    feedItem.getPostId(),
                    feedItem.getFriendId(),
                    user_id,
                    api_key);
            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    Log.d("doLike", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        if (ex != null) {
                            if (!ex.getError()) {
                                Log.d("webservice123", "Educational/msInsertLike response2 $  " + new Gson().toJson(ex));
                                Example.DataImage data = ex.getData();
                                if (data != null && feedItem.getPowId() != null && feedItem.getPowId()
                                        .equalsIgnoreCase(data.getPowId())) {
                                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("like")) {
                                        mFeedItem.setLikeStatus(true);
                                    } else {
                                        mFeedItem.setLikeStatus(false);
                                    }
                                    mFeedItem.setLikeCount(Integer.parseInt(UserUtils.parsingInteger(data.getCount())));
                                    btnLike.setImageResource(mFeedItem.isLikeStatus() ? R.drawable.like_green : R.drawable.ic_like_new);
                                    txt_like.setTextColor(ContextCompat.getColor(CompanyPersonDetailedPostActivity.this, mFeedItem.isLikeStatus() ? R.color.colorPrimary : R.color.msSideMenuTextColor));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("doLike", "onFailure1 " + t.getMessage());
                }
            });
        }
    }

    /**
     * Opens the screen listing who liked the post, passing the user id, one id extra chosen by
     * post kind, and the api key.
     */
    private void screenMoveToLikeActivity(Feed.FeedItem mFeedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        // screen move to another activity
        Intent intent = new Intent(mDetailedPostActivity, ViewLikeActivityAwardCompany.class);

        intent.putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId());
        // The id extra is "powId" for powId, "cmId" carrying companyId for companyId, and storyId
        // or eduId with the post id for the other two. With none set, "eduId" carries the item's
        // powId.
        if (powId != null && !powId.isEmpty()) {
            intent.putExtra("powId", powId);
        } else if (companyId != null && !companyId.isEmpty()) {
            intent.putExtra("cmId", companyId);
        } else if (storyId != null && !storyId.isEmpty()) {
            intent.putExtra("storyId", storyId);
            intent.putExtra("postId", mFeedItem.getPostId());
        } else if (eduId != null && !eduId.isEmpty()) {
            intent.putExtra("eduId", eduId);
            intent.putExtra("postId", mFeedItem.getPostId());
        } else {
            intent.putExtra("eduId", mFeedItem.getPowId());
        }

        intent.putExtra("apiKey", UserUtils.getApiKey(mDetailedPostActivity));
        mDetailedPostActivity.startActivity(intent);
        // The slide transition is applied only when CheckOsVersion reports a pre-Lollipop device.
        if (CheckOsVersion.isPreLollipop()) {
            mDetailedPostActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * The toolbar's Up button goes back and then still passes the item on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the comment adapter for a row's overflow icon. Guests get the login dialog, and an
     * empty list is ignored.
     */
    @Override
    public void onOverFlowClickListener(View v, int position) {
        if (!UserUtils.isGuestLoggedIn(mDetailedPostActivity)) {
            if (mCommentList != null && mCommentList.size() > 0) {
                showPopupMenu(v, mCommentList.get(position), position);
            }
        } else {
            GuestLoginDialog.show(mDetailedPostActivity);
        }
    }

    /**
     * Builds the comment overflow menu. Its handler keeps the comment and the position from the
     * moment the menu opened.
     */
    private void showPopupMenu(View view, Comment.CommentData comment, int position) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mDetailedPostActivity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.over_flow, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyCommentMenuItemClickListener(comment, position));
        popup.show();
    }

    /**
     * Edit dialog prefilled with the comment text and the cursor at its end. Send passes the
     * comment id to sendEditComment as editId.
     */
    private void showAlertDialog(final View view, String text, final String postId, final String userId, final String editId) {

        LayoutInflater li = LayoutInflater.from(mDetailedPostActivity);
        View promptsView = li.inflate(R.layout.forgot_password_edit_text, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mDetailedPostActivity);

        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView.findViewById(R.id.userInputDialog);
        if (userInput != null) {
            Log.d(TAG, "showAlertDialog: " + text);
            userInput.setText(text);
            userInput.setSelection(userInput.getText().length());
            // The dialog can only be closed with Send or Cancel. Send closes it even when the text
            // is rejected.
            alertDialogBuilder.setCancelable(false).setPositiveButton("Send", (dialog, id) -> {
                String editTextValue = userInput.getText().toString();

                // Only text that is exactly empty is refused. Text of spaces alone is sent.
                if (!editTextValue.equalsIgnoreCase("")) {
                    if (CheckNetworkConnection.isConnectionAvailable(mDetailedPostActivity)) {
                        sendEditComment(editId, editTextValue);
                        UserUtils.hideKeyBoard(getApplicationContext(), userInput);
                        Toast.makeText(getApplicationContext(), "Editing comment...", Toast.LENGTH_SHORT).show();
                    } else {
                        SnackBarDialog.show(userInput, "No internet connection available.");
                    }
                } else {
                    Toast.makeText(mDetailedPostActivity, "Comment shouldn't be empty", Toast.LENGTH_SHORT).show();
                }
            }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Sends an edited comment through the same endpoints as sendComment, with the comment's id as
     * editId. The branches are tested in the order powId, companyId, storyId, eduId.
     */
    private void sendEditComment(String editId, String comment) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String api_key = UserUtils.getApiKey(AppController.getInstance());
        String user_id = AppController.getInstance().getPrefManager().getUser().getId();

        if (powId != null && !powId.isEmpty()) {
            Log.i("webservice123", "api/postCommentForPersonOfWeek userId $  " + user_id);
            Log.i("webservice123", "api/postCommentForPersonOfWeek powId $  " + powId);
            Log.i("webservice123", "api/postCommentForPersonOfWeek comment $  " + comment);
            Log.i("webservice123", "api/postCommentForPersonOfWeek commentId $  " + editId);

            Call<Comment> call = apiService.postCommentAwardPerson(user_id, api_key, powId, editId, comment);
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                // In the powId branch the list is replaced, but the comments
                                // section's visibility is not updated.
                                mCommentList.clear();
                                Log.d("webservice123", "api/postCommentForPersonOfWeek response $  " + new Gson().toJson(ex));
                                if (!ex.isErrorStatus()) {
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                                Log.d("sendEditComment", "onSuccess");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d("sendEditComment", "onFailure");
                }
            });
        } else if (companyId != null && !companyId.isEmpty()) {
            Toast.makeText(CompanyPersonDetailedPostActivity.this, "Posting comment...", Toast.LENGTH_SHORT).show();

            Log.i("webservice123", "company/postCommentForCompnayOfMonth userId $  " + user_id);
            Log.i("webservice123", "company/postCommentForCompnayOfMonth companyId $  " + companyId);
            Log.i("webservice123", "company/postCommentForCompnayOfMonth comment $  " + comment);
            Log.i("webservice123", "company/postCommentForCompnayOfMonth editId $  " + editId);

            // The other three branches repeat sendComment's reply handling, including the
            // visibility update.
            Call<Comment> call = apiService.postCommentForCompanyOfMonth(user_id, api_key, companyId, editId, comment);
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    Log.d("sendComment", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        Log.d("webservice123", "company/postCommentForCompnayOfMonth response $  " + new Gson().toJson(ex));
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                if (mCommentList != null && mCommentAdapter != null) {
                                    mCommentList.clear();
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                    if (mCommentAdapter.getItemCount() >= 1) {
                                        commentsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasComments.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d("sendComment", "onFailure1 " + t.getMessage());
                }
            });
        } else if (storyId != null && !storyId.isEmpty()) {
            Toast.makeText(CompanyPersonDetailedPostActivity.this, "Posting comment...", Toast.LENGTH_SHORT).show();

            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek userId $  " + user_id);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek storyId $  " + storyId);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek editId $  " + editId);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek comment $  " + comment);
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek postId $  " + mFeedItem.getPostId());
            Log.i("webservice123", "InsideStory/postCommentForPersonOfWeek friendId $  " + mFeedItem.getFriendId());

            Call<Comment> call = apiService.msPostStoryComment(user_id, api_key, storyId, editId, comment, mFeedItem.getPostId(), mFeedItem.getFriendId());
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    Log.d("sendComment", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        Log.d("webservice123", "InsideStory/postCommentForPersonOfWeek response $  " + new Gson().toJson(ex));
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                if (mCommentList != null && mCommentAdapter != null) {
                                    mCommentList.clear();
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                    if (mCommentAdapter.getItemCount() >= 1) {
                                        commentsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasComments.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d("sendComment", "onFailure1 " + t.getMessage());
                }
            });
        } else if (eduId != null && !eduId.isEmpty()) {
            Toast.makeText(CompanyPersonDetailedPostActivity.this, "Posting comment...", Toast.LENGTH_SHORT).show();

            Log.i("webservice123", "Educational/msInsertComment userId $  " + user_id);
            Log.i("webservice123", "Educational/msInsertComment eduId $  " + eduId);
            Log.i("webservice123", "Educational/msInsertComment editId $  " + editId);
            Log.i("webservice123", "Educational/msInsertComment comment $  " + comment);
            Log.i("webservice123", "Educational/msInsertComment postId $  " + mFeedItem.getPostId());
            Log.i("webservice123", "Educational/msInsertComment friendId $  " + mFeedItem.getFriendId());

            Call<Comment> call = apiService.msPostEduComment(user_id, api_key, eduId, editId, comment, mFeedItem.getPostId(),
                    mFeedItem.getFriendId());
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    Log.d("sendComment", "onSuccess1");
                    if (response.body() != null && response.isSuccessful()) {
                        Comment ex = response.body();
                        Log.d("webservice123", "Educational/msInsertComment response $  " + new Gson().toJson(ex));
                        if (ex != null) {
                            if (!ex.isErrorStatus()) {
                                if (mCommentList != null && mCommentAdapter != null) {
                                    mCommentList.clear();
                                    mCommentList.addAll(ex.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                    if (mCommentAdapter.getItemCount() >= 1) {
                                        commentsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasComments.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.d("sendComment", "onFailure1 " + t.getMessage());
                }
            });
        }
    }

    /**
     * Deletes a comment on the server after MyCommentMenuItemClickListener has already removed its
     * row. Replies and failures are only logged, so the row stays removed either way.
     */
    private void deletingComment(Comment.CommentData comment) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String commentId = comment.getCommentId();
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String api_key = UserUtils.getApiKey(AppController.getInstance());
        String user_id = AppController.getInstance().getPrefManager().getUser().getId();

        if (powId != null && !powId.isEmpty()) {
            Log.i("webservice123", "api/deleteCommentPersonOfTheWeek userId $  " + user_id);
            Log.i("webservice123", "api/deleteCommentPersonOfTheWeek commentId $  " + commentId);

            // powId comments are deleted by user id, comment id and api key.
            Call<Example> call = apiService.deleteCommentAwardPerson(user_id, commentId, api_key);
            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        Log.d("webservice123", "api/deleteCommentPersonOfTheWeek response $  " + new Gson().toJson(ex));
                        if (!ex.getError()) {
                            Log.d("deletingComment", "onSuccess");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("deletingComment", "onFailure " + t.getMessage());
                }
            });
        } else if (companyId != null && !companyId.isEmpty()) {
            Log.i("webservice123", "company/deleteCommentCompanyofTheMonth commentId $  " + commentId);

            // companyId comments are deleted with only the api key and the comment id.
            Call<Example> call = apiService.deleteCommentCompanyOfTheMonth(api_key, commentId);
            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        Log.d("webservice123", "company/deleteCommentCompanyofTheMonth response $  " + new Gson().toJson(ex));
                        if (!ex.getError()) {
                            Log.d("deletingComment", "onSuccess1");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("deletingComment", "onFailure1 " + t.getMessage());
                }
            });
        } else if (storyId != null && !storyId.isEmpty()) {
            Log.i("webservice123", "InsideStory/deleteCommentInsideStory userId $  " + user_id);
            Log.i("webservice123", "InsideStory/deleteCommentInsideStory storyId $  " + storyId);
            Log.i("webservice123", "InsideStory/deleteCommentInsideStory commentId $  " + commentId);
            Log.i("webservice123", "InsideStory/deleteCommentInsideStory postId $  " + comment.getPostId());

            // Story and edu deletions also send the comment's own post id.
            Call<Example> call = apiService.msDeleteInsideComment(
                    user_id,
                    storyId,
                    commentId,
                    comment.getPostId(),
                    api_key);

            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        Log.d("webservice123", "InsideStory/deleteCommentInsideStory response $  " + new Gson().toJson(ex));
                        if (!ex.getError()) {
                            Log.d("deletingComment", "onSuccess1");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("deletingComment", "onFailure1 " + t.getMessage());
                }
            });
        } else if (eduId != null && !eduId.isEmpty()) {
            Log.i("webservice123", "Educational/msCommentDelete userId $  " + user_id);
            Log.i("webservice123", "Educational/msCommentDelete eduId $  " + eduId);
            Log.i("webservice123", "Educational/msCommentDelete commentId $  " + commentId);
            Log.i("webservice123", "Educational/msCommentDelete postId $  " + comment.getPostId());

            Call<Example> call = apiService.msDeleteEduComment(
                    user_id,
                    eduId,
                    commentId,
                    comment.getPostId(),
                    api_key);

            call.enqueue(new Callback<Example>() {
                @Override
                public void onResponse(Call<Example> call, Response<Example> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        Example ex = response.body();
                        Log.d("webservice123", "InsideStory/deleteCommentInsideStory response $  " + new Gson().toJson(ex));
                        if (!ex.getError()) {
                            Log.d("deletingComment", "onSuccess1");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Example> call, Throwable t) {
                    Log.d("deletingComment", "onFailure1 " + t.getMessage());
                }
            });
        }
    }

    /**
     * Turns a timestamp in seconds or milliseconds into a relative label. Times older than a day
     * get a formatted date from getTimeStamp, and future or non-positive times return null.
     */
    public String getTimeAgo(long time) {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }
        // The date string is formatted and passed to getTimeStamp before the range checks. It is
        // computed even when it goes unused.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormatter.setTimeZone(Calendar.getInstance().getTimeZone());
        String formatAfterDate = getTimeStamp(dateFormatter.format(time));

        long now = System.currentTimeMillis();
        // A time ahead of the device clock, or at or before the epoch, yields null.
        if (time > now || time <= 0) {
            return null;
        }
        // Examples: a diff of 185,000 ms gives "3 mins ago". 1.5 h is under 119 minutes and gives
        // "1 hr ago". 7,200,000 ms is past 119 minutes and gives "2 hrs ago", since 7,200,000 /
        // 3,600,000 = 2.
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "Just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1 min ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " mins ago";
        } else if (diff < 119 * MINUTE_MILLIS) {
            return "1 hr ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hrs ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return formatAfterDate + " ";
        } else {
            return formatAfterDate + " ";
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string. It returns "HH:mm" when isDateInCurrentWeek holds and
     * the day of the month equals today's; every other parsed date gets "MMM yyyy". A string that
     * fails to parse gives an empty result.
     */
    public String getTimeStamp(String pTime) {

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormatter.setTimeZone(Calendar.getInstance().getTimeZone());

        // Pads single-digit days so that they compare equal to the "dd" format: day 5 becomes
        // "05".
        today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        if (today.length() < 2) {
            today = "0" + today;
        }

        Date date = null;
        String timeStamp;
        try {
            date = dateFormatter.parse(pTime);
            String isCurrentDate = new SimpleDateFormat("dd", Locale.getDefault()).format(date);
            if (isDateInCurrentWeek(date)) {
                if (isCurrentDate.equals(today))
                    timeStamp = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
                else
                    timeStamp = new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date);

            } else if (isDateInCurrentYear(date)) {
                timeStamp = new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date);
            } else {
                timeStamp = new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date);
            }
        } catch (ParseException e) {
            timeStamp = "";
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * True when the date falls in the current calendar year. Two dates one day apart across a year
     * boundary count as different years.
     */
    private static boolean isDateInCurrentYear(Date date) {
        long years = getDiffYears(new Date(), date);
        return ((int) years) == 0;
    }

    /**
     * Returns the calendar year of first minus that of last.
     */
    private static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        return a.get(Calendar.YEAR) - b.get(Calendar.YEAR);
    }

    /**
     * Builds a Gregorian calendar for the US locale in the device's default time zone.
     */
    private static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Measures the date against now in whole days and accepts 0 to 7 days ahead.
     */
    private static boolean isDateInCurrentWeek(Date date) {
        long diff = date.getTime() - new Date().getTime();
        // Integer division truncates toward zero. A date 5 hours back gives -18,000,000 /
        // 86,400,000 = 0, which counts as in the week; 30 hours back gives -1, which does not.
        long diffDays = diff / (24 * 60 * 60 * 1000);
        return diffDays >= 0 && diffDays <= 7;
    }

    /**
     * Opens the video player with the video link and adds the video id, post id, eduId and storyId
     * as extras when they are non-null. An empty link does nothing.
     */
    private void previewVideo(String videoUrl, String videoId, String postId) {
        if (videoUrl == null || videoUrl.isEmpty()) {
            return;
        }

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("video_uri", videoUrl);
        if (videoId != null) {
            intent.putExtra("videoId", videoId);
        }
        if (postId != null) {
            intent.putExtra("postId", postId);
        }

        if (eduId != null) {
            intent.putExtra("eduId", eduId);
        }

        if (storyId != null) {
            intent.putExtra("storyId", storyId);
        }
        startActivity(intent);
    }

    /**
     * Opens the viewer list only when a user is stored and UserUtils.IS_LOGGED_IN_USER_MOD is
     * true. It passes the ids, the count and the api key.
     */
    private void screenMoveToViewerActivity(String postId, String postedUserId, int count) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (UserUtils.IS_LOGGED_IN_USER_MOD) {
            // screen move to another activity
            startActivity(new Intent(this, VideoViewerActivity.class)
                    .putExtra("userId", AppController.getInstance().getPrefManager().getUser().getId())
                    .putExtra("postedUserId", postedUserId)
                    .putExtra("postId", postId)
                    .putExtra("count", count)
                    .putExtra("apiKey", UserUtils.getApiKey(CompanyPersonDetailedPostActivity.this))
                    .putExtra("eduId", eduId)
                    .putExtra("storyId", storyId));
            if (CheckOsVersion.isPreLollipop()) {
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }

    /**
     * Shows the verify-email dialog when the flag is false and returns the flag, so callers stop
     * on false.
     */
    private boolean checkVerifyEmail(boolean isEmailVerified) {
        if (!isEmailVerified) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            VerifyEmailDialogFragment verifyEmailDialogFragment = VerifyEmailDialogFragment.newInstance();
            verifyEmailDialogFragment.show(ft, "slideshow");
        }
        return isEmailVerified;
    }

    /**
     * Same pattern for company verification. The dialog is shown under the "slideshow" tag.
     */
    private boolean checkVerifyCompany(boolean isCompanyVerified) {
        Log.d(TAG, "checkVerifyCompany: " + isCompanyVerified);
        if (!isCompanyVerified) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            VerifyCompanyDialogFragment verifyCompanyDialogFragment = VerifyCompanyDialogFragment.newInstance();
            verifyCompanyDialogFragment.show(ft, "slideshow");
        }
        return isCompanyVerified;
    }

    /**
     * Post-level overflow handler. Edit opens StatusActivity with the post's status, its id and
     * the whole item as JSON. Delete goes through the confirmation dialog.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private Feed.FeedItem feedItem;
        private int itemPosition;

        public MyMenuItemClickListener(Feed.FeedItem feedItem) {
            this.feedItem = feedItem;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_edit:
                    // The "page" extra tells StatusActivity the edit was started from the post
                    // detail screen.
                    Intent in = new Intent(mDetailedPostActivity, StatusActivity.class);
                    in.putExtra("page", "postDetail");
                    in.putExtra("editPost", feedItem.getStatus());
                    in.putExtra("postId", "" + feedItem.getPostId());
                    in.putExtra("tagData", new Gson().toJson(feedItem));
                    mDetailedPostActivity.startActivity(in);
                    if (CheckOsVersion.isPreLollipop()) {
                        mDetailedPostActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                    return true;
                // Delete passes the poster's id, the post id and the album id to the confirmation
                // dialog.
                case R.id.action_delete:
                    if (feedItem != null) {
                        showDeletePostDialog(mDetailedPostActivity, feedItem.getPostedUserId(), feedItem.getPostId(), feedItem.getAlbumId());
                    }
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * Comment overflow handler. It keeps the row position captured when the menu opened and reads
     * mCommentList at that position when an item is chosen.
     */
    private class MyCommentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private Comment.CommentData comment;
        private int itemPosition;

        public MyCommentMenuItemClickListener(Comment.CommentData comment, int position) {
            this.comment = comment;
            this.itemPosition = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_edit:
                    // The edit dialog is filled from the list entry at the stored position rather
                    // than from the captured comment.
                    Comment.CommentData data = mCommentList.get(itemPosition);
                    if (mCommentList != null && mCommentList.size() > 0) {
                        showAlertDialog(commentsRv, data.getCommentText(), data.getPostId(), data.getUserId(), data.getCommentId());
                    }
                    return true;
                case R.id.action_delete:
                    if (comment != null) {
                        if (CheckNetworkConnection.isConnectionAvailable(mDetailedPostActivity)) {
                            // A connection is required before the row is removed, since the server
                            // call follows immediately.
                            Comment.CommentData data1 = mCommentList.get(itemPosition);
                            if (mCommentList != null && mCommentList.size() > 0) {
                                // The row is removed and the adapter is told about that single
                                // removal before the server request is sent.
                                mCommentList.remove(itemPosition);
                                mCommentAdapter.notifyItemRemoved(itemPosition);
                                deletingComment(data1);
                            }
                        } else {
                            if (commentsRv != null) SnackBarDialog.showNoInternetError(commentsRv);
                        }
                    }
                    return true;
                default:
            }
            return false;
        }
    }

}
