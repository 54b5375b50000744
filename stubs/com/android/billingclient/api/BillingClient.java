/* Stand-in for Play Billing 1.x, a billing service; answers unpaid (README). */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final List<SkuDetails> items = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static boolean nextPurchaseSucceeds;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the store offers this item. */
    public static void addTestItem(SkuDetails item) {
        items.add(item);
    }

    /** For tests: the next purchase goes through. */
    public static void succeedNextPurchase() {
        nextPurchaseSucceeds = true;
    }

    /** For tests: this purchase is already owned. */
    public static void addTestOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    /** For tests: back to the unpaid store. */
    public static void resetTestStore() {
        items.clear();
        ownedPurchases.clear();
        nextPurchaseSucceeds = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedPurchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails item : items) {
            if (params.skus.contains(item.getSku())) found.add(item);
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = new Purchase(params.sku, "token-" + params.sku);
        boolean succeeds = nextPurchaseSucceeds;
        nextPurchaseSucceeds = false;
        if (succeeds) ownedPurchases.add(purchase);
        handler.post(() -> listener.onPurchasesUpdated(succeeds ? BillingResponse.OK : BillingResponse.USER_CANCELED,
                succeeds ? Collections.singletonList(purchase) : null));
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        boolean consumed = ownedPurchases.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        int responseCode = consumed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        handler.post(() -> consumeListener.onConsumeResponse(responseCode, purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
