/*
 * Response body for password recovery: status and error text plus a nested ResultResetPwdUser. The
 * user stays null when the response sends none, so check it before reading the account name.
 */
package com.lorlenix.wygamesdk.bean.result.ResultResetPwd;

/**
 * @Desc: 找回密码结果 Body
 */
public class ResultResetPwdBody {

    private String status;                  //状态
    private String errmsg;                  //错误信息
    private ResultResetPwdUser user;        //用户信息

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

    public ResultResetPwdUser getUser() {
        return user;
    }

    public void setUser(ResultResetPwdUser user) {
        this.user = user;
    }
}
