/*
 * Turns game-side events such as activation, account and role creation, login, payment, missions,
 * custom events and app opens into signed report requests. Each public method checks its info
 * object and returns silently when it is null or a required field is empty. It then adds its own
 * fields to the map from getBaseParams and passes that map with an action name to tick, which
 * signs it and queues a request task. Activation, account creation and role creation are skipped
 * when FYGStorageCompat already marks them, and are marked before sending. login stores the role
 * and starts a ten-minute timer whose ticks re-send a short login until logout clears the role and
 * stops the timer.
 */
package com.brivania.gamereport;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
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
import com.brivania.gamereport.datastorage.FYGStorageCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * The queue, timer and last login belong to each instance, so the heartbeat and logout only see
 * logins made through the same object.
 */
public class FYGameReportCompat {

    /**
     * Also used as the request queue's name.
     */
    public static final String FLAG = "FYGameReportCompat";

    private FYRequestQueue mQueue;
    private FYCoreConfigManager mConfigManager;
    private FYTimer mTimer;
    /**
     * Role of the most recent login; null means no active session. The timer listener and logout
     * both read it.
     */
    private FYGLoginInfo mLoginInfo;

    /**
     * Interval in seconds for setIntervalSecond: 10 * 60 = 600 seconds, so one heartbeat every ten
     * minutes.
     */
    public static final int TIMER_DELAY = 10 * 60;

    /**
     * The timer is configured here but not started; only login starts it.
     */
    public FYGameReportCompat() {
        mQueue = new FYRequestQueue(FLAG);
        mConfigManager = FYCoreConfigManager.getInstance();

        mTimer = new FYTimer();
        mTimer.setIntervalSecond(TIMER_DELAY);
        // Field initializers run before the constructor body, so mTimerListener is already
        // assigned here even though it is declared further down.
        mTimer.setListener(mTimerListener);
    }

    // Periodic heartbeat: re-reports the current login as a short login
    private FYTimer.FYTimerListener mTimerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            // Without a recorded login there is no role to report, so the tick does nothing.
            if (mLoginInfo == null) {
                return;
            }

            Map<String, String> params = getBaseParams();
            params.put("logout", "0");
            params.put("sid", mLoginInfo.getServerId());
            params.put("pid", mLoginInfo.getRoleId());
            params.put("uid", mLoginInfo.getUserId());
            // The heartbeat uses the same login action as a real login; shortlogin=1 is the field
            // that tells the two apart.
            params.put("shortlogin", "1");

            tick("login", params);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Reported at most once per game version string as far as FYGStorageCompat remembers, so a new
     * version string triggers a new activation report.
     */
    public void activity(FYGActivityInfo info) {
        if (info == null) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getGameVersion())) {
            return;
        }

        if (FYGStorageCompat.getInstance().isActivity(info.getGameVersion())) {
            return;
        }

        // The version is marked before the request is queued, so a repeated call with the same
        // version returns early even if the first request has not gone out yet.
        FYGStorageCompat.getInstance().setActivityInfo(info.getGameVersion());

        Map<String, String> params = getBaseParams();
        params.put("screen", FYStringUtils.clearNull(FYDeviceInfo.getResolution()));
        params.put("osv", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        params.put("gv", FYStringUtils.clearNull(info.getGameVersion()));
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        // The idfa key carries the Android ID.
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));

        tick("activity", params);
    }

    /**
     * Reported once per user ID; the username is sent as given, without clearNull.
     */
    public void user(FYGUserInfo info) {
        if (info == null) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getUserId())) {
            return;
        }

        if (FYGStorageCompat.getInstance().isCreateAccount(info.getUserId())) {
            return;
        }

        FYGStorageCompat.getInstance().setCreateAccount(info.getUserId());

        Map<String, String> params = getBaseParams();
        params.put("uid", info.getUserId());
        params.put("username", info.getUsername());

        tick("user", params);
    }

    /**
     * Deduplication is keyed on role ID alone, so a role ID already marked is skipped even when it
     * comes with a different server ID. The request goes to the player action with update=0.
     */
    public void createRole(FYGRoleInfo info) {
        if (info == null) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getRoleId())) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getServerId())) {
            return;
        }

        if (FYGStorageCompat.getInstance().isCreateRole(info.getRoleId())) {
            return;
        }

        FYGStorageCompat.getInstance().setCreateRole(info.getRoleId());

        Map<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());
        params.put("pname", info.getRoleName());
        params.put("update", "0");
        params.put("level", info.getLevel());


        tick("player", params);
    }

    /**
     * Unlike createRole there is no storage check, so every call is sent; it shares the player
     * action and differs only by update=1.
     */
    public void updateRole(FYGRoleInfo info) {
        if (info == null) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getRoleId())) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getServerId())) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());
        params.put("pname", info.getRoleName());
        params.put("update", "1");
        params.put("level", info.getLevel());

        tick("player", params);
    }

    /**
     * Requires role and server IDs; the user ID may be empty. A second login replaces the stored
     * role that the heartbeat and logout use.
     */
    public void login(FYGLoginInfo info) {
        if (info == null) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getRoleId())) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getServerId())) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("logout", "0");
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());

        tick("login", params);

        // The login request is queued first, then the role is kept for the timer ticks and for
        // logout.
        mLoginInfo = info;
        mTimer.start();
    }

    /**
     * This uses the role from the most recent login. Without a prior login there is nothing to
     * report and the call is a no-op. The role is then dropped and the heartbeat stops until the
     * next login.
     */
    public void logout() {
        if (mLoginInfo == null) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("logout", "1");
        params.put("sid", mLoginInfo.getServerId());
        params.put("pid", mLoginInfo.getRoleId());
        params.put("uid", mLoginInfo.getUserId());

        tick("logout", params);

        mLoginInfo = null;
        mTimer.stop();
    }

    /**
     * Only a null check: the user ID is sent as given, even if empty.
     */
    public void accountLogin(FYGAccountLoginInfo info) {
        if (info == null) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("uid", info.getUserId());

        tick("accountlogin", params);
    }

    /**
     * All item and currency fields plus mission, role and server are required; level and vip are
     * optional and sent as given.
     */
    public void record(FYGRecordInfo info) {
        if (info == null) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getRoleId())) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getServerId())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getMission())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getItem())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getItemNum())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getItemRemain())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getCurrency())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getCurrencyNum())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getCurrencyRemain())) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("pid", info.getRoleId());
        params.put("sid", info.getServerId());
        params.put("mission", info.getMission());
        params.put("item", info.getItem());
        params.put("itemNum", info.getItemNum());
        params.put("itemRemain", info.getItemRemain());
        params.put("currency", info.getCurrency());
        params.put("currencyNum", info.getCurrencyNum());
        params.put("currencyRemain", info.getCurrencyRemain());
        params.put("level", info.getLevel());
        params.put("vip", info.getVipLevel());

        tick("record", params);
    }

    /**
     * Role, server, mission and status are required; level and the three first-time flags are
     * optional.
     */
    public void mission(FYGMissionInfo info) {
        if (info == null) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getRoleId())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getServerId())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getMission())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getStatus())) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("pid", info.getRoleId());
        params.put("sid", info.getServerId());
        params.put("mission", info.getMission());
        params.put("status", info.getStatus());
        params.put("level", info.getLevel());
        params.put("firstpass", info.getFirstpass());
        params.put("firstfail", info.getFirstfail());
        params.put("firstenter", info.getFirstenter());

        tick("mission", params);
    }

    /**
     * No field is required beyond a non-null info. Most values go through clearNull, but pid is
     * sent as given.
     */
    public void pay(FYGPayInfo info) {
        if (info == null) {
            return;
        }

        Map<String, String> param = getBaseParams();
        param.put("product_id", FYStringUtils.clearNull(info.getProductId()));
        param.put("product_name", FYStringUtils.clearNull(info.getProductName()));
        param.put("sid", FYStringUtils.clearNull(info.getServerId()));
        param.put("pid", info.getRoleId());
        param.put("pname", FYStringUtils.clearNull(info.getRoleName()));
        param.put("uid", FYStringUtils.clearNull(info.getUserId()));
        param.put("username", FYStringUtils.clearNull(info.getUsername()));
        param.put("platform", FYStringUtils.clearNull(info.getPlatform()));
        param.put("player_level", FYStringUtils.clearNull(info.getRoleLevel()));
        param.put("payment", FYStringUtils.clearNull(info.getAmount()));
        param.put("get_gold", FYStringUtils.clearNull(info.getGetGold()));
        param.put("order_id", FYStringUtils.clearNull(info.getOrderId()));
        param.put("vip", FYStringUtils.clearNull(info.getVipLevel()));
        param.put("sandbox", FYStringUtils.clearNull(info.getSandbox()));
        param.put("iap_type", FYStringUtils.clearNull(info.getIapType()));
        param.put("coin_type", FYStringUtils.clearNull(info.getCoinType()));
        param.put("publish_company", FYStringUtils.clearNull(info.getPublishCompany()));
        // The product ID is sent twice, under product_id and product_identity.
        param.put("product_identity", FYStringUtils.clearNull(info.getProductId()));

        tick("pay", param);
    }

    /**
     * Event, key and value are required; role and server are optional. They are sent under the
     * plural keys events, keys and values.
     */
    public void event(FYGEventInfo info) {
        if (info == null) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getEvent())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getKey())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getValue())) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("pid", info.getRoleId());
        params.put("sid", info.getServerId());
        params.put("events", info.getEvent());
        params.put("keys", info.getKey());
        params.put("values", info.getValue());

        tick("event", params);
    }

    /**
     * No field is required; device MAC and Android ID are added alongside the open type and
     * overtime.
     */
    public void open(FYGOpenInfo info) {
        if (info == null) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("open_type", info.getOpenType());
        params.put("overtime", info.getOvertime());
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));

        tick("open", params);
    }

    /**
     * Server and role IDs are required; the user ID is optional.
     */
    public void enterGame(FYGEnterGameInfo info) {
        if (info == null) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getServerId())) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getRoleId())) {
            return;
        }

        Map<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());

        tick("entergame", params);
    }

    /**
     * Shared last step for every report: it builds the URL from the action, signs the params with
     * the app key and adds the task to the queue. Calling mQueue.tick then asks the queue to
     * process its tasks. A missing queue, action or map is only logged, and nothing is sent.
     */
    private void tick(String action, Map<String, String> params) {
        if (mQueue == null) {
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

        // A fresh random UUID names each task, so identical payloads still become separate tasks.
        String requestName = FYStringUtils.getRandomUUID();
        String requestURL = getBaseURL() + action;

        String secretKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
        // The sign argument is computed before put runs, so the signature covers every other entry
        // but not the sign field itself.
        params.put("sign", FYSignUtils.sign(params, secretKey));

        FYRequestQueueTask task = new FYRequestQueueTask(requestName, requestURL, params);

        mQueue.addTask(task);
        mQueue.tick();
    }

    private String getBaseURL() {
        // The app ID forms the host prefix and the action becomes the last path segment after v1/,
        // so the action login ends the URL with v1/login.
        return "https://" + mConfigManager.FY_GAME_APPID + "-report.telemetry.example/v1/";
    }

    /**
     * Returns a new HashMap on every call, so each report method can add fields without affecting
     * other reports. Time comes from the server config and device fields pass through clearNull.
     */
    private Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
        params.put("app_id", FYStringUtils.clearNull(mConfigManager.FY_GAME_APPID));
        params.put("did", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
        params.put("channel_id", FYStringUtils.clearNull(mConfigManager.FY_GAME_CHANNELID));
        // The three memory fields are always sent as the constant "0".
        params.put("tatol_memory", "0");
        params.put("avali_memory", "0");
        params.put("app_memory", "0");
        params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("hd", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        return params;
    }
}
