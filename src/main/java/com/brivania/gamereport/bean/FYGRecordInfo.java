/*
 * Holds a resource-change record for a role: mission, an item with its count and remainder, a
 * currency with its count and remainder, plus level and VIP level, eleven strings in all. Unlike
 * the mission and pay beans, it has no user id. Getters and getParams read every field through
 * FYStringUtils.clearNull. The controller renames roleId, serverId and vipLevel to pid, sid and
 * vip and keeps the other eight names.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYGRecordInfo {
    private String roleId;
    private String serverId;
    /**
     * mission goes out under the same key here as in the mission report, so both reports carry it
     * as "mission".
     */
    private String mission;
    private String item;
    /**
     * itemNum and itemRemain are text, not numbers; nothing here checks that the remainder agrees
     * with the count, and the same holds for currencyNum and currencyRemain.
     */
    private String itemNum;
    private String itemRemain;
    private String currency;
    private String currencyNum;
    private String currencyRemain;
    private String level;
    private String vipLevel;

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMission() {
        return FYStringUtils.clearNull(mission);
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getItem() {
        return FYStringUtils.clearNull(item);
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItemNum() {
        return FYStringUtils.clearNull(itemNum);
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemRemain() {
        return FYStringUtils.clearNull(itemRemain);
    }

    public void setItemRemain(String itemRemain) {
        this.itemRemain = itemRemain;
    }

    public String getCurrency() {
        return FYStringUtils.clearNull(currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyNum() {
        return FYStringUtils.clearNull(currencyNum);
    }

    public void setCurrencyNum(String currencyNum) {
        this.currencyNum = currencyNum;
    }

    public String getCurrencyRemain() {
        return FYStringUtils.clearNull(currencyRemain);
    }

    public void setCurrencyRemain(String currencyRemain) {
        this.currencyRemain = currencyRemain;
    }

    public String getLevel() {
        return FYStringUtils.clearNull(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getParams(){
        // Eleven entries keyed by field name; the controller map built from the same getters has
        // twenty entries once its nine base parameters are added.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("mission", FYStringUtils.clearNull(mission));
        paramsMap.put("item", FYStringUtils.clearNull(item));
        paramsMap.put("itemNum", FYStringUtils.clearNull(itemNum));
        paramsMap.put("itemRemain", FYStringUtils.clearNull(itemRemain));
        paramsMap.put("currency", FYStringUtils.clearNull(currency));
        paramsMap.put("currencyNum", FYStringUtils.clearNull(currencyNum));
        paramsMap.put("currencyRemain", FYStringUtils.clearNull(currencyRemain));
        paramsMap.put("level", FYStringUtils.clearNull(level));
        paramsMap.put("vipLevel", FYStringUtils.clearNull(vipLevel));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
