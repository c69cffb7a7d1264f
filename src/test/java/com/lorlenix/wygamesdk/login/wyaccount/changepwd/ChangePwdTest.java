package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import static com.lorlenix.wygamesdk.login.second.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelApi;
import standin.StandInServer;
import support.Env;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {

    /**
     * The change-password screen (as a page's change_password_url opens it): a wrong old password shows the
     * stand-in's message; the right one changes the password on the server and in the stored row, tells the
     * game of the logout and opens the switch screen, whose login works with the new password.
     */
    @Test
    public void changePasswordUpdatesStoredMd5ThenSwitchesAccount() throws Exception {
        StandInServer s = Env.standIn();
        Activity a = start();
        boolean[] loggedOut = {false};
        WyGame.setSwitchAccountListener(() -> loggedOut[0] = true);
        login(a);
        String name = newName("cpw");
        register(a, name, "oldpwd1");

        WyGameHandler.showChangePwdFragment();
        ChangePwdFragment f = waitScreen(a, ChangePwdFragment.class);
        assertEquals(name, text(f, "wy_account_tv"));
        ((EditText) view(f, "wy_old_pwd_tv")).setText("badold1");
        ((EditText) view(f, "wy_new_pwd_tv")).setText("new12");
        tap(f, "finish_btn");
        // The old password is wrong too, yet the toast is the length message, so the 5-character
        // new password is refused first.
        waitFor(() -> "密码长度不能少于6位".equals(ShadowToast.getTextOfLatestToast()), 3000);
        ((EditText) view(f, "wy_new_pwd_tv")).setText("newpwd2");
        tap(f, "finish_btn");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the wrong old password, the server record still holds the original hash.
        assertEquals(ChannelApi.md5("oldpwd1"), s.channelAccount(name).passwordMd5);

        ((EditText) view(f, "wy_old_pwd_tv")).setText("oldpwd1");
        tap(f, "finish_btn");
        SwitchLoggedinAccountFragment sw = waitScreen(a, SwitchLoggedinAccountFragment.class);
        ChannelApi.Account acc = s.channelAccount(name);
        assertEquals(ChannelApi.md5("newpwd2"), acc.passwordMd5);
        // The stored row is updated to the same new hash as the server record.
        assertEquals(acc.passwordMd5, rows().get(0).getPwd());
        assertTrue(loggedOut[0]);
        assertEquals(name, text(sw, "account_tv"));

        tap(sw, "login_btn");
        waitFor(() -> results.size() == 2, 10000);
        // results[0] is the registration, so this login lands at index 1.
        assertEquals("ok:" + acc.uid + ":" + acc.token, results.get(1));
    }
}
