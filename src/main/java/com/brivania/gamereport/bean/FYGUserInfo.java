/*
 * Holds a user id and username for a user report. Both getters and getParams pass the values
 * through FYStringUtils.clearNull. The controller sends them as "uid" and "username", so only the
 * username keeps its field name in the request.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYGUserInfo {
    private String userId;
    private String username;

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getParams(){
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        paramsMap.put("username", FYStringUtils.clearNull(username));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
