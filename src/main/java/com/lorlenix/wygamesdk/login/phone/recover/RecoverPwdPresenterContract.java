package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.base.BasePresenterContract;

public interface RecoverPwdPresenterContract extends BasePresenterContract {
    void getVerificationCode();//获取验证码

    void recoverPwd();//重置密码

}
