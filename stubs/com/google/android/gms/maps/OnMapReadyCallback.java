/* Stand-in for the Google Maps SDK, which draws only through Play services (README). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
