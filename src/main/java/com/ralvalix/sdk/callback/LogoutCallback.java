/*
 * Logout outcome listener; SDKEntry calls onLogoutSuccess when the channel SDK reports logout.
 */
package com.ralvalix.sdk.callback;

/**
 * 注销结果回调
 */
public interface LogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed();
}
