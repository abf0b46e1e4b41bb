/*
 * Plain mutable holder for one payment request: role, server, product, price and order fields, all
 * kept as strings. Nothing here is parsed or validated, so amounts, levels and ids stay exactly as
 * the caller set them, and null stays null. Each getter returns the last value given to its
 * setter, and no field depends on another. Callers fill it through the setters before passing it
 * on, and any field never set reads back as null.
 */
package com.brivania.combine.model;

/**
 * 支付参数：orderId 是游戏（cp）的订单号
 */
public class FYCombinePayInfo {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String productId;
    private String productName;
    /**
     * The price is text, and no numeric check runs, so "6.00", "6" and an empty string are all
     * kept unchanged.
     */
    private String amount;
    /**
     * Stored separately from amount; the two are never compared or converted into each other here.
     */
    private String amountExchange;
    private String currency;
    private String coinType;
    private String countryCode;
    /**
     * The caller's order number; it is not generated or checked for uniqueness, so two payments
     * may carry the same value.
     */
    private String orderId;
    private String notifyURL;
    /**
     * Free-form text carried along untouched; any format, including JSON or null, is stored as
     * given.
     */
    private String extra;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountExchange() {
        return amountExchange;
    }

    public void setAmountExchange(String amountExchange) {
        this.amountExchange = amountExchange;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
