package com.ralvetec.compassmilitary.utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void coordinateTexts() {
        assertEquals("33°51'24.48\" S", UnitConverter.convertLatitudeToDMS(-33.8568));
        assertEquals("151°12'55.08\" E", UnitConverter.convertLongitudeToDMS(151.2153));
        assertEquals("48°51'29.52\" N", UnitConverter.convertLatitudeToDMS(48.8582));
        assertEquals("0°30'00.00\" W", UnitConverter.convertLongitudeToDMS(-0.5));
        assertEquals("-33°51.408'", UnitConverter.convertCoordinateToDMM(-33.8568));
        assertEquals("151°12.918'", UnitConverter.convertCoordinateToDMM(151.2153));
    }

    @Test
    public void distanceUnits() {
        assertEquals(1.0, UnitConverter.meterToMiles(1609.344), 1e-9);
        assertEquals(1.0, UnitConverter.meterToFeet(0.3048), 1e-9);
        assertEquals(2.5, UnitConverter.meterToKm(2500), 1e-9);
    }

    @Test
    public void settingsSurviveARestart() {
        AppManager.getInstance().cordType = 2;
        AppManager.getInstance().isMetric = false;
        AppManager.getInstance().save();
        AppManager.getInstance().cordType = 0;
        AppManager.getInstance().isMetric = true;
        AppManager.getInstance().load(app);
        assertEquals(2, AppManager.getInstance().cordType);
        assertFalse(AppManager.getInstance().isMetric);
    }

    @Test
    public void adsAreDueOutsideTheRewardPeriodUnlessRemoved() {
        AppManager manager = AppManager.getInstance();
        long now = System.currentTimeMillis();
        assertTrue(manager.isAdsDue(now));
        manager.rewardedAdWatchedTime = now - AppManager.REWARD_PERIOD + 60000;
        assertFalse(manager.isAdsDue(now));
        manager.rewardedAdWatchedTime = now - AppManager.REWARD_PERIOD - 60000;
        assertTrue(manager.isAdsDue(now));
        manager.isAdsRemoved = true;
        assertFalse(manager.isAdsDue(now));
    }

    private String azimuthFacingEast() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        TextView text = new TextView(app);
        ImageView arrow = new ImageView(app);
        CompassMagnetic compass = new CompassMagnetic(app);
        compass.setArrowImageView(arrow);
        compass.setAzimuthTextView(text, true);
        compass.start();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // The device lies flat with its top to the east: north is on its left.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnetic, new float[]{-20, 0, -40}).build());
        compass.stop();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(-Float.parseFloat(text.getText().toString().split("°")[0]), arrow.getRotation(), 1);
        return text.getText().toString();
    }

    @Test
    public void compassAzimuth() {
        AppManager.getInstance().isTrueNorth = false;
        assertEquals("90° E", azimuthFacingEast());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(64);
        location.setLongitude(-22);
        location.setTime(System.currentTimeMillis());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        AppManager.getInstance().isTrueNorth = true;
        float declination = new GeomagneticField(64, -22, 0, location.getTime()).getDeclination();
        assertTrue(Math.abs(declination) > 5);
        assertEquals(Math.round(90 + declination) + "° E", azimuthFacingEast());
    }
}
