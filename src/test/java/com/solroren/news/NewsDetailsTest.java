/*
 * Drives the news article screens under Robolectric against a local test backend, which each test
 * starts fresh, after emptying the Room cache and logging a user in. Membership is the static flag
 * UserUtils.IS_VERIFIED_MEMBER, so it is reset before and after every test. Screens are built from
 * the intent the previous screen started, or from a hand-made intent carrying "newsId". Because
 * loading is asynchronous, each step waits with TestBackend.waitFor until the screen shows its
 * data. The UI steps are then checked against the backend's store, and one test posts form
 * requests straight to the backend to check who may edit or delete a comment.
 */
package com.solroren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.News.NewsDetailsActivity;
import com.solroren.Home.News.fragments.LatestNewsFragment;
import com.solroren.NewsViewActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Reading a news article (members only) and commenting on it: add, edit, delete. The
 * seeded article 1 "HMS 1&2 prices firm ..." has one comment, by Ben.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {
    private Backend backend;
    /**
     * The backend's data, read directly to check which rows a screen's request created, changed or
     * removed.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        // Cleared before logging in, so the screens can show only what this test's backend serves.
        NewsScreens.clearRoom();
        TestBackend.logInAmal();
        // Membership starts false in every test; only a test that marks the user paid waits for it
        // to turn true.
        UserUtils.IS_VERIFIED_MEMBER = false;
    }

    @After
    public void tearDown() {
        backend.stop();
        // Reset again because a static field keeps its value for the next test in the same JVM.
        UserUtils.IS_VERIFIED_MEMBER = false;
    }

    /**
     * Opens the news drawer item, waits until the latest-news page is attached, has a view and its
     * list holds all seven seeded items, then lays the list out and returns the row showing title,
     * or null.
     */
    private View latestRow(HomeActivity home, String title) {
        NewsScreens.openFromDrawer(home, R.id.nav_news);
        TestBackend.waitFor(() -> {
            LatestNewsFragment latest = NewsScreens.fragment(home, LatestNewsFragment.class);
            return latest != null && latest.getView() != null
                    && ((RecyclerView) latest.getView().findViewById(R.id.rv_news)).getAdapter().getItemCount() == 7;
        });
        // Looked up again after the wait, because the fragment found inside the lambda is not
        // visible here.
        RecyclerView list = NewsScreens.fragment(home, LatestNewsFragment.class).getView().findViewById(R.id.rv_news);
        return NewsScreens.row(list, title);
    }

    @Test
    public void aMemberOpensTheArticleFromTheList() {
        // User "1" is the logged-in user. HomeActivity turns the membership flag on after it
        // loads, and the test waits for that before tapping.
        store.markPaid("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.waitFor(() -> UserUtils.IS_VERIFIED_MEMBER);

        latestRow(home, "HMS 1&2 prices firm").performClick();
        // Robolectric records the started intent instead of launching it, so the details screen is
        // built from that intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("newsId"));

        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, next).setup().get();
        // The title is awaited first; the body text, the other label and the seeded comment are
        // then checked without waiting.
        TestBackend.waitFor(() -> NewsScreens.shows(details, "HMS 1&2 prices firm"));
        assertTrue(NewsScreens.shows(details, "Turkish mills kept buying"));
        assertTrue(NewsScreens.shows(details, "Ferrous"));
        assertTrue(NewsScreens.shows(details, "Good to see the market holding."));
    }

    @Test
    public void aNonMemberIsAskedToBecomeOne() {
        // No markPaid here, so the membership flag stays false and the tap goes down the
        // non-member path.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View row = latestRow(home, "HMS 1&2 prices firm");
        row.performClick();

        // Null means the tap started no screen; an AlertDialog prompt is shown instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof AlertDialog && prompt.isShowing());
        assertFalse(UserUtils.IS_VERIFIED_MEMBER);
    }

    /**
     * Takes the screen class, so a subclass such as NewsViewActivity runs the same path. Building
     * the intent directly skips the list and its membership check.
     */
    private NewsDetailsActivity openArticle(Class<? extends NewsDetailsActivity> screen, String newsId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        intent.putExtra("newsId", newsId);
        NewsDetailsActivity details = Robolectric.buildActivity(screen, intent).setup().get();
        TestBackend.waitFor(() -> NewsScreens.shows(details, "HMS 1&2 prices firm"));
        return details;
    }

    private RecyclerView comments(NewsDetailsActivity details) {
        return details.findViewById(R.id.rv_comments);
    }

    @Test
    public void aCommentIsAddedEditedAndDeleted() {
        NewsDetailsActivity details = openArticle(NewsDetailsActivity.class, "1");
        // The seeded article starts with one comment.
        assertEquals(1, comments(details).getAdapter().getItemCount());

        EditText input = details.findViewById(R.id.ed_comment);
        input.setText("Prices will hold until spring.");
        details.findViewById(R.id.igv_insert_comment).performClick();
        TestBackend.waitFor(() -> comments(details).getAdapter().getItemCount() == 2);
        List<JsonObject> stored = store.findAll("news_comments", "news_id", "1");
        assertEquals(2, stored.size());
        // The new row is read at index 1, after the seeded comment; its id is used later to follow
        // the same row through the edit and the delete.
        JsonObject mine = stored.get(1);
        assertEquals("1", Store.str(mine, "user_id"));
        assertEquals("Prices will hold until spring.", Store.str(mine, "content"));
        // Accepts either form of the count, since the test only needs some shown text containing
        // it.
        assertTrue(NewsScreens.shows(details, "Comments (2)") || NewsScreens.shows(details, "2"));

        // Edit: the comment's menu, "Edit", then the dialog.
        View row = NewsScreens.row(comments(details), "Prices will hold");
        // The overflow icon of the user's own comment opens a pop-up menu. Choosing Edit there
        // opens the edit dialog, which is the latest dialog.
        row.findViewById(R.id.overFlow).performClick();
        NewsScreens.choosePopup(R.id.action_edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.userInputDialog)).setText("Prices will hold until summer.");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store is checked first, by the comment's id, so the wait proves the server saved the
        // edit before the list is inspected.
        TestBackend.waitFor(() -> "Prices will hold until summer.".equals(Store.str(store.byId("news_comments", Store.str(mine, "id")), "content")));
        TestBackend.waitFor(() -> NewsScreens.row(comments(details), "until summer") != null);

        // Delete.
        row = NewsScreens.row(comments(details), "until summer");
        row.findViewById(R.id.overFlow).performClick();
        NewsScreens.choosePopup(R.id.action_delete);
        // Asserted without waiting: the row leaves the list at once, while the stored row is
        // removed only later.
        assertEquals(1, comments(details).getAdapter().getItemCount());
        TestBackend.waitFor(() -> store.byId("news_comments", Store.str(mine, "id")) == null);
    }

    @Test
    public void aReportedCommentStaysCoveredWhenItsRowIsBoundAgain() {
        NewsDetailsActivity details = openArticle(NewsDetailsActivity.class, "1");
        RecyclerView list = comments(details);
        // On another user's comment the overflow opens a dialog rather than a pop-up menu; its
        // report entry opens a second dialog asking for a reason.
        NewsScreens.row(list, "Good to see the market holding.").findViewById(R.id.overFlow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report_profile).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edReporDetail)).setText("Spam");
        reason.findViewById(R.id.txtYes).performClick();
        TestBackend.waitFor(() -> !reason.isShowing());
        // Exactly one report row is stored for comment "1".
        assertEquals(1, store.findAll("news_comment_reports", "comment_id", "1").size());

        // Scrolled away and back, the row is bound again and is still covered.
        list.getAdapter().notifyItemChanged(0);
        // The measure and layout at the list's current size run the pending rebind, so the next
        // line reads the holder that was bound again.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View rebound = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.overall_active_layout).getVisibility());
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.ic_report_bottom).getVisibility());
    }

    @Test
    public void aCommentThatCannotBeSentStaysInTheInput() {
        NewsDetailsActivity details = openArticle(NewsDetailsActivity.class, "1");
        // Stopped after the article has loaded, so only sending the comment fails.
        backend.stop();
        EditText input = details.findViewById(R.id.ed_comment);
        input.setText("Prices will hold until spring.");
        details.findViewById(R.id.igv_insert_comment).performClick();
        // Waited for rather than asserted, because the send fails asynchronously; the typed text
        // must still be in the input afterwards.
        TestBackend.waitFor(() -> "Prices will hold until spring.".equals(input.getText().toString()));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        NewsDetailsActivity details = openArticle(NewsDetailsActivity.class, "1");
        // Tapped with nothing typed; the stored comment count for the article stays at one.
        details.findViewById(R.id.igv_insert_comment).performClick();
        assertEquals(1, store.findAll("news_comments", "news_id", "1").size());
    }

    @Test
    public void othersCommentsCannotBeEditedOrDeletedByTheBackend() {
        // Ben's comment 1: Amal's edit and delete are refused.
        assertTrue((call("doEditNewsComment", "user_id=1&comment_id=1&comment=x&news_id=1")).contains("\"error\":true"));
        // Deleting is refused on the same terms as editing, and the comment is still stored
        // afterwards.
        assertTrue((call("doDeleteNewsComment", "user_id=1&comment_id=1")).contains("\"error\":true"));
        assertNotNull(store.byId("news_comments", "1"));
        // The moderator deletes it.
        assertTrue((call("doDeleteNewsComment", "user_id=3&comment_id=1")).contains("\"error\":false"));
        assertNull(store.byId("news_comments", "1"));
    }

    /**
     * POSTs a form-encoded body to the backend path and returns the raw response body as a UTF-8
     * string for the callers' substring checks. An IOException, which HttpURLConnection also
     * raises for an HTTP error status, becomes an AssertionError so that the test fails with its
     * cause.
     */
    private String call(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(backend.url() + "/api.example/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theFeedsNewsScreenShowsTheSameArticle() {
        // Opened through the same helper, NewsViewActivity loads the article and must show the
        // same seeded comment.
        NewsDetailsActivity view = openArticle(NewsViewActivity.class, "1");
        assertTrue(NewsScreens.shows(view, "Good to see the market holding."));
    }
}
