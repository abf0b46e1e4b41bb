/*
 * Holds the pay module's settings in one lazily created instance. FYIABManager reads the app id
 * and the app key, which is used to sign check requests. Channel id, platform name and orientation
 * have setters but no getters, so nothing outside this class reads them.
 */
package com.brivania.pay.manager;

/**
 * 支付模块配置，由 FYPay.doInit 设置
 */
public class FYPayConfigManager {
    private static FYPayConfigManager instance;

    private String appId;
    private String appKey;
    private String channelId;
    private String platformName;
    private String orientation;

    private FYPayConfigManager() {
    }

    /**
     * Every call after the first returns the same object, so values set once are seen by every
     * later reader.
     */
    public static FYPayConfigManager getInstance() {
        if (instance == null) {
            instance = new FYPayConfigManager();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
