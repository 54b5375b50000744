package com.ralvetec.compassmilitary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ralvetec.compassmilitary.utilities.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private final ShadowLocationManager locations = shadowOf((LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    private MainActivity activity;
    private MapFragment fragment;
    private GoogleMap map;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void openMap() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnMap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map = googleMap);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void fixAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        // Past the one-second minimum time between updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void firstFixCentresTheMapAndFillsThePanels() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMap();
        assertTrue(text(R.id.localTimeTextView).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(R.id.gmtTimeTextView).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(R.id.dateTextView).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        Address address = new Address(Locale.US);
        address.setAddressLine(0, "5 Avenue Anatole France");
        address.setLocality("Paris");
        address.setCountryName("France");
        shadowOf((Geocoder) ReflectionHelpers.getField(fragment, "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        fixAt(48.8582, 2.2945);

        assertEquals(48.8582, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals("48°51'29.52\" N", text(R.id.latDmsTextView));
        assertEquals("2°17'40.20\" E", text(R.id.lonDmsTextView));
        assertEquals(String.format("%f°", 48.8582), text(R.id.latDTextView));
        assertEquals("2°17.670'", text(R.id.lonDmTextView));
        assertEquals("5 Avenue Anatole France, Paris, France", text(R.id.lblAddress));
        assertEquals("100 m", text(R.id.txtDistance));

        // Later fixes leave the camera; the my-location button centres it on the last one.
        AppManager.getInstance().isMetric = false;
        fixAt(0, 0);
        assertEquals(48.8582, map.getCameraPosition().target.latitude, 1e-9);
        activity.findViewById(R.id.myLocationButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals("501 feet", text(R.id.txtDistance));
    }

    @Test
    public void addressWithoutNetwork() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMap();
        fixAt(10, 10);
        assertEquals("No Internet Connection", text(R.id.lblAddress));
    }

    @Test
    public void buttonsActOnTheCamera() {
        openMap();
        int[] cycle = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN,
                GoogleMap.MAP_TYPE_NORMAL};
        for (int type : cycle) {
            activity.findViewById(R.id.mapModeButton).performClick();
            assertEquals(type, map.getMapType());
        }

        String place = "http://www.google.com/maps/place/0.000000,0.000000";
        activity.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(place, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.smsButton).performClick();
        assertEquals(place, shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.smsButton).performClick();
        assertEquals("SMS application not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionIsNotAskedAgainAtOnce() {
        openMap();
        Object request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        fragment.onPause();
        fragment.onResume();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        fragment.onPause();
        fragment.onResume();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void asksToEnableLocationServicesWhenGpsIsOff() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openMap();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please enable Location Services!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
