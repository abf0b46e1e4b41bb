/*
 * One instance, created lazily under the class lock, holds the server's feature switches and two
 * URIs. Fields keep the server's snake_case names and string values. The three login switches,
 * visitor_bind_pay and both URIs have getters. The ad, announce, welfare and service switches, the
 * identity switches, force_mobile_bind and identityauth_times have setters only. Every field
 * starts null, so before the config call stores anything each getter returns null rather than "0".
 */
package com.brivania.platform.config;

/**
 * Server switches: the switches FYAction stores from the config call ("0"/"1" strings) and the two URIs.
 */
public class APIConfig {
    private static APIConfig instance;

    /**
     * Switch values are strings, and code that reads them compares text, not numbers.
     */
    private String ad_switch;
    private String announce_switch;
    private String welfare_switch;
    private String service_switch;
    private String force_mobile_bind;
    private String force_identityauth;
    private String pay_identityauth;
    private String visitor_identityauth;
    /**
     * Kept as a string like the switches, although it names a count; it is stored without parsing.
     */
    private String identityauth_times;
    /**
     * The three login switches are the only switches that can be read back through getters.
     */
    private String google_login;
    private String facebook_login;
    private String visitor_login;
    /**
     * Both URIs are stored exactly as given, with no check of their form.
     */
    private String announce_uri;
    private String welfare_uri;
    private String visitor_bind_pay;

    /**
     * Synchronized on the class, so two threads asking first cannot create two instances.
     */
    public static synchronized APIConfig getInstance() {
        if (instance == null) {
            instance = new APIConfig();
        }
        return instance;
    }

    public void setAd_switch(String ad_switch) {
        this.ad_switch = ad_switch;
    }

    public void setAnnounce_switch(String announce_switch) {
        this.announce_switch = announce_switch;
    }

    public void setWelfare_switch(String welfare_switch) {
        this.welfare_switch = welfare_switch;
    }

    public void setService_switch(String service_switch) {
        this.service_switch = service_switch;
    }

    public void setForce_mobile_bind(String force_mobile_bind) {
        this.force_mobile_bind = force_mobile_bind;
    }

    public void setForce_identityauth(String force_identityauth) {
        this.force_identityauth = force_identityauth;
    }

    public void setPay_identityauth(String pay_identityauth) {
        this.pay_identityauth = pay_identityauth;
    }

    public void setVisitor_identityauth(String visitor_identityauth) {
        this.visitor_identityauth = visitor_identityauth;
    }

    public void setIdentityauth_times(String identityauth_times) {
        this.identityauth_times = identityauth_times;
    }

    public String getGoogle_login() {
        return google_login;
    }

    public void setGoogle_login(String google_login) {
        this.google_login = google_login;
    }

    public String getFacebook_login() {
        return facebook_login;
    }

    public void setFacebook_login(String facebook_login) {
        this.facebook_login = facebook_login;
    }

    public String getVisitor_login() {
        return visitor_login;
    }

    public void setVisitor_login(String visitor_login) {
        this.visitor_login = visitor_login;
    }

    public String getAnnounce_uri() {
        return announce_uri;
    }

    public void setAnnounce_uri(String announce_uri) {
        this.announce_uri = announce_uri;
    }

    public String getWelfare_uri() {
        return welfare_uri;
    }

    public void setWelfare_uri(String welfare_uri) {
        this.welfare_uri = welfare_uri;
    }

    public String getVisitor_bind_pay() {
        return visitor_bind_pay;
    }

    public void setVisitor_bind_pay(String visitor_bind_pay) {
        this.visitor_bind_pay = visitor_bind_pay;
    }
}
