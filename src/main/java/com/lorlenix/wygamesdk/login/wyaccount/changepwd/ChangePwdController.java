/*
 * Presenter contract with a single action that starts the password change.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface ChangePwdController extends BasePresenter {

    void changePwd();
}
