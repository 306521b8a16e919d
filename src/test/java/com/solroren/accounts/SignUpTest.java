/*
 * Walks the sign-up flow in Robolectric against a fresh backend per test, using native graphics so
 * that a real bitmap can be drawn and saved as the picked gallery picture. The signUp helper
 * drives every screen from the login form to the SMS code and returns the Intent the code screen
 * starts; three tests open or inspect it. The other tests start a single screen with the extras or
 * NewUserRegister an earlier screen would pass. Results are checked in the backend store, in the
 * app's saved user and login status, and, for the chat card, in the Firebase Realtime Database.
 * EditProfilePicActivity keeps the chosen picture in static fields, so tearDown nulls them after
 * each test.
 */
package com.solroren.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.SmsInbox;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.solroren.Home.HomeActivity;
import com.solroren.LoginActivity;
import com.solroren.NotificationListActivity;
import com.solroren.ProfileWorkQasim.MyProfileActivity;
import com.solroren.R;
import com.solroren.SignUpActivity;
import com.solroren.TestBackend;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.CreateCompanyActivity;
import com.solroren.activity.EditProfilePicActivity;
import com.solroren.activity.IntroActivity;
import com.solroren.activity.NewOTPMessage;
import com.solroren.activity.OneTimePassword;
import com.solroren.activity.UploadPictureActivity;
import com.solroren.application.AppController;
import com.solroren.backend.AccountsRoutes;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.model.NewUserRegister;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Sign-up: LoginActivity's sign-up link, IntroActivity, SignUpActivity,
 * UploadPictureActivity with EditProfilePicActivity, OneTimePassword, NewOTPMessage, HomeActivity;
 * and the taken e-mail, the taken phone number and the wrong SMS code; the company named at sign-up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {
    /**
     * The running test backend; sign-ups are looked up in its store by e-mail.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // An empty inbox means the last code read for a number always comes from this test.
        SmsInbox.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
        // The picked image's Uri, bitmap and path sit in static fields that outlive the activity;
        // clearing them keeps one test's picture out of the next.
        EditProfilePicActivity.SELECTED_IMAGE_URI = null;
        EditProfilePicActivity.SELECTED_IMAGE = null;
        EditProfilePicActivity.SELECTED_IMAGE_Path = null;
    }

    @Test
    public void signUpFromTheLoginFormStoresTheUserAndOpensHome() throws Exception {
        // A full sign-up with an unused e-mail must end on Home.
        Intent home = signUp("dana.saleh@example.com", "Salt Traders");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The new record's id is not known in advance, so the record is found by e-mail.
        JsonObject user = AccountsRoutes.userByEmail(backend.store(), "dana.saleh@example.com");
        assertNotNull(user);
        assertEquals("Dana", Store.str(user, "first_name"));
        assertEquals("Salt Traders", Store.str(user, "company"));
        // The typed digits are stored apart from the country code, which keeps its "+";
        // mobile_verified reads back as the string "true" after the SMS step.
        assertEquals("552223344", Store.str(user, "mobile"));
        assertEquals("+971", Store.str(user, "country_code"));
        assertEquals("true", Store.str(user, "mobile_verified"));
        // The uploaded picture must be stored under the media host's URL.
        assertTrue(Store.str(user, "profile_pic").startsWith("https://media.example/"));
        // The app's saved user must be this new record, and the login status must read "1".
        assertEquals(Store.str(user, "id"), AppController.getInstance().getPrefManager().getUser().getId());
        assertEquals("1", UserUtils.getLoginStatus(ApplicationProvider.getApplicationContext()));
    }

    @Test
    public void aMemberNamingACompanyIsAddedByItsAdminFromTheRequests() throws Exception {
        // Signs up naming the company of the seeded user, who is logged in next and acts as its
        // admin.
        signUp("dana.saleh@example.com", "Gulf Metal Recycling");

        // Amal, the company's admin, accepts Dana's request on the requests screen.
        TestBackend.logInAmal();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // clickMenuItem returns whether the menu item was handled, so the assert checks that
        // Home's notifications entry worked.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_notifications));
        RecyclerView requests = Screens.next(home, NotificationListActivity.class).get().findViewById(R.id.rv_employee_requests);
        // Requests load asynchronously, so the test waits until the list shows a row before
        // reading the first one.
        TestBackend.waitFor(() -> requests.getChildCount() > 0);
        View row = requests.getChildAt(0);
        assertEquals("Dana Saleh has asked to join Gulf Metal Recycling as an employee",
                ((TextView) row.findViewById(R.id.notified_user_name_text)).getText().toString());
        row.findViewById(R.id.btn_accept).performClick();
        // Once accepted, the row's button bar is hidden; the test waits for that before opening
        // the company page.
        TestBackend.waitFor(() -> row.findViewById(R.id.llBtns).getVisibility() == View.GONE);

        // The company's overview (from Amal's "works at") lists Dana among its people.
        CompanyAllDetailsActivity page = myCompany(Robolectric.buildActivity(HomeActivity.class).setup().get());
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The people list is on the fourth pager page (index 3) and exists only once that page is
        // built, so it is looked up inside the wait, together with its adapter. Three items are
        // expected, with the new member at position 2.
        RecyclerView[] people = new RecyclerView[1];
        TestBackend.waitFor(() -> (people[0] = page.findViewById(R.id.recycler_emp_list)) != null
                && people[0].getAdapter() != null && people[0].getAdapter().getItemCount() == 3);
        // Rows are bound only when they come into view, so the list is scrolled to position 2 and
        // the test waits for that holder before reading the name.
        people[0].scrollToPosition(2);
        TestBackend.waitFor(() -> people[0].findViewHolderForAdapterPosition(2) != null);
        assertEquals("Dana Saleh", ((TextView) people[0].findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aMemberWithANewCompanyOpensItsPageFromTheProfile() throws Exception {
        Intent home = signUp("dana.saleh@example.com", "Salt Traders");
        // Home is built from the Intent the sign-up ended with, so it opens as the new member's
        // Home would.
        CompanyAllDetailsActivity page = myCompany(Robolectric.buildActivity(HomeActivity.class, home).setup().get());
        // A company that did not exist before is shown under its typed name, with the "Own this
        // company" label.
        assertEquals("Salt Traders", ((TextView) page.findViewById(R.id.main_name_company)).getText().toString());
        assertEquals("Own this company", ((TextView) page.findViewById(R.id.OwnCompany)).getText().toString());
    }

    /** My profile's "works at" from Home, and the company page that it opens. */
    private static CompanyAllDetailsActivity myCompany(HomeActivity home) {
        // The assert checks that Home's menu handled the my-profile click.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_my_profile));
        MyProfileActivity profile = Screens.next(home, MyProfileActivity.class).get();
        // The test waits for the profile content to turn visible before clicking "works at".
        TestBackend.waitFor(() -> profile.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tv_works_at).performClick();
        CompanyAllDetailsActivity page = Screens.next(profile, CompanyAllDetailsActivity.class).get();
        // getCompanyDataBean stays null until the company's data has arrived, so the page is
        // returned only after that.
        TestBackend.waitFor(() -> page.getCompanyDataBean() != null);
        return page;
    }

    /** Signs up as Dana from the login form with email and company; the Intent that follows. */
    private static Intent signUp(String email, String company) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link leads to the intro screens first, not straight to the form.
        login.findViewById(R.id.link_sign_up).performClick();

        IntroActivity intro = Screens.next(login, IntroActivity.class).get();
        // The intro has three pages: two Next clicks reach the last one, whose button then reads
        // Done, and a third click goes on to sign-up.
        intro.findViewById(R.id.btn_next).performClick();
        intro.findViewById(R.id.btn_next).performClick();
        assertEquals("Done", ((TextView) intro.findViewById(R.id.btn_next)).getText().toString());
        intro.findViewById(R.id.btn_next).performClick();

        SignUpActivity signUp = Screens.next(intro, SignUpActivity.class).get();
        fillSignUp(signUp, email);
        ((EditText) signUp.findViewById(R.id.input_company)).setText(company);
        signUp.findViewById(R.id.btn_sign_up_next).performClick();

        // The controller is kept, not only the activity, so that the upload screen can be paused
        // and resumed below.
        ActivityController<UploadPictureActivity> upload = Screens.next(signUp, UploadPictureActivity.class);
        upload.get().findViewById(R.id.txt_upload).performClick();
        EditProfilePicActivity editor = Screens.next(upload.get(), EditProfilePicActivity.class).get();
        editor.findViewById(R.id.btn_gallery).performClick();
        // Robolectric records the gallery button's ACTION_GET_CONTENT pick instead of opening a
        // picker; receiveResult then hands back the file Uri as the chosen picture.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        editor.findViewById(R.id.btn_done).performClick();
        // The editor finishes once the picture is done; the test waits for that before going back.
        TestBackend.waitFor(editor::isFinishing);
        // Pausing and resuming the upload screen mimics coming back to it from the editor, so its
        // resume code runs again with the picture chosen before Next is clicked.
        upload.pause().resume();
        upload.get().findViewById(R.id.btn_next).performClick();

        OneTimePassword otp = Screens.next(upload.get(), OneTimePassword.class).get();
        ((EditText) otp.findViewById(R.id.otp_mobile_number)).setText("552223344");
        otp.findViewById(R.id.btn_get_otp).performClick();

        NewOTPMessage code = Screens.next(otp, NewOTPMessage.class).get();
        // The code screen shows the typed digits with the country code in front, joined by a dash.
        assertEquals("+971-552223344", ((TextView) code.findViewById(R.id.target_phone_no)).getText().toString());
        // Three seconds of looper time let the delayed SMS send run; the code is then in the inbox
        // under "+971" followed by the digits.
        Screens.pass(Duration.ofSeconds(3));
        String sms = SmsInbox.getLastCode("+971552223344");
        assertNotNull(sms);
        ((EditText) code.findViewById(R.id.txt_pin_entry)).setText(sms);
        code.findViewById(R.id.btn_proceed_otp).performClick();
        // The Intent started after the right code marks the end of sign-up for the tests that call
        // this helper.
        return Screens.nextIntent(code);
    }

    @Test
    public void aTakenEmailIsRefusedAtTheFirstStep() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The e-mail here already belongs to the seeded user.
        fillSignUp(signUp, "amal.haddad@example.com");
        signUp.findViewById(R.id.btn_sign_up_next).performClick();

        // The taken e-mail is refused at the first step with this alert, and no next screen
        // starts.
        assertEquals("Email exist", Screens.waitForAlert());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void aCompanyRegisteredOnTheWayGoesWithItsId() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fillSignUp(signUp, "dana.saleh@example.com");
        signUp.findViewById(R.id.txt_add_company).performClick();
        // The add-company link opens CreateCompanyActivity with from=signup, for a result.
        Intent create = shadowOf(signUp).getNextStartedActivity();
        assertEquals(CreateCompanyActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("signup", create.getStringExtra("from"));
        // The created company comes back as that screen's result: MESSAGE is the name with a
        // trailing space and MESSAGEID is 7, and the field must show the name trimmed.
        shadowOf(signUp).receiveResult(create, Activity.RESULT_OK,
                new Intent().putExtra("MESSAGE", "Dana Metals ").putExtra("MESSAGEID", "7"));
        assertEquals("Dana Metals", ((EditText) signUp.findViewById(R.id.input_company)).getText().toString());
        signUp.findViewById(R.id.btn_sign_up_next).performClick();

        // The next step receives a NewUserRegister extra carrying the company's name and the id of
        // the created company.
        NewUserRegister register = (NewUserRegister) Screens.nextIntent(signUp).getSerializableExtra("userRegister");
        assertEquals("Dana Metals", register.getCompany());
        assertEquals("7", register.getCompanyId());
        assertEquals("dana.saleh@example.com", register.getEmail());

        // Another name typed afterwards is a company of its own (no id).
        ((EditText) signUp.findViewById(R.id.input_company)).setText("Other Metals");
        // getNextStartedActivity removes each Intent it returns, so after this second Next,
        // nextIntent gives the new Intent and not the first one.
        signUp.findViewById(R.id.btn_sign_up_next).performClick();
        register = (NewUserRegister) Screens.nextIntent(signUp).getSerializableExtra("userRegister");
        // A name typed after creation no longer matches, so the company goes with an empty id.
        assertEquals("", register.getCompanyId());
    }

    @Test
    public void aTakenPhoneNumberIsRefused() {
        // OneTimePassword is started alone with a register object. The number typed next,
        // 501234567, is the seeded user's, so it must be refused with an alert and no screen may
        // start.
        OneTimePassword otp = Robolectric.buildActivity(OneTimePassword.class,
                new Intent(ApplicationProvider.getApplicationContext(), OneTimePassword.class)
                        .putExtra("userRegister", register("dana.saleh@example.com"))).setup().get();
        ((EditText) otp.findViewById(R.id.otp_mobile_number)).setText("501234567");
        otp.findViewById(R.id.btn_get_otp).performClick();

        assertEquals("Phone number exist", Screens.waitForAlert());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void aWrongSmsCodeCreatesNoAccount() {
        Context context = ApplicationProvider.getApplicationContext();
        // NewOTPMessage gets the extras the sign-up flow hands it: the bare digits, the full
        // number with "+", the display form, the register object, the country and the code.
        NewOTPMessage code = Robolectric.buildActivity(NewOTPMessage.class, new Intent(context, NewOTPMessage.class)
                .putExtra("numberOnly", "552223344")
                .putExtra("mobilenumber", "+971552223344")
                .putExtra("mobilenumberUI", "+971-552223344")
                .putExtra("userRegister", register("dana.saleh@example.com"))
                .putExtra("country", "United Arab Emirates")
                .putExtra("countryCode", "+971")).setup().get();
        Screens.pass(Duration.ofSeconds(3));
        String sms = SmsInbox.getLastCode("+971552223344");
        ((EditText) code.findViewById(R.id.txt_pin_entry)).setText(sms.equals("123456") ? "654321" : "123456");
        code.findViewById(R.id.btn_proceed_otp).performClick();

        // A failed code must leave no user in the store and no saved user in the app, and the
        // proceed button enabled for another try.
        assertEquals(code.getString(R.string.verification_failed), Screens.waitForAlert());
        assertNull(AccountsRoutes.userByEmail(backend.store(), "dana.saleh@example.com"));
        assertNull(AppController.getInstance().getPrefManager().getUser());
        assertTrue(code.findViewById(R.id.btn_proceed_otp).isEnabled());
    }

    @Test
    public void theCodeButtonWaitsForTheNumberCheck() {
        OneTimePassword otp = Robolectric.buildActivity(OneTimePassword.class,
                new Intent(ApplicationProvider.getApplicationContext(), OneTimePassword.class)
                        .putExtra("userRegister", register("dana.saleh@example.com"))).setup().get();
        ((EditText) otp.findViewById(R.id.otp_mobile_number)).setText("552223344");
        View button = otp.findViewById(R.id.btn_get_otp);
        button.performClick();

        // Right after the click, the button is disabled while the number is checked; it must be
        // enabled again once the next screen has been started.
        assertFalse(button.isEnabled());
        Screens.nextIntent(otp);
        assertTrue(button.isEnabled());
    }

    @Test
    public void theShortCountryNameGoesInFullOnTheChatCard() {
        Context context = ApplicationProvider.getApplicationContext();
        // Here the country extra is the short "UAE", while the SMS step is otherwise the same as
        // in the sign-up.
        NewOTPMessage code = Robolectric.buildActivity(NewOTPMessage.class, new Intent(context, NewOTPMessage.class)
                .putExtra("numberOnly", "552223344")
                .putExtra("mobilenumber", "+971552223344")
                .putExtra("mobilenumberUI", "+971-552223344")
                .putExtra("userRegister", register("dana.saleh@example.com"))
                .putExtra("country", "UAE")
                .putExtra("countryCode", "+971")).setup().get();
        Screens.pass(Duration.ofSeconds(3));
        ((EditText) code.findViewById(R.id.txt_pin_entry)).setText(SmsInbox.getLastCode("+971552223344"));
        code.findViewById(R.id.btn_proceed_otp).performClick();
        Screens.nextIntent(code);

        // The saved user's id locates the member's node in the Realtime Database.
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        Object[] country = new Object[1];
        // The chat card's country is read once from root/members/<id>/info/country. The listener
        // writes into a one-element array, because an inner class can only capture effectively
        // final locals, and the test waits for the value to arrive.
        FirebaseDatabase.getInstance().getReference("root/members/" + userId + "/info/country")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        country[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        TestBackend.waitFor(() -> country[0] != null);
        // The short country name must have been stored in full.
        assertEquals("United Arab Emirates", country[0]);
    }

    /**
     * Fills every sign-up field with fixed values, apart from the e-mail; signUp overwrites the
     * company when it is given another.
     */
    private static void fillSignUp(SignUpActivity signUp, String email) {
        ((EditText) signUp.findViewById(R.id.input_first_name)).setText("Dana");
        ((EditText) signUp.findViewById(R.id.input_last_name)).setText("Saleh");
        ((EditText) signUp.findViewById(R.id.input_sign_up_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.input_sign_up_password)).setText("Dana#2024");
        ((EditText) signUp.findViewById(R.id.input_company)).setText("Salt Traders");
        ((EditText) signUp.findViewById(R.id.input_commodity)).setText("Copper");
    }

    /**
     * Builds a NewUserRegister with the given e-mail and fixed names, password and company, for
     * tests that start a later screen directly.
     */
    private static NewUserRegister register(String email) {
        return new NewUserRegister("Dana", "Saleh", email, "Dana#2024", "cGljdHVyZQ==", "Salt Traders", "",
                "Buy", "Copper", "", "", "Trader");
    }

    /** A picture in the gallery. */
    private static Uri picture() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Draws a 64 by 48 solid blue bitmap; native graphics mode gives it real pixels to
        // compress.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless; the file lands in the app's
            // cache directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri, which is what the gallery pick's result Intent carries as its data.
        return Uri.fromFile(file);
    }
}
