/*
 * Stand-in for ConsumeResponseListener of the Google Play Billing library 1.x (called members only).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
