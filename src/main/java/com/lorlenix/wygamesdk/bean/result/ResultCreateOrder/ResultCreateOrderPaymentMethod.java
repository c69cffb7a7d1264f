/*
 * One payment option: a display name, a logo, the page address opened to pay, and a type. All four
 * are plain strings with no parsing. The address is not checked, and the type is kept exactly as
 * received.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

/**
 * @Desc: 支付方式
 */
public class ResultCreateOrderPaymentMethod {

    private String name;             //支付方式名称
    private String logo;             //支付方式图标
    private String order_url;        //支付页面地址
    private String type;             //支付方式类型

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
