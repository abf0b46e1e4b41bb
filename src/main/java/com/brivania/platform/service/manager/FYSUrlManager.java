/*
 * Picks the static-resource, server-domain and config base URLs for the release or the dev
 * environment. A shared instance holds the isDev flag and an optional override map. In dev mode
 * each getter first looks up its own key in that map and falls back to the built-in dev constant;
 * release mode always uses the fixed constant. domainUrl and configUrl then put the game app id
 * into the {app_id} placeholder.
 */
package com.brivania.platform.service.manager;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYSUrlManager {

    public FYSUrlManager() {
    }

    private boolean isDev = false;
    public static final String FYSUrlManagerBaseUrl = "https://sdkcdn.sdkvendor.example/cs/";
    public static final String FYSUrlManagerDevBaseUrl    = "http://sdk.vendorcdn.example/cs/";

    private static final String FYSUrlManagerDevDomainUrl = "http://{app_id}-open-nebula.vendordev.example/";
    private static final String FYSUrlManagerDomainUrl    = "https://{app_id}-open-nebula.sdkvendor.example/";
    private static final String FYSUrlManagerDevConfigUrl = "http://{app_id}-dev-cssdkapi-nebula.vendordev.example/v1/qnc/";
    private static final String FYSUrlManagerConfigUrl    = "https://{app_id}-open-nebula.sdkvendor.example/v1/qnc/";
    private static       FYSUrlManager instance            = null;

    private Map<String, String> devURLMap;

    /**
     * Creates the instance lazily on the first call. The public constructor still allows separate
     * instances with their own state.
     */
    public static FYSUrlManager getInstance() {
        if (instance == null) {
            instance = new FYSUrlManager();
        }
        return instance;
    }

    /**
     * 设置环境
     */
    public void setDev(boolean dev) {
        isDev = dev;
    }

    /**
     * 静态资源url
     */
    public String baseUrl() {
        String baseUrl;
        if (isDev) {
            // When no map was set, an empty one is created, so the lookup returns null and the dev
            // constant is used.
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            String url = devURLMap.get("FYSUrlManagerDevBaseUrl");
            baseUrl = FYStringUtils.isEmpty(url) ? FYSUrlManagerDevBaseUrl : url;
        } else {
            baseUrl = FYSUrlManagerBaseUrl;
        }
        return baseUrl;
    }

    /**
     * 服务端域名
     */
    public String domainUrl() {
        String domainUrl;
        String url;
        if (isDev) {
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            url = devURLMap.get("FYSUrlManagerDevDomainUrl");
            domainUrl = FYStringUtils.isEmpty(url) ? FYSUrlManagerDevDomainUrl : url;
        } else {
            domainUrl = FYSUrlManagerDomainUrl;
        }
        // The substitution also runs on an override URL. For app id 1001, "{app_id}-open" becomes
        // "1001-open".
        return domainUrl.replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }


    /**
     * 配置地址
     */
    public String configUrl() {
        String configUrl;
        String url;
        if (isDev) {
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            url = devURLMap.get("FYSUrlManagerDevConfigUrl");
            configUrl = FYStringUtils.isEmpty(url) ? FYSUrlManagerDevConfigUrl : url;
        } else {
            configUrl = FYSUrlManagerConfigUrl;
        }
        return configUrl.replace("{app_id}", FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

    /**
     * 设置测试域名
     */
    public void setDevURLMap(Map devURLMap) {
        // Replaces the whole map. Its keys are the dev constant names, such as
        // "FYSUrlManagerDevDomainUrl". Passing null makes the next dev getter start again from an
        // empty map.
        this.devURLMap = devURLMap;
    }
}
