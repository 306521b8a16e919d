/*
 * Tests the company admin flows, each against a fresh backend: a member asks to own a company that
 * has no admin, an admin edits a company, a bad website is rejected, a failed photo delete keeps
 * the photo, an employee is made admin, and the employee list and member picker are shown. Most
 * tests open the page through CompanyPageTest.openCompany, catch the Intent it starts for a result
 * and build that activity with Robolectric. They then drive its views and check the rows that the
 * backend's store holds afterwards. Network replies arrive asynchronously, so TestBackend.waitFor
 * guards each step that depends on one.
 */
package com.solroren.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solroren.LoginActivity;
import com.solroren.OverviewAllFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.MakeCompanyAdminActivity;
import com.solroren.activity.MembersRegisterList;
import com.solroren.activity.OwnCompanyActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Reply;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Company admin: asking for admin rights, the admin page, making an employee admin. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdminTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so companies, requests and routes added by
     * one test do not leak into another.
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

    @Test
    public void memberAsksForAdminRightsOfACompanyWithoutAdmin() {
        // Empty admin_ids is what makes the page offer "Own this company". The test opens this
        // company as id "2", following the company already in the store.
        JsonObject company = new JsonObject();
        company.addProperty("name", "Harbour Paper Recovery");
        company.addProperty("email", "hello@harbourpaper.example");
        company.addProperty("admin_ids", "");
        company.addProperty("employee_ids", "");
        backend.store().insert("companies", company);
        // Member "3" is neither an admin nor an employee of either company.
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("2");
        assertEquals("Own this company", ((TextView) page.findViewById(R.id.OwnCompany)).getText().toString());
        page.findViewById(R.id.OwnCompany).performClick();
        // The page starts the own-company screen for a result, and that result is handed back to
        // the page further down.
        Intent own = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(OwnCompanyActivity.class.getName(), own.getComponent().getClassName());
        OwnCompanyActivity activity = Robolectric.buildActivity(OwnCompanyActivity.class, own).setup().get();
        assertEquals("hello@harbourpaper.example", ((TextView) activity.findViewById(R.id.txt_email)).getText().toString());

        // Submitting before choosing a confirmation method only raises a toast, and nothing is
        // sent.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select how to get confirmation!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.email_check).performClick();
        activity.findViewById(R.id.contact_check).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        // The request is sent in the background, and the activity finishes with RESULT_OK only
        // after the reply arrives.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored request records the asking member's id "3" and a type of "2".
        JsonObject request = backend.store().rows("admin_requests").get(0);
        assertEquals("3", Store.str(request, "user_id"));
        assertEquals("2", Store.str(request, "type"));

        // Back on the company page the request shows as requested.
        shadowOf(page).receiveResult(own, Activity.RESULT_OK, new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.admin_container).performClick();
        assertEquals("Requested", ((TextView) page.findViewById(R.id.OwnCompany)).getText().toString());
        assertFalse(page.findViewById(R.id.OwnCompany).isEnabled());
        // A freshly opened page also shows "Requested", so the state outlives the page that made
        // the request.
        assertEquals("Requested", ((TextView) CompanyPageTest.openCompany("2").findViewById(R.id.OwnCompany)).getText().toString());
    }

    @Test
    public void adminEditsTheCompany() {
        // Amal is an admin of company "1", so the page shows the edit control.
        TestBackend.logInAmal();
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("1");
        page.findViewById(R.id.edit_company).performClick();
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MakeCompanyAdminActivity.class.getName(), edit.getComponent().getClassName());
        MakeCompanyAdminActivity activity = Robolectric.buildActivity(MakeCompanyAdminActivity.class, edit).setup().get();
        TextView about = activity.findViewById(R.id.admin_about_reply);
        // The about field fills in once the company's details arrive, so non-empty text marks the
        // screen as loaded.
        TestBackend.waitFor(() -> about.getText().length() > 0);
        assertEquals("Gulf Metal Recycling", ((TextView) activity.findViewById(R.id.admin_selected_company)).getText().toString());
        RecyclerView employees = activity.findViewById(R.id.amin_company_emp_list);
        // Two employees, matching the employee_ids "1,2" that are checked after the save.
        assertEquals(2, employees.getAdapter().getItemCount());

        about.setText("Copper and brass, graded in Sharjah.");
        ((TextView) activity.findViewById(R.id.admin_company_website)).setText("www.gulfmetal.example");
        // Saving sends the edited fields, and the activity finishes with RESULT_OK once the
        // backend accepts them.
        activity.findViewById(R.id.save_update_admin_company_data).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject company = backend.store().byId("companies", "1");
        assertEquals("Copper and brass, graded in Sharjah.", Store.str(company, "about"));
        // The employee list goes back unchanged, as "1,2".
        assertEquals("1,2", Store.str(company, "employee_ids"));
    }

    @Test
    public void theAdminPageRefusesABadWebsite() {
        TestBackend.logInAmal();
        // The Intent carries the same companyId and companyName extras that the company page's
        // edit button gives it.
        Intent edit = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MakeCompanyAdminActivity.class);
        edit.putExtra("companyId", "1");
        edit.putExtra("companyName", "Gulf Metal Recycling");
        MakeCompanyAdminActivity activity = Robolectric.buildActivity(MakeCompanyAdminActivity.class, edit).setup().get();
        TextView about = activity.findViewById(R.id.admin_about_reply);
        TestBackend.waitFor(() -> about.getText().length() > 0);
        ((TextView) activity.findViewById(R.id.admin_company_website)).setText("not a site");
        about.setText("changed");
        activity.findViewById(R.id.save_update_admin_company_data).performClick();
        assertEquals("Enter a valid website address!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The check is against "changed" rather than a known old value, so it does not depend on
        // what the store starts with.
        assertFalse("changed".equals(Store.str(backend.store().byId("companies", "1"), "about")));
    }

    @Test
    public void aCommodityPhotoThatTheServerFailsToDeleteStaysOnTheAdminPage() {
        TestBackend.logInAmal();
        // Gives company "1" two commodity photo URLs, which the admin screen shows as a strip of
        // two.
        JsonArray photos = new JsonArray();
        photos.add("https://media.example/media?id=copper");
        photos.add("https://media.example/media?id=brass");
        backend.store().byId("companies", "1").add("commodity_images", photos);
        // Any delete request for a company photo gets a 503 with an error body.
        backend.route("deleteCompanyPhoto", request -> Reply.json(503, Backend.error("Try again later")));
        Intent edit = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MakeCompanyAdminActivity.class);
        edit.putExtra("companyId", "1");
        edit.putExtra("companyName", "Gulf Metal Recycling");
        MakeCompanyAdminActivity activity = Robolectric.buildActivity(MakeCompanyAdminActivity.class, edit).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recyclerview_make_commodity);
        TestBackend.waitFor(() -> strip.getAdapter() != null && strip.findViewHolderForAdapterPosition(0) != null);

        // The cancel icon on the first photo asks for confirmation, and the positive button sends
        // the delete.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure toast arrives with the reply, so the test waits for it. The strip still has
        // 2 items afterwards, so a photo leaves the strip only when its delete succeeds.
        TestBackend.waitFor(() -> "Could not delete the photo, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, strip.getAdapter().getItemCount());
    }

    @Test
    public void adminMakesAnEmployeeAdmin() {
        TestBackend.logInAmal();
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("1");
        ViewPager pager = page.findViewById(R.id.viewpager);
        // Tab index 3 is the overview tab of the company page.
        pager.setCurrentItem(3);
        // The pager creates the overview fragment later, so the helper returns null until it is
        // added and has a view.
        TestBackend.waitFor(() -> overview(page) != null && overview(page).getView() != null);
        RecyclerView employees = overview(page).getView().findViewById(R.id.recycler_emp_list);
        TestBackend.waitFor(() -> employees.getAdapter() != null && employees.findViewHolderForAdapterPosition(1) != null);

        // The row at position 1 is an employee who is not yet an admin, as its "Make as Admin"
        // label shows.
        TextView ben = employees.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.admin_container);
        assertEquals("Make as Admin", ben.getText().toString());
        ben.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On success the page finishes, and the new admin's id is appended to the stored list: "1"
        // becomes "1,2".
        TestBackend.waitFor(page::isFinishing);
        assertEquals("1,2", Store.str(backend.store().byId("companies", "1"), "admin_ids"));
    }

    /**
     * Returns the first added OverviewAllFragment among the page's fragments, or null if the pager
     * has not created one yet, which callers polling in waitFor expect.
     */
    private static OverviewAllFragment overview(CompanyAllDetailsActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OverviewAllFragment && fragment.isAdded()) {
                return (OverviewAllFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theAdminPageShowsTheLoggedMemberWithCompanyAndDesignation() {
        // Logs in through the login screen with Amal's email and password, instead of the
        // TestBackend shortcut the other tests use.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.input_email)).setText("amal.haddad@example.com");
        ((TextView) login.findViewById(R.id.input_password)).setText("Amal2024");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(login::isFinishing);
        // The page's own answer is held back: until it comes, the member shows as its admin.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        backend.route("api/v1/adminViewGet", request -> {
            held.await(10, java.util.concurrent.TimeUnit.SECONDS);
            // Once released, the handler answers with an error, so the screen never receives its
            // own list in this test.
            return Backend.error("Try again");
        });
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("1");
        page.findViewById(R.id.edit_company).performClick();
        MakeCompanyAdminActivity activity = Robolectric.buildActivity(MakeCompanyAdminActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView employees = activity.findViewById(R.id.amin_company_emp_list);
        // Read at once with no wait, so this is the row shown before any adminViewGet reply: the
        // logged-in member.
        String line = ((TextView) employees.getChildAt(0).findViewById(R.id.designation)).getText().toString();
        // Released before the assertion, so a failing assertion does not leave the handler blocked
        // until its timeout.
        held.countDown();
        // The line is passed as the message so that a failure shows the actual text. contains lets
        // the designation and the company appear in either order and format.
        assertTrue(line, line.contains("Purchase Manager") && line.contains("Gulf Metal Recycling"));
    }

    @Test
    public void theEmployeePickerListsTheMembers() {
        TestBackend.logInAmal();
        Intent edit = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MakeCompanyAdminActivity.class);
        edit.putExtra("companyId", "1");
        edit.putExtra("companyName", "Gulf Metal Recycling");
        MakeCompanyAdminActivity activity = Robolectric.buildActivity(MakeCompanyAdminActivity.class, edit).setup().get();
        // The add-employee row starts the member list for a result.
        activity.findViewById(R.id.admin_add_empl_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MembersRegisterList.class.getName(), pick.getComponent().getClassName());

        MembersRegisterList members = Robolectric.buildActivity(MembersRegisterList.class, pick).setup().get();
        RecyclerView rows = members.findViewById(R.id.reg_country_list);
        // Only checks that at least one member row appears.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
    }
}
