package com.solroren.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.solroren.application.AppController;

/**
 * Helpers for the notifications that the app has posted.
 */
public class NotificationUtils {

    /**
     * Removes every notification of the app from the status bar, e.g. at log-out.
     */
    public static void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) AppController.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
