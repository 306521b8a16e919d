/*
 * Tests the market search screen and the favourite-products screen against a per-test backend with
 * a user logged in. Search is reached from the market page. After the categories list has four
 * rows, a touch-down on the search bar records a start of SearchActivity, and the test builds that
 * activity itself from the recorded intent. Some tests reroute one backend endpoint, to hold its
 * reply on a latch or to answer 500, and favourites are seeded straight into the backend's store.
 * openSearch and searchCopper repeat the steps that most tests share.
 */
package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.solroren.Home.HomeActivity;
import com.solroren.Market.Activities.FavoriteProductsActivity;
import com.solroren.Market.Activities.SearchActivity;
import com.solroren.Market.Fragment.MainFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The market search (Market/Activities/SearchActivity) and my favourite products. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest {
    /**
     * Assigned in setUp and stopped in tearDown; tests reroute its endpoints and read or seed its
     * store.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Logged in before any activity is built; the favourite seeded below uses user_id "1".
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test fails.
        backend.stop();
    }

    @Test
    public void searchSuggestsFindsAndRemembersKeywords() {
        HomeActivity home = MarketScreens.home();
        MainFragment page = MarketPageTest.openMarketTab(home, 4);
        // The search bar opens nothing until the categories have loaded, as
        // theSearchBarWaitsForTheCategories checks, so the test waits for all four first.
        MarketScreens.waitForRows(page.requireView(), R.id.recyclerview_categories, 4);
        // a touch on the search bar opens the search with the categories
        View bar = page.requireView().findViewById(R.id.img_search_mr);
        // Advances the main looper clock a second, so delayed work posted while the page loaded
        // has run before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1, 1) with meta state 0 is dispatched; the start is expected
        // from the down event alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Robolectric only records the started activity; it is not launched.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the recorded intent so the activity gets the extras the market page put in
        // it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View root = search.getWindow().getDecorView();
        MarketScreens.waitForRows(root, R.id.recyclerview_discoverItems, 4);
        // The suggestion list gets its adapter once the keyword suggestions have arrived; typing
        // before then is covered by typingBeforeTheSuggestionsArriveSuggestsNothingYet.
        TestBackend.waitFor(() -> ((RecyclerView) search.findViewById(R.id.recyclerview_search_suggestions)).getAdapter() != null);

        AutoCompleteTextView field = search.findViewById(R.id.ed_search);
        // setText fires the field's text watcher at once, so the visibility can be checked on the
        // next line with no waiting.
        field.setText("cop");
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_suggestions).getVisibility());
        // "cop" is expected to match three keywords, and "Copper" must be among the texts of the
        // list.
        RecyclerView suggestions = MarketScreens.waitForRows(root, R.id.recyclerview_search_suggestions, 3);
        assertTrue(MarketScreens.texts(suggestions).contains("Copper"));

        searchCopper(search);
        // Two seeded products match "copper".
        assertEquals("(2) Results Found", ((TextView) search.findViewById(R.id.title_found)).getText().toString());
        MarketScreens.waitForRows(root, R.id.recycler_search_products, 2);
        // the keyword is kept in the history, which back (from the results) shows
        assertTrue(PreferenceManager.getDefaultSharedPreferences(search).getString("searchHistory", "").contains("copper"));
        // Back from the results shows the not-found panel, and the history list inside it.
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_not_founded).getVisibility());
        RecyclerView history = MarketScreens.waitForRows(root, R.id.recyclerview_searchedItems, 1);
        assertTrue(MarketScreens.row(history, 0).contains("copper"));

        // a category searches its products
        RecyclerView categories = search.findViewById(R.id.recyclerview_discoverItems);
        // Category 1 is expected to give a single result; the test polls, since the count only
        // changes once the reply has arrived.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestBackend.waitFor(() -> "(1) Results Found".equals(((TextView) search.findViewById(R.id.title_found)).getText().toString()));
    }

    @Test
    public void typingBeforeTheSuggestionsArriveSuggestsNothingYet() {
        // Holds the suggestions reply until the test counts down, with a 10 s limit so a failing
        // test cannot hang the backend thread.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // The route blocks on the latch, then answers with two keywords, so the test controls when
        // the suggestions arrive.
        backend.route("getKeywordSuggestions", request -> {
            held.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return java.util.Map.of("error", false, "status", "ok", "data", java.util.List.of("Copper", "Brass"));
        });
        SearchActivity search = openSearch();

        AutoCompleteTextView field = search.findViewById(R.id.ed_search);
        field.setText("cop");
        // With no suggestions loaded yet, typing leaves the suggestion panel hidden and the
        // not-found panel showing.
        assertEquals(View.GONE, search.findViewById(R.id.rl_suggestions).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_not_founded).getVisibility());

        held.countDown();
        // Once released, the reply sets the suggestion adapter, and the test waits for that before
        // typing again.
        TestBackend.waitFor(() -> ((RecyclerView) search.findViewById(R.id.recyclerview_search_suggestions)).getAdapter() != null);
        // The text changes again so the watcher runs now that the keywords are there; of "Copper"
        // and "Brass" only one row is expected for "copp".
        field.setText("copp");
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_suggestions).getVisibility());
        RecyclerView suggestions = MarketScreens.waitForRows(search.getWindow().getDecorView(), R.id.recyclerview_search_suggestions, 1);
        assertTrue(MarketScreens.texts(suggestions).contains("Copper"));
    }

    @Test
    public void theSameKeywordSearchesAgainAfterBack() {
        SearchActivity search = openSearch();
        searchCopper(search);
        search.onBackPressed();
        // Searching the same keyword after back must run again and show the same two results, not
        // nothing.
        searchCopper(search);
        assertEquals("(2) Results Found", ((TextView) search.findViewById(R.id.title_found)).getText().toString());
    }

    @Test
    public void aSearchWithoutProductsHidesTheFormerResults() {
        SearchActivity search = openSearch();

        AutoCompleteTextView field = search.findViewById(R.id.ed_search);
        searchCopper(search);
        // "zzz" matches no product.
        field.setText("zzz");
        search.findViewById(R.id.img_search).performClick();
        // The empty view must show and the former results panel must be hidden, not left showing
        // the copper hits.
        TestBackend.waitFor(() -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_founded).getVisibility());
    }

    @Test
    public void favouritesListAndRemoval() {
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", "1");
        mark.addProperty("product_id", "101");
        // The favourite is written into the backend's store directly, so the screen loads it with
        // no tap in the app.
        backend.store().insert("product_favourites", mark);

        FavoriteProductsActivity favourites = Robolectric.buildActivity(FavoriteProductsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), FavoriteProductsActivity.class)).setup().get();
        RecyclerView list = MarketScreens.waitForRows(favourites.getWindow().getDecorView(), R.id.recyclerview_favoritesProd, 1);
        // Product 101's row label.
        assertTrue(MarketScreens.row(list, 0).contains("honey - Yellow brass scrap"));

        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_favorite)).setChecked(false);
        // Unticking asks for confirmation before anything is sent; shownAlert waits for that
        // AlertDialog.
        AlertDialog confirm = MarketScreens.shownAlert();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaves the list only after the server has removed the mark, so the test polls.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The seeded mark is gone from the backend too, not only from the list.
        assertTrue(backend.store().rows("product_favourites").isEmpty());
    }

    @Test
    public void theSearchBarWaitsForTheCategories() {
        // The categories endpoint answers 500, so the categories never load.
        backend.route("getCategoryProduct", request -> Reply.json(500, Backend.error("Server error")));
        HomeActivity home = MarketScreens.home();
        MainFragment page = MarketPageTest.openMarketTab(home, 4);
        View bar = page.requireView().findViewById(R.id.img_search_mr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // With no categories, the touch starts no activity, and the recorded queue stays empty.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aRemovalTheServerRefusesKeepsTheFavourite() {
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", "1");
        mark.addProperty("product_id", "101");
        backend.store().insert("product_favourites", mark);
        // The removal call answers 500 while loading the list still works.
        backend.route("addToFavouritesListing", request -> Reply.json(500, Backend.error("Server error")));

        FavoriteProductsActivity favourites = Robolectric.buildActivity(FavoriteProductsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), FavoriteProductsActivity.class)).setup().get();
        RecyclerView list = MarketScreens.waitForRows(favourites.getWindow().getDecorView(), R.id.recyclerview_favoritesProd, 1);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_favorite)).setChecked(false);
        // Confirms the removal, which the server then refuses.
        MarketScreens.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the message dialog that reports the failure.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.messageTv) != null);
        assertEquals("Could not remove from Favorite List",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());
        // The row stays in the list, and its checkbox is ticked again after the failed removal.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_favorite)).isChecked());
    }

    /** Types "copper" into the search field, taps search and waits for the results. */
    private static void searchCopper(SearchActivity search) {
        ((AutoCompleteTextView) search.findViewById(R.id.ed_search)).setText("copper");
        // img_search starts the search for the text in the field.
        search.findViewById(R.id.img_search).performClick();
        // Waits until the results panel shows; aSearchWithoutProductsHidesTheFormerResults relies
        // on this to know the first search has finished.
        TestBackend.waitFor(() -> search.findViewById(R.id.rl_search_founded).getVisibility() == View.VISIBLE);
    }

    /** Opens the market's search from its search bar, once the categories have loaded. */
    private static SearchActivity openSearch() {
        HomeActivity home = MarketScreens.home();
        MainFragment page = MarketPageTest.openMarketTab(home, 4);
        // The bar does nothing until the four categories are loaded, so the helper waits for them
        // before the touch.
        MarketScreens.waitForRows(page.requireView(), R.id.recyclerview_categories, 4);
        View bar = page.requireView().findViewById(R.id.img_search_mr);
        // Same clock advance and ACTION_DOWN touch as in searchSuggestsFindsAndRemembersKeywords.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The recorded start is built into a live SearchActivity, since Robolectric does not
        // launch it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return search;
    }
}
