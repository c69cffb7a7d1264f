/*
 * Handles the reply to the redirect init request. The gzip body is decoded into ResultInitBody and
 * routed by its status: "ok" goes to InitUtil.handleInitData, "redirect" to
 * AppConfig.wyRedirectUrl, and anything else to initFail with the server message. Transport errors
 * count up InitUtil.connectTimes and call redirectInit again until the third error, which reports
 * failure and resets the counter.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * @Description 重定向初始化回调
 */

class RedirectInitCallback implements Observer {

    /**
     * 发起请求的InitUtil
     */
    final InitUtil initUtil;

    RedirectInitCallback(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    /**
     * 处理获取 返回码结果
     */
    public void handleResponse(ResponseBody responseBody) {
        try {
            ResultInitBody resultInitBody = JsonUtils.jsonToObject(GzipUtils.getReqData(responseBody), ResultInitBody.class);

            if (resultInitBody != null) {
                // A null status throws here and ends in the catch block as a failure.
                if (resultInitBody.getStatus().equals("ok")) {
                    initUtil.handleInitData(resultInitBody);
                } else if (resultInitBody.getStatus().equals("redirect")) {
                    // Only stores the new address; no request is sent from here.
                    AppConfig.wyRedirectUrl = resultInitBody.getUrl();
                } else {
                    L.e(resultInitBody.getErrmsg());
                    initUtil.initFail(resultInitBody.getErrmsg());
                }
            } else {
                initUtil.initFail(Utils.getString(Utils.getIdentifier("init_fail", "string")));
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e("Exception: 回调初始化失败:" + e);
            // The exception's text becomes the failure message.
            initUtil.initFail("" + e);
        }

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object obj) {
        handleResponse((ResponseBody) obj);
    }

    @Override
    public void onError(Throwable e) {
        initUtil.connectTimes++;
        L.e("redirectInit onError:重试" + initUtil.connectTimes + "次，" + e);

        // Trace from 0: the first error sets 1 and retries, and the second sets 2 and retries. The
        // third sets 3, fails and resets to 0, so there are at most three attempts.
        if (initUtil.connectTimes >= 3) {
            initUtil.initFail("无法连接到服务器");
            L.e("redirectInit onError: 回调初始化失败:" + e);
            initUtil.connectTimes = 0;
        } else {
            initUtil.redirectInit();
        }

    }

    @Override
    public void onComplete() {

    }

}
