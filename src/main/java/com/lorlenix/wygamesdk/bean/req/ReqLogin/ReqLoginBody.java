/*
 * One body shared by every login method: account and password, mobile and SMS code, an existing
 * user's uid and token, or a WeChat appid and code. Which group is filled depends on the caller.
 * The class enforces nothing, so unused fields stay null. The app, device, sdk and timestamp
 * fields carry the game, device and SDK context alongside whichever credentials are set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * @Desc: 登录请求 Body
 */
public class ReqLoginBody {

    private String username;             //账号
    /**
     * Holds the hash, not the plain password, just as AccountInfo.pwd does.
     */
    private String password;             //密码(MD5)
    private String mobile;               //手机号
    private String sms_code;             //验证码
    /**
     * A user block with uid and token, the same ReqBodyUser type the other requests use.
     */
    private ReqBodyUser user;            //用户信息
    /**
     * Holds the WeChat appid and authorization code as a ReqLoginWx, and stays null for other
     * login methods.
     */
    private ReqLoginWx weixin;           //微信登录信息
    private ReqBodyApp app;              //包所属游戏
    /**
     * Uses the id-only ReqBodyDevice, not init's ReqInitDevice.
     */
    private ReqBodyDevice device;        //设备信息
    private ReqBodySdk sdk;              //SDK信息
    private String timestamp;            //时间戳

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public ReqLoginWx getWeixin() {
        return weixin;
    }

    public void setWeixin(ReqLoginWx weixin) {
        this.weixin = weixin;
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
