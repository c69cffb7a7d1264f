/*
 * An immutable pair of uid and token given to the game after login; both are set only in the
 * constructor.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * @Desc: 登录成功后返回给游戏的信息
 */
public class LoginInfo {

    private String uid;                     //用户uid
    private String token;                   //用户token

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
