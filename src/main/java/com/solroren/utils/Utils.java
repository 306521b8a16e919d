package com.solroren.utils;

import android.content.Context;

/**
 * Screen helpers.
 */
public class Utils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
