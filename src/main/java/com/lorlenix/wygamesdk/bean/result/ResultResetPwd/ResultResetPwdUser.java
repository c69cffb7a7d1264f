/*
 * Account name returned by password recovery, held as a plain string.
 */
package com.lorlenix.wygamesdk.bean.result.ResultResetPwd;

/**
 * @Desc: 找回密码用户信息
 */
public class ResultResetPwdUser {

    private String name;        //账号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
