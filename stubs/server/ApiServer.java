/*
 * Stand-in for the app's backend API: a small HTTP server (JDK com.sun.net.httpserver) on loopback.
 * It keeps its records in memory, seeded from seed.json beside it, and computes every reply from
 * the request and the stored records. Replies use the app's envelope: "result" ("success" or
 * "fail"), "data", "message", and "token" on login.
 *   java -cp ... server.ApiServer [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final String API = "/HealthManagerAPI/";

    /** One endpoint: the request in, the reply envelope out. */
    interface Handler {
        JsonObject handle(Call call);
    }

    private final HttpServer http;
    final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();

    public ApiServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        new DoctorApi(this).register();
        new AccountApi(this).register();
        new MineApi(this).register();
        OrderApi orders = new OrderApi(this);
        orders.register();
        new MonitorApi(this, orders).register();
        new ReferenceApi(this).register();
        new ScanApi(this).register();
        new ScheduleApi(this).register();
        new SignApi(this, orders).register();
        new VisitApi(this).register();
    }

    /** A file under a path prefix (not the API): the name after the prefix and the query give its bytes, or null. */
    interface Page {
        byte[] make(String name, Map<String, String> query);
    }

    private final Map<String, Page> pages = new HashMap<>();

    void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    void on(String path, Handler handler) {
        handlers.put(API + path, handler);
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the app's "doctor.oss.endpoint" setting: by an IP address, objects are put at /bucket/key. */
    public String ossEndpoint() {
        return "http://" + address();
    }

    /** host:port, the value for the app's "doctor.debug.host" setting. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last verification code the server sent by SMS to the number (its outbox), or null. */
    public String lastSms(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Keeps the file; returns the address it is served at. */
    String saveFile(byte[] content, String suffix) {
        String name = java.util.UUID.randomUUID().toString().replace("-", "") + suffix;
        synchronized (store) {
            store.files.put(name, content);
        }
        return "http://" + address() + "/files/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject reply;
        String path = exchange.getRequestURI().getPath();
        String prefix = null;
        for (String pagePrefix : pages.keySet()) {
            // the longest prefix names the page (a page can stand inside another's folder)
            if (path.startsWith(pagePrefix) && (prefix == null || pagePrefix.length() > prefix.length())) {
                prefix = pagePrefix;
            }
        }
        if (!path.startsWith(API) || prefix != null) {
            byte[] file;
            // an object the OSS client puts (its endpoint is this server) is kept by its key; the
            // client asks for "//key", which the URI reads as a host
            String object = exchange.getRequestURI().toString().split("\\?")[0].replaceFirst("^/+", "/");
            if (prefix != null) {
                synchronized (store) {
                    file = pages.get(prefix).make(path.substring(prefix.length()), query(exchange));
                }
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                file = readBytes(exchange.getRequestBody());
                synchronized (store) {
                    store.files.put(object, file);
                }
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(file)) + "\"");
                file = new byte[0];
            } else {
                synchronized (store) {
                    file = store.files.get(path.startsWith("/files/") ? path.substring("/files/".length()) : object);
                }
            }
            if (path.endsWith(".html")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            } else if (path.endsWith(".mp4")) {
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            }
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) {
                    out.write(file);
                }
            }
            return;
        }
        Handler handler = handlers.get(path);
        String key = path;
        while (handler == null && key.lastIndexOf('/') > 0) {
            // A trailing path part is a parameter (e.g. uploadPic/{doctorIdNo}).
            key = key.substring(0, key.lastIndexOf('/'));
            handler = handlers.get(key);
        }
        JsonObject sent = null;
        if (handler == null) {
            reply = fail("no such api: " + path);
        } else {
            try {
                Call call = new Call(this, exchange, path.substring(key.length()));
                sent = call.body;
                reply = handler.handle(call);
            } catch (RuntimeException e) {
                reply = fail(String.valueOf(e.getMessage()));
            }
        }
        if (Boolean.getBoolean("server.log")) {
            System.out.println("API " + path + " " + sent + " -> " + reply.get("result") + " " + reply.get("message"));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    /** The records whose field holds the value. */
    static JsonArray where(JsonArray table, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement record : table) {
            JsonElement held = record.getAsJsonObject().get(field);
            if (held != null && !held.isJsonNull() && held.getAsString().equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** True when each of the fields that the request sends (not empty) has the same value in the record. */
    static boolean matches(JsonObject record, JsonObject request, String... fields) {
        for (String field : fields) {
            JsonElement wanted = request.get(field);
            if (wanted != null && !wanted.isJsonNull() && !wanted.getAsString().isEmpty()) {
                JsonElement held = record.get(field);
                if (held == null || held.isJsonNull() || !held.getAsString().equals(wanted.getAsString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The app's paged list: {totalRecord, objectList}, one page when the request asks for paging. */
    static JsonObject page(Call call, java.util.List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        int from = 0;
        int to = rows.size();
        if (call.body.has("pageNo") && call.body.has("pageCount")
                && (!call.body.has("isPagination") || call.body.get("isPagination").getAsBoolean())) {
            int count = call.body.get("pageCount").getAsInt();
            // page numbers start at 1; a page 0 is the first page too
            from = Math.min(rows.size(), (Math.max(1, call.body.get("pageNo").getAsInt()) - 1) * count);
            to = Math.min(rows.size(), from + count);
        }
        for (JsonObject row : rows.subList(from, to)) {
            list.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalRecord", rows.size());
        page.add("objectList", list);
        return page;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "fail");
        reply.addProperty("message", message);
        return reply;
    }

    /** One request: its JSON body, query parameters, the path tail and the signed-in doctor. */
    static class Call {
        final JsonObject body;
        /** The body as sent (some requests send a JSON array). */
        final JsonElement json;
        /** The file parts of a multipart upload, by file name. */
        final Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        /** The other parts of a multipart upload, by name. */
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final String tail;
        private final ApiServer server;

        Call(ApiServer server, HttpExchange exchange, String tail) {
            this.server = server;
            this.tail = tail.startsWith("/") ? tail.substring(1) : tail;
            query.putAll(ApiServer.query(exchange));
            JsonElement parsed = null;
            try {
                byte[] content = readBytes(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
                    readParts(content, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                } else {
                    String text = new String(content, StandardCharsets.UTF_8);
                    parsed = text.trim().isEmpty() ? null : JsonParser.parseString(text);
                }
            } catch (RuntimeException | IOException ignored) {
                // a body that is not JSON counts as empty
            }
            json = parsed;
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        /** Keeps each part, a file by its file name, another by its name; the parts are split at the boundary. */
        private void readParts(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int name = part.indexOf("filename=\"");
                int field = part.indexOf("name=\"");
                if (headerEnd < 0 || field < 0 || field > headerEnd) {
                    continue;
                }
                byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (name < 0 || name > headerEnd) {
                    fields.put(part.substring(field + 6, part.indexOf('"', field + 6)), new String(content, StandardCharsets.UTF_8));
                } else {
                    files.put(part.substring(name + 10, part.indexOf('"', name + 10)), content);
                }
            }
        }

        String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** The doctor whose token the request carries; an unknown token is refused. */
        JsonObject doctor() {
            JsonObject doctor = server.store.doctorByToken(query.get("token"));
            if (doctor == null) {
                throw new IllegalStateException("登录已失效，请重新登录");
            }
            return doctor;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                return s;
            }
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), Call.decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stand-in API server on " + server.address());
    }

    static final Gson GSON = new Gson();

    static JsonObject readSeed() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
