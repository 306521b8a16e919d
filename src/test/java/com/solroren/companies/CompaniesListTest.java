/*
 * Checks the companies list that the home screen's drawer opens: selecting the drawer item, the
 * list rows, the name search, and the tap that opens a company page. Each run starts a backend,
 * adds a second company to its store and logs in as Amal, and the backend is stopped afterwards.
 * The single test reads the fragment's views and the Intent that the home activity starts.
 */
package com.solroren.companies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.solroren.Home.Company.CompanyFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The companies list, from the drawer of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesListTest {
    /**
     * Created in setUp and stopped in tearDown, so rows inserted by one run do not carry into the
     * next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The test expects the started store to hold one company, id "1" named Gulf Metal
        // Recycling, so this inserted company becomes the second of two list rows.
        JsonObject second = new JsonObject();
        second.addProperty("name", "Lagos Steel Traders");
        second.addProperty("industry", "Ferrous Scrap");
        second.addProperty("country", "Nigeria");
        second.addProperty("admin_ids", "2");
        second.addProperty("employee_ids", "2");
        backend.store().insert("companies", second);
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void drawerListsTheCompaniesAndOpensOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calls the activity's selection handler directly. The fragment swap is not immediate, so
        // the next line waits until CompanyFragment occupies the frame.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_companies));
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CompanyFragment);
        Fragment companies = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals("Companies", HomeActivity.mTitle.getText().toString());

        RecyclerView list = companies.getView().findViewById(R.id.recycler_companies);
        // Waits for a bound view holder as well as the count, because the adapter can report two
        // items before row 1 has been laid out.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        View lagos = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lagos Steel Traders", ((TextView) lagos.findViewById(R.id.company_name)).getText().toString());
        // Industry and country are joined by two spaces, a bullet and two spaces: "Ferrous Scrap"
        // + "  •  " + "Nigeria".
        assertEquals("Ferrous Scrap  •  Nigeria", ((TextView) lagos.findViewById(R.id.company_details)).getText().toString());

        // The search box filters by name.
        ((TextView) companies.getView().findViewById(R.id.search_companies)).setText("gulf");
        // Filtering takes effect at once, so there is no wait here. Lowercase "gulf" keeps only
        // Gulf Metal Recycling, which shows that the match ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        ((TextView) companies.getView().findViewById(R.id.search_companies)).setText("zinc");
        // "zinc" matches neither name, which leaves zero rows and makes the empty view visible.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, companies.getView().findViewById(R.id.empty_view).getVisibility());

        ((TextView) companies.getView().findViewById(R.id.search_companies)).setText("");
        // Clearing the query brings both rows back, and row 0 has to be rebound before it can be
        // clicked.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(CompanyAllDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The id is passed as the string "1", and the title extra is the tapped company's name.
        assertEquals("1", page.getStringExtra("companyId"));
        assertEquals("Gulf Metal Recycling", page.getStringExtra("companyTitle"));
    }
}
