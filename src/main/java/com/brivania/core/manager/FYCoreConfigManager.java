/*
 * Reads game settings once from the application's manifest meta-data and keeps them in public
 * string fields. The singleton's constructor does every read at the first getInstance, so
 * FYAPP.init must have run first; without an Application, each lookup fails and every field
 * becomes "". The extra JSON is kept raw and parsed again on each getGameExtra call.
 */
package com.brivania.core.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMetaDataUtils;

import org.json.JSONObject;

/**
 * 游戏配置：从 AndroidManifest 的 meta-data 读取，缺省为 ""。
 */
public class FYCoreConfigManager {
    private static FYCoreConfigManager instance;

    public String FY_GAME_APPID;
    public String FY_GAME_APPKEY;
    public String FY_GAME_CHANNELID;
    public String FY_GAME_ORIENTATION;
    public String FY_GAME_DEBUG;
    private String FY_GAME_EXTRA_JSON;

    public static FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }

    private FYCoreConfigManager() {
        Application application = FYAPP.getInstance().getApplication();
        FY_GAME_APPID = getRawConfig(application, "FY_GAME_APPID");
        FY_GAME_APPKEY = getRawConfig(application, "FY_GAME_APPKEY");
        FY_GAME_CHANNELID = getRawConfig(application, "FY_GAME_CHANNELID");
        FY_GAME_ORIENTATION = getRawConfig(application, "FY_GAME_ORIENTATION");
        FY_GAME_DEBUG = getRawConfig(application, "FY_GAME_DEBUG");
        FY_GAME_EXTRA_JSON = getRawConfig(application, "FY_GAME_EXTRA_JSON");
    }

    /**
     * Returns "" when the extra JSON is empty or unreadable, or the key is absent.
     */
    public String getGameExtra(String key) {
        // Example: with the extra JSON {"level":3}, getGameExtra("level") gives "3", because
        // optString turns the number into text.
        JSONObject extra = FYJSONUtils.jsonToJSONObject(FY_GAME_EXTRA_JSON);
        if (extra == null) {
            return "";
        }
        return extra.optString(key, "");
    }

    /**
     * Maps null from the meta-data lookup to "", so none of these fields ever holds null.
     */
    private String getRawConfig(Application application, String key) {
        String metaData = FYMetaDataUtils.getMetaData(application, key);
        if (metaData == null) {
            return "";
        }
        return metaData;
    }
}
