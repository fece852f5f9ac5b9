/*
 * Parses data.json once into per-table lists, then keeps every later change (new accounts,
 * sessions, SMS codes, follows, favourites, comments, orders, uploaded faces) only in memory;
 * nothing is written back to the file. The accept thread hands each connection to its own thread,
 * but handle builds the Req and runs the route while holding the server's monitor, as the
 * synchronized test accessors do, so two requests never touch the lists and maps at once. A
 * session is tied to the SMSESSID cookie: Req keeps a cookie's id only if that session exists, and
 * Req.session creates one on first use and sets the Set-Cookie header that handle writes. Replies
 * of the app routes share the errNum/errMsg/retData shape built by ok and err, and page cuts list
 * routes into pages of PAGE rows by the 0-based p parameter. The horoscope route answers in its
 * own error_code/reason/result1 shape instead.
 */
package com.melnelix.searchmaster.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's server (not the real one). It answers every Config route, routed on the
 * query's c and a, from the data file stubs/server/data.json and the state it keeps while it runs,
 * plus the horoscope API (/constellation/getAll) and the images under /images/. Loopback only.
 * Run: main [port] (default: system property searchmaster.port, else 8080). Tests: start().
 * A plain socket server (one request per connection), so that headers go out as written (Set-Cookie).
 */
public class StubServer {
    public static final String DIR = System.getProperty("searchmaster.stubs", "stubs/server");
    static final int PAGE = 5;
    static final String COOKIE = "SMSESSID";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static StubServer running;

    final JsonObject data;
    final List<JsonObject> users, masters, comments, blogs, blogComments, articles, articleComments;
    final List<JsonObject> follows = new ArrayList<>(), favs = new ArrayList<>(), orders = new ArrayList<>();
    final Map<String, JsonObject> sessions = new HashMap<>(), sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();
    final ServerSocket socket;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("searchmaster.port", 8080);
        new StubServer(port);
        System.out.println("StubServer (stand-in) on http://127.0.0.1:" + port + " ; run the app with -Dsearchmaster.server=http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts one server on a free port (once per class loader) and points Config's setting at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("searchmaster.server", "http://127.0.0.1:" + running.port());
        }
        return running;
    }

    public StubServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR, "data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        users = list("users");
        masters = list("masters");
        comments = list("comments");
        blogs = list("blogs");
        blogComments = list("blog_comments");
        articles = list("articles");
        articleComments = list("article_comments");
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    new Thread(() -> handle(c)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "StubServer");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The last SMS code "sent" to a phone (tests read it as a user reads the SMS). */
    public synchronized String smsCode(String phone) {
        JsonObject o = sms.get(phone);
        return o == null ? null : string(o, "code");
    }

    /** Makes the last SMS to a phone look sent the given seconds ago. */
    public synchronized void ageSms(String phone, int seconds) {
        JsonObject o = sms.get(phone);
        o.addProperty("time", o.get("time").getAsLong() - seconds * 1000L);
    }

    /** Stored state for tests: an account by phone ("user" or "master"). */
    public synchronized JsonObject account(String kind, String phone) {
        return kind.equals("user") ? find(users, "user_phone", phone) : find(masters, "master_phone", phone);
    }

    /** Stored state for tests: the orders created for a master. */
    public synchronized List<JsonObject> orders(String masterId) {
        return where(orders, "master_id", masterId);
    }

    // ------------------------------------------------------------------ HTTP

    void handle(Socket c) {
        try (Socket sock = c) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            String path = line[1].split("\\?")[0], type = "application/json; charset=utf-8";
            Req r = null;
            byte[] out;
            try {
                synchronized (this) {
                    r = new Req(line[0], line[1].contains("?") ? line[1].substring(line[1].indexOf('?') + 1) : null, headers, body, sock.getInetAddress().getHostAddress());
                    if (path.startsWith("/images/")) {
                        out = image(path.substring(8));
                        type = "image/" + (path.endsWith(".jpg") || path.endsWith(".jpeg") ? "jpeg" : "png");
                    } else {
                        out = GSON.toJson(path.equals("/constellation/getAll") ? horoscope(r) : route(r)).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                out = GSON.toJson(err(500, e.toString())).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = sock.getOutputStream();
            os.write(("HTTP/1.1 " + (out == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + (out == null ? 0 : out.length)
                    + (r == null || r.setCookie == null ? "" : "\r\nSet-Cookie: " + r.setCookie) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            if (out != null) os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != -1 && ch != '\n'; ) if (ch != '\r') b.write(ch);
        return b.toString("ISO-8859-1");
    }

    byte[] image(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        Path f = Paths.get(DIR, "images", name);
        return !name.contains("..") && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    Object route(Req r) {
        switch (r.param("c") + "/" + r.param("a")) {
            case "user/send_sms": return sendSms(r);
            case "user/check_sms": return checkSms(r);
            case "user/register": return register(r, false);
            case "master/register": return register(r, true);
            case "user/login": return login(r);
            case "master/login": return masterLogin(r);
            case "user/reset_password": return resetPassword(r, false);
            case "master/reset_password": return resetPassword(r, true);
            case "user/logout": return logout(r, "uid");
            case "master/logout": return logout(r, "mid");
            case "user/user_oauth": return oauth(r);
            case "user/oauth_check_sms": return oauthCheckSms(r);
            case "user/profile": return r.user() == null ? err(102, "尚未登录") : ok(profile(r.user()));
            case "master/profile": return masterProfile(r);
            case "user/user_face": return userFace(r);
            case "user/user_gender": return gender(r);
            case "user/nick_name": return nickName(r);
            case "user/user_birth_time": return birthTime(r);
            case "area/area_list": return ok(data.get("areas"));
            case "index/slide": return ok(data.get("slides"));
            case "index/top_news": return ok(data.get("top_news"));
            case "index/master_tag": return ok(rows(list("services"), x -> pick(x, "service_id", "service_name", "service_icon")));
            case "index/commend_master": return listOr(102, rows(active(m -> is(m, "is_index_commend", "1")), m -> masterRow(m, "master_description")));
            case "index/advert_article": return advertArticle(r);
            case "service/service_index": return serviceIndex(r);
            case "master/filter_list": return filterList();
            case "master/master_table": return masterTable(r);
            case "master/master_search": return r.param("keyword").isEmpty() ? err(101, "参数错误")
                    : page(r, active(m -> string(m, "master_name").contains(r.param("keyword"))), m -> masterRow(m));
            case "master/master_content": return master(r.param("master_id")) == null ? err(103, "大师不存在") : ok(masterRow(master(r.param("master_id"))));
            case "master/show": return masterShow(r);
            case "master/check_online": return checkOnline(r);
            case "master/master_comments": return page(r, where(comments, "master_id", r.param("master_id")), this::commentRow);
            case "blog/master_blogs": return page(r, where(blogs, "master_id", r.param("master_id")),
                    b -> with(pick(b, "blog_id", "blog_title", "blog_thumb1", "blog_description"), "master_name", string(master(string(b, "master_id")), "master_name"), "blog_fav", favCount(b)));
            case "blog/blog_show": return blogShow(r);
            case "astro/master_index": return astroIndex(r);
            case "astro/master_articles": return page(r, where(blogs, "master_id", r.param("mid")),
                    b -> with(pick(b, "blog_id", "blog_title", "blog_thumb1", "blog_thumb2", "blog_thumb3", "blog_from"), "blog_fav", favCount(b), "blog_comment", "" + where(blogComments, "blog_id", string(b, "blog_id")).size()));
            case "follow/follow_list": return followList(r);
            case "follow/focus": return focus(r, true);
            case "follow/unfocus": return focus(r, false);
            case "fav/add_fav": return fav(r, true);
            case "fav/remove_fav": return fav(r, false);
            case "fav/fav_list": return favList(r);
            case "comment/blog_comment": return page(r, newest(where(blogComments, "blog_id", r.param("blog_id"))), this::userCommentRow);
            case "comment/add_blog_comment": return addComment(r, blogComments, blogs, "blog_id");
            case "comment/article_comment": return page(r, newest(where(articleComments, "article_id", r.param("blog_id"))), this::userCommentRow);
            case "comment/add_article_comment": return addComment(r, articleComments, articles, "article_id");
            case "article/article_cate": return listOr(102, rows(where(list("article_cates"), "cate_type", r.param("cate_type")), x -> pick(x, "cate_id", "cate_name")));
            case "article/article_list": return listOr(102, rows(where(articles, "cate_id", r.param("cate_id")),
                    a -> with(pick(a, "article_id", "article_title", "article_from", "article_description", "article_thumb"), "article_fav", favCount(a))));
            case "article/article_show": return articleShow(r);
            case "order/order_show": return orderShow(r);
            case "order/create_order": return createOrder(r);
            case "luck/lucky_index": return luckyIndex(r);
            case "luck/weather": return weather(r);
            default: return err(404, "no such route");
        }
    }

    // ------------------------------------------------------------------ accounts

    Object sendSms(Req r) {
        String phone = r.param("phone_number"), action = r.param("action");
        if (!phone.matches("1[3-9]\\d{9}")) return err(101, "手机号错误");
        JsonObject user = find(users, "user_phone", phone), master = find(masters, "master_phone", phone);
        switch (action) {
            case "register": if (user != null) return err(102, "该手机号码已注册"); break;
            case "master_register": if (master != null) return err(110, "此手机号已经注册过大师用户"); break;
            case "bind_phone": if (user != null) return err(105, "该手机号已经被绑定"); break;
            case "find_password": case "reset_password":
                if (user == null) return err(103, "该手机号码尚未注册");
                if (action.equals("reset_password") && user != r.user()) return err(112, "输入的手机号与当前账号不一致");
                break;
            case "master_find_password": case "master_reset_password":
                if (master == null) return err(103, "该手机号码尚未注册");
                if (action.equals("master_reset_password") && master != r.master()) return err(112, "输入的手机号与当前账号不一致");
                break;
            default: return err(108, "action error");
        }
        JsonObject last = sms.get(phone);
        long now = System.currentTimeMillis();
        String day = new SimpleDateFormat("yyyyMMdd").format(now);
        int count = last != null && day.equals(string(last, "day")) ? last.get("count").getAsInt() : 0;
        if (last != null && now - last.get("time").getAsLong() < 60000) return err(107, "两次发送短信时间间隔不能少于1分钟");
        if (count >= 10) return err(106, "今日发送短信次数已达上限");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, with(new JsonObject(), "code", code, "action", action, "day", day, "count", count + 1, "time", now, "verified", false));
        System.out.println("[StubServer] SMS to " + phone + " (" + action + "): " + code);
        r.session();
        return ok(null);
    }

    Object checkSms(Req r) {
        String phone = r.param("phone_number"), code = r.param("phone_code");
        if (phone.isEmpty() || code.isEmpty()) return err(101, "参数错误");
        JsonObject o = sms.get(phone);
        if (o == null || System.currentTimeMillis() - o.get("time").getAsLong() > 600000) return err(103, "短信验证码过期");
        if (!code.equals(string(o, "code"))) return err(102, "验证码输入有误");
        o.addProperty("verified", true);
        return ok(null);
    }

    /** The phone's code was checked for one of these actions; the check is used up. */
    boolean verified(String phone, String... actions) {
        JsonObject o = sms.get(phone);
        boolean v = o != null && o.get("verified").getAsBoolean() && Arrays.asList(actions).contains(string(o, "action"));
        if (v) o.addProperty("verified", false);
        return v;
    }

    Object register(Req r, boolean isMaster) {
        String phone = r.param("phone_number"), pw = r.param("password");
        if (phone.isEmpty() || pw.isEmpty()) return err(103, "参数错误");
        if (isMaster ? find(masters, "master_phone", phone) != null : find(users, "user_phone", phone) != null) return err(102, "该手机号码已注册");
        if (!verified(phone, isMaster ? "master_register" : "register")) return err(104, "请先验证短信验证码");
        String tail = phone.substring(phone.length() - 4);
        if (isMaster) masters.add(with(new JsonObject(), "mid", nextId(masters, "mid"), "master_type", "1", "master_name", "大师" + tail,
                "master_phone", phone, "password", pw, "master_status", "0", "master_face", "", "master_tid", "", "master_fans", "0",
                "commend_index", "60", "is_index_commend", "0", "area_code", "", "add_time", now(), "update_time", now()));
        else users.add(newUser(r, phone, pw, "用户" + tail, ""));
        return ok(null);
    }

    JsonObject newUser(Req r, String phone, String pw, String nick, String face) {
        return with(new JsonObject(), "uid", nextId(users, "uid"), "user_name", phone, "user_phone", phone, "password", pw,
                "nick_name", nick, "user_face", face, "user_gender", "", "user_birth", "0", "user_birth_time", "99", "user_score", "0",
                "user_level", "1", "area_code", "", "create_time", now(), "login_times", "0", "create_ip", r.ip());
    }

    Object login(Req r) {
        String phone = r.param("phone_number"), pw = r.param("password");
        if (phone.isEmpty() || pw.isEmpty()) return err(101, "参数错误");
        JsonObject u = find(users, "user_phone", phone);
        if (u == null) return err(102, "该手机号尚未注册");
        if (!pw.equals(string(u, "password"))) return err(103, "密码错误");
        signIn(r, u, "uid");
        return ok(profile(u));
    }

    Object masterLogin(Req r) {
        String phone = r.param("phone_number"), pw = r.param("password");
        if (phone.isEmpty() || pw.isEmpty()) return err(101, "参数错误");
        JsonObject m = find(masters, "master_phone", phone);
        if (m == null) return err(103, "该手机号尚未注册");
        if (!pw.equals(string(m, "password"))) return err(104, "密码错误");
        if (!is(m, "master_status", "1")) return err(105, "大师尚未激活");
        signIn(r, m, "mid");
        return ok(pick(m, "mid", "master_name"));
    }

    void signIn(Req r, JsonObject account, String key) {
        r.session().addProperty(key, string(account, key));
        with(account, "login_times", "" + (Integer.parseInt(string(account, "login_times").isEmpty() ? "0" : string(account, "login_times")) + 1),
                "last_login_time", now(), "last_login_ip", r.ip());
    }

    Object resetPassword(Req r, boolean isMaster) {
        String phone = r.param("phone_number"), pw = r.param("password");
        if (phone.isEmpty() || pw.isEmpty()) return err(101, "参数错误");
        JsonObject acc = isMaster ? find(masters, "master_phone", phone) : find(users, "user_phone", phone);
        if (acc == null) return err(103, "该手机号码尚未注册");
        if (!(isMaster ? verified(phone, "master_find_password", "master_reset_password") : verified(phone, "find_password", "reset_password")))
            return err(104, "请先验证短信验证码");
        with(acc, "password", pw, "update_time", now());
        return ok(null);
    }

    Object logout(Req r, String key) {
        if (r.sid == null || !r.session().has(key)) return err(101, "尚未登录");
        r.session().remove(key);
        return ok(null);
    }

    Object oauth(Req r) {
        if (!r.post) return err(101, "请求方法错误");
        String name = r.param("name"), openid = r.param("openid");
        if (name.isEmpty() || openid.isEmpty()) return err(102, "参数错误");
        if (!Arrays.asList("qq", "weixin", "weibo").contains(name)) return err(103, "不是合法用户");
        JsonObject u = users.stream().filter(x -> is(x, "oauth_name", name) && is(x, "openid", openid)).findFirst().orElse(null);
        int errNum = u == null ? 0 : string(u, "user_phone").isEmpty() ? 10 : 11;
        if (u == null) users.add(u = newUser(r, "", "", r.param("nickname"), r.param("user_face")));
        with(u, "oauth_name", name, "openid", openid, "access_token", r.param("access_token"), "expires_in", r.param("expires_in"));
        signIn(r, u, "uid");
        return with(ok(profile(u)), "errNum", errNum);
    }

    Object oauthCheckSms(Req r) {
        String phone = r.param("phone_number"), code = r.param("phone_code");
        JsonObject u = r.user(), o = sms.get(phone);
        if (phone.isEmpty() || code.isEmpty()) return err(101, "参数错误");
        if (u == null) return err(104, "尚未登录");
        if (o == null || !is(o, "action", "bind_phone") || !code.equals(string(o, "code"))) return err(102, "验证码输入有误");
        if (find(users, "user_phone", phone) != null) return err(105, "该手机号已经被绑定");
        sms.remove(phone);
        with(u, "user_phone", phone, "user_name", phone, "update_time", now());
        return ok(null);
    }

    // ------------------------------------------------------------------ profiles

    JsonObject profile(JsonObject u) {
        JsonObject p = pick(u, "uid", "user_name", "user_phone", "nick_name", "user_face", "user_gender", "user_birth", "user_birth_time",
                "user_score", "user_level", "area_code", "create_time", "last_login_time", "update_time", "login_times", "create_ip", "last_login_ip");
        String province = "", city = "";
        for (JsonElement a : data.getAsJsonArray("areas"))
            for (JsonElement c : a.getAsJsonObject().getAsJsonArray("city"))
                if (is(c.getAsJsonObject(), "area_code", string(u, "area_code"))) {
                    province = string(a.getAsJsonObject(), "area_name");
                    city = string(c.getAsJsonObject(), "area_name");
                }
        return with(p, "area_name", with(new JsonObject(), "province", province, "city", city));
    }

    Object masterProfile(Req r) {
        JsonObject m = r.master();
        if (m == null) return err(102, "尚未登录");
        List<JsonObject> mine = where(orders, "master_id", string(m, "mid")), paid = where(mine, "status", "paid");
        double sum = paid.stream().mapToDouble(o -> Double.parseDouble(string(o, "order_amount"))).sum();
        return ok(with(new JsonObject(), "master_info", pick(m, "mid", "master_type", "master_name", "master_face", "master_phone"),
                "order_info", with(new JsonObject(), "order_all", "" + mine.size(), "order_finished", "" + paid.size(),
                        "order_waitpay", "" + where(mine, "status", "waitpay").size(), "amount_sum", String.format("%.2f", sum))));
    }

    Object userFace(Req r) {
        JsonObject u = r.user();
        byte[] file = r.files.get("user_face");
        if (u == null) return err(102, "尚未登录");
        if (file == null || file.length == 0) return err(101, "参数错误");
        String name = "upload/face" + string(u, "uid") + "_" + (uploads.size() + 1) + (r.param("user_face").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        uploads.put(name, file);
        with(u, "user_face", name, "update_time", now());
        return ok(with(new JsonObject(), "user_face", name));
    }

    Object gender(Req r) {
        String v = r.param("user_gender");
        if (r.user() == null) return err(101, "尚未登录");
        if (!v.equals("0") && !v.equals("1")) return err(103, "非法参数");
        if (is(r.user(), "user_gender", v)) return err(102, "未作任何修改");
        with(r.user(), "user_gender", v, "update_time", now());
        return ok(null);
    }

    Object nickName(Req r) {
        String v = r.param("nick_name");
        if (r.user() == null) return err(101, "尚未登录");
        if (v.isEmpty()) return err(102, "昵称不能为空");
        if (is(r.user(), "nick_name", v)) return err(103, "未作任何修改");
        with(r.user(), "nick_name", v, "update_time", now());
        return ok(null);
    }

    Object birthTime(Req r) {
        String v = r.param("user_birth_time");
        if (!r.post) return err(101, "参数错误");
        if (r.user() == null) return err(102, "尚未登录");
        if (v.isEmpty()) return err(103, "不能为空");
        if (!v.matches("\\d{1,2}") || Integer.parseInt(v) < 1 || Integer.parseInt(v) > 12) return err(104, "参数值错误");
        with(r.user(), "user_birth_time", v, "update_time", now());
        return ok(null);
    }

    // ------------------------------------------------------------------ masters, blogs, articles

    JsonObject master(String mid) {
        return find(masters, "mid", mid);
    }

    List<JsonObject> active(Predicate<JsonObject> filter) {
        return masters.stream().filter(m -> is(m, "master_status", "1") && filter.test(m)).collect(Collectors.toList());
    }

    JsonObject masterRow(JsonObject m, String... more) {
        JsonObject o = pick(m, "mid", "master_type", "master_name", "master_face", "master_intro", "master_content", "master_tid",
                "commend_index", "is_index_commend", "master_status", "area_code", "add_time", "update_time");
        for (String k : more) o.add(k, pick(m, k).get(k));
        return with(o, "master_fans", "" + fans(m));
    }

    int fans(JsonObject m) {
        return Integer.parseInt(string(m, "master_fans").isEmpty() ? "0" : string(m, "master_fans")) + where(follows, "mid", string(m, "mid")).size();
    }

    List<String> tids(JsonObject m) {
        return string(m, "master_tid").isEmpty() ? new ArrayList<>() : Arrays.stream(string(m, "master_tid").split(",")).sorted().collect(Collectors.toList());
    }

    /** A service of a master: the service tag with the master's prices. */
    JsonObject service(JsonObject m, String sid) {
        if (m == null || !m.has("services")) return null;
        for (JsonElement e : m.getAsJsonArray("services"))
            if (is(e.getAsJsonObject(), "service_id", sid)) {
                JsonObject tag = find(list("services"), "service_id", sid);
                return with(pick(tag, "service_id", "service_name", "service_icon", "service_intro"),
                        "price_market", string(e.getAsJsonObject(), "price_market"), "price_vip", string(e.getAsJsonObject(), "price_vip"));
            }
        return null;
    }

    Object filterList() {
        JsonArray provinces = new JsonArray();
        provinces.add(with(new JsonObject(), "area_code", 0, "area_name", "全部地区"));
        for (JsonElement a : data.getAsJsonArray("areas"))
            provinces.add(with(new JsonObject(), "area_code", Integer.parseInt(string(a.getAsJsonObject(), "area_code")), "area_name", string(a.getAsJsonObject(), "area_name")));
        return with(ok(null), "province", provinces,
                "master_tag", with(new JsonObject(), "retData", rows(list("services"), x -> pick(x, "service_id", "service_name"))),
                "master_filter", data.get("master_filter"));
    }

    Object masterTable(Req r) {
        String area = r.param("area_code"), tag = r.param("tag_id"), key = r.param("key");
        List<JsonObject> rows = active(m -> is(m, "master_type", "1") && (area.isEmpty() || area.equals("0") || is(m, "area_code", area))
                && (tag.isEmpty() || tag.equals("0") || tids(m).contains(tag)));
        Comparator<JsonObject> byMid = Comparator.comparingInt(m -> Integer.parseInt(string(m, "mid")));
        Comparator<JsonObject> order = key.equals("fans") ? Comparator.comparingInt(this::fans).reversed()
                : key.equals("commend") ? Comparator.comparingInt((JsonObject m) -> Integer.parseInt(string(m, "commend_index"))).reversed()
                : key.equals("new") ? Comparator.comparingLong((JsonObject m) -> Long.parseLong(string(m, "add_time"))).reversed() : byMid;
        rows.sort(order.thenComparing(byMid));
        return page(r, rows, m -> masterRow(m));
    }

    Object masterShow(Req r) {
        if (r.param("master_id").isEmpty()) return err(101, "参数错误");
        JsonObject m = master(r.param("master_id"));
        if (m == null || !is(m, "master_status", "1")) return err(102, "该大师不存在");
        JsonObject svc = service(m, r.param("service_id"));
        if (svc == null) return err(103, "该大师没有此服务");
        List<JsonObject> cs = where(comments, "master_id", string(m, "mid"));
        return ok(with(new JsonObject(), "master_info", with(pick(m, "mid", "master_name", "master_face", "master_intro", "commend_index", "master_order"), "master_fans", "" + fans(m)),
                "this_service", svc, "master_service", rows(tids(m), t -> service(m, t)), "comment_count", "" + cs.size(),
                "comment_list", rows(cs.subList(0, Math.min(PAGE, cs.size())), this::commentRow)));
    }

    Object checkOnline(Req r) {
        JsonObject m = master(r.param("master_id"));
        if (m == null) return err(101, "大师不存在");
        boolean online = is(m, "online", "1") || sessions.values().stream().anyMatch(x -> is(x, "mid", string(m, "mid")));
        return ok(with(new JsonObject(), "status", online ? "1" : "0"));
    }

    JsonObject commentRow(JsonObject c) {
        return with(pick(c, "nick_name", "comment_star", "comment_content", "create_time", "user_face"), "comment_tags", c.has("comment_tags") ? c.get("comment_tags") : new JsonArray());
    }

    JsonObject userCommentRow(JsonObject c) {
        return pick(c, "nick_name", "user_name", "user_face", "comment_content", "create_time");
    }

    String favCount(JsonObject item) {
        boolean blog = item.has("blog_id");
        String id = string(item, blog ? "blog_id" : "article_id"), base = string(item, blog ? "blog_fav" : "article_fav");
        long n = favs.stream().filter(f -> is(f, "fav_type", blog ? "1" : "2") && is(f, "data_id", id)).count();
        return "" + ((base.isEmpty() ? 0 : Integer.parseInt(base)) + n);
    }

    int isFav(Req r, String type, String id) {
        return r.user() != null && favs.stream().anyMatch(f -> is(f, "uid", string(r.user(), "uid")) && is(f, "fav_type", type) && is(f, "data_id", id)) ? 1 : 0;
    }

    Object blogShow(Req r) {
        if (r.param("blog_id").isEmpty()) return err(101, "参数错误");
        JsonObject b = find(blogs, "blog_id", r.param("blog_id"));
        if (b == null) return err(102, "博客不存在");
        return ok(with(pick(b, "blog_id", "blog_title", "blog_content", "create_time"), "master_name", string(master(string(b, "master_id")), "master_name"),
                "is_fav", isFav(r, "1", string(b, "blog_id"))));
    }

    Object articleShow(Req r) {
        if (r.param("blog_id").isEmpty()) return err(101, "参数错误");
        JsonObject a = find(articles, "article_id", r.param("blog_id"));
        if (a == null) return err(102, "文章不存在");
        return ok(with(pick(a, "article_title", "article_from", "article_content", "create_time"), "is_fav", isFav(r, "2", string(a, "article_id"))));
    }

    Object advertArticle(Req r) {
        if (r.param("article_id").isEmpty()) return err(101, "参数错误");
        JsonObject a = find(articles, "article_id", r.param("article_id"));
        return a == null ? err(102, "数据不存在") : ok(pick(a, "article_title", "article_from", "article_content"));
    }

    Object astroIndex(Req r) {
        String uid = r.user() == null ? null : string(r.user(), "uid");
        return listOr(102, rows(active(m -> is(m, "master_type", "2")), m -> {
            List<JsonObject> bs = where(blogs, "master_id", string(m, "mid"));
            return with(pick(m, "mid", "master_name", "master_banner"),
                    "is_follow", follows.stream().anyMatch(f -> is(f, "uid", uid) && is(f, "mid", string(m, "mid"))) ? 1 : 0,
                    "master_blog", rows(bs.subList(0, Math.min(3, bs.size())), b -> pick(b, "blog_id", "blog_title", "blog_thumb1", "blog_description")));
        }));
    }

    Object serviceIndex(Req r) {
        JsonObject svc = find(list("services"), "service_id", r.param("service_id"));
        if (svc == null) return err(101, "参数错误");
        List<JsonObject> ms = active(m -> tids(m).contains(string(svc, "service_id")));
        if (ms.isEmpty()) return err(102, "暂无数据");
        return ok(with(new JsonObject(), "service_info", pick(svc, "service_id", "service_name", "service_intro", "service_icon", "service_status"),
                "commend_master", rows(ms, m -> pick(m, "mid", "master_name", "master_face", "master_intro")),
                "commend_blog", rows(where(blogs, "service_id", string(svc, "service_id")), b -> with(pick(b, "blog_id", "blog_title", "blog_thumb1", "blog_description"),
                        "master_name", string(master(string(b, "master_id")), "master_name"), "blog_fav", favCount(b)))));
    }

    // ------------------------------------------------------------------ follows, favourites, comments

    Object followList(Req r) {
        JsonObject u = r.user();
        if (u == null) return err(102, "尚未登录");
        List<JsonObject> mine = where(follows, "uid", string(u, "uid"));
        if (r.param("sort").equals("time")) mine = newest(mine, "follow_time");
        else mine.sort(Comparator.comparingInt((JsonObject f) -> Integer.parseInt(string(master(string(f, "mid")), "commend_index"))).reversed());
        JsonObject reply = page(r, mine, f -> {
            JsonObject m = master(string(f, "mid"));
            return with(pick(m, "master_face", "master_name", "master_intro", "commend_index", "mid", "master_type"),
                    "follow_time", string(f, "follow_time"), "service_id", tids(m).isEmpty() ? "" : tids(m).get(0));
        });
        return reply.get("errNum").getAsInt() == 0 ? reply : err(101, "暂无关注");
    }

    Object focus(Req r, boolean on) {
        if (r.user() == null) return err(102, "尚未登录");
        JsonObject m = master(r.param("mid"));
        if (m == null) return err(101, "大师不存在");
        JsonObject f = follows.stream().filter(x -> is(x, "uid", string(r.user(), "uid")) && is(x, "mid", string(m, "mid"))).findFirst().orElse(null);
        if (on == (f != null)) return err(103, on ? "已经是该大师粉丝" : "还不是该大师粉丝");
        if (on) follows.add(with(new JsonObject(), "uid", string(r.user(), "uid"), "mid", string(m, "mid"), "follow_time", now()));
        else follows.remove(f);
        return ok(null);
    }

    Object fav(Req r, boolean on) {
        String type = r.param("fav_type"), id = r.param("data_id");
        if (r.user() == null) return err(102, "尚未登录");
        if (type.isEmpty() || id.isEmpty()) return err(101, "参数错误");
        if (type.equals("1") ? find(blogs, "blog_id", id) == null : find(articles, "article_id", id) == null) return err(103, "内容不存在");
        JsonObject f = favs.stream().filter(x -> is(x, "uid", string(r.user(), "uid")) && is(x, "fav_type", type) && is(x, "data_id", id)).findFirst().orElse(null);
        if (on && f != null) return err(104, "已经收藏");
        if (!on && f == null) return err(103, "尚未收藏");
        if (on) favs.add(with(new JsonObject(), "uid", string(r.user(), "uid"), "fav_type", type, "data_id", id, "time", now()));
        else favs.remove(f);
        return ok(null);
    }

    Object favList(Req r) {
        if (r.user() == null) return err(102, "尚未登录");
        return listOr(101, rows(newest(where(favs, "uid", string(r.user(), "uid")), "time"), f -> {
            boolean blog = is(f, "fav_type", "1");
            JsonObject x = blog ? find(blogs, "blog_id", string(f, "data_id")) : find(articles, "article_id", string(f, "data_id"));
            String cate = blog ? string(master(string(x, "master_id")), "master_name") : string(find(list("article_cates"), "cate_id", string(x, "cate_id")), "cate_name");
            return with(pick(f, "fav_type", "data_id"), "data_title", string(x, blog ? "blog_title" : "article_title"), "data_thumb", string(x, blog ? "blog_thumb1" : "article_thumb"),
                    "data_description", string(x, blog ? "blog_description" : "article_description"), "data_cate", cate, "data_create_time", string(x, "create_time"),
                    "data_fav_times", favCount(x), "data_comment_times", "" + where(blog ? blogComments : articleComments, blog ? "blog_id" : "article_id", string(f, "data_id")).size());
        }));
    }

    Object addComment(Req r, List<JsonObject> store, List<JsonObject> items, String key) {
        JsonObject u = r.user();
        if (u == null) return err(102, "尚未登录");
        if (r.param(key).isEmpty()) return err(101, "参数错误");
        if (r.param("comment_content").isEmpty()) return err(105, "评论内容为空");
        if (find(items, key, r.param(key)) == null) return err(103, "内容不存在");
        store.add(with(new JsonObject(), key, r.param(key), "uid", string(u, "uid"), "nick_name", string(u, "nick_name"), "user_name", string(u, "user_name"),
                "user_face", string(u, "user_face"), "comment_content", r.param("comment_content"), "create_time", now()));
        return ok(null);
    }

    // ------------------------------------------------------------------ orders

    Object orderShow(Req r) {
        JsonObject m = master(r.param("master_id"));
        if (m == null) return err(101, "大师数据异常");
        JsonObject svc = service(m, r.param("service_id"));
        if (svc == null) return err(102, "服务项目数据异常");
        List<JsonObject> cs = newest(comments.stream().filter(c -> is(c, "master_id", string(m, "mid")) && is(c, "service_id", string(svc, "service_id"))).collect(Collectors.toList()));
        return ok(with(new JsonObject(), "master_info", pick(m, "mid", "master_name", "master_order", "master_face"),
                "service_info", pick(svc, "service_id", "service_name", "service_intro", "price_market", "price_vip"),
                "comment_count", "" + cs.size(), "comment_list", rows(cs, this::commentRow)));
    }

    Object createOrder(Req r) {
        if (r.user() == null) return err(102, "尚未登录");
        JsonObject m = master(r.param("master_id"));
        if (m == null) return err(101, "大师不存在");
        JsonObject svc = service(m, r.param("service_id"));
        if (svc == null) return err(103, "服务不存在");
        StringBuilder rand = new StringBuilder();
        while (rand.length() < 16) rand.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        JsonObject o = with(new JsonObject(), "order_id", new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + (orders.size() + 1),
                "order_amount", string(svc, "price_vip"), "master_id", string(m, "mid"), "master_name", string(m, "master_name"), "master_face", string(m, "master_face"),
                "service_name", string(svc, "service_name"), "service_intro", string(svc, "service_intro"), "timestamp", (int) (System.currentTimeMillis() / 1000),
                "rand_string", rand.toString(), "client_ip", r.ip());
        orders.add(with(o.deepCopy(), "uid", string(r.user(), "uid"), "status", "waitpay"));
        return ok(o);
    }

    // ------------------------------------------------------------------ luck, weather, horoscope

    Object luckyIndex(Req r) {
        String day = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        Random g = new Random((day + (r.user() == null ? "" : string(r.user(), "uid"))).hashCode());
        JsonObject luck = data.getAsJsonObject("luck");
        JsonArray list = new JsonArray();
        list.add(with(new JsonObject(), "lucky_remainder", any(g, luck, "remainders"), "lucky_index", "" + (60 + g.nextInt(40)),
                "lucky_number", "" + g.nextInt(10), "lucky_color", any(g, luck, "colors"), "lucky_position", any(g, luck, "positions"), "lucky_time", any(g, luck, "times")));
        return ok(list);
    }

    Object weather(Req r) {
        List<JsonObject> all = list("weather");
        JsonObject city = r.param("city").isEmpty() ? all.get(0) : find(all, "city", r.param("city"));
        if (city == null) return err(101, "城市不存在");
        JsonArray days = city.getAsJsonArray("days");
        JsonObject today = days.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % days.size()).getAsJsonObject();
        return ok(with(today.deepCopy(), "city", string(city, "city"), "date", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())));
    }

    Object horoscope(Req r) {
        String sign = r.param("consName"), type = r.param("type");
        JsonObject texts = data.getAsJsonObject("horoscopes").getAsJsonObject(sign);
        if (!data.getAsJsonArray("api_keys").contains(new JsonPrimitive(r.param("key"))))
            return with(new JsonObject(), "error_code", 10001, "reason", "错误的请求KEY");
        if (texts == null) return with(new JsonObject(), "error_code", 206501, "reason", "星座名称错误");
        Calendar day = Calendar.getInstance();
        SimpleDateFormat cn = new SimpleDateFormat("yyyy年MM月dd日");
        JsonObject res = new JsonObject();
        if (type.equals("week")) {
            day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (day.after(Calendar.getInstance())) day.add(Calendar.DATE, -7);
            Random g = new Random((sign + day.get(Calendar.YEAR) + day.get(Calendar.WEEK_OF_YEAR)).hashCode());
            String from = cn.format(day.getTime());
            day.add(Calendar.DATE, 6);
            with(res, "date", from + "-" + cn.format(day.getTime()), "love", any(g, texts, "love"), "work", any(g, texts, "work"),
                    "money", any(g, texts, "money"), "health", any(g, texts, "health"));
        } else if (type.equals("today") || type.equals("tomorrow")) {
            if (type.equals("tomorrow")) day.add(Calendar.DATE, 1);
            Random g = new Random((sign + day.get(Calendar.YEAR) + day.get(Calendar.DAY_OF_YEAR)).hashCode());
            with(res, "datetime", cn.format(day.getTime()), "date", new SimpleDateFormat("yyyyMMdd").format(day.getTime()), "summary", any(g, texts, "summary"));
            for (String k : new String[]{"all", "love", "work", "money", "health"}) res.addProperty(k, (20 + 10 * g.nextInt(9)) + "%");
            with(res, "number", "" + (1 + g.nextInt(9)), "color", any(g, data, "horoscope_colors"));
        } else {
            return with(new JsonObject(), "error_code", 206502, "reason", "type错误");
        }
        return with(new JsonObject(), "error_code", 0, "reason", "successed", "result1", res);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject ok(Object retData) {
        JsonObject o = with(new JsonObject(), "errNum", 0, "errMsg", "success");
        if (retData != null) o.add("retData", retData instanceof JsonElement ? (JsonElement) retData : GSON.toJsonTree(retData));
        return o;
    }

    static JsonObject err(int errNum, String errMsg) {
        return with(new JsonObject(), "errNum", errNum, "errMsg", errMsg);
    }

    static JsonObject listOr(int empty, JsonArray rows) {
        return rows.size() == 0 ? err(empty, "暂无数据") : ok(rows);
    }

    /** One page of rows (p is 0-based, PAGE rows a page); an empty page is errNum 102. */
    static <T> JsonObject page(Req r, List<T> rows, java.util.function.Function<T, JsonObject> row) {
        int p = Math.max(0, r.param("p").matches("\\d+") ? Integer.parseInt(r.param("p")) : 0);
        return listOr(102, rows(rows.subList(Math.min(rows.size(), p * PAGE), Math.min(rows.size(), (p + 1) * PAGE)), row));
    }

    static <T> JsonArray rows(List<T> items, java.util.function.Function<T, JsonObject> row) {
        JsonArray a = new JsonArray();
        for (T x : items) a.add(row.apply(x));
        return a;
    }

    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src != null && src.has(k) && !src.get(k).isJsonNull() ? src.get(k).deepCopy() : GSON.toJsonTree(""));
        return o;
    }

    static String string(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static boolean is(JsonObject o, String k, String v) {
        return v != null && v.equals(string(o, k));
    }

    static JsonObject find(List<JsonObject> rows, String k, String v) {
        return v == null || v.isEmpty() ? null : rows.stream().filter(x -> is(x, k, v)).findFirst().orElse(null);
    }

    static List<JsonObject> where(List<JsonObject> rows, String k, String v) {
        return rows.stream().filter(x -> is(x, k, v)).collect(Collectors.toList());
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        return newest(rows, "create_time");
    }

    static List<JsonObject> newest(List<JsonObject> rows, String k) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(Comparator.comparingLong((JsonObject x) -> Long.parseLong(string(x, k))).reversed());
        return l;
    }

    static String any(Random g, JsonObject o, String k) {
        JsonArray a = o.getAsJsonArray(k);
        return a.get(g.nextInt(a.size())).getAsString();
    }

    static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }

    static String nextId(List<JsonObject> rows, String k) {
        return "" + (rows.stream().mapToInt(x -> Integer.parseInt(string(x, k))).max().orElse(0) + 1);
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    /** A request: its parameters (query, form or multipart), files and session. */
    class Req {
        final boolean post;
        final String ip;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String sid, setCookie;

        Req(String method, String query, Map<String, String> headers, byte[] body, String ip) throws IOException {
            post = method.equals("POST");
            this.ip = ip;
            form(query);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
            else form(new String(body, StandardCharsets.UTF_8));
            String cookie = headers.get("cookie");
            if (cookie != null)
                for (String c : cookie.split(";\\s*"))
                    if (c.startsWith(COOKIE + "=") && sessions.containsKey(c.substring(COOKIE.length() + 1))) sid = c.substring(COOKIE.length() + 1);
        }

        void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        void multipart(byte[] body, String boundary) {
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = name.matcher(part), f = file.matcher(part);
                if (h < 0 || !n.find()) continue;
                String head = part.substring(0, h), value = part.substring(h + 4).replaceAll("\r\n$", "");
                if (f.find() && f.start() < h) {
                    files.put(n.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                    params.put(n.group(1), f.group(1));
                } else if (head.contains("name=")) {
                    params.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        String param(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        String ip() {
            return ip;
        }

        JsonObject session() {
            if (sid == null) {
                sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, new JsonObject());
                setCookie = COOKIE + "=" + sid + "; path=/";
            }
            return sessions.get(sid);
        }

        JsonObject user() {
            return sid == null ? null : find(users, "uid", string(sessions.get(sid), "uid"));
        }

        JsonObject master() {
            return sid == null ? null : find(masters, "mid", string(sessions.get(sid), "mid"));
        }
    }
}
