/*
 * The WeChat part of a login body, pairing the WeChat appid with an authorization code of the kind
 * SendAuth.Resp delivers to WXEntryActivity.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin;

/**
 * @Desc: 微信登录信息
 */
public class ReqLoginWx {

    private String appid;        //微信appid
    private String code;         //微信授权code

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
