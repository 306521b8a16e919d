// Stand-in for the not-served Fast Android Networking library (com.androidnetworking): GET
// requests run with HttpURLConnection on a background thread, answers delivered on the main
// thread.
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {

    /** Nothing to set up: each request opens its own HttpURLConnection. */
    public static void initialize(Context context) {
    }

    /** Starts a GET request for url; query parameters are added through the builder. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
