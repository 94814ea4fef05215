/*
 * Stand-in for BillingClient of the Google Play Billing library, 1.x API shape (int response codes),
 * with only the members the app calls. This host has no Play store: startConnection reports
 * BILLING_UNAVAILABLE, SKU and purchase-history queries answer BILLING_UNAVAILABLE with no list,
 * launchBillingFlow returns BILLING_UNAVAILABLE and no purchase happens. The app stays unpaid.
 *
 * Test hook: the package-private static field offeredSkus. Only code in this package can set it,
 * that is a test class placed under src/test/java/com/android/billingclient/api/; app code never
 * does. While it is non-null the store is available and offers those SKUs: launchBillingFlow
 * buys one (the purchase goes to the PurchasesUpdatedListener and into ownedPurchases), a bought
 * SKU answers ITEM_ALREADY_OWNED, consumeAsync removes an owned purchase. A test resets both.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /** Test hook: SKUs a test offers for sale; null means no store (unpaid). */
    static List<SkuDetails> offeredSkus = null;
    /** Purchases made while a test offered SKUs. */
    static final List<Purchase> ownedPurchases = new ArrayList<>();

    public interface BillingResponse {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Handler handler;
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        handler = new Handler(context.getMainLooper());
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        int code = offeredSkus == null ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.OK;
        handler.post(() -> listener.onBillingSetupFinished(code));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (offeredSkus == null) {
            handler.post(() -> listener.onSkuDetailsResponse(BillingResponse.BILLING_UNAVAILABLE, null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offeredSkus) {
            if (details.type.equals(params.skuType) && params.skusList.contains(details.getSku())) found.add(details);
        }
        handler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (offeredSkus == null) return BillingResponse.BILLING_UNAVAILABLE;
        SkuDetails offered = null;
        for (SkuDetails details : offeredSkus) {
            if (details.getSku().equals(params.sku) && details.type.equals(params.skuType)) offered = details;
        }
        if (offered == null) return BillingResponse.ITEM_UNAVAILABLE;
        if (owned(params.sku) != null) return BillingResponse.ITEM_ALREADY_OWNED;
        // An upgrade or downgrade replaces the old subscription.
        if (params.oldSku != null) ownedPurchases.remove(owned(params.oldSku));
        Purchase purchase = new Purchase(params.sku, params.skuType, UUID.randomUUID().toString());
        ownedPurchases.add(purchase);
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        int code = BillingResponse.BILLING_UNAVAILABLE;
        if (offeredSkus != null) {
            code = BillingResponse.ITEM_NOT_OWNED;
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    ownedPurchases.remove(purchase);
                    code = BillingResponse.OK;
                    break;
                }
            }
        }
        int result = code;
        handler.post(() -> listener.onConsumeResponse(result, purchaseToken));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (offeredSkus == null) {
            handler.post(() -> listener.onPurchaseHistoryResponse(BillingResponse.BILLING_UNAVAILABLE, null));
            return;
        }
        List<Purchase> history = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.type.equals(skuType)) history.add(purchase);
        }
        handler.post(() -> listener.onPurchaseHistoryResponse(BillingResponse.OK, history));
    }

    private static Purchase owned(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getSku().equals(sku)) return purchase;
        }
        return null;
    }
}
