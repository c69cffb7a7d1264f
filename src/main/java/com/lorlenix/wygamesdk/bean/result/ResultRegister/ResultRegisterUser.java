/*
 * Uid and token returned by registration. Unlike the login user, it carries no account name or
 * password.
 */
package com.lorlenix.wygamesdk.bean.result.ResultRegister;

/**
 * @Desc: 注册用户信息
 */
public class ResultRegisterUser {

    private String id;           //用户uid
    private String token;        //用户token

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
