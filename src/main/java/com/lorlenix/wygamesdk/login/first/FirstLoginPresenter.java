/*
 * Routes the login-choice screen's user intents to the matching view navigation and reads the
 * locally stored accounts for it. It holds only its view and model, and creating an instance is
 * what links it to its view.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;
import com.lorlenix.wygamesdk.db.AccountDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录选择页面的逻辑控制层
 */
public class FirstLoginPresenter implements FirstLogin.Presenter{

    private FirstLogin.View mView;
    private FirstLogin.Model mModel;

    /**
     * Registers itself with the view at construction, so building this presenter is what gives the
     * fragment a presenter to call.
     */
    public FirstLoginPresenter(FirstLogin.View view, FirstLogin.Model model) {
        mView = view;
        mView.setPresenter(this);

        mModel = model;
    }

    @Override
    public void start() {

    }

    /**
     * 跳转到游客登录页面
     */
    @Override
    public void turnToVisitorRegister() {
        mView.showVisitorRegisterFragment();
    }

    @Override
    public void turnToWxLogin(String wxCode) {
        mView.showWxLoginFragment(wxCode);
    }

    /**
     * 跳转到手机号码登陆
     */
    @Override
    public void turnToPhoneLogin() {
        mView.showPhoneLoginFragment();
    }

    /**
     * 跳转到已有账号登录
     */
    @Override
    public void turnToExistingAccountLogin() {
        mView.showWkAccountLoginFragment(true);
    }

    /**
     * 跳转到登陆注册页面，isLogin为false表示注册
     * isLogin为true表示登录
     */
    @Override
    public void turnToWkAccountRegister() {
        // Chooses the login form when sLoggedinWkAccounts holds at least one account, e.g. size 2
        // gives true; a null or empty list gives the registration form.
        mView.showProgressBar();
        if (AppConfig.sLoggedinWkAccounts != null) {
            if (AppConfig.sLoggedinWkAccounts.size() > 0) {
                mView.showWkAccountLoginFragment(true);
            } else {
                mView.showWkAccountLoginFragment(false);
            }
        } else {
            mView.showWkAccountLoginFragment(false);
        }
    }

    @Override
    public List<AccountInfo> getLoggedinAccountList() {
        List<AccountInfo> accounts = new ArrayList<>();
        // Closed in finally so the cursor is released even if reading a row throws; on an empty
        // result isAfterLast is already true and an empty list is returned.
        AccountCursorWrapper cursor = new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc());
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accounts.add(cursor.getAccountInfo());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }
}
