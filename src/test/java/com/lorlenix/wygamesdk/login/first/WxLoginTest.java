/*
 * Follows a WeChat login through the activity lifecycle. The test taps the WeChat tile on the
 * first-login screen and checks the intent sent to WeChat. It then stops the game activity,
 * delivers WeChat's answer to WXEntryActivity and resumes the game. Finally it checks that the
 * code from that answer reached /wy/login_weixin, that the game received the server's token and
 * that the stored account has login type 5.
 */
package com.lorlenix.wygamesdk.login.first;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.feijian.xxgame.wxapi.WXEntryActivity;
import com.lorlenix.wygamesdk.login.LoginFlow;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelApi;
import standin.Json;
import support.Env;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    /** WeChat tile -> WeChat asked for snsapi_userinfo -> its answer -> back in the game: login by type 5. */
    @Test
    public void weChatLogin() throws Exception {
        LoginFlow f = new LoginFlow();
        f.server.setActionForce("mobile", null).setActionForce("real_name", null);
        SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show", true);
        // Makes WeChat appear installed, so the tile sends its request instead of failing.
        Env.installWeChat(f.activity);
        f.login();
        f.await(FirstLoginFragment.class);
        f.tap("wy_wx_login_iv");
        Intent toWx = shadowOf(f.activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWx.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWx.getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat answers <package>.wxapi.WXEntryActivity: the manifest's alias names the SDK's activity
        String pkg = f.activity.getPackageName();
        ActivityInfo entry = f.activity.getPackageManager().getActivityInfo(
                new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"), 0);
        assertEquals(WXEntryActivity.class.getName(), entry.targetActivity);
        // Pausing and stopping models leaving the game for WeChat; the later restart and resume
        // model the return to the game.
        f.controller.pause().stop();
        // nanoTime makes the code unique, so the server creates a new account for it.
        String code = "wx-code-" + System.nanoTime();
        Robolectric.buildActivity(WXEntryActivity.class, Env.wxAnswer(code)).setup();
        f.controller.restart().resume();
        // Each check advances the clock by 200 ms so delayed steps of the login run; the wait ends
        // once a login has been recorded and the dialog has gone.
        Env.idleUntil(() -> {
            LoginFlow.advance(200);
            return !f.logins.isEmpty() && f.frame() == null;
        }, 10000);

        assertEquals(code, Json.str(f.server.lastRequest("/wy/login_weixin").json(), "weixin", "code"));
        ChannelApi.Account a = f.server.channelAccount(f.logins.get(0).getUid());
        // The server derives the openid from the code: "o" followed by the first 16 characters of
        // the code's md5.
        assertEquals("o" + ChannelApi.md5(code).substring(0, 16), a.openid);
        assertEquals(a.token, f.logins.get(0).getToken());
        assertEquals("5", LoginFlow.accounts().get(0).getLoginType());
    }
}
