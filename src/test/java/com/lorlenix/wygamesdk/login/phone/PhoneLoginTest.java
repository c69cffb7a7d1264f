/*
 * Tests the phone-and-SMS-code screen reached from the first-login chooser. The first test logs in
 * successfully and checks the callback, the account table and the privacy page that follows. The
 * second test checks the rejection paths: a malformed number, a wrong code and failing requests.
 * It also checks that the code button's countdown ends with the button enabled and at its original
 * width.
 */
package com.lorlenix.wygamesdk.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.login.LoginFlow;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ChannelApi;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private static LoginFlow openPhoneLogin() throws Exception {
        // Starts from a fresh LoginFlow and opens the phone screen through the chooser tile.
        LoginFlow f = new LoginFlow();
        f.server.setActionForce("mobile", "0").setActionForce("real_name", null);
        f.login();
        f.await(FirstLoginFragment.class);
        f.tap("wy_mobile_login_iv");
        f.await(PhoneLoginFragment.class);
        return f;
    }

    private static long smsRequests(LoginFlow f) {
        return f.server.requests().stream().filter(r -> r.path.equals("/wy/sms_code")).count();
    }

    /** First login: chooser -> phone + SMS code -> privacy page -> onSuccess, account row, dialog removed. */
    @Test
    public void firstLoginByPhoneAndSmsCode() throws Exception {
        // The privacy page has not been shown, so it appears after the login succeeds.
        SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show", false);
        LoginFlow f = openPhoneLogin();
        String phone = "13700000101";
        f.type("verification_code_et", f.requestCode(phone));
        f.tap("login_btn");

        f.await(UserAgreementFragment.class);
        // onSuccess has already run while the agreement page is still showing.
        assertEquals(1, f.logins.size());
        LoginInfo info = f.logins.get(0);
        ChannelApi.Account account = f.server.channelAccount(info.getUid());
        assertEquals(phone, account.mobile);
        assertEquals(account.token, info.getToken());
        AccountInfo row = LoginFlow.accounts().get(0);
        assertEquals(info.getUid(), row.getUid());
        assertEquals(info.getToken(), row.getToken());
        assertEquals(phone, row.getPhone());
        assertEquals("3", row.getLoginType());

        // Leaving the agreement page closes the dialog and records the privacy page as shown.
        f.tap("back_login");
        f.awaitClosed();
        assertTrue(SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false));
    }

    /** A malformed number sends no code; a wrong code or a network failure shows its message and keeps the
     *  screen; the code button counts down and comes back as it was. */
    @Test
    public void wrongNumberOrCodeKeepsTheScreen() throws Exception {
        LoginFlow f = openPhoneLogin();
        Button codeBtn = f.view("get_verification_code_btn");
        // The width is kept so the test can check that the countdown leaves the button's layout as
        // it was.
        int width = codeBtn.getLayoutParams().width;
        long sent = smsRequests(f);
        // Ten digits, one fewer than the numbers used elsewhere; the screen rejects the number
        // itself, so the SMS request count does not change.
        f.type("phone_num_et", "1370000010");
        f.tap("get_verification_code_btn");
        LoginFlow.awaitToast("请输入正确的手机号码");
        assertEquals(sent, smsRequests(f));

        String code = f.requestCode("13700000102");
        assertTrue(codeBtn.getText().toString().matches("\\d+"));
        // Picks whichever of two codes differs from the one that was sent, so the code is always
        // wrong.
        f.type("verification_code_et", code.equals("000000") ? "111111" : "000000");
        f.tap("login_btn");
        LoginFlow.awaitToast("验证码错误");
        // Only the next login reply fails with 503, so the screen stays open with the network
        // message.
        f.server.answerNext("/wy/login_mobile", 503);
        f.tap("login_btn");
        LoginFlow.awaitToast("登录失败，请检查网络");
        assertTrue(f.screen() instanceof PhoneLoginFragment);
        assertTrue(f.logins.isEmpty());

        // 61 simulated seconds let the countdown run out before the button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeBtn.isEnabled());
        assertEquals("重新获取", codeBtn.getText().toString());
        assertEquals(width, codeBtn.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, width);
        // A failed send leaves the button enabled, so the user can ask again straight away.
        f.server.answerNext("/wy/sms_code", 503);
        f.tap("get_verification_code_btn");
        LoginFlow.awaitToast("验证码发送失败");
        assertTrue(codeBtn.isEnabled());
    }
}
