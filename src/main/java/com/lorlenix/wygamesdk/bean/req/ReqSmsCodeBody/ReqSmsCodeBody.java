/*
 * Holds one verification-code request: the mobile and purpose strings, the same app, device and
 * sdk part types used by the send-list body, and a timestamp. Nothing is validated or formatted
 * here, and a field that is never set stays null and is returned as null.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSmsCodeBody;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

/**
 * @Desc: 验证码请求 Body
 */
public class ReqSmsCodeBody {

    /**
     * Kept as a plain String, so this class enforces no digit count or number format.
     */
    private String mobile;                  //用户手机号

    private String purpose;                 //验证码用途
    private ReqBodyApp app;         //包所属游戏
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;               //时间戳


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPurpose() {
        return purpose;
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


    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
