package com.ralvalix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvalix.advertisement.standin.RecordingAdvertise;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.ui.AutoLoginDialog;
import com.ralvalix.ui.ExitDialog;
import com.ralvalix.ui.LoginDialog;
import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.ui.dialog.FloatMenuView;
import com.ralvalix.ui.dialog.WebDialog;
import com.ralvalix.web.UrlDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import support.Env;

/**
 * SDKEntry's jobs on the aggregator's own path (/activate sdk_login 0): own account dialogs, float menu, H5 pay.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKEntryOwnPathTest extends AggregationTestBase {

    @Before
    public void setUp() throws Exception {
        start(false);
    }

    private SharedPreferences prefs() {
        // The SDK stores the last account here under username and password; mode 0 is
        // MODE_PRIVATE.
        return activity.getSharedPreferences("yyrh", 0);
    }

    private List<String> savedAccounts() {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = new AccountDbHelper(activity).getReadableDatabase();
        // Rows come newest first by the time column, so the list's toString shows the order the
        // history test expects from the account list.
        Cursor c = db.rawQuery("select name from user order by time desc", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    /** Login opens the quick-register screen (no saved account); registering there logs in. */
    private String quickRegister() throws Exception {
        sdk.login(activity, loginCallback);
        // With no saved account, login opens on the quick-register screen and its account field
        // comes pre-filled. That pre-filled value is what this helper returns.
        LoginDialog d = showing(LoginDialog.class);
        String account = text(d, "reg_account_edit");
        ((CheckBox) view(d, "cb_register")).setChecked(true);
        // The agreement box is ticked beforehand; without it, registration stops at its tip and
        // sends nothing, as the input-check tests show.
        click(d, "reg_compete_btn");
        waitFor(() -> token != null, 10000);
        return account;
    }

    private void clickMenu(String label) {
        // Taps the float menu's first child to open it, then taps the first view in the activity
        // window whose text contains label. found.get(0) throws if no such view is shown.
        FloatMenuView menu = find(activity.getWindow().getDecorView(), FloatMenuView.class);
        menu.getChildAt(0).performClick();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private String loadedUrl(WebDialog d) {
        // Reads the URL last loaded into the dialog's wb_user_info WebView from Robolectric's
        // shadow, without running any page.
        return shadowOf((WebView) view(d, "wb_user_info")).getLastLoadedUrl();
    }

    @Test
    public void initEndsInOnInitSuccessOnTheOwnPath() {
        // Init runs inside start, so a single init event is already recorded before the test body.
        assertEquals("[init init success]", events.toString());
        StandInServer.Request activate = server.lastRequest("/activate");
        assertEquals("demo_game", activate.param("game_code"));
        assertEquals(AppConstants.oaid, activate.param("ifa"));
        // Guards the line above, so it cannot pass by comparing two empty strings.
        assertFalse(AppConstants.oaid.isEmpty());
        assertFalse(AppConstants.useChannelLogin);
        assertEquals(server.gatewayHost(), AppConstants.baseUrl);
    }

    @Test
    public void quickRegisterLogsInWithTheNewAccount() throws Exception {
        String account = quickRegister();
        // Example of the expected form: yyg plus 7 lowercase letters or digits, 10 characters in
        // all.
        assertTrue(account.matches("yyg[a-z0-9]{7}"));
        assertEquals(server.gatewayUser(AppConstants.uid).token, token);
        // uname_pwd is Base64. Decoded it is always 128 bytes here, so the name and password are
        // not sent as plain text.
        byte[] credential = Base64.decode(server.lastRequest("/fast_register").param("uname_pwd"), Base64.DEFAULT);
        assertEquals(128, credential.length);
        assertEquals(account, prefs().getString("username", ""));
        // Exactly one saved row, the new account, so registering must not add duplicates.
        assertEquals("[" + account + "]", savedAccounts().toString());
        assertEquals("注册成功，请截图保存账号密码", tip());
        assertNull(showing(LoginDialog.class));
        assertTrue(RecordingAdvertise.EVENTS.contains("registration"));
    }

    @Test
    public void accountLoginSignsInAndSavesTheAccount() throws Exception {
        sdk.login(activity, loginCallback);
        LoginDialog d = showing(LoginDialog.class);
        // reg_back_btn leaves the register screen for the account-and-password login screen.
        click(d, "reg_back_btn");
        type(d, "yyrh_user_edit", "player_login1");
        type(d, "yyrh_pwd_edit", "secret_pw1");
        click(d, "yyrh_enter_btn");
        waitFor(() -> token != null, 10000);
        assertEquals(server.gatewayUser(AppConstants.uid).token, token);
        assertEquals(128, Base64.decode(server.lastRequest("/user_login").param("uname_pwd"), Base64.DEFAULT).length);
        assertEquals("secret_pw1", prefs().getString("password", ""));
        assertEquals("[player_login1]", savedAccounts().toString());
        // A successful login sets loginState to "LOGIN". The history test sets it to "LOGOUT" or
        // "" to steer which screen the next login opens.
        assertEquals("LOGIN", AppConstants.loginState);
        assertFalse(d.isShowing());
    }

    @Test
    public void autoLoginSignsInTheSavedAccount() throws Exception {
        // With a username and password already saved, login goes straight to the auto-login dialog
        // and no login screen appears.
        prefs().edit().putString("username", "player_auto1").putString("password", "auto_pw1").commit();
        sdk.login(activity, loginCallback);
        AutoLoginDialog auto = showing(AutoLoginDialog.class);
        assertEquals("player_auto1,自动登录中...", text(auto, "yyrh_tv_tip"));
        waitFor(() -> token != null, 10000);
        assertEquals(server.gatewayUser(AppConstants.uid).token, token);
        assertFalse(auto.isShowing());
        assertNull(showing(LoginDialog.class));
    }

    @Test
    public void phoneRegisterWithSmsCodeLogsIn() throws Exception {
        sdk.login(activity, loginCallback);
        LoginDialog d = showing(LoginDialog.class);
        click(d, "reg_phone_btn");
        type(d, "et_user_phone", "13911000001");
        click(d, "btn_get_code");
        // The code button stays enabled until the send succeeds, so waiting on it also waits for
        // /phone_captcha to be recorded.
        waitFor(() -> !view(d, "btn_get_code").isEnabled(), 10000); // the 60 s countdown after "sent"
        assertEquals("register", server.lastRequest("/phone_captcha").param("action"));
        type(d, "et_user_code", server.smsCode("13911000001"));
        type(d, "et_user_pwd", "phone_pw1");
        ((CheckBox) view(d, "cb_register")).setChecked(true);
        click(d, "et_reg_compete_btn");
        waitFor(() -> token != null, 10000);
        // The phone number is bound to the gateway user and also becomes the stored username.
        assertEquals("13911000001", server.gatewayUser(AppConstants.uid).phone);
        assertEquals(server.gatewayUser(AppConstants.uid).token, token);
        assertEquals("13911000001", prefs().getString("username", ""));
        assertEquals("phone_pw1", prefs().getString("password", ""));
    }

    @Test
    public void passwordResetByPhoneReturnsToLoginWithTheNewPassword() throws Exception {
        get("/phone_captcha?phone=13911000002&action=register");
        get("/phone_register?uname_pwd=QUJDRA%3D%3D&sms=" + server.smsCode("13911000002"));
        // The phone account is created directly through the gateway before login, so the reset
        // targets an account that already exists.
        sdk.login(activity, loginCallback);
        LoginDialog d = showing(LoginDialog.class);
        click(d, "reg_back_btn");
        // The reset form is reached from the login screen and uses the same phone, code and
        // password field ids as phone registration.
        click(d, "tv_forget_pwd");
        type(d, "et_user_phone", "13911000002");
        click(d, "btn_get_code");
        waitFor(() -> !view(d, "btn_get_code").isEnabled(), 10000); // the 60 s countdown after "sent"
        // The same captcha endpoint is used, with action "modify_pwd" instead of "register".
        assertEquals("modify_pwd", server.lastRequest("/phone_captcha").param("action"));
        type(d, "et_user_code", server.smsCode("13911000002"));
        type(d, "et_user_pwd", "new_pass9");
        click(d, "reg_compete_btn");
        // Waits both for the reset request and for the dialog's return to the login screen, which
        // yyrh_enter_btn being present again shows.
        waitFor(() -> server.lastRequest("/phone_modify_pwd") != null && d.findViewById(id("yyrh_enter_btn")) != null, 10000);
        assertEquals("new_pass9", server.lastRequest("/phone_modify_pwd").param("new_pwd"));
        assertEquals("密码修改成功", tip());
        // After a reset the login fields are pre-filled with the phone and the new password, and
        // the phone is saved as an account.
        assertEquals("13911000002", text(d, "yyrh_user_edit"));
        assertEquals("new_pass9", text(d, "yyrh_pwd_edit"));
        assertEquals("[13911000002]", savedAccounts().toString());
    }

    /** A gateway error page: sent with HTTP 200 the login fails with a tip; with 503 its text reaches the debug log. */
    @Test
    public void gatewayErrorPagesFailTheCallsWithTheirTips() throws Exception {
        sdk.login(activity, loginCallback);
        LoginDialog d = showing(LoginDialog.class);
        click(d, "reg_back_btn");
        type(d, "yyrh_user_edit", "player_err1");
        type(d, "yyrh_pwd_edit", "secret_pw1");
        // Only the next gateway call gets the error page, here sent with status 200. That call is
        // the login below.
        server.failNextGatewayCall(200);
        click(d, "yyrh_enter_btn");
        waitFor(() -> events.size() > 1, 10000);
        // Index 1, because index 0 holds the init entry.
        assertEquals("login failed 登录失败", events.get(1));
        assertEquals("登录失败", tip());

        // Debug mode is switched on before the 503 case, because that case is checked through the
        // YYRHSDK log.
        AppConstants.debugMode = true;
        // The same dialog is reused; the reset form's get-code request is the call that receives
        // the 503.
        click(d, "tv_forget_pwd");
        type(d, "et_user_phone", "13911000003");
        server.failNextGatewayCall(503);
        click(d, "btn_get_code");
        waitFor(() -> ShadowLog.getLogsForTag("YYRHSDK").stream().anyMatch(l -> l.msg.contains("Server Error")), 10000);
        // A 503 gives a network tip instead of the 200 case's login-failed tip.
        assertEquals("网络异常，请稍后重试", tip());
    }

    @Test
    public void historyListPicksAndDeletingTheSavedAccountEndsAutoLogin() throws Exception {
        // Two history rows with times 1000 and 2000. The prefs name the newer one as the saved
        // account.
        AccountDbHelper.execSql(activity, "insert into user(name,pwd,time) values('hist_old1','old_pw1','1000')");
        AccountDbHelper.execSql(activity, "insert into user(name,pwd,time) values('hist_new1','new_pw1','2000')");
        prefs().edit().putString("username", "hist_new1").putString("password", "new_pw1").commit();
        // With "LOGOUT", this login opens the login screen despite the saved account, so the
        // history list can be used.
        AppConstants.loginState = "LOGOUT";
        sdk.login(activity, loginCallback);
        LoginDialog d = showing(LoginDialog.class);
        click(d, "down_btn");
        ListView list = (ListView) view(d, "account_listview");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two rows, newest first, so row 0 is hist_new1.
        assertEquals(2, list.getAdapter().getCount());
        View newRow = list.getAdapter().getView(0, null, list);
        assertEquals("hist_new1", ((TextView) newRow.findViewById(id("history_account"))).getText());
        // Picking row 1 fills both fields from hist_old1's saved name and password, and closes the
        // list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("hist_old1", text(d, "yyrh_user_edit"));
        assertEquals("old_pw1", text(d, "yyrh_pwd_edit"));
        assertEquals(View.GONE, list.getVisibility());

        // Deletes hist_new1 through its row's close button; that is also the account saved in
        // prefs.
        newRow.findViewById(id("item_close")).performClick();
        assertEquals("[hist_old1]", savedAccounts().toString());
        d.dismiss();
        // With the state cleared, a saved account would auto-login. Because the saved one was
        // deleted, no auto-login dialog shows and the login dialog holds the register button.
        AppConstants.loginState = "";
        sdk.login(activity, loginCallback);
        assertNull(showing(AutoLoginDialog.class));
        assertNotNull(view(showing(LoginDialog.class), "reg_compete_btn"));
    }

    @Test
    public void userAgreementAndPrivacyPagesOpenOnTheGatewayHost() throws Exception {
        sdk.login(activity, loginCallback);
        LoginDialog d = showing(LoginDialog.class);
        // Both pages load from the gateway host, with the gcp_code and game_code query as the URLs
        // below show.
        click(d, "tv_tip");
        WebDialog page = showing(WebDialog.class);
        assertEquals("用户注册协议", text(page, "wv_title"));
        assertEquals(server.gatewayHost() + "/protocol.html?gcp_code=demo_gcp&game_code=demo_game", loadedUrl(page));
        click(page, "close_btn");
        click(d, "tv_private_policy");
        assertEquals("隐私政策", text(showing(WebDialog.class), "wv_title"));
        assertEquals(server.gatewayHost() + "/privacy_policy.html?gcp_code=demo_gcp&game_code=demo_game",
                loadedUrl(showing(WebDialog.class)));
    }

    @Test
    public void floatMenuOpensTheUserCentreAndSwitchesAccount() throws Exception {
        quickRegister();
        clickMenu("用户中心");
        WebDialog centre = showing(WebDialog.class);
        assertEquals("用户中心", text(centre, "wv_title"));
        // The user centre loads list.html from the gateway, with the logged-in user's uname in the
        // query.
        assertTrue(loadedUrl(centre).startsWith(server.gatewayHost() + "/list.html?"));
        assertTrue(loadedUrl(centre).contains("uname=" + server.gatewayUser(AppConstants.uid).uname));
        // links: the gateway's own pages open in the dialog, another site in the browser
        WebView web = (WebView) view(centre, "wb_user_info");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Under the WebViewClient contract, false means the WebView loads the page itself and true
        // means the client handled it. Here the client handled it by starting a browser intent.
        assertFalse(client.shouldOverrideUrlLoading(web, server.gatewayHost() + "/protocol.html?game_code=demo_game"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.org/help"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion covers both.
        assertEquals(Intent.ACTION_VIEW + " https://www.example.org/help", browser.getAction() + " " + browser.getDataString());
        centre.dismiss();
        clickMenu("切换账号");
        assertTrue(events.contains("logout"));
        // Switching account logs out and removes the float menu from the window.
        assertNull(find(activity.getWindow().getDecorView(), FloatMenuView.class));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLoginAsksForTheAccount() throws Exception {
        String account = quickRegister();
        sdk.logout();
        assertTrue(events.contains("logout"));
        // Logout clears AppConstants.uname to an empty string.
        assertEquals("", AppConstants.uname);
        assertNull(find(activity.getWindow().getDecorView(), FloatMenuView.class));
        sdk.login(activity, loginCallback);
        idle();
        // After a logout, no auto-login happens: the login dialog opens with the previous
        // account's name filled in.
        assertNull(showing(AutoLoginDialog.class));
        assertEquals(account, text(showing(LoginDialog.class), "yyrh_user_edit"));
    }

    @Test
    public void exitDialogConfirmTellsTheGameToExit() throws Exception {
        final List<Boolean> exits = new ArrayList<>();
        // exits::add collects each boolean the exit callback receives.
        sdk.exitGame(activity, exits::add);
        ExitDialog d = showing(ExitDialog.class);
        assertEquals("确定要退出游戏吗？", text(d, "tv_tip"));
        // The confirm button reports true exactly once and closes the dialog.
        click(d, "find_pwd_confirm_btn");
        assertEquals("[true]", exits.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void realNameInfoAnswersWhatTheRealNamePageReported() throws Exception {
        quickRegister();
        final List<String> answers = new ArrayList<>();
        // Asked before any real-name entry, the first answer is false with an empty birthday.
        sdk.getRealNameInfo(activity, (isRealName, birthday) -> answers.add(isRealName + " " + birthday));
        clickMenu("用户中心");
        WebDialog centre = showing(WebDialog.class);
        // the WebView's part, played here: the real-name form sent from the user centre, and its answer's JS call
        String page = get("/user_info_bind.html?game_code=demo_game&gcp_code=demo_gcp&uname=" + AppConstants.uname
                + "&real_name=%E5%BC%A0%E4%B8%89&id_no=110101199003070011");
        // The gateway's answer page must hold a yyrhsdk.usrRn('...') call. The group captures the
        // quoted digits, which may be empty.
        Matcher js = Pattern.compile("yyrhsdk\\.usrRn\\('(\\d*)'\\)").matcher(page);
        assertTrue(page, js.find());
        // The test plays the page's script: it looks up the object registered as "yyrhsdk" and
        // calls usrRn through reflection with the captured value.
        Object bridge = shadowOf((WebView) view(centre, "wb_user_info")).getJavascriptInterface("yyrhsdk");
        bridge.getClass().getMethod("usrRn", String.class).invoke(bridge, js.group(1));
        idle();
        sdk.getRealNameInfo(activity, (isRealName, birthday) -> answers.add(isRealName + " " + birthday));
        // The second answer is true, with 19900307: the eight digits after the first six of the
        // id_no that was sent.
        assertEquals("[false , true 19900307]", answers.toString());
    }

    @Test
    public void payOpensThePayPageAndAPaidOrderIsReportedAfterTheQuery() throws Exception {
        quickRegister();
        final List<String> results = new ArrayList<>();
        PayCallback callback = new PayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                results.add("paid " + msg);
            }

            @Override
            public void onPayFailed(String msg) {
                results.add("failed " + msg);
            }
        };
        // The first order is never paid. It checks the pay page URL, that the amount is kept as
        // "600" on the gateway, and that role_ctime goes out empty because the map has none.
        HashMap<String, Object> unpaid = order();
        sdk.pay(unpaid, callback, activity);
        waitFor(() -> showing(UrlDialog.class) != null, 10000);
        String orderId = (String) unpaid.get("order_id");
        assertEquals(server.gatewayHost() + "/pay.html?order_id=" + orderId,
                shadowOf((WebView) view(showing(UrlDialog.class), "wb_with_xd")).getLastLoadedUrl());
        assertEquals("600", server.order(orderId).amount);
        assertEquals("", server.lastRequest("/recharge_init").param("role_ctime"));
        // Waits for at least one order status query, then 500 ms more; an unpaid order must
        // produce no callback.
        waitFor(() -> server.lastRequest("/order_query") != null, 10000);
        Env.idleFor(500);
        assertEquals("[]", results.toString());

        showing(UrlDialog.class).dismiss();
        HashMap<String, Object> paid = order();
        sdk.pay(paid, callback, activity);
        // pay writes order_id into the map asynchronously, so the test waits for it before marking
        // that order paid.
        waitFor(() -> paid.get("order_id") != null, 10000);
        server.markPaid((String) paid.get("order_id"));
        waitFor(() -> !results.isEmpty(), 10000);
        assertEquals("[paid pay success]", results.toString());
        // Only the paid order produces a paymentFinish ad event; the unpaid one never does.
        assertTrue(RecordingAdvertise.EVENTS.contains("paymentFinish order_id=" + paid.get("order_id")));
        assertFalse(RecordingAdvertise.EVENTS.contains("paymentFinish order_id=" + orderId));
    }

    /** The demo's pay map (no role_ctime). */
    static HashMap<String, Object> order() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("role_id", "12221");
        map.put("role_name", "solo");
        map.put("role_level", "1");
        map.put("server_id", "1");
        map.put("server_name", "1服");
        // nanoTime makes each call's game_no different, so repeated orders in one test do not
        // collide.
        map.put("game_no", "g" + System.nanoTime());
        map.put("pay_money", "600");
        map.put("order_desc", "60元宝");
        map.put("ext", "扩展参数");
        map.put("productId", "com.yb10");
        return map;
    }
}
