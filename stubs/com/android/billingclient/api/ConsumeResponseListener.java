/* Stand-in for Play Billing 1.x, a billing service; answers unpaid (README). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
