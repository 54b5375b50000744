/*
 * Sets up process-wide state when the app starts: the saved settings are loaded into AppManager,
 * one interstitial ad is created and starts loading, and a local receiver waits for SHOW_AD. Each
 * such broadcast shows the ad only when AppManager says ads are due at the current time and the ad
 * has finished loading. After showing, it starts loading the next one.
 */
package com.ralvetec.compassmilitary;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvetec.compassmilitary.utilities.AppManager;

/**
 * Loads the saved settings at start and shows an interstitial ad whenever a screen sends SHOW_AD
 * while ads are due.
 */
public class RalveTecApplication extends Application {
    /**
     * Local broadcasts reach only receivers in this process.
     */
    public static final String SHOW_AD = "com.ralvetec.compassmilitary.SHOW_AD";

    private InterstitialAd interstitialAd;

    private final BroadcastReceiver showAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A request that finds no loaded ad is dropped, not queued.
            if (AppManager.getInstance().isAdsDue(System.currentTimeMillis()) && interstitialAd.isLoaded()) {
                interstitialAd.show();
                // Starting the next load right after showing lets a later request find a loaded
                // ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because AppManager.save needs the preferences that load sets.
        AppManager.getInstance().load(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Registered after interstitialAd is assigned, so onReceive never sees it null.
        LocalBroadcastManager.getInstance(this).registerReceiver(showAdReceiver, new IntentFilter(SHOW_AD));
    }

    @Override
    public void onTerminate() {
        // Called only in emulated processes, where the next application finds the same manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showAdReceiver);
        super.onTerminate();
    }
}
