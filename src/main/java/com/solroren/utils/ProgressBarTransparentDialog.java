/*
 * Shows one modal progress dialog, held in a static field that both methods share. showLoader
 * dismisses any earlier dialog before building the new one, and dismissLoader clears the field, so
 * a second dismiss does nothing. Errors from building, showing or dismissing are caught and only
 * logged.
 */
package com.solroren.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.solroren.R;

/**
 * A spinner with a short message ("Uploading...") on a see-through dialog that the user cannot
 * cancel. Only one is shown at a time.
 */
public class ProgressBarTransparentDialog {
    private static final String TAG = "ProgressBarTransparent";

    private static Dialog dialog;

    public static void showLoader(Context context, String message) {
        dismissLoader();
        try {
            dialog = new Dialog(context);
            // The title feature has to be requested before setContentView adds content, or the
            // platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progress_bar_transparent_dialog);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView tvMessage = dialog.findViewById(R.id.tv_progress_message);
            tvMessage.setText(message);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            Log.d(TAG, "Exception showLoader " + e.toString());
        }
    }

    public static void dismissLoader() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.d(TAG, "Exception dismissLoader " + e.toString());
            }
            // Cleared even when dismiss threw, so later calls do not reuse that dialog.
            dialog = null;
        }
    }
}
