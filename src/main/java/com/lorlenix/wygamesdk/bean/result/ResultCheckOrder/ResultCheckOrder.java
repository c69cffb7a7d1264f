/*
 * Holds one order's id and payment flag, both kept as the strings received, so the flag is text
 * rather than a number or boolean.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * @Desc: 订单状态
 */
public class ResultCheckOrder {

    private String id;                //订单id
    private String pay_status;        //1 已支付 0 未支付

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }
}
