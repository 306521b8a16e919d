/*
 * Tests news search under Robolectric, with a fresh test backend, an empty Room cache and a
 * logged-in user for every test. Each test reaches NewsSearchActivity the way a user does: home
 * screen, news drawer item, then the search menu item. The intent that item starts is built into
 * an activity controller. Tests type into the search field, tap the search icon, then wait on the
 * results list or the empty view. The last test holds the server's answer on a latch until the
 * screen has been destroyed and collects any crash.
 */
package com.solroren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.HomeActivity;
import com.solroren.Home.News.NewsSearchActivity;
import com.solroren.Home.News.fragments.LatestNewsFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Searching the news by text or by a hashtag chip (the search item of the news screen). */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {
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
     * Gives the activity to tests that only use the screen; searchScreen gives the controller to
     * tests that also drive its lifecycle.
     */
    private NewsSearchActivity openSearch() {
        return searchScreen().get();
    }

    private ActivityController<NewsSearchActivity> searchScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(home, R.id.nav_news);
        // Waits for the latest-news page so the news screen is showing before its search item is
        // picked.
        TestBackend.waitFor(() -> NewsScreens.fragment(home, LatestNewsFragment.class) != null);
        // The news screen's menu holds the search item.
        home.onMenuItemSelected(0, new RoboMenuItem(R.id.action_search_news));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is ready for input.
        return Robolectric.buildActivity(NewsSearchActivity.class, next).setup();
    }

    private RecyclerView results(NewsSearchActivity search) {
        return search.findViewById(R.id.rv_news);
    }

    @Test
    public void textAndHashtagSearchesListTheMatchingNews() {
        NewsSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.ed_search)).setText("copper");
        search.findViewById(R.id.img_search).performClick();
        // The list must be visible and hold exactly one match for "copper".
        TestBackend.waitFor(() -> results(search).getVisibility() == View.VISIBLE
                && results(search).getAdapter().getItemCount() == 1);
        assertNotNull(NewsScreens.row(results(search), "Copper scrap spreads narrow"));

        // A chip fills the field without its '#' and searches.
        RecyclerView chips = search.findViewById(R.id.rv_hash_tag);
        // The hashtag chips are a second list; the chip row is found by its shown text, which
        // includes the '#'.
        View logistics = NewsScreens.row(chips, "#logistics");
        logistics.findViewById(R.id.txt_keyword).performClick();
        assertEquals("logistics", ((EditText) search.findViewById(R.id.ed_search)).getText().toString());
        TestBackend.waitFor(() -> NewsScreens.row(results(search), "Container freight") != null);
        // The chip's search returns exactly one article.
        assertEquals(1, results(search).getAdapter().getItemCount());
    }

    @Test
    public void noMatchShowsTheEmptyViewAndAnEmptyFieldAsksForText() {
        NewsSearchActivity search = openSearch();
        // With an empty field the empty view shows at once, without waiting for the backend.
        search.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());

        ((EditText) search.findViewById(R.id.ed_search)).setText("zinc dross");
        search.findViewById(R.id.img_search).performClick();
        TestBackend.waitFor(() -> NewsScreens.shows(search, "No results found"));
        // When nothing matches, the results list is GONE rather than merely empty.
        assertEquals(View.GONE, results(search).getVisibility());
    }

    @Test
    public void leavingBeforeTheResultsArriveClosesQuietly() {
        // The server answers only once the user has left the search.
        CountDownLatch left = new CountDownLatch(1);
        // Replaces the backend's searchNews handler: it blocks for at most five seconds on the
        // latch and then answers with a success body.
        backend.route("searchNews", request -> {
            left.await(5, TimeUnit.SECONDS);
            return Backend.ok("Success");
        });
        // Collects anything thrown while the block runs, so a late answer that crashes the
        // destroyed screen shows up in the list.
        List<Throwable> crashes = TestBackend.crashesWhile(() -> {
            ActivityController<NewsSearchActivity> screen = searchScreen();
            ((EditText) screen.get().findViewById(R.id.ed_search)).setText("copper");
            screen.get().findViewById(R.id.img_search).performClick();
            // The screen is torn down before the latch is released, so the answer can only arrive
            // after it is gone.
            screen.pause().stop().destroy();
            left.countDown();
        });
        // On failure the message lists the collected throwables.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
