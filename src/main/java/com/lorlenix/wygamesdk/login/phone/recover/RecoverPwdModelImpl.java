package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.utils.RequestParams;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class RecoverPwdModelImpl implements RecoverPwdModelContract {

    @Override
    public void getVerificationCode(String phoneNum, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().getVerificationCode(
                RequestParams.getInstance().getSmsCodeParams(phoneNum, ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_forget_pwd", "string"))),
                observer);
    }

    @Override
    public void recoverPwd(String phoneNum, String verificationCode, String newPwd, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().recoverPwd(RequestParams.getInstance().getRecoverPwdParams(phoneNum, verificationCode, newPwd), observer);
    }
}
