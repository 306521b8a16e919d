/*
 * Robolectric tests for the global search screen. They type a query, run it and read the result
 * lists the activity keeps in its fields mFeedsData, mProductData, mCompanyData and mMembersData.
 * They also act on rows in the pager's tabs. Several tests drive the lifecycle with an
 * ActivityController to check that a search abandoned by leaving or by recreation leaves no loader
 * or data behind. The hashtag tests use HashTagHelper on bare TextView and EditText views. The
 * helpers near the end find and click popup-menu items, run a search and wait for the Feeds tab;
 * the post-menu tests build on them.
 */
package com.solroren.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.GlobalSearch.utils.ClickableForegroundColorSpan;
import com.solroren.GlobalSearch.utils.HashTagHelper;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The global search (SearchMainActivity) from the hub's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Every test acts as member 1, so likes, reports and deletes are checked against user_id
        // "1".
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static SearchMainActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_home_search));
        // The intent is read without waiting, unlike MyProfileTest.next; the search item starts
        // the screen at once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
    }

    /** The list of the tab at position (the pager keeps its neighbours too). */
    static RecyclerView tabList(SearchMainActivity search, int position, int listId) {
        // Tab positions used here are 2 for members and 3 for feeds.
        ViewPager pager = search.findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        // The list exists only once the tab's fragment has built its views, so it is awaited
        // before being returned.
        TestBackend.waitFor(() -> search.findViewById(listId) != null);
        return search.findViewById(listId);
    }

    @Test
    public void searchFindsProductsAndPostsAndLikesAPost() {
        SearchMainActivity search = openFromHome();
        ((EditText) search.findViewById(R.id.et_search)).setText("copper");
        // The search icon runs the query at once, without the box's delay.
        search.findViewById(R.id.img_search).performClick();
        // A non-empty feed list is taken as the point where all result lists have been filled.
        TestBackend.waitFor(() -> search.mFeedsData != null && !search.mFeedsData.isEmpty());

        // The one seeded post on copper, the products that hold the word, no company.
        assertEquals(1, search.mFeedsData.size());
        assertFalse(search.mProductData.isEmpty());
        // Every product must contain the word in its name, ISRI code or description, ignoring
        // case.
        for (com.solroren.model.Product product : search.mProductData) {
            assertTrue((product.getProduct() + " " + product.getIsri_code() + " " + product.getDescription())
                    .toLowerCase().contains("copper"));
        }
        assertTrue(search.mCompanyData.isEmpty());

        RecyclerView feeds = tabList(search, 3, R.id.recycler_view_feeds);
        // One post in the adapter and one laid-out row before the row is clicked.
        TestBackend.waitFor(() -> feeds.getAdapter().getItemCount() == 1 && feeds.getChildCount() == 1);
        assertEquals(View.VISIBLE, feeds.getVisibility());

        // Liking the post from the results counts on the server.
        feeds.getChildAt(0).findViewById(R.id.ll_like).performClick();
        String postId = search.mFeedsData.get(0).getPostId();
        // Checked in the store: some post_likes row for this post must carry user id 1.
        TestBackend.waitFor(() -> backend.store().findAll("post_likes", "post_id", postId).stream()
                .anyMatch(like -> "1".equals(com.solroren.backend.Store.str(like, "user_id"))));
    }

    @Test
    public void aCompanyOfTheMonthFoundByTheSearchShowsItsRow() {
        // Post 2 gets the companyMonth feed type before the screen opens; the single copper result
        // row then has its cover layout GONE.
        backend.store().byId("posts", "2").addProperty("feed_type", "companyMonth");
        SearchMainActivity search = openFromHome();
        ((EditText) search.findViewById(R.id.et_search)).setText("copper");
        search.findViewById(R.id.img_search).performClick();
        TestBackend.waitFor(() -> search.mFeedsData != null && !search.mFeedsData.isEmpty());

        RecyclerView feeds = tabList(search, 3, R.id.recycler_view_feeds);
        TestBackend.waitFor(() -> feeds.getChildCount() == 1);
        assertEquals(View.GONE, feeds.getChildAt(0).findViewById(R.id.feeds_active_layout).getVisibility());
    }

    @Test
    public void aMemberFoundByNameOpensTheirProfile() {
        SearchMainActivity search = openFromHome();
        ((EditText) search.findViewById(R.id.et_search)).setText("Okafor");
        search.findViewById(R.id.img_search).performClick();
        // A name search fills the members list with one entry and finds no posts.
        TestBackend.waitFor(() -> search.mMembersData != null && search.mMembersData.size() == 1);
        assertTrue(search.mFeedsData.isEmpty());

        RecyclerView members = tabList(search, 2, R.id.recycler_view_members);
        TestBackend.waitFor(() -> members.getAdapter().getItemCount() == 1 && members.getChildCount() == 1);
        assertEquals("Ben Okafor", ((TextView) members.getChildAt(0).findViewById(R.id.name)).getText().toString());
        members.getChildAt(0).performClick();
        // Tapping the member starts the friend profile with the member's id as the friendId extra.
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(com.solroren.ProfileWorkQasim.FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("friendId"));
    }

    @Test
    public void leavingRightAfterTypingStartsNoSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_home_search));
        org.robolectric.android.controller.ActivityController<SearchMainActivity> controller =
                Robolectric.buildActivity(SearchMainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // A controller is kept so the screen can be paused, stopped and destroyed right after
        // typing.
        SearchMainActivity search = controller.get();
        ((EditText) search.findViewById(R.id.et_search)).setText("copper");
        // The back icon is clicked before the box's delay has run out, and the screen is then
        // destroyed.
        search.findViewById(R.id.img_back).performClick();
        controller.pause().stop().destroy();
        // This may be null if no dialog has been shown yet; the identity comparison below still
        // works then.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Past the box's delay no search starts and no loader comes up on the closed screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Still the same dialog after 500 ms, past the box's delay, so no delayed search brought
        // up a loader.
        assertTrue(shown == org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void turningTheScreenDuringASearchLeavesNoLoaderBehind() {
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // The search route blocks on the latch for up to 10 seconds and then returns an error, so
        // the search is still pending while the screen is recreated.
        backend.route("msSearchApi", request -> {
            held.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return Backend.error("Server busy");
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_home_search));
        org.robolectric.android.controller.ActivityController<SearchMainActivity> controller =
                Robolectric.buildActivity(SearchMainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ((EditText) controller.get().findViewById(R.id.et_search)).setText("copper");
        controller.get().findViewById(R.id.img_search).performClick();
        android.app.Dialog loader = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The loader is showing as soon as the search starts.
        assertTrue(loader.isShowing());
        // On a device the answer's dismiss of a loader left on the closed screen throws.
        controller.recreate();
        assertFalse(loader.isShowing());
        // Releases the held request so the server thread does not wait out the full 10 seconds.
        held.countDown();
    }

    @Test
    public void leavingBeforeTheSearchIsAnsweredDropsTheAnswer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_home_search));
        org.robolectric.android.controller.ActivityController<SearchMainActivity> controller =
                Robolectric.buildActivity(SearchMainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SearchMainActivity search = controller.get();
        // The server answers only once the user has left.
        synchronized (backend.store()) {
            ((EditText) search.findViewById(R.id.et_search)).setText("copper");
            search.findViewById(R.id.img_search).performClick();
            controller.pause().stop().destroy();
        }
        // Waits one second of wall-clock time so that a late answer has the chance to arrive
        // before the list is checked.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        // The closed screen and its tabs get nothing.
        assertTrue(search.mFeedsData.isEmpty());
    }

    @Test
    public void aTappedHashtagSearchesItAndShowsTheFeeds() {
        // The TextView of a post colours its hashtags; a tap on one opens the search as
        // moderator/utils and the explore adapter do.
        TextView post = new TextView(ApplicationProvider.getApplicationContext());
        String[] tapped = new String[1];
        // The listener writes the tapped tag into a one-slot array, because the lambda cannot
        // assign a local.
        HashTagHelper helper = HashTagHelper.Creator.create(Color.BLUE, tag -> tapped[0] = tag);
        // Attaches the helper to the view, so text set on it later is scanned for tags.
        helper.handle(post, "");
        post.setText("Good time to sell #copper and #brass");
        Spanned text = (Spanned) post.getText();
        ClickableForegroundColorSpan[] spans = text.getSpans(0, text.length(), ClickableForegroundColorSpan.class);
        // Two spans for two tags; getAllHashTags returns the tags without '#', in text order.
        assertEquals(2, spans.length);
        assertEquals(java.util.Arrays.asList("copper", "brass"), helper.getAllHashTags());
        // Clicks the first span directly, as a tap on the coloured text would.
        spans[0].onClick(post);
        assertEquals("copper", tapped[0]);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchMainActivity.class);
        // With type "Feed" the screen opens on the Feeds tab, position 3, and puts the tag back
        // into the box with its '#', as the asserts show.
        intent.putExtra("type", "Feed");
        intent.putExtra("searchText", tapped[0]);
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
        assertEquals("#copper", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(3, ((ViewPager) search.findViewById(R.id.viewPager)).getCurrentItem());
        // The search runs by itself from the extras, with no click.
        TestBackend.waitFor(() -> search.mFeedsData != null && search.mFeedsData.size() == 1);
        // The tag is lower case while the post says "Copper", so the match ignores case.
        assertTrue(search.mFeedsData.get(0).getStatus().contains("Copper"));
    }

    @Test
    public void aTagThatLosesItsHashIsNoLongerATag() {
        EditText box = new EditText(ApplicationProvider.getApplicationContext());
        HashTagHelper helper = HashTagHelper.Creator.create(Color.BLUE, tag -> { });
        helper.handle(box, "");
        box.setText("#copper");
        assertEquals(java.util.Arrays.asList("copper"), helper.getAllHashTags());
        // Deleting the '#' leaves plain "copper"; the helper rescans after edits, so the tag list
        // becomes empty.
        box.getText().delete(0, 1);
        assertTrue(helper.getAllHashTags().isEmpty());
    }

    /** Clicks the item of the AppCompat PopupMenu last shown (in the list of its window). */
    static void clickPopupItem(android.app.Activity activity, int itemId) {
        // The latest popup window of the application; an AppCompat PopupMenu shows its items in a
        // list inside it.
        android.widget.PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = findList(window.getContentView());
        // Matches by menu item id rather than position; performItemClick with the index as
        // position and id is handled like a tap on that row.
        for (int i = 0; i < items.getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when the menu has no item with the id.
        throw new AssertionError("no such item in the popup menu");
    }

    /**
     * Depth-first search of a view tree that returns the first ListView; it returns null when
     * there is none, and also for a null view.
     */
    static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Types the text and pauses past the box's delay, so the box's own search of it is the only
     * one (none is left pending behind the next step), and returns the Feeds tab's list once it
     * shows the found posts.
     */
    static RecyclerView searchPosts(SearchMainActivity search, String text, int posts) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Advances the main looper 500 ms past the box's delay, so the typed text's own search has
        // started and none is left pending.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Waits for exactly posts results, so a list of another size left from an earlier search
        // does not pass.
        TestBackend.waitFor(() -> search.mFeedsData != null && search.mFeedsData.size() == posts);
        RecyclerView feeds = tabList(search, 3, R.id.recycler_view_feeds);
        // Both the adapter count and the laid-out rows must match before callers read rows by
        // position.
        TestBackend.waitFor(() -> feeds.getAdapter().getItemCount() == posts && feeds.getChildCount() == posts);
        return feeds;
    }

    @Test
    public void aVerifiedMemberDeletesTheOwnPostAndReportsAnotherFromTheResults() {
        SearchMainActivity search = openFromHome();
        // Without a verified company the post menu stays closed behind the verification dialog.
        RecyclerView feeds = searchPosts(search, "aluminium", 1);
        feeds.getChildAt(0).findViewById(R.id.overflow).performClick();
        // The verification dialog is added under the tag "slideshow"; its class tells which
        // verification is asked for.
        TestBackend.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("slideshow")
                instanceof com.solroren.activity.VerifyCompanyDialogFragment);
        ((androidx.fragment.app.DialogFragment) search.getSupportFragmentManager().findFragmentByTag("slideshow")).dismiss();

        // Once the company is verified on the portal, Home learns it when it starts again, and
        // the member deletes the own post.
        backend.store().markCompanyVerified("1");
        // A new home screen is built just to refresh the static UserUtils.isCompanyVerified flag.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.waitFor(() -> com.solroren.utils.UserUtils.isCompanyVerified);
        feeds.getChildAt(0).findViewById(R.id.overflow).performClick();
        clickPopupItem(search, R.id.action_delete);
        // The confirm dialog is awaited before its positive button is clicked.
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Post 3, the one found by "aluminium", leaves the store once the delete is confirmed.
        TestBackend.waitFor(() -> backend.store().byId("posts", "3") == null);
        // The result list empties as well.
        TestBackend.waitFor(() -> search.mFeedsData.isEmpty());

        // Another member's post is reported and hidden behind the cover.
        RecyclerView found = searchPosts(search, "millberry", 1);
        found.getChildAt(0).findViewById(R.id.overflow).performClick();
        clickPopupItem(search, R.id.action_report);
        clickPopupItem(search, R.id.action_report);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // A report of post 2 by member 1 must appear in the store.
        TestBackend.waitFor(() -> backend.store().rows("post_reports").stream().anyMatch(report ->
                "2".equals(com.solroren.backend.Store.str(report, "post_id"))
                        && "1".equals(com.solroren.backend.Store.str(report, "user_id"))));
        // The reported post's row shows the cover.
        TestBackend.waitFor(() -> found.getChildAt(0).findViewById(R.id.feeds_active_layout).getVisibility() == View.VISIBLE);

        // Found again, the post comes with its report, which the cover's menu takes back.
        search.mFeedsData = null;
        RecyclerView again = searchPosts(search, "millberry", 1);
        View cover = again.getChildAt(0).findViewById(R.id.feeds_active_layout);
        // The cover is shown again after a fresh search, so the report comes back with the
        // server's data.
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.findViewById(R.id.ic_report_bottom).performClick();
        clickPopupItem(search, R.id.action_un_report);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Unreporting leaves no report row at all.
        TestBackend.waitFor(() -> backend.store().rows("post_reports").isEmpty());
    }

    @Test
    public void aMemberWhoseEmailIsNotVerifiedIsAskedToVerifyIt() {
        backend.store().markCompanyVerified("1");
        // The company is verified but the member's email_verified flag is false, so the post menu
        // asks for email verification instead.
        backend.store().byId("users", "1").addProperty("email_verified", false);
        SearchMainActivity search = openFromHome();
        // Waits for both the loaded profile and the verified flag, so the overflow click sees the
        // member's current state.
        TestBackend.waitFor(() -> com.solroren.utils.UserUtils.editProfileData != null
                && com.solroren.utils.UserUtils.isCompanyVerified);
        RecyclerView feeds = searchPosts(search, "aluminium", 1);
        feeds.getChildAt(0).findViewById(R.id.overflow).performClick();
        TestBackend.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("slideshow")
                instanceof com.solroren.activity.VerifyEmailDialogFragment);
    }
}
