/*
 * Adds the login and send-code actions to BasePresenter for phone login.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface PhoneLoginController extends BasePresenter {
    void login();

    void getVerificationCode();
}
