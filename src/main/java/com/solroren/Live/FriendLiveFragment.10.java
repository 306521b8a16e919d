/*
 * Runs the viewer's screen for a friend's livestream: the sheet shown when the stream ends, the
 * ongoing-stream notification, the live timer text and swipe gestures over the live views. When
 * the stream ends, liveEndedBottomSheet fills a bottom sheet from mFriendData and wires its
 * buttons to follow, unfollow, chat and follower-list screens. Dismissing that sheet stretches
 * rl_live_ended back to full size. ReminderNotificationTimer posts the notification with id 4
 * through sendNotification, and cancelNotification removes that same id. TimerHandler redraws the
 * status text from mElapsedTime, and MyTouchListener turns horizontal swipes into slideToRight or
 * slideToLeft calls.
 */
package com.solroren.Live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.model.FriendData;
import com.ufreedom.floatingview.spring.SimpleReboundListener;
import com.ufreedom.floatingview.spring.SpringHelper;
import com.ufreedom.floatingview.transition.FloatingTransition;
import com.ufreedom.floatingview.transition.YumFloating;
import java.util.TimerTask;

/**
 * Lint's NonConstantResourceId check is suppressed because MyTouchListener switches on R.id
 * values, which are not compile-time constants in every build setup.
 */
@SuppressLint("NonConstantResourceId")
public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {
    /**
     * Swipe start and end X positions, in the touched view's own coordinates, written by
     * MyTouchListener. All three watched views share these two fields.
     */
    float x1, x2;
    private LinearLayout ll_icons;
    private HorizontalScrollView horizontal_scroll;
    private RelativeLayout rl_viewers_list;
    private LinearLayout ll_live_views;
    private RelativeLayout rl_user_detail;
    private RelativeLayout rl_live_ended;
    RecyclerView grid_rvlive;
    private LinearLayout ll_dual_tools;
    private LinearLayout live_swipe_refresh_layout;
    private RelativeLayout rl_container;
    private ImageView img_end;
    private TextView mStreamLiveStatus;
    RelativeLayout streamerDetailContainer;
    RelativeLayout rl_streamers_list;
    TextView txt_follow;
    TextView txt_see_all;
    ImageView img_follow;
    LinearLayout ll_follow;
    BottomSheetDialog endedLiveSheetDialog;
    /**
     * Profile of the streamer being watched. When it is null, the ended-live sheet still opens but
     * shows only its layout defaults and the close button.
     */
    private FriendData.Data mFriendData;
    /**
     * Read by TimerHandler and cast to int before formatting, so only values within the int range
     * format as expected.
     */
    private long mElapsedTime;
    /**
     * Static, so one chat list reference is shared by every instance of this fragment.
     */
    public static RecyclerView chatRecycler;

    /**
     * Circle rounding for the profile picture, rebuilt each time the ended-live sheet is built.
     */
    RoundingParams roundingParams;

    @SuppressLint("SetTextI18n")
    private void liveEndedBottomSheet(String spUtilsuserId, String getUserId) {
        try {
            Log.d("FriendLiveFragment", "liveEndedBottomSheet: ");
            endedLiveSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            View bottomSheet = LayoutInflater.from(getActivity()).inflate(R.layout.live_ended_user_view_bottom_sheet, null, false);
            endedLiveSheetDialog.setContentView(bottomSheet);
            // Back presses and taps outside also close the sheet, and each of these runs the
            // dismiss listener set below.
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
            // These locals share names with fields, so the follow button here refers only to the
            // sheet's views and leaves the field versions untouched.
            LinearLayout ll_follow = bottomSheet.findViewById(R.id.ll_follow);
            ImageView img_follow = bottomSheet.findViewById(R.id.img_follow);
            TextView txt_follow = bottomSheet.findViewById(R.id.txt_follow);
            ImageView img_end = bottomSheet.findViewById(R.id.img_end);
            // Dismissing first runs the dismiss listener, then the whole task is finished, so the
            // viewer leaves the stream screen as well.
            img_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endedLiveSheetDialog.dismiss();
                    getActivity().finishAndRemoveTask();
                }
            });
            LinearLayout ll_chat = bottomSheet.findViewById(R.id.ll_chat);

            // Unlike the views above, these go into fields, so other methods of the fragment can
            // reach the sheet's streamer list after this returns.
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
                // Two columns, with nested scrolling off so the grid scrolls with the sheet rather
                // than on its own.
                grid_rvlive.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                // Only a count of exactly 1 gets the singular label. Both 0 and 2 read
                // "Followers".
                if (mFriendData.getFollowercount() == 1) {
                    textViewFollowers.setText("Follower");
                } else {
                    textViewFollowers.setText("Followers");
                }
                followers.setText("" + mFriendData.getFollowercount() + "");
                following.setText("" + mFriendData.getFollowingcount() + "");
                level.setText(mFriendData.getLevel());
                score.setText(mFriendData.getScore());
                // finishAndRemoveTask only marks the task for finishing, so the navigation call
                // after it still runs.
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
                // Only status 2 and status 0 set a tag. Any other value leaves the tag null, and
                // the follow click handler below then does nothing.
                if (mFriendData.getFollowStatus() == 2) {
                    ll_follow.setTag("Following");
                    img_follow.setImageResource(R.drawable.ic_action_check);
                    txt_follow.setText("Following");
                } else if (mFriendData.getFollowStatus() == 0) {
                    ll_follow.setTag("unFollowing");
                    img_follow.setImageResource(R.drawable.fab_add);
                    txt_follow.setText("Follow");
                }
                // An empty photo list throws here, and the catch below then stops the sheet from
                // showing.
                Uri photo = Uri.parse(mFriendData.getPhotos().get(0));
                roundingParams = new RoundingParams();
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
                // A moderator flag of "1" (in any letter case) takes the mod badge and skips both
                // the level and rank badges.
                if (mFriendData.getModerator().equalsIgnoreCase("1")) {
                    rank.setText(R.string.mod);
                    rank.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.top_mod));
                } else {
                    // Worked cases: rank "7" and not new gives "TOP 7", rank "7" and new gives the
                    // new-user badge, and rank "NEW" and not new hides the badge. When the level
                    // flag is set, a level of 12 shows "LVL 12".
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
                // The tag set from the follow status chooses the action: "Following" asks for
                // unfollow confirmation, and "unFollowing" follows right away with the third
                // argument true.
                ll_follow.setOnClickListener(v -> {
                    if (v.getTag() != null) {
                        Log.d("FriendLiveFragment", "followingBottomSheet: 11111111" + v.getTag());
                        if (v.getTag().toString().equalsIgnoreCase("Following")) {
                            Log.d("FriendLiveFragment", "followingBottomSheet: 222222" + v.getTag());
                            unFollowingBottomSheet(spUtilsuserId, getUserId);
                        } else if (v.getTag().toString().equalsIgnoreCase("unFollowing")) {
                            doFollowUser(spUtilsuserId, getUserId, true);
                        }
                    }

                });

                // The task is finished first, then the chat opens with the streamer's id, name,
                // first photo and colour.
                ll_chat.setOnClickListener(v -> {
                    Log.d("testttting", "ll chat clicked");
                    getActivity().finishAndRemoveTask();
                    goToXMPPChat(mFriendData.getUserJid(), mFriendData.getUserId(), mFriendData.getUsername(), mFriendData.getPhotos().get(0), mFriendData.getColorUser());
                });
            }
            endedLiveSheetDialog.show();
            // The listener is added after show(), which still works because it is read only when
            // the dialog is dismissed. It puts rl_live_ended back to full width and height.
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
            // Covers a null activity, missing views, an empty photo list and a non-numeric rank
            // alike. Each one ends setup silently.
            Log.d("FriendLiveFragment", " Exception liveEndedBottomSheet: " + e.getMessage());
        }

    }

    /**
     * Removes the notification with id 4, the same id sendNotification posts under. A null context
     * does nothing.
     */
    public static void cancelNotification(Context ctx) {
        if (ctx != null) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
            nMgr.cancel(4);
        }
    }

    /**
     * Posts or replaces the ongoing-stream notification with id 4. Tapping it brings LiveActivity
     * forward, and FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing one. It returns
     * early when the fragment has no activity, which can happen when the timer task fires after
     * detach.
     */
    private void sendNotification(String title, String desription) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android 12 and later require each PendingIntent to declare mutability, so those versions
        // use FLAG_IMMUTABLE. Older versions use FLAG_ONE_SHOT, so the intent can fire only once.
        int flagss = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent,
                flagss);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // With auto-cancel off, tapping leaves the notification in place until cancelNotification
        // removes it.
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
        // Reusing id 4 means each call replaces the earlier notification rather than adding
        // another.
        notificationManager.notify(4, notificationBuilder.build());
    }

    /**
     * Tells the user the stream is ending, opens HomeActivity and finishes the current task. The
     * fragment's startActivity throws if the fragment is detached, and a context that is not an
     * Activity fails the cast. Both cases are caught and logged, and in the second case
     * HomeActivity has already been started.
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
     * Does nothing when called.
     */
    @Override
    public void onSendAcceptRequest(String toJid) {
    }

    /**
     * Processes messages on the looper of the thread that created it, which must be the main
     * thread because it sets view text.
     */
    private class TimerHandler extends Handler {
        static final int INCREASE_TIMER = 1;
        static final int CONNECTION_LOST = 2;

        @Override
        public void handleMessage(android.os.Message message) {
            // Only INCREASE_TIMER changes anything. Each such message rewrites the status as "Live
            // " plus the formatted mElapsedTime.
            if (message.what == INCREASE_TIMER) {
                mStreamLiveStatus.setText("Live " + GoLiveFragment.getDurationString((int) mElapsedTime));
            }
        }
    }

    /**
     * Runs on the Timer's background thread each time it is scheduled, and re-posts the
     * notification through sendNotification.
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
         * Default travel is 900 pixels upward over 1800 ms. The two-argument constructor replaces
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
         * Three effects start together: fading the alpha from 1 to 0, moving upward with a 50 ms
         * delay, and a spring that drives scale. Fade and travel share mDuration, so with the
         * defaults the view reaches -900 just as its alpha reaches 0.
         */
        @Override
        public void applyFloating(final YumFloating yumFloating) {
            Log.d("FriendLiveFragment", "applyFloating: 11");
            // The value is boxed as Float because ofFloat builds a float animator, so the cast in
            // the update listener holds.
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
            // At the end, the view is moved back to its starting Y but kept at alpha 0, so it
            // stays invisible where it began.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d("FriendLiveFragment", "applyFloating: 22");
                    super.onAnimationEnd(animation);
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
            // Each rebound value is applied to both X and Y, so the view keeps its aspect ratio
            // while the spring settles.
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
     * Reads horizontal swipes on three views by id. A swipe counts only when the finger travels
     * more than 250 pixels between down and up. For example, down at 100 and up at 400 gives 300,
     * which is a rightward swipe. Down at 500 and up at 200 also clears the threshold, but as a
     * leftward swipe.
     */
    public class MyTouchListener implements View.OnTouchListener {
        @SuppressLint({"NewApi", "LocalSuppress"})
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Touches on any other view skip every case and fall through to return true, which
            // consumes them.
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
                            // The chat list reacts only to left-to-right swipes. A leftward swipe
                            // of any length does nothing here.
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
                // Unlike the chat list, this view and rl_container react to both directions, and
                // they consume the event by breaking to return true. Consuming ACTION_DOWN is what
                // keeps the matching ACTION_UP coming back to this listener.
                case R.id.live_swipe_refresh_layout:
                    Log.d("FriendLiveFragment", "onTouch: 2222222222 ");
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
            // True tells the framework that the listener handled the event, so the view's own
            // onTouchEvent does not run for it.
            return true;
        }
    }
}
