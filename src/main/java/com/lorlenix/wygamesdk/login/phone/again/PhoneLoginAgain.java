/*
 * Declares the contract for logging in again with a known phone number. The view shows password or
 * SMS-code input and the logging-in dialog. The presenter validates the input and drives the
 * login. The model sends the requests and stores the account.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public interface PhoneLoginAgain {
    interface View extends BaseView<Presenter> {
        void showPwdLogin();

        void showVerificationCodeLogin();

        void showCountDown();

        void showDialog();

        void dismissDialog();

        void showMsg(String msg);

        String getPwdText();

        String getVerificationCodeText();

        void finishActivity();
    }

    interface Model {
        void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

        void login(String mobile, String smsCode, String loginType, Observer<ResponseBody> observer);

        /**
         * None of the six values may be null, so a caller with no value for one of them has to
         * pass something non-null instead.
         */
        void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String plainPwd
                , @NonNull String token, @NonNull String loginStyle, @NonNull String phone);
    }

    interface Presenter extends BasePresenter {
        void switchToPwdLogin();

        void switchToVerificationCodeLogin();

        void getVerificationCode(String phone);

        /**
         * The caller passes the view's current mode, and that mode picks which input field must be
         * filled in.
         */
        void check(boolean isPwd);

        void login(String phoneNum, boolean isPwd);
    }
}
