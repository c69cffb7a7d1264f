/*
 * Connects the phone login view to its model. It validates the chosen input, turns it into login
 * arguments, and reacts to code and login responses. It registers itself on the view in its
 * constructor, so it must be built before the view gets any clicks. Login takes two steps: check
 * only validates and opens the dialog, and login is called later by the view's delayed task.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 手机号登录
 */
public class PhoneLoginAgainPresenter implements PhoneLoginAgain.Presenter {
    private PhoneLoginAgain.Model mModel;

    private PhoneLoginAgain.View mView;

    public PhoneLoginAgainPresenter(PhoneLoginAgain.Model model, PhoneLoginAgain.View view) {
        mModel = model;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void switchToPwdLogin() {
        mView.showPwdLogin();
    }

    @Override
    public void switchToVerificationCodeLogin() {
        mView.showVerificationCodeLogin();
    }

    @Override
    public void getVerificationCode(String phone) {
        mModel.getVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> resultContent) {
                // Only four response codes are handled. 00000 starts the countdown and reports the
                // code as sent, each other listed code shows its own message, and any other code
                // does nothing.
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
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
    public void start() {

    }

    @Override
    public void check(boolean isPwd) {
        // A blank field in the active mode shows a prompt and stops here. Otherwise showDialog
        // starts the delayed login.
        if (isPwd) {
            if (TextUtils.isEmpty(mView.getPwdText())) {
                mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_pwd", "string")));
                return;
            }
        } else {
            if (TextUtils.isEmpty(mView.getVerificationCodeText())) {
                mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_verification_code", "string")));
                return;
            }
        }
        mView.showDialog();
    }

    @Override
    public void login(String phoneNum, boolean isPwd) {
        String pwdOrVerificationCode;
        if (isPwd) {
            // Password mode sends the MD5 string of the trimmed password, while code mode sends
            // the code as typed. Both go to the model as the same argument.
            pwdOrVerificationCode = EncryptUtils.encryptMD5ToString(mView.getPwdText());
        } else {
            pwdOrVerificationCode = mView.getVerificationCodeText();
        }
        String loginStyle;
        if (isPwd) {
            // The login type text comes from a string resource, and the model also sends it as
            // loginType.
            loginStyle = Utils.getString(Utils.getIdentifier("login_type_phone_pwd", "string"));
        } else {
            loginStyle = Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string"));
        }

        mModel.login(phoneNum, pwdOrVerificationCode, loginStyle, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed request shows the network message and closes the dialog, which shows
                // the screen again so the user can retry.
                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                mView.dismissDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
