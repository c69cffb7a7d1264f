/*
 * Tests the auto-login taken when the account table already holds an account. LoginFlow
 * initialises the SDK, the test stores an account and calls login, then advances the main looper's
 * clock in steps. The first step shows the logging-in dialog; passing the delay then sends the
 * token login. Counting /wy/login_token requests before and after each step shows whether the
 * token login was sent or was cancelled.
 */
package com.lorlenix.wygamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ChannelApi;
import standin.Json;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    /**
     * Counts token logins on the server's shared request log; callers compare the count with one
     * taken earlier.
     */
    private static long tokenLogins(LoginFlow f) {
        return f.server.requests().stream().filter(r -> r.path.equals("/wy/login_token")).count();
    }

    /** With a stored account, login shows the logging-in dialog, then logs in by token; switchAccount reopens. */
    @Test
    public void secondLoginAutoLogsInByToken() throws Exception {
        LoginFlow f = new LoginFlow();
        f.server.setActionForce("mobile", "0").setActionForce("real_name", null);
        // The privacy page is marked as already shown, so a successful login closes the dialog
        // without showing it.
        SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show", true);
        String phone = "13700000201";
        ChannelApi.Account a = f.phoneAccount(phone);
        // Stored with login type "3" and the phone, the same values that a phone login writes in
        // PhoneLoginTest.
        AccountDbUtils.insertOrUpdateAccount(a.uid, a.name, a.passwordMd5, a.token, "3", phone);
        long before = tokenLogins(f);

        f.login();
        // 200 ms is inside the auto-login delay: the dialog is already showing, but no token
        // request has gone out yet.
        LoginFlow.advance(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoggingInDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, tokenLogins(f));

        // Passing the delay sends the token login, whose request carries the stored token under
        // user.token.
        LoginFlow.passLoginDelay();
        f.awaitClosed();
        assertEquals(1, f.logins.size());
        assertEquals(a.uid, f.logins.get(0).getUid());
        assertEquals(a.token, f.logins.get(0).getToken());
        assertEquals(a.token, Json.str(f.server.lastRequest("/wy/login_token").json(), "user", "token"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(phone, LoginFlow.accounts().get(0).getPhone());

        WyGame.switchAccount();
        f.await(SwitchLoggedinAccountFragment.class);
        assertEquals("", AppConfig.sCurrentToken);
    }

    /** The dialog's switch button stops the auto-login; an expired token or a reply without a status ends on the
     *  switch screen too. */
    @Test
    public void switchButtonOrExpiredTokenOpensSwitchScreen() throws Exception {
        LoginFlow f = new LoginFlow();
        ChannelApi.Account a = f.storedGuest();
        f.login();
        LoginFlow.advance(200);
        LoggingInDialog dialog = (LoggingInDialog) ShadowDialog.getLatestDialog();
        long before = tokenLogins(f);
        // After the switch button, passing the full delay adds no token request, so the tap
        // cancelled the pending login rather than only hiding the dialog.
        dialog.findViewById(Utils.getIdentifier("switch_account_btn", "id")).performClick();
        f.await(SwitchLoggedinAccountFragment.class);
        LoginFlow.passLoginDelay();
        assertEquals(before, tokenLogins(f));
        assertFalse(dialog.isShowing());

        WyGameHandler.removeLoginView();
        // The stored token is replaced with one the server does not recognise, so the next
        // auto-login is refused.
        AccountDbUtils.updateAccountToken(a.uid, "expired-token");
        f.login();
        LoginFlow.passLoginDelay();
        f.await(SwitchLoggedinAccountFragment.class);
        LoginFlow.awaitToast("登录已失效，请重新登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(f.logins.isEmpty());

        WyGameHandler.removeLoginView();
        // The next token reply is a bare 200 without the usual body; the SDK reports it with the
        // network message and falls back to the switch screen.
        f.server.answerNext("/wy/login_token", 200);
        f.login();
        LoginFlow.passLoginDelay();
        f.await(SwitchLoggedinAccountFragment.class);
        LoginFlow.awaitToast("登录失败，请检查网络");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
