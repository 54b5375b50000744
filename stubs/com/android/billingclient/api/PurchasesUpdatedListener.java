/*
 * Stand-in for Play Billing 1.x, a billing service no machine here reaches. It answers unpaid: no
 * item details, no owned purchase, and a purchase does not go through, unless a test calls
 * BillingClient.addTestItem, succeedNextPurchase or addTestOwnedPurchase.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
