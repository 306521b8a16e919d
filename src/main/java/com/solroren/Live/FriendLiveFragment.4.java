/*
 * Sets up a viewer's screen for a friend's live stream. onCreateView inflates the room layout and
 * binds its views, then reads the streamer's id, name and picture from the arguments. It builds
 * the chat list around a Liver for that streamer and wires the taps, keyboard detection, touch
 * handling and back press, which calls PIP. It then starts initializeEngine, and runs
 * scheduleGetUserLive on a background thread. The fragment registers itself in
 * UserUtils.context_table under "xmppliveroomfragment" and drops that entry in onDestroyView.
 * Heart taps float animated views right away, and a CountDownTimer holds back the actual send.
 */
package com.solroren.Live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solroren.Home.HomeActivity;
import com.solroren.Live.chat.Message;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.CountLive;
import com.solroren.model.Liver;
import com.solroren.utils.UserUtils;
import com.solroren.utils.Utils;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the greeting and emoji rows, which are given this in
 * onCreateView, and as the LiveInterface of chatAdapter, through setOnLiveInterface.
 */
public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {
    View rootView;

    /**
     * Written only by the global layout listener on open/close transitions. The heart handler
     * reads it to hide the keyboard and float an extra heart afterwards.
     */
    boolean isKeyboardShowing;


    /**
     * Despite the name, holds the hosting activity, as returned by getActivity().
     */
    private Context mApplicationContext;
    private SimpleDraweeView iconProfile, icon_profile_viewer, icon_profile_streamer;
    private TextView user_name, txt_nice_to_meet_you, txt_viewers_count, streamer_name, txt_hello, txt_hi, txt_how_r_u, txt_how_day, txt_hey;
    private ImageView img_end, btnSendMessages, btnHeart, img_change_mode, img_blur_viewer, img_blur_streamer, mic_mute_button, imgFollowStreamer;
    private TextView live_topic, viewers_count, mStreamLiveStatus;
    private LinearLayout ll_icons, live_swipe_refresh_layout, ll_viewers, ll_recyceler_emojis, ll_dual_tools, ll_live_views;
    private RelativeLayout rl_content, rl_container, rl_user_detail, rl_live_ended, rl_first_emoji, rl_sec_emoji, rl_third_emoji, rl_forth_emoji, rl_fifth_emoji, rl_hello;
    private FrameLayout fl_local, fl_remote;
    private ImageButton submitBtn;
    private ImageView img_switch_camera;
    private EmojiconEditText emojiconEditText;
    private RelativeLayout rl_camera_stopped_streamer, rl_camera_stopped_viewer, rl_viewers_list, rl_profile_photo_three, rl_profile_photo_two, rl_profile_photo_one;
    private SimpleDraweeView streamer_profile_pic, profile_photo_one, profile_photo_two, profile_photo_three;


    private ConstraintLayout submitLayout;
    /**
     * Static, so it is shared by all instances of this fragment. Each onCreateView reassigns it,
     * so it points at the most recently created view's chat list.
     */
    public static RecyclerView chatRecycler;
    private LiveChatRoomThreadAdapter chatAdapter;
    private String streamerId, streamerName, streamerProfilePic;

    /**
     * The pending heart send. Each tap cancels it and starts a new one, so that only the last tap
     * in a burst sends.
     */
    CountDownTimer cTimer;
    /**
     * One instance is shared by every drawee hierarchy built here: the streamer avatar and each
     * floating avatar.
     */
    RoundingParams roundingParams = RoundingParams.asCircle();


    BottomSheetDialog viewersBottomSheet;
    private int mScreenWidth;
    private int mScreenHeight;
    MyTouchListener touchListener;
    private HorizontalScrollView horizontal_scroll;

    /**
     * Created in onCreateView. An INCREASE_TIMER message sent to it refreshes the live status
     * label.
     */
    public TimerHandler mTimerHandler;

    int i;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates it, here the main thread in onCreateView. handleMessage acts only on
     * INCREASE_TIMER. CONNECTION_LOST messages reach it but change nothing.
     */
    private class TimerHandler extends Handler {
        static final int INCREASE_TIMER = 1;

        static final int CONNECTION_LOST = 2;


        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == INCREASE_TIMER) {
                // mElapsedTime is cast to int before formatting, so any part beyond the int range
                // is dropped.
                mStreamLiveStatus.setText("Live " + GoLiveFragment.getDurationString((int) mElapsedTime));
            }

        }
    }

    /**
     * Viewer data. Both viewer taps open the sheet only when this is non-null and has at least one
     * entry.
     */
    List<CountLive.ViewData> countLives;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("FriendLiveFragment", "onCreateView:");

        rootView = inflater.inflate(R.layout.fragment_xmpplive_room, container, false);

        // Every setup step runs inside this try. If one throws, the remaining steps are skipped,
        // the message is logged, and the partly built rootView is still returned.
        try {
            mScreenWidth = Utils.getScreenW(getActivity());
            // Width comes from Utils.getScreenW, and height from the activity's display metrics in
            // pixels.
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
            btnSendMessages.setOnClickListener(v -> sendMessagesBottomSheet());
            btnHeart = rootView.findViewById(R.id.btn_heart);
            btnHeart.setOnClickListener(v -> {
                try {
                    Log.d("FriendLiveFragment", "btnHeart.setOnClickListener: ");

                    // Cancelling the previous timer restarts the quiet period on every tap.
                    if (cTimer != null) {
                        cTimer.cancel();
                    }

                    // When the keyboard is up, it is hidden first, and a second heart is floated
                    // from btnHeart 300 ms later. The immediate heart below runs in either case,
                    // so one tap with the keyboard open shows two hearts.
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
                    // The immediate 40dp heart, anchored to the tapped view itself.
                    ImageView imageView = new ImageView(getActivity());
                    ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(UserUtils.dpToPx(40), UserUtils.dpToPx(40));
                    imageView.setLayoutParams(layoutParams3);
                    imageView.setImageResource(R.drawable.ic_heart_outline_black_filled);

                    FloatingElement floatingElementAnim = new FloatingBuilder().anchorView(v)
                            .targetView(imageView)
                            .floatingTransition(new TranslateFloatingTransition()).build();
                    new Floating(getActivity()).startFloating(floatingElementAnim);


                    // After 200 ms, the current user's own profile picture floats up as a 30dp
                    // circular avatar anchored to btnHeart.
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
                        // Ticks every 100 ms do nothing; only onFinish matters. Example: taps at
                        // 0, 300 and 600 ms each cancel the earlier timer, so sendHeartPost runs
                        // once, at about 1100 ms.
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            // streamerId is set only from a non-empty "userId" argument, so it is
                            // null when that argument is absent.
                            sendHeartPost(streamerId);
                        }
                    };
                    cTimer.start();


                } catch (Exception ex) {
                    // Any failure during a tap is only logged; the animations already started keep
                    // running.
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
            // The ended overlay starts hidden.
            rl_live_ended.setVisibility(View.GONE);

            streamer_profile_pic = rootView.findViewById(R.id.streamer_profile_pic);
            streamer_name = rootView.findViewById(R.id.streamer_name);


            // Each argument is used only when it is non-null and non-empty. Otherwise the matching
            // field keeps its current value, which is null on a new instance.
            if (getArguments() != null) {
                if (getArguments().getString("profilePic") != null && !getArguments().getString("profilePic").isEmpty()) {
                    streamerProfilePic = getArguments().getString("profilePic");
                    Log.d("FriendLiveFragment", "Alex json: " + getArguments().getString("profilePic"));
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(iconProfile.getContext().getResources()).setRoundingParams(roundingParams).build();
                    iconProfile.setHierarchy(hierarchy);
                    roundingParams.setRoundAsCircle(true);
                    // The same picture URL feeds both the header avatar and the remote
                    // stopped-camera view set up on the next line.
                    iconProfile.setImageURI(Uri.parse(streamerProfilePic));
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

            // Publishes this instance under a fixed key in the shared table, where other code can
            // look it up. onDestroyView removes it.
            UserUtils.context_table.put("xmppliveroomfragment", this);

            this.mApplicationContext = getActivity();


            checkFollowingOrNot();

            // Runs on every layout pass of the root view. It compares the window's visible bottom
            // edge with the root view's height to infer the soft keyboard.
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

                            // The keyboard counts as open above 15% of the root height. Example:
                            // root 2000 px and visible bottom 1200 give keypadHeight 800, which is
                            // above 300, so it is open. The flag check makes
                            // onKeyboardVisibilityChanged fire only on a change, not on every
                            // pass.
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


            chatRecycler = (RecyclerView) rootView.findViewById(R.id.live_messages);
            // The name is read straight from the arguments here, not from the checked streamerName
            // field, and getArguments() is not null-checked on this line.
            Liver liver = new Liver(streamerId, getArguments().getString("name"), streamerProfilePic);
            chatAdapter = new LiveChatRoomThreadAdapter(getActivity(), new ArrayList<Message>(), liver, chatRecycler);
            chatAdapter.setOnLiveInterface(this);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Stacks from the end, so short chats sit at the bottom near the input, the way live
            // chats usually appear.
            linearLayoutManager.setStackFromEnd(true);
            chatRecycler.setHasFixedSize(true);
            chatRecycler.setLayoutManager(linearLayoutManager);
            chatRecycler.setAdapter(chatAdapter);

            // Opens HomeActivity, then finishes this activity and removes its whole task from
            // recents.
            img_end.setOnClickListener(v -> {

                Log.d("testttting", "finish and remove");

                getActivity().startActivity(new Intent(requireActivity(), HomeActivity.class));
                getActivity().finishAndRemoveTask();

            });


            // Does nothing without a logged-in user. The button is made unclickable before the
            // request, so repeated taps can't send duplicate follow calls; this handler never
            // re-enables it.
            imgFollowStreamer.setOnClickListener(v -> {
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;
                imgFollowStreamer.setClickable(false);
                doFollowUser(AppController.getInstance().getPrefManager().getUser().getId(), streamerId, false);

            });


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


            // Opens the follow sheet for the logged-in user and the streamer, and does nothing
            // when no user is stored.
            rl_user_detail.setOnClickListener(v -> {
                if (AppController.getInstance().getPrefManager().getUser() == null)
                    return;
                followingBottomSheet(AppController.getInstance().getPrefManager().getUser().getId(), streamerId);
            });


            setListenerliveChat();
            rl_hello.setOnClickListener(this);
            rl_first_emoji.setOnClickListener(this);
            rl_sec_emoji.setOnClickListener(this);
            rl_third_emoji.setOnClickListener(this);
            rl_forth_emoji.setOnClickListener(this);
            rl_fifth_emoji.setOnClickListener(this);

            // AsyncTask.execute runs the runnable on AsyncTask's shared serial executor, so this
            // work is queued behind any other AsyncTask work in the process.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    scheduleGetUserLive();


                }
            });


            // Uses getContext() rather than the stored activity field; both refer to the host
            // while the fragment is attached.
            initializeEngine(getContext());

            // A back press is consumed here and turned into PIP instead of the default back
            // action. Because the callback is tied to the view lifecycle owner, it is removed when
            // this view is destroyed.
            OnBackPressedCallback dispatcher = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    PIP();
                }
            };

            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), dispatcher);


            // One MyTouchListener instance is shared by the chat list, the swipe layout and the
            // container, so any state it keeps is shared across all three.
            touchListener = new MyTouchListener();
            chatRecycler.setOnTouchListener(touchListener);
            live_swipe_refresh_layout.setOnTouchListener(touchListener);
            rl_container.setOnTouchListener(touchListener);

        } catch (Exception ex) {
            Log.d("FriendLiveFragment", "onCreateView: " + ex.getMessage());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The entry is removed only if it still points to this instance, so a newer fragment that
        // has already registered under the same key stays in the table.
        if (UserUtils.context_table.get("xmppliveroomfragment") == this) {
            UserUtils.context_table.remove("xmppliveroomfragment");
        }
    }


}
