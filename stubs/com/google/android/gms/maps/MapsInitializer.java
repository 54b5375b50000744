/* Stand-in for the Google Maps SDK, which draws only through Play services (README). */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
