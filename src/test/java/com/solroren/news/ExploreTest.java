/*
 * Exercises the explore grid and the video feed screen against a local backend. setUp clears Room,
 * logs a user in, and marks that user's company verified in the store. It then builds HomeActivity
 * once and waits until the static UserUtils.isCompanyVerified flag turns true. Tests open
 * ExploreDetailActivity with the extras postedUserId, postId and postType, act on row views, and
 * poll the post_likes, post_reports, posts and share_points tables. The last tests replace the
 * getExploreVideoByType route to control when a page arrives and how many items it holds.
 */
package com.solroren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solroren.Home.Explore.ExploreDetailActivity;
import com.solroren.Home.Explore.MediaFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.TestBackend;
import com.solroren.XMPPQASIM.XmppJobIntentService;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The explore grid (drawer "Explore") and its video feed: like, report and undo, delete
 * the own video, share for points, download. Seeded: Ben's video post 4 "Our new baler at work.";
 * the tests add Amal's video post.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    /**
     * Started anew in setUp and stopped in tearDown for every test.
     */
    private Backend backend;
    /**
     * The backend's tables, used both to add posts and to check what the screens wrote.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        // Empties Room so that no rows cached by an earlier test show up in this one.
        NewsScreens.clearRoom();
        TestBackend.logInAmal();
        // Amal's company was verified on the portal; Home learns it when it starts.
        store.markCompanyVerified("1");
        // This first HomeActivity only serves to pick up the verified flag; the tests build their
        // own screens afterwards.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The flag is static, so the wait ensures it is already set before any test screen starts.
        TestBackend.waitFor(() -> UserUtils.isCompanyVerified);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Amal's own video post, newer than Ben's. */
    private String addOwnVideo() {
        // One video entry in the shape the feed reads: media URL, thumbnail, id, download URL and
        // orientation.
        JsonObject video = new JsonObject();
        video.addProperty("video", "https://media.example/media?id=v9");
        video.addProperty("videoThumbnail", "https://media.example/media?id=t9");
        video.addProperty("videoId", "v9");
        video.addProperty("download", "https://media.example/media?id=v9");
        video.addProperty("videoType", "portrait");
        JsonArray videos = new JsonArray();
        videos.add(video);
        JsonObject post = new JsonObject();
        post.addProperty("user_id", "1");
        post.addProperty("status", "Sorting line test run.");
        post.addProperty("feed_type", "videoFeed");
        post.add("videos", videos);
        // The post time is in seconds and set to now, which makes this post newer than the seeded
        // one.
        post.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Returns the id the store assigned, which the test passes to the feed and checks for
        // deletion.
        return Store.str(store.insert("posts", post), "id");
    }

    @Test
    public void theGridShowsTheVideoPostsAndOpensOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(home, R.id.nav_explore);
        // The fragment, its view and the adapter all appear asynchronously after the drawer
        // choice, so the wait checks each before counting the single video post.
        TestBackend.waitFor(() -> {
            MediaFragment media = NewsScreens.fragment(home, MediaFragment.class);
            return media != null && media.getView() != null
                    && ((RecyclerView) media.getView().findViewById(R.id.rvExplore)).getAdapter().getItemCount() == 1;
        });
        // The bottom navigation is hidden while explore is shown.
        assertEquals(View.GONE, HomeActivity.rlNavBottom.getVisibility());
        RecyclerView grid = NewsScreens.fragment(home, MediaFragment.class).getView().findViewById(R.id.rvExplore);
        // Lays out the grid so that child 0 exists to be clicked.
        NewsScreens.layout(grid);
        grid.getChildAt(0).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ExploreDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extras identify the seeded post: owner id 2 and post id 4 of type videoFeed.
        assertEquals("2", next.getStringExtra("postedUserId"));
        assertEquals("4", next.getStringExtra("postId"));
        assertEquals("videoFeed", next.getStringExtra("postType"));
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle itself,
     * as the leave-early test does.
     */
    private ActivityController<ExploreDetailActivity> feedScreen(String postedUserId, String postId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ExploreDetailActivity.class);
        intent.putExtra("postedUserId", postedUserId);
        intent.putExtra("postId", postId);
        intent.putExtra("postType", "videoFeed");
        return Robolectric.buildActivity(ExploreDetailActivity.class, intent).setup();
    }

    private ExploreDetailActivity openFeed(String postedUserId, String postId) {
        ExploreDetailActivity feed = feedScreen(postedUserId, postId).get();
        // The feed loads after setup returns, so the wait ends once the adapter exists and holds
        // at least one item.
        TestBackend.waitFor(() -> list(feed).getAdapter() != null && list(feed).getAdapter().getItemCount() > 0);
        return feed;
    }

    private RecyclerView list(ExploreDetailActivity feed) {
        return feed.findViewById(R.id.player_container);
    }

    private void menuItem(int id) {
        // Picks the given item from the popup that the last overflow click opened.
        NewsScreens.choosePopup(id);
    }

    private void yes() {
        // Runs the queued main-thread work so the confirmation dialog is showing before its
        // positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aVideoIsLikedReportedAndUnReported() {
        ExploreDetailActivity feed = openFeed("2", "4");
        View row = NewsScreens.row(list(feed), "Our new baler at work.");
        assertNotNull(row);

        // A like writes a post_likes row for post 4 with user id 1, and the row's label then
        // changes to "Liked by you".
        row.findViewById(R.id.user_status_like_icon_layout).performClick();
        TestBackend.waitFor(() -> store.findAll("post_likes", "post_id", "4").stream()
                .anyMatch(like -> "1".equals(Store.str(like, "user_id"))));
        View liked = row;
        TestBackend.waitFor(() -> NewsScreens.shows(liked, "Liked by you"));

        row.findViewById(R.id.overflow).performClick();
        menuItem(R.id.action_report);
        yes();
        // The report is written asynchronously, so the test waits for the first report row and
        // then checks its user.
        TestBackend.waitFor(() -> !store.findAll("post_reports", "post_id", "4").isEmpty());
        assertEquals("1", Store.str(store.findAll("post_reports", "post_id", "4").get(0), "user_id"));

        // Back on the feed later, the reporter takes the report back from the post's corner button.
        ExploreDetailActivity later = openFeed("2", "4");
        // A second feed screen is opened; it shows the post as already reported by this user.
        row = NewsScreens.row(list(later), "Our new baler at work.");
        View undo = row.findViewById(R.id.ic_report_bottom);
        // The corner undo button is visible only because this user has reported the post.
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        menuItem(R.id.action_un_report);
        yes();
        // The un-report removes the row, leaving no reports for post 4.
        TestBackend.waitFor(() -> store.findAll("post_reports", "post_id", "4").isEmpty());
    }

    @Test
    public void theOwnVideoIsEditedAndDeleted() {
        String postId = addOwnVideo();
        ExploreDetailActivity feed = openFeed("1", postId);
        // Two items: the user's own new video and the seeded one.
        assertEquals(2, list(feed).getAdapter().getItemCount());
        View row = NewsScreens.row(list(feed), "Sorting line test run.");
        row.findViewById(R.id.overflow).performClick();
        menuItem(R.id.action_edit);
        // Edit opens StatusActivity with the post's current text and its id, so the edit screen
        // can change that post.
        Intent edit = shadowOf(feed).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Sorting line test run.", edit.getStringExtra("editPost"));
        assertEquals(postId, edit.getStringExtra("postId"));

        row.findViewById(R.id.overflow).performClick();
        menuItem(R.id.action_delete);
        yes();
        // Deleting removes the post from the store first; the list then drops to the single seeded
        // item.
        TestBackend.waitFor(() -> store.byId("posts", postId) == null);
        TestBackend.waitFor(() -> list(feed).getAdapter().getItemCount() == 1);
    }

    @Test
    public void sharingEarnsPointsAndDownloadAsksForTheVideo() {
        ExploreDetailActivity feed = openFeed("2", "4");
        View row = NewsScreens.row(list(feed), "Our new baler at work.");
        row.findViewById(R.id.share_feed_post_layout).performClick();
        // Share starts a chooser that wraps the actual share intent.
        Intent chooser = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a link to the video under a fixed app prefix.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://app.example/ms/video/"));
        // Sharing also records share points for user 1 on the backend.
        TestBackend.waitFor(() -> !store.findAll("share_points", "user_id", "1").isEmpty());

        row.findViewById(R.id.user_status_download_icon_layout).performClick();
        // Download does not start a screen; it sends a broadcast, and the newest broadcast is the
        // one checked.
        List<Intent> sent = shadowOf(feed.getApplication()).getBroadcastIntents();
        Intent download = sent.get(sent.size() - 1);
        assertEquals(XmppJobIntentService.getDownloadVideo(), download.getAction());
        // The broadcast carries the video's download URL under DOWNLOAD_URL.
        assertNotNull(download.getStringExtra("DOWNLOAD_URL"));
    }

    @Test
    public void leavingTheFeedBeforeItArrivesClosesQuietly() {
        // The server answers only once the user has left the feed.
        CountDownLatch left = new CountDownLatch(1);
        // The replaced route blocks for up to 5 seconds on the latch, so the reply can only arrive
        // after the screen has been destroyed.
        backend.route("getExploreVideoByType", request -> {
            left.await(5, TimeUnit.SECONDS);
            Map<String, Object> page = Backend.ok("Success");
            page.put("data", new ArrayList<>());
            return page;
        });
        // Collects any throwable raised while the block runs, including work that finishes after
        // the screen is gone.
        List<Throwable> crashes = TestBackend.crashesWhile(() -> {
            ActivityController<ExploreDetailActivity> feed = feedScreen("2", "4");
            // The screen goes through pause, stop and destroy before any data exists.
            feed.pause().stop().destroy();
            // Releasing the latch lets the held reply arrive at the destroyed screen.
            left.countDown();
        });
        // Printing the list as the message shows which crash happened if the check fails.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void aPullWhileOfflineStopsTheSpinner() throws Exception {
        ExploreDetailActivity feed = openFeed("2", "4");
        ConnectivityManager manager = (ConnectivityManager) feed.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected Wi-Fi one, so the refresh sees no connection.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SwipeRefreshLayout swipe = feed.findViewById(R.id.swipe);
        // The refresh listener is a private field, read by reflection so that onRefresh can be
        // called exactly as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a pull does, so the test can check that the offline
        // path turns it off again.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Taps on the feed are ignored while the spinner turns.
        assertFalse(swipe.isRefreshing());
    }

    /** A scroll that came to rest, as the end of a fling does. */
    private static void settle(RecyclerView recyclerView) throws Exception {
        // setScrollState is private; passing from dragging to idle sends the same state change
        // that scroll listeners receive when a fling ends.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(recyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void theBottomReachedAgainBeforeTheNextPageArrivesLoadsItOnce() throws Exception {
        // A server that pages by 30, as the feed does: copies of Ben's video post, then 5 more.
        String first = new String(new URL(backend.url() + "/app.example/getExploreVideoByType"
                + "?user_id=1&post_id=4&page_load=0").openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The first item of a real first page serves as a template, so every copy has the fields
        // the feed expects.
        JsonObject item = JsonParser.parseString(first).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        // The route runs on the backend's thread while the test reads the list, so a thread-safe
        // list is used.
        List<String> asked = new CopyOnWriteArrayList<>();
        backend.route("getExploreVideoByType", request -> {
            // The page offset comes from page_load and defaults to "0".
            String from = request.param("page_load", "0");
            asked.add(from);
            JsonArray data = new JsonArray();
            // Offset "0" yields 30 items and any other offset yields 5. For example, offset "0"
            // gives ids "0-0" to "0-29", and offset "30" gives "30-0" to "30-4".
            for (int i = 0; i < ("0".equals(from) ? 30 : 5); i++) {
                JsonObject copy = item.deepCopy();
                // Each copy gets a distinct postId, built from the offset and its index, so the
                // rows stay distinct.
                copy.addProperty("postId", from + "-" + i);
                data.add(copy);
            }
            Map<String, Object> page = Backend.ok("Success");
            page.put("data", data);
            return page;
        });
        ExploreDetailActivity feed = openFeed("2", "4");
        TestBackend.waitFor(() -> list(feed).getAdapter().getItemCount() == 30);

        NewsScreens.layout(list(feed));
        // Scrolls to the last of the 30 rows, index 29, and lays out again so that row is placed.
        list(feed).scrollToPosition(29);
        NewsScreens.layout(list(feed));
        // The scroll coming to rest at the end starts loading the next page.
        settle(list(feed));
        TestBackend.waitFor(() -> list(feed).getAdapter().getItemCount() >= 35);
        // After 35 arrive, the test waits a further second to give a duplicate request time to
        // show up.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        // Exactly one request asked for offset "30", so the feed did not load that page twice.
        assertEquals(1, Collections.frequency(asked, "30"));
        assertEquals(35, list(feed).getAdapter().getItemCount());
    }
}
