/*
 * Defines the contract for a phone verification-code login screen. The View renders state and
 * reads input, the Presenter reacts to clicks and drives the flow, and the Model performs the
 * network requests and local account storage.
 */
package com.lorlenix.wygamesdk.login.phone.register;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public interface PhoneRegister {
    interface View extends BaseView<Presenter> {
        void showDialog();

        void dismissDialog();

        String getVerificationCodeText();

        void showMsg(String msg);

        void finishActivity();

        /**
         * Called after a code request succeeds, to lock the request button for a timed period.
         */
        void showCountDown();
    }

    interface Presenter extends BasePresenter {
        void getVerificationCode(String phoneNum);

        /**
         * Validates the entered code only; the request itself is sent later through login.
         */
        void check();

        void login(String phoneNum);
    }

    interface Model {
        void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

        void login(String phoneNum, String verificationCode, Observer<ResponseBody> observer);

        void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone);
    }
}
