package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.wygamesdk.settings.AppConfig2;
import com.lorlenix.wygamesdk.utils.JsonParser;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Raw-typed observer for the create-order response. It handles the response the same way as
 * PayPresenter but writes to AppConfig2.
 */
class CreateOrderObserver implements Observer {
    final PayRequestPresenter presenter;

    CreateOrderObserver(PayRequestPresenter paymentStarter) {
        this.presenter = paymentStarter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        // The cast runs before the try, so an item that is not a ResponseBody throws here instead
        // of reaching payFail.
        ResponseBody body = (ResponseBody) o;
        try {
            String data = ResponseBodyUtils.readData(body);
            ResultCreateOrderBody resultCreateOrderBody = JsonParser.parseObject(data, ResultCreateOrderBody.class);
            if (resultCreateOrderBody != null) {

                if (resultCreateOrderBody.getStatus().equals("ok"))
                //判断status是否为ok(支付请求成功)
                {
                    if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null) {
                        List<ResultCreateOrderPaymentMethod> resultCreateList = resultCreateOrderBody.getOrder().getPay_method();
                        // Slots follow the position of each distinct name, 0 to 3. Each element
                        // matches its own index at the latest, so get(k) is only read when index k
                        // exists. Elements past the fourth with new names are ignored.
                        for (ResultCreateOrderPaymentMethod list : resultCreateList) {
                            if (list.getName().equals(resultCreateList.get(0).getName()))
                            //判断是否是微信支付 并赋值
                            {
                                AppConfig2.sWxPayImageUrl = list.getLogo();
                                AppConfig2.sWxPayText = list.getName();
                                AppConfig2.sWxPayH5Url = list.getOrder_url();
                                AppConfig2.sWxPayType = list.getType();
                                // The first method clears the later slots' image URLs, so a slot
                                // absent from this response keeps an empty image URL rather than
                                // an earlier order's.
                                AppConfig2.sAliPayImageUrl = "";
                                AppConfig2.sPlatformCurrencyPayImageUrl = "";
                                AppConfig2.sOtherPayImageUrl = "";
                            } else if (list.getName().equals(resultCreateList.get(1).getName()))
                            //判断是否是支付宝支付 并赋值
                            {
                                AppConfig2.sAliPayImageUrl = list.getLogo();
                                AppConfig2.sAliPayText = list.getName();
                                AppConfig2.sAliPayH5Url = list.getOrder_url();
                                AppConfig2.sAliPayType = list.getType();
                                AppConfig2.sPlatformCurrencyPayImageUrl = "";
                                AppConfig2.sOtherPayImageUrl = "";
                            } else if (list.getName().equals(resultCreateList.get(2).getName()))
                            //判断是否是平台币支付 并赋值
                            {
                                AppConfig2.sPlatformCurrencyPayImageUrl = list.getLogo();
                                AppConfig2.sPlatformCurrencyPayText = list.getName();
                                AppConfig2.sPlatformCurrencyPayH5Url = list.getOrder_url();
                                AppConfig2.sPlatformCurrencyPayType = list.getType();
                                AppConfig2.sOtherPayImageUrl = "";
                            } else if (list.getName().equals(resultCreateList.get(3).getName()))
                            //判断是否是其他 并赋值
                            {
                                AppConfig2.sOtherPayImageUrl = list.getLogo();
                                AppConfig2.sOtherPayText = list.getName();
                                AppConfig2.sOtherPayH5Url = list.getOrder_url();
                                AppConfig2.sOtherPayType = list.getType();
                            }
                        }
                        // The server's order id is handed to the local pay screen.
                        presenter.view.showLocalPayFragment(resultCreateOrderBody.getOrder().getId());
                    } else {
                        // An ok status without an order or pay methods also counts as a failure.
                        presenter.view.payFail(resultCreateOrderBody.getErrmsg());
                    }
                } else {
                    LogUtils.e(resultCreateOrderBody.getErrmsg());
                    presenter.view.payFail(resultCreateOrderBody.getErrmsg());
                }
            } else {
                presenter.view.payFail(ResourceUtils.getString(ResourceUtils.getIdentifier("pay_request_fail", "string")));
            }
        } catch (Exception e) {
            // A null status, a null method name or a parse error ends here as the generic failure.
            e.printStackTrace();
            presenter.view.payFail(ResourceUtils.getString(ResourceUtils.getIdentifier("pay_request_fail", "string")));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network or stream errors show the generic pay_request_fail text, not a server errmsg.
        presenter.view.payFail(ResourceUtils.getString(ResourceUtils.getIdentifier("pay_request_fail", "string")));
    }

    @Override
    public void onComplete() {
    }

}
