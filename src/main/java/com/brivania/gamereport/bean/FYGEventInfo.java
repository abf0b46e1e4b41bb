/*
 * Holds a custom event report: event name, key and value, plus role, server and user ids. Setters
 * store values unchanged; each getter and getParams apply FYStringUtils.clearNull on read, so the
 * stored field may still be null.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYGEventInfo {
    private String event;
    private String key;
    private String value;
    private String roleId;
    private String serverId;
    private String userId;

    public String getEvent() {
        return FYStringUtils.clearNull(event);
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getKey() {
        return FYStringUtils.clearNull(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The controller sends event, key and value under the plural names "events", "keys" and
     * "values", and the ids as pid, sid and uid.
     */
    public String getValue() {
        return FYStringUtils.clearNull(value);
    }

    public void setValue(String value) {
        this.value = value;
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

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParams(){
        // Six entries keyed by the singular field names, so a JSON string from here differs in
        // keys from the controller's parameter map.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("event", FYStringUtils.clearNull(event));
        paramsMap.put("key", FYStringUtils.clearNull(key));
        paramsMap.put("value", FYStringUtils.clearNull(value));
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
