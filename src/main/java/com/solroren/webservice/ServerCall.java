package com.solroren.webservice;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solroren.application.AppController;

import java.util.Map;

/**
 * Plain string requests through Volley, for screens that read the JSON themselves. The outcome
 * goes to the {@link URLRequestListener}.
 */
public class ServerCall {

    private final URLRequestListener listener;

    public ServerCall(URLRequestListener listener) {
        this.listener = listener;
    }

    /** Posts params as a form to url; tag marks the request in the queue. */
    public void makePostStringURLRequest(String url, final Map<String, String> params, String tag) {
        final RequestQueue queue = Volley.newRequestQueue(AppController.getInstance());
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    queue.stop();
                    listener.onRequestComplete(response);
                },
                error -> {
                    queue.stop();
                    listener.onRequestFailure(message(error));
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        queue.add(request);
    }

    // Volley leaves the message empty for HTTP errors; the error's name says what failed then.
    private static String message(VolleyError error) {
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }
}
