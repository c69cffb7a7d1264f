package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.global.GlobalConfig;
import com.lorlenix.wygamesdk.utils.JsonParser;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * @Description 重定向初始化回调
 */

class RedirectInitCallback implements Observer {

    /**
     * 内部类拿到外部类的引用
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
            ResultInitBody resultInitBody = JsonParser.fromJson(ResponseBodyUtils.readBody(responseBody), ResultInitBody.class);

            if (resultInitBody != null) {
                if (resultInitBody.getStatus().equals("ok")) {
                    initUtil.handleInitData(resultInitBody);
                } else if (resultInitBody.getStatus().equals("redirect")) {
                    GlobalConfig.redirectUrl = resultInitBody.getUrl();
                } else {
                    LogUtils.log(resultInitBody.getErrmsg());
                    initUtil.initFail(resultInitBody.getErrmsg());
                }
            } else {
                initUtil.initFail(ResourceUtils.getString(ResourceUtils.getIdentifier("init_fail", "string")));
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("Exception: 回调初始化失败:" + e);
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
        LogUtils.log("redirectInit onError:重试" + initUtil.connectTimes + "次，" + e);

        if (initUtil.connectTimes >= 3) {
            initUtil.initFail("无法连接到服务器");
            LogUtils.log("redirectInit onError: 回调初始化失败:" + e);
            initUtil.connectTimes = 0;
        } else {
            initUtil.redirectInit();
        }

    }

    @Override
    public void onComplete() {

    }

}
