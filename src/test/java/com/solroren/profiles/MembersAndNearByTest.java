/*
 * Drives HomeActivity's navigation drawer to the members list and the near-by pager, then checks
 * their rows against the test backend's store. openFromDrawer selects a menu item and returns the
 * fragment that lands in frame_layout. waitForRows waits until a RecyclerView's adapter count and
 * its laid-out children both match the expected number. The tests cover starring a member, which
 * writes a contacts record for user "1", and tapping a row to start FriendProfileActivity with the
 * friendId extra. They also cover filtering near-by by the user's country and undoing the star
 * when the server answers addToContacts with an error.
 */
package com.solroren.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Members.ContactsFragment;
import com.solroren.Home.NearBy.NearByFragment;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer's Members (ContactsFragment) and Near by (NearByFragment). */
@RunWith(RobolectricTestRunner.class)
public class MembersAndNearByTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Picks the drawer item and returns the fragment that the hub then shows. */
    static Fragment openFromDrawer(HomeActivity home, int itemId) {
        // The menu item is looked up and passed straight to onNavigationItemSelected, which skips
        // opening the drawer by touch.
        MenuItem item = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        home.onNavigationItemSelected(item);
        // The fragment may not be attached right after selection, so the test waits until
        // frame_layout holds one before returning it.
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static RecyclerView waitForRows(View root, int listId, int rows) {
        RecyclerView list = root.findViewById(listId);
        // Both counts are checked. The adapter count shows the data has arrived; the child count
        // shows the rows are laid out, so getChildAt(0) through getChildAt(rows - 1) are valid.
        // With rows = 2, a list with data but no laid-out children keeps waiting.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void membersListStarsAMemberAndOpensTheirProfile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment fragment = openFromDrawer(home, R.id.nav_contacts);
        assertTrue(fragment instanceof ContactsFragment);
        RecyclerView members = waitForRows(fragment.requireView(), R.id.recycler_members, 2);
        assertEquals("Ben Okafor", ((TextView) members.getChildAt(0).findViewById(R.id.name)).getText().toString());

        members.getChildAt(0).findViewById(R.id.icon_star).performClick();
        // The star click reaches the store asynchronously, so the test waits until exactly one
        // contacts record exists for user "1" and then checks that it points at member "2".
        TestBackend.waitFor(() -> backend.store().findAll("contacts", "user_id", "1").size() == 1);
        assertEquals("2", Store.str(backend.store().findAll("contacts", "user_id", "1").get(0), "friend_id"));

        // Clicking the row itself, not its star, should start the profile screen; the shadow
        // records that intent instead of launching it.
        members.getChildAt(0).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("friendId"));
    }

    @Test
    public void nearByShowsTheMembersAndCompaniesOfTheOwnCountry() {
        // Member "3" is moved into the same country as the logged-in user, so the near-by members
        // list should show them alone.
        backend.store().byId("users", "3").addProperty("country", "United Arab Emirates");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment fragment = openFromDrawer(home, R.id.nav_near_by);
        assertTrue(fragment instanceof NearByFragment);
        ViewPager pager = fragment.requireView().findViewById(R.id.viewpager_prices);
        assertEquals(2, pager.getAdapter().getCount());

        // Members: Chen, now in the United Arab Emirates too, and not Ben (Nigeria).
        RecyclerView members = waitForRows(pager.getChildAt(0), R.id.recycler_near, 1);
        assertEquals("Chen", ((TextView) members.getChildAt(0).findViewById(R.id.name)).getText().toString().split(" ")[0]);

        pager.setCurrentItem(1, false);
        // After switching to page 1 the pager creates the second page, so the test waits until
        // both page views exist.
        TestBackend.waitFor(() -> pager.getChildCount() == 2);
        RecyclerView companies = null;
        // Child order is not used to find the page; the companies list is picked out by its
        // adapter's class name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_near);
            if (list.getAdapter() != null && list.getAdapter().getClass().getName().contains("Discover")) {
                companies = list;
            }
        }
        assertNotNull(companies);
        // companies is reassigned inside the loop, so it is copied into a local that the lambda
        // can capture.
        RecyclerView shown = companies;
        TestBackend.waitFor(() -> shown.getAdapter().getItemCount() == 1 && shown.getChildCount() == 1);
        assertEquals("Gulf Metal Recycling",
                ((TextView) shown.getChildAt(0).findViewById(R.id.company_name)).getText().toString());
    }

    @Test
    public void aStarTheServerRefusesIsTakenBack() {
        // Every addToContacts request now gets an error response, so the star must be undone.
        backend.route("addToContacts", request -> Backend.error("Invalid user"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView members = waitForRows(openFromDrawer(home, R.id.nav_contacts).requireView(), R.id.recycler_members, 2);
        members.getChildAt(0).findViewById(R.id.icon_star).performClick();

        // The test waits until the star icon is drawn from the outline resource again, which shows
        // the star was taken back; the success toast must not have appeared.
        TestBackend.waitFor(() -> shadowOf(((ImageView) members.getChildAt(0).findViewById(R.id.icon_star)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_star_border_black_24dp);
        assertFalse(ShadowToast.showedToast("Added to favourites"));
    }
}
