package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * Contract for the account screen, grouping its presenter, view and model roles.
 */
public interface WyAccountRegisterOrLogin {

    /**
     * registerOrLogin(true) logs in and false registers.
     */
    interface Presenter extends BasePresenter {

        /**
         * 檢查用戶輸入是否正確
         */
        void check();

        /**
         * 注冊或者登錄
         *
         * @param isLoginModel 是否是登錄模式
         */
        void registerOrLogin(boolean isLoginModel);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 獲取輸入的賬號
         */
        String getWkAccount();

        /**
         * 獲取輸入的密碼
         */
        String getPwd();

        /**
         * 顯示注冊或者登錄請求對話框
         */
        void showDialog();

        /**
         * 關閉彈框
         */
        void dismissDialog();

        /**
         * 顯示提示消息
         */
        void showMsg(String msg);

        /**
         * 顯示是否實名認證的頁面
         */
        void showRealNameFragment(AccountInfo data, boolean isLogin);

        /**
         * 显示询问是否绑定手机号码界面
         */
        void showAskBindPhoneFragment(AccountInfo data, String wkAccount);

        /**
         * 关闭该Activity
         */
        void finishActivity();
    }

    /**
     * register and login hand the raw ResponseBody to the Observer, so the caller parses it.
     * insertAccoutToDb takes account, password, token, phone, userId, nickName in that order, not
     * the order of its param list, and every argument is non-null.
     */
    interface Model {

        /**
         * 注冊接口
         */
        void register(String wkAccount, String pwd, Observer<ResponseBody> listener);

        /**
         * 登錄接口
         *
         * @param wkAccount 賬號
         * @param pwd       密碼
         * @param listener  監聽器
         */
        void login(String wkAccount, String pwd, Observer<ResponseBody> listener);

        /**
         * @param account  帐号
         * @param password 密碼
         * @param userId   用戶id
         * @param token    token
         * @param phone    手機號碼
         * @param nickName 昵稱
         */
        void insertAccoutToDb(@NonNull String account,
                              @NonNull String password,
                              @NonNull String token,
                              @NonNull String phone,
                              @NonNull String userId,
                              @NonNull String nickName);
    }
}
