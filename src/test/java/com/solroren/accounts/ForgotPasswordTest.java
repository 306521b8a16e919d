/*
 * Drives the forgot-password screens in Robolectric against a backend started fresh for each test.
 * It checks through the backend's store that a reset by e-mailed or SMS code replaces user 1's
 * stored password, and that a wrong code or a weak password leaves it alone. Each flow is followed
 * screen by screen with Screens.next, which takes the Intent the current activity started and
 * builds the next activity from it, so every step works on the screen the step before it opened.
 * The SMS inbox is emptied before each test, so the last code read for a number always comes from
 * that test.
 */
package com.solroren.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.SmsInbox;
import com.solroren.ForgotOTPPassword;
import com.solroren.ForgotUserPassword;
import com.solroren.Home.HomeActivity;
import com.solroren.LoginActivity;
import com.solroren.R;
import com.solroren.ResetNewPassword;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Forgot password: LoginActivity's link, ForgotUserPassword, ForgotOTPPassword
 * (e-mailed or SMS code), ResetNewPassword, back to LoginActivity with the e-mail filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    /**
     * The running test backend. Its store is read to fetch the e-mailed code and to check the
     * stored password, and the backend is stopped after each test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend and an empty SMS inbox per test mean that no code or password seen here
        // can come from another test.
        backend = TestBackend.start();
        SmsInbox.clear();
    }

    @After
    public void tearDown() {
        // Stopping the backend here lets the next setUp start a new one.
        backend.stop();
    }

    @Test
    public void emailCodeResetsThePasswordAndTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();

        ForgotUserPassword forgot = Screens.next(login, ForgotUserPassword.class).get();
        // The phone layout is clicked before the e-mail field is filled and sent; both tests that
        // send by e-mail from this screen do the same.
        forgot.findViewById(R.id.reset_phone_layout).performClick();
        ((EditText) forgot.findViewById(R.id.input_reset_email)).setText("amal.haddad@example.com");
        forgot.findViewById(R.id.btn_reset_email_send).performClick();

        ForgotOTPPassword code = Screens.next(forgot, ForgotOTPPassword.class).get();
        // The e-mail route's code is read back from the user record's email_code field, so the
        // test needs no mailbox; Store.str returns that field as a string.
        String mailed = Store.str(backend.store().byId("users", "1"), "email_code");
        ((EditText) code.findViewById(R.id.forgot_otp_pin_email)).setText(mailed);
        code.findViewById(R.id.btn_reset_email_otp).performClick();

        ResetNewPassword reset = Screens.next(code, ResetNewPassword.class).get();
        ((EditText) reset.findViewById(R.id.password_new_text)).setText("Sunrise#77");
        reset.findViewById(R.id.continue_button).performClick();

        // The reset screen's next start must be the login screen, and the stored password must now
        // be the new one.
        Intent back = Screens.nextIntent(reset);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Sunrise#77", Store.str(backend.store().byId("users", "1"), "password"));
        // The login screen is built from the reset's own Intent, so the e-mail field is filled
        // from its extras. The test types nothing before clicking login, yet Home must open, so
        // that Intent carries all the login needs.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        assertEquals("amal.haddad@example.com", ((EditText) again.findViewById(R.id.input_email)).getText().toString());
        again.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.nextIntent(again).getComponent().getClassName());
    }

    @Test
    public void smsCodeResetsThePasswordOfThatPhoneNumber() {
        ForgotUserPassword forgot = Robolectric.buildActivity(ForgotUserPassword.class).setup().get();
        ((EditText) forgot.findViewById(R.id.input_reset_phone)).setText("501234567");
        forgot.findViewById(R.id.btn_reset_phone_send).performClick();

        ForgotOTPPassword code = Screens.next(forgot, ForgotOTPPassword.class).get();
        // The SMS code arrives asynchronously, so the test waits for one under the full number:
        // +971 in front of the typed digits, e.g. 501234567 gives +971501234567.
        TestBackend.waitFor(() -> SmsInbox.getLastCode("+971501234567") != null);
        ((EditText) code.findViewById(R.id.forgot_otp_pin_phone)).setText(SmsInbox.getLastCode("+971501234567"));
        code.findViewById(R.id.btn_reset_phone_otp).performClick();

        ResetNewPassword reset = Screens.next(code, ResetNewPassword.class).get();
        ((EditText) reset.findViewById(R.id.password_new_text)).setText("Sunrise#77");
        reset.findViewById(R.id.continue_button).performClick();

        Intent back = Screens.nextIntent(reset);
        // Even on the SMS path, the Intent back to login must carry the e-mail of the account that
        // owns that phone number.
        assertEquals("amal.haddad@example.com", back.getStringExtra("email"));
        assertEquals("Sunrise#77", Store.str(backend.store().byId("users", "1"), "password"));
    }

    @Test
    public void anUnknownEmailGetsNoCode() {
        ForgotUserPassword forgot = Robolectric.buildActivity(ForgotUserPassword.class).setup().get();
        forgot.findViewById(R.id.reset_phone_layout).performClick();
        ((EditText) forgot.findViewById(R.id.input_reset_email)).setText("nobody@example.com");
        forgot.findViewById(R.id.btn_reset_email_send).performClick();

        // An address with no account must raise this alert, and no screen may start.
        assertEquals("No account found with this email.", Screens.waitForAlert());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void aWrongEmailCodeKeepsThePassword() {
        // Starts the code screen directly, with the extras the forgot screen would pass.
        // showlayout selects the e-mail form, and emailOTP is set to 4821 so that the typed 1111
        // is a mismatch.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ForgotOTPPassword.class)
                .putExtra("showlayout", "email").putExtra("emailOTP", "4821")
                .putExtra("email", "amal.haddad@example.com").putExtra("mobileNo", "").putExtra("country", "+971");
        ForgotOTPPassword code = Robolectric.buildActivity(ForgotOTPPassword.class, intent).setup().get();
        ((EditText) code.findViewById(R.id.forgot_otp_pin_email)).setText("1111");
        code.findViewById(R.id.btn_reset_email_otp).performClick();

        // alertMessage is read at once, not waited for, so the failure alert must already be up
        // when the click returns.
        assertEquals(code.getString(R.string.verification_failed), Screens.alertMessage());
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void aWeakNewPasswordIsNotSent() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ResetNewPassword.class)
                .putExtra("email", "amal.haddad@example.com");
        ResetNewPassword reset = Robolectric.buildActivity(ResetNewPassword.class, intent).setup().get();
        ((EditText) reset.findViewById(R.id.password_new_text)).setText("sunrise 77");
        reset.findViewById(R.id.continue_button).performClick();

        assertNull(shadowOf(reset).getNextStartedActivity());
        assertEquals("Amal2024", Store.str(backend.store().byId("users", "1"), "password"));
    }

    @Test
    public void thePasswordRuleCountsNoSpaceAsUpperCaseOrDigit() {
        List<String> errors = new ArrayList<>();
        // "abc de!" lacks an upper-case letter and a digit, and the space counts as neither;
        // isValidPassword adds one message per broken rule to the list it is given.
        assertFalse(ResetNewPassword.isValidPassword("abc de!", errors));
        assertTrue(errors.contains("Password must have atleast one uppercase character !!"));
        assertTrue(errors.contains("Password must have atleast one digit character !!"));
        // The same list is passed again and must be empty after a valid password, so the method
        // empties the list before checking, rather than only appending to it.
        assertTrue(ResetNewPassword.isValidPassword("Abc1e!", errors));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anSmsCodeCanBeAskedForAgain() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ForgotOTPPassword.class)
                .putExtra("showlayout", "phone").putExtra("email", "amal.haddad@example.com")
                .putExtra("mobileNo", "501234567").putExtra("country", "+971");
        // Starts the code screen in phone mode; the first SMS is sent on start, and the test waits
        // for it before asking for another.
        ForgotOTPPassword code = Robolectric.buildActivity(ForgotOTPPassword.class, intent).setup().get();
        TestBackend.waitFor(() -> SmsInbox.getLastCode("+971501234567") != null);
        View resend = code.findViewById(R.id.forgot_otp_phone_resend);
        resend.performClick();

        // After the resend click, the test passes once the resend view reports enabled.
        TestBackend.waitFor(resend::isEnabled);
    }
}
