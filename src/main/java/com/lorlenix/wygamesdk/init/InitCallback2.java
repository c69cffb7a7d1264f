package com.lorlenix.wygamesdk.init;

import android.os.Handler;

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
 * @Description 初始化回调
 */

class InitCallback2 implements Observer {

    /**
     * 内部类拿到外部类的引用
     */
    final InitUtil initUtil;

    InitCallback2(InitUtil initUtil) {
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
                    if (resultInitBody.getUrl() != null) {
                        GlobalConfig.redirectUrl = resultInitBody.getUrl();
                        //保存跳转Url
                        initUtil.sharedPrefPutString("wyRedirectUrl", GlobalConfig.redirectUrl);

                        initUtil.redirectInit();
                    } else {
                        LogUtils.log(ResourceUtils.getString(ResourceUtils.getIdentifier("init_fail", "string")));
                        initUtil.initFail(ResourceUtils.getString(ResourceUtils.getIdentifier("init_fail", "string")));
                    }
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
        LogUtils.log("Init onError:重试" + initUtil.connectTimes + "次，" + e);

        if (initUtil.connectTimes >= 3) {
            initUtil.initFail("无法连接到服务器");
            LogUtils.log("Init onError: 回调初始化失败:" + e);
            initUtil.connectTimes = 0;
        } else {
            new Handler().postDelayed(new InitRetryTask(this), 500);
        }

    }

    @Override
    public void onComplete() {

    }

}
