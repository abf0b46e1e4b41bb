/*
 * Wraps a Play billing client for one-time in-app products and reports outcomes to one callback as
 * an FYPayResponse: status 0 for success, -2 for user cancel, -1 otherwise. The constructor builds
 * the client and connects, then queries owned purchases once setup succeeds. Public operations go
 * through executeService, which runs them at once when connected or after a new successful setup.
 * A purchase sets isPurchasing, uses cached or freshly queried product details to launch the
 * billing flow, and clears the flag when the result arrives or the detail query fails.
 */
package com.brivania.pay.helper;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.pay.model.FYPayResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FYIABHelper implements PurchasesUpdatedListener {

    private FYIABHelperCallback mCallback;
    private BillingClient mBillingClient;
    /**
     * Product details cached by product id after a successful query, so a later purchase of the
     * same product skips the details round trip.
     */
    private Map<String, SkuDetails> mDetailMap;
    /**
     * True between a successful setup and a disconnect notice; executeService reads it to decide
     * whether to reconnect first.
     */
    private boolean mIsConnection;
    private boolean isPurchasing;

    /**
     * The builder takes the current top activity as context and registers this helper as the
     * purchases listener, so billing flow results reach onPurchasesUpdated below.
     */
    public FYIABHelper(FYIABHelperCallback callback) {
        mCallback = callback;
        mBillingClient = BillingClient.newBuilder(getActivity())
                .setListener(this)
                .build();
        mDetailMap = new HashMap<>();
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }


    /**
     * Only the first purchase in the list is reported, and its long purchase time becomes decimal
     * text by concatenation onto an empty string. An OK code with a null or empty list falls
     * through to the generic -1 branch.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK
                && purchases != null && purchases.size() > 0) {
            Purchase purchase = purchases.get(0);
            String orderId = purchase.getOrderId();
            String productId = purchase.getSku();
            String token = purchase.getPurchaseToken();
            String time = "" + purchase.getPurchaseTime();
            FYPayResponse response = new FYPayResponse();
            response.setStatus(0);
            response.setDataValue("orderId", orderId);
            response.setDataValue("productId", productId);
            response.setDataValue("token", token);
            response.setDataValue("time", time);
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(response);
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            FYPayResponse response = new FYPayResponse();
            response.setStatus(-2);
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(response);
            }
        } else {
            FYPayResponse response = new FYPayResponse();
            response.setStatus(-1);
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(response);
            }
        }
        // Cleared on every branch, so a new start is accepted after any result, including cancel
        // or error.
        setIsPurchasing(false);
    }

    /**
     * An empty id, or a call made while another purchase is outstanding, is answered with -1 and a
     * message and leaves the flag unchanged. Otherwise the flag is set before any asynchronous
     * work, so a second call made in the meantime is refused.
     */
    public void start(final String productId) {
        if (FYStringUtils.isEmpty(productId)) {
            FYPayResponse response = new FYPayResponse();
            response.setStatus(-1);
            response.setMessage("productId empty");
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(response);
            }
            return;
        }
        if (getIsPurchasing()) {
            FYPayResponse response = new FYPayResponse();
            response.setStatus(-1);
            response.setMessage("purchasing");
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(response);
            }
            return;
        }
        setIsPurchasing(true);
        executeService(new Runnable() {
            @Override
            public void run() {
                // A cached entry launches the flow directly; otherwise queryDetails fetches the
                // details, caches them and launches the flow, or reports failure.
                SkuDetails details = mDetailMap.get(productId);
                if (details != null) {
                    launchBillingView(details);
                } else {
                    queryDetails(productId);
                }
            }
        });

    }

    public void queryPurchases() {
        executeService(new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult purchasesResult =
                        mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult == null) {
                    FYPayResponse response = new FYPayResponse();
                    response.setStatus(-1);
                    response.setMessage("purchasesResult empty");
                    if (mCallback != null) {
                        mCallback.onQueryPurchases(response);
                    }
                    return;
                }
                List<Purchase> purchases = purchasesResult.getPurchasesList();
                // Each purchase becomes a map with the same four keys used in onPurchasesUpdated,
                // and the list goes under "purchasesList". A null or empty list is reported as -1
                // with "purchases empty", so having no purchases gives the same status as a
                // failure.
                if (purchases != null && purchases.size() != 0) {
                    List<Map> resList = new ArrayList<>();
                    for (Purchase purchase : purchases) {
                        String orderId = purchase.getOrderId();
                        String productId = purchase.getSku();
                        String token = purchase.getPurchaseToken();
                        String time = "" + purchase.getPurchaseTime();
                        Map map = new HashMap();
                        map.put("orderId", orderId);
                        map.put("productId", productId);
                        map.put("token", token);
                        map.put("time", time);
                        resList.add(map);
                    }
                    FYPayResponse response = new FYPayResponse();
                    response.setStatus(0);
                    response.setDataValue("purchasesList", resList);
                    if (mCallback != null) {
                        mCallback.onQueryPurchases(response);
                    }
                } else {
                    FYPayResponse response = new FYPayResponse();
                    response.setStatus(-1);
                    response.setMessage("purchases empty");
                    if (mCallback != null) {
                        mCallback.onQueryPurchases(response);
                    }
                }
            }
        });

    }

    /**
     * The consume outcome is reported through onConsume: success echoes the consumed token under
     * "token", and any other code gives -1 with no data.
     */
    public void consume(final String token) {
        final ConsumeResponseListener ctl = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                FYPayResponse response = new FYPayResponse();
                if (responseCode == BillingClient.BillingResponse.OK) {
                    response.setStatus(0);
                    response.setDataValue("token", purchaseToken);
                } else {
                    response.setStatus(-1);
                }
                if (mCallback != null) {
                    mCallback.onConsume(response);
                }
            }
        };
        executeService(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(token, ctl);
            }
        });

    }

    /**
     * The runnable runs only when setup returns OK. A later disconnect clears mIsConnection so
     * that the next executeService starts a new connection.
     */
    private void startConnection(final Runnable runnable) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mIsConnection = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsConnection = false;
            }
        });
    }

    /**
     * Work runs inline when connected; otherwise it is handed to a new connection attempt and runs
     * from that attempt's setup callback.
     */
    private void executeService(Runnable runnable) {
        if (mIsConnection) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Queries one in-app id. On success the first result is cached under the requested id and the
     * flow is launched. On failure, -1 goes through onPurchasesUpdated and the flag is cleared
     * here, because no flow result will come to clear it.
     */
    private void queryDetails(final String productId) {
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(productIds).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null
                        && skuDetailsList.size() > 0) {
                    SkuDetails details = skuDetailsList.get(0);
                    mDetailMap.put(productId, details);
                    launchBillingView(details);
                } else {
                    FYPayResponse response = new FYPayResponse();
                    response.setStatus(-1);
                    response.setMessage("queryDetails failure");
                    if (mCallback != null) {
                        mCallback.onPurchasesUpdated(response);
                    }
                    setIsPurchasing(false);
                }
            }
        });
    }

    /**
     * The purchase outcome arrives later through onPurchasesUpdated, which also clears
     * isPurchasing.
     */
    private void launchBillingView(SkuDetails details) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details).build();
        mBillingClient.launchBillingFlow(getActivity(), flowParams);
    }

    /**
     * Resolved on each call, so the flow launches on whichever activity is on top at that moment.
     */
    private Activity getActivity() {
        return FYAPP.getInstance().getTopActivity();
    }

    public boolean getIsPurchasing() {
        return isPurchasing;
    }

    public void setIsPurchasing(boolean b) {
        isPurchasing = b;
    }

    /**
     * onPurchasesUpdated also receives the rejections from start and queryDetails, not only
     * billing flow results.
     */
    public interface FYIABHelperCallback {
        void onPurchasesUpdated(FYPayResponse response);

        void onQueryPurchases(FYPayResponse response);

        void onConsume(FYPayResponse response);
    }
}
