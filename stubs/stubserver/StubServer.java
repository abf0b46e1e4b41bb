// Stand-in for the SDK's servers: one plain HTTP(S) server on 127.0.0.1 that answers the SDK's endpoints from the requests it gets.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The hosts file (stubs/hosts, -Djdk.net.hosts.file) maps every host the code names to 127.0.0.1, so
 * the same routes answer on https :443 (keystore at -Dstub.keystore, password "changeit") and http :80.
 *
 * Adding routes: write stubs/stubserver/&lt;Module&gt;Routes.java with
 * {@code static void install(StubServer s)} that calls {@code s.route("/path/prefix", req -> Response.json(...))}
 * (or {@code s.route("host.example", "/path", ...)} where two servers share a path), then add one line
 * {@code XxxRoutes.install(s);} in {@link #start()}. The longest matching path prefix wins; a route
 * bound to the request's Host beats one without a host. Check a signed request with {@link #signOk(Request)}.
 */
public class StubServer {

    /** One received request. params: query string and form body merged. */
    public static class Request {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final String body;

        Request(String host, String path, String method, Map<String, String> params, String body) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** What a route answers. */
    public static class Response {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Response(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    private static class Route {
        final String host;
        final String prefix;
        final Handler handler;

        Route(String host, String prefix, Handler handler) {
            this.host = host;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    // the listeners are JDK objects kept in the system properties, so a start from another class
    // loader (a new Robolectric sandbox) can stop the ones an earlier one left running
    private static final String LISTENERS = "stubserver.listeners";

    private static StubServer server;

    private final List<Route> routes = new ArrayList<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        stopListeners();
        StubServer s = new StubServer();
        ReportRoutes.install(s);
        CombineRoutes.install(s);
        QuestionRoutes.install(s);
        PayRoutes.install(s);
        PlatformRoutes.install(s);
        try {
            s.listen();
        } catch (Exception e) {
            throw new RuntimeException("stub server: " + e, e);
        }
        server = s;
    }

    public static synchronized void stop() {
        stopListeners();
        server = null;
    }

    /** Everything received since start, oldest first. */
    public static List<Request> received() {
        StubServer s = server;
        if (s == null) {
            return new ArrayList<>();
        }
        synchronized (s.received) {
            return new ArrayList<>(s.received);
        }
    }

    public void route(String pathPrefix, Handler handler) {
        route(null, pathPrefix, handler);
    }

    public void route(String host, String pathPrefix, Handler handler) {
        routes.add(new Route(host, pathPrefix, handler));
    }

    private void listen() throws Exception {
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer tls;
        try {
            tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (Exception e) {
            plain.stop(0);
            throw e;
        }
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer each : new HttpServer[]{plain, tls}) {
            each.createContext("/", this::serve);
            each.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
        }
        System.getProperties().put(LISTENERS, new HttpServer[]{plain, tls});
        plain.start();
        tls.start();
    }

    private static void stopListeners() {
        Object old = System.getProperties().remove(LISTENERS);
        if (old instanceof HttpServer[]) {
            for (HttpServer each : (HttpServer[]) old) {
                each.stop(0);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            Request req = new Request(host, path, ex.getRequestMethod(), params, body);
            received.add(req);

            Route best = null;
            for (Route r : routes) {
                if (!path.startsWith(r.prefix) || (r.host != null && !r.host.equals(host))) {
                    continue;
                }
                if (best == null || r.prefix.length() > best.prefix.length()
                        || (r.prefix.length() == best.prefix.length() && r.host != null)) {
                    best = r;
                }
            }
            Response res = best == null
                    ? new Response(404, "text/plain", ("no route for " + host + path).getBytes(StandardCharsets.UTF_8))
                    : best.handler.handle(req);
            System.out.println("[stub server] " + req + " -> " + res.code);
            ex.getResponseHeaders().set("Content-Type", res.contentType);
            ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ---- signing: the SDK's rule (keys sorted, k=v joined by &, URL-encoded, "&" + key, MD5) ----

    private static String appKey;

    /** FY_GAME_APPKEY, read from the manifest's meta-data. */
    public static synchronized String appKey() {
        if (appKey == null) {
            try {
                String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<meta-data\\s+android:name=\"FY_GAME_APPKEY\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
                appKey = m.find() ? m.group(1) : "";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return appKey;
    }

    /** True when the request carries a sign made with the app key over its other params. */
    public static boolean signOk(Request req) {
        return signOk(req, appKey());
    }

    public static boolean signOk(Request req, String key) {
        String sign = req.params.get("sign");
        return sign != null && !sign.isEmpty() && sign.equals(sign(req.params, key));
    }

    /** The sign of params (without "sign") under key. */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(encode(sb.toString()) + "&" + key);
    }

    // percent-encodes UTF-8 bytes, leaving letters, digits and -_.!~ as they are
    private static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.!~".indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : d) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
