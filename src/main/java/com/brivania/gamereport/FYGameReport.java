/*
 * Reports game lifecycle and player events to a remote statistics service through one lazily
 * created singleton. Each public report method first forwards its input to the compat reporter,
 * then checks required fields, records a debugger entry with status "0" on a failed check or "1"
 * otherwise, builds parameters through the controller, and hands them to tickTaskWithAction, which
 * signs them and queues an HTTP task. A successful login stores the login info and starts a timer
 * that re-sends short login reports until logout clears it; onStart and onStop toggle a background
 * flag that pauses those timer reports. open and onRestart share a persisted last-open timestamp
 * to decide the overtime flag and whether a resumed app counts as a new open.
 */
package com.brivania.gamereport;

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
import com.brivania.gamereport.bean.FYGAccountLoginInfo;
import com.brivania.gamereport.bean.FYGActivityInfo;
import com.brivania.gamereport.bean.FYGEnterGameInfo;
import com.brivania.gamereport.bean.FYGEventInfo;
import com.brivania.gamereport.bean.FYGLoginInfo;
import com.brivania.gamereport.bean.FYGMissionInfo;
import com.brivania.gamereport.bean.FYGOpenInfo;
import com.brivania.gamereport.bean.FYGPayInfo;
import com.brivania.gamereport.bean.FYGRecordInfo;
import com.brivania.gamereport.bean.FYGRoleInfo;
import com.brivania.gamereport.bean.FYGUserInfo;
import com.brivania.gamereport.controller.FYGameReportController;
import com.brivania.gamereport.datastorage.FYGStorage;
import com.brivania.gamereport.manager.FYGURLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYGameReport {

    /**
     * Compared against the difference of two values from getCurrentTime, so its unit is whatever
     * FYTimeUtils.getTimestamp returns. Example: last open 1000, now 1091 gives 91 > 90, so
     * overtime is "1"; a difference of exactly 90 gives "0".
     */
    public static final long OPEN_INTERVAL = 90;//两次打开的时间间隔超过该值，就发送open overtime=1
    /**
     * 8*60*60 = 28800 in the same unit as OPEN_INTERVAL; only onRestart uses it to decide whether
     * resuming counts as a new open.
     */
    public static final long OVERTIME_INTERVAL = 8*60*60;//onRestart时距上次open超过该值，重新上报open
    /**
     * Passed to timer.setIntervalSecond, so the online-time report fires every 300 seconds while
     * logged in.
     */
    public static final int TIMER_DELAY = 5*60;  //5分钟更新一次在线时长统计
    /**
     * Set by onStop and cleared by onStart; only the timer tick reads it, so explicit report calls
     * still go out while in the background.
     */
    private boolean mIsBackground = false;  //后台状态，不需要上报login

    public static final String NAME = "FYGameReport";
    public static final String FLAG = "FYGameReport";
    /**
     * Sent with every debugger record and registered as the module version in the constructor.
     */
    public static final String VERSION = "1.1.9-compat";

    public static final String ACTION_ACTIVITY          = "activity";
    public static final String ACTION_USER              = "user";
    public static final String ACTION_CREATE_ROLE       = "createRole";
    public static final String ACTION_UPDATE_ROLE       = "updateRole";
    /**
     * URL action shared by createRole and updateRole; getMethod turns it back into one of those
     * two names using the "update" parameter.
     */
    public static final String ACTION_PLAYER            = "player";
    public static final String ACTION_ACCOUNT_LOGIN     = "accountlogin";
    public static final String ACTION_RECORD            = "record";
    public static final String ACTION_MISSION           = "mission";
    public static final String ACTION_PAY               = "pay";
    public static final String ACTION_EVENT             = "event";
    public static final String ACTION_ENTER_GAME        = "entergame";
    public static final String ACTION_LOGIN             = "login";
    public static final String ACTION_OPEN              = "open";


    /**
     * Holds the last login that passed validation; the timer tick and logout read it, and logout
     * sets it back to null.
     */
    private FYGLoginInfo loginInfo;

    /**
     * Module names handed to the debugger when it computes the combined SDK version string on each
     * sendDebugger call.
     */
    private List<String> mModules;
    private FYGameReportCompat mCompat;

    /**
     * 在线时长统计Listener 每隔TIMER_DELAY上报一次login
     */
    private FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            // No login has passed validation yet, or logout has run, so there is nothing to
            // report.
            if(loginInfo == null){
                return;
            }

            if(mIsBackground){
                return;
            }

            //上报
            HashMap<String, String> params = controller.getShortLoginParams(loginInfo);
            // Uses the short login parameter set, which goes to the same login endpoint as a full
            // login.
            tickTaskWithAction(ACTION_LOGIN, params);
            logDebugger(ACTION_LOGIN, "在线时长统计");
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * 处理上报结果：成功时保存child_channel_id，失败时上报调试信息
     */
    private FYRequestQueue.FYRequestQueueListener queueListener = new FYRequestQueue.FYRequestQueueListener() {
        @Override
        public void response(boolean success, String data, Map params, FYRequestQueueTask task) {
            // Requests the queue reports as unsuccessful end here; only replies the server
            // actually returned are parsed below.
            if(!success){
                return;
            }

            JSONObject obj = FYJSONUtils.jsonToJSONObject(data);
            if(obj == null){
                return;
            }

            String status = obj.optString("status", "");
            String message = obj.optString("message", "");
            JSONObject dataObj = obj.optJSONObject("data");

            // On a success reply, the child channel id is stored; a data object without that key
            // stores an empty string because of the optString default.
            if("success".equals(status)){
                if(dataObj != null){
                    String channelId = dataObj.optString("child_channel_id", "");
                    FYGStorage.getInstance().saveChildChannelId(channelId);
                }
            }else{
                // A non-success reply is reported to the debugger under a method name derived from
                // the task URL; when no name can be derived, nothing is reported.
                String method = getMethod(task.getUrl(), task.getParams());
                if(!FYStringUtils.isEmpty(method)){
                    // Rebuilds the request as one query-string URL so the debugger record shows
                    // the exact parameters that were sent, including the sign.
                    String url = task.getUrl() + "?" + FYURLUtils.mapToURLParam(task.getParams());
                    sendDebugger(method, "", url, message, data, "0");
                    logDebugger(method, message);
                }
            }
        }
    };

    private static FYGameReport instance;
    /**
     * The first call runs the constructor, which creates the queue and timer and registers this
     * module with the debugger; later calls return the same object.
     */
    public static FYGameReport getInstance(){
        if(instance == null){
            instance = new FYGameReport();
        }
        return instance;
    }

    private FYGameReportController controller;
    private FYRequestQueue queue;
    private FYTimer timer;
    private FYDebugger debugger;
    private FYGURLManager urlManager;

    private String devURL;
    private boolean isDev;

    /**
     * Builds the request queue around queueListener so every server reply passes through it, and
     * configures, but does not start, the online-time timer; login starts it.
     */
    private FYGameReport(){
        controller = new FYGameReportController();
        queue = new FYRequestQueue(NAME, queueListener);

        timer = new FYTimer();
        timer.setIntervalSecond(TIMER_DELAY);
        timer.setListener(timerListener);

        debugger = FYDebugger.getInstance();
        urlManager = FYGURLManager.getInstance();

        debugger.logModuleVersion(name(), version());
        debugger.registModuleVersion(name(), version());

        mModules = new ArrayList<String>();
        mModules.add(name());
        // Order of this list is the order passed to getSDKVersion: this module, then the app core,
        // then the debugger.
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());

        // Ticks the queue once at creation, before this class adds any task.
        queue.tick();
        mCompat = new FYGameReportCompat();
    }

    /**
     * Reports activation at most once per game version: the stored flag is checked and set per
     * version string, so a new version reports again.
     */
    public void activity(FYGActivityInfo info){
        // The compat reporter receives the call before validation, including null or incomplete
        // info.
        mCompat.activity(info);

        if(info == null){
            sendDebugger(ACTION_ACTIVITY, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_ACTIVITY, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getGameVersion())){
            sendDebugger(ACTION_ACTIVITY, info.getParams(), "", "gameVersion 不能为空", "", "0");
            logDebugger(ACTION_ACTIVITY, "gameVersion 不能为空");
            return;
        }

        // The success debugger record is written before the duplicate check, so repeated calls
        // still log even when nothing new is queued.
        sendDebugger(ACTION_ACTIVITY, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_ACTIVITY, "");

        //判断是否激活过
        boolean isActivity = FYGStorage.getInstance().isActivity(info.getGameVersion());
        if(isActivity){
            return;
        }

        //加队列发送
        FYGStorage.getInstance().setActivityInfo(info.getGameVersion());
        HashMap<String, String> params = controller.getActivityParams(info);
        tickTaskWithAction(ACTION_ACTIVITY, params);
    }

    /**
     * Reports account creation at most once per userId, using the same check-then-mark pattern as
     * activity.
     */
    public void user(FYGUserInfo info){
        mCompat.user(info);
        if(info == null){
            sendDebugger(ACTION_USER, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_USER, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getUserId())){
            sendDebugger(ACTION_USER, info.getParams(), "", "userId 不能为空", "", "0");
            logDebugger(ACTION_USER, "userId 不能为空");
            return;
        }

        sendDebugger(ACTION_USER, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_USER, "");

        //判断是否创建过账号
        String userId = info.getUserId();
        boolean isCreateAccount = FYGStorage.getInstance().isCreateAccount(userId);
        if(isCreateAccount){
            return;
        }

        //加队列发送
        FYGStorage.getInstance().setCreateAccount(userId);
        HashMap<String, String> params = controller.getUserParams(info);
        tickTaskWithAction(ACTION_USER, params);
    }

    /**
     * Reports role creation at most once per roleId; the stored flag is keyed by roleId alone, so
     * the same roleId on another server is treated as already created.
     */
    public void createRole(FYGRoleInfo info){
        mCompat.createRole(info);
        if(info == null){
            sendDebugger(ACTION_CREATE_ROLE, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_CREATE_ROLE, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getRoleId())){
            sendDebugger(ACTION_CREATE_ROLE, info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger(ACTION_CREATE_ROLE, "roleId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getServerId())){
            sendDebugger(ACTION_CREATE_ROLE, info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger(ACTION_CREATE_ROLE, "serverId 不能为空");
            return;
        }

        sendDebugger(ACTION_CREATE_ROLE, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_CREATE_ROLE, "");

        //判断是否创建过角色
        String roleId = info.getRoleId();
        boolean isCreateRole = FYGStorage.getInstance().isCreateRole(roleId);
        if(isCreateRole){
            return;
        }

        //加队列发送
        FYGStorage.getInstance().setCreateRole(roleId);
        HashMap<String, String> params = controller.getCreateRoleParams(info);
        // Create and update share the player endpoint; the controller's parameters distinguish
        // them, and getMethod reads the "update" field back on failure.
        tickTaskWithAction(ACTION_PLAYER, params);
    }

    /**
     * Unlike createRole there is no duplicate check, so every valid call queues a report; the
     * success debugger record is written after queueing.
     */
    public void updateRole(FYGRoleInfo info){
        mCompat.updateRole(info);
        if(info == null){
            sendDebugger(ACTION_UPDATE_ROLE, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_UPDATE_ROLE, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getRoleId())){
            sendDebugger(ACTION_UPDATE_ROLE, info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger(ACTION_UPDATE_ROLE, "roleId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getServerId())){
            sendDebugger(ACTION_UPDATE_ROLE, info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger(ACTION_UPDATE_ROLE, "serverId 不能为空");
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getUpdateRoleParams(info);
        tickTaskWithAction(ACTION_PLAYER, params);

        sendDebugger(ACTION_UPDATE_ROLE, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_UPDATE_ROLE, "");
    }

    /**
     * Requires roleId and serverId. A valid login queues a full login report, becomes the info
     * used by timer ticks and logout, and starts the timer; a second login replaces the stored
     * info and calls start again.
     */
    public void login(FYGLoginInfo info){
        mCompat.login(info);
        if(info == null){
            sendDebugger(ACTION_LOGIN, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_LOGIN, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getRoleId())){
            sendDebugger(ACTION_LOGIN, info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger(ACTION_LOGIN, "roleId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getServerId())){
            sendDebugger(ACTION_LOGIN, info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger(ACTION_LOGIN, "serverId 不能为空");
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getLoginParams(info);
        tickTaskWithAction(ACTION_LOGIN, params);

        sendDebugger(ACTION_LOGIN, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_LOGIN, "");

        //start timer
        loginInfo = info;
        timer.start();
    }

    /**
     * 退出登录
     */
    public void logout(){
        mCompat.logout();
        // Does nothing until a login has passed validation. The logout parameters go to the login
        // endpoint, and the online-time reports stop until the next login.
        if(loginInfo == null){
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getLogoutParams(loginInfo);
        tickTaskWithAction(ACTION_LOGIN, params);

        sendDebugger("logout", "", "", "", "", "1");
        logDebugger("logout", "");

        //stop timer
        loginInfo = null;
        timer.stop();
    }

    /**
     * Only a null check is made; field contents are passed to the controller unchecked, and the
     * URL action is the lower-case "accountlogin" constant while debugger records use
     * "accountLogin".
     */
    public void accountLogin(FYGAccountLoginInfo info){
        mCompat.accountLogin(info);
        if(info == null){
            sendDebugger("accountLogin", "", "", "info 不能为空", "", "0");
            logDebugger("accountLogin", "info 不能为空");
            return;
        }

        HashMap<String, String> params = controller.getAccountLoginParams(info);
        tickTaskWithAction(ACTION_ACCOUNT_LOGIN, params);

        sendDebugger("accountLogin", info.getParams(), "", "", "", "1");
        logDebugger("accountLogin", "");
    }

    /**
     * Nine fields are required, checked in this order: roleId, serverId, mission, item, itemNum,
     * itemRemain, currency, currencyNum, currencyRemain. The first empty one stops the call; level
     * and vipLevel are optional.
     */
    public void record(FYGRecordInfo info){
        mCompat.record(info);
        if(info == null){
            sendDebugger(ACTION_RECORD, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getRoleId())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "roleId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getServerId())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "serverId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getMission())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "mission 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "mission 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getItem())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "item 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "item 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getItemNum())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "itemNum 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "itemNum 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getItemRemain())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "itemRemain 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "itemRemain 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getCurrency())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "currency 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "currency 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getCurrencyNum())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "currencyNum 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "currencyNum 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getCurrencyRemain())){
            sendDebugger(ACTION_RECORD, info.getParams(), "", "currencyRemain 不能为空", "", "0");
            logDebugger(ACTION_RECORD, "currencyRemain 不能为空");
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getRecordParams(info);
        tickTaskWithAction(ACTION_RECORD, params);

        sendDebugger(ACTION_RECORD, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_RECORD, "");
    }

    /**
     * Requires roleId, serverId, mission and status in that order; the other mission fields are
     * passed through without checks.
     */
    public void mission(FYGMissionInfo info){
        mCompat.mission(info);
        if(info == null){
            sendDebugger(ACTION_MISSION, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_MISSION, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getRoleId())){
            sendDebugger(ACTION_MISSION, info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger(ACTION_MISSION, "roleId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getServerId())){
            sendDebugger(ACTION_MISSION, info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger(ACTION_MISSION, "serverId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getMission())){
            sendDebugger(ACTION_MISSION, info.getParams(), "", "mission 不能为空", "", "0");
            logDebugger(ACTION_MISSION, "mission 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getStatus())){
            sendDebugger(ACTION_MISSION, info.getParams(), "", "status 不能为空", "", "0");
            logDebugger(ACTION_MISSION, "status 不能为空");
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getMissionParams(info);
        tickTaskWithAction(ACTION_MISSION, params);

        sendDebugger(ACTION_MISSION, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_MISSION, "");
    }

    /**
     * Only a null check is made before queueing; no payment field is validated here.
     */
    public void pay(FYGPayInfo info){
        mCompat.pay(info);
        if(info == null){
            sendDebugger(ACTION_PAY, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_PAY, "info 不能为空");
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getPayParams(info);
        tickTaskWithAction(ACTION_PAY, params);

        sendDebugger(ACTION_PAY, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_PAY, "");
    }

    /**
     * Requires event, key and value in that order; roleId, serverId and userId are optional.
     */
    public void event(FYGEventInfo info){
        mCompat.event(info);
        if(info == null){
            sendDebugger(ACTION_EVENT, "", "", "info 不能为空", "", "0");
            logDebugger(ACTION_EVENT, "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getEvent())){
            sendDebugger(ACTION_EVENT, info.getParams(), "", "event 不能为空", "", "0");
            logDebugger(ACTION_EVENT, "event 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getKey())){
            sendDebugger(ACTION_EVENT, info.getParams(), "", "key 不能为空", "", "0");
            logDebugger(ACTION_EVENT, "key 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getValue())){
            sendDebugger(ACTION_EVENT, info.getParams(), "", "value 不能为空", "", "0");
            logDebugger(ACTION_EVENT, "value 不能为空");
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getEventParams(info);
        tickTaskWithAction(ACTION_EVENT, params);

        sendDebugger(ACTION_EVENT, info.getParams(), "", "", "", "1");
        logDebugger(ACTION_EVENT, "");
    }

    /**
     * Reports a cold launch with openType "1". With no stored timestamp, getLastOpenTime returns
     * 0, and isOvertime treats 0 as a first launch, so overtime is "0".
     */
    public void open(){
        FYGOpenInfo info = new FYGOpenInfo();
        info.setOpenType("1");
        long nowTime = getCurrentTime();//获取到刚启动之时的时间
        long saveTime = getLastOpenTime();//获取存储在本地的时间戳
        boolean overtime = isOvertime(saveTime, nowTime, OPEN_INTERVAL);
        if(overtime){
            info.setOvertime("1");
        }else{
            info.setOvertime("0");
        }

        //加队列发送
        HashMap<String, String> params = controller.getOpenParams(info);
        tickTaskWithAction(ACTION_OPEN, params);

        sendDebugger(ACTION_OPEN, "", "", "", "", "1");
        logDebugger(ACTION_OPEN, "");

        // Saved after queueing, so the next open or onRestart measures its interval from this
        // launch.
        saveCurrentTime(nowTime);//存储时间戳

        // Unlike the other report methods, the compat reporter is called last here, with the
        // overtime flag already set.
        mCompat.open(info);

    }

    /**
     * Requires serverId, then roleId. The URL action is the lower-case "entergame" constant, while
     * debugger records use "enterGame".
     */
    public void enterGame(FYGEnterGameInfo info){
        mCompat.enterGame(info);
        if(info == null){
            sendDebugger("enterGame", "", "", "info 不能为空", "", "0");
            logDebugger("enterGame", "info 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getServerId())){
            sendDebugger("enterGame", info.getParams(), "", "serverId 不能为空", "", "0");
            logDebugger("enterGame", "serverId 不能为空");
            return;
        }

        if(FYStringUtils.isEmpty(info.getRoleId())){
            sendDebugger("enterGame", info.getParams(), "", "roleId 不能为空", "", "0");
            logDebugger("enterGame", "roleId 不能为空");
            return;
        }

        //加队列发送
        HashMap<String, String> params = controller.getEnterGameParams(info);
        tickTaskWithAction(ACTION_ENTER_GAME, params);

        sendDebugger("enterGame", info.getParams(), "", "", "", "1");
        logDebugger("enterGame", "");
    }
    //生命周期方法
    public void onStart(){
        mIsBackground = false;
        sendDebugger("onStart", "", "", "", "", "1");
        logDebugger("onStart", "");
    }

    public void onStop(){
        mIsBackground = true;
        sendDebugger("onStop", "", "", "", "", "1");
        logDebugger("onStop", "");
    }

    /**
     * Counts a resume as a new open, with openType "2" and overtime "1", only when more than
     * OVERTIME_INTERVAL has passed since the stored open time. Example: stored 1000, now 29801
     * gives 28801 > 28800, so it reports and stores 29801. With no stored time it never reports.
     */
    public void onRestart(){
        long nowTime = getCurrentTime();
        boolean overtime = isOvertime(getLastOpenTime(), nowTime, OVERTIME_INTERVAL);
        if(overtime){
            FYGOpenInfo info = new FYGOpenInfo();
            info.setOpenType("2");
            info.setOvertime("1");
            //加队列发送
            HashMap<String, String> params = controller.getOpenParams(info);
            tickTaskWithAction(ACTION_OPEN, params);
            saveCurrentTime(nowTime);//存储时间戳

            mCompat.open(info);
        }

        sendDebugger("onRestart", "", "", "", "", "1");
        logDebugger("onRestart", "");
    }

    /**
     * Dispatches a named call with a JSON argument to the matching report method and returns an
     * empty string on every path. Missing JSON keys become empty strings, so the target method's
     * own checks reject absent required fields. Names are matched exactly, such as "accountLogin"
     * and "enterGame", which differ in case from the URL action constants.
     */
    public String bridgeCallFunc(String funcName, String infoJson){
        if(FYStringUtils.isEmpty(funcName)){
            logDebugger("bridgeCallFunc", "funcName 不能为空");
            return "";
        }

        if(ACTION_ACTIVITY.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGActivityInfo info = new FYGActivityInfo();
            info.setGameVersion(obj.optString("gameVersion", ""));
            // Goes through getInstance rather than this; both refer to the single shared instance.
            FYGameReport.getInstance().activity(info);
        }else if(ACTION_USER.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGUserInfo info = new FYGUserInfo();
            info.setUserId(obj.optString("userId", ""));
            info.setUsername(obj.optString("username", ""));
            FYGameReport.getInstance().user(info);
        }else if(ACTION_CREATE_ROLE.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGRoleInfo info = new FYGRoleInfo();
            info.setRoleId(obj.optString("roleId", ""));
            info.setRoleName(obj.optString("roleName", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setUserId(obj.optString("userId", ""));
            info.setLevel(obj.optString("level", ""));
            FYGameReport.getInstance().createRole(info);
        }else if(ACTION_UPDATE_ROLE.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGRoleInfo info = new FYGRoleInfo();
            info.setRoleId(obj.optString("roleId", ""));
            info.setRoleName(obj.optString("roleName", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setUserId(obj.optString("userId", ""));
            info.setLevel(obj.optString("level", ""));
            FYGameReport.getInstance().updateRole(info);
        }else if(ACTION_LOGIN.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGLoginInfo info = new FYGLoginInfo();
            info.setRoleId(obj.optString("roleId", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setUserId(obj.optString("userId", ""));
            FYGameReport.getInstance().login(info);
        }else if("accountLogin".equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGAccountLoginInfo info = new FYGAccountLoginInfo();
            info.setUserId(obj.optString("userId", ""));
            FYGameReport.getInstance().accountLogin(info);
        }else if(ACTION_RECORD.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGRecordInfo info = new FYGRecordInfo();
            info.setRoleId(obj.optString("roleId", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setMission(obj.optString("mission", ""));
            info.setItem(obj.optString("item", ""));
            info.setItemNum(obj.optString("itemNum", ""));
            info.setItemRemain(obj.optString("itemRemain", ""));
            info.setCurrency(obj.optString("currency", ""));
            info.setCurrencyNum(obj.optString("currencyNum", ""));
            info.setCurrencyRemain(obj.optString("currencyRemain", ""));
            info.setLevel(obj.optString("level", ""));
            info.setVipLevel(obj.optString("vipLevel", ""));
            FYGameReport.getInstance().record(info);
        }else if(ACTION_MISSION.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGMissionInfo info = new FYGMissionInfo();
            info.setRoleId(obj.optString("roleId", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setMission(obj.optString("mission", ""));
            info.setStatus(obj.optString("status", ""));
            info.setLevel(obj.optString("level", ""));
            info.setFirstpass(obj.optString("firstpass", ""));
            info.setFirstfail(obj.optString("firstfail", ""));
            info.setFirstenter(obj.optString("firstenter", ""));
            info.setMissionLevel1(obj.optString("missionLevel1", ""));
            info.setMissionLevel2(obj.optString("missionLevel2", ""));
            info.setMissionLevel3(obj.optString("missionLevel3", ""));
            info.setUserId(obj.optString("userId", ""));
            FYGameReport.getInstance().mission(info);
        }else if(ACTION_PAY.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGPayInfo info = new FYGPayInfo();
            info.setProductId(obj.optString("productId", ""));
            info.setProductName(obj.optString("productName", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setRoleId(obj.optString("roleId", ""));
            info.setRoleName(obj.optString("roleName", ""));
            info.setRoleLevel(obj.optString("roleLevel", ""));
            info.setUserId(obj.optString("userId", ""));
            info.setUsername(obj.optString("username", ""));
            info.setPlatform(obj.optString("platform", ""));
            info.setAmount(obj.optString("amount", ""));
            info.setGetGold(obj.optString("getGold", ""));
            info.setOrderId(obj.optString("orderId", ""));
            info.setVipLevel(obj.optString("vipLevel", ""));
            info.setSandbox(obj.optString("sandbox", ""));
            info.setIapType(obj.optString("iapType", ""));
            info.setCoinType(obj.optString("coinType", ""));
            info.setPublishCompany(obj.optString("publishCompany", ""));
            FYGameReport.getInstance().pay(info);
        }else if(ACTION_EVENT.equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGEventInfo info = new FYGEventInfo();
            info.setEvent(obj.optString("event", ""));
            info.setKey(obj.optString("key", ""));
            info.setValue(obj.optString("value", ""));
            info.setRoleId(obj.optString("roleId", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setUserId(obj.optString("userId", ""));
            FYGameReport.getInstance().event(info);
        }else if("logout".equals(funcName)){
            FYGameReport.getInstance().logout();
        }else if(ACTION_OPEN.equals(funcName)){
            FYGameReport.getInstance().open();
        }else if("enterGame".equals(funcName)){
            JSONObject obj = getBridgeInfo(funcName, infoJson);
            if(obj == null){
                return "";
            }

            FYGEnterGameInfo info = new FYGEnterGameInfo();
            info.setRoleId(obj.optString("roleId", ""));
            info.setServerId(obj.optString("serverId", ""));
            info.setUserId(obj.optString("userId", ""));
            FYGameReport.getInstance().enterGame(info);
        }else{
            // Unknown names are only logged; no debugger record is sent.
            logDebugger("bridgeCallFunc", "funcName 不存在:" + funcName);
        }

        return "";
    }

    /**
     * Returns null after logging when the JSON is empty or cannot be parsed; callers then return
     * an empty string without calling the report method.
     */
    private JSONObject getBridgeInfo(String funcName, String infoJson){
        if(FYStringUtils.isEmpty(infoJson)){
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空");
            return null;
        }

        JSONObject obj = FYJSONUtils.jsonToJSONObject(infoJson);
        if(obj == null){
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误");
            return null;
        }

        return obj;
    }

    /**
     * 加任务进队列
     * @param action
     * @param params
     */
    private void tickTaskWithAction(String action, HashMap<String, String> params){
        if(queue == null){
            FYLog.d( "queue is null");
            return;
        }

        if(FYStringUtils.isEmpty(action)){
            FYLog.d( "action is null");
            return;
        }

        if(params == null){
            FYLog.d( "params is null");
            return;
        }

        String customId = FYStringUtils.getRandomUUID();
        String url = urlManager.baseUrl() + action;
        // The sign is computed before "sign" is put into the map, so it covers only the other
        // parameters. Adding any parameter after this line would leave it outside the sign.
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        FYRequestQueueTask task = new FYRequestQueueTask(customId, url, params);
        queue.addTask(task);
        queue.tick();
    }

    /**
     * Status "1" marks a call that passed validation and "0" a rejected call or a non-success
     * server reply. Every call also recomputes and reports the combined SDK version.
     */
    private void sendDebugger(String method, String params, String url, String message, String response, String status){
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

        String sdkVersion = debugger.getSDKVersion(NAME, mModules);
        debugger.reportSDKVersion(NAME, sdkVersion);
        debugger.logSDKVersion(NAME, sdkVersion);
    }

    /**
     * Writes the message to the debugger log and to FYLog; an empty message marks a normal call.
     */
    private void logDebugger(String method, String message){
        FYDebuggerLogInfo info = new FYDebuggerLogInfo();
        info.setSdk(NAME);
        info.setMethod(method);
        info.setMessage(message);
        debugger.log(info);

        FYLog.d("#SDK:" + NAME + ">>method:" + method + ">>message:" + message);
    }

    /**
     * Takes the last path segment of the task URL as the method name. For the player endpoint, it
     * uses "update": "0" gives createRole, any other value gives updateRole, and an absent key
     * leaves "player". Example: ".../player" with update=1 gives updateRole. The length check
     * matters because "/".split("/") yields an empty array.
     */
    private String getMethod(String action, Map params){
        if(FYStringUtils.isEmpty(action)){
            return "";
        }

        String method = "";
        String[] list = action.split("\\/");
        if(list != null && list.length > 0){
            method = list[list.length - 1];
        }
        if(ACTION_PLAYER.equals(method) && params != null){
            String isUpdate = (String)params.get("update");
            if(isUpdate != null){
                if("0".equals(isUpdate)){
                    method = ACTION_CREATE_ROLE;
                }else{
                    method = ACTION_UPDATE_ROLE;
                }
            }
        }

        return method;
    }

    /**
     * 获取当前时间戳
     */
    private long getCurrentTime(){
        String time = FYTimeUtils.getTimestamp();
        long longTime = 0;
        try{
            longTime = Long.valueOf(time);
        }catch (Exception e){
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * 存储open时间戳
     */
    public final static String FLAG_LAST_OPEN_TIME = "FYGameReport_LAST_OPEN_TIME";
    /**
     * Stored as a decimal string; getLastOpenTime parses it back with Long.valueOf.
     */
    private void saveCurrentTime(long time){
        FYStorageUtils storage = new FYStorageUtils();
        String str = time + "";
        storage.setString(FLAG_LAST_OPEN_TIME, str);
    }
    /**
     * 获取上次open时间戳
     */
    private long getLastOpenTime(){
        FYStorageUtils storage = new FYStorageUtils();
        String value = storage.getString(FLAG_LAST_OPEN_TIME);
        if(FYStringUtils.isEmpty(value)){
            return 0;
        }
        long time = 0;
        try{
            time = Long.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    public boolean isDev() {
        return isDev;
    }

    /**
     * The flag is forwarded to the URL manager, which chooses the base URL; this class only keeps
     * a copy for isDev.
     */
    public void setDev(boolean dev) {
        isDev = dev;
        FYGURLManager.getInstance().setDev(dev);
    }

    /**
     * 设置dev模式的url
     */
    public void setDevURL(String devURL){
        this.devURL = devURL;
        urlManager.setDevURL(devURL);
    }

    /**
     * 判断两次打开的间隔是否超时
     * */
    private boolean isOvertime(long lastTime, long currentTime, long diffTime){
        boolean isOvertime = false;
        if(lastTime == 0){
            return isOvertime;
        }
        isOvertime = (currentTime - lastTime) > diffTime;
        return isOvertime;
    }

    public void doInit() { }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }
}
