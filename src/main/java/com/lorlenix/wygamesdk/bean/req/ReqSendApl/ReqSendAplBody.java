/*
 * Carries the data for one upload of two lists, the shared app, device and sdk parts, and a
 * timestamp. Every field starts null, and each setter stores the reference it is given. A caller
 * fills the object field by field and reads it back through the getters, and no check or default
 * is applied anywhere.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendApl;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

import java.util.List;

/**
 * @Desc: aplBean
 */
public class ReqSendAplBody {
    /**
     * Raw List, so the compiler checks no element type. The getter returns the same list, so later
     * changes to it show here.
     */
    private List app_list; //应用列表
    private List sys_list; //系统列表

    private ReqBodyApp app;         //包所属游戏
    private ReqBodyDevice device;
    private ReqBodySdk sdk;


    private String timestamp;


    public List getApp_list() {
        return app_list;
    }

    public void setApp_list(List app_list) {
        this.app_list = app_list;
    }

    public List getSys_list() {
        return sys_list;
    }

    public void setSys_list(List sys_list) {
        this.sys_list = sys_list;
    }


    public ReqBodyApp getApp() {
        return app;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public void setDevice(ReqBodyDevice device) {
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
