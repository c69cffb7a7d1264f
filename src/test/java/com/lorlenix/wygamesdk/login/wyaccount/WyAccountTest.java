/*
 * Tests the game-account register/login form with the shared AccountScreens helpers: registering
 * and logging in, the checks on the device that run before any request, and the user-agreement
 * screen reached from the register form. Each test starts with start() and login(), so the first
 * screen is showing. The login test registers two accounts so the form has a newest and an older
 * stored account to choose from.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import static com.lorlenix.wygamesdk.login.second.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelApi;
import standin.StandInServer;
import support.Env;

@RunWith(RobolectricTestRunner.class)
public class WyAccountTest {

    /**
     * Register two game accounts, then log in from the account form: it offers the newest stored account and
     * lists both in its drop-down; after picking the older one, a wrong password shows the stand-in's message
     * and keeps the form, the right one logs in.
     */
    @Test
    public void registerThenLoginWithWrongAndRightPassword() throws Exception {
        StandInServer s = Env.standIn();
        Activity a = start();
        login(a);
        String name = newName("wyreg");
        register(a, name, "secret1");
        ChannelApi.Account acc = s.channelAccount(name);
        assertEquals(ChannelApi.md5("secret1"), acc.passwordMd5);
        assertEquals("ok:" + acc.uid + ":" + acc.token, results.get(0));
        AccountInfo row = rows().get(0);
        assertEquals(name, row.getAccount());
        assertEquals(acc.passwordMd5, row.getPwd());
        assertEquals("1", row.getLoginType());
        String other = newName("wyreh");
        toFirstScreen(a);
        register(a, other, "secret2");

        toFirstScreen(a);
        tap(screen(a), "wk_account_login_iv");
        WyAccountRegisterOrLoginFragment f = waitScreen(a, WyAccountRegisterOrLoginFragment.class);
        assertEquals(other, text(f, "wk_account_et"));
        tap(f, "drop_down_iv");
        RecyclerView rv = (RecyclerView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // Laying the list out at a width of 800 and up to 4000 tall creates a child view for every
        // row; without this pass getChildCount could be 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        assertEquals(2, rv.getChildCount());
        // Rows are newest first, so index 1 holds the older account, name.
        assertEquals(name, ((TextView) rv.getChildAt(1).findViewById(Utils.getIdentifier("wk_account_tv", "id")))
                .getText().toString());
        rv.getChildAt(1).performClick();
        assertEquals(name, text(f, "wk_account_et"));

        ((EditText) view(f, "pwd_et")).setText("wrong12");
        tap(f, "register_or_login_btn");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A wrong password keeps the form on screen and adds no callback, so results still holds
        // only the two registrations.
        assertEquals(View.VISIBLE, f.getView().getVisibility());
        assertEquals(2, results.size());

        ((EditText) view(f, "pwd_et")).setText("secret1");
        tap(f, "register_or_login_btn");
        waitFor(() -> results.size() == 3, 10000);
        assertEquals("ok:" + acc.uid + ":" + acc.token, results.get(2));
        // The password field of the login request equals the account's md5 value, not the typed
        // text.
        assertEquals(acc.passwordMd5, s.lastRequest("/wy/login").json().get("password").getAsString());
    }

    /** The form refuses a malformed account, an empty and a short password before any request. */
    @Test
    public void formChecksStopBeforeTheRequest() throws Exception {
        StandInServer s = Env.standIn();
        Activity a = start();
        login(a);
        tap(waitScreen(a, FirstLoginFragment.class), "wk_account_login_iv");
        WyAccountRegisterOrLoginFragment f = waitScreen(a, WyAccountRegisterOrLoginFragment.class);
        // before may be null if no login request has been made yet; assertSame still passes as
        // long as none is made.
        StandInServer.Request before = s.lastRequest("/wy/login");
        // Each row holds an account, a password and the expected toast: two malformed accounts,
        // then an empty password and a 5-character one.
        String[][] cases = {{"ab12", "secret1", "请输入正确的账号"}, {"bad name!", "secret1", "请输入正确的账号"},
                {"gooduser1", "", "请输入密码"}, {"gooduser1", "12345", "密码长度不能少于6位"}};
        for (String[] c : cases) {
            submit(f, c[0], c[1]);
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()), 3000);
            // The reset matters because the first two cases expect the same toast; without it the
            // second wait would pass on the first case's toast.
            ShadowToast.reset();
        }
        // The condition holds at once, so this moves the looper on by a single 100 ms step before
        // the check that nothing was sent.
        waitFor(() -> true, 1500);
        // assertSame compares identity, so any new login request, even one with the same content,
        // fails here.
        assertSame(before, s.lastRequest("/wy/login"));
        assertEquals(View.VISIBLE, f.getView().getVisibility());
    }

    /** The register form's agreement link shows the text the init reply's URL serves, or the raw text without URL. */
    @Test
    public void agreementShowsServedTextOrRawResource() throws Exception {
        Activity a = start();
        login(a);
        tap(waitScreen(a, FirstLoginFragment.class), "wk_account_login_iv");
        tap(waitScreen(a, WyAccountRegisterOrLoginFragment.class), "register_account_tv");
        tap(screen(a), "wy_register_hint_user_agreement_tv");
        UserAgreementFragment u = waitScreen(a, UserAgreementFragment.class);
        assertEquals("用户协议", text(u, "wy_user_agreement_title_tv"));
        waitFor(() -> text(u, "wy_user_agreement_tv").startsWith("用户协议（替身服务器）"), 10000);

        tap(u, "back_login");
        WyAccountRegisterOrLoginFragment f = waitScreen(a, WyAccountRegisterOrLoginFragment.class);
        // With the agreement URL cleared, the screen shows the raw resource text that
        // TextViewUtils reads, instead of served text.
        AppConfig.sWyUserAgreement = "";
        tap(f, "wy_register_hint_user_agreement_tv");
        UserAgreementFragment raw = waitScreen(a, UserAgreementFragment.class);
        String text = TextViewUtils.readFileFromRaw("wy_user_agreement");
        assertTrue(text.length() > 0);
        assertEquals(text, text(raw, "wy_user_agreement_tv"));
    }
}
