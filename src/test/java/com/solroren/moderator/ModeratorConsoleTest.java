/*
 * Tests the moderator console inside HomeActivity: its drawer entry, its requests list and its
 * reports list, all served by the test backend. Each test seeds rows straight into the backend's
 * Store, opens the console through openConsole, and waits with requests or reports until a list
 * holds an exact row count. A test then clicks a row's buttons and polls the store and the adapter
 * for the result. Blocks synchronized on the store hold back the backend's answers, as the test
 * comments describe, to set up timing cases such as leaving early or reaching the list's end
 * twice. tearDown stops the backend and resets the static moderator flag so that no test inherits
 * another test's state.
 */
package com.solroren.moderator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Moderator.ModFragment;
import com.solroren.Home.Moderator.fragments.ReportsFragment;
import com.solroren.Home.Moderator.fragments.RequestsFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.SendNotification.PushNotificationActivity;
import com.solroren.activity.SendNotification.SentNotificationActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.news.NewsScreens;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The moderator console (drawer "Moderator", for moderators only), the
 * requests (admin request, new company, LME promo code) and the reports. Chen (user 3) is the
 * seeded moderator; the rows come from the other screens' tables, filled here as those screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeratorConsoleTest {
    private Backend backend;
    /**
     * The backend's data; tests insert rows here before the console opens and read rows back to
     * check each moderator action.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        store = backend.store();
        NewsScreens.clearRoom();
    }

    @After
    public void tearDown() {
        backend.stop();
        // This static flag outlives the test; resetting it keeps one test's moderator state from
        // reaching the next test.
        UserUtils.IS_LOGGED_IN_USER_MOD = false;
    }

    private static void logInChen() {
        // User 3 is the seeded moderator whose login reveals the console entry.
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
    }

    /**
     * Fields come as name/value pairs, so row("t", "a", "1", "b", "2") stores {a:"1", b:"2",
     * time:now}. An odd count throws ArrayIndexOutOfBoundsException when it reaches the last name.
     * The returned row is the one the store keeps, which callers read an "id" from.
     */
    private JsonObject row(String table, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        // The time is stored as whole seconds in a string: 1700000000123 ms becomes "1700000000".
        row.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return store.insert(table, row);
    }

    private HomeActivity openConsole() {
        logInChen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The moderator item turns visible only after the logged-in user's role arrives, so the
        // test polls before using the drawer.
        TestBackend.waitFor(() -> drawer.getMenu().findItem(R.id.nav_moderator).isVisible());
        NewsScreens.openFromDrawer(home, R.id.nav_moderator);
        // The fragment and its view appear only after the drawer's transaction runs, so both are
        // polled before the console is used.
        TestBackend.waitFor(() -> NewsScreens.fragment(home, ModFragment.class) != null
                && NewsScreens.fragment(home, ModFragment.class).getView() != null);
        return home;
    }

    @Test
    public void onlyModeratorsSeeTheConsole() {
        TestBackend.logInAmal();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        TestBackend.waitFor(() -> store.rows("users").size() > 0);
        // A member's drawer keeps the moderator entry hidden.
        assertFalse(drawer.getMenu().findItem(R.id.nav_moderator).isVisible());
        // The stand-in refuses the console's lists to members.
        assertFalse(UserUtils.IS_LOGGED_IN_USER_MOD);

        HomeActivity mod = openConsole();
        ModFragment console = NewsScreens.fragment(mod, ModFragment.class);
        TabLayout tabs = console.getView().findViewById(R.id.tabs);
        assertEquals("REQUESTS", tabs.getTabAt(0).getText().toString());
        assertEquals("REPORTS", tabs.getTabAt(1).getText().toString());
        // The bottom navigation bar is a static view on HomeActivity, and it stays hidden while
        // the console is shown.
        assertEquals(View.GONE, HomeActivity.rlNavBottom.getVisibility());

        console.getView().findViewById(R.id.ll_push_notification).performClick();
        Intent push = shadowOf(mod).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), push.getComponent().getClassName());
        // Calls the activity's menu handler directly with a fake item, so no toolbar is involved.
        mod.onMenuItemSelected(0, new RoboMenuItem(R.id.action_notification));
        Intent sent = shadowOf(mod).getNextStartedActivity();
        assertEquals(SentNotificationActivity.class.getName(), sent.getComponent().getClassName());
    }

    @Test
    public void leavingTheConsoleBeforeItsListsArrive() {
        logInChen();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        TestBackend.waitFor(() -> drawer.getMenu().findItem(R.id.nav_moderator).isVisible());
        List<Throwable> crashes = TestBackend.crashesWhile(() -> {
            synchronized (store) {
                NewsScreens.openFromDrawer(home, R.id.nav_moderator);
                TestBackend.waitFor(() -> NewsScreens.fragment(home, RequestsFragment.class) != null
                        && NewsScreens.fragment(home, RequestsFragment.class).getView() != null
                        && NewsScreens.fragment(home, ReportsFragment.class) != null
                        && NewsScreens.fragment(home, ReportsFragment.class).getView() != null);
                NewsScreens.openFromDrawer(home, R.id.nav_news);
                // Runs the pending main-thread work, including the switch to news, while the
                // answers are still held back.
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        assertNull(NewsScreens.fragment(home, ModFragment.class));
        // Comparing against an empty list puts any collected crash into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /**
     * Returns only once the requests tab shows exactly count rows. A list that passes that count
     * keeps polling until waitFor gives up.
     */
    private RecyclerView requests(HomeActivity home, int count) {
        TestBackend.waitFor(() -> {
            RequestsFragment tab = NewsScreens.fragment(home, RequestsFragment.class);
            return tab != null && tab.getView() != null
                    && ((RecyclerView) tab.getView().findViewById(R.id.rv_requests)).getAdapter().getItemCount() == count;
        });
        return NewsScreens.fragment(home, RequestsFragment.class).getView().findViewById(R.id.rv_requests);
    }

    @Test
    public void anAdminRequestIsAcceptedAndANewCompanyRejected() {
        // A pending admin request from user 1 for company 1; the type value is passed through as a
        // string like every other field.
        row("admin_requests", "user_id", "1", "company_id", "1", "type", "2", "status", "pending");
        JsonObject company = new JsonObject();
        company.addProperty("name", "Wei Metals");
        company.addProperty("verified", false);
        company.addProperty("created_by", "2");
        company.addProperty("admin_ids", "2");
        // An unverified company, created by user 2, shows up as a request too; its id is kept to
        // check the rejection.
        String companyId = Store.str(store.insert("companies", company), "id");

        HomeActivity home = openConsole();
        // Two rows: the admin request and the new company.
        RecyclerView list = requests(home, 2);
        View admin = NewsScreens.row(list, "Amal Haddad");
        assertTrue(NewsScreens.shows(admin, "Admin Request By"));
        admin.findViewById(R.id.btn_accept).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(NewsScreens.shows(confirm.getWindow().getDecorView(), "accept admin request"));
        // This confirmation uses its own layout's button, not the dialog's standard positive
        // button.
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Accepting adds user 1 to company 1's admin_ids. contains("1") is a substring check on
        // that field.
        TestBackend.waitFor(() -> Store.str(store.byId("companies", "1"), "admin_ids") != null
                && Store.str(store.byId("companies", "1"), "admin_ids").contains("1"));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // The company name is shown with only its first letter capital.
        View created = NewsScreens.row(list, "Wei metals");
        assertTrue(NewsScreens.shows(created, "Company Created By"));
        created.findViewById(R.id.btn_reject).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
        // A rejection is recorded as request_status on the company row; the row itself is kept.
        TestBackend.waitFor(() -> "rejected".equals(Store.str(store.byId("companies", companyId), "request_status")));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anLmeRequestGetsItsPromoCodeInAChat() {
        // Status "0" is the pending state; the send and reject buttons below move it to "1" and
        // "2".
        row("lme_requests", "user_id", "2", "email", "ben.carter@example.com", "status", "0");
        row("lme_requests", "user_id", "1", "email", "amal.haddad@example.com", "status", "0");
        HomeActivity home = openConsole();
        RecyclerView list = requests(home, 2);

        View ben = NewsScreens.row(list, "Ben Okafor");
        // Sending marks the request "1" and opens a chat carrying the promo code.
        ben.findViewById(R.id.btn_send).performClick();
        TestBackend.waitFor(() -> "1".equals(Store.str(store.findAll("lme_requests", "user_id", "2").get(0), "status")));
        TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The message travels in the "msg" entry of a bundle extra named "bundle".
        assertTrue(chat.getBundleExtra("bundle").getString("msg").contains("Your LME Promo code is: LME100001"));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);

        View amal = NewsScreens.row(list, "Amal Haddad");
        amal.findViewById(R.id.btn_reject).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "2".equals(Store.str(store.findAll("lme_requests", "user_id", "1").get(0), "status")));
    }

    @Test
    public void twoLmeRequestsAnsweredInQuickSuccessionBothLeave() {
        row("lme_requests", "user_id", "2", "email", "ben.carter@example.com", "status", "0");
        row("lme_requests", "user_id", "1", "email", "amal.haddad@example.com", "status", "0");
        HomeActivity home = openConsole();
        RecyclerView list = requests(home, 2);
        View ben = NewsScreens.row(list, "Ben Okafor");
        View amal = NewsScreens.row(list, "Amal Haddad");

        // Amal's request is rejected while the answer to Ben's is still on its way.
        ben.findViewById(R.id.btn_send).performClick();
        amal.findViewById(R.id.btn_reject).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "2".equals(Store.str(store.findAll("lme_requests", "user_id", "1").get(0), "status")));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The chat intent from the send is still queued after the rejection has finished.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertTrue(chat.getBundleExtra("bundle").getString("msg").contains("LME100001"));
    }

    private RecyclerView reports(HomeActivity home, int count) {
        ModFragment console = NewsScreens.fragment(home, ModFragment.class);
        ((ViewPager) console.getView().findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Polls for an exact count of report rows, as requests does for its tab.
        TestBackend.waitFor(() -> {
            ReportsFragment tab = NewsScreens.fragment(home, ReportsFragment.class);
            return tab != null && tab.getView() != null
                    && ((RecyclerView) tab.getView().findViewById(R.id.rv_reports)).getAdapter().getItemCount() == count;
        });
        return NewsScreens.fragment(home, ReportsFragment.class).getView().findViewById(R.id.rv_reports);
    }

    /** Scrolls list to its last row and lets a drag there come to rest. */
    private static void scrollToTheEnd(RecyclerView list) throws Exception {
        // Repeats the scroll until the list can no longer scroll down, because a single scroll can
        // land short while rows are still being laid out.
        TestBackend.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return !list.canScrollVertically(1);
        });
        // setScrollState is private. Invoking it with DRAGGING and then IDLE fires the scroll
        // listeners as a drag that comes to rest would, which is what the next-page load reacts
        // to.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The fragment's refresh handler sits in SwipeRefreshLayout's private mListener field and
        // is called directly. Setting refreshing first matches the state after a real pull
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void theReportsLoadPageByPageAgainAfterARefresh() throws Exception {
        // With the seeded news report, 22 reports: a page of 20 and a page of 2.
        for (int i = 0; i < 21; i++) {
            // Twenty-one reports plus the seeded one make 22; with pages of 20, the first load
            // shows 20 rows and the end of the list brings the other 2.
            row("news_reports", "news_id", "2", "user_id", "1", "text", "Outdated spreads " + i);
        }
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 20);
        scrollToTheEnd(list);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);
        // There is no third page.
        scrollToTheEnd(list);
        // Waits half a second so that any extra page request would have time to land, then checks
        // the count is still 22.
        long settled = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(22, list.getAdapter().getItemCount());

        // Two more reports come in; a refresh shows the first page again, and the end the rest.
        row("news_reports", "news_id", "2", "user_id", "2", "text", "Old prices");
        row("news_reports", "news_id", "2", "user_id", "2", "text", "Wrong market");
        pullToRefresh(NewsScreens.fragment(home, ReportsFragment.class).getView().findViewById(R.id.swipe));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 20
                && !((SwipeRefreshLayout) NewsScreens.fragment(home, ReportsFragment.class).getView().findViewById(R.id.swipe)).isRefreshing());
        scrollToTheEnd(list);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertNotNull(NewsScreens.row(list, "Old prices"));
        assertNotNull(NewsScreens.row(list, "Wrong market"));
        assertNotNull(NewsScreens.row(list, "Outdated spreads 0"));
    }

    @Test
    public void theEndReachedAgainBeforeTheNextPageArrivesLoadsItOnce() throws Exception {
        for (int i = 0; i < 21; i++) {
            row("news_reports", "news_id", "2", "user_id", "1", "text", "Outdated spreads " + i);
        }
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 20);
        // The server answers the second page only after two scrolls have come to rest at the end.
        synchronized (store) {
            scrollToTheEnd(list);
            scrollToTheEnd(list);
        }
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() >= 22);
        long settled = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void aPullWhileOfflineStopsTheSpinner() throws Exception {
        HomeActivity home = openConsole();
        reports(home, 1);
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the network as disconnected, so the refresh meets the offline case.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SwipeRefreshLayout swipe = NewsScreens.fragment(home, ReportsFragment.class).getView().findViewById(R.id.swipe);
        pullToRefresh(swipe);
        // A turning spinner takes no further pull.
        assertFalse(swipe.isRefreshing());
    }

    private void choose(int itemId) {
        // Picks a popup menu item, then confirms it through the alert's positive button.
        NewsScreens.choosePopup(itemId);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reportedPostsAreUnReportedOrDeleted() {
        row("post_reports", "post_id", "3", "user_id", "2", "text", "Spam");
        // With the seeded news report, the list shows three rows: two posts and one news item.
        row("post_reports", "post_id", "1", "user_id", "1", "text", "Wrong grade");
        HomeActivity home = openConsole();
        // The seeded news report (article 5, by Ben) is in the list too.
        RecyclerView list = reports(home, 3);

        View amalsPost = NewsScreens.row(list, "Looking for aluminium UBC");
        assertTrue(NewsScreens.shows(amalsPost, "Reported By"));
        amalsPost.findViewById(R.id.btnReportntStatusLayout).performClick();
        choose(R.id.action_un_report);
        // Un-reporting removes the post's report rows but keeps the post itself.
        TestBackend.waitFor(() -> store.findAll("post_reports", "post_id", "3").isEmpty());
        assertTrue(store.byId("posts", "3") != null);

        View bensPost = NewsScreens.row(list, "Fresh load of HMS");
        bensPost.findViewById(R.id.btnReportntStatusLayout).performClick();
        choose(R.id.action_delete);
        // Deleting removes post 1 itself; only the news row is then left.
        TestBackend.waitFor(() -> store.byId("posts", "1") == null);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aPostByANameWithTwoSpacesIsShownAndUnReported() {
        // Removing the seeded news report leaves the post as the only row.
        store.delete("news_reports", "1");
        // The trailing space puts two spaces between first and last name; the row must still show
        // the name with a single space.
        store.byId("users", "1").addProperty("first_name", "Amal ");
        row("post_reports", "post_id", "3", "user_id", "2", "text", "Spam");
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 1);

        View post = NewsScreens.row(list, "Looking for aluminium UBC");
        assertTrue(NewsScreens.shows(post, "Amal Haddad"));
        post.findViewById(R.id.btnReportntStatusLayout).performClick();
        choose(R.id.action_un_report);
        TestBackend.waitFor(() -> store.findAll("post_reports", "post_id", "3").isEmpty());
    }

    @Test
    public void likingAReportedVideoShowsTheLikeInItsRow() {
        store.delete("news_reports", "1");
        // Post 4 is the video post, matched below by its text.
        row("post_reports", "post_id", "4", "user_id", "1", "text", "Loud");
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 1);

        View video = NewsScreens.row(list, "Our new baler at work.");
        video.findViewById(R.id.btnLike).performClick();
        // The like is stored for user 3, the moderator, and the row then shows it as the viewer's
        // own.
        TestBackend.waitFor(() -> store.findAll("post_likes", "post_id", "4").stream()
                .anyMatch(like -> "3".equals(Store.str(like, "user_id"))));
        TestBackend.waitFor(() -> NewsScreens.shows(NewsScreens.row(list, "Our new baler at work."), "Liked by you"));
    }

    @Test
    public void likingAReportedStoryWithNoFeedType() throws Exception {
        store.delete("news_reports", "1");
        row("post_reports", "post_id", "3", "user_id", "2", "text", "Spam");
        // A story row, which the comment handler takes without a feed type.
        JsonObject page = JsonParser.parseString(new String(new URL(backend.url()
                + "/backend.example/getReportedUserPosts?user_id=3&page_load=0").openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject story = page.getAsJsonArray("reportedData").get(0).getAsJsonObject();
        story.addProperty("type", "storyFeed");
        story.remove("feedType");
        // From here on, every request to this endpoint gets the same edited page, so the console's
        // lists load the story row.
        backend.route("getReportedUserPosts", request -> page);
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 1);

        NewsScreens.row(list, "Looking for aluminium UBC").findViewById(R.id.user_status_like_icon_layout).performClick();
        // Liking must still record the like for user 3 even though the row has no feed type.
        TestBackend.waitFor(() -> store.findAll("post_likes", "post_id", "3").stream()
                .anyMatch(like -> "3".equals(Store.str(like, "user_id"))));
    }

    @Test
    public void reportedNewsIsUnReportedOrDeleted() {
        // Together with the seeded report on news 5, the list shows two news rows.
        row("news_reports", "news_id", "2", "user_id", "1", "text", "Outdated spreads");
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 2);

        View freight = NewsScreens.row(list, "Container freight");
        assertTrue(NewsScreens.shows(freight, "News reported by"));
        freight.findViewById(R.id.report_admin).performClick();
        choose(R.id.undo_report);
        // Un-reporting news 5 clears its reports and its row, while the article stays in the
        // store.
        TestBackend.waitFor(() -> store.findAll("news_reports", "news_id", "5").isEmpty()
                && NewsScreens.row(list, "Container freight") == null);
        assertNotNull(store.byId("news", "5"));

        View copper = NewsScreens.row(list, "Copper scrap");
        copper.findViewById(R.id.report_admin).performClick();
        choose(R.id.delete_news);
        // Deleting removes news 2 itself, which empties the list.
        TestBackend.waitFor(() -> store.byId("news", "2") == null);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void reportedListingsAreUnReportedOrDeleted() {
        store.delete("news_reports", "1");
        // Two listing reports; the rows are matched below by text from each listing.
        row("listing_reports", "listing_id", "1", "user_id", "1", "reason", "Fake offer");
        row("listing_reports", "listing_id", "2", "user_id", "2", "reason", "Wrong grade");
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 2);

        View copper = NewsScreens.row(list, "barley");
        assertTrue(NewsScreens.shows(copper, "Amal Haddad"));
        copper.findViewById(R.id.report_market).performClick();
        choose(R.id.action_un_report);
        // Un-reporting clears listing 1's reports but keeps the listing; the row count drops to
        // one.
        TestBackend.waitFor(() -> store.findAll("listing_reports", "listing_id", "1").isEmpty());
        assertNotNull(store.byId("listings", "1"));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);

        View aluminium = NewsScreens.row(list, "tense");
        aluminium.findViewById(R.id.report_market).performClick();
        choose(R.id.action_delete);
        // Deleting removes listing 2 from the store, which empties the list.
        TestBackend.waitFor(() -> store.byId("listings", "2") == null);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aReportedCompanyIsUnReported() {
        store.delete("news_reports", "1");
        // The type value is stored as given, like every other field that row writes.
        row("company_reports", "company_id", "1", "user_id", "2", "type", "1", "text", "Not a real yard");
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 1);

        View company = NewsScreens.row(list, "Gulf metal recycling");
        company.findViewById(R.id.reported).performClick();
        choose(R.id.action_un_report);
        // Un-reporting clears company 1's reports and keeps the company.
        TestBackend.waitFor(() -> store.findAll("company_reports", "company_id", "1").isEmpty());
        assertNotNull(store.byId("companies", "1"));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void reportedProfilesAndCommentsAreHandled() {
        store.delete("news_reports", "1");
        // User 1 reports the profile of user 2, stored as friend_id.
        row("profile_reports", "user_id", "1", "friend_id", "2", "report_text", "Fake offers");
        row("news_comment_reports", "comment_id", "1", "user_id", "1", "text", "Rude");
        HomeActivity home = openConsole();
        RecyclerView list = reports(home, 2);

        View comment = NewsScreens.row(list, "Good to see the market holding.");
        comment.findViewById(R.id.report_admin).performClick();
        choose(R.id.action_un_report);
        // Un-reporting the comment clears its report rows; the comment itself stays.
        TestBackend.waitFor(() -> store.findAll("news_comment_reports", "comment_id", "1").isEmpty());
        assertNotNull(store.byId("news_comments", "1"));

        View profile = NewsScreens.row(list, "Profile reported by");
        profile.findViewById(R.id.report_admin).performClick();
        choose(R.id.action_un_report);
        // Profile reports are looked up by the reported user's friend_id; un-reporting clears them
        // and keeps the user.
        TestBackend.waitFor(() -> store.findAll("profile_reports", "friend_id", "2").isEmpty());
        assertNotNull(store.byId("users", "2"));
    }
}
