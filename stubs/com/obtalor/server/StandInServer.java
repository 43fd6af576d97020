// Stand-in for the game's servers (every host the code names: api.joyapi.com, netapi.joyapi.com,
// api.sdkservice.example, gamesvc.example, ...): one in-process HTTP server on loopback
// (com.sun.net.httpserver), routed by path alone. start() picks a free port and sets the system
// property sdk.server, through which HttpClientSupport sends every request here. State is kept
// only where a call reads back what another wrote (one test user). Unknown paths answer
// {"status":1}. A route is one line: route("/some/path", req -> ok().put("k", v)). Files under
// /files/ are served with Content-Length and byte ranges (or, after sendChunked(true), chunked
// without either); null from a route answers HTTP 503.
package com.obtalor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one request (its JSON body, form fields or query); a String is sent as it is. */
    public interface Route {
        Object answer(JSONObject request) throws Exception;
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final List<Object[]> received = new ArrayList<>();
    private static HttpServer server;
    private static String base;

    // state of the one test user
    private static final int UID = 10001;
    private static String nickname = "p10001";
    private static boolean registered;
    private static final Map<String, String> mails = new LinkedHashMap<>();
    private static final Map<String, String> stored = new ConcurrentHashMap<>();
    private static final Map<String, Long> scores = new ConcurrentHashMap<>();
    private static int seq;
    // charge points {price, name} and the orders made (order id → charge point)
    private static final Map<String, String[]> PRODUCTS = Map.of("1", new String[]{"6", "60钻石"},
            "2", new String[]{"48", "480钻石"}, "3", new String[]{"68", "680钻石"}, "4", new String[]{"0.1", "1钻石"});
    private static final Map<String, String> orders = new ConcurrentHashMap<>();
    // account centre: channel openid → account id; blacklisted ids
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();
    private static final java.util.Set<String> black = ConcurrentHashMap.newKeySet();

    /** Starts the server once; returns its base URL, also set as system property sdk.server. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StandInServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("sdk.server", base);
        return base;
    }

    /** Sets the route of a path; returns the one it replaces (a test may put it back). */
    public static Route route(String path, Route r) {
        return routes.put(path, r);
    }

    /** Bodies the server got on a path, oldest first. */
    public static List<JSONObject> requests(String path) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (received) {
            for (Object[] r : received) {
                if (r[0].equals(path)) {
                    list.add((JSONObject) r[1]);
                }
            }
        }
        return list;
    }

    public static JSONObject ok() {
        return obj("status", 1);
    }

    public static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static synchronized String next(String prefix) {
        return prefix + (++seq);
    }

    private static JSONObject login(int uid, boolean newUser) throws Exception {
        return ok().put("uid", uid).put("nickname", nickname).put("regTime", 1700000000)
                .put("time", System.currentTimeMillis() / 1000).put("_real_reg_", newUser ? 1 : 0)
                .put("ip", "127.0.0.1").put("aid", "a" + uid);
    }

    private static JSONObject removeMails(String ids) throws Exception {
        synchronized (mails) {
            for (String id : ids.split(",")) {
                mails.remove(id.trim());
            }
        }
        return ok();
    }

    private static JSONObject mailList() throws Exception {
        JSONArray data = new JSONArray();
        synchronized (mails) {
            for (Map.Entry<String, String> m : mails.entrySet()) {
                data.put(obj("id", m.getKey(), "title", m.getValue(), "content", m.getValue()));
            }
        }
        return ok().put("data", data);
    }

    /** Adds a mail to the test user's mailbox (the operator's side); returns its id. */
    public static String addMail(String title) {
        String id = next("");
        synchronized (mails) {
            mails.put(id, title);
        }
        return id;
    }

    /** Keeps the user's score on a board; add sums, else the best one stays. */
    private static JSONObject score(String board, String value, boolean add) throws Exception {
        long v = (long) Double.parseDouble(value.isEmpty() ? "0" : value);
        scores.merge(board, v, add ? Long::sum : Math::max);
        return ok().put("score", scores.get(board));
    }

    private static JSONObject rank(String board) throws Exception {
        JSONArray data = new JSONArray();
        if (scores.containsKey(board)) {
            data.put(obj("rank", 1, "uid", UID, "nickname", nickname, "score", scores.get(board)));
        }
        return ok().put("data", data);
    }

    private static JSONObject keep(String key, String value) throws Exception {
        stored.put(key, value);
        return ok();
    }

    // start-up check (paramconfigv2/gt): what the operator has published, and /files/<name>
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, java.util.Queue<Integer>> cuts = new ConcurrentHashMap<>();
    private static volatile JSONObject codeRelease, appRelease;
    private static volatile String blackReason, notice;
    private static volatile boolean down, chunked;

    /** Puts a file under /files/ (a later put replaces its bytes); returns its URL. */
    public static String putFile(String name, byte[] data) {
        files.put(name, data);
        return base + "/files/" + name;
    }

    /** The next download of the file breaks off after n bytes (called again: the one after that too). */
    public static void cutNext(String name, int n) {
        cuts.computeIfAbsent(name, k -> new java.util.concurrent.ConcurrentLinkedQueue<>()).add(n);
    }

    /** While on, files are sent chunked: no Content-Length and no byte ranges. */
    public static void sendChunked(boolean on) {
        chunked = on;
    }

    /** Publishes a file under /files/ as code update (global-metadata) with this resource version. */
    public static void publishCode(int version, String versionName, String desc, String file) throws Exception {
        byte[] data = files.get(file);
        codeRelease = obj("resource_version", version, "version_name", versionName, "version_desc", desc,
                "update_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                "meta", obj("md5", md5(data), "path", base + "/files/" + file, "size", data.length));
    }

    /** Publishes a file under /files/ as the app's new apk; forced = players must update. */
    public static void publishApp(String file, boolean forced) throws Exception {
        appRelease = obj("redirect_url", base + "/files/" + file, "is_update", forced ? 1 : 0, "md5", md5(files.get(file)));
    }

    /** Puts this device on the blacklist with a reason (null takes it off). */
    public static void blacklist(String reason) {
        blackReason = reason;
    }

    /** A notice page shown at start (null: none). */
    public static void notice(String url) {
        notice = url;
    }

    /** While down, the start-up check gets no answer (HTTP 503). */
    public static void down(boolean isDown) {
        down = isDown;
    }

    /** Withdraws every start-up publication. */
    public static void resetStart() {
        codeRelease = appRelease = null;
        blackReason = notice = null;
        down = chunked = false;
        cuts.clear();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void serveFile(HttpExchange ex, String name) throws java.io.IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (received) {
            received.add(new Object[]{"/files/" + name, obj("range", String.valueOf(range))});
        }
        byte[] data = files.get(name);
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        boolean partial = !chunked && range != null && range.matches("bytes=\\d+-");
        int from = partial ? Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.length) : 0;
        if (partial) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        Integer cut = cuts.containsKey(name) ? cuts.get(name).poll() : null;
        // a transfer to be broken off goes chunked: the JDK's client (unlike Android's) takes a
        // Content-Length body cut short for a whole one, but reports a broken chunked one
        ex.sendResponseHeaders(partial ? 206 : 200, chunked || cut != null ? 0 : data.length - from);
        OutputStream out = ex.getResponseBody();
        if (cut != null) {
            out.write(data, from, Math.min(cut, data.length - from));
            out.flush();
            throw new IllegalStateException("transfer broken off");  // the server drops the connection
        }
        out.write(data, from, data.length - from);
        out.close();
        ex.close();
    }

    /** Puts an account id (or a WeChat openid) on the blacklist, or takes it off (the operator's side). */
    public static void blacklistAccount(String id, boolean isBlack) {
        if (isBlack) {
            black.add(id);
        } else {
            black.remove(id);
        }
    }

    /** The account of a channel login (access_token: the channel's JSON text or token). */
    private static JSONObject account(JSONObject r) throws Exception {
        String token = r.optString("access_token");
        String openid = token.startsWith("{") ? new JSONObject(token).optString("openid") : token;
        String key = r.optString("plat") + ":" + openid;
        boolean fresh = !accounts.containsKey(key);
        String id = accounts.computeIfAbsent(key, k -> next("t"));
        return ok().put("data", obj("t_id", id, "token", "tok_" + id, "is_new_user", fresh ? 1 : 0));
    }

    static {
        route("/paramconfigv2/gt", r -> {
            if (down) {
                return null;
            }
            JSONObject reply = obj("param", blackReason == null ? obj("black", 0, "uploadArchive", 0)
                    : obj("black", 1, "blackReason", blackReason, "uploadArchive", 0));
            if (notice != null) {
                reply.put("notice", notice);
            }
            JSONObject code = codeRelease, app = appRelease;
            if (code != null && r.optInt("resource_version", 1) < code.getInt("resource_version")) {
                reply.put("resource", code);
            }
            if (app != null && !app.getString("md5").equalsIgnoreCase(r.optString("file_md5"))) {
                reply.put("versionCheck", app);
            }
            return reply;
        });
        route("/biddingad/getBiddingConfig", r -> ok().put("data", new JSONArray()));
        route("/ac/getOpenid", StandInServer::account);
        // bind check (channel_value set): value is the bound WeChat openid, which gets a token
        route("/api/blacklist/ck", r -> {
            boolean bind = r.has("channel_value");
            boolean isBlack = black.contains(r.optString("value")) || black.contains(r.optString("channel_value"));
            return ok().put("data", obj("is_black", isBlack ? 1 : 0, "wx_token", bind ? "wxt_" + r.optString("value") : ""));
        });
        Route loginCombine = r -> {
            synchronized (StandInServer.class) {
                boolean first = !registered;
                registered = true;
                return login(UID, first);
            }
        };
        route("/user/loginCombine", loginCombine);
        route("/user/updateUser", r -> {
            nickname = r.optString("nickname", nickname);
            return ok();
        });
        // mails
        route("/game/getMailList", r -> mailList());
        route("/game/rmMail", r -> removeMails(r.optString("mailIds")));
        // cloud archive files
        route("/oss/uploading", r -> {
            String key = next("k");
            stored.put("oss:" + key, r.has("content") ? r.optString("content") : r.optString("file"));
            return ok().put("data", obj("unique_key", key));
        });
        route("/oss/downloading", r -> {
            String content = stored.get("oss:" + r.optString("unique_key"));
            return content == null ? obj("status", 0, "msg", "no archive")
                    : ok().put("is_old", 0).put("data", obj("file_content", content));
        });
        route("/oss/check", r -> {
            boolean any = false;
            for (String k : stored.keySet()) {
                any |= k.startsWith("oss:");
            }
            return ok().put("data", obj("has_archive", any ? 1 : 0));
        });
        // ranks: one board per kind (and type / boss)
        route("/bigbear/addRankData", r -> score("bear", new String(java.util.Base64.getUrlDecoder()
                .decode(r.optString("score")), StandardCharsets.UTF_8), false));
        route("/bigbear/addRankDataNew", r -> {
            String s = r.optString("score", "0");
            return score("bear", s.startsWith("{") ? new JSONObject(s).optString("score", "0") : s, false);
        });
        route("/bigbear/addScore", r -> score("bear" + r.optString("type"), r.optString("data"), true));
        route("/bigbear/addPkScore", r -> score("pk", r.optString("data"), true));
        route("/bigbear/getAddRank", r -> rank("bear" + r.optString("type")));
        route("/bigbear/getScoreList", r -> rank("bear" + r.optString("type")));
        route("/bigbear/getZhengBaiSai", r -> rank("bear" + r.optString("type")));
        route("/esh/rnk.ad", r -> score("season" + r.optString("boss_id"), r.optString("score"), false));
        route("/esh/rnk.ls", r -> rank("season" + r.optString("boss_id")));
        route("/boss_v2/dmgRcv", r -> score("boss", r.optString("damages"), true));
        route("/boss/damagesReceiving", r -> score("boss", r.optString("damages"), true));
        for (String p : new String[]{"/boss_v2/dmgRnk", "/boss/ranks"}) {
            route(p, r -> rank("boss"));
        }
        route("/kd/clp", r -> score("kd" + r.optString("boss_id"), r.optString("cross_levels"), false));
        route("/kd/crk", r -> rank("kd" + r.optString("boss_id")));
        // address, props, share
        route("/ac/saveAddr", r -> keep("addr" + r.optString("aid"), r.toString()));
        route("/ac/getAddr", r -> {
            String addr = stored.get("addr" + r.optString("aid"));
            return addr == null ? ok().put("data", new JSONObject()) : ok().put("data", new JSONObject(addr));
        });
        Route buy = r -> ok().put("num", score("prop" + r.optString("prop_id"), "1", true).getLong("score"));
        route("/prop_v2/buy", buy);
        route("/prop_v2/buy2", buy);
        route("/prop_v2/getNum", r -> ok().put("num", scores.getOrDefault("prop" + r.optString("point_type"), 0L)));
        route("/prop_v2/propList", r -> {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Long> e : scores.entrySet()) {
                if (e.getKey().startsWith("prop")) {
                    data.put(obj("prop_id", e.getKey().substring(4), "num", e.getValue()));
                }
            }
            return ok().put("data", data);
        });
        route("/Wrestlesuperman/submitShareInfo", r -> keep("invitedBy", r.optString("invite_code")));
        route("/Wrestlesuperman/getShareInfo", r -> ok().put("data", obj("invite_code", "c" + UID,
                "invited_by", stored.getOrDefault("invitedBy", ""))));
        // payment: charge points, orders, missed orders; anti-addiction checks
        route("/order/dynamicProductGet", r -> {
            String[] p = PRODUCTS.get(r.optString("product_id"));
            return p == null ? obj("status", 0, "msg", "no product")
                    : ok().put("data", obj("product_price", p[0], "product_name", p[1]));
        });
        route("/single_vivo2/ordernew", r -> {
            String id = next("order_");
            orders.put(id, r.optString("product_id"));
            return ok().put("data", obj("orderId", id));
        });
        route("/user/clientReplacementv2", r -> {
            StringBuilder ids = new StringBuilder();
            for (String o : r.optString("orders").split("\\|")) {
                String product = orders.remove(o);
                if (product != null) {
                    ids.append(ids.length() > 0 ? "|" : "").append(product);
                }
            }
            return ids.length() == 0 ? obj("status", 0, "msg", "no order") : ok().put("data", obj("product_ids", ids.toString()));
        });
        route("/antiversion/checkLogin", r -> ok().put("data", obj("remain", 60)));
        route("/Antiaddiction/checkLogin", r -> ok().put("msg", ""));
        route("/Antiaddiction/checkPay", r -> ok().put("msg", ""));
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring(7));
            return;
        }
        try {
            JSONObject request = parse(ex);
            synchronized (received) {
                received.add(new Object[]{path, request});
            }
            Route r = routes.get(path);
            Object answer;
            try {
                answer = r == null ? ok() : r.answer(request);
            } catch (Exception e) {
                answer = obj("status", 0, "msg", String.valueOf(e));
            }
            if (answer == null) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** JSON body, multipart fields (the file part under "file", as text) or the query. */
    private static JSONObject parse(HttpExchange ex) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String body = buf.toString("UTF-8");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JSONObject request = new JSONObject();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String value = part.substring(head + 4);
                request.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else if (body.trim().startsWith("{")) {
            request = new JSONObject(body);
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return request;
    }
}
