/*
 * Holds the game version for an activation report; FYADReportController reads the getter and sends
 * it as "gv", whereas getParams serializes it to JSON under "gameVersion" through
 * FYJSONUtils.mapToJSON.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYADActivityInfo {
    private String gameVersion;

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getParams(){
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("gameVersion", FYStringUtils.clearNull(gameVersion));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
