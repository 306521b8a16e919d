/*
 * These Robolectric tests exercise LeadAdActivity against a TestBackend that setUp starts and
 * tearDown stops, with logInAmal called in between. openAd builds the activity for an "adId" extra
 * and waits until the title view has text. loadProfileDetails starts HomeActivity and waits until
 * UserUtils.editProfileData is set. The first test walks through the form and checks that a row
 * lands in the backend's "leads" table. The second clicks the first picture and checks that no
 * "slideshow" fragment appears.
 */
package com.solroren.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.LeadAd.LeadAdActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A lead ad (LeadAdActivity) as the feeds and the search open it for an event tag. */
@RunWith(RobolectricTestRunner.class)
public class LeadAdTest {
    /**
     * Kept so that tearDown can stop it and the tests can read its store.
     */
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

    /**
     * Returns only once ads_title_first holds text, so the assertions that follow read the loaded
     * ad rather than an empty view.
     */
    static LeadAdActivity openAd(String adId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LeadAdActivity.class);
        intent.putExtra("adId", adId);
        LeadAdActivity ad = Robolectric.buildActivity(LeadAdActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> ((TextView) ad.findViewById(R.id.ads_title_first)).getText().length() > 0);
        return ad;
    }

    /** The profile's details that the form is filled from (Home loads them when it starts). */
    static void loadProfileDetails() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Blocks until the profile data is non-null; callers that check pre-filled form fields
        // depend on this wait.
        TestBackend.waitFor(() -> UserUtils.editProfileData != null);
    }

    @Test
    public void memberSendsTheirContactToTheAdvertiser() {
        // Runs before openAd because the first-name field is expected to already hold "Amal".
        loadProfileDetails();
        LeadAdActivity ad = openAd("1");
        assertEquals("Sell your scrap to Gulf Metal Recycling",
                ((TextView) ad.findViewById(R.id.ads_title_first)).getText().toString());
        assertEquals("Gulf Metal Recycling", ((TextView) ad.findViewById(R.id.txt_ads_name)).getText().toString());

        // Clicking btn_next is what makes ll_form visible.
        ad.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ll_form).getVisibility());
        assertEquals("Amal", ((EditText) ad.findViewById(R.id.input_first_name)).getText().toString());
        ((EditText) ad.findViewById(R.id.input_phone_mobile)).setText("501234567");
        ad.findViewById(R.id.btn_submit).performClick();

        // Waits until the leads table has a row, then reads the first row.
        TestBackend.waitFor(() -> !backend.store().rows("leads").isEmpty());
        assertEquals("amal.haddad@example.com", Store.str(backend.store().rows("leads").get(0), "email"));
        assertEquals("1", Store.str(backend.store().rows("leads").get(0), "ad_id"));
    }

    @Test
    public void tappingThePictureOfAnAdOpenedFromALinkKeepsTheAd() {
        LeadAdActivity ad = openAd("1");
        ViewPager pictures = ad.findViewById(R.id.view_pager);
        // Waits for pages, because getChildAt(0) is null until the pager has a child.
        TestBackend.waitFor(() -> pictures.getChildCount() > 0);
        pictures.getChildAt(0).performClick();
        pictures.getChildAt(0).performLongClick();
        assertNull(ad.getSupportFragmentManager().findFragmentByTag("slideshow"));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.btn_next).getVisibility());
    }
}
