/*
 * Declares the two network calls of password recovery; each reports the raw response body to the
 * caller's observer.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface RecoverPwdModelContract {
    void getVerificationCode(String phoneNum, Observer<ResponseBody> observer);

    void recoverPwd(String phoneNum, String verificationCode, String newPwd, Observer<ResponseBody> observer);

}
