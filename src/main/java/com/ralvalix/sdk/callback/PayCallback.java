/*
 * SDKEntry calls onPaySuccess after the order query, and onPayFailed when ordering fails.
 */
package com.ralvalix.sdk.callback;

/**
 * 支付结果回调（游戏侧）
 */
public interface PayCallback {
    void onPaySuccess(String msg);

    void onPayFailed(String msg);
}
