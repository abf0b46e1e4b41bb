/*
 * Holds one payment report: product, server, role, user, platform, amount, gold, order, VIP,
 * sandbox, purchase-type, coin-type and publisher strings, seventeen fields in all. Each is stored
 * as given and read through FYStringUtils.clearNull by both its getter and getParams. getParams
 * serializes all seventeen under their field names. The controller renames most of them for the
 * pay request and sends productId twice.
 */
package com.brivania.gamereport.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYGPayInfo {
    /**
     * productId feeds two controller keys, "product_id" and "product_identity", so both always
     * carry the same cleaned value.
     */
    private String productId;
    private String productName;
    private String serverId;
    /**
     * roleId, roleName and roleLevel become "pid", "pname" and "player_level" in the controller
     * map, while username and platform keep their names.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String userId;
    private String username;
    private String platform;
    /**
     * The amount is never parsed or checked here; a value such as "6.00" passes through as text
     * and reaches the controller's "payment" key unchanged apart from clearNull.
     */
    private String amount;
    /**
     * Because the field itself starts with "get", its accessor pair is getGetGold and setGetGold;
     * the controller sends it as "get_gold".
     */
    private String getGold;
    private String orderId;
    private String vipLevel;
    /**
     * sandbox keeps its name in both the JSON and the controller map; nothing here restricts it to
     * particular values.
     */
    private String sandbox;
    private String iapType;
    /**
     * coinType, iapType and publishCompany go out as coin_type, iap_type and publish_company in
     * the controller map.
     */
    private String coinType;
    private String publishCompany;

    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return FYStringUtils.clearNull(productName);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return FYStringUtils.clearNull(roleName);
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return FYStringUtils.clearNull(roleLevel);
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPlatform() {
        return FYStringUtils.clearNull(platform);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGetGold() {
        return FYStringUtils.clearNull(getGold);
    }

    public void setGetGold(String getGold) {
        this.getGold = getGold;
    }

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getSandbox() {
        return FYStringUtils.clearNull(sandbox);
    }

    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    public String getIapType() {
        return FYStringUtils.clearNull(iapType);
    }

    public void setIapType(String iapType) {
        this.iapType = iapType;
    }

    public String getCoinType() {
        return FYStringUtils.clearNull(coinType);
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getPublishCompany() {
        return FYStringUtils.clearNull(publishCompany);
    }

    public void setPublishCompany(String publishCompany) {
        this.publishCompany = publishCompany;
    }

    public String getParams(){
        // Seventeen entries in a HashMap, so key order in the output follows the map rather than
        // these lines; only username, platform and sandbox share a name with a controller key.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("productId", FYStringUtils.clearNull(productId));
        paramsMap.put("productName", FYStringUtils.clearNull(productName));
        paramsMap.put("serverId", FYStringUtils.clearNull(serverId));
        paramsMap.put("roleId", FYStringUtils.clearNull(roleId));
        paramsMap.put("roleName", FYStringUtils.clearNull(roleName));
        paramsMap.put("roleLevel", FYStringUtils.clearNull(roleLevel));
        paramsMap.put("userId", FYStringUtils.clearNull(userId));
        paramsMap.put("username", FYStringUtils.clearNull(username));
        paramsMap.put("platform", FYStringUtils.clearNull(platform));
        paramsMap.put("amount", FYStringUtils.clearNull(amount));
        paramsMap.put("getGold", FYStringUtils.clearNull(getGold));
        paramsMap.put("orderId", FYStringUtils.clearNull(orderId));
        paramsMap.put("vipLevel", FYStringUtils.clearNull(vipLevel));
        paramsMap.put("sandbox", FYStringUtils.clearNull(sandbox));
        paramsMap.put("iapType", FYStringUtils.clearNull(iapType));
        paramsMap.put("coinType", FYStringUtils.clearNull(coinType));
        paramsMap.put("publishCompany", FYStringUtils.clearNull(publishCompany));
        return FYJSONUtils.mapToJSON(paramsMap);
    }
}
