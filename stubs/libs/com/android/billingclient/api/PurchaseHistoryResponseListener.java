/*
 * Stand-in for PurchaseHistoryResponseListener of the Google Play Billing library 1.x (called members only).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
