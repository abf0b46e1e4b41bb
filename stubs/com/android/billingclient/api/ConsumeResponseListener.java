// Stand-in for Play Billing's ConsumeResponseListener (old API).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
