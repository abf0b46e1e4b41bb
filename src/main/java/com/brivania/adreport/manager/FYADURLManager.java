/*
 * Builds the ad-report tracking base URL for the current game by putting the app id from
 * FYCoreConfigManager into a host template. A dev flag and an optional override URL, both held on
 * the singleton, decide which template is used, so setDev and setDevURL take effect on the next
 * baseUrl call.
 */
package com.brivania.adreport.manager;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;

public class FYADURLManager {

    private static FYADURLManager instance;
    private FYCoreConfigManager configManager;
    public static final String DIS_BASE_URL = "https://{app_id}-track.adreport.example/v1/";
    public static final String DEV_BASE_URL = "https://{app_id}-track.adreport.example/v1/";
    private boolean isDev;
    private String devURL;

    private FYADURLManager() {
        this.configManager = FYCoreConfigManager.getInstance();
    }
    public static FYADURLManager getInstance() {
        if(instance == null) {
            synchronized (FYADURLManager.class) {
                if(instance == null) {
                    instance = new FYADURLManager();
                }
            }
        }
        return instance;
    }

    public String baseUrl() {

        // Dev mode with an empty devURL uses DEV_BASE_URL, dev mode with devURL set uses that
        // override, and any other case uses DIS_BASE_URL.
        String baseUrl = isDev ? FYStringUtils.isEmpty(devURL) ? DEV_BASE_URL : devURL : DIS_BASE_URL;
        // An override that contains no {app_id} placeholder comes back unchanged.
        baseUrl = baseUrl.replace("{app_id}", configManager.FY_GAME_APPID);
        return baseUrl;
    }

    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
    }

    public String getDevURL() {
        return devURL;
    }

    public void setDevURL(String devURL) {
        this.devURL = devURL;
    }
}
