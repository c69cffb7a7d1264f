/*
 * Groups a user part, a weixin part and a timestamp for a bind request. Each field is set and read
 * through its own accessor pair and stays null until set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqWxBind;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * @Desc: 微信绑定 Body
 */
public class ReqWxBindBody {

    private ReqBodyUser user;               //用户信息
    private ReqWxBindWeixin weixin;         //微信信息
    /**
     * Timestamp is a String, so its format is whatever the caller stores.
     */
    private String timestamp;               //时间戳

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public ReqWxBindWeixin getWeixin() {
        return weixin;
    }

    public void setWeixin(ReqWxBindWeixin weixin) {
        this.weixin = weixin;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
