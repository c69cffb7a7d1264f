/*
 * Login outcome listener; SDKEntry also implements it to relay channel login results to the game.
 */
package com.ralvalix.sdk.callback;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onLoginSuccess(String token);

    void onLoginFailed(String msg);

    void onLoginError(String msg);
}
