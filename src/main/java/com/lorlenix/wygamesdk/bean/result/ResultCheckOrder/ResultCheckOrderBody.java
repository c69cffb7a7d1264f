/*
 * Response body for an order query: status and error text plus a nested ResultCheckOrder. The
 * order field stays null whenever the response carries no order object, so read it only after
 * checking it.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * @Desc: 查询订单结果 Body
 */
public class ResultCheckOrderBody {

    private String status;                 //状态
    private String errmsg;                 //错误信息
    private ResultCheckOrder order;        //订单状态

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

    public ResultCheckOrder getOrder() {
        return order;
    }

    public void setOrder(ResultCheckOrder order) {
        this.order = order;
    }
}
