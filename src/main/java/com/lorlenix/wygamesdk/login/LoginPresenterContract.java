/*
 * Extends BasePresenter with the four user actions the login screen can trigger.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface LoginPresenterContract extends BasePresenter {
    void loginLastAccount();

    void switchLoggedinAccount();

    void changePwd();

    void bindMobile();
}
