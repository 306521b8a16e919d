/*
 * Robolectric tests of AddListingActivity posting new listings and editing existing ones against
 * the TestBackend store. Helpers drive the form as a user would: pickPictures answers the image
 * selector with files from a temporary folder, searchAndPickFirst and choose work the fields'
 * dialogs, and fillIn completes all but the pictures. Edit tests reach the form through the edit
 * menu item of ListingDetailActivity, so the started intent carries the listing. Each test then
 * checks the listing row the server saved, or that the form stayed open and the row count did not
 * change.
 */
package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.solroren.MarketQasim.AddListingActivity;
import com.solroren.MarketQasim.ListingDetailActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Adding a listing (MarketQasim/AddListingActivity), as the listings' add button opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddListingTest {
    /**
     * Picture files are created here and removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
        // Read-storage permission is granted up front, so picking and reading the picture files
        // meets no permission prompt.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Picks count pictures in the image selector that a tap on the first slot opens. */
    private void pickPictures(AddListingActivity activity, int count) throws Exception {
        activity.findViewById(R.id.imageview_one).performClick();
        // The tap on the first slot starts the selector for a result; its intent is kept so the
        // result below answers that exact request.
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Names differ by index because TemporaryFolder.newFile fails on a name that already
            // exists.
            File file = folder.newFile("scrap" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            paths.add(file.getAbsolutePath());
        }
        // The selector's answer carries the absolute paths under "select_result", one per picked
        // picture.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Opens the search dialog of the field and taps its first row. */
    private static void searchAndPickFirst(View field) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.search_dialog_list);
        // The dialog's list fills asynchronously, so the test waits until row 0 has a view holder
        // before tapping it.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a row must close the search dialog.
        assertFalse(dialog.isShowing());
    }

    /** Opens the choice dialog of the field and picks the row. */
    private static void choose(View field, int row) {
        field.performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lovely_choice_list);
        // The row index selects the choice; e.g. row 1 of packaging shows "Bale", which
        // aNewSellListingIsPosted expects to be saved as packaging "1".
        shadowOf(choices).performItemClick(row);
    }

    /** Fills every field of the form but the pictures. */
    private static void fillIn(AddListingActivity activity) {
        searchAndPickFirst(activity.findViewById(R.id.tv_commodity));
        // Each field shows the first row of its search list; the expected texts come from the rows
        // the store is seeded with.
        assertEquals("barley - No. 1 Copper Wire ", ((TextView) activity.findViewById(R.id.tv_commodity)).getText().toString());
        searchAndPickFirst(activity.findViewById(R.id.et_origin));
        assertEquals("United Arab Emirates", ((TextView) activity.findViewById(R.id.et_origin)).getText().toString());
        searchAndPickFirst(activity.findViewById(R.id.et_port));
        assertEquals("Jebel Ali", ((TextView) activity.findViewById(R.id.et_port)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_quantity)).setText("30");
        choose(activity.findViewById(R.id.et_packaging), 1);
        assertEquals("Bale", ((TextView) activity.findViewById(R.id.et_packaging)).getText().toString());
        choose(activity.findViewById(R.id.et_shipment), 0);
        // Price row 0 shows "Fixed" and is saved as price_terms "0"; shipment row 0 is saved as
        // "FOB".
        choose(activity.findViewById(R.id.et_price), 0);
        assertEquals("Fixed", ((TextView) activity.findViewById(R.id.et_price)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_rate)).setText("8100");
        // Expiry row 1 is the choice the posted listing's duration is checked against, about 90
        // days ahead.
        choose(activity.findViewById(R.id.et_expiry), 1);
        ((TextView) activity.findViewById(R.id.et_description)).setText("Bright wire, baled");
    }

    @Test
    public void aNewSellListingIsPosted() throws Exception {
        AddListingActivity activity = Robolectric.buildActivity(AddListingActivity.class).setup().get();
        pickPictures(activity, 3);
        fillIn(activity);

        activity.findViewById(R.id.btnPostLayout).performClick();
        TestBackend.waitFor(activity::isFinishing);
        // The store is seeded with three listings, so the new one gets id "4".
        JsonObject listing = backend.store().byId("listings", "4");
        assertNotNull(listing);
        assertEquals("1", listing.get("user_id").getAsString());
        assertEquals("0", listing.get("listing_type").getAsString());
        assertEquals("1", listing.get("isri_id").getAsString());
        assertEquals("1", listing.get("port_id").getAsString());
        assertEquals("30", listing.get("quantity").getAsString());
        assertEquals("1", listing.get("packaging").getAsString());
        assertEquals("0", listing.get("price_terms").getAsString());
        assertEquals("FOB", listing.get("shipment_term").getAsString());
        assertEquals(3, listing.getAsJsonArray("images").size());
        // 90 days from now
        long days = (listing.get("duration").getAsLong() - System.currentTimeMillis() / 1000) / 86400;
        assertTrue(days >= 89 && days <= 90);
    }

    @Test
    public void aNewListingNeedsThreePictures() throws Exception {
        AddListingActivity activity = Robolectric.buildActivity(AddListingActivity.class).setup().get();
        pickPictures(activity, 2);
        fillIn(activity);

        activity.findViewById(R.id.btnPostLayout).performClick();
        // With two pictures the form only shows a toast: it stays open and the store still holds
        // its three seeded listings.
        assertEquals("choose minimum three image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(3, backend.store().rows("listings").size());
    }

    @Test
    public void theListerEditsTheirListing() {
        ListingDetailActivity detail = ListingDetailTest.open(backend, "2");
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The edit item appears only once the detail screen has loaded the listing and its owner.
        TestBackend.waitFor(() -> toolbar.getMenu().findItem(R.id.action_edit) != null);
        detail.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_edit));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddListingActivity.class.getName(), edit.getComponent().getClassName());

        AddListingActivity activity = Robolectric.buildActivity(AddListingActivity.class, edit).setup().get();
        // The form is prefilled from listing 2: quantity 50, price "Other", packaging "Loose",
        // port Jebel Ali.
        assertEquals("50", ((TextView) activity.findViewById(R.id.et_quantity)).getText().toString());
        assertEquals("Other", ((TextView) activity.findViewById(R.id.et_price)).getText().toString());
        assertEquals("Loose", ((TextView) activity.findViewById(R.id.et_packaging)).getText().toString());
        assertEquals("Jebel Ali", ((TextView) activity.findViewById(R.id.et_port)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_quantity)).setText("45");

        activity.findViewById(R.id.btnPostLayout).performClick();
        TestBackend.waitFor(activity::isFinishing);
        JsonObject listing = backend.store().byId("listings", "2");
        assertEquals("45", listing.get("quantity").getAsString());
        // Saving keeps the one existing picture and the stored duration, and the unchanged row
        // count shows an update rather than a new row.
        assertEquals(1, listing.getAsJsonArray("images").size());
        assertEquals("1893456000", listing.get("duration").getAsString());
        assertEquals(3, backend.store().rows("listings").size());
    }

    /** The lister's own listing 2 (one uploaded picture), opened for editing from its page. */
    private AddListingActivity editOwnListing() {
        ListingDetailActivity detail = ListingDetailTest.open(backend, "2");
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        TestBackend.waitFor(() -> toolbar.getMenu().findItem(R.id.action_edit) != null);
        detail.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_edit));
        return Robolectric.buildActivity(AddListingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anEditUploadsAPickedPicture() throws Exception {
        AddListingActivity activity = editOwnListing();
        pickPictures(activity, 1);

        activity.findViewById(R.id.btnPostLayout).performClick();
        TestBackend.waitFor(activity::isFinishing);
        // The picked picture is added to the one the listing already had, giving two.
        assertEquals(2, backend.store().byId("listings", "2").getAsJsonArray("images").size());
    }

    @Test
    public void anEditReplacesADeletedPictureWithAFullPick() throws Exception {
        AddListingActivity activity = editOwnListing();
        // The cross removes the listing's only picture.
        activity.findViewById(R.id.imagview_cross_one).performClick();
        // ten slots free again: the selector allows ten pictures
        pickPictures(activity, 10);

        activity.findViewById(R.id.btnPostLayout).performClick();
        TestBackend.waitFor(activity::isFinishing);
        // All ten new pictures replace the removed one.
        assertEquals(10, backend.store().byId("listings", "2").getAsJsonArray("images").size());
    }

    @Test
    public void aRejectedEditKeepsTheForm() {
        AddListingActivity activity = editOwnListing();
        // meanwhile the listing was removed (from another device)
        backend.store().delete("listings", "2");

        activity.findViewById(R.id.btnPostLayout).performClick();
        // The loader is the newest dialog right after the tap; the test waits for it to close.
        Dialog loader = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !loader.isShowing());
        assertFalse(activity.isFinishing());
        // The form must stay open and show the error text somewhere in its view tree.
        assertTrue(MarketScreens.texts(activity.getWindow().getDecorView()).contains("Something Went Wrong"));
    }
}
