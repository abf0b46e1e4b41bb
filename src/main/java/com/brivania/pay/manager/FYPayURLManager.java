/*
 * Chooses the pay server base URL, to which FYIABManager appends "iab/check". In dev mode an entry
 * in the dev map under the key "FYPayURLManagerDevBaseUrl" is used first, with the built-in dev
 * address as the fallback. Outside dev mode the built-in production address is always used.
 */
package com.brivania.pay.manager;

import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务地址
 */
public class FYPayURLManager {

    private static final String FYPayURLManagerDevBaseUrl = "http://mpay-api-sit.vendordev.example/";
    private static final String FYPayURLManagerBaseUrl = "https://mpay-oversea.sdkvendor.example/";

    private static FYPayURLManager instance;

    private boolean isDev;
    private Map<String, String> devURLMap;

    private FYPayURLManager() {
    }

    public static FYPayURLManager getInstance() {
        if (instance == null) {
            instance = new FYPayURLManager();
        }
        return instance;
    }

    /**
     * pay server base url
     */
    public String baseUrl() {
        String baseUrl;
        if (isDev) {
            // If no map was set, an empty one is created, so the lookup below finds nothing and
            // falls back to the default dev address.
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            baseUrl = devURLMap.get("FYPayURLManagerDevBaseUrl");
            // A missing entry, or one that FYStringUtils.isEmpty treats as empty, falls back to
            // the built-in dev address.
            if (FYStringUtils.isEmpty(baseUrl)) {
                baseUrl = FYPayURLManagerDevBaseUrl;
            }
        } else {
            baseUrl = FYPayURLManagerBaseUrl;
        }
        return baseUrl;
    }

    public void setDev(boolean dev) {
        this.isDev = dev;
    }

    /**
     * Only the dev-mode lookup reads this map, so it has no effect while isDev is false.
     */
    public void setDevURLMap(Map devURLMap) {
        this.devURLMap = devURLMap;
    }
}
