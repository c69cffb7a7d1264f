/*
 * Declares the contract for the login-choice screen: View holds its navigation and progress
 * actions, Presenter holds the user intents that trigger them plus the saved-account query, and
 * Model declares nothing.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

public interface FirstLogin {
    interface View extends BaseView<Presenter> {
        void showWxLoginFragment(String code);
        void showOtherLoginMethodFragment();
        void showExistingAccountLoginFragment();
        void showVisitorRegisterFragment();
        void showPhoneLoginFragment();
        /**
         * isLogin picks the login form when true and the registration form when false.
         */
        void showWkAccountLoginFragment(boolean isLogin);
        void showProgressBar();
        void dismissProgressBar();
    }

    interface Presenter extends BasePresenter{
        void turnToVisitorRegister();
        void turnToWxLogin(String code);
        void turnToPhoneLogin();
        void turnToExistingAccountLogin();
        void turnToWkAccountRegister();

        List<AccountInfo> getLoggedinAccountList();
    }

    interface Model {

    }
}
