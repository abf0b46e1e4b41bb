/*
 * Holds role, server and user ids for an enter-game report, stored raw and read back through
 * FYStringUtils.clearNull. The controller reads the getters and sends them as pid, sid and uid.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYGEnterGameInfo {
    private String roleId;
    private String serverId;
    private String userId;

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

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParams(){
        // Builds the JSON form with the field names as keys instead of the controller's short
        // keys: three entries in a HashMap, which does not keep insertion order.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
