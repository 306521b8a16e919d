/*
 * The fragment lets a viewer watch a friend's live stream and, once a dual session starts, share
 * camera and microphone through an RtcEngine alongside the streamer. Follow and unfollow requests
 * go through ApiInterface with RxJava: each runs on a new thread and delivers its result on the
 * main thread, where it updates mFriendData's follow status and the follow widgets. Live-room
 * events arrive through the LiveChatRoomThreadAdapter.LiveInterface callbacks, and several of them
 * answer with text commands passed to sendChannelMessage, such as "Following%", "SendRequest" and
 * "Dual%". The dual layout is tracked in dualMode, which changeDualMode flips. The static
 * IS_DUAL_LIVE_NOW flag decides what the end button does.
 */
package com.solroren.Live;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.solroren.Chat.ExtensionsKt;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.Chat.model.ChatUser;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.DoLike;
import com.solroren.model.FriendData;
import com.solroren.model.LiveComment;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {
   /**
    * Set true by openDualLive, when this user watches a dual session, and false by
    * runningDualLive, when this user publishes.
    */
   private boolean isDualLiveView;
    private LinearLayout ll_dual_tools;
    private RelativeLayout rl_camera_stopped_viewer;
   /**
    * Set true only by runningDualLive and false by openDualLive. The end button uses it to choose
    * between showAlertDialogExit (true) and showAlertDialogExitUserView (false).
    */
   private boolean isDualLive = false;
    /**
     * Static, so one value is shared by every instance and any class can read it. openDualLive and
     * runningDualLive set it true, and onRemovedUser clears it before closing the task.
     */
    public static boolean IS_DUAL_LIVE_NOW;
    private ImageView img_change_mode;
    private ImageView mic_mute_button;
    private ImageView img_switch_camera;
    private ImageView img_end;
    private FrameLayout fl_remote;
    private FrameLayout fl_local;
    /**
     * Every use in this class checks it for null first, so while it is null the dual toolbar
     * buttons do nothing.
     */
    private RtcEngine mRtcEngine;

    /**
     * 1 after defaultDualDesign, with remote video full screen and the local video as the small
     * tile. 0 after the other branch of changeDualMode, where the roles are reversed. It starts at
     * the int default of 0.
     */
    private int dualMode;
    int i;
    LinearLayout ll_follow;
    ImageView img_follow;
    TextView txt_follow;

    private boolean isSingleLive;
    /**
     * isStoppedVideo and isMuted are toggled by the dual toolbar and decide which way the next tap
     * goes. isFrontCamera picks the mirror mode passed to mirrorMode.
     */
    private boolean isStoppedVideo;
    private boolean isMuted;
    private boolean isFrontCamera;
    /**
     * When true, openDualLive skips both joinChannel and insertViewers.
     */
    private boolean isJoinedChannel;
     /**
      * Either surface may be null, so each z-order change checks for null first.
      */
     SurfaceView videoSurfaceLocal;
    SurfaceView videoSurfaceRemote;
    /**
     * Used only by showLoader and dismissLoader. The follow requests use the static
     * ProgressBarDialog loader instead.
     */
    private ProgressDialog pDialog;
     /**
      * onRemovedUser compares the removed id against this value to choose between onLocalLeft and
      * closing the whole task.
      */
     private String secondStreamerId;
     private String channelId;
    private ImageView imgFollowStreamer;
     private String liveId;
    /**
     * The request callbacks write its follow status: 2 after a follow, 0 after an unfollow. It
     * must be non-null by the time a request succeeds.
     */
    private FriendData.Data mFriendData;

    /**
     * The shared loader is shown first and then dismissed on every exit: no logged-in user, no
     * network, error, onNext and completion. An error status or a thrown error only shows a toast
     * and leaves alertDialog open. The dialog is cancelled only after a successful response has
     * been applied.
     */
    private void unFollowUser(String userId, String friendId, androidx.appcompat.app.AlertDialog alertDialog) {
        ProgressBarDialog.showLoader(getActivity(), true);
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }
        if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            // A new service proxy is created on every call, and nothing is sent until subscribe
            // runs.
            ApiInterface service = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(getActivity());
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/unFollowUser Feeds @@@@@@@@@@@@@");
            Log.i("webservice123", "android/unFollowUser Feeds userId  " + userId);
            Log.i("webservice123", "android/unFollowUser Feeds friendId $ " + friendId);
            Log.i("webservice123", "==========================================$  ");
            // subscribeOn moves the network call to a new thread. observeOn is required because
            // every callback touches views or shows toasts, which must happen on the main thread.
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
                                // The status is reset before the dialog is cancelled, so later
                                // reads of mFriendData already see 0.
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
     * Uses the same loader pattern as unFollowUser, but failures are only logged. A success
     * updates four places: the ll_follow block, mFriendData, imgFollowStreamer and the static
     * following row in the chat list. isFromLiveEnded set to true suppresses the channel
     * broadcast.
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
                                // ll_follow alone guards this block. When it is null, img_follow
                                // and txt_follow are left untouched. The tag records the state on
                                // the view itself.
                                if (ll_follow!= null) {
                                    ll_follow.setTag("Following");
                                    img_follow.setImageResource(R.drawable.ic_action_check);
                                    txt_follow.setText("Following");
                                }
                                mFriendData.setFollowStatus(2);
                                imgFollowStreamer.setVisibility(View.GONE);
                                // Tells others in the room about the follow. For example, friendId
                                // "42" sends "Following%42".
                                if (!isFromLiveEnded) {
                                    sendChannelMessage("Following%" + friendId);
                                }
                                // A static holder shared with the adapter. The row gets the check
                                // icon, its scale is reset to 1, its text is set, and it is
                                // disabled so it cannot be tapped again.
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
     * A null jid makes the call do nothing. The chat id is derived from the logged-in user's id
     * and the given id. The bundle travels inside the Intent under the single "bundle" extra, and
     * ChatUser goes in through putSerializable, so its type must stay Serializable.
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
      * Each call replaces pDialog with a new non-cancelable dialog. Any exception while creating
      * or showing it is only logged, so callers continue either way.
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
     * Null-guarded, and any exception from dismiss is caught and logged, so it can be called
     * whether or not showLoader succeeded.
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
     * The viewer-side entry into a dual session: it sets the viewing flags, points channelId at
     * liveId and joins at most once. insertViewers("0") runs only when liveId is non-null. Any
     * exception is logged and ends the setup where it occurred.
     */
    private void openDualLive() {
       try {
           Log.d("FriendLiveFragment", "openDualLive: ");
           isSingleLive = false;
           isDualLive = false;
           isDualLiveView =true;
           IS_DUAL_LIVE_NOW = true;
           channelId = liveId;
           if (!isJoinedChannel) {
               joinChannel();
               if (liveId != null) {
                   insertViewers("0");
               }
           }
           // Only a tap on the current small tile swaps the layout. Remote responds when dualMode
           // is 0, meaning remote is the tile, and local when it is 1, so a tap on the full-screen
           // video is ignored.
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
     * Publishing starts only when checkMediaPermission returns true. Otherwise the user sees a
     * toast and permissions are requested, and runningDualLive is not retried from here.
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
        // Acts only when the id matches the logged-in user, ignoring case, so removals of other
        // users are ignored. If the user lookup returns null, the exception is caught and logged.
        try {
            if (userId != null && !userId.isEmpty() && userId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                Log.d("FriendLiveFragment", "onRemovedUser:11 " + isDualLive);
                // A removed second streamer only leaves the local side through onLocalLeft. Any
                // other removed user clears the dual flag, stops the timer and closes the whole
                // task.
                if (userId.equalsIgnoreCase(secondStreamerId)) {
                    onLocalLeft();
                } else {
                    Log.d("FriendLiveFragment", "onRemovedUser: 222");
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
        // Repeats doFollowUser's success updates when the room reports that this user followed.
        // The broadcast carries the sender name from messageModel rather than an id. Any exception
        // is ignored.
        try {
            if (userId != null && !userId.isEmpty() && userId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                if (ll_follow != null) {
                    ll_follow.setTag("Following");
                    img_follow.setImageResource(R.drawable.ic_action_check);
                    txt_follow.setText("Following");
                }
                mFriendData.setFollowStatus(2);
                imgFollowStreamer.setVisibility(View.GONE);
                sendChannelMessage("Following%" + messageModel.getXmfromUserName());
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onCameraChanged(String userChanged, String type) {
        // Only logs changes made by other users, and the logged-in user's id must be available
        // here.
        if (!userChanged.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            Log.d("FriendLiveFragment", "onCameraChanged: " + type);
        }
    }





    /**
     * Dual send request listener for second user request Dual live
     */
    @Override
    public void onSendRequest() {
        // Sends the plain "SendRequest" command and confirms it with a toast. Exceptions are
        // ignored.
        try {
            sendChannelMessage("SendRequest");
            Toast.makeText(getActivity(), "Sent", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

    }



    @Override
    public void onUserAcceptedRequest(String streamerId) {
        // Prefixes the accepted streamer id. For example, "7" sends "Dual%7".
        sendChannelMessage("Dual%" + streamerId);
    }

    /**
     * Puts remote video full screen and not clickable at elevation 0, with local video as a
     * clickable tile at elevation 4 on the end edge, vertically centred. It then sets dualMode to
     * 1. Exceptions are ignored.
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

            // The tile size is 150 by 200 dp converted with the system display density. For
            // example, density 2.0 gives 300 by 400 px, and 3.0 gives 450 by 600 px.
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
            // A media-overlay SurfaceView is drawn above other video surfaces in the window.
            // Without this, the small local tile could be hidden behind the full-screen remote
            // video.
            if (videoSurfaceLocal != null) {
                videoSurfaceLocal.setZOrderMediaOverlay(true);
            }
            fl_local.requestLayout();
            fl_local.invalidate();
            dualMode = 1;
        } catch (Exception e) {

        }
    }


    /**
     * Does nothing at API 23 (M) or lower. Otherwise dualMode 0 goes through defaultDualDesign and
     * ends at 1, and any other value takes the mirrored branch below and ends at 0.
     */
    private void changeDualMode() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                return;
            }
            if (dualMode == 0) {
                defaultDualDesign();
            } else {
                // The mirror of defaultDualDesign: local video becomes full screen, flat and not
                // clickable, and its surface leaves the overlay layer so the remote tile can draw
                // above it.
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


                // Same tile size as defaultDualDesign. For example, density 2.0 gives 300 by 400
                // px.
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
     * The publisher-side entry: it sets the publishing flags, starts local video and the timer,
     * shows the dual toolbar and binds its four buttons. Calling it again replaces the earlier
     * listeners, so no handler is added twice. Exceptions are logged.
     */
    private void runningDualLive() {
     try {
         Log.d("FriendLiveFragment", "runningDualLive: ");
         isSingleLive = false;
         isDualLiveView = false;
         isDualLive = true;
         IS_DUAL_LIVE_NOW = true;
         setupLocalVideo();
         startTimer();
         ll_dual_tools.setVisibility(View.VISIBLE);
         // Stopping mutes the outgoing stream, disables capture, swaps the icon, removes the local
         // surface and shows the placeholder. Resuming reverses each step and calls
         // setupLocalVideo again, because the local surface was removed while stopped.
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

         // Only sending is muted. The icon follows isMuted, so the two can only get out of step if
         // the engine was null at the time of a tap.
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

         // The mirror mode is applied before flipCamera. isFrontCamera starts false, so the first
         // tap sets it true and passes mode 1, and the next tap passes 0.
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

         // While the dual flag is set, the exit dialog is chosen by role. Otherwise HomeActivity
         // is started before the task is finished and removed.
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
     * Every call builds a new encoder configuration with fixed 1280x720 size, 30 fps and adaptive
     * orientation, so only the mirror value changes between calls. The configuration is applied
     * only when the engine exists.
     */
    private void mirrorMode(int mirrorModeType) {
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        configuration.mirrorMode = mirrorModeType;
        if (mRtcEngine != null) {
            mRtcEngine.setVideoEncoderConfiguration(configuration);
        }
    }
}
