/*
 * Stand-in for PurchasesUpdatedListener of the Google Play Billing library 1.x (called members only).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
