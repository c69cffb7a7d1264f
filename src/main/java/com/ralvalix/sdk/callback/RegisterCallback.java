/*
 * Fast-register outcome; FastRegisterDialog saves the account and logs in on success.
 */
package com.ralvalix.sdk.callback;

/**
 * 快速注册结果回调
 */
public interface RegisterCallback {
    void onRegisterSuccess(String token);

    void onRegisterFailed(String msg);
}
