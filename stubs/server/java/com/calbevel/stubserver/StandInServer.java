// Stand-in of the app's server, written for this app: a small working replacement of the API the
// app calls (stubs/server). A program of its own on the JDK's com.sun.net.httpserver.HttpServer with
// Gson for JSON. It serves the endpoints of the app's two request stacks with the
// {errcode, msg, data} envelope, the image upload, the chat transport used by the chat-SDK
// replacement (stubs/android/com/easemob) and a few stub/... admin endpoints for acting as another
// user from outside. Every answer is computed from its own state (State), seeded from
// stubs/server/seed.json. Start: main [port] (default 8089), or StandInServer.start(port) in tests.
package com.calbevel.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** A handler answers the reply's data (a JsonElement, or null) or a Raw reply. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A failure answered in the envelope as {errcode, msg}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply outside the envelope: status, content type, bytes. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    final State state;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    private StandInServer(int port) throws Exception {
        state = new State(State.readSeed());
        AccountApi.register(this);
        AppApi.register(this);
        DoctorApi.register(this);
        GroupApi.register(this);
        OrderApi.register(this);
        CouponApi.register(this);
        RecordApi.register(this);
        ChatApi.register(this);
        StubApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newFixedThreadPool(8);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on loopback with fresh state from the seed (port 0 = any free port). */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            log("listening on " + server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The SMS code last issued for a phone (the server also prints it), or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            String[] c = state.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer server = start(port);
        log("seed users (phone / password): see stubs/server/seed.json; SMS codes are printed here");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    /** Prints what the server does; -Dstubserver.quiet=true keeps it silent. */
    static void log(String line) {
        if (!Boolean.getBoolean("stubserver.quiet")) {
            System.out.println("[stub-server] " + line);
        }
    }

    void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    void prefix(String method, String pathPrefix, Handler h) {
        prefixRoutes.put(method + " " + pathPrefix, h);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String key = method + " " + path;
        try {
            Req r = new Req(this, ex, method, path);
            Handler h = routes.get(key);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (key.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                reply = new Raw(404, "application/json; charset=utf-8",
                        envelope(404, "no such endpoint: " + key, null).getBytes(StandardCharsets.UTF_8));
            } else {
                Object data;
                synchronized (state) {
                    data = h.handle(r);
                }
                reply = data instanceof Raw ? data : envelope(0, "", (JsonElement) data);
            }
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(500, "server error: " + e, null);
        }
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (reply instanceof Raw) {
            Raw raw = (Raw) reply;
            status = raw.status;
            type = raw.type;
            body = raw.body;
        } else {
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
        }
        if (!path.startsWith("chat/poll")) {
            String shown = reply instanceof String ? (String) reply : "<" + body.length + " bytes>";
            log(key + " -> " + status + " " + (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static String envelope(int errcode, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("msg", msg == null ? "" : msg);
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return GSON.toJson(o);
    }

    /** One request: method, path, parameters from the query and the JSON body, the caller. */
    static final class Req {
        final StandInServer server;
        final State state;
        final String method, path, base;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        final String contentType;
        JsonObject json = new JsonObject();

        Req(StandInServer server, HttpExchange ex, String method, String path) throws IOException {
            this.server = server;
            this.state = server.state;
            this.method = method;
            this.path = path;
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host == null ? "127.0.0.1:" + server.port() : host) + "/";
            this.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseQuery(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            if (body.length > 0 && looksLikeJson(body)) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        json = e.getAsJsonObject();
                    }
                } catch (Exception ignored) {
                    // not JSON: raw bytes (chat files)
                }
            }
        }

        private static boolean looksLikeJson(byte[] b) {
            for (byte x : b) {
                if (x != ' ' && x != '\n' && x != '\r' && x != '\t') {
                    return x == '{';
                }
            }
            return false;
        }

        /**
         * Stack A encodes its query; stack B (which always sends client=...) appends values as
         * they are. Both are read leniently: a piece without '=' belongs to the value before it.
         */
        private void parseQuery(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            boolean nonAscii = false;
            for (int i = 0; i < raw.length(); i++) {
                nonAscii |= raw.charAt(i) > 0x7f;
            }
            if (nonAscii) {
                raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            List<String[]> pairs = new ArrayList<>();
            for (String piece : raw.split("&")) {
                int eq = piece.indexOf('=');
                if (eq > 0) {
                    pairs.add(new String[]{piece.substring(0, eq), piece.substring(eq + 1)});
                } else if (!pairs.isEmpty()) {
                    String[] last = pairs.get(pairs.size() - 1);
                    last[1] = last[1] + "&" + piece;
                }
            }
            boolean encoded = true;
            for (String[] p : pairs) {
                if (p[0].equals("client")) {
                    encoded = false;
                }
            }
            for (String[] p : pairs) {
                String v = p[1];
                if (encoded) {
                    try {
                        v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException ignored) {
                        // leave it as sent
                    }
                }
                query.put(p[0], v);
            }
        }

        JsonElement el(String name) {
            JsonElement e = json.get(name);
            if (e != null && !e.isJsonNull()) {
                return e;
            }
            String q = query.get(name);
            return q == null ? null : new JsonPrimitive(q);
        }

        /** A parameter as text, or null when absent, empty or "null". */
        String s(String name) {
            JsonElement e = el(name);
            if (e == null) {
                return null;
            }
            String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        String s(String name, String def) {
            String v = s(name);
            return v == null ? def : v;
        }

        long l(String name, long def) {
            String v = s(name);
            try {
                return v == null ? def : (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String name, int def) {
            return (int) l(name, def);
        }

        double d(String name, double def) {
            String v = s(name);
            try {
                return v == null ? def : Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String name) {
            return s(name) != null;
        }

        /** The caller, by skey; 103 when the session is unknown. */
        State.User me() {
            String skey = s("skey");
            Long uid = skey == null ? null : state.sessions.get(skey.trim());
            State.User u = uid == null ? null : state.users.get(uid);
            if (u == null) {
                throw new ApiError(103, "登录已失效，请重新登录");
            }
            return u;
        }

        /** The user named by to_uid; the caller when it is absent or 0; 210 when unknown. */
        State.User toUser(State.User me) {
            String to = s("to_uid");
            if (to == null || l("to_uid", 0) == 0) {
                return me;
            }
            State.User u = state.user(to);
            if (u == null) {
                throw new ApiError(210, "用户不存在");
            }
            return u;
        }

        /** A URL under this server's base for a relative path; absolute URLs stay. */
        String url(String pathOrUrl) {
            if (pathOrUrl == null || pathOrUrl.isEmpty() || pathOrUrl.startsWith("http://")
                    || pathOrUrl.startsWith("https://")) {
                return pathOrUrl == null ? "" : pathOrUrl;
            }
            return base + pathOrUrl;
        }
    }

    // ---- JSON helpers ----

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        return GSON.toJsonTree(v);
    }

    /** A JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    // ---- paging ----

    static int compareIds(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
        } catch (RuntimeException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    /** Newest first: by timeKey, then idKey, both descending. */
    static void sortDesc(List<JsonObject> items, String timeKey, String idKey) {
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get(timeKey).getAsLong()).reversed()
                .thenComparing((a, b) -> compareIds(b.get(idKey).getAsString(), a.get(idKey).getAsString())));
    }

    /**
     * Cursor page: page_flag 2 gives the items after (page_time, page_id) in newest-first order;
     * anything else the first page. The list goes under listName with hasnext and total_num.
     */
    static JsonObject cursorPage(Req r, List<JsonObject> items, String timeKey, String idKey, String listName, int size) {
        sortDesc(items, timeKey, idKey);
        List<JsonObject> after = new ArrayList<>();
        if (r.i("page_flag", 0) == 2) {
            long pt = r.l("page_time", Long.MAX_VALUE);
            String pid = r.s("page_id");
            boolean useId = pid != null && !pid.equals("0");
            for (JsonObject it : items) {
                long t = it.get(timeKey).getAsLong();
                if (t < pt || (t == pt && useId && compareIds(it.get(idKey).getAsString(), pid) < 0)) {
                    after.add(it);
                }
            }
        } else {
            after = items;
        }
        return page(after, items.size(), 0, size, listName);
    }

    /** Index page: page_index 0, 1, ... */
    static JsonObject indexPage(Req r, List<JsonObject> items, String listName, int size) {
        int index = Math.max(0, r.i("page_index", 0));
        JsonObject p = page(items, items.size(), (long) index * size, size, listName);
        p.addProperty("page_index", index);
        return p;
    }

    static JsonObject page(List<JsonObject> items, int total, long from, int size, String listName) {
        List<JsonObject> out = new ArrayList<>();
        for (long i = from; i < items.size() && out.size() < size; i++) {
            out.add(items.get((int) i));
        }
        boolean more = from + out.size() < items.size();
        return o(listName, arr(out), "hasnext", more ? 1 : 0, "total_num", total);
    }

}
