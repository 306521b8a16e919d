/*
 * Runs the viewer side of a friend's dual live screen. It checks and requests media permissions
 * and confirms exits through dialogs. It loads the other live streamers from the backend with
 * RxJava and shows them in a grid or a "see all" bottom sheet. It switches the screen to an ended
 * state and edits the live-notification preference for the streamer. Results flow through shared
 * fields: `streamersList` feeds both the grid and the sheet, and `notificationStatus` from each
 * list response presets the notification sheet. When the live ends, the list reload is posted one
 * second after the screen is torn down.
 */
package com.solroren.Live;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.application.AppController;
import com.solroren.model.CountLive;
import com.solroren.model.FriendData;
import com.solroren.model.InviteFollowing;
import com.solroren.model.Streamer;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the item click listener on every `StreamersListAdapter` it builds, for both
 * the inline grid and the see-all sheet, so a streamer tap from either place reaches this
 * fragment.
 */
public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {

    private ImageView img_change_mode, mic_mute_button,img_end;
    TextView txt_see_all;
    private TextView streamer_name;
    private LinearLayout ll_dual_tools;
    private RelativeLayout rl_live_ended,rl_container,rl_user_detail,rl_viewers_list;
    private ConstraintLayout submitLayout;
    private HorizontalScrollView horizontal_scroll;
    private LinearLayout live_swipe_refresh_layout, ll_icons,ll_live_views;
    private SimpleDraweeView streamer_profile_pic;
    RelativeLayout streamerDetailContainer,rl_streamers_list;
    RecyclerView grid_rvlive;
    BottomSheetDialog showAllStreamersBottomSheet;
    private FrameLayout fl_local, fl_remote;
    /**
     * Static, so the flag is shared by every instance in the process; the viewer exit dialog sets
     * it to false before finishing the task.
     */
    public static boolean IS_DUAL_LIVE_NOW;
    /**
     * Static chat list; `liveEnded` removes its touch listener, so it must already be assigned
     * when the live ends or the catch in `liveEnded` swallows the failure.
     */
    public static RecyclerView chatRecycler;


    /**
     * `streamerId` is the friend whose live is shown; it is used by the ended flow and by the
     * notification sheet. `uniqueID` is the prefix for outgoing message IDs.
     */
    private String streamerId, uniqueID;
    /**
     * `liveEnded` clears everything posted to this handler with a null token, so repeating work
     * posted here stops when the live ends.
     */
    Handler handler = new Handler();
    /**
     * Counter appended to `uniqueID` by `computeMessageId`; only `increaseMessageId` advances it.
     */
    private int lastSentMessageNum;
    /**
     * `notificationStatus` mirrors the server flag from the latest streamer-list response and
     * decides which radio starts checked in the notification sheet.
     */
    private boolean isChecked,isEnded,notificationStatus;
    int i;
    List<CountLive.ViewData> countLives;
    /**
     * Replaced by the response's own list on each non-empty reply, not copied into, so adapters
     * built later see the newest reference.
     */
    List<Streamer.Data> streamersList = new ArrayList<>();
    /**
     * One circular rounding object shared by the ended-screen avatar hierarchy.
     */
    RoundingParams roundingParams = RoundingParams.asCircle();
    /**
     * Profile of the friend being watched; the ended design and the notification sheet read its
     * name, first photo and user id.
     */
    private FriendData.Data mFriendData;

    /**
     * True only when all five permissions are granted; one denied permission, even storage alone,
     * makes it false.
     */
    private boolean checkMediaPermission() {

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Whether or not a rationale applies, the same five permissions are requested under request
     * code 100, so the answer arrives in the fragment's permission result callback with that code.
     */
    private void requestMediaPermission() {

        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS}, 100);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS}, 100);
        }

    }

    /**
     * Not cancelable, so back or an outside tap cannot close it; the user must pick Yes or No.
     */
    private void showAlertDialogExit() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to end your dual live?");
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Yes hands off to `onLocalLeft`, and the toast tells the user a second
                        // press is needed to close the live.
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
     * Exit confirmation for a watching user; unlike `showAlertDialogExit`, Yes leaves at once
     * instead of asking for another press.
     */
    private void showAlertDialogExitUserView() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to end the dual live?");
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The static flag is cleared before the task is removed, so other code
                        // reading it no longer sees a dual live.
                        FriendLiveFragment.IS_DUAL_LIVE_NOW = false;
                        stopTimer();
                        // Finishes this activity and removes its task from recents.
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
     * Concatenates the prefix and the counter, for example prefix "ab" with counter 7 gives "ab7";
     * IDs repeat unless `increaseMessageId` runs between sends.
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
        // The loader appears only when `dimissBool` is true; `notificationSettings` passes false
        // because it has already closed its own loader.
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

        // A fresh service proxy is built for each call; no client is kept in a field.
        ApiInterface apiService = ApiClient.getClient("https://backend.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/get_live_list @@@@@@@@@@@@@");
        Log.i("webservice123", "android/get_live_list userId $  " + userId);
        Log.i("webservice123", "android/get_live_list friendId $  " + streamerId);
        Log.i("webservice123", "==========================================$  ");

        // The request body is the logged-in user's id, the streamer id and the stored API key.
        Observable<Streamer> call = apiService.getStreamersList(userId, streamerId, apiKey);
        // The request runs on a new thread and results come back on the main thread, which lets
        // `onNext` touch views directly.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Streamer>() {
                    @Override
                    public void onCompleted() {

                        Log.d("getStreamersList", "Success");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loader is dismissed here even when `dimissBool` was false; nothing
                        // else changes on error, so the previous list stays on screen.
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
                            // Updated from every non-null response, including an empty one, so the
                            // notification sheet always reflects the last reply.
                            notificationStatus = countLive.isNotification();
                            if (countLive.getData() != null && countLive.getData().size() > 0) {
                                Log.d("FriendLiveFragment", "Osama Test: 111111");
                                // The old list is cleared and the field is then pointed at the
                                // response list, which the new adapter and any later see-all sheet
                                // will use.
                                streamersList.clear();
                                streamersList = countLive.getData();
                                // The third argument is false for the inline grid, while the
                                // see-all sheet passes true.
                                StreamersListAdapter streamersListAdapter = new StreamersListAdapter(getActivity(), streamersList, false);
                                streamersListAdapter.setOnItemClickListener(FriendLiveFragment.this);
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
                                // A null or empty data list hides the streamer grid, shows the
                                // single-streamer detail instead, and empties `streamersList`, so
                                // a later see-all sheet shows nothing.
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
     * Opens the friend's profile by passing the id under the "friendId" extra.
     */
    private void goToUserFriendProfile(String postedUserId) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        intent.putExtra("friendId", postedUserId);
        startActivity(intent);
        // The slide transition is overridden only on pre-Lollipop devices and only while the
        // fragment is still attached.
        if (CheckOsVersion.isPreLollipop() && getActivity() != null)
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Any exception, such as an empty photo list making `get(0)` fail, is swallowed and leaves the
     * ended screen only partly filled.
     */
    private void setDesignLiveEnded() {
        try {
            if (mFriendData != null) {
                // Only the first photo is used as the avatar.
                Uri profileUri = Uri.parse(mFriendData.getPhotos().get(0));
                streamer_profile_pic.setHierarchy(new GenericDraweeHierarchyBuilder(streamer_profile_pic.getContext().getResources())
                        .setRoundingParams(roundingParams)
                        .build()
                );
                roundingParams.setRoundAsCircle(true);
                streamer_profile_pic.setImageURI(profileUri);
                streamer_name.setText(mFriendData.getUsername());
                // Tapping the ended screen first finishes and removes this task, then starts the
                // friend's profile activity.
                rl_live_ended.setOnClickListener(v -> {
                    getActivity().finishAndRemoveTask();
                    goToUserFriendProfile(mFriendData.getUserId());
                });
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Tears the live down in a fixed order: pending work is stopped, controls are hidden, video
     * views are removed, the ended design is filled in, then the timer and channel are stopped,
     * and finally the ended sheet and a delayed list reload run. Any exception stops the remaining
     * steps and is only logged.
     */
    private void liveEnded() {
        try {
            if (handler !=null) {
                // A null token removes every pending callback and message on this handler, not
                // just one runnable.
                handler.removeCallbacksAndMessages(null);

            }
            if (countLives != null){
                countLives.clear();
            }
            // Marks the session as ended before the views change.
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
            // Touch listeners are dropped from the chat, the swipe layout and the container, so
            // gestures on the dead live no longer reach their handlers.
            chatRecycler.setOnTouchListener(null);
            live_swipe_refresh_layout.setOnTouchListener(null);
            rl_container.setOnTouchListener(null);
            fl_remote.setVisibility(View.GONE);
            // Each video frame is hidden before its rendered view is removed with `removeVideo`.
            removeVideo(R.id.fl_remote);
            fl_local.setVisibility(View.GONE);
            removeVideo(R.id.fl_local);
            // Fills the ended layout with the friend's photo and name just before it is made
            // visible.
            setDesignLiveEnded();
            rl_live_ended.setVisibility(View.VISIBLE);
            stopTimer();
            leaveChannel();
            Log.d("FriendLiveFragment", "liveEnded: 000000 ");
            // Needs a logged-in user; a null user throws here, and the catch below then skips the
            // delayed reload as well.
            liveEndedBottomSheet(AppController.getInstance().getPrefManager().getUser().getId(),streamerId);
            // Uses a new Handler rather than the field, so the earlier
            // `removeCallbacksAndMessages` cannot cancel this reload; after 1000 ms the list is
            // fetched with the loader shown.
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
     * `writeId` is the preference code sent by the notification sheet: "0" to get all
     * notifications, "1" to turn them off.
     */
    public void notificationSettings(String friendId, String writeId) {
        // The loader is shown unconditionally and is dismissed on each early return, in `onNext`
        // and in `onError`.
        ProgressBarDialog.showLoader(getActivity(), false);
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            ProgressBarDialog.dismissLoader();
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
                        ProgressBarDialog.dismissLoader();
                        Log.d("notificationSettings", "Error " + e.getMessage());


                    }

                    @Override
                    public void onNext(InviteFollowing followData) {
                        Log.d("notificationSettings", "onNext");
                        ProgressBarDialog.dismissLoader();

                        if (followData != null) {

                            Gson gson = new Gson();
                            String json = gson.toJson(followData);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/send_not_for_live_other Response $  " + json);


                            // Only a reply without an error status toasts the server message and
                            // reloads the list silently, which refreshes `notificationStatus` for
                            // the next time the sheet opens.
                            if (!followData.isErrorStatus()) {
                                Toast.makeText(getActivity(), "" + followData.getMessage(), Toast.LENGTH_SHORT).show();
                                getStreamersList(friendId,false);
                            }
                        }


                    }
                });

    }

    /**
     * Builds the per-streamer notification preference sheet. A null `mFriendData`, or any view the
     * layout lacks, throws inside the try and the sheet never appears.
     */
    private void liveNotificationBottomSheet() {
        try {
            BottomSheetDialog bs = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            LayoutInflater inflator = LayoutInflater.from(getActivity());
            View v = inflator.inflate(R.layout.notification_setting_live, null, false);
            bs.setContentView(v);
            bs.setCancelable(false);
            // This local view shadows the fragment's `img_end` field and only dismisses this
            // sheet.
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
            // The title keeps only the text before the first space, for example "Sam Lee" becomes
            // "Sam".
            tv_title.setText("Live notifications of " + mFriendData.getUsername().split(" ")[0]);
            Log.d("FriendLiveFragment", "liveNotificationBottomSheet: "+notificationStatus);
            // True from the server presets "get all"; false presets "turn off".
            if (notificationStatus) {
                radio_get_all.setChecked(true);
                radio_turn_off.setChecked(false);
            } else {
                radio_get_all.setChecked(false);
                radio_turn_off.setChecked(true);
            }

            //Click Listener
            rl_get_all.setOnClickListener(v1 -> {
                // Tapping a row unchecks the other radio and toggles its own, so both radios can
                // end up unchecked.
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
                // Saving happens on dismiss: "get all" sends "0", "turn off" sends "1", and with
                // neither checked no request is made.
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
     * The sheet is stored in a field so it can be dismissed from outside this method; it is not
     * cancelable, so only its close icon or code can dismiss it.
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
            // This local grid shadows the fragment's `grid_rvlive` field, so the inline grid is
            // left untouched.
            RecyclerView grid_rvlive = v.findViewById(R.id.grid_rvlive);
            grid_rvlive.setHasFixedSize(true);
            grid_rvlive.setNestedScrollingEnabled(false);
            // Two-column grid that reuses the current `streamersList` reference, with no new
            // request.
            grid_rvlive.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // The adapter is built with true as its third argument, unlike the inline grid, and
            // routes taps back to this fragment.
            StreamersListAdapter streamersListAdapter = new StreamersListAdapter(getActivity(),streamersList,true);
            streamersListAdapter.setOnItemClickListener(this);
            grid_rvlive.setAdapter(streamersListAdapter);


            // Any failure while building the sheet is swallowed, so the sheet simply does not
            // appear.
            showAllStreamersBottomSheet.show();


        } catch (Exception ignored) {

        }
    }


}
