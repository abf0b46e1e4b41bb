/*
 * Keeps one shared switch between production and development report endpoints and resolves the two
 * endpoint strings from it. In development mode, each getter looks up an override under a fixed
 * key in a caller-supplied map. It falls back to the matching development constant when that entry
 * is missing or empty. In production mode the map is ignored. Callers set the mode and the map
 * through setDev and setDevURLMap before asking for URLs.
 */
package com.brivania.gamereport2.manager;

import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGURLManager {
    public static final String BASE_URL = "https://dlog.sdk.example/gs";
    public static final String ONLINE_URL = "https://dlog.sdk.example/gm";
    public static final String DEV_BASE_URL = "https://dlog.sdk.example/gs";
    public static final String DEV_ONLINE_URL = "https://dlog.sdk.example/gm";
    private Map<String, String> mDevURLMap;
    private boolean mIsDev;
    private static FYGURLManager instance;

    private FYGURLManager() {

    }

    public static FYGURLManager getInstance() {
        if (instance == null) {
            synchronized (FYGURLManager.class) {
                if (instance == null)
                    instance = new FYGURLManager();
            }
        }
        return instance;
    }

    public String baseUrl() {
        if (mIsDev) {
            // Creating an empty map here keeps the lookup from failing when setDevURLMap was never
            // called, and the getter then returns the development constant.
            if (mDevURLMap == null) {
                mDevURLMap = new HashMap<>();
            }
            String devUrl = mDevURLMap.get("DEV_BASE_URL");
            if (FYStringUtils.isEmpty(devUrl)) {
                devUrl = DEV_BASE_URL;
            }
            return devUrl;
        } else {
            return BASE_URL;
        }
    }

    public String onlineUrl() {
        if (mIsDev) {
            if (mDevURLMap == null) {
                mDevURLMap = new HashMap<>();
            }
            String devUrl = mDevURLMap.get("DEV_ONLINE_URL");
            if (FYStringUtils.isEmpty(devUrl)) {
                devUrl = DEV_ONLINE_URL;
            }
            return devUrl;
        } else {
            return ONLINE_URL;
        }
    }

    public boolean isDev() {
        return mIsDev;
    }

    public void setDev(boolean dev) {
        mIsDev = dev;
    }

    /**
     * The raw map is stored as given, and its "DEV_BASE_URL" and "DEV_ONLINE_URL" entries are read
     * as strings; passing null makes the next dev-mode getter replace it with an empty map.
     */
    public void setDevURLMap(Map devURLMap) {
        mDevURLMap = devURLMap;
    }
}
