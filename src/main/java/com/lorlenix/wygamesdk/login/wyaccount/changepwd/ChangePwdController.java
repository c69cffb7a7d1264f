package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.base.BasePresenter2;

public interface ChangePwdController extends BasePresenter2 {

    void changePwd();
}
