/*
 * Builds the report base URL by putting the game app id from FYCoreConfigManager into a URL
 * template. In dev mode a custom template set with setDevURL is used when it is non-empty;
 * otherwise, and always outside dev mode, a built-in template is used.
 */
package com.brivania.gamereport.manager;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;


public class FYGURLManager {
    private String devURL;
    private static FYGURLManager instance;

    public static final String DEV_BASE_URL = "https://{app_id}-report.sdk-host.example/v1/";
    public static final String DIS_BASE_URL = "https://{app_id}-report.sdk-host.example/v1/";
    private boolean isDev;

    public static FYGURLManager getInstance(){
        if (instance == null) {
            synchronized (FYGURLManager.class) {
                if (instance == null) {
                    instance = new FYGURLManager();
                }
            }
        }
        return instance;
    }

    private FYGURLManager(){

     }

    /**
     * The app id is read on each call, so a later change shows in the next URL. DEV_BASE_URL and
     * DIS_BASE_URL hold the same text, so only a non-empty devURL changes the result.
     */
    public String baseUrl(){
    	if (isDev()) {
    		if (FYStringUtils.isEmpty(devURL)) {
    			return DEV_BASE_URL.replace("{app_id}",FYCoreConfigManager.getInstance().FY_GAME_APPID);
    		}
    		return devURL.replace("{app_id}",FYCoreConfigManager.getInstance().FY_GAME_APPID);
    	}
        return DIS_BASE_URL.replace("{app_id}",FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

	public boolean isDev() {
		return isDev;
	}

	public void setDev(boolean isDev) {
		this.isDev = isDev;
	}

	public String getDevURL() {
		return devURL;
	}

	public void setDevURL(String devURL) {
		this.devURL = devURL;
	}
}
