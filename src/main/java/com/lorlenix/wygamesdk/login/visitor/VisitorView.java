/*
 * Lists the screen operations the visitor presenter drives: showing credentials, saving the
 * account capture, switching to the account picker, reporting success, showing messages and
 * closing the host activity.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;

public interface VisitorView extends BaseView<VisitorPresenter> {

    /**
     * LoginAgainObserver calls this only for a "relogin" reply, passing the account that was
     * checked.
     */
    void showSwitchAccountFragment(AccountInfo accountInfo);

    void saveAccountPwdCapture(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

    void showAccount(String account);

    void showPwd(String pwd);

    void loginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

    void showMsg(String msg);

    void finishActivity();
}
