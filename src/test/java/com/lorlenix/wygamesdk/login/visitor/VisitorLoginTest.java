package com.lorlenix.wygamesdk.login.visitor;

import static com.lorlenix.wygamesdk.login.second.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelApi;
import standin.Json;
import standin.StandInServer;
import support.Env;

@RunWith(RobolectricTestRunner.class)
public class VisitorLoginTest {

    /**
     * Guest tap on the first screen: the stand-in makes an account, the screen shows it (its screenshot saved to
     * the gallery), the row is stored and the game gets the uid and token. A second guest tap (from the switch
     * screen's "other way") logs the stored guest in again by its token; with "no remind again" set, the optional
     * phone prompt is skipped and the dialog closes.
     */
    @Test
    public void guestCreatesAccountThenLogsInAgainByToken() throws Exception {
        StandInServer s = Env.standIn();
        Activity a = start();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // start() marks the privacy notice as seen; clearing the flag here makes the notice appear
        // after this first guest login.
        SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show", false);
        login(a);
        tap(waitScreen(a, FirstLoginFragment.class), "visitor_login_iv");
        VisitorRegisterFragment v = waitScreen(a, VisitorRegisterFragment.class);
        waitFor(() -> s.channelAccount(text(v, "account_tv")) != null, 10000);

        ChannelApi.Account guest = s.channelAccount(text(v, "account_tv"));
        assertEquals(guest.password, text(v, "pwd_tv"));
        // the account screenshot goes to the gallery
        assertEquals("账号截图已保存到相册", text(v, "tips_tv"));
        waitFor(() -> !results.isEmpty(), 10000);
        assertEquals("ok:" + guest.uid + ":" + guest.token, results.get(0));
        AccountInfo row = rows().get(0);
        assertEquals(guest.name, row.getAccount());
        assertEquals(ChannelApi.md5(guest.password), row.getPwd());
        // Login type "0" marks the guest row; WyAccountTest expects "1" for an account registered
        // through the form.
        assertEquals("0", row.getLoginType());
        // first login: the privacy notice closes the dialog
        UserAgreementFragment privacy = waitScreen(a, UserAgreementFragment.class);
        waitFor(() -> text(privacy, "wy_user_agreement_tv").startsWith("隐私政策（替身服务器）"), 10000);
        tap(privacy, "back_login");
        waitFor(() -> dialog(a) == null, 5000);

        // "mobile" is forced on, and the no-remind flag with a current timestamp is what lets this
        // login skip the phone prompt.
        s.setActionForce("mobile", "0");
        SharedPrefUtils.getInstance().putBoolean("key_no_remind_again", true);
        SharedPrefUtils.getInstance().putLong("key_no_remind_again_time", System.currentTimeMillis());
        toFirstScreen(a);
        tap(screen(a), "visitor_login_iv");
        // The first guest login produced results[0], so the token login is the second result.
        waitFor(() -> results.size() == 2, 10000);

        // Json.str reads user.token from the request body, which shows the second login sent the
        // stored guest token.
        assertEquals(guest.token, Json.str(s.lastRequest("/wy/login_token").json(), "user", "token"));
        assertEquals("ok:" + guest.uid + ":" + guest.token, results.get(1));
        assertEquals(guest.name, AppConfig.sCurrentAccount);
        waitFor(() -> dialog(a) == null, 5000);
        assertNull(screen(a));
    }

    /**
     * A stored guest whose token the server no longer knows: the guest tap is answered "relogin", its message
     * is shown and the switch screen offers that guest, whose login (name and stored password) works.
     */
    @Test
    public void expiredGuestTokenFallsBackToSwitchScreen() throws Exception {
        StandInServer s = Env.standIn();
        Activity a = start();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login(a);
        tap(waitScreen(a, FirstLoginFragment.class), "visitor_login_iv");
        waitFor(() -> results.size() == 1, 15000);
        ChannelApi.Account guest = s.channelAccount(rows().get(0).getAccount());
        guest.token = "expired";

        toFirstScreen(a);
        tap(screen(a), "visitor_login_iv");
        SwitchLoggedinAccountFragment sw = waitScreen(a, SwitchLoggedinAccountFragment.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(guest.name, text(sw, "account_tv"));
        tap(sw, "login_btn");
        waitFor(() -> results.size() == 2, 10000);
        assertEquals("ok:" + guest.uid + ":" + guest.token, results.get(1));
        waitFor(() -> dialog(a) == null, 5000);
    }
}
