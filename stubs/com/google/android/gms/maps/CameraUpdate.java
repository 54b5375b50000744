/*
 * Stand-in for the Google Maps Android SDK, which draws only through Google Play services on a
 * device. Only the members this app calls, kept on a real camera state.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
