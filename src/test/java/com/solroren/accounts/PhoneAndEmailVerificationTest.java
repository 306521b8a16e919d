/*
 * Drives the change of the logged-in member's phone number and the verification of their e-mail,
 * in Robolectric against a fresh backend with the seeded user logged in before each test. A number
 * change goes through VerificationActivity's SMS code or, after a resend, through the forgot
 * screens' e-mailed code; either way the tests check user 1's mobile and country_code in the
 * store. E-mail verification opens NewOTPMessage from Home's dialog, and the tests check both the
 * stored email_verified field and the cached UserUtils.editProfileData. Codes come from SmsInbox
 * or from the user's email_code field, except where a wrong code is derived on purpose.
 */
package com.solroren.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.SmsInbox;
import com.solroren.EditProfileActivity;
import com.solroren.ForgotOTPPassword;
import com.solroren.ForgotUserPassword;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.UserProfileActivity;
import com.solroren.activity.NewOTPMessage;
import com.solroren.activity.VerificationActivity;
import com.solroren.activity.VerifyEmailDialogFragment;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Changing the phone number (VerificationActivity, and its fallback through
 * ForgotUserPassword(for=email)) and verifying the e-mail address (the "verify" of
 * VerifyEmailDialogFragment, NewOTPMessage in its e-mail mode). The profile's edit screen starts
 * VerificationActivity with the number and the country code without "+".
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndEmailVerificationTest {
    /**
     * The running test backend, whose store is read and changed by the tests and which is stopped
     * after each one.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        SmsInbox.clear();
        // The seeded user is logged in after the fresh start, since every test here changes or
        // reads the record of user 1.
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the Intent VerificationActivity takes for a new number. The countryCode has no "+",
     * as the profile edit screen is checked to send it; for 559876543 the Intent gets mobilenumber
     * 971559876543 and mobilenumberUI +971-559876543.
     */
    private static Intent newNumber(String number) {
        Context context = ApplicationProvider.getApplicationContext();
        return new Intent(context, VerificationActivity.class)
                .putExtra("numberOnly", number)
                .putExtra("mobilenumber", "971" + number)
                .putExtra("mobilenumberUI", "+971-" + number)
                .putExtra("countryCode", "971")
                .putExtra("country", "United Arab Emirates");
    }

    @Test
    public void theSmsCodeSavesTheNewNumber() {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("559876543");
        edit.findViewById(R.id.btn_change_phone).performClick();
        // The edit screen's Intent is the one verification is built from, and its country code
        // must come without "+".
        Intent started = Screens.nextIntent(edit);
        assertEquals("971", started.getStringExtra("countryCode"));
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, started).setup().get();
        // Three seconds of main-looper time let the screen's delayed SMS send run before the code
        // is read from the inbox.
        Screens.pass(Duration.ofSeconds(3));
        ((EditText) verify.findViewById(R.id.txt_pin_entry)).setText(SmsInbox.getLastCode("+971559876543"));
        verify.findViewById(R.id.btn_proceed_otp).performClick();

        assertEquals(UserProfileActivity.class.getName(), Screens.nextIntent(verify).getComponent().getClassName());
        // The store keeps the mobile without its country code, and country_code with "+", even
        // though the Intent's code had none.
        assertEquals("559876543", Store.str(backend.store().byId("users", "1"), "mobile"));
        assertEquals("+971", Store.str(backend.store().byId("users", "1"), "country_code"));
    }

    @Test
    public void aNumberOfAnotherMemberIsRefused() {
        // The number 8031234567 is another member's, so even the right SMS code must be refused.
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, newNumber("8031234567")).setup().get();
        Screens.pass(Duration.ofSeconds(3));
        ((EditText) verify.findViewById(R.id.txt_pin_entry)).setText(SmsInbox.getLastCode("+9718031234567"));
        verify.findViewById(R.id.btn_proceed_otp).performClick();

        // The refusal arrives asynchronously, so the test waits for any toast before comparing its
        // text.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Phone number exist", ShadowToast.getTextOfLatestToast());
        // The screen stays open, and user 1 keeps the number they had.
        assertFalse(verify.isFinishing());
        assertEquals("501234567", Store.str(backend.store().byId("users", "1"), "mobile"));
    }

    @Test
    public void afterAResendTheEmailedCodeSavesTheNumberInstead() {
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, newNumber("559876543")).setup().get();
        Screens.pass(Duration.ofSeconds(3));
        verify.findViewById(R.id.resend_txt).performClick();
        // After a resend, ten more seconds of looper time must bring up the option to use e-mail
        // instead.
        Screens.pass(Duration.ofSeconds(10));
        TextView otherOption = verify.findViewById(R.id.resend_email_instead);
        assertEquals(View.VISIBLE, otherOption.getVisibility());
        otherOption.performClick();

        ForgotUserPassword forgot = Screens.next(verify, ForgotUserPassword.class).get();
        // That fallback reuses the forgot screen, with its e-mail form already visible.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.forgot_email_layout).getVisibility());
        ((EditText) forgot.findViewById(R.id.input_reset_email)).setText("amal.haddad@example.com");
        forgot.findViewById(R.id.btn_reset_email_send).performClick();

        ForgotOTPPassword code = Screens.next(forgot, ForgotOTPPassword.class).get();
        ((EditText) code.findViewById(R.id.forgot_otp_pin_email))
                .setText(Store.str(backend.store().byId("users", "1"), "email_code"));
        code.findViewById(R.id.btn_reset_email_otp).performClick();

        // Here the e-mailed code completes the number change, not a password reset: the profile
        // opens, the new mobile is stored, and the password stays as seeded.
        assertEquals(UserProfileActivity.class.getName(), Screens.nextIntent(code).getComponent().getClassName());
        assertEquals("559876543", Store.str(backend.store().byId("users", "1"), "mobile"));
        assertEquals("Amal2024", Store.str(backend.store().byId("users", "1"), "password"));
    }

    @Test
    public void theEmailedCodeVerifiesTheAddress() {
        // email_verified is set to false on the stored user before Home loads, so that there is an
        // address left to verify.
        backend.store().byId("users", "1").addProperty("email_verified", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home fills UserUtils.editProfileData asynchronously, and the test waits for it before
        // showing the dialog.
        TestBackend.waitFor(() -> UserUtils.editProfileData != null);
        VerifyEmailDialogFragment dialog = VerifyEmailDialogFragment.newInstance();
        dialog.show(home.getSupportFragmentManager(), "verify");
        // The fragment has no view until the dialog has been laid out, hence the wait before
        // clicking inside it.
        TestBackend.waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.verify_email_now).performClick();

        // Home, the dialog's host, is the activity that starts the code screen.
        NewOTPMessage code = Screens.next(home, NewOTPMessage.class).get();

        assertEquals("Verification code has been sent to amal.haddad@example.com", Screens.waitForAlert());
        assertEquals(View.VISIBLE, code.findViewById(R.id.emailLayout).getVisibility());
        ((EditText) code.findViewById(R.id.txt_pin_entry_email))
                .setText(Store.str(backend.store().byId("users", "1"), "email_code"));
        code.findViewById(R.id.btn_proceed_otp_email).performClick();

        // Success finishes the screen. It must update both the cached profile and the store, where
        // the field reads back as the string "true".
        TestBackend.waitFor(code::isFinishing);
        assertTrue(UserUtils.editProfileData.isEmailVerified());
        assertEquals("true", Store.str(backend.store().byId("users", "1"), "email_verified"));
    }

    @Test
    public void aWrongEmailedCodeIsNotSent() {
        backend.store().byId("users", "1").addProperty("email_verified", false);
        // Home is started only so that editProfileData gets loaded; its flag is checked at the
        // end.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.waitFor(() -> UserUtils.editProfileData != null);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewOTPMessage.class)
                .putExtra("action", "verifyEmail").putExtra("email", "amal.haddad@example.com");
        NewOTPMessage code = Robolectric.buildActivity(NewOTPMessage.class, intent).setup().get();
        // Waiting for the alert makes sure the code has been sent and stored before it is read
        // below.
        Screens.waitForAlert();
        String sent = Store.str(backend.store().byId("users", "1"), "email_code");
        ((EditText) code.findViewById(R.id.txt_pin_entry_email)).setText(sent.equals("1000") ? "1001" : "1000");
        code.findViewById(R.id.btn_proceed_otp_email).performClick();

        // A wrong code must leave the screen open, the cache and the store unverified, and no
        // screen started.
        assertEquals(code.getString(R.string.verification_failed), Screens.alertMessage());
        assertFalse(code.isFinishing());
        assertFalse(UserUtils.editProfileData.isEmailVerified());
        assertEquals("false", Store.str(backend.store().byId("users", "1"), "email_verified"));
        assertNull(shadowOf(code).getNextStartedActivity());
    }
}
