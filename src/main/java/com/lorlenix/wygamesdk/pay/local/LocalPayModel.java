/*
 * Builds the Alipay init request parameters from the pay type and payment info through
 * ParamsUtils, then sends them through the RetrofitUtils singleton, which delivers the reply to
 * the given observer.
 */
package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class LocalPayModel implements LocalPay.Model {

    @Override
    public void alipayInit(String type, PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayInitBody>> observer) {
        RetrofitUtils.getInstance().alipayInit(ParamsUtils.getInstance().generateAlipayInitParams(type, paymentInfo), observer);
    }
}
