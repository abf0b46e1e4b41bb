/*
 * Entry point for a questionnaire feature. doInit validates the player's identifiers, signs them
 * and posts them to the server's "showButton" endpoint, then tells the registered callback whether
 * a questionnaire entry should be shown, as "hint" "1" or "0". showQuestion validates role and
 * player details and opens FYQuestionnaireActivity with them as intent extras. bridgeDoInit and
 * bridgeCallFunc take the same data as JSON strings and forward it to those two methods, logging
 * their own input problems through logDebugger. doInit and showQuestion report each outcome,
 * accepted or rejected, through both sendDebugger and logDebugger; one lazily created instance
 * holds the request client, the module list and the dev settings.
 */
package com.brivania.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.question.activity.FYQuestionnaireActivity;
import com.brivania.question.listener.FYQuestionBridgeCallback;
import com.brivania.question.listener.FYQuestionCallback;
import com.brivania.question.listener.FYQuestionListenerHolder;
import com.brivania.question.manager.FYQUrlManager;
import com.brivania.question.model.FYQInitInfo;
import com.brivania.question.model.FYQResponse;
import com.brivania.question.model.FYQuestionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYQuestion {

    public static final String NAME = "FYQuestion";
    public static final String VERSION = "1.1.4";

    private FYDebugger debugger;

    /**
     * One POST client is reused for every doInit request.
     */
    private FYVolley volley = new FYVolley(Request.Method.POST);
    private FYQuestionCallback listener;
    /**
     * Holds the names of this module, FYAPP and FYDebugger; sendDebugger passes the list to
     * FYDebugger.getSDKVersion to build the version report.
     */
    private List<String> mModules;


    /**
     * Created on the first getInstance call.
     */
    private static FYQuestion fyQuestion;

    private boolean isDev;
    private Map<String, String> devURLMap;

    /**
     * Registers and logs this module's name and version with FYDebugger as soon as the instance
     * exists, before any API method is called.
     */
    private FYQuestion() {

        debugger = FYDebugger.getInstance();
        debugger.logModuleVersion(name(), version());
        debugger.registModuleVersion(name(), version());
        mModules = new ArrayList<>();
        mModules.add(name());
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());
    }


    public static FYQuestion getInstance() {
        if (fyQuestion == null) {
            fyQuestion = new FYQuestion();
        }
        return fyQuestion;
    }


    /**
     * Checks run in the order info, listener, roleId, serverId, userId; the first failure is
     * reported and ends the call with no request and no callback. For example, an info with
     * serverId "s1" and userId "u1" but no roleId stops at the roleId check, and the listener is
     * never invoked.
     */
    public void doInit(FYQInitInfo info, FYQuestionCallback listener) {

        if (info == null) {
            sendDebugger("doInit", "", "", "info 不能为空", "", "0");
            logDebugger("doInit", "info 不能为空");
            return;
        }
        if (listener == null) {
            sendDebugger("doInit", info.getParams(), "", "listener 不能为空", "", "0");
            logDebugger("doInit", "listener 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(info.getRoleId())) {
            sendDebugger("doInit", info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger("doInit", "roleId 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(info.getServerId())) {
            sendDebugger("doInit", info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger("doInit", "serverId 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(info.getUserId())) {
            sendDebugger("doInit", info.getParams(), "", "userId 不能为空", "", "0");
            logDebugger("doInit", "userId 不能为空");
            return;
        }

        // The response handler below reads the listener back from this holder when the answer
        // arrives instead of capturing the argument, so the result goes to whatever listener the
        // holder returns at that moment.
        FYQuestionListenerHolder.getInstence().setListener(listener);

        // The endpoint name is appended to the base that FYQUrlManager.configUrl() returns; setDev
        // and setDevURLMap update that same manager.
        String url = FYQUrlManager.getInstance().configUrl() + "showButton";

        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("sid", info.getServerId());
        // pid, channel_id and uid pass through FYStringUtils.clearNull; sid needs no such step
        // because the checks above already proved it non-empty.
        params.put("pid", FYStringUtils.clearNull(info.getRoleId()));
        params.put("channel_id", FYStringUtils.clearNull(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID));
        params.put("uid", FYStringUtils.clearNull(info.getUserId()));
        // The signature is computed before the "sign" entry is added, so it covers only the five
        // other parameters and is keyed with the game's app key.
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));

        // The request is asynchronous: doInit goes on to record success before the server answers.
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean ok, String result, Map headers) {

                // Every path below calls initCallback exactly once. All of them yield status
                // FAILURE with hint "0", except code "0" with a data object, which yields SUCCESS.
                FYQResponse response = new FYQResponse();

                if (ok) {

                    JSONObject resultJSON = null;
                    // A successful but empty body is reported as a failure.
                    if (!FYStringUtils.isEmpty(result)) {
                        resultJSON = FYJSONUtils.jsonToJSONObject(result);
                    } else {
                        response.setDataValue("hint", "0");
                        response.setStatus(FYQResponse.FAILURE);

                        FYQuestionListenerHolder.getInstence().getListener().initCallback(response);
                        return;
                    }

                    // 响应不是合法 JSON 时按失败处理
                    if (resultJSON == null) {
                        response.setDataValue("hint", "0");
                        response.setStatus(FYQResponse.FAILURE);

                        FYQuestionListenerHolder.getInstence().getListener().initCallback(response);
                        return;
                    }

                    // optString turns a numeric value into text, so both "code":0 and "code":"0"
                    // count as success; a missing code becomes "" and fails.
                    String code = resultJSON.optString("code", "");

                    if ("0".equals(code)) {    //请求成功

                        JSONObject dataJSON = resultJSON.optJSONObject("data");

                        if (dataJSON != null) {

                            // Only is_show equal to "1", or the number 1, which optString turns
                            // into "1", yields hint "1". Any other value, including a missing key,
                            // yields "0" while the status stays SUCCESS.
                            String is_show = dataJSON.optString("is_show", "");

                            if ("1".equals(is_show)) {    //显示

                                response.setDataValue("hint", "1");

                            } else {   //不显示

                                response.setDataValue("hint", "0");

                            }

                            response.setStatus(FYQResponse.SUCCESS);
                            response.setMessage(resultJSON.optString("message", ""));

                            FYQuestionListenerHolder.getInstence().getListener().initCallback(response);

                        } else { //dataJSON == null

                            response.setDataValue("hint", "0");
                            // A success code without a data object is handled like a failed
                            // request but keeps the server's message.
                            response.setStatus(FYQResponse.FAILURE);
                            response.setMessage(resultJSON.optString("message", ""));

                            FYQuestionListenerHolder.getInstence().getListener().initCallback(response);
                        }
                    } else {    //请求失败

                        // Any other code, including a missing one, fails and passes on the
                        // server's message.
                        response.setDataValue("hint", "0");
                        response.setStatus(FYQResponse.FAILURE);
                        response.setMessage(resultJSON.optString("message", ""));

                        FYQuestionListenerHolder.getInstence().getListener().initCallback(response);
                    }

                } else {

                    // Transport failure: no body is examined and the message is left unset.
                    response.setDataValue("hint", "0");
                    response.setStatus(FYQResponse.FAILURE);

                    FYQuestionListenerHolder.getInstence().getListener().initCallback(response);
                }
            }
        });

        // Status "1" here only means the input passed validation and the request was queued; the
        // server's outcome reaches the caller solely through the callback.
        sendDebugger("doInit", info.getParams(), "", "", "", "1");
        logDebugger("doInit", "");
    }


    /**
     * Validates in the order roleId, roleName, roleLevel, serverId, userId, vipLevel, then
     * activity, so a null activity is reported only after every info field passes. gameVersion and
     * extra are not checked and may be empty.
     */
    public void showQuestion(Activity activity, FYQuestionInfo info) {
        if (info == null) {
            sendDebugger("showQuestion", "", "", "info 不能为空", "", "0");
            logDebugger("showQuestion", "info 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(info.getRoleId())) {
            sendDebugger("showQuestion", info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger("showQuestion", "roleId 不能为空");
            return;
        }

        if (FYStringUtils.isEmpty(info.getRoleName())) {
            sendDebugger("showQuestion", info.getParams(), "", "roleName 不能为空", "", "0");
            logDebugger("showQuestion", "roleName 不能为空");
            return;
        }

        if (FYStringUtils.isEmpty(info.getRoleLevel())) {
            sendDebugger("showQuestion", info.getParams(), "", "roleLevel 不能为空", "", "0");
            logDebugger("showQuestion", "roleLevel 不能为空");
            return;
        }

        if (FYStringUtils.isEmpty(info.getServerId())) {
            sendDebugger("showQuestion", info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger("showQuestion", "serverId 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(info.getUserId())) {
            sendDebugger("showQuestion", info.getParams(), "", "userId 不能为空", "", "0");
            logDebugger("showQuestion", "userId 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(info.getVipLevel())) {
            sendDebugger("showQuestion", info.getParams(), "", "vipLevel 不能为空", "", "0");
            logDebugger("showQuestion", "vipLevel 不能为空");
            return;
        }
        if (activity == null) {
            sendDebugger("showQuestion", info.getParams(), "", "activity 不能为空", "", "0");
            logDebugger("showQuestion", "activity 不能为空");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("serverId", info.getServerId());
        // The uid and uuid extras both carry the user id.
        bundle.putString("uid", info.getUserId());
        bundle.putString("uuid", info.getUserId());
        bundle.putString("roleName", info.getRoleName());
        bundle.putString("roleId", info.getRoleId());
        bundle.putString("gameVersion", info.getGameVersion());
        bundle.putString("roleLevel", info.getRoleLevel());
        bundle.putString("vipLevel", info.getVipLevel());
        bundle.putString("extra", info.getExtra());
        Intent intent = new Intent(activity, FYQuestionnaireActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        sendDebugger("showQuestion", info.getParams(), "", "", "", "1");
        logDebugger("showQuestion", "");
    }


    /**
     * Builds one FYDebuggerInfo record from this module's name and version plus the given call
     * details and sends it. On every call it also builds, reports and logs the combined SDK
     * version string for mModules. Callers here pass status "1" for accepted input and "0" for
     * rejected input.
     */
    private void sendDebugger(String method, String params, String url, String message, String response, String status) {
        FYDebuggerInfo debuggerInfo = new FYDebuggerInfo();
        debuggerInfo.setSdk(NAME);
        debuggerInfo.setMethod(method);
        debuggerInfo.setVersion(VERSION);
        debuggerInfo.setParams(params);
        debuggerInfo.setUrl(url);
        debuggerInfo.setMessage(message);
        debuggerInfo.setResponse(response);
        debuggerInfo.setStatus(status);
        debugger.send(debuggerInfo);

        //统计日志上报
        String reportStr = debugger.getSDKVersion(NAME, mModules);
        debugger.reportSDKVersion(NAME, reportStr);
        debugger.logSDKVersion(NAME, reportStr);
    }


    /**
     * Writes the record to the debugger log and mirrors it to FYLog; an accepted doInit, for
     * example, prints "SDK:FYQuestion>>method:doInit>>message:".
     */
    private void logDebugger(String method, String message) {
        FYDebuggerLogInfo debuggerLogInfo = new FYDebuggerLogInfo();
        debuggerLogInfo.setSdk(NAME);
        debuggerLogInfo.setMethod(method);
        debuggerLogInfo.setMessage(message);
        debugger.log(debuggerLogInfo);
        FYLog.d("SDK:" + NAME + ">>method:" + method + ">>message:" + message);
    }


    /**
     * Always returns an empty string; the result is delivered later through bridgeCallback under
     * the name "FYQInitCallback", with the response as JSON. A null callback, empty text or
     * unparsable JSON is only logged, and no callback follows.
     */
    public String bridgeDoInit(String info, final FYQuestionBridgeCallback bridgeCallback) {

        if (bridgeCallback == null) {
            logDebugger("bridgeDoInit", "bridgeCallback 不能为空");
            return "";
        }

        if (FYStringUtils.isEmpty(info)) {
            logDebugger("bridgeDoInit", "infoJson 不能为空");
            return "";
        }

        FYQInitInfo initInfo = new FYQInitInfo();
        JSONObject infoJson = FYJSONUtils.jsonToJSONObject(info);

        if (infoJson == null) {
            logDebugger("bridgeDoInit", "infoJson 格式错误");
            return "";
        }

        // Absent keys become empty strings, which doInit then rejects. For example,
        // {"userId":"u1","serverId":"s1"} fails doInit's roleId check, so bridgeCallback is never
        // called.
        String userId = infoJson.optString("userId", "");
        String serverId = infoJson.optString("serverId", "");
        String roleId = infoJson.optString("roleId", "");
        String gameVersion = infoJson.optString("gameVersion", "");
        String extra = infoJson.optString("extra", "");

        initInfo.setUserId(userId);
        initInfo.setServerId(serverId);
        initInfo.setRoleId(roleId);
        initInfo.setGameVersion(gameVersion);
        initInfo.setExtra(extra);

        FYQuestionCallback result = new FYQuestionCallback() {
            @Override
            public void initCallback(FYQResponse response) {
                bridgeCallback.callback("FYQInitCallback", response.toJSON());
            }
        };

        // doInit stores this wrapper in FYQuestionListenerHolder, so it becomes the listener that
        // receives the init response.
        doInit(initInfo, result);
        return "";
    }


    /**
     * Dispatches on funcName and always returns an empty string; input errors and unknown names
     * are only logged.
     */
    public String bridgeCallFunc(String funcName, String infoJson) {

        if (FYStringUtils.isEmpty(funcName)) {
            logDebugger("bridgeCallFunc", "funcName 不能为空");
            return "";
        }

        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空");
            return "";
        }

        JSONObject infoJsonObj = FYJSONUtils.jsonToJSONObject(infoJson);
        if (infoJsonObj == null) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误");
            return "";
        }

        // doInit is not dispatched here, since this method takes no callback; the log points
        // callers to bridgeDoInit.
        if ("doInit".equals(funcName)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>请使用 bridgeDoInit");
        } else if ("showQuestion".equals(funcName)) {
            // Missing keys become empty strings, so showQuestion's checks decide validity. For
            // example, JSON with every field except vipLevel passes the earlier checks and stops
            // at "vipLevel 不能为空".
            FYQuestionInfo info = new FYQuestionInfo();

            String vipLevel = infoJsonObj.optString("vipLevel", "");
            String roleName = infoJsonObj.optString("roleName", "");
            String userId = infoJsonObj.optString("userId", "");
            String serverId = infoJsonObj.optString("serverId", "");
            String roleLevel = infoJsonObj.optString("roleLevel", "");
            String roleId = infoJsonObj.optString("roleId", "");
            String gameVersion = infoJsonObj.optString("gameVersion", "");
            String extra = infoJsonObj.optString("extra", "");
            String serverName = infoJsonObj.optString("serverName", "");

            info.setVipLevel(vipLevel);
            info.setRoleName(roleName);
            info.setUserId(userId);
            info.setServerId(serverId);
            info.setRoleLevel(roleLevel);
            info.setRoleId(roleId);
            info.setGameVersion(gameVersion);
            info.setExtra(extra);
            info.setServerName(serverName);

            // Uses whatever activity FYAPP reports as top. If that is null, showQuestion reports
            // the error and starts nothing.
            showQuestion(getActivity(), info);

        } else {
            logDebugger("bridgeCallFunc", "funcName 不存在:" + funcName);
        }

        return "";
    }


    /**
     * Supplies the activity for bridgeCallFunc, which has no activity parameter of its own.
     */
    private Activity getActivity() {
        return FYAPP.getInstance().getTopActivity();
    }


    public boolean isDev() {
        return isDev;
    }

    /**
     * Keeps the flag locally for isDev and forwards it to FYQUrlManager, the manager doInit builds
     * its URL from.
     */
    public void setDev(boolean dev) {
        isDev = dev;
        FYQUrlManager.getInstance().setDev(dev);
    }

    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }

    /**
     * Stores the map reference as given and forwards the same reference to FYQUrlManager.
     */
    public void setDevURLMap(Map<String, String> devURLMap) {
        this.devURLMap = devURLMap;
        FYQUrlManager.getInstance().setDevURLMap(devURLMap);
    }



    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }

}
