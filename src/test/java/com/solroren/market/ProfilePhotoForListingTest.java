/*
 * Drives a member through adding a profile photo from the listings screen, then checks that the
 * listings screen now lets them add a listing. The test logs user 2 in and taps the add button on
 * the sell tab, which shows a dialog asking for a photo. It follows the dialog to the profile
 * editor and the picture editor, returns a camera bitmap, and saves. It then checks the picture
 * address in the backend store and in UserUtils. Finally it checks that the add button starts
 * AddListingActivity and that the profile screen draws the blue picture.
 */
package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solroren.EditProfileActivity;
import com.solroren.Home.HomeActivity;
import com.solroren.LoginActivity;
import com.solroren.MarketQasim.AddListingActivity;
import com.solroren.MarketQasim.MarkeetFragment;
import com.solroren.ProfileWorkQasim.MyProfileActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.EditProfilePicActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A member without a photo adds one from the listings' "complete your profile" (EditProfileActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoForListingTest {
    /**
     * Started afresh in setUp and stopped in tearDown; its store is read after saving to find the
     * uploaded picture address.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // a stand-in started afresh gives its files the same addresses again: drop the images kept
        // from another test's files
        Glide.tearDown();
        backend = TestBackend.start();
        // Logging in before any activity is built lets the launcher's next started activity be
        // taken as the home screen.
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
    }

    @After
    public void tearDown() {
        backend.stop();
        // These fields are static, so they outlive the editor activity; clearing them keeps this
        // test's picture from reaching the next test.
        EditProfilePicActivity.SELECTED_IMAGE = null;
        EditProfilePicActivity.SELECTED_IMAGE_Path = null;
    }

    @Test
    public void theAddedPhotoLetsTheMemberAddAListing() {
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HomeActivity home = MarketScreens.home(shadowOf(launcher).getNextStartedActivity());
        // Polls until the home screen's profile load has filled this static field, before the
        // listings are opened.
        TestBackend.waitFor(() -> UserUtils.editProfileData != null);
        ListingsTest.openSell(home, 2);
        MarketScreens.fragment(home, MarkeetFragment.class).requireView().findViewById(R.id.fab_add_listing).performClick();
        // With no photo on file, the add button opens this dialog instead of starting the listing
        // form.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("To continue, please complete your profile photo",
                ((TextView) alert.findViewById(R.id.txt_req)).getText().toString());
        alert.findViewById(R.id.btnGoToEditProfile).performClick();

        // Building from the intent the home screen started keeps whatever extras it carried.
        ActivityController<EditProfileActivity> edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The first name appearing shows the profile has loaded into the form before the photo is
        // touched.
        TestBackend.waitFor(() -> "Ben".equals(((TextView) edit.get().findViewById(R.id.edit_first_name)).getText().toString()));
        edit.get().findViewById(R.id.edit_profile_photo).performClick();
        EditProfilePicActivity editor = Robolectric.buildActivity(EditProfilePicActivity.class,
                shadowOf(edit.get()).getNextStartedActivity()).setup().get();
        // a photo taken with the camera (a gallery file decodes blank under the test host)
        editor.findViewById(R.id.btn_camera).performClick();
        // A 64x48 bitmap filled with blue, so the final pixel check can tell it apart from any
        // placeholder image.
        Bitmap taken = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.BLUE);
        // Returned under the "data" extra, where a camera capture result carries its thumbnail
        // bitmap.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", taken));
        editor.findViewById(R.id.btn_done).performClick();
        // Done finishes the editor asynchronously, so the test polls instead of checking right
        // away.
        TestBackend.waitFor(editor::isFinishing);
        // Replays returning from the picture editor: the profile screen's pause and resume steps
        // run again now that a picture is chosen.
        edit.pause().resume();
        edit.get().findViewById(R.id.btn_save_profile).performClick();
        TestBackend.waitFor(edit.get()::isFinishing);
        // The saved address is read straight from user 2's row in the store, not through the app.
        String address = Store.str(backend.store().byId("users", "2"), "profile_pic");
        assertTrue(address.startsWith("https://media.example/"));
        // The app's locally kept picture must equal what the server stored.
        assertEquals(address, UserUtils.getUserProfilePicture(edit.get()));

        // back on the listings, "+" opens the add-listing form
        HomeActivity listings = MarketScreens.home(shadowOf(edit.get()).getNextStartedActivity());
        // A one-element array lets the lambda below assign the fragment, because a captured local
        // must be effectively final.
        MarkeetFragment[] fragment = new MarkeetFragment[1];
        // The new home screen attaches its fragment only after pending work runs, so both the
        // fragment and its view are polled.
        TestBackend.waitFor(() -> (fragment[0] = MarketScreens.fragment(listings, MarkeetFragment.class)) != null
                && fragment[0].getView() != null);
        fragment[0].requireView().findViewById(R.id.fab_add_listing).performClick();
        // Once a photo is on file, the same button starts the listing form instead of showing the
        // dialog.
        assertEquals(AddListingActivity.class.getName(), shadowOf(listings).getNextStartedActivity().getComponent().getClassName());

        // My profile shows the new photo
        assertTrue(shadowOf(listings).clickMenuItem(R.id.action_my_profile));
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                shadowOf(listings).getNextStartedActivity()).setup().get();
        ImageView shown = profile.findViewById(R.id.iv_profile);
        // The image loads asynchronously, so the test polls until a bitmap arrives. A blue channel
        // above 200 at pixel (0,0) matches the picture filled with Color.BLUE.
        TestBackend.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && Color.blue(
                ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0)) > 200);
    }
}
