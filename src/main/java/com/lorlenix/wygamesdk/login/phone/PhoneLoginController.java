package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.base.BasePresenter2;

/**
 * login and getVerificationCode read their input from the view, not from arguments.
 */
public interface PhoneLoginController extends BasePresenter2 {
    void login();

    void getVerificationCode();
}
