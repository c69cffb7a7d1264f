/*
 * Implements the model contract by building request parameters through ParamsUtils and passing
 * them, with the caller's observer, straight to the shared RetrofitUtils instance; no response
 * handling happens here.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class RecoverPwdModelImpl implements RecoverPwdModelContract {

    @Override
    public void getVerificationCode(String phoneNum, Observer<ResponseBody> observer) {
        // The second parameter is the text of a string resource resolved by name at each call.
        RetrofitUtils.getInstance().getVerificationCode(
                ParamsUtils.getInstance().generateVerificationCodeParams(phoneNum, Utils.getString(Utils.getIdentifier("verification_code_forget_pwd", "string"))),
                observer);
    }

    @Override
    public void recoverPwd(String phoneNum, String verificationCode, String newPwd, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().recoverPwd(ParamsUtils.getInstance().generateRecoverPwdParams(phoneNum, verificationCode, newPwd), observer);
    }
}
