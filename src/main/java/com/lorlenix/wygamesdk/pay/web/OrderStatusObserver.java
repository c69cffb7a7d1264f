/*
 * An RxJava observer that decodes an order-status response. It then either reports payment success
 * and stops the fragment's polling, lets polling continue, or stops on failure, following the same
 * rules as the inline observer in checkOrderState.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.util.Log;

import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class OrderStatusObserver implements Observer {
    final CheckPayStatusFragment fragment;

    OrderStatusObserver(CheckPayStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        // The cast sits outside handleResponse's try, so a non-ResponseBody item throws here
        // instead of stopping the timer.
        handleResponse((ResponseBody) o);
    }

    /**
     * The body is decompressed by GzipUtils, then mapped to ResultCheckOrderBody. If pay_status is
     * "1", it fires the success callback and stopTimer. If pay_status is "0" or the status is not
     * "ok", the timer keeps running. A null result or any exception, such as a missing status or
     * order, calls stopTimer.
     */
    public void handleResponse(ResponseBody response) {
        ResultCheckOrderBody resultCheckOrderBody;
        try {
            String data = GzipUtils.getReqData(response);
            resultCheckOrderBody = JsonUtils.jsonToObject(data, ResultCheckOrderBody.class);
            if (resultCheckOrderBody != null) {
                if (resultCheckOrderBody.getStatus().equals("ok")) {
                    resultCheckOrderBody.getOrder().getId();
                    String payStatus = resultCheckOrderBody.getOrder().getPay_status();
                    if (payStatus.equals("1")) {
                        WyGameHandler.sICallbackPay.onSuccess("支付成功");
                        fragment.stopTimer();
                    } else if (payStatus.equals("0")) {
                        // 支付中
                    }
                } else {
                    L.e(resultCheckOrderBody.getErrmsg());
                }
            } else {
                fragment.stopTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.stopTimer();
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DDDD", "订单查询错误，请检查");
        // A request failure ends polling and closes the pay activity through stopTimer.
        fragment.stopTimer();
    }

    @Override
    public void onComplete() {
    }
}
