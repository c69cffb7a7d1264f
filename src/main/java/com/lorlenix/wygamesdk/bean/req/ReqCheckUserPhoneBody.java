/*
 * A single-field body carrying a phone number to check. The constructor sets it, and the setter
 * can replace it later.
 */
package com.lorlenix.wygamesdk.bean.req;

/**
 * @Desc: 检测用户手机号 Body
 */
public class ReqCheckUserPhoneBody {

    private String phone;                   //用户手机号

    public ReqCheckUserPhoneBody(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
