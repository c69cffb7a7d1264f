/*
 * Declares the contract among the phone-binding screen, its presenter and the network model. The
 * model sends both requests and reports each raw response body to an RxJava Observer. The view
 * supplies the trimmed input and shows messages, the countdown and success.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface BindPhone {
    interface Model {

        //获取验证码
        void getVerificationCode(String phoneNum, Observer<ResponseBody> observer);

        //绑定手机
        void bindPhone(String uid, String phoneNum, String verificationCode, Observer<ResponseBody> observer);

    }

    /**
     * BindPhoneFragment returns both inputs trimmed, and an empty field gives an empty string.
     */
    interface View extends BaseView<Presenter> {

        //获取验证码Et显示文本
        String getVerificationCodeText();

        //输入的手机号码
        String getPhoneNum();

        //通用显示提示信息
        void showMsg(String msg);

        //绑定成功
        void bindSuccess();

        //启动倒计时，将获取验证码按钮设置为不可用，并设置好时间
        void showCountDown();

    }

    interface Presenter extends BasePresenter {
        //获取验证码
        void getVerificationCode();

        /**
         * 绑定手机
         */
        void bindPhone(@NonNull String uid);

    }
}
