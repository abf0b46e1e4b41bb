// Stand-in for Play Billing's Purchase (old API): one purchase of a product with its order id and token.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final long purchaseTime;

    /**
     * Built from plain fields here; the real Purchase is parsed from the store's JSON and
     * signature.
     */
    Purchase(String orderId, String sku, String purchaseToken, long purchaseTime) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
