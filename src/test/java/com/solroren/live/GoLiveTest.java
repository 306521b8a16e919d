/*
 * Robolectric tests go live as the streaming user and follow the screen through the notice dialog,
 * the countdown, the stored live row, the channel join, and ending with its summary. Each test
 * starts a fresh backend, logs user 1 in, grants the media permissions and stores a follow by user
 * 2, so the live has a follower to notify and invite. The goLive and openSendSheet helpers bring
 * the live to its open state, and every test must assign the live controller, because tearDown
 * destroys that screen before it shuts the RTC and RTM engines and the backend down. Assertions
 * read the backend's rows through amalsLive and findAll, and the channel membership through
 * RtcEngine.broadcasters.
 */
package com.solroren.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.solroren.Home.HomeActivity;
import com.solroren.Live.LiveActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

/** Going live as the streamer: the drawer's Live opens LiveActivity with GoLiveFragment. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    /**
     * Backend started in setUp and stopped last in tearDown, after the live screen and the engines
     * have shut down.
     */
    private Backend backend;
    /** The live screen, closed after each test (its keyboard watch asks the display, which is gone by the next test). */
    private ActivityController<LiveActivity> live;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
        Application app = ApplicationProvider.getApplicationContext();
        // Grants camera, audio and storage permissions up front so the live screen's permission
        // checks pass without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Ben follows Amal
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "2");
        follow.addProperty("friend_id", "1");
        // The follow row makes user 2 a follower of user 1, which the push, the contact sheet and
        // the invite tests depend on.
        backend.store().insert("follows", follow);
    }

    @After
    public void tearDown() throws Exception {
        // The live screen is destroyed first, then the engines are shut down and allowed to go
        // idle, and only then does the backend stop.
        live.pause().stop().destroy();
        RtcEngine.destroy();
        RtcEngine.awaitIdle();
        RtmClient.awaitIdle();
        backend.stop();
    }

    private JsonObject amalsLive() {
        // Returns the last row in user 1's list of lives, or null if there are none, so polling
        // stays safe before the row exists.
        List<JsonObject> lives = backend.store().findAll("lives", "user_id", "1");
        return lives.isEmpty() ? null : lives.get(lives.size() - 1);
    }

    @Test
    public void goLiveThenEndIt() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LiveActivity.class)
                .putExtra("viewType", "goLive");
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity activity = live.get();

        // Going live first shows a notice; accepting it starts the countdown.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the 3, 2, 1 countdown
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        // (the live's row fills, and the follower's push arrives, while the test reads)
        TestBackend.waitFor(() -> amalsLive() != null && "single".equals(Store.str(amalsLive(), "type"))
                && !backend.store().findAll("live_pushes", "user_id", "1").isEmpty());
        String liveId = Store.str(amalsLive(), "id");
        // Status "1" marks an open live, and "0" below marks an ended one.
        assertEquals("1", Store.str(amalsLive(), "status"));
        // the follower is told that Amal is live
        assertEquals("2", Store.str(backend.store().findAll("live_pushes", "user_id", "1").get(0), "friend_id"));
        // Amal's camera broadcasts in the live's channel as the streamer (uid 1)
        TestBackend.waitFor(() -> {
            try {
                // The lambda cannot throw the checked InterruptedException, so it is rethrown as
                // an AssertionError that fails the test.
                return RtcEngine.broadcasters(liveId).contains(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        // Cancel asks for confirmation first, by showing the end-live panel.
        activity.findViewById(R.id.img_cancel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_end_live).getVisibility());
        activity.findViewById(R.id.btn_end_now).performClick();
        TestBackend.waitFor(() -> "0".equals(Store.str(amalsLive(), "status")));
        // After ending, nobody is broadcasting in the live's channel any more.
        assertTrue(RtcEngine.broadcasters(liveId).isEmpty());
    }

    @Test
    public void endingRightAfterTheJoinKeepsTheSummary() {
        // Ends the live as soon as goLive returns, while the join's delayed check is still
        // pending.
        LiveActivity activity = goLive();

        activity.findViewById(R.id.img_cancel).performClick();
        activity.findViewById(R.id.btn_end_now).performClick();
        TestBackend.waitFor(() -> "0".equals(Store.str(amalsLive(), "status")));
        // the join's 20 s check passes while the summary is up
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        // The summary dialog is still shown and the activity is not finishing, so the late check
        // left the ended live's screen alone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theEndedSingleLivesDownloadNamesItsStream() {
        LiveActivity activity = goLive();
        String liveId = Store.str(amalsLive(), "id");
        activity.findViewById(R.id.img_cancel).performClick();
        activity.findViewById(R.id.btn_end_now).performClick();
        // Download on the summary dialog sends a broadcast carrying the recording's URL.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_download).performClick();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The URL is DOWNLOAD_URL, then "/streamId", then the live's id and ".mp4"; for a live id
        // of 7 it ends in "/streamId7.mp4". The last broadcast is the one just sent.
        assertEquals(UserUtils.DOWNLOAD_URL + "/streamId" + liveId + ".mp4",
                sent.get(sent.size() - 1).getStringExtra("DOWNLOAD_URL"));
    }

    /**
     * Amal goes live: she accepts the notice, the countdown runs, the live's row is open and her
     * camera has joined its channel (so the app holds the live's id).
     */
    private LiveActivity goLive() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LiveActivity.class)
                .putExtra("viewType", "goLive");
        // Stores the controller in the field so tearDown can destroy this screen.
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity activity = live.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the countdown's delayed steps so the live actually starts.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        TestBackend.waitFor(() -> amalsLive() != null && "1".equals(Store.str(amalsLive(), "status")));
        String liveId = Store.str(amalsLive(), "id");
        TestBackend.waitFor(() -> {
            try {
                return RtcEngine.broadcasters(liveId).contains(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    /** Amal goes live from the drawer and opens the sheet that sends the stream to contacts. */
    private Dialog openSendSheet() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the follow lists to load on the home screen, as the send sheet lists contacts
        // from them.
        TestBackend.waitFor(() -> !UserUtils.followingAndFollowersList.isEmpty());
        // Opens Live through the drawer's item, the way the user does, and builds the started
        // screen.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_live));
        live = Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        LiveActivity activity = live.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        TestBackend.waitFor(() -> amalsLive() != null && "1".equals(Store.str(amalsLive(), "status")));

        // The send button opens the sheet as the newest dialog.
        activity.findViewById(R.id.btn_send_messages).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet;
    }

    @Test
    public void sendToContactsListsTheMembers() {
        Dialog sheet = openSendSheet();
        RecyclerView users = sheet.findViewById(R.id.recycler_users);
        // Both contacts are expected, laid out in this order.
        TestBackend.waitFor(() -> users.getChildCount() == 2);
        assertEquals("Ben Okafor", ((TextView) users.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Chen Wei", ((TextView) users.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aGroupContactDeselectedAfterSearchLosesItsChip() {
        Dialog sheet = openSendSheet();
        ((EditText) sheet.findViewById(R.id.editText_message)).setText("Join my live");
        sheet.findViewById(R.id.btn_group).performClick();
        // The group option opens a further dialog with its own list and a strip of chips for the
        // chosen contacts.
        Dialog group = ShadowDialog.getLatestDialog();
        RecyclerView users = group.findViewById(R.id.recycler_users);
        LinearLayout chips = group.findViewById(R.id.ll_add_user);
        TestBackend.waitFor(() -> users.getChildCount() == 2);
        // Chen Wei is picked, then found by a search and unpicked there.
        users.getChildAt(1).findViewById(R.id.rl_send).performClick();
        // Picking a contact appends a chip with their name at the end of the strip.
        assertEquals("Chen Wei", ((TextView) chips.getChildAt(chips.getChildCount() - 1)).getText().toString());
        int withChip = chips.getChildCount();
        ((EditText) group.findViewById(R.id.search_edit_text)).setText("Chen");
        TestBackend.waitFor(() -> users.getChildCount() == 1);
        users.getChildAt(0).findViewById(R.id.rl_send).performClick();
        // Unpicking the same contact from the filtered list removes one chip; with 3 chips before,
        // 2 remain.
        assertEquals(withChip - 1, chips.getChildCount());
    }

    @Test
    public void theStreamerInvitesAFollower() {
        LiveActivity activity = goLive();

        // The followers load with the viewers, every 5 s; Invite opens the sheet that lists them.
        View[] invite = new View[1];
        TestBackend.waitFor(() -> {
            // Each attempt moves time on by 5 seconds so the periodic load runs, then reopens the
            // sheet and reads its first row.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            activity.findViewById(R.id.ll_invite).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView followers = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_viewers);
            invite[0] = followers.getChildCount() > 0 ? followers.getChildAt(0).findViewById(R.id.btnRemove) : null;
            return invite[0] != null;
        });
        assertEquals("Invite", ((TextView) invite[0]).getText().toString());
        invite[0].performClick();
        // The button's text changes to "Invited" once the backend accepts the invite.
        TestBackend.waitFor(() -> "Invited".contentEquals(((TextView) invite[0]).getText()));
        JsonObject stored = backend.store().findAll("live_invites", "friend_id", "2").get(0);
        // The stored invite for user 2 points at the open live's id.
        assertEquals(Store.str(amalsLive(), "id"), Store.str(stored, "live_id"));

        // Ends the live so the test leaves no open row or broadcaster behind.
        activity.findViewById(R.id.img_cancel).performClick();
        activity.findViewById(R.id.btn_end_now).performClick();
        TestBackend.waitFor(() -> "0".equals(Store.str(amalsLive(), "status")));
    }
}
