/*
 * Drives the market tab of the home activity under Robolectric, against a backend that is started
 * before each test and stopped after it, with a user logged in. The tests check the product,
 * category and new-product lists, the screens that taps start, the refresh after a product is
 * deleted, and two lifecycle edge cases. openMarketTab is also used by the other test classes of
 * this package. It taps the tab, drains the main looper, then polls until the fragment exists with
 * a view and its product list shows the expected number of rows. Each test builds its own
 * HomeActivity through MarketScreens, with ActionType 5 in the intent.
 */
package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.solroren.Home.HomeActivity;
import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.Market.Fragment.MainFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.application.AppController;
import com.solroren.backend.Backend;
import com.solroren.landingMarket.DetailsMarketActivity;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The market page (Market/Fragment/MainFragment): the bottom bar's market tab. */
@RunWith(RobolectricTestRunner.class)
public class MarketPageTest {
    /**
     * Assigned in setUp and stopped in tearDown; the deletion test also edits its store directly.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The login is stored here, before any test builds an activity, so every screen opens as
        // that user.
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        // Pairs with start() in setUp; as an @After method it runs even when the test fails.
        backend.stop();
    }

    /** Taps the market tab and waits for the products. */
    static MainFragment openMarketTab(HomeActivity home, int products) {
        home.findViewById(R.id.ll_market).performClick();
        // Runs what the click posted to the main looper, such as the fragment switch, before
        // polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, because the lambda below can only capture effectively final locals
        // but must hand the found fragment back.
        MainFragment[] page = new MainFragment[1];
        // getView() stays null until the fragment has created its view, so both conditions must
        // hold before requireView() is safe.
        TestBackend.waitFor(() -> (page[0] = MarketScreens.fragment(home, MainFragment.class)) != null
                && page[0].getView() != null);
        // waitForRows also waits for row 0 to be laid out, so callers can take its view holder
        // straight away.
        MarketScreens.waitForRows(page[0].requireView(), R.id.recyclerview_allProducts, products);
        return page[0];
    }

    @Test
    public void marketTabShowsProductsCategoriesAndNewProducts() {
        HomeActivity home = MarketScreens.home();
        MainFragment page = openMarketTab(home, 4);
        View root = page.requireView();

        // newest first: the seeded products 102, 101, 2, 1
        RecyclerView all = root.findViewById(R.id.recyclerview_allProducts);
        // row() collects only the visible, non-empty TextViews of the row, so this matches one
        // whole label of the newest product.
        assertTrue(MarketScreens.row(all, 0).contains("birch - No. 2 copper wire"));
        // Four categories are expected; position 1 is tapped further down.
        MarketScreens.waitForRows(root, R.id.recyclerview_categories, 4);
        // the four new products and the "view more" tile
        MarketScreens.waitForRows(root, R.id.recyclerview_top_products, 5);
        // Amal is an admin of company 1: the add-product button shows
        assertEquals(View.VISIBLE, root.findViewById(R.id.menu_labels_right).getVisibility());

        // a product opens its details
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The details screen is started for a result, so it is read from the for-result queue;
        // aProductDeletedInItsDetailsLeavesTheList sends that result back.
        Intent details = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 0 is product 102, so the tap passes that id as a string extra.
        assertEquals("102", details.getStringExtra("productId"));

        // a category opens its products
        RecyclerView categories = root.findViewById(R.id.recyclerview_categories);
        // Position 1 is the second category; the extras below expect type 3 and the name "Brass".
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsMarketActivity.class.getName(), category.getComponent().getClassName());
        // -1 is only the default for a missing extra, so the assertion also fails when "type" is
        // absent.
        assertEquals(3, category.getIntExtra("type", -1));
        assertEquals("Brass", category.getStringExtra("categoryName"));
    }

    @Test
    public void actionType5OpensTheMarketPage() {
        // ActionType 5 asks the hub to open on the market page with no tap on the tab.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("ActionType", 5);
        HomeActivity home = MarketScreens.home(intent);
        // The fragment may be added after setup() returns, so the test polls for it before
        // checking its view.
        TestBackend.waitFor(() -> MarketScreens.fragment(home, MainFragment.class) != null);
        assertNotNull(MarketScreens.fragment(home, MainFragment.class).getView());
    }

    @Test
    public void aProductDeletedInItsDetailsLeavesTheList() {
        // Built through a controller rather than MarketScreens.home so the test can pause, stop,
        // restart and resume the hub itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class).putExtra("ActionType", 5)).setup();
        HomeActivity home = controller.get();
        MainFragment page = openMarketTab(home, 4);
        RecyclerView all = page.requireView().findViewById(R.id.recyclerview_allProducts);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Kept, because receiveResult must be given the same intent that was started for a result.
        Intent details = shadowOf(home).getNextStartedActivityForResult().intent;

        // the owner deletes product 102 there and comes back
        controller.pause().stop();
        // The row is removed from the backend while the hub is stopped, so the reload after resume
        // has one product fewer.
        backend.store().delete("products", "102");
        // Delivers RESULT_OK with deleted=true to the hub, as the details screen does after a
        // deletion.
        shadowOf(home).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("deleted", true));
        controller.restart().resume();
        // The four seeded products drop to three once the list reloads.
        MarketScreens.waitForRows(page.requireView(), R.id.recyclerview_allProducts, 3);
        // Advances the looper clock by a second, so any delayed work runs before the count is read
        // a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, all.getAdapter().getItemCount());
        assertFalse(MarketScreens.row(all, 0).contains("birch - No. 2 copper wire"));
    }

    @Test
    public void leavingTheMarketBeforeItsProductsArrive() {
        // what the main looper throws goes to this thread's handler: on a device, the app dies
        List<Throwable> crashes = new ArrayList<>();
        // Replacing this thread's handler lets an exception thrown on the main looper be recorded
        // instead of ending the test run.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            HomeActivity home = MarketScreens.home();
            assertNotNull(MarketScreens.fragment(home, MainFragment.class));
            // Switches to another bottom-bar tab at once, while the market page may still be
            // loading.
            home.findViewById(R.id.ll_price).performClick();
            // Runs the fragment switch now rather than on a later looper pass, so the market
            // fragment is gone before any reply arrives.
            home.getSupportFragmentManager().executePendingTransactions();
            // Wall-clock wait of 1.5 s, giving the market page's requests time to return after the
            // fragment has left.
            long until = System.currentTimeMillis() + 1500;
            TestBackend.waitFor(() -> System.currentTimeMillis() > until);
            assertNull(MarketScreens.fragment(home, MainFragment.class));
        } finally {
            // Restored in finally, so a failed assertion above cannot leave the test's handler on
            // the thread.
            main.setUncaughtExceptionHandler(before);
        }
        // Checked after the old handler is back; the message lists any recorded exceptions.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void aGuestOnTheMarketTabIsNotHeldByTheLoader() {
        Context context = ApplicationProvider.getApplicationContext();
        // Prefs are cleared first, so the login from setUp gives way to the guest status saved
        // next.
        AppController.getInstance().getPrefManager().clear();
        UserUtils.saveLoginStatus(context, "0");
        UserUtils.saveGuestLoginStatus(context, "1");
        HomeActivity home = MarketScreens.home();
        assertNotNull(MarketScreens.fragment(home, MainFragment.class));
        // Passes only once at least one dialog has been shown and none of them still shows, so a
        // loader left open makes the poll fail.
        TestBackend.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
