package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.base.BasePresenter2;

public interface LoginPresenterContract extends BasePresenter2 {
    void loginLastAccount();

    void switchLoggedinAccount();

    void changePwd();

    void bindMobile();
}
