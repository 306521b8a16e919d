/*
 * Covers adding a product from the admin's company page and choosing featured products, against a
 * backend that is started with a logged-in user before each test. fromCompanyPage opens company
 * 1's page and returns the Intent that one of its action buttons started for a result; the tests
 * then build that screen from the Intent. Photos come either from the gallery helper or from the
 * file picker, with content URIs served by Pictures.MediaProvider under media.test. pickFirst
 * fills a field through its search dialog. Each test then posts and checks the product rows, media
 * arrays and top flags that the backend stored.
 */
package com.solroren.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.solroren.Home.HomeActivity;
import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.AddProductActivity;
import com.solroren.activity.AllProductActivity;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.model.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Company products: adding one (AddProductActivity) and picking the featured ones (AllProductActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * Gives each test its own directory for the PNG files the pickers return.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started and logged in before each test, stopped after it; its store() is read to check what
     * was posted.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Every test runs as a logged-in user.
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The admin's company page and the screen that one of its action buttons opens. */
    private static Intent fromCompanyPage(int fab, CompanyAllDetailsActivity[] page) {
        // page is an out-parameter: the caller keeps hold of the company page so it stays
        // reachable after the call.
        page[0] = CompanyPageTest.openCompany("1");
        page[0].findViewById(fab).performClick();
        // The Intent the button started for a result, taken off Robolectric's queue.
        return shadowOf(page[0]).getNextStartedActivityForResult().intent;
    }

    /**
     * Opens the search dialog of field (again, while the list it searches is still loading) and
     * taps its first row.
     */
    private static void pickFirst(android.view.View field) {
        // One-element arrays let the lambda below replace the dialog and list from one retry to
        // the next.
        Dialog[] dialog = new Dialog[1];
        RecyclerView[] list = new RecyclerView[1];
        // Each round dismisses the previous dialog and opens it again, since the list it searches
        // may still be loading. The round succeeds once the latest dialog's list has rows.
        TestBackend.waitFor(() -> {
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
            field.performClick();
            dialog[0] = ShadowDialog.getLatestDialog();
            list[0] = dialog[0].findViewById(R.id.search_dialog_list);
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Rows are laid out after the adapter fills, so the holder of the first row is waited for
        // on its own.
        TestBackend.waitFor(() -> list[0].findViewHolderForAdapterPosition(0) != null);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a row must also close the dialog.
        assertFalse(dialog[0].isShowing());
    }

    @Test
    public void adminAddsAProduct() throws Exception {
        CompanyAllDetailsActivity[] page = new CompanyAllDetailsActivity[1];
        // The product button of the company page starts the add-product screen.
        Intent add = fromCompanyPage(R.id.fab_product, page);
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class, add).setup().get();
        // The permission is granted up front, so the photo tap starts the picker at once instead
        // of asking for it first.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // A photo from the file picker.
        Robolectric.setupContentProvider(Pictures.MediaProvider.class, "media.test");
        activity.findViewById(R.id.imageview_one).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<MediaFile> files = new ArrayList<>();
        files.add(new MediaFile(Pictures.MediaProvider.add(Pictures.png(folder.getRoot(), "copper.png")), 1));
        // The file picker's result carries the picked files under MEDIA_FILES.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", files));

        pickFirst(activity.findViewById(R.id.et_commodity));
        // The first row of the commodity search fills the field with that entry's text.
        assertEquals("BARLEY - No. 1 Copper Wire", ((TextView) activity.findViewById(R.id.et_commodity)).getText().toString());
        pickFirst(activity.findViewById(R.id.et_Origin));
        assertEquals("United Arab Emirates", ((TextView) activity.findViewById(R.id.et_Origin)).getText().toString());
        activity.findViewById(R.id.et_package).performClick();
        // The packaging field opens a single-choice list, and position 2 is the entry checked
        // below.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lovely_choice_list);
        shadowOf(choices).performItemClick(2);
        assertEquals("Jumbo bags", ((TextView) activity.findViewById(R.id.et_package)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_quantity)).setText("25");
        ((TextView) activity.findViewById(R.id.et_description)).setText("Bright wire, no insulation");

        activity.findViewById(R.id.tv_post_adv).performClick();
        // Posting is asynchronous; the screen finishes once the backend has answered.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<JsonObject> rows = backend.store().rows("products");
        // The newest row is the one just posted.
        JsonObject product = rows.get(rows.size() - 1);
        assertEquals("1", Store.str(product, "company_id"));
        // The commodity is stored by its code, not by the text shown in the field.
        assertEquals("barley", Store.str(product, "isri_code"));
        // The quantity is stored with MT appended: "25" becomes "25 MT".
        assertEquals("25 MT", Store.str(product, "quantity_month"));
        assertEquals("Jumbo bags", Store.str(product, "packaging"));
        // The single picked photo is sent as one media entry.
        assertEquals(1, product.getAsJsonArray("media").size());
    }

    @Test
    public void thePhotoPickerOpensOnceThePermissionIsGranted() throws Exception {
        CompanyAllDetailsActivity[] page = new CompanyAllDetailsActivity[1];
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class,
                fromCompanyPage(R.id.fab_product, page)).setup().get();
        Application application = ApplicationProvider.getApplicationContext();

        activity.findViewById(R.id.imageview_one).performClick();
        // Without the permission, the tap asks for it instead of starting the picker.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // As on a device: a screen that the manifest does not declare does not start.
        shadowOf(application).checkActivities(true);
        // The system asks the user only for what the manifest declares; the user allows it.
        String[] declared = application.getPackageManager().getPackageInfo(application.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Every permission the screen requests must be declared in the manifest, or the system
        // would not ask the user for it.
        assertTrue(Arrays.asList(declared).containsAll(Arrays.asList(request.requestedPermissions)));
        shadowOf(application).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Delivers the grant the way the system would after the user allows it; the screen must
        // then start the picker.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // checkActivities(true) above makes this start fail unless the picker activity is
        // declared.
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void aProductNeedsACommodityAndAPicture() {
        // Opened directly with companyId 1 rather than from the company page.
        Intent add = new Intent(ApplicationProvider.getApplicationContext(), AddProductActivity.class).putExtra("companyId", "1");
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class, add).setup().get();
        // Taken before any post, so the check below works whatever rows are already there.
        int before = backend.store().rows("products").size();
        // Posting with every field empty.
        activity.findViewById(R.id.tv_post_adv).performClick();
        pickFirst(activity.findViewById(R.id.et_commodity));
        // With a commodity chosen but still no picture, posting is tried again.
        activity.findViewById(R.id.tv_post_adv).performClick();
        TestBackend.waitFor(() -> true);
        // Neither post finished the screen or added a row.
        assertFalse(activity.isFinishing());
        assertEquals(before, backend.store().rows("products").size());
    }

    @Test
    public void aCompanyThatIsNotAMemberIsSentToMembership() {
        CompanyAllDetailsActivity[] page = new CompanyAllDetailsActivity[1];
        // The featured-offers button of the company page.
        Intent featured = fromCompanyPage(R.id.fab_featured_offers, page);
        AllProductActivity activity = Robolectric.buildActivity(AllProductActivity.class, featured).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Company 1 is not marked paid here, so the screen shows a membership dialog whose apply
        // button sends the user to Home.
        dialog.findViewById(R.id.tv_apply).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened with ActionType 11.
        assertEquals(11, home.getIntExtra("ActionType", 0));
    }

    @Test
    public void aMemberCompanyFeaturesAProduct() {
        // Marked paid, the company gets a how-to dialog instead of the membership prompt.
        backend.store().markPaid("1");
        CompanyAllDetailsActivity[] page = new CompanyAllDetailsActivity[1];
        Intent featured = fromCompanyPage(R.id.fab_featured_offers, page);
        AllProductActivity activity = Robolectric.buildActivity(AllProductActivity.class, featured).setup().get();
        AlertDialog howTo = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking never-show-again and confirming closes the how-to dialog before a product is
        // picked.
        howTo.findViewById(R.id.never_show_again).performClick();
        howTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView products = activity.findViewById(R.id.recycler_all_products);
        TestBackend.waitFor(() -> products.findViewHolderForAdapterPosition(1) != null);
        // Taps the second row; the backend is then expected to mark product 2 as top.
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.post_adv).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(backend.store().byId("products", "2").get("top").getAsBoolean());
        // Product 1 is not featured afterwards.
        assertFalse(backend.store().byId("products", "1").get("top").getAsBoolean());

        // The featured products (the one picked and the one featured before) show on the company's home tab.
        CompanyAllDetailsActivity again = CompanyPageTest.openCompany("1");
        // Collects the ids in the order the company data returns them, which the assertion below
        // depends on.
        List<String> top = new ArrayList<>();
        for (Product product : again.getCompanyDataBean().getTopProducts()) {
            top.add(product.getProduct_id());
        }
        assertEquals(Arrays.asList("2", "101"), top);
    }

    @Test
    public void aProductWithoutMediaScrolledIntoARowShowsNoVideoMark() {
        // Eight products with a video, then four with no photo or video at all.
        for (int i = 0; i < 12; i++) {
            // Every product belongs to company 1 with the same commodity; only the name differs.
            JsonObject product = new JsonObject();
            product.addProperty("company_id", "1");
            product.addProperty("isri_code", "barley");
            product.addProperty("product", "Lot " + i);
            com.google.gson.JsonArray media = new com.google.gson.JsonArray();
            // Each of the first eight gets one video entry with its own URL. The last four get an
            // empty media array rather than no key.
            if (i < 8) {
                JsonObject video = new JsonObject();
                video.addProperty("photo", "https://media.example/media?id=seed1");
                video.addProperty("type", "video");
                video.addProperty("video", "https://media.example/media?id=lot" + i);
                media.add(video);
            }
            product.add("media", media);
            // Inserted before the screen opens, so its first load includes all twelve.
            backend.store().insert("products", product);
        }
        CompanyAllDetailsActivity[] page = new CompanyAllDetailsActivity[1];
        AllProductActivity activity = Robolectric.buildActivity(AllProductActivity.class,
                fromCompanyPage(R.id.fab_featured_offers, page)).setup().get();
        RecyclerView products = activity.findViewById(R.id.recycler_all_products);
        // The first row showing means the list has loaded.
        TestBackend.waitFor(() -> products.findViewHolderForAdapterPosition(0) != null);

        // Scrolled down, rows that showed a video are rebound to the products with no media.
        int count = products.getAdapter().getItemCount();
        // Scrolls 100 px at a time and idles the main looper so the rebinding happens before each
        // check; rows that leave the screen come back as recycled holders.
        while (products.canScrollVertically(1)) {
            products.scrollBy(0, 100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The last four positions are taken as the media-less lots, since they were inserted
            // last. Only rows on screen have a holder, and each one found must hide the video
            // mark.
            for (int position = count - 4; position < count; position++) {
                RecyclerView.ViewHolder row = products.findViewHolderForAdapterPosition(position);
                if (row != null) {
                    assertEquals("row " + position, View.GONE, row.itemView.findViewById(R.id.igv_video).getVisibility());
                }
            }
        }
    }

    @Test
    public void aPhotoRemovedAfterAnotherIsNotPosted() throws Exception {
        // Opened directly for company 1, with the permission granted and the provider registered
        // before the first tap.
        Intent add = new Intent(ApplicationProvider.getApplicationContext(), AddProductActivity.class).putExtra("companyId", "1");
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class, add).setup().get();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Pictures.MediaProvider.class, "media.test");
        activity.findViewById(R.id.imageview_one).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<MediaFile> files = new ArrayList<>();
        // Three picked files fill the three photo slots.
        for (String name : new String[]{"copper.png", "brass.png", "lead.png"}) {
            files.add(new MediaFile(Pictures.MediaProvider.add(Pictures.png(folder.getRoot(), name)), 1));
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", files));

        // The first photo is removed, then the one that moved up into its slot.
        activity.findViewById(R.id.imagview_cross_one).performClick();
        activity.findViewById(R.id.imagview_cross_one).performClick();
        // After two removals only one photo is left, so the second slot's cross is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imagview_cross_two).getVisibility());

        // The required fields are filled as in adminAddsAProduct so that the post goes through.
        pickFirst(activity.findViewById(R.id.et_commodity));
        pickFirst(activity.findViewById(R.id.et_Origin));
        activity.findViewById(R.id.et_package).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lovely_choice_list)).performItemClick(2);
        ((TextView) activity.findViewById(R.id.et_quantity)).setText("25");
        activity.findViewById(R.id.tv_post_adv).performClick();
        TestBackend.waitFor(activity::isFinishing);
        List<JsonObject> rows = backend.store().rows("products");
        // Only the photo that was left is sent.
        assertEquals(1, rows.get(rows.size() - 1).getAsJsonArray("media").size());
    }

    @Test
    public void editingRemovesTheMediaShownInTheTappedSlots() {
        // Product 102 shows an image, a video and another image.
        JsonArray media = backend.store().byId("products", "102").getAsJsonArray("media");
        // Added straight into the stored product's media array, after the entry that was already
        // there.
        media.add(JsonParser.parseString("{\"photo\": \"https://media.example/media?id=seed1\", \"type\": \"video\","
                + " \"video\": \"https://media.example/media?id=clip1\", \"videoId\": \"clip1\"}"));
        media.add(JsonParser.parseString("{\"photo\": \"https://media.example/media?id=seed3\", \"type\": \"image\","
                + " \"video\": \"\", \"videoId\": \"\"}"));
        Intent details = new Intent(ApplicationProvider.getApplicationContext(), ProductDetailsActivity.class).putExtra("productId", "102");
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
        // The edit action appears in the toolbar menu only once the product has loaded.
        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar_product)).getMenu();
        TestBackend.waitFor(() -> menu.findItem(R.id.action_edit) != null);
        // Selecting the action starts the edit screen for a result; that Intent builds the
        // AddProductActivity below.
        page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_edit));
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        // Picasso hands each picture over 200 ms later by the device's clock.
        for (int slot : new int[]{R.id.imageview_one, R.id.imageview_two, R.id.imageview_three}) {
            // Advances the main looper's clock 200 ms per round until the slot shows a drawable.
            TestBackend.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return ((ImageView) activity.findViewById(slot)).getDrawable() != null;
            });
        }
        // One more second of looper time lets any remaining delayed work run before the crosses
        // are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The first slot, then the last one, which now shows the second image.
        activity.findViewById(R.id.imagview_cross_one).performClick();
        activity.findViewById(R.id.imagview_cross_two).performClick();
        activity.findViewById(R.id.tv_post_adv).performClick();
        // The screen finishes after the update is sent.
        TestBackend.waitFor(activity::isFinishing);
        // The deletions run beside the update.
        TestBackend.waitFor(() -> backend.store().byId("products", "102").getAsJsonArray("media").size() == 1);
        media = backend.store().byId("products", "102").getAsJsonArray("media");
        // The video that sat in the middle slot is the only media left.
        assertEquals("https://media.example/media?id=clip1", Store.str(media.get(0).getAsJsonObject(), "video"));
    }
}
