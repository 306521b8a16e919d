package com.solroren.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.solroren.R;

/**
 * The app's one loading spinner. Only one is shown at a time: showing it again first closes the
 * one before.
 */
public class ProgressBarDialog {
    private static final String TAG = "ProgressBarDialog";

    private static ProgressDialog pDialog;

    public static void showLoader(Context context, boolean isCancelable) {
        dismissLoader();
        try {
            // A context that can no longer host a window makes show() fail; that is only logged.
            pDialog = new ProgressDialog(context, R.style.progressBarTheme);
            pDialog.setCancelable(isCancelable);
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            pDialog.show();
        } catch (Exception e) {
            Log.d(TAG, "Exception showLoader " + e.toString());
        }
    }

    /**
     * Closes the spinner if one is shown; otherwise does nothing.
     */
    public static void dismissLoader() {
        if (pDialog != null) {
            try {
                pDialog.dismiss();
            } catch (Exception e) {
                Log.d(TAG, "Exception dismissLoader " + e.toString());
            }
            pDialog = null;
        }
    }
}
