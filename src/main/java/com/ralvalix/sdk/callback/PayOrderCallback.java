/*
 * Order-creation result that SDKEntry.pay uses to choose channel or web payment.
 */
package com.ralvalix.sdk.callback;

import java.util.HashMap;

/**
 * 下单结果回调：成功时 params 已带上 order_id、url、3rdext
 */
public interface PayOrderCallback {
    void onPaySuccess(HashMap<String, Object> params);

    void onPayFailed(String msg);
}
