/*
 * A live-stream viewer screen that polls a backend for viewer lists and heart reactions, animates
 * the reactions as hearts and round profile pictures floating up from the heart button, and slides
 * its overlay panels off and back onto the screen. scheduleGetUserLive starts a five-second loop
 * on the shared handler. Each tick calls insertUserGoinglive and, once liveId is set, viewersCount
 * and getAllhearts. viewersCount refills countLives, which showViewersList and viewersBottomSheet
 * read. getAllhearts passes each non-error response to showCustomHeart, which staggers
 * pushHeartWithProfilePic calls. onDestroy empties the handler, which stops the loop.
 */
package com.solroren.Live;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.XMPPQASIM.LiveChatRoomThreadAdapter;
import com.solroren.adapters.StreamersListAdapter;
import com.solroren.adapters.ViewersLiveAdapter;
import com.solroren.application.AppController;
import com.solroren.model.CountLive;
import com.solroren.model.Heart;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The onClick override below is empty, so clicks routed to this listener have no effect; the other
 * interfaces are only declared in this class.
 */
public class FriendLiveFragment extends Fragment implements View.OnClickListener, OnUserLeaveHint, LiveChatRoomThreadAdapter.LiveInterface, StreamersListAdapter.onItemClickListener {

    private TextView viewers_count;
    private ImageView btnHeart;
    private TextView txt_viewers_count;
    private SimpleDraweeView profile_photo_one, profile_photo_three, profile_photo_two;
    private RelativeLayout rl_profile_photo_one, rl_profile_photo_three, rl_profile_photo_two;
    /**
     * Shared only by the polling loop and onDestroy; every animation and scroll delay below posts
     * through its own new Handler, so removeCallbacksAndMessages on this one never cancels those.
     */
    Handler handler = new Handler();
    /**
     * Read on every polling tick, so the viewer and heart requests start on the first tick after
     * it becomes non-null and non-empty.
     */
    private String liveId;
    BottomSheetDialog viewersBottomSheet;
    /**
     * Replaced by each non-empty viewersCount response and emptied by an empty one;
     * showViewersList and viewersBottomSheet read whatever list it holds at call time.
     */
    List<CountLive.ViewData> countLives;

    /**
     * While true, showViewersList leaves the avatar row untouched.
     */
    private boolean isEnded;


    /**
     * The parameter shadows the liveId field, so callers decide which stream is queried. With no
     * logged-in user it returns silently. When detached (getActivity null) the connectivity check
     * is skipped and the request still goes out. Failures are only logged, so the screen keeps its
     * last state.
     */
    public void getAllhearts(String liveId) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (FriendLiveFragment.this.getActivity() != null && !CheckNetworkConnection.isConnectionAvailable(getActivity())) {
            showNoInternetConnection(FriendLiveFragment.this.getActivity());
            return;
        }
        // A new client and service proxy are built on every call, which happens once per
        // five-second tick while polling runs.
        ApiInterface apiInterface = ApiClient.getClient("https://live-api.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(getActivity());

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/getAllheart @@@@@@@@@@@@@");
        Log.i("webservice123", "android/getAllheart userId $  " + userId);
        Log.i("webservice123", "android/getAllheart liveId $  " + liveId);
        Log.i("webservice123", "==========================================$  ");

        // The request runs on a fresh background thread and results come back on the main thread,
        // because showCustomHeart creates and animates views.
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

                        // The response can arrive after the fragment has detached, so nothing is
                        // animated without an activity.
                        if (response != null && getActivity() != null) {

                            Gson gson = new Gson();
                            String json = gson.toJson(response);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/getAllheart Response $  " + json);

                            // Only responses without the error flag animate; error responses are
                            // logged above and then dropped.
                            if (!response.isErrorStatus()) {
                                showCustomHeart(response);
                            }

                        }
                    }
                });

    }

    /**
     * Animates one heart burst per entry, for one to three entries. Entry 0 starts at once. With
     * two entries, entry 1 starts 500 ms later. With three, entries 1 and 2 start at 400 and 800
     * ms. Empty data and sizes above three match no case, so nothing animates. Exceptions thrown
     * while scheduling, such as from null data, are caught and logged.
     */
    private void showCustomHeart(Heart response) {
        try {
            // Set from the data size only when the list is non-empty; the switch runs only in that
            // branch, so 0 never reaches it.
            int count = 0;
            if (response.getData().size() > 0) {
                count = response.getData().size();

                switch (count) {
                    case 1:
                        pushHeartWithProfilePic(response.getData().get(0).getImage());
                        break;
                    case 2:
                        pushHeartWithProfilePic(response.getData().get(0).getImage());
                        // The delayed runnable reads response again when it fires, so it uses the
                        // same response object captured here.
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
     * Schedules one burst relative to the call: a heart at 100 ms, a second heart at 300 ms, then
     * the profile picture 200 ms after that (500 ms). floatingProfilePic adds one more heart 100
     * ms later (600 ms). For a three-entry response the last picture therefore starts at 800 + 500
     * = 1300 ms.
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
     * Builds a 40 dp heart tinted white and floats it from btnHeart using
     * TranslateFloatingTransition. The early return matters because these calls arrive from
     * delayed runnables that can fire after the fragment has detached.
     */
    private void pushHeartIcon() {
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

        // A new Floating is created for every element, so overlapping bursts each run their own
        // float.
        Floating floating = new Floating(getActivity());
        floating.startFloating(heartElement);
    }

    /**
     * One instance is reused by every drawee hierarchy this fragment builds, both the floating
     * pictures and the three avatar slots; asCircle already enables circular rounding.
     */
    RoundingParams roundingParams = RoundingParams.asCircle();

    /**
     * Wraps a 30 dp round SimpleDraweeView showing image in a wrap-content horizontal LinearLayout
     * and floats it from btnHeart. 100 ms later it floats one more white heart. That last step has
     * its own detach check because it runs later than the one at the top.
     */
    private void floatingProfilePic(String image) {
        if (getActivity() == null) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Uri.parse throws on a null string, so each entry's image must be non-null when the
        // delayed burst reaches this point.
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
     * Fills the avatar row from the first entries of countLives, only when the list is non-empty
     * and isEnded is false. Size 1 shows slot one and hides slots two and three. Size 2 shows
     * slots one and two and hides three. Any larger size takes the else branch and shows the first
     * three, ignoring the rest: a list of 5 shows indices 0, 1 and 2.
     */
    private void showViewersList() {
        if (countLives != null && countLives.size() > 0 && !isEnded) {

            // The field txt_viewers_count, not the local of the same name in viewersBottomSheet,
            // becomes visible whenever there is at least one viewer.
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
     * Builds a new bottom sheet on every call, listing countLives through ViewersLiveAdapter with
     * its count in the header. If countLives is null, the size call throws before show(); the
     * catch logs it and no sheet appears.
     */
    private void viewersBottomSheet() {
        try {
            viewersBottomSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
            @SuppressLint("InflateParams") View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.viewers_bottom_sheet, null, false);
            viewersBottomSheet.setContentView(sheetView);

            // Closing the sheet schedules scrollingRecyclerview 800 ms later, the same delay
            // slideToLeft uses after its panels return.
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
            // This local shadows the field of the same name and refers to the counter inside the
            // sheet's own layout.
            TextView txt_viewers_count = sheetView.findViewById(R.id.txt_viewers_count);

            txt_viewers_count.setText(countLives.size() + "");
            RecyclerView recycler_viewers = sheetView.findViewById(R.id.recycler_viewers);

            ViewersLiveAdapter viewersustomAdapter = new ViewersLiveAdapter(getActivity(), countLives, viewersBottomSheet, false);

            recycler_viewers.setHasFixedSize(true);
            recycler_viewers.setAdapter(viewersustomAdapter);

            // Dismissing through Done also fires the dismiss listener above, so the delayed scroll
            // follows either way the sheet closes.
            txt_done.setOnClickListener(view -> viewersBottomSheet.dismiss());

            viewersBottomSheet.show();
        } catch (Exception ex) {
            Log.d("FriendLiveFragment", "viewersBottomSheet: " + ex.getMessage());
        }
    }


    int i;

    /**
     * Set to true when slideToRight hides ll_live_views and back to false when slideToLeft
     * restores it; it tracks that single panel only.
     */
    private boolean isDragged;

    /**
     * Slides each of view, fl_viewers, ll_live_views, ll_dual_tools, rl_user_detail and
     * stream_live_status that is currently visible. Each moves rightward by view's width over 700
     * ms and is then hidden. Every panel uses view's width, so all travel the same distance: with
     * a 1080 px wide view, each moves 1080 px. Panels already hidden are skipped, so a second call
     * does nothing.
     */
    public void slideToRight(View view, View fl_viewers, View ll_live_views, View ll_dual_tools, View rl_viewers_list,
                             View rl_user_detail, View stream_live_status, View ll_icons) {
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    view.getWidth(),
                    0,
                    0
            );
            animate.setDuration(700);
            // With fill-after off no transform outlives the animation; the visibility set on the
            // next line gives the lasting hidden state.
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
            // Unlike the others this panel becomes INVISIBLE rather than GONE, so it keeps its
            // layout space; slideToLeft checks for INVISIBLE to match.
            fl_viewers.setVisibility(View.INVISIBLE);
        }
        if (ll_live_views.getVisibility() == View.VISIBLE) {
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
     * Reverses slideToRight. Each panel found in its hidden state (INVISIBLE for fl_viewers, GONE
     * for the rest) slides in from view's width back to 0 over 700 ms and becomes visible. view's
     * width is read in its hidden state here, so its measured width decides the distance.
     */
    public void slideToLeft(View view, View fl_viewers, View ll_live_views, View ll_dual_tools, View rl_viewers_list,
                            View rl_user_detail, View stream_live_status, View ll_icons) {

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

        // Runs unconditionally, even when no panel moved; at 800 ms it fires 100 ms after the 700
        // ms slide animations have ended.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollingRecyclerview();
            }
        }, 800);


    }

    /**
     * Clears everything pending on the shared handler first, so repeated calls restart a single
     * loop instead of stacking several. Timeline: insertUserGoinglive at once. Then, at 5 s, 10 s
     * and every 5 s after, insertUserGoinglive runs plus the viewer and heart requests once liveId
     * is set. The runnable re-posts itself, so the loop ends only when another call or onDestroy
     * removes the handler's callbacks.
     */
    public void scheduleGetUserLive() {
        try {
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
                    // Re-posting this same runnable keeps one pending callback at a time, so the
                    // next call's removeCallbacksAndMessages(null) stops the loop completely.
                    handler.postDelayed(this, 5000);  //for interval...
                }
            }, 5000); //for initial delay..
        } catch (Exception ex) {
            Log.d("FriendLiveFragment", "scheduleGetUserLive: " + ex.getMessage());

        }
    }


    /**
     * Uses the same user and connectivity guards as getAllhearts but sends no API key. Unlike
     * getAllhearts its onNext writes to the views without checking that the fragment is still
     * attached. Errors are only logged, so the displayed counts keep their previous values.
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

                            // Null or empty view data falls to the else branch and shows 0, so a
                            // stream with no viewers and a missing list look the same.
                            if (response.getViewData() != null && response.getViewData().size() > 0) {
                                // The previous list instance is emptied before the field is
                                // pointed at the new one, so anything still holding the old list
                                // sees it empty.
                                if (countLives != null) {
                                    countLives.clear();
                                }
                                countLives = response.getViewData();
                                // Both counters show the new list's size; a response with four
                                // viewers sets each to "4".
                                viewers_count.setText(countLives.size() + "");
                                txt_viewers_count.setText(countLives.size() + "");
                            } else {
                                viewers_count.setText("0");
                                txt_viewers_count.setText("0");
                                // The field keeps the now-empty list rather than null, so
                                // showViewersList's size check (not its null check) is what skips
                                // it afterwards.
                                if (countLives != null) {
                                    countLives.clear();
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Stops the polling loop before the fragment goes away. Animation and scroll runnables posted
     * on their own Handlers are not cancelled here, so those still pending rely on their own
     * getActivity checks where they have them.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
