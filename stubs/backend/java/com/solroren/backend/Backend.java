/*
 * Stand-in for the app's server (the hosts that the app names, such as app.example and
 * api.example, are not reachable here). A small HTTP server on 127.0.0.1 that answers the
 * app's endpoints from an in-memory store seeded from seed.json. The app reaches it through the
 * setting solroren.backend (see com.solroren.webservice.ApiClient): https://host/path arrives
 * here as /host/path.
 */
package com.solroren.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: {@link #start(int)}, {@link #url()}, {@link #stop()}.
 * <p>
 * A request {@code /<host>/<path>} goes to the route registered for {@code <path>} (the
 * ApiInterface method name, or a path such as {@code android/change_password}), whatever the
 * host. Each part registers its routes in its own class; {@link #registerParts(Backend)} calls
 * them all.
 */
public class Backend {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        // One thread: routes run one at a time, so they change the store's rows freely.
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
    }

    /** Each part's routes. A part adds one line here. */
    private static void registerParts(Backend backend) {
        AccountsRoutes.register(backend);
        FeedsRoutes.register(backend);
        CompaniesRoutes.register(backend);
        PaidRoutes.register(backend);
        PricesRoutes.register(backend);
        ChatRoutes.register(backend);
        LiveRoutes.register(backend);
        ProfilesRoutes.register(backend);
        SearchRoutes.register(backend);
        NewsRoutes.register(backend);
        MarketRoutes.register(backend);
        ModeratorRoutes.register(backend);
    }

    /** Starts a server on 127.0.0.1:port (0: a free port) with the seeded store. */
    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Backend backend = new Backend(server, Store.seeded());
        registerParts(backend);
        server.createContext("/", backend::handle);
        server.setExecutor(backend.executor);
        server.start();
        return backend;
    }

    /** The value for the solroren.backend setting, e.g. http://127.0.0.1:8080. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The data behind the answers; tests read it to check what the app stored. */
    public Store store() {
        return store;
    }

    /** Answers requests for path (no leading slash) with route. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            // "/app.example/doLogin" -> host "app.example", path "doLogin".
            String uriPath = exchange.getRequestURI().getRawPath();
            String[] hostAndPath = uriPath.replaceFirst("^/+", "").split("/", 2);
            String host = hostAndPath[0];
            String path = hostAndPath.length > 1 ? hostAndPath[1] : "";
            Route route = routes.get(path);
            if (route == null) {
                reply = Reply.json(404, error("Not found: " + path));
            } else {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                Request request = new Request(exchange.getRequestMethod(), host, path,
                        exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), body, store);
                Object answer = route.handle(request);
                reply = answer instanceof Reply ? (Reply) answer : Reply.json(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, error("Server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The app's error form: {"error": true, "status": status}. */
    public static Map<String, Object> error(String status) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error", true);
        map.put("status", status);
        return map;
    }

    /** The app's success form: {"error": false, "status": status}. */
    public static Map<String, Object> ok(String status) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error", false);
        map.put("status", status);
        return map;
    }

    /** Runs the server until the process ends: {@code Backend [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.url());
    }
}
