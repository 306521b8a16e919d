package com.solroren.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Locale;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of a host, with Gson for the bodies and RxJava 1 for the
 * {@code Observable} methods of {@link ApiInterface}.
 * <p>
 * The system property {@value #BACKEND} (for example {@code http://127.0.0.1:8080}) points every
 * host at this machine: {@code https://host/path} becomes {@code <setting>/host/path}. Without it
 * the URLs stay as the code gives them.
 */
public class ApiClient {

    /** The setting: the base URL that stands for every host. */
    public static final String BACKEND = "solroren.backend";

    private static OkHttpClient okHttpClient;

    /** A Retrofit client whose paths are relative to baseUrl (which ends with "/"). */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(resolve(baseUrl))
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Call.enqueue answers on the main thread, as Retrofit does on a device (off a
                // device, Retrofit would answer on OkHttp's threads).
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    // One client for all hosts, so that they share the connection pool and the threads.
    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * The URL to use for url: with the setting, an http or https URL becomes
     * {@code <setting>/<host>/<path>}; URLs of this machine (localhost, 127.x, ::1) and other
     * schemes stay. Without the setting every URL stays.
     */
    public static String resolve(String url) {
        String backend = System.getProperty(BACKEND);
        if (backend == null || backend.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        String scheme = url.substring(0, schemeEnd).toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return url;
        }
        String rest = url.substring(schemeEnd + 3);
        if (isLocal(rest)) {
            return url;
        }
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        return backend + "/" + rest;
    }

    // True when the authority at the start of rest ("host[:port]/...") names this machine.
    private static boolean isLocal(String rest) {
        int end = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String host = rest.substring(0, end).toLowerCase(Locale.ROOT);
        host = host.substring(host.lastIndexOf('@') + 1);
        if (host.startsWith("[")) {
            return host.startsWith("[::1]");
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        return host.equals("localhost") || host.startsWith("127.");
    }

    /**
     * With the setting, makes every {@code java.net.URL} of http or https (Volley, HttpURLConnection,
     * image loaders) open the URL that {@link #resolve(String)} gives, through the JDK's own
     * handlers. A JVM takes one URLStreamHandlerFactory: when one is set already, this does nothing.
     * Picasso would take OkHttp's downloader, whose own client passes by these handlers: its
     * singleton gets Picasso's {@code UrlConnectionDownloader}, unless it is built already.
     */
    public static void installUrlRedirect(Context context) {
        String backend = System.getProperty(BACKEND);
        if (backend == null || backend.isEmpty()) {
            return;
        }
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context)
                    .downloader(new UrlConnectionDownloader(context)).build());
        } catch (IllegalStateException e) {
            // Picasso's singleton is built already.
        }
        try {
            // URLs made before the factory is set keep the JDK's handlers; the redirect opens
            // its targets relative to them, so that they use those handlers too.
            URL http = new URL("http://localhost/");
            URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(new RedirectFactory(http, https));
        } catch (MalformedURLException | Error e) {
            // A factory is set already (an earlier install in this JVM).
        }
    }

    private static class RedirectFactory implements URLStreamHandlerFactory {
        private final URL http;
        private final URL https;

        RedirectFactory(URL http, URL https) {
            this.http = http;
            this.https = https;
        }

        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if (protocol.equalsIgnoreCase("http")) {
                return new RedirectHandler(80);
            }
            if (protocol.equalsIgnoreCase("https")) {
                return new RedirectHandler(443);
            }
            return null;
        }

        private class RedirectHandler extends URLStreamHandler {
            private final int defaultPort;

            RedirectHandler(int defaultPort) {
                this.defaultPort = defaultPort;
            }

            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return target(u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return target(u).openConnection(p);
            }

            @Override
            protected int getDefaultPort() {
                return defaultPort;
            }

            // The resolved URL, with the JDK's handler of its scheme.
            private URL target(URL u) throws MalformedURLException {
                String url = resolve(u.toExternalForm());
                return new URL(url.regionMatches(true, 0, "https:", 0, 6) ? https : http, url);
            }
        }
    }
}
