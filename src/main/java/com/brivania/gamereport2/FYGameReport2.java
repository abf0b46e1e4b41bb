/*
 * Validates game report calls and hands accepted ones to FYGController. Each public entry first
 * checks its info object and required fields. A failed check sends a debugger record with status
 * "0" and a log entry naming the field, then returns before the controller. A passing call sends a
 * status "1" record, with the reported fields as JSON where there are any, then logs and forwards.
 * bridgeCallFunc takes a function name and a JSON string, rebuilds the same info objects and
 * routes them through the singleton's public methods, so bridged calls get identical checks.
 */
package com.brivania.gamereport2;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.gamereport2.bean.FYGAccountLoginInfo;
import com.brivania.gamereport2.bean.FYGCommonEventInfo;
import com.brivania.gamereport2.bean.FYGEnterGameInfo;
import com.brivania.gamereport2.bean.FYStartInfo;
import com.brivania.gamereport2.controller.FYGController;
import com.brivania.gamereport2.manager.FYGURLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYGameReport2 {
    public static final String NAME = "FYGameReport";
    public static final String VERSION = "2.5.0.x";

    public static final String ACTION_START = "start";
    private static final String ACTION_ACCOUNT_LOGIN = "accountLogin";
    private static final String ACTION_ENTER_GAME = "enterGame";
    private static final String ACTION_COMMON_EVENT = "commonEvent";

    private static FYGameReport2 instance;
    /**
     * Module names handed to the debugger when it builds the SDK version string; filled once in
     * the constructor.
     */
    private List<String> mModules;
    private FYDebugger mDebugger = FYDebugger.getInstance();
    private FYGURLManager mUrlManager = FYGURLManager.getInstance();
    /**
     * Created for each FYGameReport2 instance; every accepted call and lifecycle callback ends
     * here.
     */
    private FYGController mController = new FYGController();
    private boolean mIsDev;
    private Map mDevURLMap;

    /**
     * The first call builds the instance, which also logs and registers this module's version with
     * the debugger through the constructor.
     */
    public static FYGameReport2 getInstance() {
        if (instance == null) {
            instance = new FYGameReport2();
        }
        return instance;
    }

    private FYGameReport2() {
        mDebugger.logModuleVersion(name(), version());
        mDebugger.registModuleVersion(name(), version());
        // This module's name comes first, then FYAPP's and the debugger's.
        mModules = new ArrayList<>();
        mModules.add(name());
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());
    }

    public void start(FYStartInfo startInfo) {
        if (startInfo == null) {
            sendDebugger(ACTION_START, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_START, "info 不能为空", "");
            return;
        }

        if (FYStringUtils.isEmpty(startInfo.getGameVersion())) {
            sendDebugger(ACTION_START, "", "", "gameVersion 不能为空", "", "0");
            logDebugger(ACTION_START, "gameVersion 不能为空", "");
            return;
        }

        // Only gameVersion is checked, and it is the only field in the debugger record.
        Map<String, Object> params = new HashMap<>();
        params.put("gameVersion", startInfo.getGameVersion());
        sendDebugger(ACTION_START, FYJSONUtils.mapToJSON(params), "", "", "", "1");
        logDebugger(ACTION_START, "", "");
        mController.start(startInfo);
    }



    public void accountLogin(FYGAccountLoginInfo accountLoginInfo) {
        if (accountLoginInfo == null) {
            sendDebugger(ACTION_ACCOUNT_LOGIN, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_ACCOUNT_LOGIN, "info 不能为空", "");
            return;
        }

        // unionId is not checked and may be empty; only openId is required.
        if (FYStringUtils.isEmpty(accountLoginInfo.getOpenId())) {
            sendDebugger(ACTION_ACCOUNT_LOGIN, "", "", "openId 不能为空", "", "0");
            logDebugger(ACTION_ACCOUNT_LOGIN, "openId不能为空", "");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("openId", accountLoginInfo.getOpenId());
        params.put("unionId", accountLoginInfo.getUnionId());
        sendDebugger(ACTION_ACCOUNT_LOGIN, FYJSONUtils.mapToJSON(params), "", "", "", "1");
        logDebugger(ACTION_ACCOUNT_LOGIN, "", "");
        mController.accountLogin(accountLoginInfo);
    }

    /**
     * Checks run in the order playerId, serverId, playLev, vipLev, and only the first failure is
     * reported.
     */
    public void enterGame(FYGEnterGameInfo enterGameInfo) {

        if (enterGameInfo == null) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_ENTER_GAME, "info 不能为空", "");
            return;
        }

        if (FYStringUtils.isEmpty(enterGameInfo.getPlayerId())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "playerId 不能为空", "", "0");
            logDebugger(ACTION_ENTER_GAME, "playerId 不能为空", "");
            return;
        }

        if (FYStringUtils.isEmpty(enterGameInfo.getServerId())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "serverId 不能为空", "", "0");
            logDebugger(ACTION_ENTER_GAME, "serverId 不能为空", "");
            return;
        }

        // An empty level is written back into the caller's object as "0" before the integer check,
        // so it passes and the controller receives "0". For example, playLev "" becomes "0", while
        // a non-empty value must satisfy isInteger as given.
        if (FYStringUtils.isEmpty(enterGameInfo.getPlayLev())) {
            enterGameInfo.setPlayLev("0");
        }

        if (!FYStringUtils.isInteger(enterGameInfo.getPlayLev())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "playLev 必须为整数", "", "0");
            logDebugger(ACTION_ENTER_GAME, "playLev必须为整数", "");
            return;
        }

        if (FYStringUtils.isEmpty(enterGameInfo.getVipLev())) {
            enterGameInfo.setVipLev("0");
        }

        if (!FYStringUtils.isInteger(enterGameInfo.getVipLev())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "vipLev 必须为整数", "", "0");
            logDebugger(ACTION_ENTER_GAME, "vipLev必须为整数", "");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("serverId", enterGameInfo.getServerId());
        params.put("playerId", enterGameInfo.getPlayerId());
        // The debugger record uses the key playerLevel, while bridgeCallFunc reads the level from
        // playerLev.
        params.put("playerLevel", enterGameInfo.getPlayLev());
        params.put("vipLevel", enterGameInfo.getVipLev());
        sendDebugger(ACTION_ENTER_GAME, FYJSONUtils.mapToJSON(params), "", "", "", "1");
        logDebugger(ACTION_ENTER_GAME, "", "");
        mController.enterGame(enterGameInfo);
    }

    public void commonEvent(FYGCommonEventInfo commonEventInfo) {

        if (commonEventInfo == null) {
            sendDebugger(ACTION_COMMON_EVENT, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_COMMON_EVENT, "info 不能为空", "");
            return;
        }

        if (FYStringUtils.isEmpty(commonEventInfo.getEventId())) {
            sendDebugger(ACTION_COMMON_EVENT, "", "", "eventId 不能为空", "", "0");
            logDebugger(ACTION_COMMON_EVENT, "eventId 不能为空", "");
            return;
        }

        // An empty map is accepted and only null is rejected. The params are not put into the
        // debugger record, which carries empty params.
        if (commonEventInfo.getParams() == null) {
            sendDebugger(ACTION_COMMON_EVENT, "", "", "params 不能为空", "", "0");
            logDebugger(ACTION_COMMON_EVENT, "params 不能为空", "");
            return;
        }
        sendDebugger(ACTION_COMMON_EVENT, "", "", "", "", "1");
        logDebugger(ACTION_COMMON_EVENT, "", "");
        mController.commonEvent(commonEventInfo);
    }


    /**
     * The lifecycle callbacks have no checks and always report status "1" before forwarding.
     */
    public void onStart(){
        sendDebugger("onStart", "", "", "", "", "1");
        logDebugger("onStart", "", "");
        mController.onStart();
    }

    public void onStop(){
        sendDebugger("onStop", "", "", "", "", "1");
        logDebugger("onStop", "", "");
        mController.onStop();
    }

    public void onRestart(){
        sendDebugger("onRestart", "", "", "", "", "1");
        logDebugger("onRestart", "", "");
        mController.onReStart();
    }

    /**
     * Returns "" on every path, so results show only through the debugger and the log. Each branch
     * rebuilds an info object from infoJson and calls the public method on the singleton, so the
     * usual checks and records apply. An unknown funcName only logs.
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(funcName)) {
            logDebugger("bridgeCallFunc", "funcName 不能为空", "");
            return "";
        }
        if (ACTION_START.equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) return "";
            FYStartInfo startInfo = new FYStartInfo();
            startInfo.setGameVersion(bridgeInfo.optString("gameVersion", ""));
            getInstance().start(startInfo);
        } else if (ACTION_ACCOUNT_LOGIN.equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) return "";
            FYGAccountLoginInfo accountLoginInfo = new FYGAccountLoginInfo();
            accountLoginInfo.setOpenId(bridgeInfo.optString("openId", ""));
            accountLoginInfo.setUnionId(bridgeInfo.optString("unionId", ""));
            getInstance().accountLogin(accountLoginInfo);
        } else if (ACTION_ENTER_GAME.equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) return "";
            FYGEnterGameInfo enterGameInfo = new FYGEnterGameInfo();
            enterGameInfo.setServerId(bridgeInfo.optString("serverId", ""));
            enterGameInfo.setPlayerId(bridgeInfo.optString("playerId", ""));
            // The JSON key playerLev feeds playLev; a missing key gives "", which enterGame turns
            // into "0".
            enterGameInfo.setPlayLev(bridgeInfo.optString("playerLev", ""));
            enterGameInfo.setVipLev(bridgeInfo.optString("vipLev", ""));
            getInstance().enterGame(enterGameInfo);
        } else if (ACTION_COMMON_EVENT.equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) return "";
            // optString without a default yields "" for a missing key, which commonEvent then
            // rejects as an empty eventId.
            String eventId = bridgeInfo.optString("eventId");
            String params = bridgeInfo.optString("params");
            // If the parse gives null, commonEvent rejects the call through its params check.
            Map paramsMap = FYJSONUtils.jsonToMap(params);
            FYGCommonEventInfo commonEventInfo = new FYGCommonEventInfo();
            commonEventInfo.setEventId(eventId);
            commonEventInfo.setParams(paramsMap);
            getInstance().commonEvent(commonEventInfo);
        } else {
            logDebugger("bridgeCallFunc", "funcName 不存在:" + funcName, "");
        }
        return "";
    }

    /**
     * Returns null after logging the reason when infoJson is empty or unparsable, so each bridge
     * branch just returns "" on null.
     */
    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空", "");
            return null;
        }
        JSONObject bridgeInfo = FYJSONUtils.jsonToJSONObject(infoJson);
        if (bridgeInfo == null) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误", "");
            return null;
        }
        return bridgeInfo;
    }

    /**
     * Each call sends one FYDebuggerInfo, then reports and logs the SDK version built from
     * mModules, so the version is resent on every action, passed or rejected.
     */
    private void sendDebugger(String action, String params, String url,String tips, String response, String status) {
        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk(NAME);
        info.setMethod(action);
        info.setVersion(VERSION);
        info.setParams(params);
        info.setUrl(url);
        info.setMessage(tips);
        info.setResponse(response);
        info.setStatus(status);

        mDebugger.send(info);

        String sdkVersion = mDebugger.getSDKVersion(NAME, mModules);
        mDebugger.reportSDKVersion(NAME, sdkVersion);
        mDebugger.logSDKVersion(NAME, sdkVersion);
    }

    private void logDebugger(String action, String tips, String response) {
        String method, message, extra;
        // Null or empty parts become "", so the log always carries all three fields. For example,
        // action "start" with no tips gives method "start" and an empty message and extra.
        method = FYStringUtils.isEmpty(action) ? "" : action;
        message = FYStringUtils.isEmpty(tips) ? "" : tips;
        extra = FYStringUtils.isEmpty(response) ? "" : response;
        FYDebuggerLogInfo logInfo = new FYDebuggerLogInfo();
        logInfo.setSdk(NAME);
        logInfo.setMethod(method);
        logInfo.setMessage(message);
        logInfo.setExtra(extra);
        mDebugger.log(logInfo);
        FYLog.d("#SDK:" + NAME + ">>method:" + method + ">>message:" + message+ "extra:" + extra);
    }

    public boolean isDev() {
        return mIsDev;
    }

    /**
     * Updates this flag and the URL manager singleton's flag together; isDev returns only the
     * local copy.
     */
    public void setDev(boolean isDev) {
        this.mIsDev = isDev;
        FYGURLManager.getInstance().setDev(isDev);
    }

    /**
     * Stores the map and forwards it to the URL manager held in mUrlManager.
     */
    public void setDevURLMap(Map devURLMap){
         this.mDevURLMap = devURLMap;
         mUrlManager.setDevURLMap(devURLMap);
    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }
}
