// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory. Only the
// members the project calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int drawableRes) {
        return new BitmapDescriptor(drawableRes);
    }
}
