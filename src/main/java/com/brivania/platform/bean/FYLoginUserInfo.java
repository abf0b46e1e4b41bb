/*
 * Process-wide holder of the current login. It is created on the first getInstence call under the
 * class lock and then shared by every caller. Setters replace fields in place, so a new login
 * overwrites the previous account's values, and any field it does not set keeps the old value.
 */
package com.brivania.platform.bean;

/**
 * The logged-in account (one per process): its token, visitor flag ("1" for a visitor), avatar URL and country code name.
 */
public class FYLoginUserInfo {
    private static FYLoginUserInfo instance;

    private String token;
    private String isvisitor;
    private String avatar;
    private String countCodeName;
    /**
     * Login state is a separate flag from the token, so a token can still be set while login is
     * false.
     */
    private boolean login;

    /**
     * Synchronized on the class, so two threads that call first at the same time share one
     * instance.
     */
    public static synchronized FYLoginUserInfo getInstence() {
        if (instance == null) {
            instance = new FYLoginUserInfo();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsvisitor() {
        return isvisitor;
    }

    public void setIsvisitor(String isvisitor) {
        this.isvisitor = isvisitor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountCodeName() {
        return countCodeName;
    }

    public void setCountCodeName(String countCodeName) {
        this.countCodeName = countCodeName;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
