/*
 * Opens HomeActivity against a started test backend with member 1 logged in through
 * TestBackend.logInAmal, and checks the home tab. It covers the count and order of feed entries,
 * paging at the end of the list, pull to refresh, the empty view, the landing strips above the
 * feed, and what their cells open. Tests change store rows before opening home, so the feed reads
 * the changed data as the activity starts. openHome then waits on the static FeedsFragment.rvFeed
 * until its adapter has entries. The static post and settle helpers build posts and end a scroll.
 */
package com.solroren.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.HomeActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** The home feed in HomeActivity's home tab, its cells, pages and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits on the adapter's item count, not on laid-out children, so it returns once data has
     * arrived even if few rows are on screen.
     */
    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.waitFor(() -> FeedsFragment.rvFeed != null && FeedsFragment.rvFeed.getAdapter() != null
                && FeedsFragment.rvFeed.getAdapter().getItemCount() > 0);
        return home;
    }

    /** A post by user at time (seconds), with text. */
    static JsonObject post(Store store, String userId, String text, long time) {
        JsonObject post = new JsonObject();
        post.addProperty("user_id", userId);
        post.addProperty("friend_id", "");
        post.addProperty("status", text);
        post.addProperty("feed_type", "feeds");
        post.add("pictures", new JsonArray());
        post.add("videos", new JsonArray());
        post.add("tag_ids", new JsonArray());
        post.add("company_ids", new JsonArray());
        post.addProperty("time", String.valueOf(time));
        return store.insert("posts", post);
    }

    @Test
    public void homeTabShowsThePostsAwardsAndAdsOfTheBackend() {
        HomeActivity home = openHome();

        // 4 posts, the person of the week, a story, an educational video, an ad and the two
        // award strips; the newest first.
        assertEquals(10, FeedsFragment.rvFeed.getAdapter().getItemCount());
        assertTrue(FeedScreens.shows(home, "Our new baler at work."));
        assertTrue(FeedScreens.shows(home, "Ben Okafor"));
        assertTrue(FeedScreens.shows(home, "What's on your mind?"));
        assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void theEndOfTheListLoadsTheNextPage() throws Exception {
        Store store = backend.store();
        // Times rise by one second per post, so "Lot number 24" is the newest of the 25.
        for (int i = 0; i < 25; i++) {
            post(store, "2", "Lot number " + i, 1800000000L + i);
        }
        openHome();
        RecyclerView rvFeed = FeedsFragment.rvFeed;
        // Only the first page of 20 entries is loaded at first. The home tab holds 10 seeded
        // entries, so adding these 25 posts makes 35 in all.
        assertEquals(20, rvFeed.getAdapter().getItemCount());

        // Scrolls to the last loaded entry and waits until the list cannot scroll further down.
        // settle then reports that scroll as finished at the bottom.
        rvFeed.scrollToPosition(19);
        TestBackend.waitFor(() -> !rvFeed.canScrollVertically(1));
        settle(rvFeed);

        // 35 entries in all: the second page brings the other 15.
        TestBackend.waitFor(() -> rvFeed.getAdapter().getItemCount() == 35);
    }

    @Test
    public void pullToRefreshShowsANewPost() throws Exception {
        // Deleting post 4 makes room for the new post, so the count stays at 10 after the refresh:
        // 10 minus one plus one.
        backend.store().delete("posts", "4");
        HomeActivity home = openHome();
        assertFalse(FeedScreens.shows(home, "Just in: 40 MT of brass"));

        // The post is inserted after the feed has loaded, so only the refresh can bring it onto
        // the screen.
        post(backend.store(), "3", "Just in: 40 MT of brass", 1900000000L);
        FeedScreens.pullToRefresh((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout));

        TestBackend.waitFor(() -> FeedScreens.shows(home, "Just in: 40 MT of brass"));
        assertEquals(10, FeedsFragment.rvFeed.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFeedShowsTheEmptyView() {
        Store store = backend.store();
        // Removes every row of posts, awards and ads, the sources of the feed entries.
        for (String table : new String[]{"posts", "awards", "ads"}) {
            for (JsonObject row : store.rows(table)) {
                store.delete(table, Store.str(row, "id"));
            }
        }
        // openHome is not used here, because its wait needs at least one adapter item and an empty
        // feed never gets one.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View empty = home.findViewById(R.id.empty_view);
        assertNotNull(empty);
        TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(FeedScreens.shows(home, "No posts yet"));
    }

    @Test
    public void theLandingStripsShowTheFriendsFollowedAndTheShortcutsThatOpenTheirScreens() {
        // One follow row, member 1 following member 2, so the friends strip is expected to list
        // exactly that one entry.
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "1");
        follow.addProperty("friend_id", "2");
        backend.store().insert("follows", follow);
        HomeActivity home = openHome();

        TestBackend.waitFor(() -> FeedScreens.shows(home, "Members"));
        assertTrue(FeedScreens.shows(home, "Prices"));
        assertTrue(FeedScreens.shows(home, "Companies"));
        RecyclerView friends = home.findViewById(R.id.landing_online_recyclerView);
        assertEquals(1, friends.getAdapter().getItemCount());

        // A shortcut swaps the home tab for its screen.
        RecyclerView shortcuts = home.findViewById(R.id.landing_shortcut_recyclerView);
        // Clicks each shortcut cell whose text contains "Companies". The frame layout is then
        // expected to hold CompanyFragment.
        for (int i = 0; i < shortcuts.getChildCount(); i++) {
            if (FeedScreens.shows(shortcuts.getChildAt(i), "Companies")) {
                shortcuts.getChildAt(i).performClick();
            }
        }
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout)
                instanceof com.solroren.Home.Company.CompanyFragment);
    }

    @Test
    public void aMemberTakesInterestInTheEventOfAPostOnTheLandingStrip() {
        // Amal's seeded post was written at the Gulf Scrap Expo (event 1).
        HomeActivity home = openHome();
        TestBackend.waitFor(() -> FeedScreens.shows(home, "Gulf Scrap Expo 2024"));
        RecyclerView eventPosts = home.findViewById(R.id.landing_feed_recyclerView);
        // The interest icon of the first event post should store an event_interests row for member
        // 1 holding event 1.
        eventPosts.getChildAt(0).findViewById(R.id.interestIv).performClick();
        TestBackend.waitFor(() -> backend.store().findAll("event_interests", "user_id", "1").size() == 1);
        assertEquals("1", Store.str(backend.store().findAll("event_interests", "user_id", "1").get(0), "event_id"));

        // "View all" folds the strips away over the posts.
        home.findViewById(R.id.landing_feed_viewAll).performClick();
        // A negative top means the app bar has scrolled up out of view.
        TestBackend.waitFor(() -> home.findViewById(R.id.feeds_app_bar).getTop() < 0);
    }

    @Test
    public void aFriendOnTheLandingStripOpensTheChatWithThem() {
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "1");
        follow.addProperty("friend_id", "2");
        backend.store().insert("follows", follow);
        HomeActivity home = openHome();
        // Waits for one laid-out friend cell, not just an adapter item, because the test clicks
        // that child view.
        TestBackend.waitFor(() -> {
            RecyclerView friends = home.findViewById(R.id.landing_online_recyclerView);
            return friends != null && friends.getChildCount() == 1;
        });

        RecyclerView friends = home.findViewById(R.id.landing_online_recyclerView);
        friends.getChildAt(0).performClick();
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("com.solroren.Chat.activity.ChatRoomActivity", intent.getComponent().getClassName());
        // The chat intent carries a bundle under "bundle" whose "userInfo" entry is a ChatUser for
        // member 2.
        assertEquals("Ben Okafor", ((com.solroren.Chat.model.ChatUser) intent.getBundleExtra("bundle")
                .getSerializable("userInfo")).getFull_name());
    }

    @Test
    public void aLongEventPostTaggingAMemberJustPastItsCutShowsOnTheLandingStrip() {
        // 348 characters, then the tagged name: it ends past the 350 shown before "...".
        StringBuilder text = new StringBuilder();
        // The 21-character sentence is repeated until the text reaches 348 characters. Sixteen
        // copies give 336 and the seventeenth gives 357, and setLength trims back to 348, so the
        // tagged name starts at character 349.
        while (text.length() < 348) {
            text.append("Scrap yard open day. ");
        }
        text.setLength(348);
        JsonObject post = post(backend.store(), "1", text + "Ben Okafor will show the new shear.", 1900000000L);
        JsonArray tags = new JsonArray();
        tags.add("2");
        // Tags member 2 and sets event 1 on the post, so the post belongs on the event strip.
        post.add("tag_ids", tags);
        post.addProperty("event_id", "1");
        HomeActivity home = openHome();

        TestBackend.waitFor(() -> {
            RecyclerView eventPosts = home.findViewById(R.id.landing_feed_recyclerView);
            // Only the first 40 characters are matched, since they appear whatever happens to the
            // end of the text.
            return eventPosts != null && eventPosts.getChildCount() > 0
                    && FeedScreens.shows(eventPosts.getChildAt(0), text.substring(0, 40));
        });
    }

    @Test
    public void aCompanyCellShowsItsNewestProductAndOpensTheCompanyPage() {
        // A feed_companies row for company 1 and a product of that company, both at time
        // 1900000000, for the cell expected at position 0.
        JsonObject featured = new JsonObject();
        featured.addProperty("company_id", "1");
        featured.addProperty("time", "1900000000");
        backend.store().insert("feed_companies", featured);
        JsonObject product = new JsonObject();
        product.addProperty("company_id", "1");
        product.addProperty("product", "Shredded steel scrap");
        product.addProperty("isri_code", "211");
        product.add("media", new JsonArray());
        product.addProperty("time", "1900000000");
        backend.store().insert("products", product);
        HomeActivity home = openHome();

        View cell = FeedsFragment.rvFeed.getChildAt(0);
        assertTrue(FeedScreens.shows(cell, "Gulf Metal Recycling"));
        assertTrue(FeedScreens.shows(cell, "Shredded steel scrap"));
        // Tapping the company part of the cell should start CompanyAllDetailsActivity with
        // companyId 1.
        cell.findViewById(R.id.ll_company).performClick();
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.solroren.activity.CompanyAllDetailsActivity", intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("companyId"));
    }

    /** A scroll that came to rest, as the end of a fling does. */
    static void settle(RecyclerView recyclerView) throws Exception {
        // setScrollState is not public, so reflection calls it. Going from DRAGGING to IDLE is the
        // state change a finished fling reports to the RecyclerView's scroll listeners.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(recyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void theHubUnderASecondOneStillWorksAfterThatOneCloses() {
        // The order matters. The first hub is paused and stopped, a second is set up on top and
        // paused, the first resumes, and only then is the second stopped and destroyed, so the
        // destroy happens while the first hub is in front.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        first.pause().stop();
        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class).setup();
        second.pause();
        first.resume();
        second.stop().destroy();

        // The first hub must still react: its prices button should set the toolbar title to
        // nav_prices.
        first.get().findViewById(R.id.ll_price).performClick();
        TextView title = first.get().findViewById(R.id.toolbar_title);
        assertEquals(first.get().getString(R.string.nav_prices), title.getText().toString());
    }
}
