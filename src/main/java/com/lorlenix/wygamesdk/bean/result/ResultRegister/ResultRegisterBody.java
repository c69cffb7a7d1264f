/*
 * Holds a status, error message, user and action list as plain mutable fields; nothing is
 * validated or derived, and any field never set reads back as null.
 */
package com.lorlenix.wygamesdk.bean.result.ResultRegister;

import java.util.List;

public class ResultRegisterBody {

    private String status;
    private String errmsg;
    private ResultRegisterUser user;
    private List<ResultRegisterActions> actions;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ResultRegisterUser getUser() {
        return user;
    }

    public void setUser(ResultRegisterUser user) {
        this.user = user;
    }

    public List<ResultRegisterActions> getActions() {
        return actions;
    }

    /**
     * Keeps the list reference it is given, not a copy, so the caller and this object share the
     * same list afterwards.
     */
    public void setActions(List<ResultRegisterActions> actions) {
        this.actions = actions;
    }

}
