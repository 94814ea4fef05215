/*
 * Stand-in for Purchase of the Google Play Billing library 1.x (called members only). Only
 * BillingClient makes one, when a test has set the store available (see BillingClient).
 */
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    final String type;
    private final String purchaseToken;

    Purchase(String sku, String type, String purchaseToken) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
