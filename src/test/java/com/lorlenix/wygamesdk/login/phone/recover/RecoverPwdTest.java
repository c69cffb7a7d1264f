/*
 * Drives phone-account password recovery through LoginFlow. It reaches RecoverPwdFragment from the
 * account form, checks that a too-short password is refused on the device, then completes the
 * reset and returns to login. One LoginFlow instance holds the screens, the server record and the
 * typed fields across every step, so the calls must follow the order the screens appear in.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lorlenix.wygamesdk.login.LoginFlow;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelApi;
import support.Env;

@RunWith(RobolectricTestRunner.class)
public class RecoverPwdTest {

    /** Forgot password -> SMS code + new password -> the account and the new password shown -> back to login. */
    @Test
    public void recoverPasswordBySmsCode() throws Exception {
        LoginFlow f = new LoginFlow();
        String phone = "13700000401";
        ChannelApi.Account a = f.phoneAccount(phone);
        f.login();
        f.await(FirstLoginFragment.class);
        f.tap("wk_account_login_iv");
        f.await(WyAccountRegisterOrLoginFragment.class);
        f.tap("forget_pwd_tv");
        f.await(RecoverPwdFragment.class);
        f.type("verification_code_et", f.requestCode(phone));
        f.type("pwd_et", "12345");
        f.tap("finish_btn");
        // A 5-character password must be refused before any request: the minimum-length toast
        // appears and no password-reset request reaches the server.
        LoginFlow.awaitToast("密码长度不能少于6位");
        assertNull(f.server.lastRequest("/wy/password_reset"));

        f.type("pwd_et", "newpass88");
        f.tap("finish_btn");
        // The return button becomes visible only once the reset has gone through, so the shown
        // account and password are read only after it appears.
        Env.idleUntil(() -> f.view("return_login_btn").getVisibility() == View.VISIBLE, 10000);
        assertEquals(a.name, f.text("wy_account_tv"));
        assertEquals("newpass88", f.text("wy_password_tv"));
        assertEquals(View.GONE, f.view("enter_phone_num_ll").getVisibility());
        assertEquals(ChannelApi.md5("newpass88"), a.passwordMd5);

        f.tap("return_login_btn");
        f.await(WyAccountRegisterOrLoginFragment.class);
        assertEquals(a.name, f.text("wk_account_et"));
    }
}
