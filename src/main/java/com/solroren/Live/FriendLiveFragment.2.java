/*
 * Runs a live-stream viewing screen on the Agora video engine plus an Agora messaging client, with
 * a chat list and a two-window "dual" layout. initializeEngine creates the engine, applies the
 * session settings and then creates the messaging client. joinChannel then enters the channel as
 * an audience member. setupRemoteVideo places the remote streams into fl_remote and fl_local, and
 * setupLocalVideo turns this device into a broadcaster in fl_local. onLocalLeft and leaveChannel
 * undo this in reverse, so the engine must still exist when the local side is dropped. The static
 * chatRecycler and IS_DUAL_LIVE_NOW fields are shared by every instance of the fragment.
 */
package com.solroren.Live;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solroren.Live.chat.Message;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.LiveComment;
import com.solroren.model.Streamer;
import com.solroren.utils.UserUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {

    /**
     * Static, so it is shared by all instances; scrollingRecyclerview reads it with chatAdapter,
     * which belongs to the instance.
     */
    public static RecyclerView chatRecycler;
    /**
     * Static flag that onLocalLeft clears whenever this device stops broadcasting.
     */
    public static boolean IS_DUAL_LIVE_NOW = false;

    private String channelId;
    private LiveChatRoomThreadAdapter chatAdapter;
    BottomSheetDialog endedLiveSheetDialog;
    private FrameLayout fl_local;
    private FrameLayout fl_remote;
    private SimpleDraweeView icon_profile_streamer;
    private SimpleDraweeView icon_profile_viewer;
    private LinearLayout ll_dual_tools;
    private RtcEngine mRtcEngine;
    private RtmChannel mRtmChannel;
    private RtmClient mRtmClient;
    private TextView mStreamLiveStatus;
    private RelativeLayout rl_camera_stopped_streamer;
    BottomSheetDialog showAllStreamersBottomSheet;
    SurfaceView videoSurfaceLocal;
    SurfaceView videoSurfaceRemote;
    private boolean isDualLive = false;
    private boolean isDualLiveView;
    /**
     * Chooses which frame's tap calls changeDualMode: a tap on fl_remote works when it is 0, a tap
     * on fl_local when it is 1. onLocalLeft sets it to 1.
     */
    private int dualMode;
    int i;
    private boolean isSingleLive;
    RoundingParams roundingParams;

    /**
     * Passed to RtcEngine.create, so every engine callback for this fragment goes through this
     * handler.
     */
    private final IRtcEngineEventHandler mRtcEventHandler;

    /**
     * When true, setupRemoteVideo shows the camera-stopped overlay for the streamer instead of
     * leaving it hidden.
     */
    private boolean isStreamerStopVideo;

    /**
     * Builds the messaging client with the same app id as the video engine. The listener only logs
     * connection changes and peer messages; all other callbacks are empty.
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
                    // SDK callbacks arrive off the main thread, so the work is posted to the UI
                    // thread. If the fragment is detached, getActivity() returns null and this
                    // throws.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Peer-to-peer text is only logged; it never reaches the chat adapter.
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
            Log.d("FriendLiveFragment", "RTM SDK initialization fatal error!");
            throw new RuntimeException("You need to check the RTM initialization process.");
        }

    }

    /**
     * Sends one chat line to the channel. The text, a new id from computeMessageId, the current
     * time and the LiveComment from insertNewMessage are packed into one JSON string. The message
     * is added to the local list only after the send succeeds.
     */
    private void sendChannelMessage(final String mMsg) {
        try {
            RtmMessage message = mRtmClient.createMessage();

            LiveComment message2 = insertNewMessage(mMsg);

            final String messageToSendJson = Message.createJsonTextMessage(computeMessageId(), new Date(), mMsg, message2);


            message.setText(messageToSendJson);

            // Requires createMessagingChannel to have set mRtmChannel; if it is null, the
            // NullPointerException is caught and only logged below.
            mRtmChannel.sendMessage(message, new ResultCallback<Void>() {

                @Override
                public void onSuccess(Void aVoid) {
                    getActivity().runOnUiThread(() -> {
                        // The same JSON that was sent is parsed back into a new LiveComment, so
                        // the local echo matches what other viewers receive.
                        Message message = new LiveComment();
                        message.parseJson(messageToSendJson);
                        chatAdapter.add(message);
                        scrollingRecyclerview();
                    });
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    final int errorCode = errorInfo.getErrorCode();

                    getActivity().runOnUiThread(() -> {
                        // Only error codes 1 and 2 show a toast; any other failure code is silent.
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
     * Turns this device back into a pure viewer. It disables capture, mutes the outgoing video and
     * sets the role to audience, then collapses the layout to one full-screen remote view. It is
     * safe to call with a null engine; the layout steps still run.
     */
    private void onLocalLeft() {
        try {
            if (mRtcEngine != null) {
                mRtcEngine.enableLocalVideo(false);
                mRtcEngine.enableLocalAudio(false);
                mRtcEngine.muteLocalVideoStream(true);
                mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            }

            isSingleLive = true;
            isDualLive = false;
            isDualLiveView = false;
            IS_DUAL_LIVE_NOW = false;
            // The live-duration timer belongs to broadcasting, so it stops here along with the
            // flags.
            stopTimer();
            ll_dual_tools.setVisibility(View.INVISIBLE);
            removeSurfaceLocal();
            fl_local.setVisibility(View.GONE);
            // Fresh MATCH_PARENT params replace any dual-mode size or position on fl_remote, so
            // the remote stream fills the screen again.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            fl_remote.setLayoutParams(params);
            // Non-clickable, so the tap listener set in setupLocalVideo no longer switches modes
            // while fl_local is gone.
            fl_remote.setClickable(false);
            fl_remote.setFocusable(false);
            fl_remote.setElevation(0F);
            fl_remote.setTranslationZ(0F);
            if (videoSurfaceRemote != null) {
                // The local overlay is gone, so the remote surface no longer needs to draw as a
                // media overlay.
                videoSurfaceRemote.setZOrderMediaOverlay(false);
            }
            // Forces a re-measure and redraw so the new full-screen params take effect at once.
            fl_remote.requestLayout();
            fl_remote.invalidate();
            fl_remote.setVisibility(View.VISIBLE);
            dualMode = 1;
        }catch(Exception e){
            Log.d("FriendLiveFragment", "onLocalLeft: Exception " + e.getMessage());
        }
    }

    /**
     * Clears every child of the activity's FrameLayout with the given id. If the id is not found,
     * the resulting exception is only logged.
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
     * Removes SurfaceView children from fl_remote and leaves other children, such as overlays, in
     * place.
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
     * Same as removeSurfaceRemote but for fl_local; used before a new local surface is added so
     * surfaces do not stack.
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
     * Starts broadcasting from this device in the small window. The old surface is replaced, the
     * camera is bound with uid 0 (the local user), the role becomes broadcaster and capture and
     * audio are switched on, and then the dual layout is applied.
     */
    private void setupLocalVideo() {
        try {
            removeSurfaceLocal();
            videoSurfaceLocal = RtcEngine.CreateRendererView(getActivity());
            fl_local.addView(videoSurfaceLocal, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fl_local.setVisibility(View.VISIBLE);
            if (videoSurfaceLocal != null) {
                // SurfaceViews ignore normal view order; media-overlay z-order lets the local
                // preview show above the remote SurfaceView.
                videoSurfaceLocal.setZOrderMediaOverlay(true);
            }
            mRtcEngine.setupLocalVideo(new VideoCanvas(videoSurfaceLocal, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.enableLocalAudio(true);
            mRtcEngine.muteLocalVideoStream(false);

            // Tapping a window switches modes only when dualMode says that window is the one
            // currently in the swappable position.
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
            defaultDualDesign();
        }catch(Exception e){
            Log.d("FriendLiveFragment", "setupLocalVideo: Exception " + e.getMessage());
        }
    }

    private boolean isJoinedChannel;

    /**
     * uid 1 is treated as the main streamer and always goes to fl_remote. Any other uid is a
     * second broadcaster: it opens dual mode and shows that uid in fl_local, with the streamer in
     * fl_remote.
     */
    private void setupRemoteVideo(int uid) {
        try {
            if (uid == 1) {
                videoSurfaceRemote = RtcEngine.CreateRendererView(getActivity());
                // The surface is created before the old one is removed; removeSurfaceRemote only
                // touches fl_remote's children, so the new surface, not yet added, is kept.
                removeSurfaceRemote();
                fl_remote.setVisibility(View.VISIBLE);
                fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, 1));
            }
            if (uid != 1) {
                //true when user in double mode
                openDualLive();
                videoSurfaceRemote = RtcEngine.CreateRendererView(getActivity());
                removeSurfaceRemote();
                // The overlay state is set before and again after defaultDualDesign, so whatever
                // that layout call does to the views, the final visibility still follows
                // isStreamerStopVideo.
                if (isStreamerStopVideo) {
                    Log.d("FriendLiveFragment", "setupRemoteVideo: okkkk");
                    rl_camera_stopped_streamer.setVisibility(View.VISIBLE);

                } else {
                    rl_camera_stopped_streamer.setVisibility(View.GONE);
                }
                fl_remote.setVisibility(View.VISIBLE);
                fl_remote.addView(videoSurfaceRemote, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceRemote, VideoCanvas.RENDER_MODE_HIDDEN, 1));

                removeSurfaceLocal();
                videoSurfaceLocal = RtcEngine.CreateRendererView(getActivity());
                fl_local.addView(videoSurfaceLocal, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                fl_local.setVisibility(View.VISIBLE);

                if (videoSurfaceLocal != null) {
                    videoSurfaceLocal.setZOrderMediaOverlay(true);
                }
                // The second user's video is bound with setupRemoteVideo and its own uid, not
                // setupLocalVideo, because that stream comes from another device.
                mRtcEngine.setupRemoteVideo(new VideoCanvas(videoSurfaceLocal, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                defaultDualDesign();
                if (isStreamerStopVideo) {
                    Log.d("FriendLiveFragment", "setupRemoteVideo: okkkk");
                    rl_camera_stopped_streamer.setVisibility(View.VISIBLE);
                    // With the streamer's camera off, the streamer's surface is taken out so only
                    // the overlay shows in fl_remote.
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
     * Does nothing when context is null, leaving mRtcEngine null; the callers of flipCamera and
     * leaveChannel check for that. Engine creation failure is rethrown as a crash with the stack
     * trace.
     */
    private void initializeEngine(Context context) {
        if(context != null) {
            try {
                mRtcEngine = RtcEngine.create(context, getString(R.string.agora_app_id), mRtcEventHandler);

            } catch (Exception e) {
                Log.e("FriendLiveFragment", Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // setupSession needs the engine that was just created, so this order must hold.
            setupSession();
            initMessagesChannel();
        }
    }

    /**
     * Live-broadcasting profile with video enabled; the role, audience or broadcaster, is switched
     * later by setupLocalVideo and onLocalLeft.
     */
    private void setupSession() {
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.enableVideo();
        mirrorMode(Constants.VIDEO_MIRROR_MODE_ENABLED);
    }

    private void joinChannel() {
        isJoinedChannel = true;
        // No token, "viewer" as the optional info, and uid 0, which lets the SDK assign this
        // user's uid.
        mRtcEngine.joinChannel(null, channelId, "viewer", 0);
        createMessagingChannel();
    }

    private void flipCamera() {
        if (mRtcEngine != null)
            mRtcEngine.switchCamera();
    }

    /**
     * Teardown order matters: onLocalLeft needs the live engine, then the video channel is left,
     * the messaging channel left and the client released, and only then is the static engine
     * destroyed. A failure at any step skips the remaining steps and is only logged.
     */
    private void leaveChannel() {
        try {
            if (mRtcEngine != null) {
                onLocalLeft();
                mRtcEngine.leaveChannel();
            }

            if (mRtmChannel != null) {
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

            // Static call that destroys the shared engine instance, so mRtcEngine is cleared to
            // stop later use.
            RtcEngine.destroy();

            mRtcEngine = null;
        }catch(Exception e){
            Log.d("FriendLiveFragment", "leaveChannel: Exception " + e.getMessage());
        }
    }

    void onKeyboardVisibilityChanged(boolean opened) {
        Log.d("FriendLiveFragment", "keyboard: " + opened);
        // Both branches scroll, so the list jumps to the newest message whether the keyboard
        // opened or closed.
        if (!opened && chatAdapter != null) {
            scrollingRecyclerview();
        } else {
            scrollingRecyclerview();
        }
    }

    /**
     * Scrolls smoothly to the last chat item. Posting delays this until the list has laid out a
     * just-added item; for example, with 5 items it targets position 4. It does nothing with 0 or
     * 1 item.
     */
    private void scrollingRecyclerview() {
        try {
            if (chatRecycler != null) {
                if (chatAdapter.getItemCount() > 1) {
                    chatRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Throws if the list has no layout manager; the catch below only logs
                            // it.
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
        bundle.putString("profilePic", streamerData.getLikeProfilePic() + "");
        bundle.putString("name", streamerData.getName() + "");
        bundle.putString("userId", streamerData.getUserId() + "");
        fragment.setArguments(bundle);

        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }catch(Exception e){
            Log.d("FriendLiveFragment", "onItemClick: " + e.getMessage());
        }
    }

    private long mElapsedTime;
    public TimerHandler mTimerHandler;
    private Timer mTimer;

    /**
     * Shows the live status view and ticks once per second from now, after resetting the count.
     * Each tick adds 1 to mElapsedTime and sends message 1 to mTimerHandler, which must be set
     * before the first tick.
     */
    public void startTimer() {
        try {
            mStreamLiveStatus.setVisibility(View.VISIBLE);
            // Reuses the existing Timer if there is one, so a second call without stopTimer adds
            // another one-second task to the same timer.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            this.mElapsedTime = 0;
            this.mTimer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    FriendLiveFragment.this.mElapsedTime++;
                    FriendLiveFragment.this.mTimerHandler.obtainMessage(1).sendToTarget();
                }
            }, 0, 1000);
        }catch(Exception e){
            Log.d("FriendLiveFragment", "startTimer: " + e.getMessage());
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is nulled to make startTimer create a
     * fresh one.
     */
    public void stopTimer() {
        mStreamLiveStatus.setVisibility(View.INVISIBLE);
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
        mElapsedTime = 0;
    }

    /**
     * Picks the viewer's avatar for the camera-off view. A non-empty s is used as given. If
     * streamerId matches the signed-in user's id, ignoring case, that user's stored picture is
     * used. Otherwise a fixed default image URL is used. For example, s is "" and the ids match,
     * so the stored picture is used.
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
     * Applies the shared roundingParams to the viewer icon's hierarchy, then loads the image from
     * the parsed URI.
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
     * Same as setViewerPic but for the streamer's icon, using the profile picture URL passed in.
     * Errors are only logged.
     */
    private void setUpStopCameraDesignRemote( String likeProfilePic) {
        try {
            Log.d("FriendLiveFragment", "setUpStopCameraDesignRemote: "+likeProfilePic);
            Uri uri = Uri.parse(likeProfilePic);
            // The same roundingParams instance is shared by both icons' hierarchies.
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
}
