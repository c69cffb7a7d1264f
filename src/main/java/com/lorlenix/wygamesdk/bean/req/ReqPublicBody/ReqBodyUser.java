/*
 * The user block nested in most request bodies, holding the uid as id and the session token. Both
 * start null until set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

/**
 * @Desc: 用户信息 Body
 */
public class ReqBodyUser {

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
