/*
 * Stand-in for BillingFlowParams of the Google Play Billing library 1.x (called members only).
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    final String sku;
    final String skuType;
    final String oldSku;
    /**
     * Stored only. The stub's BillingClient never reads this value, while the library passes the
     * proration mode on to Play with the upgrade.
     */
    final int replaceSkusProrationMode;

    public interface ProrationMode {
        int IMMEDIATE_WITH_TIME_PRORATION = 1;
    }

    private BillingFlowParams(String sku, String skuType, String oldSku, int replaceSkusProrationMode) {
        this.sku = sku;
        this.skuType = skuType;
        this.oldSku = oldSku;
        this.replaceSkusProrationMode = replaceSkusProrationMode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sku;
        private String skuType;
        private String oldSku;
        private int replaceSkusProrationMode;

        private Builder() {
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            this.oldSku = oldSku;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
            this.replaceSkusProrationMode = replaceSkusProrationMode;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, skuType, oldSku, replaceSkusProrationMode);
        }
    }
}
