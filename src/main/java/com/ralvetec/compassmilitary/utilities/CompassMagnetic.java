/*
 * Turns raw sensor events into a heading for the views it is given. start fixes the declination
 * once from the true-north setting and registers the accelerometer and the magnetometer at game
 * rate. Each event stores its three values, and once both sensors have reported, a rotation matrix
 * yields the azimuth. The azimuth plus the declination, wrapped into 0 to 360, rotates the arrow
 * and fills the text with degrees and an optional compass point. stop unregisters both sensors;
 * the declination is not updated until the next start.
 */
package com.ralvetec.compassmilitary.utilities;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * Turns accelerometer and magnetic-field readings into an azimuth, adding the declination at the
 * last known location when true north is chosen, and shows it on an arrow and a text.
 */
public class CompassMagnetic implements SensorEventListener {
    /**
     * Eight 45° sectors clockwise from north, indexed by rounding the azimuth to the nearest
     * multiple of 45.
     */
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private final SensorManager sensorManager;
    private final LocationManager locationManager;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * Set on the first reading of each sensor and never cleared, so no heading appears until both
     * have reported once.
     */
    private boolean hasGravity, hasGeomagnetic;
    /**
     * Degrees added to the magnetic azimuth; 0 means magnetic north is shown.
     */
    private float declination;

    private ImageView arrowImageView;
    private TextView azimuthTextView;
    private boolean showDirectionName;

    public CompassMagnetic(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setArrowImageView(ImageView arrowImageView) {
        this.arrowImageView = arrowImageView;
    }

    public void setAzimuthTextView(TextView azimuthTextView, boolean showDirectionName) {
        this.azimuthTextView = azimuthTextView;
        this.showDirectionName = showDirectionName;
    }

    public void start() {
        // Read only here, so a true-north change takes effect on the next start.
        declination = AppManager.getInstance().isTrueNorth ? lastKnownDeclination() : 0;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    private float lastKnownDeclination() {
        try {
            // The first enabled provider with a last known location decides the declination.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    // The model takes latitude and longitude in degrees, altitude in metres and
                    // time in milliseconds; its declination is in degrees, positive to the east.
                    return new GeomagneticField((float) location.getLatitude(),
                            (float) location.getLongitude(), (float) location.getAltitude(),
                            location.getTime()).getDeclination();
                }
            }
        } catch (SecurityException e) {
            // Without a location permission the compass shows magnetic north.
        }
        return 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because a SensorEvent may be reused for later events.
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }

        float[] rotation = new float[9];
        // getRotationMatrix returns false when it cannot derive an orientation, and the views then
        // keep their last state.
        if (!hasGravity || !hasGeomagnetic
                || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is in radians between -π and π, and adding 360 before the modulo keeps
        // the result non-negative. For -30° with a declination of 2°, (-30 + 2 + 360) % 360 = 332.
        float azimuth = ((float) Math.toDegrees(orientation[0]) + declination + 360) % 360;

        if (arrowImageView != null) {
            // Rotating the image opposite to the heading keeps its north mark pointing north.
            arrowImageView.setRotation(-azimuth);
        }
        if (azimuthTextView != null) {
            // Rounding can reach 360, which the modulo shows as 0°: 359.6 gives "0°". Locale.US
            // fixes the digit style.
            String text = String.format(Locale.US, "%d°", Math.round(azimuth) % 360);
            if (showDirectionName) {
                // azimuth / 45 rounds to 0 through 8, and % 8 folds 8 back to N. For example, 100°
                // gives 2.22, index 2, "E", and 350° gives 7.78, index 8 → 0, "N".
                text += " " + DIRECTIONS[Math.round(azimuth / 45) % 8];
            }
            azimuthTextView.setText(text);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
