/*
 * Collects game analytics events and turns them into signed HTTP requests for a request queue,
 * mirroring each outcome to a debugger module. The events are activity, role creation, role and
 * account login, payment, app open, lobby entry and resume. Each public report method validates
 * its info object, asks the controller for a parameter map and passes it to tickTask. tickTask
 * appends a signature and enqueues a task whose URL is the URL manager's base plus the action
 * name. Queue replies come back through queueListener, which stores a channel id on success or
 * reports the server message. One shared instance holds the queue, the timer and the last login
 * info: login starts a periodic resend of the login report, and open and onRestart share a
 * persisted last-open timestamp.
 */
package com.brivania.adreport;

import com.brivania.adreport.bean.FYADAccountLoginInfo;
import com.brivania.adreport.bean.FYADActivityInfo;
import com.brivania.adreport.bean.FYADEnterGameInfo;
import com.brivania.adreport.bean.FYADLoginInfo;
import com.brivania.adreport.bean.FYADOpenInfo;
import com.brivania.adreport.bean.FYADPayInfo;
import com.brivania.adreport.bean.FYADUserInfo;
import com.brivania.adreport.controller.FYADReportController;
import com.brivania.adreport.datastorage.FYADStorage;
import com.brivania.adreport.manager.FYADURLManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton: the constructor is private and getInstance creates the only instance on its first
 * call.
 */
public class FYADReport {
    /**
     * Holds the value given to setDev; the URL manager receives the same value and picks the base
     * URL that tickTask reads.
     */
    private boolean isDev;
    private String devURL;
    public static final String NAME = "FYADReport";
    public static final String VERSION = "1.2.4";

    /**
     * Does nothing; all setup happens in the constructor the first time getInstance runs.
     */
    public void doInit() {

    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }

    //================================================================
    /**
     * 活动统计
     */
    public static final String ACTION_ACTIVITY = "activity";

    /**
     * 创建角色统计
     */
    public static final String ACTION_USER = "user";

    /**
     * 角色登录统计
     */
    public static final String ACTION_LOGIN = "login";

    /**
     * 角色支付统计
     */
    public static final String ACTION_PAY = "pay";

    /**
     * 客户打开游戏
     */
    public static final String ACTION_OPEN = "open";

    /**
     * 进入大厅
     */
    public static final String ACTION_ENTER_GAME = "entergame";

    /**
     * 账号登录
     */
    public static final String ACTION_ACCOUNT_LOGIN = "accountlogin";

    //================================================================
    private static FYADReport instance;
    /**
     * Builds the parameter map for each action from the info beans; tickTask signs whatever map it
     * returns.
     */
    private FYADReportController controller;
    private FYRequestQueue queue;
    private FYDebugger debugger;
    private FYADURLManager urlManager;
    private FYTimer timer;
    /**
     * Module names handed to the debugger in sendDebugger to compose the reported SDK version
     * string; filled once in the constructor with this module, the app core and the debugger.
     */
    private List<String> mModules;
    /**
     * Timer period in seconds, applied with setIntervalSecond: 10 * 60 = 600, so after login the
     * online-time report repeats every ten minutes.
     */
    public static final int TIMER_DELAY = 10 * 60;
    /**
     * Storage key for the timestamp written by saveCurrentTime and read back by getLastOpenTime.
     */
    public  static final String FLAG_LAST_OPEN_TIME = "FYADReport_LAST_OPEN_TIME";
    /**
     * 1 * 60 * 1 + 30 = 90. open compares this against the difference of two getTimestamp values
     * to decide whether the launch counts as overtime.
     */
    public static final long OPEN_INTERVAL = 1 * 60 * 1 + 30;
    /**
     * 8 * 60 * 60 = 28800, the gap onRestart requires before a resume is reported as a new open.
     */
    public static final long OVERTIME_INTERVAL = 8 * 60 * 60;

    /**
     * Every internal caller, including bridgeCallFunc, goes through here, so all reports share one
     * queue, one timer and one stored login info.
     */
    public static FYADReport getInstance() {
        if (instance == null) instance = new FYADReport();
        return instance;
    }

    private FYADReport() {
        controller = new FYADReportController();
        // The queue reports each finished task to queueListener. Field initialisers run before the
        // constructor body, so queueListener and timerListener are already set when they are
        // handed over here.
        queue = new FYRequestQueue(NAME, queueListener);
        debugger = FYDebugger.getInstance();
        urlManager = FYADURLManager.getInstance();
        timer = new FYTimer();
        timer.setIntervalSecond(TIMER_DELAY);
        timer.setListener(timerListener);
        // Registers and logs this module's name and version with the debugger; this runs once,
        // because construction happens only once.
        debugger.logModuleVersion(name(), version());
        debugger.registModuleVersion(name(), version());
        mModules = new ArrayList<String>();
        mModules.add(name());
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());

        // Ticks the queue once, before this instance has added any report.
        queue.tick();
    }

    //活动统计
    public void activity(FYADActivityInfo info) {
        // Rejections report status 0 to the debugger and return before anything is queued; the
        // same pattern is used by every report method below.
        if (info == null) {
            sendDebugger(ACTION_ACTIVITY, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_ACTIVITY, "info 不能为空");
            return;
        }

        String gameVersion = info.getGameVersion();
        if (FYStringUtils.isEmpty(gameVersion)) {
            sendDebugger(ACTION_ACTIVITY, info.getParams(), "", "gameVersion 不能为空", "", "0");
            logDebugger(ACTION_ACTIVITY, "gameVersion 不能为空");
            return;
        }

        // A report is queued only when storage says this game version has not been recorded yet.
        // The success entry below goes to the debugger either way, so a skipped report still shows
        // status 1.
        if (!FYADStorage.getInstance().isActivity(gameVersion)) {
            HashMap<String, String> params = controller.getActivityParams(info);
            tickTask(ACTION_ACTIVITY, params);
        }

        sendDebugger(ACTION_ACTIVITY, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_ACTIVITY, "");
    }

    //创建角色统计
    public void user(FYADUserInfo info) {
        if (info == null) {
            sendDebugger(ACTION_USER, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_USER, "info 不能为空");
            return;
        }

        String userId = info.getUserId();
        if (FYStringUtils.isEmpty(userId)) {
            sendDebugger(ACTION_USER, info.getParams(), "", "userId 不能为空", "", "0");
            logDebugger(ACTION_USER, "userId 不能为空");
            return;
        }

        sendDebugger(ACTION_USER, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_USER, "");

        // Deduplicates per userId. The flag is written before the task is queued, so a second call
        // with the same id returns after the debugger entry and never reaches the queue, whatever
        // became of the first request.
        if (FYADStorage.getInstance().isCreateAccount(userId)) {
            return;
        }
        FYADStorage.getInstance().setCreateAccount(userId);

        HashMap<String, String> params = controller.getUserParams(info);
        tickTask(ACTION_USER, params);
    }

    //账号登录
    public void accountLogin(FYADAccountLoginInfo info) {
        // Only null is rejected; the info's fields go to the controller as they are. The debugger
        // uses the method name accountLogin, while the request path uses ACTION_ACCOUNT_LOGIN,
        // accountlogin.
        if (info == null) {
            sendDebugger("accountLogin", "", "", "info 不能为空", "", "0");
            logDebugger("accountLogin", "info 不能为空");
            return;
        }

        HashMap<String, String> params = controller.getAccountLoginParams(info);
        tickTask(ACTION_ACCOUNT_LOGIN, params);
        sendDebugger("accountLogin", info.getParams(), "", "", "", "1");
        logDebugger("accountLogin", "");
    }

    //角色登录统计
    public void login(FYADLoginInfo loginInfo) {
        if (loginInfo == null) {
            sendDebugger(ACTION_LOGIN, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_LOGIN, "info 不能为空");
            return;
        }

        String serverId = loginInfo.getServerId();
        if (FYStringUtils.isEmpty(serverId)) {
            sendDebugger(ACTION_LOGIN, loginInfo.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger(ACTION_LOGIN, "serverId 不能为空");
            return;
        }

        String roleId = loginInfo.getRoleId();
        if (FYStringUtils.isEmpty(roleId)) {
            sendDebugger(ACTION_LOGIN, loginInfo.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger(ACTION_LOGIN, "roleId 不能为空");
            return;
        }

        HashMap<String, String> params = controller.getLoginParams(loginInfo);
        tickTask(ACTION_LOGIN, params);
        sendDebugger(ACTION_LOGIN, loginInfo.getParams(), "", "", "", "1");
        logDebugger(ACTION_LOGIN, "");

        // Remembered for the timer: each tick rebuilds login params from this object, so the
        // latest validated login decides which role the periodic report is for.
        this.loginInfo = loginInfo;
        // The periodic online-time report starts only after a login has passed both checks.
        timer.start();
    }

    //角色支付统计
    public void pay(FYADPayInfo info) {
        // Only null is rejected; amount, order id and the other fields pass through unchecked.
        if (info == null) {
            sendDebugger(ACTION_PAY, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_PAY, "info 不能为空");
            return;
        }

        HashMap<String, String> params = controller.getPayParams(info);
        tickTask(ACTION_PAY, params);
        sendDebugger(ACTION_PAY, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_PAY, "");
    }

    //客户打开游戏
    public void open() {
        FYADOpenInfo info = new FYADOpenInfo();
        // A cold open is always type 1; onRestart sends type 2.
        info.setOpenType("1");

        long currentTime = getCurrentTime();

        //冷启动时考虑间隔1.5分钟 && 重启时间上报
        long lastTime = getLastOpenTime();
        // Example: stored 1000, now 1100, interval 90 gives 100 > 90, so overtime is 1. With
        // nothing stored, lastTime is 0 and overtime is 0.
        boolean isOvertime = isOvertime(lastTime, currentTime, OPEN_INTERVAL);
        if (isOvertime) {
            info.setOvertime("1");
        } else {
            info.setOvertime("0");
        }

        HashMap<String, String> params = controller.getOpenParams(info);
        tickTask(ACTION_OPEN, params);

        sendDebugger(ACTION_OPEN, "", "", "", "", "1");
        logDebugger(ACTION_OPEN, "");

        // Saved after every open, whether or not it was overtime, so the next open or restart
        // measures from this launch.
        saveCurrentTime(currentTime);
    }

    //进入大厅
    public void enterGame(FYADEnterGameInfo info) {
        // Debugger and log entries use the name enterGame, while the request path uses
        // ACTION_ENTER_GAME, entergame.
        if (info == null) {
            sendDebugger("enterGame", "", "", "info 不能为空", "", "0");
            logDebugger("enterGame", "info 不能为空");
            return;
        }

        String serverId = info.getServerId();
        if (FYStringUtils.isEmpty(serverId)) {
            sendDebugger("enterGame", info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger("enterGame", "serverId 不能为空");
            return;
        }

        String roleId = info.getRoleId();
        if (FYStringUtils.isEmpty(roleId)) {
            sendDebugger("enterGame", info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger("enterGame", "roleId 不能为空");
            return;
        }

        HashMap<String, String> params = controller.getEnterGameParams(info);
        tickTask(ACTION_ENTER_GAME, params);
        sendDebugger("enterGame", info.getParams(), "", "", "", "1");
        logDebugger("enterGame", "");
    }

    //客户恢复到前台
    public void onRestart() {
        //重启时考虑间隔8小时
        long currentTime = getCurrentTime();
        long lastTime = getLastOpenTime();
        // Example: stored 1000, now 30000 gives 29000 > 28800, so a type 2 open is queued and the
        // stored time moves to 30000. A shorter gap queues nothing and leaves the stored time
        // unchanged, so repeated short resumes keep measuring from the same earlier point.
        boolean isOvertime = isOvertime(lastTime, currentTime, OVERTIME_INTERVAL);

        if (isOvertime) {
            FYADOpenInfo info = new FYADOpenInfo();
            info.setOpenType("2");
            info.setOvertime("1");
            HashMap<String, String> params = controller.getOpenParams(info);
            tickTask(ACTION_OPEN, params);
            saveCurrentTime(currentTime);
        }

        // The debugger gets a status 1 entry even when nothing was queued.
        sendDebugger("onRestart", "", "", "", "", "1");
        logDebugger("onRestart", "");
    }

    //================================================================
    //JSBridge
    public String bridgeCallFunc(String funcName, String infoJson) {
        // Always returns an empty string; callers get no result, only the side effects of the
        // report methods.
        if (FYStringUtils.isEmpty(funcName)) {
            logDebugger("bridgeCallFunc", "funcName 不能为空");
            return "";
        }

        // Keys missing from the JSON become empty strings through optString, so the target
        // method's own checks reject them rather than this dispatcher.
        if (ACTION_ACTIVITY.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) return "";
            FYADActivityInfo info = new FYADActivityInfo();
            info.setGameVersion(json.optString("gameVersion", ""));
            getInstance().activity(info);
        } else if (ACTION_USER.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) return "";
            FYADUserInfo info = new FYADUserInfo();
            info.setUserId(json.optString("userId", ""));
            info.setUsername(json.optString("username", ""));
            getInstance().user(info);
        } else if (ACTION_LOGIN.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) return "";
            FYADLoginInfo info = new FYADLoginInfo();
            info.setRoleId(json.optString("roleId", ""));
            info.setServerId(json.optString("serverId", ""));
            info.setUserId(json.optString("userId", ""));
            getInstance().login(info);
        } else if ("accountLogin".equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) return "";
            FYADAccountLoginInfo info = new FYADAccountLoginInfo();
            info.setUserId(json.optString("userId", ""));
            getInstance().accountLogin(info);
        } else if (ACTION_PAY.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) return "";
            FYADPayInfo info = new FYADPayInfo();
            info.setProductId(json.optString("productId", ""));
            info.setProductName(json.optString("productName", ""));
            info.setServerId(json.optString("serverId", ""));
            info.setRoleId(json.optString("roleId", ""));
            info.setRoleName(json.optString("roleName", ""));
            info.setRoleLevel(json.optString("roleLevel", ""));
            info.setUserId(json.optString("userId", ""));
            info.setUsername(json.optString("username", ""));
            info.setPlatform(json.optString("platform", ""));
            info.setAmount(json.optString("amount", ""));
            info.setGetGold(json.optString("getGold", ""));
            info.setOrderId(json.optString("orderId", ""));
            info.setVipLevel(json.optString("vipLevel", ""));
            getInstance().pay(info);
        } else if (ACTION_OPEN.equals(funcName)) {
            // open takes no payload, so infoJson is not parsed for it.
            getInstance().open();
        } else if ("enterGame".equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) return "";
            FYADEnterGameInfo info = new FYADEnterGameInfo();
            info.setRoleId(json.optString("roleId", ""));
            info.setServerId(json.optString("serverId", ""));
            info.setUserId(json.optString("userId", ""));
            getInstance().enterGame(info);
        } else {
            logDebugger("bridgeCallFunc", "funcName 不存在:" + funcName);
        }
        return "";
    }

    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        // Returns null for an empty or unparseable string after logging which function the payload
        // was for; every caller returns an empty string on null.
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空");
            return null;
        }

        JSONObject json = FYJSONUtils.jsonToJSONObject(infoJson);
        if (json == null) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误");
            return null;
        }
        return json;
    }

    //================================================================
    private void tickTask(String action, HashMap<String, String> params) {
        // Each guard drops the report with only a local log line and no debugger entry.
        if (queue == null) {
            FYLog.d("queue is null");
            return;
        }
        if (FYStringUtils.isEmpty(action)) {
            FYLog.d("action is null");
            return;
        }
        if (params == null) {
            FYLog.d("params is null");
            return;
        }

        // A random UUID identifies the task within the queue.
        String taskId = FYStringUtils.getRandomUUID();
        // The action is appended to baseUrl with no separator added. The base is read at this
        // moment, so a later setDev or setDevURL does not change tasks already queued.
        String url = urlManager.baseUrl() + action;
        // The signature is computed over the params before sign itself is added, and the put
        // writes into the map the caller passed in.
        String sign = FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        params.put("sign", sign);
        FYRequestQueueTask task = new FYRequestQueueTask(taskId, url, params);
        queue.addTask(task);
        queue.tick();
    }

    //================================================================
    private void sendDebugger(String method, String params, String url, String message, String response, String status) {
        // Callers pass status 1 for an accepted call and 0 for a rejected call or a server error
        // reply.
        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk(NAME);
        info.setMethod(method);
        info.setVersion(VERSION);
        info.setParams(params);
        info.setUrl(url);
        info.setMessage(message);
        info.setResponse(response);
        info.setStatus(status);
        debugger.send(info);

        // Every debugger entry also recomputes the SDK version from mModules, then reports and
        // logs it.
        String appV = debugger.getSDKVersion(NAME, mModules);
        debugger.reportSDKVersion(NAME, appV);
        debugger.logSDKVersion(NAME, appV);
    }

    private void logDebugger(String method, String message) {
        FYDebuggerLogInfo info = new FYDebuggerLogInfo();
        info.setSdk(NAME);
        info.setMethod(method);
        info.setMessage(message);
        debugger.log(info);

        FYLog.d("#SDK:" + NAME + ">>method:" + method + ">>message:" + message);
    }

    private String getMethod(String url) {
        // Returns the last path segment, e.g. a URL ending in /ad/pay gives pay. String.split
        // drops trailing empty strings, so a URL ending in / yields the segment before it, and a
        // URL made only of slashes yields an empty array and an empty result.
        if (FYStringUtils.isEmpty(url)) return "";
        String[] urls = url.split("\\/");
        if (urls == null || urls.length <= 0) return "";
        return urls[urls.length - 1];
    }

    /**
     * Fires every TIMER_DELAY seconds once login has started the timer. Each tick queues a fresh
     * login request from the stored info as the online-time report, and does nothing while no
     * login info is stored.
     */
    private FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            if (loginInfo == null) return;
            HashMap<String, String> params = controller.getLoginParams(loginInfo);
            tickTask(ACTION_LOGIN, params);
            logDebugger(ACTION_LOGIN, "在线时长统计");
        }

        @Override
        public void onFinish() {

        }
    };

    private FYRequestQueue.FYRequestQueueListener queueListener = new FYRequestQueue.FYRequestQueueListener() {
        @Override
        public void response(boolean success, String message, Map params, FYRequestQueueTask task) {
            // Transport failures are dropped without a debugger entry; only replies that parse as
            // JSON are examined.
            if (!success) return;

            JSONObject json = FYJSONUtils.jsonToJSONObject(message);
            if (json == null) return;

            String status = json.optString("status", "");
            String msg = json.optString("message", "");
            JSONObject jData = json.optJSONObject("data");
            // On a success status, child_channel_id from data is stored, as an empty string if
            // data lacks the key. Nothing is written when data itself is absent.
            if ("success".equals(status)) {
                if (jData != null) {
                    String childChannelId = jData.optString("child_channel_id", "");
                    FYADStorage.getInstance().saveChildChannelId(childChannelId);
                }
            } else {
                // The debugger method name comes from the URL's last segment, so it is the
                // lowercase action (e.g. accountlogin), not the bridge name. The full URL is
                // rebuilt with the task params, sign included, as a query string.
                String method = getMethod(task.getUrl());
                if (!FYStringUtils.isEmpty(method)) {
                    String furl = task.getUrl() + "?" + FYURLUtils.mapToURLParam(task.getParams());
                    sendDebugger(method, "", furl, msg, message, "0");
                    logDebugger(method, msg);
                }
            }
        }
    };

    //================================================================
    private long getLastOpenTime() {
        // Returns 0 when no time is stored or the stored text is not a number; isOvertime treats 0
        // as no previous open.
        FYStorageUtils storageUtils = new FYStorageUtils();
        String timeStr = storageUtils.getString(FLAG_LAST_OPEN_TIME);
        if (FYStringUtils.isEmpty(timeStr)) return 0;
        long time = 0;
        try {
            time = Long.valueOf(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    private long getCurrentTime() {
        // Falls back to 0 when the timestamp string is not a valid long.
        String timestamp = FYTimeUtils.getTimestamp();
        long time = 0;
        try {
            time = Long.valueOf(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    private void saveCurrentTime(long currentTime) {
        FYStorageUtils storageUtils = new FYStorageUtils();
        // Stored as decimal text, matching the parse in getLastOpenTime.
        storageUtils.setString(FLAG_LAST_OPEN_TIME, currentTime + "");
    }

    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
        // Forwarded to the URL manager, which decides the base URL tickTask reads for each new
        // task.
        FYADURLManager.getInstance().setDev(isDev);
    }

    public void setDevURL(String devURL) {
        this.devURL = devURL;
        urlManager.setDevURL(devURL);
    }

    private boolean isOvertime(long lastTime, long currentTime, long interval) {
        // With no previous open recorded, the result is false. The comparison is strict, so a gap
        // of exactly 90 against OPEN_INTERVAL is not overtime.
        if (lastTime == 0) return false;
        boolean overTime = (currentTime - lastTime) > interval;
        return overTime;
    }

    //================================================================
    private FYADLoginInfo loginInfo;
}
