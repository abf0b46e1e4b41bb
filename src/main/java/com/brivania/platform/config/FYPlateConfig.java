/*
 * One shared store of the platform's init settings, created on first use under the class lock. App
 * id, app key, channel id, device id and the Google app id can be read back; app version, platform
 * and the Facebook app id can only be set. Every field starts null and stays null until it is set,
 * so any read before init returns null.
 */
package com.brivania.platform.config;

/**
 * Platform config: what FYCombineContainer sets at init and the platform's screens and calls read.
 */
public class FYPlateConfig {
    private static FYPlateConfig instance;

    private String appId;
    /**
     * The app key is returned exactly as set; this class does nothing with it.
     */
    private String appKey;
    private String appVersion;
    private String channelId;
    private String platform;
    /**
     * The device id is stored as given; this class does not work it out itself.
     */
    private String deviceId;
    private String facebookAppId;
    private String googleAppId;

    /**
     * Synchronized on the class, so concurrent first calls share one instance and every later
     * caller reads the same settings.
     */
    public static synchronized FYPlateConfig getInstance() {
        if (instance == null) {
            instance = new FYPlateConfig();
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

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public void setGoogleAppId(String googleAppId) {
        this.googleAppId = googleAppId;
    }
}
