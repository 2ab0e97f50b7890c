/*
 * Orders contact entries by how near their closest airport is to a fixed reference location. For
 * each pair, compare first sorts each entry's airport list in place by distance from that
 * location, then measures the distance to the first (nearest) airport of each. The smaller
 * distance comes first, so sorting a list of entries with this comparator puts the entry with the
 * nearest airport at the head.
 */
package com.ixrerex.android.silkair.contactus;

import android.location.Location;

import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.DistanceToAirportComparator;
import com.ixrerex.android.silkair.trip.model.SiaLocation;

import java.util.Collections;
import java.util.Comparator;

public class ContactInfoLocationComparator implements Comparator<ContactInfo> {
    private final Location location;

    public ContactInfoLocationComparator(final Location location) {
        this.location = location;
    }

    @Override
    public int compare(final ContactInfo contactInfo1, final ContactInfo contactInfo2) {
        // Sorting here reorders the entries' own airport lists as a side effect, and this must
        // happen before index 0 is read. An entry with an empty airport list makes get(0) throw
        // IndexOutOfBoundsException.
        Collections.sort(contactInfo1.getAirports(), new DistanceToAirportComparator(location));
        Collections.sort(contactInfo2.getAirports(), new DistanceToAirportComparator(location));

        final Airport airport1 = contactInfo1.getAirports().get(0);
        final Airport airport2 = contactInfo2.getAirports().get(0);

        final SiaLocation airportLocation1 = SiaLocation.fromLocation(airport1.getLocation());
        final Location geoLocation1 = airportLocation1.getGeoLocation();

        final SiaLocation airportLocation2 = SiaLocation.fromLocation(airport2.getLocation());
        final Location geoLocation2 = airportLocation2.getGeoLocation();

        // distanceTo returns metres as float, widened to double; for example, 1200.0 against 800.0
        // gives a positive result, so the second entry sorts first.
        return Double.compare(location.distanceTo(geoLocation1), location.distanceTo(geoLocation2));

    }
}
