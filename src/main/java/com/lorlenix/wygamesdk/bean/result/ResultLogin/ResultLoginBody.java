/*
 * Holds a reply's status, error message, user and action list as mutable fields with no checks, so
 * each getter returns what its setter last stored, or null if never set.
 */
package com.lorlenix.wygamesdk.bean.result.ResultLogin;

import java.util.List;

public class ResultLoginBody {

    private String status;
    private String errmsg;
    private ResultLoginUser user;
    private List<ResultLoginActions> actions;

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

    public ResultLoginUser getUser() {
        return user;
    }

    public void setUser(ResultLoginUser user) {
        this.user = user;
    }

    public List<ResultLoginActions> getActions() {
        return actions;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getActions.
     */
    public void setActions(List<ResultLoginActions> actions) {
        this.actions = actions;
    }


}
