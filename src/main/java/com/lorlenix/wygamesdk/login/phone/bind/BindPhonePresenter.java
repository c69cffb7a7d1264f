/*
 * Checks the phone number and SMS code typed into the bind view, sends the code or bind request
 * through the model, and turns each response into a message on the view. The model returns
 * nothing, so every result arrives in an anonymous observer. Its onNext reads the body with
 * GzipUtils, maps the JSON onto a result bean and branches on the status. Either request stops
 * before the model when its input fails the check. Only an "ok" status starts the countdown or
 * calls bindSuccess.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultBindPhone.ResultBindPhoneBody;
import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class BindPhonePresenter implements BindPhone.Presenter  {

    private BindPhone.Model mModel;
    private BindPhone.View mView;

    public BindPhonePresenter(BindPhone.View view,
                              BindPhone.Model model) {
        mView = view;
        mModel = model;
        // Registers itself with the view, so constructing the presenter is the whole wiring step
        // and the view can call back into it at once.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVerificationCode() {
        String phoneNum = mView.getPhoneNum();
        // A number that Utils.isMobile rejects never reaches the model, and the user only sees a
        // prompt.
        if (!Utils.isMobile(phoneNum)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
        } else {
            mModel.getVerificationCode(phoneNum, new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResponseBody resultContent) {
                    try {
                        String data = GzipUtils.getReqData(resultContent);
                        ResultSmsCodeBody resultSmsCodeBody = JsonUtils.jsonToObject(data, ResultSmsCodeBody.class);
                        if (resultSmsCodeBody != null) {
                            // A null status throws here, and the catch below then shows the
                            // generic send-error text.
                            if (!resultSmsCodeBody.getStatus().equals("ok")) {
                                L.e(resultSmsCodeBody.getErrmsg());
                                mView.showMsg(resultSmsCodeBody.getErrmsg());
                            } else {
                                // The countdown starts only on an "ok" reply, so a failed send
                                // never starts the timer.
                                mView.showCountDown();
                                mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_sent", "string")));
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Transport errors get the same message as an unreadable body, with no detail
                    // taken from the throwable.
                    mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void bindPhone(@android.support.annotation.NonNull String uid) {
        String phoneNum = mView.getPhoneNum();
        if (!Utils.isMobile(phoneNum)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
        } else {
            // The code is checked here only for emptiness.
            String verificationCode = mView.getVerificationCodeText();
            if (TextUtils.isEmpty(verificationCode)) {
                mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_verification_code", "string")));
            } else {
                // uid is passed through as given, while the phone number and code are read from
                // the view at the moment of the click.
                mModel.bindPhone(uid, phoneNum, verificationCode, new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody resultContent) {
                        try {
                            String data = GzipUtils.getReqData(resultContent);
                            ResultBindPhoneBody resultBindPhoneBody = JsonUtils.jsonToObject(data, ResultBindPhoneBody.class);
                            if (resultBindPhoneBody != null) {
                                if (!resultBindPhoneBody.getStatus().equals("ok")) {
                                    L.e(resultBindPhoneBody.getErrmsg());
                                    mView.showMsg(resultBindPhoneBody.getErrmsg());
                                } else {
                                    mView.showMsg(Utils.getString(Utils.getIdentifier("bind_phone_succcess", "string")));
                                    // bindSuccess runs only after the success message has been
                                    // requested.
                                    mView.bindSuccess();
                                }
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("bind_phone_faild", "string")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A read or parse failure here shows the verification-code error text,
                            // while a null bean or a transport error shows the bind-failed text.
                            mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_error", "string")));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("bind_phone_faild", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }
}
