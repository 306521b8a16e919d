/*
 * Drives the push-composing screen and the list of sent pushes through Robolectric against a local
 * backend whose store starts with one scheduled row. Each test starts that backend, logs a user
 * in, and stops the backend again afterwards. The composing tests fill the form by clicking views
 * and dialogs, post through the options menu, and then poll the store's "scheduled_notifications"
 * table until a second row appears. That row sits at index 1 behind the seeded one. The sent-list
 * test calls the row's own context-menu listener directly with a proxied menu, then waits for both
 * the list and the table to empty.
 */
package com.solroren.moderator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.SendNotification.PushNotificationActivity;
import com.solroren.activity.SendNotification.SentNotificationActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.news.NewsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Calendar;

/**
 * Composing a push (app, schedule, countries) and the list of sent
 * and scheduled pushes with delete. One weekly push is seeded.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * A fresh backend per test, created in setUp and stopped in tearDown.
     */
    private Backend backend;
    /**
     * The backend's table store, read after each post to check what the screen sent.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before its store can be taken from it on the next line.
        backend = TestBackend.start();
        store = backend.store();
        // Logs in user id 3 before any screen is built, so each activity a test creates starts
        // with that session.
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp, so every test begins from a newly started backend.
        backend.stop();
    }

    /** Taps the country field once the countries have come with the screen, as a user gets there. */
    private static Dialog openCountries(PushNotificationActivity push) {
        // the dialog's search box takes the focus and copies the list that it finds then
        java.util.List<?> loaded = ReflectionHelpers.getField(push, "countries");
        // The wait watches the list object read once above, so it only succeeds if the activity
        // fills that same list in place until it holds all 10 countries.
        TestBackend.waitFor(() -> loaded.size() == 10);
        push.findViewById(R.id.ed_country).performClick();
        // The click on the country field opened the picker, so the latest dialog is that picker.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPushIsComposedForTheChosenCountriesAndSentNow() {
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        ((EditText) push.findViewById(R.id.ed_title)).setText("Market closed");
        ((EditText) push.findViewById(R.id.ed_text)).setText("The market is closed on Friday.");
        // Tapping the Android row fills the app field with "Android"; the row stored later records
        // this choice as device "0".
        push.findViewById(R.id.rl_android).performClick();
        assertEquals("Android", ((EditText) push.findViewById(R.id.ed_select_app)).getText().toString());
        // "Now" picks a one-time immediate push, stored later as type "NOW" with status "Sent".
        push.findViewById(R.id.tv_now).performClick();
        assertEquals("Now", ((EditText) push.findViewById(R.id.ed_schedule)).getText().toString());

        // A missing field is marked and nothing is sent.
        push.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        // The country field is the only one still empty, so it carries the error.
        assertNotNull(((EditText) push.findViewById(R.id.ed_country)).getError());
        // Still just the seeded row, which proves the blocked post wrote nothing.
        assertTrue(store.rows("scheduled_notifications").size() == 1);

        Dialog countries = openCountries(push);
        RecyclerView list = countries.findViewById(R.id.rv_items);
        // The dialog fills its own adapter after it opens, so the test waits for all 10 rows
        // before clicking one.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The click goes to the row's inner layout, because that view holds the listener that
        // toggles the selection.
        NewsScreens.row(list, "Jordan").findViewById(R.id.layout_single_item_dialogue).performClick();
        // OK writes the selected names into the country field and closes the picker.
        countries.findViewById(R.id.btnOk).performClick();
        assertEquals("Jordan", ((EditText) push.findViewById(R.id.ed_country)).getText().toString());

        push.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        // The post runs asynchronously, so the test polls until the second row is there; index 1
        // is the new push, behind the seeded one.
        TestBackend.waitFor(() -> store.rows("scheduled_notifications").size() == 2);
        JsonObject sent = store.rows("scheduled_notifications").get(1);
        assertEquals("Market closed", Store.str(sent, "title"));
        assertEquals("0", Store.str(sent, "device"));
        assertEquals("NOW", Store.str(sent, "type"));
        // The store keeps country ids, not names: picking Jordan is saved as "4".
        assertEquals("4", Store.str(sent, "countries"));
        assertEquals("Sent", Store.str(sent, "status"));
    }

    @Test
    public void aCountryPickedBeforeASearchStaysPicked() {
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        ((EditText) push.findViewById(R.id.ed_title)).setText("Market closed");
        ((EditText) push.findViewById(R.id.ed_text)).setText("The market is closed on Friday.");
        push.findViewById(R.id.rl_android).performClick();
        push.findViewById(R.id.tv_now).performClick();

        Dialog countries = openCountries(push);
        RecyclerView list = countries.findViewById(R.id.rv_items);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The first pick happens on the unfiltered list of 10 rows.
        NewsScreens.row(list, "United Arab Emirates").findViewById(R.id.layout_single_item_dialogue).performClick();
        ((EditText) countries.findViewById(R.id.et_search)).setText("united");
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        NewsScreens.row(list, "United States").findViewById(R.id.layout_single_item_dialogue).performClick();
        countries.findViewById(R.id.btnOk).performClick();
        // Both picks appear, joined by a comma and a space, in the order of the full list.
        assertEquals("United Arab Emirates, United States", ((EditText) push.findViewById(R.id.ed_country)).getText().toString());

        push.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        TestBackend.waitFor(() -> store.rows("scheduled_notifications").size() == 2);
        // The ids follow the same order and separator as the names: United Arab Emirates is 7 and
        // United States is 9.
        assertEquals("7, 9", Store.str(store.rows("scheduled_notifications").get(1), "countries"));
    }

    @Test
    public void aWeeklyPushIsScheduledOnTheChosenDays() {
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        ((EditText) push.findViewById(R.id.ed_title)).setText("Weekly prices");
        ((EditText) push.findViewById(R.id.ed_text)).setText("The week's prices are out.");
        push.findViewById(R.id.rl_android).performClick();
        // Choosing "weekly" opens a dialog for the days and the interval, which the next line
        // fetches.
        push.findViewById(R.id.tv_weekly).performClick();
        Dialog weekly = ShadowDialog.getLatestDialog();
        ViewGroup days = weekly.findViewById(R.id.ll_weeks_container);
        // Children 0 and 2 of the day row are the first and third days; the summary below shows
        // them as Mon and Wed.
        days.getChildAt(0).performClick();
        days.getChildAt(2).performClick();
        // Done needs how often.
        weekly.findViewById(R.id.txt_done).performClick();
        // Done with no interval puts an error on the number field, and the dialog stays usable for
        // a second try.
        assertNotNull(((EditText) weekly.findViewById(R.id.ed_week_number)).getError());
        ((EditText) weekly.findViewById(R.id.ed_week_number)).setText("2");
        weekly.findViewById(R.id.txt_done).performClick();
        // The summary joins the interval and the chosen days: interval 2 with days 0 and 2 reads
        // "Every 2 on Mon, Wed".
        assertEquals("Every 2 on Mon, Wed", ((EditText) push.findViewById(R.id.ed_date)).getText().toString());
        ((EditText) push.findViewById(R.id.ed_time)).setText("09:00 AM");

        Dialog countries = openCountries(push);
        RecyclerView list = countries.findViewById(R.id.rv_items);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        NewsScreens.row(list, "Jordan").findViewById(R.id.layout_single_item_dialogue).performClick();
        countries.findViewById(R.id.btnOk).performClick();
        // Country and schedule are both filled now, so this post goes through.
        push.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));

        TestBackend.waitFor(() -> store.rows("scheduled_notifications").size() == 2);
        JsonObject scheduled = store.rows("scheduled_notifications").get(1);
        assertEquals("WEEKLY", Store.str(scheduled, "type"));
        // A weekly push is stored as "Scheduled" rather than "Sent".
        assertEquals("Scheduled", Store.str(scheduled, "status"));
        // The time column holds JSON as a string, so it is parsed again to check the frequency,
        // the days array and the time of day.
        JsonObject when = com.google.gson.JsonParser.parseString(Store.str(scheduled, "time")).getAsJsonObject();
        assertEquals("2", when.get("frequency").getAsString());
        assertEquals("[\"Mon\",\"Wed\"]", when.get("days").toString());
        assertEquals("09:00 AM", when.get("time").getAsString());
    }

    @Test
    public void afterAWeeklyPushOneIsScheduledForTomorrowMorning() {
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        // Title and text stay empty here, because this test only checks the date and time pickers
        // after a weekly choice.
        push.findViewById(R.id.tv_weekly).performClick();
        Dialog weekly = ShadowDialog.getLatestDialog();
        ((ViewGroup) weekly.findViewById(R.id.ll_weeks_container)).getChildAt(0).performClick();
        ((EditText) weekly.findViewById(R.id.ed_week_number)).setText("1");
        weekly.findViewById(R.id.txt_done).performClick();

        // Back to a one-time push: the date field opens the date picker again.
        push.findViewById(R.id.ll_schedule).performClick();
        // After switching back to a one-time schedule, tapping the date field must show a date
        // picker rather than the weekly dialog.
        push.findViewById(R.id.ed_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is used so that both the date and the midnight time chosen below lie in the
        // future.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the date field holds the chosen date before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is a zero-padded day/month/year; Calendar.MONTH counts from 0, hence
        // the +1. For example, day 5 with month index 2 gives "05/03/" followed by the year.
        assertEquals(String.format("%02d/%02d/%d", tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.YEAR)), ((EditText) push.findViewById(R.id.ed_date)).getText().toString());

        // Midnight has passed today, but not tomorrow.
        push.findViewById(R.id.ed_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 0 and minute 0 is midnight; it is accepted because the chosen date is tomorrow.
        time.updateTime(0, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Midnight is shown on a 12-hour clock as "12:00 AM".
        assertEquals("12:00 AM", ((EditText) push.findViewById(R.id.ed_time)).getText().toString());
    }

    @Test
    public void theSentListShowsThePushesAndDeletesOne() {
        SentNotificationActivity sent = Robolectric.buildActivity(SentNotificationActivity.class).setup().get();
        RecyclerView list = sent.findViewById(R.id.rv_notifications);
        // The adapter is set only after the list loads, so the wait checks for null before it
        // counts the single seeded row.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = NewsScreens.row(list, "Weekly prices");
        assertTrue(NewsScreens.shows(row, "Scheduled"));
        // The seeded push targets both platforms, and its row shows that as "Android & IOS".
        assertTrue(NewsScreens.shows(row, "Android & IOS"));

        // A long press offers "Delete".
        RoboMenuItem delete = new RoboMenuItem();
        // The proxy returns the same RoboMenuItem for every add call and null for any other
        // method, so whichever item the listener adds becomes the item tapped below.
        ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContextMenu.class}, (proxy, method, args) ->
                        method.getName().equals("add") ? delete : null);
        // The row's context-menu listener is read from View's private listener holder, so the menu
        // is built by the same code that a long press would run.
        Object listeners = ReflectionHelpers.getField(row, "mListenerInfo");
        View.OnCreateContextMenuListener onMenu = ReflectionHelpers.getField(listeners, "mOnCreateContextMenuListener");
        onMenu.onCreateContextMenu(menu, row, null);
        // Fires the click listener that the context-menu code set on the item it added.
        delete.click();
        // The delete removes the row from the list and also removes the only row from the table.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(store.rows("scheduled_notifications").isEmpty());
    }
}
