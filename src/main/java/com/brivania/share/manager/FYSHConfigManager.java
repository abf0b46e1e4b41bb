/*
 * Holds share-module settings read from the application's manifest metadata. A single lazily
 * created instance reads the FY_SHARE_EXTRA_JSON entry once, through init in its constructor, and
 * getExtra then looks up keys in that stored JSON text.
 */
package com.brivania.share.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMetaDataUtils;

public class FYSHConfigManager {
    private static FYSHConfigManager instance = null;
    private static final String FY_CONFIG_SECRET = "YOUR_CONFIG_SECRET";

    public String FY_SHARE_EXTRA_JSON = "";

    private FYSHConfigManager() {
        init();
    }

    /**
     * Creating the instance reads metadata, so FYAPP must already hold the Application on the
     * first call.
     */
    public static FYSHConfigManager getInstance() {
        if (instance == null) {
            instance = new FYSHConfigManager();
        }
        return instance;
    }

    public void init() {
        FY_SHARE_EXTRA_JSON = getRawConfig(FYAPP.getInstance().getApplication(), "FY_SHARE_EXTRA_JSON");
    }

    /**
     * Parses the stored JSON on every call and returns the key's string value, or an empty string
     * when nothing was configured or the key is absent. For example, the text {"a":"b"} with key
     * "a" gives "b".
     */
    public String getExtra(String key) {
        if(FY_SHARE_EXTRA_JSON == null || "".equals(FY_SHARE_EXTRA_JSON)) {
            return "";
        }

        return FYJSONUtils.jsonToJSONObject(FY_SHARE_EXTRA_JSON)
                .optString(key, "");
    }

    // ----------------------------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------
    // Private Methods

    private String getConfig(Application application, String key) {
        // AES-decrypts the metadata value with the class constant. A null result or any exception
        // during decryption gives an empty string.
        String temp = FYMetaDataUtils.getMetaData(application, key);
        String result;
        try {
            result = FYAESUtil.decrypt(FY_CONFIG_SECRET, temp);
            if (result == null) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    private String getRawConfig(Application application, String key) {
        // Missing metadata becomes an empty string, so init never stores null.
        String metaData = FYMetaDataUtils.getMetaData(application, key);
        if(metaData == null) {
            return "";
        }
        return metaData;
    }
}
