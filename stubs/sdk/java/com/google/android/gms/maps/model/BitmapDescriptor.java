// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor: a marker icon,
// here a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int drawableRes;

    BitmapDescriptor(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
