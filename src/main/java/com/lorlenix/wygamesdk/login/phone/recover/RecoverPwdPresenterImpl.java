package com.lorlenix.wygamesdk.login.phone.recover;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.utils.PwdEncryptUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class RecoverPwdPresenterImpl implements RecoverPwdPresenterContract {

    RecoverPwdView view;

    private RecoverPwdModelContract model;

    private String phoneNum;

    private String verificationCode;


    public RecoverPwdPresenterImpl(RecoverPwdView view, RecoverPwdModelContract model) {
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
        if (!ResourceUtils.isMobile(phoneNum)) {
            view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }
        model.getVerificationCode(phoneNum, new SmsCodeObserver(this));
    }

    @Override
    public void recoverPwd() {
        phoneNum = this.view.getPhoneNum();
        if (!ResourceUtils.isMobile(phoneNum)) {
            this.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }
        verificationCode = this.view.getVerificationCodeText();
        if (TextUtils.isEmpty(verificationCode)) {
            this.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_verification_code", "string")));
            return;
        }
        submitRecoverPwd();
    }

    public void submitRecoverPwd() {
        String newPwd = this.view.getNewPwd();
        if (newPwd.length() < ResourceUtils.getInt(ResourceUtils.getIdentifier("pwd_min_length", "integer"))) {
            this.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("pwd_length", "string")));
        } else {
            String newPwdMd5 = PwdEncryptUtils.encrypt(newPwd);
            this.model.recoverPwd(phoneNum, verificationCode, newPwdMd5, new RecoverPwdObserver(this, newPwd));
        }
    }

    final void showCompleteView(String accountName, String pwd) {
        view.showCompleteVIew(accountName, pwd);
    }
}
