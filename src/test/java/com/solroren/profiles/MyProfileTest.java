/*
 * Robolectric tests that drive the member's own profile screen against an in-process test backend.
 * Each test starts the backend, logs in member 1 and opens the profile through the home screen's
 * toolbar menu. It then checks what the screen shows, which screens it starts and what the
 * backend's store holds afterwards. The static helpers next, openFromHome and text are also called
 * by the other profile and request tests. Server replies arrive asynchronously, so every check
 * that depends on one goes through TestBackend.waitFor instead of asserting right away.
 */
package com.solroren.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.solroren.EditProfileActivity;
import com.solroren.Home.HomeActivity;
import com.solroren.ProfileWorkQasim.MyProfileActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.BlockedUsersActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Reply;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The own profile (MyProfileActivity), reached from the hub's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    /**
     * Test server created in setUp and stopped in tearDown; tests seed and read its store directly
     * to check what the screens sent.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Every test begins from this state: a running backend and member 1 logged in, which is
        // the user id "1" the assertions below compare with.
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        // As an @After method this also runs when a test fails, so the server of a failed test is
        // still stopped.
        backend.stop();
    }

    /** Waits for the next screen that activity starts, checks its class and opens it. */
    static <T extends Activity> T next(Activity activity, Class<T> screen) {
        // A one-slot array because the lambda given to waitFor cannot assign a local variable; it
        // carries the intent found by the last poll out of the lambda.
        Intent[] started = new Intent[1];
        // Polls until the activity has started something; getNextStartedActivity removes the
        // intent from the queue, so successive calls to next take the started screens in order.
        TestBackend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails with the started class name when the screen is not the expected one, instead of
        // building the wrong activity.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Builds the target with the intent that was started, so its extras reach onCreate;
        // setup() takes it through create, start and resume.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    static MyProfileActivity openFromHome() {
        // A fresh home screen each time; the profile is reached through its toolbar item rather
        // than by building the profile activity directly.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // clickMenuItem returns false when the menu has no such item, so this catches a missing
        // toolbar entry.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_my_profile));
        MyProfileActivity profile = next(home, MyProfileActivity.class);
        // Waits until the content view is visible, which the tests take as the point where the
        // profile has loaded.
        TestBackend.waitFor(() -> profile.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return profile;
    }

    static String text(Activity activity, int id) {
        // The id must belong to a TextView or a subclass such as EditText; any other view fails
        // the test with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberOpensTheOwnProfileAndEditsIt() {
        MyProfileActivity profile = openFromHome();
        assertEquals("Amal Haddad", text(profile, R.id.tv_profile_name));
        assertEquals("Gulf Metal Recycling", text(profile, R.id.tv_works_at));
        // Four tabs in the profile pager; the other tests reach them by index, with 2 for
        // interests and 3 for about.
        assertEquals(4, ((ViewPager) profile.findViewById(R.id.viewpager)).getAdapter().getCount());

        // The company line opens the company page; the reviews open the own reviews.
        profile.findViewById(R.id.tv_works_at).performClick();
        // Read without waiting: the click has already started the company screen, with member 1's
        // company id as a string extra.
        Intent company = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.solroren.activity.CompanyAllDetailsActivity", company.getComponent().getClassName());
        assertEquals("1", company.getStringExtra("companyId"));
        profile.findViewById(R.id.ll_reviews).performClick();
        Intent reviews = shadowOf(profile).getNextStartedActivity();
        assertEquals(com.solroren.ProfileWorkQasim.ReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra("userId"));

        // The edit button is a card; next waits for the edit screen and fails if another screen
        // starts.
        profile.findViewById(R.id.card_edit_profile).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        // The form fills asynchronously, so waiting for the seeded designation makes sure the
        // other fields are filled before they are read.
        TestBackend.waitFor(() -> "Purchase Manager".equals(text(edit, R.id.edit_designation)));
        assertEquals("Amal", text(edit, R.id.edit_first_name));
        // The edit screen leaves the loaded profile in the static UserUtils.editProfileData, so a
        // non-null value shows the load passed through there.
        assertNotNull(UserUtils.editProfileData);

        ((TextView) edit.findViewById(R.id.edit_designation)).setText("Head of Purchasing");
        ((TextView) edit.findViewById(R.id.edit_bio)).setText("Buying aluminium and copper scrap.");
        // The screen finishes after saving, so isFinishing is the sign that the save answer came
        // back.
        edit.findViewById(R.id.btn_save_profile).performClick();
        TestBackend.waitFor(edit::isFinishing);
        // Checked in the backend store rather than on screen, which proves the edited fields were
        // sent to the server.
        assertEquals("Head of Purchasing", Store.str(backend.store().byId("users", "1"), "designation"));
        assertEquals("Buying aluminium and copper scrap.", Store.str(backend.store().byId("users", "1"), "bio"));
    }

    @Test
    public void deletingTheAccountLogsOutAndRestartsTheApp() {
        MyProfileActivity profile = openFromHome();

        // The overflow button shows a bottom sheet; getLatestDialog returns it, and the confirm
        // dialog it opens then becomes the latest dialog.
        profile.findViewById(R.id.menuBtnMyProfile).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_delete_acc).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // User 1's row leaves the store once the delete request has been handled.
        TestBackend.waitFor(() -> backend.store().byId("users", "1") == null);
        // ProcessPhoenix restarts the app from the application context, after the logout that
        // follows the delete.
        Intent[] restart = new Intent[1];
        // Polled on the application's shadow rather than the profile's, because the restart intent
        // is started from the application context.
        TestBackend.waitFor(() -> (restart[0] = shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .getNextStartedActivity()) != null);
        assertEquals(ProcessPhoenix.class.getName(), restart[0].getComponent().getClassName());
        // After the logout the stored user id reads as an empty string, not null.
        assertEquals("", UserUtils.getLoggedUserId(profile));
    }

    @Test
    public void ownProfileTabsShowInterestsAndAbout() {
        MyProfileActivity profile = openFromHome();
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // Jumps without smooth scrolling; the tab's views exist only after the pager has moved, so
        // the container is awaited before it is read.
        pager.setCurrentItem(2, false);
        TestBackend.waitFor(() -> profile.findViewById(R.id.interest_items) != null);
        android.view.ViewGroup commodities = profile.findViewById(R.id.interest_items);
        // Two entries for member 1's seeded interests, in the order Aluminium, Copper.
        TestBackend.waitFor(() -> commodities.getChildCount() == 2);
        assertEquals("Aluminium", ((TextView) commodities.getChildAt(0)).getText().toString());
        assertEquals("Copper", ((TextView) commodities.getChildAt(1)).getText().toString());

        pager.setCurrentItem(3, false);
        // The about tab shows the phone row only after its data arrives, so both its presence and
        // its visibility are awaited.
        TestBackend.waitFor(() -> profile.findViewById(R.id.phoneLayout) != null
                && profile.findViewById(R.id.phoneLayout).getVisibility() == View.VISIBLE);
        assertEquals("+971501234567", ((TextView) profile.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void changingThePasswordChecksTheCurrentOne() {
        MyProfileActivity profile = openFromHome();
        profile.findViewById(R.id.menuBtnMyProfile).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ll_change_pass).performClick();
        com.solroren.ChangePasswordActivity change = next(profile, com.solroren.ChangePasswordActivity.class);
        // A wrong current password is reported as the error of this input layout.
        com.google.android.material.textfield.TextInputLayout old = change.findViewById(R.id.til_old_password);

        ((TextView) change.findViewById(R.id.input_old_password)).setText("Wrong2024!");
        ((TextView) change.findViewById(R.id.input_new_password)).setText("Copper#2025");
        ((TextView) change.findViewById(R.id.input_confirm_password)).setText("Copper#2025");
        change.findViewById(R.id.btn_change_password).performClick();
        // A non-null error means the server's rejection has come back.
        TestBackend.waitFor(() -> old.getError() != null);
        assertEquals("The current password is not correct", old.getError().toString());
        // The stored password is unchanged after the rejected attempt.
        assertEquals("Amal2024", Store.str(backend.store().byId("users", "1"), "password"));

        ((TextView) change.findViewById(R.id.input_old_password)).setText("Amal2024");
        // The new and confirm fields keep their values, now with the correct current password; the
        // screen finishes once the change is saved.
        change.findViewById(R.id.btn_change_password).performClick();
        TestBackend.waitFor(change::isFinishing);
        assertEquals("Copper#2025", Store.str(backend.store().byId("users", "1"), "password"));
    }

    @Test
    public void aFailedDeleteKeepsTheMemberSignedIn() {
        // Every deleteAccount call now gets a 503 with an error body; the route is registered
        // before the profile opens so it is in place for the delete.
        backend.route("deleteAccount", request -> Reply.json(503, Backend.error("Try again later")));
        MyProfileActivity profile = openFromHome();
        profile.findViewById(R.id.menuBtnMyProfile).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ll_delete_acc).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The failure shows only as a toast, so waiting for its text is how the test knows the
        // reply was handled.
        TestBackend.waitFor(() -> "Account could not be deleted, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Still logged in as member 1 and the user row still exists, so no logout followed the
        // failed delete.
        assertEquals("1", UserUtils.getLoggedUserId(profile));
        assertNotNull(backend.store().byId("users", "1"));
    }
}
