/*
 * WeChat binding payload that carries the authorization code and the app id as plain strings. The
 * setters accept any value, null included, without checks.
 */
package com.lorlenix.wygamesdk.bean.req.ReqWxBind;

/**
 * @Desc: 微信绑定信息
 */
public class ReqWxBindWeixin {

    private String code;         //微信授权code
    private String appid;        //微信appid

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
