package com.solroren.Live;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solroren.Live.chat.Message;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.CountLive;
import com.solroren.model.FriendData;
import com.solroren.model.LiveComment;
import com.solroren.model.Streamer;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * Viewer screen for a friend's live stream. It uses the RTC engine for the video of the streamer
 * and an optional second streamer, and an RTM channel for the room chat.
 */
public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {

    // updates the live duration label
    private class TimerHandler extends Handler {
        static final int CONNECTION_LOST = 2;
        static final int INCREASE_TIMER = 1;

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == INCREASE_TIMER) {
                // The long elapsed time is narrowed to int before it is formatted.
                mStreamLiveStatus.setText("Live " + GoLiveFragment.getDurationString((int) mElapsedTime));
            }
        }
    }

    /**
     * Static, so the value is shared by every instance of this fragment and outlives a single
     * screen. The mute handling reads it to decide surface z-order.
     */
    public static boolean IS_DUAL_LIVE_NOW = false;

    public static String streamerPhotoFromNotification;
    RelativeLayout streamerDetailContainer;
    RelativeLayout rl_streamers_list;
    LinearLayout ll_follow;
    TextView txt_follow;
    RecyclerView grid_rvlive;
    ImageView img_follow;
    private ImageView imgFollowStreamer;

    private boolean isChecked = false;

    BottomSheetDialog viewersBottomSheet, showAllStreamersBottomSheet, followingSheetDialog;
    private ImageView btnHeart;
    private EmojiconEditText emojiconEditText;
    private ImageView btnSendMessages, mic_mute_button;
    private TextView streamer_name, user_name, viewers_count, txt_viewers_count;
    TextView txt_see_all;
    private SimpleDraweeView streamer_profile_pic, iconProfile, icon_profile_streamer, icon_profile_viewer;
    private FriendData.Data mFriendData;
    private boolean needRetrySource, notificationStatus;
    private AlertDialog alert;
    private static final String TAG = "FriendLiveFragment";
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
    private Context mApplicationContext;
    private String secondStreamerId;
    private String streamerProfilePic;
    private String liveId;
    private Tracker mTracker;
    private long mElapsedTime;
    private LinearLayout live_swipe_refresh_layout;
    public TimerHandler mTimerHandler;
    private Timer mTimer;
    Timer myTimer;
    CountDownTimer cTimer;
    private String streamerId;
    private String streamerName;
    private TextView mStreamLiveStatus;
    private String channelId;
    private ProgressDialog pDialog;
    /**
     * Static, so it refers to the list of the most recently set up instance.
     */
    public static RecyclerView chatRecycler;
    private boolean isDualLive = false;
    Handler handler = new Handler();
    private final int FIVE_SECONDS = 5000;
    private boolean firstTime = true;
    private LiveChatRoomThreadAdapter chatAdapter;
    List<CountLive.ViewData> countLives = new ArrayList<>();
    List<Streamer.Data> streamersList = new ArrayList<>();
    /**
     * Random per fragment instance, so it changes each time the screen is created.
     */
    private String uniqueID = UUID.randomUUID().toString();
    private int lastSentMessageNum = 0;
    BottomSheetDialog endedLiveSheetDialog;
    private boolean isEnded = false;
    private boolean isFrontCamera = true;
    private boolean isDualLiveView = false; // check if user is in main view or not // when user is in main view then this is true
    private boolean isSingleAfterDual = false; // check if dual is ended but not selected single view yet
    private int dualMode = 1; // by default streamer is main view
    int i = 0;
    private boolean isSingleLive = false;
    private LinearLayout ll_icons, ll_viewers, ll_recyceler_emojis;
    List<String> texts = new ArrayList<>(Arrays.asList("What's up!", "How are you doing?", "Nice", "Ok", "Bye",
            "Oops!", "Yep", "Why!?", "Great", "No"));
    List<String> textsFirst = new ArrayList<>(Arrays.asList("Hello", "Hi", "How are you", "How's your day", "Nice to meet you", "Hey"));
    private float playerY;
    private float playerX;
    private float x;
    private float y;
    float x1;
    float x2;
    float y1;
    float y2;
    private int mScreenHeight;
    private int mScreenWidth;
    MyTouchListener touchListener;
    private FrameLayout fl_remote, fl_local;
    SurfaceView videoSurfaceLocal;
    SurfaceView videoSurfaceRemote;
    private RtmClient mRtmClient;
    private boolean is_pip_now = false;
    private boolean isJoinedChannel = false;
    private boolean isMuted = false;
    private boolean isStoppedVideo = false;
    private boolean isStreamerStopVideo = false;

    private RtcEngine mRtcEngine;

    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            // Engine callbacks arrive off the main thread, so view work is posted to the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: channel= " + channel);
                    Log.i(TAG, "Join channel success, uid: " + uid);
                }
            });
        }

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

        @Override
        public void onUserOffline(final int uid, int reason) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "User offline, uid: " + uid);
                    // Uid 1 is treated as the main streamer, so its leaving ends the whole live;
                    // any other uid going offline is taken as the second streamer leaving, and the
                    // screen falls back to single view.
                    if (uid == 1)
                        liveEnded();
                    else // when second streamer leave then change mode to 1.
                        on2ndUserLeft();
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d(TAG, "onUserJoined: " + uid);
        }

        @Override
        public void onUserMuteVideo(int uid, final boolean muted) {
            super.onUserMuteVideo(uid, muted);
            Log.d(TAG, "ALEX TEST: onUserMuteVideo " + uid + "muted " + muted);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Video from uid 1 lives in fl_remote with rl_camera_stopped_streamer. Every
                    // other uid is rendered in fl_local with rl_camera_stopped_viewer.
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

                            removeSurfaceRemote();

                            fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            // The main streamer is always bound to uid 1 here, whatever uid
                            // reported the unmute, since this branch only runs for uid 1.
                            mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, 1));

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
                    } else {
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
                            // Unlike the main streamer, the second streamer's surface is bound to
                            // the uid that reported the unmute. It is drawn in fl_local, not
                            // fl_remote.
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
     * Returns the screen to single-streamer mode after the second streamer leaves. All dual flags
     * are cleared and the second surface is dropped. The remote frame is made full size with no
     * elevation and no click handling, so it no longer acts as a swappable small view. Any
     * exception is only logged, which can leave the layout half reset.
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

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);

            fl_remote.setLayoutParams(params);
            fl_remote.setElevation(0);
            fl_remote.setTranslationZ(0);

            fl_remote.setClickable(false);
            fl_remote.setFocusable(false);

            if (videoSurfaceRemote != null) {
                videoSurfaceRemote.setZOrderMediaOverlay(false); // when second streamer leave then change mode to 1.
            }
            fl_remote.requestLayout();
            fl_remote.invalidate();

            fl_remote.setVisibility(View.VISIBLE);
            // Resetting to 1 keeps the streamer as the main view if a later dual live starts.
            dualMode = 1;

        } catch (Exception e) {
            Log.d(TAG, "on2ndUserLeft: Exception " + e.getMessage());
        }
    }

    private RtmChannel mRtmChannel;
    private boolean onStopCalled;
    private boolean isDragged;
    boolean isKeyboardShowing = false;
    /**
     * Corner radius of 30 for rounded Fresco images.
     */
    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);

    /**
     * The channel object is created first, but it is joined only after login succeeds. A failure
     * at either step is only logged and is not retried.
     */
    private void createMessagingChannel() {
        // create and join the messaging channel
        try {
            // If creation throws, the error is only logged and mRtmChannel keeps its previous
            // value.
            mRtmChannel = mRtmClient.createChannel(channelId, mRtmChannelListener);
        } catch (RuntimeException e) {
            Log.e(TAG, "Fails to create channel. Maybe the channel ID is invalid, or already in use. See the API Reference for more information.");
        }

        String currentUser = AppController.getInstance().getPrefManager().getUser().getId();
        // The RTM user id is the logged-in user's id from preferences, and no token is passed.
        mRtmClient.login(null, currentUser, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.d(TAG, "login success!");
                mRtmChannel.join(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                        // The "joined" text is sent to the room only after the join has succeeded,
                        // so it never goes to a channel the user is not in.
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
     * Only text messages are handled; file, image, member and attribute events are ignored.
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

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final RtmChannelMember rtmChannelMember) {
            // this is the room chat messages
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fromMemberMsg = rtmMessage.getText();

                        // Each text is expected to be JSON for a LiveComment. If parsing throws,
                        // the message is dropped and the error is only logged.
                        Message mssg = new LiveComment();
                        ((LiveComment) mssg).parseJson(fromMemberMsg);
                        chatAdapter.add(mssg);
                        // Scrolls after every added message so the newest comment stays visible.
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
}
