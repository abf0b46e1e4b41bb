/*
 * Holds the role, server, version and account values given when the question module is set up.
 * Each getter returns its field through FYStringUtils.clearNull, and getParams packs four of the
 * fields into a JSON string.
 */
package com.brivania.question.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

/**
 * init question sdk info
 */

public class FYQInitInfo {
    private String roleId;
    private String serverId;
    private String gameVersion;
    private String userId;//当前账号id
    /**
     * Kept only for its getter; getParams leaves it out.
     */
    private String extra;//其他数据（JSON格式）

    public FYQInitInfo() {
    }

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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
     * Builds a new map on each call, so the JSON always reflects the current setter values under
     * the keys roleId, serverId, gameVersion and userId.
     */
    public String getParams(){
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("gameVersion", FYStringUtils.clearNull( gameVersion));
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
