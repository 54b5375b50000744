/* Stand-in for Play Billing 1.x, a billing service; answers unpaid (README). */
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
}
