/*
 * Carries the settings the game passes when it starts the pay module. App id, app key, channel id,
 * platform name and orientation each have a getter and a setter. The sub-channel id has only a
 * setter, so code outside this class cannot read it back. The first five match the fields of
 * FYPayConfigManager, whose app key signs check requests.
 */
package com.brivania.pay.model;

/**
 * 支付初始化参数
 */
public class FYPayInitInfo {
    private String appId;
    private String appKey;
    private String channelId;
    private String platformName;
    private String orientation;
    private String subChannelId;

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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }
}
