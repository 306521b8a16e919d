/*
 * Robolectric tests open LiveActivity as a viewer of a member's live, while the test itself plays
 * the streamer's device through RtcEngine and RtmClient and seeds server rows in the TestBackend
 * store. setUp inserts a running live and has the streamer join the video and chat channels named
 * by that live's id, so each test starts with an active broadcast. Tests then poll with idle()
 * inside TestBackend.waitFor until a live_views row marks the viewer as watching. Chat the app
 * sends is collected by ChannelEvents into heardByStreamer, and a live is ended either by the
 * streamer leaving the video channel or by setting the live's status in the store. tearDown closes
 * the watched screen before releasing the streamer's clients and stopping the backend.
 */
package com.solroren.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.solroren.Live.LiveActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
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

/**
 * Watching a member's live: Ben streams (his device is played here by the stand-in video and
 * messaging services); Amal opens the live as the app's deep link does (CheckNetworkSample).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    private Backend backend;
    private Context context;
    /**
     * Id the store generated for the streamer's live; it also names the video and chat channels
     * the streamer joins, and keys the live_views and live_hearts lookups.
     */
    private String liveId;
    /**
     * The streamer's video engine; leaving its channel is how two of the tests and endedSheet end
     * the broadcast.
     */
    private RtcEngine streamerVideo;
    /**
     * The streamer's chat client and channel; the channel's listener fills heardByStreamer.
     */
    private RtmClient streamerChat;
    private RtmChannel streamerChannel;
    /** What Ben's device hears in the live chat. */
    private final List<String> heardByStreamer = Collections.synchronizedList(new ArrayList<>());
    /** The live screen, closed after each test (its keyboard watch asks the display, which is gone by the next test). */
    private ActivityController<LiveActivity> watched;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The logged-in viewer is user "1", the id every watching("1") check and the heart, follow
        // and notification rows are matched against.
        TestBackend.logInAmal();
        context = ApplicationProvider.getApplicationContext();
        // Ben is live: the server knows the live, and his device broadcasts in its channel
        JsonObject live = new JsonObject();
        // User "2" is the streamer, matching the "userId" extra that openBensLive passes; status
        // "1" marks the live as running, and the ending tests change it to "0".
        live.addProperty("user_id", "2");
        live.addProperty("status", "1");
        live.addProperty("type", "single");
        live.addProperty("title", "Copper prices today");
        live.addProperty("friend_id", "0");
        // insert hands back an object whose generated "id" becomes liveId.
        liveId = Store.str(backend.store().insert("lives", live), "id");
        // The streamer's device needs no video callbacks, so the handler overrides nothing.
        streamerVideo = RtcEngine.create(context, "app", new IRtcEngineEventHandler() {
        });
        // Joining as broadcaster makes the streamer a publishing member of the channel named
        // liveId, with uid 1 and no token.
        streamerVideo.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        streamerVideo.joinChannel(null, liveId, "streamer", 1);
        streamerChat = RtmClient.createInstance(context, "app", new NoClientEvents());
        streamerChannel = streamerChat.createChannel(liveId, new ChannelEvents(heardByStreamer));
        // Ignore discards the outcome of login and join, so a failure here shows only as a later
        // wait that never ends.
        streamerChat.login(null, "2", new Ignore());
        streamerChannel.join(new Ignore());
        // Blocks until the queued login and join have run, so the streamer is already in the chat
        // when a test opens the screen.
        RtmClient.awaitIdle();
    }

    @After
    public void tearDown() throws Exception {
        // The screen is closed first, while the streamer's clients and the backend are still up;
        // every test sets watched before this runs.
        watched.pause().stop().destroy();
        streamerChat.release();
        streamerVideo.leaveChannel();
        // Waits for the queued leave and release work of both clients so none of it runs into the
        // next test.
        RtcEngine.awaitIdle();
        RtmClient.awaitIdle();
        backend.stop();
    }

    /** LiveActivity with the extras that CheckNetworkSample.goToLive puts. */
    private ActivityController<LiveActivity> openBensLive() {
        // userId "2" points the screen at the streamer whose live row setUp inserted; the other
        // extras only fill the header.
        Intent intent = new Intent(context, LiveActivity.class)
                .putExtra("viewType", "friendLive")
                .putExtra("userId", "2")
                .putExtra("profilePic", "")
                .putExtra("name", "Ben Okafor");
        // setup() drives the activity through create, start and resume; keeping it in watched lets
        // tearDown and the restart tests reach the controller.
        return watched = Robolectric.buildActivity(LiveActivity.class, intent).setup();
    }

    /**
     * True when any live_views row of this live belongs to the user and has status "0"; e.g. a row
     * with user_id "1" and status "0" makes watching("1") true, while the same row with status "1"
     * does not.
     */
    private boolean watching(String userId) {
        for (JsonObject view : backend.store().findAll("live_views", "live_id", liveId)) {
            if (userId.equals(Store.str(view, "user_id")) && "0".equals(Store.str(view, "status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drains the queued work of both clients so their callbacks reach the app and the streamer's
     * listener before a poll checks state.
     */
    private static void idle() {
        try {
            RtcEngine.awaitIdle();
            RtmClient.awaitIdle();
        } catch (InterruptedException e) {
            // Rethrown unchecked so the method can be called from the waitFor lambdas without a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void watchChatAndSendAHeart() {
        LiveActivity activity = openBensLive().get();
        TestBackend.waitFor(() -> {
            idle();
            return watching("1");
        });
        assertEquals("Copper prices today", ((TextView) activity.findViewById(R.id.live_topic)).getText().toString());
        assertEquals("Ben Okafor", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        // Amal's app says it joined the live chat
        TestBackend.waitFor(() -> {
            idle();
            return heardByStreamer.contains("joined");
        });

        ((TextView) activity.findViewById(R.id.live_emojicon_edit_text)).setText("Good morning from Dubai");
        // The typed text must arrive on the streamer's channel, again read from the message's
        // xmbody.
        activity.findViewById(R.id.live_submit_btn).performClick();
        TestBackend.waitFor(() -> {
            idle();
            return heardByStreamer.contains("Good morning from Dubai");
        });

        activity.findViewById(R.id.btn_heart).performClick();
        // Exactly one heart row is expected for this live, and it must belong to the viewer.
        TestBackend.waitFor(() -> backend.store().findAll("live_hearts", "live_id", liveId).size() == 1);
        assertEquals("1", Store.str(backend.store().findAll("live_hearts", "live_id", liveId).get(0), "user_id"));
    }

    @Test
    public void whenTheStreamerEndsTheLiveTheEndedScreenShows() {
        LiveActivity activity = openBensLive().get();
        TestBackend.waitFor(() -> {
            idle();
            return watching("1");
        });
        // isShown also checks ancestors, so this holds only if the ended layout is not visible on
        // screen before the streamer leaves.
        assertFalse(activity.findViewById(R.id.rl_live_ended).isShown());

        // Ben ends: his device leaves the video channel
        streamerVideo.leaveChannel();
        TestBackend.waitFor(() -> {
            idle();
            return activity.findViewById(R.id.rl_live_ended).getVisibility() == View.VISIBLE;
        });
        // Once the ended layout shows, the refreshing content beneath it must be gone, not just
        // covered.
        assertEquals(View.GONE, activity.findViewById(R.id.live_swipe_refresh_layout).getVisibility());
    }

    /** Ben's device: collects the texts of the live chat (the app sends JSON; see Live.chat.Message). */
    private static final class ChannelEvents implements RtmChannelListener {
        private final List<String> heard;

        ChannelEvents(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember member) {
            try {
                // Text that is not JSON makes the constructor throw, and the catch stores it
                // whole; e.g. {"xmbody":"hi"} adds hi, and a plain hi also adds hi.
                heard.add(new JSONObject(message.getText()).optString("xmbody"));
            } catch (Exception e) {
                heard.add(message.getText());
            }
        }

        /**
         * The remaining channel callbacks are no-ops: the tests only read message texts.
         */
        @Override
        public void onMemberCountUpdated(int count) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember member) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember member) {
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
        }
    }

    /**
     * The streamer listens only on the channel, so every client-level event is ignored.
     */
    private static final class NoClientEvents implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {
        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
        }

        @Override
        public void onTokenExpired() {
        }

        @Override
        public void onPeersOnlineStatusChanged(java.util.Map<String, Integer> status) {
        }
    }

    /**
     * Result callback for the streamer's login and join; both outcomes are dropped.
     */
    private static final class Ignore implements ResultCallback<Void> {
        @Override
        public void onSuccess(Void unused) {
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
        }
    }

    @Test
    public void theStreamersCardFollowsAndOpensAChat() {
        LiveActivity activity = openBensLive().get();
        TestBackend.waitFor(() -> {
            idle();
            return watching("1");
        });
        // Tapping the header opens the streamer's card as a bottom sheet, taken as the newest
        // dialog.
        activity.findViewById(R.id.rl_user_detail).performClick();
        com.google.android.material.bottomsheet.BottomSheetDialog card =
                (com.google.android.material.bottomsheet.BottomSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        card.findViewById(R.id.ll_follow).performClick();
        // Following must create a follows row with the viewer as user_id and the streamer as
        // friend_id.
        TestBackend.waitFor(() -> !backend.store().findAll("follows", "user_id", "1").isEmpty());
        assertEquals("2", Store.str(backend.store().findAll("follows", "user_id", "1").get(0), "friend_id"));

        // The card is opened again and the newest dialog taken, so the chat tap lands on a fresh
        // card.
        activity.findViewById(R.id.rl_user_detail).performClick();
        card = (com.google.android.material.bottomsheet.BottomSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        card.findViewById(R.id.ll_chat).performClick();
        Intent chat = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.solroren.Chat.activity.ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id joins the viewer's and the streamer's ids: viewer "1" and streamer "2" give
        // "1_2".
        assertEquals("1_2", chat.getBundleExtra("bundle").getString("chatId"));
    }

    @Test
    public void whenTheServerSaysTheLiveEndedTheEndedScreenShows() {
        LiveActivity activity = openBensLive().get();
        TestBackend.waitFor(() -> {
            idle();
            return watching("1");
        });
        // Ben's live ends on the server; the app asks every 5 s
        backend.store().findAll("lives", "user_id", "2").get(0).addProperty("status", "0");
        // Advances the main looper by 6 s, one second past the 5 s poll interval, so at least one
        // status check runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        TestBackend.waitFor(() -> {
            idle();
            return activity.findViewById(R.id.rl_live_ended).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void afterAnotherScreenTheLiveEndIsStillSeen() {
        LiveActivity activity = openBensLive().get();
        TestBackend.waitFor(() -> {
            idle();
            return watching("1");
        });
        // The first 6 s pass while the live is still running, so polling has already begun before
        // the screen is left.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        // Amal opens another screen and comes back
        watched.pause().stop().restart().resume();
        backend.store().findAll("lives", "user_id", "2").get(0).addProperty("status", "0");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        TestBackend.waitFor(() -> {
            idle();
            return activity.findViewById(R.id.rl_live_ended).getVisibility() == View.VISIBLE;
        });
    }

    /** Whether the app's loading spinner shows. */
    private static boolean loaderShown() {
        // Only a ProgressDialog that is still showing counts; dismissed ones stay in the shown
        // list but fail isShowing.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void whenTheServerRefusesTheLiveTheLoaderCloses() throws Exception {
        // the app's background queue is still busy while Amal opens a live link of a member the
        // server does not know (it answers with an error status), leaves it and comes back
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            Intent intent = new Intent(context, LiveActivity.class)
                    .putExtra("viewType", "friendLive")
                    .putExtra("userId", "99")
                    .putExtra("profilePic", "")
                    .putExtra("name", "Former Member");
            watched = Robolectric.buildActivity(LiveActivity.class, intent).setup();
            watched.pause().stop().restart().resume();
            // After returning to the screen the loader must be up again while the refused request
            // is still pending.
            assertTrue(loaderShown());
            // The loader must close while the serial queue is still held.
            TestBackend.waitFor(() -> {
                idle();
                return !loaderShown();
            });
        } finally {
            // Released in finally so the blocked background thread ends even when an assertion
            // fails.
            busy.countDown();
        }
    }

    /** The shown dialog whose content has the view id, or null. */
    private static android.app.Dialog dialogWith(int id) {
        // Scans all dialogs ever shown; when several showing dialogs contain the id, the last one
        // in shown order wins, and null means none matched.
        android.app.Dialog found = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    @Test
    public void afterTheLiveOtherLivesShowAndItsNotificationsTurnOff() {
        // A second running live, by user "3", gives the ended sheet exactly one other live to
        // list.
        JsonObject chensLive = new JsonObject();
        chensLive.addProperty("user_id", "3");
        chensLive.addProperty("status", "1");
        chensLive.addProperty("type", "single");
        chensLive.addProperty("title", "Aluminium");
        chensLive.addProperty("friend_id", "0");
        backend.store().insert("lives", chensLive);
        android.app.Dialog ended = endedSheet();
        // the other members live now
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        androidx.recyclerview.widget.RecyclerView others = ended.findViewById(R.id.grid_rvlive);
        TestBackend.waitFor(() -> {
            // RecyclerView creates its rows only during layout, so each poll measures and lays it
            // out at 1080 by 1920 before counting children.
            others.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            others.layout(0, 0, 1080, 1920);
            return others.getChildCount() == 1
                    && "Chen Wei".equals(((TextView) others.getChildAt(0).findViewById(R.id.streamer_name)).getText().toString());
        });

        // The notification row opens a settings dialog, found by its turn-off view rather than as
        // the newest dialog.
        ended.findViewById(R.id.rl_notification).performClick();
        android.app.Dialog setting = dialogWith(R.id.rl_turn_off);
        setting.findViewById(R.id.rl_turn_off).performClick();
        setting.dismiss();
        // Turning off must store a live_notifications row for the viewer naming the streamer as
        // friend_id, with status "1".
        TestBackend.waitFor(() -> !backend.store().findAll("live_notifications", "user_id", "1").isEmpty());
        JsonObject row = backend.store().findAll("live_notifications", "user_id", "1").get(0);
        assertEquals("2", Store.str(row, "friend_id"));
        assertEquals("1", Store.str(row, "status"));
    }

    @Test
    public void theEndedSheetShowsTheStreamersTopRank() {
        // A rank of "3" on the streamer's user row must show on the ended sheet as "TOP 3".
        backend.store().byId("users", "2").addProperty("rank", "3");
        TextView rank = endedSheet().findViewById(R.id.rank);
        assertEquals(View.VISIBLE, rank.getVisibility());
        assertEquals("TOP 3", rank.getText().toString());
    }

    @Test
    public void aDualLiveLeftBeforeItAnswersOpensTheNextTime() {
        // Ben's live is dual with Chen; Amal leaves it before its answer arrives, then opens it again
        backend.store().byId("lives", liveId).addProperty("type", "dual");
        backend.store().byId("lives", liveId).addProperty("friend_id", "3");
        // crashesWhile collects what is thrown while the block runs; the test needs none.
        List<Throwable> crashes = TestBackend.crashesWhile(() -> {
            // Holding the store's monitor keeps backend code that synchronizes on the store from
            // answering until the screen has been destroyed.
            synchronized (backend.store()) {
                openBensLive();
                // the live asks from the app's background queue: wait until it has asked
                java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
                // Queued on the same serial executor as the app's own background work, so the
                // count reaching zero means the tasks queued before it have finished.
                android.os.AsyncTask.execute(asked::countDown);
                TestBackend.waitFor(() -> asked.getCount() == 0);
                watched.pause().stop().destroy();
            }
        });
        // The message lists any collected throwables when the check fails.
        assertTrue(crashes.toString(), crashes.isEmpty());
        // A second open of the same live must still reach the watching state.
        openBensLive();
        TestBackend.waitFor(() -> {
            idle();
            return watching("1");
        });
    }

    /** Amal watches Ben's live until Ben ends it, and returns the sheet that the end shows. */
    private android.app.Dialog endedSheet() {
        // Waits for the viewer to be registered before the streamer leaves, so the ended sheet
        // follows a live that was actually watched.
        openBensLive();
        TestBackend.waitFor(() -> {
            idle();
            return watching("1");
        });
        streamerVideo.leaveChannel();
        TestBackend.waitFor(() -> {
            idle();
            // The ended sheet is recognised by its notification row, since other dialogs may also
            // be showing.
            return dialogWith(R.id.rl_notification) != null;
        });
        return dialogWith(R.id.rl_notification);
    }
}
