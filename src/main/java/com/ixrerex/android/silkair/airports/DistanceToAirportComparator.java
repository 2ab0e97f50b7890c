/*
 * Orders airports nearest first from the location given at construction. It turns each airport's
 * coordinates into a Location and compares distances in whole metres.
 */
package com.ixrerex.android.silkair.airports;

import android.location.Location;
import android.support.annotation.VisibleForTesting;

import java.util.Comparator;

public class DistanceToAirportComparator implements Comparator<Airport> {

    private final Location location;

    public DistanceToAirportComparator(Location myLocation) {
        this.location = myLocation;
    }

    @Override
    public int compare(Airport a1, Airport a2) {
        // Floors each distance to metres, so 1200.3 and 1200.9 both become 1200 and compare equal.
        // Distances are recomputed on every comparison.
        long d1 = (long) Math.floor(location.distanceTo(getLocation(a1)));
        long d2 = (long) Math.floor(location.distanceTo(getLocation(a2)));
        return (d1 < d2 ? -1 : (d1 == d2 ? 0 : 1));
    }

    @VisibleForTesting
    Location getLocation(Airport a) {
        // Only latitude and longitude are copied; the provider name plays no part in distanceTo.
        Location airportLoc = new Location("gps");
        airportLoc.setLatitude(a.getLocation().getLatitude());
        airportLoc.setLongitude(a.getLocation().getLongitude());
        return airportLoc;
    }
}
