/*
 * Top-level body of an ad report: the ReqAdView payload, the shared ReqBodyUser with uid and
 * token, and a timestamp string. This is the same user-plus-timestamp envelope the other request
 * bodies use.
 */
package com.lorlenix.wygamesdk.bean.req.ReqAdView;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * @Desc: 上传广告请求 Body
 */
public class ReqAdViewBody {

    private ReqAdView adview;        //广告信息
    private ReqBodyUser user;        //用户信息
    private String timestamp;        //时间戳

    public ReqAdView getAdview() {
        return adview;
    }

    public void setAdview(ReqAdView adview) {
        this.adview = adview;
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
