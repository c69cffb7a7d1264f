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
        void showRealNameFragment(AccountInfo data, boolean isCoerce);

        /**
         * 显示询问是否绑定手机号码界面
         */
        void showAskBindPhoneFragment(AccountInfo data, String action);

        /**
         * 关闭该Activity
         */
        void finishActivity();
    }

    /**
     * register and login hand the raw ResponseBody to the Observer, so the caller parses it.
     * Every argument of insertAccountToDb is non-null.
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
         * @param userId    用戶id
         * @param account   帐号
         * @param password  密碼
         * @param token     token
         * @param loginType 登录类型
         * @param phone     手機號碼
         */
        void insertAccountToDb(@NonNull String userId,
                              @NonNull String account,
                              @NonNull String password,
                              @NonNull String token,
                              @NonNull String loginType,
                              @NonNull String phone);
    }
}
