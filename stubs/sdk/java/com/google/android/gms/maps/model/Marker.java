// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker. Only the members the project
// calls; each marker is its own identity, as map keys need.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final LatLng position;
    private final int iconRes;

    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.position = options.position;
        this.iconRes = options.icon != null ? options.icon.drawableRes : 0;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * The icon's drawable resource, 0 for none.
     */
    public int getIconResource() {
        return iconRes;
    }
}
