/*
 * Robolectric tests that drive the price tab of HomeActivity, the commodity detail it leads to,
 * and the subscription, coupon and verification requests. Before each test, setUp starts a backend
 * and logs in user 1, and tearDown stops that backend afterwards. openPrices builds HomeActivity
 * on the price tab and waits for its LMEFragment. tab picks a pager page by class, and waitForRows
 * waits until a table has more than its first row. rows flattens a table to text for contains
 * checks, and row finds a data row by its first cell. Most tests set the paid state with
 * markPaid("1") before the screen opens, so the first load already reflects it.
 */
package com.solroren.prices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.solroren.CustomDialogues.GeneralEditTextDialogue;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Prices.fragments.PrimeFragment;
import com.solroren.Home.Prices.fragments.ScrapFragment;
import com.solroren.LMEFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.accounts.Screens;
import com.solroren.activity.CommodityDetailActivity;
import com.solroren.application.AppController;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/**
 * Prices: the price tab of HomeActivity (LMEFragment with PrimeFragment and
 * ScrapFragment), the subscription that stays in force, and the commodity detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PricesTest {
    /**
     * The backend of the current test; its store() is used both to arrange data such as the paid
     * flag and to check what the screens sent.
     */
    private Backend backend;
    /**
     * Set only by openPrices, so tests that read or click on the home screen must call openPrices
     * first or this stays null.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        // Stopping in @After frees the backend even when a test fails midway.
        backend.stop();
    }

    /** Opens HomeActivity on the price tab (ActionType 3, as a prices link or notification does). */
    private LMEFragment openPrices() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class).putExtra("ActionType", 3);
        // setup() runs create, start and resume, so the activity's views exist before the wait
        // below.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The fragment can still be missing from frame_layout right after setup; casting before
        // this wait could fail on null.
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof LMEFragment);
        return (LMEFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * Scans the LMEFragment's child fragments (the pager pages) and returns the first of the given
     * class. It throws instead of returning null, so a missing page fails with a message such as
     * "no ScrapFragment".
     */
    private static <T extends Fragment> T tab(LMEFragment prices, Class<T> type) {
        for (Fragment fragment : prices.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the table's rows, one string per row (cells joined by " | "). */
    static String rows(TableLayout table) {
        StringBuilder out = new StringBuilder();
        // Every child is read, header row included, and each must be a ViewGroup; a row of Copper,
        // 3-Month and 9,412.50 becomes "Copper | 3-Month | 9,412.50 | ", so one contains check can
        // span several cells.
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // Cells that are not TextViews, such as images, add nothing to the row's text.
                if (row.getChildAt(j) instanceof TextView) {
                    out.append(((TextView) row.getChildAt(j)).getText()).append(" | ");
                }
            }
            out.append('\n');
        }
        return out.toString();
    }

    /**
     * The table is looked up once and the same view is polled, so the page's view must already
     * exist; "more than one child" means at least one data row after the first.
     */
    private static TableLayout waitForRows(View root, int tableId) {
        TableLayout table = root.findViewById(tableId);
        TestBackend.waitFor(() -> table.getChildCount() > 1);
        return table;
    }

    @Test
    public void aSubscriberSeesTheExchangeAndScrapPrices() {
        // Marked paid before the screen opens, so the first load already has the full prices.
        backend.store().markPaid("1");
        LMEFragment first = openPrices();
        // mTitle is a static field of HomeActivity that holds the toolbar title.
        assertEquals(home.getString(R.string.nav_prices), HomeActivity.mTitle.getText().toString());
        // The price tab of the bottom bar opens it again.
        home.findViewById(R.id.ll_price).performClick();
        // The check is by identity: the test goes on only once a new fragment instance, not the
        // first one, sits in frame_layout.
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) != first);
        LMEFragment prices = (LMEFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);

        View prime = tab(prices, PrimeFragment.class).getView();
        String lme = rows(waitForRows(prime, R.id.tableLayoutLME));
        assertTrue(lme, lme.contains("Copper | 3-Month | 9,412.50"));
        // The coupon and subscription layout is hidden for a paid user.
        assertEquals(View.GONE, prime.findViewById(R.id.lme_subscriptionLayout).getVisibility());
        assertTrue(rows(waitForRows(prime, R.id.tableLayoutFOREX)).contains("USD/AED"));

        ((ViewPager) prices.getView().findViewById(R.id.viewpager_prices)).setCurrentItem(1);
        // The scrap page is read after the pager moves to item 1.
        View scrap = tab(prices, ScrapFragment.class).getView();
        String dubai = rows(waitForRows(scrap, R.id.tableLayoutCommodity));
        assertTrue(dubai, dubai.contains("Copper No. 1 | 31,500 | 300"));
        // The "get verified" banner is expected to be hidden for this user.
        assertEquals(View.GONE, scrap.findViewById(R.id.verified_dialog).getVisibility());
    }

    @Test
    public void thePricesOpenUnderAGermanLocale() {
        // The default locale is global to the JVM, so it is saved here and restored in finally,
        // keeping later tests off the German locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            backend.store().markPaid("1");
            LMEFragment prices = openPrices();
            String lme = rows(waitForRows(tab(prices, PrimeFragment.class).getView(), R.id.tableLayoutLME));
            // Under a German default, Java formatting would give "9.412,50"; the table is still
            // expected to show "9,412.50".
            assertTrue(lme, lme.contains("9,412.50"));
            ((ViewPager) prices.getView().findViewById(R.id.viewpager_prices)).setCurrentItem(1);
            // Only the loading is checked here: the scrap rows must still arrive under the German
            // locale.
            waitForRows(tab(prices, ScrapFragment.class).getView(), R.id.tableLayoutCommodity);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theGuideShowsOnTheFirstVisitOnly() {
        backend.store().markPaid("1");
        LMEFragment prices = openPrices();
        ((ViewPager) prices.getView().findViewById(R.id.viewpager_prices)).setCurrentItem(1);
        waitForRows(tab(prices, ScrapFragment.class).getView(), R.id.tableLayoutCommodity);

        // getGuideLayout returns the overlay that HomeActivity shows over the prices on a first
        // visit.
        View guide = home.getGuideLayout();
        TestBackend.waitFor(() -> guide.getVisibility() == View.VISIBLE);
        guide.findViewById(R.id.btn_skip).performClick();

        assertEquals(View.GONE, guide.getVisibility());
        // Skipping the guide also clears the first-visit flag in the preferences.
        assertFalse(AppController.getInstance().getPrefManager().getFirstVisitToPrices());
    }

    @Test
    public void withoutTheSubscriptionThePricesStayBlurredAndOnlyARequestIsSent() {
        // No markPaid here, so user 1 opens the prices unpaid.
        LMEFragment prices = openPrices();
        View prime = tab(prices, PrimeFragment.class).getView();
        String lme = rows(waitForRows(prime, R.id.tableLayoutLME));
        // The table still gets rows, but the real exchange price is not among them.
        assertFalse(lme, lme.contains("9,412.50"));
        TextView subscribe = prime.findViewById(R.id.btn_subscribe_lme);
        assertEquals("Click to Subscribe", subscribe.getText().toString());

        subscribe.performClick();
        // The subscribe button shows its e-mail dialog under the tag "dialog", which is how the
        // test finds it.
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        GeneralEditTextDialogue<?> dialog = (GeneralEditTextDialogue<?>) home.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.et_input_dialoggue)).setText("amal.haddad@example.com");
        dialog.getView().findViewById(R.id.btn_okay).performClick();

        // The button text changes only after the request has been answered, so the test waits for
        // it.
        TestBackend.waitFor(() -> "Requested".contentEquals(subscribe.getText()));
        assertFalse(subscribe.isEnabled());
        // The preferences keep the "Requested" state as well as the button.
        assertEquals("Requested", AppController.getInstance().getPrefManager().getTextSubscription());
        List<JsonObject> requests = backend.store().findAll("lme_requests", "user_id", "1");
        // Exactly one request row is stored for user 1, carrying the entered e-mail.
        assertEquals(1, requests.size());
        assertEquals("amal.haddad@example.com", Store.str(requests.get(0), "email"));

        ((EditText) prime.findViewById(R.id.lme_subscription)).setText("FREE-LME");
        prime.findViewById(R.id.lme_btn_apply).performClick();
        // The backend refuses this coupon, and the screen reports it with a toast.
        TestBackend.waitFor(() -> "Coupon expired or not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, prime.findViewById(R.id.lme_subscriptionLayout).getVisibility());
        // The refused coupon leaves user 1 unpaid.
        assertFalse(backend.store().isPaid("1"));

        ((ViewPager) prices.getView().findViewById(R.id.viewpager_prices)).setCurrentItem(1);
        View scrap = tab(prices, ScrapFragment.class).getView();
        String dubai = rows(waitForRows(scrap, R.id.tableLayoutCommodity));
        // Unpaid rows show a placeholder price of "0,000" in place of the real figure.
        assertTrue(dubai, dubai.contains("Copper No. 1 | 0,000"));
        assertFalse(dubai, dubai.contains("31,500"));
    }

    @Test
    public void markingTheUserPaidShowsThePricesAfterARefresh() {
        LMEFragment prices = openPrices();
        View prime = tab(prices, PrimeFragment.class).getView();
        // The first load finishes before markPaid, so the blurred prices are what the refresh has
        // to replace.
        waitForRows(prime, R.id.tableLayoutLME);

        backend.store().markPaid("1");
        // The toolbar's refresh item reloads the prices.
        shadowOf(home).clickMenuItem(R.id.action_refresh);

        // The same table view is expected to be refilled in place, so the view from before the
        // refresh is polled.
        TableLayout lme = prime.findViewById(R.id.tableLayoutLME);
        TestBackend.waitFor(() -> rows(lme).contains("9,412.50"));
        assertEquals(View.GONE, prime.findViewById(R.id.lme_subscriptionLayout).getVisibility());
    }

    /** A paid user taps the scrap price of copper: the Intent that the tap starts. */
    private Intent openCopperRow() {
        // The copper row opens the detail only for a paid user.
        backend.store().markPaid("1");
        LMEFragment prices = openPrices();
        ((ViewPager) prices.getView().findViewById(R.id.viewpager_prices)).setCurrentItem(1);
        AppController.getInstance().getPrefManager().setIsFirstVisitPrices();
        TableLayout table = waitForRows(tab(prices, ScrapFragment.class).getView(), R.id.tableLayoutCommodity);
        row(table, "Copper No. 1").performClick();
        // Screens.nextIntent returns the Intent that the tap started from the home activity.
        return Screens.nextIntent(home);
    }

    @Test
    public void aCommodityRowOpensTheCompaniesThatPriceItAndCallsThem() {
        Intent detailIntent = openCopperRow();
        assertEquals(CommodityDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail is built from the very Intent the row started, so it gets the extras the app
        // gave it.
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, detailIntent).setup().get();
        assertEquals("Copper No. 1", detail.getSupportActionBar().getTitle().toString());
        // The company list loads after setup, so the test waits for the first row before reading
        // it.
        TestBackend.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.recycler_companies)).getChildCount() > 0);
        assertEquals("Copper No. 1", ((TextView) detail.findViewById(R.id.productTitle)).getText().toString());
        View company = ((ViewGroup) detail.findViewById(R.id.recycler_companies)).getChildAt(0);
        assertEquals("Gulf Metal Recycling", ((TextView) company.findViewById(R.id.company_name)).getText().toString());

        // The permission is granted before the tap, so the call icon starts the dialer at once
        // without asking.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
        company.findViewById(R.id.ic_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+97143334444", dial.getData().toString());
    }

    @Test
    public void offlineTheCommodityDetailSaysThereIsNoConnection() {
        Intent detailIntent = openCopperRow();

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut before the detail is built, so its first load already sees no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, detailIntent).setup().get();
        String noInternet = detail.getString(R.string.no_internet_utils);
        // The message may sit in any TextView of the window, so the whole view tree is searched.
        TestBackend.waitFor(() -> shows(detail.getWindow().getDecorView(), noInternet));
    }

    /** Whether a text view under the view shows the text. */
    private static boolean shows(View view, String text) {
        // A TextView with the text counts only if isShown(), so a match that is hidden, or under a
        // hidden parent, gives false.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        // The search is depth first and stops at the first child subtree that shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void blurredRowsOpenNothing() {
        // The user is unpaid, so the rows are blurred.
        LMEFragment prices = openPrices();
        ((ViewPager) prices.getView().findViewById(R.id.viewpager_prices)).setCurrentItem(1);
        TableLayout table = waitForRows(tab(prices, ScrapFragment.class).getView(), R.id.tableLayoutCommodity);
        row(table, "Copper No. 1").performClick();

        // A blurred row starts no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void getVerifiedStoresOneRequest() {
        LMEFragment prices = openPrices();
        ((ViewPager) prices.getView().findViewById(R.id.viewpager_prices)).setCurrentItem(1);
        View scrap = tab(prices, ScrapFragment.class).getView();
        waitForRows(scrap, R.id.tableLayoutCommodity);
        TextView getVerified = scrap.findViewById(R.id.txt_verified);
        // For this user the "Get Verified" banner is visible on the scrap page.
        assertEquals(View.VISIBLE, scrap.findViewById(R.id.verified_dialog).getVisibility());
        assertEquals("Get Verified", getVerified.getText().toString());

        getVerified.performClick();

        // The text becomes "Requested" once the request is answered, and the button is then
        // disabled.
        TestBackend.waitFor(() -> "Requested".contentEquals(getVerified.getText()));
        assertFalse(getVerified.isEnabled());
        // Exactly one verification request row is stored for user 1.
        assertEquals(1, backend.store().findAll("verification_requests", "user_id", "1").size());
    }

    /**
     * The loop starts at 1 to skip the header row and matches the first cell's text exactly. When
     * no row matches, the error carries the whole table as rows() prints it. ReportPriceTest also
     * uses this method.
     */
    static TableRow row(TableLayout table, String name) {
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            if (name.contentEquals(((TextView) row.getChildAt(0)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in\n" + rows(table));
    }
}
