/*
 * Declares the Model, Presenter and View contract for the screen that switches between previously
 * logged-in accounts. The fragment implements View and forwards user actions to Presenter. Model
 * covers storage of saved accounts and the network login. Model.login returns nothing and hands
 * the HTTP response body to the supplied RxJava Observer.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import io.reactivex.Observer;

import java.util.List;

import okhttp3.ResponseBody;

public interface SwitchLoggedinAccount {

    interface Model {

        void deleteAccount(String uId);

        List<AccountInfo> getLoggedinAccountList();

        void updateAccountToDb(AccountInfo accountInfo);

        /**
         * The login result is not returned; it arrives asynchronously through the observer's
         * callbacks.
         */
        void login(String account, String password, String loginType, Observer<ResponseBody> observer);
    }

    interface Presenter extends BasePresenter {

        void checkTokenOrLogin(AccountInfo accountInfo);

        void deleteAccount(String uId);

        /**
         * The fragment builds its account popup only inside View.initPopupViewAndShow, so the list
         * has to come back through that call.
         */
        void getLoggedinAccountListShowPopupView();
    }

    interface View extends BaseView<Presenter> {

        void showMsg(String msg);

        /***
         * 初始化展示 已登录过的账号 list  （PopupWindow）
         * 并show
         *
         * @param list
         */
        void initPopupViewAndShow(List<AccountInfo> list);

        void dismissDialog();

        void finishActivity();

        void showPhoneLoginFragment(String phoneNum);

        void showWkAccountLoginFragment(String wkAccount);

        void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce);

        void showAskBindPhoneFragment(AccountInfo accountInfo, String action);
    }
}
