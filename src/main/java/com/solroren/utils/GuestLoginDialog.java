/*
 * Shows a two-button alert to a guest. The positive button closes it and opens LoginActivity from
 * the given context, and the cancel button only closes it.
 */
package com.solroren.utils;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.solroren.LoginActivity;
import com.solroren.R;

/**
 * Tells a guest that the action needs an account, with a button to the log-in screen.
 */
public class GuestLoginDialog {

    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.guest_login_title_utils)
                .setMessage(R.string.guest_login_message_utils)
                .setPositiveButton(R.string.guest_login_button_utils, (dialog, which) -> {
                    // The dialog is dismissed before the log-in screen starts, using the same
                    // context that hosts the dialog.
                    dialog.dismiss();
                    context.startActivity(new Intent(context, LoginActivity.class));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
