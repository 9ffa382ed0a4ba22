// Replacement for the app's backend hosts: a small HTTP server on 127.0.0.1 (JDK httpserver + fastjson), in-process or via main.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** A refused request: errcode and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply written as is (full JSON envelope, HTML, image, APK). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(Object o) {
            return new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(String s) {
            return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        /** Sends the browser on to another page. */
        static Raw redirect(String url) {
            Raw r = new Raw(303, "text/html; charset=utf-8", new byte[0]);
            r.location = url;
            return r;
        }
    }

    /** One request: its query, form or multipart fields, uploaded files and raw body. */
    static final class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String auth;
        String body = "";

        Req(String method, String path, String auth) {
            this.method = method;
            this.path = path;
            this.auth = auth;
        }

        String str(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> intCodes = new HashMap<>();
    private final Map<String, Fail> refusals = new HashMap<>();
    private final java.util.Set<String> outages = new java.util.HashSet<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(baseUrl);
        new Api(this, store);
        new Tl(this, store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Binds 127.0.0.1 on a free port. */
    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for this phone (stands for reading the text message), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Publishes a new app version for `/version` (type 10 = forced update). */
    public void publishVersion(String num, int type) {
        synchronized (store) {
            store.versionNum = num;
            store.versionType = type;
        }
    }

    /** What the app uploaded of one kind: crash, equipmentInfo, feedback, bankAuth, idcardOcr, addressBook. */
    public List<JSONObject> received(String kind) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.received(kind));
        }
    }

    /** Refuses the next request on this path with this errcode and message and no data, as the real server does one it can't serve (errcode 0: a success without data). */
    public void refuseNext(String path, int code, String msg) {
        synchronized (store) {
            refusals.put(path, new Fail(code, msg));
        }
    }

    /** Answers the next request on this path with HTTP 503 and no envelope, as when the network or the server is down. */
    public void failNext(String path) {
        synchronized (store) {
            outages.add(path);
        }
    }

    /** Registers a route; intCode = the app's bean reads errcode as an int. */
    void route(String method, String path, boolean intCode, Handler h) {
        routes.put(method + " " + path, h);
        intCodes.put(method + " " + path, intCode);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req r = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("auth"));
        Raw out;
        try {
            parse(ex, r);
            String key = r.method + " " + path;
            Handler h = routes.get(key);
            if (h == null) {
                int slash = path.lastIndexOf('/');
                key = r.method + " " + path.substring(0, slash + 1) + "*";
                h = routes.get(key);
            }
            boolean down;
            synchronized (store) {
                down = outages.remove(path);
            }
            if (down) {
                out = new Raw(503, "text/plain; charset=utf-8", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (h == null) {
                out = new Raw(404, "application/json; charset=utf-8",
                        ("{\"errcode\":404,\"errmsg\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8));
            } else {
                boolean intCode = intCodes.get(key);
                try {
                    Object data;
                    synchronized (store) {
                        Fail refused = refusals.remove(path);
                        if (refused != null) throw refused;
                        data = h.handle(r);
                    }
                    out = data instanceof Raw ? (Raw) data : Raw.json(envelope(intCode, 0, "success", data));
                } catch (Fail f) {
                    out = Raw.json(envelope(intCode, f.code, f.getMessage(), null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "application/json; charset=utf-8",
                    JSON.toJSONString(envelope(false, 500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        if (out.location != null) ex.getResponseHeaders().set("Location", out.location);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    static JSONObject envelope(boolean intCode, int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", intCode ? (Object) code : String.valueOf(code));
        o.put("errmsg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) form(r.body, r.params);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body; parts with a filename go to files, the others to params. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(head, "filename") != null) r.files.put(name, bytes);
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.baseUrl());
    }
}
