/*
 * Abstracts account persistence and login; login is asynchronous and delivers the raw ResponseBody
 * to the supplied RxJava Observer instead of returning it.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface LoginDataSource {

    void saveAccount(AccountInfo info);

    void login(String account, String pwd, String type, Observer<ResponseBody> observer);

    boolean isAccountEmpty();

    AccountInfo getLastAccount();


}
