/*
 * Runs the viewer side of a live broadcast: the user watches one streamer, or two streamers side
 * by side, over an Agora RTC video channel, and chats over an Agora RTM message channel.
 * onCreateView binds the views, reads the streamer arguments, creates the RTC engine and RTM
 * client, and starts a five-second poll. The poll asks the server for the streamer's live status,
 * and that answer decides whether play() or openDualLive() joins the video channel, or whether
 * liveEnded() tears the screen down. RTC callbacks place the video surfaces in fl_remote and
 * fl_local, and dualMode records which of the two fills the screen and which is the small tappable
 * window. Shared flags such as isSingleLive, isDualLive, isDualLiveView and the static
 * IS_DUAL_LIVE_NOW carry the current layout between the poll, the RTC callbacks,
 * picture-in-picture handling and the tool buttons. onDestroyView must undo the join: it drops
 * pending status requests, reports the viewer as leaving and leaves both channels.
 */
package com.solroren.Live;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Rational;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.Chat.ExtensionsKt;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.Chat.model.ChatUser;
import com.solroren.Home.HomeActivity;
import com.solroren.Live.chat.Message;
import com.solroren.LoadBackgroundBitmapImage;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.activity.FollowersActivity;
import com.solroren.adapters.SendGroupMessageAdapter;
import com.solroren.adapters.SendMessageUsersAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.adapters.ViewersLiveAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.CountLive;
import com.solroren.model.DoLike;
import com.solroren.model.FriendData;
import com.solroren.model.Heart;
import com.solroren.model.InviteFollowing;
import com.solroren.model.LiveComment;
import com.solroren.model.LiveView;
import com.solroren.model.Liver;
import com.solroren.model.Streamer;
import com.solroren.model.UserLive;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.utils.Utils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.spring.SimpleReboundListener;
import com.ufreedom.floatingview.spring.SpringHelper;
import com.ufreedom.floatingview.transition.FloatingTransition;
import com.ufreedom.floatingview.transition.YumFloating;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Also serves as the listener for the chat adapter's row actions (dual requests, removal, follows,
 * camera changes) and for streamer-list taps. It expects the arguments "profilePic", "name" and
 * "userId", which onCreateView reads and which onItemClick supplies when it swaps to another
 * streamer.
 */
public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {

    // updates the live duration label
    private class TimerHandler extends Handler {
        /**
         * What message codes the timer may post; handleMessage acts on INCREASE_TIMER only and
         * ignores every other code.
         */
        static final int CONNECTION_LOST = 2;
        static final int INCREASE_TIMER = 1;

        /**
         * The handler is created in onCreateView, so it runs on that thread's looper. Each
         * INCREASE_TIMER message that startTimer's background task posts redraws the label from
         * mElapsedTime. For example, 75 elapsed seconds gives "Live " followed by GoLiveFragment's
         * text for 75 seconds.
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == INCREASE_TIMER) {
                mStreamLiveStatus.setText("Live " + GoLiveFragment.getDurationString((int) mElapsedTime));
            }
        }
    }

    /**
     * Static, so it is shared by every instance and outlives this one. It is true while a
     * two-streamer layout is shown. openDualLive and runningDualLive set it. play, on2ndUserLeft,
     * onLocalLeft, onStop and onDestroyView clear it. The RTC mute callback, picture-in-picture
     * handling and the end button read it.
     */
    public static boolean IS_DUAL_LIVE_NOW = false;

    /**
     * Static copy of the streamer's first photo, written by checkFollowingOrNot only when no
     * profile picture came in the fragment arguments.
     */
    public static String streamerPhotoFromNotification;
    /**
     * The streamer detail container, the streamer list, the "See all" link and its grid live in
     * the live-ended sheet. They stay null until liveEndedBottomSheet binds them, which is why
     * getStreamersList checks some of them for null.
     */
    RelativeLayout streamerDetailContainer;
    RelativeLayout rl_streamers_list;
    /**
     * The follow button views of the profile sheet, bound only when followingBottomSheet opens.
     * doFollowUser and onFollowing check ll_follow for null because a follow can finish before
     * that sheet was ever shown.
     */
    LinearLayout ll_follow;
    TextView txt_follow;
    RecyclerView grid_rvlive;
    ImageView img_follow;
    private ImageView imgFollowStreamer;

    private boolean isChecked = false;

    /**
     * Kept as fields so onItemClick and onPictureInPictureModeChanged can dismiss whichever of
     * these sheets is open.
     */
    BottomSheetDialog viewersBottomSheet, showAllStreamersBottomSheet, followingSheetDialog;
    private ImageView btnHeart;
    private EmojiconEditText emojiconEditText;
    private ImageView btnSendMessages, mic_mute_button;
    private TextView streamer_name, user_name, viewers_count, txt_viewers_count;
    TextView txt_see_all;
    private SimpleDraweeView streamer_profile_pic, iconProfile, icon_profile_streamer, icon_profile_viewer;
    /**
     * The streamer's profile from checkFollowingOrNot. It stays null until that request answers.
     * The live-status poll only calls liveEnded once it is set, and every profile, unfollow and
     * live-ended sheet reads names, counts, photos and follow status from it.
     */
    private FriendData.Data mFriendData;
    /**
     * notificationStatus holds the streamer-list response's notification flag and decides which
     * radio button the notification sheet pre-selects.
     */
    private boolean needRetrySource, notificationStatus;
    private AlertDialog alert;
    private static final String TAG = "FriendLiveFragment";
    /**
     * Request code passed by requestMediaPermission and matched in onRequestPermissionsResult, so
     * only the dual-live permission answer is handled there.
     */
    private static final int REQUEST_PERMISSION_DUAL_LIVE = 100;
    private RelativeLayout rl_hello, rl_first_emoji, rl_sec_emoji, rl_third_emoji,
            rl_forth_emoji, rl_fifth_emoji, rl_container, rl_viewers_list, rl_content;
    private ImageView img_blur_viewer, img_blur_streamer;
    private RelativeLayout rl_user_detail, rl_profile_photo_one, rl_profile_photo_two, rl_profile_photo_three;;
    private SimpleDraweeView profile_photo_one, profile_photo_two, profile_photo_three;
    private TextView txt_hello, txt_hi, txt_hey, txt_nice_to_meet_you, txt_how_r_u, txt_how_day;
    private RelativeLayout rl_live_ended;
    private RelativeLayout rl_camera_stopped_streamer, rl_camera_stopped_viewer;
    private ImageView img_change_mode, img_end, img_switch_camera;
    private HorizontalScrollView horizontal_scroll;
    private TextView live_topic;
    private LinearLayout ll_dual_tools, ll_live_views;
    private ImageButton submitBtn;
    private ConstraintLayout submitLayout;
    View rootView;
    private Context mActivityContext;
    /**
     * Friend id from the latest live-status answer. onRemovedUser compares the removed user
     * against it to tell the co-streamer, who only stops broadcasting, from a plain viewer, who
     * leaves the task.
     */
    private String secondStreamerId;
    /**
     * Streamer picture URI string, taken from the "profilePic" argument or, when that was missing,
     * from the first photo in mFriendData. It feeds the header icon, the stopped-camera
     * placeholder and the chat adapter's Liver.
     */
    private String streamerProfilePic;
    /**
     * Set by every successful live-status answer. It is used as the channel name and as the key
     * for viewer, heart and view-count requests. Until the first answer it is null, so
     * scheduleGetUserLive, sendHeartPost, play and onDestroyView skip their liveId-based calls.
     */
    private String liveId;
    /** The live-status requests in flight, dropped with the view so no late answer acts on a left live. */
    private final CompositeSubscription liveStatusRequests = new CompositeSubscription();
    private Tracker mTracker;
    /**
     * Seconds since startTimer, incremented on the Timer's background thread and read on the
     * handler's thread when the label is redrawn.
     */
    private long mElapsedTime;
    private LinearLayout live_swipe_refresh_layout;
    /**
     * Built in onCreateView. startTimer needs it before its first tick, because each tick posts
     * through it.
     */
    public TimerHandler mTimerHandler;
    /**
     * Drives the duration label in dual mode. stopTimer cancels it and clears it, because a
     * cancelled java.util.Timer cannot take new tasks.
     */
    private Timer mTimer;
    /**
     * Repeats the reminder notification while the user is away on API 26 and below.
     * onUserLeaveHint starts it, and onResume and onDestroy cancel it.
     */
    Timer myTimer;
    /**
     * Debounce timer for heart taps. Each tap cancels the previous countdown, so only the last tap
     * in a burst reaches sendHeartPost.
     */
    CountDownTimer cTimer;
    private String streamerId;
    private String streamerName;
    private TextView mStreamLiveStatus;
    /**
     * Copied from liveId by play and openDualLive right before joinChannel. joinChannel and
     * createMessagingChannel both use it as the channel name.
     */
    private String channelId;
    private ProgressDialog pDialog;
    /**
     * Static, so it points at the chat list of the instance that most recently ran onCreateView.
     */
    public static RecyclerView chatRecycler;
    /**
     * True only while this user broadcasts as the second streamer (runningDualLive). The end
     * button uses it to choose between the "end your dual live" dialog and the exit dialog.
     */
    private boolean isDualLive = false;
    /**
     * Drives the five-second status poll that scheduleGetUserLive posts. liveEnded, onStop on API
     * above 26, and each new scheduleGetUserLive call remove all of its callbacks. onDestroy also
     * nulls it, which is why onResume checks it for null.
     */
    Handler handler = new Handler();
    /**
     * Poll interval in milliseconds, used both for the first delay and for every repeat.
     */
    private final int FIVE_SECONDS = 5000;
    /**
     * Lets insertUserGoinglive show its loader on the first status request only, so later polls do
     * not flash it.
     */
    private boolean firstTime = true;
    private LiveChatRoomThreadAdapter chatAdapter;
    List<CountLive.ViewData> countLives = new ArrayList<>();
    List<Streamer.Data> streamersList = new ArrayList<>();
    /**
     * Chat message ids are this random UUID followed by lastSentMessageNum. For example the first
     * three sends use the UUID followed by "0", "1" and "2", so ids differ between sends and
     * between fragment instances.
     */
    private String uniqueID = UUID.randomUUID().toString();
    private int lastSentMessageNum = 0;
    BottomSheetDialog endedLiveSheetDialog;
    /**
     * Set by liveEnded. It hides the viewer avatars in showViewersList and stops onResume from
     * restarting the poll.
     */
    private boolean isEnded = false;
    private boolean isFrontCamera = true;
    private boolean isDualLiveView = false; // check if user is in main view or not // when user is in main view then this is true
    private boolean isSingleAfterDual = false; // check if dual is ended but not selected single view yet
    private int dualMode = 1; // by default streamer is main view
    int i = 0;
    /**
     * True after play() or after the co-streamer leaves. The poll calls play() only while it is
     * false, so a repeated "single" answer does not join again.
     */
    private boolean isSingleLive = false;
    private LinearLayout ll_icons, ll_viewers, ll_recyceler_emojis;
    /**
     * Pool of labels that sendEmojiIcon draws from first. Each drawn label is removed, so no label
     * repeats until both pools have run out and are refilled.
     */
    List<String> texts = new ArrayList<>(Arrays.asList("What's up!", "How are you doing?", "Nice", "Ok", "Bye",
            "Oops!", "Yep", "Why!?", "Great", "No"));
    /**
     * Second pool, used once texts is empty. It holds the greetings that start on the quick-reply
     * buttons.
     */
    List<String> textsFirst = new ArrayList<>(Arrays.asList("Hello", "Hi", "How are you", "How's your day", "Nice to meet you", "Hey"));
    private float playerY;
    private float playerX;
    private float x;
    private float y;
    /**
     * Touch-down and touch-up X positions of the current swipe. The three views handled by
     * MyTouchListener share them, and only horizontal distance is compared.
     */
    float x1;
    float x2;
    float y1;
    float y2;
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * One listener instance is attached to the chat list, the swipe layout and the container. It
     * tells the three apart by view id.
     */
    MyTouchListener touchListener;
    /**
     * fl_remote holds the main streamer's video (uid 1). fl_local holds the second streamer:
     * either this user's camera when broadcasting, or the co-streamer's remote stream when only
     * watching.
     */
    private FrameLayout fl_remote, fl_local;
    /**
     * Current renderer surfaces. Each is replaced whenever video is rebound, and these references
     * decide which one is drawn on top through setZOrderMediaOverlay.
     */
    SurfaceView videoSurfaceLocal;
    SurfaceView videoSurfaceRemote;
    /**
     * Created in initMessagesChannel and used by createMessagingChannel and sendChannelMessage.
     * leaveChannel releases it.
     */
    private RtmClient mRtmClient;
    /**
     * Set and cleared by onPictureInPictureModeChanged. While true, the mute callback leaves the
     * surface stacking alone and keeps fl_local's visibility as it was.
     */
    private boolean is_pip_now = false;
    /**
     * Set by joinChannel. openDualLive joins only while it is false, so switching from single to
     * dual does not join twice. play() does not check it.
     */
    private boolean isJoinedChannel = false;
    /**
     * Local microphone mute state for the dual tools' mute button.
     */
    private boolean isMuted = false;
    /**
     * isStoppedVideo tracks this user's own camera toggle. isStreamerStopVideo tracks whether the
     * main streamer (uid 1) has muted video, so setupRemoteVideo can keep the placeholder up.
     */
    private boolean isStoppedVideo = false;
    private boolean isStreamerStopVideo = false;

    /**
     * Created by initializeEngine. leaveChannel destroys it and sets it to null, so several
     * callers check it for null before use.
     */
    private RtcEngine mRtcEngine;

    /**
     * Agora calls these methods off the UI thread, so each one moves its work onto the UI thread
     * with runOnUiThread. Throughout these callbacks, uid 1 is treated as the main streamer and
     * any other uid as the second streamer.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        // Only logs. Video setup waits for the first decoded frame of each user.
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: channel= " + channel);
                    Log.i(TAG, "Join channel success, uid: " + uid);
                }
            });
        }

        // Fires once per remote user when its first frame decodes. setupRemoteVideo binds uid 1
        // full screen. For any other uid it also switches the screen to the dual layout.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "First remote video decoded, uid: " + uid);
                    setupRemoteVideo(uid);
                }
            });
        }

        // When the main streamer (uid 1) drops, the whole live ends. When anyone else drops, only
        // the second pane is removed and the single layout returns.
        @Override
        public void onUserOffline(final int uid, int reason) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "User offline, uid: " + uid);
                    if (uid == 1)
                        liveEnded();
                    else // when second streamer leave then change mode to 1.
                        on2ndUserLeft();
                }
            });
        }

        // Only logs. Surfaces are created when the first frame decodes, not on join.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d(TAG, "onUserJoined: " + uid);
        }

        // For uid 1, muting removes the remote surface and shows the streamer placeholder, and
        // unmuting rebuilds the surface. For other uids the same is done with fl_local and the
        // viewer placeholder. The isStreamerStopVideo flag it keeps lets setupRemoteVideo restore
        // the placeholder later.
        @Override
        public void onUserMuteVideo(int uid, final boolean muted) {
            super.onUserMuteVideo(uid, muted);
            Log.d(TAG, "ALEX TEST: onUserMuteVideo " + uid + "muted " + muted);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uid == 1) {
                        if (muted) {
                            isStreamerStopVideo = true;
                            removeSurfaceRemote();
                            rl_camera_stopped_streamer.setVisibility(View.VISIBLE);
                        } else if (!muted) {
                            isStreamerStopVideo = false;
                            rl_camera_stopped_streamer.setVisibility(View.GONE);
                             /*
                        * Create a SurfaceView object and set it as the remote video view to show the remote video
                        * in asynchronous host-broadcaster mode.
                        * */
                            videoSurfaceRemote = RtcEngine.CreateRendererView(getActivity());

                            // The new renderer is created before the old surfaces are cleared.
                            // removeSurfaceRemote only removes views already inside fl_remote, so
                            // the fresh surface survives and is added next.
                            removeSurfaceRemote();

                            fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            // Binds uid 1's stream to the fresh surface, in hidden render mode,
                            // which fills the frame and crops any overflow.
                            mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, 1));

                            Log.d(TAG, "MUTE: dualmode == " + dualMode);
                            // to handle click between remote and local view when remote view for non existing view so the click go to existing view
                            if (!is_pip_now) {
                                if (IS_DUAL_LIVE_NOW) {
                                    // In mode 1 the local pane is the small window, so its surface
                                    // is drawn as a media overlay above the full-screen remote
                                    // surface, and taps reach the pane that is visible. Mode 0
                                    // reverses the two. Picture-in-picture skips this because only
                                    // one pane is shown there.
                                    if (dualMode == 1) {
                                        if (videoSurfaceLocal != null)
                                            videoSurfaceLocal.setZOrderMediaOverlay(true);
                                        if (videoSurfaceRemote != null)
                                            videoSurfaceRemote.setZOrderMediaOverlay(false);
                                    } else {
                                        if (videoSurfaceLocal != null)
                                            videoSurfaceLocal.setZOrderMediaOverlay(false);
                                        if (videoSurfaceRemote != null)
                                            videoSurfaceRemote.setZOrderMediaOverlay(true);
                                    }
                                }
                            }
                        }
                    } else {
                        // In picture-in-picture, fl_local keeps whatever visibility it had: a
                        // visible pane stays visible and a hidden one stays hidden, so a hidden
                        // pane cannot take touches. Outside picture-in-picture it is made visible
                        // so the stopped-camera placeholder can be seen.
                        if (muted) {
                            if (is_pip_now) {
                                // check if viewer go background
                                if (fl_local.getVisibility() == View.VISIBLE) { // it's still in front so keep it visible
                                    fl_local.setVisibility(View.VISIBLE);
                                } else { // it's not in front so it's in background so put it gone (to avoid touching it)
                                    fl_local.setVisibility(View.GONE);
                                }
                            } else {
                                fl_local.setVisibility(View.VISIBLE);
                            }

                            // The surface is removed after visibility is settled. The viewer
                            // placeholder then covers the empty pane until the stream unmutes.
                            removeSurfaceLocal();
                            // when muting his camera:
                            rl_camera_stopped_viewer.setVisibility(View.VISIBLE);
                        } else if (!muted) {
                            rl_camera_stopped_viewer.setVisibility(View.GONE);

                            // when un muting his camera:
                            removeSurfaceLocal();
                            /*
                            * Create a SurfaceView object and set it as the remote video view to show the remote video
                            * in asynchronous host-broadcaster mode.
                            * */
                            videoSurfaceLocal = RtcEngine.CreateRendererView(getActivity());

                            fl_local.addView(videoSurfaceLocal, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            // The co-streamer's stream is bound by its own uid into fl_local. In
                            // watch-only dual mode the small window therefore shows the other
                            // streamer, not this device's camera.
                            mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceLocal, VideoCanvas.RENDER_MODE_HIDDEN, uid));

                            Log.d(TAG, "MUTE: dualmode == " + dualMode);
                            // to handle click between remote and local view when remote view for non existing view so the click go to existing view
                            if (!is_pip_now) {
                                if (IS_DUAL_LIVE_NOW) {
                                    if (dualMode == 1) {
                                        if (videoSurfaceLocal != null)
                                            videoSurfaceLocal.setZOrderMediaOverlay(true);
                                        if (videoSurfaceRemote != null)
                                            videoSurfaceRemote.setZOrderMediaOverlay(false);
                                    } else {
                                        if (videoSurfaceLocal != null)
                                            videoSurfaceLocal.setZOrderMediaOverlay(false);
                                        if (videoSurfaceRemote != null)
                                            videoSurfaceRemote.setZOrderMediaOverlay(true);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Returns to the single layout after the co-streamer leaves, without leaving the channel. It
     * resets all dual flags, removes the second pane's surfaces, stretches fl_remote over the
     * whole screen and sets dualMode to 1. Any exception is logged and the rest of the steps are
     * skipped.
     */
    private void on2ndUserLeft() {
        try {
            isSingleLive = true;
            isDualLive = false; // false to remove camera surfaces
            isDualLiveView = false;
            IS_DUAL_LIVE_NOW = false;
            if (rl_camera_stopped_viewer.getVisibility() == View.VISIBLE) {
                rl_camera_stopped_viewer.setVisibility(View.GONE);
            }

            removeSurfaceLocal();
            fl_local.setVisibility(View.GONE);

            // Fresh full-size parameters replace the end-aligned, centred small-window parameters
            // that changeDualMode may have given fl_remote.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);

            fl_remote.setLayoutParams(params);
            // Zero elevation and translation Z undo the raised small-window settings, so the pane
            // no longer sits above sibling views.
            fl_remote.setElevation(0);
            fl_remote.setTranslationZ(0);

            // In the single layout there is nothing to swap with, so fl_remote stops taking the
            // clicks that changeDualMode would answer.
            fl_remote.setClickable(false);
            fl_remote.setFocusable(false);

            if (videoSurfaceRemote != null) {
                // Without the overlay flag the surface is drawn behind the window like the rest of
                // the full-screen video.
                videoSurfaceRemote.setZOrderMediaOverlay(false); // when second streamer leave then change mode to 1.
            }
            fl_remote.requestLayout();
            fl_remote.invalidate();

            // Forced visible because picture-in-picture handling may have hidden fl_remote while
            // dualMode was 0.
            fl_remote.setVisibility(View.VISIBLE);
            dualMode = 1;

        } catch (Exception e) {
            Log.d(TAG, "on2ndUserLeft: Exception " + e.getMessage());
        }
    }

    /**
     * RTM channel object created by createMessagingChannel. It is null until then, and
     * sendChannelMessage catches the resulting failure if a message is sent before it exists.
     */
    private RtmChannel mRtmChannel;
    /**
     * Set in onStop on API above 26 only. onResume restarts the poll when it is set, and leaving
     * picture-in-picture with it set finishes the task.
     */
    private boolean onStopCalled;
    /**
     * True while the live-info row is slid away by slideToRight, and false again after
     * slideToLeft.
     */
    private boolean isDragged;
    /**
     * Kept current by the global layout listener. The heart button hides the keyboard and floats
     * an extra heart when it is true.
     */
    boolean isKeyboardShowing = false;
    /**
     * One rounding object shared by every drawee in this fragment. Its first
     * setRoundAsCircle(true) call leaves it circular for every hierarchy built from it afterwards.
     */
    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

    /**
     * Needs mRtmClient from initMessagesChannel and channelId from play or openDualLive, and runs
     * from joinChannel. The steps chain through callbacks: create the channel object, log in as
     * the current user with no token, join after login succeeds, then announce "joined". A failed
     * login or join is only logged, which leaves chat silently unavailable.
     */
    private void createMessagingChannel() {
        // create and join the messaging channel
        try {
            // If creation throws, the error is logged and login is skipped.
            mRtmChannel = mRtmClient.createChannel(channelId, mRtmChannelListener);
        } catch (RuntimeException e) {
            Log.e(TAG, "Fails to create channel. Maybe the channel ID is invalid, or already in use. See the API Reference for more information.");
            return;
        }

        // The RTM login id is the logged-in user's id, so other members see this user's own id as
        // the sender.
        String currentUser = AppController.getInstance().getPrefManager().getUser().getId();
        mRtmClient.login(null, currentUser, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.d(TAG, "login success!");
                mRtmChannel.join(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                        // "joined" goes through the normal send path. Other members receive it as
                        // a chat comment from this user, and the local list shows it once the send
                        // succeeds.
                        sendChannelMessage("joined");
                        Log.d(TAG, "Successfully joins the channel!");
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        Log.d(TAG, "join channel failure! errorCode = " + errorInfo.toString());
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d(TAG, "login failure!");
            }
        });
    }

    /**
     * Only plain text messages are handled. File, image, member and attribute events are received
     * and ignored.
     */
    private RtmChannelListener mRtmChannelListener = new RtmChannelListener() {
        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
        }

        // Every channel text is taken to be the JSON that sendChannelMessage builds. It is parsed
        // into a LiveComment, appended and scrolled into view on the UI thread. A parse failure is
        // logged and the message is dropped.
        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final RtmChannelMember rtmChannelMember) {
            // this is the room chat messages
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fromMemberMsg = rtmMessage.getText();

                        // Parsed the same way sendChannelMessage parses its own sent JSON, so the
                        // adapter shows local and remote messages alike. The adapter also receives
                        // control texts such as "Following%…" and "Dual%…" as ordinary comments.
                        Message mssg = new LiveComment();
                        ((LiveComment) mssg).parseJson(fromMemberMsg);
                        chatAdapter.add(mssg);
                        scrollingRecyclerview();

                        Log.d(TAG, "onMessageReceived: 11111" + ((LiveComment) mssg).getLiveComment().getXmfromUserId());
                        Log.d(TAG, "onMessageReceived: 222222" + ((LiveComment) mssg).getLiveComment().getMessageBody());
                        Log.d(TAG, "onMessageReceived: 3333333" + ((LiveComment) mssg).getLiveComment().getXmfromImageUrl());

                        String peerId = rtmChannelMember.getUserId();
                        Log.d(TAG, "onMessageReceived:1111 " + fromMemberMsg);

                    } catch (Exception e) {
                        Log.d(TAG, "onMessageReceived: Exception " + e.getMessage());
                    }
                }
            });

        }
    };

    /**
     * Must run before joinChannel, because createMessagingChannel uses the client made here. The
     * app id comes from a string resource. Peer-to-peer messages are only logged, and the other
     * client events are ignored.
     */
    public void initMessagesChannel() {

        try {
            mRtmClient = RtmClient.createInstance(getContext(), getString(R.string.agora_app_id), new RtmClientListener() {

                /**
                 * This callback method invoked by sdk when Connection state changes
                 *
                 * @param state of connection
                 * @param reason of state change
                 */
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    Log.d("FriendLiveFragment", "Connection state changes to "
                            + state + " reason: " + reason);
                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String text = rtmMessage.getText();
                            Log.d("FriendLiveFragment", "Message received  from "+ peerId + text);
                        }
                    });

                }

                @Override
                public void onTokenExpired() {
                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
                }

                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {
                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
                }

                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {
                }
            });

        } catch (Exception e) {
            // Any failure to create the client is rethrown as a RuntimeException. It is not caught
            // inside initializeEngine, so it propagates out of it.
            Log.d("FriendLiveFragment", "RTM SDK initialization fatal error!");
            throw new RuntimeException("You need to check the RTM initialization process.");
        }

    }

    /**
     * Every channel send goes through here: typed chat, quick replies and control texts such as
     * "joined", "SendRequest", "Dual%<id>" and "Following%<id>". The text is wrapped with a fresh
     * id, the current date and a LiveComment carrying this user's identity. It appears in the
     * local list only after the server confirms delivery.
     */
    private void sendChannelMessage(final String mMsg) {
        try {
            RtmMessage message = mRtmClient.createMessage();

            // For empty text this returns null, and the null is passed into the JSON builder as it
            // is.
            LiveComment messageItem = insertNewMessage(mMsg);

            final String messageToSendJson = Message.createJsonTextMessage(computeMessageId(), new Date(), mMsg, messageItem);
            // The counter moves on even if the send later fails, so a retry gets a new id. For
            // example, after two sends the next id ends in "2".
            increaseMessageId();


            message.setText(messageToSendJson);

            // If mRtmChannel is still null here, the exception lands in the catch below and the
            // message is dropped with only a log line.
            mRtmChannel.sendMessage(message, new ResultCallback<Void>() {

                @Override
                public void onSuccess(Void aVoid) {
                    getActivity().runOnUiThread(() -> {
                        Message message = new LiveComment();
                        message.parseJson(messageToSendJson);
                        chatAdapter.add(message);
                        scrollingRecyclerview();
                    });
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // Only error codes 1 and 2 produce a toast. Every other failure is silent.
                    final int errorCode = errorInfo.getErrorCode();

                    getActivity().runOnUiThread(() -> {
                        if (errorCode == 1 || errorCode == 2) {
                            Toast.makeText(getActivity(), "Failed to send message", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.d("FriendLiveFragment", "sendChannelMessage: Exception " + e.getMessage());
        }
    }

    /**
     * Stops this user's own broadcast but stays in the channel to keep watching. The engine stops
     * the camera and microphone, mutes local video and drops to the audience role. The layout then
     * returns to the single view with the duration timer stopped and the dual tools hidden.
     * leaveChannel, the end dialog and onRemovedUser all use it.
     */
    private void onLocalLeft() {
        try {
            if (mRtcEngine != null) {
                mRtcEngine.enableLocalVideo(false);
                mRtcEngine.enableLocalAudio(false);
                mRtcEngine.muteLocalVideoStream(true);
                // The audience role stops publishing while keeping the subscription to the main
                // streamer alive.
                mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            }

            isSingleLive = true;
            isDualLive = false;
            isDualLiveView = false;
            IS_DUAL_LIVE_NOW = false;
            stopTimer();
            ll_dual_tools.setVisibility(View.INVISIBLE);
            removeSurfaceLocal();
            fl_local.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            fl_remote.setLayoutParams(params);
            fl_remote.setClickable(false);
            fl_remote.setFocusable(false);
            fl_remote.setElevation(0F);
            fl_remote.setTranslationZ(0F);
            if (videoSurfaceRemote != null) {
                videoSurfaceRemote.setZOrderMediaOverlay(false);
            }
            fl_remote.requestLayout();
            fl_remote.invalidate();
            fl_remote.setVisibility(View.VISIBLE);
            dualMode = 1;
        }catch(Exception e){
            Log.d("FriendLiveFragment", "onLocalLeft: Exception " + e.getMessage());
        }
    }

    /**
     * Looks the container up in the activity by id and removes all of its children, not only
     * surfaces. A missing container throws, and the exception is logged.
     */
    private void removeVideo(int remove) {
        try {
            FrameLayout newVideo = getActivity().findViewById(remove);
            newVideo.removeAllViews();
        }catch(Exception e){
            Log.d("FriendLiveFragment", "removeVideo: Exception " + e.getMessage());
        }
    }

    /**
     * Removes SurfaceView children of fl_remote and leaves every other child in place. It does
     * nothing while fl_remote is still unbound.
     */
    private void removeSurfaceRemote() {
        try {
            if (fl_remote != null) {
                if (fl_remote.getChildCount() > 0) {
                    for (int i = 0; i < fl_remote.getChildCount(); i++) {
                        if (fl_remote.getChildAt(i) instanceof SurfaceView) {
                            fl_remote.removeViewAt(i);
                        }
                    }
                }
            }
        }catch(Exception e){
            Log.d("FriendLiveFragment", "removeSurfaceRemote: Exception " + e.getMessage());
        }
    }

    /**
     * Same as removeSurfaceRemote, for fl_local.
     */
    private void removeSurfaceLocal() {
        try {
            if (fl_local != null) {
                if (fl_local.getChildCount() > 0) {
                    for (int i = 0; i < fl_local.getChildCount(); i++) {
                        if (fl_local.getChildAt(i) instanceof SurfaceView) {
                            fl_local.removeViewAt(i);
                        }
                    }
                }
            }
        }catch(Exception e){
            Log.d("FriendLiveFragment", "removeSurfaceLocal: Exception " + e.getMessage());
        }
    }

    /**
     * Turns this user into the visible second streamer. It shows the camera in the small fl_local
     * pane, makes the client a broadcaster, enables the camera and microphone and unmutes video.
     * It then sets the tap-to-swap handlers and resets the layout to mode 1. runningDualLive calls
     * it, and so does the camera toggle each time video is switched back on.
     */
    private void setupLocalVideo() {
        try {
            removeSurfaceLocal();
            // Old surfaces are removed before the new one is created. Unlike the remote path, the
            // new surface is not yet inside fl_local, so the removal cannot touch it.
            videoSurfaceLocal = RtcEngine.CreateRendererView(getActivity());
            fl_local.addView(videoSurfaceLocal, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fl_local.setVisibility(View.VISIBLE);
            if (videoSurfaceLocal != null) {
                videoSurfaceLocal.setZOrderMediaOverlay(true);
            }
            // uid 0 on a local canvas renders this device's own camera preview.
            mRtcEngine.setupLocalVideo(new VideoCanvas(videoSurfaceLocal, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.enableLocalAudio(true);
            mRtcEngine.muteLocalVideoStream(false);

            // Only a tap on the current small window swaps. fl_remote reacts in mode 0, where it
            // is the small pane, and fl_local reacts in mode 1.
            fl_remote.setOnClickListener(view -> {
                Log.d("FriendLiveFragment", "onCreateView: 1..... " + dualMode);
                if (dualMode == 0)
                    changeDualMode();
            });
            fl_local.setOnClickListener(view -> {
                Log.d("FriendLiveFragment", "onCreateView: 2..... " + dualMode);
                if (dualMode == 1)
                    changeDualMode();
            });
            // Ends in mode 1 every time, so re-enabling the camera also resets any swap the user
            // made.
            defaultDualDesign();
        }catch(Exception e){
            Log.d("FriendLiveFragment", "setupLocalVideo: Exception " + e.getMessage());
        }
    }

    /**
     * For uid 1, the main streamer is bound full screen in fl_remote. For any other uid, the
     * screen switches to watch-only dual mode: the main streamer is rebound in fl_remote and the
     * other uid goes into the small fl_local pane. Exceptions are logged.
     */
    private void setupRemoteVideo(int uid) {
        try {
            if (uid == 1) {
                videoSurfaceRemote = RtcEngine.CreateRendererView(getActivity());
                removeSurfaceRemote();
                fl_remote.setVisibility(View.VISIBLE);
                fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, 1));
            }
            // Any uid other than 1 is treated as a co-streamer. openDualLive sets the dual flags
            // and joins only if not joined yet.
            if (uid != 1) {
                //true when user in double mode
                openDualLive();
                videoSurfaceRemote = RtcEngine.CreateRendererView(getActivity());
                removeSurfaceRemote();
                // If the main streamer had already muted video, its placeholder is shown. The mute
                // callback does not fire again for a state that already exists.
                if (isStreamerStopVideo) {
                    Log.d("FriendLiveFragment", "setupRemoteVideo: okkkk");
                    rl_camera_stopped_streamer.setVisibility(View.VISIBLE);

                } else {
                    rl_camera_stopped_streamer.setVisibility(View.GONE);
                }
                fl_remote.setVisibility(View.VISIBLE);
                fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, 1));

                // The co-streamer's surface goes into fl_local and is drawn as an overlay, so it
                // sits above the full-screen main streamer.
                removeSurfaceLocal();
                videoSurfaceLocal = RtcEngine.CreateRendererView(getActivity());
                fl_local.addView(videoSurfaceLocal, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                fl_local.setVisibility(View.VISIBLE);

                if (videoSurfaceLocal != null) {
                    videoSurfaceLocal.setZOrderMediaOverlay(true);
                }
                mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceLocal, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                // Restores the mode 1 layout: main streamer full screen, co-streamer in the small
                // window at the end edge.
                defaultDualDesign();
                // Checked again after the layout reset. With the main streamer's video muted, its
                // new surface is removed so only the placeholder shows.
                if (isStreamerStopVideo) {
                    Log.d("FriendLiveFragment", "setupRemoteVideo: okkkk");
                    rl_camera_stopped_streamer.setVisibility(View.VISIBLE);
                    removeSurfaceRemote();
                } else {
                    rl_camera_stopped_streamer.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            Log.d("FriendLiveFragment", "setupRemoteVideo: Exception " + e.getMessage());
        }
    }

    /**
     * With a null context, nothing is created: no engine and no RTM client. Engine creation
     * failure is logged and rethrown. On success the session profile is set before the RTM client
     * exists, so both are ready before the poll's first "single" or "dual" answer calls
     * joinChannel.
     */
    private void initializeEngine(Context context) {
        if(context != null) {
            try {
                mRtcEngine = RtcEngine.create(context, getString(R.string.agora_app_id), mRtcEventHandler);

            } catch (Exception e) {
                Log.e("FriendLiveFragment", Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            setupSession();
            initMessagesChannel();
        }
    }

    /**
     * Live-broadcasting profile with video on, plus the initial 1280x720, 30 fps encoder
     * configuration through mirrorMode with the enabled mirror constant.
     */
    private void setupSession() {
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.enableVideo();
        mirrorMode(Constants.VIDEO_MIRROR_MODE_ENABLED);
    }

    /**
     * Requires mRtcEngine from initializeEngine and channelId set by the caller. The flag is set
     * first so openDualLive will not join again. The RTC join passes a null token, "viewer" as
     * optional info and uid 0, which lets the SDK pick a uid. The RTM channel is then created and
     * joined on the same channel name.
     */
    private void joinChannel() {
        isJoinedChannel = true;
        mRtcEngine.joinChannel(null, channelId, "viewer", 0);
        createMessagingChannel();
    }

    /**
     * Switches between the device's cameras. It does nothing once the engine has been destroyed.
     */
    private void flipCamera() {
        if (mRtcEngine != null)
            mRtcEngine.switchCamera();
    }

    /**
     * Steps run in order: stop any own broadcast and reset the layout while the engine still
     * exists, leave the RTC channel, leave the RTM channel, release the RTM client, destroy the
     * engine and clear the reference. A failing step is logged and the steps after it are skipped.
     * liveEnded and onDestroyView both call it.
     */
    private void leaveChannel() {
        try {
            if (mRtcEngine != null) {
                // Stopping the broadcast first makes this user drop to audience before the channel
                // is left.
                onLocalLeft();
                mRtcEngine.leaveChannel();
            }

            if (mRtmChannel != null) {
                // The leave result is ignored, so the client release below does not wait for it.
                mRtmChannel.leave(new ResultCallback<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                    }
                });
            }

            if (mRtmClient != null) {
                mRtmClient.release();
            }

            // Destroys the static engine instance. Afterwards mRtcEngine is set to null so later
            // null checks skip engine calls.
            RtcEngine.destroy();

            mRtcEngine = null;
        }catch(Exception e){
            Log.d("FriendLiveFragment", "leaveChannel: Exception " + e.getMessage());
        }
    }

    /**
     * Both branches scroll, so the chat list jumps to its newest message whenever the keyboard
     * opens or closes.
     */
    void onKeyboardVisibilityChanged(boolean opened) {
        Log.d("FriendLiveFragment", "keyboard: " + opened);
        if (!opened && chatAdapter != null) {
            scrollingRecyclerview();
        } else {
            scrollingRecyclerview();
        }
    }

    /**
     * Scrolls the chat to its newest message. It is posted to the list so it runs after pending
     * layout of a just-added item. Lists with zero or one item are left alone. For five items the
     * target is index 4. A null adapter or layout manager throws, and the exception is logged.
     */
    private void scrollingRecyclerview() {
        try {
            if (chatRecycler != null) {
                if (chatAdapter.getItemCount() > 1) {
                    chatRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            Objects.requireNonNull(chatRecycler.getLayoutManager()).smoothScrollToPosition(
                                    chatRecycler, null, chatAdapter.getItemCount() - 1);
                        }
                    });
                }
            }
        }catch(Exception e){
            Log.d("FriendLiveFragment", "scrollingRecyclerview: " + e.getMessage());
        }
    }

    /**
     * Swaps this screen for a new FriendLiveFragment watching the tapped streamer, after
     * dismissing the open streamer sheets. The replaced fragment's onDestroyView then leaves this
     * channel.
     */
    @Override
    public void onItemClick(Streamer.Data streamerData) {
        try {
            if (showAllStreamersBottomSheet != null) {
                showAllStreamersBottomSheet.dismiss();
            }

            if (endedLiveSheetDialog != null) {
                endedLiveSheetDialog.dismiss();
            }
        Fragment fragment = new FriendLiveFragment();
        Bundle bundle = new Bundle();
        // Concatenating with "" turns a null value into the text "null". That text passes the
        // non-empty checks in onCreateView, which then use it as the picture, name or id.
        bundle.putString("profilePic", streamerData.getLikeProfilePic() + "");
        bundle.putString("name", streamerData.getName() + "");
        bundle.putString("userId", streamerData.getUserId() + "");
        fragment.setArguments(bundle);

        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }catch(Exception e){
            Log.d("FriendLiveFragment", "onItemClick: " + e.getMessage());
        }
    }

    /**
     * Shows the label and starts counting from zero. A tick runs immediately and then every 1000
     * ms, so the label reads one second right away. The count runs on the Timer thread, and each
     * tick posts INCREASE_TIMER to mTimerHandler to redraw on that handler's thread.
     */
    public void startTimer() {
        try {
            mStreamLiveStatus.setVisibility(View.VISIBLE);
            // A Timer is created only when none exists. stopTimer nulls a cancelled one, so the
            // next start gets a fresh Timer.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            this.mElapsedTime = 0;
            this.mTimer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    FriendLiveFragment.this.mElapsedTime++;
                    FriendLiveFragment.this.mTimerHandler.obtainMessage(TimerHandler.INCREASE_TIMER).sendToTarget();
                }
            }, 0, 1000);
        }catch(Exception e){
            Log.d("FriendLiveFragment", "startTimer: " + e.getMessage());
        }
    }

    /**
     * Hides the label, cancels the Timer, drops it and resets the count, so the next startTimer
     * begins at zero on a new Timer.
     */
    public void stopTimer() {
        mStreamLiveStatus.setVisibility(View.INVISIBLE);
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
        mElapsedTime = 0;
    }

    /**
     * Picks the placeholder picture for the second pane: the friend photo from the status answer
     * if it is non-empty. Otherwise, when the friend id is the current user's own id, the user's
     * own stored picture. Otherwise a fixed generic blank-user image address.
     */
    private void setUpStopCameraDesignLocal(String s, String streamerId) {
        try {
            if (s != null && !s.isEmpty()) {
                Log.d("FriendLiveFragment", "setUpStopCameraDesignLocal: 111 "+s);
                setViewerPic(s);
            } else if (streamerId != null && AppController.getInstance().getPrefManager().getUser() != null && streamerId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                Log.d("FriendLiveFragment", "setUpStopCameraDesignLocal: 222 ");

            setViewerPic(UserUtils.getUserProfilePicture(getContext()));
        } else {
                Log.d("FriendLiveFragment", "setUpStopCameraDesignLocal: 333 ");

            setViewerPic("https://www.svgrepo.com/show/164688/blank-user.svg");
        }
        }catch(Exception e){
            Log.d("FriendLiveFragment", "setUpStopCameraDesignLocal: " + e.getMessage());
        }
    }

    /**
     * Sets the second pane's placeholder image on a circular hierarchy. A null string makes
     * Uri.parse throw, which callers in this class catch.
     */
    private void setViewerPic(String s) {
        Uri uri = Uri.parse(s);
        icon_profile_viewer.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(roundingParams).build());
        roundingParams.setRoundAsCircle(true);
        if (uri != null) {
            icon_profile_viewer.setImageURI(uri);
        }
    }

    /**
     * Sets the main streamer's stopped-camera image. A parse or view failure is logged.
     */
    private void setUpStopCameraDesignRemote( String likeProfilePic) {
        try {
            Log.d("FriendLiveFragment", "setUpStopCameraDesignRemote: "+likeProfilePic);
            Uri uri = Uri.parse(likeProfilePic);
            icon_profile_streamer.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                    .setRoundingParams(roundingParams).build());
            roundingParams.setRoundAsCircle(true);
            if (uri != null) {
                icon_profile_streamer.setImageURI(uri);

            }
        }catch(Exception e){
            Log.d("FriendLiveFragment", "setUpStopCameraDesignRemote: " + e.getMessage());
        }
    }


    /**
     * Sends one heart for the current live, addressed to friendId. It returns early with no
     * logged-in user or no connection, and does nothing before the first status answer has set
     * liveId. The answer is only logged, and nothing on screen depends on it.
     */
    public void sendHeartPost(String friendId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        // Without a liveId the heart cannot be tied to a broadcast, so taps made before the first
        // status answer are not sent.
        if (liveId != null && !liveId.isEmpty()) {

            ApiInterface api = ApiClient.getClient("https://api.example/").create(ApiInterface.class);

            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String user_apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/send_heart @@@@@@@@@@@@@");
            Log.i("webservice123", "android/send_heart userId $  " + userId);
            Log.i("webservice123", "android/send_heart liveId $  " + liveId);
            Log.i("webservice123", "android/send_heart friendId $  " + friendId);

            Log.i("webservice123", "==========================================$  ");

            api.sendHeart(userId, user_apiKey, friendId, liveId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<InviteFollowing>() {
                        @Override
                        public void onCompleted() {
                            Log.d("send_heart", "Success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("send_heart", "Error " + e.getMessage());

                        }

                        @Override
                        public void onNext(InviteFollowing response) {
                            Log.d("send_heart", "onNext");
                            if (response != null) {
                                String responseData = new Gson().toJson(response);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "android/send_heart Response $  " + responseData);
                                response.isErrorStatus();
                            }
                        }
                    });
        }
    }


    /**
     * Opens the share sheet listing the user's followers and following from UserUtils. The message
     * box is passed into the per-user adapter, the search box filters by name, and the group
     * button opens a second sheet with the typed message. Closing the sheet clears each contact's
     * sent flag and re-scrolls the chat after 800 ms.
     */
    private void sendMessagesBottomSheet() {
        try {

            final  BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.send_messages_bottom_sheet, null, false);
            bottomSheetDialog.setContentView(sheetView);
            // Not cancelable, so only the close image or the done button closes it, and both lead
            // through the dismiss listener.
            bottomSheetDialog.setCancelable(false);

            ImageView img_end = sheetView.findViewById(R.id.img_end);
            img_end.setOnClickListener(v -> bottomSheetDialog.dismiss());
            SimpleDraweeView userProfile = sheetView.findViewById(R.id.userProfile);
            Uri imageUri = Uri.parse(UserUtils.getUserProfilePicture(getContext()));
            userProfile.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(roundingParams).build());
            roundingParams.setRoundAsCircle(true);
            userProfile.setImageURI(imageUri);
            userProfile.setColorFilter(null);

            EditText editText_message = sheetView.findViewById(R.id.editText_message);
            EditText editText_search = sheetView.findViewById(R.id.editText_search);
            TextView tv_empty = sheetView.findViewById(R.id.tv_empty);
            ImageView btn_group = sheetView.findViewById(R.id.btn_group);
            RecyclerView recyclerUsers = sheetView.findViewById(R.id.recycler_users);

            if(UserUtils.followingAndFollowersList != null && UserUtils.followingAndFollowersList.size()>0){
                Log.d("FriendLiveFragment", "sendMessagesBottomSheet: 1111");
                tv_empty.setVisibility(View.GONE);
                recyclerUsers.setVisibility(View.VISIBLE);
               // The adapter receives the shared contact list and the message box, so sends read
               // the current message text.
               SendMessageUsersAdapter sendMessageUsersAdapter = new SendMessageUsersAdapter(getActivity(), UserUtils.followingAndFollowersList, bottomSheetDialog, editText_message);
                recyclerUsers.setAdapter(sendMessageUsersAdapter);

                // Any focus change, gained or lost, on either box resets the list to every
                // contact, because the empty string is contained in every name.
                editText_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        filter("",sendMessageUsersAdapter);
                    }
                });
                editText_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        filter("",sendMessageUsersAdapter);
                    }
                });


                // Filtering runs after every edit of the search box. Clearing it brings back the
                // full list.
                editText_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("FriendLiveFragment", "afterTextChanged: ");
                        filter(s.toString(),sendMessageUsersAdapter);
                    }
                });
            }else {
                Log.d("FriendLiveFragment", "sendMessagesBottomSheet: 2222");
                tv_empty.setVisibility(View.VISIBLE);
                recyclerUsers.setVisibility(View.GONE);
            }
            AppCompatButton btn_done = sheetView.findViewById(R.id.btn_done);
            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });

            // A message that is empty after trimming is refused with a toast. Otherwise the group
            // sheet opens on top of this one, which is passed along.
            btn_group.setOnClickListener(view -> {
                String msg = editText_message.getText().toString().trim();
                if(msg.isEmpty()){
                    Toast.makeText(getActivity(), "Type a message before send it to group!", Toast.LENGTH_SHORT).show();
                }else {
                    sendGroupMessagesBottomSheet(bottomSheetDialog, msg);
                }
            });

            // Clearing the sent flags lets the next opening of the sheet start with every contact
            // unsent. The delayed scroll brings the chat back to its end after the sheet goes
            // away.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (UserUtils.followingAndFollowersList != null) {
                        for (Contact.ContactData data:UserUtils.followingAndFollowersList){
                            data.setSent(false);
                        }
                    }
                    // 800 ms gives the sheet time to finish closing before the chat scrolls.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollingRecyclerview();
                        }
                    },800);
                }
            });
            bottomSheetDialog.show();


        } catch (Exception e) {
            Log.d("FriendLiveFragment", "sendMessagesBottomSheet: Exception "+e.getMessage());
        }
    }

    /**
     * Case-insensitive substring match on each contact's name. For example, "al" keeps "Alice" and
     * "Sal", and empty text keeps everyone. A contact with a null name throws, and the exception
     * is logged without changing the adapter's list.
     */
    private void filter(String text, SendMessageUsersAdapter sendMessageUsersAdapter){
        try {
            List<Contact.ContactData> filteredList = new ArrayList<>();
            for (Contact.ContactData data: UserUtils.followingAndFollowersList){
                if(data.getName().toLowerCase().contains(text.toLowerCase())){
                    filteredList.add(data);
                }
            }
            sendMessageUsersAdapter.filterList(filteredList);

        }catch (Exception e){
            Log.d("FriendLiveFragment", "filter: "+e.getMessage());
        }
    }


    /**
     * Same matching as filter, applied to the group selection adapter.
     */
    private void filterGroup(String text, SendGroupMessageAdapter sendGroupMessageAdapter){
        try {
            List<Contact.ContactData> filteredList = new ArrayList<>();
            for (Contact.ContactData data: UserUtils.followingAndFollowersList){
                if(data.getName().toLowerCase().contains(text.toLowerCase())){
                    filteredList.add(data);
                }
            }
            sendGroupMessageAdapter.filterList(filteredList);

        }catch (Exception e){
            Log.d("FriendLiveFragment", "filterGroup: "+e.getMessage());
        }
    }

    /**
     * The second sheet lets the user pick several contacts for msg. The adapter owns the selection
     * and the send button, and receives both sheets so it can close them. Closing this sheet
     * clears every contact's checked flag for the next time.
     */
    private void sendGroupMessagesBottomSheet(BottomSheetDialog prevBottomSheet, String msg) {
        try {

            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.send_group_messages_bottom_sheet, null, false);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setCancelable(false);

            ImageView img_end = sheetView.findViewById(R.id.img_end);
            TextView tv_empty = sheetView.findViewById(R.id.tv_empty);
            ImageView btn_send = sheetView.findViewById(R.id.btn_send);
            EditText editText_search = sheetView.findViewById(R.id.editText_search);
            editText_search.setVisibility(View.VISIBLE);
            RecyclerView recyclerUsers = sheetView.findViewById(R.id.recycler_users);
            LinearLayout ll_checked_users = sheetView.findViewById(R.id.ll_add_views);
            LinearLayout btn_check = sheetView.findViewById(R.id.ll_add_user);

            if(UserUtils.followingAndFollowersList != null && UserUtils.followingAndFollowersList.size()>0){
                Log.d("FriendLiveFragment", "sendGroupMessagesBottomSheet: 11111");
                tv_empty.setVisibility(View.GONE);
                recyclerUsers.setVisibility(View.VISIBLE);
                // The search box, the selected-users strip, the add-user control and the send
                // button are all handed to the adapter, which manages them from here on.
                SendGroupMessageAdapter sendGroupMessageAdapter = new SendGroupMessageAdapter(getActivity(), UserUtils.followingAndFollowersList, editText_search, ll_checked_users, btn_check, bottomSheetDialog,prevBottomSheet, btn_send, msg);
                recyclerUsers.setAdapter(sendGroupMessageAdapter);

                editText_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("FriendLiveFragment", "afterTextChanged: ");
                        filterGroup(s.toString(), sendGroupMessageAdapter);
                    }
                });
            }else {
                Log.d("FriendLiveFragment", "sendGroupMessagesBottomSheet: 2222222");
                tv_empty.setVisibility(View.VISIBLE);
                recyclerUsers.setVisibility(View.GONE);
            }


            img_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });

            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (UserUtils.followingAndFollowersList != null) {
                        for (Contact.ContactData data:UserUtils.followingAndFollowersList){
                            data.setChecked(false);
                        }
                    }
                }
            });
            bottomSheetDialog.show();

        } catch (Exception e) {
            Log.d("FriendLiveFragment", "sendGroupMessagesBottomSheet: Exception "+e.getMessage());
        }
    }


    /**
     * Binds every view, fills the header from the arguments, builds the chat list, starts the
     * status poll and creates the RTC engine and RTM client. Any exception inside the try is
     * logged and the partly bound root view is still returned. Joining the video channel happens
     * later, when the poll reports the live type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("FriendLiveFragment", "onCreateView:");

        rootView = inflater.inflate(R.layout.fragment_xmpplive_room, container, false);

        try {
            mScreenWidth = Utils.getScreenW(getActivity());
            mScreenHeight = requireActivity().getResources().getDisplayMetrics().heightPixels;
            user_name = rootView.findViewById(R.id.user_name);
            img_end = rootView.findViewById(R.id.img_end);
            live_topic = rootView.findViewById(R.id.live_topic);

            viewers_count = rootView.findViewById(R.id.viewers_count);
            iconProfile = rootView.findViewById(R.id.icon_profile);
            ll_live_views = rootView.findViewById(R.id.ll_live_views);

            submitLayout = rootView.findViewById(R.id.submit_btn_layout);
            live_swipe_refresh_layout = rootView.findViewById(R.id.live_swipe_refresh_layout);

            ll_viewers = rootView.findViewById(R.id.ll_viewers);


            ll_recyceler_emojis = rootView.findViewById(R.id.ll_recyceler_emojis);
            btnSendMessages = rootView.findViewById(R.id.btn_send_messages);
            // Opens the share-to-contacts sheet.
            btnSendMessages.setOnClickListener(v -> sendMessagesBottomSheet());
            btnHeart = rootView.findViewById(R.id.btn_heart);
            // Every tap floats a heart at once and the user's own picture 200 ms later. Taps are
            // debounced into a single server call made 500 ms after the last one. For example,
            // taps at 0, 200 and 400 ms send one heart at about 900 ms. With the keyboard open, it
            // is hidden first and one more heart floats after 300 ms.
            btnHeart.setOnClickListener(v -> {
                try {
                    Log.d("FriendLiveFragment", "btnHeart.setOnClickListener: ");

                    // Cancelling the previous countdown restarts the 500 ms wait, which merges a
                    // burst of taps into one request.
                    if (cTimer != null) {
                        cTimer.cancel();
                    }

                    // The extra heart here is anchored on btnHeart. The heart below is anchored on
                    // the tapped view, which is the same button.
                    if (isKeyboardShowing) {
                        UserUtils.hideKeyBoard(getActivity(), emojiconEditText);

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                ImageView imageView = new ImageView(getActivity());
                                ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(UserUtils.dpToPx(40), UserUtils.dpToPx(40));
                                imageView.setLayoutParams(layoutParams3);
                                imageView.setImageResource(R.drawable.ic_heart_outline_black_filled);

                                FloatingElement floatingElementAnim = new FloatingBuilder().anchorView(btnHeart)
                                        .targetView(imageView)
                                        .floatingTransition(new TranslateFloatingTransition()).build();
                                new Floating(getActivity()).startFloating(floatingElementAnim);

                            }
                        }, 300);


                    }
                    // The immediate heart, anchored on the tapped button and using the shared
                    // floating transition.
                    ImageView imageView = new ImageView(getActivity());
                    ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(UserUtils.dpToPx(40), UserUtils.dpToPx(40));
                    imageView.setLayoutParams(layoutParams3);
                    imageView.setImageResource(R.drawable.ic_heart_outline_black_filled);

                    FloatingElement floatingElementAnim = new FloatingBuilder().anchorView(v)
                            .targetView(imageView)
                            .floatingTransition(new TranslateFloatingTransition()).build();
                    new Floating(getActivity()).startFloating(floatingElementAnim);


                    // After 200 ms, the user's own circular picture floats up from the heart
                    // button.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            LinearLayout message = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            message.setLayoutParams(layoutParams);
                            message.setOrientation(LinearLayout.HORIZONTAL);
                            Uri uri = Uri.parse(UserUtils.getUserProfilePicture(getActivity()));


                            SimpleDraweeView iv = new SimpleDraweeView(getActivity());
                            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(UserUtils.dpToPx(30), UserUtils.dpToPx(30));
                            iv.setLayoutParams(layoutParams2);
                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(iv.getContext().getResources()).setRoundingParams(roundingParams).build();
                            iv.setHierarchy(hierarchy);
                            roundingParams.setRoundAsCircle(true);
                            iv.setImageURI(uri);


                            message.addView(iv);

                            FloatingElement floatingElementAnim = new FloatingBuilder().anchorView(btnHeart)
                                    .targetView(message)
                                    .floatingTransition(new TranslateFloatingTransition()).build();
                            new Floating(getActivity()).startFloating(floatingElementAnim);


                        }
                    }, 200);

                    // Send the heart once taps have paused for the timer's duration
                    cTimer = new CountDownTimer(500, 100) {
                        public void onTick(long millisUntilFinished) {

                        }

                        // Runs only if no newer tap cancelled this countdown, so one request
                        // covers the whole burst.
                        public void onFinish() {
                            sendHeartPost(streamerId);
                        }
                    };
                    cTimer.start();


                } catch (Exception ex) {
                    Log.d("FriendLiveFragment", "btnHeart: " + ex.getMessage());
                }

            });
            ll_icons = rootView.findViewById(R.id.ll_icons);
            submitBtn = rootView.findViewById(R.id.live_submit_btn);
            emojiconEditText = rootView.findViewById(R.id.live_emojicon_edit_text);
            rl_content = rootView.findViewById(R.id.rl_content);
            rl_container = rootView.findViewById(R.id.rl_container);
            rl_hello = rootView.findViewById(R.id.rl_hello);
            rl_first_emoji = rootView.findViewById(R.id.rl_first_emoji);
            rl_sec_emoji = rootView.findViewById(R.id.rl_sec_emoji);
            rl_third_emoji = rootView.findViewById(R.id.rl_third_emoji);
            rl_forth_emoji = rootView.findViewById(R.id.rl_forth_emoji);
            rl_fifth_emoji = rootView.findViewById(R.id.rl_fifth_emoji);

            txt_hello = rootView.findViewById(R.id.txt_hello);
            txt_hi = rootView.findViewById(R.id.txt_hi);
            txt_how_r_u = rootView.findViewById(R.id.txt_how_r_u);
            txt_how_day = rootView.findViewById(R.id.txt_how_day);
            txt_nice_to_meet_you = rootView.findViewById(R.id.txt_nice_to_meet_you);
            txt_hey = rootView.findViewById(R.id.txt_hey);


            fl_local = rootView.findViewById(R.id.fl_local);
            fl_remote = rootView.findViewById(R.id.fl_remote);


            rl_camera_stopped_streamer = rootView.findViewById(R.id.rl_camera_stopped_streamer);
            rl_camera_stopped_viewer = rootView.findViewById(R.id.rl_camera_stopped_viewer);


            icon_profile_streamer = rootView.findViewById(R.id.icon_profile_streamer);
            icon_profile_viewer = rootView.findViewById(R.id.icon_profile_viewer);


            img_blur_streamer = rootView.findViewById(R.id.img_blur_streamer);
            img_blur_viewer = rootView.findViewById(R.id.img_blur_viewer);


            rl_user_detail = rootView.findViewById(R.id.rl_user_detail);
            imgFollowStreamer = rootView.findViewById(R.id.img_follow_streamer);


            horizontal_scroll = rootView.findViewById(R.id.horizontal_scroll);


            ll_dual_tools = rootView.findViewById(R.id.ll_dual_tools);


            img_switch_camera = rootView.findViewById(R.id.img_switch_camera);
            img_change_mode = rootView.findViewById(R.id.img_change_mode);
            mic_mute_button = rootView.findViewById(R.id.mic_mute_button);


            // The label and its handler must exist before startTimer, because each tick posts to
            // mTimerHandler and redraws the label.
            mStreamLiveStatus = rootView.findViewById(R.id.stream_live_status);
            mTimerHandler = new TimerHandler();


            txt_viewers_count = rootView.findViewById(R.id.txt_viewers_count);
            rl_viewers_list = rootView.findViewById(R.id.rl_viewers_list);

            profile_photo_one = rootView.findViewById(R.id.profile_photo_one);
            profile_photo_two = rootView.findViewById(R.id.profile_photo_two);
            profile_photo_three = rootView.findViewById(R.id.profile_photo_three);

            rl_profile_photo_three = rootView.findViewById(R.id.rl_profile_photo_three);
            rl_profile_photo_two = rootView.findViewById(R.id.rl_profile_photo_two);
            rl_profile_photo_one = rootView.findViewById(R.id.rl_profile_photo_one);

            rl_live_ended = rootView.findViewById(R.id.rl_live_ended);
            // The live-ended overlay starts hidden. liveEnded shows it.
            rl_live_ended.setVisibility(View.GONE);

            streamer_profile_pic = rootView.findViewById(R.id.streamer_profile_pic);
            streamer_name = rootView.findViewById(R.id.streamer_name);


            // Each argument is used only when it is non-null and non-empty. Missing picture and
            // name are filled in later by checkFollowingOrNot. A missing user id leaves streamerId
            // null, and the first status request then closes the screen.
            if (getArguments() != null) {
                if (getArguments().getString("profilePic") != null && !getArguments().getString("profilePic").isEmpty()) {
                    streamerProfilePic = getArguments().getString("profilePic");
                    Log.d("FriendLiveFragment", "Alex json: " + getArguments().getString("profilePic"));
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(iconProfile.getContext().getResources()).setRoundingParams(roundingParams).build();
                    iconProfile.setHierarchy(hierarchy);
                    roundingParams.setRoundAsCircle(true);
                    iconProfile.setImageURI(Uri.parse(streamerProfilePic));
                    // The same picture is also used for the main streamer's stopped-camera
                    // placeholder.
                    setUpStopCameraDesignRemote(streamerProfilePic);
                }
                if (getArguments().getString("name") != null && !getArguments().getString("name").isEmpty()) {
                    Log.d("FriendLiveFragment", "Alex json: " + getArguments().getString("name"));
                    streamerName = getArguments().getString("name");
                    user_name.setText(streamerName);
                }
                if (getArguments().getString("userId") != null && !getArguments().getString("userId").isEmpty()) {
                    Log.d("FriendLiveFragment", "Alex json: " + getArguments().getString("userId"));
                    streamerId = getArguments().getString("userId");
                }


            }

            // Registers this instance in the shared table under a fixed key. onDestroyView removes
            // the entry only while it still points here, so a newer instance's entry is kept.
            UserUtils.context_table.put("xmppliveroomfragment", this);

            this.mActivityContext = getActivity();


            // Runs after the arguments are read, because the request is made for streamerId.
            checkFollowingOrNot();

            // The keyboard counts as open when the part of the root view hidden below the visible
            // frame exceeds 15% of the root height. For example, a 2000 px root with a visible
            // bottom at 1200 px hides 800 px, which is above 300 px. The flag makes the callback
            // fire only on a change, not on every layout.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            final Rect r = new Rect();
                            rootView.getWindowVisibleDisplayFrame(r);
                            final int screenHeight = rootView.getRootView().getHeight();
                            // r.bottom is the position above soft keypad or device button.
                            // if keypad is shown, the r.bottom is smaller than that before.
                            final int keypadHeight = screenHeight - r.bottom;
                            Log.d("FriendLiveFragment", "keypadHeight = " + keypadHeight);

                            if (keypadHeight > screenHeight * 0.15) {
                                // keyboard is opened
                                if (!isKeyboardShowing) {
                                    isKeyboardShowing = true;
                                    onKeyboardVisibilityChanged(true);


                                }
                            } else {
                                // keyboard is closed
                                if (isKeyboardShowing) {
                                    isKeyboardShowing = false;
                                    onKeyboardVisibilityChanged(false);


                                }
                            }
                        }
                    });


            // The chat list's Liver is built from the streamer id, the "name" argument and the
            // picture read above, so the arguments must be read first.
            chatRecycler = (RecyclerView) rootView.findViewById(R.id.live_messages);
            Liver liver = new Liver(streamerId, getArguments().getString("name"), streamerProfilePic);
            chatAdapter = new LiveChatRoomThreadAdapter(getActivity(), new ArrayList<LiveComment>(), liver, chatRecycler);
            chatAdapter.setOnLiveInterface(this);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Stacking from the end keeps short chats anchored to the bottom, where new messages
            // arrive.
            linearLayoutManager.setStackFromEnd(true);
            chatRecycler.setHasFixedSize(true);
            chatRecycler.setLayoutManager(linearLayoutManager);
            chatRecycler.setAdapter(chatAdapter);

            // The first end-button action goes home and closes the task. runningDualLive replaces
            // it with the dual-aware version.
            img_end.setOnClickListener(v -> {

                Log.d("testttting", "finish and remove");

                getActivity().startActivity(new Intent(requireActivity(), HomeActivity.class));
                getActivity().finishAndRemoveTask();

            });


            // The icon is made unclickable while the follow request runs, so repeated taps do not
            // send duplicate requests.
            imgFollowStreamer.setOnClickListener(v -> {
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;
                imgFollowStreamer.setClickable(false);
                doFollowUser(AppController.getInstance().getPrefManager().getUser().getId(), streamerId, false);

            });


            // Both viewer areas open the viewer sheet only when the last poll returned at least
            // one viewer.
            ll_viewers.setOnClickListener(v -> {
                if (countLives != null && countLives.size() > 0) {
                    viewersBottomSheet();
                }
            });


            rl_viewers_list.setOnClickListener(v -> {
                if (countLives != null && countLives.size() > 0) {
                    viewersBottomSheet();
                }
            });


            // Opens the streamer's profile sheet. It does nothing without a logged-in user.
            rl_user_detail.setOnClickListener(v -> {
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;
                followingBottomSheet(AppController.getInstance().getPrefManager().getUser().getId(), streamerId);
            });


            // Chat input and the quick-reply buttons. Every quick-reply container routes to
            // onClick.
            setListenerliveChat();
            rl_hello.setOnClickListener(this);
            rl_first_emoji.setOnClickListener(this);
            rl_sec_emoji.setOnClickListener(this);
            rl_third_emoji.setOnClickListener(this);
            rl_forth_emoji.setOnClickListener(this);
            rl_fifth_emoji.setOnClickListener(this);

            // scheduleGetUserLive is started from AsyncTask's executor. Its first status request
            // is issued from that thread, and every later one from the handler's own thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    scheduleGetUserLive();


                }
            });


            // Created after the views are bound. It can throw from here, and that is caught by the
            // surrounding try.
            initializeEngine(getContext());

            // Back press enters picture-in-picture instead of leaving. Tying the callback to the
            // view lifecycle removes it when the view is destroyed.
            OnBackPressedCallback dispatcher = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    PIP();
                }
            };

            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), dispatcher);


            // Horizontal swipes on these three views slide the overlay controls off and back on.
            touchListener = new MyTouchListener();
            chatRecycler.setOnTouchListener(touchListener);
            live_swipe_refresh_layout.setOnTouchListener(touchListener);
            rl_container.setOnTouchListener(touchListener);

        } catch (Exception ex) {
            Log.d("FriendLiveFragment", "onCreateView: " + ex.getMessage());
        }

        return rootView;
    }


    /**
     * Called from the poll every five seconds once liveId is known. No connection counts as a
     * broken stream: showNoInternetConnection sends the user home and closes the task. An answer
     * without an error flag animates up to three heart senders through showCustomHeart.
     */
    public void getAllhearts(String liveId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (FriendLiveFragment.this.getActivity() != null && !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            showNoInternetConnection(FriendLiveFragment.this.getActivity());
            return;
        }
        ApiInterface apiInterface = ApiClient.getClient("https://live-api.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/getAllheart @@@@@@@@@@@@@");
        Log.i("webservice123", "android/getAllheart userId $  " + userId);
        Log.i("webservice123", "android/getAllheart liveId $  " + liveId);
        Log.i("webservice123", "==========================================$  ");

        apiInterface.getAllheart(userId, liveId, apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Heart>() {
                    @Override
                    public void onCompleted() {
                        Log.d("getAllhearts", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("getAllhearts", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(Heart response) {
                        Log.d("getAllhearts", "onNext");

                        if (response != null && getActivity() != null) {

                            Gson gson = new Gson();
                            String json = gson.toJson(response);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/getAllheart Response $  " + json);

                            if (!response.isErrorStatus()) {
                                showCustomHeart(response);
                            }

                        }
                    }
                });

    }

    /**
     * Animates the senders in a staggered way: one sender starts at once; two start at 0 and 500
     * ms; three at 0, 400 and 800 ms. The switch has no case for counts above three, so for
     * example four or more senders animate nothing. Empty data or a failure is logged.
     */
    private void showCustomHeart(Heart response) {
        try {
            int count = 0;
            if (response.getData().size() > 0) {
                count = response.getData().size();

                switch (count) {
                    case 1:
                        pushHeartWithProfilePic(response.getData().get(0).getImage());
                        break;
                    case 2:
                        pushHeartWithProfilePic(response.getData().get(0).getImage());
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                pushHeartWithProfilePic(response.getData().get(1).getImage());
                            }
                        }, 500);

                        break;
                    case 3:
                        pushHeartWithProfilePic(response.getData().get(0).getImage());

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                pushHeartWithProfilePic(response.getData().get(1).getImage());
                            }
                        }, 400);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                pushHeartWithProfilePic(response.getData().get(2).getImage());
                            }
                        }, 800);

                        break;

                }

            }

        } catch (Exception ex) {
            Log.d("FriendLiveFragment", "showCustomHeart: " + ex.getMessage());
        }
    }

    /**
     * One sender gets a heart at 100 ms, another at 300 ms, its picture at 500 ms, and, through
     * floatingProfilePic, a last heart at 600 ms.
     */
    private void pushHeartWithProfilePic(String image) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pushHeartIcon();
            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pushHeartIcon();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        floatingProfilePic(image);
                    }
                }, 200);

            }
        }, 300);
    }

    /**
     * Floats one white-tinted heart up from the heart button. It does nothing once the fragment is
     * detached from its activity.
     */
    private void pushHeartIcon() {
        if (getActivity() == null) {
            return;
        }
        ImageView ivHeart = new ImageView(getActivity());
        ivHeart.setLayoutParams(new ViewGroup.LayoutParams(UserUtils.dpToPx(40),
                UserUtils.dpToPx(40)));
        ivHeart.setImageResource(R.drawable.ic_heart_outline_black_filled);
        // The white tint sets these received hearts apart from the untinted hearts of the user's
        // own taps.
        ivHeart.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

        FloatingElement heartElement = new FloatingBuilder()
                .anchorView(btnHeart)
                .targetView(ivHeart)
                .floatingTransition(new TranslateFloatingTransition())
                .build();

        Floating floating = new Floating(getActivity());
        floating.startFloating(heartElement);
    }

    /**
     * Floats the sender's circular picture from the heart button, then one more white heart 100 ms
     * later. Both steps skip themselves once the fragment is detached.
     */
    private void floatingProfilePic(String image) {
        if (getActivity() == null) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        Uri picUri = Uri.parse(image);
        SimpleDraweeView imgProfilePic = new SimpleDraweeView(getActivity());

        imgProfilePic.setLayoutParams(new ViewGroup.LayoutParams(UserUtils.dpToPx(30),
                UserUtils.dpToPx(30)));

        imgProfilePic.setHierarchy(
                new GenericDraweeHierarchyBuilder(imgProfilePic.getContext().getResources())
                        .setRoundingParams(roundingParams)
                        .build());
        roundingParams.setRoundAsCircle(true);
        imgProfilePic.setImageURI(picUri);

        linearLayout.addView(imgProfilePic);

        FloatingElement renderView = new FloatingBuilder()
                .anchorView(btnHeart)
                .targetView(linearLayout)
                .floatingTransition(new TranslateFloatingTransition())
                .build();

        Floating floating = new Floating(getActivity());
        floating.startFloating(renderView);

        // The detach check is repeated inside the delayed step because the fragment may have left
        // its activity during the 100 ms wait.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ImageView ivHeart = new ImageView(getActivity());
                ivHeart.setLayoutParams(new ViewGroup.LayoutParams(UserUtils.dpToPx(40),
                        UserUtils.dpToPx(40)));
                ivHeart.setImageResource(R.drawable.ic_heart_outline_black_filled);
                ivHeart.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

                FloatingElement heartElement = new FloatingBuilder()
                        .anchorView(btnHeart)
                        .targetView(ivHeart)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();

                Floating floating = new Floating(getActivity());
                floating.startFloating(heartElement);
            }
        }, 100);

    }

    /**
     * Shows up to three viewer avatars from countLives, none after the live has ended. One viewer
     * shows the first slot, two show two slots, and three or more show the first three viewers
     * only.
     */
    private void showViewersList() {
        if (countLives != null && countLives.size() > 0 && !isEnded) {

            txt_viewers_count.setVisibility(View.VISIBLE);
            Log.d("FriendLiveFragment", "showViewersList: " + countLives.size());
            if (countLives.size() == 1) {
                rl_profile_photo_one.setVisibility(View.VISIBLE);
                rl_profile_photo_two.setVisibility(View.GONE);
                rl_profile_photo_three.setVisibility(View.GONE);

                Uri profile_first_uri = Uri.parse(countLives.get(0).getLikeProfilePic());
                profile_photo_one.setHierarchy(
                        new GenericDraweeHierarchyBuilder(getResources())
                                .setRoundingParams(roundingParams)
                                .build());
                roundingParams.setRoundAsCircle(true);
                profile_photo_one.setImageURI(profile_first_uri);
            } else if (countLives.size() == 2) {
                // Two viewers: the first and second slots are filled and the third is hidden.
                rl_profile_photo_one.setVisibility(View.VISIBLE);

                rl_profile_photo_one.setVisibility(View.VISIBLE);
                rl_profile_photo_three.setVisibility(View.GONE);

                Uri profile_first_uri = Uri.parse(countLives.get(0).getLikeProfilePic());
                profile_photo_one.setHierarchy(
                        new GenericDraweeHierarchyBuilder(getResources())
                                .setRoundingParams(roundingParams)
                                .build());
                roundingParams.setRoundAsCircle(true);
                profile_photo_one.setImageURI(profile_first_uri);

                rl_profile_photo_two.setVisibility(View.VISIBLE);
                Uri profile_second_uri = Uri.parse(countLives.get(1).getLikeProfilePic());
                profile_photo_two.setHierarchy(
                        new GenericDraweeHierarchyBuilder(getResources())
                                .setRoundingParams(roundingParams)
                                .build());
                roundingParams.setRoundAsCircle(true);
                profile_photo_two.setImageURI(profile_second_uri);
            } else {
                // Three or more: all three slots are filled from the first three entries.
                rl_profile_photo_one.setVisibility(View.VISIBLE);
                Uri profile_first_uri = Uri.parse(countLives.get(0).getLikeProfilePic());
                profile_photo_one.setHierarchy(
                        new GenericDraweeHierarchyBuilder(getResources())
                                .setRoundingParams(roundingParams)
                                .build());
                roundingParams.setRoundAsCircle(true);
                profile_photo_one.setImageURI(profile_first_uri);

                rl_profile_photo_two.setVisibility(View.VISIBLE);
                Uri profile_second_uri = Uri.parse(countLives.get(1).getLikeProfilePic());
                profile_photo_two.setHierarchy(
                        new GenericDraweeHierarchyBuilder(getResources())
                                .setRoundingParams(roundingParams)
                                .build());
                roundingParams.setRoundAsCircle(true);
                profile_photo_two.setImageURI(profile_second_uri);

                rl_profile_photo_three.setVisibility(View.VISIBLE);
                Uri profile_three_uri = Uri.parse(countLives.get(2).getLikeProfilePic());
                profile_photo_three.setHierarchy(
                        new GenericDraweeHierarchyBuilder(getResources())
                                .setRoundingParams(roundingParams)
                                .build());
                roundingParams.setRoundAsCircle(true);
                profile_photo_three.setImageURI(profile_three_uri);
            }
        }
    }


    /**
     * Lists the viewers from the last poll. The adapter gets the countLives list itself, so the
     * sheet shows the same entries the counters show. Closing the sheet re-scrolls the chat after
     * 800 ms.
     */
    private void viewersBottomSheet() {
        try {
            viewersBottomSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            @SuppressLint("InflateParams") View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.viewers_bottom_sheet, null, false);
            viewersBottomSheet.setContentView(sheetView);

            viewersBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            scrollingRecyclerview();
                        }
                    }, 800);
                }
            });

            TextView txt_done = sheetView.findViewById(R.id.txt_done);
            TextView txt_viewers_count = sheetView.findViewById(R.id.txt_viewers_count);

            txt_viewers_count.setText(countLives.size() + "");
            RecyclerView recycler_viewers = sheetView.findViewById(R.id.recycler_viewers);

            // The final false is passed as it is to ViewersLiveAdapter.
            ViewersLiveAdapter viewersustomAdapter = new ViewersLiveAdapter(getActivity(), countLives, viewersBottomSheet, false);

            recycler_viewers.setHasFixedSize(true);
            recycler_viewers.setAdapter(viewersustomAdapter);

            txt_done.setOnClickListener(view -> viewersBottomSheet.dismiss());

            viewersBottomSheet.show();
        } catch (Exception ex) {
            Log.d("FriendLiveFragment", "viewersBottomSheet: " + ex.getMessage());
        }
    }

    /**
     * Slides the overlay controls right, off the screen, over 700 ms. Every view moves by the
     * width of the first view passed, the chat list. Only views that are currently visible move.
     * Each one's visibility changes as its animation starts. The viewer-list and icon arguments
     * are accepted but not touched.
     */
    public void slideToRight(View view, View fl_viewers, View ll_live_views, View ll_dual_tools, View rl_viewers_list,
                             View rl_user_detail, View stream_live_status, View ll_icons) {
        // Fill-after is off, so the view does not stay at the end offset. Hiding it with GONE is
        // what keeps it off screen.
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    view.getWidth(),
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            view.startAnimation(animate);
            view.setVisibility(View.GONE);
        }
        if (fl_viewers.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    view.getWidth(),
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            fl_viewers.startAnimation(animate);
            // The scroll strip becomes INVISIBLE, not GONE, so it keeps its space. slideToLeft
            // checks for exactly INVISIBLE when restoring it.
            fl_viewers.setVisibility(View.INVISIBLE);
        }
        if (ll_live_views.getVisibility() == View.VISIBLE) {
            // Records that the live-info row is away. slideToLeft clears it.
            isDragged = true;
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    view.getWidth(),
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_live_views.startAnimation(animate);
            ll_live_views.setVisibility(View.GONE);
        }
        if (ll_dual_tools.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    view.getWidth(),
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_dual_tools.startAnimation(animate);
            ll_dual_tools.setVisibility(View.GONE);
        }
        if (rl_user_detail.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    view.getWidth(),
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            rl_user_detail.startAnimation(animate);
            rl_user_detail.setVisibility(View.GONE);
        }
        if (stream_live_status.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    view.getWidth(),
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            stream_live_status.startAnimation(animate);
            stream_live_status.setVisibility(View.GONE);
        }
    }

    /**
     * Reverse of slideToRight: views in the hidden state slide back from the right edge over 700
     * ms. Afterwards the chat is re-scrolled after 800 ms, once the animations have had time to
     * run.
     */
    public void slideToLeft(View view, View fl_viewers, View ll_live_views, View ll_dual_tools, View rl_viewers_list,
                            View rl_user_detail, View stream_live_status, View ll_icons) {

        // Only views hidden by the matching state are restored: GONE for most, INVISIBLE for the
        // scroll strip. Views hidden another way, for example by liveEnded, are left as they are.
        if (view.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),
                    0,
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            view.startAnimation(animate);
            view.setVisibility(View.VISIBLE);
        }
        if (fl_viewers.getVisibility() == View.INVISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),
                    0,
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            fl_viewers.startAnimation(animate);
            fl_viewers.setVisibility(View.VISIBLE);
        }
        if (ll_live_views.getVisibility() == View.GONE) {
            isDragged = false;
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),
                    0,
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_live_views.startAnimation(animate);
            ll_live_views.setVisibility(View.VISIBLE);
        }
        if (ll_dual_tools.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),
                    0,
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_dual_tools.startAnimation(animate);
            ll_dual_tools.setVisibility(View.VISIBLE);
        }
        if (rl_user_detail.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),
                    0,
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            rl_user_detail.startAnimation(animate);
            rl_user_detail.setVisibility(View.VISIBLE);
        }
        if (stream_live_status.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),
                    0,
                    0,
                    0
            );
            animate.setDuration(700);
            animate.setFillAfter(false);
            stream_live_status.startAnimation(animate);
            stream_live_status.setVisibility(View.VISIBLE);
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollingRecyclerview();
            }
        }, 800);


    }

    /**
     * Clears any earlier chain, sends one status request now, then every five seconds repeats the
     * status request and, once liveId is known, the view count and heart requests. The runnable
     * reposts itself, so the chain runs until someone removes the handler's callbacks.
     */
    public void scheduleGetUserLive() {
        try {
            // Removing every pending callback first means a second call restarts the chain instead
            // of running two chains side by side.
            handler.removeCallbacksAndMessages(null);
            insertUserGoinglive();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    insertUserGoinglive();

                    if (liveId != null && !liveId.isEmpty()) {
                        viewersCount(liveId);
                        getAllhearts(liveId);
                    }
                    // Reposting from inside run is what makes the poll repeat. Without it only one
                    // delayed round would run.
                    handler.postDelayed(this, FIVE_SECONDS);  //for interval...
                }
            }, FIVE_SECONDS); //for initial delay..
        } catch (Exception ex) {
            Log.d("FriendLiveFragment", "scheduleGetUserLive: " + ex.getMessage());

        }
    }


    /**
     * Refreshes both viewer counters from the server every poll. No connection ends the stream
     * through showNoInternetConnection.
     */
    public void viewersCount(String live_id) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (FriendLiveFragment.this.getActivity() != null && !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            showNoInternetConnection(FriendLiveFragment.this.getActivity());
            return;
        }
        ApiInterface apiInterface = ApiClient.getClient("https://live-api.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/countliveview @@@@@@@@@@@@@");
        Log.i("webservice123", "android/countliveview userId $  " + userId);
        Log.i("webservice123", "android/countliveview liveId $  " + live_id);
        Log.i("webservice123", "==========================================$  ");
        // Only the user id and live id are sent; this request carries no API key.
        apiInterface.countLiveView(userId, live_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CountLive>() {
                    @Override
                    public void onCompleted() {
                        Log.d("android/countliveview", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("android/countliveview", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(CountLive response) {
                        Log.d("android/countliveview", "onNext");

                        if (response != null) {

                            Gson gson = new Gson();
                            String json = gson.toJson(response);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/countliveview Response $  " + json);

                            // The old list is cleared, then replaced by the response's list. An
                            // open viewer sheet still holds the old, now empty, list.
                            if (response.getViewData() != null && response.getViewData().size() > 0) {
                                countLives.clear();
                                countLives = response.getViewData();
                                viewers_count.setText(countLives.size() + "");
                                txt_viewers_count.setText(countLives.size() + "");
                            } else {
                                // An empty or missing list sets both counters to "0".
                                viewers_count.setText("0");
                                txt_viewers_count.setText("0");
                                countLives.clear();
                            }
                        }
                    }
                });

    }

    // status: "0" when starting to watch, "1" when leaving
    public void insertViewers(String status) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/insert_live_views @@@@@@@@@@@@@");
        Log.i("webservice123", "android/insert_live_views userId $  " + userId);
        Log.i("webservice123", "android/insert_live_views liveId $  " + liveId);
        Log.i("webservice123", "android/insert_live_views device $  android");
        Log.i("webservice123", "android/insert_live_views status $  " + status);
        Log.i("webservice123", "==========================================$  ");
        // Reports this user as watching or leaving the current liveId. It is skipped without a
        // user or connection, and the answer is only logged.
        apiService.insertLiveViews(userId, liveId, "android", status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveView>() {
                    @Override
                    public void onCompleted() {
                        Log.d("insertViewers", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("insertViewers", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(LiveView liveView) {
                        Log.d("insertViewers", "onNext");
                        if (liveView != null) {
                            String response = new Gson().toJson(liveView);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/insert_live_views Response $  " + response);
                        }
                    }
                });
    }

    /**
     * Polls the streamer's live status and drives the screen state from it. Status "1" updates the
     * topic, the co-streamer, liveId, and joins on the first "single" or unseen "dual" answer. Any
     * other status ends the live once the streamer profile is loaded. Without a streamer id, the
     * screen closes at once.
     */
    public void insertUserGoinglive() {
        // The loader is shown only on the first call. It is dismissed on a request error or on any
        // response.
        if (firstTime) {
            firstTime = false;
            ProgressBarDialog.showLoader(getActivity(), false);
        }
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(getActivity());
        // The request is tracked in liveStatusRequests, which onDestroyView clears, so an answer
        // arriving after the view is gone does nothing.
        if (streamerId != null && !streamerId.isEmpty()) {
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/insertLiveUserDetailDual @@@@@@@@@@@@@");
            Log.i("webservice123", "android/insertLiveUserDetailDual userId $  " + streamerId);
            Log.i("webservice123", "==========================================$  ");
            liveStatusRequests.add(apiService.insertUserGoinglive(streamerId, apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserLive>() {
                        @Override
                        public void onCompleted() {
                            Log.d("insertUserGoinglive", "Success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("insertUserGoinglive", "Error TEST " + e.getMessage());
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onNext(UserLive userLive) {
                            Log.d("insertUserGoinglive", "onNext");
                            ProgressBarDialog.dismissLoader();
                            // An answer with the error flag set changes nothing. The next poll
                            // tries again.
                            if (userLive != null && !userLive.isErrorStatus()) {
                                UserLive.UserLiveMessage message = userLive.getMessage();
                                String response = new Gson().toJson(message);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "android/insertLiveUserDetailDual Response $  " + response);
                                if (message != null) {
                                    // Status "1" means live. Only then are the second-pane
                                    // placeholder, the co-streamer id, the topic and liveId
                                    // refreshed.
                                    if (message.getStatus().equalsIgnoreCase("1")) {
                                        setUpStopCameraDesignLocal(message.getFriendPhoto(), message.getFriendid());
                                        secondStreamerId = message.getFriendid();
                                        if (message.getTopic() != null && !message.getTopic().isEmpty()) {
                                            live_topic.setText(message.getTopic());
                                        } else {
                                            live_topic.setText("No topic");
                                        }
                                        // liveId is updated on every live answer before play or
                                        // openDualLive copy it into channelId.
                                        liveId = message.getLiveid();
                                        if (message.getType() != null && !message.getType().isEmpty()) {
                                            // The first "single" answer joins through play().
                                            // isSingleLive then stops further single answers from
                                            // joining again.
                                            if (message.getType().equalsIgnoreCase("single") && !isSingleLive) {
                                                Log.d("FriendLiveFragment", "Type =========== Single: " + message.getType());
                                                play();
                                            }
                                            Log.d("FriendLiveFragment", "Test: IS_DUAL_LIVE_NOW " + IS_DUAL_LIVE_NOW);
                                            // "dual" opens the watch-only dual state once.
                                            // IS_DUAL_LIVE_NOW and isDualLiveView keep later polls
                                            // from repeating it.
                                            if (message.getType().equalsIgnoreCase("dual") && !IS_DUAL_LIVE_NOW) {
                                                Log.d("FriendLiveFragment", "Type =========== Dual: " + message.getType());
                                                // Taken together, this requires a non-empty friend
                                                // id that is not the current user's id, and no dual
                                                // view already open. When the friend is the current
                                                // user, nothing happens here.
                                                if (message.getFriendid() != null && !message.getFriendid().isEmpty()
                                                        && (!message.getFriendid().equalsIgnoreCase(
                                                        AppController.getInstance().getPrefManager().getUser().getId())
                                                        || isDualLiveView)
                                                        && !isDualLiveView) {
                                                    openDualLive();
                                                }
                                            }
                                        }
                                    } else if (!isEnded && mFriendData != null) {
                                        // A non-live status ends the screen only once, because
                                        // isEnded is set, and only after the streamer profile has
                                        // loaded.
                                        liveEnded();
                                    }
                                }
                            }
                        }
                    }));
            // After subscribing the method returns, so the toast and close below run only when
            // there is no streamer id.
            return;
        }
        // With no streamer to poll, the screen announces the live as finished and closes its task.
        Toast.makeText(getActivity(), "Live has been finished!", Toast.LENGTH_SHORT).show();
        if (getActivity() != null) {
            getActivity().finishAndRemoveTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("FriendLiveFragment", "onPause: ");
    }

    /**
     * On API above 26 the poll stops, the live-ended sheet closes and onStopCalled is recorded for
     * onResume and picture-in-picture exit. On older versions the poll keeps running while
     * stopped. The dual flag is cleared in both cases.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("FriendLiveFragment", "onStop: ");
        if (Build.VERSION.SDK_INT > 26) {
            onStopCalled = true;
        }
        if (Build.VERSION.SDK_INT > 26) {

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (endedLiveSheetDialog != null && endedLiveSheetDialog.isShowing()) {
                endedLiveSheetDialog.dismiss();
            }
        }

        // Cleared on every stop, so a later "dual" poll answer opens the dual view again.
        IS_DUAL_LIVE_NOW = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("FriendLiveFragment", "onRequestPermissionsResult: " + requestCode);
        // Request code 100 only checks the first grant result. Media permission is checked again
        // before the dual live starts. A denial asks for media permission again while every
        // refused permission can still be requested.
        if (requestCode == REQUEST_PERMISSION_DUAL_LIVE) {
            // Only the first result is checked. The full media check that follows decides whether
            // the dual live starts.
            boolean mGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (mGranted) {
                if (checkMediaPermission()) {
                    runningDualLive();
                } else if (GoLiveFragment.canAskAgain(this, permissions, grantResults)) {
                    requestMediaPermission();
                }
            } else {
                Toast.makeText(getActivity(), "permissions are not granted, allow permission to continue..", Toast.LENGTH_LONG).show();
                if (GoLiveFragment.canAskAgain(this, permissions, grantResults)) requestMediaPermission();
            }
        }

    }

    /**
     * Resolves a string resource and shows it as a long toast.
     */
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * Enters single-viewer state and joins the live's channel under liveId, then reports this user
     * as a viewer. Flags are set before joining so the next poll does not call it again.
     */
    private void play() {
        Log.d("FriendLiveFragment", "play: ");
        isSingleLive = true;
        isDualLive = false;
        isDualLiveView = false;
        IS_DUAL_LIVE_NOW = false;
        channelId = liveId;
        // joinChannel does not check isJoinedChannel, so reaching here again would join again. The
        // isSingleLive guard in the poll is what prevents that.
        joinChannel();

        // The viewer report needs liveId. Status "0" means starting to watch.
        if (liveId != null) {
            insertViewers("0");
        }
    }

    /**
     * Warns when offline. It cancels the reminder timer, restarts the poll that onStop stopped,
     * re-scrolls the chat and sends an analytics screen view when a tracker is set.
     */
    @Override
    public void onResume() {
        Log.d("FriendLiveFragment", "onResume:");
        super.onResume();

        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Please make sure you're connected to the internet and try again!", Toast.LENGTH_SHORT).show();
        }

        // The reminder notification is only wanted while the user is away, so coming back stops
        // it.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }

        // Polling removed in onStop is started again on resume.
        if (onStopCalled && handler != null && !isEnded) {
            // Skipped once the live has ended, so the ended screen does not start polling again.
            scheduleGetUserLive();
        }

        // Cleared here so leaving picture-in-picture after a resume does not finish the task.
        onStopCalled = false;

        if (chatRecycler != null)
            scrollingRecyclerview();

        if (mTracker != null) {
            mTracker.setScreenName("FriendLiveFragment");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


    /**
     * Handles request code 111 with an OK result and non-null data. Whatever the "type" extra
     * holds, the "picExt" extra is passed to LoadBackgroundBitmapImage, which runs as a task.
     * Exceptions are printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                if (data != null) {
                    try {
                        String picExt = data.getStringExtra("picExt");
                        String check = data.getStringExtra("type");

                        if (check != null
                                && check.equalsIgnoreCase("1")) {
                        } else if ((check != null && check.equalsIgnoreCase("0"))
                                || (check != null && check.equalsIgnoreCase("2"))
                                || (check != null && check.equalsIgnoreCase("3"))) {
                        } else if (check != null) {

                        }
                        LoadBackgroundBitmapImage object = new LoadBackgroundBitmapImage(picExt, getActivity());
                        object.execute();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds this user's identity for an outgoing chat item: the body, "sent" type, "message"
     * stanza, first and last name, user id and picture. It returns null for null or empty text.
     */
    private LiveComment insertNewMessage(String message) {
        LiveComment chatMessageDs = null;
        String userId = null;

        if (message == null || message.equalsIgnoreCase("")) {
        } else {
            userId = UserUtils.getLoggedUserId(AppController.getInstance());

            chatMessageDs = new LiveComment();
            chatMessageDs.setXmbody(message);

            chatMessageDs.setXmmessageType("sent");

            chatMessageDs.setXmchatStanza("message");
            chatMessageDs.setXmfromUserName(UserUtils.getFirstName(AppController.getInstance()) + " "
                    + UserUtils.getLastName(AppController.getInstance()));
            UserUtils.getUserJid(AppController.getInstance());
            chatMessageDs.setXmfromUserId(userId);
            chatMessageDs.setXmfromImageUrl(UserUtils.getUserProfilePicture(mActivityContext));

        }
        return chatMessageDs;
    }

    /**
     * Builds a local-only follow prompt row of type "following", carrying the current user's
     * identity. checkFollowingOrNot adds it to the chat without sending it to the channel.
     */
    private LiveComment insertFollowUserChatROW() {
        // Prepare message payload
        LiveComment chatMessageDs = new LiveComment();

        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        chatMessageDs.setXmbody("Follow");
        chatMessageDs.setXmmessageType("following");
        chatMessageDs.setXmchatStanza("");
        chatMessageDs.setXmfromUserName(UserUtils.getFirstName(AppController.getInstance()) + " "
                + UserUtils.getLastName(AppController.getInstance()));
        chatMessageDs.setXmfromUserId(userId);
        chatMessageDs.setXmfromImageUrl(UserUtils.getUserProfilePicture(getActivity()));

        return chatMessageDs;
    }

    /**
     * Wires the send button and the input tint. Sending needs non-empty text and a connection,
     * then clears the input.
     */
    private void setListenerliveChat() {

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String message = emojiconEditText.getText().toString();
                // Empty text or no connection makes the tap do nothing, with no message shown.
                if (message == null || message.equalsIgnoreCase("")
                        || !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                } else {

                    String joinMessage = emojiconEditText.getText().toString();

                    if (TextUtils.isEmpty(joinMessage)) {
                        Toast.makeText(getActivity(), "type a message...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    sendChannelMessage(joinMessage);

                    emojiconEditText.setText("");
                }
            }
        });


        // The send button is tinted with the primary colour while the box has text, and untinted
        // when it is empty.
        emojiconEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Tint the send button while there is text to send
                if (s.length() > 0) {
                    submitBtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    submitBtn.setColorFilter(null);
                }

            }
        });
    }


    /**
     * Teardown in order: drop pending status requests, report the viewer as leaving when liveId is
     * known, cancel the reminder notification on API 26 and below, leave both channels, clear the
     * static dual flag and unregister from the shared table.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("FriendLiveFragment", "onDestroyView");
        // Cleared first so no late status answer can call play, openDualLive or liveEnded on a
        // view that is going away.
        liveStatusRequests.clear();
        if (liveId != null) {
            // Status "1" reports leaving for the same liveId that play or openDualLive reported
            // with "0".
            insertViewers("1");
        }

        // Only older versions post the reminder notification, so only they cancel it.
        if (Build.VERSION.SDK_INT <= 26) {
            cancelNotification(getActivity());
        }

        // Leave the channel
        leaveChannel();

        IS_DUAL_LIVE_NOW = false;
        if (UserUtils.context_table.get("xmppliveroomfragment") == this) {
            UserUtils.context_table.remove("xmppliveroomfragment");
        }
    }

    /**
     * Stops the poll for good by removing callbacks and nulling the handler. Later checks test for
     * null. The reminder timer is also cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("FriendLiveFragment", "onDestroy");

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    /**
     * Maps each quick-reply container to its label and sends whatever text that label currently
     * shows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_first_emoji:
                sendEmojiIcon(txt_hi);
                break;
            case R.id.rl_sec_emoji:
                sendEmojiIcon(txt_how_r_u);
                break;
            case R.id.rl_third_emoji:
                sendEmojiIcon(txt_how_day);
                break;
            case R.id.rl_forth_emoji:
                sendEmojiIcon(txt_nice_to_meet_you);
                break;
            case R.id.rl_fifth_emoji:
                sendEmojiIcon(txt_hey);
                break;
            case R.id.rl_hello:
                sendEmojiIcon(txt_hello);
                break;
        }
    }

    /**
     * Sends the button's current label as a chat message, then relabels the button with a random
     * phrase not yet used in this cycle. The 10-phrase pool is used first, then the 6 greetings.
     * After 16 sends both pools are empty, and the 17th refills both and draws from the 10-phrase
     * pool again. Nothing happens offline.
     */
    public void sendEmojiIcon(TextView view) {
        try {
            if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {

                String message = view.getText().toString();

                Log.d("xmppTCP123", "XMPPChatRoomActivity emoji Button clicked====> ");
                Log.d("xmppTCP123", "XMPPChatRoomActivity network available====> ");
                // send the quick reply, then replace its label with a random unused one
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(getActivity(), "Enter a message..", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Quick replies go through the same channel send as typed text, so they appear
                // only after the server confirms.
                sendChannelMessage(message);


                // The typed input is cleared even though the quick reply did not come from it.
                emojiconEditText.setText("");

                Random random = new Random();

                // Picks a random index, shows that phrase, and removes it so it cannot come up
                // again until the refill.
                if (texts.size() > 0) {
                    int index = random.nextInt(texts.size());
                    view.setText(texts.get(index));
                    Log.d("FriendLiveFragment", "sendEmojiIcon:11 " + index);
                    texts.remove(index);
                } else if (textsFirst.size() > 0) {
                    int index = random.nextInt(textsFirst.size());
                    view.setText(textsFirst.get(index));
                    Log.d("FriendLiveFragment", "sendEmojiIcon:22 " + index);
                    textsFirst.remove(index);
                } else {
                    // Both pools are rebuilt with their original phrases before drawing, so the
                    // cycle starts over.
                    texts = new ArrayList<>(Arrays.asList("What's up!",
                            "How are you doing?",
                            "Nice",
                            "Ok",
                            "Bye",
                            "Oops!",
                            "Yep",
                            "Why!?",
                            "Great",
                            "No"));

                    textsFirst = new ArrayList<>(Arrays.asList("Hello",
                            "Hi",
                            "How are you",
                            "How's your day",
                            "Nice to meet you",
                            "Hey"
                    ));


                    int index = random.nextInt(texts.size());
                    view.setText(texts.get(index));
                    Log.d("FriendLiveFragment", "sendEmojiIcon:11 " + index);
                    texts.remove(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering picture-in-picture closes at most one open sheet, hides the overlay controls and,
     * in dual mode, shows only the pane that was full screen. Leaving restores the controls and,
     * in dual mode, rebuilds the mode 1 layout. If the activity was stopped meanwhile, the task
     * closes.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        if (isInPictureInPictureMode) {
            is_pip_now = true;
            // The sheets are checked in order and only the first open one is dismissed.
            if (viewersBottomSheet != null && viewersBottomSheet.isShowing()) {
                viewersBottomSheet.dismiss();
            } else if (followingSheetDialog != null && followingSheetDialog.isShowing()) {
                followingSheetDialog.dismiss();
            } else {
                if (LiveChatRoomThreadAdapter.followingBottomSheet != null
                        && LiveChatRoomThreadAdapter.followingBottomSheet.isShowing()) {
                    LiveChatRoomThreadAdapter.followingBottomSheet.dismiss();
                } else if (LiveChatRoomThreadAdapter.acceptBottomSheet != null
                        && LiveChatRoomThreadAdapter.acceptBottomSheet.isShowing()) {
                    LiveChatRoomThreadAdapter.acceptBottomSheet.dismiss();
                }
            }
            rl_content.setVisibility(View.GONE);

            // Mode 0 means fl_local was full screen, so it is kept and fl_remote is hidden. Mode 1
            // keeps fl_remote.
            if (IS_DUAL_LIVE_NOW) {
                if (dualMode == 0) {
                    Log.d("FriendLiveFragment", "onPictureInPictureModeChanged: dualMode 0");
                    fl_remote.setVisibility(View.GONE);
                    fl_local.setVisibility(View.VISIBLE);
                } else {
                    Log.d("FriendLiveFragment", "onPictureInPictureModeChanged: dualMode 1");
                    fl_local.setVisibility(View.GONE);
                    fl_remote.setVisibility(View.VISIBLE);
                }
            }

        } else {
            is_pip_now = false;
            rl_content.setVisibility(View.VISIBLE);

            if (isSingleLive) {
                fl_remote.setVisibility(View.VISIBLE);
            } else if (IS_DUAL_LIVE_NOW) {
                fl_local.setVisibility(View.VISIBLE);
                fl_remote.setVisibility(View.VISIBLE);
                // Setting mode 0 first makes changeDualMode call defaultDualDesign, which always
                // restores the mode 1 layout.
                dualMode = 0;
                changeDualMode();
            }

            // The stop flag here means the activity was stopped while in picture-in-picture. The
            // task is finished in that case.
            if (onStopCalled && getActivity() != null) {
                getActivity().finishAndRemoveTask();
            }
        }
    }

    /**
     * Enters picture-in-picture on API 26 and above, with a 1364:2046 aspect ratio, which is
     * exactly 2:3 portrait. On older versions nothing happens.
     */
    private void PIP() {
        if (Build.VERSION.SDK_INT >= 26/*Build.VERSION_CODES.O*/) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Rational aspectRatio = new Rational(1364, 2046);
            PictureInPictureParams.Builder pictureInPictureParams = new PictureInPictureParams.Builder();
            pictureInPictureParams.setAspectRatio(aspectRatio).build();
            getActivity().enterPictureInPictureMode(pictureInPictureParams.build());
        }
    }

    /**
     * On API 26 and below, the first leave hint starts a reminder notification at once and then
     * every 30 seconds, until onResume or onDestroy cancels it. It then tries picture-in-picture,
     * which only works on API 26 and above. It always returns true.
     */
    @Override
    public boolean onUserLeaveHint() {
        if (Build.VERSION.SDK_INT <= 26) {
            ReminderNotificationTimer myTimerTask = new ReminderNotificationTimer();
            // A single Timer is created lazily, and later leave hints keep its scheduled task.
            if (myTimer == null) {
                myTimer = new Timer();
                //Set the schedule function and rate
                myTimer.schedule(myTimerTask, 0, 30000);
            }
        }
        PIP();
        return true;
    }

    /**
     * Loads the streamer's profile for the current user. It fills in a missing picture or name,
     * and decides the follow prompt. When the user does not follow the streamer yet, a
     * follow-prompt row is added to the chat after 8 seconds, if the user still does not follow by
     * then.
     */
    private void checkFollowingOrNot() {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            ApiInterface apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "profile/getChacheLiveUser Feeds @@@@@@@@@@@@@");
            Log.i("webservice123", "profile/getChacheLiveUser Feeds userId  " + streamerId);
            Log.i("webservice123", "profile/getChacheLiveUser Feeds friendId $ " + AppController.getInstance().getPrefManager().getUser().getId());
            Log.i("webservice123", "profile/getChacheLiveUser Feeds apiKey $  ");
            Log.i("webservice123", "==========================================$  ");
            // The request sends the streamer id and the current user's id. Which of the two the
            // server treats as the friend is decided by ApiInterface.
            apiInterface.loadFriendData(streamerId, apiKey, AppController.getInstance().getPrefManager().getUser().getId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FriendData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("fetchFriendData", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(FriendData friendData) {
                            Log.d("fetchFriendData", "onSuccess");
                            Log.d("FriendLiveFragment", "profile/getChacheLiveUser ==================== response: " + new Gson().toJson(friendData));
                            if (friendData.getError()) {
                                Log.d("fetchFriendData", "onNext: " + friendData.getStatus());
                            } else {
                                if (friendData.getData() != null) {
                                    mFriendData = friendData.getData();

                                    if (mFriendData != null) {
                                        if (streamerProfilePic == null || streamerProfilePic.isEmpty()) {
                                            // Only when no picture came in the arguments. The
                                            // first photo becomes the header icon, the placeholder
                                            // image and the static copy. An empty photo list
                                            // throws here.
                                            streamerPhotoFromNotification = mFriendData.getPhotos().get(0);
                                            streamerProfilePic = mFriendData.getPhotos().get(0);
                                            setUpStopCameraDesignRemote(streamerProfilePic);
                                            Uri uri = Uri.parse(mFriendData.getPhotos().get(0));
                                            iconProfile.setHierarchy(new GenericDraweeHierarchyBuilder(iconProfile.getContext().getResources())
                                                    .setRoundingParams(roundingParams)
                                                    .build());
                                            roundingParams.setRoundAsCircle(true);
                                            iconProfile.setImageURI(uri);
                                        }

                                        if (streamerName == null || streamerName.isEmpty()) {
                                            streamerName = mFriendData.getUsername();
                                            user_name.setText(streamerName);
                                        }

                                        // Follow status 2 means already following, so the follow
                                        // icon is hidden.
                                        if (mFriendData.getFollowStatus() == 2) {
                                            imgFollowStreamer.setVisibility(View.GONE);
                                        } else {
                                            // The check inside the delayed task reads mFriendData
                                            // again, so following within the 8 seconds cancels the
                                            // prompt row.
                                            Handler handler = new Handler();
                                            Runnable runnable = new Runnable() {
                                                public void run() {
                                                    if (chatAdapter != null) {
                                                        if (mFriendData.getFollowStatus() != 2) {
                                                            LiveComment liveComment = insertFollowUserChatROW();
                                                            Log.d("FriendLiveFragment", "run: " + liveComment.getXmfromImageUrl());
                                                            Log.d("FriendLiveFragment", "run: " + liveComment.getXmfromUserId());
                                                            Log.d("FriendLiveFragment", "run: " + liveComment.getXmfromUserName());
                                                            chatAdapter.add(liveComment);
                                                        }
                                                    }
                                                    scrollingRecyclerview();
                                                }
                                            };
                                            handler.postDelayed(runnable, 8 * 1000);
                                            // The header follow icon is hidden in this branch too.
                                            // The delayed chat row is the follow prompt here.
                                            imgFollowStreamer.setVisibility(View.GONE);
                                            imgFollowStreamer.setClickable(true);
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the streamer's profile sheet with counts, level, score and rank. Follow and chat
     * actions are wired from here. The ll_follow tag records the follow state: "Following" opens
     * the unfollow dialog, "unFollowing" follows. A follow status other than 0 or 2 leaves the
     * button without a tag, so taps do nothing.
     */
    private void followingBottomSheet(String userId, String friendId) {
        try {
            followingSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View dialogView = layoutInflater.inflate(R.layout.bottom_sheet_user_profile_live, null, false);
            followingSheetDialog.setContentView(dialogView);
            followingSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollingRecyclerview();
                        }
                    }, 800);
                }
            });

            final SimpleDraweeView userProfile = dialogView.findViewById(R.id.userProfile);
            final TextView rank = dialogView.findViewById(R.id.rank);
            final TextView followersCount = dialogView.findViewById(R.id.followserCount);
            final TextView followingCount = dialogView.findViewById(R.id.followingCount);
            final TextView txtLevel = dialogView.findViewById(R.id.txtLevel);
            final TextView txtScore = dialogView.findViewById(R.id.txt_score);
            final TextView txt_followers = dialogView.findViewById(R.id.txt_followers);
            final LinearLayout lldFollowers = dialogView.findViewById(R.id.lldFollowers);
            final LinearLayout lldFollowing = dialogView.findViewById(R.id.lldFollowing);
            // These views are stored in fields so doFollowUser and onFollowing can update the
            // button while the sheet is open.
            ll_follow = dialogView.findViewById(R.id.ll_follow);
            img_follow = dialogView.findViewById(R.id.img_follow);
            txt_follow = dialogView.findViewById(R.id.txt_follow);
            LinearLayout llChat = dialogView.findViewById(R.id.ll_chat);
            ConstraintLayout container = dialogView.findViewById(R.id.container);

            if (mFriendData != null) {
                // A count of exactly 1 uses the singular label. Any other value, including 0, uses
                // the plural.
                if (mFriendData.getFollowercount() == 1) {
                    txt_followers.setText("Follower");
                } else {
                    txt_followers.setText("Followers");
                }

                followersCount.setText(mFriendData.getFollowercount() + "");
                followingCount.setText(mFriendData.getFollowingcount() + "");
                txtLevel.setText(mFriendData.getLevel());
                txtScore.setText(mFriendData.getScore());
                lldFollowers.setOnClickListener(view -> {
                    if (mFriendData.getFollowercount() == 1) {
                        screenMoveToFollowingActivity(mFriendData.getUserId(), "Follower", mFriendData.getFollowercount(), followingSheetDialog);
                    } else {
                        screenMoveToFollowingActivity(mFriendData.getUserId(), "Followers", mFriendData.getFollowercount(), followingSheetDialog);
                    }
                });
                lldFollowing.setOnClickListener(view -> screenMoveToFollowingActivity(mFriendData.getUserId(), "Following", mFriendData.getFollowingcount(), followingSheetDialog));

                if (mFriendData.getFollowStatus() == 2) {
                    ll_follow.setTag("Following");
                    img_follow.setImageResource(R.drawable.ic_action_check);
                    txt_follow.setText("Following");
                } else if (mFriendData.getFollowStatus() == 0) {
                    ll_follow.setTag("unFollowing");
                    img_follow.setImageResource(R.drawable.fab_add);
                    txt_follow.setText("Follow");
                }


                Uri uri = Uri.parse(mFriendData.getPhotos().get(0));
                userProfile.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                roundingParams.setRoundAsCircle(true);
                userProfile.setImageURI(uri);
                userProfile.setColorFilter(null);

                // A moderator flag of "1" wins over the rank and level logic. For others in rank
                // mode, a numeric rank such as "5" shows "TOP 5". In level mode it shows "LVL "
                // plus the level.
                if (mFriendData.getModerator().equalsIgnoreCase("1")) {
                    rank.setText(R.string.mod);
                    rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top_mod));
                } else if (!mFriendData.getIsLevel()) {
                    if (!mFriendData.getRank().contains("NEW")) {
                        // a non-numeric rank throws here and ends the sheet setup
                        Integer.parseInt(mFriendData.getRank());
                        rank.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top));
                        rank.setText("TOP " + mFriendData.getRank());
                    }
                    // A new user's badge replaces any TOP text set just above it. Without
                    // either (a "NEW" rank), the badge is hidden.
                    if (mFriendData.getNewJoined()) {
                        rank.setText(R.string.new_user);
                        rank.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top_red));
                        rank.setVisibility(View.VISIBLE);
                    } else if (mFriendData.getRank().contains("NEW")) {
                        rank.setVisibility(View.GONE);
                        rank.setBackground(null);
                    }
                } else {
                    rank.setVisibility(View.VISIBLE);
                    rank.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top));
                    rank.setText("LVL " + mFriendData.getLevel());

                }

                // The follow passes false for isFromLiveEnded, so a successful follow is announced
                // in the channel.
                ll_follow.setOnClickListener(v -> {
                    if (v.getTag() != null) {
                        Log.d("FriendLiveFragment", "followingBottomSheet: 11111111" + v.getTag());
                        if (v.getTag().toString().equalsIgnoreCase("Following")) {
                            Log.d("FriendLiveFragment", "followingBottomSheet: 222222" + v.getTag());
                            followingSheetDialog.dismiss();
                            unFollowingBottomSheet(userId, friendId);
                        } else if (v.getTag().toString().equalsIgnoreCase("unFollowing")) {
                            doFollowUser(userId, friendId, false);
                        }
                    }
                });

                // The sheet closes before the chat screen opens.
                llChat.setOnClickListener(v -> {
                    Log.d("testttting", "ll chat clicked 1");
                    followingSheetDialog.dismiss();
                    goToXMPPChat(mFriendData.getUserJid(), mFriendData.getUserId(), mFriendData.getUsername(),
                            mFriendData.getPhotos().get(0), mFriendData.getColorUser());
                });

            }

            followingSheetDialog.show();
        } catch (Exception e) {
            Log.d("FriendLiveFragment", "followingBottomSheet: Exception " + e.getMessage());
        }
    }

    /**
     * Opens the followers or following list for userID with its title and count. It closes the
     * given sheet first when one is passed. It does nothing without a logged-in user.
     */
    private void screenMoveToFollowingActivity(String userID, String type, int count, BottomSheetDialog followingSheetDialog) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        if (followingSheetDialog != null) {
            followingSheetDialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), FollowersActivity.class);
        intent.putExtra("userId", userID);
        intent.putExtra("title", type);
        intent.putExtra("number", count);
        intent.putExtra("apiKey", UserUtils.getApiKey(getActivity()));
        getActivity().startActivity(intent);
    }


    /**
     * Asks for unfollow confirmation in a non-cancelable dialog. The dialog is shown before its
     * contents are filled. With mFriendData null it stays open without handlers, because only the
     * two buttons can close it.
     */
    private void unFollowingBottomSheet(String userId, String friendId) {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View convertView = inflater.inflate(R.layout.unfollow_live_dialog, null);
            scrollingRecyclerview();
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alertDialog.setView(convertView);
            alertDialog.setCancelable(false);
            // Shown before the views are filled, so the dialog is already on screen while its text
            // and buttons are set.
            final androidx.appcompat.app.AlertDialog alert = alertDialog.show();
            final SimpleDraweeView userProfile = convertView.findViewById(R.id.userProfile);
            final TextView txt_topic = convertView.findViewById(R.id.txt_topic);
            final LinearLayout ll_unfollow = convertView.findViewById(R.id.ll_unfollow);
            final LinearLayout ll_cancel = convertView.findViewById(R.id.ll_cancel);

            if (mFriendData != null) {
                Uri uri = Uri.parse(mFriendData.getPhotos().get(0));
                userProfile.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                roundingParams.setRoundAsCircle(true);
                userProfile.setImageURI(uri);
                userProfile.setColorFilter(null);

                SpannableStringBuilder str;
                String txt = "Unfollow " + mFriendData.getUsername().trim() + "?";
                String firstWords = "Are you sure you want to ";
                String stringText = firstWords + txt;

                // API 24 and above use the HTML mode flag. Older versions use the single-argument
                // form. The same spans are applied either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    str = new SpannableStringBuilder(Html.fromHtml(stringText, Html.FROM_HTML_MODE_LEGACY));
                    // 25 is the length of the leading "Are you sure you want to " text
                    int spanStart = 25;
                    int txtLength = txt.length();
                    Log.d("FriendLiveFragment", "unFollowingBottomSheet: " + txt);
                    Log.d("FriendLiveFragment", "unFollowingBottomSheet1: " + txtLength);
                    int spanEnd = str.length();
                    Log.d("FriendLiveFragment", "unFollowingBottomSheet2: " + spanEnd);
                    // The prefix "Are you sure you want to " is 25 characters and stays black, and
                    // everything after it takes colorPrimary. For a username "abcd", txt is
                    // "Unfollow abcd?" (14 characters), so spanEnd is 39 and the highlighted span
                    // covers 25..39.
                    str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanEnd, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), 0, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary)), spanStart, spanEnd, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                } else {
                    str = new SpannableStringBuilder(Html.fromHtml(stringText));
                    int spanStart = 25;
                    int spanEnd = str.length();
                    str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanEnd, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), 0, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary)), spanStart, spanEnd, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                txt_topic.setText(str);
                // Unfollow closes the dialog only after the server confirms. Cancel closes it at
                // once.
                ll_unfollow.setOnClickListener(v -> unFollowUser(userId, friendId, alert));
                ll_cancel.setOnClickListener(v -> alert.cancel());
            }
        } catch (Exception e) {
            Log.d("FriendLiveFragment", "unFollowingBottomSheet: Exception " + e.getMessage());
        }
    }

    /**
     * Unfollows friendId for userId behind the shared loader. Success sets follow status 0, hides
     * the header icon and closes the dialog. A failure or an error answer shows a retry toast and
     * leaves the dialog open.
     */
    private void unFollowUser(String userId, String friendId, androidx.appcompat.app.AlertDialog alertDialog) {
        // The loader is shown before the checks, so every exit path below dismisses it.
        ProgressBarDialog.showLoader(getActivity(), true);
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            ApiInterface service = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/unFollowUser Feeds @@@@@@@@@@@@@");
            Log.i("webservice123", "android/unFollowUser Feeds userId  " + userId);
            Log.i("webservice123", "android/unFollowUser Feeds friendId $ " + friendId);
            Log.i("webservice123", "==========================================$  ");
            service.unFollowUser(userId, apiKey, friendId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("doLike", "onError: " + e.getMessage());
                            Toast.makeText(getActivity(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DoLike doLike) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("doLike", "onSuccess");
                            if (doLike.isErrorStatus()) {
                                Log.d("doLike", "onNext: " + doLike.getStatus());
                                Toast.makeText(getActivity(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
                            } else {
                                mFriendData.setFollowStatus(0);
                                imgFollowStreamer.setVisibility(View.GONE);
                                imgFollowStreamer.setClickable(true);
                                alertDialog.cancel();
                            }
                        }
                    });
        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(getActivity(), "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Follows friendId behind the shared loader. Success updates the profile sheet button if it is
     * bound, sets follow status 2, hides the header icon and updates the adapter's follow row. It
     * announces the follow in the channel unless isFromLiveEnded is true, because by then the
     * channel has been left.
     */
    private void doFollowUser(String userId, String friendId,boolean isFromLiveEnded) {
        ProgressBarDialog.showLoader(getActivity(), true);
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            ApiInterface service = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/sendfollowrequestv2 Feeds @@@@@@@@@@@@@");
            Log.i("webservice123", "android/sendfollowrequestv2 Feeds userId  " + userId);
            Log.i("webservice123", "android/sendfollowrequestv2 Feeds friendId $ " + friendId);
            Log.i("webservice123", "==========================================$  ");

            service.doFollow(userId, apiKey, friendId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoLike>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("doLike", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(DoLike doLike) {
                            ProgressBarDialog.dismissLoader();
                            Log.d("doLike", "onSuccess");
                            if (doLike.isErrorStatus()) {
                                Log.d("doLike", "onNext: " + doLike.getStatus());
                            } else {
                                // The profile sheet's button exists only if followingBottomSheet
                                // has run.
                                if (ll_follow!= null) {
                                    ll_follow.setTag("Following");
                                    img_follow.setImageResource(R.drawable.ic_action_check);
                                    txt_follow.setText("Following");
                                }
                                mFriendData.setFollowStatus(2);
                                imgFollowStreamer.setVisibility(View.GONE);
                                if (!isFromLiveEnded) {
                                    sendChannelMessage("Following%" + friendId);
                                }
                                // The follow row in the chat adapter is checked, disabled and
                                // relabelled, so it cannot be tapped again.
                                if (LiveChatRoomThreadAdapter.FOLLOWING_VIEW_HOLDER != null) {
                                    LiveChatRoomThreadAdapter.FOLLOWING_VIEW_HOLDER.img_mark.setImageResource(R.drawable.ic_action_check);
                                    LiveChatRoomThreadAdapter.FOLLOWING_VIEW_HOLDER.img_mark.setScaleY(1);
                                    LiveChatRoomThreadAdapter.FOLLOWING_VIEW_HOLDER.img_mark.setScaleX(1);
                                    LiveChatRoomThreadAdapter.FOLLOWING_VIEW_HOLDER.txt_following.setText("Following");
                                    LiveChatRoomThreadAdapter.FOLLOWING_VIEW_HOLDER.itemView.setEnabled(false);
                                }
                            }
                        }
                    });
        } else {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(getActivity(), "Internet Problem", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the one-to-one chat with this user. A null jid does nothing. The chat id is derived
     * from the logged-in user's id and the other user's id, and the extras mark the source as
     * "xmpp".
     */
    private void goToXMPPChat(String jid, String id, String msg, String chatRoomProfilePic,String color) {
        if (jid != null) {
            Log.d("testttting", " chat called");
            ExtensionsKt.toJid(jid);
            ChatUser chatU = new ChatUser(msg, "", "", chatRoomProfilePic, "null", false, false);
            String chatId = ExtensionsKt.getChatId(UserUtils.getLoggedUserId(requireActivity()),id);
            Bundle b = new Bundle();
            b.putString("chatId", chatId);
            b.putString("iconColor", color);
            b.putString("navigatedFrom","xmpp");
            b.putSerializable("userInfo",chatU);

            startActivity(new Intent(requireActivity(), ChatRoomActivity.class).putExtra("bundle", b));
        }
    }

     /**
      * A ProgressDialog owned by this fragment. Only notificationSettings uses it, and it is
      * separate from the shared ProgressBarDialog loader.
      */
     private void showLoader(Context context) {
        try {
            pDialog = new ProgressDialog(context, R.style.progressBarTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pDialog.show();
        } catch (Exception e) {
            Log.d("ProgressDialog", "Exception showLoader " + e.toString());
        }

    }

    /**
     * Dismisses the fragment's own ProgressDialog if one was created. A dismiss failure is logged.
     */
    private void dismissLoader() {
        if (pDialog != null) {
            try {
                pDialog.dismiss();
            } catch (Exception e) {
                Log.d("ProgressDialog", "Exception dismissLoader " + e.toString());

            }
        }
    }


    /**
     * Enters the watch-only dual state: flags say dual view, not broadcasting. It joins and
     * reports viewing only if no channel was joined before. It wires the tap-to-swap handlers.
     * Exceptions are logged.
     */
    private void openDualLive() {
       try {
           Log.d("FriendLiveFragment", "openDualLive: ");
           isSingleLive = false;
           // isDualLive stays false because this user only watches. runningDualLive sets it when
           // the user starts broadcasting.
           isDualLive = false;
           isDualLiveView =true;
           IS_DUAL_LIVE_NOW = true;
           channelId = liveId;
           // A viewer who already joined through play() stays in that channel. Only a first entry
           // straight into dual joins here.
           if (!isJoinedChannel) {
               joinChannel();
               if (liveId != null) {
                   insertViewers("0");
               }
           }
           fl_remote.setOnClickListener(view -> {
               Log.d("FriendLiveFragment", "onCreateView: 1..... " + dualMode);
               if (dualMode == 0) {
                   changeDualMode();
               }
           });

           fl_local.setOnClickListener(view -> {
               Log.d("FriendLiveFragment", "onCreateView: 2..... " + dualMode);
               if (dualMode == 1) {
                   changeDualMode();
               }
           });
       }catch (Exception e){
           Log.d("FriendLiveFragment", "Exception runningDualLive: "+e.getMessage());

       }
    }



    /**
     * Starts broadcasting as the second streamer when all media permissions are granted. Otherwise
     * it shows a toast and asks for them, and onRequestPermissionsResult resumes from there.
     */
    @Override
    public void onStartDualLive(String acceptedUserId, LiveComment messageModel) {
       try {
           if (checkMediaPermission()) {
               runningDualLive();
           } else {
               Toast.makeText(getActivity(), "permissions are not granted, allow permission to continue..", Toast.LENGTH_LONG).show();
               requestMediaPermission();
           }
       }catch (Exception e){
           Log.d("FriendLiveFragment", "onStartDualLive: Exception "+e.getMessage());
       }
    }


    /**
     * Invoked when the streamer removes a user; acts only if that user is the current one.
     */
    @Override
    public void onRemovedUser(String userId) {
        try {
            if (userId != null && !userId.isEmpty() && userId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                Log.d("FriendLiveFragment", "onRemovedUser:11 " + isDualLive);
                // The co-streamer only stops broadcasting and keeps watching. Any other removed
                // user leaves the live.
                if (userId.equalsIgnoreCase(secondStreamerId)) {
                    onLocalLeft();
                } else {
                    Log.d("FriendLiveFragment", "onRemovedUser: 222");
                        // Leaving clears the dual flag and stops the timer before the task
                        // finishes.
                        IS_DUAL_LIVE_NOW = false;

                        stopTimer();
                        getActivity().finishAndRemoveTask();

                }
                Toast.makeText(getActivity(), "Streamer has removed you", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d("FriendLiveFragment", "onRemovedUser: Exception " + e.getMessage());
        }


    }


    /**
     * Invoked when the current user follows the main streamer
     */
    @Override
    public void onFollowing(String userId, LiveComment messageModel) {
        try {
            if (userId != null && !userId.isEmpty() && userId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                if (ll_follow != null) {
                    ll_follow.setTag("Following");
                    img_follow.setImageResource(R.drawable.ic_action_check);
                    txt_follow.setText("Following");
                }
                // Marks the streamer as followed. The announcement below uses the message sender's
                // name, where doFollowUser uses the friend id.
                mFriendData.setFollowStatus(2);
                imgFollowStreamer.setVisibility(View.GONE);
                sendChannelMessage("Following%" + messageModel.getXmfromUserName());
            }
        }catch (Exception e){

        }

    }

    /**
     * Only logs camera changes made by other users. Changes by the current user are ignored.
     */
    @Override
    public void onCameraChanged(String userChanged, String type) {
        if (!userChanged.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            Log.d("FriendLiveFragment", "onCameraChanged: " + type);
        }
    }





    /**
     * Dual send request listener for second user request Dual live
     */
    @Override
    public void onSendRequest() {
        try {
            // Asks the streamer through the channel to start a dual live with this user, then
            // confirms with a toast.
            sendChannelMessage("SendRequest");
            Toast.makeText(getActivity(), "Sent", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

    }



    /**
     * Announces the accepted user in the channel as "Dual%" followed by that id.
     */
    @Override
    public void onUserAcceptedRequest(String streamerId) {
        sendChannelMessage("Dual%" + streamerId);
    }

    /**
     * Builds the mode 1 layout: fl_remote full screen, flat and not clickable, and fl_local as a
     * raised, clickable 150 by 200 dp window at the end edge, centred vertically. Surface stacking
     * follows the same split. Exceptions are swallowed.
     */
    private void defaultDualDesign() {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            fl_remote.setLayoutParams(layoutParams);
            fl_remote.setClickable(false);
            fl_remote.setFocusable(false);
            fl_remote.setElevation(0f);
            fl_remote.setTranslationZ(0f);
            if (videoSurfaceRemote != null) {
                videoSurfaceRemote.setZOrderMediaOverlay(false);
            }
            fl_remote.requestLayout();
            fl_remote.invalidate();

            // Sizes use the system display density. At density 3.0 the window is 450 by 600 px.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (150 * Resources.getSystem().getDisplayMetrics().density), (int) (200 * Resources.getSystem().getDisplayMetrics().density));
            layoutParam.width = ((int) (150 * Resources.getSystem().getDisplayMetrics().density));
            layoutParam.height = ((int) (200 * Resources.getSystem().getDisplayMetrics().density));
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            fl_local.setLayoutParams(layoutParam);
            fl_local.setClickable(true);
            fl_local.setFocusable(true);
            fl_local.setElevation(4f);
            fl_local.setTranslationZ(4f);
            if (videoSurfaceLocal != null) {
                videoSurfaceLocal.setZOrderMediaOverlay(true);
            }
            fl_local.requestLayout();
            fl_local.invalidate();
            // Mode 1 is what the tap handlers read: the next tap on fl_local swaps the panes.
            dualMode = 1;
        } catch (Exception e) {

        }
    }


    /**
     * Swaps which pane is full screen. From mode 0 it returns to defaultDualDesign. From mode 1 it
     * makes fl_local full screen and fl_remote the small raised window at the end edge, then sets
     * mode 0. On API 23 and below the layout never swaps.
     */
    private void changeDualMode() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                return;
            }
            if (dualMode == 0) {
                defaultDualDesign();
            } else {
                // fl_local becomes the flat, non-clickable background pane, and its surface drops
                // below the overlay layer.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                fl_local.setLayoutParams(layoutParams);
                fl_local.setElevation(0f);
                fl_local.setTranslationZ(0f);
                fl_local.setClickable(false);
                fl_local.setFocusable(false);
                if (videoSurfaceLocal != null) {
                    videoSurfaceLocal.setZOrderMediaOverlay(false);
                }
                fl_local.requestLayout();
                fl_local.invalidate();


                // fl_remote takes the small-window size, position, elevation and overlay stacking
                // that defaultDualDesign gives fl_local.
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (150 * Resources.getSystem().getDisplayMetrics().density), (int) (200 * Resources.getSystem().getDisplayMetrics().density));
                layoutParam.width = ((int) (150 * Resources.getSystem().getDisplayMetrics().density));
                layoutParam.height = ((int) (200 * Resources.getSystem().getDisplayMetrics().density));
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                fl_remote.setLayoutParams(layoutParam);
                fl_remote.setClickable(true);
                fl_remote.setFocusable(true);
                fl_remote.setElevation(4f);
                fl_remote.setTranslationZ(4f);
                if (videoSurfaceRemote != null) {
                    videoSurfaceRemote.setZOrderMediaOverlay(true);
                }
                fl_remote.requestLayout();
                fl_remote.invalidate();
                dualMode = 0;
            }
        } catch (Exception e) {
            Log.d("FriendLiveFragment", "changeDualMode: Exception " + e.getMessage());
        }
    }

    /**
     * This user becomes the second streamer: dual flags set with isDualLive true, camera shown in
     * the small window, duration timer started, and the dual tools shown and wired. The end button
     * is rebound so it asks before ending.
     */
    private void runningDualLive() {
     try {
         Log.d("FriendLiveFragment", "runningDualLive: ");
         isSingleLive = false;
         isDualLiveView = false;
         isDualLive = true;
         IS_DUAL_LIVE_NOW = true;
         // Local video setup makes the client a broadcaster and resets the layout to mode 1.
         setupLocalVideo();
         startTimer();
         ll_dual_tools.setVisibility(View.VISIBLE);
         // The camera toggle stops or restarts local video. Restarting goes through
         // setupLocalVideo, which also resets any pane swap to mode 1. Stopping shows the viewer
         // placeholder in place of the removed surface.
         img_change_mode.setOnClickListener(view -> {
             if (mRtcEngine != null) {
                 if (isStoppedVideo) {
                     isStoppedVideo = false;
                     mRtcEngine.muteLocalVideoStream(false);
                     mRtcEngine.enableLocalVideo(true);
                     img_change_mode.setImageDrawable(getResources().getDrawable(R.drawable.ic_video));
                     rl_camera_stopped_viewer.setVisibility(View.GONE);
                     setupLocalVideo();
                 } else {
                     isStoppedVideo = true;
                     mRtcEngine.muteLocalVideoStream(true);
                     mRtcEngine.enableLocalVideo(false);
                     img_change_mode.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop_video));
                     removeSurfaceLocal();
                     rl_camera_stopped_viewer.setVisibility(View.VISIBLE);
                 }
             }
         });

         // Mutes or unmutes only the microphone stream. The camera is not affected.
         mic_mute_button.setOnClickListener(view -> {
             if (mRtcEngine != null) {
                 if (!isMuted) {
                     isMuted = true;
                     mRtcEngine.muteLocalAudioStream(true);
                     mic_mute_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_mute_off_24));
                 } else {
                     isMuted = false;
                     mRtcEngine.muteLocalAudioStream(false);
                     mic_mute_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_mute_on_24));
                 }
             }
         });

         // Flips the front-camera flag, reapplies the encoder configuration with the matching
         // mirror value, then switches the camera.
         img_switch_camera.setOnClickListener(view -> {
             if (isFrontCamera) {
                 isFrontCamera = false;
                 mirrorMode(0);
             } else {
                 isFrontCamera = true;
                 mirrorMode(1);
             }
             flipCamera();
         });

         // In dual mode, a broadcaster is asked whether to end their own dual live, and a watcher
         // whether to leave. Outside dual mode the button goes home and closes the task.
         img_end.setOnClickListener(view -> {
             Log.d("testttting", "finish and remove if dual");
             if (IS_DUAL_LIVE_NOW) {
                 if (isDualLive) {
                     showAlertDialogExit();
                 } else {
                     showAlertDialogExitUserView();
                 }
             } else {

                 getActivity().startActivity(new Intent(requireActivity(), HomeActivity.class));
                 getActivity().finishAndRemoveTask();
             }
         });
     }catch (Exception e){
         Log.d("FriendLiveFragment", "Exception runningDualLive: "+e.getMessage());
     }

    }



    /**
     * Rebuilds the whole encoder configuration each time: 1280x720, 30 fps, adaptive orientation,
     * with the given mirror value. Before the engine exists or after it is destroyed, nothing is
     * applied.
     */
    private void mirrorMode(int mirrorModeType) {
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        configuration.mirrorMode = mirrorModeType;
        if (mRtcEngine != null) {
            mRtcEngine.setVideoEncoderConfiguration(configuration);
        }
    }

    /**
     * True only when all five permissions are granted: camera, record audio, modify audio
     * settings, and write and read external storage.
     */
    private boolean checkMediaPermission() {

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Both branches request the same five permissions with the dual-live request code, so the
     * rationale result does not change what is asked.
     */
    private void requestMediaPermission() {

        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS}, REQUEST_PERMISSION_DUAL_LIVE);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS}, REQUEST_PERMISSION_DUAL_LIVE);
        }

    }

    /**
     * "Yes" stops this user's broadcast but keeps watching. Because onLocalLeft clears
     * IS_DUAL_LIVE_NOW, the next end-button tap goes home, as the toast says.
     */
    private void showAlertDialogExit() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to end your dual live?");
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        onLocalLeft();
                        Toast.makeText(getActivity(), "Press again to close the live!", Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * "Yes" leaves the live: the dual flag is cleared, the timer stopped and the task finished.
     */
    private void showAlertDialogExitUserView() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to end the dual live?");
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        FriendLiveFragment.IS_DUAL_LIVE_NOW = false;
                        stopTimer();
                        getActivity().finishAndRemoveTask();

                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();

    }

    /**
     * Each id is the instance UUID followed by the send counter. increaseMessageId advances the
     * counter after each use.
     */
    private String computeMessageId() {

        return uniqueID + lastSentMessageNum;

    }

    private void increaseMessageId() {

        lastSentMessageNum++;
    }

    /**
     * With no logged-in user or no connection, it returns without any request. The loader is
     * dismissed in onNext or onError, or before such an early return.
     */
    public void getStreamersList(String streamerId, boolean dimissBool) {
        // The loader is shown only when dimissBool is true, and each early exit dismisses it under
        // the same condition. The success and error paths dismiss it regardless.
        if (dimissBool) {
            ProgressBarDialog.showLoader(getActivity(), false);
        }
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            if (dimissBool) ProgressBarDialog.dismissLoader();
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            if (dimissBool) ProgressBarDialog.dismissLoader();
            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/get_live_list @@@@@@@@@@@@@");
        Log.i("webservice123", "android/get_live_list userId $  " + userId);
        Log.i("webservice123", "android/get_live_list friendId $  " + streamerId);
        Log.i("webservice123", "==========================================$  ");

        // Lists other live streamers related to streamerId, for the live-ended sheet.
        Observable<Streamer> call = apiService.getStreamersList(userId, streamerId, apiKey);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Streamer>() {
                    @Override
                    public void onCompleted() {

                        Log.d("getStreamersList", "Success");

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressBarDialog.dismissLoader();
                        Log.d("getStreamersList", "Error " + e.getMessage());


                    }

                    @Override
                    public void onNext(Streamer countLive) {
                        Log.d("getStreamersList", "onNext");
                        ProgressBarDialog.dismissLoader();

                        if (countLive != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(countLive);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/get_live_list Response $  " + json);
                            // The notification preference comes back with the list, so a refresh
                            // after changing it updates the sheet's radio buttons.
                            notificationStatus = countLive.isNotification();
                            // With at least one streamer, the grid is filled and the streamer
                            // detail container is hidden. With none, the detail container shows
                            // and the grid is hidden.
                            if (countLive.getData() != null && countLive.getData().size() > 0) {
                                Log.d("FriendLiveFragment", "Osama Test: 111111");
                                streamersList.clear();
                                streamersList = countLive.getData();
                                StreamersListAdapter streamersListAdapter = new StreamersListAdapter(getActivity(), streamersList, false);
                                streamersListAdapter.setOnItemClickListener(FriendLiveFragment.this);
                                // rl_streamers_list and grid_rvlive are bound by
                                // liveEndedBottomSheet, which must have run before this answer
                                // arrives.
                                rl_streamers_list.setVisibility(View.VISIBLE);
                                grid_rvlive.setAdapter(streamersListAdapter);
                                if (streamerDetailContainer != null) {
                                    streamerDetailContainer.setVisibility(View.GONE);
                                }
                                // "See all" is shown only for three or more streamers and hidden
                                // otherwise.
                                if (txt_see_all !=null){
                                    txt_see_all.setVisibility(countLive.getData().size()>2 ? View.VISIBLE : View.GONE);
                                }
                            } else {
                                Log.d("FriendLiveFragment", "Osama Test: 22222222");
                                if (streamerDetailContainer != null) {
                                    streamerDetailContainer.setVisibility(View.VISIBLE);
                                }
                                if (rl_streamers_list != null) {
                                    rl_streamers_list.setVisibility(View.GONE);
                                }
                                streamersList.clear();
                            }
                        }

                    }
                });
    }

    /**
     * Opens the profile screen for the given user id. On pre-Lollipop devices a slide transition
     * is applied.
     */
    private void goToUserFriendProfile(String postedUserId) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        intent.putExtra("friendId", postedUserId);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop() && getActivity() != null)
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Fills the full-screen ended overlay with the streamer's picture and name. Tapping the
     * overlay closes the task and opens the streamer's profile. Without loaded profile data the
     * overlay stays as it is, and exceptions are ignored.
     */
    private void setDesignLiveEnded() {
        try {
            if (mFriendData != null) {
                Uri profileUri = Uri.parse(mFriendData.getPhotos().get(0));
                streamer_profile_pic.setHierarchy(new GenericDraweeHierarchyBuilder(streamer_profile_pic.getContext().getResources())
                        .setRoundingParams(roundingParams)
                        .build()
                );
                roundingParams.setRoundAsCircle(true);
                streamer_profile_pic.setImageURI(profileUri);
                streamer_name.setText(mFriendData.getUsername());
                rl_live_ended.setOnClickListener(v -> {
                    getActivity().finishAndRemoveTask();
                    goToUserFriendProfile(mFriendData.getUserId());
                });
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Ends the watching session in a fixed order. It stops the poll, clears viewers, marks the
     * live ended, hides the controls and swipe handling, empties both video panes and shows the
     * ended overlay. It then stops the timer, leaves both channels, opens the ended sheet and,
     * after one second, loads other streamers into it.
     */
    private void liveEnded() {
        try {
            // Stopping the poll first keeps later status answers from running while the screen is
            // taken down.
            if (handler !=null) {
                handler.removeCallbacksAndMessages(null);

            }
            if (countLives != null){
                countLives.clear();
            }
            // isEnded blocks a second liveEnded from the poll and stops onResume from restarting
            // polling.
            isEnded = true;
            live_swipe_refresh_layout.setVisibility(View.GONE);
            ll_icons.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            mic_mute_button.setVisibility(View.GONE);
            rl_user_detail.setVisibility(View.INVISIBLE);
            img_change_mode.setVisibility(View.GONE);
            horizontal_scroll.setVisibility(View.GONE);
            img_end.setVisibility(View.GONE);
            ll_live_views.setVisibility(View.GONE);
            ll_dual_tools.setVisibility(View.GONE);
            rl_viewers_list.setVisibility(View.INVISIBLE);
            // Without these listeners, swipes can no longer bring hidden controls back over the
            // ended screen.
            chatRecycler.setOnTouchListener(null);
            live_swipe_refresh_layout.setOnTouchListener(null);
            rl_container.setOnTouchListener(null);
            fl_remote.setVisibility(View.GONE);
            removeVideo(R.id.fl_remote);
            fl_local.setVisibility(View.GONE);
            removeVideo(R.id.fl_local);
            setDesignLiveEnded();
            rl_live_ended.setVisibility(View.VISIBLE);
            stopTimer();
            // Leaves the RTC and RTM channels and destroys the engine. Follows made from the ended
            // sheet therefore skip the channel announcement.
            leaveChannel();
            Log.d("FriendLiveFragment", "liveEnded: 000000 ");
            liveEndedBottomSheet(AppController.getInstance().getPrefManager().getUser().getId(),streamerId);
            // The list is loaded after the sheet has bound its list views, and one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getStreamersList(streamerId,true);
                }
            },1000);

        } catch (Exception e) {
            Log.d("FriendLiveFragment", "liveEnded: Exception" + e.getMessage());
        }

    }

    /**
     * Saves the user's live-notification choice for friendId ("0" or "1" from the notification
     * sheet) behind the fragment's own ProgressDialog. Success shows the server message and
     * reloads the streamer list without its loader, which refreshes notificationStatus.
     */
    public void notificationSettings(String friendId, String writeId) {
        showLoader(getActivity());
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            dismissLoader();
            return;
        }

        ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/send_not_for_live_other @@@@@@@@@@@@@");
        Log.i("webservice123", "android/send_not_for_live_other userId $  " + userId);
        Log.i("webservice123", "android/send_not_for_live_other friendId $  " + friendId);
        Log.i("webservice123", "android/send_not_for_live_other status $  " + writeId);
        Log.i("webservice123", "==========================================$  ");

        // writeId is sent as the status value chosen by the notification sheet.
        Observable<InviteFollowing> call = apiService.notificationSettings(userId, friendId, writeId, apiKey);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InviteFollowing>() {
                    @Override
                    public void onCompleted() {

                        Log.d("notificationSettings", "Success");

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoader();
                        Log.d("notificationSettings", "Error " + e.getMessage());


                    }

                    @Override
                    public void onNext(InviteFollowing followData) {
                        Log.d("notificationSettings", "onNext");
                        dismissLoader();

                        if (followData != null) {

                            Gson gson = new Gson();
                            String json = gson.toJson(followData);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/send_not_for_live_other Response $  " + json);


                            if (!followData.isErrorStatus()) {
                                Toast.makeText(getActivity(), "" + followData.getMessage(), Toast.LENGTH_SHORT).show();
                                getStreamersList(friendId,false);
                            }
                        }


                    }
                });

    }

    /**
     * Shows the notification choice for this streamer with the saved state pre-selected. Each row
     * toggles its own radio and clears the other, so both can end up unchecked. On close, "get
     * all" saves "0", "turn off" saves "1", and neither saves nothing. mFriendData must be loaded;
     * otherwise the text setup throws and the exception is ignored.
     */
    private void liveNotificationBottomSheet() {
        try {
            BottomSheetDialog bs = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            LayoutInflater inflator = LayoutInflater.from(getActivity());
            View v = inflator.inflate(R.layout.notification_setting_live, null, false);
            bs.setContentView(v);
            bs.setCancelable(false);
            ImageView img_end = bs.findViewById(R.id.img_end);
            img_end.setOnClickListener(v1 -> {
                bs.dismiss();
            });

            RelativeLayout rl_get_all = bs.findViewById(R.id.rl_get_all);
            RelativeLayout rl_turn_off = bs.findViewById(R.id.rl_turn_off);
            RadioButton radio_get_all = bs.findViewById(R.id.radio_get_all);
            RadioButton radio_turn_off = bs.findViewById(R.id.radio_turn_off);
            TextView tv_body = bs.findViewById(R.id.tv_body);
            tv_body.setText("We automatically send notifications about live videos may interest you. But you can choose to always get a notification when " + mFriendData.getUsername() + " starts a live video, or to never be notified when they go live.");
            TextView tv_title = bs.findViewById(R.id.tv_title);
            // The title uses only the first space-separated word of the username.
            tv_title.setText("Live notifications of " + mFriendData.getUsername().split(" ")[0]);
            Log.d("FriendLiveFragment", "liveNotificationBottomSheet: "+notificationStatus);
            if (notificationStatus) {
                radio_get_all.setChecked(true);
                radio_turn_off.setChecked(false);
            } else {
                radio_get_all.setChecked(false);
                radio_turn_off.setChecked(true);
            }

            //Click Listener
            rl_get_all.setOnClickListener(v1 -> {
                // Tapping a row always unchecks the other option, then flips its own. A second tap
                // on the same row leaves neither option chosen.
                radio_turn_off.setChecked(false);
                if (radio_get_all.isChecked()) {
                    radio_get_all.setChecked(false);
                } else {
                    radio_get_all.setChecked(true);
                }
            });
            rl_turn_off.setOnClickListener(v12 -> {
                radio_get_all.setChecked(false);

                if (radio_turn_off.isChecked()) {
                    radio_turn_off.setChecked(false);

                } else {
                    radio_turn_off.setChecked(true);

                }
            });

            // Save the chosen setting when the sheet closes
            bs.setOnDismissListener(dialog -> {
                // Whatever is checked when the sheet closes is saved, through either the close
                // image or any other dismissal.
                if (radio_get_all.isChecked()) {
                    notificationSettings(streamerId,"0");
                } else if (radio_turn_off.isChecked()) {
                    notificationSettings(streamerId,"1");
                }

            });

            bs.show();


        } catch (Exception ignored) {

        }
    }
    /**
     * Shows the full streamer list from the last getStreamersList answer in a two-column grid.
     * Tapping a streamer goes through onItemClick, which also closes this sheet.
     */
    private void seeAllStreamersList() {
        try {
            showAllStreamersBottomSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            LayoutInflater inflator = LayoutInflater.from(getActivity());
            View v = inflator.inflate(R.layout.see_all_streamers_list_bottom_sheet, null, false);
            showAllStreamersBottomSheet.setContentView(v);
            showAllStreamersBottomSheet.setCancelable(false);
            ImageView img_end = showAllStreamersBottomSheet.findViewById(R.id.img_end);
            img_end.setOnClickListener(v1 -> {
                showAllStreamersBottomSheet.dismiss();
            });
            RecyclerView grid_rvlive = v.findViewById(R.id.grid_rvlive);
            grid_rvlive.setHasFixedSize(true);
            grid_rvlive.setNestedScrollingEnabled(false);
            grid_rvlive.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // true selects the adapter's full-list form, where the ended sheet's preview uses
            // false.
            StreamersListAdapter streamersListAdapter = new StreamersListAdapter(getActivity(),streamersList,true);
            streamersListAdapter.setOnItemClickListener(this);
            grid_rvlive.setAdapter(streamersListAdapter);


            showAllStreamersBottomSheet.show();


        } catch (Exception ignored) {

        }
    }

    /**
     * Builds the live-ended sheet with the streamer's profile and actions. It binds the fields
     * that getStreamersList and seeAllStreamersList later use, and only wires the profile parts
     * when mFriendData is loaded. Follow here passes true, because the channel has been left.
     */
    @SuppressLint("SetTextI18n")
    private void liveEndedBottomSheet(String userId, String friendId) {
        try {
            Log.d("FriendLiveFragment", "liveEndedBottomSheet: ");
            endedLiveSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View bottomSheet = LayoutInflater.from(getActivity()).inflate(R.layout.live_ended_user_view_bottom_sheet, null, false);
            endedLiveSheetDialog.setContentView(bottomSheet);
            // Unlike the share sheets this one is cancelable, so the user can swipe it away and
            // keep the ended overlay.
            endedLiveSheetDialog.setCancelable(true);
            rl_viewers_list.setVisibility(View.GONE);
            LinearLayout ll_timer = bottomSheet.findViewById(R.id.ll_timer);
            TextView tv_timer = bottomSheet.findViewById(R.id.end_live_timer);
            SimpleDraweeView mSimpleDraweeView = bottomSheet.findViewById(R.id.profile_view_count);
            TextView rank = bottomSheet.findViewById(R.id.rank);
            TextView name = bottomSheet.findViewById(R.id.name);
            TextView followers = bottomSheet.findViewById(R.id.followers);
            TextView following = bottomSheet.findViewById(R.id.following);
            TextView level = bottomSheet.findViewById(R.id.level);
            TextView score = bottomSheet.findViewById(R.id.score);
            TextView textViewFollowers = bottomSheet.findViewById(R.id.textViewFollowers);
            LinearLayout llFollowerList = bottomSheet.findViewById(R.id.llFollowerList);
            LinearLayout llFollowingList = bottomSheet.findViewById(R.id.llFollowingList);
            LinearLayout ll_follow = bottomSheet.findViewById(R.id.ll_follow);
            ImageView img_follow = bottomSheet.findViewById(R.id.img_follow);
            TextView txt_follow = bottomSheet.findViewById(R.id.txt_follow);
            ImageView img_end = bottomSheet.findViewById(R.id.img_end);
            img_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endedLiveSheetDialog.dismiss();
                    getActivity().finishAndRemoveTask();
                }
            });
            LinearLayout ll_chat = bottomSheet.findViewById(R.id.ll_chat);

            // Stored in fields so the delayed getStreamersList can fill the list in this sheet.
            streamerDetailContainer = bottomSheet.findViewById(R.id.streamer_detail_container);
            rl_streamers_list = bottomSheet.findViewById(R.id.rl_streamers_list);
            RelativeLayout llLiveNotification = bottomSheet.findViewById(R.id.rl_notification);
            TextView txt_notifi_subtitle = bottomSheet.findViewById(R.id.txt_notifi_subtitle);
            txt_see_all = bottomSheet.findViewById(R.id.txt_see_all);
            grid_rvlive = bottomSheet.findViewById(R.id.grid_rvlive);
            if (mFriendData != null) {
                llLiveNotification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveNotificationBottomSheet();
                    }
                });
                txt_notifi_subtitle.setText("Be notified each time " + mFriendData.getUsername() + " goes live");
                txt_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seeAllStreamersList();
                    }
                });
                grid_rvlive.setHasFixedSize(true);
                grid_rvlive.setNestedScrollingEnabled(false);
                grid_rvlive.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                if (mFriendData.getFollowercount() == 1) {
                    textViewFollowers.setText("Follower");
                } else {
                    textViewFollowers.setText("Followers");
                }
                followers.setText("" + mFriendData.getFollowercount() + "");
                following.setText("" + mFriendData.getFollowingcount() + "");
                level.setText(mFriendData.getLevel());
                score.setText(mFriendData.getScore());
                // The task is closed before the list screen opens, so backing out of the list does
                // not return to the ended live.
                llFollowerList.setOnClickListener(v -> {
                    getActivity().finishAndRemoveTask();
                    if (mFriendData.getFollowercount() == 1) {
                        screenMoveToFollowingActivity(mFriendData.getUserId(), "Follower", mFriendData.getFollowercount(), null);
                    } else {
                        screenMoveToFollowingActivity(mFriendData.getUserId(), "Followers", mFriendData.getFollowercount(), null);
                    }
                });
                llFollowingList.setOnClickListener(v -> {
                    getActivity().finishAndRemoveTask();
                    screenMoveToFollowingActivity(mFriendData.getUserId(), "Following", mFriendData.getFollowingcount(), endedLiveSheetDialog);
                });
                // As in the profile sheet, the tag drives the follow button. Statuses other than 0
                // and 2 leave it untagged and inert.
                if (mFriendData.getFollowStatus() == 2) {
                    ll_follow.setTag("Following");
                    img_follow.setImageResource(R.drawable.ic_action_check);
                    txt_follow.setText("Following");
                } else if (mFriendData.getFollowStatus() == 0) {
                    ll_follow.setTag("unFollowing");
                    img_follow.setImageResource(R.drawable.fab_add);
                    txt_follow.setText("Follow");
                }
                Uri photo = Uri.parse(mFriendData.getPhotos().get(0));
                roundingParams.setRoundAsCircle(true);
                mSimpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .build());
                mSimpleDraweeView.setImageURI(photo);
                mSimpleDraweeView.setColorFilter(null);
                if (mFriendData.getUsername() != null && !mFriendData.getUsername().isEmpty()) {
                    name.setText("" + mFriendData.getUsername());
                } else {
                    name.setVisibility(View.GONE);
                }
                // Same badge rules as the profile sheet. A moderator flag of "1" wins, then a
                // numeric "TOP" rank, the new-user badge or hiding; "LVL" plus the level in level
                // mode.
                if (mFriendData.getModerator().equalsIgnoreCase("1")) {
                    rank.setText(R.string.mod);
                    rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top_mod));
                } else {
                    if (!mFriendData.getIsLevel()) {
                        if (!mFriendData.getRank().contains("NEW")) {
                            // Throws on a non-numeric rank, which ends the sheet setup
                            Integer.parseInt(mFriendData.getRank());
                            rank.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top));
                            rank.setText("TOP " + mFriendData.getRank());
                        }
                        // This check runs after the TOP setup. New users get the red new-user
                        // badge in place of any TOP badge. Others keep the TOP badge, and those
                        // without one (a "NEW" rank) end up hidden with no background.
                        if (mFriendData.getNewJoined()) {
                            rank.setText(R.string.new_user);
                            rank.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top_red));
                            rank.setVisibility(View.VISIBLE);
                        } else if (mFriendData.getRank().contains("NEW")) {
                            rank.setVisibility(View.GONE);
                            rank.setBackground(null);
                        }
                    } else {
                        rank.setVisibility(View.VISIBLE);
                        rank.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top));
                        rank.setText("LVL " + mFriendData.getLevel());
                    }
                }
                ll_follow.setOnClickListener(v -> {
                    if (v.getTag() != null) {
                        Log.d("FriendLiveFragment", "followingBottomSheet: 11111111" + v.getTag());
                        if (v.getTag().toString().equalsIgnoreCase("Following")) {
                            Log.d("FriendLiveFragment", "followingBottomSheet: 222222" + v.getTag());
                            unFollowingBottomSheet(userId, friendId);
                        } else if (v.getTag().toString().equalsIgnoreCase("unFollowing")) {
                            doFollowUser(userId, friendId, true);
                        }
                    }

                });

                // Closes the task and then opens the one-to-one chat with the streamer.
                ll_chat.setOnClickListener(v -> {
                    Log.d("testttting", "ll chat clicked");
                    getActivity().finishAndRemoveTask();
                    goToXMPPChat(mFriendData.getUserJid(), mFriendData.getUserId(), mFriendData.getUsername(), mFriendData.getPhotos().get(0), mFriendData.getColorUser());
                });
            }
            endedLiveSheetDialog.show();
            // Closing the sheet makes the ended overlay fill the screen.
            endedLiveSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_live_ended.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    rl_live_ended.setLayoutParams(params);

                }
            });
        } catch (Exception e) {
            Log.d("FriendLiveFragment", " Exception liveEndedBottomSheet: " + e.getMessage());
        }

    }

    /**
     * Cancels notification id 4, the same id sendNotification posts under. A null context does
     * nothing.
     */
    public static void cancelNotification(Context ctx) {
        if (ctx != null) {
            NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(4);
        }
    }

    /**
     * Posts the reminder that the live is still running, under id 4. Tapping it opens
     * LiveActivity, clearing activities above it. The pending-intent flag is FLAG_ONE_SHOT below
     * API 31 and FLAG_IMMUTABLE from API 31, where an explicit mutability flag is required.
     */
    private void sendNotification(String title, String desription) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flagss = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent,
                flagss);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel is off, so tapping the notification does not remove it. cancelNotification
        // does, in onDestroyView on API 26 and below.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getActivity(), "Live")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(desription)
                        .setAutoCancel(false)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Repeated posts replace the same notification, because the id is the same.
        notificationManager.notify(4, notificationBuilder.build());
    }

    /**
     * Treats a lost connection as the end of the stream. It shows a long toast, opens the home
     * screen and finishes the task. context must be an Activity for the cast; otherwise the
     * exception is logged.
     */
    private void showNoInternetConnection(Context context) {
        try {
            Log.d("FriendLiveFragment", "showNoInternetConnection: ");
            Toast.makeText(context, "Unstable network connection. Livestream will end. Please, check and try again", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
            ((Activity) context).finishAndRemoveTask();
        } catch (Exception e) {
            Log.d("FriendLiveFragment", "showNetDisabledAlertToUser: " + e.getMessage());
        }

    }

    /**
     * Accept requests addressed to this viewer need no action on this screen.
     */
    @Override
    public void onSendAcceptRequest(String toJid) {
    }

    /**
     * Runs on myTimer's background thread. Each run posts or refreshes the same reminder
     * notification.
     */
    class ReminderNotificationTimer extends TimerTask {
        @Override
        public void run() {
            Log.d("FriendLiveFragment", "MyTimerTask: Called");
            sendNotification("SOLROREN LIVE", "Streaming, tap to return");
        }
    }

    /*
     * Floats the view upward while fading it out, with a spring-driven scale-in.
     */
    public static class TranslateFloatingTransition implements FloatingTransition {
        /**
         * Defaults: the view rises 900 px upward over 1800 ms. The second constructor overrides
         * both values.
         */
        private float mTranslateY = -900;
        private long mDuration = 1800;

        public TranslateFloatingTransition() {
        }

        public TranslateFloatingTransition(float translateY, long duration) {
            this.mTranslateY = translateY;
            this.mDuration = duration;
        }

        /**
         * Runs three effects at once on the floating view. Translation goes from 0 to mTranslateY
         * after a 50 ms delay. Alpha fades from 1 to 0 over the same duration. A spring scales the
         * view from 0 to 1 with bounciness 10 and speed 15. When the rise ends, translation resets
         * and alpha is set to 0, so the view stays invisible.
         */
        @Override
        public void applyFloating(final YumFloating yumFloating) {
            Log.d("FriendLiveFragment", "applyFloating: 11");
            final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, mTranslateY);
            valueAnimator.setDuration(mDuration);
            valueAnimator.setStartDelay(50);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.d("FriendLiveFragment", "applyFloating: 000");
                    yumFloating.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d("FriendLiveFragment", "applyFloating: 22");
                    super.onAnimationEnd(animation);
                    // Resetting translation with alpha 0 leaves the view invisible at its anchor
                    // instead of stranded at the top.
                    yumFloating.setTranslationY(0);
                    yumFloating.setAlpha(0f);
                }
            });

            ValueAnimator valueAnimator2 = ObjectAnimator.ofFloat(1, 0);
            valueAnimator2.setDuration(mDuration);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.d("FriendLiveFragment", "applyFloating: 33");
                    yumFloating.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            // The spring gives the pop-in; the two animators give the rise and the fade.
            SpringHelper.createWithBouncinessAndSpeed(0, 1, 10, 15)
                    .reboundListener(new SimpleReboundListener() {
                        @Override
                        public void onReboundUpdate(double currentValue) {
                            Log.d("FriendLiveFragment", "applyFloating: 44");
                            yumFloating.setScaleX((float) currentValue);
                            yumFloating.setScaleY((float) currentValue);
                        }
                    })
                    .start(yumFloating);
            valueAnimator2.start();
            valueAnimator.start();

        }
    }

    /**
     * A swipe counts when the horizontal distance between touch-down and touch-up is over 250 px.
     * For example, down at 100 and up at 400 gives 300, a right swipe that hides the controls. On
     * the chat list only right swipes act, and the touch is passed on so the list still scrolls.
     * The swipe layout and the container handle both directions and consume their touches.
     */
    public class MyTouchListener implements View.OnTouchListener {
        @SuppressLint({"NewApi", "LocalSuppress"})
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // x1 and x2 are shared, so a down on one view and an up on another are measured
            // together.
            switch (view.getId()) {
                case R.id.live_messages:
                    Log.d("FriendLiveFragment", "onTouch: 111111111111");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            x1 = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            x2 = event.getX();
                            float deltaX = x2 - x1;
                            Log.d("FriendLiveFragment", "onTouch: Math " + Math.abs(deltaX));
                            // Only horizontal distance is measured, so a long vertical scroll with
                            // little sideways movement is never taken as a swipe.
                            if (Math.abs(deltaX) > 250) {
                                // Left to Right swipe action
                                if (x2 > x1) {
                                    slideToRight(chatRecycler, horizontal_scroll, ll_live_views, ll_dual_tools, rl_viewers_list, rl_user_detail, mStreamLiveStatus, ll_icons);
                                }
                            }
                            break;
                    }

                    // Let the chat list keep handling its own scrolling
                    return false;
                case R.id.live_swipe_refresh_layout:
                    Log.d("FriendLiveFragment", "onTouch: 2222222222 ");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            x1 = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            x2 = event.getX();
                            float deltaX = x2 - x1;
                            // Right swipes hide the controls, left swipes restore them.
                            if (Math.abs(deltaX) > 250) {
                                // Left to Right swipe action
                                if (x2 > x1) {
                                    slideToRight(chatRecycler, horizontal_scroll, ll_live_views, ll_dual_tools, rl_viewers_list, rl_user_detail, mStreamLiveStatus, ll_icons);
                                } else {
                                    slideToLeft(chatRecycler, horizontal_scroll, ll_live_views, ll_dual_tools, rl_viewers_list, rl_user_detail, mStreamLiveStatus, ll_icons);
                                }

                            }
                            break;
                    }
                    break;
                case R.id.rl_container:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            x1 = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            x2 = event.getX();
                            float deltaX = x2 - x1;
                            if (Math.abs(deltaX) > 250) {
                                // Left to Right swipe action
                                if (x2 > x1) {
                                    slideToRight(chatRecycler, horizontal_scroll, ll_live_views, ll_dual_tools, rl_viewers_list, rl_user_detail, mStreamLiveStatus, ll_icons);
                                } else {
                                    slideToLeft(chatRecycler, horizontal_scroll, ll_live_views, ll_dual_tools, rl_viewers_list, rl_user_detail, mStreamLiveStatus, ll_icons);
                                }

                            }
                            break;
                    }
                    break;
            }
            // Touches on the swipe layout and the container are consumed, so those views never
            // receive their own handling of these events.
            return true;
        }
    }
}
