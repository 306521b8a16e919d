/*
 * Tests the two company pages, CompanyAllDetailsActivity and the older CompanyDetailsActivity,
 * each against a freshly started backend. The tests cover company details and tabs, following and
 * the followers list, admin controls, the report lock, the website, map and call taps, falling
 * back to the dialer when the call permission is denied, ignoring taps until the page's own
 * company arrives, and following the right company after coming back from another one. The
 * package-visible helpers companyIntent, openCompany and text are also used by the other company
 * tests. openCompany waits until getCompanyDataBean is non-null, the point at which the page
 * counts as loaded.
 */
package com.solroren.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.CompanyFollowersActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Reply;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The company page (CompanyAllDetailsActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPageTest {
    /**
     * Started in setUp and stopped in tearDown, so each test begins with the same store and no
     * leftover routes.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The Intent that the companies list builds for a tap on a company. */
    static Intent companyIntent(String companyId, String name) {
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                CompanyAllDetailsActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("companyTitle", name);
        return intent;
    }

    /**
     * Drives the page through create, start and resume, then blocks until the company data has
     * arrived, so callers can read its views straight away.
     */
    static CompanyAllDetailsActivity openCompany(String companyId) {
        CompanyAllDetailsActivity activity = Robolectric.buildActivity(CompanyAllDetailsActivity.class,
                companyIntent(companyId, null)).setup().get();
        TestBackend.waitFor(() -> activity.getCompanyDataBean() != null);
        return activity;
    }

    /**
     * Casts the found view to TextView, so it throws if the id is missing from the tree or names a
     * view of another type.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void memberSeesTheCompanyAndFollowsIt() {
        // Member "3" follows nothing yet and is not an admin of company "1".
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        CompanyAllDetailsActivity activity = openCompany("1");

        assertEquals("Gulf Metal Recycling", text(activity.getWindow().getDecorView(), R.id.main_name_company));
        // The count uses the singular for one follower, "1 Follower", and the plural after the
        // follow, "2 Followers".
        assertEquals("1 Follower", text(activity.getWindow().getDecorView(), R.id.tv_followers));
        assertEquals("4.0", text(activity.getWindow().getDecorView(), R.id.overallAvgRating));
        // The company has an admin, so members are not offered to own it.
        assertEquals(View.GONE, activity.findViewById(R.id.OwnCompany).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Five tabs, with index 2 labelled "MEDIA".
        assertEquals(5, tabs.getTabCount());
        assertEquals("MEDIA", tabs.getTabAt(2).getText().toString());

        // The media tab shows the photos of the company's products.
        int photos = 0;
        // Adds up the media entries of all of company "1"'s products. For example, products with 2
        // and 1 photos would give 3, the number of rows the media tab should show.
        for (JsonObject product : backend.store().findAll("products", "company_id", "1")) {
            photos += product.has("media") ? product.getAsJsonArray("media").size() : 0;
        }
        // Makes sure the store has photos, so that the equality below cannot pass as 0 == 0.
        assertTrue(photos > 0);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The media list exists only after the pager has created the media tab's fragment.
        TestBackend.waitFor(() -> activity.findViewById(R.id.recycler_media) != null);
        androidx.recyclerview.widget.RecyclerView media = activity.findViewById(R.id.recycler_media);
        assertEquals(photos, media.getAdapter().getItemCount());

        activity.findViewById(R.id.txtFollow).performClick();
        // The follow is sent in the background, and the label changes to "Following" only after
        // the reply arrives.
        TestBackend.waitFor(() -> "Following".equals(text(activity.getWindow().getDecorView(), R.id.txtFollow)));
        assertEquals("2 Followers", text(activity.getWindow().getDecorView(), R.id.tv_followers));
        // Two follow rows: the follow already in the store plus this member's new one.
        assertEquals(2, backend.store().findAll("company_follows", "company_id", "1").size());

        // The follower count opens the followers list, which lists both followers.
        activity.findViewById(R.id.tv_followers).performClick();
        // Tapping the count starts the followers list normally, not for a result.
        Intent followers = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyFollowersActivity.class.getName(), followers.getComponent().getClassName());
        CompanyFollowersActivity list = Robolectric.buildActivity(CompanyFollowersActivity.class, followers).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recycler_company_followers);
        // Waits for the adapter and both rows. The action bar title repeats the count, "2
        // Followers".
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("2 Followers", list.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void adminSeesTheAdminControls() {
        // Amal is an admin of company "1".
        TestBackend.logInAmal();
        CompanyAllDetailsActivity activity = openCompany("1");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_company).getVisibility());
        assertEquals("Verified as Admin", text(activity.getWindow().getDecorView(), R.id.OwnCompany));
        // isAdminView and menuLabelsRight are fields of the activity, read directly by the test.
        assertTrue(activity.isAdminView);
        assertEquals(View.VISIBLE, activity.menuLabelsRight.getVisibility());
    }

    @Test
    public void reportingTheCompanyLocksThePageUntilUndone() {
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        CompanyAllDetailsActivity activity = openCompany("1");

        // The report icon opens the report menu, then the dialog that needs a reason.
        activity.findViewById(R.id.linear_making_scrap_layout).performClick();
        Popups.click(R.id.action_report);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "Yes" with an empty reason keeps the dialog open and sends no report.
        dialog.findViewById(R.id.txtYes).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(backend.store().rows("company_reports").isEmpty());

        ((TextView) dialog.findViewById(R.id.edReporDetail)).setText("Fake weights");
        dialog.findViewById(R.id.txtYes).performClick();
        // With a reason, the dialog closes once the report is stored. The lock layout then covers
        // the page, and the OwnCompany label reads "Reported".
        TestBackend.waitFor(() -> !dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overall_layout).getVisibility());
        assertEquals("Reported", text(activity.getWindow().getDecorView(), R.id.OwnCompany));
        assertEquals("Fake weights", Store.str(backend.store().rows("company_reports").get(0), "text"));

        // Opened again, the page stays locked for the reporter, who may undo the report.
        CompanyAllDetailsActivity again = openCompany("1");
        assertEquals(View.VISIBLE, again.findViewById(R.id.overall_layout).getVisibility());
        // (the company's feed rows have report icons of the same id: take the lock's one)
        again.findViewById(R.id.overall_layout).findViewById(R.id.ic_report_bottom).performClick();
        // Only checks that the lock's menu offers undoing the report.
        assertNotNull(Popups.item(R.id.action_un_report));
    }

    @Test
    public void overviewOpensTheWebsiteAndTheLargerMap() {
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        CompanyAllDetailsActivity activity = openCompany("1");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        // A one-element array lets the lambda hand back the view it finds, since captured locals
        // must be effectively final.
        View[] overview = new View[1];
        TestBackend.waitFor(() -> {
            // Scans every fragment on each poll, and the last overview with a view wins.
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.solroren.OverviewAllFragment && fragment.getView() != null) {
                    overview[0] = fragment.getView();
                }
            }
            return overview[0] != null;
        });

        overview[0].findViewById(R.id.grid_company_website).performClick();
        assertEquals("http://www.gulfmetal.example", shadowOf(activity).getNextStartedActivity().getData().toString());

        overview[0].findViewById(R.id.view_larger_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // CompanyFullScreenMapFragment is started and built as an activity.
        assertEquals(com.solroren.CompanyFullScreenMapFragment.class.getName(), map.getComponent().getClassName());
        // The latitude is passed as a string with four decimal places.
        assertEquals("25.3100", map.getStringExtra("mapLatitude"));
        com.solroren.CompanyFullScreenMapFragment full =
                Robolectric.buildActivity(com.solroren.CompanyFullScreenMapFragment.class, map).setup().get();
        // The full-screen map labels the place with the company's country.
        assertEquals("United Arab Emirates", text(full.getWindow().getDecorView(), R.id.map_place));
    }

    @Test
    public void theOlderCompanyPageShowsTheCompany() {
        TestBackend.logInAmal();
        // The company feed's news rows open this page (UpdatesFragment.goToCompany).
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.solroren.Home.Company.CompanyDetailsActivity.class);
        intent.putExtra("companyId", "1");
        intent.putExtra("companyTitle", "Gulf Metal Recycling");
        com.solroren.Home.Company.CompanyDetailsActivity activity =
                Robolectric.buildActivity(com.solroren.Home.Company.CompanyDetailsActivity.class, intent).setup().get();
        // The older page loads the same way and exposes getCompanyDataBean too, so it shares the
        // same readiness wait.
        TestBackend.waitFor(() -> activity.getCompanyDataBean() != null);

        View root = activity.getWindow().getDecorView();
        assertEquals("Gulf Metal Recycling", text(root, R.id.toolbar_title));
        assertEquals("Scrap metal recycling", text(root, R.id.type_company));
        assertEquals("4.0", text(root, R.id.overall_avgrating));
        // Company "1" shows the verified badge on the older page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.verified_company_layout).getVisibility());
        assertEquals(5, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void theCompanyPagesCallOpensTheDialerWhenTheCallPermissionIsDenied() {
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.solroren.Home.Company.CompanyDetailsActivity.class);
        intent.putExtra("companyId", "1");
        com.solroren.Home.Company.CompanyDetailsActivity activity =
                Robolectric.buildActivity(com.solroren.Home.Company.CompanyDetailsActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> activity.getCompanyDataBean() != null);

        // Without the permission granted, the call tap asks for CALL_PHONE. Robolectric records
        // both the request and an Intent with ACTION_REQUEST_PERMISSIONS.
        activity.findViewById(R.id.grid_company_call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Taking the permissions Intent off the queue leaves the dialer Intent as the next one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Feeds a denial back. The page then starts ACTION_DIAL, which needs no call permission,
        // with the stored number as a tel: URI, space included.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+971 43334444", dial.getData().toString());

        // The same in the overview tab of the company page that the companies list opens.
        CompanyAllDetailsActivity page = openCompany("1");
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Running the main looper's pending work creates the overview fragment without polling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment overview = null;
        // Keeps the last OverviewAllFragment found. If there were none, the next line would throw
        // on null.
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            overview = fragment instanceof com.solroren.OverviewAllFragment ? fragment : overview;
        }
        overview.getView().findViewById(R.id.grid_company_call).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Discards the permission-request Intent so that the dialer Intent is the one checked
        // below.
        shadowOf(page).getNextStartedActivity();
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }

    /** The older company page (CompanyDetailsActivity) of a company, its requests started. */
    static com.solroren.Home.Company.CompanyDetailsActivity olderCompanyPage(String companyId) {
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.solroren.Home.Company.CompanyDetailsActivity.class);
        intent.putExtra("companyId", companyId);
        return Robolectric.buildActivity(com.solroren.Home.Company.CompanyDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void theOlderCompanyPagesOverviewTapsWaitForItsOwnCompany() {
        // This second company has a phone and is fully loaded first, so company data already
        // exists when Gulf Metal's page opens.
        JsonObject other = new JsonObject();
        other.addProperty("name", "Harbour Paper Recovery");
        other.addProperty("phone", "+971 45556666");
        backend.store().insert("companies", other);
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        com.solroren.Home.Company.CompanyDetailsActivity harbour = olderCompanyPage("2");
        TestBackend.waitFor(() -> harbour.getCompanyDataBean() != null);

        // Then Gulf Metal's page, whose company does not arrive: its overview's taps do nothing yet.
        backend.route("profileCompany", request -> Reply.json(503, Backend.error("Try again later")));
        com.solroren.Home.Company.CompanyDetailsActivity activity = olderCompanyPage("1");
        // Lets the failed request finish before the taps.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tries call, email, website, review and larger map. None may start anything, since this
        // page has no company of its own yet.
        for (int id : new int[]{R.id.grid_company_call, R.id.grid_company_email, R.id.grid_company_website,
                R.id.google_page_review, R.id.viewLargerMap}) {
            activity.findViewById(id).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backFromAnotherCompanyTheFollowIsForThisCompany() {
        JsonObject other = new JsonObject();
        other.addProperty("name", "Harbour Paper Recovery");
        other.addProperty("admin_ids", "");
        other.addProperty("employee_ids", "");
        backend.store().insert("companies", other);
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        // Keeps the controller so that the test can move this page through pause, stop, restart
        // and resume.
        ActivityController<CompanyAllDetailsActivity> first = Robolectric.buildActivity(CompanyAllDetailsActivity.class,
                companyIntent("1", null)).setup();
        TestBackend.waitFor(() -> first.get().getCompanyDataBean() != null);

        // The member opens the other company from this page and comes back.
        first.pause().stop();
        openCompany("2");
        first.restart().resume();
        first.get().findViewById(R.id.txtFollow).performClick();
        TestBackend.waitFor(() -> "Following".equals(text(first.get().getWindow().getDecorView(), R.id.txtFollow)));
        // The follow lands on company "1", the seeded follow plus this one, and none is recorded
        // for company "2".
        assertEquals(2, backend.store().findAll("company_follows", "company_id", "1").size());
        assertTrue(backend.store().findAll("company_follows", "company_id", "2").isEmpty());
    }
}
