/*
 * StandInServer: a small stand-in for the company's HR/ERP backends that the app calls at the
 * placeholder hosts its code names (services.example:82, store.example, erp.example …).
 * It is NOT the real server. The tests and the README's start command start it in-process
 * (StandInServer.start()); `java … com.gardavik.standin.StandInServer` runs it alone.
 *
 * How the app reaches it, without code changes: stubs/hosts maps every host to this machine
 * (-Djdk.net.hosts.file=stubs/hosts) and the https ports use the self-signed key store made by
 * build/prepare.sh, which the app trusts (-Djavax.net.ssl.trustStore=target/stand-in.jks).
 *
 * It answers only the calls the app makes, in the JSON shapes the app's parsers read, each
 * computed from the request and a small in-memory store seeded from stubs/server/seed.json
 * (see Store). Each part of the app registers its calls in its own class (CoreApi, …) listed
 * in PARTS below.
 */
package com.gardavik.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    // ------------------------------------------------------------------ settings (the one place)
    /** https ports the app's URLs name (":82", 443 for "https://erp.example/…", traccar ":5055"). */
    static final int[] HTTPS_PORTS = {82, 443, 5055};
    /** http ports the app's URLs name (80, ":81", ":8080"). */
    static final int[] HTTP_PORTS = {80, 81, 8080};
    /** Key store with the self-signed certificate (build/prepare.sh); the app trusts the same file. */
    static final String KEY_STORE = System.getProperty("standin.keyStore",
            System.getProperty("javax.net.ssl.trustStore", "target/stand-in.jks"));
    static final String KEY_STORE_PASSWORD = "changeit";
    /** Seed data, read again on every reset(). */
    static final String SEED = System.getProperty("standin.seed", "stubs/server/seed.json");
    /** The address the hosts file gives the app's hosts; the server listens there. */
    static final String ANY_APP_HOST = "services.example";

    /** Every part's handlers. A part adds its class here. */
    private static final List<Supplier<Api>> PARTS = List.of(CoreApi::new, CoreScreensApi::new,
            AttendanceApi::new, HrRequestsApi::new, HrApi::new, TaxApi::new, TaskApi::new,
            LoanReimbursementApi::new, StoreApi::new, SiteOpsApi::new, PnmApi::new, DprApi::new,
            MessApi::new, RecruitmentApi::new);

    // ------------------------------------------------------------------ state
    /** Key under which the running server of any class loader (Robolectric sandboxes) leaves its stopper. */
    private static final String RUNNING = "com.gardavik.standin.running";
    private static final List<HttpServer> servers = new ArrayList<>();
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static Store store;
    private static Routes routes;
    private static final Runnable STOPPER = StandInServer::stop;
    /**
     * Serves each exchange on its own thread. Left to itself the JDK server runs every exchange, TLS
     * handshake and request read included, on its one dispatcher thread per port, so a single stalled
     * connection would hold up every later call on that port (the app's requests wait without a timeout).
     */
    private static final ExecutorService EXCHANGES = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "stand-in exchange");
        thread.setDaemon(true);
        return thread;
    });

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server listening on https " + java.util.Arrays.toString(HTTPS_PORTS)
                + " and http " + java.util.Arrays.toString(HTTP_PORTS) + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Starts listening (once per class loader); a stand-in started by another class loader is stopped first. */
    public static synchronized void start() {
        if (!servers.isEmpty()) {
            return;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        store = new Store(seedPath());
        routes = new Routes();
        for (Supplier<Api> part : PARTS) {
            part.get().register(routes, store);
        }
        try {
            InetAddress address = listenAddress();
            SSLContext ssl = sslContext();
            for (int port : HTTPS_PORTS) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                servers.add(server);
            }
            for (int port : HTTP_PORTS) {
                servers.add(HttpServer.create(new InetSocketAddress(address, port), 0));
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("Stand-in server could not start (ports in use or key store "
                    + KEY_STORE + " missing?)", e);
        }
        for (HttpServer server : servers) {
            server.createContext("/", StandInServer::serve);
            server.setExecutor(EXCHANGES);
            server.start();
        }
        System.getProperties().put(RUNNING, STOPPER);
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        System.getProperties().remove(RUNNING, STOPPER);
    }

    /** The in-memory data, for tests to read what the app wrote. */
    public static Store store() {
        start();
        return store;
    }

    /** Back to the seed data; all issued tokens and the call log are dropped. */
    public static void reset() {
        store().reset();
        calls.clear();
    }

    /** "METHOD host/path -> status" of every call answered since the last reset. */
    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    // ------------------------------------------------------------------ serving

    /** SEED as given, else beside the build folder the classes came from (runs from another directory). */
    private static Path seedPath() {
        Path seed = Path.of(SEED);
        try {
            Path classes = Path.of(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path besideBuild = classes.getParent().getParent().resolve(SEED);
            return Files.exists(seed) || seed.isAbsolute() || !Files.exists(besideBuild) ? seed : besideBuild;
        } catch (Exception e) {
            return seed;
        }
    }

    private static InetAddress listenAddress() {
        try {
            return InetAddress.getByName(ANY_APP_HOST);
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String host = hostOf(exchange);
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            Routes.Route route = routes.find(method, host, path);
            if (route == null) {
                System.err.println("Stand-in: no route for " + method + " " + host + path);
                reply = Reply.fail(404, "No stand-in route for " + method + " " + path);
            } else {
                Call call = new Call(method, host, path, route.variables(path), query(exchange.getRequestURI()),
                        exchange.getRequestHeaders(), body);
                synchronized (store) {
                    JsonObject user = store.userForToken(call.bearer());
                    call.user = user;
                    if (!route.open && user == null) {
                        reply = Reply.fail(401, "Unauthorized: missing or unknown token");
                    } else {
                        reply = route.handler.handle(call);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, String.valueOf(e));
        }
        calls.add(method + " " + host + path + " -> " + reply.code);
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("Stand-in: " + method + " " + host + path + " -> " + reply.code);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.indexOf(':');
        return (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** One part's calls: registers its handlers with the routing table. */
    public interface Api {
        void register(Routes routes, Store store);
    }
}
