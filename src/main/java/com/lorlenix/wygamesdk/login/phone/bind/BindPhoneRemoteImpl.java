/*
 * Implements the bind flow's remote calls by building request parameters with ParamsUtils. It
 * passes them, with the caller's observer, to the object returned by RetrofitUtils.getInstance().
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class BindPhoneRemoteImpl implements BindPhoneRemote  {
    @Override
    public void getVerificationCode(String phoneNum, Observer<ResponseBody> observer) {
        // The second parameter is the text of the verification_code_bind_phone string resource,
        // where RecoverPwdModel passes verification_code_forget_pwd to the same call.
        RetrofitUtils.getInstance().getVerificationCode(
                ParamsUtils.getInstance().generateVerificationCodeParams(phoneNum, Utils.getString
                        (Utils.getIdentifier("verification_code_bind_phone", "string"))), observer);
    }

    @Override
    public void bindPhone(String uid, String phoneNum,
                           String verificationCode, Observer<ResponseBody> observer) {
        // Parameters are built by ParamsUtils. Results reach the caller only through the
        // observer.
        RetrofitUtils.getInstance().bindPhone(ParamsUtils.getInstance().
                generateBindPhoneParams(uid, phoneNum, verificationCode), observer);
    }
}
