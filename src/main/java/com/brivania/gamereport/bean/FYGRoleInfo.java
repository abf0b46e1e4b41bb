/*
 * Holds role id, name, server id, user id and level for role reports. The controller builds both
 * the create-role and update-role maps from these getters, sending them as pid, pname, sid, uid
 * and level; the two maps differ only in the update flag. getParams serializes the five fields
 * under their own names, each passed through FYStringUtils.clearNull.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYGRoleInfo {
    private String roleId;
    private String roleName;
    private String serverId;
    private String userId;
    private String level;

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

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * level is sent under "level" both here and in the controller map; it is the only role field
     * whose key is the same in both.
     */
    public String getLevel() {
        return FYStringUtils.clearNull(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParams(){
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("roleName", FYStringUtils.clearNull(roleName));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        paramsMap.put("level", FYStringUtils.clearNull(level));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
