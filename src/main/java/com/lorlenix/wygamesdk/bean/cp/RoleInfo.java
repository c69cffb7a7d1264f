/*
 * Role data the game reports, held as plain strings plus an open extend map. The getter and setter
 * pass the map reference through unchanged, so later changes to the caller's map show up here.
 */
package com.lorlenix.wygamesdk.bean.cp;

import java.util.Map;

/**
 * @Desc: 游戏上传的角色信息
 */
public class RoleInfo {

    private String uid;                     //用户uid
    private String gameServerId;            //区服id
    private String roleLev;                 //角色等级
    private String roleName;                //角色名
    private String roleId;                  //角色id
    /**
     * Null unless setExtend is called, because no default empty map is created.
     */
    private Map<String, Object> extend;     //扩展信息

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
