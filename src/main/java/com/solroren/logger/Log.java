package com.solroren.logger;

/**
 * The app's own log calls, passed on to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
