/*
 * Handles the create-order reply for PayRequestPresenter, reaching the pay view through the
 * presenter's package-private view field. onNext un-gzips the body, parses it into
 * ResultCreateOrderBody, copies each returned pay method into the static AppConfig payment fields,
 * then either opens the local pay screen with the new order id or reports payFail. Every failing
 * path ends in payFail: a null parse, a status other than "ok", a missing order or method list, an
 * exception while decoding, or an onError from the stream. onSubscribe and onComplete do nothing,
 * so the subscription is never disposed here.
 */
package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.GzipUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Raw-typed observer for the create-order response. It handles the response the same way as
 * PayPresenter.
 */
class CreateOrderObserver implements Observer {
    /**
     * Held only to reach presenter.view; the observer keeps no state of its own.
     */
    final PayRequestPresenter presenter;

    CreateOrderObserver(PayRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        // The cast comes before the try, so only decoding, parsing and field access below are
        // caught and turned into payFail.
        ResponseBody body = (ResponseBody) o;
        try {
            // GzipUtils turns the body into the JSON text; any exception it throws lands in the
            // catch below.
            String data = GzipUtils.getReqData(body);
            ResultCreateOrderBody resultCreateOrderBody = JsonUtils.jsonToObject(data, ResultCreateOrderBody.class);
            // A null result from jsonToObject gets the generic pay_request_fail text instead of a
            // server message.
            if (resultCreateOrderBody != null) {

                // The comparison is case-sensitive, and a null status throws, which the catch
                // reports as the generic failure.
                if (resultCreateOrderBody.getStatus().equals("ok"))
                //判断status是否为ok(支付请求成功)
                {
                    // A status of "ok" with no order or no method list still fails, using the
                    // server's errmsg text.
                    if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null) {
                        List<ResultCreateOrderPaymentMethod> resultCreateList = resultCreateOrderBody.getOrder().getPay_method();
                        // Each entry goes to the first index whose name equals its own, so a
                        // comparison never reads past the entry's own index. Example [A, B, C]: A
                        // fills the sWxPay fields and clears three image URLs, B fills sAliPay, C
                        // fills sPlatfromCurrencyPay, and sOtherPayImageUrl stays "". With [A, A,
                        // B], B lands in the sPlatfromCurrencyPay fields and sAliPayImageUrl stays
                        // "". Entries at index 4 or later with new names match nothing and are
                        // skipped, and a null name throws into the catch.
                        for (ResultCreateOrderPaymentMethod payMethod : resultCreateList) {
                            if (payMethod.getName().equals(resultCreateList.get(0).getName()))
                            //判断是否是微信支付 并赋值
                            {
                                AppConfig.sWxPayImageUrl = payMethod.getLogo();
                                AppConfig.sWxPayText = payMethod.getName();
                                AppConfig.sWxPayH5Url = payMethod.getOrder_url();
                                AppConfig.sWxPayType = payMethod.getType();
                                // Later slots' image URLs are blanked before they may be refilled,
                                // so a slot this reply does not supply shows an empty image URL
                                // rather than one kept from an earlier order.
                                AppConfig.sAliPayImageUrl = "";
                                AppConfig.sPlatfromCurrencyPayImageUrl = "";
                                AppConfig.sOtherPayImageUrl = "";
                            } else if (payMethod.getName().equals(resultCreateList.get(1).getName()))
                            //判断是否是支付宝支付 并赋值
                            {
                                AppConfig.sAliPayImageUrl = payMethod.getLogo();
                                AppConfig.sAliPayText = payMethod.getName();
                                AppConfig.sAliPayH5Url = payMethod.getOrder_url();
                                AppConfig.sAliPayType = payMethod.getType();
                                AppConfig.sPlatfromCurrencyPayImageUrl = "";
                                AppConfig.sOtherPayImageUrl = "";
                            } else if (payMethod.getName().equals(resultCreateList.get(2).getName()))
                            //判断是否是平台币支付 并赋值
                            {
                                AppConfig.sPlatfromCurrencyPayImageUrl = payMethod.getLogo();
                                AppConfig.sPlatfromCurrencyPayText = payMethod.getName();
                                AppConfig.sPlatfromCurrencyPayH5Url = payMethod.getOrder_url();
                                AppConfig.sPlatfromCurrencyPayType = payMethod.getType();
                                AppConfig.sOtherPayImageUrl = "";
                            } else if (payMethod.getName().equals(resultCreateList.get(3).getName()))
                            //判断是否是其他 并赋值
                            {
                                AppConfig.sOtherPayImageUrl = payMethod.getLogo();
                                AppConfig.sOtherPayText = payMethod.getName();
                                AppConfig.sOtherPayH5Url = payMethod.getOrder_url();
                                AppConfig.sOtherPayType = payMethod.getType();
                            }
                        }
                        // Runs only after every method has been copied, so the local pay screen
                        // reads AppConfig fields that already hold this order's methods.
                        presenter.view.showLocalPayFragment(resultCreateOrderBody.getOrder().getId());
                    } else {
                        presenter.view.payFail(resultCreateOrderBody.getErrmsg());
                    }
                } else {
                    L.e(resultCreateOrderBody.getErrmsg());
                    presenter.view.payFail(resultCreateOrderBody.getErrmsg());
                }
            } else {
                // Same generic text as the catch and onError, so the user cannot tell parse,
                // decode and network failures apart.
                presenter.view.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
        }
    }

    @Override
    public void onError(Throwable e) {
        // A network or stream error never reaches onNext, and the server's errmsg is not available
        // here.
        presenter.view.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
    }

    @Override
    public void onComplete() {
    }

}
