/*
 * Handles the reply to the Apl send request by decoding the gzip body into ResultSendAplBody. A
 * reply that parses to null shows a network-error toast. Any parsed status, "ok" or not, triggers
 * no action. Exceptions are only printed and transport errors are ignored, so nothing is reported
 * back or retried.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.bean.result.ResultSendApl.ResultSendAplBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * @Description 发送Apl请求的回调监听
 */
class SendAplCallback implements Observer {

    /**
     * 发起请求的InitUtil
     */
    final InitUtil initUtil;

    SendAplCallback(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    /**
     * 处理获取 返回码结果
     */
    public void handleResponse(ResponseBody responseBody) {
        try {
            ResultSendAplBody resultSendAplBody = JsonUtils.jsonToObject(GzipUtils.getReqData(responseBody), ResultSendAplBody.class);
            if (resultSendAplBody != null) {
                if (resultSendAplBody.getStatus().equals("ok")) {
                } else {
                }
            } else {
                // Shown only when the decoded text parses to null, not for server error statuses.
                ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object obj) {
        handleResponse((ResponseBody) obj);
    }

    /**
     * A failed request gets no retry and no callback.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
