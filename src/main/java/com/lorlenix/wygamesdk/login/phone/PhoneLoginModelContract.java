/*
 * Declares the phone-login model. It requests an SMS code and logs in with a phone number and
 * code, both reporting the raw response body to an RxJava observer, and it stores the resulting
 * account.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.support.annotation.NonNull;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * Model for phone login. insertAccountToDb receives a password that the presenter has already
 * passed through encryptMD5ToString.
 */
public interface PhoneLoginModelContract {

    void getVerificationCode(String phone, Observer<ResponseBody> observer);

    void login(String phone, String smsCode, Observer<ResponseBody> observer);

    /**
     * 插入数据库
     */
    void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String type, @NonNull String mobile);
}
