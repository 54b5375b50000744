/*
 * Stand-in for Play Billing 1.x, a billing service no machine here reaches. It answers unpaid: no
 * item details, no owned purchase, and a purchase does not go through, unless a test calls
 * BillingClient.addTestItem, succeedNextPurchase or addTestOwnedPurchase.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, price, priceCurrencyCode;

    public SkuDetails(String sku, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " " + price + " " + priceCurrencyCode;
    }
}
