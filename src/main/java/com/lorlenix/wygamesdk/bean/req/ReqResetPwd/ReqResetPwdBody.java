/*
 * Request body for resetting a password with a mobile number and SMS code, carrying the new
 * password together with the shared app, device and sdk descriptors and a timestamp. It holds
 * values only; nothing here ties the code to the number.
 */
package com.lorlenix.wygamesdk.bean.req.ReqResetPwd;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqResetPwdBody {
    /**
     * Mobile, code and new password are all plain Strings with no format or length check, so a
     * code such as "0123" keeps its leading zero, which a numeric type would drop.
     */
    private String mobile;
    private String sms_code;
    private String new_password;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }
    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
    public String getSms_code() {
        return sms_code;
    }
    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
    public String getNew_password() {
        return new_password;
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
