/*
 * Resizes bitmaps proportionally to a target width or height with filtered scaling. The height
 * variant never returns an image narrower than 285 px.
 */
package com.solroren;

import android.graphics.Bitmap;
import android.util.Log;

public class BitmapScaler {

    private static final String TAG = "BitmapScaler";

    public static Bitmap scaleToFitWidth(Bitmap b, int width)
    {
        // The factor is the target width over the current width. For example, a 200×400 bitmap
        // scaled to width 100 gets factor 0.5 and becomes 100×200.
        float factor = width / (float) b.getWidth();
        return Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * factor), true);
    }


    public static Bitmap scaleToFitHeight(Bitmap b, int height)
    {
        // The factor is the target height over the current height, and the proportional width is
        // that factor times the current width, truncated to int.
        float factor = height / (float) b.getHeight();

        Log.d(TAG, "scaleToFitHeight: " + (int) (b.getWidth() * factor));
        // Never scale narrower than the minimum item width of 285 px
        if ((int) (b.getWidth() * factor) < 285) {
            // In this branch the aspect ratio is not kept. For example, 100×200 scaled to height
            // 400 gives width 200, which is below 285, so the result is 285×400.
            return Bitmap.createScaledBitmap(b, 285, height, true);
        } else {

            return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, true);
        }
    }


}
