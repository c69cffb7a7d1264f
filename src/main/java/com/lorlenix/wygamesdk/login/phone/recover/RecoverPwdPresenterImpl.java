/*
 * Runs password recovery by validating input from the view and delegating responses to the
 * separate SmsCodeObserver and RecoverPwdObserver, which read the package-visible view field and
 * call showCompleteView. recoverPwd checks the phone, then the code, stores both in fields, and
 * only then calls submitRecoverPwd, which reads them back.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.Utils;

public class RecoverPwdPresenterImpl implements RecoverPwd.Presenter {

    /**
     * Package-visible so the observers in this package can post messages directly to it.
     */
    RecoverPwd.View view;

    private RecoverPwdModelContract model;

    private String phoneNum;

    private String verificationCode;


    public RecoverPwdPresenterImpl(RecoverPwd.View view, RecoverPwdModelContract model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVerificationCode() {
        String phoneNum = view.getPhoneNum();
        if (!Utils.isMobile(phoneNum)) {
            view.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }
        model.getVerificationCode(phoneNum, new SmsCodeObserver(this));
    }

    @Override
    public void recoverPwd() {
        // Stored in the field before validation because submitRecoverPwd reads phoneNum and
        // verificationCode from the fields, not from parameters.
        phoneNum = this.view.getPhoneNum();
        if (!Utils.isMobile(phoneNum)) {
            this.view.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }
        verificationCode = this.view.getVerificationCodeText();
        if (TextUtils.isEmpty(verificationCode)) {
            this.view.showMsg(Utils.getString(Utils.getIdentifier("please_enter_verification_code", "string")));
            return;
        }
        submitRecoverPwd();
    }

    @Override
    public void getPhoneNumAndVerificationCode() {
        // Same path as recoverPwd, so either entry point performs the full validation.
        recoverPwd();
    }

    public void submitRecoverPwd() {
        String newPwd = this.view.getNewPwd();
        if (newPwd.length() < Utils.getInt(Utils.getIdentifier("pwd_min_length", "integer"))) {
            this.view.showMsg(Utils.getString(Utils.getIdentifier("pwd_length", "string")));
        } else {
            String newPwdMd5 = EncryptUtils.encryptMD5ToString(newPwd);
            // The server gets the MD5 string; the observer keeps the plain text for the completion
            // view.
            this.model.recoverPwd(phoneNum, verificationCode, newPwdMd5, new RecoverPwdObserver(this, newPwd));
        }
    }

    final void showCompleteView(String accountName, String pwd) {
        view.showCompleteView(accountName, pwd);
    }
}
