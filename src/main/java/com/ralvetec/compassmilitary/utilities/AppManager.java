/*
 * Keeps one eagerly created instance whose public fields hold the settings and the ad state;
 * screens read and change these fields directly. load fills them from the private "settings"
 * preferences with defaults, and save writes all five back, so load has to run before any save.
 * The remaining methods are stateless helpers for the ad check, dp-to-pixel conversion, an email
 * chooser and opening a URL.
 */
package com.ralvetec.compassmilitary.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Holds the settings and ad state the screens share; RalveTecApplication loads them at start and
 * save() writes them back to SharedPreferences.
 */
public class AppManager {
    /**
     * How long a watched rewarded video keeps ads away.
     */
    public static final long REWARD_PERIOD = 24 * 60 * 60 * 1000L;

    private static final AppManager instance = new AppManager();

    private SharedPreferences preferences;

    public boolean isTrueNorth;
    public boolean isMetric;
    /**
     * 0, 1 or 2, read by MainActivity.showLocation as the seconds, decimal-degrees or
     * decimal-minutes format.
     */
    public int cordType;
    public boolean isAdsRemoved;
    /**
     * Milliseconds; the default 0 makes ads due from the first start.
     */
    public long rewardedAdWatchedTime;

    public static AppManager getInstance() {
        return instance;
    }

    public void load(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        isTrueNorth = preferences.getBoolean("isTrueNorth", false);
        isMetric = preferences.getBoolean("isMetric", true);
        cordType = preferences.getInt("cordType", 0);
        isAdsRemoved = preferences.getBoolean("isAdsRemoved", false);
        rewardedAdWatchedTime = preferences.getLong("rewardedAdWatchedTime", 0);
    }

    public void save() {
        // apply writes in the background, and the fields already hold the new values.
        preferences.edit()
                .putBoolean("isTrueNorth", isTrueNorth)
                .putBoolean("isMetric", isMetric)
                .putInt("cordType", cordType)
                .putBoolean("isAdsRemoved", isAdsRemoved)
                .putLong("rewardedAdWatchedTime", rewardedAdWatchedTime)
                .apply();
    }

    /**
     * Ads are due unless they were bought away or a rewarded video was watched within the period.
     */
    public boolean isAdsDue(long now) {
        // With a video watched at 1,000 ms, now = 86,400,999 gives a gap of 86,399,999 and no ads;
        // one millisecond later the gap equals the period and ads are due again.
        return !isAdsRemoved && now - rewardedAdWatchedTime >= REWARD_PERIOD;
    }

    public float pxFromDp(float dp) {
        // Uses the system display density rather than a context's; at density 2, 50 dp gives 100
        // px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public void sendEmail(Activity activity, String text, String subject, String address) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to mail apps, and the chooser's title is the subject.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
