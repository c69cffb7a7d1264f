/*
 * Root of the init result: it holds the actions list, the device, config, api_list and server
 * parts, and the status, errmsg and url strings. Nested parts are reached by chained getters, for
 * example getConfig().getAdaption().getSkin(). Each link may be null until set, so every step
 * needs its own check.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

import java.util.List;

/**
 * @Desc: init result Body
 */
public class ResultInitBody {
    private List<ResultInitActions> actions;                //活动列表
    private ResultInitDevice device;                        //生成的device信息
    private ResultInitConfig config;                        //配置信息
    private ResultInitApiList api_list;                     //接口列表

    private ResultInitServer server;                        //服务器信息

    /**
     * status and errmsg are plain strings, and this class neither ties them together nor decides
     * success from them.
     */
    private String errmsg;                 //错误信息
    private String status;                 //状态

    /**
     * url has no note and, like the other fields, starts null and is only stored.
     */
    private String url;



    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ResultInitActions> getActions() {
        return actions;
    }

    public void setActions(List<ResultInitActions> actions) {
        this.actions = actions;
    }

    public void setDevice(ResultInitDevice device) {
        this.device = device;
    }

    public ResultInitDevice getDevice() {
        return device;
    }

    public void setConfig(ResultInitConfig config) {
        this.config = config;
    }

    public ResultInitConfig getConfig() {
        return config;
    }


    public ResultInitApiList getApi_list() {
        return api_list;
    }

    public void setApi_list(ResultInitApiList api_list) {
        this.api_list = api_list;
    }

    public ResultInitServer getServer() {
        return server;
    }

    public void setServer(ResultInitServer server) {
        this.server = server;
    }
}
