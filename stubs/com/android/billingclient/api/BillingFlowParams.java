/*
 * Stand-in for Play Billing 1.x, a billing service no machine here reaches. It answers unpaid: no
 * item details, no owned purchase, and a purchase does not go through, unless a test calls
 * BillingClient.addTestItem, succeedNextPurchase or addTestOwnedPurchase.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    final String sku;

    private BillingFlowParams(String sku) {
        this.sku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String sku;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
