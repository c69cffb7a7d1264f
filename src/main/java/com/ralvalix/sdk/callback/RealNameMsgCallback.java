/*
 * SDKEntry keeps this in a public field and on its own path also passes it to AccountManager.
 */
package com.ralvalix.sdk.callback;

/**
 * 实名信息回调
 */
public interface RealNameMsgCallback {
    void onLoadRealNameMsg(boolean isRealName, String birthday);
}
