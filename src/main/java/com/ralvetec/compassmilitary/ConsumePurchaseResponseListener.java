package com.ralvetec.compassmilitary;

import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Forwards the result of consuming a purchase to the billing manager.
 */
public final class ConsumePurchaseResponseListener implements ConsumeResponseListener {
    /**
     * Holds no state, so one shared instance serves every consume request.
     */
    public static final ConsumePurchaseResponseListener INSTANCE = new ConsumePurchaseResponseListener();

    private ConsumePurchaseResponseListener() {}

    @Override
    public final void onConsumeResponse(int responseCode, String outToken) {
        // The response code and purchase token are handed unchanged to the static handler on
        // BillingManager.
        BillingManager.consumePurchaseResult(responseCode, outToken);
    }
}
