/*
 * Supplies the login, payment and config base URLs, switching between release and dev values on
 * the isDev flag. One lazily created instance holds that flag and an optional override map. In dev
 * mode each getter looks up a fixed key and uses that value unless it is null or empty; release
 * mode ignores the map. Unlike the domain URLs elsewhere, these values get no placeholder
 * substitution.
 */
package com.brivania.platform.urlmanager;

import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYPDebugConfig {

    private static final String FY_LOGIN_BASE_URL     = "https://passport-oversea.sdkvendor.example/";
    private static final String FY_LOGIN_DEV_BASE_URL = "http://passport-oversea-sit.vendordev.example/";
    private static final String PayUrl                = "https://mpay-oversea.sdkvendor.example/index2";

    private static final String FY_CONFIG_URL         = "https://passport-oversea.sdkvendor.example/api/config/package/";
    private static final String FY_DEV_CONFIG_URL     = "http://passport-oversea-sit.vendordev.example/api/config/package/";

    private static final String FYPayQYYUrl           = "http://mpay-api-sit.vendordev.example/";

    private static FYPDebugConfig instance;

    private Map<String, String> devURLMap;

    private boolean isDev = false;

    private FYPDebugConfig() {
    }

    /**
     * Creates the instance under the class lock, with the second null check, so concurrent first
     * calls construct it only once.
     */
    public static FYPDebugConfig getInstance() {
        if (instance == null) {
            synchronized (FYPDebugConfig.class) {
                if (instance == null) {
                    instance = new FYPDebugConfig();
                }
            }
        }
        return instance;
    }

    public String baseLoginUrl() {
        String baseUrl;
        if (isDev) {
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            String url = devURLMap.get("FY_LOGIN_DEV_BASE_URL");
            baseUrl = FYStringUtils.isEmpty(url) ? FY_LOGIN_DEV_BASE_URL : url;
        } else {
            baseUrl = FY_LOGIN_BASE_URL;
        }
        return baseUrl;
    }


    public String basePaynUrl() {
        String baseUrl;
        if (isDev) {
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            // The payment override key is "FYPayQYYUrl", and the dev fallback is that constant,
            // not PayUrl.
            String url = devURLMap.get("FYPayQYYUrl");
            baseUrl = FYStringUtils.isEmpty(url) ? FYPayQYYUrl : url;
        } else {
            baseUrl = PayUrl;
        }
        return baseUrl;
    }

    public String baseConfigUrl() {
        String baseUrl;
        if (isDev) {
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            // The config key is the constant name FY_DEV_CONFIG_URL. An empty override value falls
            // back the same way as a missing one.
            String url = devURLMap.get("FY_DEV_CONFIG_URL");
            baseUrl = FYStringUtils.isEmpty(url) ? FY_DEV_CONFIG_URL : url;
        } else {
            baseUrl = FY_CONFIG_URL;
        }
        return baseUrl;
    }

    /**
     * 获取环境
     */
    public boolean isDev() {
        return isDev;
    }

    /**
     * 设置环境
     */
    public void setDev(boolean dev) {
        isDev = dev;
    }

    /**
     * Can return null, because nothing creates the map until setDevURLMap or a dev-mode getter
     * runs.
     */
    public Map getDevURLMap() {
        return devURLMap;
    }

    public void setDevURLMap(Map devURLMap) {
        this.devURLMap = devURLMap;
    }
}
