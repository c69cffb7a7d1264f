package com.lorlenix.wygamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.pay.local.LocalPayFragment;
import com.lorlenix.wygamesdk.pay.web.CheckPayStatusFragment;
import com.lorlenix.wygamesdk.pay.web.WebPayFragment;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import support.Env;

/**
 * WyGame.pay against the stand-in: methods list, H5 pay page, wallet hand-off, order check.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own controller;
     * recreate() later replaces ctl.get() but leaves act pointing at the first activity.
     */
    private final ActivityController<Activity> ctl = Robolectric.buildActivity(Activity.class).setup();
    private final Activity act = ctl.get();
    /** [0] onSuccess value, [1] onFail message */
    private final String[] result = new String[2];

    @Test
    public void walletPaymentMarkedPaidEndsInSuccess() throws Exception {
        StandInServer s = Env.standIn();
        String uid = login("13900008801");
        WyGame.pay(act, payment(uid, "cp-8801", "6"), callback());
        await(() -> shown() instanceof LocalPayFragment, 10000);
        // the four methods of the stand-in's reply, in its order
        assertEquals("微信支付", text("wx_pay_tx"));
        assertEquals("支付宝", text("ali_pay_tx"));
        assertEquals("平台币", text("wy_platfrom_currency_tx"));
        assertEquals("网页支付", text("wy_other_pay_tx"));
        // The newest order is the one this pay call created, carrying the game's bill number and
        // amount.
        StandInServer.Order order = s.orders().get(s.orders().size() - 1);
        assertEquals("cp-8801", order.cpOrderId);
        assertEquals("6", order.amount);

        // The dialog is kept in a local because mInstance becomes null below, while its WebView is
        // still needed.
        PayDialogFrame dialog = PayDialogFrame.mInstance;
        view("wechat_ll").performClick();
        // Running the pending transactions makes the pay page's WebView exist in the dialog's view
        // before it is looked up.
        dialog.getChildFragmentManager().executePendingTransactions();
        WebView page = (WebView) dialog.getView().findViewById(Utils.getIdentifier("pay_wv", "id"));
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        assertTrue(pageUrl, pageUrl.contains(order.id) && pageUrl.contains("weixin_h5"));
        Env.idleFor(100);
        assertNull(PayDialogFrame.mInstance); // hidden page: the dialog gives way to the wallet

        // the page hands on to the wallet app
        Matcher m = Pattern.compile("location.href='([^']+)'").matcher(get(pageUrl));
        // The pattern captures the quoted target of the page's location.href assignment, and
        // find() must succeed before group(1) is read.
        assertTrue(m.find());
        // Calling the client's shouldOverrideUrlLoading directly plays the page's redirect, which
        // must start an activity for that URL and set isReturnGame.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, m.group(1));
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(m.group(1), wallet.getDataString());
        assertTrue(WyGameHandler.isReturnGame);

        s.markPaid(order.id);
        // With the order marked paid, onResume brings the dialog to the order-check screen, and
        // the tap there ends in the success message.
        WyGame.onResume(act);
        await(() -> shown() instanceof CheckPayStatusFragment, 5000);
        view("already_complete_pay_tv").performClick();
        await(() -> result[0] != null, 10000);
        assertEquals("支付成功", result[0]);
        assertEquals(order.id, s.lastRequest("/wy/order_check").json().getAsJsonObject("order").get("id").getAsString());
        assertNull(PayDialogFrame.mInstance);
        // isReturnGame is cleared once the check has finished.
        assertTrue(!WyGameHandler.isReturnGame);
    }

    @Test
    public void backFromVisiblePageChecksOpenDialogAndUnpaidOrderPollsThenCloses() throws Exception {
        StandInServer s = Env.standIn();
        String uid = login("13900008802");
        WyGame.pay(act, payment(uid, "cp-8802", "12"), callback());
        await(() -> shown() instanceof LocalPayFragment, 10000);
        String orderId = s.orders().get(s.orders().size() - 1).id;
        view("platfrom_currency_ll").performClick();
        await(() -> shown() instanceof WebPayFragment, 5000);
        assertEquals(View.VISIBLE, view("wy_h5_pay_ll").getVisibility());
        String pageUrl = shadowOf((WebView) view("pay_wv")).getLastLoadedUrl();
        assertTrue(pageUrl, pageUrl.contains(orderId) && pageUrl.contains("coin_h5"));

        // back in the game while the page is still open: the same dialog moves on to the order check
        PayDialogFrame dialog = PayDialogFrame.mInstance;
        WyGame.onResume(act);
        await(() -> shown() instanceof CheckPayStatusFragment, 5000);
        // The identity check shows the existing dialog moved on rather than a new dialog being
        // made.
        assertTrue(dialog == PayDialogFrame.mInstance);

        view("already_complete_pay_tv").performClick();
        // The order is never paid, so the check polls; this waits until the dialog has closed
        // after exactly six order_check requests for this order.
        await(() -> PayDialogFrame.mInstance == null && checks(s, orderId) == 6, 20000);
        Env.idleFor(2500);
        // A further 2.5 s of looper time adds no check, so polling stopped at six, and neither
        // callback slot was filled.
        assertEquals(6, checks(s, orderId));
        assertNull(result[0]);
        assertNull(result[1]);
    }

    @Test
    public void nextPaymentAfterAbandonedWalletCreatesNewOrderAndRefusalFails() throws Exception {
        StandInServer s = Env.standIn();
        String uid = login("13900008803");
        WyGame.pay(act, payment(uid, "cp-8803a", "6"), callback());
        await(() -> shown() instanceof LocalPayFragment, 10000);
        view("alipay_ll").performClick();
        await(() -> PayDialogFrame.mInstance == null, 5000); // the wallet is never opened

        WyGame.pay(act, payment(uid, "cp-8803b", "0"), callback());
        await(() -> result[1] != null, 10000);
        assertEquals("订单金额错误: 0", result[1]);
        assertEquals("cp-8803b", s.lastRequest("/wy/order").json().getAsJsonObject("order").get("cp_order_id").getAsString());
        assertNull(result[0]);
        assertNull(PayDialogFrame.mInstance);
    }

    @Test
    public void openPayDialogOutlivesTheRecreatedActivity() throws Exception {
        StandInServer s = Env.standIn();
        String uid = login("13900008804");
        WyGame.pay(act, payment(uid, "cp-8804", "6"), callback());
        await(() -> shown() instanceof LocalPayFragment, 10000);
        int orders = s.orders().size();

        // recreate() destroys and rebuilds the activity; the assertions below show the pay dialog
        // reattaches to the new one without failing or creating another order.
        ctl.recreate(); // e.g. the device turns
        Env.idleFor(100);
        assertNull(result[1]);
        assertTrue(PayDialogFrame.mInstance.getActivity() == ctl.get());
        assertTrue(shown() instanceof LocalPayFragment);
        assertEquals(orders, s.orders().size());
        view("close_pay_iv").performClick();
        Env.idleFor(100);
        assertNull(PayDialogFrame.mInstance);
        // After closing, no fragment tagged "pay" remains in the new activity.
        assertNull(ctl.get().getFragmentManager().findFragmentByTag("pay"));
    }

    /** init, then phone + SMS login through the login screens; returns the uid. */
    private String login(String mobile) throws Exception {
        StandInServer s = Env.standIn();
        // isReturnGame is static, so it is reset here in case an earlier test left it set.
        WyGameHandler.isReturnGame = false;
        // Marking the privacy notice as seen keeps it out of this login.
        SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show", true);
        String[] r = new String[1];
        WyGame.init("1001", "demo-app-secret", act, new IResult<String>() {
            public void onSuccess(String x) {
                r[0] = "ok";
            }

            public void onFail(String x) {
                r[0] = x;
            }
        });
        await(() -> r[0] != null, 10000);
        assertEquals("ok", r[0]);
        // r is reused: it is cleared after init so it can next receive the logged-in uid.
        r[0] = null;
        WyGame.login(act, new IResult<LoginInfo>() {
            public void onSuccess(LoginInfo x) {
                r[0] = x.getUid();
            }

            public void onFail(String x) {
            }
        });
        // The login dialog is the fragment tagged "0"; loginView returns null until both it and
        // its view exist, so each step waits for its control first.
        await(() -> loginView("wy_mobile_login_iv") != null, 5000);
        loginView("wy_mobile_login_iv").performClick();
        await(() -> loginView("phone_num_et") != null, 5000);
        ((EditText) loginView("phone_num_et")).setText(mobile);
        loginView("get_verification_code_btn").performClick();
        await(() -> s.smsCode(mobile) != null, 5000);
        ((EditText) loginView("verification_code_et")).setText(s.smsCode(mobile));
        loginView("login_btn").performClick();
        // The wait ends only when the uid has arrived and the real-name prompt is showing; closing
        // that prompt then ends the login dialog.
        await(() -> r[0] != null && loginView("close_real_name_btn") != null, 10000);
        loginView("close_real_name_btn").performClick(); // real name is optional here
        await(() -> act.getFragmentManager().findFragmentByTag("0") == null, 5000);
        return r[0];
    }

    private View loginView(String id) {
        Fragment f = act.getFragmentManager().findFragmentByTag("0");
        // Returning null for a missing fragment or a missing view lets await conditions poll
        // before the screen is built.
        return f == null || f.getView() == null ? null : find(f, id);
    }

    private static View find(Fragment f, String id) {
        return f.getView().findViewById(Utils.getIdentifier(id, "id"));
    }

    private static Fragment shown() {
        PayDialogFrame d = PayDialogFrame.mInstance;
        // Returns null unless mInstance exists and is added, so shown() can be polled while the
        // dialog opens or after it closes.
        return d == null || !d.isAdded() ? null : d.getChildFragmentManager().findFragmentById(Utils.getIdentifier("content_fl", "id"));
    }

    private static View view(String id) {
        // Needs a shown screen; when shown() returns null, find throws a NullPointerException.
        return find(shown(), id);
    }

    private static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static int checks(StandInServer s, String orderId) {
        int n = 0;
        for (StandInServer.Request r : s.requests()) {
            // Counts requests whose path is the order-check endpoint and whose body mentions the
            // order id; six polls of one order give 6.
            n += r.path.equals("/wy/order_check") && r.body.contains(orderId) ? 1 : 0;
        }
        return n;
    }

    /**
     * Only uid, bill number and amount vary between tests; the other fields are fixed role and
     * item details.
     */
    private static PaymentInfo payment(String uid, String billNo, String amount) {
        PaymentInfo p = new PaymentInfo();
        p.setUid(uid);
        p.setCpBillNo(billNo);
        p.setOrderAmount(amount);
        p.setServerId("s1");
        p.setSubject("60 钻石");
        p.setSubjectId("gem60");
        p.setRoleId("r1");
        p.setRoleLevel("10");
        p.setRoleName("勇者");
        p.setExtraInfo("x");
        return p;
    }

    private IResult<String> callback() {
        // Clearing both slots means each pay call starts with no outcome, so a non-null slot
        // always comes from the latest call.
        result[0] = null;
        result[1] = null;
        return new IResult<String>() {
            public void onSuccess(String x) {
                result[0] = x;
            }

            public void onFail(String x) {
                result[1] = x;
            }
        };
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    private static void await(Callable<Boolean> c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before any idle step, so one that already holds returns without
        // moving the looper; the deadline is wall-clock time.
        while (!c.call()) {
            assertTrue("condition not met within " + ms + " ms", System.currentTimeMillis() < end);
            Env.idleFor(50);
        }
    }

    private static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token, so next() returns the full page
            // body; an empty body throws instead.
            return in.useDelimiter("\\A").next();
        }
    }
}
