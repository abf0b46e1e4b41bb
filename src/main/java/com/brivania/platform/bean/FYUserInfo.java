/*
 * Plain holder for one login's account: user id, session id, username and uuid, each with a getter
 * and a setter. Unlike the other beans here it has no shared instance, so callers create their own
 * objects.
 */
package com.brivania.platform.bean;

/**
 * The account a login hands to FYPlatformListener.loginSuccess.
 */
public class FYUserInfo {

    private String userId;
    private String sessionid;
    private String username;
    private String uuid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
