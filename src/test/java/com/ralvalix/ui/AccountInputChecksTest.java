/*
 * Checks the local validation of the login and quick-register forms: each bad input must produce
 * its tip, and the request count for the matching endpoint must stay unchanged. setUp opens the
 * login dialog with the channel login off. The helpers type into the fields, clear old toasts and
 * click, then return the tip shown.
 */
package com.ralvalix.ui;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.ralvalix.sdk.AggregationTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The local input checks of the account screens: a bad input shows its tip and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInputChecksTest extends AggregationTestBase {

    /**
     * The login dialog opened in setUp, which every helper and test acts on.
     */
    private LoginDialog dialog;

    @Before
    public void setUp() throws Exception {
        start(false);
        sdk.login(activity, loginCallback);
        dialog = showing(LoginDialog.class);
    }

    /**
     * Counts every recorded request whose path equals path exactly, so a before and after pair
     * shows whether anything was sent.
     */
    private int sent(String path) {
        int n = 0;
        for (standin.StandInServer.Request r : server.requests()) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    private String loginTip(String account, String pwd) {
        type(dialog, "yyrh_user_edit", account);
        type(dialog, "yyrh_pwd_edit", pwd);
        // Old toasts are cleared before the click, so an earlier case's tip cannot be read as this
        // case's.
        ShadowToast.reset();
        click(dialog, "yyrh_enter_btn");
        return tip();
    }

    private String registerTip(String account, String pwd) {
        type(dialog, "reg_account_edit", account);
        type(dialog, "reg_pwd_edit", pwd);
        ShadowToast.reset();
        click(dialog, "reg_compete_btn");
        return tip();
    }

    @Test
    public void loginChecksAccountAndPasswordBeforeSending() throws Exception {
        // Switches to the account login screen first; the dialog opens on quick register.
        click(dialog, "reg_back_btn");
        int before = sent("/user_login");
        assertEquals("请输入账号", loginTip("", "secret1"));
        assertEquals("请输入密码", loginTip("player1", ""));
        // "abc12" is 5 characters, one below the 6 minimum; "12345" is likewise one short for the
        // password.
        assertEquals("账号长度不能少于6位", loginTip("abc12", "secret1"));
        assertEquals("密码长度不能少于6位", loginTip("player1", "12345"));
        // Runs posted work before counting, so a send queued by any click would already be on
        // record.
        idle();
        assertEquals(before, sent("/user_login"));
    }

    @Test
    public void quickRegisterChecksAgreementAccountAndPasswordBeforeSending() throws Exception {
        int before = sent("/fast_register");
        // The agreement is checked before anything else: valid inputs still fail while the box is
        // unticked.
        assertEquals("请先勾选同意用户注册协议", registerTip("player1", "secret1"));
        ((CheckBox) view(dialog, "cb_register")).setChecked(true);
        assertEquals("账号不能为纯数字", registerTip("1234567", "secret1"));
        assertEquals("账号长度需为6-20位", registerTip("abc12", "secret1"));
        // 21 characters, one more than the 20 maximum.
        assertEquals("账号长度需为6-20位", registerTip("abcdefghij0123456789x", "secret1"));
        assertEquals("密码长度需为6-20位", registerTip("player1", "12345"));
        assertEquals(before, sent("/fast_register"));
    }
}
