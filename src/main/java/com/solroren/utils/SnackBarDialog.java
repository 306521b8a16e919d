package com.solroren.utils;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.solroren.R;

/**
 * Short messages at the bottom of the screen, anchored to any view of the screen.
 */
public class SnackBarDialog {

    public static void show(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showNoInternetError(View view) {
        Snackbar.make(view, view.getContext().getString(R.string.no_internet_utils), Snackbar.LENGTH_LONG).show();
    }

    /**
     * The message on a red bar.
     */
    public static void showErrorMessage(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.show();
    }
}
