/*
 * Drives the company registration screen under Robolectric against a backend that is started
 * before each test and stopped after it. setUp opens the screen with the extra "from" set to
 * "signup". fillTheForm types a name, presses next, checks that the full form appears with the
 * name carried over, then fills address, e-mail and phone and taps an affiliation choice. pick
 * taps a picture slot, takes the gallery Intent that the tap started and answers it with a picker
 * result for a PNG file. The tests then submit and check the success dialog, the stored company
 * row and the result handed back, or the messages that stop a submission.
 */
package com.solroren.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.DoubleUtils;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.CreateCompanyActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Registering a company (CreateCompanyActivity), as sign-up starts it. */
@RunWith(RobolectricTestRunner.class)
public class CreateCompanyTest {
    /**
     * Gives each test a fresh directory for the PNG files the picker hands back; JUnit deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started in setUp and stopped in tearDown; the tests read what was saved through its store().
     */
    private Backend backend;
    /**
     * The screen under test, built anew for every test.
     */
    private CreateCompanyActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // SignUpActivity's "add company" link.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateCompanyActivity.class);
        intent.putExtra("from", "signup");
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked straight away.
        ActivityController<CreateCompanyActivity> controller = Robolectric.buildActivity(CreateCompanyActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Pairs every start() in setUp with a stop(), so one test's backend does not outlive it.
        backend.stop();
    }

    /**
     * Sets the text as typing would leave it, without key events; it works for any TextView,
     * EditText included.
     */
    private void set(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a picture slot and picks file in the gallery that it opens. */
    private void pick(int slot, File file) {
        // the picker ignores a second tap within 800 ms of the last: a person taps slower than this test
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        activity.findViewById(slot).performClick();
        // The Intent is taken off Robolectric's queue of started activities, so a second pick
        // reads the Intent its own tap started.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK and the picker's result to the screen's onActivityResult, under the
        // request code used for that Intent.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Pictures.pictureSelectorResult(file));
    }

    private void fillTheForm() {
        set(R.id.autocomplete_company_name, "Delta Alloys");
        // Next moves from the name step to the full form, which must show and hold the typed name.
        activity.findViewById(R.id.btn_create_company_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_company_layout).getVisibility());
        assertEquals("Delta Alloys", ((TextView) activity.findViewById(R.id.edit_company_name)).getText().toString());
        set(R.id.edit_address, "Plot 7, Jebel Ali");
        set(R.id.edit_email, "sales@delta.example");
        set(R.id.input_phone, "501112233");
        // Picks one affiliation; the first test later expects it stored as "1".
        activity.findViewById(R.id.admin_affiliation_bir).performClick();
    }

    @Test
    public void newCompanyIsRegisteredAndHandedBack() throws Exception {
        fillTheForm();
        File logo = Pictures.png(folder.getRoot(), "logo.png");
        File licence = Pictures.png(folder.getRoot(), "licence.png");
        // The logo slot and the first licence slot each take one file; after the licence pick its
        // preview becomes visible.
        pick(R.id.add_photo, logo);
        pick(R.id.license_image1, licence);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_preview).getVisibility());

        activity.findViewById(R.id.btn_create_company_submit).performClick();
        // Submitting is asynchronous, so the test waits until the latest dialog is the success
        // AlertDialog, recognised by its alert text view.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_alert) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The success message names the e-mail typed into the form.
        assertTrue(((TextView) dialog.findViewById(R.id.text_alert)).getText().toString().contains("sales@delta.example"));

        JsonObject company = backend.store().find("companies", "name", "Delta Alloys");
        assertNotNull(company);
        assertEquals("1", Store.str(company, "affiliation"));
        // The form never sets a dialling code, so +971 is what the screen sends when left alone.
        assertEquals("+971", Store.str(company, "phone_code"));
        assertFalse(Store.str(company, "logo").isEmpty());
        // One licence picked gives one stored licence.
        assertEquals(1, company.getAsJsonArray("licences").size());

        // Closing the dialog must finish the screen with RESULT_OK, handing back the name as
        // MESSAGE and the new row's id as MESSAGEID.
        dialog.findViewById(R.id.closeAlert).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Delta Alloys", result.getStringExtra("MESSAGE"));
        assertEquals(Store.str(company, "id"), result.getStringExtra("MESSAGEID"));
    }

    @Test
    public void aCompanyNeedsALogoAndAValidPhone() throws Exception {
        fillTheForm();
        // No picture is picked yet, so submitting stops at the logo check with a toast.
        activity.findViewById(R.id.btn_create_company_submit).performClick();
        assertEquals("Please upload Company logo!", ShadowToast.getTextOfLatestToast());

        pick(R.id.add_photo, Pictures.png(folder.getRoot(), "logo.png"));
        set(R.id.input_phone, "12345");
        activity.findViewById(R.id.btn_create_company_submit).performClick();
        com.google.android.material.textfield.TextInputLayout phone = activity.findViewById(R.id.text_input_layout_phone);
        assertEquals("Enter a valid Phone number", phone.getError().toString());
        // The condition holds at once; the lookup after it confirms that no row was written for
        // the name.
        TestBackend.waitFor(() -> true);
        assertEquals(null, backend.store().find("companies", "name", "Delta Alloys"));
    }

    @Test
    public void aTakenNameIsRefusedByTheServer() throws Exception {
        fillTheForm();
        set(R.id.edit_company_name, "Gulf Metal Recycling");
        pick(R.id.add_photo, Pictures.png(folder.getRoot(), "logo.png"));
        activity.findViewById(R.id.btn_create_company_submit).performClick();
        // The refusal comes back asynchronously as a toast.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A company with this name already exists", ShadowToast.getTextOfLatestToast());
        // The company table still holds only its one row; the refused company was not added.
        assertEquals(1, backend.store().rows("companies").size());
        // The screen stays open so another name can be tried.
        assertFalse(activity.isFinishing());
    }
}
