/*
 * Covers three things against a fresh backend for each test: the guest entry of the log-in form,
 * the log-in prompt a guest gets from Home's Live item and My profile action, and
 * ChangePasswordActivity. Outcomes of the password change are checked both on the screen and in
 * the backend store's users table. There, seeded user 1 starts with the same password that
 * TestBackend.logInAmal stores, so an unchanged value proves that nothing was sent or saved.
 */
package com.solroren.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.solroren.ChangePasswordActivity;
import com.solroren.Home.HomeActivity;
import com.solroren.LoginActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.application.AppController;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The guest entry of the log-in form (the e-mail log-in is in LoginTest), the
 * log-in prompt for a guest's Live and My profile, and the
 * change of the password (ChangePasswordActivity, as MyProfileActivity starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the seeded store, so a password changed in one test is not seen
        // by the next.
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void takeALookEntersAsGuest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.take_a_look).performClick();

        // The assertions follow the click directly, so the guest entry must start Home without
        // waiting for any server answer.
        assertEquals(HomeActivity.class.getName(), Screens.nextIntent(login).getComponent().getClassName());
        assertTrue(UserUtils.isGuestLoggedIn(login));
        // A guest gets the guest status but no stored User.
        assertNull(AppController.getInstance().getPrefManager().getUser());
    }

    @Test
    public void aGuestIsAskedToLogInForLiveAndMyProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.take_a_look).performClick();
        // Home is built from the intent the log-in screen started, so it runs with the guest
        // status that was just saved.
        HomeActivity home = Screens.next(login, HomeActivity.class).get();
        String prompt = home.getString(R.string.guest_login_message_utils);

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer's item handler is called directly, without opening the drawer.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_live));
        assertEquals(prompt, Screens.waitForAlert());
        // Dismissing the first prompt keeps it from being read again as the answer to the My
        // profile action.
        ShadowDialog.getLatestDialog().dismiss();

        // clickMenuItem reports whether Home handled the action, so true shows that the item
        // exists.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_my_profile));
        assertEquals(prompt, Screens.waitForAlert());
        // For a guest, the prompt takes the place of navigation, so no activity has been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private ChangePasswordActivity changePassword(String old, String password, String confirm) {
        // The password change needs a logged-in user, so user 1's session is stored before the
        // screen is built.
        TestBackend.logInAmal();
        // The screen is built with an explicit Intent and no extras, the way MyProfileActivity
        // starts it.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ChangePasswordActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.input_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.input_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.input_confirm_password)).setText(confirm);
        screen.findViewById(R.id.btn_change_password).performClick();
        return screen;
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() {
        ChangePasswordActivity screen = changePassword("Amal2024", "Harbor#55", "Harbor#55");

        // The screen finishes once the server has accepted the change; only then is the stored
        // password read.
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("Harbor#55", Store.str(backend.store().byId("users", "1"), "password"));
    }

    @Test
    public void aWrongCurrentPasswordChangesNothing() {
        ChangePasswordActivity screen = changePassword("Amal2023", "Harbor#55", "Harbor#55");

        TextInputLayout old = screen.findViewById(R.id.til_old_password);
        // The wrong-password error is set only after the server answers, so the test waits for it;
        // the screen stays open and the seeded password is kept.
        TestBackend.waitFor(() -> old.getError() != null);
        assertEquals(screen.getString(R.string.change_password_wrong_old), old.getError().toString());
        assertFalse(screen.isFinishing());
        assertEquals("Amal2024", Store.str(backend.store().byId("users", "1"), "password"));
    }

    @Test
    public void differingNewPasswordsAreNotSent() {
        // The two new passwords differ, so the form rejects them before sending: the confirm field
        // shows an error, the button stays enabled and the store keeps the old password.
        ChangePasswordActivity screen = changePassword("Amal2024", "Harbor#55", "Harbor#56");

        assertEquals(screen.getString(R.string.change_password_mismatch),
                ((TextInputLayout) screen.findViewById(R.id.til_confirm_password)).getError().toString());
        assertTrue(screen.findViewById(R.id.btn_change_password).isEnabled());
        assertEquals("Amal2024", Store.str(backend.store().byId("users", "1"), "password"));
    }
}
