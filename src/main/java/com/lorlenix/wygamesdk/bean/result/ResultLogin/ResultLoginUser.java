/*
 * Account data returned by login: uid, account name, password and token as plain strings. Nothing
 * is checked or copied, so whatever the response holds, null included, goes straight to callers.
 */
package com.lorlenix.wygamesdk.bean.result.ResultLogin;

/**
 * @Desc: 登录用户信息
 */
public class ResultLoginUser {

    private String id;              //用户uid
    private String name;            //账号
    private String password;        //密码
    private String token;           //用户token

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
