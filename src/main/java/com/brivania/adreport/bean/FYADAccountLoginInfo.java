/*
 * Holds the user id for an account-login report: the getter and getParams both read it through
 * FYStringUtils.clearNull, getParams writing it as JSON under "userId" while FYADReportController
 * sends the getter's value as "uid".
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYADAccountLoginInfo {
    private String userId;

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParams(){
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
