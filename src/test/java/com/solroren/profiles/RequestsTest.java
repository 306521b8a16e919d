/*
 * Robolectric tests for answering requests on the notification list screen: business-card,
 * phone-number and employee requests. A request is either seeded straight into the store or sent
 * from a profile as one member. The test then logs in as the other member, opens the list from the
 * home toolbar and accepts the first row. Where the asker can see the result, it logs back in as
 * the asker and checks it. setUp logs no one in, so each test logs in the member it acts as, and
 * may switch members part way.
 */
package com.solroren.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.solroren.Home.HomeActivity;
import com.solroren.NotificationListActivity;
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

import java.time.Duration;

/** The requests to answer (NotificationListActivity), from the hub's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // No login here; each test picks the member it acts as.
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The first request row of the list once it shows. */
    static View firstRow(NotificationListActivity screen, int listId) {
        // The list id selects which of the screen's request lists is read, card requests or
        // employee requests.
        RecyclerView list = screen.findViewById(listId);
        // Waits for at least one laid-out row and returns position 0; each test here has a single
        // request, so that row is the one of interest.
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    static NotificationListActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_notifications));
        // The screen is reached through the toolbar and checked by class before it is built.
        return MyProfileTest.next(home, NotificationListActivity.class);
    }

    @Test
    public void aMemberAcceptsABusinessCardRequestAndTheAskerSeesTheCard() {
        // Amal asked Ben for his business card (FriendProfileTest sends it from the profile).
        JsonObject request = new JsonObject();
        // A card request from member 1 to user 2; its status goes from "0" to "1" when accepted,
        // as the wait below checks.
        request.addProperty("user_id", "1");
        request.addProperty("friend_id", "2");
        request.addProperty("type", "0");
        request.addProperty("status", "0");
        // The current Unix time in seconds, written as a string like the other fields.
        request.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        backend.store().insert("card_requests", request);

        // Logs in as user 2, the one who was asked.
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
        View row = firstRow(openFromHome(), R.id.rv_card_requests);
        assertEquals("Amal Haddad has requested to view your business card",
                ((TextView) row.findViewById(R.id.notified_user_name_text)).getText().toString());
        row.findViewById(R.id.btn_accept).performClick();
        // Reads the inserted object itself, so the wait passes only if the store updates that same
        // object.
        TestBackend.waitFor(() -> "1".equals(Store.str(request, "status")));

        // Amal sees the card on Ben's profile (About tab).
        TestBackend.logInAmal();
        FriendProfileActivity profile = FriendProfileTest.open(backend, "2");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        TestBackend.waitFor(() -> profile.findViewById(R.id.business_card_layout) != null);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.business_card_layout).getVisibility());
        // The cover shown while the card is not shared is gone.
        assertEquals(View.GONE, profile.findViewById(R.id.relativeCardHide).getVisibility());
        // both sides of Ben's card
        assertEquals(View.VISIBLE, profile.findViewById(R.id.businessLayout).getVisibility());
        // The slider counter reads "1/2": the first of two card sides.
        assertEquals("1/2", ((TextView) profile.findViewById(R.id.txtPosition)).getText().toString());
        // the slides hold the seeded pictures (Picasso hands them over 200 ms later by the device's clock)
        ViewGroup slides = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.imageSlider)).getChildAt(0);
        // Each poll advances the main looper's clock by 200 ms so Picasso's delayed delivery runs,
        // then counts the slides whose drawable is a BitmapDrawable. The wait ends only when both
        // pictures are in.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            int pictures = 0;
            for (int i = 0; i < slides.getChildCount(); i++) {
                if (((ImageView) slides.getChildAt(i)).getDrawable() instanceof BitmapDrawable) {
                    pictures++;
                }
            }
            return pictures == 2;
        });
    }

    /** The row of the profile's phone numbers in the call button's pop-up, once it shows. */
    static View phoneRow(FriendProfileActivity profile) {
        // The call button opens a popup window whose list holds the phone rows.
        profile.findViewById(R.id.call_layout_button).performClick();
        // The list is found by searching the popup's view tree.
        ListView list = FriendProfileTest.findList(shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView());
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void aMemberAcceptsANumberRequestAndTheAskerSeesTheNumber() {
        // Amal asks for Ben's number from his profile (call button).
        TestBackend.logInAmal();
        View hidden = phoneRow(FriendProfileTest.open(backend, "2"));
        // While the number is not shared, the field is empty and the row offers the request
        // button.
        assertEquals("", ((TextView) hidden.findViewById(R.id.tvCust)).getText().toString());
        TextView ask = hidden.findViewById(R.id.btnSendRequest);
        assertEquals("Request number", ask.getText().toString());
        ask.performClick();
        // The toast confirms that the request reached the server.
        TestBackend.waitFor(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));

        // Logs in as user 2 to answer the request just sent.
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
        View row = firstRow(openFromHome(), R.id.rv_card_requests);
        assertEquals("Amal Haddad has requested to view your phone number",
                ((TextView) row.findViewById(R.id.notified_user_name_text)).getText().toString());
        row.findViewById(R.id.btn_accept).performClick();
        // The accept is confirmed only by the toast.
        TestBackend.waitFor(() -> "Request accepted".equals(ShadowToast.getTextOfLatestToast()));

        TestBackend.logInAmal();
        View shown = phoneRow(FriendProfileTest.open(backend, "2"));
        // Once the request is accepted, the asker's row shows the number and hides its cover.
        assertEquals("+2348031234567", ((TextView) shown.findViewById(R.id.tvCust)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.relative_card_hide).getVisibility());
    }

    @Test
    public void aCompanyAdminAddsAnEmployeeFromTheRequest() {
        // Chen names Amal's company as his (as at sign-up).
        JsonObject chen = backend.store().byId("users", "3");
        chen.addProperty("company_id", "1");
        chen.addProperty("company", "Gulf Metal Recycling");

        TestBackend.logInAmal();
        // As the one answering employee requests for that company, member 1 reads the employee
        // request list.
        View row = firstRow(openFromHome(), R.id.rv_employee_requests);
        assertEquals("Chen Wei has asked to join Gulf Metal Recycling as an employee",
                ((TextView) row.findViewById(R.id.notified_user_name_text)).getText().toString());
        row.findViewById(R.id.btn_accept).performClick();
        // the row's buttons go once the answer is back, after the store has the employee
        TestBackend.waitFor(() -> row.findViewById(R.id.llBtns).getVisibility() == View.GONE);
        // Employee ids are a comma-separated string; user 3 is appended after the existing 1 and
        // 2.
        assertEquals("1,2,3", Store.str(backend.store().byId("companies", "1"), "employee_ids"));
    }

    @Test
    public void aRequestFromANameWithTwoSpacesIsShown() {
        // Chen typed a space after his first name.
        JsonObject chen = backend.store().byId("users", "3");
        // A trailing space after the first name; the row text below still has exactly one space
        // between the names.
        chen.addProperty("first_name", "Chen ");
        chen.addProperty("company_id", "1");
        chen.addProperty("company", "Gulf Metal Recycling");

        TestBackend.logInAmal();
        View row = firstRow(openFromHome(), R.id.rv_employee_requests);
        assertEquals("Chen Wei has asked to join Gulf Metal Recycling as an employee",
                ((TextView) row.findViewById(R.id.notified_user_name_text)).getText().toString());
    }
}
