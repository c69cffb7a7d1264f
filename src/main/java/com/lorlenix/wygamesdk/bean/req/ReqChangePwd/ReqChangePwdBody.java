/*
 * Body of a password change: old and new password hashes, the shared ReqBodyUser with uid and
 * token, and a timestamp string. The snake-case names old_password and new_password are kept as
 * they are, so renaming them changes any serialization based on field names.
 */
package com.lorlenix.wygamesdk.bean.req.ReqChangePwd;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * @Desc: 修改密码请求 Body
 */
public class ReqChangePwdBody {

    private String old_password;        //旧密码(MD5)
    private String new_password;        //新密码(MD5)
    private ReqBodyUser user;           //用户信息
    private String timestamp;           //时间戳

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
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
