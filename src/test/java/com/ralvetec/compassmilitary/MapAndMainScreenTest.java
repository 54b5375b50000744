/*
 * Exercises, under Robolectric, the map screen opened from MainActivity and the position text it
 * leads to. openMap builds the activity, optionally grants fine location first, clicks the map
 * button, lets the fragment commit and captures the GoogleMap. fixAt feeds a GPS fix through the
 * shadowed LocationManager and advances the clock. The tests check the first fix's camera and
 * panel text, the address label when offline, the map-type, share, SMS and back buttons, the
 * permission request cycle feeding MainActivity, and the dialog shown when GPS is off. They change
 * AppManager's singleton fields directly to switch units and formats.
 */
package com.ralvetec.compassmilitary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ralvetec.compassmilitary.utilities.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapAndMainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's LocationManager; simulated fixes reach the listeners registered
     * on it.
     */
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapFragment fragment;
    private GoogleMap map;

    private void openMap(boolean permitted) {
        // Runs AsyncTask work inline on the calling thread, so any such work finishes inside the
        // call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before the activity is built, so MainActivity.onCreate already registers for
        // updates.
        if (permitted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.btnMap).performClick();
        // Lets the fragment transaction commit so that the fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // The MapFragment is looked up by its container id, and the inner map handed over by
        // getMapAsync is kept for the camera and type checks.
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
        openMap(true);
        // The clock and date panels are filled before any fix arrives, as text shaped like
        // HH:MM:SS and DD.MM.YYYY.
        assertTrue(text(R.id.localTimeTextView).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(R.id.dateTextView).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        Address address = new Address(Locale.US);
        address.setAddressLine(0, "5 Avenue Anatole France");
        address.setCountryName("France");
        // The fragment's private geocoder is reached by reflection, and its shadow returns this
        // one address for any lookup.
        shadowOf((Geocoder) ReflectionHelpers.getField(fragment, "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        fixAt(48.8582, 2.2945);

        // The first fix centres the camera on it.
        assertEquals(48.8582, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals("48°51'29.52\" N", text(R.id.latDmsTextView));
        assertEquals(String.format("%f°", 2.2945), text(R.id.lonDTextView));
        assertEquals("2°17.670'", text(R.id.lonDmTextView));
        assertEquals("5 Avenue Anatole France, France", text(R.id.lblAddress));
        assertEquals("100 m", text(R.id.txtDistance));

        // Later fixes leave the camera; the my-location button centres it on the last one.
        AppManager.getInstance().isMetric = false;
        fixAt(0, 0);
        assertEquals(48.8582, map.getCameraPosition().target.latitude, 1e-9);
        activity.findViewById(R.id.myLocationButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, map.getCameraPosition().target.latitude, 1e-9);
        // With isMetric cleared, the same scale line is written in feet instead of metres.
        assertEquals("501 feet", text(R.id.txtDistance));
    }

    @Test
    public void addressWithoutNetwork() {
        // A null active network makes the device look offline, and the address label then shows
        // this message instead of a geocoded line.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMap(true);
        fixAt(10, 10);
        assertEquals("No Internet Connection", text(R.id.lblAddress));
    }

    @Test
    public void buttonsActOnTheCamera() {
        openMap(false);
        // Each click moves to the next type in this order, ending back at normal.
        for (int type : new int[]{GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE,
                GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL}) {
            activity.findViewById(R.id.mapModeButton).performClick();
            assertEquals(type, map.getMapType());
        }

        // Without permission there is no fix, so the shared place uses 0,0 printed with six
        // decimals.
        String place = "http://www.google.com/maps/place/0.000000,0.000000";
        activity.findViewById(R.id.shareButton).performClick();
        // The share click goes through a chooser, and the text is carried by the chooser's wrapped
        // intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(place, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.smsButton).performClick();
        assertEquals(place, shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        // From here on, an intent that no installed activity handles makes startActivity throw, so
        // the second SMS click takes the not-found path and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.smsButton).performClick();
        assertEquals("SMS application not found", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnBack).performClick();
        // The back button removes the map fragment from its container.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer));
    }

    /** As the system answers a permission request. */
    private void answer(ShadowActivity.PermissionsRequest request, int result) {
        // Clearing the activity's pending-request flag lets the next requestPermissions call go
        // through, as after a real answer. The result code uses -1 for denied and 0 for granted,
        // as PackageManager does.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void permissionGrantedOnTheMapShowsThePositionOnTheMainScreen() {
        openMap(false);
        // Without permission, no location listener is registered.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] permissions = request.requestedPermissions;
        // Denied: not asked again on the next resume, only on the one after.
        answer(request, -1);
        fragment.onPause();
        fragment.onResume();
        // The same request object means no new request was made.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        fragment.onPause();
        fragment.onResume();
        // The assignment inside the assertion moves request on to the new request.
        assertNotSame(request, request = shadowOf(activity).getLastRequestedPermission());

        // The permission is granted first, so the registration made after the answer passes its
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        answer(request, 0);
        fixAt(-33.8568, 151.2153);
        // The main screen shows the fix in the default seconds format.
        assertEquals("33°51'24.48\" S\n151°12'55.08\" E", text(R.id.locationTextView));
        AppManager.getInstance().cordType = 1;
        // Leaving the map and cycling pause and resume makes onResume redraw with the new format.
        activity.getSupportFragmentManager().popBackStackImmediate();
        controller.pause().resume();
        // Formatted without a Locale, like MainActivity, so both use the same decimal separator.
        assertEquals(String.format("%f°\n%f°", -33.8568, 151.2153), text(R.id.locationTextView));
        AppManager.getInstance().cordType = 2;
        controller.pause().resume();
        assertEquals("-33°51.408'\n151°12.918'", text(R.id.locationTextView));
    }

    @Test
    public void asksToEnableLocationServicesWhenGpsIsOff() {
        // GPS is switched off before the screen opens.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openMap(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please enable Location Services!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
