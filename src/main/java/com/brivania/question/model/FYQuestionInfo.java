/*
 * Carries the server, role, VIP, version and account details the question page needs, and
 * serialises them to JSON through getParams. Every getter except getServerName returns its field
 * through FYStringUtils.clearNull. getParams applies clearNull to eight fields, serverName
 * included, and leaves out extra.
 */
package com.brivania.question.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

/**
 * question need info model
 */

public class FYQuestionInfo {
    private String serverName;//区服名字
    private String serverId;//区服id
    private String roleId;//角色id
    private String roleName;//角色名称
    private String roleLevel;//角色等级
    private String vipLevel;//VIP等级
    private String gameVersion;//游戏版本
    private String userId;//当前账号id
    /**
     * Reachable only through its getter, because getParams does not include it.
     */
    private String extra;//其他数据（JSON格式）

    public FYQuestionInfo() {
    }

    /**
     * Returns the field as stored, so a null can come back here even though getParams runs
     * serverName through clearNull.
     */
    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return FYStringUtils.clearNull(roleName);
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return FYStringUtils.clearNull(roleLevel);
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * @return role and server params as a JSON string
     */
    public String getParams(){
        // Builds a new map on each call, so the result always reflects the current setters; it has
        // eight keys, one for each field except extra.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("roleName", FYStringUtils.clearNull(roleName));
        paramsMap.put("roleLevel", FYStringUtils.clearNull(roleLevel));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("vipLevel", FYStringUtils.clearNull(vipLevel));
        paramsMap.put("gameVersion", FYStringUtils.clearNull( gameVersion));
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        paramsMap.put("serverName", FYStringUtils.clearNull(serverName));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
