// Stand-in for the aggregation SDK's gateway, which cannot be had (https://sdk-gateway.example/...): plain GET,
// {code,msg,data} JSON with a data object always present, and the H5 pages it serves. uname_pwd is RSA-encrypted
// with a public key whose private key nobody has, so it is treated as an opaque credential.
package standin;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gateway at the root paths (/activate, /user_login, ...) and its H5 pages.
 */
public class GatewayApi {

    /** A gateway user. credential = the last uname_pwd it was created or signed in with ("" for channel users). */
    public static class User {
        public final String uid;
        public final String uname;
        public final String channelUid;
        public volatile String token;
        public volatile String credential;
        public volatile String phone = "";
        public volatile String realName = "";
        public volatile String realId = "";

        User(String uid, String uname, String channelUid, String credential) {
            this.uid = uid;
            this.uname = uname;
            this.channelUid = channelUid;
            this.credential = credential;
            this.token = StandInServer.randomText(32);
        }

        /** rn_bd: the birthday (yyyyMMdd) of the real-name ID, "" while not real-named. */
        public String rnBd() {
            return birthday(realId);
        }
    }

    private final StandInServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private int uidSeq = 500000;

    GatewayApi(StandInServer server) {
        this.server = server;
    }

    synchronized User user(String uidOrName) {
        for (User u : users.values()) {
            if (u.uid.equals(uidOrName) || u.uname.equals(uidOrName)) {
                return u;
            }
        }
        return null;
    }

    private User byCredential(String credential) {
        for (User u : users.values()) {
            if (credential.equals(u.credential)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String uname, String channelUid, String credential) {
        uidSeq++;
        User u = new User(String.valueOf(uidSeq), uname, channelUid, credential);
        users.put(u.uid, u);
        return u;
    }

    static String birthday(String id) {
        return id != null && id.length() == 18 ? id.substring(6, 14) : "";
    }

    synchronized StandInServer.Reply handle(String path, Map<String, String> q) {
        switch (path) {
            case "/activate":
                return ok("", Json.obj("sdk_login", server.channelPath ? 1 : 0,
                        "h5_web_host", server.gatewayHost(), "bswitch", server.bswitch));
            case "/channel_login":
                return channelLogin(q);
            case "/user_login":
                return userLogin(q);
            case "/fast_register":
                return fastRegister(q);
            case "/phone_captcha":
                return phoneCaptcha(q);
            case "/phone_register":
                return phoneRegister(q);
            case "/phone_modify_pwd":
                return phoneModifyPwd(q);
            case "/report_role_info":
                return reportRoleInfo(q);
            case "/user_rn_record":
                return realNameRecord(q);
            case "/recharge_init":
                return rechargeInit(q);
            case "/order_query":
                return orderQuery(q);
            case "/protocol.html":
                return StandInServer.Reply.html(StandInServer.page("用户协议", "<p>本协议是用户与游戏运营方之间的约定。"
                        + "用户应妥善保管账号和密码；充值为虚拟商品，一经购买不予退还。</p>" + closeLink()));
            case "/privacy_policy.html":
                return StandInServer.Reply.html(StandInServer.page("隐私政策", "<p>我们收集设备信息用于登录和安全风控，"
                        + "收集手机号用于注册和找回密码，不会向第三方出售个人信息。</p>" + closeLink()));
            case "/user_info_bind.html":
                return realNamePage(q);
            case "/list.html":
                return userCentre(q);
            case "/pay.html":
                return payPage(q);
            default:
                return StandInServer.Reply.text(404, "unknown: " + path);
        }
    }

    private static StandInServer.Reply ok(String msg, JsonObject data) {
        return StandInServer.Reply.json(Json.obj("code", 1, "msg", msg, "data", data));
    }

    private static StandInServer.Reply fail(String msg) {
        return StandInServer.Reply.json(Json.obj("code", 0, "msg", msg, "data", new JsonObject()));
    }

    private static JsonObject userData(User u) {
        return Json.obj("token", u.token, "uid", u.uid, "uname", u.uname, "channel_uid", u.channelUid,
                "rn_bd", u.rnBd(), "is_rn", u.realId.isEmpty() ? 0 : 1);
    }

    private static String param(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null ? "" : v.trim();
    }

    /**
     * uname_pwd must be present and well-formed Base64 (the stand-in cannot decrypt it); a space stands for a '+'.
     */
    private static String credential(Map<String, String> q) {
        String c = param(q, "uname_pwd").replace(' ', '+');
        if (c.isEmpty() || c.length() % 4 != 0) {
            return null;
        }
        try {
            return Base64.getDecoder().decode(c).length > 0 ? c : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private StandInServer.Reply channelLogin(Map<String, String> q) {
        JsonObject p = Json.parse(param(q, "sdk_params"));
        String uid = Json.str(p, "uid");
        ChannelApi.Account a = server.channel.accountByToken(Json.str(p, "tokenkey"));
        if (a == null || !a.uid.equals(uid)) {
            return fail("渠道登录验证失败");
        }
        User u = null;
        for (User x : users.values()) {
            if (x.channelUid.equals(a.uid)) {
                u = x;
            }
        }
        if (u == null) {
            u = newUser(a.name, a.uid, "");
        }
        u.realName = a.realName;
        u.realId = a.realId;
        u.token = StandInServer.randomText(32);
        return ok("登录成功", userData(u));
    }

    /**
     * A sign-in stand-in: a credential seen before names its user; a new well-formed one signs in a new user.
     */
    private StandInServer.Reply userLogin(Map<String, String> q) {
        String c = credential(q);
        if (c == null) {
            return fail("账号或密码错误");
        }
        User u = byCredential(c);
        if (u == null) {
            u = newUser("yy" + StandInServer.randomDigits(8), "", c);
        }
        u.token = StandInServer.randomText(32);
        return ok("登录成功", userData(u));
    }

    private StandInServer.Reply fastRegister(Map<String, String> q) {
        String c = credential(q);
        if (c == null) {
            return fail("账号或密码格式错误");
        }
        if (byCredential(c) != null) {
            return fail("账号已存在");
        }
        return ok("注册成功", userData(newUser("yy" + StandInServer.randomDigits(8), "", c)));
    }

    private StandInServer.Reply phoneCaptcha(Map<String, String> q) {
        String phone = param(q, "phone");
        String action = param(q, "action");
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            return fail("手机号格式错误");
        }
        if (action.equals("register")) {
            if (byPhone(phone) != null) {
                return fail("该手机号已注册");
            }
        } else if (action.equals("modify_pwd")) {
            if (byPhone(phone) == null) {
                return fail("该手机号未注册");
            }
        } else {
            return fail("验证码用途错误: " + action);
        }
        server.sendSms(phone, "gw_" + action);
        return ok("验证码发送成功", new JsonObject());
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The phone number is inside the encrypted uname_pwd, so the code names it: the number it was sent to.
     */
    private StandInServer.Reply phoneRegister(Map<String, String> q) {
        String c = credential(q);
        if (c == null) {
            return fail("账号或密码格式错误");
        }
        String phone = server.takeSmsByCode("gw_register", param(q, "sms"));
        if (phone == null) {
            return fail("验证码错误");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        User u = newUser(phone, "", c);
        u.phone = phone;
        return ok("注册成功", userData(u));
    }

    private StandInServer.Reply phoneModifyPwd(Map<String, String> q) {
        String phone = param(q, "phone");
        User u = byPhone(phone);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (param(q, "new_pwd").length() < 6) {
            return fail("密码至少6位");
        }
        if (!server.takeSms(phone, "gw_modify_pwd", param(q, "sms"))) {
            return fail("验证码错误");
        }
        u.token = StandInServer.randomText(32);
        return ok("密码修改成功", new JsonObject());
    }

    private StandInServer.Reply reportRoleInfo(Map<String, String> q) {
        if (user(param(q, "uid")) == null) {
            return fail("用户不存在");
        }
        String type = param(q, "report_role_type");
        if (!type.equals("createRole") && !type.equals("enterGame")) {
            return fail("上报类型错误");
        }
        if (param(q, "role_id").isEmpty() || !param(q, "role_ctime").matches("^\\d{10}$")) {
            return fail("角色参数错误");
        }
        return ok("", new JsonObject());
    }

    private StandInServer.Reply realNameRecord(Map<String, String> q) {
        User u = user(param(q, "uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        // a channel user's real name is the channel account's, as it is now
        ChannelApi.Account a = u.channelUid.isEmpty() ? null : server.channel.account(u.channelUid);
        if (a != null) {
            u.realName = a.realName;
            u.realId = a.realId;
        }
        return ok("", Json.obj("rn_bd", u.rnBd(), "is_rn", u.realId.isEmpty() ? 0 : 1));
    }

    private StandInServer.Reply rechargeInit(Map<String, String> q) {
        User u = user(param(q, "uid"));
        if (u == null) {
            return fail("用户未登录");
        }
        String money = param(q, "money");
        if (!money.matches("^\\d+$") || Long.parseLong(money) <= 0) {
            return fail("金额错误: " + money);
        }
        StandInServer.Order o = server.newOrder("YY", u.uid, money, param(q, "order_name"), param(q, "cp_order_id"));
        return ok("", Json.obj("sdk_pay", server.channelPath ? 1 : 0,
                "pay_web_url", server.gatewayHost() + "/pay.html?order_id=" + o.id,
                "order_id", o.id, "3rdext", ""));
    }

    private StandInServer.Reply orderQuery(Map<String, String> q) {
        StandInServer.Order o = server.order(param(q, "order_id"));
        if (o == null) {
            return fail("订单不存在");
        }
        return ok("", Json.obj("order_id", o.id, "order_status", o.paid ? 1 : 0));
    }

    // ------------------------------------------------------------------ H5 pages (JS bridge object yyrhsdk)

    private static String closeLink() {
        return "<a href=\"javascript:yyrhsdk.zfColse()\">关闭</a>";
    }

    /**
     * The real-name page: a form sent back to itself; with name and ID it records them and calls yyrhsdk.usrRn.
     */
    private StandInServer.Reply realNamePage(Map<String, String> q) {
        String uname = param(q, "uname");
        String name = param(q, "real_name");
        String id = param(q, "id_no");
        User u = user(uname);
        String msg = "";
        if (!name.isEmpty() || !id.isEmpty()) {
            if (u == null) {
                msg = "用户不存在";
            } else if (name.isEmpty() || !id.matches(
                    "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$")) {
                msg = "姓名或身份证号错误";
            } else {
                u.realName = name;
                u.realId = id;
                // usrRn hands on what the game gets as RealNameMsgCallback's birthday (as rn_bd on the channel path)
                return StandInServer.Reply.html(StandInServer.page("实名认证", "<p>认证成功</p>"
                        + "<script>yyrhsdk.usrRn('" + u.rnBd() + "');</script>"));
            }
        }
        StringBuilder form = new StringBuilder();
        form.append("<p>").append(StandInServer.escapeHtml(msg)).append("</p><form method=\"get\">");
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("real_name") && !e.getKey().equals("id_no")) {
                form.append("<input type=\"hidden\" name=\"").append(StandInServer.escapeHtml(e.getKey()))
                        .append("\" value=\"").append(StandInServer.escapeHtml(e.getValue())).append("\">");
            }
        }
        form.append("姓名 <input name=\"real_name\"><br>身份证号 <input name=\"id_no\"><br>")
                .append("<input type=\"submit\" value=\"提交\"></form>");
        if (!param(q, "smrz").equals("1")) {
            form.append(closeLink());
        }
        return StandInServer.Reply.html(StandInServer.page("实名认证", form.toString()));
    }

    private StandInServer.Reply userCentre(Map<String, String> q) {
        User u = user(param(q, "uname"));
        String query = "game_code=" + StandInServer.encode(param(q, "game_code")) + "&gcp_code="
                + StandInServer.encode(param(q, "gcp_code")) + "&uname=" + StandInServer.encode(param(q, "uname"));
        String info = u == null ? "未登录" : "账号：" + u.uname + "（" + u.uid + "）"
                + (u.realId.isEmpty() ? "，未实名" : "，已实名");
        return StandInServer.Reply.html(StandInServer.page("用户中心", "<p>" + StandInServer.escapeHtml(info) + "</p>"
                + "<a href=\"/user_info_bind.html?" + StandInServer.escapeHtml(query) + "\">实名认证</a>"
                + "<a href=\"/protocol.html?" + StandInServer.escapeHtml(query) + "\">用户协议</a>"
                + "<a href=\"/privacy_policy.html?" + StandInServer.escapeHtml(query) + "\">隐私政策</a>"
                + closeLink()));
    }

    /** The own pay page: shows the order; it never pays (orders are marked paid only through /standin/pay). */
    private StandInServer.Reply payPage(Map<String, String> q) {
        StandInServer.Order o = server.order(param(q, "order_id"));
        String info = o == null ? "订单不存在" : "订单 " + o.id + "，" + o.item + "，金额 " + o.amount + " 分，"
                + (o.paid ? "已支付" : "未支付");
        return StandInServer.Reply.html(StandInServer.page("支付", "<p>" + StandInServer.escapeHtml(info) + "</p>"
                + closeLink()));
    }
}
