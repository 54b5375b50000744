package com.ralvetec.compassmilitary.utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.*;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppManager manager = AppManager.getInstance();

    @Test
    public void unitConversions() {
        assertEquals("34°36'13.32\" S", UnitConverter.convertLatitudeToDMS(-34.6037));
        assertEquals("58°22'53.76\" W", UnitConverter.convertLongitudeToDMS(-58.3816));
        assertEquals("-58°22.896'", UnitConverter.convertCoordinateToDMM(-58.3816));
        assertEquals("48°51'29.52\" N", UnitConverter.convertLatitudeToDMS(48.8582));
        assertEquals("2°17'40.20\" E", UnitConverter.convertLongitudeToDMS(2.2945));
        assertEquals("48°51.492'", UnitConverter.convertCoordinateToDMM(48.8582));
        assertEquals(1.0, UnitConverter.meterToMiles(1609.344), 1e-9);
        assertEquals(1.0, UnitConverter.meterToFeet(0.3048), 1e-9);
        assertEquals(2.5, UnitConverter.meterToKm(2500), 1e-9);
    }

    @Test
    public void settingsSurviveARestart() {
        manager.cordType = 2;
        manager.save();
        manager.cordType = 0;
        manager.load(app);
        assertEquals(2, manager.cordType);
    }

    @Test
    public void adsAreDueOutsideTheRewardPeriodUnlessRemoved() {
        long now = System.currentTimeMillis();
        assertTrue(manager.isAdsDue(now));
        manager.rewardedAdWatchedTime = now - AppManager.REWARD_PERIOD + 60000;
        assertFalse(manager.isAdsDue(now));
        manager.rewardedAdWatchedTime = now - AppManager.REWARD_PERIOD - 60000;
        assertTrue(manager.isAdsDue(now));
        manager.isAdsRemoved = true;
        assertFalse(manager.isAdsDue(now));
    }

    /** The device lies flat with its top to the east: north is on its left. */
    private String azimuthFacingEast() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetic);
        TextView text = new TextView(app);
        ImageView arrow = new ImageView(app);
        CompassMagnetic compass = new CompassMagnetic(app);
        compass.setArrowImageView(arrow);
        compass.setAzimuthTextView(text, true);
        compass.start();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{-20, 0, -40}).build());
        compass.stop();
        assertTrue(sensors.getListeners().isEmpty());
        assertEquals(-Float.parseFloat(text.getText().toString().split("°")[0]), arrow.getRotation(), 1);
        return text.getText().toString();
    }

    @Test
    public void compassAzimuth() {
        assertEquals("90° E", azimuthFacingEast());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(64);
        location.setLongitude(-22);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        manager.isTrueNorth = true;
        float declination = new GeomagneticField(64, -22, 0, 0).getDeclination();
        assertTrue(Math.abs(declination) > 5);
        assertTrue(azimuthFacingEast().startsWith(Math.round(90 + declination) + "°"));
    }
}
