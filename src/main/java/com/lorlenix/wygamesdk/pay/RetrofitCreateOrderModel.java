package com.lorlenix.wygamesdk.pay;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * Sends parameters built by ParamsUtils through the shared RetrofitUtils instance; results
 * arrive on the observer.
 */
public class RetrofitCreateOrderModel implements CreateOrderModel {

    @Override
    public void createOrder(@NonNull PaymentInfo paymentInfo, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().createOrder(ParamsUtils.getInstance().generateCreateOrderParams(paymentInfo), observer);
    }

}
