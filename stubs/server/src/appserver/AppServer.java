/*
 * A stand-in for the app's server, which can't be had here: a small in-memory HTTP server on
 * 127.0.0.1 that answers the app's API under /service/ (paths of network/api/AppApiService) with
 * {"code":int,"msg":..,"data":..} (code 0 = OK), the two WeChat OAuth calls under /sns/ as a plain
 * sign-in stand-in, uploaded files under /files/ and simple web pages under /page/.
 * The caller is the user named by the access_uid header (aops is not checked). Every SMS code it
 * "sends" is printed to stdout. Start it with AppServer.start(port) or
 * `java appserver.AppServer [port] [--demo]`.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import appserver.Store.Comment;
import appserver.Store.FileEntry;
import appserver.Store.Goods;
import appserver.Store.Message;
import appserver.Store.Panel;
import appserver.Store.Show;
import appserver.Store.User;

/**
 * Sends every request through handle, which parses it into a Req and, while holding this object's
 * lock, serves a stored file, an HTML page, the WeChat token calls or a Route registered in
 * routes. Routes find the caller with Req.me or meOrNull and read and change the shared Store.
 * They either return the value that goes under data in a code-0 reply, or throw ApiError, whose
 * code and message go out in its place. lastSmsCode, setLatestVersion and seedDemo take the same
 * lock, so they never interleave with a request.
 */
public class AppServer {
    /** 重复拉黑时回复的 msg; app 的 R.string.pull_black_repeat 须是同一句. */
    public static final String MSG_PULL_BLACK_REPEAT = "该用户已在黑名单中";
    /**
     * passport/login and userInfo/reset/password share this msg, so an unknown phone number and a
     * wrong password get the same reply.
     */
    public static final String MSG_WRONG_PASSWORD = "账号或密码错误";
    /** access_token 已被新的登录替换时 GET userInfo/ 回复的 msg. */
    public static final String MSG_LOGIN_ELSEWHERE = "您的账号已在其他设备登录";
    /**
     * Used as the search origin and as the saved location when nothing else is given, and as the
     * centre the demo users are placed around.
     */
    public static final double DEFAULT_LNG = 113.915494, DEFAULT_LAT = 22.506689;
    /**
     * The msg of every code-0 reply.
     */
    private static final String OK = "success";

    /**
     * One endpoint: the value it returns becomes data, and an ApiError it throws replaces the
     * whole reply with that error's code and msg.
     */
    interface Route {
        Object handle(Req r);
    }

    /**
     * Only handle's catch around route.handle turns this into its own code; any other
     * RuntimeException from a route ends as the code-500 reply.
     */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * disableHtmlEscaping writes characters such as '=', '<' and '&' as they are, so a jumpUrl
     * like page/show?id=... reaches the app unescaped.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Shared by every route; handle only touches it while holding this object's lock.
     */
    private final Store store = new Store();
    /**
     * Keyed by the path after /service/, for example "passport/login". routes() fills it once in
     * the constructor.
     */
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Unlike store.smsCodes, an entry here stays after its code is used, so lastSmsCode still
     * answers after a registration.
     */
    private final Map<String, String> lastSms = new HashMap<>();
    private HttpServer server;
    /**
     * Always ends in '/', so "files/" + name or "page/" + name can be appended directly.
     */
    private String baseUrl;

    /**
     * Registering the routes needs no baseUrl; the routes read it only when a request runs them.
     */
    private AppServer() {
        routes();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer();
            // Listening on loopback only; a backlog of 0 lets the system pick its default queue
            // length.
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            // A single context for "/" sends every path to handle, which does its own dispatch by
            // prefix.
            s.server.createContext("/", s::handle);
            s.server.start();
            // The port is read back from the bound socket, so start(0) still gives a baseUrl with
            // the port that was really chosen.
            s.baseUrl = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
            // Runs after baseUrl is set, because every panel, picture and APK URL it stores embeds
            // baseUrl.
            s.seedContent();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code "sent" to this phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Publishes a new app version; app/update offers it to clients with an older version. */
    public synchronized void setLatestVersion(String version, String content) {
        store.latestVersion = version;
        store.upgradeContent = content;
        store.files.put("app-" + version + ".apk", new FileEntry(Store.apk(version), "application/vnd.android.package-archive"));
    }

    /**
     * Arguments can come in any order: "--demo" turns on seeding, and every other argument is
     * parsed as the port, so the last one wins and a non-number throws NumberFormatException
     * before the server starts.
     */
    public static void main(String[] args) {
        int port = 8080;
        boolean demo = false;
        for (String a : args) {
            if ("--demo".equals(a)) demo = true;
            else port = Integer.parseInt(a);
        }
        AppServer s = start(port);
        System.out.println("[server] " + s.baseUrl() + " (app server: " + s.baseUrl() + "service/)");
        // Seeding happens after start, because newUser and picture build their URLs from baseUrl.
        if (demo) s.seedDemo();
    }

    // ---------------------------------------------------------------- HTTP

    class Req {
        final HttpExchange ex;
        /**
         * The whole request body, kept because upload parses the multipart bytes itself.
         */
        final byte[] raw;
        /**
         * Never null: it is an empty JsonObject when the body is empty, multipart, not JSON, or
         * JSON that is not an object.
         */
        final JsonObject body;
        final Map<String, String> query = new HashMap<>();

        Req(HttpExchange ex, byte[] raw) {
            this.ex = ex;
            this.raw = raw;
            JsonObject b = new JsonObject();
            String type = header("Content-Type");
            // header() gives "" for a missing Content-Type, so startsWith cannot throw, and a body
            // with no type is still tried as JSON.
            if (!type.startsWith("multipart/") && raw.length > 0) {
                try {
                    JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    // A JSON string whose text is itself an object (the object quoted and escaped)
                    // is parsed a second time, so both forms give the same body.
                    if (e.isJsonPrimitive()) e = new JsonParser().parse(e.getAsString());
                    if (e.isJsonObject()) b = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // 不是 JSON 的请求体当作空
                }
            }
            body = b;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                // A pair with no '=' or an empty name is dropped, and a repeated name keeps its
                // last value. The split is at the first '=', so "a=b=c" gives a -> "b=c".
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
        }

        /**
         * Gives "" rather than null when the header is missing, so callers can use isEmpty and
         * equals without null checks.
         */
        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The first non-empty string among these body fields, or "". */
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                // Numbers and booleans are read as text, so {"pageIndex":2} and {"pageIndex":"2"}
                // read alike. Objects, arrays, JSON null and "" are skipped and the next key is
                // tried.
                if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
            }
            return "";
        }

        /**
         * A missing, empty or non-numeric field gives def, because s returns "" and
         * parseDouble("") throws NumberFormatException.
         */
        double d(String key, double def) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The cast truncates toward zero and saturates, so "2.9" gives 2, "-1.5" gives -1, and
         * "1e12" gives Integer.MAX_VALUE.
         */
        int i(String key, int def) {
            return (int) d(key, def);
        }

        /**
         * Only a JSON array yields items. An element that is an object or array makes getAsString
         * throw, and handle answers that with code 500.
         */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
            }
            return out;
        }

        /**
         * The caller is found by the access_uid header alone; the access_token header is compared
         * only in the userInfo/ route.
         */
        User meOrNull() {
            return store.users.get(header("access_uid"));
        }

        /**
         * Code 1001 means "not signed in", kept apart from the generic code 1 of err().
         */
        User me() {
            User u = meOrNull();
            if (u == null) throw new ApiError(1001, "请先登录");
            return u;
        }

        /** Search origin: the body's longitude/latitude, else the caller's last location, else the default. */
        double[] origin() {
            User u = meOrNull();
            // Longitude and latitude fall back separately, and a NaN in the user's record counts
            // as no known location. For example, a body with only longitude uses the user's saved
            // latitude, or DEFAULT_LAT if there is none.
            double lng = d("longitude", u != null && !Double.isNaN(u.lng) ? u.lng : DEFAULT_LNG);
            double lat = d("latitude", u != null && !Double.isNaN(u.lat) ? u.lat : DEFAULT_LAT);
            return new double[]{lng, lat};
        }
    }

    /**
     * A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException, which
     * handle answers with code 500. The catch only meets the checked exception, since every JVM
     * supports UTF-8.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Every reply has HTTP status 200 except files: unknown routes, API errors and crashes differ
     * only in the JSON code field (404, the ApiError code, or 500).
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // The body is read before taking the lock, so a slow upload does not hold up other
            // requests.
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            // One lock around all dispatch makes each route run alone against the Store, which its
            // collections rely on.
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    // substring(7) drops "/files/", so "/files/pic-3.png" looks up "pic-3.png".
                    FileEntry f = store.files.get(path.substring(7));
                    if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, f.contentType, f.bytes);
                } else if (path.startsWith("/page/")) {
                    send(ex, 200, "text/html; charset=utf-8", page(path.substring(6), r).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/sns/")) {
                    sendJson(ex, wechat(path.substring(5), r));
                } else {
                    // Paths outside /service/ and unknown route names both get code 404 in the
                    // JSON. The key keeps any trailing slash, so "userInfo/" and "userInfo" are
                    // different routes.
                    Route route = path.startsWith("/service/") ? routes.get(path.substring(9)) : null;
                    Map<String, Object> reply = new LinkedHashMap<>();
                    if (route == null) {
                        reply.put("code", 404);
                        reply.put("msg", "接口不存在");
                    } else {
                        try {
                            // A route that returns null, as most write routes do, leaves data out
                            // of the reply, because this Gson does not serialise nulls.
                            Object data = route.handle(r);
                            reply.put("code", 0);
                            reply.put("msg", OK);
                            reply.put("data", data);
                        } catch (ApiError e) {
                            reply.put("code", e.code);
                            reply.put("msg", e.getMessage());
                        }
                    }
                    sendJson(ex, reply);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, map("code", 500, "msg", "服务器错误"));
        } finally {
            // Closing in finally ends the exchange even when writing the reply failed with an
            // IOException.
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // For HttpExchange, -1 means no body, while 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so "> 0"
        // stops exactly at the end.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Keys and values alternate, and a LinkedHashMap keeps JSON fields in the order given. An odd
     * count throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Code 1 is the generic failure; the msg is what the app shows.
     */
    private static ApiError err(String msg) {
        return new ApiError(1, msg);
    }

    /**
     * Registering a path again replaces the earlier route, so one Route can serve two paths, as
     * publish does.
     */
    private void on(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * Pages start at 1: an index of 1 or less gives the first page, and a size of 0 or less means
     * 20. Example: 45 items, index 3, size 20 gives from = 40 and items 40 to 44; index 4 gives
     * from = 60, past the end, so the list is empty. The copy keeps later changes to all from
     * showing through.
     */
    private static <T> List<T> page(List<T> all, int index, int size) {
        if (size <= 0) size = 20;
        int from = Math.max(index - 1, 0) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * 32 lowercase hex characters, from a random UUID without its dashes.
     */
    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- views of the records

    private User user(String id) {
        User u = store.users.get(id);
        if (u == null) throw err("用户不存在");
        return u;
    }

    /**
     * Counts the users whose following contains u.id, scanning every user on each call, so sorting
     * by it as hotInfo does repeats the scan for every comparison.
     */
    private int fansCount(User u) {
        int n = 0;
        for (User o : store.users.values()) {
            if (o.following.contains(u.id)) n++;
        }
        return n;
    }

    /**
     * Contains the access_token, so only the routes that answer the signed-in user about
     * themselves return it: reg, login, wechat/judge, userInfo/ and update.
     */
    private Map<String, Object> dataBean(User u) {
        return map("tel", u.tel, "access_uid", u.id, "access_token", u.token, "username", u.username,
                "image", u.image, "sex", u.sex, "tigaseUserName", u.tigaseUserName, "constellation", u.constellation,
                "autograph", u.autograph, "birthTime", u.birthTime, "follower", fansCount(u), "role", u.role);
    }

    /** Distance in metres from the origin to a point, NaN when the point is unknown. */
    private static double metres(double[] o, double lng, double lat) {
        // Only lng is tested: a point is unknown exactly when its lng is NaN.
        return Double.isNaN(lng) ? Double.NaN : Store.distance(o[0], o[1], lng, lat);
    }

    /** Puts "distance" and "units" (m under a kilometre, else km with one decimal). */
    private static Map<String, Object> putDistance(Map<String, Object> m, double metres) {
        if (Double.isNaN(metres)) {
            m.put("distance", "");
            m.put("units", "");
        } else if (metres < 1000) {
            // The check comes before rounding, so 999.6 m gives "1000" with units m, not "1.0" km.
            m.put("distance", String.valueOf(Math.round(metres)));
            m.put("units", "m");
        } else {
            // For example, 1234 m gives "1.2" km; Locale.US keeps the decimal point a '.' whatever
            // the JVM's default locale.
            m.put("distance", String.format(java.util.Locale.US, "%.1f", metres / 1000));
            m.put("units", "km");
        }
        return m;
    }

    /** Distance (km, "" = any), sex ("" or "2" = any) and age filters of the nearby searches. */
    private static boolean matches(Req r, User u, double metres) {
        String dist = r.s("distance"), sex = r.s("sex");
        // With a distance filter, points of unknown location are dropped, and "5" keeps up to 5000
        // m. The filter is parsed with parseDouble directly, so a non-number throws and the reply
        // is code 500.
        if (!dist.isEmpty() && (Double.isNaN(metres) || metres > Double.parseDouble(dist) * 1000)) return false;
        // Sex is compared as text, so "1" keeps only users whose sex is exactly "1"; "" and "2"
        // keep everyone.
        if (!sex.isEmpty() && !"2".equals(sex) && !sex.equals(u.sex)) return false;
        int age = Store.age(u.birthTime);
        // Both bounds are inclusive; the defaults 0 and 200 pass any age when no bound is sent.
        return age >= r.i("minAge", 0) && age <= r.i("maxAge", 200);
    }

    /**
     * One-way: only the caller's own blacklist hides a user; being on someone else's list hides
     * nothing from the one who is on it.
     */
    private boolean hidden(User me, String otherId) {
        return me != null && me.blacklist.contains(otherId);
    }

    /**
     * Up to four first images of the target's newest shows, and up to four goods main images in
     * the order of the store's goods map.
     */
    private Map<String, Object> shopkeeperInfo(User me, User t) {
        ArrayList<String> shows = new ArrayList<>(), goods = new ArrayList<>(), images = new ArrayList<>();
        images.add(t.image);
        for (Show s : newestFirst(new ArrayList<>(store.shows.values()))) {
            if (s.userId.equals(t.id) && !s.images.isEmpty() && shows.size() < 4) shows.add(s.images.get(0));
        }
        for (Goods g : store.goods.values()) {
            if (g.userId.equals(t.id) && goods.size() < 4) goods.add(g.masterUrl);
        }
        // The origin is the caller's saved location, not the body's, and the distance is 0 rather
        // than empty when either side has no location.
        double m = me == null || Double.isNaN(me.lng) ? 0 : metres(new double[]{me.lng, me.lat}, t.lng, t.lat);
        return map("id", t.id, "username", t.username, "image", t.image, "sex", t.sex, "age", Store.age(t.birthTime),
                "constellation", t.constellation, "autograph", t.autograph, "distance", Double.isNaN(m) ? 0 : (int) Math.round(m),
                "follow", me != null && me.following.contains(t.id) ? 1 : 0, "seller_images", images,
                "seller_shows", shows, "seller_goods", goods, "followCount", t.following.size(), "fansCount", fansCount(t));
    }

    /**
     * Sorts in place and returns the same list. Collections.sort is stable, so shows with equal
     * times keep their earlier order.
     */
    private static List<Show> newestFirst(List<Show> list) {
        Collections.sort(list, new Comparator<Show>() {
            @Override
            public int compare(Show a, Show b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    private Map<String, Object> commentVo(Comment c) {
        // For a plain comment replyUserId is null, so the lookup uses "" and replyUserid and
        // replyUserName stay null, which leaves them out of the JSON.
        User u = store.users.get(c.userId), to = store.users.get(c.replyUserId == null ? "" : c.replyUserId);
        return map("id", c.id, "showId", c.showId, "userid", c.userId, "userName", u == null ? "" : u.username,
                "userImage", u == null ? "" : u.image, "content", c.content, "replyUserid", to == null ? null : to.id,
                "replyUserName", to == null ? null : to.username, "createTime", c.time);
    }

    /**
     * Each entry repeats the show's id; the order follows s.likes.
     */
    private List<Object> likeVos(Show s) {
        List<Object> out = new ArrayList<>();
        for (String id : s.likes) {
            User u = store.users.get(id);
            out.add(map("id", s.id, "userId", id, "userName", u == null ? "" : u.username));
        }
        return out;
    }

    private List<Object> commentVos(Show s) {
        List<Object> out = new ArrayList<>();
        for (Comment c : s.comments) out.add(commentVo(c));
        return out;
    }

    /** ShopKeeperShowInfo / show detail. */
    private Map<String, Object> showInfo(Show s) {
        User u = store.users.get(s.userId);
        return map("id", s.id, "content", s.content, "image", s.images, "createTime", s.time,
                "userId", s.userId, "userName", u.username, "userImage", u.image,
                "likeVos", likeVos(s), "commentVos", commentVos(s));
    }

    /**
     * age goes out as a string. Every caller here passes the user's locationTime, so intervalTime
     * tells how long ago they were last located.
     */
    private Map<String, Object> userCard(User u, double metres, long time) {
        Map<String, Object> m = map("userId", u.id, "followUserId", u.id, "userName", u.username, "userImage", u.image,
                "image", u.image, "age", String.valueOf(Store.age(u.birthTime)), "sex", u.sex, "autograph", u.autograph,
                "constellation", u.constellation, "intervalTime", Store.intervalTime(time));
        return putDistance(m, metres);
    }

    private void message(String to, String from, Show s, int type, String content) {
        // No message when there is no recipient or the actor is the recipient, so acting on your
        // own show notifies no one.
        if (to == null || to.equals(from)) return;
        Message m = new Message();
        m.id = store.newId();
        m.toUserId = to;
        m.fromUserId = from;
        m.showId = s.id;
        m.type = type;
        m.content = content;
        m.time = System.currentTimeMillis();
        // Appended at the end, so store.messages stays oldest first; message/getList and
        // message/count rely on that order.
        store.messages.add(m);
    }

    private Show show(Req r) {
        // The show id may come under any of four keys, and the first non-empty one wins;
        // comment/add reads only showId.
        Show s = store.shows.get(r.s("showId", "circleId", "entityId", "id"));
        if (s == null) throw err("动态不存在");
        return s;
    }

    private String saveFile(byte[] bytes, String name, String type) {
        // The extension starts at the last '.', and a name with none, or only a leading one like
        // ".bashrc", gives "". Characters other than letters, digits and '.' are then stripped, so
        // "a.p?ng" is stored as "<id>.png".
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String id = store.newId() + ext.replaceAll("[^A-Za-z0-9.]", "");
        store.files.put(id, new FileEntry(bytes, type == null || type.isEmpty() ? "application/octet-stream" : type));
        return baseUrl + "files/" + id;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        on("common/upload", this::upload);
        // 账号
        on("passport/verification", r -> {
            String tel = r.s("tel");
            // Exactly eleven digits; because no code is ever stored for any other number, checkSms
            // also rejects other numbers later.
            if (!tel.matches("\\d{11}")) throw err("请输入正确的手机号");
            // Zero-padded to six digits, so 4821 becomes "004821".
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(tel, code);
            lastSms.put(tel, code);
            System.out.println("[sms] " + tel + " -> " + code);
            return null;
        });
        on("passport/reg", r -> {
            String tel = r.s("tel"), pwd = r.s("password"), openid = r.s("openid");
            // The code is checked first but only removed at the end, so a registration that fails
            // later can be retried with the same code.
            checkSms(tel, r.s("verificationCode"));
            if (store.userByTel(tel) != null) throw err("该手机号已注册");
            if (pwd.isEmpty()) throw err("请输入密码");
            // tel passed checkSms, so it has eleven digits and substring(7) is its last four, for
            // example 用户0000 for 13800000000.
            User u = newUser(tel, pwd, "用户" + tel.substring(7), 0x4a90d9);
            // The openid is bound only if no other user holds it; otherwise registration still
            // succeeds without it.
            if (!openid.isEmpty() && store.userByOpenid(openid) == null) {
                u.openid = openid;
                u.username = wxNickname(openid);
                // The avatar file exists only once sns/userinfo has made it for this openid.
                if (store.files.containsKey("wx-" + openid + ".png")) u.image = baseUrl + "files/wx-" + openid + ".png";
            }
            store.smsCodes.remove(tel);
            u.token = token();
            return dataBean(u);
        });
        on("passport/login", r -> {
            User u = store.userByTel(r.s("tel"));
            // Passwords are compared exactly as the app sends them; the demo users store the MD5
            // hex of theirs.
            if (u == null || !u.password.equals(r.s("password"))) throw err(MSG_WRONG_PASSWORD);
            // A fresh token on every sign-in makes the previous device's token fail the userInfo/
            // check with MSG_LOGIN_ELSEWHERE.
            u.token = token();
            return dataBean(u);
        });
        on("passport/logout", r -> {
            // With no token left, any later userInfo/ call that sends an access_token fails with
            // code 2.
            r.me().token = null;
            return null;
        });
        on("userInfo/forgot_pw", r -> {
            String tel = r.s("tel");
            checkSms(tel, r.s("verificationCode"));
            User u = store.userByTel(tel);
            if (u == null) throw err("该手机号未注册");
            if (r.s("password").isEmpty()) throw err("请输入密码");
            u.password = r.s("password");
            // Clearing the token signs out every device that still holds the old one.
            u.token = null;
            store.smsCodes.remove(tel);
            return null;
        });
        on("userInfo/wechat/judge", r -> {
            User u = store.userByOpenid(r.s("openid"));
            // Code 2 tells the app that this openid has no phone account yet; reg with the openid
            // binds it.
            if (u == null) throw new ApiError(2, "该微信未绑定手机号");
            u.token = token();
            return dataBean(u);
        });
        on("userInfo/", r -> {
            User u = r.me();
            String t = r.header("access_token");
            // An empty access_token header passes, so sessions are only checked when the app sends
            // one.
            if (!t.isEmpty() && !t.equals(u.token)) throw new ApiError(2, MSG_LOGIN_ELSEWHERE);
            return dataBean(u);
        });
        on("userInfo/update", r -> {
            User u = r.me();
            // Empty values leave username, image, sex and birthTime unchanged.
            if (!r.s("username").isEmpty()) u.username = r.s("username");
            if (!r.s("image").isEmpty()) u.image = r.s("image");
            if (!r.s("sex").isEmpty()) u.sex = r.s("sex");
            // constellation and autograph are overwritten whenever their key is present, so
            // sending "" clears them.
            if (r.body.has("constellation")) u.constellation = r.s("constellation");
            if (r.body.has("autograph")) u.autograph = r.s("autograph");
            // A non-empty birthTime that is not a number sets it to 0, the fallback of d.
            if (!r.s("birthTime").isEmpty()) u.birthTime = (long) r.d("birthTime", 0);
            return dataBean(u);
        });
        on("userInfo/reset/password", r -> {
            User u = r.me();
            // The old password is checked only when it is sent. The new one comes from "password",
            // or from "newPassword" when that is empty.
            if (!r.s("oldPassword").isEmpty() && !r.s("oldPassword").equals(u.password)) throw err(MSG_WRONG_PASSWORD);
            if (r.s("password", "newPassword").isEmpty()) throw err("请输入密码");
            u.password = r.s("password", "newPassword");
            return null;
        });
        on("userInfo/reset/tel", r -> {
            User u = r.me();
            String tel = r.s("tel");
            checkSms(tel, r.s("verificationCode"));
            // The code is checked for the new number; the user's token stays, so the session goes
            // on.
            if (store.userByTel(tel) != null) throw err("该手机号已注册");
            u.tel = tel;
            store.smsCodes.remove(tel);
            return null;
        });
        on("userInfo/location", r -> {
            User u = r.me();
            // Missing coordinates store DEFAULT_LNG and DEFAULT_LAT rather than keeping the old
            // location.
            u.lng = r.d("longitude", DEFAULT_LNG);
            u.lat = r.d("latitude", DEFAULT_LAT);
            u.locationTime = System.currentTimeMillis();
            return null;
        });
        on("userInfo/update/tigase", r -> {
            r.me().tigaseUserName = r.s("tigaseUserName");
            return null;
        });
        // Works without signing in; the follow flag and the distance are then 0.
        on("userInfo/search_byId", r -> shopkeeperInfo(r.meOrNull(), user(r.s("userId"))));
        on("storekeeper/info", r -> {
            User me = r.me();
            // Without a userId the signed-in user sees their own shop.
            return shopkeeperInfo(me, r.s("userId").isEmpty() ? me : user(r.s("userId")));
        });
        on("userInfo/search_byname", r -> {
            // The key may come under username, keyword or tel. A name matches by substring, a tel
            // or id only exactly; an empty key returns nothing, and the caller can appear in the
            // result.
            String key = r.s("username", "keyword", "tel");
            User me = r.meOrNull();
            List<Object> out = new ArrayList<>();
            for (User u : store.users.values()) {
                if (!key.isEmpty() && !hidden(me, u.id) && (u.username.contains(key) || key.equals(u.tel) || key.equals(u.id))) {
                    out.add(userCard(u, me == null ? Double.NaN : metres(new double[]{me.lng, me.lat}, u.lng, u.lat), u.locationTime));
                }
            }
            return out;
        });
        on("userInfo/hotInfo", r -> {
            List<User> all = new ArrayList<>(store.users.values());
            // Most fans first. Only the first 20 are returned, and the paging fields are not read.
            Collections.sort(all, (a, b) -> fansCount(b) - fansCount(a));
            List<Object> out = new ArrayList<>();
            for (User u : page(all, 1, 20)) out.add(userCard(u, Double.NaN, u.locationTime));
            return out;
        });

        // 附近: 动态、人、商品、分类
        on("nearby/circle/publish", r -> {
            User u = r.me();
            Show s = new Show();
            s.id = store.newId();
            s.userId = u.id;
            s.content = r.s("content");
            s.images = r.list("images");
            // The location comes from the body, else the caller's saved location, else the
            // default, so a show is never placed at an unknown point.
            double[] o = r.origin();
            s.lng = o[0];
            s.lat = o[1];
            // The check runs after the Show is built but before it is stored, so an empty post
            // leaves nothing behind.
            if (s.content.isEmpty() && s.images.isEmpty()) throw err("内容不能为空");
            s.time = System.currentTimeMillis();
            store.shows.put(s.id, s);
            return s.id;
        });
        on("nearby/circle/list", r -> {
            User me = r.me();
            double[] o = r.origin();
            final Map<Show, Double> dist = new HashMap<>();
            for (Show s : store.shows.values()) {
                User u = store.users.get(s.userId);
                double m = metres(o, s.lng, s.lat);
                // The caller's own shows are kept; only their blacklist and the filters drop
                // shows.
                if (!hidden(me, u.id) && matches(r, u, m)) dist.put(s, m);
            }
            List<Show> list = newestFirst(new ArrayList<>(dist.keySet()));
            // Sorted by distance after newestFirst; since the sort is stable, shows at equal
            // distance stay newest first.
            Collections.sort(list, (a, b) -> Double.compare(dist.get(a), dist.get(b)));
            List<Object> out = new ArrayList<>();
            for (Show s : page(list, r.i("pageIndex", 1), r.i("pageSize", 20))) {
                User u = store.users.get(s.userId);
                Map<String, Object> m = map("userId", u.id, "userName", u.username, "age", String.valueOf(Store.age(u.birthTime)),
                        "sex", u.sex, "userImage", u.image, "circleId", s.id, "content", s.content,
                        "jumpUrl", baseUrl + "page/show?id=" + s.id, "image", s.images,
                        "hasRead", s.time <= me.nearbyReadTime ? 1 : 0);
                putDistance(m, dist.get(s));
                m.put("intervalTime", Store.intervalTime(s.time));
                m.put("likeVos", likeVos(s));
                m.put("commentVos", commentVos(s));
                // 2 means the caller has liked the show, 1 means they have not; like/upvote uses
                // the same values.
                m.put("isLiked", s.likes.contains(me.id) ? 2 : 1);
                out.add(m);
            }
            // Set after the page is built, so this page's hasRead shows the previous visit. Any
            // page counts as a visit, so reading page 1 marks every older show read.
            me.nearbyReadTime = System.currentTimeMillis();
            return out;
        });
        on("nearby/show/msg", r -> {
            User me = r.me();
            for (Show s : store.shows.values()) {
                // The answer is the string "Y" or "N"; distance and the other filters play no
                // part.
                if (!s.userId.equals(me.id) && !hidden(me, s.userId) && s.time > me.nearbyReadTime) return "Y";
            }
            return "N";
        });
        on("nearby/user", r -> {
            User me = r.me();
            double[] o = r.origin();
            String key = r.s("keyword");
            final Map<User, Double> dist = new HashMap<>();
            for (User u : store.users.values()) {
                double m = metres(o, u.lng, u.lat);
                // Leaves out the caller and users with no location; keyword matches part of the
                // name.
                if (u != me && !Double.isNaN(m) && !hidden(me, u.id) && matches(r, u, m)
                        && (key.isEmpty() || u.username.contains(key))) dist.put(u, m);
            }
            List<User> list = new ArrayList<>(dist.keySet());
            Collections.sort(list, (a, b) -> Double.compare(dist.get(a), dist.get(b)));
            List<Object> out = new ArrayList<>();
            for (User u : page(list, r.i("pageIndex", 1), r.i("pageSize", 20))) {
                out.add(userCard(u, dist.get(u), u.locationTime));
            }
            return out;
        });
        Route publish = r -> {
            User u = r.me();
            Goods g = new Goods();
            g.id = store.newId();
            g.userId = u.id;
            g.name = r.s("goodsName");
            g.desc = r.s("goodsDesc");
            g.images = r.list("imageUrl");
            // An empty masterUrl falls back to the first image, and stays "" when there are no
            // images.
            g.masterUrl = r.s("masterUrl").isEmpty() && !g.images.isEmpty() ? g.images.get(0) : r.s("masterUrl");
            g.firstClassifyName = r.s("firstClassifyName");
            g.secondClassifyName = r.s("secondClassifyName");
            g.price = r.d("price", 0);
            g.activityPrice = r.d("activityPrice", 0);
            g.postFee = r.d("postFee", 0);
            // isNew defaults to 2, the same value the demo goods use.
            g.isNew = r.i("isNew", 2);
            g.cityName = r.s("cityName");
            g.distinctName = r.s("distinctName");
            double[] o = r.origin();
            g.lng = o[0];
            g.lat = o[1];
            // As for shows, a nameless product is built but never stored.
            if (g.name.isEmpty()) throw err("商品名称不能为空");
            g.time = System.currentTimeMillis();
            store.goods.put(g.id, g);
            return g.id;
        };
        on("nearby/publish", publish);
        on("storekeeper/publishProduct", publish);
        on("nearby/selling", r -> {
            User me = r.me();
            double[] o = r.origin();
            int type = r.i("type", 0), classifyId = r.i("classifyId", 0);
            String classify = r.s("classify");
            final Map<Goods, Double> dist = new HashMap<>();
            for (Goods g : store.goods.values()) {
                // Type 0 keeps every product. Type 1 matches the first-level class by id, compared
                // as text with Store.classifyIdOf, or by the classify name. Type 2 matches the
                // label by Store.labelId or by name. For example, type 1 with classifyId 3 keeps
                // goods whose first class maps to "3".
                boolean inClass = type == 0
                        || type == 1 && (Store.classifyIdOf(g.firstClassifyName).equals(String.valueOf(classifyId)) || classify.equals(g.firstClassifyName))
                        || type == 2 && (Store.labelId(g.secondClassifyName) == classifyId || classify.equals(g.secondClassifyName));
                double m = metres(o, g.lng, g.lat);
                // The age and sex filters apply to the seller, not the product.
                if (inClass && !hidden(me, g.userId) && matches(r, store.users.get(g.userId), m)) dist.put(g, m);
            }
            List<Goods> list = new ArrayList<>(dist.keySet());
            Collections.sort(list, (a, b) -> Double.compare(dist.get(a), dist.get(b)));
            List<Object> out = new ArrayList<>();
            for (Goods g : page(list, r.i("pageIndex", 1), r.i("pageSize", 20))) {
                User u = store.users.get(g.userId);
                Map<String, Object> m = map("userId", u.id, "userName", u.username, "userImage", u.image, "sex", u.sex,
                        "age", String.valueOf(Store.age(u.birthTime)), "productId", g.id, "goodsImageUrl", g.images,
                        "goodsName", g.name, "goodsDesc", g.desc, "price", g.price, "activityPrice", g.activityPrice,
                        "postFee", g.postFee, "isNew", g.isNew);
                putDistance(m, dist.get(g));
                m.put("intervalTime", Store.intervalTime(g.time));
                m.put("firstClassifyId", Store.classifyIdOf(g.firstClassifyName));
                m.put("productDetailUrl", baseUrl + "page/goods?id=" + g.id);
                out.add(m);
            }
            // Unlike the other lists, this one is wrapped in a "sellings" object.
            return map("sellings", out);
        });
        on("nearby/classify", r -> {
            List<Object> out = new ArrayList<>();
            for (String[] c : Store.CLASSIFY) {
                List<String> labels = new ArrayList<>();
                // Each Store.CLASSIFY row is {id, name, label...}, so a row {id, name, a, b} gives
                // labels [a, b].
                for (int i = 2; i < c.length; i++) labels.add(c[i]);
                out.add(map("classifyId", c[0], "firstName", c[1], "labels", labels));
            }
            return out;
        });
        on("nearby/last/classify", r -> {
            // 末级分类: 在售商品用到的二级标签, 先出现的在前 (新标签排到后面, 已选的标签位置不变)
            List<Goods> list = new ArrayList<>(store.goods.values());
            Collections.sort(list, (a, b) -> Long.compare(a.time, b.time));
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Goods g : list) {
                int id = Store.labelId(g.secondClassifyName);
                // A label with no known id (0) is left out, and each label appears once, at the
                // position where it was first used.
                if (id != 0 && !seen.contains(g.secondClassifyName)) {
                    seen.add(g.secondClassifyName);
                    // sort is the 1-based position in this list.
                    out.add(map("name", g.secondClassifyName, "type", 2, "id", id, "sort", out.size() + 1));
                }
            }
            return map("classifys", out);
        });
        on("storekeeper/search", r -> {
            User me = r.me();
            double[] o = r.origin();
            final Map<User, Double> dist = new HashMap<>();
            for (User u : store.users.values()) {
                double m = metres(o, u.lng, u.lat);
                if (u != me && !Double.isNaN(m) && !hidden(me, u.id) && matches(r, u, m)) dist.put(u, m);
            }
            List<User> list = new ArrayList<>(dist.keySet());
            Collections.sort(list, (a, b) -> Double.compare(dist.get(a), dist.get(b)));
            List<Object> out = new ArrayList<>();
            // No paging: every match is returned.
            for (User u : list) {
                Map<String, Object> m = shopkeeperInfo(me, u);
                // putDistance and the next line replace shopkeeperInfo's integer distance and age
                // with strings, and add units.
                putDistance(m, dist.get(u));
                m.put("age", String.valueOf(Store.age(u.birthTime)));
                out.add(m);
            }
            return out;
        });

        // 关注
        on("nearby/follow/do", r -> {
            User me = r.me(), t = user(r.s("followUserId"));
            // Users come from the same map, so comparing references tells whether the target is
            // the caller.
            if (t == me) throw err("不能关注自己");
            me.following.add(t.id);
            return null;
        });
        on("nearby/follow/undo", r -> {
            // An unknown id throws code 1 through user(); unfollowing someone not followed does
            // nothing.
            r.me().following.remove(user(r.s("followUserId")).id);
            return null;
        });
        on("nearby/follow/count", r -> {
            User me = r.me();
            return map("followCount", me.following.size(), "fansCount", fansCount(me));
        });
        on("nearby/follow/list", r -> {
            User me = r.me();
            double[] o = r.origin();
            List<String> ids = new ArrayList<>(me.following);
            // Reversed, so the list runs opposite to the following collection's iteration order;
            // pages default to 10.
            Collections.reverse(ids);
            List<Object> out = new ArrayList<>();
            for (String id : page(ids, r.i("pageIndex", 1), r.i("pageSize", 10))) {
                User u = store.users.get(id);
                out.add(userCard(u, metres(o, u.lng, u.lat), u.locationTime));
            }
            return out;
        });

        // 秀 (店主动态)、点赞、评论
        on("circlefriends/list", r -> {
            // Anyone's shows, with no sign-in needed; this route pages with pageNo instead of
            // pageIndex.
            User t = user(r.s("userId"));
            List<Show> mine = new ArrayList<>();
            for (Show s : store.shows.values()) if (s.userId.equals(t.id)) mine.add(s);
            List<Object> out = new ArrayList<>();
            for (Show s : page(newestFirst(mine), r.i("pageNo", 1), r.i("pageSize", 10))) {
                out.add(map("id", s.id, "content", s.content, "image", s.images, "createTime", s.time));
            }
            return out;
        });
        on("circlefriends/pullFeeds", r -> {
            User me = r.me();
            List<Show> mine = new ArrayList<>();
            for (Show s : store.shows.values()) if (s.userId.equals(me.id)) mine.add(s);
            List<Object> out = new ArrayList<>();
            for (Show s : page(newestFirst(mine), r.i("pageIndex", 1), r.i("pageSize", 10))) out.add(showInfo(s));
            return out;
        });
        on("circlefriends/pullLast", r -> {
            User me = r.me();
            for (Show s : newestFirst(new ArrayList<>(store.shows.values()))) {
                if (s.userId.equals(me.id)) return showInfo(s);
            }
            // When the caller has no show, data is null and so left out of the reply.
            return null;
        });
        // No sign-in check; any id can be read.
        on("circlefriends/detail", r -> showInfo(show(r)));
        on("circlefriends/delete", r -> {
            User me = r.me();
            Show s = show(r);
            if (!s.userId.equals(me.id)) throw err("只能删除自己的动态");
            store.shows.remove(s.id);
            // The show's notifications go too, so message/count stops counting them.
            for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                if (it.next().showId.equals(s.id)) it.remove();
            }
            return null;
        });
        on("like/upvote", r -> {
            // type 1 点赞, 2 取消; 没有 type 时切换
            User me = r.me();
            Show s = show(r);
            // With a type, 1 likes and any other number unlikes; without one, the like is toggled.
            boolean like = r.s("type").isEmpty() ? !s.likes.contains(me.id) : r.i("type", 1) == 1;
            if (like && !s.likes.contains(me.id)) {
                s.likes.add(me.id);
                message(s.userId, me.id, s, 1, "赞了你的动态");
            } else if (!like && s.likes.remove(me.id)) {
                for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                    Message m = it.next();
                    // Only unread like notifications from this user are taken back; ones already
                    // read stay in the list.
                    if (m.type == 1 && !m.read && m.showId.equals(s.id) && m.fromUserId.equals(me.id)) it.remove();
                }
            }
            return map("isLiked", s.likes.contains(me.id) ? 2 : 1, "likeCount", s.likes.size());
        });
        on("comment/add", r -> {
            User me = r.me();
            Show s = store.shows.get(r.s("showId"));
            if (s == null) throw err("动态不存在");
            if (r.s("content").isEmpty()) throw err("评论内容不能为空");
            Comment c = new Comment();
            c.id = store.newId();
            c.showId = s.id;
            c.userId = me.id;
            c.content = r.s("content");
            c.time = System.currentTimeMillis();
            // entityId 指向被回复的评论 (或用户) 时是回复, 否则是评论动态
            String entity = r.s("entityId");
            // Comment ids are matched before user ids, so an entityId naming a comment sets the
            // reply target to that comment's author.
            for (Comment o : s.comments) if (o.id.equals(entity)) c.replyUserId = o.userId;
            // An entityId that names a user directly is also taken as a reply to that user.
            if (c.replyUserId == null && store.users.containsKey(entity)) c.replyUserId = entity;
            s.comments.add(c);
            message(s.userId, me.id, s, 2, c.content);
            // The replied user gets their own message unless they are the show's owner, who was
            // notified just above. For example, B replying to C on A's show notifies A and C.
            if (c.replyUserId != null && !c.replyUserId.equals(s.userId)) message(c.replyUserId, me.id, s, 2, c.content);
            return commentVo(c);
        });

        // 新消息
        on("message/count", r -> {
            User me = r.me();
            int n = 0;
            String image = "";
            // store.messages is oldest first, so image ends as the avatar of the newest unread
            // sender.
            for (Message m : store.messages) {
                if (m.toUserId.equals(me.id) && !m.read) {
                    n++;
                    image = store.users.get(m.fromUserId).image;
                }
            }
            return map("count", n, "image", image);
        });
        on("message/getList", r -> {
            User me = r.me();
            List<Message> mine = new ArrayList<>();
            for (Message m : store.messages) if (m.toUserId.equals(me.id)) mine.add(m);
            // Newest first, since messages are appended in time order.
            Collections.reverse(mine);
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<Object> out = new ArrayList<>();
            for (Message m : page(mine, r.i("pageIndex", 1), r.i("pageSize", 20))) {
                User u = store.users.get(m.fromUserId);
                Show s = store.shows.get(m.showId);
                out.add(map("userId", u.id, "userName", u.username, "userImage", u.image, "content", m.content,
                        "createTime", fmt.format(new Date(m.time)), "type", m.type, "showId", m.showId,
                        "showImage", s == null || s.images.isEmpty() ? "" : s.images.get(0),
                        "showContent", s == null ? "" : s.content, "isRead", m.read ? 1 : 0));
                // Marked read after its entry is built, so this page shows the earlier state; only
                // the messages on the returned page are marked.
                m.read = true;
            }
            return out;
        });
        on("message/delete", r -> {
            User me = r.me();
            for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                // Removes all of the caller's messages, read or not.
                if (it.next().toUserId.equals(me.id)) it.remove();
            }
            return null;
        });

        // 黑名单、举报
        on("blackList/add", r -> {
            User me = r.me(), t = user(r.s("userId"));
            if (t == me) throw err("不能拉黑自己");
            // add returning false means the user was already listed, which is answered with
            // MSG_PULL_BLACK_REPEAT.
            if (!me.blacklist.add(t.id)) throw err(MSG_PULL_BLACK_REPEAT);
            // Blocking also unfollows, but the blocked user's follow of the caller stays.
            me.following.remove(t.id);
            return null;
        });
        on("blackList/getBlackList", r -> {
            User me = r.me();
            List<String> ids = new ArrayList<>(me.blacklist);
            Collections.reverse(ids);
            List<Object> out = new ArrayList<>();
            for (String id : page(ids, r.i("pageIndex", 1), r.i("pageSize", 10))) {
                User u = store.users.get(id);
                out.add(map("userId", u.id, "userName", u.username, "image", u.image, "sex", u.sex,
                        "age", String.valueOf(Store.age(u.birthTime)), "autograph", u.autograph));
            }
            return out;
        });
        on("blackList/cancle", r -> {
            // The raw id is removed with no user lookup; an id not on the list gives code 1.
            if (!r.me().blacklist.remove(r.s("userId"))) throw err("该用户不在黑名单中");
            return null;
        });
        on("accusation/create", r -> {
            User me = r.me();
            String id = store.newId();
            // The report is kept as one line: report id, reporter id, then the raw body.
            store.reports.add(id + " " + me.id + " " + r.body);
            System.out.println("[report] " + me.id + " " + r.body);
            return id;
        });

        // 启动时的上报、升级、聊天账号
        on("point/analysis", r -> {
            // Stores the raw body with no sign-in needed.
            store.dataPoints.add(r.body.toString());
            return null;
        });
        on("app/update", r -> {
            // Example: "1.2" against latest "1.10" compares 2 with 10 and is offered the update. A
            // missing version is "", which counts as 0 and so is older than any non-zero latest
            // version.
            if (compareVersions(r.s("version"), store.latestVersion) >= 0) throw err("已是最新版本");
            return map("version", store.latestVersion, "url", baseUrl + "files/app-" + store.latestVersion + ".apk",
                    "content", store.upgradeContent);
        });

        // 首页面板、二级消息、跳转、我的页面链接、钱包
        on("panel/indexn", r -> {
            User me = r.meOrNull();
            List<Object> out = new ArrayList<>();
            for (Panel p : store.panels) out.add(panelInfo(p, me));
            return out;
        });
        on("panel/msg", r -> {
            User me = r.meOrNull();
            // panelId wins over id; 0 means every panel.
            int id = r.i("panelId", r.i("id", 0));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Panel p : store.panels) {
                for (Panel q : withChilds(p)) {
                    if (id == 0 || q.id == id) {
                        all.addAll(q.msgs);
                        // Reading messages records the time per panel and child, which clears
                        // their unread count in panel/indexn; without a caller nothing is
                        // recorded.
                        if (me != null) me.panelReadTime.put(q.id, System.currentTimeMillis());
                    }
                }
            }
            // Newest first by the numeric timeMs, not by the formatted time text.
            Collections.sort(all, (a, b) -> Long.compare((Long) b.get("timeMs"), (Long) a.get("timeMs")));
            return page(all, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        on("dispatch/get", r -> {
            // id wins over panelId here, the other way round from panel/msg.
            Panel p = store.panel(r.i("id", r.i("panelId", 0)));
            if (p == null) throw err("内容不存在");
            p.clicks++;
            // A non-empty url wins; otherwise the link is page/source with sourceUrlId, which is
            // "src" + id for the seeded second children.
            return p.url != null && !p.url.isEmpty() ? p.url : baseUrl + "page/source?id=" + p.sourceUrlId;
        });
        on("dynamic/url", r -> {
            List<Object> out = new ArrayList<>();
            String[] pages = {"selling", "bought", "shop", "address"};
            // The ids run 100003 to 100006 in the order selling, bought, shop, address.
            for (int i = 0; i < pages.length; i++) out.add(map("id", 100003 + i, "jumpUrl", baseUrl + "page/" + pages[i]));
            return out;
        });
        on("wallet/info", r -> {
            User me = r.me();
            return map("balance", me.balance, "account", me.walletAccount, "accountName", me.walletName);
        });
    }

    private void checkSms(String tel, String code) {
        String sent = store.smsCodes.get(tel);
        // A missing or wrong code gives code 1. The code stays stored, so the user can try again
        // until a route that uses it removes it.
        if (sent == null || !sent.equals(code)) throw err("验证码错误");
    }

    /**
     * Compares dot-separated parts as numbers, and a missing part counts as 0: "1.2" equals
     * "1.2.0", and "1.10" is newer than "1.9".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Non-digits are stripped first, so "2-beta" reads as 2. "rc" becomes "" and, like a
            // part too large for an int, falls back to 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One level only: the panel and its direct children.
     */
    private static List<Panel> withChilds(Panel p) {
        List<Panel> all = new ArrayList<>();
        all.add(p);
        all.addAll(p.childs);
        return all;
    }

    /** HomePageInfo, with the caller's unread second-level messages. */
    private Map<String, Object> panelInfo(Panel p, User me) {
        int unread = 0;
        // With no caller, or no read time for this panel, every message counts as unread.
        Long read = me == null ? null : me.panelReadTime.get(p.id);
        for (Map<String, Object> m : p.msgs) {
            if (read == null || (Long) m.get("timeMs") > read) unread++;
        }
        List<Object> childs = new ArrayList<>();
        // Each child gets its own unread count from its own msgs and read time.
        for (Panel c : p.childs) childs.add(panelInfo(c, me));
        return map("id", p.id, "image", p.image, "name", p.name, "url", p.url, "city", p.city, "message", p.message,
                "state", p.state, "isTop", p.isTop, "parentId", p.parentId, "childs", childs, "sourceUrlId", p.sourceUrlId,
                "clickType", p.clickType, "pushTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.pushTime)),
                "homeUrl", p.homeUrl, "isHasUnReadMsg", unread > 0, "unReadMsgCount", unread);
    }

    // ---------------------------------------------------------------- WeChat OAuth stand-in, pages

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte; a negative byte is printed unsigned, so -16
                // gives "f0".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String wxNickname(String openid) {
        // Takes the last four characters of the openid, so an openid under four characters long,
        // possible in reg, throws and the reply is code 500.
        return "微信用户" + openid.substring(openid.length() - 4);
    }

    private Object wechat(String path, Req r) {
        if ("oauth2/access_token".equals(path)) {
            String code = r.query.get("code");
            if (code == null || code.isEmpty()) return map("errcode", 40029, "errmsg", "invalid code");
            // The same code always gives the same openid of 28 characters, 'o' plus 27 hex digits,
            // so signing in again with a code finds the same bound user.
            String openid = "o" + md5("wx-code:" + code).substring(0, 27);   // 同一个 code 总是同一个 openid
            String token = token();
            // Tokens are kept in store.wxTokens and never expire here; expires_in is only
            // reported.
            store.wxTokens.put(token, openid);
            return map("access_token", token, "expires_in", 7200, "refresh_token", token(), "openid", openid,
                    "scope", "snsapi_userinfo");
        }
        if ("userinfo".equals(path)) {
            String openid = store.wxTokens.get(r.query.get("access_token"));
            // userinfo needs both a known token and the openid that token was issued for.
            if (openid == null || !openid.equals(r.query.get("openid"))) return map("errcode", 40001, "errmsg", "invalid credential");
            String avatar = "wx-" + openid + ".png";
            // The green avatar is made once per openid; reg later links to it if it exists.
            if (!store.files.containsKey(avatar)) store.files.put(avatar, new FileEntry(Store.png(64, 64, 0x2dc100), "image/png"));
            return map("openid", openid, "nickname", wxNickname(openid), "sex", 1, "province", "广东", "city", "深圳",
                    "country", "中国", "headimgurl", baseUrl + "files/" + avatar);
        }
        return map("errcode", 404, "errmsg", "unknown api");
    }

    private String page(String name, Req r) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name + "</h1>");
        if ("goods".equals(name) && store.goods.containsKey(r.query.get("id"))) {
            Goods g = store.goods.get(r.query.get("id"));
            // The price shown is activityPrice, not price.
            sb.append("<h2>").append(g.name).append("</h2><p>").append(g.desc).append("</p><p>¥").append(g.activityPrice).append("</p>");
        } else if ("show".equals(name) && store.shows.containsKey(r.query.get("id"))) {
            sb.append("<p>").append(store.shows.get(r.query.get("id")).content).append("</p>");
        } else if ("selling".equals(name)) {
            for (Goods g : store.goods.values()) {
                // Selling reads access_uid from the query string, not the header.
                if (g.userId.equals(r.query.get("access_uid"))) sb.append("<p>").append(g.name).append("</p>");
            }
        }
        return sb.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- upload (multipart)

    private List<String> upload(Req r) {
        String type = r.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) throw err("没有文件");
        // The boundary is unquoted and cut at ';', so 'boundary="abc"; x=1' gives the delimiter
        // "--abc", read as ISO-8859-1 to match the raw bytes.
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        int pos = indexOf(r.raw, delim, 0);
        while (pos >= 0) {
            // The + 2 skips the CRLF after the delimiter, so start is the first header byte of the
            // part.
            int start = pos + delim.length + 2;
            int next = indexOf(r.raw, delim, start);
            // The closing "--abc--" has no delimiter after it, so the loop ends there.
            if (next < 0) break;
            int head = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(r.raw, start, head - start, StandardCharsets.UTF_8);
            // The content runs from after the blank line to the CRLF in front of the next
            // delimiter.
            byte[] content = java.util.Arrays.copyOfRange(r.raw, head + 4, next - 2);
            // Only parts whose name is "file" are saved, and each one becomes one URL in order.
            if (headers.contains("name=\"file\"")) {
                // Without a filename, value gives null and saveFile stores the file with no
                // extension.
                String fileName = value(headers, "filename=\""), ctype = "";
                for (String line : headers.split("\r\n")) {
                    // The header name is matched in any case; with no Content-Type line, saveFile
                    // uses application/octet-stream.
                    if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
                }
                urls.add(saveFile(content, fileName, ctype));
            }
            pos = next;
        }
        if (urls.isEmpty()) throw err("没有文件");
        return urls;
    }

    private static String value(String s, String key) {
        int i = s.indexOf(key);
        // The value runs to the next double quote.
        return i < 0 ? null : s.substring(i + key.length(), s.indexOf('"', i + key.length()));
    }

    /**
     * Plain byte search; it gives -1 when there is no match or from is past the last place p could
     * start.
     */
    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- content and demo data

    private User newUser(String tel, String password, String name, int colour) {
        User u = new User();
        u.id = store.newId();
        u.tel = tel;
        u.password = password;
        u.username = name;
        String avatar = "avatar-" + u.id + ".png";
        // Each user's avatar is a generated PNG in that colour, stored under the user's id.
        store.files.put(avatar, new FileEntry(Store.png(96, 96, colour), "image/png"));
        u.image = baseUrl + "files/" + avatar;
        store.users.put(u.id, u);
        return u;
    }

    private String picture(int colour) {
        String name = "pic-" + store.newId() + ".png";
        store.files.put(name, new FileEntry(Store.png(160, 120, colour), "image/png"));
        return baseUrl + "files/" + name;
    }

    /** Server content that exists without users: home panels with second-level messages, the APK. */
    private void seedContent() {
        // Publishes the Store's starting version again so that its APK file exists and app/update
        // can link to it.
        setLatestVersion(store.latestVersion, "");
        String[][] top = {{"1", "附近好店", "page/shops"}, {"2", "今日优惠", ""}, {"3", "本地资讯", ""}};
        int[] colours = {0xe94e3c, 0xf5a623, 0x7ed321, 0x50e3c2, 0x9013fe, 0xbd10e0};
        long now = System.currentTimeMillis();
        for (int i = 0; i < top.length; i++) {
            Panel p = new Panel();
            p.id = Integer.parseInt(top[i][0]);
            p.name = top[i][1];
            p.url = top[i][2].isEmpty() ? "" : baseUrl + top[i][2];
            p.image = picture(colours[i]);
            p.message = p.name + "的最新消息";
            p.isTop = i == 0 ? 1 : 0;
            p.pushTime = now;
            // Only the first two panels get children, ids p.id * 10 + j (11, 12, 21, 22). Child 1
            // gets a page URL and child 2 a sourceUrlId, so dispatch/get takes both paths.
            for (int j = 1; j <= 2 && i < 2; j++) {   // 本地资讯 has messages only
                Panel c = new Panel();
                c.id = p.id * 10 + j;
                c.parentId = p.id;
                c.name = p.name + " " + j;
                c.image = picture(colours[(i + j + 2) % colours.length]);
                c.message = c.name;
                c.sourceUrlId = j == 2 ? "src" + c.id : "";
                c.url = j == 1 ? baseUrl + "page/panel" + c.id : "";
                c.pushTime = now;
                p.childs.add(c);
            }
            // Every top panel gets two messages, one and two hours old, so a new caller sees two
            // unread.
            for (int j = 1; j <= 2; j++) {
                List<Object> options = new ArrayList<>();
                options.add(map("image", picture(colours[(i + j) % colours.length]), "desc", "详情", "jumpUrl", baseUrl + "page/msg" + p.id + j, "name", p.name));
                p.msgs.add(map("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now - j * 3600000L)),
                        "timeMs", now - j * 3600000L, "title", p.name + "消息" + j, "desc", "第" + j + "条", "content", p.name + "的第" + j + "条消息",
                        "imageUrls", Collections.singletonList(picture(colours[j])), "jumpUrls", Collections.singletonList(baseUrl + "page/msg" + p.id + j),
                        "options", options));
            }
            store.panels.add(p);
        }
    }

    /**
     * A few users, goods and shows near the default location, with follows, a like and a comment.
     * Returns {user id, access token} of the signed-in demo user (tel 13800000000, password "123456",
     * stored as the app sends it: MD5 hex) and prints them.
     */
    public synchronized String[] seedDemo() {
        Object[][] people = {
                {"13800000000", "小店主", "1", 30, 0.0, 0.0, 0x4a90d9, "欢迎光临"},
                {"13800000001", "阿美", "0", 24, 0.002, 0.001, 0xff6f91, "爱分享的小店"},
                {"13800000002", "老王", "1", 35, -0.01, 0.005, 0x8b572a, "二手数码"},
                {"13800000003", "小林", "0", 28, 0.03, -0.02, 0x9b59b6, "手作饰品"},
                {"13800000004", "大熊", "1", 41, 0.08, 0.04, 0x27ae60, "图书换换"},
        };
        List<User> us = new ArrayList<>();
        long now = System.currentTimeMillis(), year = 365L * 24 * 3600 * 1000;
        for (Object[] p : people) {
            // The stored password is the MD5 hex of "123456", matching what passport/login
            // compares.
            User u = newUser((String) p[0], md5("123456"), (String) p[1], (Integer) p[6]);
            u.sex = (String) p[2];
            // Going back half a year more keeps each demo user's birthday well away from a year
            // boundary.
            u.birthTime = now - (Integer) p[3] * year - year / 2;
            u.lng = DEFAULT_LNG + (Double) p[4];
            u.lat = DEFAULT_LAT + (Double) p[5];
            // Location times step back ten minutes per user, so intervalTime differs for each.
            u.locationTime = now - us.size() * 600000L;
            u.autograph = (String) p[7];
            u.constellation = "白羊座";
            us.add(u);
        }
        // Rows are {owner index, name, first class, second class, price, activity price, colour}.
        Object[][] goods = {
                {1, "九成新蓝牙耳机", "数码", "耳机", 199.0, 129.0, 0xf39c12},
                {2, "复古连衣裙", "服饰", "女装", 259.0, 99.0, 0xe74c3c},
                {2, "二手笔记本电脑", "数码", "电脑", 3999.0, 2500.0, 0x34495e},
                {3, "手工耳环", "服饰", "配饰", 59.0, 39.0, 0x1abc9c},
                {4, "经典小说三本", "图书", "小说", 90.0, 30.0, 0xd35400},
                {0, "自制香薰蜡烛", "家居", "摆件", 68.0, 48.0, 0x16a085},
        };
        for (int i = 0; i < goods.length; i++) {
            Object[] g = goods[i];
            Goods x = new Goods();
            User u = us.get((Integer) g[0]);
            x.id = store.newId();
            x.userId = u.id;
            x.name = (String) g[1];
            x.desc = x.name + ", 同城可自提";
            x.firstClassifyName = (String) g[2];
            x.secondClassifyName = (String) g[3];
            x.price = (Double) g[4];
            x.activityPrice = (Double) g[5];
            x.isNew = 2;
            x.images.add(picture((Integer) g[6]));
            x.masterUrl = x.images.get(0);
            x.lng = u.lng;
            x.lat = u.lat;
            x.cityName = "深圳";
            // An hour apart, with the last row the newest.
            x.time = now - (goods.length - i) * 3600000L;
            store.goods.put(x.id, x);
        }
        // Rows are {owner index, content, colour}; the last has no text, only an image.
        Object[][] shows = {{0, "新品上架, 欢迎来看看", 0x3498db}, {1, "今天的手作", 0xe84393}, {2, "周末清仓", 0x636e72}, {3, "", 0x00b894}};
        List<Show> ss = new ArrayList<>();
        for (int i = 0; i < shows.length; i++) {
            Show s = new Show();
            User u = us.get((Integer) shows[i][0]);
            s.id = store.newId();
            s.userId = u.id;
            s.content = (String) shows[i][1];
            s.images.add(picture((Integer) shows[i][2]));
            s.lng = u.lng;
            s.lat = u.lat;
            // Half an hour apart, with the first show, the demo user's own, the oldest.
            s.time = now - (shows.length - i) * 1800000L;
            store.shows.put(s.id, s);
            ss.add(s);
        }
        User me = us.get(0);
        // The demo user follows 阿美 while 阿美 and 老王 follow back, giving a follow count of 1 and 2
        // fans.
        me.following.add(us.get(1).id);
        us.get(2).following.add(me.id);
        us.get(1).following.add(me.id);
        Show mine = ss.get(0);
        mine.likes.add(us.get(1).id);
        // Together with the comment below, this leaves the demo user two unread messages.
        message(me.id, us.get(1).id, mine, 1, "赞了你的动态");
        Comment c = new Comment();
        c.id = store.newId();
        c.showId = mine.id;
        c.userId = us.get(2).id;
        c.content = "还有货吗?";
        c.time = now - 600000L;
        mine.comments.add(c);
        message(me.id, c.userId, mine, 2, c.content);
        me.token = token();
        System.out.println("[seed] user " + me.id + " token " + me.token + " tel " + me.tel + " password 123456");
        return new String[]{me.id, me.token};
    }
}
