/*
 * Plain mutable holder for the current role's identity, level and server fields, all stored as
 * strings without validation. Values are set one at a time through setters, and any field left
 * unset stays null. The role and server fields match those in the payment holder, but the two
 * classes share no code.
 */
package com.brivania.combine.model;

/**
 * 用户中心参数（角色信息）
 */
public class FYCombineUserCenterInfo {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String extra;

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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
