/*
 * Asks the model for an Alipay init order and turns the server reply into view calls. The
 * constructor registers this presenter with the view, so the view has its presenter as soon as
 * this object exists. In onNext, response code "00000" passes the body to invokeAliPay only when
 * the pay type equals the alipay or wechat heepay type strings; other types get no view call. Code
 * "30036" fails with the pay_fail text followed by "30036", for example "<pay_fail>30036"; any
 * other code, or an error from the observable, fails with pay_error.
 */
package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class LocalPayPresenter implements LocalPay.Presenter {

    private LocalPay.Model mModel;
    private LocalPay.View mView;

    public LocalPayPresenter(LocalPay.Model model, LocalPay.View view) {
        mModel = model;
        mView = view;
        // Runs last, once both fields are set, so the view can call back right away.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void alipayInit(final String payType, PaymentInfo paymentInfo) {
        mModel.alipayInit(payType, paymentInfo, new Observer<ResultContent<ResultAlipayInitBody>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResultContent<ResultAlipayInitBody> resultContent) {
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        ResultAlipayInitBody payBody = resultContent.getBody();
                        if (Utils.getString(Utils.getIdentifier("heepay_type_alipay", "string")).equals(payType) || Utils.getString(Utils.getIdentifier("heepay_type_wechat", "string")).equals(payType)) {
                            mView.invokeAliPay(payType, payBody);
                        }
                        break;
                    case "30036":
                        mView.payFail(Utils.getString(Utils.getIdentifier("pay_fail", "string")) + "30036");
                        break;
                    default:
                        mView.payFail(Utils.getString(Utils.getIdentifier("pay_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.payFail(Utils.getString(Utils.getIdentifier("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
