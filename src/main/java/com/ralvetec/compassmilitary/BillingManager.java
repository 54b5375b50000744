/*
 * Wraps a Play Billing client around the single remove-ads item. The constructor builds the client
 * with this object as its purchase listener and starts the connection. When setup reports OK, it
 * first checks the in-app purchases already owned and then asks asynchronously for the item's
 * details. Results reach the app through BillingManagerListener: a restored item, a details list
 * via checkItemsResult, and each purchase delivered to onPurchasesUpdated after purchaseItem opens
 * the buy screen.
 */
package com.ralvetec.compassmilitary;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Connects to Play Billing for the remove-ads item: restores an owned purchase, reports the item's
 * details and buys it.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    /**
     * The one product id that is restored at setup and queried for details.
     */
    public static final String REMOVE_ADS_SKU = "remove_ads";

    private final Activity activity;
    private final BillingManagerListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingManagerListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registering this object routes every purchase result, including ones started by
        // purchaseItem, to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // After a failed setup neither the restore nor the details query runs, so the
                // listener hears nothing from setup.
                if (responseCode != BillingResponse.OK) {
                    Log.e(TAG, "Billing setup failed: " + responseCode);
                    return;
                }
                // The restore reads synchronously, so a restored item is reported before the
                // details request is even sent.
                restorePurchases();
                queryItems();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "Billing service disconnected");
            }
        });
    }

    /**
     * Reads the owned in-app purchases and calls onPurchaseRestored at most once, on the first
     * purchase whose SKU matches; an error code, a null list or no match leaves the listener
     * untouched.
     */
    private void restorePurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(SkuType.INAPP);
        if (result.getResponseCode() != BillingResponse.OK || result.getPurchasesList() == null) return;
        for (Purchase purchase : result.getPurchasesList()) {
            if (REMOVE_ADS_SKU.equals(purchase.getSku())) {
                listener.onPurchaseRestored();
                return;
            }
        }
    }

    private void queryItems() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(REMOVE_ADS_SKU))
                .setType(SkuType.INAPP)
                .build();
        // The answer arrives later on a listener object that holds this manager.
        billingClient.querySkuDetailsAsync(params, new CheckItemsSkuDetailsListener(this));
    }

    /**
     * Opens the purchase screen over the stored activity for whatever SKU is passed; the outcome
     * comes back through onPurchasesUpdated, not as a return value.
     */
    public void purchaseItem(String sku) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(sku)
                .setType(SkuType.INAPP)
                .build();
        billingClient.launchBillingFlow(activity, params);
    }

    public void consumePurchase(String purchaseToken) {
        // Consuming a token makes an in-app item purchasable again; the response goes to the
        // shared listener instance.
        billingClient.consumeAsync(purchaseToken, ConsumePurchaseResponseListener.INSTANCE);
    }

    /**
     * Each purchase in the list reaches onPurchaseSucceed whatever its SKU; a non-OK code, such as
     * a cancelled flow, or a null list is only logged.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode != BillingResponse.OK || purchases == null) {
            Log.d(TAG, "Purchase not completed: " + responseCode);
            return;
        }
        for (Purchase purchase : purchases) {
            listener.onPurchaseSucceed(purchase);
        }
    }

    /**
     * Forwards the details list to the manager's listener only for an OK code with a non-null
     * list; the raw List is passed on unchecked as List<SkuDetails>.
     */
    static void checkItemsResult(BillingManager billingManager, int result, List skuDetailsList) {
        if (result == BillingResponse.OK && skuDetailsList != null) {
            billingManager.listener.onItemsAvailable(skuDetailsList);
        }
    }

    /**
     * Only logs the token and the code; no state changes.
     */
    static void consumePurchaseResult(int responseCode, String purchaseToken) {
        Log.d(TAG, "Consume " + purchaseToken + ": " + responseCode);
    }

    /**
     * Callbacks on the listener given at construction; onPurchaseSucceed may fire several times
     * for one update, onPurchaseRestored at most once per setup.
     */
    public interface BillingManagerListener {
        void onPurchaseSucceed(Purchase purchase);

        void onPurchaseRestored();

        void onItemsAvailable(List<SkuDetails> skuDetails);
    }
}
