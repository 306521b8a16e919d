/*
 * Runs FriendProfileUpdatedActivity under Robolectric against a local test backend with a
 * logged-in user, passing the member id through the "friendId" extra. One test expects a filled
 * profile: the name is shown, the contact row is visible and the edit card is hidden. The other
 * deletes the member first and expects the no-profile-found view instead.
 */
package com.solroren.profiles;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.solroren.ProfileWorkQasim.FriendProfileUpdatedActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The alternate profile design (FriendProfileUpdatedActivity), which nothing in the app starts:
 * opened with the extras of FriendProfileActivity it shows the same member.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileUpdatedTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own backend here and stops it in tearDown, so the store changes a
        // test makes are made on that test's backend.
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsAMemberWithTheContactRow() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FriendProfileUpdatedActivity.class);
        intent.putExtra("friendId", "2");
        FriendProfileUpdatedActivity activity =
                Robolectric.buildActivity(FriendProfileUpdatedActivity.class, intent).setup().get();
        // The profile fills in after setup() returns, so the test waits for the content view
        // before reading the name; asserting straight away would read empty views.
        TestBackend.waitFor(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("Ben Okafor", ((TextView) activity.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_contact).getVisibility());
        // Member "2" is not the logged-in user, so the edit card must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.card_edit_profile).getVisibility());
    }

    @Test
    public void aMemberWhoIsGoneShowsNoProfileFound() {
        // The member is deleted before the activity is built, so the lookup for id "3" finds
        // nothing and the screen falls back to the no-profile-found view.
        backend.store().delete("users", "3");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FriendProfileUpdatedActivity.class);
        intent.putExtra("friendId", "3");
        FriendProfileUpdatedActivity activity =
                Robolectric.buildActivity(FriendProfileUpdatedActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> activity.findViewById(R.id.no_profile_found).getVisibility() == View.VISIBLE);
    }
}
