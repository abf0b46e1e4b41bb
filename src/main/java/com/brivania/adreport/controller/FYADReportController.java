/*
 * Turns each report bean into a flat string map for the ad report. Every public method first calls
 * getBaseParams for the shared fields, then adds its event-specific keys, reading bean values
 * through their getters, which already apply clearNull, and wrapping device values from
 * FYDeviceInfo in clearNull directly. The class keeps no state, so each call reads the current
 * server time, config and device data afresh.
 */
package com.brivania.adreport.controller;

import com.brivania.adreport.bean.FYADAccountLoginInfo;
import com.brivania.adreport.bean.FYADActivityInfo;
import com.brivania.adreport.bean.FYADEnterGameInfo;
import com.brivania.adreport.bean.FYADLoginInfo;
import com.brivania.adreport.bean.FYADOpenInfo;
import com.brivania.adreport.bean.FYADPayInfo;
import com.brivania.adreport.bean.FYADUserInfo;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

/**
 * 组装广告上报各接口的参数（参数名同游戏上报），sign 由 FYADReport 加入
 */
public class FYADReportController {

    /**
     * Activation adds device details on top of the base fields, with "idfa" carrying
     * FYDeviceInfo.getAndroidID. The bean must not be null, because its getter is called directly.
     */
    public HashMap<String, String> getActivityParams(FYADActivityInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("screen", FYStringUtils.clearNull(FYDeviceInfo.getResolution()));
        params.put("osv", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        params.put("gv", info.getGameVersion());
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        return params;
    }

    public HashMap<String, String> getUserParams(FYADUserInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("uid", info.getUserId());
        params.put("username", info.getUsername());
        return params;
    }

    public HashMap<String, String> getAccountLoginParams(FYADAccountLoginInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("uid", info.getUserId());
        return params;
    }

    public HashMap<String, String> getLoginParams(FYADLoginInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());
        return params;
    }

    /**
     * Renames bean fields to report keys: roleId becomes "pid", roleName "pname", roleLevel
     * "player_level", amount "payment", getGold "get_gold" and vipLevel "vip".
     */
    public HashMap<String, String> getPayParams(FYADPayInfo info) {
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
        return params;
    }

    /**
     * Open events send the device "mac" and "idfa" like activation, but no screen, OS version or
     * game version.
     */
    public HashMap<String, String> getOpenParams(FYADOpenInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("open_type", info.getOpenType());
        params.put("overtime", info.getOvertime());
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        return params;
    }

    /**
     * Same three keys as getLoginParams; the two differ only in which bean they read.
     */
    public HashMap<String, String> getEnterGameParams(FYADEnterGameInfo info) {
        HashMap<String, String> params = getBaseParams();
        params.put("sid", info.getServerId());
        params.put("pid", info.getRoleId());
        params.put("uid", info.getUserId());
        return params;
    }

    /**
     * Shared by every report: time from FYServerConfigManager.getServerTime, app and channel ids
     * from FYCoreConfigManager, and device id, IMEI and model from FYDeviceInfo, each wrapped in
     * clearNull. A new map is returned on each call, so one report's keys never leak into another.
     * The event methods put their keys afterwards, so an event key with the same name as a base
     * key would replace the base value.
     */
    private HashMap<String, String> getBaseParams() {
        FYCoreConfigManager configManager = FYCoreConfigManager.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
        params.put("app_id", FYStringUtils.clearNull(configManager.FY_GAME_APPID));
        params.put("did", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
        params.put("channel_id", FYStringUtils.clearNull(configManager.FY_GAME_CHANNELID));
        params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("hd", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        return params;
    }
}
