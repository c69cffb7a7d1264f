/*
 * Init result listener; SDKEntry calls onGetOaid on the UI thread once the OAID arrives.
 */
package com.ralvalix.sdk.callback;

/**
 * 初始化结果回调
 */
public interface InitCallback {
    void onInitSuccess(String msg);

    void onInitFailed(String msg);

    void onInitError(String msg);

    void onGetOaid(boolean isSuccess, String oaid);
}
