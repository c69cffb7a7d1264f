/*
 * Receives the result of the init request as an RxJava Observer and routes it back to the InitUtil
 * that sent it. A response body is unzipped and parsed into ResultInitBody. Status "ok" hands the
 * body to handleInitData, "redirect" stores the new url and calls redirectInit, and any other
 * status reports failure. Network errors increase InitUtil.connectTimes and schedule a retry task
 * until the third error, which fails init and resets the count.
 */
package com.lorlenix.wygamesdk.init;

import android.os.Handler;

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
 * @Description 初始化回调
 */

class InitCallback implements Observer {

    /**
     * 发起请求的InitUtil
     */
    final InitUtil initUtil;

    InitCallback(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    /**
     * 处理获取 返回码结果
     */
    public void handleResponse(ResponseBody responseBody) {
        try {

            // Any error while unzipping or parsing lands in the catch, which fails init with the
            // exception text. A null status also throws inside this try and ends the same way.
            ResultInitBody resultInitBody = JsonUtils.jsonToObject(GzipUtils.getReqData(responseBody), ResultInitBody.class);

            if (resultInitBody != null) {
                if (resultInitBody.getStatus().equals("ok")) {
                    initUtil.handleInitData(resultInitBody);
                } else if (resultInitBody.getStatus().equals("redirect")) {
                    // A redirect without a url cannot go on, so it fails with the init_fail string
                    // resource.
                    if (resultInitBody.getUrl() != null) {
                        AppConfig.wyRedirectUrl = resultInitBody.getUrl();
                        //保存跳转Url
                        initUtil.sharedPrefPutString("wyRedirectUrl", AppConfig.wyRedirectUrl);

                        // By this point the url is already in AppConfig and saved in
                        // SharedPreferences under wyRedirectUrl.
                        initUtil.redirectInit();
                    } else {
                        L.e(Utils.getString(Utils.getIdentifier("init_fail", "string")));
                        initUtil.initFail(Utils.getString(Utils.getIdentifier("init_fail", "string")));
                    }
                } else {
                    // The server's own error message is both logged and passed to initFail.
                    L.e(resultInitBody.getErrmsg());
                    initUtil.initFail(resultInitBody.getErrmsg());
                }
            } else {
                // A null parse result counts as failure and uses the init_fail string resource.
                initUtil.initFail(Utils.getString(Utils.getIdentifier("init_fail", "string")));
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e("Exception: 回调初始化失败:" + e);
            initUtil.initFail("" + e);
        }

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object obj) {
        // Each emitted item is treated as a ResponseBody and handed to handleResponse.
        handleResponse((ResponseBody) obj);
    }

    @Override
    public void onError(Throwable e) {
        // The counter lives on InitUtil, not on this callback, so it keeps counting across retries
        // that reuse this callback.
        initUtil.connectTimes++;
        L.e("Init onError:重试" + initUtil.connectTimes + "次，" + e);

        // Three attempts in all: errors 1 and 2 each post a retry 500 ms later, and error 3 calls
        // initFail and resets the count to 0.
        if (initUtil.connectTimes >= 3) {
            initUtil.initFail("无法连接到服务器");
            L.e("Init onError: 回调初始化失败:" + e);
            initUtil.connectTimes = 0;
        } else {
            // new Handler() binds to the Looper of the thread that delivers onError, so that
            // thread must have a Looper.
            new Handler().postDelayed(new InitRetryTask(this), 500);
        }

    }

    @Override
    public void onComplete() {

    }

}
