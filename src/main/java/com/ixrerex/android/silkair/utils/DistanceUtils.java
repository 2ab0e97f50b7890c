/*
 * Converts a distance in meters to miles; for example, 1609.344 meters gives 1.0.
 */
package com.ixrerex.android.silkair.utils;

public final class DistanceUtils {

    private static final double METERS_IN_MILES = 1609.344;

    private DistanceUtils() {
    }

    public static double convertMetersToMiles(float meters) {
        return meters / METERS_IN_MILES;
    }

}
