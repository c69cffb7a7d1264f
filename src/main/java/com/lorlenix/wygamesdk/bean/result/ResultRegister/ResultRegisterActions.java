/*
 * A follow-up step returned after registration: a type string and a force flag, both held as the
 * received text with no parsing.
 */
package com.lorlenix.wygamesdk.bean.result.ResultRegister;

/**
 * @Desc: 注册后续动作
 */
public class ResultRegisterActions {

    private String type;         //动作类型 mobile/real_name/subscribe
    private String force;        //1 强制

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
