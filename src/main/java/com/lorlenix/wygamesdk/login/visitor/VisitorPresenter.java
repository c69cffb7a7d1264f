package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.base.BasePresenter2;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface VisitorPresenter extends BasePresenter2 {

    void login();

    void wxLogin(String wxCode);

    void loginAgain(AccountInfo accountInfo);

}
