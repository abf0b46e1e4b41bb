// Stand-in for Play Billing's BillingClient (old API): connects, knows any product, answers unpaid unless a test's own call sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Results arrive on the main thread, as the real client posts them. The account's owned,
 * unconsumed purchases are kept here for the process, so every client sees the same ones.
 */
public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNextFlow;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The test's own call: the next billing flow ends in a purchase instead of USER_CANCELED. */
    public static synchronized void setNextFlowPurchased() {
        payNextFlow = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * Returns details for every requested product, where the real client answers only for products
     * configured in the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /**
     * Shows no purchase screen: the flow ends at once, as USER_CANCELED unless
     * setNextFlowPurchased was called, while the real client opens Google Play's purchase dialog.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = new ArrayList<>();
        final int code;
        synchronized (BillingClient.class) {
            if (payNextFlow) {
                payNextFlow = false;
                Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), params.getSkuDetails().getSku(),
                        UUID.randomUUID().toString(), System.currentTimeMillis());
                owned.add(purchase);
                purchases.add(purchase);
                code = BillingResponse.OK;
            } else {
                code = BillingResponse.USER_CANCELED;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(code, code == BillingResponse.OK ? purchases : null);
            }
        });
        return BillingResponse.OK;
    }

    /**
     * The type argument is ignored here; every owned purchase is returned.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(owned));
        }
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    removed = owned.remove(purchase);
                    break;
                }
            }
        }
        final int code = removed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
