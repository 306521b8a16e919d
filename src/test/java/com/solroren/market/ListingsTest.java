/*
 * Robolectric tests of the market listings reached from the home drawer: a sell page and a buy
 * page, their country and product filters, search, favourites, the profile check behind the add
 * button, and routing from a notification into a listing. Tests build HomeActivity through
 * MarketScreens, open the listings, wait for a given number of rows, then act on those rows and
 * compare the text shown or the store's rows. openSell is the shared entry point, and it also
 * waits out a second load of the page so that a late answer cannot overwrite a filter. A backend
 * is started and a user logged in before each test, and the backend is stopped after it.
 */
package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.solroren.Home.HomeActivity;
import com.solroren.MarketQasim.AddListingActivity;
import com.solroren.MarketQasim.ListingDetailActivity;
import com.solroren.MarketQasim.MarkeetFragment;
import com.solroren.MarketQasim.MarkeetFragmentBuy;
import com.solroren.MarketQasim.MarkeetFragmentSell;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The buy and sell listings (MarketQasim/MarkeetFragment): the drawer's market item. */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest {
    /**
     * The backend for the current test; tests change its store before or while the screens load.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so no test's backend outlives it.
        backend.stop();
    }

    /** The SELL page, from the drawer, with its rows shown. */
    static MarkeetFragmentSell openSell(HomeActivity home, int rows) {
        // Picks the market listings item in the home drawer, which shows the sell and buy pages.
        MarketScreens.openFromDrawer(home, R.id.nav_markeet_listing);
        // A one-element array lets the lambda store the fragment it finds, since locals captured
        // by a lambda must be effectively final.
        MarkeetFragmentSell[] sell = new MarkeetFragmentSell[1];
        // Both the fragment and its view must exist before rows can be looked up inside the view.
        TestBackend.waitFor(() -> (sell[0] = MarketScreens.fragment(home, MarkeetFragmentSell.class)) != null
                && sell[0].getView() != null);
        // Waits until the sell list holds exactly the number of rows the caller asks for, for
        // example 2 with the seeded data.
        MarketScreens.waitForRows(sell[0].requireView(), R.id.recyclerViewMarkeetSell, rows);
        // the page may load twice on first display (a posted load and onResume's): the later
        // answer replaces the list, so it lands before the test filters
        long settled = System.currentTimeMillis() + 500;
        // A fixed 500 ms of wall-clock time, measured against a deadline set before the wait
        // begins.
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        return sell[0];
    }

    @Test
    public void drawerShowsSellAndBuyListingsAndOpensOne() {
        HomeActivity home = MarketScreens.home();
        // Two sell listings are seeded, so the page is ready at two rows.
        MarkeetFragmentSell sell = openSell(home, 2);
        RecyclerView list = sell.requireView().findViewById(R.id.recyclerViewMarkeetSell);
        // newest first: Amal's own aluminium listing, then Ben's copper listing
        assertTrue(MarketScreens.row(list, 0).contains("SALES: tense, Mixed Aluminum Castings "));
        assertTrue(MarketScreens.row(list, 1).contains("SALES: barley, No. 1 Copper Wire "));
        assertTrue(MarketScreens.row(list, 1).contains("India"));
        // its seeded picture arrives (Picasso hands it over 200 ms later by the device's clock)
        ImageView picture = list.getChildAt(1).findViewById(R.id.listing_img);
        // Each poll advances the main looper by 200 ms so the delayed image handoff can run; the
        // drawable's class is compared by simple name, so its class is not imported.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });

        // The buy page exists as soon as the listings are open, so it is fetched without a wait,
        // but its rows still load on their own.
        MarkeetFragmentBuy buy = MarketScreens.fragment(home, MarkeetFragmentBuy.class);
        assertNotNull(buy);
        RecyclerView buyList = MarketScreens.waitForRows(buy.requireView(), R.id.recyclerViewMarkeetBuy, 1);
        assertTrue(MarketScreens.row(buyList, 0).contains("BUY: honey, Yellow Brass Scrap "));

        // Row 1 is listing "1"; the extras checked below are the ones ListingDetailTest.open puts
        // on its own intent.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_market_item_layout).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ListingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ITEMID"));
        assertEquals("true", detail.getStringExtra("fromSellBuy"));
    }

    @Test
    public void countryAndProductFiltersAndTheirClearing() {
        HomeActivity home = MarketScreens.home();
        MarkeetFragmentSell sell = openSell(home, 2);
        View root = sell.requireView();
        // The filter list is shared by the country and product filters; here it shows countries,
        // with the number of listings in brackets.
        RecyclerView countries = MarketScreens.waitForRows(root, R.id.recycler_view_markeet_country_flags, 2);
        assertEquals("India [1]", MarketScreens.row(countries, 1).get(0));

        // Tapping India leaves one row, matching the "[1]" its entry showed.
        countries.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView list = MarketScreens.waitForRows(root, R.id.recyclerViewMarkeetSell, 1);
        assertTrue(MarketScreens.row(list, 0).contains("SALES: barley, No. 1 Copper Wire "));

        // "clear filter" shows every listing again
        root.findViewById(R.id.clearTextViewSell).performClick();
        MarketScreens.waitForRows(root, R.id.recyclerViewMarkeetSell, 2);

        // by product: the ISRI codes
        root.findViewById(R.id.sell_byproduct).performClick();
        // The same RecyclerView id now holds product codes instead of countries.
        RecyclerView products = MarketScreens.waitForRows(root, R.id.recycler_view_markeet_country_flags, 2);
        assertEquals("tense [1]", MarketScreens.row(products, 0).get(0));
        // Tapping the first code, "tense", keeps only the listing with that code.
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        list = MarketScreens.waitForRows(root, R.id.recyclerViewMarkeetSell, 1);
        assertTrue(MarketScreens.row(list, 0).contains("SALES: tense, Mixed Aluminum Castings "));
    }

    @Test
    public void searchAndFavouriteAListing() {
        HomeActivity home = MarketScreens.home();
        MarkeetFragmentSell sell = openSell(home, 2);
        View root = sell.requireView();
        RecyclerView list = root.findViewById(R.id.recyclerViewMarkeetSell);

        // the own listing has no heart; Ben's has one
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.market_fav_batch).getVisibility());
        // Tapping the heart on row 1 favourites listing "1".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.market_fav_batch).performClick();
        TestBackend.waitFor(() -> backend.store().find("listing_favourites", "listing_id", "1") != null);
        // The favourite is stored under user "1", the logged-in user.
        assertEquals("1", backend.store().find("listing_favourites", "listing_id", "1").get("user_id").getAsString());

        EditText search = root.findViewById(R.id.marketSell_search_filter);
        search.setText("copper");
        // The search is triggered by an enter key-down event sent after the text is set.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list = MarketScreens.waitForRows(root, R.id.recyclerViewMarkeetSell, 1);
        assertTrue(MarketScreens.row(list, 0).contains("SALES: barley, No. 1 Copper Wire "));
    }

    @Test
    public void addingAListingNeedsACompleteProfile() {
        // Amal's profile as Home loads it: a picture and a phone number, no e-mail address.
        backend.store().byId("users", "1").addProperty("profile_pic", "https://media.example/media?id=me");
        backend.store().byId("users", "1").addProperty("email", "");
        HomeActivity home = MarketScreens.home();
        // UserUtils.editProfileData is a static field that Home fills when it loads the profile;
        // the test waits for it so the add button sees the incomplete profile.
        TestBackend.waitFor(() -> UserUtils.editProfileData != null);
        openSell(home, 2);
        MarkeetFragment listings = MarketScreens.fragment(home, MarkeetFragment.class);

        listings.requireView().findViewById(R.id.fab_add_listing).performClick();
        // The prompt is a plain Dialog whose txt_req text names the missing field.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("To continue, please complete your email address",
                ((TextView) alert.findViewById(R.id.txt_req)).getText().toString());
        // While the e-mail is missing, nothing is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        alert.findViewById(R.id.closeAlert).performClick();
        // With the address added, Home loads the profile again when it starts.
        backend.store().byId("users", "1").addProperty("email", "amal.haddad@example.com");
        // A second HomeActivity is built only so that its start loads the profile again into the
        // static field; the first home and its listings fragment stay in use.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The wait ends when the reloaded profile carries a non-empty e-mail.
        TestBackend.waitFor(() -> !UserUtils.editProfileData.getEmail().isEmpty());
        listings.requireView().findViewById(R.id.fab_add_listing).performClick();
        // With the profile complete, the same button starts the add-listing form.
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddListingActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void notificationOpensTheListing() {
        // The extras a listing notification carries: the action "marketSell", the listing id, the
        // notification id under "notId", and the type "redirection".
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("action", "marketSell").putExtra("listingid", "3").putExtra("notId", "7")
                .putExtra("type", "redirection");
        HomeActivity home = MarketScreens.home(intent);
        // Home forwards to the detail screen, passing notId through and adding "fromNotification".
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(ListingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("ITEMID"));
        assertEquals("7", detail.getStringExtra("notId"));
        assertEquals("true", detail.getStringExtra("fromNotification"));
        // Home itself stays open behind the detail screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aListingNotificationWithoutAListingIdOpensTheListings() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("action", "marketSell").putExtra("notId", "7").putExtra("type", "redirection");
        HomeActivity home = MarketScreens.home(intent);
        // Without "listingid", home shows the sell page itself and starts no other activity.
        TestBackend.waitFor(() -> MarketScreens.fragment(home, MarkeetFragmentSell.class) != null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aProductNameWithADoubledSpaceIsShown() {
        // The product name is given two spaces, while the row is still expected to read "No. 1
        // Copper Wire " with one.
        backend.store().byId("isri_codes", "1").addProperty("product", "No. 1  Copper Wire");
        HomeActivity home = MarketScreens.home();
        RecyclerView list = openSell(home, 2).requireView().findViewById(R.id.recyclerViewMarkeetSell);
        assertTrue(MarketScreens.row(list, 1).contains("SALES: barley, No. 1 Copper Wire "));
    }

    @Test
    public void aSearchWithoutHitsEmptiesTheList() {
        HomeActivity home = MarketScreens.home();
        View root = openSell(home, 2).requireView();
        EditText search = root.findViewById(R.id.marketSell_search_filter);
        search.setText("zinc");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A search that matches nothing must leave zero rows, not the old list.
        MarketScreens.waitForRows(root, R.id.recyclerViewMarkeetSell, 0);
    }

    @Test
    public void leavingTheListingsBeforeTheyArrive() {
        HomeActivity home = MarketScreens.home();
        // crashesWhile collects anything thrown while the block runs.
        List<Throwable> crashes = TestBackend.crashesWhile(() -> {
            // Holding the store lock keeps the answers back until the user has moved on to news,
            // so they arrive after the listings are gone.
            synchronized (backend.store()) {
                MarketScreens.openFromDrawer(home, R.id.nav_markeet_listing);
                // Waiting for the buy page confirms the listings really opened before the user
                // leaves.
                TestBackend.waitFor(() -> MarketScreens.fragment(home, MarkeetFragmentBuy.class) != null);
                MarketScreens.openFromDrawer(home, R.id.nav_news);
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        // After leaving, no sell page remains.
        assertNull(MarketScreens.fragment(home, MarkeetFragmentSell.class));
        // Comparing against an empty list, rather than asserting isEmpty, prints any crashes in
        // the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
