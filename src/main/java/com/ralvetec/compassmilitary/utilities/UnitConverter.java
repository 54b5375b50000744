/*
 * Static helpers that format coordinates, either as degrees-minutes-seconds with a hemisphere
 * letter or as signed degrees and decimal minutes, both with a dot decimal. The remaining helpers
 * convert metres to miles, feet or kilometres.
 */
package com.ralvetec.compassmilitary.utilities;

import java.util.Locale;

/**
 * Coordinate text formats and the distance units of the map's scale line.
 */
public class UnitConverter {
    /**
     * For example 48.8582 gives "48°51'29.52\" N".
     */
    public static String convertLatitudeToDMS(double latitude) {
        return toDMS(latitude) + (latitude < 0 ? " S" : " N");
    }

    /**
     * Negative values get W; zero and positive values get E.
     */
    public static String convertLongitudeToDMS(double longitude) {
        return toDMS(longitude) + (longitude < 0 ? " W" : " E");
    }

    private static String toDMS(double coordinate) {
        // Rounding to hundredths of a second before splitting keeps the seconds below 60.00.
        // 48.8582 gives 17,588,952, so 175,889.52 s; 48° leaves 3,089.52 s, and 51' leaves 29.52
        // s.
        double seconds = Math.round(Math.abs(coordinate) * 360000) / 100.0;
        int degrees = (int) (seconds / 3600);
        seconds -= degrees * 3600;
        int minutes = (int) (seconds / 60);
        seconds -= minutes * 60;
        // %05.2f pads the seconds to two integer digits, so 5.1 prints as 05.10.
        return String.format(Locale.US, "%d°%02d'%05.2f\"", degrees, minutes, seconds);
    }

    /**
     * Degrees and decimal minutes keeping the sign, for example -33.8568 gives "-33°51.408'".
     */
    public static String convertCoordinateToDMM(double coordinate) {
        // Rounds to thousandths of a minute first: 2.2945 gives 137,670, so 137.670 minutes, which
        // is 2° and 17.670 minutes, printed as 2°17.670'.
        double minutes = Math.round(Math.abs(coordinate) * 60000) / 1000.0;
        int degrees = (int) (minutes / 60);
        return String.format(Locale.US, "%s%d°%06.3f'", coordinate < 0 ? "-" : "",
                degrees, minutes - degrees * 60);
    }

    public static double meterToMiles(double meters) {
        return meters / 1609.344;
    }

    public static double meterToFeet(double meters) {
        return meters / 0.3048;
    }

    public static double meterToKm(double meters) {
        return meters / 1000;
    }
}
