/*
 * Stand-in for the app's backend (DESIGN §6): the real server is not part of this project. A small
 * HTTP server on the JDK's com.sun.net.httpserver with in-memory state, answering the API the app
 * calls through cn.lannenia.common.net.api.ApiManage.
 *
 * - Port: the port of the app's setting api_base_url (src/main/res/values/config.xml), 18080 when
 *   that cannot be read; a constructor or main argument overrides it.
 * - Every answer is the envelope {status, desc, data}; status 1000 is success. A handler that
 *   returns a Raw (a web page, a file) has it sent as it is instead, with its content type.
 * - Sessions: the token travels in the header "acctk". A route that needs a session answers 301
 *   to a missing or unknown token, and 303 to a token that a newer login of the same account
 *   replaced (the app's SingleSignInterceptor reads 303 as "logged in elsewhere").
 * - Endpoints: one small handler per "METHOD path" in a map (see registerRoutes); a "%d" (digits)
 *   or "%s" (any) segment in a path matches one segment, handed to the handler in Call.pathArgs.
 *   Status 404 (no such endpoint, or nothing by that name at one) is HTTP 404 as well.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int OK = 1000;
    public static final int NOT_LOGGED_IN = 301;
    public static final int LOGGED_IN_ELSEWHERE = 303;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int SERVER_ERROR = 500;

    public static final String TOKEN = "acctk";
    public static final int DEFAULT_PORT = 18080;
    /** The page size of list answers when the request names none. */
    public static final int PAGE_SIZE = 20;
    /** The app's setting the port is read from, relative to the project directory. */
    public static final String SETTING_FILE = "src/main/res/values/config.xml";

    /** Computes an answer's data from the call and the server's state. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: the envelope carries this status and desc. */
    public static class ApiError extends RuntimeException {
        public final int status;

        public ApiError(int status, String desc) {
            super(desc);
            this.status = status;
        }
    }

    /** A handler result sent as it is, outside the envelope: a web page, a file. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An account, known by its phone number. */
    public static class User {
        public final long uid;
        public final String phone;
        public String token;

        User(long uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    /** One request as a handler sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final List<String> pathArgs = new ArrayList<>();
        /** Query, form and top-level JSON fields, in that order of precedence. */
        public final Map<String, String> params = new HashMap<>();
        public String token;
        /** The session's account, on routes that need one. */
        public User user;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(BAD_REQUEST, "缺少参数 " + name);
            }
            return value;
        }

        public long longParam(String name) {
            try {
                return Long.parseLong(required(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "参数 " + name + " 不是数字");
            }
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final boolean session;
        final Handler handler;

        Route(String method, String path, boolean session, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.session = session;
            this.handler = handler;
        }

        boolean matches(Call call) {
            String[] parts = call.path.split("/");
            if (!method.equals(call.method) || parts.length != segments.length) {
                return false;
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].equals("%d") || segments[i].equals("%s")) {
                    if (segments[i].equals("%d") && !parts[i].matches("-?\\d+")) {
                        return false;
                    }
                    args.add(parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return false;
                }
            }
            call.pathArgs.addAll(args);
            return true;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    // state
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, User> replacedSessions = new HashMap<>();
    private long nextUid = 10001;

    public BackendServer() {
        this(configuredPort());
    }

    /** port 0 takes any free port (see getPort). */
    public BackendServer(int port) {
        this.requestedPort = port;
        registerRoutes();
    }

    /** The app's endpoints: one register call per area, each adding its "METHOD path" routes. */
    protected void registerRoutes() {
        AccountEndpoints.register(this);
        FriendEndpoints.register(this);
        TrackEndpoints.register(this);
        UpdateEndpoints.register(this);
        VipEndpoints.register(this);
        ReminderEndpoints.register(this);
        SettingsEndpoints.register(this);
    }

    /** Adds (or replaces) the handler of "METHOD path"; session says whether it needs a login. */
    public synchronized BackendServer route(String method, String path, boolean session, Handler handler) {
        routes.put(method + " " + path, new Route(method, path, session, handler));
        return this;
    }

    /**
     * Signs the account of this phone in (creating it on first use) and returns a new session
     * token. The account's previous token, if any, now answers LOGGED_IN_ELSEWHERE.
     */
    public synchronized String signIn(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(nextUid++, phone);
            usersByPhone.put(phone, user);
        }
        if (user.token != null) {
            sessions.remove(user.token);
            replacedSessions.put(user.token, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(user.token, user);
        return user.token;
    }

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int httpStatus = 200;
        Map<String, Object> envelope = new LinkedHashMap<>();
        Raw answer = null;
        try {
            Call call = read(exchange);
            Object data;
            synchronized (this) {
                Route route = find(call);
                if (route == null) {
                    throw new ApiError(NOT_FOUND, "no such endpoint: " + call.method + " " + call.path);
                }
                if (route.session) {
                    call.user = session(call.token);
                }
                data = route.handler.handle(call);
            }
            if (data instanceof Raw) {
                answer = (Raw) data;
            } else {
                envelope.put("status", OK);
                envelope.put("desc", "success");
                envelope.put("data", data);
            }
        } catch (ApiError e) {
            // No such endpoint, or nothing by that name at one (a file): HTTP 404 as well.
            if (e.status == NOT_FOUND) {
                httpStatus = 404;
            }
            envelope.put("status", e.status);
            envelope.put("desc", e.getMessage());
            envelope.put("data", null);
        } catch (Exception e) {
            e.printStackTrace();
            httpStatus = 500;
            envelope.put("status", SERVER_ERROR);
            envelope.put("desc", String.valueOf(e));
            envelope.put("data", null);
        }
        if (answer == null) {
            answer = new Raw("application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(httpStatus, answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    /** A list answer's data: one page of items (parameters page, from 1, and page_size), has_next and total. */
    static Map<String, Object> page(List<?> all, Call call) {
        int page = Math.max(1, call.param("page") == null ? 1 : (int) call.longParam("page"));
        int size = call.param("page_size") == null ? PAGE_SIZE : Math.max(1, (int) call.longParam("page_size"));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_next", to < all.size());
        data.put("total", all.size());
        data.put("content", new ArrayList<>(all.subList(from, to)));
        return data;
    }

    private Route find(Call call) {
        Route exact = routes.get(call.method + " " + call.path);
        if (exact != null) {
            return exact;
        }
        for (Route route : routes.values()) {
            if (route.matches(call)) {
                return route;
            }
        }
        return null;
    }

    private User session(String token) {
        if (token == null || token.isEmpty()) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        User user = sessions.get(token);
        if (user != null) {
            return user;
        }
        if (replacedSessions.containsKey(token)) {
            throw new ApiError(LOGGED_IN_ELSEWHERE, "账号已在其他设备登录");
        }
        throw new ApiError(NOT_LOGGED_IN, "登录已失效，请重新登录");
    }

    private Call read(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        Call call = new Call(exchange.getRequestMethod().toUpperCase(), path);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = readBody(exchange);
        if (type.startsWith("application/json") && !body.isEmpty()) {
            JsonElement root = JsonParser.parseString(body);
            if (root.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : root.getAsJsonObject().entrySet()) {
                    if (field.getValue().isJsonPrimitive()) {
                        call.params.put(field.getKey(), field.getValue().getAsString());
                    }
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeInto(body, call.params);
        }
        decodeInto(uri.getRawQuery(), call.params);
        call.token = exchange.getRequestHeaders().getFirst(TOKEN);
        return call;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void decodeInto(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    /** The port of the app's api_base_url setting, or DEFAULT_PORT when it cannot be read. */
    public static int configuredPort() {
        try {
            Path file = Paths.get(System.getProperty("backend.setting", SETTING_FILE));
            String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"api_base_url\"[^>]*>\\s*([^<\\s]+)\\s*<").matcher(xml);
            if (m.find()) {
                int port = URI.create(m.group(1)).getPort();
                if (port > 0) {
                    return port;
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // fall back to the default
        }
        return DEFAULT_PORT;
    }

    /** Starts the stand-in and serves until the process ends. Optional argument: the port. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = args.length > 0 ? new BackendServer(Integer.parseInt(args[0])) : new BackendServer();
        backend.start();
        System.out.println("backend stand-in listening on " + backend.baseUrl());
    }
}
