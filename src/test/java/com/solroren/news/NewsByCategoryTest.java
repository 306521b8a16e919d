/*
 * Tests the news section of HomeActivity against a local backend. setUp clears Room, logs a user
 * in and builds a HomeActivity; openNews then opens the drawer's news entry and waits until the
 * latest tab lists 7 items. The tests check the tab titles, each category's list and its copy in
 * Room, and that a new article appears on a later visit. They also check the "tap more" paging,
 * including after a stop and restart of the screen. The last two tests cover reporting an item
 * from its sheet, with a length rule, and feedback when no email app exists.
 */
package com.solroren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.News.NewsFragment;
import com.solroren.Home.News.fragments.FerrousFragment;
import com.solroren.Home.News.fragments.LatestNewsFragment;
import com.solroren.Home.News.fragments.LogisticsFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.model.NewsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The news by category (drawer "News" of the hub): the seven tabs, each list from the
 * stand-in and kept in Room; reporting a news item and sending feedback from a row's sheet.
 * The seeded news: 7 articles, ferrous ones "HMS 1&2 ..." and "Association announces ...",
 * logistics "Container freight ...".
 */
@RunWith(RobolectricTestRunner.class)
public class NewsByCategoryTest {
    private Backend backend;
    private Store store;
    /**
     * The HomeActivity built in setUp; most tests work on this one, while two build their own.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        NewsScreens.clearRoom();
        TestBackend.logInAmal();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private RecyclerView list(androidx.fragment.app.Fragment tab) {
        // Every category tab lists its items in a view with this id; the tab's view must already
        // exist.
        return tab.getView().findViewById(R.id.rv_news);
    }

    private LatestNewsFragment openNews() {
        NewsScreens.openFromDrawer(home, R.id.nav_news);
        // The fragment, its view and the adapter all appear asynchronously, so each is checked
        // before the 7 seeded articles are counted.
        TestBackend.waitFor(() -> {
            LatestNewsFragment latest = NewsScreens.fragment(home, LatestNewsFragment.class);
            return latest != null && latest.getView() != null && list(latest).getAdapter() != null
                    && list(latest).getAdapter().getItemCount() == 7;
        });
        return NewsScreens.fragment(home, LatestNewsFragment.class);
    }

    @Test
    public void tabsShowTheNewsOfTheirCategoryAndKeepItInRoom() throws Exception {
        LatestNewsFragment latest = openNews();
        NewsFragment news = NewsScreens.fragment(home, NewsFragment.class);
        TabLayout tabs = news.getView().findViewById(R.id.tabs);
        // There are seven category tabs, from "Latest News" at index 0 to "Press Release" at index
        // 6.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Latest News", tabs.getTabAt(0).getText().toString());
        assertEquals("Press Release", tabs.getTabAt(6).getText().toString());
        assertNotNull(NewsScreens.row(list(latest), "Copper scrap spreads narrow"));
        // The bottom navigation is hidden while the news section shows.
        assertEquals(View.GONE, HomeActivity.rlNavBottom.getVisibility());

        TestBackend.waitFor(() -> {
            FerrousFragment ferrous = NewsScreens.fragment(home, FerrousFragment.class);
            // The ferrous tab loads its own list, holding 2 of the seeded articles.
            return ferrous != null && ferrous.getView() != null && list(ferrous).getAdapter().getItemCount() == 2;
        });
        RecyclerView ferrous = list(NewsScreens.fragment(home, FerrousFragment.class));
        assertNotNull(NewsScreens.row(ferrous, "HMS 1&2 prices firm"));
        assertNotNull(NewsScreens.row(ferrous, "Association announces"));
        TestBackend.waitFor(() -> {
            LogisticsFragment logistics = NewsScreens.fragment(home, LogisticsFragment.class);
            // The logistics tab holds the one logistics article.
            return logistics != null && logistics.getView() != null && list(logistics).getAdapter().getItemCount() == 1;
        });

        // Each tab keeps its list in Room under its row (0 latest, 1 ferrous, ...).
        AtomicReference<NewsData> cached = new AtomicReference<>();
        // Room rejects queries on the main thread unless configured otherwise, so each poll runs
        // the DAO read on a new thread and joins it.
        TestBackend.waitFor(() -> {
            Thread t = new Thread(() -> cached.set(AppRoomDatabase.Companion
                    .getInstance(ApplicationProvider.getApplicationContext()).getNewsDatabaseDao().get(1L)));
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return cached.get() != null;
        });
        // The cached row holds the same 2 articles that the ferrous tab shows.
        assertEquals(2, cached.get().getNews().size());
    }

    @Test
    public void aTabShowsItsCachedListAndThenTheNewOne() throws Exception {
        openNews();
        // A new article arrives; the next visit shows the cached list, then refreshes it quietly.
        JsonObject article = new JsonObject();
        article.addProperty("title", "Steel mills restock");
        article.addProperty("excerpt", "Mills bought again.");
        article.addProperty("content", "<p>Mills bought again.</p>");
        // The date is now in milliseconds, making this the newest article.
        article.addProperty("date", String.valueOf(System.currentTimeMillis()));
        store.insert("news", article);

        // A fresh HomeActivity stands for the next visit; it reads the same Room data that the
        // first visit cached.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsScreens.openFromDrawer(again, R.id.nav_news);
        // The wait ends only when 8 items show, the 7 seeded plus the new one, which means the
        // refresh from the backend has arrived.
        TestBackend.waitFor(() -> {
            LatestNewsFragment latest = NewsScreens.fragment(again, LatestNewsFragment.class);
            return latest != null && latest.getView() != null
                    && list(latest).getAdapter().getItemCount() == 8;
        });
        RecyclerView latest = list(NewsScreens.fragment(again, LatestNewsFragment.class));
        assertNotNull(NewsScreens.row(latest, "Steel mills restock"));
    }

    @Test
    public void tapMoreLoadsTheNextPageOfTheLatestNews() {
        for (int i = 0; i < 5; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("title", "Older item " + i);
            // Dates 1000 to 1004 are tiny values that place these items after the seeded ones.
            article.addProperty("date", String.valueOf(1000L + i));
            store.insert("news", article);
        }
        NewsScreens.openFromDrawer(home, R.id.nav_news);
        TestBackend.waitFor(() -> {
            LatestNewsFragment latest = NewsScreens.fragment(home, LatestNewsFragment.class);
            // With 7 seeded and 5 added there are 12 articles, but the first page shows 10.
            return latest != null && latest.getView() != null && list(latest).getAdapter().getItemCount() == 10;
        });
        LatestNewsFragment latest = NewsScreens.fragment(home, LatestNewsFragment.class);
        View tapMore = latest.getView().findViewById(R.id.tv_tap_more);
        assertEquals(View.VISIBLE, tapMore.getVisibility());

        tapMore.performClick();
        // Tap more fetches the remaining 2, for 12 in all.
        TestBackend.waitFor(() -> list(latest).getAdapter().getItemCount() == 12);
        // No more pages remain, so the tap-more view is hidden.
        assertEquals(View.GONE, tapMore.getVisibility());
    }

    @Test
    public void tapMoreAfterLeavingTheScreenLoadsTheFollowingPage() {
        // With 15 added there are 22 articles: 10 on the first page, 10 after one tap and 2 after
        // a second.
        for (int i = 0; i < 15; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("title", "Older item " + i);
            article.addProperty("date", String.valueOf(1000L + i));
            store.insert("news", article);
        }
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        NewsScreens.openFromDrawer(controller.get(), R.id.nav_news);
        TestBackend.waitFor(() -> {
            LatestNewsFragment latest = NewsScreens.fragment(controller.get(), LatestNewsFragment.class);
            return latest != null && latest.getView() != null && list(latest).getAdapter().getItemCount() == 10;
        });
        LatestNewsFragment latest = NewsScreens.fragment(controller.get(), LatestNewsFragment.class);
        latest.getView().findViewById(R.id.tv_tap_more).performClick();
        // The second page brings the list to 20.
        TestBackend.waitFor(() -> list(latest).getAdapter().getItemCount() == 20);

        // An article opened and closed again stops and restarts the screen.
        controller.pause().stop().start().resume();
        // After the restart, the next tap must load the third page rather than load the first or
        // second again.
        latest.getView().findViewById(R.id.tv_tap_more).performClick();
        TestBackend.waitFor(() -> list(latest).getAdapter().getItemCount() == 22);
        // "Older item 0" has the smallest date, so it appears only once the last page has loaded.
        assertNotNull(NewsScreens.row(list(latest), "Older item 0"));
    }

    @Test
    public void aNewsItemIsReportedFromItsSheet() {
        LatestNewsFragment latest = openNews();
        View row = NewsScreens.row(list(latest), "Copper scrap spreads narrow");
        // Tapping the row's detail control opens that item's bottom sheet.
        row.findViewById(R.id.txt_news_detail).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's report entry opens a separate report dialog, which the next line fetches.
        sheet.findViewById(R.id.ll_reportNews).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        EditText text = report.findViewById(R.id.ed_report_content);

        // A report needs more than 10 characters.
        text.setText("wrong");
        // "wrong" has 5 characters, too short, so the field shows the error and the dialog stays
        // open.
        report.findViewById(R.id.txt_report).performClick();
        assertEquals("a little detailed report please", text.getError().toString());
        assertTrue(report.isShowing());

        text.setText("The spread figures are wrong.");
        report.findViewById(R.id.txt_report).performClick();
        // A long enough report closes the dialog at once, while the save happens in the
        // background.
        assertFalse(report.isShowing());
        // The report is stored against news id "2", the id of that article, with user id 1 and the
        // typed text.
        TestBackend.waitFor(() -> !store.findAll("news_reports", "news_id", "2").isEmpty());
        JsonObject stored = store.findAll("news_reports", "news_id", "2").get(0);
        assertEquals("1", Store.str(stored, "user_id"));
        assertEquals("The spread figures are wrong.", Store.str(stored, "text"));
        // The thank-you toast follows the saved report, so it is awaited too.
        TestBackend.waitFor(() -> "News reported, thank you".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackWithoutAnEmailAppSaysSo() {
        LatestNewsFragment latest = openNews();
        View row = NewsScreens.row(list(latest), "Copper scrap spreads narrow");
        row.findViewById(R.id.txt_news_detail).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_sendFeedback).performClick();
        // The sheet closes before the email attempt is made.
        assertFalse(sheet.isShowing());
        // The test environment has no app registered for the email intent, so a toast says so
        // instead of opening one.
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    }
}
