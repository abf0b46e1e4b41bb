/*
 * Builds the question service's page, API domain and config endpoint addresses, choosing release
 * or dev templates by the isDev flag. Each of the three getters picks a template; in dev mode it
 * first looks for an override in devURLMap under a fixed key and falls back to the built-in dev
 * template. Every "{app_id}" placeholder is then replaced with FY_GAME_APPID from the core config
 * manager. The shared instance holds isDev and devURLMap, so setDev and setDevURLMap must be
 * called before the getters for their values to apply.
 */
package com.brivania.question.manager;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * questionservice url
 */
public class FYQUrlManager {

    /**
     * Defaults to false, so the release templates are used until setDev(true) is called.
     */
    private boolean isDev;

    /**
     * question base service url
     */
    public static final String FYQUrlManagerDevBaseUrl = "http://qnsdk-nebula.survey-dev.example/index.html?&app_id={app_id}&from_channel=android";

    private static final String FYQUrlManagerDevDomainUrl = "http://{app_id}-dev-cssdkapi-nebula.survey-dev.example/";

    /**
     * question base service url
     */
    public static final String FYQUrlManagerBaseUrl = "https://qnsdkcdn.survey.example/index.html?&app_id={app_id}&from_channel=android";
    private static final String FYQUrlManagerDomainUrl = "https://{app_id}-qnsdkapi-nebula.survey.example/";

    /**
     * question config service url
     */
    private static final String FYQUrlManagerDevConfigUrl = "http://{app_id}-dev-cssdkapi-nebula.survey-dev.example/v1/qnc/";
    private static final String FYQUrlManagerConfigUrl = "https://{app_id}-open-nebula.survey.example/v1/qnc/";

    private static FYQUrlManager instance;
    private FYQUrlManager(){}

    public static FYQUrlManager getInstance(){
        if(instance == null){
            instance = new FYQUrlManager();
        }
        return instance;
    }

    /**
     * Dev-only overrides keyed by the constant names "FYQUrlManagerDevBaseUrl",
     * "FYQUrlManagerDevDomainUrl" and "FYQUrlManagerDevConfigUrl"; each getter creates it as an
     * empty map when it is null.
     */
    private Map<String,String> devURLMap;

    /**
     * baseurl
     */
    public String baseUrl(){
        String baseUrl;
        if(this.isDev){
            if(devURLMap == null){
                devURLMap = new HashMap<>();
            }
            baseUrl = devURLMap.get("FYQUrlManagerDevBaseUrl");
            // An absent or empty override falls back to the built-in dev template.
            if(FYStringUtils.isEmpty(baseUrl)){
                baseUrl = FYQUrlManagerDevBaseUrl;
            }
        }else {
            baseUrl = FYQUrlManagerBaseUrl;
        }
        FYLog.d(baseUrl);
        // FY_GAME_APPID must be non-null here, since String.replace throws on a null replacement;
        // with an app id of 123 the placeholder becomes app_id=123.
        return  baseUrl.replace("{app_id}",FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

    public String domainUrl(){
        String domainUrl;
        if(this.isDev){
            if(devURLMap == null){
                devURLMap = new HashMap<>();
            }
            domainUrl = devURLMap.get("FYQUrlManagerDevDomainUrl");
            if(FYStringUtils.isEmpty(domainUrl)){
                domainUrl = FYQUrlManagerDevDomainUrl;
            }
        }else {
            domainUrl = FYQUrlManagerDomainUrl;
            // Unlike baseUrl and configUrl, only the release branch logs the template here.
            FYLog.d(domainUrl);
        }
        return  domainUrl.replace("{app_id}",FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

    /**
     * config url
     */
    public String configUrl(){
        String baseUrl;
        if(this.isDev){
            if(devURLMap == null){
                devURLMap = new HashMap<>();
            }
            baseUrl = devURLMap.get("FYQUrlManagerDevConfigUrl");
            if(FYStringUtils.isEmpty(baseUrl)){
                baseUrl = FYQUrlManagerDevConfigUrl;
            }
        }else {
            baseUrl = FYQUrlManagerConfigUrl;
        }
        FYLog.d(baseUrl);
        return  baseUrl.replace("{app_id}",FYCoreConfigManager.getInstance().FY_GAME_APPID);
    }

    /**
     * set is dev
     * @param dev
     */
    public void setDev(boolean dev){
        this.isDev = dev;
    }

    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }

    /**
     * Replaces the whole override map; passing null is fine, because the next dev-mode getter call
     * swaps in a fresh empty map.
     */
    public void setDevURLMap(Map<String, String> devURLMap) {
        this.devURLMap = devURLMap;
    }
}
