/*
 * Stand-in for the Google Maps Android SDK, which draws only through Google Play services on a
 * device. Only the members this app calls, kept on a real camera state.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
