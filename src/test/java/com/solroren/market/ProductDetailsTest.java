/*
 * Opens ProductDetailsActivity directly with a productId extra, against a per-test backend, and
 * checks the shown product, the company and similar-product lists, favouriting, the chat and
 * similar-products links, deletion by the owner, and how load and favourite failures end. Unlike
 * the other two classes, setUp logs nobody in: each test logs in either with logInAmal, which sees
 * the owner menu, or with logIn as user "2", who does not. open() builds the activity and treats a
 * non-empty product name as the sign that the details have loaded. Several tests advance the main
 * looper clock 3 s before a tap, because the screen ignores taps closer than 2.5 s after its last
 * one.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.Market.Activities.SimilarProductsActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.google.gson.JsonArray;
import com.solroren.backend.Backend;
import com.solroren.backend.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Product details (Market/Activities/ProductDetailsActivity), as the market page opens them. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    /**
     * Assigned in setUp and stopped in tearDown; tests reroute its endpoints and read or change
     * its store.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // No login here: each test chooses the user itself, which decides whether the owner menu
        // shows.
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Shared helper: builds the details screen for that product id and returns once it has loaded.
     */
    static ProductDetailsActivity open(String productId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProductDetailsActivity.class)
                .putExtra("productId", productId);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // The name field is empty until the details reply has filled it, so a non-empty name marks
        // the end of loading.
        TestBackend.waitFor(() -> ((TextView) activity.findViewById(R.id.product_name)).getText().length() > 0);
        return activity;
    }

    @Test
    public void aBuyerSeesTheProductFavouritesItAndReachesTheSeller() {
        // User "2" is not the owner of product 102, so this test sees the screen as a buyer.
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
        ProductDetailsActivity activity = open("102");
        assertEquals("birch No. 2 copper wire", ((TextView) activity.findViewById(R.id.product_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_company_name)).getText().toString().startsWith("Gulf Metal Recycling"));
        // the company's other products (three at most) and the similar ones (the other copper one)
        MarketScreens.waitForRows(activity.findViewById(R.id.layout_company).getRootView(), R.id.recyclerview_moreProducts, 3);
        // The similar list is expected to hold just the other copper product, "No. 1 copper wire".
        RecyclerView similar = MarketScreens.waitForRows(activity.getWindow().getDecorView(), R.id.recyclerview_allProducts, 1);
        assertTrue(MarketScreens.row(similar, 0).contains("barley - No. 1 copper wire"));
        // no owner menu for a buyer
        activity.invalidateOptionsMenu();
        // Runs the menu rebuild that invalidateOptionsMenu posted, so the check below sees the
        // final menu.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar_product)).getMenu().findItem(R.id.action_delete));

        // taps closer than 2.5 s after the screen's last tap are ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The tap comes 3 s after the clock advance, past the 2.5 s gap, so it is not ignored.
        activity.findViewById(R.id.rl_favorite).performClick();
        // The box is ticked at once, before the server replies.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_favorite)).isChecked());
        TestBackend.waitFor(() -> backend.store().find("product_favourites", "product_id", "102") != null);
        // The stored mark carries the id of the user who is logged in.
        assertEquals("2", backend.store().find("product_favourites", "product_id", "102").get("user_id").getAsString());
        // The confirmation is a dialog with a messageTv view, not a toast.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Added to Favorite List",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());

        activity.findViewById(R.id.card_view_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solroren.Chat.activity.ChatRoomActivity", chat.getComponent().getClassName());
        Bundle bundle = chat.getBundleExtra("bundle");
        // The chat screen gets a bundle that says it came from the market and carries the product.
        assertEquals("market", bundle.getString("navigatedFrom"));
        assertNotNull(bundle.getSerializable("marketItem"));

        // Another 3 s advance, because the chat tap above was the screen's last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.viewmore_all_prod).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimilarProductsActivity.class.getName(), more.getComponent().getClassName());
        // Built from the recorded intent, as Robolectric does not launch it, so its list can be
        // checked.
        SimilarProductsActivity similarPage = Robolectric.buildActivity(SimilarProductsActivity.class, more).setup().get();
        RecyclerView rows = MarketScreens.waitForRows(similarPage.getWindow().getDecorView(), R.id.recyclerview_similarProd, 1);
        assertTrue(MarketScreens.row(rows, 0).contains("barley - No. 1 copper wire"));
    }

    @Test
    public void theOwnerDeletesTheProduct() {
        // This user is an admin of the owning company, so the edit and delete items appear.
        TestBackend.logInAmal();
        ProductDetailsActivity activity = open("102");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_product)).getMenu();
        // The owner items are added only after the details have loaded, so the test polls for
        // them.
        TestBackend.waitFor(() -> menu.findItem(R.id.action_delete) != null);
        assertNotNull(menu.findItem(R.id.action_edit));
        // Selects the item as the toolbar menu would, through the options-panel feature id.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_delete));
        AlertDialog confirm = MarketScreens.shownAlert();
        assertEquals("Are you sure you want to delete this product?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the confirmed delete, the screen finishes.
        TestBackend.waitFor(activity::isFinishing);
        assertNull(backend.store().byId("products", "102"));
        // RESULT_OK with deleted=true is what the market page receives in
        // aProductDeletedInItsDetailsLeavesTheList.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("deleted", false));
    }

    @Test
    public void aMissingProductLeavesNoLoaderSpinning() {
        TestBackend.logInAmal();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProductDetailsActivity.class)
                .putExtra("productId", "999");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        Dialog[] loader = new Dialog[1];
        // Polls until the latest dialog, the loader, exists and is no longer showing.
        TestBackend.waitFor(() -> (loader[0] = ShadowDialog.getLatestDialog()) != null && !loader[0].isShowing());
        assertFalse(loader[0].isShowing());
        // The name stays empty, because no product data came back.
        assertEquals("", ((TextView) activity.findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void aProductThatFailsToLoadClosesItsScreen() {
        TestBackend.logInAmal();
        // Every details request answers 500.
        backend.route("getProductDetail", request -> Reply.json(500, Backend.error("Server error")));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProductDetailsActivity.class)
                .putExtra("productId", "102");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // On that failure the screen finishes itself and shows a toast.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("Something went wrong, try again!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatOpensForAProductWithoutPhotos() {
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
        // The stored product's media is replaced with an empty array before the screen loads it.
        backend.store().byId("products", "102").add("media", new JsonArray());
        ProductDetailsActivity activity = open("102");
        // The chat must still open when the product has no photos.
        activity.findViewById(R.id.card_view_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solroren.Chat.activity.ChatRoomActivity", chat.getComponent().getClassName());
    }

    @Test
    public void aFavouriteTheServerRefusesIsNotTicked() {
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
        ProductDetailsActivity activity = open("102");
        // Rerouted after open(), so the details load normally and only the favourite call fails.
        backend.route("addToFavouritesListing", request -> Reply.json(500, Backend.error("Server error")));
        // Moves the clock past the 2.5 s gap that follows the screen's last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.rl_favorite).performClick();
        CheckBox favourite = activity.findViewById(R.id.cb_favorite);
        // Ticked at once, before the reply arrives.
        assertTrue(favourite.isChecked());
        // The 500 reply unticks the box again.
        TestBackend.waitFor(() -> !favourite.isChecked());
        // No favourite mark was stored in the backend.
        assertNull(backend.store().find("product_favourites", "product_id", "102"));
    }
}
