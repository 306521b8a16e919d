package com.solroren.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solroren.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Helpers of the accounts and prices tests: following the app from screen to screen. */
public final class Screens {

    private Screens() {
    }

    /** Waits for the next screen that activity starts, checks its class and opens it. */
    public static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> screen) {
        Intent intent = nextIntent(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Waits for the Intent of the next screen that activity starts. */
    public static Intent nextIntent(Activity activity) {
        Intent[] started = new Intent[1];
        TestBackend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    /** The message of the latest alert dialog on screen, or null. */
    public static String alertMessage() {
        String shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                shown = message == null ? null : message.getText().toString();
            }
        }
        return shown;
    }

    /** Waits for an alert dialog and returns its message. */
    public static String waitForAlert() {
        TestBackend.waitFor(() -> alertMessage() != null);
        return alertMessage();
    }

    /** Lets the time pass on the main looper (the screens' delayed sends and timers). */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
