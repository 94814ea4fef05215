/*
 * Stand-in for BillingClientStateListener of the Google Play Billing library 1.x (called members only).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
