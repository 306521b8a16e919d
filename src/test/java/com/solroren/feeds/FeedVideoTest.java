/*
 * Drives the feed's video features against a started test backend seeded with one video media row.
 * It covers a feed row opening VideoDetailedPostActivity, VideoPlayerActivity recording rows in
 * video_views, the fullscreen toggle of the row's PlayerView, and the download broadcast that
 * XmppJobIntentService turns into a file. Each test starts a backend in setUp and stops it in
 * tearDown. The seeded row's id, seed-video, is what the media URLs and the saved file name refer
 * to.
 */
package com.solroren.feeds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.XMPPQASIM.XmppJobIntentService;
import com.solroren.activity.VideoDetailedPostActivity;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

/**
 * Feed videos: the video row, its details page, the player that counts a view, and the
 * download of a video.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoTest {
    private Backend backend;
    private Store store;
    /**
     * Bytes served as the seeded video. The download test reads the saved file back and compares
     * it with this array byte for byte.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        JsonObject media = new JsonObject();
        media.addProperty("id", "seed-video");
        media.addProperty("name", "baler.mp4");
        media.addProperty("type", "video/mp4");
        // The bytes go into the JSON row as Base64 text under the data property.
        media.addProperty("data", Base64.getEncoder().encodeToString(VIDEO));
        store.insert("media", media);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The feed with Ben's video post (4) on top. */
    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // FeedsFragment.rvFeed is a static field, so the wait is on whichever feed list was set
        // last. It ends once that list has laid out at least one row.
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getChildCount() > 0);
        assertTrue(FeedScreens.shows(FeedsFragment.rvFeed.getChildAt(0), "Our new baler at work."));
        return home;
    }

    @Test
    public void aVideoPostOpensItsDetailsPage() {
        TestBackend.logInAmal();
        HomeActivity home = openHome();
        View row = FeedsFragment.rvFeed.getChildAt(0);
        assertTrue(row.findViewById(R.id.video_container).isShown());

        // The comment button of a video row starts the details page. Robolectric only records the
        // intent, so the test builds the activity from it by hand.
        row.findViewById(R.id.ll_comment).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailedPostActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailedPostActivity details = Robolectric.buildActivity(VideoDetailedPostActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> FeedScreens.shows(details, "Our new baler at work."));
        assertEquals(View.VISIBLE, details.findViewById(R.id.post_video).getVisibility());
    }

    @Test
    public void thePlayerCountsAViewOncePerViewer() {
        TestBackend.logInAmal();
        Intent play = new Intent(ApplicationProvider.getApplicationContext(), VideoPlayerActivity.class)
                .putExtra("video_uri", "https://media.example/media?id=seed-video")
                .putExtra("videoId", "v4_0").putExtra("postId", "4");
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        TestBackend.waitFor(() -> store.findAll("video_views", "video_id", "v4_0").size() == 1);

        // The same viewer plays the same video a second time. Afterwards the whole table must
        // still hold one row, and its user_id must be 1, the logged-in member.
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        TestBackend.waitFor(() -> store.rows("video_views").size() == 1);
        assertEquals("1", Store.str(store.rows("video_views").get(0), "user_id"));
    }

    @Test
    public void thePostersOwnViewsAreNotCounted() throws Exception {
        // Logs in as user 2, the poster of post 4, whose video v4_0 the player below is asked to
        // count.
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
        Intent play = new Intent(ApplicationProvider.getApplicationContext(), VideoPlayerActivity.class)
                .putExtra("video_uri", "https://media.example/media?id=seed-video")
                .putExtra("videoId", "v4_0").putExtra("postId", "4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        // Ask something else afterwards: the requests are answered in order.
        player.findViewById(R.id.video_close).performClick();
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(play).putExtra("videoId", "award3").putExtra("postId", "award3"))
                .setup();
        // The award3 view is requested after the v4_0 one. Once award3 is stored, the v4_0 request
        // has already been answered, so the empty result checked next is final and not just early.
        TestBackend.waitFor(() -> store.findAll("video_views", "video_id", "award3").size() == 1);
        assertTrue(store.findAll("video_views", "video_id", "v4_0").isEmpty());
    }

    @Test
    public void aLandscapeVideoComesBackFromFullscreenAsTheFeedShowedIt() {
        // Marks post 4's first video as landscape in the store before the feed loads, so the row
        // is bound with that type.
        store.byId("posts", "4").getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("videoType", "landscape");
        TestBackend.logInAmal();
        HomeActivity home = openHome();
        PlayerView player = FeedsFragment.rvFeed.getChildAt(0).findViewById(R.id.player);
        // Resize mode inside the feed, kept to compare with the mode after leaving fullscreen.
        int inline = player.getResizeMode();
        View fullscreen = player.findViewById(R.id.fullscreen_icon);

        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.getResizeMode());
        fullscreen.performClick();
        // Runs pending main-looper work so the return from fullscreen has taken effect before the
        // orientation and resize mode are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertEquals(inline, player.getResizeMode());
    }

    @Test
    public void downloadSavesTheVideoInMovies() throws Exception {
        TestBackend.logInAmal();
        openHome();
        View row = FeedsFragment.rvFeed.getChildAt(0);
        row.findViewById(R.id.overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with the download item, as a tap on that entry
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_download));

        Application app = ApplicationProvider.getApplicationContext();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the one the download action sent.
        Intent download = broadcasts.get(broadcasts.size() - 1);
        assertEquals(XmppJobIntentService.getDownloadVideo(), download.getAction());
        assertEquals("https://media.example/media?id=seed-video", download.getStringExtra("DOWNLOAD_URL"));

        // The service does the work that the broadcast queues.
        XmppJobIntentService service = Robolectric.buildService(XmppJobIntentService.class).create().get();
        // onHandleWork is not public, so reflection calls it on the built service with the
        // broadcast intent.
        Method onHandleWork = XmppJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, download);

        // The expected name is media_ plus the media id plus .mp4, in a SolroRen folder under the
        // public Movies directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SolroRen/media_seed-video.mp4");
        assertTrue(saved.exists());
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
    }
}
