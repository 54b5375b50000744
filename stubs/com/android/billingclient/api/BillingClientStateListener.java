/*
 * Stand-in for Play Billing 1.x, a billing service no machine here reaches. It answers unpaid: no
 * item details, no owned purchase, and a purchase does not go through, unless a test calls
 * BillingClient.addTestItem, succeedNextPurchase or addTestOwnedPurchase.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
