/*
 * Tests the top-100 screens and the tutorials under Robolectric, with a fresh test backend, an
 * empty Room cache and a logged-in user for each test. HomeActivity is opened either through a
 * drawer item or with ActionType extras in its intent. The helper recyclers waits until the
 * recyclers tab holds its two seeded rows before a test reads it. Rows are found by their shown
 * text through NewsScreens. Each tap is checked through the intent captured with shadowOf, and
 * that intent is then built into the next activity so the fields it shows can be checked.
 */
package com.solroren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.solroren.Home.HomeActivity;
import com.solroren.Home.Top10.TopRecyclerDetailsActivity;
import com.solroren.Home.Top10.TopRecyclersFragment;
import com.solroren.Home.Top10.fragments.RecyclersFirmsFragment;
import com.solroren.Home.Top10.fragments.RecyclersFragment;
import com.solroren.Home.Tutorials.TutorialsActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The top-100 recyclers and firms (drawer "Top 100", ActionType 14/15, the action
 * the details screen sends back) with an entry's details; the video tutorials (drawer
 * "Tutorials"). Seeded: recyclers Ben (rank 1) and Amal (2); firms Green Metals Recycling (1)
 * and Harbour Paper Recovery (2); three tutorials.
 */
@RunWith(RobolectricTestRunner.class)
public class Top100AndTutorialsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        NewsScreens.clearRoom();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Both tabs use the same list id, so this one lookup serves the recyclers tab and the firms
     * tab.
     */
    private RecyclerView list(androidx.fragment.app.Fragment tab) {
        return tab.getView().findViewById(R.id.rv_top_recyclers);
    }

    /**
     * Waits until the tab is attached, its view exists and its list holds both seeded rows, then
     * looks the fragment up again and returns its list.
     */
    private RecyclerView recyclers(HomeActivity home) {
        TestBackend.waitFor(() -> {
            RecyclersFragment tab = NewsScreens.fragment(home, RecyclersFragment.class);
            return tab != null && tab.getView() != null && list(tab).getAdapter().getItemCount() == 2;
        });
        return list(NewsScreens.fragment(home, RecyclersFragment.class));
    }

    @Test
    public void theDrawerShowsTheRecyclersAndTheFirms() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(home, R.id.nav_top100);
        RecyclerView recyclers = recyclers(home);
        assertNotNull(NewsScreens.row(recyclers, "Ben Carter"));
        // The entry's row shows the company name as well as the person's name.
        assertTrue(NewsScreens.shows(NewsScreens.row(recyclers, "Ben Carter"), "Carter Metals"));
        TopRecyclersFragment top = NewsScreens.fragment(home, TopRecyclersFragment.class);
        ViewPager2 pager = top.getView().findViewById(R.id.top_viewpage);
        // The pager opens on page 0, the recyclers tab.
        assertEquals(0, pager.getCurrentItem());

        // Switched without animation (false), so the firms page is created straight away; the wait
        // then holds until its two rows are loaded.
        pager.setCurrentItem(1, false);
        TestBackend.waitFor(() -> {
            RecyclersFirmsFragment firms = NewsScreens.fragment(home, RecyclersFirmsFragment.class);
            return firms != null && firms.getView() != null && list(firms).getAdapter().getItemCount() == 2;
        });
        RecyclerView firms = list(NewsScreens.fragment(home, RecyclersFirmsFragment.class));
        assertNotNull(NewsScreens.row(firms, "Green Metals Recycling"));
    }

    @Test
    public void theTop100ScreenOutlivesARotation() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        NewsScreens.openFromDrawer(controller.get(), R.id.nav_top100);
        // Data is awaited before recreate(), so the second wait checks that the recreated activity
        // shows the rows again.
        recyclers(controller.get());
        // recreate() destroys the activity and builds a new one, as a rotation does.
        controller.recreate();
        assertNotNull(NewsScreens.row(recyclers(controller.get()), "Ben Carter"));
    }

    @Test
    public void headersSortTheList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(home, R.id.nav_top100);
        RecyclerView recyclers = recyclers(home);
        RecyclersFragment tab = NewsScreens.fragment(home, RecyclersFragment.class);
        // Laid out before each read, so that getChildAt(0) is the first row in the adapter's
        // current order.
        NewsScreens.layout(recyclers);
        assertTrue(NewsScreens.shows(recyclers.getChildAt(0), "Ben Carter"));

        // Tapping the name header moves the rank-2 entry, whose name sorts first, to the top.
        tab.getView().findViewById(R.id.tv_name).performClick();
        NewsScreens.layout(recyclers);
        assertTrue(NewsScreens.shows(recyclers.getChildAt(0), "Amal Haddad"));
        // Rank after another column: rank order; rank again: the reverse.
        tab.getView().findViewById(R.id.tv_rank).performClick();
        NewsScreens.layout(recyclers);
        assertTrue(NewsScreens.shows(recyclers.getChildAt(0), "Ben Carter"));
        tab.getView().findViewById(R.id.tv_rank).performClick();
        NewsScreens.layout(recyclers);
        assertTrue(NewsScreens.shows(recyclers.getChildAt(0), "Amal Haddad"));
    }

    @Test
    public void aFirmsLinkOpensTheFirmsTab() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class);
        // ActionType 14 with no other extras; the test passes once the pager of the top-100 screen
        // is on page 1.
        intent.putExtra("ActionType", 14);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> {
            TopRecyclersFragment top = NewsScreens.fragment(home, TopRecyclersFragment.class);
            return top != null && top.getView() != null
                    && ((ViewPager2) top.getView().findViewById(R.id.top_viewpage)).getCurrentItem() == 1;
        });
    }

    @Test
    public void anEntryShowsItsDetailsAndConnects() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(home, R.id.nav_top100);
        // Tapping the rank-1 recycler row starts the details screen. Its id and rank extras are
        // both "1", and isTopCompanies is read with a default of true, so a missing extra would
        // fail the assertion.
        NewsScreens.row(recyclers(home), "Ben Carter").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TopRecyclerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("rank"));
        assertFalse(next.getBooleanExtra("isTopCompanies", true));

        TopRecyclerDetailsActivity details = Robolectric.buildActivity(TopRecyclerDetailsActivity.class, next).setup().get();
        // The name is shown with a trailing comma.
        TestBackend.waitFor(() -> "Ben Carter,".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("Carter Metals", ((TextView) details.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("Managing Director", ((TextView) details.findViewById(R.id.tv_designation)).getText().toString());

        details.findViewById(R.id.tv_connect).performClick();
        // The connect tap starts a friend profile whose friendId is "2", not the entry's id "1".
        Intent profile = shadowOf(details).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("friendId"));
    }

    @Test
    public void aFirmsDetailLinkOpensItsDetailsOverTheFirmsList() {
        // CheckNetworkSample's /ms/top100-firm-detail/<slug>: ActionType 15 with the slug.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class);
        // ActionType 15 carries the firm's slug; the hub first moves to the firms page and then
        // starts the details screen for that slug.
        intent.putExtra("ActionType", 15);
        intent.putExtra("recyclerId", "green-metals-recycling");
        intent.putExtra("isTopCompany", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> {
            TopRecyclersFragment top = NewsScreens.fragment(home, TopRecyclersFragment.class);
            return top != null && top.getView() != null
                    && ((ViewPager2) top.getView().findViewById(R.id.top_viewpage)).getCurrentItem() == 1;
        });
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TopRecyclerDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Read with a default of false, so this passes only if the extra was set to true.
        assertTrue(next.getBooleanExtra("isTopCompanies", false));

        TopRecyclerDetailsActivity details = Robolectric.buildActivity(TopRecyclerDetailsActivity.class, next).setup().get();
        TestBackend.waitFor(() -> "Green Metals Recycling,".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
        // For a firm, the company field shows its country.
        assertEquals("Germany", ((TextView) details.findViewById(R.id.tv_company)).getText().toString());
    }

    @Test
    public void theTutorialsListPlaysAVideo() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(home, R.id.nav_tutorials);
        // The tutorials item starts its own activity instead of swapping a fragment into the hub.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialsActivity.class.getName(), next.getComponent().getClassName());

        TutorialsActivity tutorials = Robolectric.buildActivity(TutorialsActivity.class, next).setup().get();
        RecyclerView list = tutorials.findViewById(R.id.recyclerview);
        // The list must hold all three seeded tutorials before a row is tapped.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        NewsScreens.row(list, "Listing in the market").performClick();
        Intent video = shadowOf(tutorials).getNextStartedActivity();
        // The tap starts VideoPlayerActivity, with the tutorial's video address in the "video_uri"
        // extra.
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://media.example/tutorials/market.mp4", video.getStringExtra("video_uri"));
    }

    @Test
    public void theTutorialsLeaveTheHubsTitle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(home, R.id.nav_tutorials);

        // The hub's toolbar keeps the home title, because opening the tutorials starts another
        // activity.
        assertEquals(home.getString(R.string.nav_home), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
