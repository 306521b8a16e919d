// Stand-in for the not-served Fast Android Networking library (com.androidnetworking): one GET
// request. With the system property solroren.backend set (e.g. http://127.0.0.1:PORT), the
// request goes to <solroren.backend>/<host>/<path>?<query> instead of the URL's own host.
package com.androidnetworking;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ANRequest {

    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private JSONArrayRequestListener listener;
    private boolean delivered;

    private ANRequest(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }

    /**
     * Cancels the request when it carries this tag: onError gets a "requestCancelledError" at
     * once, so that the caller's loader closes, and the answer is dropped when it comes.
     */
    void cancel(Object tag) {
        if (this.tag != null && this.tag.equals(tag) && !cancelled) {
            cancelled = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidNetworking.remove(ANRequest.this);
                    if (!delivered) {
                        delivered = true;
                        listener.onError(new ANError("requestCancelledError"));
                    }
                }
            });
        }
    }

    /**
     * Runs the request on a background thread. A 2xx answer parsed as a JSON array goes to
     * onResponse, anything else to onError, both on the main thread, unless it was cancelled.
     */
    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        this.listener = listener;
        AndroidNetworking.add(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestProperty("Accept", "application/json");
                    try {
                        int code = connection.getResponseCode();
                        boolean ok = code >= 200 && code < 300;
                        String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                        if (ok) {
                            final JSONArray array = new JSONArray(body);
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResponse(array);
                                }
                            });
                        } else {
                            fail(listener, new ANError("HTTP " + code + ": " + body));
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    fail(listener, new ANError(e));
                }
            }
        }).start();
    }

    private void fail(final JSONArrayRequestListener listener, final ANError error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private void deliver(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AndroidNetworking.remove(ANRequest.this);
                if (!delivered && !cancelled) {
                    delivered = true;
                    runnable.run();
                }
            }
        });
    }

    /** The URL actually requested: the backend setting, when present, stands in for every host. */
    private static String target(String url) {
        String backend = System.getProperty("solroren.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        return backend.replaceAll("/+$", "") + "/" + uri.getHost() + path + query;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static class GetRequestBuilder {
        private final Uri.Builder uri;
        private Object tag;

        GetRequestBuilder(String url) {
            this.uri = Uri.parse(url).buildUpon();
        }

        /** Appends name=value to the query, URL-encoded. */
        public GetRequestBuilder addQueryParameter(String name, String value) {
            uri.appendQueryParameter(name, value);
            return this;
        }

        /** AndroidNetworking.cancel(tag) cancels the running requests with this tag. */
        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(uri.build().toString(), tag);
        }
    }
}
