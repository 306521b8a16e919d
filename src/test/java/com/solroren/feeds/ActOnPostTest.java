/*
 * Exercises the actions a logged-in member takes on posts in the home feed, running the real
 * HomeActivity under Robolectric against an in-process test backend whose Store each test reads to
 * confirm what the app wrote. setUp clears awards and ads and removes post 4, logs in, builds the
 * activity and waits until the feed adapter reports exactly three items; tearDown stops the
 * backend. The row, menu and confirm helpers find a row by its visible text, pick an item from its
 * popup menu and press the positive button of the showing alert dialog, so a test calls menu
 * before confirm. Backend calls finish asynchronously, so checks poll with TestBackend.waitFor
 * rather than asserting at once.
 */
package com.solroren.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.TestBackend;
import com.solroren.UserProfileActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Acting on a post of the home feed (like, favourite, report and undo, delete, share for
 * points, download, open the author). The feed holds the seeded text posts only: Ben's (1, one
 * picture), Chen's (2, two pictures, liked by Ben) and Amal's own (3).
 */
@RunWith(RobolectricTestRunner.class)
public class ActOnPostTest {
    /**
     * Each setUp assigns a new backend and store; home is the activity whose started intents the
     * tests read back through its Robolectric shadow.
     */
    private Backend backend;
    private Store store;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        // Deleting every award and ad row keeps those cards out of the feed, so a count of three
        // below can only be the seeded text posts.
        for (String table : new String[]{"awards", "ads"}) {
            for (JsonObject row : store.rows(table)) {
                store.delete(table, Store.str(row, "id"));
            }
        }
        // Post 4 is removed by id so that it neither counts toward the three items nor appears
        // among the rows.
        store.delete("posts", "4");
        TestBackend.logInAmal();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // FeedsFragment.rvFeed is static and starts null, so the wait checks it and its adapter
        // before the item count; reaching three means the feed response has been bound.
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getAdapter() != null
                && FeedsFragment.rvFeed.getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The feed row that shows text. */
    private View row(String text) {
        // Only attached children are searched, so a row scrolled off screen is not found and the
        // method throws; the first row showing the text is returned.
        for (int i = 0; i < FeedsFragment.rvFeed.getChildCount(); i++) {
            View row = FeedsFragment.rvFeed.getChildAt(i);
            if (FeedScreens.shows(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static final String BEN = "Fresh load of HMS";
    private static final String CHEN = "Copper prices moved up";
    private static final String AMAL = "Looking for aluminium UBC";

    /**
     * Dialogs that were shown and later dismissed stay in Robolectric's list, so the isShowing
     * check skips an earlier confirmation and picks the one now on screen; null means none is up.
     */
    private static AlertDialog latestDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Opens the row's overflow menu and picks the item. */
    private void menu(View anchor, int itemId) {
        // The click makes the adapter open its popup, taken here as Robolectric's latest one. The
        // assert fails the test if the item is hidden for this post, and the click is then
        // delivered through the popup's own listener.
        anchor.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private void confirm() {
        AlertDialog dialog = latestDialog();
        // A null dialog means the action under test asked for no confirmation.
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aLikeIsStoredAndCounted() {
        // Post 2 starts with one seeded like, so a count of two proves the new like was stored,
        // and the row text then counts the viewer plus that earlier liker.
        row(CHEN).findViewById(R.id.ll_like).performClick();

        TestBackend.waitFor(() -> store.findAll("post_likes", "post_id", "2").size() == 2);
        TestBackend.waitFor(() -> FeedScreens.shows(row(CHEN), "Liked by you and 1 others"));

        // A second tap takes the like back.
        row(CHEN).findViewById(R.id.ll_like).performClick();
        // Back to the single seeded like, and the row text no longer includes the viewer.
        TestBackend.waitFor(() -> store.findAll("post_likes", "post_id", "2").size() == 1);
        TestBackend.waitFor(() -> FeedScreens.shows(row(CHEN), "Liked by 1 others"));
    }

    @Test
    public void aFavouriteIsStoredAndTakenBack() {
        // Post 1 starts with no favourite rows: the first tap stores one and the second removes
        // it.
        row(BEN).findViewById(R.id.favourite).performClick();
        TestBackend.waitFor(() -> store.findAll("post_favourites", "post_id", "1").size() == 1);

        row(BEN).findViewById(R.id.favourite).performClick();
        TestBackend.waitFor(() -> store.findAll("post_favourites", "post_id", "1").isEmpty());
    }

    @Test
    public void aReportHidesThePostAndTheReporterMayUndoIt() {
        // Another's post offers report and download, not edit or delete.
        row(BEN).findViewById(R.id.overflow).performClick();
        // This click only opens the menu to check which items are hidden; menu() below clicks the
        // overflow again and uses the newer popup.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(popup.getMenu().findItem(R.id.action_edit).isVisible());
        assertFalse(popup.getMenu().findItem(R.id.action_delete).isVisible());

        // After confirming, one report row exists for post 1 and the row shows feeds_active_layout
        // over the post instead of hiding it from the list.
        menu(row(BEN).findViewById(R.id.overflow), R.id.action_report);
        confirm();
        TestBackend.waitFor(() -> store.findAll("post_reports", "post_id", "1").size() == 1);
        TestBackend.waitFor(() -> row(BEN).findViewById(R.id.feeds_active_layout).getVisibility() == View.VISIBLE);

        // The reporter's menu on the hidden post takes the report back.
        menu(row(BEN).findViewById(R.id.ic_report_bottom), R.id.action_un_report);
        // The undo also needs confirmation; afterwards no report row is left and the cover is
        // GONE.
        confirm();
        TestBackend.waitFor(() -> store.findAll("post_reports", "post_id", "1").isEmpty());
        TestBackend.waitFor(() -> row(BEN).findViewById(R.id.feeds_active_layout).getVisibility() == View.GONE);
    }

    @Test
    public void theAuthorDeletesTheirOwnPost() {
        row(AMAL).findViewById(R.id.overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // On the viewer's own post the report item is hidden, the reverse of the check on BEN's
        // post.
        assertFalse(popup.getMenu().findItem(R.id.action_report).isVisible());

        menu(row(AMAL).findViewById(R.id.overflow), R.id.action_delete);
        confirm();

        // Deletion is checked in two places: the store no longer has post 3, and the adapter drops
        // from three items to two.
        TestBackend.waitFor(() -> store.byId("posts", "3") == null);
        TestBackend.waitFor(() -> FeedsFragment.rvFeed.getAdapter().getItemCount() == 2);
    }

    @Test
    public void sharingOpensTheShareSheetAndEarnsTheAuthorAPoint() {
        row(BEN).findViewById(R.id.share_feed_post_layout).performClick();

        // Sharing starts a chooser whose EXTRA_INTENT is the actual share intent, so the text is
        // read from the inner intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out this https://app.example/ms/feedpost/MQ==", share.getStringExtra(Intent.EXTRA_TEXT));
        // Exactly one share_points row is keyed by posted_user_id 2, the author of post 1 (the
        // same id the profile test sees as friendId), and its user_id is 1.
        TestBackend.waitFor(() -> store.findAll("share_points", "posted_user_id", "2").size() == 1);
        assertEquals("1", Store.str(store.findAll("share_points", "posted_user_id", "2").get(0), "user_id"));
    }

    @Test
    public void downloadSavesEveryPictureOfThePost() {
        // Post 2 has two pictures, so choosing download queues two requests, checked by the count
        // below.
        menu(row(CHEN).findViewById(R.id.overflow), R.id.action_download);

        DownloadManager manager = (DownloadManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(2, downloads.getRequestCount());
        List<String> uris = new ArrayList<>();
        // Ids 0 to 2 are probed and missing ones skipped, so the list holds exactly the queued
        // URIs in id order; the expected order has seed2 before seed1.
        for (long id = 0; id <= 2; id++) {
            if (downloads.getRequest(id) != null) {
                uris.add(shadowOf(downloads.getRequest(id)).getUri().toString());
            }
        }
        assertEquals(Arrays.asList("https://media.example/media?id=seed2", "https://media.example/media?id=seed1"), uris);
    }

    @Test
    public void theAuthorsNameOpensTheirProfile() {
        // Another member's name opens the friend profile with their id as friendId; the viewer's
        // own name opens UserProfileActivity instead.
        row(BEN).findViewById(R.id.profileName).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solroren.ProfileWorkQasim.FriendProfileActivity", intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("friendId"));

        row(AMAL).findViewById(R.id.profileName).performClick();
        assertEquals(UserProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void aPostsEventOpensItsLeadAdAndStaysOnEdit() {
        // Amal's post is tagged at event 1; the event's tap opens its lead ad (2).
        android.widget.TextView status = FeedScreens.textView(row(AMAL), "at Gulf Scrap Expo 2024");
        // The event name in the status line carries a ClickableSpan; the test takes the span at
        // the name's first character and calls onClick with the TextView itself.
        android.text.Spanned text = (android.text.Spanned) status.getText();
        int at = text.toString().indexOf("Gulf Scrap Expo 2024");
        text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(status);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solroren.activity.LeadAd.LeadAdActivity", intent.getComponent().getClassName());
        // The event's tap leads to lead ad 2, passed as the adId extra.
        assertEquals("2", intent.getStringExtra("adId"));

        // An edit keeps the event.
        menu(row(AMAL).findViewById(R.id.overflow), R.id.action_edit);
        // The edit intent is built into a real StatusActivity, which must show the event already
        // filled in before it is posted unchanged.
        StatusActivity edit = Robolectric.buildActivity(StatusActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(FeedScreens.shows(edit, "at Gulf Scrap Expo 2024"));
        shadowOf(edit).clickMenuItem(R.id.action_post);
        // The activity finishes once posting is done, so isFinishing marks the point where the
        // stored post can be read.
        TestBackend.waitFor(edit::isFinishing);
        // After the edit post 3 still holds event_id 1, so saving did not drop the event.
        assertEquals("1", Store.str(store.byId("posts", "3"), "event_id"));
    }

    @Test
    public void aTaggedCompanyInAPostOpensTheCompanyPage() throws Exception {
        // Post 1 is given company_ids [1] through the object store.byId returned, and the pull to
        // refresh reloads the feed so BEN's row shows the tag.
        JsonObject post = store.byId("posts", "1");
        com.google.gson.JsonArray companies = new com.google.gson.JsonArray();
        companies.add("1");
        post.add("company_ids", companies);
        FeedScreens.pullToRefresh((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                home.findViewById(R.id.swipe_refresh_layout));
        TestBackend.waitFor(() -> FeedScreens.shows(row(BEN), "with Gulf Metal Recycling"));

        android.widget.TextView status = FeedScreens.textView(row(BEN), "with Gulf Metal Recycling");
        android.text.Spanned text = (android.text.Spanned) status.getText();
        int at = text.toString().indexOf("Gulf Metal Recycling");
        android.text.style.ClickableSpan[] links = text.getSpans(at, at + 1, android.text.style.ClickableSpan.class);
        // Exactly one span covers the company name, so the single onClick below is the only link
        // the name offers.
        assertEquals(1, links.length);
        links[0].onClick(status);

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solroren.activity.CompanyAllDetailsActivity", intent.getComponent().getClassName());
        // The company page receives the tagged company's id as companyId.
        assertEquals("1", intent.getStringExtra("companyId"));
    }
}
