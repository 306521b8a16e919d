/*
 * Runs the screen for watching a friend's live stream. It loads the streamer's profile from the
 * API, fills in a name or photo the screen was not given, and offers a follow prompt in the chat.
 * It also shows a profile sheet with counts, a rank badge, and follow and chat actions, plus an
 * unfollow confirmation. When the user leaves, it enters picture-in-picture and, on older SDKs,
 * repeats a reminder notification until the fragment resumes. The profile loaded by
 * checkFollowingOrNot is kept in mFriendData, which both sheets read; until it arrives, they show
 * their layouts without profile data.
 */
package com.solroren.Live;

import android.app.PictureInPictureParams;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Rational;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.activity.FollowersActivity;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.FriendData;
import com.solroren.model.LiveComment;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Besides the leave-hint callback, this class serves as the chat adapter's live callback, the
 * streamer list's item listener and a click listener. All of them share the streamer fields and
 * the loaded profile below.
 */
public class FriendLiveFragment extends Fragment implements OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener, View.OnClickListener {

    /**
     * Static, so the value is shared across every instance of this fragment. It is set from the
     * first photo of the loaded profile when no photo was passed in.
     */
    public static String streamerPhotoFromNotification;
    private String streamerId;
    private String streamerName;
    private String streamerProfilePic;
    private LiveChatRoomThreadAdapter chatAdapter;
    private TextView user_name;
    private ImageView imgFollowStreamer;
    private SimpleDraweeView iconProfile;

    /**
     * Holds the reminder Timer between onUserLeaveHint and onResume. It is null whenever no
     * reminder is scheduled.
     */
    Timer myTimer;
    int i;

    /**
     * Does nothing below API 26. On API 26 and above, it asks the activity to enter
     * picture-in-picture with a fixed ratio of 1364 wide to 2046 high, so the floating window is
     * taller than it is wide.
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
     * Called when the user leaves the screen. The SDK checks overlap: at exactly API 26, both the
     * reminder timer and picture-in-picture run, and above 26 only picture-in-picture runs.
     */
    @Override
    public boolean onUserLeaveHint() {
        if (Build.VERSION.SDK_INT <= 26) {
            ReminderNotificationTimer myTimerTask = new ReminderNotificationTimer();
            // Any earlier Timer is cancelled, so only one reminder repeats at a time.
            if (myTimer != null)
                myTimer.cancel();
            // A fresh Timer is needed here, because a cancelled Timer cannot schedule new tasks.
            myTimer = new Timer();
            //Set the schedule function and rate
            myTimer.schedule(myTimerTask, 0, 30000);
        }
        PIP();
        return true;
    }

    /**
     * Returning to the screen stops the reminders. Setting the field to null lets the next leave
     * hint skip the cancel step.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    /**
     * Fetches the streamer's profile as seen by the signed-in user. The result sets mFriendData,
     * fills in a missing photo or name, and decides on the follow prompt. It returns at once if no
     * user is stored, because that user's id is a request parameter.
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
            // Arguments are the streamer id, the API key and the current user's id, in that order.
            // The request runs on a new thread, and results come back on the main thread, so
            // onNext can update views directly.
            apiInterface.loadFriendData(streamerId, apiKey, AppController.getInstance().getPrefManager().getUser().getId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FriendData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged; mFriendData and the views keep their
                            // previous state.
                            Log.d("fetchFriendData", "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(FriendData friendData) {
                            Log.d("fetchFriendData", "onSuccess");
                            Log.d("FriendLiveFragment", "profile/getChacheLiveUser ==================== response: " + new Gson().toJson(friendData));
                            // A response flagged as an error leaves everything unchanged apart
                            // from logging its status.
                            if (friendData.getError()) {
                                Log.d("fetchFriendData", "onNext: " + friendData.getStatus());
                            } else {
                                if (friendData.getData() != null) {
                                    mFriendData = friendData.getData();

                                    if (mFriendData != null) {
                                        // Only when no photo was supplied does the first profile
                                        // photo become the streamer photo. It then feeds the
                                        // static field, the stopped-camera design and the circular
                                        // profile icon.
                                        if (streamerProfilePic == null || streamerProfilePic.isEmpty()) {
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

                                        // A name passed in is kept; the profile's username is used
                                        // only when the name is null or empty.
                                        if (streamerName == null || streamerName.isEmpty()) {
                                            streamerName = mFriendData.getUsername();
                                            user_name.setText(streamerName);
                                        }

                                        // A follow status of 2 means the user already follows the
                                        // streamer, so no prompt is added. The follow icon is
                                        // hidden in both branches.
                                        if (mFriendData.getFollowStatus() == 2) {
                                            imgFollowStreamer.setVisibility(View.GONE);
                                        } else {
                                            // A no-argument Handler binds to the current thread's
                                            // looper, which is the main thread here because
                                            // results are observed there.
                                            Handler handler = new Handler();
                                            Runnable runnable = new Runnable() {
                                                public void run() {
                                                    if (chatAdapter != null) {
                                                        // The field is read again when the task fires, so a
                                                        // status that became 2 during the wait skips the
                                                        // follow row. The list still scrolls even when there
                                                        // is no adapter.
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
                                            // The follow prompt row is added 8 × 1000 = 8000 ms
                                            // after the profile loads.
                                            handler.postDelayed(runnable, 8 * 1000);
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

    BottomSheetDialog followingSheetDialog;
    RoundingParams roundingParams;
    LinearLayout ll_follow;
    ImageView img_follow;
    TextView txt_follow;
    private FriendData.Data mFriendData;

    /**
     * Builds and shows the profile sheet for the loaded streamer. userId and friendId are passed
     * on unchanged to the follow, unfollow and confirmation paths. show() is the last step inside
     * the try, so any exception during setup leaves the sheet unshown and is only logged.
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
                    // Scrolling waits 800 ms after the sheet is dismissed.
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
            ll_follow = dialogView.findViewById(R.id.ll_follow);
            img_follow = dialogView.findViewById(R.id.img_follow);
            txt_follow = dialogView.findViewById(R.id.txt_follow);
            LinearLayout llChat = dialogView.findViewById(R.id.ll_chat);
            ConstraintLayout container = dialogView.findViewById(R.id.container);

            if (mFriendData != null) {
                // The label is singular only for a count of exactly 1; 0 and 2 or more both read
                // "Followers".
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
                        // The list screen's title matches the label shown, so one follower opens a
                        // list titled "Follower".
                        screenMoveToFollowingActivity(mFriendData.getUserId(), "Follower", mFriendData.getFollowercount(), followingSheetDialog);
                    } else {
                        screenMoveToFollowingActivity(mFriendData.getUserId(), "Followers", mFriendData.getFollowercount(), followingSheetDialog);
                    }
                });
                lldFollowing.setOnClickListener(view -> screenMoveToFollowingActivity(mFriendData.getUserId(), "Following", mFriendData.getFollowingcount(), followingSheetDialog));

                // The tag chosen here drives the follow button's click listener below. Status 2
                // marks the user as following and status 0 as not following. Any other status sets
                // no tag in this method.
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

                // Moderator status wins over the level and rank badges. Only the string "1", in
                // any letter case, counts as a moderator.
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

                // A "Following" tag closes this sheet and opens the unfollow confirmation. An
                // "unFollowing" tag follows the streamer straight away with the sheet still open.
                // A null tag or any other tag does nothing.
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

                // Closes the sheet before opening chat. It passes the streamer's JID, id,
                // username, first photo and colour.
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
     * Opens the followers or following list for a user. With no stored user, it returns before
     * dismissing the sheet, so nothing changes. The count and the API key are passed as extras
     * next to the title.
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
     * Shows a confirmation dialog that cannot be cancelled before unfollowing. Only the unfollow
     * and cancel buttons can close it. The dialog is shown before its views are filled, so a
     * failure while filling them leaves it open without profile data.
     */
    private void unFollowingBottomSheet(String userId, String friendId) {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View convertView = inflater.inflate(R.layout.unfollow_live_dialog, null);
            scrollingRecyclerview();
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alertDialog.setView(convertView);
            alertDialog.setCancelable(false);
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
                // With username "  abc ", txt is "Unfollow abc?" (13 chars), and stringText is the
                // 25-char prompt plus txt, 38 chars in total.
                String txt = "Unfollow " + mFriendData.getUsername().trim() + "?";
                String firstWords = "Are you sure you want to ";
                String stringText = firstWords + txt;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Html.fromHtml may change the text, for example when the name contains markup
                    // or entities. That is why span ends are taken from the parsed length rather
                    // than from stringText.
                    str = new SpannableStringBuilder(Html.fromHtml(stringText, Html.FROM_HTML_MODE_LEGACY));
                    // 25 is the length of the leading "Are you sure you want to " text
                    int Ss = 25;
                    // EED is only logged and does not affect the spans.
                    int EED = txt.length();
                    Log.d("FriendLiveFragment", "unFollowingBottomSheet: " + txt);
                    Log.d("FriendLiveFragment", "unFollowingBottomSheet1: " + EED);
                    int ED = str.length();
                    Log.d("FriendLiveFragment", "unFollowingBottomSheet2: " + ED);
                    // The whole text first gets black, and then the "Unfollow abc?" range, 25 to
                    // 38 in the example, also gets the primary colour. This sets the question
                    // apart from the lead-in.
                    str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ED, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), 0, ED, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary)), Ss, ED, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), Ss, ED, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                } else {
                    // Builds the same text and spans on versions below N, using the
                    // single-argument fromHtml.
                    str = new SpannableStringBuilder(Html.fromHtml(stringText));
                    int Ss = 25;
                    int ED = str.length();
                    str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ED, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), 0, ED, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary)), Ss, ED, 0);
                    str.setSpan(new StyleSpan(Typeface.NORMAL), Ss, ED, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                txt_topic.setText(str);
                // The dialog is handed to unFollowUser, together with both ids, when the user
                // confirms.
                ll_unfollow.setOnClickListener(v -> unFollowUser(userId, friendId, alert));
                ll_cancel.setOnClickListener(v -> alert.cancel());
            }
        } catch (Exception e) {
            Log.d("FriendLiveFragment", "unFollowingBottomSheet: Exception " + e.getMessage());
        }
    }

    /**
     * Runs on the Timer's own thread, not the main thread. It fires immediately and then every
     * 30000 ms (30 s) until onResume or a later leave hint cancels the Timer.
     */
    class ReminderNotificationTimer extends TimerTask {
        @Override
        public void run() {
            Log.d("FriendLiveFragment", "MyTimerTask: Called");
            sendNotification("EXAMPLE LIVE", "Streaming, tap to return");
        }
    }
}
