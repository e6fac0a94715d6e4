// Stand-in for the app maker's API server, which cannot be had here. A plain HTTP
// server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) answering the ApiService paths and
// xUtils URLs the app's jobs call, in the {error,msg,data} envelope, from the small made-up data
// set in stubs/server/data. It keeps per-instance state (StubState), acts as the OSS bucket
// (PUT/GET /<bucket>/<key>) and serves placeholder media and pages. Nothing is rendered: a render
// request marks the work done with a placeholder video. Membership and payment always answer
// unpaid. It makes no outbound call.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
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
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String BUCKET = "stub-bucket";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile StubState state;
    private final String base;
    private final Path dataDir;
    private final Media media;
    private final Map<String, Function<Req, Resp>> routes = new HashMap<>();
    private final List<JsonObject> templates = new ArrayList<>();
    private final JsonObject details;
    private final JsonObject browse;
    private final JsonObject butter;
    private final JsonObject account;
    private final JsonObject fonts;
    private final JsonObject worksData;

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.media = new Media(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        String pub = System.getProperty("stub.server.publicBase");
        int bound = http.getAddress().getPort();
        base = pub != null && !pub.isEmpty() ? (pub.endsWith("/") ? pub : pub + "/") : "http://127.0.0.1:" + bound + "/";
        state = new StubState(base);
        JsonObject catalog = load("catalog.json");
        for (JsonElement e : catalog.getAsJsonArray("templates")) templates.add(e.getAsJsonObject());
        details = load("details.json");
        browse = load("browse.json");
        butter = load("butter.json");
        account = load("account.json");
        fonts = load("fonts.json");
        state.setVersion(versionSeed());
        worksData = load("works.json");
        routes();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the data set found on disk. */
    public static StubServer start(int port) throws IOException {
        return start(port, findDataDir());
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    /** "http://127.0.0.1:PORT/", the value for system property chuangying.api.base. */
    public String baseUrl() {
        return base;
    }

    public StubState state() {
        return state;
    }

    /** Forgets all state (users but the seeded one, works, orders, uploads, requests...). */
    public void reset() {
        StubState s = new StubState(base);
        s.setVersion(versionSeed());
        state = s;
    }

    /**
     * Gives the seeded user the works of works.json (ids below those of new works). Left to the
     * tests that need them, so that the others start with no works.
     */
    public void seedWorks() {
        for (JsonElement e : arr(worksData, "works")) state.putWork(e.getAsJsonObject());
    }

    /** account.json's version answer (no update offered), copied into each fresh state. */
    private JsonObject versionSeed() {
        JsonElement v = account.get("version");
        return v != null && v.isJsonObject() ? v.getAsJsonObject().deepCopy() : new JsonObject();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: StubServer [port] [dataDir]. Default port 8765. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : findDataDir();
        StubServer s = start(port, data);
        System.out.println("stub server listening on " + s.baseUrl() + " (data " + data.toAbsolutePath() + ")");
    }

    static Path findDataDir() {
        String prop = System.getProperty("stub.server.data");
        if (prop != null && !prop.isEmpty()) return Paths.get(prop);
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path p = dir; p != null; p = p.getParent()) {
            Path c = p.resolve("stubs/server/data");
            if (Files.isDirectory(c)) return c;
        }
        return dir.resolve("data");
    }

    static String normalise(String path) {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.contains("//")) p = p.replace("//", "/");
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    private JsonObject load(String name) throws IOException {
        Path p = dataDir.resolve(name);
        if (!Files.isRegularFile(p)) return new JsonObject();
        return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- request / response

    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = new byte[0];

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String userid() {
            return p("userid");
        }
    }

    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        boolean ranges;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = normalise(uri.getRawPath() == null ? "" : decode(uri.getRawPath()));
            Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), path);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                // Only the first value of a repeated header is kept, under its lower-cased name,
                // although HTTP lets a field repeat; a second Range or Content-Type line is never
                // seen.
                if (h.getKey() != null && !h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            parseQuery(uri.getRawQuery(), r.params);
            r.body = readAll(ex.getRequestBody());
            String ct = r.headers.getOrDefault("content-type", "");
            if (!r.method.equals("PUT")) {
                if (ct.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
                } else if (ct.startsWith("multipart/")) {
                    parseMultipart(r, ct);
                }
            }
            state.record(r.method, r.path, r.params, r.headers);
            Resp resp;
            try {
                resp = dispatch(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = json(err(500, "stub error: " + e));
                resp.status = 500;
            }
            send(ex, r, resp);
        } catch (IOException e) {
            // The client went away (or the server is stopping): nothing to answer.
        } finally {
            ex.close();
        }
    }

    private Resp dispatch(Req r) {
        // Routes match without regard to letter case, although URI paths are case-sensitive;
        // together with normalise, which collapses repeated slashes and drops leading ones,
        // "/V3//index/slide" reaches the same handler as "v3/index/slide".
        String key = r.path.toLowerCase(Locale.ROOT);
        // Any PUT on any path is stored as an OSS object: no request signature is checked and no
        // x-oss-callback header is read, so no callback is made, where OSS would verify the
        // signature and call the callback URL before answering.
        if (r.method.equals("PUT")) return ossPut(r);
        Function<Req, Resp> h = routes.get(key);
        if (h != null) {
            // One API call at a time: handlers change the live state objects tests read.
            StubState s = state;
            synchronized (s) {
                return h.apply(r);
            }
        }
        if (key.startsWith("media/")) return mediaFile(r.path.substring(6));
        if (key.startsWith(BUCKET.toLowerCase(Locale.ROOT) + "/")) return ossGet(r.path);
        if (key.startsWith("pages/") || key.endsWith(".html")) return page(r.path);
        if (state.upload(BUCKET + "/" + r.path) != null) return ossGet(BUCKET + "/" + r.path);
        return json(err(404, "not in stand-in"));
    }

    private void send(HttpExchange ex, Req r, Resp resp) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", resp.type);
        for (Map.Entry<String, String> e : resp.headers.entrySet()) h.set(e.getKey(), e.getValue());
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        int status = resp.status;
        if (resp.ranges) {
            h.set("Accept-Ranges", "bytes");
            String range = r == null ? null : r.headers.get("range");
            if (range != null && range.startsWith("bytes=") && body.length > 0) {
                // Only the first range of a list is served, so "bytes=0-9,20-29" gives bytes 0 to
                // 9 alone, where HTTP would answer a multi-range request with
                // multipart/byteranges.
                String spec = range.substring(6).split(",")[0].trim();
                int dash = spec.indexOf('-');
                try {
                    long start, end;
                    if (dash == 0) {
                        long n = Long.parseLong(spec.substring(1));
                        start = Math.max(0, body.length - n);
                        end = body.length - 1;
                    } else {
                        start = Long.parseLong(spec.substring(0, dash));
                        end = dash == spec.length() - 1 ? body.length - 1 : Math.min(body.length - 1, Long.parseLong(spec.substring(dash + 1)));
                    }
                    if (start < body.length && start <= end) {
                        h.set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
                        byte[] part = new byte[(int) (end - start + 1)];
                        System.arraycopy(body, (int) start, part, 0, part.length);
                        body = part;
                        status = 206;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        boolean head = r != null && r.method.equals("HEAD");
        if (head) {
            h.set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseQuery(String q, Map<String, String> out) {
        if (q == null || q.isEmpty()) return;
        for (String part : q.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                // A repeated key keeps only its last value, so "a=1&a=2" leaves a as "2"; a form
                // body parsed here overwrites query values of the same name in the same way.
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                out.put(k, v);
            }
        }
    }

    private static void parseMultipart(Req r, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            // Exactly two bytes are skipped after the boundary, taken to be CRLF, whereas
            // multipart allows transport padding (spaces or tabs) before that CRLF; a padded
            // boundary line would shift the part's headers.
            start += 2; // CRLF
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(b, sep, headEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2; // CRLF before boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(b, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    // A second file part under the same name replaces the first, while multipart
                    // lets several files share a name; the part's own Content-Type is not read.
                    r.files.put(name, data);
                    r.params.put(name, filename);
                } else {
                    // Text parts are decoded as UTF-8 whatever charset the part or the form
                    // declares.
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String a) {
        int i = head.indexOf(a + "=\"");
        if (i < 0) return null;
        int s = i + a.length() + 2;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- answer helpers

    private Resp json(JsonElement e) {
        Resp r = new Resp();
        r.body = GSON.toJson(e).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static JsonObject env(int error, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private Resp ok(JsonElement data) {
        return json(env(0, "success", data));
    }

    private Resp ok() {
        return ok(new JsonObject());
    }

    private static JsonObject err(int code, String msg) {
        return env(code, msg, null);
    }

    private Resp fail(int code, String msg) {
        return json(err(code, msg));
    }

    private Resp bytes(String type, byte[] b) {
        Resp r = new Resp();
        r.type = type;
        r.body = b;
        r.ranges = true;
        return r;
    }

    private Resp html(String title, String body) {
        Resp r = new Resp();
        r.type = "text/html; charset=utf-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    private static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k, int def) {
        try {
            return (int) Double.parseDouble(str(o, k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String abs(String s) {
        if (s == null || s.isEmpty() || s.startsWith("http://") || s.startsWith("https://") || s.startsWith("{base}")) return s;
        return base + normalise(s);
    }

    private static JsonElement parse(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return new JsonPrimitive(s);
        }
    }

    /** One page of a list: pagenum items from (page - 1) * pagenum; without a pagenum, all on page 1. */
    private JsonObject page(Req r, List<JsonObject> items) {
        int page = Math.max(1, r.i("page", 1));
        int pagenum = r.i("pagenum", r.i("pageNum", 0));
        int size = pagenum > 0 ? pagenum : Math.max(1, items.size());
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) arr.add(items.get(i));
        int pages = Math.max(1, (items.size() + size - 1) / size);
        return obj("page", page, "pages", pages, "total", items.size(), "count", items.size(), "list", arr, "lists", arr.deepCopy());
    }

    private JsonElement detail(String key) {
        JsonElement e = details.get(key);
        return e == null ? null : e.deepCopy();
    }

    private JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject template(String id) {
        for (JsonObject t : templates) if (str(t, "id").equals(id == null ? "" : id.trim())) return t;
        return null;
    }

    private static final String[] LIST_FIELDS = {"id", "title", "type", "template_type", "screen_type", "screentype", "dpi",
            "duration", "price", "old_price", "vip_template", "thumb_small", "thumb_list", "thumb_webp", "thumb_show_type",
            "is_open_adv", "is_hot", "hits", "use_num", "is_contain_video", "catid", "sub_catid"};

    private JsonObject listItem(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : LIST_FIELDS) if (t.has(f)) o.add(f, t.get(f).deepCopy());
        o.addProperty("thumb_small", abs(str(t, "thumb_small")));
        o.addProperty("thumb_list", abs(str(t, "thumb_list")));
        o.addProperty("thumb_webp", abs(str(t, "thumb_small")));
        return o;
    }

    /** Which templates a list "type" asks for: 1 posters, 4/110 MV, 3 H5 scene, 2/1002/1003/117 videos, else all. */
    private boolean kindMatches(JsonObject t, String type) {
        int tt = num(t, "type", 0);
        switch (type == null ? "" : type.trim()) {
            case "1":
                return tt == 1;
            case "4":
            case "110":
                return tt == 4;
            case "3":
                return tt == 3;
            case "2":
            case "117":
                return tt == 2;
            case "1002":
                return tt == 2 && (num(t, "screen_type", 1) == 2 || num(t, "screen_type", 1) == 5);
            case "1003":
                return tt == 2 && !(num(t, "screen_type", 1) == 2 || num(t, "screen_type", 1) == 5);
            default:
                return tt != 3;
        }
    }

    private List<JsonObject> select(String type, String keyword, String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : templates) {
            if (!kindMatches(t, type)) continue;
            if (keyword != null && !keyword.isEmpty() && !str(t, "title").contains(keyword)
                    && !str(t, "keywords").contains(keyword)) continue;
            if (tag != null && !tag.isEmpty() && !arr(t, "tags").toString().contains("\"" + tag + "\"")) continue;
            out.add(listItem(t));
        }
        return out;
    }

    private JsonObject previewOf(JsonObject t, boolean relativeThumb) {
        JsonObject l = new JsonObject();
        String[] f = {"id", "title", "type", "template_type", "screen_type", "screentype", "dpi", "duration", "price",
                "vip_template", "is_matting", "is_contain_video", "catid_new", "describe", "code", "param"};
        for (String k : f) if (t.has(k)) l.add(k, t.get(k).deepCopy());
        l.addProperty("url", abs(str(t, "url")));
        l.addProperty("bgmusic_url", abs(str(t, "bgmusic_url")));
        String thumb = str(t, "thumb");
        l.addProperty("thumb", relativeThumb ? normalise(thumb.replace("{base}", "")) : abs(thumb));
        l.addProperty("thumb_list", abs(str(t, "thumb_list")));
        return obj("list", l);
    }

    // ---------------------------------------------------------------- users

    private JsonObject userOf(Req r) {
        return state.user(r.userid());
    }

    private Resp needUser(Req r, Function<JsonObject, Resp> f) {
        JsonObject u = userOf(r);
        if (u == null) return fail(2, "登录已过期,请重新登录");
        return f.apply(u);
    }

    private static boolean mobileOk(String m) {
        return m != null && m.matches("\\d{11}");
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Function<Req, Resp> h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    private void routes() {
        // ---- start-up, fonts, licence, version
        // The video engine's licence server is not rebuilt: it always refuses, with an empty key.
        on("v6/index/getVeLicense", r -> json(env(1, "licence refused", obj("license", ""))));
        on("v3/template/newfonts", r -> ok(fonts.deepCopy()));
        on("hy/index/fonts", r -> ok(fonts.deepCopy()));
        on("v3/index/version", r -> ok(state.version().deepCopy()));

        // ---- browse
        on("v6/TemplateTag/getShortTag", r -> ok(obj("list", arr(browse, "shortTags"))));
        on("v6/TemplateTag/getLongTagTemplate", this::longTags);
        // A tag's templates of the kind its tag_type names, as SearchActivity reads it: 1 posters, 2 videos, 3 MV.
        on("v6/TemplateTag/searchTemplate", r -> ok(page(r, select(r.p("tag_type").equals("3") ? "4" : r.p("tag_type"), "", r.p("name")))));
        on("v6/template/indexnew", r -> ok(page(r, select(r.p("type"), r.p("keyword"), null))));
        on("v3/template/poster", r -> ok(page(r, select("1", r.p("keyword"), null))));
        on("v3/h5video/index", r -> ok(page(r, select("3", r.p("keyword"), null))));
        on("v3/mv/index", r -> ok(page(r, select("4", r.p("keyword"), null))));
        on("v3/Index/index", r -> ok(page(r, select("", "", null))));
        on("v6/index/topicTemplate", r -> {
            JsonObject p = page(r, select(r.p("is_search").equals("1") ? "" : r.p("type"), r.p("keyword"), null));
            return ok(p);
        });
        on("v6/index/hotwords", r -> {
            JsonObject hw = browse.getAsJsonObject("hotwords");
            JsonElement l = hw.has(r.p("type")) ? hw.get(r.p("type")) : hw.get("default");
            return ok(obj("list", l.deepCopy()));
        });
        on("v3/index/slide", r -> ok(obj("list", arr(browse, "banners"))));
        on("v3/index/topic", r -> ok(obj("list", arr(browse, "topics"))));
        on("v6/template/category", r -> {
            JsonObject c = browse.getAsJsonObject("categories");
            JsonElement l = c.has(r.p("type")) ? c.get(r.p("type")) : c.get("default");
            return ok(obj("list", l.deepCopy()));
        });
        on("v3/template/getChildCategoryByPid", r -> {
            JsonObject c = browse.getAsJsonObject("childCategories");
            JsonElement l = c.has(r.p("pid")) ? c.get(r.p("pid")) : c.get("default");
            JsonArray a = l.getAsJsonArray().deepCopy();
            for (JsonElement e : a) {
                e.getAsJsonObject().addProperty("pid", r.i("pid", 0));
            }
            return ok(obj("list", a));
        });
        on("v5/WtTemplateSys/index", r -> {
            // catid is the effect type (6, 7, 8), sub_catid one of its categories (0: all).
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : jsonList(arr(browse, "effects"))) {
                if (r.i("catid", 0) != 0 && num(e, "catid_new", 0) != r.i("catid", 0)) continue;
                if (r.i("sub_catid", 0) != 0 && num(e, "sub_catid", 0) != r.i("sub_catid", 0)) continue;
                l.add(e);
            }
            return ok(page(r, l));
        });
        on("v5/WtTemplateSys/worksStatus", r -> json(obj("data", new JsonArray())));

        // ---- previews
        on("v5/template/preview", r -> {
            JsonObject t = template(r.p("id"));
            if (t == null) return fail(1, "模板不存在");
            return ok(previewOf(t, num(t, "template_type", 0) != 1));
        });
        on("v3/mv/preview", r -> {
            JsonObject t = template(r.p("id"));
            return t == null ? fail(1, "模板不存在") : ok(previewOf(t, false));
        });
        on("v6/LocalRenderTemplate/preview", r -> {
            JsonObject t = template(r.p("id"));
            return t == null ? fail(1, "模板不存在") : ok(previewOf(t, false));
        });
        on("v3/h5video/preview", r -> {
            JsonObject t = template(r.p("id"));
            return t == null ? fail(1, "模板不存在") : ok(previewOf(t, false));
        });

        // ---- collect
        on("v3/user/iscollect", r -> needUser(r, u -> ok(obj("iscollect", state.isCollected(r.userid(), r.p("type"), r.p("id"))))));
        on("v3/user/collect", r -> needUser(r, u -> ok(obj("iscollect", state.toggleCollect(r.userid(), r.p("type"), r.p("id"))))));
        on("v6/user/collects", this::collects);
        on("v5/user/collects", this::collects);

        // ---- template -> editable work
        on("v5/template/create", r -> createFromDetail(r.p("id")));
        on("v3/h5videonew/create", r -> createFromDetail(r.p("id")));
        on("v3/h5videonew/createNew", r -> createFromDetail(r.p("id")));
        on("v3/mv/create", r -> createFromDetail(r.p("id")));
        on("v3/h5video/create", r -> createFromDetail(r.p("id")));
        on("v3/h5video/sceneCategory", r -> ok(obj("lists", browse.getAsJsonObject("categories").get("default").deepCopy())));
        on("v3/h5video/scenePage", r -> ok(page(r, new ArrayList<>())));
        on("v5/works/edit", this::editWork);
        on("v3/works/aefredit", this::editWork);
        on("v3/mv/edit", this::editWork);
        on("v3/h5video/edit", this::editWork);

        // ---- saves
        on("v3/works/saveposter", this::savePoster);
        on("v5/works/savevideoWithAdv", r -> saveWork(r, 2, "ae"));
        on("v3/works/savelightvideo", r -> saveWork(r, 2, "light"));
        on("v3/mv/save", r -> saveWork(r, 4, "mv"));
        on("v3/h5video/save", r -> saveWork(r, 3, "h5"));

        // ---- render (nothing is rendered: the work is marked done)
        on("v3/works/getrenderingcount", r -> needUser(r, u -> ok(obj("count", 0))));
        on("v5/order/renderNew", r -> render(r, -4, 2));
        on("v3/h5videonew/renderNew", r -> render(r, -4, 2));
        on("v3/h5videonew/render", r -> render(r, -4, 2));
        on("v3/mv/render", r -> render(r, 0, 40022));
        on("v3/h5video/render", r -> render(r, 0, 40003));
        on("v3/works/worksStatus", this::worksStatus);
        on("v3/h5videonew/queryRender", this::queryRender);
        on("v3/h5video/queryRender", this::queryRender);
        on("v3/mv/queryRender", this::queryRender);
        on("v3/h5video/buildRender", this::queryRender);
        on("v3/mv/buildRender", this::queryRender);

        // ---- works
        on("v6/works/index", this::worksIndex);
        on("v3/mv/works", r -> { r.params.put("type", "4"); return worksIndex(r); });
        on("v3/h5video/works", r -> { r.params.put("type", "3"); return worksIndex(r); });
        on("v5/works/preview", this::workPreview);
        on("v3/mv/worksPreview", this::workPreview);
        on("v3/h5video/worksPreview", this::workPreview);
        on("v5/works/delete", r -> needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            if (w == null || !str(w, "userid").equals(r.userid())) return fail(1, "作品不存在");
            state.deleteWork(r.p("id"));
            return ok();
        }));
        on("v3/works/setting", r -> needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            if (w == null || !str(w, "userid").equals(r.userid())) return fail(1, "作品不存在");
            for (String k : new String[]{"title", "desc", "thumb"}) if (r.params.containsKey(k)) w.addProperty(k, r.p(k));
            return ok();
        }));
        on("v6/works/getWorksCount", r -> needUser(r, u -> worksCount(r.userid())));
        on("v3/works/webindex", r -> needUser(r, u -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : arr(worksData, "pcWorks")) if (str(e.getAsJsonObject(), "userid").equals(r.userid())) l.add(e.getAsJsonObject());
            return ok(page(r, l));
        }));
        on("v3/works/webpreview", r -> needUser(r, u -> {
            for (JsonElement e : arr(worksData, "pcWorks")) {
                JsonObject w = e.getAsJsonObject();
                if (str(w, "id").equals(r.p("id")) && str(w, "userid").equals(r.userid()) && num(w, "preview_status", 0) == 5) {
                    return ok(obj("download_url", str(w, "download_url"), "preview_url", str(w, "preview_url"),
                            "screen_type", num(w, "screen_type", 1), "status", str(w, "status"), "thumb", str(w, "thumb")));
                }
            }
            return fail(1, "作品不存在");
        }));
        on("v6/order/updateAeWatermark", r -> needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            if (w == null) return fail(1, "作品不存在");
            // A VIP template's work loses its watermark for a VIP/SVIP user only.
            JsonObject t = template(str(w, "template_id"));
            if (t != null && num(t, "vip_template", 0) == 1 && !state.isPaid(r.userid())) return fail(1, "请先开通VIP");
            w.addProperty("is_pay", 1);
            w.addProperty("is_watermark", 0);
            return ok(obj("download_url", str(w, "download_url"), "preview_url", str(w, "preview_url")));
        }));

        // ---- local render templates
        on("v6/LocalRenderTemplate/getSource", this::zipSource);
        on("v6/LocalRenderTemplate/createNewWithAdv", this::localCreate);
        on("v6/LocalRenderTemplate/getWatermark", r -> {
            byte[] logo = media.png("img/logo_120x40.png");
            return ok(obj("watermark_url", base + "media/img/logo_120x40.png", "hash", TemplateZip.md5Hex(logo)));
        });
        on("v6/LocalRenderTemplate/addOptLog", r -> needUser(r, u -> ok()));

        // ---- uploads, cut-out, feedback
        on("v3/oss/signature", r -> ok(oss()));
        on("v3/oss/callback", r -> ok(obj("Status", "OK")));
        on("v3/Upload/pic", this::uploadPic);
        on("v3/user/cutout", r -> cutOut(r, "image"));
        on("v3/user/merge", r -> cutOut(r, "merge"));
        on("v5/index/question", r -> {
            if (r.p("question").isEmpty() && r.p("url").isEmpty()) return fail(1, "请填写问题描述");
            state.addFeedback(r.params);
            return ok(new JsonPrimitive("感谢您的反馈"));
        });

        // ---- sign-in, phone binding, logout, user status
        on("v5/token/mobile", this::tokenMobile);
        on("v5/token/oauth", r -> {
            String key = firstNonEmpty(r, "openid", "unionid", "uid", "access_token", "name");
            JsonObject u = state.signInOauth(key.isEmpty() ? "anonymous" : key);
            return ok(u.deepCopy());
        });
        on("v3/user/bindingmobile", r -> needUser(r, u -> {
            if (!mobileOk(r.p("mobile")) || r.p("captcha").isEmpty()) return fail(1, "手机号或验证码不正确");
            u.addProperty("mobile", r.p("mobile"));
            return ok(obj("isbinding", true));
        }));
        on("v5/user/appLogoOut", r -> {
            JsonObject u = userOf(r);
            if (u != null) u.addProperty("accesstoken", "");
            return ok();
        });
        on("v6/user/index", r -> {
            JsonObject u = userOf(r);
            // A token the server no longer knows (signed in elsewhere, logged out) has expired.
            if (u == null || !str(u, "accesstoken").equals(r.headers.get("accesstoken"))) return fail(2, "登录已过期,请重新登录");
            return ok(u.deepCopy());
        });

        // ---- account, VIP, recharge: nothing is ever paid
        on("v5/account/moneys", r -> ok(moneys(r)));
        on("v6/account/moneysUseCoupon", r -> ok(moneys(r)));
        on("v6/account/vipUseCouponNew", r -> ok(vip(r)));
        on("v5/account/vip", r -> ok(vip(r)));
        on("v6/account/rechargeUseCouponNew", this::recharge);
        on("v5/account/recharge", this::recharge);
        on("v6/account/query", r -> {
            JsonObject o = state.order(r.p("out_trade_no"));
            return fail(1, o == null ? "订单不存在" : "订单未支付");
        });
        on("v6/account/index", r -> needUser(r, u -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : state.orders().values()) {
                if (!str(o, "userid").equals(r.userid())) continue;
                l.add(obj("trade_name", "充值", "trade_sn", str(o, "out_trade_no"), "status", 0,
                        "create_time", str(o, "create_time"), "pay_time", "", "original_price", str(o, "money"),
                        "deduction_price", "0", "coupon", "0", "type", str(o, "type"), "is_app", 1));
            }
            return ok(page(r, l));
        }));
        on("v3/order/index", r -> needUser(r, u -> ok(page(r, jsonList(seedOf("expenses", r.userid()).getAsJsonArray())))));
        on("v3/CouponDetail/index", r -> needUser(r, u -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : coupons(r.userid())) if (str(c, "is_used").equals(r.p("is_used"))) l.add(c.deepCopy());
            return ok(page(r, l));
        }));
        // A code of the data set gives its coupon once per user; any other code is refused.
        on("v3/CouponDetail/exchange", r -> needUser(r, u -> {
            JsonObject codes = account.getAsJsonObject("exchangeCodes");
            String code = r.p("exchange_code");
            if (codes == null || !codes.has(code)) return fail(1, "兑换码无效");
            JsonObject c = codes.getAsJsonObject(code);
            List<JsonObject> l = coupons(r.userid());
            for (JsonObject o : l) if (str(o, "id").equals(str(c, "id"))) return fail(1, "兑换码已使用");
            l.add(c.deepCopy());
            return ok();
        }));
        on("v3/order/dopay", r -> fail(1, "余额不足"));
        on("v3/mv/dopay", r -> fail(1, "余额不足"));
        on("v3/h5video/dopay", r -> fail(1, "余额不足"));
        // Type 4 spends one of an SVIP user's monthly videos, type 2 the bean balance; the server
        // gives neither (a test may set them on the user object).
        on("v6/order/aedopay", r -> needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            if (w == null || !str(w, "userid").equals(r.userid())) return fail(1, "作品不存在");
            int videos = num(u, "app_svip_videos", 0);
            double amount = Double.parseDouble(str(u, "amount").isEmpty() ? "0" : str(u, "amount"));
            if (r.p("type").equals("4")) {
                if (num(u, "svip_status", 0) != 1 || videos < 1) return fail(1, "本月次数已用完");
                u.addProperty("app_svip_videos", videos - 1);
            } else {
                if (amount < 2) return fail(1, "余额不足");
                u.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount - 2));
            }
            w.addProperty("is_pay", 1);
            w.addProperty("is_watermark", 0);
            return json(env(0, "购买成功", obj("download_url", str(w, "download_url"), "preview_url", str(w, "preview_url"))));
        }));
        on("v3/order/dowatermark", r -> fail(1, "余额不足"));
        on("v3/works/removewatermark", r -> fail(1, "余额不足"));
        on("v3/h5video/worksprice", r -> ok(obj("amount", "0.00", "price", "10", "duration", "15")));
        on("v6/order/buyshow", r -> needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            double amount = Double.parseDouble(str(u, "amount").isEmpty() ? "0" : str(u, "amount"));
            int svip = num(u, "svip_status", 0), videos = num(u, "app_svip_videos", 0);
            return ok(obj("title", w == null ? "" : str(w, "title"), "watermark_price", 2, "price", 2, "amount", amount,
                    "sum_price", 2, "is_vip", svip, "is_enough_balance", amount >= 2 ? 1 : 0, "is_have_videos", svip == 1 && videos > 0 ? 1 : 0,
                    "app_svip_videos", videos, "app_svip_level_dateline", 0, "download_url", w == null ? "" : str(w, "download_url")));
        }));

        // ---- photo-template studio ("butter"), stickers, music
        on("hy2/index/category", r -> {
            JsonObject c = butter.getAsJsonObject("categories");
            JsonElement l = c.has(r.p("type")) ? c.get(r.p("type")) : c.get("1");
            return ok(l.deepCopy());
        });
        on("hy2/index/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            Set<String> owned = state.ownedTemplates(r.userid());
            for (JsonElement e : arr(butter, "templates")) {
                JsonObject t = e.getAsJsonObject();
                String cat = str(t, "catid");
                if (!r.p("catid").isEmpty() && !r.p("catid").equals("0") && !("," + cat + ",").contains("," + r.p("catid") + ",")) continue;
                l.add(butterItem(t, owned));
            }
            return ok(page(r, l));
        });
        on("hy/index/myTemplate", r -> {
            List<JsonObject> l = new ArrayList<>();
            Set<String> owned = state.ownedTemplates(r.userid());
            for (JsonElement e : arr(butter, "templates")) {
                JsonObject t = e.getAsJsonObject();
                if (owned.contains(str(t, "code"))) l.add(butterItem(t, owned));
            }
            return ok(page(r, l));
        });
        on("hy/index/download", r -> {
            if (butterTemplate(r.p("code")) == null) return fail(1, "模板不存在");
            state.ownedTemplates(r.userid()).add(r.p("code"));
            return ok();
        });
        on("hy/index/delMyTempate", r -> {
            for (String c : r.p("ids").split(",")) state.ownedTemplates(r.userid()).remove(c.trim());
            return ok();
        });
        on("hy/index/total", r -> ok(obj("total", 0)));
        on("hy2/index/getScene", r -> {
            JsonObject t = butterTemplate(r.p("code"));
            return t == null ? fail(1, "模板不存在") : ok(t.get("detail").deepCopy());
        });
        on("hy/index/sticker", r -> ok(page(r, jsonList(arr(butter, "stickers")))));
        on("hy/index/stickerAlbum", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : arr(butter, "albums")) {
                JsonObject a = e.getAsJsonObject();
                l.add(obj("code", str(a, "code"), "name", str(a, "name"), "thumb", abs(str(a, "thumb"))));
            }
            return ok(page(r, l));
        });
        on("hy/index/previewStickerAlbum", r -> {
            JsonObject a = album(r.p("code"));
            return a == null ? fail(1, "贴纸专辑不存在") : ok(albumDetail(a));
        });
        on("hy/index/downloadStickerAlbum", r -> {
            JsonObject a = album(r.p("code"));
            if (a == null) return fail(1, "贴纸专辑不存在");
            state.ownedStickerAlbums(r.userid()).add(r.p("code"));
            return ok(albumDetail(a));
        });
        on("hy/index/myStickerAlbum", r -> {
            List<JsonObject> l = new ArrayList<>();
            Set<String> owned = state.ownedStickerAlbums(r.userid());
            for (JsonElement e : arr(butter, "albums")) {
                JsonObject a = e.getAsJsonObject();
                if (owned.contains(str(a, "code"))) l.add(albumDetail(a));
            }
            return ok(page(r, l));
        });
        on("hy/index/delMyStickerAlbum", r -> {
            for (String c : r.p("ids").split(",")) state.ownedStickerAlbums(r.userid()).remove(c.trim());
            return ok();
        });
        on("v3/template/musics", r -> ok(page(r, jsonList(arr(butter, "music")))));

        // ---- web pages
        String[][] pages = {{"v3/index/userAgreement", "用户协议"}, {"v3/index/privacyPolicy", "隐私政策"},
                {"v3/index/purchaseAgreement", "购买协议"}, {"v3/index/aboutus", "关于我们"},
                {"v3/index/getExplain", "兑换说明"}, {"v3/index/feqnew", "常见问题"},
                {"v5/Questionreply/index.html", "消息中心"}, {"pages/help.html", "帮助中心"}};
        for (String[] p : pages) on(p[0], r -> html(p[1], "本页由本地替身服务器提供(stand-in page)。"));
    }

    private static String firstNonEmpty(Req r, String... keys) {
        for (String k : keys) if (!r.p(k).isEmpty()) return r.p(k);
        return "";
    }

    private static List<JsonObject> jsonList(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    // ---------------------------------------------------------------- handlers

    private Resp longTags(Req r) {
        boolean all = r.p("is_show_all").equals("1");
        int page = Math.max(1, r.i("page", 1));
        int pagenum = r.i("pagenum", 0);
        JsonArray out = new JsonArray();
        if (all || page == 1) {
            for (JsonElement e : arr(browse, "longTags")) {
                if (!all && pagenum > 0 && out.size() >= pagenum) break;
                JsonObject tag = e.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement id : arr(tag, "template_ids")) {
                    JsonObject t = template(id.getAsString());
                    if (t != null) list.add(listItem(t));
                }
                tag.remove("template_ids");
                tag.add("template_list", list);
                out.add(tag);
            }
        }
        return ok(obj("page", page, "pages", 1, "list", out));
    }

    private Resp collects(Req r) {
        return needUser(r, u -> {
            List<JsonObject> l = new ArrayList<>();
            String type = r.p("type");
            for (String id : state.collects(r.userid(), type)) {
                JsonObject t = template(id);
                if (t != null) l.add(listItem(t));
            }
            return ok(page(r, l));
        });
    }

    /** Every create call: the template's stored detail as the editable work, in the shape its type has (WorkBean, CreateVideoBean...). */
    private Resp createFromDetail(String id) {
        JsonObject t = template(id);
        JsonElement d = detail(id == null ? "" : id.trim());
        if (t == null || d == null) return fail(1, "模板不可用");
        state.setCreatedFrom(str(t, "id"));
        JsonObject o = d.getAsJsonObject();
        o.remove("zip");
        if (o.has("workinfo") && o.get("workinfo").isJsonObject()) {
            JsonObject wi = o.getAsJsonObject("workinfo");
            if (!wi.has("title")) wi.addProperty("title", str(t, "title"));
            if (!wi.has("vip_template")) wi.add("vip_template", t.get("vip_template"));
        }
        // The JSON key behind WorkBean.getWorkListBeans() is not visible in the code: give both.
        if (o.has("worklist") && num(t, "type", 0) == 1 && !o.has("workListBeans")) o.add("workListBeans", o.get("worklist").deepCopy());
        return ok(o);
    }

    private Resp editWork(Req r) {
        return needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            if (w == null || !str(w, "userid").equals(r.userid())) return fail(1, "作品不存在");
            if (w.has("work") && !w.get("work").isJsonNull()) {
                JsonObject work = w.get("work").deepCopy().getAsJsonObject();
                if (work.has("workinfo") && work.get("workinfo").isJsonObject()) work.getAsJsonObject("workinfo").addProperty("id", str(w, "id"));
                return ok(work);
            }
            JsonObject out = new JsonObject();
            JsonElement wi = w.get("workinfo");
            if (wi == null || wi.isJsonNull()) {
                JsonElement d = detail(str(w, "template_id"));
                wi = d != null && d.getAsJsonObject().has("workinfo") ? d.getAsJsonObject().get("workinfo") : null;
            }
            JsonObject info = wi != null && wi.isJsonObject() ? wi.deepCopy().getAsJsonObject() : new JsonObject();
            info.addProperty("id", str(w, "id"));
            out.add("workinfo", info);
            JsonElement wl = w.get("worklist");
            if (wl == null || wl.isJsonNull()) {
                JsonElement d = detail(str(w, "template_id"));
                wl = d != null && d.getAsJsonObject().has("worklist") ? d.getAsJsonObject().get("worklist") : new JsonArray();
            }
            out.add("worklist", wl.deepCopy());
            return ok(out);
        });
    }

    private Resp savePoster(Req r) {
        return needUser(r, u -> {
            JsonElement work = parse(r.p("work"));
            JsonObject wi = work != null && work.isJsonObject() && work.getAsJsonObject().has("workinfo")
                    && work.getAsJsonObject().get("workinfo").isJsonObject() ? work.getAsJsonObject().getAsJsonObject("workinfo") : new JsonObject();
            JsonObject w = state.work(str(wi, "id"));
            if (w == null || !str(w, "userid").equals(r.userid())) w = state.newWork(r.userid());
            JsonObject t = templateOfSave(w, 1);
            w.addProperty("type", 1);
            w.addProperty("kind", "poster");
            w.addProperty("template_id", t == null ? 0 : num(t, "id", 0));
            w.addProperty("template_type", 0);
            w.addProperty("title", !str(wi, "title").isEmpty() ? str(wi, "title") : t != null ? str(t, "title") : "我的海报");
            w.addProperty("desc", str(wi, "desc"));
            w.add("work", work == null ? JsonNull.INSTANCE : work);
            int draft = r.i("is_draft", 1);
            w.addProperty("is_draft", draft == 2 ? 0 : 1);
            String img = base + "media/img/poster_" + str(w, "id") + "_375x667.png";
            w.addProperty("thumb", img);
            if (draft == 2) {
                w.addProperty("status", 5);
                w.addProperty("download_url", img);
                w.addProperty("preview_url", img);
            } else {
                w.addProperty("status", 0);
            }
            JsonObject info = obj("id", str(w, "id"), "title", str(w, "title"), "desc", str(w, "desc"),
                    "thumb", img, "download_url", draft == 2 ? img : "");
            return ok(obj("workinfo", info, "thumb", img));
        });
    }

    private Resp saveWork(Req r, int type, String kind) {
        return needUser(r, u -> {
            JsonElement wiE = parse(r.p("workinfo"));
            JsonObject wi = wiE != null && wiE.isJsonObject() ? wiE.getAsJsonObject() : new JsonObject();
            JsonElement wl = parse(r.p("worklist"));
            JsonObject w = state.work(str(wi, "id"));
            if (w == null || !str(w, "userid").equals(r.userid())) w = state.newWork(r.userid());
            JsonObject t = templateOfSave(w, type);
            int templateType;
            if (t != null) templateType = num(t, "template_type", 0);
            else templateType = kind.equals("light") ? 1 : kind.equals("ae") ? (looksFree(wi) ? 4 : 2) : 0;
            String realKind = kind.equals("ae") && templateType != 2 ? "free" : kind;
            w.addProperty("type", type);
            w.addProperty("kind", realKind);
            w.addProperty("template_id", t == null ? 0 : num(t, "id", 0));
            w.addProperty("template_type", templateType);
            w.addProperty("title", !str(wi, "title").isEmpty() ? str(wi, "title") : t != null ? str(t, "title") : "我的作品");
            w.addProperty("desc", str(wi, "desc"));
            String thumb = str(wi, "thumb");
            w.addProperty("thumb", !thumb.isEmpty() ? thumb : t != null ? abs(str(t, "thumb")) : base + "media/img/work_180x320.png");
            int screen = num(wi, "screen_type", num(wi, "screentype", t == null ? 1 : num(t, "screen_type", 1)));
            w.addProperty("screen_type", screen);
            w.addProperty("is_matting", t == null ? 0 : num(t, "is_matting", 0));
            w.addProperty("duration", t == null ? 15 : num(t, "duration", 15));
            w.addProperty("code", "w" + str(w, "id"));
            w.addProperty("is_draft", 1);
            w.addProperty("status", 0);
            w.addProperty("is_watermark", 0);
            w.addProperty("is_expire", 0);
            w.addProperty("render_progress", "0");
            w.add("workinfo", wi);
            if (wl != null) w.add("worklist", wl);
            return ok(obj("workinfo", obj("id", str(w, "id"), "is_open_adv", 0)));
        });
    }

    /**
     * The template a saved work was made from, whatever its title: a work saved before keeps its
     * own; a new one comes from the latest create call, when that template is of the work's type.
     */
    private JsonObject templateOfSave(JsonObject w, int type) {
        if (w.has("template_id")) return template(str(w, "template_id"));
        JsonObject t = template(state.createdFrom());
        return t != null && num(t, "type", 0) == type ? t : null;
    }

    private static boolean looksFree(JsonObject wi) {
        JsonElement s = wi.get("scene");
        if (s == null || !s.isJsonArray() || s.getAsJsonArray().size() == 0) return false;
        JsonElement first = s.getAsJsonArray().get(0);
        return first.isJsonObject() && first.getAsJsonObject().has("scene");
    }

    /**
     * Render request: a free template (price 0, not a VIP template) or a VIP/SVIP user gets the work
     * marked done at once with the placeholder video; anyone else is told the balance is short.
     */
    private Resp render(Req r, int startedCode, int notEnoughCode) {
        return needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            if (w == null || !str(w, "userid").equals(r.userid())) return fail(1, "作品不存在");
            JsonObject t = template(str(w, "template_id"));
            boolean free = t != null && num(t, "price", 0) == 0 && num(t, "vip_template", 0) != 1;
            if (!free && !state.isPaid(r.userid())) {
                String price = t == null ? "10" : String.valueOf(Math.max(1, num(t, "price", 10)));
                return json(env(notEnoughCode, "余额不足", obj("price", price, "amount", str(u, "amount"))));
            }
            markDone(w);
            return json(env(startedCode, startedCode == 0 ? "success" : "渲染中", obj("id", str(w, "id"))));
        });
    }

    private void markDone(JsonObject w) {
        String video = base + "media/video/work_" + str(w, "id") + ".mp4";
        w.addProperty("status", 5);
        w.addProperty("is_draft", 0);
        w.addProperty("render_progress", "100");
        w.addProperty("render_time", System.currentTimeMillis() / 1000);
        w.addProperty("publish_time", System.currentTimeMillis() / 1000);
        w.addProperty("download_url", video);
        w.addProperty("preview_url", video);
        w.addProperty("rendered", true);
    }

    private Resp worksStatus(Req r) {
        JsonArray data = new JsonArray();
        for (String id : r.p("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject w = state.work(id.trim());
            int st = w == null ? 9 : num(w, "status", 0) == 5 ? 8 : num(w, "status", 0) == 6 ? 9 : 1;
            data.add(obj("id", num(obj("i", id.trim()), "i", 0), "status", st, "percent", st == 8 ? "100" : "0",
                    "msg", st == 8 ? "渲染完成" : st == 9 ? "渲染失败" : "渲染中"));
        }
        return json(obj("data", data));
    }

    private Resp queryRender(Req r) {
        JsonObject w = state.work(r.p("id"));
        if (w == null) return json(env(50001, "渲染失败", obj("id", r.p("id"), "percent", "0")));
        if (num(w, "status", 0) == 5) return ok(obj("id", str(w, "id"), "percent", "100"));
        return json(env(1, "渲染中 0%", obj("id", str(w, "id"), "percent", "0")));
    }

    private JsonObject workItem(JsonObject w) {
        return obj("id", num(w, "id", 0), "title", str(w, "title"), "thumb", str(w, "thumb"), "status", num(w, "status", 0),
                "render_status", num(w, "status", 0), "is_draft", num(w, "is_draft", 1), "template_type", num(w, "template_type", 0),
                "screen_type", num(w, "screen_type", 1), "screentype", num(w, "screen_type", 1), "is_matting", num(w, "is_matting", 0),
                "is_watermark", num(w, "is_watermark", 0), "is_expire", num(w, "is_expire", 0), "create_time", str(w, "create_time"),
                "publish_time", num(w, "publish_time", 0), "render_time", num(w, "render_time", 0),
                "render_progress", str(w, "render_progress").isEmpty() ? "0" : str(w, "render_progress"),
                "preview_status", num(w, "status", 0) == 5 ? 1 : 0, "duration", num(w, "duration", 0),
                "desc", str(w, "desc"), "descriptions", str(w, "desc"), "code", str(w, "code"));
    }

    private Resp worksIndex(Req r) {
        return needUser(r, u -> {
            String type = r.p("type").isEmpty() ? "2" : r.p("type");
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> all = state.works();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject w = all.get(i);
                if (!str(w, "userid").equals(r.userid()) || !str(w, "type").equals(type)) continue;
                // Local-render works (made on the phone) only have a server record for their logs.
                if (str(w, "local").equals("true")) continue;
                l.add(workItem(w));
            }
            return ok(page(r, l));
        });
    }

    private Resp workPreview(Req r) {
        return needUser(r, u -> {
            JsonObject w = state.work(r.p("id"));
            if (w == null || !str(w, "userid").equals(r.userid())) return fail(1, "作品不存在");
            JsonObject t = template(str(w, "template_id"));
            JsonObject d = workItem(w);
            d.addProperty("type", num(w, "type", 2));
            d.addProperty("t_type", num(w, "template_type", 0));
            d.addProperty("download_url", str(w, "download_url"));
            d.addProperty("preview_url", str(w, "preview_url"));
            d.addProperty("vip_template", t == null ? 0 : num(t, "vip_template", 0));
            d.addProperty("is_pay", num(w, "is_pay", 0));
            d.addProperty("is_contains_video", t == null ? 0 : num(t, "is_contain_video", 0));
            d.addProperty("is_show_days_tips", 0);
            d.addProperty("remain_days_tips", "");
            d.addProperty("will_pay_remain_days_tips", "");
            d.add("workinfo", obj("is_watermark", num(w, "is_watermark", 0), "thumb", str(w, "thumb")));
            return ok(d);
        });
    }

    private Resp worksCount(String userid) {
        int video = 0, mv = 0, poster = 0, h = 0, v = 0;
        for (JsonObject w : state.works()) {
            if (!str(w, "userid").equals(userid) || str(w, "local").equals("true")) continue;
            int type = num(w, "type", 0);
            if (type == 2) {
                video++;
                if (num(w, "screen_type", 1) == 2 || num(w, "screen_type", 1) == 5) h++;
                else v++;
            } else if (type == 4) mv++;
            else if (type == 1) poster++;
        }
        return ok(obj("videoCount", video, "mvCount", mv, "posterCount", poster, "wtCount", 0,
                "horizontalCount", h, "verticalCount", v, "allCount", video + mv + poster));
    }

    // ---- local render

    private JsonObject zipSpec(String id) {
        JsonElement d = details.get(id == null ? "" : id.trim());
        if (d == null || !d.isJsonObject() || !d.getAsJsonObject().has("zip")) return null;
        return d.getAsJsonObject().getAsJsonObject("zip");
    }

    private Resp zipSource(Req r) {
        return needUser(r, u -> {
            JsonObject spec = zipSpec(r.p("id"));
            if (spec == null) return fail(1, "模板素材不存在");
            byte[] zip = templateZip(spec);
            String zipname = str(spec, "zipname");
            return ok(obj("url", base + "media/zip/" + zipname, "zipname", zipname, "name", str(spec, "name"),
                    "hash", TemplateZip.md5Hex(zip)));
        });
    }

    /** The encrypted template zip of a local-render template, made once per zip name. */
    private byte[] templateZip(JsonObject spec) {
        String zipname = str(spec, "zipname");
        return media.cached("zip:" + zipname, () -> {
            String folder = str(spec, "name").split("\\.")[0];
            Map<String, byte[]> e = TemplateZip.entries();
            e.put(folder + "/", null);
            String json = GSON.toJson(spec.get("json"));
            e.put(folder + "/encode.json", TemplateZip.encodeJson(json, zipname, zipname.hashCode()).getBytes(StandardCharsets.UTF_8));
            e.put(folder + "/images/", null);
            for (JsonElement img : arr(spec, "images")) {
                // "stored name=drawn name": the drawn name carries the picture size (e.g. _360x640).
                String[] n = img.getAsString().split("=", 2);
                e.put(folder + "/images/" + n[0], media.png(n.length > 1 ? n[1] : n[0]));
            }
            for (JsonElement v : arr(spec, "videos")) e.put(folder + "/" + v.getAsString(), media.video());
            if (spec.has("audio")) e.put(folder + "/" + str(spec, "audio"), media.audio());
            String pw = TemplateZip.password(zipname);
            // Pick a seed whose zip MD5 has no leading zero, so an unpadded hex MD5 matches too.
            for (long seed = 1; ; seed++) {
                byte[] z = TemplateZip.zip(e, pw, seed);
                if (!TemplateZip.md5Hex(z).startsWith("0")) return z;
            }
        });
    }

    private Resp localCreate(Req r) {
        return needUser(r, u -> {
            JsonObject t = template(r.p("id"));
            JsonElement d = detail(r.p("id").trim());
            if (t == null || d == null) return fail(1, "模板不可用");
            JsonObject o = d.getAsJsonObject();
            o.remove("zip");
            JsonObject w = state.newWork(r.userid());
            w.addProperty("type", 2);
            w.addProperty("kind", "local");
            w.addProperty("local", true);
            w.addProperty("template_id", num(t, "id", 0));
            w.addProperty("template_type", num(t, "template_type", 3));
            w.addProperty("title", str(t, "title"));
            w.addProperty("status", 0);
            w.addProperty("is_draft", 1);
            JsonObject wi = o.getAsJsonObject("workinfo");
            wi.addProperty("works_id", str(w, "id"));
            if (!wi.has("title")) wi.addProperty("title", str(t, "title"));
            if (!wi.has("vip_template")) wi.add("vip_template", t.get("vip_template"));
            if (!wi.has("screen_type")) wi.add("screen_type", t.get("screen_type"));
            return ok(o);
        });
    }

    // ---- butter

    private JsonObject butterTemplate(String code) {
        for (JsonElement e : arr(butter, "templates")) if (str(e.getAsJsonObject(), "code").equals(code)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject butterItem(JsonObject t, Set<String> owned) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"code", "width", "height", "name"}) if (t.has(k)) o.add(k, t.get(k).deepCopy());
        o.addProperty("thumb", abs(str(t, "thumb")));
        o.addProperty("editorimg", abs(str(t, "editorimg")));
        o.addProperty("is_down", owned.contains(str(t, "code")) ? 1 : 0);
        return o;
    }

    private JsonObject album(String code) {
        for (JsonElement e : arr(butter, "albums")) if (str(e.getAsJsonObject(), "code").equals(code)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject albumDetail(JsonObject a) {
        String code = str(a, "code");
        byte[] zip = albumZip(a);
        JsonArray images = new JsonArray();
        for (JsonElement e : arr(a, "images")) {
            String n = e.getAsString();
            images.add(obj("url", base + "media/sticker/" + n, "preview", base + "media/sticker/" + n));
        }
        return obj("code", code, "name", str(a, "name"), "description", str(a, "description"), "thumb", abs(str(a, "thumb")),
                "renderimg", abs(str(a, "thumb")), "editorimg", abs(str(a, "thumb")), "zipurl", base + "media/sticker/" + code + ".zip",
                "hash", TemplateZip.md5Hex(zip), "is_vip", 0, "price", "0", "images", images);
    }

    private byte[] albumZip(JsonObject a) {
        String code = str(a, "code");
        return media.cached("album:" + code, () -> {
            Map<String, byte[]> e = TemplateZip.entries();
            for (JsonElement img : arr(a, "images")) e.put(img.getAsString(), media.png(img.getAsString()));
            for (long seed = 1; ; seed++) {
                e.put("album.txt", ("stand-in album " + code + " " + seed).getBytes(StandardCharsets.UTF_8));
                byte[] z = TemplateZip.zip(e, null, seed);
                if (!TemplateZip.md5Hex(z).startsWith("0")) return z;
            }
        });
    }

    // ---- account

    private JsonObject moneys(Req r) {
        JsonObject m = account.getAsJsonObject("moneys").deepCopy();
        JsonObject u = userOf(r);
        m.addProperty("amount", u == null ? "0.00" : str(u, "amount"));
        if (u != null) addUnusedCoupons(m, r.userid());
        return m;
    }

    private JsonObject vip(Req r) {
        JsonObject m = account.getAsJsonObject("vip").deepCopy();
        JsonObject u = userOf(r);
        m.addProperty("amount", u == null ? "0.00" : str(u, "amount"));
        if (u != null) addUnusedCoupons(m, r.userid());
        return m;
    }

    /** A user's coupons, first those the data set gives that user. */
    private List<JsonObject> coupons(String userid) {
        return state.couponsOf(userid, seedOf("coupons", userid));
    }

    private JsonElement seedOf(String what, String userid) {
        JsonObject byUser = account.has(what) ? account.getAsJsonObject(what) : new JsonObject();
        return byUser.has(userid) ? byUser.get(userid) : new JsonArray();
    }

    /** The coupon choices of a price list: "no coupon" and then the user's unused coupons. */
    private void addUnusedCoupons(JsonObject prices, String userid) {
        JsonArray list = prices.getAsJsonArray("couponList");
        for (JsonObject c : coupons(userid)) {
            if (num(c, "is_used", 0) == 0) list.add(obj("id", str(c, "id"), "price", str(c, "price"), "explain", str(c, "explain"), "path", ""));
        }
    }

    /** Creates an order that stays unpaid; the pay-SDK fields are placeholders no SDK accepts. */
    private Resp recharge(Req r) {
        return needUser(r, u -> {
            JsonObject o = state.newOrder(r.userid(), r.params);
            String no = str(o, "out_trade_no");
            return ok(obj("out_trade_no", no, "alipayStr", "stub-unpaid-order=" + no, "partnerid", "stub", "prepayid", "stub-" + no,
                    "package", "Sign=WXPay", "noncestr", "stub", "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", "stub"));
        });
    }

    // ---- OSS, uploads, cut-out

    private JsonObject oss() {
        URI b = URI.create(base);
        String endpoint = b.getScheme() + "://" + b.getHost() + ":" + (b.getPort() > 0 ? b.getPort() : 80);
        // Fixed strings stand where STS would issue temporary credentials that expire; the
        // endpoint points back at this server, and nothing checks these values when an upload
        // arrives.
        return obj("status", 200, "AccessKeyId", "STS.stub", "AccessKeySecret", "stub-secret", "SecurityToken", "stub-token",
                "Expiration", "2099-12-31T00:00:00Z", "Endpoint", endpoint, "BucketName", BUCKET,
                "CallbackUrl", base + "v3/oss/callback", "UploadUrl", "upload/", "ReturnUrl", base + BUCKET + "/");
    }

    private Resp ossPut(Req r) {
        String key = r.path;
        if (!key.toLowerCase(Locale.ROOT).startsWith(BUCKET.toLowerCase(Locale.ROOT) + "/")) key = BUCKET + "/" + key;
        state.putUpload(key, r.body);
        Resp resp = json(obj("Status", "OK"));
        resp.headers.put("ETag", "\"" + TemplateZip.md5Hex(r.body).toUpperCase(Locale.ROOT) + "\"");
        resp.headers.put("x-oss-request-id", "stub-" + System.nanoTime());
        return resp;
    }

    private Resp ossGet(String key) {
        byte[] b = state.upload(key);
        if (b == null) {
            // A missing object answers the JSON envelope with status 404, where OSS answers with
            // an XML error body (code NoSuchKey).
            Resp r = fail(404, "no such object");
            r.status = 404;
            return r;
        }
        return bytes(Media.contentType(key), b);
    }

    private Resp uploadPic(Req r) {
        byte[] f = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
        String key = BUCKET + "/upload/pic_" + System.nanoTime() + ".png";
        state.putUpload(key, f);
        return ok(obj("url", base + key));
    }

    private Resp cutOut(Req r, String field) {
        return needUser(r, u -> {
            String img = r.p(field);
            if (img.isEmpty()) img = r.p("image");
            if (img.isEmpty()) img = Base64.getEncoder().encodeToString(media.png("cutout_sticker_200x300.png"));
            return ok(obj("body_image", img));
        });
    }

    // ---- files and pages

    private Resp mediaFile(String rel) {
        String name = normalise(rel);
        String low = name.toLowerCase(Locale.ROOT);
        if (low.startsWith("zip/")) {
            String zipname = name.substring(4);
            for (Map.Entry<String, JsonElement> e : details.entrySet()) {
                JsonObject spec = zipSpec(e.getKey());
                if (spec != null && str(spec, "zipname").equals(zipname)) return bytes("application/zip", templateZip(spec));
            }
        }
        if (low.startsWith("sticker/") && low.endsWith(".zip")) {
            JsonObject a = album(name.substring(8, name.length() - 4));
            if (a != null) return bytes("application/zip", albumZip(a));
        }
        byte[] f = media.file(name);
        if (f != null) return bytes(Media.contentType(name), f);
        if (low.endsWith(".png") || low.endsWith(".jpg") || low.endsWith(".jpeg") || low.endsWith(".webp") || low.endsWith(".gif")) {
            return bytes("image/png", media.png(name));
        }
        if (low.endsWith(".mp4")) return bytes("video/mp4", media.video());
        if (low.endsWith(".mp3") || low.endsWith(".aac") || low.endsWith(".m4a")) return bytes("audio/mpeg", media.audio());
        if (low.endsWith(".ttf") || low.endsWith(".otf")) return bytes("font/ttf", media.font());
        // Any .apk path answers a short text body under the Android package content type, not an
        // installable package.
        if (low.endsWith(".apk")) return bytes("application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
        Resp r = fail(404, "no such file");
        r.status = 404;
        return r;
    }

    private Resp page(String path) {
        return html("本地替身页面", "stand-in page for /" + path);
    }

    // ---- sign-in

    /** v5/token/mobile: without captcha "sends" a code (always 1234); with one, signs in any 11-digit number. */
    private Resp tokenMobile(Req r) {
        String mobile = r.p("mobile");
        if (!mobileOk(mobile)) return fail(1, "手机号不正确");
        if (r.p("captcha").isEmpty()) {
            state.putSmsCode(mobile, "1234");
            return ok(obj("code", 0));
        }
        return ok(state.signIn(mobile).deepCopy());
    }
}
