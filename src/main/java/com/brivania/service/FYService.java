/*
 * Customer-service bridge. bridgeDoInit validates a callback and a JSON string, keeps the JSON's
 * fields as player info and answers at once with a status-0 response. bridgeCallFunc routes
 * "showService" to showService, which passes that stored info to FYServiceActivity as intent
 * extras. State lives in the singleton, so the page only gets player fields after a successful
 * bridgeDoInit. Successes and every rejected input are reported to FYDebugger and the log.
 */
package com.brivania.service;

import android.app.Activity;
import android.content.Intent;

import com.brivania.core.base.FYAPP;
import com.brivania.core.model.FYResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.listener.FYServiceBridgeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton entry point for the customer-service module. bridgeDoInit keeps the player's info,
 * and "showService" opens the customer-service page with it. The bridge methods take JSON
 * strings and always return "".
 */
public class FYService {

    public static final String NAME = "FYService";
    public static final String VERSION = "1.0.0";

    private static FYService instance;
    private FYDebugger debugger;
    /**
     * Player info from the last successful bridgeDoInit; it starts empty, so a showService before
     * init opens the page with no player parameters.
     */
    private Map<String, String> mInfo = new HashMap<>();
    private FYServiceBridgeCallback mBridgeCallback;

    private FYService() {
        debugger = FYDebugger.getInstance();
        debugger.logModuleVersion(name(), version());
        debugger.registModuleVersion(name(), version());
    }

    public static FYService getInstance() {
        if (instance == null) {
            instance = new FYService();
        }
        return instance;
    }

    /**
     * 保存玩家信息（JSON 的全部字段），通过 bridgeCallback 以 "FYSInitCallback" 回调初始化结果
     */
    public String bridgeDoInit(String info, FYServiceBridgeCallback bridgeCallback) {
        // The checks run in this order, and each failure returns before mInfo or mBridgeCallback
        // change, so a bad call keeps the earlier init's state.
        if (bridgeCallback == null) {
            logDebugger("bridgeDoInit", "bridgeCallback 不能为空");
            return "";
        }
        if (FYStringUtils.isEmpty(info)) {
            logDebugger("bridgeDoInit", "infoJson 不能为空");
            return "";
        }
        // Parsed here only to reject malformed JSON; the stored map comes from a second parse
        // below.
        JSONObject infoJson = FYJSONUtils.jsonToJSONObject(info);
        if (infoJson == null) {
            logDebugger("bridgeDoInit", "infoJson 格式错误");
            return "";
        }

        // Replaces the whole map, so fields from an earlier init that the new JSON lacks are
        // dropped.
        mInfo = FYJSONUtils.jsonToMap(info);
        mBridgeCallback = bridgeCallback;

        FYResponse response = new FYResponse();
        response.setStatus(0);
        sendDebugger("doInit", info, "", "1");
        logDebugger("doInit", "");
        // The callback runs synchronously on the caller's thread, before bridgeDoInit returns.
        mBridgeCallback.callback("FYSInitCallback", response.toJSON());
        return "";
    }

    /**
     * infoJson is not read here; showService takes the info stored by bridgeDoInit instead.
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(funcName)) {
            logDebugger("bridgeCallFunc", "funcName 不能为空");
            return "";
        }
        if ("showService".equals(funcName)) {
            // If no activity is on top, showService logs the null activity and opens nothing.
            showService(FYAPP.getInstance().getTopActivity(), mInfo);
        } else {
            logDebugger("bridgeCallFunc", "funcName 不存在:" + funcName);
        }
        return "";
    }

    /**
     * 打开客服页面，info 作为页面的请求参数
     */
    public void showService(Activity activity, Map<String, String> info) {
        if (activity == null) {
            logDebugger("showService", "activity 不能为空");
            return;
        }
        Intent intent = new Intent(activity, FYServiceActivity.class);
        // Each entry becomes a String extra, which the activity reads back with getString into its
        // URL parameters; e.g. roleId "role_1" arrives as extra roleId = "role_1".
        for (Map.Entry<String, String> entry : info.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(intent);
        sendDebugger("showService", FYJSONUtils.mapToJSON(info), "", "1");
        logDebugger("showService", "");
    }

    /**
     * url and response stay empty because this class makes no request of its own.
     */
    private void sendDebugger(String method, String params, String message, String status) {
        FYDebuggerInfo debuggerInfo = new FYDebuggerInfo();
        debuggerInfo.setSdk(NAME);
        debuggerInfo.setMethod(method);
        debuggerInfo.setVersion(VERSION);
        debuggerInfo.setParams(params);
        debuggerInfo.setUrl("");
        debuggerInfo.setMessage(message);
        debuggerInfo.setResponse("");
        debuggerInfo.setStatus(status);
        debugger.send(debuggerInfo);
    }

    private void logDebugger(String method, String message) {
        FYDebuggerLogInfo debuggerLogInfo = new FYDebuggerLogInfo();
        debuggerLogInfo.setSdk(NAME);
        debuggerLogInfo.setMethod(method);
        debuggerLogInfo.setMessage(message);
        debugger.log(debuggerLogInfo);
        FYLog.d("SDK:" + NAME + ">>method:" + method + ">>message:" + message);
    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }
}
