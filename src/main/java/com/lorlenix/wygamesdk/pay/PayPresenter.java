/*
 * Drives order creation for the pay dialog. The constructor registers this presenter with the
 * view, and start reads the view's PaymentInfo and passes it to the model with an anonymous
 * observer. That observer un-gzips and parses the reply, copies the returned pay methods into
 * static AppConfig fields, then calls showLocalPayFragment with the new order id or payFail with a
 * message. onSubscribe and onComplete are empty, so the request is never disposed from here.
 */
package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

public class PayPresenter implements Pay.Presenter {
    private Pay.View mView;
    private Pay.Model mModel;

    public PayPresenter(Pay.View view, Pay.Model model) {
        mView = view;
        mModel = model;
        // Registering in the constructor means the view holds a presenter before start() is
        // called.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The model parameter is marked non-null, so the view must already hold payment info;
        // PayDialogFrame starts this presenter only after its completeness check passes.
        mModel.createOrder(mView.getPaymentInfo(), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {
                try {
                    String data = GzipUtils.getReqData(resultContent);
                    ResultCreateOrderBody resultCreateOrderBody = JsonUtils.jsonToObject(data, ResultCreateOrderBody.class);
                    // A null parse result gets the generic pay_request_fail text, as the catch and
                    // onError do.
                    if (resultCreateOrderBody != null) {
                        //判断status是否为ok(支付请求成功)
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            // An "ok" status without an order or without a method list still
                            // fails, using the server's errmsg.
                            if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null
                                    ) {
                                List<ResultCreateOrderPaymentMethod> resultCreateList = resultCreateOrderBody.getOrder().getPay_method();
                                // Each method goes to the first index whose name matches its own,
                                // so no comparison reads past the method's own index. For [A, B]
                                // the sWxPay and sAliPay fields are filled, and the platform and
                                // other image URLs stay "". For [A, A, B], B fills the
                                // sPlatfromCurrencyPay fields. Methods at index 4 or later with
                                // new names are skipped, and a null name throws into the catch.
                                for (ResultCreateOrderPaymentMethod payMethod : resultCreateList) {
                                    if (payMethod.getName().equals(resultCreateList.get(0).getName())) {
                                        AppConfig.sWxPayImageUrl = payMethod.getLogo();
                                        AppConfig.sWxPayText = payMethod.getName();
                                        AppConfig.sWxPayH5Url = payMethod.getOrder_url();
                                        AppConfig.sWxPayType = payMethod.getType();
                                        AppConfig.sAliPayImageUrl = "";
                                        AppConfig.sPlatfromCurrencyPayImageUrl = "";
                                        AppConfig.sOtherPayImageUrl = "";
                                    } else if (payMethod.getName().equals(resultCreateList.get(1).getName())) {
                                        AppConfig.sAliPayImageUrl = payMethod.getLogo();
                                        AppConfig.sAliPayText = payMethod.getName();
                                        AppConfig.sAliPayH5Url = payMethod.getOrder_url();
                                        AppConfig.sAliPayType = payMethod.getType();
                                        AppConfig.sPlatfromCurrencyPayImageUrl = "";
                                        AppConfig.sOtherPayImageUrl = "";
                                    } else if (payMethod.getName().equals(resultCreateList.get(2).getName())) {
                                        AppConfig.sPlatfromCurrencyPayImageUrl = payMethod.getLogo();
                                        AppConfig.sPlatfromCurrencyPayText = payMethod.getName();
                                        AppConfig.sPlatfromCurrencyPayH5Url = payMethod.getOrder_url();
                                        AppConfig.sPlatfromCurrencyPayType = payMethod.getType();
                                        AppConfig.sOtherPayImageUrl = "";
                                    } else if (payMethod.getName().equals(resultCreateList.get(3).getName())) {
                                        AppConfig.sOtherPayImageUrl = payMethod.getLogo();
                                        AppConfig.sOtherPayText = payMethod.getName();
                                        AppConfig.sOtherPayH5Url = payMethod.getOrder_url();
                                        AppConfig.sOtherPayType = payMethod.getType();
                                    }
                                }
                                // The AppConfig fields are all written before the local pay screen
                                // opens, so it reads this order's methods.
                                mView.showLocalPayFragment(resultCreateOrderBody.getOrder().getId());
                            } else {
                                mView.payFail(resultCreateOrderBody.getErrmsg());
                            }
                        } else {
                            L.e(resultCreateOrderBody.getErrmsg());
                            mView.payFail(resultCreateOrderBody.getErrmsg());
                        }
                    } else {
                        mView.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
                    }
                } catch (Exception e) {
                    // Covers decoding, parsing and null-field failures alike, and all of them show
                    // the same generic text.
                    e.printStackTrace();
                    mView.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network and stream errors skip onNext, so no server message is available and the
                // generic text is used.
                mView.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
