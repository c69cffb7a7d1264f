/*
 * Presenter operations for password recovery beyond the base lifecycle: requesting a code and
 * resetting.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface RecoverPwdPresenterContract extends BasePresenter {
    void getVerificationCode();//获取验证码

    void recoverPwd();//重置密码

}
