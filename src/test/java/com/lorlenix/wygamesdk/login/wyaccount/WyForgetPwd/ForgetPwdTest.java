package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import static com.lorlenix.wygamesdk.login.second.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import support.Env;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    /**
     * "Forgot password" on the first screen: the customer-service screen shows the init reply's QQ and phone,
     * each row and the URL button start their intent, and three quick taps on the service icon open the
     * diagnostics panel, which closes back to the service screen. Without a dialer the phone row shows a toast.
     */
    @Test
    public void customerServiceIntentsAndDiagnosticsPanel() throws Exception {
        Activity a = start();
        login(a);
        tap(waitScreen(a, FirstLoginFragment.class), "wy_forget_pwd_contact_customer");
        ForgetPwdFragment f = waitScreen(a, ForgetPwdFragment.class);
        assertEquals("客服QQ：10000", text(f, "please_call_customer_q_tv"));
        assertEquals("客服电话：4000000000", text(f, "please_call_customer_phone_tv"));
        ShadowApplication app = shadowOf(a.getApplication());

        tap(f, "please_call_customer_q_tv");
        // getNextStartedActivity takes started intents in order, so each tap is checked against
        // its own intent.
        Intent qq = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000&version=1", qq.getDataString());
        tap(f, "please_call_customer_phone_tv");
        Intent dial = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        tap(f, "wy_contact_customer");
        Intent web = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Env.standIn().url("wy/service"), web.getDataString());

        // a device is up for more than the 2 s window; two taps are not enough
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // These two taps and the single 100 ms step below all fall within a short span, yet the
        // screen must stay the same; only the third tap opens the panel.
        tap(f, "wy_customer_icon_iv");
        tap(f, "wy_customer_icon_iv");
        // The condition is true at once, so this only moves the looper on by 100 ms, giving any
        // screen change the chance to happen.
        waitFor(() -> true, 300);
        assertTrue(screen(a) instanceof ForgetPwdFragment);
        tap(f, "wy_customer_icon_iv");
        WyCheckInfoFragment info = waitScreen(a, WyCheckInfoFragment.class);
        String text = text(info, "wy_check_info_tv");
        assertTrue(text, text.contains("server_version：standin-1.0"));
        assertTrue(text, text.contains("packageId：" + a.getPackageName()));
        tap(info, "wy_close_check_info_tv");
        f = waitScreen(a, ForgetPwdFragment.class);
        // With checkActivities on, starting an intent that nothing resolves throws, and the phone
        // row answers with the install-check toast.
        app.checkActivities(true);
        tap(f, "please_call_customer_phone_tv");
        waitFor(() -> ShadowToast.showedToast("请检查是否安装客户端"), 3000);
    }
}
