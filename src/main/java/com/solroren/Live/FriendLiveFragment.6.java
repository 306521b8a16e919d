/*
 * Runs a viewer's screen for a friend's live stream. It asks the server whether the streamer is
 * live, then starts single playback or opens the dual view from the answer. It reports when the
 * viewer joins and leaves, sends chat and quick-reply messages, and changes the layout for
 * picture-in-picture. The status response and play() write shared state (liveId, isSingleLive, the
 * static IS_DUAL_LIVE_NOW); the lifecycle and picture-in-picture callbacks read it. Status
 * requests are held in a CompositeSubscription that onDestroyView clears, while viewer join/leave
 * requests run on their own.
 */
package com.solroren.Live;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.LoadBackgroundBitmapImage;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.FriendData;
import com.solroren.model.LiveComment;
import com.solroren.model.LiveView;
import com.solroren.model.UserLive;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the six quick-reply buttons and as the item-click and live
 * callback target for the chat and streamer list adapters.
 */
public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {

    /**
     * Copied from liveId in play() just before joinChannel() runs, so it holds whatever liveId was
     * at that moment, which may be null.
     */
    private String channelId;

    private FrameLayout fl_remote;
    /**
     * Set only by play(). It stops a repeated "single" status from rejoining the channel, and it
     * decides which surface is shown again when picture-in-picture ends.
     */
    private boolean isSingleLive;
    private RelativeLayout rl_content;

    /**
     * Set in onStop only above SDK 26 and cleared in onResume. If picture-in-picture ends while it
     * is true, the activity task is finished.
     */
    private boolean onStopCalled;

    /**
     * Dismissed when picture-in-picture starts, if it is the first open sheet found.
     */
    BottomSheetDialog followingSheetDialog;
    BottomSheetDialog viewersBottomSheet;
    /**
     * Taken from each status "1" response. A non-null value is needed before viewer join ("0") or
     * leave ("1") is reported.
     */
    private String liveId;
    /** The live-status requests in flight, dropped with the view so no late answer acts on a left live. */
    private final CompositeSubscription liveStatusRequests = new CompositeSubscription();
    /**
     * Friend id from the latest status "1" response.
     */
    private String secondStreamerId;
    /**
     * Must be non-empty for a status request; otherwise insertUserGoinglive shows a toast and
     * finishes the task.
     */
    private String streamerId;
    private boolean isDualLive = false;
    /**
     * onStop (above SDK 26) and onDestroy clear its queued work; onDestroy then sets it to null,
     * so every use checks for null first.
     */
    Handler handler = new Handler();
    private boolean firstTime;
    /**
     * Any true value stops openDualLive() from running in the status handler.
     */
    private boolean isDualLiveView;
    /**
     * In dual live, 0 keeps only the local surface in picture-in-picture and any other value keeps
     * only the remote one; it is reset to 0 when picture-in-picture ends.
     */
    private int dualMode;
    int i;
    private boolean is_pip_now;

    // status: "0" when starting to watch, "1" when leaving
    public void insertViewers(String status) {
        // Both checks return without a request and without a message, so with no stored user or no
        // network the join or leave is not reported.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            return;
        }
        // A client is built on every call; no state is kept between calls.
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/insert_live_views @@@@@@@@@@@@@");
        Log.i("webservice123", "android/insert_live_views userId $  " + userId);
        Log.i("webservice123", "android/insert_live_views liveId $  " + liveId);
        Log.i("webservice123", "android/insert_live_views device $  android");
        Log.i("webservice123", "android/insert_live_views status $  " + status);
        Log.i("webservice123", "==========================================$  ");
        // This subscription is not added to liveStatusRequests, so clear() in onDestroyView does
        // not cancel it and the leave report sent right after can still complete.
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
                            // The response is turned into JSON only for logging; nothing else
                            // reads it.
                            String response = new Gson().toJson(liveView);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/insert_live_views Response $  " + response);
                        }
                    }
                });
    }

    /**
     * Asks for the streamer's live status and acts on the answer. Status "1" fills in the topic,
     * liveId and friend id, then starts single playback or opens dual live. Any other status ends
     * the live, but only once and only when friend data is loaded.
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
        // If streamerId is null or empty, nothing is requested and control falls through to the
        // toast and task finish below.
        if (streamerId != null && !streamerId.isEmpty()) {
            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/insertLiveUserDetailDual @@@@@@@@@@@@@");
            Log.i("webservice123", "android/insertLiveUserDetailDual userId $  " + streamerId);
            Log.i("webservice123", "==========================================$  ");
            // Added to the composite so that onDestroyView's clear() unsubscribes it and a late
            // answer cannot start playback on a view that is gone.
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
                            // The loader is dismissed before the body is checked, so a response
                            // with an error status still hides it.
                            ProgressBarDialog.dismissLoader();
                            if (userLive != null && !userLive.isErrorStatus()) {
                                UserLive.UserLiveMessage message = userLive.getMessage();
                                String response = new Gson().toJson(message);
                                Log.i("webservice123", "==========================================$  ");
                                Log.i("webservice123", "android/insertLiveUserDetailDual Response $  " + response);
                                if (message != null) {
                                    // "1" means the stream is running. Any other status goes to
                                    // the else branch, which calls liveEnded() only when isEnded
                                    // is false and mFriendData is set.
                                    if (message.getStatus().equalsIgnoreCase("1")) {
                                        setUpStopCameraDesignLocal(message.getFriendPhoto(), message.getFriendid());
                                        secondStreamerId = message.getFriendid();
                                        if (message.getTopic() != null && !message.getTopic().isEmpty()) {
                                            live_topic.setText(message.getTopic());
                                        } else {
                                            live_topic.setText("No topic");
                                        }
                                        // liveId must be set here, before play() copies it into
                                        // channelId and uses it to report the join.
                                        liveId = message.getLiveid();
                                        if (message.getType() != null && !message.getType().isEmpty()) {
                                            // play() sets isSingleLive, so later "single"
                                            // responses do not join the channel again.
                                            if (message.getType().equalsIgnoreCase("single") && !isSingleLive) {
                                                Log.d("FriendLiveFragment", "Type =========== Single: " + message.getType());
                                                play();
                                            }
                                            Log.d("FriendLiveFragment", "Test: IS_DUAL_LIVE_NOW " + IS_DUAL_LIVE_NOW);
                                            // The static flag stops dual live from opening a
                                            // second time while it is already showing.
                                            if (message.getType().equalsIgnoreCase("dual") && !IS_DUAL_LIVE_NOW) {
                                                Log.d("FriendLiveFragment", "Type =========== Dual: " + message.getType());
                                                // Because the last test needs isDualLiveView to be
                                                // false, the "|| isDualLiveView" part never helps.
                                                // So dual live opens only when the friend id is
                                                // non-empty and differs from the logged-in user's
                                                // id. Example: if the friend id equals your own id,
                                                // nothing happens.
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
                                        liveEnded();
                                    }
                                }
                            }
                        }
                    }));
            return;
        }
        // Reached only when streamerId is null or empty.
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

        // The flag is static and shared by all instances. Clearing it here lets a "dual" status
        // open dual live again after the screen comes back.
        IS_DUAL_LIVE_NOW = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("FriendLiveFragment", "onRequestPermissionsResult: " + requestCode);
        if (requestCode == 100) {
            boolean mGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (mGranted) {
                if (checkMediaPermission()) {
                    runningDualLive();
                } else {
                    requestMediaPermission();
                }
            } else {
                Toast.makeText(getActivity(), "permissions are not granted, allow permission to continue..", Toast.LENGTH_LONG).show();
                requestMediaPermission();
            }
        }

    }

    /**
     * Static and public, so any instance or class sees the same value. play(), onStop and
     * onDestroyView clear it; the status handler and picture-in-picture code read it.
     */
    public static boolean IS_DUAL_LIVE_NOW;

    /**
     * Turns the string resource into text and passes it to the String overload.
     */
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


    private EmojiconEditText emojiconEditText;
    private ImageButton submitBtn;


    /**
     * Static; onResume scrolls it when it is not null.
     */
    public static RecyclerView chatRecycler;
    /**
     * The six quick-reply labels. sendEmojiIcon replaces each label's text after it is sent.
     */
    private TextView live_topic, txt_hey, txt_how_day, txt_hi, txt_nice_to_meet_you, txt_hello, txt_how_r_u;

    private Tracker mTracker;

    /**
     * onResume cancels it and sets it to null, so no timer keeps running after the screen returns.
     */
    Timer myTimer;
    private Context mApplicationContext;

    /**
     * Must be non-null before the status handler will call liveEnded().
     */
    private FriendData.Data mFriendData;


    /**
     * Puts the screen in single mode by clearing both dual flags, then joins the channel. The join
     * is reported only when liveId is non-null.
     */
    private void play() {
        Log.d("FriendLiveFragment", "play: ");
        isSingleLive = true;
        isDualLive = false;
        isDualLiveView = false;
        IS_DUAL_LIVE_NOW = false;
        // channelId must be set before joinChannel() is called.
        channelId = liveId;
        joinChannel();

        if (liveId != null) {
            insertViewers("0");
        }
    }

    @Override
    public void onResume() {
        Log.d("FriendLiveFragment", "onResume:");
        super.onResume();

        // When offline it only shows a toast; the rest of resume still runs.
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Please make sure you're connected to the internet and try again!", Toast.LENGTH_SHORT).show();
        }

        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }

        // Cleared so that ending picture-in-picture after the screen comes back does not finish
        // the task.
        onStopCalled = false;

        if (chatRecycler != null)
            scrollingRecyclerview();

        // Sends an analytics screen view on every resume once a tracker exists.
        if (mTracker != null) {
            mTracker.setScreenName("FriendLiveFragment");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private FrameLayout fl_local;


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
     * Builds an outgoing chat comment from the logged-in user. It returns null for a null or empty
     * message, so callers must check the result.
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
            // The profile picture is read through mApplicationContext, while the name and id are
            // read through AppController.
            chatMessageDs.setXmfromImageUrl(UserUtils.getUserProfilePicture(mApplicationContext));

        }
        return chatMessageDs;
    }

    /**
     * Builds the "following" chat row with body "Follow" and an empty stanza. It expects a stored
     * user, because getUser() is used without a null check.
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
     * Wires the send button and the input's text watcher. Both need submitBtn and emojiconEditText
     * to be set before this is called.
     */
    private void setListenerliveChat() {

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String message = emojiconEditText.getText().toString();
                // An empty message or no network makes the click do nothing, with no toast.
                if (message == null || message.equalsIgnoreCase("")
                        || !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                } else {

                    String joinMessage = emojiconEditText.getText().toString();

                    if (TextUtils.isEmpty(joinMessage)) {
                        Toast.makeText(getActivity(), "type a message...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    sendChannelMessage(joinMessage);

                    // Clearing the text calls onTextChanged with length 0, which removes the
                    // send-button tint.
                    emojiconEditText.setText("");
                }
            }
        });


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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("FriendLiveFragment", "onDestroyView");
        liveStatusRequests.clear();
        if (liveId != null) {
            insertViewers("1");
        }

        if (Build.VERSION.SDK_INT <= 26) {
            cancelNotification(getActivity());
        }

        // Leave the channel
        leaveChannel();

        IS_DUAL_LIVE_NOW = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("FriendLiveFragment", "onDestroy");

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id_2.rl_first_emoji:
                sendEmojiIcon(txt_hi);
                break;
            case R.id_2.rl_sec_emoji:
                sendEmojiIcon(txt_how_r_u);
                break;
            case R.id_2.rl_third_emoji:
                sendEmojiIcon(txt_how_day);
                break;
            case R.id_2.rl_forth_emoji:
                sendEmojiIcon(txt_nice_to_meet_you);
                break;
            case R.id_2.rl_fifth_emoji:
                sendEmojiIcon(txt_hey);
                break;
            case R.id_2.rl_hello:
                sendEmojiIcon(txt_hello);
                break;
        }
    }

    /**
     * Pools of replacement quick-reply labels. Each label is removed when it is used, so none
     * repeats until sendEmojiIcon refills both pools.
     */
    List<String> texts, textsFirst;

    /**
     * Sends the label's text, then gives the label a random new text. It draws from texts first,
     * then from textsFirst, and refills both when both are empty. Example after a refill: texts
     * has 10 entries; a random index of 3 gives "Ok" and leaves 9. The next 9 sends empty texts,
     * the 6 after that use textsFirst, and then the pools refill.
     */
    public void sendEmojiIcon(TextView view) {
        try {
            // With no network nothing is sent and no message is shown.
            if (CheckNetworkConnection.isConnectionAvailable(getActivity())) {

                String message = view.getText().toString();

                Log.d("xmppTCP123", "XMPPChatRoomActivity emoji Button clicked====> ");
                Log.d("xmppTCP123", "XMPPChatRoomActivity network available====> ");
                // send the quick reply, then replace its label with a random unused one
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(getActivity(), "Enter a message..", Toast.LENGTH_SHORT).show();
                    return;
                }


                sendChannelMessage(message);


                // The input field is cleared even though the text came from the label, not from
                // the field.
                emojiconEditText.setText("");

                Random random = new Random();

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


                    // The first draw after a refill always comes from the refilled texts pool.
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

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        if (isInPictureInPictureMode) {
            is_pip_now = true;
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
                // In dual live the mode is reset to 0 before changeDualMode() runs, so the layout
                // always comes back in mode 0.
                dualMode = 0;
                changeDualMode();
            }

            if (onStopCalled && getActivity() != null) {
                getActivity().finishAndRemoveTask();
            }
        }
    }

    /**
     * Checked before liveEnded() runs in the status handler.
     */
    private boolean isEnded;
    /**
     * Dismissed in onStop above SDK 26 if it is showing.
     */
    BottomSheetDialog endedLiveSheetDialog;

}
