/*
 * Chooses the combine module's SDK base URL: a fixed release URL, or in dev mode the
 * "DEV_BASE_URL" entry of a caller-supplied map, with a built-in dev URL when that entry is empty.
 */
package com.brivania.combine.manager;

import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 合并模块配置
 */

public class FYCombineURLManager {

    private String baseURL;
    private boolean isDev;
    private Map<String, String> devURLMap;
    private static FYCombineURLManager instance;

    private FYCombineURLManager() {

    }

    public static FYCombineURLManager getInstance() {

        if(instance == null) {
            instance = new FYCombineURLManager();
        }

        return instance;
    }

    public boolean isDev (){

        return isDev;
    }

    public void setIsDev(boolean isDev) {
        this.isDev = isDev;
    }

    public String getBaseURL() {

        // baseURL is recomputed on every call, so changing isDev or replacing the map takes effect
        // on the next call.
        if(isDev) {
            // An empty map lets the lookup run when no map was ever set, or after a null one was
            // set, and so yields the built-in dev URL.
            if(devURLMap == null) {
                devURLMap = new HashMap<String, String>();
            }
            String devURL = devURLMap.get("DEV_BASE_URL");
            baseURL = FYStringUtils.isEmpty(devURL) ?  "http://sdk-dev.combine.example/sdk/index/":devURL;
        } else {
            baseURL = "https://sdk.combine.example/sdk/index/";
        }
        return baseURL;
    }

    public void setDevURLMap(Map devURLMap) {

        this.devURLMap = devURLMap;
    }
}
