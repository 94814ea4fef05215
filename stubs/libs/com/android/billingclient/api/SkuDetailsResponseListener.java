/*
 * Stand-in for SkuDetailsResponseListener of the Google Play Billing library 1.x (called members only).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
