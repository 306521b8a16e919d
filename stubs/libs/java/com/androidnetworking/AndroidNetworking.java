// Stand-in for the not-served Fast Android Networking library (com.androidnetworking): GET
// requests run with HttpURLConnection on a background thread, answers delivered on the main
// thread.
package com.androidnetworking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AndroidNetworking {

    private static final List<ANRequest> RUNNING = new ArrayList<>();

    /** Nothing to set up: each request opens its own HttpURLConnection. */
    public static void initialize(Context context) {
    }

    /** Starts a GET request for url; query parameters are added through the builder. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /** Cancels the running requests tagged with tag: their answers are no longer delivered. */
    public static void cancel(Object tag) {
        synchronized (RUNNING) {
            for (ANRequest request : RUNNING) {
                request.cancel(tag);
            }
        }
    }

    static void add(ANRequest request) {
        synchronized (RUNNING) {
            RUNNING.add(request);
        }
    }

    static void remove(ANRequest request) {
        synchronized (RUNNING) {
            RUNNING.remove(request);
        }
    }
}
