/*
 * Request body for binding a phone number: mobile number, SMS code, user block and timestamp, held
 * as plain fields with matching getters and setters and no validation.
 */
package com.lorlenix.wygamesdk.bean.req.ReqBindPhone;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqBindPhoneBody {

    private String mobile;
    private String sms_code;
    private ReqBodyUser user;
    /**
     * Kept as a String, not a number.
     */
    private String timestamp;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setSms_code(String smsCode) {
        this.sms_code = smsCode;
    }

    public String getSms_code() {
        return sms_code;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
