/*
 * Tests the screens that can follow a token login: binding a phone and giving a real name.
 * autoLogin stores a guest, sets the server's mobile and real-name switches and passes the
 * auto-login delay. A value of "1" makes a screen mandatory, with no close control; "0" makes the
 * bind prompt optional; null skips the screen. The tests check local validation, failure messages
 * on 503 replies and that the guest's server record changes once a step is done.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.LoginFlow;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelApi;
import standin.Json;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * The guest goes out through a one-slot array because the method already returns the
     * LoginFlow.
     */
    private static LoginFlow autoLogin(ChannelApi.Account[] guest, String mobile, String realName) throws Exception {
        LoginFlow f = new LoginFlow();
        f.server.setActionForce("mobile", mobile).setActionForce("real_name", realName);
        SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show", true);
        guest[0] = f.storedGuest();
        f.login();
        LoginFlow.passLoginDelay();
        return f;
    }

    /** Forced bind and forced real name after the token login: no way round them, both reach the stand-in; a
     *  network failure of either request shows its message. */
    @Test
    public void bindPhoneThenRealNameWhenTheStandInAsks() throws Exception {
        ChannelApi.Account[] a = new ChannelApi.Account[1];
        LoginFlow f = autoLogin(a, "1", "1");
        f.await(BindPhoneFragment.class);
        assertEquals(1, f.logins.size());
        // The close icon is hidden, so a forced bind cannot be skipped.
        assertEquals(View.GONE, f.view("close_bing_phone_iv").getVisibility());
        String phone = "13700000301";
        // Only the first code request fails; requestCode below sends a second one, which succeeds.
        f.server.answerNext("/wy/sms_code", 503);
        f.type("phone_num_et", phone);
        f.tap("get_verification_code_btn");
        LoginFlow.awaitToast("验证码发送失败");
        f.type("verification_code_et", f.requestCode(phone));
        f.tap("finish_btn");

        f.await(RealNameFragment.class);
        // a[0], read after the bind, now holds the phone, so the server's Account record is
        // updated in place.
        assertEquals(phone, a[0].mobile);
        assertEquals(View.GONE, f.view("close_real_name_btn").getVisibility());
        f.type("wy_real_name_et", "张三");
        // 17 digits are rejected on the screen, and no real-name request reaches the server.
        f.type("wy_real_id_card_et", "11010119900307451");
        f.tap("finish_btn");
        LoginFlow.awaitToast("请输入正确的身份证号码");
        assertNull(f.server.lastRequest("/wy/real_name"));
        f.type("wy_real_id_card_et", "110101199003074514");
        // The first submit with a valid ID fails with 503; the next tap resends and closes the
        // dialog.
        f.server.answerNext("/wy/real_name", 503);
        f.tap("finish_btn");
        LoginFlow.awaitToast("网络异常，请稍后再试");
        f.tap("finish_btn");
        f.awaitClosed();
        assertEquals("张三", a[0].realName);
        assertEquals("110101199003074514", a[0].realId);
    }

    /** "No remind again" on the optional prompt keeps it away on the next login; bind from the sidebar (type 3). */
    @Test
    public void optionalPromptAndBindFromSidebar() throws Exception {
        ChannelApi.Account[] a = new ChannelApi.Account[1];
        LoginFlow f = autoLogin(a, "0", null);
        f.await(AskBindPhoneFragment.class);
        // The "no remind again" option is ticked before continuing, so the next login skips the
        // optional prompt.
        f.tap("no_remind_again_ll");
        f.tap("continue_login_btn");
        f.awaitClosed();

        f.login();
        LoginFlow.passLoginDelay();
        f.awaitClosed();
        // The second login closed without the prompt and counts as a second onSuccess.
        assertEquals(2, f.logins.size());
        // Resets the setting so it does not affect the sidebar bind or later tests.
        LoginFlow.noRemindAgain(false);

        WyGameHandler.showBindMobileFragment();
        f.await(BindPhoneFragment.class);
        String phone = "13700000302";
        f.type("verification_code_et", f.requestCode(phone));
        f.tap("finish_btn");
        f.awaitClosed();
        assertEquals(phone, a[0].mobile);
        // The bind request sends the guest's current token under user.token.
        assertEquals(a[0].token, Json.str(f.server.lastRequest("/wy/mobile").json(), "user", "token"));
    }
}
