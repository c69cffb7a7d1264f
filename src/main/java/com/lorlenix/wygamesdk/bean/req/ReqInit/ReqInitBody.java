/*
 * Body of the SDK init request: the game's ReqBodyApp, a ReqInitDevice with id and extended device
 * data, the shared ReqBodySdk, and a timestamp. Unlike most bodies it carries no ReqBodyUser. Its
 * device type is ReqInitDevice rather than the id-only ReqBodyDevice that login uses.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

/**
 * @Desc: 初始化请求 Body
 */
public class ReqInitBody {

    private ReqBodyApp app;              //包所属游戏
    private ReqInitDevice device;        //设备信息
    private ReqBodySdk sdk;              //SDK信息
    private String timestamp;            //时间戳

    public ReqBodyApp getApp() {
        return app;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public ReqInitDevice getDevice() {
        return device;
    }

    public void setDevice(ReqInitDevice device) {
        this.device = device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
