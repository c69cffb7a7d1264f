// Stand-in for the WyGame channel API server, which cannot be had (https://api.game.example/ and the URLs of its
// init reply). Bodies are gzip with scrambled header bytes and an MD5 sign header, checked and produced for real as
// com.lorlenix.wygamesdk.utils.GzipUtils does it; accounts, tokens, SMS codes and orders are kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * The channel API under /wy/... (paths handed out by the init reply; init itself is the fixed "wy/init").
 */
public class ChannelApi {

    /**
     * The URL commands of the sidebar, popup and pay pages: command name (the SDK's string resource of that name)
     * and its value. The values must equal the string resources in src/main/res (E.md section 4.3); adjust them
     * here when those change.
     */
    public static final Map<String, String> COMMANDS = new LinkedHashMap<>();

    static {
        COMMANDS.put("switch_account_url", "wygame://switch_account");
        COMMANDS.put("re_login_url", "wygame://re_login");
        COMMANDS.put("bind_phone_url", "wygame://bind_phone");
        COMMANDS.put("change_password_url", "wygame://change_password");
        COMMANDS.put("call_phone_url", "wygame://call_phone/");
        COMMANDS.put("open_other_url", "wygame://open_other/");
        COMMANDS.put("wy_copy_text", "wygame://copy_text/");
        COMMANDS.put("app_wx_login", "wygame://wx_login/");
        COMMANDS.put("app_wx_share", "wygame://wx_share");
        COMMANDS.put("wy_click_close_web_view", "wygame://popup");
        COMMANDS.put("wy_click_open_center", "wygame://open_center");
        COMMANDS.put("app_back", "wygame://app_back");
        COMMANDS.put("app_close", "wygame://app_close");
        COMMANDS.put("return_game", "wygame://return_game");
    }

    /** SMS purposes the channel API accepts (the SDK's verification_code_* strings send these words). */
    public static final String PURPOSE_LOGIN = "login";
    public static final String PURPOSE_BIND_PHONE = "bind_phone";
    public static final String PURPOSE_FORGET_PWD = "forget_pwd";

    /** The topic the subscribe reply names for messages to all users. */
    public static final String ALL_USERS_TOPIC = "wy/all";

    /** WeChat app id the init reply names (config.adaption.skin.login.weixin.appid). */
    public static final String WX_APP_ID = "wx0standin0000001";

    /** A channel account. Passwords are kept as the MD5 hex the SDK sends; the plain one only when generated here. */
    public static class Account {
        public final String uid;
        public final String name;
        public final String appId;
        public volatile String passwordMd5;
        public volatile String password;
        public volatile String token;
        public volatile String mobile = "";
        public volatile String realName = "";
        public volatile String realId = "";
        public volatile String openid = "";
        public volatile String loginType;

        Account(String uid, String name, String appId, String loginType) {
            this.uid = uid;
            this.name = name;
            this.appId = appId;
            this.loginType = loginType;
            this.token = newToken();
        }
    }

    private final StandInServer server;
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> actionForce = new HashMap<>();
    private final Map<String, List<JsonObject>> roles = new HashMap<>();
    private int uidSeq = 100000;

    ChannelApi(StandInServer server) {
        this.server = server;
        apps.put("1001", "demo-app-secret");
        actionForce.put("mobile", "0");
        actionForce.put("real_name", "0");
    }

    synchronized void addApp(String appId, String secret) {
        apps.put(appId, secret);
    }

    synchronized void setActionForce(String type, String force) {
        actionForce.put(type, force);
    }

    synchronized Account account(String uidOrName) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uidOrName) || a.name.equals(uidOrName)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ wire format (GzipUtils)

    /**
     * Restores the scrambled gzip header (bytes 0-2 = 1f 8b 08, 4-7 = 0) and gunzips; null when it is not gzip.
     */
    public static String decodeBody(byte[] sent) {
        if (sent == null || sent.length < 10) {
            return null;
        }
        byte[] b = sent.clone();
        b[0] = 0x1f;
        b[1] = (byte) 0x8b;
        b[2] = 0x08;
        b[4] = 0;
        b[5] = 0;
        b[6] = 0;
        b[7] = 0;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * gzip of the UTF-8 text with bytes 0-2 and 4-7 scrambled, as GzipUtils.compressForGzip does.
     */
    public static byte[] encodeBody(String text) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(text.getBytes(StandardCharsets.UTF_8));
            }
            byte[] b = bos.toByteArray();
            for (int i : new int[]{0, 1, 2, 4, 5, 6, 7}) {
                b[i] = (byte) StandInServer.RANDOM.nextInt(256);
            }
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * sign = md5hex(md5hex(bytes as sent) + appSecret), as GzipUtils.getReqSign.
     */
    public static String sign(byte[] sent, String secret) {
        return md5(md5(sent) + secret);
    }

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ dispatch

    StandInServer.Reply handle(String method, String path, Map<String, String> query, String sign, byte[] raw) {
        String name = path.substring("/wy/".length());
        if (!method.equals("POST")) {
            server.record(new StandInServer.Request(method, path, query, "", ""));
            return page(name, query);
        }
        if (name.startsWith("alipay/")) {
            return alipay(method, path, query, raw);
        }
        String text = decodeBody(raw);
        server.record(new StandInServer.Request(method, path, query, sign == null ? "" : sign,
                text == null ? "" : text));
        JsonObject answer;
        synchronized (this) {
            answer = answer(name, text, raw, sign);
        }
        return new StandInServer.Reply(200, "application/octet-stream", encodeBody(Json.text(answer)));
    }

    private JsonObject answer(String name, String text, byte[] raw, String sign) {
        if (text == null) {
            return fail("请求数据格式错误");
        }
        JsonObject req = Json.parse(text);
        String appId = Json.str(req, "app", "id");
        Account user = accountByToken(Json.str(req, "user", "token"));
        if ((!appId.isEmpty() || name.startsWith("init")) && !apps.containsKey(appId)) {
            return fail("应用不存在: " + appId);
        }
        if (!signOk(raw, sign, appId, user)) {
            return fail("签名错误");
        }
        switch (name) {
            case "init":
                return server.initRedirect ? Json.obj("status", "redirect", "errmsg", "",
                        "url", server.url("wy/init_redirect")) : init(req);
            case "init_redirect":
                return init(req);
            case "register":
                return register(req, appId);
            case "login":
                return loginAccount(req);
            case "login_guest":
                return loginGuest(appId);
            case "login_token":
                return loginToken(req, user);
            case "login_mobile":
                return loginMobile(req, appId);
            case "login_weixin":
                return loginWeixin(req, appId);
            case "sms_code":
                return smsCode(req);
            case "mobile":
                return bindPhone(req, user);
            case "password_reset":
                return resetPassword(req);
            case "password_change":
                return changePassword(req, user);
            case "real_name":
                return realName(req, user);
            case "weixin_auth":
                return wxBind(req, user);
            case "order":
                return createOrder(req, user);
            case "order_check":
                return checkOrder(req, user);
            case "role":
                return role(req, user);
            case "subscribe":
                return subscribe(user);
            case "adview":
            case "open_close":
            case "app_list":
                return Json.obj("status", "ok", "errmsg", "");
            default:
                return fail("接口不存在: " + name);
        }
    }

    /**
     * The app is the body's app.id, else the account of the user's token; with neither, any registered app.
     */
    private boolean signOk(byte[] raw, String sign, String appId, Account user) {
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        List<String> secrets = new ArrayList<>();
        if (!appId.isEmpty()) {
            secrets.add(apps.get(appId));
        } else if (user != null && apps.containsKey(user.appId)) {
            secrets.add(apps.get(user.appId));
        } else {
            secrets.addAll(apps.values());
        }
        for (String secret : secrets) {
            if (sign(raw, secret).equalsIgnoreCase(sign)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject fail(String errmsg) {
        return Json.obj("status", "fail", "errmsg", errmsg);
    }

    private static JsonObject ok() {
        return Json.obj("status", "ok", "errmsg", "");
    }

    private static String newToken() {
        return StandInServer.randomText(32);
    }

    // ------------------------------------------------------------------ init

    private JsonObject init(JsonObject req) {
        String deviceId = Json.str(req, "device", "id");
        if (deviceId.isEmpty()) {
            deviceId = "*" + StandInServer.randomText(36);
        }
        JsonObject apiList = new JsonObject();
        for (String api : new String[]{"register", "login", "login_guest", "login_token", "login_mobile",
                "login_weixin", "sms_code", "mobile", "order", "order_check", "role", "real_name", "password_reset",
                "password_change", "weixin_auth", "subscribe", "adview", "open_close", "app_list"}) {
            apiList.addProperty(api, server.url("wy/" + api));
        }
        JsonObject skinLogin = Json.obj(
                "guest", loginSkin("游客登录", null),
                "register", loginSkin("账号登录", null),
                "mobile", loginSkin("手机登录", null),
                "weixin", loginSkin("微信登录", WX_APP_ID));
        JsonObject skin = Json.obj("logo", "",
                "theme", Json.obj("color", "#FF7A00", "font", Json.obj("color", "#333333"),
                        "background", Json.obj("color", "#FFFFFF")),
                "login", skinLogin);
        JsonObject config = Json.obj(
                "auto_login", "1",
                "docker", Json.obj("disable", "0", "url", server.url("wy/sidebar"), "width", "360", "image", "",
                        "hide_left_image", "", "hide_right_image", "", "red_dot_image", "",
                        "red_dot_offset_x", "0", "red_dot_offset_y", "0"),
                "adaption", Json.obj("type", "0", "skin", skin, "bangs", "0", "iPhoneX", "0", "orientation", ""),
                "service", Json.obj("phone", "4000000000", "qq", "10000", "url", server.url("wy/service")),
                "user_center", Json.obj("agreement", server.url("wy/agreement"),
                        "privacy", server.url("wy/privacy")));
        JsonArray actions = new JsonArray();
        if (server.h5Game) {
            actions.add(Json.obj("type", "h5_game", "url", server.url("wy/h5game")));
        }
        return Json.obj("status", "ok", "errmsg", "",
                "device", Json.obj("id", deviceId),
                "server", Json.obj("version", "standin-1.0", "run_env", server.runEnv,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000)),
                "api_list", apiList,
                "config", config,
                "actions", actions);
    }

    private static JsonObject loginSkin(String text, String appid) {
        return Json.obj("show", "1", "text", text, "color", "#333333", "image", "", "appid", appid);
    }

    // ------------------------------------------------------------------ accounts and login

    private Account newAccount(String name, String appId, String loginType) {
        uidSeq++;
        Account a = new Account(String.valueOf(uidSeq), name, appId, loginType);
        accounts.put(a.uid, a);
        return a;
    }

    private Account newGeneratedAccount(String prefix, String appId, String loginType) {
        String name;
        do {
            name = prefix + StandInServer.randomDigits(8);
        } while (account(name) != null);
        Account a = newAccount(name, appId, loginType);
        a.password = StandInServer.randomText(8);
        a.passwordMd5 = md5(a.password);
        return a;
    }

    /**
     * The login reply: user and the actions the account's state implies.
     */
    private JsonObject loginOk(Account a) {
        JsonArray actions = new JsonArray();
        if (a.mobile.isEmpty() && actionForce.get("mobile") != null) {
            actions.add(Json.obj("type", "mobile", "force", actionForce.get("mobile")));
        }
        if (a.realName.isEmpty() && actionForce.get("real_name") != null) {
            actions.add(Json.obj("type", "real_name", "force", actionForce.get("real_name")));
        }
        if (StandInServer.brokerSet) {
            actions.add(Json.obj("type", "subscribe", "force", "0"));
        }
        return Json.obj("status", "ok", "errmsg", "",
                "user", Json.obj("id", a.uid, "name", a.name, "password", a.password == null ? "" : a.password,
                        "token", a.token, "mobile", a.mobile),
                "actions", actions);
    }

    private JsonObject register(JsonObject req, String appId) {
        String name = Json.str(req, "username");
        String pwd = Json.str(req, "password");
        if (!name.matches("^[A-Za-z0-9_]{6,20}$")) {
            return fail("账号须为6-20位字母、数字或下划线");
        }
        if (pwd.isEmpty()) {
            return fail("密码不能为空");
        }
        if (account(name) != null) {
            return fail("账号已存在");
        }
        Account a = newAccount(name, appId, "1");
        a.passwordMd5 = pwd;
        return loginOk(a);
    }

    private JsonObject loginAccount(JsonObject req) {
        Account a = account(Json.str(req, "username"));
        if (a == null) {
            return fail("账号不存在");
        }
        if (a.passwordMd5 == null || !a.passwordMd5.equalsIgnoreCase(Json.str(req, "password"))) {
            return fail("密码错误");
        }
        return loginOk(a);
    }

    private JsonObject loginGuest(String appId) {
        return loginOk(newGeneratedAccount("yk", appId, "0"));
    }

    private JsonObject loginToken(JsonObject req, Account byToken) {
        String uid = Json.str(req, "user", "id");
        if (byToken == null || (!uid.isEmpty() && !uid.equals(byToken.uid))) {
            return Json.obj("status", "relogin", "errmsg", "登录已失效，请重新登录");
        }
        return loginOk(byToken);
    }

    private JsonObject loginMobile(JsonObject req, String appId) {
        String mobile = Json.str(req, "mobile");
        if (!server.takeSms(mobile, PURPOSE_LOGIN, Json.str(req, "sms_code"))) {
            return fail("验证码错误");
        }
        Account a = accountByMobile(mobile);
        if (a == null) {
            a = newGeneratedAccount("sj", appId, "3");
            a.mobile = mobile;
        }
        return loginOk(a);
    }

    private JsonObject loginWeixin(JsonObject req, String appId) {
        String code = Json.str(req, "weixin", "code");
        String wxAppId = Json.str(req, "weixin", "appid");
        if (code.isEmpty()) {
            return fail("微信授权失败");
        }
        if (!wxAppId.isEmpty() && !wxAppId.equals(WX_APP_ID)) {
            return fail("微信appid错误");
        }
        // The openid is derived from the code alone, so each new code makes a new account and
        // sending the same code again logs into the same one. With WeChat, a code is exchanged
        // once at WeChat's servers for that user's fixed openid.
        String openid = "o" + md5(code).substring(0, 16);
        for (Account x : accounts.values()) {
            if (x.openid.equals(openid)) {
                return loginOk(x);
            }
        }
        Account a = newGeneratedAccount("wx", appId, "5");
        a.openid = openid;
        return loginOk(a);
    }

    private JsonObject smsCode(JsonObject req) {
        String mobile = Json.str(req, "mobile");
        String purpose = Json.str(req, "purpose");
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            return fail("手机号格式错误");
        }
        if (!purpose.equals(PURPOSE_LOGIN) && !purpose.equals(PURPOSE_BIND_PHONE)
                && !purpose.equals(PURPOSE_FORGET_PWD)) {
            return fail("验证码用途错误: " + purpose);
        }
        if (purpose.equals(PURPOSE_FORGET_PWD) && accountByMobile(mobile) == null) {
            return fail("该手机号未绑定账号");
        }
        if (purpose.equals(PURPOSE_BIND_PHONE) && accountByMobile(mobile) != null) {
            return fail("该手机号已绑定其他账号");
        }
        server.sendSms(mobile, purpose);
        return ok();
    }

    private Account accountByMobile(String mobile) {
        for (Account x : accounts.values()) {
            if (x.mobile.equals(mobile)) {
                return x;
            }
        }
        return null;
    }

    private JsonObject bindPhone(JsonObject req, Account user) {
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String mobile = Json.str(req, "mobile");
        Account other = accountByMobile(mobile);
        if (other != null && other != user) {
            return fail("该手机号已绑定其他账号");
        }
        if (!server.takeSms(mobile, PURPOSE_BIND_PHONE, Json.str(req, "sms_code"))) {
            return fail("验证码错误");
        }
        user.mobile = mobile;
        return ok();
    }

    private JsonObject resetPassword(JsonObject req) {
        String mobile = Json.str(req, "mobile");
        String pwd = Json.str(req, "new_password");
        Account a = accountByMobile(mobile);
        if (a == null) {
            return fail("该手机号未绑定账号");
        }
        if (pwd.isEmpty()) {
            return fail("新密码不能为空");
        }
        if (!server.takeSms(mobile, PURPOSE_FORGET_PWD, Json.str(req, "sms_code"))) {
            return fail("验证码错误");
        }
        a.passwordMd5 = pwd;
        a.password = null;
        a.token = newToken();
        return Json.obj("status", "ok", "errmsg", "", "user", Json.obj("id", a.uid, "name", a.name));
    }

    private JsonObject changePassword(JsonObject req, Account user) {
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String oldPwd = Json.str(req, "old_password");
        String newPwd = Json.str(req, "new_password");
        if (user.passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(oldPwd)) {
            return fail("原密码错误");
        }
        if (newPwd.isEmpty()) {
            return fail("新密码不能为空");
        }
        user.passwordMd5 = newPwd;
        user.password = null;
        user.token = newToken();
        return ok();
    }

    private JsonObject realName(JsonObject req, Account user) {
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String name = Json.str(req, "real_name");
        String id = Json.str(req, "real_id");
        if (name.isEmpty()) {
            return fail("姓名不能为空");
        }
        if (!id.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$")) {
            return fail("身份证号格式错误");
        }
        user.realName = name;
        user.realId = id;
        return ok();
    }

    private JsonObject wxBind(JsonObject req, Account user) {
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        String code = Json.str(req, "weixin", "code");
        if (code.isEmpty()) {
            return fail("微信授权失败");
        }
        // This uses the same derivation as loginWeixin, so after binding, a WeChat login must send
        // the same code to reach this account.
        user.openid = "o" + md5(code).substring(0, 16);
        return ok();
    }

    // ------------------------------------------------------------------ orders, reports, subscribe

    private JsonObject createOrder(JsonObject req, Account user) {
        if (user == null || !user.uid.equals(Json.str(req, "user", "id"))) {
            return fail("登录已失效，请重新登录");
        }
        String amount = Json.str(req, "order", "amount");
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            return fail("订单金额错误: " + amount);
        }
        StandInServer.Order o = server.newOrder("WY", user.uid, amount, Json.str(req, "order", "item"),
                Json.str(req, "order", "cp_order_id"));
        JsonArray methods = new JsonArray();
        methods.add(payMethod("微信支付", "weixin_h5", o.id));
        methods.add(payMethod("支付宝", "alipay_h5", o.id));
        methods.add(payMethod("平台币", "coin_h5", o.id));
        methods.add(payMethod("网页支付", "web_h5", o.id));
        return Json.obj("status", "ok", "errmsg", "", "order", Json.obj("id", o.id, "pay_method", methods));
    }

    private JsonObject payMethod(String name, String type, String orderId) {
        return Json.obj("name", name, "logo", server.url("wy/img/" + type + ".png"),
                "order_url", server.url("wy/pay?order=" + orderId + "&type=" + type), "type", type);
    }

    private JsonObject checkOrder(JsonObject req, Account user) {
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        StandInServer.Order o = server.order(Json.str(req, "order", "id"));
        if (o == null || !o.uid.equals(user.uid)) {
            return fail("订单不存在");
        }
        return Json.obj("status", "ok", "errmsg", "", "order", Json.obj("id", o.id, "pay_status", o.paid ? "1" : "0"));
    }

    private JsonObject role(JsonObject req, Account user) {
        if (user == null || !user.uid.equals(Json.str(req, "user", "id"))) {
            return fail("登录已失效，请重新登录");
        }
        List<JsonObject> list = roles.get(user.uid);
        if (list == null) {
            list = new ArrayList<>();
            roles.put(user.uid, list);
        }
        list.add(req.getAsJsonObject("role"));
        return ok();
    }

    private JsonObject subscribe(Account user) {
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        JsonArray topics = new JsonArray();
        topics.add(Json.obj("topic", ALL_USERS_TOPIC, "qos", "1"));
        topics.add(Json.obj("topic", "wy/user/" + user.uid, "qos", "1", "unsubscribe", "exit"));
        return Json.obj("status", "ok", "errmsg", "",
                "payload", Json.obj("type", "mqtt", "ip", StandInServer.brokerHost,
                        "port", String.valueOf(StandInServer.brokerPort), "username", user.uid,
                        "password", user.token, "keep_alive", "60", "client_id", "wy-" + user.uid,
                        "topics", topics));
    }

    /**
     * The legacy alipay preparation call: URL-encoded JSON {head, body}, no gzip, no sign; answers {head, body}.
     */
    private StandInServer.Reply alipay(String method, String path, Map<String, String> query, byte[] raw) {
        String text = StandInServer.decode(new String(raw, StandardCharsets.UTF_8));
        server.record(new StandInServer.Request(method, path, query, "", text));
        String amount = Json.str(Json.parse(text), "body", "orderAmount");
        boolean ok = amount.matches("^\\d+(\\.\\d+)?$") && Double.parseDouble(amount) > 0;
        return StandInServer.Reply.json(Json.obj("head", Json.obj("responseCode", ok ? "00000" : "30036"),
                "body", new JsonObject()));
    }

    // ------------------------------------------------------------------ pages (GET)

    private StandInServer.Reply page(String name, Map<String, String> query) {
        switch (name) {
            case "agreement":
                return StandInServer.Reply.text(200, "用户协议（替身服务器）\n\n1. 本协议是用户与游戏运营方之间的约定。\n"
                        + "2. 用户应妥善保管账号和密码。\n3. 充值为虚拟商品，一经购买不予退还。\n");
            case "privacy":
                return StandInServer.Reply.text(200, "隐私政策（替身服务器）\n\n我们收集设备信息用于登录和安全风控，"
                        + "收集手机号用于账号绑定和找回密码，不会向第三方出售个人信息。\n");
            case "service":
                return StandInServer.Reply.html(StandInServer.page("客服中心", "<p>客服电话 4000000000，QQ 10000</p>"
                        + link("返回游戏", COMMANDS.get("app_close"))));
            case "sidebar":
                return StandInServer.Reply.html(sidebar(query.get("token")));
            case "popup":
                return StandInServer.Reply.html(StandInServer.page("活动", "<p>替身服务器的弹窗页面</p>"
                        + link("关闭弹窗", COMMANDS.get("wy_click_close_web_view") + "?action=close")
                        + link("关闭", COMMANDS.get("app_close"))));
            case "pay":
                return payPage(query.get("order"), query.get("type"));
            case "h5game":
                return StandInServer.Reply.html(StandInServer.page("H5 游戏", ""
                        + link("登录", "javascript:WyGameSdk.wyLogin()")
                        + link("切换账号", "javascript:WyGameSdk.wySwitchAccount()")));
            default:
                if (name.startsWith("img/") && name.endsWith(".png")) {
                    return new StandInServer.Reply(200, "image/png", png(name));
                }
                return StandInServer.Reply.text(404, "unknown page: " + name);
        }
    }

    private static String link(String label, String href) {
        return "<a href=\"" + StandInServer.escapeHtml(href) + "\">" + StandInServer.escapeHtml(label) + "</a>";
    }

    /**
     * The sidebar (user centre): the account of the token and one link per URL command.
     */
    private String sidebar(String token) {
        Account a = accountByToken(token);
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(a == null ? "未登录" : StandInServer.escapeHtml("账号：" + a.name + "（" + a.uid + "）"
                + (a.mobile.isEmpty() ? "，未绑定手机" : "，手机 " + a.mobile))).append("</p>");
        String popup = server.url("wy/popup");
        b.append(link("切换账号", COMMANDS.get("switch_account_url")));
        b.append(link("重新登录", COMMANDS.get("re_login_url")));
        b.append(link("绑定手机", COMMANDS.get("bind_phone_url")));
        b.append(link("修改密码", COMMANDS.get("change_password_url")));
        b.append(link("联系客服", COMMANDS.get("call_phone_url") + "4000000000"));
        b.append(link("用户协议", COMMANDS.get("open_other_url") + StandInServer.encode(server.url("wy/agreement"))));
        b.append(link("复制礼包码", COMMANDS.get("wy_copy_text") + "GIFT2024"));
        b.append(link("微信登录", COMMANDS.get("app_wx_login") + wxLoginPayload()));
        b.append(link("分享到微信", COMMANDS.get("app_wx_share") + "?type=webpage&appid="
                + StandInServer.encode(wxLoginPayload()) + "&url="
                + StandInServer.encode(server.url("wy/agreement")) + "&title=" + StandInServer.encode("游戏分享")
                + "&content=" + StandInServer.encode("一起来玩")));
        b.append(link("打开活动弹窗", COMMANDS.get("wy_click_close_web_view") + "?url=" + StandInServer.encode(popup)
                + "&width=300&height=200&is_alpha=0&close_button=1&shade_close=1"));
        b.append(link("打开个人中心", COMMANDS.get("wy_click_open_center") + "?url="
                + StandInServer.encode(server.url("wy/sidebar") + "?token=" + (token == null ? "" : token))));
        b.append(link("返回", COMMANDS.get("app_back")));
        b.append(link("关闭", COMMANDS.get("app_close")));
        b.append(link("返回游戏", COMMANDS.get("return_game")));
        return StandInServer.page("个人中心", b.toString());
    }

    /** The app_wx_login payload and the share link's appid: Base64 of the scrambled gzip of the WeChat app id. */
    static String wxLoginPayload() {
        return Base64.getEncoder().encodeToString(encodeBody(WX_APP_ID));
    }

    /**
     * The pay page of an order: wallet types hand on to the wallet scheme; the others show the order and a
     * return-to-game link. It never pays: orders are marked paid only through /standin/pay.
     */
    private StandInServer.Reply payPage(String orderId, String type) {
        StandInServer.Order o = orderId == null ? null : server.order(orderId);
        if (o == null) {
            return StandInServer.Reply.html(StandInServer.page("支付", "<p>订单不存在</p>"
                    + link("返回游戏", COMMANDS.get("return_game"))));
        }
        String info = "<p>" + StandInServer.escapeHtml("订单 " + o.id + "，" + o.item + "，金额 " + o.amount + " 元，"
                + (o.paid ? "已支付" : "未支付")) + "</p>";
        String wallet = null;
        if (type != null && type.contains("weixin")) {
            wallet = "weixin://wap/pay?order=" + o.id;
        } else if (type != null && type.contains("alipay")) {
            wallet = "alipays://platformapi/startapp?order=" + o.id;
        }
        if (wallet != null) {
            return StandInServer.Reply.html(StandInServer.page("支付", info + link("打开钱包", wallet)
                    + "<script>location.href='" + wallet + "';</script>"));
        }
        return StandInServer.Reply.html(StandInServer.page("支付", info + link("返回游戏", COMMANDS.get("return_game"))));
    }

    /** A 48x48 one-colour PNG (logos of the pay methods). */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }
}
