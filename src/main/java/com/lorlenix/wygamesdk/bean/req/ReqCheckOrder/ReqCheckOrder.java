/*
 * Order reference for a status query, holding only the order id as a string.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCheckOrder;

/**
 * @Desc: 查询订单信息
 */
public class ReqCheckOrder {

    private String id;        //订单id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
