/*
 * Declares the data side of the visitor screen. Three request methods deliver a raw response body
 * to the given RxJava Observer, and two methods persist account data locally.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.support.annotation.NonNull;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface VisitorModel {

    void saveAccount(@NonNull String uid, @NonNull String token);

    /**
     * Stores a complete account row, including login type and phone.
     */
    void saveAccountToDb(@NonNull String uid, @NonNull String account,
                         @NonNull String pwd, @NonNull String token, @NonNull String loginType,@NonNull String phone);

    //游客登录
    void login(Observer<ResponseBody> observer);

    void wxLogin(String wxCode, Observer<ResponseBody> observer);

    /**
     * Checks whether the stored uid, account and password still grant a session.
     */
    void checkToken(String uid, String account, String pwd, Observer<ResponseBody> observer);
}
