/*
 * Runs the main screen: a magnetic compass drawn on an arrow and a text, and the latest position
 * written in the coordinate format held by AppManager. onCreate wires the compass, gives one click
 * listener to the map, settings and remove-ads buttons, and registers for location updates when a
 * location permission is already held. The compass sensors run only between onResume and onPause,
 * while location updates keep arriving until onDestroy removes them. Each fix replaces
 * currentLocation and is redrawn by showLocation, which onResume also calls.
 */
package com.ralvetec.compassmilitary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.compassmilitary.utilities.AppManager;
import com.ralvetec.compassmilitary.utilities.CompassMagnetic;
import com.ralvetec.compassmilitary.utilities.UnitConverter;

/**
 * Main screen: the compass, the current position in the chosen format, and the buttons that open
 * the map, the settings and the remove-ads screen.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {
    private CompassMagnetic compass;
    private TextView locationTextView;
    private LocationManager locationManager;
    /**
     * Latest fix; it stays null until a last known location or an update arrives, and showLocation
     * draws nothing while it is null.
     */
    private Location currentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        compass = new CompassMagnetic(this);
        compass.setArrowImageView(findViewById(R.id.compassImageView));
        // True appends the compass point name after the degrees.
        compass.setAzimuthTextView(findViewById(R.id.azimuthTextView), true);
        locationTextView = findViewById(R.id.locationTextView);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        MainActivityClickListener clickListener = new MainActivityClickListener(this);
        findViewById(R.id.btnMap).setOnClickListener(clickListener);
        findViewById(R.id.btnSettings).setOnClickListener(clickListener);
        findViewById(R.id.btnRemoveAds).setOnClickListener(clickListener);

        locationUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start re-reads the true-north setting, so a change made in the settings applies from the
        // next resume.
        compass.start();
        // The coordinate format may have changed in the settings.
        showLocation();
    }

    @Override
    protected void onPause() {
        // Unregistering the sensors before super stops readings while the screen is not in front.
        compass.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates outlive onPause and are removed only here.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    /**
     * Chooses the action by view id, and any other id does nothing. The map fragment is added on
     * top of the main layout and put on the back stack, so Back removes it and shows the main
     * screen again.
     */
    static void handleCreateClick(MainActivity activity, View view) {
        switch (view.getId()) {
            case R.id.btnMap:
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.mapContainer, new MapFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.btnSettings:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case R.id.btnRemoveAds:
                // The container is made visible before the fragment is added, and the same view
                // goes to the RemoveAdsDestroyHandler the fragment is created with.
                View container = activity.findViewById(R.id.removeAdsContainer);
                container.setVisibility(View.VISIBLE);
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.removeAdsContainer,
                                RemoveAdsFragment.getInstance(new RemoveAdsDestroyHandler(container)))
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }

    /**
     * GONE also frees the view's space in the layout, unlike INVISIBLE.
     */
    static void hideViewOnDestroy(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Registers for location updates once a location permission is held; the map screen asks for
     * it and calls this again when it is granted.
     */
    @SuppressLint("MissingPermission")
    public void locationUpdate() {
        // Either the fine or the coarse permission is enough; with neither, nothing is registered
        // and the text keeps its layout value.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            // Only enabled providers are asked, each with a 1000 ms minimum interval and a 10 m
            // minimum distance, and all of them report to this activity.
            locationManager.requestLocationUpdates(provider, 1000, 10f, this);
            Location location = locationManager.getLastKnownLocation(provider);
            // Only the first non-null last known location in provider order seeds the fix, and
            // only when no fix is held yet, so an update already received is not overwritten.
            if (location != null && currentLocation == null) {
                currentLocation = location;
            }
        }
        showLocation();
    }

    private void showLocation() {
        if (currentLocation == null) return;
        double latitude = currentLocation.getLatitude();
        double longitude = currentLocation.getLongitude();
        // cordType 0 gives degrees, minutes and seconds with hemisphere letters, 1 gives signed
        // decimal degrees and 2 gives signed degrees and decimal minutes; any other value leaves
        // the text as it was. For -33.8568, 151.2153 in an English locale the three give
        // 33°51'24.48" S over 151°12'55.08" E, -33.856800° over 151.215300°, and -33°51.408' over
        // 151°12.918'.
        switch (AppManager.getInstance().cordType) {
            case 0:
                locationTextView.setText(UnitConverter.convertLatitudeToDMS(latitude) + "\n"
                        + UnitConverter.convertLongitudeToDMS(longitude));
                break;
            case 1:
                // No Locale is given here, so the device locale picks the decimal separator; %f
                // prints six decimals.
                locationTextView.setText(String.format("%f°\n%f°", latitude, longitude));
                break;
            case 2:
                locationTextView.setText(UnitConverter.convertCoordinateToDMM(latitude) + "\n"
                        + UnitConverter.convertCoordinateToDMM(longitude));
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every update replaces the fix, whatever its provider or accuracy.
        currentLocation = location;
        showLocation();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
