package com.solroren.utils;

import android.os.Build;

/**
 * Checks of the device's Android version.
 */
public class CheckOsVersion {

    /**
     * True below Lollipop (API 21).
     */
    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
