/*
 * Resolves the base, domain and config URLs of the SDK backend from one shared instance whose
 * isDev flag chooses between development and production hosts. In development, entries in
 * devURLMap can override the built-in hosts; in production the constants are always used. Domain
 * and config URLs contain an {app_id} placeholder that is filled from FYCoreConfigManager's game
 * app ID on each call, so that ID must be set before either URL is requested.
 */
package com.brivania.service.manager;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYSUrlManager {
    /***
     * sdk url
     */
    public static final String FYSUrlManagerDevBaseUrl = "http://sdk.devcdn.example/cs/";
    public static final String FYSUrlManagerBaseUrl = "https://sdkcdn.prod.example/cs/";

    /***
     * config url
     */
    private static final String FYSUrlManagerDevConfigUrl = "http://{app_id}-dev-cssdkapi-nebula.dev.example/v1/qnc/";
    private static final String FYSUrlManagerConfigUrl = "https://{app_id}-open-nebula.prod.example/v1/qnc/";


    /***
     * domain url
     */
    private static final String FYSUrlManagerDevDomainUrl = "http://{app_id}-open-nebula.dev.example/";
    private static final String FYSUrlManagerDomainUrl = "https://{app_id}-open-nebula.prod.example/";

    /**
     * Optional development overrides, read only while isDev is true, under the keys
     * "FYSUrlManagerDevBaseUrl" and "FYSUrlManagerDevDomainUrl". If never set, an empty map is
     * created on the first dev lookup.
     */
    private Map<String, String> devURLMap;

    private static FYSUrlManager instance;
    /**
     * Defaults to false, so production hosts are returned until setDev(true) is called.
     */
    private boolean isDev; // false是线上环境;

    private FYSUrlManager() {
    }

    public static FYSUrlManager getInstance() {
        if (instance == null) {
            instance = new FYSUrlManager();
        }
        return instance;
    }

    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
    }

    /**
     * 请求数据的baseUlr
     */
    public String baseUrl() {
        String url;
        if (isDev) {
            // Creating an empty map here lets the lookup run before setDevURLMap; a missing or
            // empty entry falls back to the constant.
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            url = devURLMap.get("FYSUrlManagerDevBaseUrl");
            if (FYStringUtils.isEmpty(url)) {
                url = FYSUrlManagerDevBaseUrl;
            }
        } else {
            url = FYSUrlManagerBaseUrl;
        }
        return url;
    }

    public String domainUrl() {
        String url;
        if (isDev) {
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            url = devURLMap.get("FYSUrlManagerDevDomainUrl");
            if (FYStringUtils.isEmpty(url)) {
                url = FYSUrlManagerDevDomainUrl;
            }
        } else {
            url = FYSUrlManagerDomainUrl;
        }
        // String.replace throws if FY_GAME_APPID is null. An override URL without the {app_id}
        // placeholder is returned unchanged.
        url = url.replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        return url;
    }

    /**
     * 与 domainUrl 使用相同的地址
     */
    public String configUrl() {
        String url;
        if (isDev) {
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            // Reads the domain override key, so a dev override of the domain also changes this
            // URL; the config-URL constants play no part.
            url = devURLMap.get("FYSUrlManagerDevDomainUrl");
            if (FYStringUtils.isEmpty(url)) {
                url = FYSUrlManagerDevDomainUrl;
            }
        } else {
            url = FYSUrlManagerDomainUrl;
        }
        url = url.replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        return url;
    }

    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }

    public void setDevURLMap(Map<String, String> devURLMap) {
        // Stores the caller's map itself, so later changes to that map affect lookups. Null is
        // accepted, because each dev lookup recreates an empty map.
        this.devURLMap = devURLMap;
    }
}
