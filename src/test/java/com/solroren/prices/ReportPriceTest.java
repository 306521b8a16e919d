/*
 * Robolectric tests of reporting a company's prices, from the commodity detail through
 * ReportPriceActivity and ConfirmPriceActivity, plus the company picker and the dialer when the
 * call permission is refused. setUp starts the backend, logs in user 1 and builds HomeActivity
 * once, then waits until the profile sits in UserUtils.editProfileData, where the report screen
 * reads it. Robolectric runs no started activity on its own: each test builds the next screen from
 * the Intent that the previous one started, and hands results back with receiveResult.
 * confirmedPrice reads the store directly to tell a stored report from a confirmed price.
 */
package com.solroren.prices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.accounts.Screens;
import com.solroren.activity.CommodityDetailActivity;
import com.solroren.activity.ConfirmPriceActivity;
import com.solroren.activity.CountryRegisterList;
import com.solroren.activity.ReportPriceActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting a company's prices: a member in the UAE opens "Report price" on a
 * company of the commodity detail (CommodityDetailAdapter), edits the prices in
 * ReportPriceActivity (the company picker CountryRegisterList chooses another company) and
 * confirms them in ConfirmPriceActivity. "Get verified" is in PricesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportPriceTest {
    /**
     * The backend started for the current test, which tearDown stops.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
        // Amal's profile as Home loads it: in the UAE, working for company 1 (country 224).
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The test waits for this static field because the report screen fills its company field
        // from the profile kept there.
        TestBackend.waitFor(() -> UserUtils.editProfileData != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the price of the first row for the commodity that has company_id "1" and status
     * "confirmed", or null if there is none. After the confirmation below, confirmedPrice(backend,
     * "12") gives "32500".
     */
    private static String confirmedPrice(Backend backend, String commodityId) {
        for (JsonObject row : backend.store().findAll("commodity_prices", "commodity_id", commodityId)) {
            if ("1".equals(Store.str(row, "company_id")) && "confirmed".equals(Store.str(row, "status"))) {
                return Store.str(row, "price");
            }
        }
        return null;
    }

    @Test
    public void reportedPricesCountOnceConfirmed() {
        // The detail is opened directly with the extras a commodity row would pass.
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), CommodityDetailActivity.class)
                        .putExtra("commodityid", "12").putExtra("commodityName", "Copper No. 1")).setup().get();
        ViewGroup companies = detail.findViewById(R.id.recycler_companies);
        TestBackend.waitFor(() -> companies.getChildCount() > 0);
        // The view with id btn_submit in a company row is its "Report price" button.
        TextView report = companies.getChildAt(0).findViewById(R.id.btn_submit);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();

        // Screens.next builds the ReportPriceActivity that the detail started.
        ActivityController<ReportPriceActivity> reportScreen = Screens.next(detail, ReportPriceActivity.class);
        ReportPriceActivity reportPrice = reportScreen.get();
        // The company field comes filled from the profile loaded in setUp.
        assertEquals("Gulf metal recycling - UAE",
                ((EditText) reportPrice.findViewById(R.id.search_profile_companies)).getText().toString());
        TableLayout table = reportPrice.findViewById(R.id.tableLayoutReport);
        TestBackend.waitFor(() -> table.getChildCount() == 21);
        EditText copper = priceField(table, "Copper No. 1");
        // The field starts with the stored confirmed price, then gets "32,500" with a grouping
        // comma; the confirm table later shows "32500".
        assertEquals("31500", copper.getText().toString());
        copper.setText("32,500");
        // Robolectric keeps every start (the detail's start of this screen too) in one queue.
        while (shadowOf(reportPrice).getNextStartedActivityForResult() != null) {
        }
        // The queue was drained just above, so the next start read after this click comes from the
        // submit.
        reportPrice.findViewById(R.id.btn_submit).performClick();

        ShadowActivity.IntentForResult[] confirmIntent = new ShadowActivity.IntentForResult[1];
        // A one-element array holds the result, because the lambda can only capture effectively
        // final variables; the poll stores each read, so the non-null Intent is kept.
        TestBackend.waitFor(() -> (confirmIntent[0] = shadowOf(reportPrice).getNextStartedActivityForResult()) != null);
        assertEquals(ConfirmPriceActivity.class.getName(), confirmIntent[0].intent.getComponent().getClassName());
        // Submitting alone leaves the confirmed price at 31500; the new figure waits for
        // confirmation.
        assertEquals("31500", confirmedPrice(backend, "12"));

        ConfirmPriceActivity confirm = Robolectric.buildActivity(ConfirmPriceActivity.class, confirmIntent[0].intent).setup().get();
        TableLayout confirmTable = confirm.findViewById(R.id.tableLayoutConfirm);
        // Rows arrive after setup, so the test waits for more than the header row.
        TestBackend.waitFor(() -> confirmTable.getChildCount() > 1);
        assertTrue(PricesTest.rows(confirmTable), PricesTest.rows(confirmTable).contains("Copper No. 1 | 32500"));
        confirm.findViewById(R.id.btn_confirm).performClick();

        // Confirming finishes the screen, and the stored prices are checked only after that.
        TestBackend.waitFor(confirm::isFinishing);
        assertEquals("32500", confirmedPrice(backend, "12"));
        // Company 1 also has a confirmed price of 6450 for commodity 1 at this point.
        assertEquals("6450", confirmedPrice(backend, "1"));
        // The confirm screen's result goes back to the report screen as RESULT_OK for the same
        // request, and the report screen then finishes.
        shadowOf(reportPrice).receiveResult(confirmIntent[0].intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertTrue(reportPrice.isFinishing());
    }

    @Test
    public void untouchedEmptyPricesAreNotSent() {
        // Every price row of company 1 is deleted first, so each field of the report starts empty.
        backend.store().findAll("commodity_prices", "company_id", "1").forEach(row ->
                backend.store().delete("commodity_prices", Store.str(row, "id")));
        ReportPriceActivity reportPrice = Robolectric.buildActivity(ReportPriceActivity.class).setup().get();
        TableLayout table = reportPrice.findViewById(R.id.tableLayoutReport);
        TestBackend.waitFor(() -> table.getChildCount() == 21);
        // An empty price shows "-" in its field.
        assertEquals("-", priceField(table, "HMS1").getText().toString());
        reportPrice.findViewById(R.id.btn_submit).performClick();

        // With nothing edited, submit finishes the screen, starts no confirmation and writes no
        // price rows.
        assertTrue(reportPrice.isFinishing());
        assertNull(shadowOf(reportPrice).getNextStartedActivityForResult());
        assertTrue(backend.store().findAll("commodity_prices", "company_id", "1").isEmpty());
    }

    @Test
    public void theCompanyPickerChoosesWhosePricesAreReported() {
        // A member whose profile names no company, as Home loads it when it starts again.
        backend.store().byId("users", "1").addProperty("company", "");
        // Building HomeActivity again reloads the changed profile into UserUtils.editProfileData.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.waitFor(() -> UserUtils.editProfileData.getCompany().isEmpty());
        ReportPriceActivity reportPrice = Robolectric.buildActivity(ReportPriceActivity.class).setup().get();
        EditText company = reportPrice.findViewById(R.id.search_profile_companies);
        assertEquals("", company.getText().toString());
        // A touch-down event (time 0, at x 1, y 1, no meta state) on the company field opens the
        // picker, so the test dispatches one.
        company.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        ShadowActivity.IntentForResult pick = shadowOf(reportPrice).getNextStartedActivityForResult();
        assertEquals(CountryRegisterList.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is started for a result under request code 111.
        assertEquals(111, pick.requestCode);
        CountryRegisterList list = Robolectric.buildActivity(CountryRegisterList.class, pick.intent).setup().get();
        RecyclerView companies = list.findViewById(R.id.reg_country_list);
        TestBackend.waitFor(() -> companies.getChildCount() > 0);
        assertEquals("Gulf Metal Recycling", ((TextView) companies.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // Tapping a company finishes the list with its result.
        companies.getChildAt(0).performClick();
        assertTrue(list.isFinishing());

        // The picker's result goes back under the original request, and the report screen then
        // fills the company and loads its prices.
        shadowOf(reportPrice).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        TableLayout table = reportPrice.findViewById(R.id.tableLayoutReport);
        TestBackend.waitFor(() -> table.getChildCount() == 21);
        assertEquals("Gulf metal recycling - UAE", company.getText().toString());
        assertEquals("31500", priceField(table, "Copper No. 1").getText().toString());
    }

    @Test
    public void aRefusedConfirmationIsNotReportedAsConfirmed() {
        // Nothing of Amal's waits for confirmation, so the server refuses to submit.
        ConfirmPriceActivity confirm = Robolectric.buildActivity(ConfirmPriceActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ConfirmPriceActivity.class)
                        .putExtra("companyId", "1").putExtra("companyName", "Gulf metal recycling - UAE")).setup().get();
        confirm.findViewById(R.id.btn_confirm).performClick();

        TestBackend.waitFor(() -> "Something Went Wrong , try again .. ".equals(ShadowToast.getTextOfLatestToast()));
        // Idling the main looper runs any work posted after the toast, so the checks below see the
        // final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isFinishing());
        // No result is set when the server refuses.
        assertNull(shadowOf(confirm).getResultIntent());
    }

    @Test
    public void aPriceRowWithoutANameNeitherBreaksTheTableNorTheSubmit() {
        // Commodity 20 loses its name field in the store before the report screen loads.
        backend.store().byId("commodities", "20").remove("name");
        ReportPriceActivity reportPrice = Robolectric.buildActivity(ReportPriceActivity.class).setup().get();
        TableLayout table = reportPrice.findViewById(R.id.tableLayoutReport);
        TestBackend.waitFor(() -> table.getChildCount() == 21);
        // The other rows still show their prices, so the table is built despite the nameless row.
        assertEquals("31500", priceField(table, "Copper No. 1").getText().toString());

        reportPrice.findViewById(R.id.btn_submit).performClick();
        // The screen stays open after submit here.
        assertFalse(reportPrice.isFinishing());
    }

    /**
     * Returns the first visible EditText of the named row; hidden EditTexts in the same row are
     * skipped, and a row with none fails the test.
     */
    private static EditText priceField(TableLayout table, String name) {
        TableRow row = PricesTest.row(table, name);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText && row.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (EditText) row.getChildAt(i);
            }
        }
        throw new AssertionError("no price field in the row " + name);
    }

    @Test
    public void theDialerOpensWhenTheCallPermissionIsRefused() {
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), CommodityDetailActivity.class)
                        .putExtra("commodityid", "12").putExtra("commodityName", "Copper No. 1")).setup().get();
        ViewGroup companies = detail.findViewById(R.id.recycler_companies);
        TestBackend.waitFor(() -> companies.getChildCount() > 0);
        // Without a granted permission, the call icon asks for CALL_PHONE.
        companies.getChildAt(0).findViewById(R.id.ic_call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // The denial is delivered by hand, with the request code of the recorded request.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Even after the denial, the dialer is started with the company's number.
        assertEquals("tel:+97143334444", shadowOf(detail).getNextStartedActivity().getData().toString());
    }
}
