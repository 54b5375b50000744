/*
 * Stand-in for the Google Maps Android SDK, which draws only through Google Play services on a
 * device. Only the members this app calls, kept on a real camera state.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
