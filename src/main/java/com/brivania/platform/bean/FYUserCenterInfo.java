/*
 * One shared instance, created lazily under the class lock, holds the user center fields with the
 * server's snake_case names. Bind and switch fields are ints, while identity and visitor fields
 * are strings. identity_no, is_visitor, name and verBindType have setters only, so outside code
 * can write them but cannot read them back. A later store overwrites only the fields it sets.
 */
package com.brivania.platform.bean;

/**
 * User center data: what the presenters store from user/me.
 */
public class FYUserCenterInfo {
    private static FYUserCenterInfo instance;

    private String email;
    /**
     * Like the other int fields, this is 0 until it is set, so a value that has not been loaded
     * cannot be told apart from a server 0.
     */
    private int enable_unbind_thirdparty;
    private String identity_no;
    private String is_visitor;
    private String username;
    private String name;
    private String nickname;
    /**
     * google_bind and facebook_bind both read 0 before user/me is stored, the same as an account
     * that has no binding.
     */
    private int google_bind;
    private int facebook_bind;
    /**
     * show_modify_pwd and security_question_bind follow the same rule: 0 until set.
     */
    private int show_modify_pwd;
    private int security_question_bind;
    private String verBindType;

    /**
     * Synchronized on the class, so concurrent first calls share one instance; after that, every
     * caller sees the same fields.
     */
    public static synchronized FYUserCenterInfo getInstance() {
        if (instance == null) {
            instance = new FYUserCenterInfo();
        }
        return instance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEnable_unbind_thirdparty() {
        return enable_unbind_thirdparty;
    }

    public void setEnable_unbind_thirdparty(int enable_unbind_thirdparty) {
        this.enable_unbind_thirdparty = enable_unbind_thirdparty;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    public void setIs_visitor(String is_visitor) {
        this.is_visitor = is_visitor;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGoogle_bind() {
        return google_bind;
    }

    public void setGoogle_bind(int google_bind) {
        this.google_bind = google_bind;
    }

    public int getFacebook_bind() {
        return facebook_bind;
    }

    public void setFacebook_bind(int facebook_bind) {
        this.facebook_bind = facebook_bind;
    }

    public int getShow_modify_pwd() {
        return show_modify_pwd;
    }

    public void setShow_modify_pwd(int show_modify_pwd) {
        this.show_modify_pwd = show_modify_pwd;
    }

    public int getSecurity_question_bind() {
        return security_question_bind;
    }

    public void setSecurity_question_bind(int security_question_bind) {
        this.security_question_bind = security_question_bind;
    }

    public void setVerBindType(String verBindType) {
        this.verBindType = verBindType;
    }
}
