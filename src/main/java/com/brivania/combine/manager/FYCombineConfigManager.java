/*
 * Singleton that reads three platform settings from the application's manifest meta-data once, in
 * its constructor, using FYAPP's Application, so FYAPP must already hold the Application when
 * getInstance is first called. The app key and name are public fields, while the extra JSON is
 * reached only through getPlatformExtra.
 */
package com.brivania.combine.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMetaDataUtils;

import org.json.JSONObject;

/**
 * 平台配置：从 AndroidManifest 的 meta-data 读取，缺省为 ""。
 */
public class FYCombineConfigManager {
    private static FYCombineConfigManager instance;

    public String FY_PLATFORM_APPKEY;
    public String FY_PLATFORM_NAME;
    private String FY_PLATFORM_EXTRA_JSON;

    public static FYCombineConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCombineConfigManager();
        }
        return instance;
    }

    private FYCombineConfigManager() {
        Application application = FYAPP.getInstance().getApplication();
        FY_PLATFORM_APPKEY = getRawConfig(application, "FY_PLATFORM_APPKEY");
        FY_PLATFORM_NAME = getRawConfig(application, "FY_PLATFORM_NAME");
        FY_PLATFORM_EXTRA_JSON = getRawConfig(application, "FY_PLATFORM_EXTRA_JSON");
    }

    /**
     * facebook_appid, server_client_id; "" when the extra JSON is unreadable or the key is absent.
     */
    public String getPlatformExtra(String key) {
        // Parses the stored JSON on every call instead of caching the object.
        JSONObject extra = FYJSONUtils.jsonToJSONObject(FY_PLATFORM_EXTRA_JSON);
        if (extra == null) {
            return "";
        }
        return extra.optString(key, "");
    }

    private String getRawConfig(Application application, String key) {
        String metaData = FYMetaDataUtils.getMetaData(application, key);
        // A missing key maps to "", so the three config fields are never null.
        if (metaData == null) {
            return "";
        }
        return metaData;
    }
}
