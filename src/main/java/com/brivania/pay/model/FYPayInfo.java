/*
 * Pay request data. FYIABManager.start passes the product id to the helper and keeps the order id,
 * which is sent to the server check as fy_order_id. Amount and role id have setters only.
 */
package com.brivania.pay.model;

/**
 * 支付参数
 */
public class FYPayInfo {
    private String productId;
    private String amount;
    private String orderId;
    private String roleId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
