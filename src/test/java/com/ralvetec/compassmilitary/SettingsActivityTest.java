package com.ralvetec.compassmilitary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvetec.compassmilitary.utilities.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    private void open() {
        main.findViewById(R.id.btnSettings).performClick();
        controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settings = controller.get();
    }

    private boolean tapped(int tap, int selected, int unselected) {
        settings.findViewById(tap).performClick();
        return settings.findViewById(selected).isSelected() && !settings.findViewById(unselected).isSelected();
    }

    @Test
    public void togglesAreSavedOnPause() {
        open();
        assertTrue(tapped(R.id.btnTrue, R.id.btnTrue, R.id.btnMagnetic));
        assertTrue(tapped(R.id.btnImperial, R.id.btnImperial, R.id.btnMetric));
        assertTrue(tapped(R.id.btnDegree3, R.id.btnDegree3, R.id.btnDegree1));
        assertTrue(tapped(R.id.btnDegree2, R.id.btnDegree2, R.id.btnDegree3));
        controller.pause();
        AppManager.getInstance().load(RuntimeEnvironment.getApplication());
        assertTrue(AppManager.getInstance().isTrueNorth);
        assertFalse(AppManager.getInstance().isMetric);
        assertEquals(1, AppManager.getInstance().cordType);
    }

    @Test
    public void tellAFriendAndPrivacyPolicy() {
        open();
        settings.findViewById(R.id.btnTell).performClick();
        Intent tell = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, tell.getAction());
        assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ralvetec.compassmilitary"));
        settings.findViewById(R.id.btnPrivacyPolicy).performClick();
        assertEquals("http://studio.example/PrivacyPolicy", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    private int adsShownAfterBack(boolean header) {
        open();
        if (header) settings.findViewById(R.id.btnBack).performClick();
        else settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void systemBackShowsAnAdWhenDue() {
        assertEquals(0, adsShownAfterBack(true));
        assertEquals(1, adsShownAfterBack(false));
    }
}
