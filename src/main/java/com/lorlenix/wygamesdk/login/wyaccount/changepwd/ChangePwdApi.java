/*
 * Sends a change-password request and passes the raw response body to the given observer.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface ChangePwdApi {

    void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> observer);
}
