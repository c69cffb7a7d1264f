/*
 * Defines the contract of the password-recovery screen. The model sends the two phone requests,
 * the view supplies the input and shows results, and the presenter sits between them.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface RecoverPwd {

    interface Model {

        void getVerificationCode(String phoneNum, Observer<ResponseBody> observer);

        void recoverPwd(String phoneNum, String verificationCode, String newPwd, Observer<ResponseBody> observer);

    }

    interface View extends BaseView<Presenter> {

        String getVerificationCodeText();

        String getPhoneNum();

        void showMsg(String msg);

        String getNewPwd();

        /**
         * RecoverPwdFragment implements this by disabling the code button and counting down on it.
         */
        void showCountDown();

        void showSecond();

       void showCompleteView(String accountName, String newPwd);

    }

    interface Presenter extends BasePresenter {

        void getVerificationCode();

        /**
         * RecoverPwdFragment calls this from its finish button, not recoverPwd.
         */
        void getPhoneNumAndVerificationCode();

        void recoverPwd();
    }
}
