/*
 * Stand-in for Google Mobile Ads, an ad service that serves ads only from its network: a plain ad
 * that loads on the main thread and reports through the listener and the log.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
