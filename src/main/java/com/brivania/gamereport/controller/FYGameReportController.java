/*
 * Turns each report bean into the flat string map for one report request. Every public method
 * starts from getBaseParams, which builds a new map of app, device and server-time values, then
 * adds the bean's values under that report's own keys. The login, logout and role reports go
 * through small private helpers that share their id keys. Bean getters already apply
 * FYStringUtils.clearNull, so only device values read here get wrapped. The class keeps no state
 * between calls.
 */
package com.brivania.gamereport.controller;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYStringUtils;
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

import java.util.HashMap;

/**
 * 组装各上报接口的参数（参数名同 FYGameReportCompat），sign 由 FYGameReport 加入
 */
public class FYGameReportController {

    /**
     * Activity adds five keys to the nine base ones, giving fourteen entries; the "idfa" key
     * carries the Android ID from FYDeviceInfo, and gv comes from the bean.
     */
    public HashMap<String, String> getActivityParams(FYGActivityInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("screen", FYStringUtils.clearNull(FYDeviceInfo.getResolution()));
        params.put("osv", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        params.put("gv", info.getGameVersion());
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        return params;
    }

    /**
     * Sends the user id as "uid" and the username under its own name, eleven entries in all.
     */
    public HashMap<String, String> getUserParams(FYGUserInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("uid", info.getUserId());
        params.put("username", info.getUsername());
        return params;
    }

    /**
     * Create and update share getRoleParams and differ only in "update": "0" here and "1" in the
     * update method. Each map holds fifteen entries: nine base, five role and one flag.
     */
    public HashMap<String, String> getCreateRoleParams(FYGRoleInfo info) {
        HashMap<String, String> params = getRoleParams(info);
        params.put("update", "0");
        return params;
    }

    public HashMap<String, String> getUpdateRoleParams(FYGRoleInfo info) {
        HashMap<String, String> params = getRoleParams(info);
        params.put("update", "1");
        return params;
    }

    /**
     * Login and logout both start from getLoginBaseParams; "logout" is "0" here and "1" in
     * getLogoutParams.
     */
    public HashMap<String, String> getLoginParams(FYGLoginInfo info) {
        HashMap<String, String> params = getLoginBaseParams(info);
        params.put("logout", "0");
        return params;
    }

    /**
     * 在线时长心跳：同 login，带 shortlogin=1
     */
    public HashMap<String, String> getShortLoginParams(FYGLoginInfo info) {
        // Because it builds on getLoginParams, the heartbeat map also carries logout "0", fourteen
        // entries in total, and only this report has the shortlogin key.
        HashMap<String, String> params = getLoginParams(info);
        params.put("shortlogin", "1");
        return params;
    }

    public HashMap<String, String> getLogoutParams(FYGLoginInfo info) {
        HashMap<String, String> params = getLoginBaseParams(info);
        params.put("logout", "1");
        return params;
    }

    /**
     * Account login carries only the user id as "uid", with no server or role.
     */
    public HashMap<String, String> getAccountLoginParams(FYGAccountLoginInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("uid", info.getUserId());
        return params;
    }

    /**
     * Records send no user id; the ids go out as pid and sid and the VIP level as "vip", twenty
     * entries in all.
     */
    public HashMap<String, String> getRecordParams(FYGRecordInfo info) {
        HashMap<String, String> params = getBaseParams();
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
        return params;
    }

    /**
     * Twenty-one entries: nine base, the three ids as pid, sid and uid, and nine mission fields
     * under their bean names.
     */
    public HashMap<String, String> getMissionParams(FYGMissionInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("pid", info.getRoleId());
        params.put("sid", info.getServerId());
        params.put("uid", info.getUserId());
        params.put("mission", info.getMission());
        params.put("status", info.getStatus());
        params.put("level", info.getLevel());
        params.put("firstpass", info.getFirstpass());
        params.put("firstfail", info.getFirstfail());
        params.put("firstenter", info.getFirstenter());
        params.put("missionLevel1", info.getMissionLevel1());
        params.put("missionLevel2", info.getMissionLevel2());
        params.put("missionLevel3", info.getMissionLevel3());
        return params;
    }

    /**
     * Adds eighteen keys to the base nine, twenty-seven in all; productId is written twice, as
     * product_id and product_identity, so the two always match.
     */
    public HashMap<String, String> getPayParams(FYGPayInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("product_id", info.getProductId());
        params.put("product_name", info.getProductName());
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("pname", info.getRoleName());
        params.put("uid", info.getUserId());
        params.put("username", info.getUsername());
        params.put("platform", info.getPlatform());
        params.put("player_level", info.getRoleLevel());
        params.put("payment", info.getAmount());
        params.put("get_gold", info.getGetGold());
        params.put("order_id", info.getOrderId());
        params.put("vip", info.getVipLevel());
        params.put("sandbox", info.getSandbox());
        params.put("iap_type", info.getIapType());
        params.put("coin_type", info.getCoinType());
        params.put("publish_company", info.getPublishCompany());
        params.put("product_identity", info.getProductId());
        return params;
    }

    /**
     * Custom events use the plural keys events, keys and values for the bean's event, key and
     * value.
     */
    public HashMap<String, String> getEventParams(FYGEventInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("pid", info.getRoleId());
        params.put("sid", info.getServerId());
        params.put("uid", info.getUserId());
        params.put("events", info.getEvent());
        params.put("keys", info.getKey());
        params.put("values", info.getValue());
        return params;
    }

    /**
     * Shares the mac and idfa device keys with the activity report, but not its screen, osv or gv
     * keys; thirteen entries in all.
     */
    public HashMap<String, String> getOpenParams(FYGOpenInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("open_type", info.getOpenType());
        params.put("overtime", info.getOvertime());
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        return params;
    }

    /**
     * Same three id keys as a login map but without a logout flag, twelve entries in all.
     */
    public HashMap<String, String> getEnterGameParams(FYGEnterGameInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());
        return params;
    }

    /**
     * Shared by create and update role; callers add the update flag after this returns.
     */
    private HashMap<String, String> getRoleParams(FYGRoleInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());
        params.put("pname", info.getRoleName());
        params.put("level", info.getLevel());
        return params;
    }

    /**
     * Shared by login, short login and logout; the caller must add the logout flag, which this
     * leaves out.
     */
    private HashMap<String, String> getLoginBaseParams(FYGLoginInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());
        return params;
    }

    /**
     * 每个上报都带的基础参数，每次新建
     */
    private HashMap<String, String> getBaseParams() {
        FYCoreConfigManager configManager = FYCoreConfigManager.getInstance();
        // A new map per call lets each report method add keys without touching another report's
        // map. No report key reuses one of these nine names, so nothing set here is overwritten.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
        params.put("app_id", FYStringUtils.clearNull(configManager.FY_GAME_APPID));
        params.put("did", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
        params.put("channel_id", FYStringUtils.clearNull(configManager.FY_GAME_CHANNELID));
        // The three memory entries are always the constant "0"; no device memory is read.
        params.put("tatol_memory", "0");
        params.put("avali_memory", "0");
        params.put("app_memory", "0");
        params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("hd", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        return params;
    }
}
