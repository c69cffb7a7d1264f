/*
 * Response body for a password change, holding a status and an error message as plain strings with
 * no logic of its own.
 */
package com.lorlenix.wygamesdk.bean.result.ResultChangePwd;

/**
 * @Desc: 修改密码结果 Body
 */
public class ResultChangePwdBody {

    private String status;        //状态
    private String errmsg;        //错误信息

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
}
