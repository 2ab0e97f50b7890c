// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLng (the support-library maps SDK
// is not served). Only the members the project calls.
package com.google.android.gms.maps.model;

/**
 * A point on Earth in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
