// Stand-in for the SDK's own backend (not rebuilt): a local HTTP server on 127.0.0.1 for the example game and the tests.
package com.example.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK's own backend (accounts, config and heartbeat, reports, uploads, pay, ...):
 * one local HTTP server on 127.0.0.1 and a free port, started by the example game and the tests.
 * Each answer is computed from the request and the in-memory state earlier requests left: the
 * user is the one of the request's game_token cookie. Each area adds its routes in its own
 * XxxRoutes class, created in a field below. Billing answers unpaid; only a test's own
 * call may mark an order paid.
 */
public class StandInServer {

    /** Answers one request. */
    public interface Handler {
        void handle(Request request, Response response) throws IOException;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, String> usersByToken = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;
    private ExecutorService executor;

    /** Heartbeat, user config, activation, log upload. */
    public final CoreRoutes core = new CoreRoutes(this);
    /** Sign-in, tokens, logoff, SMS codes, certification. */
    public final LoginRoutes login = new LoginRoutes(this);
    /** The event-log (Kanas) upload. */
    public final KanasRoutes kanas = new KanasRoutes(this);
    /** The live account server (live token and authorisation). */
    public final LiveAuthRoutes liveAuth = new LiveAuthRoutes(this);
    /** The live long connection (netty, starts on first hostPort()). */
    public final LiveSocketServer liveSocket = new LiveSocketServer();
    /** The live REST server (resolution, push, watchers, gifts). */
    public final LiveRoutes live = new LiveRoutes(this, liveSocket);
    /** The live log collect endpoint. */
    public final LiveLogRoutes liveLog = new LiveLogRoutes(this);
    /** The face verification vendor's servers (login, config CDN, compare, analytics). */
    public final FaceRoutes face = new FaceRoutes(this);
    /** The billing server and the pay gateway (orders stay unpaid until a test pays them). */
    public final PayRoutes pay = new PayRoutes(this);
    /** The cashier's pay providers and the pay gateway's V2 calls, on the orders of pay. */
    public final PayV2Routes payV2 = new PayV2Routes(this);
    /** The upgrade check and the package download. */
    public final UpgradeRoutes upgrade = new UpgradeRoutes(this);
    /** The signed-in user's friends and the user centre's items. */
    public final UserRoutes users = new UserRoutes(this);
    /** The pop-ups after sign-in and after a pay, the float ball's red dot, the pop-ups' images. */
    public final NotifyRoutes notices = new NotifyRoutes(this);

    /** A request to any path that starts with pathPrefix goes to handler; the longest prefix wins. */
    public synchronized void route(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /** E.g. "http://127.0.0.1:PORT". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        liveSocket.stop();
    }

    /** A new token for userId, as a sign-in hands out; requests carrying it are that user's. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, userId);
        return token;
    }

    /** The user of the request's game_token cookie (or query parameter, as the older stack sends it), or null. */
    public String userOf(Request request) {
        String token = request.cookie("game_token") != null ? request.cookie("game_token") : request.query("game_token");
        return token == null ? null : usersByToken.get(token);
    }

    /** The requests received so far whose path starts with pathPrefix, oldest first. */
    public List<Request> received(String pathPrefix) {
        List<Request> result = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.startsWith(pathPrefix)) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        received.add(request);
        Handler handler = null;
        String best = "";
        synchronized (this) {
            for (Map.Entry<String, Handler> entry : routes.entrySet()) {
                if (request.path.startsWith(entry.getKey()) && entry.getKey().length() > best.length()) {
                    best = entry.getKey();
                    handler = entry.getValue();
                }
            }
        }
        Response response = new Response();
        if (handler == null) {
            response.status(404).text("no route for " + request.path);
        } else {
            try {
                handler.handle(request, response);
            } catch (RuntimeException e) {
                response.status(500).text(String.valueOf(e));
            }
        }
        byte[] body = response.body;
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One received request, read whole. */
    public static class Request {
        public final String method;
        public final String path;
        public final byte[] body;
        private final Map<String, String> query;
        private final Map<String, List<String>> headers = new HashMap<>();
        private final Map<String, String> cookies = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
                headers.put(entry.getKey().toLowerCase(), entry.getValue());
            }
            for (String line : header("cookie", "").split(";")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    cookies.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            body = readAll(exchange.getRequestBody());
        }

        public String query(String name) {
            return query.get(name);
        }

        public String header(String name, String defaultValue) {
            List<String> values = headers.get(name.toLowerCase());
            return values == null || values.isEmpty() ? defaultValue : values.get(0);
        }

        /** How many times the header was sent. */
        public int headerCount(String name) {
            List<String> values = headers.get(name.toLowerCase());
            return values == null ? 0 : values.size();
        }

        public String cookie(String name) {
            return cookies.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty body gives an empty object). */
        public JsonObject json() {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(text()).getAsJsonObject();
        }

        /** A url-encoded form body. */
        public Map<String, String> form() {
            return parseForm(text());
        }

        /** The content of the multipart part named name, or null. */
        public byte[] part(String name) {
            String type = header("content-type", "");
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return null;
            }
            String boundary = "--" + type.substring(at + 9).replace("\"", "");
            String latin = new String(body, StandardCharsets.ISO_8859_1);
            for (String piece : latin.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = piece.indexOf("\r\n\r\n");
                if (headerEnd > 0 && piece.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                    String content = piece.substring(headerEnd + 4, piece.length() - 2);
                    return content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            return null;
        }

        private static Map<String, String> parseForm(String raw) {
            Map<String, String> result = new HashMap<>();
            if (raw == null || raw.isEmpty()) {
                return result;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    if (eq > 0) {
                        result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } else if (!pair.isEmpty()) {
                        result.put(URLDecoder.decode(pair, "UTF-8"), "");
                    }
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return result;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The answer a handler fills; 200 with an empty body unless set. */
    public static class Response {
        private static final Gson GSON = new Gson();
        int status = 200;
        byte[] body = new byte[0];
        String contentType = "text/plain; charset=utf-8";

        public Response status(int code) {
            status = code;
            return this;
        }

        /** The value as JSON (a JsonObject, a Map, a bean). */
        public Response json(Object value) {
            body = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
            return this;
        }

        public Response text(String value) {
            body = value.getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
            return this;
        }
    }
}
