/*
 * Declares the view, presenter and model contracts of the login screen. The presenter reads stored
 * accounts and sends network logins through the model, then tells the view which fragment, message
 * or progress dialog to show.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface Login {

    interface View extends BaseView<Presenter> {
        void showFirstLoginFragment();
        void showMsg(String msg);
        void showDialog();
        void dismissDialog();
        void finishActivity();
        void showWkAccountLoginFragment(AccountInfo accountInfo);
        void showPhoneLoginFragment(AccountInfo accountInfo);
        void showBindMobileFragment();
        /**
         * bindType is a combined action key built by LoginPresenter, such as "mobile",
         * "mobile_must" or "mobile&real_name_must".
         */
        void showAskBindPhoneFragment(AccountInfo accountInfo, String bindType);
        void showRealNameFragment(AccountInfo accountInfo, boolean isForce);
        void showSwitchLoggedinAccountFragment(AccountInfo accountInfo);
        void showChangePwdFragment();
    }

    interface Presenter extends BasePresenter {
        void loginLastAccount();
        void switchLoggedinAccount();
        void changePwd();
        void bindMobile();
    }

    interface Model {
        boolean isFirstLogin();
        AccountInfo getLastLoginAccount();
        /**
         * The observer gets the raw response body, which the caller must decode and parse itself.
         */
        void login(String account, String pwd, String loginType, Observer<ResponseBody> observer);
        void updateAccountToDb(AccountInfo accountInfo);
    }
}
