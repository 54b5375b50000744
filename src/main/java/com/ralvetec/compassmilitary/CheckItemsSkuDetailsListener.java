/*
 * Adapts the billing library's SKU-details callback to BillingManager's static checkItemsResult,
 * passing the held manager with the response code and list unchanged.
 */
package com.ralvetec.compassmilitary;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class CheckItemsSkuDetailsListener implements SkuDetailsResponseListener {
    private final BillingManager billingManager;

    public CheckItemsSkuDetailsListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onSkuDetailsResponse(int result, List skuDetailsList) {
        BillingManager.checkItemsResult(this.billingManager, result, skuDetailsList);
    }
}
