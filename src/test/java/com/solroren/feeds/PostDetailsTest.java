/*
 * Opens a post's DetailedPostActivity the way the feed does, by tapping a row's comment button and
 * building the activity from the recorded intent. It then checks comments, likes and the
 * LikeActivity list against the test backend's store. openFromFeed trims the feed to three rows
 * first and waits until the page shows the seeded comment. The tests then act on views and wait
 * for both the store and the screen to change. confirm and findEditText serve the edit flow, which
 * goes from a popup menu to an AlertDialog to the dialog's text field.
 */
package com.solroren.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solroren.DetailedPostActivity;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.LikeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * A post's details (DetailedPostActivity) as a feed row opens it: like, comments (write,
 * edit, delete) and who liked (LikeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {
    private Backend backend;
    private Store store;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Ben's post (1), opened as the feed opens it: a tap on its comment button. */
    private DetailedPostActivity openFromFeed() {
        // Removing all awards, ads and post 4 leaves three rows in the feed, which the wait below
        // counts on.
        for (String table : new String[]{"awards", "ads"}) {
            for (JsonObject row : store.rows(table)) {
                store.delete(table, Store.str(row, "id"));
            }
        }
        store.delete("posts", "4");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getChildCount() == 3);
        View row = null;
        // Keeps the last row whose text contains the post's opening words, because the loop does
        // not stop at the first match.
        for (int i = 0; i < FeedsFragment.rvFeed.getChildCount(); i++) {
            if (FeedScreens.shows(FeedsFragment.rvFeed.getChildAt(i), "Fresh load of HMS")) {
                row = FeedsFragment.rvFeed.getChildAt(i);
            }
        }
        row.findViewById(R.id.ll_comment).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailedPostActivity.class.getName(), intent.getComponent().getClassName());
        DetailedPostActivity details = Robolectric.buildActivity(DetailedPostActivity.class, intent).setup().get();
        // The seeded comment's text showing means the page's data has loaded.
        TestBackend.waitFor(() -> FeedScreens.shows(details, "What is the price CFR Nhava Sheva?"));
        return details;
    }

    private static RecyclerView comments(DetailedPostActivity details) {
        return details.findViewById(R.id.comment_rv);
    }

    private static void confirm() {
        // Clicks the positive button of the first shown AlertDialog that is still showing, then
        // returns. If none is showing, the test fails.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void thePostShowsItsCommentsAndTakesANewOne() {
        DetailedPostActivity details = openFromFeed();
        assertTrue(FeedScreens.shows(details, "Fresh load of HMS 1&2 ready for shipment from Lagos."));
        assertTrue(FeedScreens.shows(details, "Chen Wei"));
        assertTrue(FeedScreens.shows(details, "1 like"));

        ((EditText) details.findViewById(R.id.comment_edit_text)).setText("Interested, sent you a message");
        details.findViewById(R.id.submit_btn).performClick();

        TestBackend.waitFor(() -> comments(details).getAdapter().getItemCount() == 2);
        // The new comment should be the second post_comments row for post 1, after the seeded one,
        // written by member 1.
        JsonObject comment = store.findAll("post_comments", "post_id", "1").get(1);
        assertEquals("1", Store.str(comment, "user_id"));
        assertEquals("Interested, sent you a message", Store.str(comment, "text"));
        TestBackend.waitFor(() -> FeedScreens.shows(details, "Interested, sent you a message"));
        assertTrue(FeedScreens.shows(details, "2 comments"));
    }

    @Test
    public void aLikeOnThePageIsStored() {
        DetailedPostActivity details = openFromFeed();
        details.findViewById(R.id.ll_like).performClick();

        // The like adds a second post_likes row to the seeded one, and the label moves from "1
        // like" to "2 likes".
        TestBackend.waitFor(() -> store.findAll("post_likes", "post_id", "1").size() == 2);
        TestBackend.waitFor(() -> FeedScreens.shows(details, "2 likes"));
    }

    @Test
    public void theCommentsAuthorEditsAndDeletesIt() {
        // A comment by member 1 on post 1. The store is expected to give it id 2, which the checks
        // below look up.
        JsonObject own = new JsonObject();
        own.addProperty("post_id", "1");
        own.addProperty("user_id", "1");
        own.addProperty("text", "Price please");
        own.addProperty("time", "1717410000");
        store.insert("post_comments", own);
        DetailedPostActivity details = openFromFeed();
        RecyclerView list = comments(details);
        // Child 0 is the seeded comment by another member, and child 1 is this one.
        TestBackend.waitFor(() -> list.getChildCount() == 2);

        // Another's comment on another's post has no menu.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.comment_menu).getVisibility());

        list.getChildAt(1).findViewById(R.id.comment_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_edit));
        AlertDialog dialog = null;
        // Keeps the last AlertDialog still showing, the one the edit action opened.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) {
                dialog = (AlertDialog) shown;
            }
        }
        // The dialog's text field, found by walking its window, should start out holding the
        // comment's current text.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        assertEquals("Price please", input.getText().toString());
        input.setText("Price CFR Jebel Ali please");
        confirm();
        TestBackend.waitFor(() -> "Price CFR Jebel Ali please".equals(Store.str(store.byId("post_comments", "2"), "text")));
        TestBackend.waitFor(() -> FeedScreens.shows(details, "Price CFR Jebel Ali please"));

        // The same menu is opened again for delete. The test expects the row to go without any
        // confirm click.
        list.getChildAt(1).findViewById(R.id.comment_menu).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_delete));
        TestBackend.waitFor(() -> store.byId("post_comments", "2") == null);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(FeedScreens.shows(details, "Price CFR Jebel Ali please"));
    }

    @Test
    public void theLikesCountOpensWhoLiked() {
        DetailedPostActivity details = openFromFeed();
        // The likes count opens LikeActivity, which should list the single seeded like, showing
        // the text "Moderator".
        details.findViewById(R.id.likes_count).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(LikeActivity.class.getName(), intent.getComponent().getClassName());

        LikeActivity likes = Robolectric.buildActivity(LikeActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> FeedScreens.shows(likes, "Chen Wei"));
        assertTrue(FeedScreens.shows(likes, "Moderator"));
        RecyclerView list = likes.findViewById(R.id.recycler_view_likes);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null. Unlike
     * FeedScreens, it does not check visibility.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLikeTheServerRefusesIsTakenBack() {
        DetailedPostActivity details = openFromFeed();
        // Replaces the insertLike route with an error response before the tap, so the page must
        // fall back to "1 like".
        backend.route("insertLike", request -> Backend.error("Try again later"));
        details.findViewById(R.id.ll_like).performClick();

        TestBackend.waitFor(() -> FeedScreens.shows(details, "1 like"));
        // The store still holds only the seeded like.
        assertEquals(1, store.findAll("post_likes", "post_id", "1").size());
    }
}
