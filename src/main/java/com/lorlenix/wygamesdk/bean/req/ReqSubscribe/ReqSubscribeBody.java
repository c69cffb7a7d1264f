/*
 * Request body for a subscribe call. It pairs a ReqBodyUser with a timestamp string. The getters
 * and setters do no validation, so either field stays null until it is set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSubscribe;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * @Desc: 订阅请求 Body
 */
public class ReqSubscribeBody {

    private ReqBodyUser user;        //用户信息
    private String timestamp;        //时间戳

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
