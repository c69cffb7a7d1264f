/*
 * Declares the three actions a visitor screen can trigger: visitor login, WeChat login with a
 * code, and re-login of a stored account.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface VisitorPresenter extends BasePresenter {

    void login();

    void wxLogin(String wxCode);

    void loginAgain(AccountInfo accountInfo);

}
