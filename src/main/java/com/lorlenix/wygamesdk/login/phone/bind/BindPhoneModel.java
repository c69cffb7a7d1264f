/*
 * Sends the two phone-binding network calls through RetrofitUtils, with request parameters built
 * by ParamsUtils. The code request also passes a string resource for the bind-phone purpose. The
 * bind request sends the uid, the number and the code. Each response body is delivered to the
 * Observer the caller passes in.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class BindPhoneModel implements BindPhone.Model {
    @Override
    public void getVerificationCode(String phoneNum, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phoneNum,
                Utils.getString(Utils.getIdentifier("verification_code_bind_phone", "string"))), observer);
    }

    @Override
    public void bindPhone(String uid, String phoneNum, String verificationCode, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().bindPhone(ParamsUtils.getInstance().generateBindPhoneParams(uid, phoneNum, verificationCode), observer);
    }
}
