/*
 * Body of a role upload: the ReqSendRoleInfo under role, the shared ReqBodyUser with uid and
 * token, and a timestamp string. It uses the same envelope shape as the order and ad bodies.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * @Desc: 上传角色信息请求 Body
 */
public class ReqSendRoleInfoBody {

    private ReqSendRoleInfo role;        //角色信息
    private ReqBodyUser user;            //用户信息
    private String timestamp;            //时间戳

    public ReqSendRoleInfo getRole() {
        return role;
    }

    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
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
