/*
 * Customer service contacts from init. InitUtil copies them into AppConfig.sCustomerServerPhone,
 * sCustomerServerQq and sCustomerUrlBtn, replaces null with an empty string, and saves nothing to
 * preferences.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * @Desc: 客服信息配置
 */
public class ResultInitService {

    private String phone;        //客服电话
    private String qq;           //客服qq
    private String url;          //客服地址

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
