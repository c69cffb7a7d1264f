/*
 * Contract for sending a create-order request built from PaymentInfo, with the raw response body
 * delivered to the given observer.
 */
package com.lorlenix.wygamesdk.pay;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface CreateOrderModel {
    /**
     * 创建订单
     */
    void createOrder(@NonNull PaymentInfo paymentInfo, Observer<ResponseBody> observer);
}
