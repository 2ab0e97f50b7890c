// Stand-in for Google Play services' com.google.android.gms.location.LocationListener. Only the
// members the project calls.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
