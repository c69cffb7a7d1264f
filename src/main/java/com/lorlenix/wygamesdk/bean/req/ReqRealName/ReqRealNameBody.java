/*
 * Carries a real-name submission: an id string, a name string, the nested user descriptor and a
 * timestamp, all stored and returned as set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqRealName;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqRealNameBody {
    private String real_id;
    private String real_name;
    private ReqBodyUser user;
    /**
     * The timestamp is a String, so its format and unit are decided by whoever sets it; nothing
     * here generates one.
     */
    private String timestamp;
    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }
    public String getReal_id() {
        return real_id;
    }
    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
    public String getReal_name() {
        return real_name;
    }
    public ReqBodyUser getUser() {
        return user;
    }
    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public String getTimestamp() {
        return timestamp;
    }
}
