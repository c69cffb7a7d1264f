/*
 * Mutable holder for one game character's details, with every value kept as a String, so numbers
 * and times arrive already formatted by the caller. SDKEntry.upLoadRoleInfo reads eleven of these
 * fields into SdkApi.reportRoleInfo. It then passes the whole object to the channel SDK when
 * channel login is on, and to the ad manager. Nothing here validates or defaults a value: an unset
 * field stays null and is handed on as null.
 */
package com.ralvalix.constant;

/**
 * 游戏角色信息，全部字段为字符串
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Not among the fields SDKEntry sends to reportRoleInfo; it only travels inside the whole
     * object given to the channel and ad SDKs.
     */
    private String gender;
    private String serverId;
    private String serverName;
    private String hasGold;
    private String vipLevel;
    private String rolePower;
    private String partyName;
    private String roleCreateTime;
    /**
     * reportRoleInfo receives partyId before partyName, the reverse of the order declared here, so
     * match its arguments by getter, not by field position.
     */
    private String partyId;
    /**
     * Like gender, left out of the reportRoleInfo call.
     */
    private String reincarnationCount;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getHasGold() {
        return hasGold;
    }

    public void setHasGold(String hasGold) {
        this.hasGold = hasGold;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getReincarnationCount() {
        return reincarnationCount;
    }

    public void setReincarnationCount(String reincarnationCount) {
        this.reincarnationCount = reincarnationCount;
    }
}
