/*
 * Drives the password-recovery screen by checking the view's input, calling the model, and turning
 * each gzip-compressed JSON response into a message or the completion screen. Requesting a code
 * validates only the phone number. Resetting is split in two steps: getPhoneNumAndVerificationCode
 * reads and stores the phone and code, and recoverPwd then reads the new password and submits it
 * with those stored values. Both response handlers are anonymous observers that share the same
 * decode, status check and fallback-message pattern.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class RecoverPwdPresenter implements RecoverPwd.Presenter {
    private RecoverPwd.View mView;
    private RecoverPwd.Model mModel;
    /**
     * Phone and code are set only by getPhoneNumAndVerificationCode; recoverPwd sends whatever
     * these hold, so both are still null if recoverPwd runs first.
     */
    private String mPhoneNum;
    private String mVerificationCodeNum;

    public RecoverPwdPresenter(RecoverPwd.View view, RecoverPwd.Model model) {
        this.mView = view;
        this.mModel = model;
        // Registers itself with the view in the constructor, so the view has its presenter as soon
        // as this object exists.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVerificationCode() {
        String phoneNum = this.mView.getPhoneNum();
        // Only a number that Utils.isMobile accepts reaches the network; anything else shows the
        // phone-number prompt instead.
        if (Utils.isMobile(phoneNum)) {
            this.mModel.getVerificationCode(phoneNum, new Observer<ResponseBody>() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody resultContent) {
                    try {
                        String resBody = GzipUtils.getReqData(resultContent);
                        ResultSmsCodeBody responseBodyBean = JsonUtils.jsonToObject(resBody, ResultSmsCodeBody.class);
                        if (responseBodyBean != null) {
                            // Status "ok" starts the countdown before the sent message; any other
                            // status shows the server's errmsg verbatim, and a null status throws
                            // into the catch.
                            if (responseBodyBean.getStatus().equals("ok")) {
                                mView.showCountDown();
                                mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_sent", "string")));
                            } else {
                                L.e(responseBodyBean.getErrmsg());
                                mView.showMsg(responseBodyBean.getErrmsg());
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                        }
                    } catch (Exception e) {
                        // Decoding or parsing failures end in the same send-error message as a
                        // stream error.
                        e.printStackTrace();
                        mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
        }
    }

    @Override
    public void getPhoneNumAndVerificationCode() {
        // The phone is stored before validation, so an invalid number still overwrites the
        // previous one.
        this.mPhoneNum = this.mView.getPhoneNum();
        if (Utils.isMobile(mPhoneNum)) {
            this.mVerificationCodeNum = this.mView.getVerificationCodeText();
            // An empty or null code stops here; any non-empty text is accepted without further
            // format checks.
            if (TextUtils.isEmpty(mVerificationCodeNum)) {
                this.mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_verification_code", "string")));
            } else {
                this.recoverPwd();
            }

        } else {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
        }
    }

    @Override
    public void recoverPwd() {
        String newPwd = this.mView.getNewPwd();
        // Length is compared with the pwd_min_length integer resource; if it held 6, for example,
        // "abc12" (5 characters) is refused with the pwd_length message and nothing is sent.
        if (newPwd.length() < Utils.getInt(Utils.getIdentifier("pwd_min_length", "integer"))) {
            this.mView.showMsg(Utils.getString(Utils.getIdentifier("pwd_length", "string")));
        } else {
            // Only the MD5 string goes to the server, while the plain newPwd is captured by the
            // observer below for the completion view.
            String newPwdMd5 = EncryptUtils.encryptMD5ToString(newPwd);
            this.mModel.recoverPwd(this.mPhoneNum, this.mVerificationCodeNum, newPwdMd5, new Observer<ResponseBody>() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody resultContent) {
                    try {
                        String resBody = GzipUtils.getReqData(resultContent);
                        ResultResetPwdBody responseBodyBean = JsonUtils.jsonToObject(resBody, ResultResetPwdBody.class);
                        if (responseBodyBean != null) {
                            // Success needs both status "ok" and a user with a name; a missing
                            // user or name is reported as failure even though the status was ok.
                            if (responseBodyBean.getStatus().equals("ok")) {
                                if (responseBodyBean.getUser() != null && responseBodyBean.getUser().getName() != null) {
                                    mView.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_successs", "string")));
                                    String accountName = responseBodyBean.getUser().getName();
                                    resetPwdSuccess(accountName, newPwd);
                                } else {
                                    mView.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
                                }
                            } else {
                                L.e(responseBodyBean.getErrmsg());
                                mView.showMsg(responseBodyBean.getErrmsg());
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions are passed to this observer's own onError so the failure
                        // message is the same as for a network error.
                        onError(e);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    mView.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Passes the account name and plain password on to the view's completion screen.
     */
    private void resetPwdSuccess(String accountName, String newPwd) {
        this.mView.showCompleteView(accountName, newPwd);
    }

}
