// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The app's backend over HTTP on the loopback address: GET with query parameters or POST with a
 * form body, the session in the "sid" header, a JSON object for every answer. State lives in
 * memory, seeded from /backend/seed.json. Each API family adds its paths with {@link #route}.
 */
public final class BackendServer {
    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Function<String, byte[]>> fileRoutes = new ConcurrentHashMap<>();
    private final State state;
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/seed.json is not on the class path");
            }
            state = new State(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        UserRoutes.register(this);
        ConfigRoutes.register(this);
        UserListRoutes.register(this);
        QuickReplyRoutes.register(this);
        AppApiRoutes.register(this);
        GiftRoutes.register(this);
        PushServer.register(this);
        CallRoutes.register(this);
        ThemeRoutes.register(this);
        ReportRoutes.register(this);
        RedPacketRoutes.register(this);
        UploadRoutes.register(this);
        FamilyRoutes.register(this);
        GroupRoutes.register(this);
        ChatRoutes.register(this);
        RoomRoutes.register(this);
        PayRoutes.register(this);
        UpgradeRoutes.register(this);
        ProfileRoutes.register(this);
        AdsPushRoutes.register(this);
        WebShareRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state.serveAt(address(""));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the port (0 picks a free one); a port already served answers its server. */
    public static synchronized BackendServer start(int port) {
        BackendServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        try {
            BackendServer started = new BackendServer(port);
            RUNNING.put(started.getPort(), started);
            System.out.println("[backend] listening on " + started.address(""));
            return started;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            RUNNING.remove(getPort(), this);
        }
        server.stop(0);
        executor.shutdownNow();
        PushServer.stop(state);
        GiftRoutes.stop(state);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address of the path at this server. */
    public String address(String path) {
        return "http://localhost:" + getPort() + path;
    }

    public State state() {
        return state;
    }

    /** The last unused SMS code sent to the mobile, as the phone would show it. */
    public String smsCode(String mobile) {
        return state.smsCode(mobile);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves raw bytes for the paths under prefix; a null answer falls through to the routes. */
    public void routeFiles(String prefix, Function<String, byte[]> files) {
        fileRoutes.put(prefix, files);
    }

    /** The type of a served file: from its name, else from its first bytes (pages are html). */
    private static String contentType(String path, byte[] file) throws IOException {
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null) {
            type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        }
        if (type == null) {
            type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        }
        return type.startsWith("text/") ? type + "; charset=utf-8" : type;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + path);
        for (Map.Entry<String, Function<String, byte[]>> files : fileRoutes.entrySet()) {
            byte[] file = path.startsWith(files.getKey()) ? files.getValue().apply(path) : null;
            if (file != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType(path, file));
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
        }
        int status = 200;
        JSONObject answer;
        Route route = routes.get(path);
        if (route == null) {
            status = 404;
            answer = Route.fail(-1, "unknown path " + path);
        } else {
            try {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                try (InputStream body = exchange.getRequestBody()) {
                    parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
                }
                String sid = exchange.getRequestHeaders().getFirst("sid");
                answer = route.answer(new Request(path, params, state.sessionUser(sid)));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = Route.fail(-1, String.valueOf(e));
            }
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }
}
