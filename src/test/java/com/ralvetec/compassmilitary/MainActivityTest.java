package com.ralvetec.compassmilitary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.compassmilitary.utilities.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ShadowLocationManager locations = shadowOf((LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btnMap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer) instanceof MapFragment);
        activity.findViewById(R.id.btnBack).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer));

        View container = activity.findViewById(R.id.removeAdsContainer);
        activity.findViewById(R.id.btnRemoveAds).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.removeAdsContainer) instanceof RemoveAdsFragment);
        activity.onBackPressed();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void showsThePositionInTheChosenFormat() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView text = controller.get().findViewById(R.id.locationTextView);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-33.8568);
        location.setLongitude(151.2153);
        locations.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("33°51'24.48\" S\n151°12'55.08\" E", text.getText().toString());

        AppManager.getInstance().cordType = 1;
        controller.pause().resume();
        assertEquals(String.format("%f°\n%f°", -33.8568, 151.2153), text.getText().toString());

        AppManager.getInstance().cordType = 2;
        controller.pause().resume();
        assertEquals("-33°51.408'\n151°12.918'", text.getText().toString());
    }

    @Test
    public void noLocationUpdatesWithoutPermission() {
        Robolectric.setupActivity(MainActivity.class).locationUpdate();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
