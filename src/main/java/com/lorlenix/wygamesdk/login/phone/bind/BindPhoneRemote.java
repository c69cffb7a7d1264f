/*
 * Declares the two remote calls of the bind flow. Neither returns a value, and each delivers the
 * raw response body to the observer it is given.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface BindPhoneRemote {

    void getVerificationCode(String phoneNum,
                              Observer<ResponseBody> observer);

    void bindPhone(String uid, String phoneNum,
                    String verificationCode, Observer<ResponseBody> observer);

}
