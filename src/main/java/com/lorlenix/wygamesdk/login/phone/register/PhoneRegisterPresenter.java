/*
 * Drives the phone login screen between the view and the model. A code request calls the model and
 * turns the response code into a message, starting the view's countdown on success. A login press
 * is checked here first. The view's showDialog then schedules login, which reads the code again
 * and sends it with the phone number; on error it reports a network failure and restores the
 * screen.
 */
package com.lorlenix.wygamesdk.login.phone.register;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PhoneRegisterPresenter implements PhoneRegister.Presenter {

    private PhoneRegister.View mView;
    private PhoneRegister.Model mModel;

    public PhoneRegisterPresenter(PhoneRegister.View view, PhoneRegister.Model model) {
        this.mView = view;
        this.mModel = model;
        // Registers itself with the view, so the view's button clicks reach this presenter once
        // construction finishes.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVerificationCode(String phone) {
        mModel.getVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> resultContent) {
                // A response code not listed here produces no message.
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        // Only the 00000 code starts the countdown, and it does so before the sent
                        // message is shown.
                        mView.showCountDown();
                        mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_sent", "string")));
                        break;
                    case "30016":
                        mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_exist", "string")));
                        break;
                    case "30015":
                        mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                        break;
                    case "30014":
                        mView.showMsg(Utils.getString(Utils.getIdentifier("verify_type_error", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void check() {
        String verificationCode = mView.getVerificationCodeText();
        // Empty covers null and, because the view trims, input of only spaces.
        if (TextUtils.isEmpty(verificationCode)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_verification_code", "string")));
        } else {
            // No request is made here; showDialog posts the delayed call back into login.
            mView.showDialog();
        }
    }

    @Override
    public void login(String phoneNum) {
        // The code is read again rather than passed from check, because the login runs after the
        // dialog's delay.
        String verificationCode = mView.getVerificationCodeText();
        mModel.login(phoneNum, verificationCode, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                // dismissDialog also reshows the hidden screen so the user can retry.
                mView.dismissDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
