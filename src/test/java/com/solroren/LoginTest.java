/*
 * Fills in and submits LoginActivity's form against a fresh backend started for each test. It then
 * checks the result in three places: the dialogs shown, the user stored in the preference manager,
 * and the activity started next. Server answers arrive off the main thread, so each check after a
 * click first calls TestBackend.waitFor, which idles the main looper until the expected state
 * appears.
 */
package com.solroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.solroren.Home.HomeActivity;
import com.solroren.application.AppController;
import com.solroren.backend.Backend;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Log-in through the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the activity is built, so the app already points at it
        // when the screen comes up.
        backend = TestBackend.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Each test gets its own seeded backend, so stopping it here keeps one test's changes out
        // of the next.
        backend.stop();
    }

    private void logIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        logIn("amal.haddad@example.com", "wrong");

        // The error dialog appears only after the failed answer has been delivered on the main
        // looper, so the test waits for it before reading it.
        TestBackend.waitFor(() -> alertDialog() != null);
        AlertDialog dialog = alertDialog();
        assertEquals("Invalid email or password",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No stored user and no started activity show that a failed log-in leaves the app where it
        // was.
        assertNull(AppController.getInstance().getPrefManager().getUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static AlertDialog alertDialog() {
        // getShownDialogs is not limited to dialogs still on screen, so isShowing is checked as
        // well; the first match wins, and null means none.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensHome() {
        logIn("amal.haddad@example.com", "Amal2024");

        // The login screen finishing marks success; by then the Home intent has been recorded by
        // the activity's shadow.
        TestBackend.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // "1" is the seeded user's id, the same one TestBackend.logInAmal stores.
        assertEquals("1", AppController.getInstance().getPrefManager().getUser().getId());
        assertEquals("1", UserUtils.getLoginStatus(activity));
    }

    @Test
    public void emptyFieldsAreNotSent() {
        logIn("", "");

        // There is no wait here: the empty form is rejected on the device, so the button stays
        // enabled and the email field shows its error.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals(activity.getString(R.string.enter_email),
                ((TextInputLayout) activity.findViewById(R.id.til_email)).getError().toString());
    }

    @Test
    public void leavingWhileTheLogInRunsShowsNothingAfterwards() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        logIn("amal.haddad@example.com", "wrong");
        // The activity is destroyed while the request may still be running, and the answer for the
        // wrong password arrives afterwards.
        controller.pause().stop().destroy();

        long end = System.currentTimeMillis() + 1000;
        // waitFor keeps idling the main looper for this second, so any late callback runs before
        // the check that no dialog appeared.
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(alertDialog());
    }
}
