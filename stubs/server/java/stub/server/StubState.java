// Stand-in for the state kept by the app maker's API server: users and tokens, SMS
// codes, collects, works, owned butter templates and sticker albums, orders (never paid),
// feedback, OSS uploads and every request received. In memory, one per StubServer instance.
// Tests read it directly; there is no endpoint or flag that makes a user paid.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class StubState {

    /** One HTTP request as received: verb, normalised path (no leading '/'), merged parameters. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.headers = Collections.unmodifiableMap(headers);
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + params;
        }
    }

    public static final String DEMO_USERID = "10001";
    public static final String DEMO_MOBILE = "13800000000";
    public static final String DEMO_TOKEN = "stub-token-10001";

    private final List<Request> requests = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> userByMobile = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Set<String> collects = new LinkedHashSet<>();
    private final Map<Integer, JsonObject> works = new TreeMap<>();
    private final Map<String, Set<String>> ownedTemplates = new LinkedHashMap<>();
    private final Map<String, Set<String>> ownedStickerAlbums = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> coupons = new LinkedHashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private JsonObject version = new JsonObject();
    private int nextUserid = 10002;
    private int nextWorkId = 5001;
    private String createdFrom;
    private int nextOrder = 1;
    private final String base;

    StubState(String base) {
        this.base = base;
        JsonObject demo = newUser(DEMO_USERID, DEMO_MOBILE);
        demo.addProperty("accesstoken", DEMO_TOKEN);
    }

    // ---- requests ----

    synchronized void record(String method, String path, Map<String, String> params, Map<String, String> headers) {
        requests.add(new Request(method, path, new LinkedHashMap<>(params), new LinkedHashMap<>(headers)));
    }

    /** The requests whose path equals {@code path} (case-insensitive, leading '/' ignored). */
    public synchronized List<Request> requests(String path) {
        String p = StubServer.normalise(path);
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equalsIgnoreCase(p)) out.add(r);
        }
        return out;
    }

    // ---- app version ----

    synchronized void setVersion(JsonObject v) {
        version = v;
    }

    /**
     * The live answer of v3/index/version (VersionUpdate fields: version, version_status,
     * if_forced_update, apk_url, version_explain). It offers no update; a test may change it.
     */
    public synchronized JsonObject version() {
        return version;
    }

    // ---- users ----

    synchronized JsonObject newUser(String userid, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", userid);
        u.addProperty("username", "user" + userid);
        u.addProperty("nickname", "用户" + userid);
        u.addProperty("avatar", base + "media/img/avatar.png");
        u.addProperty("mobile", mobile == null ? "" : mobile);
        u.addProperty("appkey", "stub-appkey-" + userid);
        u.addProperty("accesstoken", "stub-token-" + userid + "-" + System.nanoTime());
        u.addProperty("expires_time", 7200);
        u.addProperty("amount", "0.00");
        u.addProperty("level", "1");
        u.addProperty("level_dateline", 0L);
        u.addProperty("level_dateline_str", "");
        u.addProperty("is_vip", "0");
        u.addProperty("vip_status", 0);
        u.addProperty("svip_status", 0);
        u.addProperty("svip_period", "");
        u.addProperty("current_svip_period", "");
        u.addProperty("current_svip_videostr", "");
        u.addProperty("app_svip_start_time", "");
        u.addProperty("app_svip_level_dateline", "");
        u.addProperty("app_svip_month_videos", 0);
        u.addProperty("app_svip_videos", 0);
        u.addProperty("is_forever_vip", 0);
        u.addProperty("is_mobile_forced_bind", 0);
        u.addProperty("unread_count", "0");
        u.addProperty("template_like", "");
        u.addProperty("function_like", "");
        u.addProperty("userid_encrypt", "u" + userid);
        u.addProperty("app_help_url", base + "pages/help.html");
        users.put(userid, u);
        if (mobile != null && !mobile.isEmpty()) userByMobile.put(mobile, userid);
        return u;
    }

    /** Signs in (or registers) the user of a mobile number; a new access token each time. */
    synchronized JsonObject signIn(String mobile) {
        String id = userByMobile.get(mobile);
        JsonObject u = id == null ? newUser(String.valueOf(nextUserid++), mobile) : users.get(id);
        u.addProperty("accesstoken", "stub-token-" + u.get("userid").getAsString() + "-" + System.nanoTime());
        return u;
    }

    synchronized JsonObject signInOauth(String key) {
        String mobileKey = "oauth:" + key;
        String id = userByMobile.get(mobileKey);
        if (id == null) {
            JsonObject u = newUser(String.valueOf(nextUserid++), "");
            userByMobile.put(mobileKey, u.get("userid").getAsString());
            return u;
        }
        return users.get(id);
    }

    /**
     * The live user object (LoginSmsBean fields) for a userid, or null. It is the object the
     * server answers with, so a test may change it (e.g. its vip_status) directly.
     */
    public synchronized JsonObject user(String userid) {
        return userid == null ? null : users.get(userid);
    }

    /** VIP or SVIP, as the app tests it: vip_status == 1 || svip_status == 1. */
    public synchronized boolean isPaid(String userid) {
        JsonObject u = user(userid);
        if (u == null) return false;
        return num(u, "vip_status") == 1 || num(u, "svip_status") == 1;
    }

    private static double num(JsonObject o, String k) {
        try {
            return o.has(k) ? o.get(k).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    synchronized void putSmsCode(String mobile, String code) {
        smsCodes.put(mobile, code);
    }

    /** The last SMS code "sent" to a mobile number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---- collects ----

    public synchronized boolean toggleCollect(String userid, String type, String id) {
        String k = userid + "|" + type + "|" + id;
        if (collects.remove(k)) return false;
        collects.add(k);
        return true;
    }

    public synchronized boolean isCollected(String userid, String type, String id) {
        return collects.contains(userid + "|" + type + "|" + id);
    }

    /** Template ids a user collected under a type (1 poster, 2 video, 4 MV). */
    public synchronized List<String> collects(String userid, String type) {
        List<String> out = new ArrayList<>();
        String prefix = userid + "|" + type + "|";
        for (String k : collects) {
            if (k.startsWith(prefix)) out.add(k.substring(prefix.length()));
        }
        return out;
    }

    // ---- works ----

    /** The template of the latest create call (those calls name no user). */
    synchronized void setCreatedFrom(String templateId) {
        createdFrom = templateId;
    }

    synchronized String createdFrom() {
        return createdFrom;
    }

    synchronized JsonObject newWork(String userid) {
        int id = nextWorkId++;
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("userid", userid);
        w.addProperty("create_time", System.currentTimeMillis() / 1000);
        works.put(id, w);
        return w;
    }

    /** Adds a work as it is, under its own id (the seeded works of the data set). */
    synchronized void putWork(JsonObject w) {
        works.put(w.get("id").getAsInt(), w);
    }

    /** A work (a live object) by id, or null. */
    public synchronized JsonObject work(int id) {
        return works.get(id);
    }

    public synchronized JsonObject work(String id) {
        try {
            return id == null ? null : works.get((int) Double.parseDouble(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** All works, oldest first. Fields: id, userid, type, template_id, template_type, title, status... */
    public synchronized List<JsonObject> works() {
        return new ArrayList<>(works.values());
    }

    synchronized boolean deleteWork(String id) {
        JsonObject w = work(id);
        return w != null && works.remove(w.get("id").getAsInt()) != null;
    }

    // ---- butter templates and sticker albums ----

    synchronized Set<String> ownedTemplates(String userid) {
        return ownedTemplates.computeIfAbsent(userid == null ? "" : userid, k -> new LinkedHashSet<>());
    }

    synchronized Set<String> ownedStickerAlbums(String userid) {
        return ownedStickerAlbums.computeIfAbsent(userid == null ? "" : userid, k -> new LinkedHashSet<>());
    }

    /** Codes of the butter templates a user has downloaded. */
    public synchronized List<String> templatesOf(String userid) {
        return new ArrayList<>(ownedTemplates(userid));
    }

    /** Codes of the sticker albums a user has downloaded. */
    public synchronized List<String> stickerAlbumsOf(String userid) {
        return new ArrayList<>(ownedStickerAlbums(userid));
    }

    // ---- orders ----

    synchronized JsonObject newOrder(String userid, Map<String, String> params) {
        String no = "STUB" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        JsonObject o = new JsonObject();
        o.addProperty("out_trade_no", no);
        o.addProperty("userid", userid);
        o.addProperty("paid", false);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!o.has(e.getKey())) o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("create_time", System.currentTimeMillis() / 1000);
        orders.put(no, o);
        return o;
    }

    /** Orders by out_trade_no; none is ever paid by the server. */
    public synchronized Map<String, JsonObject> orders() {
        return new LinkedHashMap<>(orders);
    }

    synchronized JsonObject order(String no) {
        return no == null ? null : orders.get(no);
    }

    // ---- coupons ----

    /** A user's coupons (live list), first filled from the data set's seed for that user. */
    synchronized List<JsonObject> couponsOf(String userid, JsonElement seed) {
        return coupons.computeIfAbsent(userid == null ? "" : userid, k -> {
            List<JsonObject> l = new ArrayList<>();
            if (seed != null && seed.isJsonArray()) {
                for (JsonElement e : seed.getAsJsonArray()) l.add(e.getAsJsonObject().deepCopy());
            }
            return l;
        });
    }

    // ---- feedback ----

    synchronized void addFeedback(Map<String, String> params) {
        feedback.add(Collections.unmodifiableMap(new LinkedHashMap<>(params)));
    }

    /** Every v5/index/question call's parameters (question, contact, images, type, url, userid). */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    // ---- OSS uploads ----

    synchronized void putUpload(String key, byte[] bytes) {
        uploads.put(key, bytes);
    }

    /** Bytes stored by an OSS PutObject under "<bucket>/<key>", or null. */
    public synchronized byte[] upload(String bucketAndKey) {
        return uploads.get(StubServer.normalise(bucketAndKey));
    }

    /** Keys ("<bucket>/<key>") of every stored upload. */
    public synchronized List<String> uploadKeys() {
        return new ArrayList<>(uploads.keySet());
    }
}
