/*
 * Body of an order query: a ReqCheckOrder nested under order, plus the shared ReqBodyUser and a
 * timestamp. Its layout matches ReqCreateOrderBody, with a smaller order object.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCheckOrder;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * @Desc: 查询订单请求 Body
 */
public class ReqCheckOrderBody {

    private ReqCheckOrder order;        //订单信息
    private ReqBodyUser user;           //用户信息
    private String timestamp;           //时间戳

    public ReqCheckOrder getOrder() {
        return order;
    }

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
