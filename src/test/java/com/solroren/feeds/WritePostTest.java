/*
 * Robolectric tests drive the post composer as a user would and check both the screen and the rows
 * the test backend stores. Each test starts a new backend, logs user 1 in, and builds
 * StatusActivity from the home feed's click, from a hand-made intent with page "feeds", or from
 * edit extras. Pickers are either answered directly with a prepared result intent, or run for real
 * with their result intent fed back through receiveResult, so the composer's result handling is
 * exercised both ways. Assertions read stored rows through Store, the latest toast, and visible
 * text through FeedScreens. The tests lean on the seeded data: four posts, an edit of post 3
 * expected to succeed and an edit of post 1 expected to be refused.
 */
package com.solroren.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.TestBackend;
import com.solroren.activity.LeadAd.LeadAdActivity;
import com.solroren.activity.LocationTagActivity;
import com.solroren.activity.TagUsers.ui.TagSearchActivity;
import com.solroren.activity.TrimmerActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.model.Feed;
import com.solroren.model.Markers;
import com.solroren.model.Search;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writing a post in StatusActivity (text, a picture, tagged users and companies, an
 * event), as the home feed's "what's on your mind" opens it; editing one; trimming a long video.
 */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {
    /**
     * Backend started anew for each test in setUp and stopped in tearDown, so rows written by one
     * test never reach the next.
     */
    private Backend backend;
    /**
     * The backend's row store, kept so tests can seed, delete and read back rows directly without
     * going through the screens.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        // Logs user 1 in, which is why every stored post below is expected to carry user_id "1".
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        // Stops the backend after every test, including failing ones, so the next setUp can start
        // its own.
        backend.stop();
    }

    /**
     * Builds a tagged-user entry by parsing a minimal JSON object, so only id and name are set;
     * the result is Serializable enough to travel in an ArrayList extra.
     */
    private static Search.SearchData.Users user(String id, String name) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}", Search.SearchData.Users.class);
    }

    /**
     * Same minimal id-and-name construction for a company marker, used as the company picker's
     * result payload.
     */
    private static Markers.MarkerData company(String id, String name) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}", Markers.MarkerData.class);
    }

    /** The pickers' answers, as each returns them. */
    private static void answer(StatusActivity status, String picker, int resultCode, Intent data) {
        // Takes the most recent startActivityForResult call; this consumes it, so each picker
        // click must be answered exactly once and in order.
        Intent started = shadowOf(status).getNextStartedActivityForResult().intent;
        // Fails early if the click opened a different screen than the picker whose answer is about
        // to be delivered.
        assertEquals(picker, started.getComponent().getClassName());
        // Delivers the result on the same intent object that was started, which is how Robolectric
        // matches it back to the requesting call.
        shadowOf(status).receiveResult(started, resultCode, data);
    }

    @Test
    public void aNewPostWithTagsAndAPictureShowsInTheFeed() throws Exception {
        // Removes row 4 so the row read back later under that id can only be the one this test
        // posts.
        store.delete("posts", "4");
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        // The feed fragment exposes its list statically; waiting until it has items makes sure the
        // home screen finished its first load before the click.
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getAdapter() != null
                && FeedsFragment.rvFeed.getAdapter().getItemCount() > 0);
        // Tapping the "what's on your mind" area should start StatusActivity without a result
        // request, so getNextStartedActivity is used rather than the for-result variant.
        home.findViewById(R.id.status_layout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), open.getComponent().getClassName());

        // The composer is built from the very intent the home screen sent, so any extras it adds
        // are kept.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, open).setup().get();
        ((EditText) status.findViewById(R.id.status_edit_text)).setText("Selling 300 MT of HMS at the expo");

        status.findViewById(R.id.ll_tag_people).performClick();
        ArrayList<Search.SearchData.Users> tags = new ArrayList<>();
        tags.add(user("2", "Ben Okafor"));
        // The people picker answers with RESULT_OK and an ArrayList under "Tags".
        answer(status, TagSearchActivity.class.getName(), Activity.RESULT_OK, new Intent().putExtra("Tags", tags));

        status.findViewById(R.id.ll_tag_company).performClick();
        ArrayList<Markers.MarkerData> companies = new ArrayList<>();
        companies.add(company("1", "Gulf Metal Recycling"));
        // The company picker is named by string and answers with result code 999 instead of
        // RESULT_OK, and its list travels under "data".
        answer(status, "com.solroren.activity.TagCompanyActivity", 999, new Intent().putExtra("data", companies));

        status.findViewById(R.id.ll_tag_event).performClick();
        // The event picker returns the event's id and its display name as two string extras.
        answer(status, LocationTagActivity.class.getName(), Activity.RESULT_OK,
                new Intent().putExtra("eventId", "2").putExtra("event", "Gulf Scrap Expo 2024"));

        // All three tag kinds are joined into one line: people and companies after "with",
        // comma-separated, then the event after "at".
        assertTrue(FeedScreens.shows(status, "with Ben Okafor, Gulf Metal Recycling at Gulf Scrap Expo 2024"));

        File picture = new File(status.getCacheDir(), "yard.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        status.findViewById(R.id.ll_add_photo).performClick();
        // The gallery intent's component is not checked, because a system picker has no class of
        // its own in the app.
        Intent gallery = shadowOf(status).getNextStartedActivityForResult().intent;
        shadowOf(status).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // One picked image should add exactly one child view to the picture strip.
        assertEquals(1, ((LinearLayout) status.findViewById(R.id.status_pictures)).getChildCount());

        // Posting runs off the main thread; the composer finishes only after the backend answered,
        // hence the wait.
        shadowOf(status).clickMenuItem(R.id.action_post);
        TestBackend.waitFor(status::isFinishing);

        // The stored row keeps tag ids and company ids as JSON string arrays, compared through
        // their serialized form.
        JsonObject post = store.byId("posts", "4");
        assertEquals("Selling 300 MT of HMS at the expo", Store.str(post, "status"));
        assertEquals("1", Store.str(post, "user_id"));
        assertEquals("[\"2\"]", post.get("tag_ids").toString());
        assertEquals("[\"1\"]", post.get("company_ids").toString());
        assertEquals("1", Store.str(post, "event_id"));
        assertEquals(1, post.getAsJsonArray("pictures").size());
        // The success toast is read after finishing, since the composer shows it before closing.
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());

        // Back on the home tab, the feed loads again and shows the post on top.
        homeController.pause().resume();
        // Pausing and resuming the home activity makes the feed reload; the new post is expected
        // as the first visible row because posts come newest first.
        TestBackend.waitFor(() -> FeedsFragment.rvFeed.getChildAt(0) != null
                && FeedScreens.shows(FeedsFragment.rvFeed.getChildAt(0), "Selling 300 MT of HMS at the expo"));
    }

    @Test
    public void theTagPickerFindsAMemberAndHandsThemToThePost() {
        // The "page" extra set to "feeds" stands in for the home screen's intent when the test
        // starts the composer directly.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("page", "feeds")).setup().get();
        status.findViewById(R.id.ll_tag_people).performClick();
        Intent open = shadowOf(status).getNextStartedActivityForResult().intent;
        // Here the real people picker runs, built from the intent the composer requested.
        TagSearchActivity picker = Robolectric.buildActivity(TagSearchActivity.class, open).setup().get();

        ((EditText) picker.findViewById(R.id.editTextSearch)).setText("Ben");
        // Search starts on the icon's click, not on typing, so the text alone would not load
        // results.
        picker.findViewById(R.id.ic_search).performClick();
        androidx.recyclerview.widget.RecyclerView users = picker.findViewById(R.id.rv_users);
        // Waits for exactly one match, both in the adapter and laid out, so the click below hits
        // the right row.
        TestBackend.waitFor(() -> users.getAdapter().getItemCount() == 1 && users.getChildCount() == 1
                && FeedScreens.shows(users.getChildAt(0), "Ben Okafor"));
        users.getChildAt(0).performClick();
        // The picker's post menu item returns the checked users and finishes.
        shadowOf(picker).clickMenuItem(R.id.action_post);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is handed to the composer, proving that the two screens
        // agree on the extra names.
        shadowOf(status).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(FeedScreens.shows(status, "with Ben Okafor"));
    }

    @Test
    public void theCompanyPickerHandsTheCheckedCompanyBackWithItsOwnResultCode() throws Exception {
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("page", "feeds")).setup().get();
        status.findViewById(R.id.ll_tag_company).performClick();
        Intent open = shadowOf(status).getNextStartedActivityForResult().intent;
        // The company picker's class is read from the started intent, so the test runs whichever
        // screen the composer actually opens; the unchecked cast is required because Class.forName
        // returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> pickerClass = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(pickerClass, open).setup().get();

        androidx.recyclerview.widget.RecyclerView companies = picker.findViewById(R.id.rvCompanies);
        // Companies load asynchronously; the loop below needs the row laid out before it can click
        // it.
        TestBackend.waitFor(() -> companies.getChildCount() > 0 && FeedScreens.shows(companies, "Gulf Metal Recycling"));
        // Clicks every visible row showing that company, so the result holds just that one entry
        // when the list has no duplicates.
        for (int i = 0; i < companies.getChildCount(); i++) {
            if (FeedScreens.shows(companies.getChildAt(i), "Gulf Metal Recycling")) {
                companies.getChildAt(i).performClick();
            }
        }
        shadowOf(picker).clickMenuItem(R.id.action_post);

        // The result code must be 999, matching what the composer's result handling expects for
        // companies.
        assertEquals(999, shadowOf(picker).getResultCode());
        shadowOf(status).receiveResult(open, 999, shadowOf(picker).getResultIntent());
        assertTrue(FeedScreens.shows(status, "with Gulf Metal Recycling"));
    }

    @Test
    public void theCompanyPickerStillListsAndTicksTheCompaniesWhenTheUserComesBackToIt() throws Exception {
        HomeActivity.companyDataList = new ArrayList<>(); // (a new process has no companies cached)
        // Built after clearing the cached list, so the picker has to load companies itself.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("page", "feeds")).setup().get();
        status.findViewById(R.id.ll_tag_company).performClick();
        Intent open = shadowOf(status).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> pickerClass = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(pickerClass, open).setup();
        Activity picker = controller.get();
        androidx.recyclerview.widget.RecyclerView companies = picker.findViewById(R.id.rvCompanies);
        // Looks up the text view instead of a child index, since the list order is not fixed here.
        TestBackend.waitFor(() -> FeedScreens.textView(companies, "Gulf Metal Recycling") != null);
        // findContainingItemView climbs from the text view to the whole row, whose click toggles
        // its checkbox.
        companies.findContainingItemView(FeedScreens.textView(companies, "Gulf Metal Recycling")).performClick();

        // The user switches to another app, comes back and searches.
        controller.pause().stop().restart().start().resume();
        ((EditText) picker.findViewById(R.id.ed_search)).setText("Gulf");

        TestBackend.waitFor(() -> FeedScreens.textView(companies, "Gulf Metal Recycling") != null);
        android.view.View row = companies.findContainingItemView(FeedScreens.textView(companies, "Gulf Metal Recycling"));
        // After the restart and a search, the same company's row must still show as checked, so
        // the picker keeps its selection across the lifecycle and filtering.
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.checkBox)).isChecked());
        shadowOf(picker).clickMenuItem(R.id.action_post);
        shadowOf(status).receiveResult(open, 999, shadowOf(picker).getResultIntent());
        assertTrue(FeedScreens.shows(status, "with Gulf Metal Recycling"));
    }

    @Test
    public void theEventPickerListsTheEventsAndHandsThePickedOneBack() {
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("page", "feeds")).setup().get();
        status.findViewById(R.id.ll_tag_event).performClick();
        Intent open = shadowOf(status).getNextStartedActivityForResult().intent;
        LocationTagActivity picker = Robolectric.buildActivity(LocationTagActivity.class, open).setup().get();

        androidx.recyclerview.widget.RecyclerView events = picker.findViewById(R.id.locationtagrecyclerview);
        // The picker's first row is expected to be the event the earlier test also tags.
        TestBackend.waitFor(() -> events.getChildCount() > 0 && FeedScreens.shows(events.getChildAt(0), "Gulf Scrap Expo 2024"));
        // A single tap on an event both sets the result and finishes, with no separate confirm
        // step.
        events.getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        // The picked event's id comes back under "eventId".
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("eventId"));
        shadowOf(status).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(FeedScreens.shows(status, "at Gulf Scrap Expo 2024"));
    }

    @Test
    public void eachEventsTapOpensItsOwnLeadAdWhoseFormIsSent() {
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getAdapter() != null
                && FeedsFragment.rvFeed.getAdapter().getItemCount() > 0 && UserUtils.editProfileData != null);
        // Each entry holds the event's name, the title of its lead ad, and the ad id expected in
        // the stored lead.
        String[][] events = {{"Gulf Scrap Expo 2024", "Gulf Scrap Expo 2024: book your stand", "2"},
                {"Metals Recycling Week", "Metals Recycling Week: register for the trade floor", "3"}};
        for (int e = 0; e < events.length; e++) {
            // A post at the event picked in the event picker.
            home.findViewById(R.id.status_layout).performClick();
            // Each round opens a fresh composer from the home screen, so the two posts are
            // independent.
            StatusActivity status = Robolectric.buildActivity(StatusActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ((EditText) status.findViewById(R.id.status_edit_text)).setText("See you there");
            status.findViewById(R.id.ll_tag_event).performClick();
            Intent open = shadowOf(status).getNextStartedActivityForResult().intent;
            LocationTagActivity picker = Robolectric.buildActivity(LocationTagActivity.class, open).setup().get();
            androidx.recyclerview.widget.RecyclerView rows = picker.findViewById(R.id.locationtagrecyclerview);
            // The picker has exactly two events; row e matches events[e], e.g. round 0 taps the
            // first row and round 1 the second.
            TestBackend.waitFor(() -> rows.getChildCount() == 2);
            rows.getChildAt(e).performClick();
            // The real picker result is delivered to the composer before posting.
            shadowOf(status).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            shadowOf(status).clickMenuItem(R.id.action_post);
            TestBackend.waitFor(status::isFinishing);

            // In the feed, the event's tap opens the event's own ad; its form is sent.
            String event = events[e][0];
            String title = events[e][1];
            // Reloads the feed so the post just written appears.
            homeController.pause().resume();
            // (both posts may fall in the same second, so either may come first)
            TestBackend.waitFor(() -> FeedScreens.textView(FeedsFragment.rvFeed, "See you there at " + event) != null);
            TextView tag = FeedScreens.textView(FeedsFragment.rvFeed, "See you there at " + event);
            Spanned text = (Spanned) tag.getText();
            // Takes the clickable spans covering the first character of the event's name inside
            // the "at" line and runs the first one, which is what tapping the name does.
            text.getSpans(text.toString().indexOf(event), text.toString().indexOf(event) + 1, ClickableSpan.class)[0].onClick(tag);
            // The span's click should start LeadAdActivity from the home activity; the test builds
            // that screen from the started intent.
            LeadAdActivity ad = Robolectric.buildActivity(LeadAdActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // The ad screen's title shows once the ad for this event has loaded, proving each
            // event opens its own ad.
            TestBackend.waitFor(() -> FeedScreens.shows(ad, title));
            // The form has two steps: next shows the contact fields, then submit sends it.
            ad.findViewById(R.id.btn_next).performClick();
            ((EditText) ad.findViewById(R.id.input_phone_mobile)).setText("501234567");
            ad.findViewById(R.id.btn_submit).performClick();
            // A final copy of the expected count, because the lambda below cannot capture the
            // changing loop variable: round 0 waits for 1 lead, round 1 for 2.
            int sent = e + 1;
            TestBackend.waitFor(() -> store.rows("leads").size() == sent);
            // The lead written in round e is at index e and carries that event's ad id, "2" for
            // the first and "3" for the second.
            assertEquals(events[e][2], Store.str(store.rows("leads").get(e), "ad_id"));
        }
    }

    @Test
    public void aVideoFromTheVideoPickerIsPostedAsAVideoPost() throws Exception {
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("page", "feeds")).setup().get();
        ((EditText) status.findViewById(R.id.status_edit_text)).setText("Shredder line running");

        // PhotoVideoUploadActivity hands back the clip's path and its thumbnail.
        File clip = new File(status.getCacheDir(), "shredder.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Only a short header is written; the composer is only expected to upload the file,
            // not play it.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        java.io.ByteArrayOutputStream thumbnail = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, thumbnail);
        status.findViewById(R.id.ll_add_video).performClick();
        // The video picker is named by string and returns the clip's path and its thumbnail as PNG
        // bytes.
        answer(status, "com.solroren.activity.PhotoVideoUploadActivity", Activity.RESULT_OK, new Intent()
                .putExtra("videoPath", clip.getPath()).putExtra("videoThumbnail", thumbnail.toByteArray()));

        shadowOf(status).clickMenuItem(R.id.action_post);
        TestBackend.waitFor(status::isFinishing);

        // Post 5 is the next row after the four seeded posts.
        JsonObject post = store.byId("posts", "5");
        assertEquals("Shredder line running", Store.str(post, "status"));
        // A video post is stored with feed_type "videoFeed" and one entry in "videos".
        assertEquals("videoFeed", Store.str(post, "feed_type"));
        assertEquals(1, post.getAsJsonArray("videos").size());
        // The video entry must carry a non-empty thumbnail, so the picker's bytes reached the
        // upload.
        assertFalse(Store.str(post.getAsJsonArray("videos").get(0).getAsJsonObject(), "videoThumbnail").isEmpty());
    }

    @Test
    public void aLongVideoIsCutOffTheScreensThreadAndHandedBack() {
        // PhotoVideoUploadActivity opens the trimmer with the clip's path and length (90 s).
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shredder-long.mp4");
        // Registers a video track (AVC, 320 by 240) for the clip's path so the trimmer's media
        // extractor has something to read without a real file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{0, 0, 0, 1, 9, 16});
        // Opens the trimmer with the path and a total duration in milliseconds, 90000 being 90
        // seconds.
        Activity trimmer = Robolectric.buildActivity(TrimmerActivity.class, new Intent()
                .putExtra("EXTRA_VIDEO_PATH", clip.getPath()).putExtra("VIDEO_TOTAL_DURATION", 90_000)).setup().get();

        trimmer.findViewById(R.id.trimmer_save).performClick();
        // Right after the save click the screen has not finished, so the cut runs off the main
        // thread.
        assertFalse(trimmer.isFinishing());

        // Waits for the background cut to finish the screen.
        TestBackend.waitFor(trimmer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        // The returned path must point to a file that exists, the trimmed output.
        assertTrue(new File(shadowOf(trimmer).getResultIntent().getStringExtra("videoTrimmerPath")).exists());
    }

    @Test
    public void aPostNeedsTextOrAPicture() {
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("page", "feeds")).setup().get();
        ((EditText) status.findViewById(R.id.status_edit_text)).setText("   ");

        // Text of spaces only counts as empty, so posting with no media must be refused.
        shadowOf(status).clickMenuItem(R.id.action_post);

        assertFalse(status.isFinishing());
        assertEquals("Write something or add a photo or video.", ShadowToast.getTextOfLatestToast());
        // No row 5 is written when the post is refused.
        assertNull(store.byId("posts", "5"));
    }

    /** The edit extras of a post, as the feed's overflow menu builds them. */
    private static Intent edit(Store store, String postId) {
        // Builds the feed item from just postId and status, copying the status from the stored
        // post so the composer starts with the current text.
        JsonObject item = new JsonObject();
        item.addProperty("postId", postId);
        item.addProperty("status", Store.str(store.byId("posts", postId), "status"));
        Feed.FeedItem feedItem = new Gson().fromJson(item, Feed.FeedItem.class);
        // The composer reads the starting text from "editPost", the whole item as JSON from
        // "tagData", and the id to update from "postId".
        return new Intent().putExtra("page", "feeds").putExtra("editPost", feedItem.getStatus())
                .putExtra("tagData", new Gson().toJson(feedItem)).putExtra("postId", postId);
    }

    @Test
    public void anEditChangesTheAuthorsPost() {
        // Edit mode for post 3, which the logged-in user may edit.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, edit(store, "3")).setup().get();
        EditText text = status.findViewById(R.id.status_edit_text);
        // The edit field starts with the stored text of post 3.
        assertEquals("Looking for aluminium UBC, 200 MT a month, delivered Jebel Ali.", text.getText().toString());

        text.setText("Looking for aluminium UBC, 300 MT a month");
        shadowOf(status).clickMenuItem(R.id.action_post);

        TestBackend.waitFor(status::isFinishing);
        assertEquals("Looking for aluminium UBC, 300 MT a month", Store.str(store.byId("posts", "3"), "status"));
        assertEquals("Post updated", ShadowToast.getTextOfLatestToast());
        // Four rows still, so the edit updated post 3 instead of adding a post.
        assertEquals(4, store.rows("posts").size());
    }

    @Test
    public void anotherUsersPostCannotBeEdited() {
        // Edit mode for post 1, which the logged-in user may not edit.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, edit(store, "1")).setup().get();
        ((EditText) status.findViewById(R.id.status_edit_text)).setText("Changed by someone else");

        shadowOf(status).clickMenuItem(R.id.action_post);

        // The refusal is shown on the screen, which stays open.
        TestBackend.waitFor(() -> FeedScreens.shows(status, "You can edit only your own posts"));
        assertFalse(status.isFinishing());
        // The stored status keeps its original beginning, so nothing was written.
        assertTrue(Store.str(store.byId("posts", "1"), "status").startsWith("Fresh load of HMS"));
    }
}
