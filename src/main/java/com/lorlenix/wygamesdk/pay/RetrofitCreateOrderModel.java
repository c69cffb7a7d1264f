package com.lorlenix.wygamesdk.pay;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.utils.RequestParams;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * Sends parameters built by RequestParams through the shared RetrofitUtils instance; results
 * arrive on the observer.
 */
public class RetrofitCreateOrderModel implements CreateOrderModel {

    @Override
    public void createOrder(@NonNull PaymentInfo paymentInfo, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().createOrder(RequestParams.getInstance().generateCreateOrderParams(paymentInfo), observer);
    }

}
