/*
 * Robolectric tests of the market landing page and the screens it leads to: the landing's
 * featured, newly added and top category rows, the full newly added list with its country and
 * product filters, and the text search with its paging. Before each test a backend starts, a user
 * logs in and the Room cache is cleared, so cachedSnapshots counts only what the landing writes
 * during the test. addProduct and photo seed extra products in the store with increasing times, so
 * the latest one added sorts first. The search helper builds the search screen and advances the
 * looper 600 ms before rows are checked.
 */
package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solroren.Home.AppRoomDatabase;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.landingMarket.DetailsMarketActivity;
import com.solroren.landingMarket.MarketFragment;
import com.solroren.landingMarket.SearchMarketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The market landing (landingMarket): featured, newly added, top categories; their lists; search. */
@RunWith(RobolectricTestRunner.class)
public class MarketLandingTest {
    /**
     * The backend for the current test; helpers below add products to its store.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
        // Clearing Room after login keeps market rows from earlier tests out of cachedSnapshots.
        MarketScreens.clearRoom();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Rows in the Room cache's market table. */
    private static int cachedSnapshots() throws InterruptedException {
        // Returns the row count of the cache's market table.
        Context context = ApplicationProvider.getApplicationContext();
        // A one-element array carries the count back out of the worker thread.
        int[] count = new int[1];
        // The query runs on its own thread and join waits for it, so the caller always gets the
        // finished count.
        Thread thread = new Thread(() -> {
            try (Cursor cursor = AppRoomDatabase.Companion.getInstance(context).getOpenHelper()
                    .getReadableDatabase().query("SELECT COUNT(*) FROM market")) {
                // COUNT(*) always returns exactly one row, so moveToFirst succeeds even when the
                // table is empty.
                cursor.moveToFirst();
                count[0] = cursor.getInt(0);
            }
        });
        thread.start();
        thread.join();
        return count[0];
    }

    @Test
    public void landingShowsTheRowsAndKeepsThemInRoom() throws Exception {
        HomeActivity home = MarketScreens.home();
        // Picks the market products item in the drawer, which shows the landing.
        MarketScreens.openFromDrawer(home, R.id.nav_market_products);
        MarketFragment[] landing = new MarketFragment[1];
        TestBackend.waitFor(() -> (landing[0] = MarketScreens.fragment(home, MarketFragment.class)) != null
                && landing[0].getView() != null);
        View root = landing[0].requireView();

        // The seeded data gives one featured product, four newly added products and four top
        // categories.
        RecyclerView featured = MarketScreens.waitForRows(root, R.id.recycler_featured, 1);
        assertTrue(MarketScreens.row(featured, 0).contains("honey - Yellow brass scrap"));
        MarketScreens.waitForRows(root, R.id.recycler_newly, 4);
        RecyclerView categories = MarketScreens.waitForRows(root, R.id.recycler_top_categories, 4);
        assertTrue(MarketScreens.row(categories, 0).contains("Copper"));
        // The landing writes to Room asynchronously, so the count is polled; the checked
        // InterruptedException is wrapped because the lambda cannot throw it.
        TestBackend.waitFor(() -> {
            try {
                return cachedSnapshots() > 0;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        // Amal is an admin of company 1: "add product" opens the form for that company
        assertEquals(View.VISIBLE, root.findViewById(R.id.menu_labels_right).getVisibility());
        // The add button starts its form for a result, so the form is read with
        // getNextStartedActivityForResult.
        root.findViewById(R.id.fabAddProduct).performClick();
        Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
        // The target class is compared by name, so it is not imported here.
        assertEquals("com.solroren.activity.AddProductActivity", add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("companyId"));

        // the search box opens the search with the text
        ((EditText) root.findViewById(R.id.edSearch)).setText("brass");
        // The search icon passes the box's text along as "searchText".
        root.findViewById(R.id.imgSearch).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchMarketActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("brass", search.getStringExtra("searchText"));
    }

    @Test
    public void newlyAddedFiltersByCountryAndByIsriCode() {
        // A "type" of 1 opens the newly added list, the same screen
        // newlyAddedShowsProductsAddedWhileAway uses.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DetailsMarketActivity.class)
                .putExtra("type", 1);
        DetailsMarketActivity details = Robolectric.buildActivity(DetailsMarketActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        // Four products are seeded, so the list is ready at four rows.
        MarketScreens.waitForRows(root, R.id.recycler_products, 4);

        // by country: newest products first, China, India, then the two of the UAE
        RecyclerView filter = MarketScreens.waitForRows(root, R.id.recycler_view_markeet_country_flags, 3);
        // Countries are listed with their product count; the UAE is the third entry, with 2.
        assertEquals("United Arab Emirates [2]", MarketScreens.row(filter, 2).get(0));
        filter.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the UAE leaves its two products.
        RecyclerView products = MarketScreens.waitForRows(root, R.id.recycler_products, 2);

        // by product: the ISRI code picked narrows to that code's products
        root.findViewById(R.id.sell_byproduct).performClick();
        // Four product codes make up the product filter.
        filter = MarketScreens.waitForRows(root, R.id.recycler_view_markeet_country_flags, 4);
        assertEquals("birch [1]", MarketScreens.row(filter, 0).get(0));
        filter.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking "birch" leaves its single product.
        products = MarketScreens.waitForRows(root, R.id.recycler_products, 1);
        assertTrue(MarketScreens.row(products, 0).contains("birch - No. 2 copper wire"));
    }

    @Test
    public void searchFindsProductsByText() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchMarketActivity.class)
                .putExtra("searchText", "copper");
        SearchMarketActivity search = Robolectric.buildActivity(SearchMarketActivity.class, intent).setup().get();
        // Advancing the looper 600 ms runs work the screen posts with a delay, before the rows are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView found = MarketScreens.waitForRows(search.getWindow().getDecorView(), R.id.recycler_search_products, 2);
        // The row texts are the assertion message, so a failure shows what was actually found.
        assertTrue(MarketScreens.texts(found).toString(), MarketScreens.texts(found).contains("birch - No. 2 copper wire"));
    }

    /** A product of company 1 (India), newest of all, with one media item. */
    private JsonObject addProduct(String isriCode, String name, JsonObject media) {
        JsonObject product = new JsonObject();
        product.addProperty("company_id", "1");
        product.addProperty("user_id", "1");
        // A null code leaves isri_code out, which the test of names without a code relies on.
        if (isriCode != null) {
            product.addProperty("isri_code", isriCode);
        }
        product.addProperty("product", name);
        product.addProperty("quantity_month", "10 MT");
        product.addProperty("country", "India");
        JsonArray list = new JsonArray();
        list.add(media);
        product.add("media", list);
        // The time is a fixed base plus the current product count, so with 12 products stored it
        // is "1800000012", and each call gets a larger time than the one before.
        product.addProperty("time", String.valueOf(1800000000 + backend.store().rows("products").size()));
        // Returns the inserted row as the store gives it back.
        return backend.store().insert("products", product);
    }

    private static JsonObject photo(String id) {
        JsonObject media = new JsonObject();
        // A media entry of type "image" with a "photo" URL, the shape a product with a picture
        // needs.
        media.addProperty("photo", "https://media.example/media?id=" + id);
        media.addProperty("type", "image");
        return media;
    }

    private SearchMarketActivity search(String text) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchMarketActivity.class)
                .putExtra("searchText", text);
        SearchMarketActivity search = Robolectric.buildActivity(SearchMarketActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return search;
    }

    @Test
    public void searchShowsTheNameOfAProductWithoutIsriCode() {
        // A product with no ISRI code must still show its name in the search results.
        addProduct(null, "Copper cathodes", photo("c1"));
        RecyclerView found = MarketScreens.waitForRows(search("cathodes").getWindow().getDecorView(),
                R.id.recycler_search_products, 1);
        assertTrue(MarketScreens.row(found, 0).toString(), MarketScreens.row(found, 0).contains("Copper cathodes"));
    }

    @Test
    public void searchLoadsTheNextPageOnceAtTheBottom() {
        // Ten new "copper" products, plus two seeded matches, make twelve results in all.
        for (int i = 1; i <= 10; i++) {
            addProduct("birch", "Copper lot " + i, photo("lot" + i));
        }
        SearchMarketActivity search = search("copper");
        // The first page holds ten rows.
        RecyclerView found = MarketScreens.waitForRows(search.getWindow().getDecorView(), R.id.recycler_search_products, 10);

        // at the bottom, a drag up and its release each report a scroll state
        found.scrollBy(0, 100_000);
        long now = SystemClock.uptimeMillis();
        float x = found.getWidth() / 2f;
        float y = found.getHeight() / 2f;
        // A touch down, two moves upward and a late release make a drag at the bottom, which the
        // list reports as scroll state changes.
        found.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        found.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        found.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        found.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, y - 200, 0));

        // Waits for the next page, then idles a further second and requires exactly 12: the next
        // page's two rows were added once and were not repeated.
        TestBackend.waitFor(() -> found.getAdapter().getItemCount() >= 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, found.getAdapter().getItemCount());
        // Row 11 is scrolled into view so that its holder exists before its text is read.
        found.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> last = MarketScreens.row(found, 11);
        // The last row is the older seeded product, after all the newer ones.
        assertTrue(last.toString(), last.contains("barley - No. 1 copper wire"));
    }

    @Test
    public void landingShowsTheNameOfAProductWithoutPhoto() {
        // The video entry has no "photo" field, so the card has no picture to show.
        JsonObject video = new JsonObject();
        video.addProperty("type", "video");
        video.addProperty("video", "https://media.example/media?id=v1");
        addProduct("birch", "Copper coil", video);
        HomeActivity home = MarketScreens.home();
        MarketScreens.openFromDrawer(home, R.id.nav_market_products);
        MarketFragment[] landing = new MarketFragment[1];
        TestBackend.waitFor(() -> (landing[0] = MarketScreens.fragment(home, MarketFragment.class)) != null
                && landing[0].getView() != null);
        // Four seeded products plus the new one give five rows.
        RecyclerView newly = MarketScreens.waitForRows(landing[0].requireView(), R.id.recycler_newly, 5);
        // The new product is row 0, since addProduct gives it the newest time.
        List<String> card = MarketScreens.row(newly, 0);
        assertTrue(card.toString(), card.contains("birch - Copper coil"));
        assertTrue(card.toString(), card.contains("India"));
    }

    @Test
    public void newlyAddedShowsProductsAddedWhileAway() {
        for (JsonObject product : backend.store().rows("products")) {
            // Deleting every product makes the list open empty.
            backend.store().delete("products", product.get("id").getAsString());
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DetailsMarketActivity.class)
                .putExtra("type", 1);
        ActivityController<DetailsMarketActivity> controller = Robolectric.buildActivity(DetailsMarketActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        // With no products, the empty view shows instead of the list.
        TestBackend.waitFor(() -> root.findViewById(R.id.empty_products).getVisibility() == View.VISIBLE);

        addProduct("birch", "Copper coil", photo("c2"));
        // Pausing, stopping, restarting and resuming the same instance acts like leaving the
        // screen and coming back, without recreating it.
        controller.pause().stop().restart().start().resume();
        RecyclerView products = MarketScreens.waitForRows(root, R.id.recycler_products, 1);
        // The product added while away shows up, and the empty view hides again.
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.empty_products).getVisibility());
    }
}
