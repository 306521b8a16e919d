/*
 * Robolectric tests that drive the listing detail screen against a backend started before each
 * test, with a user logged in, and stopped after it. Each test opens the screen through open,
 * which builds the activity for one listing id and returns once the screen either fills its title
 * or shows an alert. The test then taps views and checks both what the screen shows and the rows
 * that appear in or vanish from the backend's store. The pick and listIn helpers reach into the
 * most recent popup menu to tap one of its rows.
 */
package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.MarketQasim.ListingDetailActivity;
import com.solroren.MarketQasim.MarketFullImageSlideShowFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** One listing (MarketQasim/ListingDetailActivity), as the listings open it. */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailTest {
    /**
     * The backend for the current test; tests seed and read its store directly, outside the screen
     * under test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so each setUp begins with its own freshly started backend.
        backend.stop();
    }

    /**
     * Puts the listing id under "ITEMID" and the string "true" under "fromSellBuy", the same
     * extras that ListingsTest expects the sell list to send. The method returns in either settled
     * state, so a caller expecting a removed listing checks the alert itself.
     */
    static ListingDetailActivity open(Backend backend, String listingId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ListingDetailActivity.class)
                .putExtra("ITEMID", listingId).putExtra("fromSellBuy", "true");
        ListingDetailActivity activity;
        // The first frame (it makes the options menu) comes before the answer, as on a device:
        // the backend waits for its store meanwhile.
        synchronized (backend.store()) {
            // setup() runs create, start and resume, so the first frame is laid out while the
            // store lock is still held.
            activity = Robolectric.buildActivity(ListingDetailActivity.class, intent).setup().get();
            // Advancing the main looper by 100 ms runs work the activity has posted, such as
            // building the menu, before the backend is able to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Either outcome ends the wait: a non-empty title for a listing that exists, or an alert
        // for one that does not, such as id "99".
        TestBackend.waitFor(() -> ((TextView) activity.findViewById(R.id.productTitle)).getText().length() > 0
                || MarketScreens.alertShows());
        return activity;
    }

    /** Taps the row of the popup menu that shows. */
    private static void pick(int position) {
        // Reads the latest popup window from the application's shadow, so this must run right
        // after the tap that opens the menu.
        PopupWindow window = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        // The ListView may be nested anywhere in the popup's content, so it is searched for rather
        // than cast.
        ListView list = listIn(window.getContentView());
        // performItemClick fires the list's item-click listener for that position, as a real tap
        // would.
        shadowOf(list).performItemClick(position);
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, otherwise the first
     * ListView found among its children in order, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aListingShowsItsTermsAndTheListerCanBeCalledAndFavourited() {
        // Listing "1" belongs to another user, so the call, favourite and chat controls are
        // present on it.
        ListingDetailActivity activity = open(backend, "1");
        assertEquals("SALES: barley, No. 1 Copper Wire ", ((TextView) activity.findViewById(R.id.productTitle)).getText().toString());
        assertEquals("20 MT", ((TextView) activity.findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals("Fixed", ((TextView) activity.findViewById(R.id.tv_pricing)).getText().toString());
        assertEquals("India, Nhava Sheva", ((TextView) activity.findViewById(R.id.countrytext)).getText().toString());
        assertEquals("Ben Okafor", ((TextView) activity.findViewById(R.id.tv_publisher_name)).getText().toString());
        // the viewer counted
        assertEquals("4", backend.store().byId("listings", "1").get("views").getAsString());

        // ACTION_DIAL only opens the dialer with the number filled in, so the test checks the
        // intent's data URI rather than any call.
        activity.findViewById(R.id.publish_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91-9820012345", dial.getData().toString());

        View favourite = activity.findViewById(R.id.favourite);
        // The favourite control shows only on someone else's listing; theListerDeletesTheirListing
        // checks the other side on listing "2".
        assertEquals(View.VISIBLE, favourite.getVisibility());
        favourite.performClick();
        // The tag "favourite" marks the filled star; the next test relies on the same tag to see
        // that a seeded favourite was loaded.
        assertEquals("favourite", favourite.getTag());
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // The toast appears at once, but the store row arrives later, so the test polls for it.
        TestBackend.waitFor(() -> backend.store().find("listing_favourites", "listing_id", "1") != null);

        // a picture opens full screen
        ViewPager slider = activity.findViewById(R.id.viewpager_profile_slider);
        ((ViewGroup) slider.getChildAt(0)).getChildAt(0).performClick();
        // The slideshow is added under the tag "slideshow", and the fragment may not be there
        // right after the tap, so the test waits for it.
        TestBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        MarketFullImageSlideShowFragment slideshow =
                (MarketFullImageSlideShowFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertNotNull(slideshow.getDialog());
        // The slideshow title differs in case from the detail title ("Sales: BARLEY" against
        // "SALES: barley"), so both screens are checked with their own expected text.
        assertEquals("Sales: BARLEY, No. 1 Copper Wire ",
                ((TextView) slideshow.requireView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFavouritedListingShowsTheFilledStarAndATapTakesItOff() {
        // A favourite row for user "1" and listing "1" is seeded before the screen opens, so the
        // star starts out filled.
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", "1");
        mark.addProperty("listing_id", "1");
        backend.store().insert("listing_favourites", mark);
        ListingDetailActivity activity = open(backend, "1");
        View favourite = activity.findViewById(R.id.favourite);
        // The tag may be set only after open has returned, so the test waits for it rather than
        // asserting straight away.
        TestBackend.waitFor(() -> "favourite".equals(favourite.getTag()));
        favourite.performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // The toast confirms the tap at once; the row disappears from the store only after the
        // request completes.
        TestBackend.waitFor(() -> backend.store().find("listing_favourites", "listing_id", "1") == null);
    }

    @Test
    public void reportAndUndoTheReport() {
        ListingDetailActivity activity = open(backend, "1");
        // The report icon opens a popup menu, and pick(0) taps its first row.
        activity.findViewById(R.id.user_status_report_icon_layout).performClick();
        pick(0); // "Report Inappropriate Market"
        // The report form is a plain Dialog, taken as the latest dialog shown.
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edReporDetail)).setText("Wrong pictures");
        report.findViewById(R.id.txtYes).performClick();
        // The test uses overall_active_layout turning visible as its sign that the report went
        // through, and only then reads the stored row.
        TestBackend.waitFor(() -> activity.findViewById(R.id.overall_active_layout).getVisibility() == View.VISIBLE);
        JsonObject row = backend.store().find("listing_reports", "listing_id", "1");
        assertEquals("Wrong pictures", row.get("reason").getAsString());

        // the reporter takes the report back
        activity.findViewById(R.id.ic_report_bottom).performClick();
        pick(0); // "un report"
        // Taking the report back needs a confirmation; the positive button of the alert confirms
        // it.
        MarketScreens.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same layout hiding again is the sign that the report row has been removed.
        TestBackend.waitFor(() -> activity.findViewById(R.id.overall_active_layout).getVisibility() == View.GONE);
        assertNull(backend.store().find("listing_reports", "listing_id", "1"));
    }

    @Test
    public void aHiddenAddressGetsTheMailThroughTheServer() {
        // Listing "3" is the one whose address is hidden, so the e-mail button opens an in-app
        // compose dialog.
        ListingDetailActivity activity = open(backend, "3");
        activity.findViewById(R.id.email_layout_button).performClick();
        Dialog compose = ShadowDialog.getLatestDialog();
        assertTrue(compose.isShowing());
        ((EditText) compose.findViewById(R.id.editSubject)).setText("Brass offer");
        ((EditText) compose.findViewById(R.id.editMessage)).setText("We can ship 100 MT a month.");
        compose.findViewById(R.id.btnSentMail).performClick();
        // The activity finishes once the mail is sent, so isFinishing is the test's sign that the
        // row is in the store.
        TestBackend.waitFor(activity::isFinishing);
        JsonObject mail = backend.store().find("market_emails", "listing_id", "3");
        // The stored mail names its recipient by user id in "to_user_id", not by an address.
        assertEquals("3", mail.get("to_user_id").getAsString());
        assertEquals("Brass offer", mail.get("subject").getAsString());
    }

    @Test
    public void theListerDeletesTheirListing() {
        // Listing "2" belongs to the logged-in user, so the menu offers delete and the contact
        // buttons are hidden.
        ListingDetailActivity activity = open(backend, "2");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The delete item may not be in the menu right after open, so the test waits for it.
        TestBackend.waitFor(() -> toolbar.getMenu().findItem(R.id.action_delete) != null);
        // no contact buttons on one's own listing
        assertEquals(View.GONE, activity.findViewById(R.id.btnChatLayout).getVisibility());
        // The item is passed straight to onOptionsItemSelected; no confirmation step comes between
        // it and the delete.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_delete));
        // The activity finishes after the delete, and only then is the store row checked.
        TestBackend.waitFor(activity::isFinishing);
        assertNull(backend.store().byId("listings", "2"));
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoneListingSaysItWasRemoved() {
        // No listing "99" exists in the store, so open returns on the alert instead of a title.
        ListingDetailActivity activity = open(backend, "99");
        AlertDialog removed = MarketScreens.shownAlert();
        assertTrue(removed.isShowing());
        removed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs whatever the button posted, so that the finish has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theListerOfAListingWithoutPicturesCanBeChattedWith() {
        // Replacing the images array with an empty one leaves the slider with no pictures, and the
        // no_slider_image placeholder is expected instead.
        backend.store().byId("listings", "1").add("images", new JsonArray());
        ListingDetailActivity activity = open(backend, "1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_slider_image).getVisibility());

        // On another user's listing, the chat button starts the chat room.
        activity.findViewById(R.id.btnChatLayout).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
    }
}
