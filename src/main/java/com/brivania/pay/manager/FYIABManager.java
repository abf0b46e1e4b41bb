/*
 * Runs an in-app purchase through the billing helper, has the pay server check each bought
 * purchase, consumes it only once the check passes, and reports the outcome to the callback.
 * Purchases arrive by two paths: a finished purchase flow (onPurchasesUpdated) and a query of
 * owned purchases (onQueryPurchases). Both paths go through checkPurchase, which records the
 * purchase token in mPurchases before the server request. A token stays there until its check
 * fails or its consume succeeds, and the consume result looks it up again to fill in the success
 * data. mPayInfo carries the game's order id from start to the next successful purchase update,
 * which clears it.
 */
package com.brivania.pay.manager;

import com.android.volley.Request;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.pay.helper.FYIABHelper;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google 内购流程：购买 -> 支付服务器校验 -> 消耗 -> 回调 status 0。
 * 取消回调 -2，其他失败回调 -1。
 */
public class FYIABManager {

    /**
     * Gets every final result; iabResponse skips the call when this is null.
     */
    private FYIABManagerCallback mCallback;
    private FYIABHelper mIABHelper;
    /**
     * One POST client, shared by every server check request.
     */
    private FYVolley volley = new FYVolley(Request.Method.POST);
    /**
     * Purchases being checked or consumed, by purchase token. A token already here is not checked
     * again, so the helper's own query and FYPay.doInit's query deliver an owned purchase once.
     */
    private Map<String, Map> mPurchases = new HashMap<>();
    /**
     * The running pay, whose order goes with the check of the purchase its flow ends in.
     */
    private FYPayInfo mPayInfo;

    /**
     * Field initializers, mHelperCallback among them, run before this constructor body, so the
     * helper is given a non-null callback and all of its results come back through this instance.
     */
    public FYIABManager(FYIABManagerCallback callback) {
        mCallback = callback;
        mIABHelper = new FYIABHelper(mHelperCallback);
    }

    public void start(FYPayInfo payInfo) {
        // A start refused as "purchasing" keeps the running pay's info.
        if (!mIABHelper.getIsPurchasing()) {
            mPayInfo = payInfo;
        }
        mIABHelper.start(payInfo.getProductId());
    }

    /**
     * Results arrive in onQueryPurchases, where each owned purchase whose token is not already
     * recorded is checked.
     */
    public void queryPurchases() {
        mIABHelper.queryPurchases();
    }

    /**
     * 支付服务器校验购买
     */
    private void checkPurchase(final Map purchase) {
        // The token is both the key against repeat deliveries and the handle the helper consumes.
        final String token = (String) purchase.get("token");
        // A repeat delivery returns here with no request and no callback, so each purchase is
        // reported at most once while it is in flight.
        if (mPurchases.containsKey(token)) {
            return;
        }
        // The token is recorded before the request is sent, so the same purchase arriving again
        // while the request is pending is also dropped.
        mPurchases.put(token, purchase);

        String url = FYPayURLManager.getInstance().baseUrl() + "iab/check";
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", FYStringUtils.clearNull(FYPayConfigManager.getInstance().getAppId()));
        // Every value passes through clearNull; fyOrderId, for one, is null when the update came
        // with no pay recorded by start.
        params.put("order_id", FYStringUtils.clearNull((String) purchase.get("orderId")));
        params.put("fy_order_id", FYStringUtils.clearNull((String) purchase.get("fyOrderId")));
        params.put("product_id", FYStringUtils.clearNull((String) purchase.get("productId")));
        params.put("purchase_token", FYStringUtils.clearNull(token));
        // The sign is computed over the five fields above with the pay app key. It is added only
        // afterwards, so it is not part of its own input.
        params.put("sign", FYSignUtils.sign(params, FYPayConfigManager.getInstance().getAppKey()));

        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean ok, String result, Map headers) {
                // When the request failed, the body is not parsed and resultJSON stays null, which
                // leads to the failure branch.
                JSONObject resultJSON = ok ? FYJSONUtils.jsonToJSONObject(result) : null;
                // Only a code of "0" passes. A missing code reads as "" and fails.
                if (resultJSON != null && "0".equals(resultJSON.optString("code", ""))) {
                    // 校验通过才消耗
                    mIABHelper.consume(token);
                    return;
                }
                FYLog.d("iab check failure: " + result);
                // Dropping the token lets a later query or purchase update check the same purchase
                // again.
                mPurchases.remove(token);
                FYPayResponse response = new FYPayResponse();
                response.setStatus(-1);
                // Without JSON the message is the fixed "check failure"; with JSON it is the
                // server's message, or "" if there is none.
                response.setMessage(resultJSON == null ? "check failure" : resultJSON.optString("message", ""));
                iabResponse(response);
            }
        });
    }

    private void iabResponse(FYPayResponse response) {
        if (mCallback != null) {
            mCallback.iabResponse(response);
        }
    }

    private FYIABHelper.FYIABHelperCallback mHelperCallback = new FYIABHelper.FYIABHelperCallback() {
        @Override
        public void onPurchasesUpdated(FYPayResponse response) {
            // Status 0 means a purchase was made. Any other status, such as a cancel (-2) or a
            // failure (-1), is passed to the callback as the helper gave it.
            if (response.getStatus() == 0) {
                Map purchase = new HashMap();
                purchase.put("orderId", response.getDataValue("orderId"));
                purchase.put("productId", response.getDataValue("productId"));
                purchase.put("token", response.getDataValue("token"));
                // The purchase takes the order id of the pay recorded by start; with no pay
                // recorded, fyOrderId is null.
                purchase.put("fyOrderId", mPayInfo == null ? null : mPayInfo.getOrderId());
                // Cleared so that a later update with no new start does not reuse this order id.
                mPayInfo = null;
                checkPurchase(purchase);
            } else {
                iabResponse(response);
            }
        }

        @Override
        public void onQueryPurchases(FYPayResponse response) {
            // 没有未消耗的购买时不回调
            if (response.getStatus() != 0) {
                // A failed query is only logged; the game hears nothing.
                FYLog.d("iab queryPurchases: " + response.getMessage());
                return;
            }
            // Each queried purchase map goes to checkPurchase as it is, and that method reads
            // token, orderId, productId and fyOrderId from it.
            List<Map> purchases = (List<Map>) response.getDataValue("purchasesList");
            for (Map purchase : purchases) {
                checkPurchase(purchase);
            }
        }

        @Override
        public void onConsume(FYPayResponse response) {
            FYPayResponse payResponse = new FYPayResponse();
            // A failed consume reports -1 with no purchase data.
            if (response.getStatus() != 0) {
                payResponse.setStatus(-1);
                payResponse.setMessage("consume failure");
                iabResponse(payResponse);
                return;
            }
            // Removing the token ends this purchase's handling. If the token was never recorded,
            // purchase is null and the success is still reported, only without data.
            Map purchase = mPurchases.remove((String) response.getDataValue("token"));
            payResponse.setStatus(0);
            if (purchase != null) {
                payResponse.setDataValue("orderId", purchase.get("orderId"));
                payResponse.setDataValue("productId", purchase.get("productId"));
                payResponse.setDataValue("token", purchase.get("token"));
            }
            iabResponse(payResponse);
        }
    };

    /**
     * Receives status 0 with orderId, productId and token after a consume, -1 after a failed check
     * or consume, and the helper's own non-zero status after a purchase update.
     */
    public interface FYIABManagerCallback {
        void iabResponse(FYPayResponse response);
    }
}
