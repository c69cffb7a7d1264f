/*
 * One action entry from the init response. InitUtil.handleInitData scans these for an h5_game type
 * that has a non-empty url.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * @Desc: 活动
 */
public class ResultInitActions {

    private String type;        //活动类型 h5_game 为h5游戏
    private String url;         //活动地址

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
