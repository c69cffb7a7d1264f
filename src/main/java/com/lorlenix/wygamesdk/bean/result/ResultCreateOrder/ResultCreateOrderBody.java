/*
 * Response body for order creation: status and error text plus a nested ResultCreateOrder. The
 * order stays null when the response omits it, so a failed call usually leaves only status and
 * errmsg set.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

/**
 * @Desc: 创建订单结果 Body
 */
public class ResultCreateOrderBody {

    private String status;                  //状态
    private String errmsg;                  //错误信息
    private ResultCreateOrder order;        //订单信息

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ResultCreateOrder getOrder() {
        return order;
    }

    public void setOrder(ResultCreateOrder order) {
        this.order = order;
    }
}
