package com.ralvetec.compassmilitary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.*;
import com.ralvetec.compassmilitary.utilities.AppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFragmentTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final View container = activity.findViewById(R.id.removeAdsContainer);

    @After
    public void tearDown() {
        BillingClient.resetTestStore();
    }

    private void open() {
        activity.findViewById(R.id.btnRemoveAds).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saved, closed, and SHOW_AD shows no ad. */
    private void assertAdsGone(String savedKey) {
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).contains(savedKey));
        assertEquals(View.GONE, container.getVisibility());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(RalveTecApplication.SHOW_AD));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void rewardedVideo() {
        open();
        activity.findViewById(R.id.videoBtn).performClick();
        assertEquals("Ad not available, please try again later.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.videoBtn).isSelected());
        tap(R.id.videoBtn);
        assertAdsGone("rewardedAdWatchedTime");
    }

    @Test
    public void purchase() {
        open();
        tap(R.id.paymentBtn);
        assertFalse(AppManager.getInstance().isAdsRemoved);
        activity.getSupportFragmentManager().findFragmentById(R.id.removeAdsContainer).getView().performClick();
        assertEquals(View.GONE, container.getVisibility());

        BillingClient.addTestItem(new SkuDetails(BillingManager.REMOVE_ADS_SKU, "0.99", "USD"));
        BillingClient.succeedNextPurchase();
        open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Remove ads for ever: 0.99 USD", ((TextView) activity.findViewById(R.id.paymentLbl)).getText().toString());
        tap(R.id.paymentBtn);
        assertTrue(AppManager.getInstance().isAdsRemoved);
        assertAdsGone("isAdsRemoved");
    }

    @Test
    public void ownedPurchaseIsRestored() {
        BillingClient.addTestOwnedPurchase(new Purchase(BillingManager.REMOVE_ADS_SKU, "token"));
        open();
        shadowOf(Looper.getMainLooper()).idle();
        assertAdsGone("isAdsRemoved");
    }
}
