/*
 * Builds create-order parameters from the PaymentInfo through ParamsUtils and sends them with
 * RetrofitUtils; the reply or error arrives on the caller's observer.
 */
package com.lorlenix.wygamesdk.pay;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class PayModel implements Pay.Model {

    @Override
    public void createOrder(@NonNull PaymentInfo paymentInfo, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().createOrder(ParamsUtils.getInstance().generateCreateOrderParams(paymentInfo), observer);
    }

}
