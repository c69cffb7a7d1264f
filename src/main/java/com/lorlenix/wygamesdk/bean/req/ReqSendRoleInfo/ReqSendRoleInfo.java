/*
 * The role block inside a role upload request. Its fields parallel RoleInfo under shorter names:
 * id for roleId, server for gameServerId, level for roleLev and name for roleName, with extend
 * passed through unchanged.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo;

import java.util.Map;

/**
 * @Desc: 角色信息
 */
public class ReqSendRoleInfo {

    private String id;                         //角色id
    private String server;                     //区服id
    private String level;                      //角色等级
    private String name;                       //角色名
    /**
     * Same Map type as RoleInfo.extend, so a RoleInfo's map can be assigned directly. The setter
     * stores the reference itself.
     */
    private Map<String, Object> extend;        //扩展信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
