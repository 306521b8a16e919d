/*
 * Exercises the person-of-the-week detail page and the screens it opens, using the same test
 * backend and Store as the feed tests. start() loads the activity class named in an intent's
 * component and builds it with that intent, so each test follows the intent the app fired rather
 * than building the page by hand. openPersonOfTheWeek clears posts, ads and awards 2 to 4 so the
 * first feed card is award 1, taps its comment area and waits for the page to load.
 * UserUtils.IS_LOGGED_IN_USER_MOD is a static shared by every test in the process, so tearDown
 * resets it before stopping the backend.
 */
package com.solroren.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.HomeActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * The person of the week's page (CompanyPersonDetailedPostActivity), as its feed card
 * opens it: like, comment, favourite, who liked; who viewed a story's video (moderators); view
 * all. The pages are named by class, as the feed names them.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardPostTest {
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
        // One test logs in a moderator, which sets this static; without the reset later tests
        // would still run as a moderator.
        UserUtils.IS_LOGGED_IN_USER_MOD = false;
        backend.stop();
    }

    /**
     * The cast is unchecked because the class is looked up by name; Class.forName throws
     * ClassNotFoundException when no such class exists, failing the test.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private Activity openPersonOfTheWeek() throws Exception {
        // Only the person of the week in the feed.
        for (String table : new String[]{"posts", "ads"}) {
            for (JsonObject row : store.rows(table)) {
                store.delete(table, Store.str(row, "id"));
            }
        }
        // Awards 2, 3 and 4 are removed so that award 1 becomes the first feed card, as the
        // asserts below check.
        for (String id : new String[]{"2", "3", "4"}) {
            store.delete("awards", id);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait needs the first child to contain the comment icon layout, so it holds until the
        // award card is bound and can be clicked.
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getChildCount() > 0
                && FeedsFragment.rvFeed.getChildAt(0).findViewById(R.id.user_status_comment_icon_layout) != null);
        View card = FeedsFragment.rvFeed.getChildAt(0);
        assertTrue(FeedScreens.shows(card, "Person of the week: Ben Okafor"));
        card.findViewById(R.id.user_status_comment_icon_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solroren.activity.CompanyPersonDetailedPostActivity", intent.getComponent().getClassName());
        // The page is keyed by powId 1; waiting for the award's text confirms it loaded that award
        // before the page is returned.
        assertEquals("1", intent.getStringExtra("powId"));

        Activity page = start(intent);
        TestBackend.waitFor(() -> FeedScreens.shows(page, "Ben moved more than 5,000 MT"));
        return page;
    }

    @Test
    public void theCardOpensThePageWhereALikeACommentAndAFavouriteAreStored() throws Exception {
        Activity page = openPersonOfTheWeek();

        // Award 1 starts with no likes here, so one stored row and the "You liked this" line both
        // follow from this tap.
        page.findViewById(R.id.ll_like).performClick();
        TestBackend.waitFor(() -> store.findAll("award_likes", "award_id", "1").size() == 1);
        TestBackend.waitFor(() -> FeedScreens.shows(page, "You liked this"));

        ((EmojiconEditText) page.findViewById(R.id.emojicon_edit_text)).setText("Well deserved, Ben!");
        // The text is set straight on the emoji edit text before submit, and the stored row must
        // keep it exactly.
        page.findViewById(R.id.submit_btn).performClick();
        TestBackend.waitFor(() -> store.findAll("award_comments", "award_id", "1").size() == 1);
        assertEquals("Well deserved, Ben!", Store.str(store.findAll("award_comments", "award_id", "1").get(0), "text"));
        TestBackend.waitFor(() -> FeedScreens.shows(page, "Well deserved, Ben!"));

        // The favourite is stored under award_favourites, keyed by award_id as likes and comments
        // are.
        page.findViewById(R.id.favourite).performClick();
        TestBackend.waitFor(() -> store.findAll("award_favourites", "award_id", "1").size() == 1);
    }

    @Test
    public void aCommentOfTheSameDayAYearAgoShowsItsDate() throws Exception {
        // Going back one year from the current time gives a comment on the same calendar day a
        // year ago. Its time is stored in whole seconds, so the millis are divided by 1000, and
        // the page must show the day and short month in the default locale.
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -1);
        JsonObject comment = new JsonObject();
        comment.addProperty("award_id", "1");
        comment.addProperty("user_id", "3");
        comment.addProperty("text", "Well deserved, Ben!");
        comment.addProperty("time", String.valueOf(then.getTimeInMillis() / 1000));
        store.insert("award_comments", comment);
        Activity page = openPersonOfTheWeek();

        TestBackend.waitFor(() -> FeedScreens.shows(page, "Well deserved, Ben!"));
        assertTrue(FeedScreens.shows(page, new SimpleDateFormat("dd MMM", Locale.getDefault()).format(then.getTime())));
    }

    @Test
    public void reportingAnotherMembersCommentCoversIt() throws Exception {
        // The comment by user 3 is inserted before the page opens, so it is loaded with the page
        // as its only comment.
        JsonObject comment = new JsonObject();
        comment.addProperty("award_id", "1");
        comment.addProperty("user_id", "3");
        comment.addProperty("text", "Buy my scrap cheap!");
        comment.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("award_comments", comment);
        Activity page = openPersonOfTheWeek();
        RecyclerView comments = page.findViewById(R.id.comment_rv);
        TestBackend.waitFor(() -> comments.getChildCount() == 1);
        View row = comments.getChildAt(0);

        // The options icon opens a dialog whose report entry opens a second dialog for the reason,
        // and txtYes sends it.
        row.findViewById(R.id.igv_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report_profile).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.edReporDetail)).setText("Spam");
        reason.findViewById(R.id.txtYes).performClick();
        // The closed reason dialog marks the end of the request; one report row for the id the
        // insert gave the comment object, and no failure toast, show it succeeded.
        TestBackend.waitFor(() -> !reason.isShowing());
        assertEquals(1, store.findAll("comment_reports", "comment_id", Store.str(comment, "id")).size());
        assertFalse(ShadowToast.showedToast("Something went wrong, please try again."));
        // Both the cover layout and the report icon show on the reported row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.overall_active_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ic_report_bottom).getVisibility());

        // Scrolled away and back, the row is bound again and is still covered.
        comments.getAdapter().notifyItemChanged(0);
        // Measuring and laying out again at the same size processes the pending change, so row 0
        // is bound anew and its cover must come from the bound data, not from the earlier click.
        comments.measure(View.MeasureSpec.makeMeasureSpec(comments.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(comments.getHeight(), View.MeasureSpec.EXACTLY));
        comments.layout(comments.getLeft(), comments.getTop(), comments.getRight(), comments.getBottom());
        View rebound = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.overall_active_layout).getVisibility());
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.ic_report_bottom).getVisibility());
    }

    @Test
    public void takingBackTheOnlyLikeHidesWhoLiked() throws Exception {
        Activity page = openPersonOfTheWeek();
        // A single like is enough to show the who-liked line.
        page.findViewById(R.id.ll_like).performClick();
        TestBackend.waitFor(() -> store.findAll("award_likes", "award_id", "1").size() == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.whose_like).getVisibility());

        page.findViewById(R.id.ll_like).performClick();
        TestBackend.waitFor(() -> store.findAll("award_likes", "award_id", "1").isEmpty());
        // Taking back the only like leaves zero, and the who-liked line goes GONE instead of
        // staying empty.
        assertEquals(View.GONE, page.findViewById(R.id.whose_like).getVisibility());
    }

    @Test
    public void theStripsViewAllListsThePersonsOfTheWeek() throws Exception {
        // Only posts are cleared here; awards stay, so the feed still holds the person-of-the-week
        // strip.
        for (JsonObject row : store.rows("posts")) {
            store.delete("posts", Store.str(row, "id"));
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getAdapter() != null
                && FeedsFragment.rvFeed.getAdapter().getItemCount() > 0);
        // The person-of-the-week strip may lie below the screen: scroll to it first.
        RecyclerView rvFeed = FeedsFragment.rvFeed;
        int position = -1;
        // The loop keeps the last position whose view type is 4, or -1 when none matches, which
        // the assert then rejects.
        for (int i = 0; i < rvFeed.getAdapter().getItemCount(); i++) {
            if (rvFeed.getAdapter().getItemViewType(i) == 4) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // Scrolling alone does not lay out the row; measuring and laying out at the current size
        // creates its view holder, so findViewHolderForAdapterPosition finds it.
        rvFeed.scrollToPosition(position);
        rvFeed.measure(View.MeasureSpec.makeMeasureSpec(rvFeed.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rvFeed.getHeight(), View.MeasureSpec.EXACTLY));
        rvFeed.layout(rvFeed.getLeft(), rvFeed.getTop(), rvFeed.getRight(), rvFeed.getBottom());
        View strip = rvFeed.findViewHolderForAdapterPosition(position).itemView;
        strip.findViewById(R.id.person_viewAll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solroren.activity.ViewAllPersonActivity", intent.getComponent().getClassName());
        // View all opens the list with type "person", and the list must then show the award's
        // person and its heading.
        assertEquals("person", intent.getStringExtra("type"));

        Activity list = start(intent);
        TestBackend.waitFor(() -> FeedScreens.shows(list, "Ben Okafor"));
        assertTrue(FeedScreens.shows(list, "Person of the Week"));
    }

    @Test
    public void whoLikedListsTheLikers() throws Exception {
        // A like by user 3 is seeded before the page opens, so the who-liked list has one liker to
        // show.
        JsonObject like = new JsonObject();
        like.addProperty("award_id", "1");
        like.addProperty("user_id", "3");
        store.insert("award_likes", like);
        Activity page = openPersonOfTheWeek();

        page.findViewById(R.id.whose_like).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.solroren.activity.ViewLikeActivityAwardCompany", intent.getComponent().getClassName());
        Activity likes = start(intent);
        TestBackend.waitFor(() -> FeedScreens.shows(likes, "Chen Wei"));
    }
    @Test
    public void aModeratorSeesWhoViewedAStorysVideoAndAMemberDoesNot() throws Exception {
        // One view of video award3 by user 2 is seeded; the story page should count it and list
        // its viewer once.
        JsonObject view = new JsonObject();
        view.addProperty("video_id", "award3");
        view.addProperty("user_id", "2");
        store.insert("video_views", view);
        // Chen (3) is a moderator: HomeActivity learns it from the profile.
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        // Building HomeActivity fetches the profile, which sets the static moderator flag the wait
        // polls for; the activity instance itself is not kept.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.waitFor(() -> UserUtils.IS_LOGGED_IN_USER_MOD);

        // The page is opened directly by storyId 3 rather than from a feed card.
        Activity page = start(new Intent().setClassName("com.solroren",
                "com.solroren.activity.CompanyPersonDetailedPostActivity").putExtra("storyId", "3"));
        // "1 view" reflects the single seeded view row.
        TestBackend.waitFor(() -> FeedScreens.shows(page, "1 view"));
        page.findViewById(R.id.tsViewsCounter).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.solroren.activity.VideoViewerActivity", intent.getComponent().getClassName());
        Activity viewers = start(intent);
        TestBackend.waitFor(() -> FeedScreens.shows(viewers, "Ben Okafor"));
        // Listed once, though the page names the video by both its post id and its story id.
        assertEquals(1, ((RecyclerView) viewers.findViewById(R.id.recycler_view_video_viewers)).getAdapter().getItemCount());

        // A member's tap opens nothing.
        UserUtils.IS_LOGGED_IN_USER_MOD = false;
        // Clearing the flag makes the same page act for a member: the tap starts no activity, so
        // the next started intent is null.
        page.findViewById(R.id.tsViewsCounter).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
