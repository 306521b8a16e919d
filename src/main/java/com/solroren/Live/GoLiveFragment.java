/*
 * Runs the broadcaster side of a live video session. It shows a notice and a 3-2-1 countdown,
 * registers the live with the server, then joins an RTC video channel and an RTM chat channel
 * under the live id the server returns. While live, a handler polls the server every five seconds
 * for viewers, hearts and followers to invite, a Timer drives the elapsed-time label, and chat
 * messages travel as JSON through the RTM channel. A viewer accepted through the chat adapter
 * turns the session into a dual live, with the guest in a small tile that can be swapped with the
 * local one. Every way of ending goes through triggerStopRecording, which reports status 0, leaves
 * both channels and releases the engines before the end-of-live summary offers download or delete.
 */
package com.solroren.Live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ConnectionQuality;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.DB.ScrapSqliteDatabase;
import com.solroren.Home.HomeActivity;
import com.solroren.Live.chat.Message;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.XMPPQASIM.XmppJobIntentService;
import com.solroren.adapters.InviteFollowingAdapter;
import com.solroren.adapters.SendGroupMessageAdapter;
import com.solroren.adapters.SendMessageUsersAdapter;
import com.solroren.adapters.ViewersLiveAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.CountLive;
import com.solroren.model.FollowingViewList;
import com.solroren.model.Heart;
import com.solroren.model.InviteFollowing;
import com.solroren.model.LiveComment;
import com.solroren.model.Liver;
import com.solroren.model.UserLive;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the chat adapter's accept and remove callbacks, the viewers adapter's click listener
 * and OnUserLeaveHint. Leaving the app and pressing back both enter picture-in-picture rather than
 * ending the live.
 */
public class GoLiveFragment extends Fragment implements OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface,
        ViewersLiveAdapter.onViewersLiveAdapterClickListener {
    private static final String TAG = "GoLiveFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Horizontal distance, in the pixel units MotionEvent.getX reports, that a gesture must cover
     * between down and up to count as a swipe in MyTouchListener. A distance of 250 or less is
     * ignored.
     */
    static final int MIN_DISTANCE = 250;
    /**
     * Request code shared by requestMediaPermission and onRequestPermissionsResult. Results
     * arriving with any other code are ignored.
     */
    private static final int REQUEST_PERMISSION_DUAL_LIVE = 100;
    /**
     * Static, so other classes can read whether this streamer has a guest right now.
     * runningDualLive and the remote-video setup set it true. A guest leaving, a dual live
     * stopping and onStop on newer platforms set it false.
     */
    public static boolean isStreamerDualNow;
    /**
     * Polling interval in milliseconds for scheduleGetViewersList, used both for the first delay
     * and for every repeat.
     */
    private final int FIVE_SECONDS = 5000;
    private ConstraintLayout submitLayout;
    private ImageButton submitBtn;
    private LiveChatRoomThreadAdapter chatAdapter;
    /**
     * Static and assigned in onCreateView. scrollingRecyclerview checks it for null before posting
     * a scroll.
     */
    public static RecyclerView chatRecycler;
    private EmojiconEditText emojiconEditText;
    /**
     * Last keyboard state seen by the global layout listener, so onKeyboardVisibilityChanged fires
     * only when the state changes and not on every layout pass.
     */
    boolean isKeyboardShowing = false;
    /**
     * Set to "streamId" followed by the live id once the server returns one. downloadVideo builds
     * the recording URL from it after a single live.
     */
    String streamName;
    boolean mIsSingleLive = false;
    /**
     * Created on the first successful registration response and used for the five-second polling
     * loop. Stop paths remove all its callbacks and set it to null. insertUserGoinglive starts a
     * new loop only while it is null.
     */
    Handler handler;
    private Context mApplicationContext;
    private ScrapSqliteDatabase dataBase;
    /**
     * Backing list shared with chatAdapter. Index 0 holds the title row from insertChatROW, so
     * real messages begin at index 1.
     */
    public ArrayList<LiveComment> chatList = new ArrayList<>();
    /**
     * Drives the elapsed-time label and stays null until onJoinChannelSuccess calls startTimer.
     * The watchdog in joinChannel reads that null to decide whether the join failed.
     */
    private Timer mTimer;
    /**
     * Seconds since startTimer last ran. The Timer thread increments it, and the main thread reads
     * it in TimerHandler and in the End now handler.
     */
    private long mElapsedTime;
    private TextView mStreamLiveStatus;
    /**
     * Receives the once-per-second redraw messages that startTimer's task sends from its
     * background thread.
     */
    public TimerHandler mTimerHandler;
    boolean mIsMuted = false;
    /**
     * Current viewers from the last countLiveView response. It feeds the two count labels, the
     * avatar strip and the viewers sheet, and the sheet's adapter shares this same list.
     */
    List<CountLive.ViewData> countLives = new ArrayList<>();
    /**
     * Everyone the server reports as having seen the live. It is used only by the end-of-live
     * summary.
     */
    List<CountLive.ViewData> seenLives = new ArrayList<>();
    /**
     * Followers who can be invited, replaced on every poll by followingList and shared with the
     * invite sheet's adapter.
     */
    List<FollowingViewList.FollowingData> followingDataList = new ArrayList<>();
    private SimpleDraweeView icon_profile_viewer, profile_photo_one, profile_photo_two, profile_photo_three, icon_profile_streamer;
    private RelativeLayout rl_user_detail, rl_profile_photo_one, rl_profile_photo_two, rl_profile_photo_three,
            rl_camera_stopped_streamer, rl_camera_stopped_viewer, rl_single_tools, rlEndLive, rl_move_tools, rl_container, rl_content;
    private TextView txtViewersCount, viewers_count, live_topic, btnEndNow, btnCancel, img_cancel;
    private LinearLayout ll_viewers, ll_icons, live_swipe_refresh_layout, ll_live_views, ll_invite;
    private FrameLayout fl_local, fl_remote;
    private ImageView btnSendMessages, img_blur_streamer, img_blur_viewer;
    private ImageButton mic_mute_button;
    private ImageView img_change_mode, img_stop_publish;
    /* Socket Connection */
    private String uniqueID = UUID.randomUUID().toString();
    /**
     * Live id issued by the server. It stays null until the first successful registration, and
     * that null check is what lets only the first response join the channels.
     */
    private String channelId;
    /* Messages */
    private int lastSentMessageNum;
    /**
     * Created by initMessagesChannel before any join and released in leaveChannel.
     */
    private RtmClient mRtmClient;
    /**
     * Created after the RTC join succeeds. It stays null if createChannel throws.
     */
    private RtmChannel mRtmChannel;
    /* Extra Parameters */
    private boolean onStopCalled;
    private float playerX, playerY;
    /**
     * Formatted duration captured when End now is tapped, before stopTimer resets mElapsedTime to
     * zero. The end-of-live sheet shows it.
     */
    String liveTime;
    /**
     * Comes from the cameraMode argument, which defaults to true. The flip button toggles it, and
     * it is sent to the server as "front" or "back".
     */
    private boolean isFrontCamera;
    private boolean isMuted;
    /**
     * Tracks the camera-off toggle on img_stop_publish.
     */
    private boolean isStoppedVideo;
    /**
     * Set once the live is being ended on purpose, so the join watchdog in joinChannel does not
     * report a failure afterwards.
     */
    private boolean isEnded;
    private String topic;
    /**
     * Reminder-notification timer used only up to Android O. onUserLeaveHint creates it, and
     * onResume and triggerStopRecording cancel it.
     */
    Timer myTimer;
    /**
     * True while a guest is part of the live. It decides the dual branch in triggerStopRecording,
     * the tile handling in PIP and the End now handler.
     */
    private boolean isDualLive;
    /**
     * Record which mode the live was in when triggerStopRecording ran. downloadVideo picks the URL
     * form from them and checks wasSingle first.
     */
    private boolean wasSingle, wasDual;
    private Tracker mTracker;
    /**
     * Which tile fills the screen in a dual live. 0 means local full screen with the remote tile
     * small, and 1 means remote full screen with the local tile small. changeDualMode flips it.
     */
    private int dualMode = 0;
    /**
     * True while the overlay has been swiped away or the end panel is open. showViewersList then
     * leaves the viewer strip hidden.
     */
    private boolean isDragged;
    private boolean isRemoteShowing;
    /**
     * Mirrors the picture-in-picture state so setupRemoteVideo can avoid rebuilding the layout
     * inside the PIP window.
     */
    private boolean isNowPIP;
    /**
     * Last totalActiveTime reported in remote video stats. It is reset to 0 when a guest leaves.
     */
    private int totalActiveTime;
    /**
     * Sender of the chat message that triggered onStartDualLive. It is sent as the friend id when
     * registering the dual live.
     */
    private String acceptedUserId;
    BottomSheetDialog viewersBottomSheet, inviteSheetDialog;
    InviteFollowingAdapter inviteFollowingAdapter;
    /**
     * One instance is shared by the chat list, the swipe area and the container, and it tells them
     * apart by view id.
     */
    MyTouchListener touchListener;
    SurfaceView videoSurfaceLocal;
    SurfaceView videoSurfaceRemote;
    /**
     * Down and up coordinates of the current gesture, shared by every view that uses
     * touchListener.
     */
    float x1, x2, y1, y2;
    /**
     * Null before initializeEngine and again after leaveChannel. Most engine calls check it for
     * null before using it.
     */
    private RtcEngine mRtcEngine;
    /**
     * Engine callbacks do not arrive on the main thread, so each callback that touches views or
     * fragment state posts its work with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // Once the video channel is joined, the chat channel is created and the live timer starts.
        // Creating mTimer here is what tells the join watchdog that the join worked.
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Join channel success, uid: " + (uid));
                    createMessagingChannel();
                    startTimer();
                }
            });
        }

        // The first decoded frame from another user is the signal that a guest's video is
        // available. The guest's surface is then attached in the small tile.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "First remote video decoded, uid: " + (uid));
                    setupRemoteVideo(uid);
                }
            });
        }

        // Uid 1 is the uid this fragment joins with and binds its local canvas to, so that branch
        // posts status 0 for the streamer. Any other uid is a guest leaving: the layout reverts to
        // single and the live is registered as single again.
        @Override
        public void onUserOffline(final int uid, int reason) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "User offline, uid: " + (uid));
                    // Logs the uid as an unsigned value: masking with 0xFFFFFFFFL turns an int of
                    // -1 into 4294967295.
                    Log.d(TAG, "User offline, uid: " + (uid & 0xFFFFFFFFL));
                    if (uid == 1) {
                        insertUserGoinglive(0);
                    } else {
                        Log.d(TAG, "onUserOffline: remote left  ");
                        totalActiveTime = 0;
                        onRemoteUserLeft();
                        // Re-registers with an empty live id and friend id "0". channelId is
                        // already set, so the response does not join any channel again.
                        insertUserGoinglive(topic, streamName, UserUtils.getCurrentTimeMillis() + "", 1, "",
                                "0", "single", isFrontCamera);
                    }
                }
            });
        }

        // Only logs. The guest's video is set up later, when its first frame is decoded.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d(TAG, "onUserJoined: " + uid);
            Log.d(TAG, "onUserJoined: " + (uid & 0xFFFFFFFFL));
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            Log.d(TAG, "onRemoteVideoStats: " + stats.totalActiveTime);
            // Kept so the latest active time of the remote stream is available in the fragment.
            totalActiveTime = stats.totalActiveTime;
        }

        // Only users other than uid 1 are handled. A guest who turns the camera off gets the
        // profile placeholder instead of the surface, and turning it back on rebuilds the surface.
        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            Log.d(TAG, "ALEX TEST: onUserMuteVideo " + uid + "muted " + muted);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (muted && uid != 1) {
                        removeSurfaceRemote();
                        rl_camera_stopped_viewer.setVisibility(View.VISIBLE);
                    } else if (!muted && uid != 1) {
                        setupRemoteVideo(uid);
                        rl_camera_stopped_viewer.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Creates the chat channel for channelId and logs in with the current user's id. The channel
     * join is chained inside the login success callback, so it never runs before login completes.
     * Login and join failures are only logged.
     */
    private void createMessagingChannel() {
        try {
            // Channel creation errors are caught and only logged, leaving mRtmChannel as it was.
            mRtmChannel = mRtmClient.createChannel(channelId, mRtmChannelListener);
        } catch (RuntimeException e) {
            Log.e(TAG, "Fails to create channel. Maybe the channel ID is invalid, or already in use. See the API Reference for more information.");
        }

        String uid = AppController.getInstance().getPrefManager().getUser().getId();
        // Logs in with a null token.
        mRtmClient.login(null, uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.d(TAG, "login success!");

                mRtmChannel.join(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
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
     * Creates the RTM client with the app id from resources. Peer-to-peer messages are only logged
     * here, and chat arrives through mRtmChannelListener instead. Creation errors are rethrown as
     * a RuntimeException, so the screen does not go on without a client.
     */
    public void initMessagesChannel() {
        try {
            mRtmClient = RtmClient.createInstance(getContext(), getString(R.string.agora_app_id), new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    Log.d(TAG, "Connection state changes to " + state + " reason: " + reason);
                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "onMessageReceived: RtmClient.createInstance >>>>>>>>>>>>>>>>>>> ");
                        }
                    });
                }

                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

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
                public void onTokenExpired() {

                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                }
            });
        } catch (Exception e) {
            Log.d(TAG, "RTM SDK initialization fatal error!");
            throw new RuntimeException("You need to check the RTM initialization process.");
        }
    }

    /**
     * Wraps the text in a LiveComment from insertNewMessage and serialises it with an id from
     * computeMessageId and the current date. The JSON is then sent to the channel. The message
     * joins the local chat only in onSuccess, parsed back from the same JSON that was sent.
     */
    private void sendChannelMessage(String message) {
        try {
            RtmMessage rtmMessage = mRtmClient.createMessage();
            LiveComment messageItem = insertNewMessage(message);
            String messageToSendJson = Message.createJsonTextMessage(
                    computeMessageId(), new Date(), message, messageItem);
            // The counter moves on right after the id is taken, so the next message gets a new id
            // even if this send fails.
            increaseMessageId();
            Log.d(TAG, "sendChannelMessage: " + messageToSendJson);
            rtmMessage.setText(messageToSendJson);
            mRtmChannel.sendMessage(rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    getActivity().runOnUiThread(() -> {
                        Message msg = new LiveComment();
                        msg.parseJson(messageToSendJson);
                        // Added to the adapter on the UI thread, because the result callback does
                        // not arrive on it.
                        chatAdapter.add(msg);
                        scrollingRecyclerview();
                    });
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    int error = errorInfo.getErrorCode();  // Get the error code.
                    getActivity().runOnUiThread(() -> {
                        // Only error codes 1 and 2 show a toast. Any other failure is dropped
                        // silently.
                        if (error == 1 || error == 2) {
                            Toast.makeText(getActivity(), "Failed to send message", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception while building or sending, for example when no channel exists yet, is
            // logged and the message is not shown.
            Log.d(TAG, "sendChannelMessage: Exception " + e.getMessage());
        }
    }

    /**
     * Only text messages are handled. The membership, attribute, image and file callbacks do
     * nothing.
     */
    private RtmChannelListener mRtmChannelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        // Each incoming text is parsed as the JSON that sendChannelMessage produces, added to the
        // chat and scrolled into view on the UI thread.
        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember member) {
            try {
                getActivity().runOnUiThread(() -> {
                    Log.d(TAG, "onMessageReceived: >>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                    String message = rtmMessage.getText();
                    Message msg = new LiveComment();
                    msg.parseJson(message);
                    chatAdapter.add(msg);
                    scrollingRecyclerview();
                    Log.d(TAG, "onMessageReceived: " + message);
                });

            } catch (Exception e) {
                Log.d(TAG, "onMessageReceived: Exception " + e.getMessage());
            }
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {

        }
    };

    /**
     * Returns to single-live state. It clears the dual flags, makes the local tile full screen and
     * not clickable, and shrinks the remote tile back to the corner size. The remote surface is
     * then removed, the tile hidden and dualMode reset to 0.
     */
    private void onRemoteUserLeft() {
        try {
            isRemoteShowing = false;
            mIsSingleLive = true;
            isDualLive = false;
            isStreamerDualNow = false;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            fl_local.setLayoutParams(layoutParams);
            fl_local.setClickable(false);
            fl_local.setFocusable(false);
            // The full-screen local surface leaves media overlay order so a small surface can draw
            // above it.
            if (videoSurfaceLocal != null)
                videoSurfaceLocal.setZOrderMediaOverlay(false);
            fl_local.setElevation(0);
            fl_local.setTranslationZ(0);
            fl_local.requestLayout();
            fl_local.invalidate();
            fl_local.setVisibility(View.VISIBLE);

            // The 200 by 200 constructor values are overwritten. At a display density of 3.0 the
            // tile becomes 450 by 600 px, which is 150 by 200 dp, placed at the end edge and
            // centred vertically.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(200, 200);
            p.width = (int) (150 * Resources.getSystem().getDisplayMetrics().density);
            p.height = (int) (200 * Resources.getSystem().getDisplayMetrics().density);
            p.addRule(RelativeLayout.ALIGN_PARENT_END);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            fl_remote.setLayoutParams(p);

            fl_remote.setClickable(true);
            fl_remote.setFocusable(true);
            fl_remote.setElevation(4);
            fl_remote.setTranslationZ(4);
            if (videoSurfaceRemote != null)
                videoSurfaceRemote.setZOrderMediaOverlay(true);
            fl_remote.requestLayout();
            fl_remote.invalidate();
            // The surface is removed before the tile is hidden, so a later setupRemoteVideo starts
            // from an empty tile.
            removeSurfaceRemote();
            fl_remote.setVisibility(View.GONE);
            dualMode = 0;
        } catch (Exception e) {
            Log.d(TAG, "onRemoteUserLeft: Exception " + e.getMessage());
        }
    }

    /**
     * Clears every child of the container with this id, the video surface included. At the end of
     * a dual live it empties the tile that is not kept.
     */
    private void removeVideo(int containerID) {
        FrameLayout localContainer = getActivity().findViewById(containerID);
        localContainer.removeAllViews();
    }

    /**
     * Variant of setupRemoteVideo that attaches the remote surface and shows the tile without
     * changing layout params, click state or elevation.
     */
    private void setupRemoteVideoPIP(int uid) {
        try {
            isRemoteShowing = true;
            mIsSingleLive = false;
            isDualLive = true;
            isStreamerDualNow = true;
            removeSurfaceRemote();
            videoSurfaceRemote = RtcEngine.CreateRendererView(getActivity());
            fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (videoSurfaceRemote != null)
                videoSurfaceRemote.setZOrderMediaOverlay(true);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            fl_remote.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d(TAG, "setupRemoteVideoPIP: Exception " + e.getMessage());
        }

    }

    /**
     * Marks the live as dual and replaces any old remote surface with a new one bound to uid.
     * Outside PIP it shows the new surface as the small tile over a full-screen local tile.
     */
    private void setupRemoteVideo(int uid) {
        try {
            isRemoteShowing = true;
            mIsSingleLive = false;
            isDualLive = true;
            isStreamerDualNow = true;
            removeSurfaceRemote();
            // A new renderer is created on every call, so a guest turning the camera back on also
            // gets a fresh surface.
            videoSurfaceRemote = RtcEngine.CreateRendererView(getActivity());
            fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (videoSurfaceRemote != null)
                videoSurfaceRemote.setZOrderMediaOverlay(true);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            // In picture-in-picture the remote tile stays hidden unless it was already visible.
            // The layout below is skipped, so the PIP window keeps showing a single tile.
            if (isNowPIP && fl_remote.getVisibility() != View.VISIBLE)
                fl_remote.setVisibility(View.GONE);
            else fl_remote.setVisibility(View.VISIBLE);

            if (isNowPIP) return;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            fl_local.setLayoutParams(layoutParams);
            fl_local.setClickable(false);
            fl_local.setFocusable(false);
            fl_local.setElevation(0);
            fl_local.setTranslationZ(0);
            if (videoSurfaceLocal != null)
                videoSurfaceLocal.setZOrderMediaOverlay(false);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(200, 200);
            p.width = (int) (150 * Resources.getSystem().getDisplayMetrics().density);
            p.height = (int) (200 * Resources.getSystem().getDisplayMetrics().density);
            p.addRule(RelativeLayout.ALIGN_PARENT_END);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            fl_remote.setLayoutParams(p);
            fl_remote.setClickable(true);
            fl_remote.setFocusable(true);
            fl_remote.setElevation(4);
            fl_remote.setTranslationZ(4);
            if (videoSurfaceRemote != null)
                videoSurfaceRemote.setZOrderMediaOverlay(true);
            // dualMode 0 matches this layout, with local full screen and remote small.
            dualMode = 0;
        } catch (Exception e) {
            Log.d(TAG, "setupRemoteVideo: Exception " + e.getMessage());
        }

    }

    /**
     * Removes SurfaceView children from the remote tile and leaves any other children in place.
     * Exceptions are swallowed, so callers can run it on an empty or missing tile.
     */
    private void removeSurfaceRemote() {
        try {
            // Remove SurfaceView from fl_remote
            if (fl_remote != null && fl_remote.getChildCount() > 0) {
                for (int i = 0; i < fl_remote.getChildCount(); i++) {
                    if (fl_remote.getChildAt(i) instanceof SurfaceView) {
                        fl_remote.removeViewAt(i);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same as removeSurfaceRemote, but for the local tile.
     */
    private void removeSurfaceLocal() {
        try {
            // Remove SurfaceView from fl_local
            if (fl_local != null && fl_local.getChildCount() > 0) {
                for (int i = 0; i < fl_local.getChildCount(); i++) {
                    if (fl_local.getChildAt(i) instanceof SurfaceView) {
                        fl_local.removeViewAt(i);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Creates a renderer surface for the camera, replaces any earlier one in the local tile and
     * binds it to uid 1, the uid used to join. It then starts the preview with capture and
     * publishing on. onCreateView calls it before joining, so the camera shows during the
     * countdown, and the camera toggle calls it again.
     */
    private void setupLocalVideo() {
        try {
            mIsSingleLive = true;
            // Created before removeSurfaceLocal runs, so the removal only hits the old surface
            // already in the tile.
            videoSurfaceLocal = RtcEngine.CreateRendererView(getActivity());
            removeSurfaceLocal();
            fl_local.setVisibility(View.VISIBLE);
            fl_local.addView(videoSurfaceLocal, new FrameLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mRtcEngine.setupLocalVideo(new VideoCanvas(videoSurfaceLocal, VideoCanvas.RENDER_MODE_HIDDEN, 1));
            mRtcEngine.startPreview();
            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.muteLocalVideoStream(false);
        } catch (Exception e1) {
        }

    }

    /**
     * With a null context nothing is created and mRtcEngine stays null, which the null checks
     * elsewhere tolerate. An engine creation error is rethrown, so the fragment does not continue
     * without an engine.
     */
    private void initializeEngine(Context context) {
        if (context != null) {
            try {
                mRtcEngine = RtcEngine.create(context, getString(R.string.agora_app_id), mRtcEventHandler);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // setupSession needs the engine that was just created. initMessagesChannel prepares
            // the RTM client that createMessagingChannel uses after the join.
            setupSession();
            initMessagesChannel();
        }
    }

    /**
     * Configures the engine as a broadcaster in a live-broadcasting channel with video enabled.
     * For the back camera it switches camera once and passes 0 instead of 1 to mirrorMode.
     */
    private void setupSession() {
        if (mRtcEngine == null) return;
        mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.enableVideo();
        if (isFrontCamera) mirrorMode(1);
        else {
            mRtcEngine.switchCamera();
            mirrorMode(0);
        }
    }

    private void joinChannel() {
        if (mRtcEngine == null) return;
        // Joins with a null token, the server-issued channelId, "streamer" as the info string and
        // fixed uid 1. The local canvas and onUserOffline use the same uid 1.
        mRtcEngine.joinChannel(null, channelId, "streamer", 1);
        // Watchdog: if onJoinChannelSuccess has not created mTimer within 20 000 ms and the live
        // has not already ended, the join counts as failed, and the live is stopped and the task
        // closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTimer == null && !isEnded && getActivity() != null) {
                    Toast.makeText(getActivity(), "Something went wrong, try again!", Toast.LENGTH_SHORT).show();
                    triggerStopRecording();
                    if (getActivity() != null) {
                        getActivity().finishAndRemoveTask();
                    }
                }
            }
        }, 20000);
    }

    private void flipCamera() {
        if (mRtcEngine != null) mRtcEngine.switchCamera();
    }

    /**
     * Ticks once per second. The first tick shows 3, then 2, 1 and 0. On the tick that shows 0,
     * getAndDecrement returns 0, which is below 1, so the dialog closes about four seconds after
     * it opens.
     */
    private void showDialogCountDown321() {
        Dialog countDownDialog = new Dialog(getActivity());
        countDownDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        countDownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countDownDialog.setContentView(R.layout.count_down_live_video);
        countDownDialog.setCanceledOnTouchOutside(false);
        TextView txtCountDown = (TextView) countDownDialog.findViewById(R.id.txt_count_down);
        Handler handler = new Handler();
        AtomicInteger countdown = new AtomicInteger(3);
        handler.postDelayed(new Runnable() {
            public void run() {
                txtCountDown.setText(Integer.toString(countdown.get()));
                if (countdown.getAndDecrement() < 1) {
                    countDownDialog.dismiss();
                } else
                    handler.postDelayed(this, 1000);
            }
        }, 1000);
        countDownDialog.show();
        // Dismissal by any route runs this listener. It notifies followers, registers the live as
        // single, and the response then sets channelId and joins the channel.
        countDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pushLiveNotification();
                insertUserGoinglive(topic, streamName, UserUtils.getCurrentTimeMillis() + "", 1, "",
                        "0", "single", isFrontCamera);
                // Stored before the registration response arrives. triggerStopRecording stores
                // false again.
                AppController.getInstance().getPrefManager().storeIsLiveNow(true);
            }
        });
    }

    /**
     * Leaves the video channel, leaves the chat channel without waiting for the result, releases
     * the RTM client and destroys the engine. When the engine is already null nothing happens, so
     * repeated stop calls release only once.
     */
    private void leaveChannel() {
        if (mRtcEngine == null) return;
        mRtcEngine.leaveChannel();
        if (mRtmChannel != null) mRtmChannel.leave(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        if (mRtmClient != null) {
            mRtmClient.release();
        }
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 in the fragment's arguments.
     */
    public static GoLiveFragment newInstance(String param1, String param2) {
        GoLiveFragment fragment = new GoLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        super.onStart();
    }

    /**
     * Up to Android O it only sets the shared PIP flag and keeps the live running. On newer
     * releases it cancels polling and ends the live through triggerStopRecording. onStopCalled
     * lets onPictureInPictureModeChanged finish the task if PIP ends after a stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            UserUtils.IS_PIP_MODE = true;
        } else {
            Log.d(TAG, "onStop: ");
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            onStopCalled = true;
            isStreamerDualNow = false;
            UserUtils.IS_PIP_MODE = false;
            triggerStopRecording();
        }
    }

    /**
     * Ends the live as a last step. After an earlier stop the engine is already null, so
     * leaveChannel does nothing, but the fallback branch of triggerStopRecording still posts
     * status 0 again.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        UserUtils.IS_PIP_MODE = false;
        triggerStopRecording();
    }

    /**
     * Posts the scroll so it runs after any pending layout. It is skipped when the chat holds one
     * item or none, which means only the title row. Errors are ignored.
     */
    private void scrollingRecyclerview() {
        try {
            if (chatRecycler != null && chatAdapter.getItemCount() > 1) {
                chatRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        Objects.requireNonNull(chatRecycler.getLayoutManager()).smoothScrollToPosition(
                                chatRecycler, null, chatAdapter.getItemCount() - 1);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both branches scroll to the newest message, so the end of the chat stays in view as the
     * keyboard opens or closes.
     */
    void onKeyboardVisibilityChanged(boolean opened) {
        Log.d(TAG, "keyboard: " + opened);
        if (!opened && chatAdapter != null) {
            scrollingRecyclerview();
        } else {
            scrollingRecyclerview();
        }
    }

    /**
     * Warns without blocking when offline and cancels the reminder timer because the screen is
     * showing again. It reports a screen view when a tracker is set and clears onStopCalled.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Please make sure you're connected to the internet and try again!", Toast.LENGTH_SHORT).show();
        }

        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }

        if (mTracker != null) {
            mTracker.setScreenName("GoLiveFragment");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        onStopCalled = false;
    }

    /**
     * Loads the user's profile picture, drawn as a circle, into the placeholder shown while the
     * streamer's camera is off. Errors are only logged.
     */
    private void setUpStopCameraDesignLocal() {
        try {
            Uri uri = Uri.parse(UserUtils.getUserProfilePicture(getContext()));
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
            icon_profile_streamer.setHierarchy(
                    new GenericDraweeHierarchyBuilder(getResources())
                            .setRoundingParams(roundingParams)
                            .build());
            roundingParams.setRoundAsCircle(true);
            if (uri != null) icon_profile_streamer.setImageURI(uri);
        } catch (Exception e) {
            Log.d(TAG, "setUpStopCameraDesignLocal: " + e.getMessage());
        }
    }

    /**
     * Loads pic, the friend photo from the dual registration response, into the placeholder shown
     * while the guest's camera is off. Errors are ignored.
     */
    private void setUpStopCameraDesignRemote(String pic) {
        try {
            Log.d(TAG, "setUpStopCameraDesignRemote: " + pic);
            Uri uri = Uri.parse(pic);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
            icon_profile_viewer.setHierarchy(
                    new GenericDraweeHierarchyBuilder(getResources())
                            .setRoundingParams(roundingParams)
                            .build());
            roundingParams.setRoundAsCircle(true);
            if (uri != null) icon_profile_viewer.setImageURI(uri);
        } catch (Exception e) {

        }
    }

    /**
     * Binds views, reads arguments and sets listeners. It then shows the pre-live notice, builds
     * the chat with its title row, creates the engines and starts the local preview, in that
     * order. Anything thrown is logged, and the partly set-up view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        final View view = inflater.inflate(R.layout.fragment_go_live, container, false);
        try {
            img_change_mode = view.findViewById(R.id.img_change_mode);
            img_stop_publish = view.findViewById(R.id.img_stop_publish);
            img_cancel = view.findViewById(R.id.img_cancel);
            live_topic = view.findViewById(R.id.live_topic);
            chatRecycler = view.findViewById(R.id.live_messages);
            submitLayout = view.findViewById(R.id.submit_btn_layout);
            submitBtn = view.findViewById(R.id.live_submit_btn);
            emojiconEditText = view.findViewById(R.id.live_emojicon_edit_text);
            mic_mute_button = view.findViewById(R.id.mic_mute_button);
            rl_content = view.findViewById(R.id.rl_content);
            rl_container = view.findViewById(R.id.rl_container);
            live_swipe_refresh_layout = view.findViewById(R.id.live_swipe_refresh_layout);
            ll_icons = view.findViewById(R.id.ll_icons);
            btnSendMessages = view.findViewById(R.id.btn_send_messages);
            btnSendMessages.setOnClickListener(v -> sendMessagesBottomSheet());
            rl_single_tools = view.findViewById(R.id.rl_single_tools);
            ll_live_views = view.findViewById(R.id.ll_live_views);
            ll_viewers = view.findViewById(R.id.ll_viewers);
            txtViewersCount = view.findViewById(R.id.txt_viewers_count);
            rlEndLive = view.findViewById(R.id.rl_end_live);
            btnEndNow = view.findViewById(R.id.btn_end_now);
            btnCancel = view.findViewById(R.id.btn_cancel);
            viewers_count = view.findViewById(R.id.viewers_count);
            rl_user_detail = view.findViewById(R.id.rl_user_detail);
            profile_photo_one = view.findViewById(R.id.profile_photo_one);
            profile_photo_two = view.findViewById(R.id.profile_photo_two);
            profile_photo_three = view.findViewById(R.id.profile_photo_three);
            rl_profile_photo_three = view.findViewById(R.id.rl_profile_photo_three);
            rl_profile_photo_two = view.findViewById(R.id.rl_profile_photo_two);
            rl_profile_photo_one = view.findViewById(R.id.rl_profile_photo_one);
            /* Videos */
            fl_local = view.findViewById(R.id.fl_local);
            fl_remote = view.findViewById(R.id.fl_remote);
            /* Camera Stopped */
            rl_camera_stopped_streamer = view.findViewById(R.id.rl_camera_stopped_streamer);
            rl_camera_stopped_viewer = view.findViewById(R.id.rl_camera_stopped_viewer);
            icon_profile_streamer = view.findViewById(R.id.icon_profile_streamer);
            icon_profile_viewer = view.findViewById(R.id.icon_profile_viewer);
            img_blur_streamer = view.findViewById(R.id.img_blur_streamer);
            img_blur_viewer = view.findViewById(R.id.img_blur_viewer);
            /* invite */
            ll_invite = view.findViewById(R.id.ll_invite);
            ll_invite.setOnClickListener(v -> inviteBottomSheet());
            mStreamLiveStatus = view.findViewById(R.id.stream_live_status);
            mTimerHandler = new TimerHandler();

            final View rootView = view;
            // Compares the window's visible frame with the root height. With a 2000 px root and a
            // visible bottom at 1200 px the difference is 800, which is above 300, so the keyboard
            // counts as open.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);

                    int heightDiff = rootView.getRootView().getHeight() - (r.bottom);
                    Log.d(TAG, "keypadHeight = " + heightDiff);

                    // 0.15 ratio is perhaps enough to determine keypad height.
                    if (heightDiff > rootView.getRootView().getHeight() * 0.15) {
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

            // An empty topicTitle shows "No topic". A missing cameraMode defaults to true, which
            // means the front camera.
            if (getArguments() != null) {
                if (getArguments().getString("topicTitle") != null) {
                    topic = getArguments().getString("topicTitle");
                    if (topic.isEmpty()) {
                        live_topic.setText("Topic: " + "No topic");
                    } else {
                        live_topic.setText("Topic: " + topic);
                    }
                }
                isFrontCamera = getArguments().getBoolean("cameraMode", true);
            }

            // The viewers sheet opens only when at least one viewer is known. The avatar strip
            // below applies the same rule.
            ll_viewers.setOnClickListener(v -> {
                if (countLives != null && countLives.size() > 0) {
                    viewersBottomSheet();
                }
            });

            rl_user_detail.setOnClickListener(v -> {
                if (countLives != null && countLives.size() > 0) {
                    viewersBottomSheet();
                }
            });

            // Turning the camera off stops publishing and capture, removes the local surface and
            // shows the profile placeholder. Turning it on rebuilds the surface through
            // setupLocalVideo.
            img_stop_publish.setOnClickListener(v -> {
                if (mRtcEngine != null) {
                    if (isStoppedVideo) {
                        isStoppedVideo = false;
                        mRtcEngine.muteLocalVideoStream(false);
                        // Enables/Disables the local video capture.
                        // This method does not affect the receiving of remote video streams.
                        mRtcEngine.enableLocalVideo(true);
                        img_stop_publish.setImageDrawable(getResources().getDrawable(R.drawable.ic_video));
                        rl_camera_stopped_streamer.setVisibility(View.GONE);
                        setupLocalVideo();
                    } else {
                        isStoppedVideo = true;
                        mRtcEngine.muteLocalVideoStream(true);
                        // Enables/Disables the local video capture.
                        // This method does not affect the receiving of remote video streams.
                        mRtcEngine.enableLocalVideo(false);
                        img_stop_publish.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop_video));
                        removeSurfaceLocal();
                        rl_camera_stopped_streamer.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Mirror mode is set for the camera being switched to, and then the camera flips.
            img_change_mode.setOnClickListener(v -> {
                if (isFrontCamera) {
                    isFrontCamera = false;
                    mirrorMode(0);
                } else {
                    isFrontCamera = true;
                    mirrorMode(1);
                }
                flipCamera();

            });

            // Only the published audio is muted or unmuted, and the icon follows the state.
            // Nothing happens before the engine exists.
            mic_mute_button.setOnClickListener(v -> {
                if (mRtcEngine != null) {
                    if (!isMuted) {
                        isMuted = true;
                        // Enables/Disables the local audio capture.
                        // After a successful muteLocalAudioStream method call, the
                        // remote users can no longer hear the local user.
                        mRtcEngine.muteLocalAudioStream(true);
                        mic_mute_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_mute_off_24));
                    } else {
                        isMuted = false;
                        mRtcEngine.muteLocalAudioStream(false);
                        mic_mute_button.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_mute_on_24));
                    }
                }
            });
            img_cancel.setOnClickListener(v -> showAlertDialogExit());

            // The notice only starts the countdown. The engine below is created straight away, so
            // the preview runs behind the dialog.
            showAlertDialogBeforeGoingLive(view);
            chatList.clear();
            // Registers this fragment in a shared context table under a fixed key.
            UserUtils.context_table.put("xmppliveroomfragment", this);
            UserUtils.getUserJid(getActivity());
            String fromUserId = UserUtils.getLoggedUserId(getActivity());
            String fromUserName = UserUtils.getFirstName(getActivity()) + " " + UserUtils.getLastName(getActivity());
            String fromImageUrl = UserUtils.getUserProfilePicture(getActivity());
            UserUtils.getUserColor(getActivity());
            setUpStopCameraDesignLocal();
            mApplicationContext = getActivity();
            dataBase = ScrapSqliteDatabase.getDB(mApplicationContext);
            final Liver fromUser = new Liver(fromUserId, fromUserName, fromImageUrl);
            chatAdapter = new LiveChatRoomThreadAdapter(getActivity(), chatList, fromUser, chatRecycler);
            chatAdapter.setOnLiveInterface(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setStackFromEnd(true);//It will initially show the last items in recyclerview
            chatRecycler.setHasFixedSize(true);
            chatRecycler.setLayoutManager(layoutManager);
            chatRecycler.setAdapter(chatAdapter);
            // The title row is inserted at index 0 before any real message can arrive.
            LiveComment chatMessage = insertChatROW();
            chatList.add(0, chatMessage);
            chatAdapter.notifyDataSetChanged();
            setListenerLiveChat();
            // Must run before setupLocalVideo, which needs mRtcEngine.
            initializeEngine(getContext());
            setupLocalVideo();

            // Back is handled for as long as the fragment lives, and it enters picture-in-picture
            // instead of leaving.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    PIP();
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(callback);
            touchListener = new MyTouchListener();
            chatRecycler.setOnTouchListener(touchListener);
            live_swipe_refresh_layout.setOnTouchListener(touchListener);
            rl_container.setOnTouchListener(touchListener);
        } catch (Exception e) {
            Log.d(TAG, "onCreateView: " + e.getMessage());
        }
        return view;
    }

    /**
     * Callback type for bandwidth quality changes.
     */
    public interface ConnectionClassStateChangeListener {

        void onBandwidthStateChange(ConnectionQuality bandwidthState);
    }

    /**
     * Fetches recent hearts for the live and animates them. With no logged-in user it does
     * nothing, and with no connection it leaves the live through showNoInternetConnection. The
     * request runs on a new thread with results on the main thread, and errors are only logged.
     */
    public void getAllhearts(String livesId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (getActivity() != null && !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            showNoInternetConnection(getActivity());
            return;
        }

        ApiInterface apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String key = UserUtils.getApiKey(getActivity());
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/getAllheart @@@@@@@@@@@@@");
        Log.i("webservice123", "android/getAllheart userId $  " + userId);
        Log.i("webservice123", "android/getAllheart liveId $  " + livesId);
        Log.i("webservice123", "==========================================$  ");
        apiService.getAllheart(userId, livesId, key)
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
                        if (response != null) {
                            Gson gson = new Gson();
                            String data = gson.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/getAllheart Response $  " + data);
                            // Hearts are drawn only for a non-error response while the fragment is
                            // still attached.
                            if (!response.isErrorStatus()) {
                                if (getActivity() != null) {
                                    showCustomHeart(response);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Animates one to three hearts, staggered. With two entries the second starts 500 ms after the
     * first, and with three the later ones start at 400 and 800 ms. Four or more entries match no
     * case, so nothing is shown.
     */
    private void showCustomHeart(Heart response) {
        if (response.getData().size() > 0) {
            switch (response.getData().size()) {
                case 1:
                    pushHeartWithProfilePic(response.getData().get(0).getImage());
                    break;
                case 2:
                    pushHeartWithProfilePic(response.getData().get(0).getImage());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pushHeartWithProfilePic(response.getData().get(1).getImage());
                        }
                    }, 500);
                    break;
                case 3:
                    pushHeartWithProfilePic(response.getData().get(0).getImage());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pushHeartWithProfilePic(response.getData().get(1).getImage());
                        }
                    }, 400);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pushHeartWithProfilePic(response.getData().get(2).getImage());
                        }
                    }, 800);
                    break;
            }
        }
    }

    /**
     * Timeline for one entry: a heart at 100 ms, another at 300 ms, and the sender's picture 200
     * ms after that, at 500 ms. floatingProfilePic then adds a white heart 100 ms later.
     */
    private void pushHeartWithProfilePic(String url) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pushHeartIcon();
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pushHeartIcon();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatingProfilePic(url);
                    }
                }, 200);
            }
        }, 300);
    }

    /**
     * Floats a 40 dp heart upward from the send-messages button, using the transition defined in
     * FriendLiveFragment.
     */
    private void pushHeartIcon() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(UserUtils.dpToPx(40), UserUtils.dpToPx(40)));
        imageView.setImageResource(R.drawable.ic_heart_outline_black_filled);
        FloatingElement floatingElement = new FloatingBuilder()
                .anchorView(btnSendMessages)
                .targetView(imageView)
                .floatingTransition(new FriendLiveFragment.TranslateFloatingTransition())
                .build();
        new Floating(getActivity()).startFloating(floatingElement);
    }

    /**
     * Floats a 30 dp circular avatar, wrapped in a horizontal LinearLayout, from the same anchor.
     * A white 40 dp heart follows 100 ms later.
     */
    private void floatingProfilePic(String url) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        Uri uri = Uri.parse(url);
        SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(UserUtils.dpToPx(30), UserUtils.dpToPx(30)));
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
        imageView.setHierarchy(
                new GenericDraweeHierarchyBuilder(imageView.getContext().getResources())
                        .setRoundingParams(roundingParams)
                        .build());
        roundingParams.setRoundAsCircle(true);
        imageView.setImageURI(uri);
        linearLayout.addView(imageView);
        FloatingElement floatingElement = new FloatingBuilder()
                .anchorView(btnSendMessages)
                .targetView(linearLayout)
                .floatingTransition(new FriendLiveFragment.TranslateFloatingTransition())
                .build();
        new Floating(getActivity()).startFloating(floatingElement);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(UserUtils.dpToPx(40), UserUtils.dpToPx(40)));
                imageView.setImageResource(R.drawable.ic_heart_outline_black_filled);
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                FloatingElement floatingElement = new FloatingBuilder()
                        .anchorView(btnSendMessages)
                        .targetView(imageView)
                        .floatingTransition(new FriendLiveFragment.TranslateFloatingTransition())
                        .build();
                new Floating(getActivity()).startFloating(floatingElement);
            }
        }, 100);
    }

    /**
     * Shows the share sheet listing followers and following from UserUtils, with a search box that
     * filters by name. Back and outside touches cannot cancel it, so only the close and done
     * buttons dismiss it. Dismissal clears each contact's sent flag so the next opening starts
     * fresh, then scrolls the chat after 800 ms.
     */
    private void sendMessagesBottomSheet() {
        try {
            BottomSheetDialog sendMessagesBottomSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.send_messages_bottom_sheet, null, false);
            sendMessagesBottomSheet.setContentView(sheetView);
            sendMessagesBottomSheet.setCancelable(false);
            SimpleDraweeView profilePic = sheetView.findViewById(R.id.userProfile);
            Uri uri = Uri.parse(UserUtils.getUserProfilePicture(getContext()));
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
            profilePic.setHierarchy(
                    new GenericDraweeHierarchyBuilder(getResources())
                            .setRoundingParams(roundingParams)
                            .build());
            roundingParams.setRoundAsCircle(true);
            profilePic.setImageURI(uri);
            profilePic.setColorFilter(null);
            EditText editText_message = sheetView.findViewById(R.id.editText_message);
            EditText search_edit_text = sheetView.findViewById(R.id.search_edit_text);
            TextView tv_empty = sheetView.findViewById(R.id.tv_empty);
            ImageView btn_group = sheetView.findViewById(R.id.btn_group);
            ImageView img_end = sheetView.findViewById(R.id.img_end);
            img_end.setOnClickListener(v -> sendMessagesBottomSheet.dismiss());
            RecyclerView recycler_users = sheetView.findViewById(R.id.recycler_users);

            if (UserUtils.followingAndFollowersList != null && UserUtils.followingAndFollowersList.size() > 0) {
                Log.d(TAG, "sendMessagesBottomSheet: 1111");
                tv_empty.setVisibility(View.GONE);
                recycler_users.setVisibility(View.VISIBLE);
                SendMessageUsersAdapter sendMessageUsersAdapter = new SendMessageUsersAdapter(
                        getActivity(), UserUtils.followingAndFollowersList, sendMessagesBottomSheet, editText_message);
                recycler_users.setAdapter(sendMessageUsersAdapter);
                // Any focus change on either field resets the list to everyone, since an empty
                // filter matches every name.
                editText_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        filter("", sendMessageUsersAdapter);
                    }
                });
                search_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        filter("", sendMessageUsersAdapter);
                    }
                });
                search_edit_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d(TAG, "afterTextChanged: ");
                        filter(s.toString(), sendMessageUsersAdapter);
                    }
                });
            } else {
                Log.d(TAG, "sendMessagesBottomSheet: 2222");
                tv_empty.setVisibility(View.VISIBLE);
                recycler_users.setVisibility(View.GONE);
            }

            AppCompatButton btn_done = (AppCompatButton) sheetView.findViewById(R.id.btn_done);
            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessagesBottomSheet.dismiss();
                }
            });

            // Group sending needs a typed message. The text is trimmed before the check, so spaces
            // alone are refused.
            btn_group.setOnClickListener(v -> {
                String edtMessage = editText_message.getText().toString().trim();
                if (edtMessage.isEmpty()) {
                    Toast.makeText(getActivity(), "Type a message before send it to group!", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendGroupMessagesBottomSheet(sendMessagesBottomSheet, edtMessage);
            });

            sendMessagesBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    for (Contact.ContactData contactData : UserUtils.followingAndFollowersList) {
                        contactData.setSent(false);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollingRecyclerview();
                        }
                    }, 800);
                }
            });
            sendMessagesBottomSheet.show();
        } catch (Exception e) {
            Log.d(TAG, "sendMessagesBottomSheet: Exception " + e.getMessage());
        }

    }

    /**
     * Second sheet for choosing several recipients of edtMessage. The adapter receives both
     * sheets, the search box, the selected-users rows and the send button, so selection and
     * sending happen there. Dismissal clears each contact's checked flag.
     */
    private void sendGroupMessagesBottomSheet(BottomSheetDialog sendMessagesBottomSheet, String edtMessage) {
        try {
            BottomSheetDialog sendGroupMessagesBottomSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.send_group_messages_bottom_sheet, null, false);
            sendGroupMessagesBottomSheet.setContentView(sheetView);
            sendGroupMessagesBottomSheet.setCancelable(false);
            ImageView img_end = sheetView.findViewById(R.id.img_end);
            TextView tv_empty = sheetView.findViewById(R.id.tv_empty);
            ImageView btn_send = sheetView.findViewById(R.id.btn_send);
            EditText search_edit_text = sheetView.findViewById(R.id.search_edit_text);
            search_edit_text.setVisibility(View.VISIBLE);
            RecyclerView recycler_users = sheetView.findViewById(R.id.recycler_users);
            LinearLayout ll_add_views = sheetView.findViewById(R.id.ll_add_views);
            LinearLayout ll_add_user = sheetView.findViewById(R.id.ll_add_user);


            if (UserUtils.followingAndFollowersList != null && UserUtils.followingAndFollowersList.size() > 0) {
                Log.d(TAG, "sendGroupMessagesBottomSheet: 11111");
                tv_empty.setVisibility(View.GONE);
                recycler_users.setVisibility(View.VISIBLE);
                SendGroupMessageAdapter sendGroupMessageAdapter = new SendGroupMessageAdapter(
                        getActivity(), UserUtils.followingAndFollowersList, search_edit_text, ll_add_views, ll_add_user,
                        sendGroupMessagesBottomSheet, sendMessagesBottomSheet, btn_send, edtMessage);
                recycler_users.setAdapter(sendGroupMessageAdapter);
                search_edit_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d(TAG, "afterTextChanged: ");
                        filterGroup(s.toString(), sendGroupMessageAdapter);
                    }
                });
            } else {
                Log.d(TAG, "sendGroupMessagesBottomSheet: 2222222");
                tv_empty.setVisibility(View.VISIBLE);
                recycler_users.setVisibility(View.GONE);
            }

            img_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGroupMessagesBottomSheet.dismiss();
                }
            });

            btn_send.setOnClickListener(v -> {

            });

            sendGroupMessagesBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    for (Contact.ContactData contactData : UserUtils.followingAndFollowersList) {
                        contactData.setChecked(false);
                    }
                }
            });
            sendGroupMessagesBottomSheet.show();
        } catch (Exception e) {
            Log.d(TAG, "sendGroupMessagesBottomSheet: Exception " + e.getMessage());
        }
    }

    /**
     * Case-insensitive substring match on the contact name over the full shared list, not the
     * current filtered one, so deleting characters widens the results again. An empty string
     * matches everyone. Any exception, a null name for example, leaves the shown list unchanged.
     */
    private void filter(String text, SendMessageUsersAdapter sendMessageUsersAdapter) {
        try {
            List<Contact.ContactData> filteredList = new ArrayList<>();

            for (Contact.ContactData item : UserUtils.followingAndFollowersList) {
                if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            sendMessageUsersAdapter.filterList(filteredList);
        } catch (Exception e) {

        }
    }

    /**
     * Same matching as filter, for the group sheet's adapter.
     */
    private void filterGroup(String text, SendGroupMessageAdapter sendGroupMessageAdapter) {
        try {
            List<Contact.ContactData> filteredList = new ArrayList<>();

            for (Contact.ContactData item : UserUtils.followingAndFollowersList) {
                if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            sendGroupMessageAdapter.filterList(filteredList);
        } catch (Exception e) {

        }
    }

    /**
     * Applies a fresh encoder configuration of 1280x720 at 30 fps, standard bitrate and adaptive
     * orientation, with only mirrorMode varying. Before the engine exists the call does nothing.
     */
    private void mirrorMode(int mirror) {
        VideoEncoderConfiguration videoEncoderConfiguration =
                new VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_1280x720,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                        VideoEncoderConfiguration.STANDARD_BITRATE,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
                );

        videoEncoderConfiguration.mirrorMode = mirror;
        if (mRtcEngine != null)
            mRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
    }

    /**
     * Shows the viewer strip with up to three avatars from countLives. One viewer fills the first
     * slot, two fill the first two, and three or more fill all three. While isDragged is set the
     * strip itself stays hidden, and with no viewers it is made invisible.
     */
    private void showViewersList() {
        try {
            if (countLives != null && countLives.size() > 0) {
                if (!isDragged) {
                    rl_user_detail.setVisibility(View.VISIBLE);
                    Log.d(TAG, "showViewersList: 1111111111111111111");
                }
                viewers_count.setVisibility(View.VISIBLE);
                Log.d(TAG, "showViewersList: " + countLives.size());
                if (countLives.size() == 1) {
                    rl_profile_photo_one.setVisibility(View.VISIBLE);
                    rl_profile_photo_two.setVisibility(View.GONE);
                    rl_profile_photo_three.setVisibility(View.GONE);
                    Uri uri = Uri.parse(countLives.get(0).getLikeProfilePic());
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                    profile_photo_one.setHierarchy(
                            new GenericDraweeHierarchyBuilder(getResources())
                                    .setRoundingParams(roundingParams)
                                    .build());
                    roundingParams.setRoundAsCircle(true);
                    profile_photo_one.setImageURI(uri);
                } else if (countLives.size() == 2) {
                    rl_profile_photo_one.setVisibility(View.VISIBLE);
                    rl_profile_photo_one.setVisibility(View.VISIBLE);
                    rl_profile_photo_three.setVisibility(View.GONE);
                    Uri uri = Uri.parse(countLives.get(0).getLikeProfilePic());
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                    profile_photo_one.setHierarchy(
                            new GenericDraweeHierarchyBuilder(getResources())
                                    .setRoundingParams(roundingParams)
                                    .build());
                    roundingParams.setRoundAsCircle(true);
                    profile_photo_one.setImageURI(uri);

                    rl_profile_photo_two.setVisibility(View.VISIBLE);
                    Uri uri2 = Uri.parse(countLives.get(1).getLikeProfilePic());
                    RoundingParams roundingParams2 = RoundingParams.fromCornersRadius(30f);
                    profile_photo_two.setHierarchy(
                            new GenericDraweeHierarchyBuilder(getResources())
                                    .setRoundingParams(roundingParams2)
                                    .build());
                    roundingParams2.setRoundAsCircle(true);
                    profile_photo_two.setImageURI(uri2);
                } else {
                    rl_profile_photo_one.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(countLives.get(0).getLikeProfilePic());
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                    profile_photo_one.setHierarchy(
                            new GenericDraweeHierarchyBuilder(getResources())
                                    .setRoundingParams(roundingParams)
                                    .build());
                    roundingParams.setRoundAsCircle(true);
                    profile_photo_one.setImageURI(uri);

                    rl_profile_photo_two.setVisibility(View.VISIBLE);
                    Uri uri2 = Uri.parse(countLives.get(1).getLikeProfilePic());
                    RoundingParams roundingParams2 = RoundingParams.fromCornersRadius(30f);
                    profile_photo_two.setHierarchy(
                            new GenericDraweeHierarchyBuilder(getResources())
                                    .setRoundingParams(roundingParams2)
                                    .build());
                    roundingParams2.setRoundAsCircle(true);
                    profile_photo_two.setImageURI(uri2);

                    rl_profile_photo_three.setVisibility(View.VISIBLE);
                    Uri uri3 = Uri.parse(countLives.get(2).getLikeProfilePic());
                    RoundingParams roundingParams3 = RoundingParams.fromCornersRadius(30f);
                    profile_photo_three.setHierarchy(
                            new GenericDraweeHierarchyBuilder(getResources())
                                    .setRoundingParams(roundingParams3)
                                    .build());
                    roundingParams3.setRoundAsCircle(true);
                    profile_photo_three.setImageURI(uri3);
                }
            } else rl_user_detail.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Log.d(TAG, "showViewersList: Exception " + e.getMessage());
        }
    }

    /**
     * Slides each visible overlay view to the right by the chat list's width over 700 ms and hides
     * it. Because fillAfter is false and visibility changes at once, the view ends hidden in its
     * original place.
     */
    public void slideToRight(View view, View rl_single_tools, View ll_live_views, View mStreamLiveStatus, View rl_user_detail, View ll_invite) {
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,                  // fromXDelta
                    view.getWidth(),                  // toXDelta
                    0,                  // fromYDelta
                    0);                 // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            view.startAnimation(animate);
            view.setVisibility(View.GONE);
        }

        if (rl_single_tools.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,                  // fromXDelta
                    view.getWidth(),                  // toXDelta
                    0,                  // fromYDelta
                    0);                 // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            rl_single_tools.startAnimation(animate);
            rl_single_tools.setVisibility(View.GONE);
        }

        // Hiding the live views also sets isDragged, which keeps showViewersList from bringing the
        // viewer strip back.
        if (ll_live_views.getVisibility() == View.VISIBLE) {
            isDragged = true;
            TranslateAnimation animate = new TranslateAnimation(
                    0,                  // fromXDelta
                    view.getWidth(),                  // toXDelta
                    0,                  // fromYDelta
                    0);                 // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_live_views.startAnimation(animate);
            ll_live_views.setVisibility(View.GONE);
        }

        if (ll_invite.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,                  // fromXDelta
                    view.getWidth(),                  // toXDelta
                    0,                  // fromYDelta
                    0);                 // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_invite.startAnimation(animate);
            ll_invite.setVisibility(View.GONE);
        }

        // The live label becomes INVISIBLE rather than GONE, so it keeps its space and slideToLeft
        // can recognise it.
        if (mStreamLiveStatus.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,                  // fromXDelta
                    mStreamLiveStatus.getWidth(),                  // toXDelta
                    0,                  // fromYDelta
                    0);                 // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            mStreamLiveStatus.startAnimation(animate);
            mStreamLiveStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses slideToRight. Each hidden overlay view slides in from the right over 700 ms and
     * becomes visible, and isDragged clears when the live views return. The chat scrolls to its
     * end 800 ms later, after the animations.
     */
    public void slideToLeft(View view, View rl_single_tools, View ll_live_views, View mStreamLiveStatus, View rl_user_detail, View ll_invite) {
        if (view.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),                 // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    0);                  // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            view.startAnimation(animate);
            view.setVisibility(View.VISIBLE);
        }

        if (rl_single_tools.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),                 // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    0);                  // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            rl_single_tools.startAnimation(animate);
            rl_single_tools.setVisibility(View.VISIBLE);
        }

        if (ll_live_views.getVisibility() == View.GONE) {
            isDragged = false;
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),                 // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    0);                  // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_live_views.startAnimation(animate);
            ll_live_views.setVisibility(View.VISIBLE);
        }

        if (mStreamLiveStatus.getVisibility() == View.INVISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),                 // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    0);                  // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            mStreamLiveStatus.startAnimation(animate);
            mStreamLiveStatus.setVisibility(View.VISIBLE);
        }

        if (ll_invite.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(
                    view.getWidth(),                 // fromXDelta
                    0,                 // toXDelta
                    0,                 // fromYDelta
                    0);                  // toYDelta
            animate.setDuration(700);
            animate.setFillAfter(false);
            ll_invite.startAnimation(animate);
            ll_invite.setVisibility(View.VISIBLE);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollingRecyclerview();
            }
        }, 800);
    }

    /**
     * Runs on a Timer thread and posts the ongoing reminder notification each time it fires.
     */
    class ReminderNotificationTimer extends TimerTask {
        @Override
        public void run() {
            Log.d(TAG, "MyTimerTask: Called");
            sendNotification("TRADEHUB LIVE", "Streaming, tap to return");
        }
    }


    /**
     * Starts a self-repeating job on handler that refreshes viewers, hearts and followers for
     * livesId. Started at t = 0, it runs at 5 s, 10 s, 15 s and so on. It stops only when
     * handler's callbacks are removed, which the stop paths do.
     */
    public void scheduleGetViewersList(String livesId) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewersList(livesId);
                    getAllhearts(livesId);
                    followingList(livesId);
                    // Re-posting from inside the runnable keeps the loop alive until the callbacks
                    // are removed.
                    handler.postDelayed(this, FIVE_SECONDS);
                }
            }, FIVE_SECONDS);
        } catch (Exception e) {
            Log.d(TAG, "scheduleGetViewersList: Exception " + e.getMessage());
        }
    }

    /**
     * Ends the session from this side. It shows a long toast, opens HomeActivity and finishes the
     * current task, casting context to Activity to do so. Errors are only logged.
     */
    private void showNoInternetConnection(Context context) {
        try {
            Log.d(TAG, "showNoInternetConnection: ");
            Toast.makeText(context, "Unstable network connection. Livestream will end. Please, check and try again", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
            ((Activity) context).finishAndRemoveTask();
        } catch (Exception e) {
            Log.d(TAG, "showNetDisabledAlertToUser: " + e.getMessage());
        }
    }

    /**
     * Refreshes both viewer lists from countLiveView. seenLives and countLives are replaced rather
     * than merged, and an empty or missing list clears them, so the counts drop to 0 when everyone
     * leaves. Without a connection the live ends through showNoInternetConnection.
     */
    public void viewersList(String livesId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (getActivity() != null && !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            showNoInternetConnection(getActivity());
            return;
        }

        ApiInterface apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/countliveview @@@@@@@@@@@@@");
        Log.i("webservice123", "android/countliveview userId $  " + userId);
        Log.i("webservice123", "android/countliveview liveId $  " + livesId);
        Log.i("webservice123", "==========================================$  ");
        apiService.countLiveView(userId, livesId)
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
                            String data = gson.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/countliveview Response $  " + data);
                            if (response.getSeenData() != null && response.getSeenData().size() > 0) {
                                seenLives.clear();
                                seenLives.addAll(response.getSeenData());
                            } else {
                                seenLives.clear();
                            }
                            if (response.getViewData() != null && response.getViewData().size() > 0) {
                                countLives.clear();
                                countLives.addAll(response.getViewData());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        txtViewersCount.setText("" + countLives.size());
                                        viewers_count.setText("" + countLives.size());
                                    }
                                });
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        txtViewersCount.setText("0");
                                        viewers_count.setText("0");
                                    }
                                });
                                txtViewersCount.setText("0");
                                viewers_count.setText("0");
                                countLives.clear();
                            }
                        }
                    }
                });
    }

    /**
     * Registers or updates the live with the server at status 1 with type "single" or "dual", and
     * sends the camera as "front" or "back". streamname is only logged, and the request itself
     * carries the literal "link". Without a connection it returns without ending the live, unlike
     * the polling calls.
     */
    public void insertUserGoinglive(String title, String streamname, String time, int status, String liveId, String friendId, String type, boolean isFrontCamera) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        ApiInterface apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String key = UserUtils.getApiKey(getActivity());
        String camera = isFrontCamera ? "front" : "back";
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/insertLiveUserDetailDual @@@@@@@@@@@@@");
        Log.i("webservice123", "android/insertLiveUserDetailDual userId $  " + userId);
        Log.i("webservice123", "android/insertLiveUserDetailDual friendId $  " + friendId);
        Log.i("webservice123", "android/insertLiveUserDetailDual liveId $  " + liveId);
        Log.i("webservice123", "android/insertLiveUserDetailDual type $  " + type);
        Log.i("webservice123", "android/insertLiveUserDetailDual topic $  " + title);
        Log.i("webservice123", "android/insertLiveUserDetailDual link $  " + streamname);
        Log.i("webservice123", "android/insertLiveUserDetailDual status $  " + status);
        Log.i("webservice123", "android/insertLiveUserDetailDual cameraStatus $  " + camera);
        Log.i("webservice123", "==========================================$  ");
        apiService.insertUserGoinglive(liveId, userId, friendId, key, title, "link", time, status, type, "android", camera)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserLive>() {
                    @Override
                    public void onCompleted() {
                        Log.d("insertUserGoinglive", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("insertUserGoinglive", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(UserLive response) {
                        Log.d("insertUserGoinglive", "onNext");
                        if (response != null) {
                            if (!response.isErrorStatus()) {
                                UserLive.UserLiveMessage userLiveMessage = response.getMessage();
                                Gson gson = new Gson();
                                String data = gson.toJson(userLiveMessage);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "android/insertLiveUserDetailDual Response $  " + data);
                                if (userLiveMessage.getFriendPhoto() != null && !userLiveMessage.getFriendPhoto().isEmpty()) {
                                    setUpStopCameraDesignRemote(userLiveMessage.getFriendPhoto());
                                }
                                // Polling starts only on the first successful response, because
                                // handler stays non-null until a stop path clears it.
                                if (handler == null) {
                                    Log.d(TAG, "handler called: ");
                                    handler = new Handler();
                                    // Posted, so it runs once channelId below is set.
                                    handler.post(new Runnable() {
                                        public void run() {
                                            scheduleGetViewersList(channelId);
                                        }
                                    });
                                }

                                // Only the first registration sets channelId and the stream
                                // name; later ones (going dual, back to single) keep the channel
                                // already joined. A response with no live id ends the live.
                                if (channelId == null) {
                                    if (userLiveMessage.getLiveid() != null) {
                                        channelId = userLiveMessage.getLiveid();
                                        streamName = "streamId" + channelId;
                                        joinChannel();
                                    } else {
                                        Toast.makeText(getActivity(), "Server not responding, try again!", Toast.LENGTH_SHORT).show();
                                        triggerStopRecording();
                                        if (getActivity() != null) {
                                            getActivity().finishAndRemoveTask();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Short form that posts only the user and a status, 0 when a live stops. The response is only
     * logged.
     */
    public void insertUserGoinglive(int status) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        ApiInterface apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String key = UserUtils.getApiKey(getActivity());
        Log.i("webservice123", "====================== Stop Live ====================$ ");
        Log.i("webservice123", "android/insertLiveUserDetail @@@@@@@@@@@@@");
        Log.i("webservice123", "android/insertLiveUserDetail userId $  " + userId);
        Log.i("webservice123", "android/insertLiveUserDetail status $  " + status);
        Log.i("webservice123", "==========================================$  ");
        apiService.insertUserGoinglive(userId, key, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserLive>() {
                    @Override
                    public void onCompleted() {
                        Log.d("insertUserGoinglive", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("insertUserGoinglive", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(UserLive response) {
                        Log.d("insertUserGoinglive", "onNext");
                        if (response != null) {
                            if (!response.isErrorStatus()) {
                                UserLive.UserLiveMessage userLiveMessage = response.getMessage();
                                Gson gson = new Gson();
                                String data = gson.toJson(userLiveMessage);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "android/insertLiveUserDetail Response Stop Live $  " + data);
                            }
                        }
                    }
                });
    }


    /**
     * Non-cancellable notice. Start runs the countdown that begins the live, and Stop finishes the
     * task before anything has been registered with the server.
     */
    private void showAlertDialogBeforeGoingLive(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Notice!");
        alertDialog.setIcon(R.drawable.ic_notice);
        alertDialog.setMessage("Few moment you will be Live");

        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Start", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showDialogCountDown321();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Stop", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finishAndRemoveTask();
            }
        });
        alertDialog.show();
    }

    /**
     * Resets the elapsed seconds and schedules a task every 1000 ms, starting at once. Each run
     * adds a second on the Timer thread and asks TimerHandler to redraw the label on the main
     * thread. After 65 runs the label reads "Live 01 : 05".
     */
    public void startTimer() {
        try {
            mStreamLiveStatus.setVisibility(View.VISIBLE);
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mElapsedTime = 0L;
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mElapsedTime += 1L;
                    mTimerHandler.obtainMessage(TimerHandler.INCREASE_TIMER).sendToTarget();
                }
            }, 0, 1000);
        } catch (Exception e) {
            Log.d(TAG, "startTimer: Exception " + e.getMessage());
        }
    }

    /**
     * Sends the typed text as a channel message when it is non-empty and a connection exists, then
     * clears the box. When offline the text stays in the box and nothing is sent.
     */
    private void setListenerLiveChat() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textContent = emojiconEditText.getText().toString();
                if (textContent != null && !textContent.equalsIgnoreCase("")) {
                    boolean connectionAvailable = CheckNetworkConnection.isConnectionAvailable(getActivity());
                    if (connectionAvailable) {
                        String messageBody = emojiconEditText.getText().toString();
                        if (TextUtils.isEmpty(messageBody)) {
                            Toast.makeText(getActivity(), "type a message...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendChannelMessage(messageBody);
                        emojiconEditText.setText("");
                    }
                }

            }
        });

        // Tints the send button with the primary colour while the box holds any text and clears
        // the tint when it is empty.
        emojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    submitBtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    submitBtn.setColorFilter(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the title row shown first in the chat. It is a "sent" LiveComment with stanza
     * "title", the user's name and id, a fixed notice text and an empty image URL.
     */
    private LiveComment insertChatROW() {
        LiveComment chatMessage = new LiveComment();
        String fromUserId = UserUtils.getLoggedUserId(AppController.getInstance());
        chatMessage.setXmbody("We're telling your followers that you've started a live video");
        chatMessage.setXmmessageType("sent");
        chatMessage.setXmchatStanza("title");/*The XMPP stanza is a small piece of data transmitted within the stream between two entities.*/
        String fromUserName = UserUtils.getFirstName(AppController.getInstance()) + " " + UserUtils.getLastName(AppController.getInstance());
        chatMessage.setXmfromUserName(fromUserName);
        UserUtils.getUserJid(AppController.getInstance());
        chatMessage.setXmfromUserId(fromUserId);
        UserUtils.getUserProfilePicture(mApplicationContext);
        chatMessage.setXmfromImageUrl("");
        return chatMessage;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Asks again while every refused permission can still be requested; dual live starts
        // only when all five are granted.
        if (requestCode == REQUEST_PERMISSION_DUAL_LIVE) {
            if (!checkMediaPermission()) {
                Toast.makeText(getActivity(), "permissions are not granted, allow permission to continue..", Toast.LENGTH_LONG).show();
                // canAskAgain is false once a permission has been refused with don't-ask-again.
                // The repeated requests stop there and only the toast remains.
                if (canAskAgain(this, permissions, grantResults)) requestMediaPermission();
            } else {
                runningDualLive();
            }
        }
    }

    /**
     * Central stop path for ending, lifecycle callbacks, failed joins and PIP exit. It marks the
     * live ended, stops both timers and reports the end according to mode. A single or dual live
     * posts status 0 and keeps the activity open for the end-live sheet, while a live in neither
     * state posts status 0 and finishes the task. It then clears the stored live flag, releases
     * both channels and cancels polling.
     */
    public void triggerStopRecording() {
        try {
            isEnded = true;
            stopTimer();
            if (myTimer != null) {
                myTimer.cancel();
                myTimer = null;
            }
            // mIsSingleLive is cleared here, and stopDualLive clears isDualLive. A second call
            // therefore falls through to the last branch and finishes the task.
            if (mIsSingleLive) {
                mIsSingleLive = false;
                wasSingle = true;
                mStreamLiveStatus.setVisibility(View.INVISIBLE);
                isDragged = true;
                insertUserGoinglive(0);
            } else if (isDualLive) {
                wasDual = true;
                mStreamLiveStatus.setVisibility(View.INVISIBLE);
                stopDualLive();
            } else {
                insertUserGoinglive(0);
                if (getActivity() != null) {
                    getActivity().finishAndRemoveTask();
                }
            }
            AppController.getInstance().getPrefManager().storeIsLiveNow(false);
            leaveChannel();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // Only versions up to O post the reminder notification, so only they cancel it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                cancelNotification(getActivity());
            }
        } catch (Exception e) {
            Log.d(TAG, "triggerStopRecording: " + e.getMessage());
        }
    }

    /**
     * Cancels any timer, then sets it to null and the elapsed time to 0. It works when no timer
     * exists.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        mElapsedTime = 0L;
    }

    /**
     * Called by the chat adapter when a viewer is accepted as guest. The sender of messageModel,
     * not acceptedId, becomes acceptedUserId. Without all five media permissions the request is
     * made first, and dual live starts from onRequestPermissionsResult.
     */
    @Override
    public void onStartDualLive(String acceptedId, LiveComment messageModel) {
        acceptedUserId = messageModel.getXmfromUserId();
        Log.d(TAG, "onStartDualLive:1 " + messageModel.getXmfromUserId());
        if (!checkMediaPermission()) {
            Toast.makeText(getActivity(), "permissions are not granted, allow permission to continue..", Toast.LENGTH_LONG).show();
            requestMediaPermission();
        } else {
            runningDualLive();
        }
    }

    @Override
    public void onFollowing(String userId, LiveComment messageModel) {
        Log.d(TAG, "onFollowing: ");
    }

    /**
     * Sends a control message through the normal chat path as "AcceptLive%" followed by globalId.
     * Once the send succeeds it also appears in this chat.
     */
    @Override
    public void onSendAcceptRequest(String globalId) {
        String messageBody = "AcceptLive" + "%" + globalId;
        sendChannelMessage(messageBody);
        Toast.makeText(getActivity(), "Sent", Toast.LENGTH_SHORT).show();
    }

    /**
     * Detects horizontal swipes by comparing the down and up x positions. On the chat list only
     * right swipes count and the event is not consumed, so the list still scrolls. On the swipe
     * area and the container both directions count and every event is consumed. Down at 100 px and
     * up at 400 px is a 300 px right swipe that hides the overlay, while up at 300 px covers only
     * 200 px and is ignored.
     */
    public class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.live_messages) {
                Log.d(TAG, "onTouch: 111111111111");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        float deltaX = x2 - x1;

                        // Only a left to right swipe is handled on the chat list
                        if (Math.abs(deltaX) > MIN_DISTANCE && x2 > x1) {
                            slideToRight(chatRecycler, rl_single_tools, ll_live_views, mStreamLiveStatus,
                                    rl_user_detail, ll_invite);
                        }

                        break;
                }
                return false;
            } else if (v.getId() == R.id.live_swipe_refresh_layout) {
                Log.d(TAG, "onTouch: 2222222222");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        float deltaX = x2 - x1;

                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // Left to Right swipe action
                            if (x2 > x1) {
                                slideToRight(chatRecycler, rl_single_tools, ll_live_views, mStreamLiveStatus,
                                        rl_user_detail, ll_invite);
                            } else {
                                slideToLeft(chatRecycler, rl_single_tools, ll_live_views, mStreamLiveStatus,
                                        rl_user_detail, ll_invite);
                            }
                        }

                        break;
                }
            } else if (v.getId() == R.id.rl_container) {
                Log.d(TAG, "onTouch: iiiiiiiiiiiiiiii");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        float deltaX = x2 - x1;

                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // Left to Right swipe action
                            if (x2 > x1) {
                                slideToRight(chatRecycler, rl_single_tools, ll_live_views, mStreamLiveStatus,
                                        rl_user_detail, ll_invite);
                            } else {
                                slideToLeft(chatRecycler, rl_single_tools, ll_live_views, mStreamLiveStatus,
                                        rl_user_detail, ll_invite);
                            }
                        }

                        break;
                }
            }
            return true;
        }
    }

    @Override
    public void onCameraChanged(String globalId, String changed) {

    }

    @Override
    public void onUserAcceptedRequest(String globalId) {

    }

    @Override
    public void onRemovedUser(String globalId) {

    }

    @Override
    public void onSendRequest() {

    }

    /**
     * Swaps which tile fills the screen. From dualMode 0 the remote tile goes full screen, drops
     * out of media overlay order and stops taking clicks. The local tile becomes the small
     * clickable tile on top, and dualMode becomes 1. From 1 the opposite happens. It does nothing
     * on Android M and lower.
     */
    private void changeDualMode() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                return;
            }
            if (dualMode == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                fl_remote.setLayoutParams(layoutParams);
                fl_remote.setClickable(false);
                fl_remote.setFocusable(false);
                if (videoSurfaceRemote != null)
                    videoSurfaceRemote.setZOrderMediaOverlay(false);
                fl_remote.setElevation(0);
                fl_remote.setTranslationZ(0);
                fl_remote.requestLayout();
                fl_remote.invalidate();

                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(200, 200);
                p.width = (int) (150 * Resources.getSystem().getDisplayMetrics().density);
                p.height = (int) (200 * Resources.getSystem().getDisplayMetrics().density);
                p.addRule(RelativeLayout.ALIGN_PARENT_END);
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                fl_local.setLayoutParams(p);
                fl_local.setClickable(true);
                fl_local.setFocusable(true);
                if (videoSurfaceLocal != null)
                    videoSurfaceLocal.setZOrderMediaOverlay(true);
                fl_local.setElevation(4);
                fl_local.setTranslationZ(4);
                fl_local.requestLayout();
                fl_local.invalidate();
                dualMode = 1;
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                fl_local.setLayoutParams(layoutParams);
                fl_local.setClickable(false);
                fl_local.setFocusable(false);
                if (videoSurfaceLocal != null)
                    videoSurfaceLocal.setZOrderMediaOverlay(false);
                fl_local.setElevation(0);
                fl_local.setTranslationZ(0);
                fl_local.requestLayout();
                fl_local.invalidate();

                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(200, 200);
                p.width = (int) (150 * Resources.getSystem().getDisplayMetrics().density);
                p.height = (int) (200 * Resources.getSystem().getDisplayMetrics().density);
                p.addRule(RelativeLayout.ALIGN_PARENT_END);
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                fl_remote.setLayoutParams(p);
                fl_remote.setClickable(true);
                fl_remote.setFocusable(true);
                fl_remote.setElevation(4);
                fl_remote.setTranslationZ(4);
                if (videoSurfaceRemote != null)
                    videoSurfaceRemote.setZOrderMediaOverlay(true);
                fl_remote.requestLayout();
                fl_remote.invalidate();
                dualMode = 0;
            }
        } catch (Exception e) {
            Log.d(TAG, "changeDualMode: " + e.getMessage());
        }

    }

    /**
     * Marks the live as dual and registers it with the existing channelId and acceptedUserId. The
     * tap handlers let only the small tile trigger a swap: the remote tile while dualMode is 0 and
     * the local tile while it is 1.
     */
    private void runningDualLive() {
        try {
            Log.d(TAG, "runningDualLive: ");
            mIsSingleLive = false;
            isDualLive = true;
            isStreamerDualNow = true;
            // Rebuilt from the same channelId, so its value does not change here.
            streamName = "streamId" + channelId;
            insertUserGoinglive(topic, streamName, UserUtils.getCurrentTimeMillis() + "", 1, channelId,
                    acceptedUserId, "dual", isFrontCamera);
            fl_remote.setOnClickListener(v -> {
                Log.d(TAG, "onCreateView: 1..... " + dualMode);
                if (dualMode == 0) {
                    changeDualMode();
                }
            });
            fl_local.setOnClickListener(v -> {
                Log.d(TAG, "onCreateView: 2..... " + dualMode);
                if (dualMode == 1) {
                    changeDualMode();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "runningDualLive: " + e.getMessage());
        }

    }

    /**
     * Returns false for an empty result. It also returns false when any refused permission no
     * longer shows a rationale, which is how a refusal with don't-ask-again appears. Otherwise it
     * returns true. Only indexes present in both arrays are checked.
     */
    static boolean canAskAgain(Fragment fragment, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) return false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !fragment.shouldShowRequestPermissionRationale(permissions[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when camera, record audio, modify audio settings and both external storage
     * permissions are all granted.
     */
    private boolean checkMediaPermission() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS)
                        == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Both branches request the same five permissions with the same code, so the rationale check
     * does not change what is asked.
     */
    private void requestMediaPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS};
            requestPermissions(perms, REQUEST_PERMISSION_DUAL_LIVE);
        } else {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS};
            requestPermissions(perms, REQUEST_PERMISSION_DUAL_LIVE);
        }
    }

    /**
     * Called from the viewers sheet. It broadcasts "RemoveUser%" plus the viewer's id through the
     * chat and closes the sheet. When that viewer is the live guest, it registers the live as
     * single again and tears down the guest tile.
     */
    @Override
    public void onRemoveStreamer(CountLive.ViewData viewData) {
        try {
            String messageBody = "RemoveUser" + "%" + viewData.getUserId();
            sendChannelMessage(messageBody);
            if (viewersBottomSheet != null) {
                viewersBottomSheet.dismiss();
            }
            if (viewData.isLive()) {
                insertUserGoinglive(topic, streamName, UserUtils.getCurrentTimeMillis() + "", 1, "",
                        "0", "single", isFrontCamera);
                fl_remote.setVisibility(View.GONE);
                onRemoteUserLeft();
            }
            Toast.makeText(getActivity(), "Removed!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.d(TAG, "onRemoveStreamer: Exception " + e.getMessage());
        }

    }

    /* Stop the Live but keep the channel*/
    private void stopDualLive() {
        // Posts status 0 only when the live was dual. isDualLive is cleared either way.
        if (isDualLive) {
            isStreamerDualNow = false;
            insertUserGoinglive(0);
        }
        isDualLive = false;
    }

    /**
     * Hides the controls and shows the end panel instead of a dialog. End now captures the
     * duration, stops the timer and polling, keeps only the full-screen tile in a dual live and
     * opens the end-live sheet. Cancel restores every control hidden here.
     */
    private void showAlertDialogExit() {
        try {
            live_swipe_refresh_layout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            img_cancel.setVisibility(View.INVISIBLE);
            mic_mute_button.setVisibility(View.GONE);
            img_stop_publish.setVisibility(View.GONE);
            img_change_mode.setVisibility(View.GONE);
            ll_invite.setVisibility(View.GONE);
            rlEndLive.setVisibility(View.VISIBLE);
            ll_icons.setVisibility(View.GONE);
            ll_live_views.setVisibility(View.GONE);
            isDragged = true;

            btnEndNow.setOnClickListener(v -> {
                isEnded = true;
                liveTime = getDurationString((int) mElapsedTime);
                stopTimer();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                if (isDualLive) {
                    Log.d(TAG, "showAlertDialogExit: " + dualMode);
                    // dualMode 0 means local is full screen, so the remote tile is emptied and
                    // hidden. In mode 1 the local tile is emptied and hidden instead.
                    if (dualMode == 0) {
                        fl_local.setVisibility(View.VISIBLE);
                        removeVideo(R.id.fl_remote);
                        fl_remote.setVisibility(View.GONE);
                    } else {
                        fl_remote.setVisibility(View.VISIBLE);
                        removeVideo(R.id.fl_local);
                        fl_local.setVisibility(View.GONE);
                    }
                }
                rlEndLive.setVisibility(View.GONE);
                endLiveBottomSheet();
            });
            btnCancel.setOnClickListener(view -> {
                isDragged = false;
                live_swipe_refresh_layout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.VISIBLE);
                img_cancel.setVisibility(View.VISIBLE);
                mic_mute_button.setVisibility(View.VISIBLE);
                img_stop_publish.setVisibility(View.VISIBLE);
                img_change_mode.setVisibility(View.VISIBLE);
                ll_invite.setVisibility(View.VISIBLE);
                ll_icons.setVisibility(View.VISIBLE);
                ll_live_views.setVisibility(View.VISIBLE);
                rlEndLive.setVisibility(View.GONE);
            });
        } catch (Exception e) {

        }

    }

    /**
     * Entering PIP closes an open viewers or invite sheet, hides the overlay content and shows
     * only the full-screen tile in a dual live. Leaving PIP restores the tiles. If onStop ran in
     * the meantime, leaving ends the live and finishes the task.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            isNowPIP = true;
            if (viewersBottomSheet != null && viewersBottomSheet.isShowing()) {
                viewersBottomSheet.dismiss();
            } else if (inviteSheetDialog != null) {
                inviteSheetDialog.dismiss();
            }
            UserUtils.IS_PIP_MODE = true;
            rl_content.setVisibility(View.GONE);
            if (isDualLive) {
                if (dualMode == 0) {
                    fl_remote.setVisibility(View.GONE);
                    fl_local.setVisibility(View.VISIBLE);
                } else {
                    fl_local.setVisibility(View.GONE);
                    fl_remote.setVisibility(View.VISIBLE);
                }
            }
            Log.d(TAG, "onPictureInPictureModeChanged: isDualLive" + isDualLive);
        } else {
            isNowPIP = false;
            Log.d(TAG, "onPictureInPictureModeChanged: isDualLive" + isDualLive);
            if (mIsSingleLive) {
                fl_local.setVisibility(View.VISIBLE);
            } else if (isDualLive) {
                fl_local.setVisibility(View.VISIBLE);
                fl_remote.setVisibility(View.VISIBLE);
                // Forcing dualMode to 1 makes changeDualMode take its second branch, which lands
                // on local full screen, remote small and dualMode 0.
                dualMode = 1;
                changeDualMode();
            }

            rl_content.setVisibility(View.VISIBLE);
            if (onStopCalled) {
                triggerStopRecording();
                if (getActivity() != null) {
                    getActivity().finishAndRemoveTask();
                }
            }
        }
    }

    /**
     * From Android O, enters picture-in-picture with an aspect ratio of 1364:2046, which reduces
     * exactly to 2:3 portrait. Below O it does nothing.
     */
    private void PIP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
            int width2 = getActivity().getWindow().getDecorView().getWidth();
            getActivity().getWindow().getDecorView().getHeight();
            Log.d(TAG, "PIP: " + (width2 + 500));
            Rational ratio = new Rational(1364, 2046);
            PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();
            pipBuilder.setAspectRatio(ratio).build();
            getActivity().enterPictureInPictureMode(pipBuilder.build());
        }
    }

    /**
     * Enters PIP when the user leaves the app. Up to Android O it also posts a reminder
     * notification at once and every 30 000 ms after that, on one timer created only if none
     * exists.
     */
    @Override
    public boolean onUserLeaveHint() {
        PIP();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            ReminderNotificationTimer reminderTask = new ReminderNotificationTimer();
            if (myTimer == null) {
                myTimer = new Timer();
                myTimer.schedule(reminderTask, 0, 30000);
            }
        }
        return true;
    }

    /* Live is finished */
    private void liveIsFinished() {
        // Shows a toast and finishes the task, provided the fragment is still attached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Live has been finished!", Toast.LENGTH_SHORT).show();
            getActivity().finishAndRemoveTask();
        }
    }

    /**
     * Opens a sheet over countLives, sharing the same list, with this fragment as click listener
     * so a removal comes back through onRemoveStreamer. The sheet is kept in viewersBottomSheet so
     * PIP and removal can close it. Closing it scrolls the chat after 500 ms.
     */
    private void viewersBottomSheet() {
        try {
            viewersBottomSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.viewers_bottom_sheet, null, false);
            viewersBottomSheet.setContentView(sheetView);
            viewersBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollingRecyclerview();
                        }
                    }, 500);
                }
            });
            TextView txt_done = (TextView) sheetView.findViewById(R.id.txt_done);
            TextView txt_invite = (TextView) sheetView.findViewById(R.id.txt_invite);
            TextView txt_viewers_count = (TextView) sheetView.findViewById(R.id.txt_viewers_count);
            txt_viewers_count.setText("" + countLives.size());

            RecyclerView recycler_viewers = (RecyclerView) sheetView.findViewById(R.id.recycler_viewers);
            ViewersLiveAdapter viewersLiveAdapter = new ViewersLiveAdapter(getActivity(), countLives, viewersBottomSheet,
                    true);
            viewersLiveAdapter.setViewersLiveAdapterClickListener(this);
            recycler_viewers.setHasFixedSize(true);
            recycler_viewers.setAdapter(viewersLiveAdapter);
            txt_done.setOnClickListener(view -> viewersBottomSheet.dismiss());
            viewersBottomSheet.show();
        } catch (Exception e) {
            Log.d(TAG, "viewersBottomSheet: Exception " + e.getMessage());
        }

    }

    /**
     * Lists followers who can be invited and passes channelId to the adapter. The adapter is kept
     * so followingList can refresh it while the sheet is open. With an empty list the
     * empty-friends text shows instead.
     */
    private void inviteBottomSheet() {
        try {
            inviteSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.following_bottom_sheet, null, false);
            inviteSheetDialog.setContentView(sheetView);
            inviteSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollingRecyclerview();
                        }
                    }, 500);
                }
            });
            TextView txt_done = (TextView) sheetView.findViewById(R.id.txt_done);
            TextView txt_viewers_count = (TextView) sheetView.findViewById(R.id.txt_viewers_count);
            txt_viewers_count.setText("" + followingDataList.size());

            RecyclerView recycler_following = (RecyclerView) sheetView.findViewById(R.id.recycler_viewers);
            TextView txt_empty_friends = (TextView) sheetView.findViewById(R.id.txt_empty_friends);
            if (followingDataList.size() > 0) {
                recycler_following.setVisibility(View.VISIBLE);
                txt_empty_friends.setVisibility(View.GONE);
                inviteFollowingAdapter = new InviteFollowingAdapter(getActivity(), followingDataList,
                        inviteSheetDialog, channelId);
                recycler_following.setHasFixedSize(true);
                recycler_following.setAdapter(inviteFollowingAdapter);
            } else {
                txt_empty_friends.setVisibility(View.VISIBLE);
                recycler_following.setVisibility(View.GONE);
            }

            txt_done.setOnClickListener(view -> inviteSheetDialog.dismiss());
            inviteSheetDialog.show();
        } catch (Exception e) {
            Log.d(TAG, "inviteBottomSheet: Exception " + e.getMessage());
        }

    }

    /**
     * Replaces followingDataList from followingViewList, clears it on an empty reply, and notifies
     * an existing invite adapter. A reply also brings ll_invite back from INVISIBLE, but GONE, as
     * set by a swipe or the end panel, is left alone. Without a connection the live ends through
     * showNoInternetConnection.
     */
    public void followingList(String livesId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (getActivity() != null && !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            showNoInternetConnection(getActivity());
            return;
        }

        ApiInterface apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/followingViewList @@@@@@@@@@@@@");
        Log.i("webservice123", "android/followingViewList userId $  " + userId);
        Log.i("webservice123", "android/followingViewList liveId $  " + livesId);
        Log.i("webservice123", "==========================================$  ");
        apiService.followingViewList(userId, livesId, "0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FollowingViewList>() {
                    @Override
                    public void onCompleted() {
                        Log.d("followingList", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("followingList", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(FollowingViewList response) {
                        Log.d("followingList", "onNext");
                        if (response != null) {
                            Gson gson = new Gson();
                            String data = gson.toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/followingViewList Response $  " + data);
                            if (ll_invite.getVisibility() == View.INVISIBLE) {
                                ll_invite.setVisibility(View.VISIBLE);
                            }
                            if (response.getData() != null && response.getData().size() > 0) {
                                followingDataList.clear();
                                followingDataList.addAll(response.getData());
                                if (inviteFollowingAdapter != null) {
                                    inviteFollowingAdapter.notifyDataSetChanged();
                                }
                            } else {
                                followingDataList.clear();
                                if (inviteFollowingAdapter != null) {
                                    inviteFollowingAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stops the live first, then shows a non-cancellable summary with the duration and who viewed
     * it. The close button behaves like delete.
     */
    private void endLiveBottomSheet() {
        try {
            triggerStopRecording();

            rl_single_tools.setVisibility(View.GONE);
            rl_user_detail.setVisibility(View.INVISIBLE);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_end_live, null, false);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setCancelable(false);
            RelativeLayout rl_viewer_detail = (RelativeLayout) sheetView.findViewById(R.id.rl_viewer_detail);
            SimpleDraweeView profile_photo = (SimpleDraweeView) sheetView.findViewById(R.id.profile_photo);
            SimpleDraweeView profile_photo_two = (SimpleDraweeView) sheetView.findViewById(R.id.profile_photo_two);
            TextView name = (TextView) sheetView.findViewById(R.id.name);
            TextView txt_viewed = (TextView) sheetView.findViewById(R.id.txt_viewed);
            TextView end_live_timer = (TextView) sheetView.findViewById(R.id.end_live_timer);
            if (liveTime != null) {
                end_live_timer.setText(liveTime);
            }
            ImageView img_end = (ImageView) sheetView.findViewById(R.id.img_end);
            img_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteVideo(bottomSheetDialog);
                }
            });


            try {
                Log.d(TAG, "endLiveBottomSheet: " + seenLives.size());
                if (seenLives != null && seenLives.size() > 0) {
                    // One viewer shows the name alone with the separate viewed label. Two viewers
                    // read "A and B viewed your live video". Three or more name the first two and
                    // count the rest, so five viewers give "A,B,+3 others viewed your live video".
                    if (seenLives.size() == 1) {
                        name.setText(seenLives.get(0).getName());

                        Uri uri = Uri.parse(seenLives.get(0).getLikeProfilePic());
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        profile_photo.setHierarchy(
                                new GenericDraweeHierarchyBuilder(getResources())
                                        .setRoundingParams(roundingParams)
                                        .build());
                        roundingParams.setRoundAsCircle(true);
                        profile_photo.setImageURI(uri);
                        txt_viewed.setVisibility(View.VISIBLE);
                    } else if (seenLives.size() == 2) {
                        name.setText(seenLives.get(0).getName() + " and " + seenLives.get(1).getName() + " viewed your live video");

                        Uri uri = Uri.parse(seenLives.get(0).getLikeProfilePic());
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        profile_photo.setHierarchy(
                                new GenericDraweeHierarchyBuilder(getResources())
                                        .setRoundingParams(roundingParams)
                                        .build());
                        roundingParams.setRoundAsCircle(true);
                        profile_photo.setImageURI(uri);

                        Uri uri2 = Uri.parse(seenLives.get(1).getLikeProfilePic());
                        RoundingParams roundingParams2 = RoundingParams.fromCornersRadius(30f);
                        profile_photo_two.setHierarchy(
                                new GenericDraweeHierarchyBuilder(getResources())
                                        .setRoundingParams(roundingParams2)
                                        .build());
                        roundingParams2.setRoundAsCircle(true);
                        profile_photo_two.setImageURI(uri2);
                        profile_photo_two.setVisibility(View.VISIBLE);
                        txt_viewed.setVisibility(View.GONE);

                    } else {
                        int otherCount = seenLives.size() - 2;
                        name.setText(seenLives.get(0).getName() + "," + seenLives.get(1).getName() + ",+" + otherCount + " others viewed your live video");

                        Uri uri = Uri.parse(seenLives.get(0).getLikeProfilePic());
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                        profile_photo.setHierarchy(
                                new GenericDraweeHierarchyBuilder(getResources())
                                        .setRoundingParams(roundingParams)
                                        .build());
                        roundingParams.setRoundAsCircle(true);
                        profile_photo.setImageURI(uri);

                        Uri uri2 = Uri.parse(seenLives.get(1).getLikeProfilePic());
                        RoundingParams roundingParams2 = RoundingParams.fromCornersRadius(30f);
                        profile_photo_two.setHierarchy(
                                new GenericDraweeHierarchyBuilder(getResources())
                                        .setRoundingParams(roundingParams2)
                                        .build());
                        roundingParams2.setRoundAsCircle(true);
                        profile_photo_two.setImageURI(uri2);
                        profile_photo_two.setVisibility(View.VISIBLE);
                        txt_viewed.setVisibility(View.GONE);
                    }
                } else rl_viewer_detail.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rl_user_detail.setVisibility(View.INVISIBLE);

            RelativeLayout rl_download = (RelativeLayout) sheetView.findViewById(R.id.rl_download);
            RelativeLayout rl_delete = (RelativeLayout) sheetView.findViewById(R.id.rl_delete);

            TextView txt_download = (TextView) sheetView.findViewById(R.id.txt_download);
            TextView txt_delete = (TextView) sheetView.findViewById(R.id.txt_delete);

            rl_delete.setOnClickListener(view -> deleteVideo(bottomSheetDialog));
            txt_delete.setOnClickListener(view -> deleteVideo(bottomSheetDialog));
            rl_download.setOnClickListener(view -> downloadVideo(bottomSheetDialog));
            txt_download.setOnClickListener(view -> downloadVideo(bottomSheetDialog));

            bottomSheetDialog.show();
        } catch (Exception e) {
            Log.d(TAG, "endLiveBottomSheet: " + e.getMessage());
        }

    }

    /**
     * Closes the sheet and finishes the task. No request is made here.
     */
    private void deleteVideo(BottomSheetDialog bottomSheetDialog) {
        bottomSheetDialog.dismiss();
        getActivity().finishAndRemoveTask();
    }

    /**
     * Builds the recording URL from the mode the live ended in. With channelId "42", a single live
     * gives DOWNLOAD_URL + "/streamId42.mp4" and a dual live gives DOWNLOAD_URL +
     * "stream1room42.mp4", with no slash added. With neither flag set nothing is downloaded, and
     * the task finishes in every case.
     */
    private void downloadVideo(BottomSheetDialog bottomSheetDialog) {
        if (wasSingle) {
            String videoUrl = UserUtils.DOWNLOAD_URL + "/" + streamName + ".mp4";
            downloadContentVideo(videoUrl);
        } else if (wasDual) {
            String videoUrl = UserUtils.DOWNLOAD_URL + "stream1room" + channelId + ".mp4";
            downloadContentVideo(videoUrl);
        }
        bottomSheetDialog.dismiss();
        getActivity().finishAndRemoveTask();
    }

    /**
     * Sends a broadcast with the action from XmppJobIntentService, limited to this app's package,
     * carrying the URL and the stream name. The receiver of that action does the download.
     */
    private void downloadContentVideo(String url) {
        Log.d(TAG, "downloadContentVideo: " + url);
        try {
            Intent i = new Intent(XmppJobIntentService.getDownloadVideo());
            i.putExtra("DOWNLOAD_URL", url);
            i.putExtra("streamName", streamName);
            i.setPackage(getContext().getPackageName());
            getActivity().sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats seconds as "mm : ss", or as "hh : mm : ss" once there is at least an hour. 3725
     * gives 1 h, 2 min and 5 s, so "01 : 02 : 05", and 125 gives "02 : 05". Negative values and
     * values above 2 000 000 become 0, which gives "00 : 00".
     */
    public static String getDurationString(int seconds) {

        if (seconds < 0 || seconds > 2000000)//there are 2000000 seconds in approx 24 days
        {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours == 0) {
            return twoDigitString(minutes) + " : " + twoDigitString(seconds);
        } else {
            return twoDigitString(hours) + " : " + twoDigitString(minutes) + " : " + twoDigitString(seconds);
        }
    }

    // 10 becomes "10" and 1 becomes "01"
    public static String twoDigitString(int number) {
        // Zero gives "00" here. Values of 100 or more come back unpadded, so 123 gives "123".
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Created in onCreateView on the main thread, so its messages are handled there. Only
     * INCREASE_TIMER is acted on, redrawing the label from mElapsedTime, and other codes such as
     * CONNECTION_LOST are ignored.
     */
    private class TimerHandler extends Handler {

        static final int CONNECTION_LOST = 2;
        static final int INCREASE_TIMER = 1;
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == INCREASE_TIMER) {
                mStreamLiveStatus.setText("Live " + getDurationString((int) mElapsedTime));
            }
        }
    }

    /**
     * Concatenates the per-instance UUID with the counter, giving the UUID followed by 0, then
     * followed by 1, and so on. sendChannelMessage increments the counter after each use.
     */
    private String computeMessageId() {
        return uniqueID + lastSentMessageNum;
    }

    private void increaseMessageId() {
        lastSentMessageNum++;
    }

    /**
     * Returns null for null or empty text. Otherwise it returns a "sent" message with stanza
     * "message" and the user's id, name and picture.
     */
    private LiveComment insertNewMessage(String textContent) {
        LiveComment chatMessage = null;
        if ((textContent != null) && (!textContent.equalsIgnoreCase(""))) {
            String fromUserId = UserUtils.getLoggedUserId(AppController.getInstance());

            chatMessage = new LiveComment();
            chatMessage.setXmbody(textContent);
            chatMessage.setXmmessageType("sent");
            chatMessage.setXmchatStanza("message");/*The XMPP stanza is a small piece of data transmitted within the stream between two entities.*/
            String fromUserName = UserUtils.getFirstName(AppController.getInstance()) + " " + UserUtils.getLastName(AppController.getInstance());
            chatMessage.setXmfromUserName(fromUserName);
            UserUtils.getUserJid(AppController.getInstance());
            chatMessage.setXmfromUserId(fromUserId);
            String fromImageUrl = UserUtils.getUserProfilePicture(mApplicationContext);
            chatMessage.setXmfromImageUrl(fromImageUrl);
        }
        return chatMessage;
    }


    /**
     * Cancels notification id 4, the same id sendNotification posts with. A null context is
     * ignored.
     */
    public static void cancelNotification(Context ctx) {
        if (ctx != null) {
            NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(4);
        }
    }

    /**
     * Posts the reminder on the "Live" channel with a tap action that reopens LiveActivity and
     * clears activities above it. From Android S the pending intent is immutable, and below that
     * it is one-shot. Reusing id 4 replaces the previous reminder instead of stacking a new one.
     */
    private void sendNotification(String title, String messageBody) {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_ONE_SHOT;
        }
        Intent intent = new Intent(getActivity(), LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent,
                flag);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getActivity(), "Live")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(false)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(4, notificationBuilder.build());
    }

    /**
     * Asks the server to notify this user's followers that the live has started. Without a user or
     * a connection nothing is sent, and the response is only logged.
     */
    public void pushLiveNotification() {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }

        ApiInterface apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/mybackgroundfollowersforlive @@@@@@@@@@@@@");
        Log.i("webservice123", "android/mybackgroundfollowersforlive userId $  " + userId);
        Log.i("webservice123", "==========================================$  ");
        apiService.pushLiveNotification(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InviteFollowing>() {
                    @Override
                    public void onCompleted() {
                        Log.d("pushLiveNotification", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("pushLiveNotification", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(InviteFollowing response) {
                        Log.d("pushLiveNotification", "onNext");
                        Gson gson = new Gson();
                        String data = gson.toJson(response);
                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/mybackgroundfollowersforlive Response $  " + data);
                        if (response != null) {
                            response.isErrorStatus();
                        }
                    }
                });
    }
}
