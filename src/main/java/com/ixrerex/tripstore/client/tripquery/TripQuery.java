/*
 * Groups filters at three levels, trip, segment and leg, each kept in its own HashSet that starts
 * empty. Callers add to the sets the getters return, which are the live fields, or replace a whole
 * set through a setter. equals, hashCode and toString walk all three sets and treat a null set as
 * a value of its own.
 */
package com.ixrerex.tripstore.client.tripquery;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class TripQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A second filter equal to one already added (same key, matcher and values) leaves the first
     * in place. Changing a filter's key, matcher or values after adding it alters its hash, and the
     * set may no longer find it.
     */
    private Set<TripFilter> tripFilters = new HashSet<TripFilter>();
    /**
     * The duplicate and hash rules noted for tripFilters hold for these two sets as well.
     */
    private Set<TripFilter> segmentFilters = new HashSet<TripFilter>();
    private Set<TripFilter> legFilters = new HashSet<TripFilter>();

    public Set<TripFilter> getTripFilters() {
        return tripFilters;
    }

    public void setTripFilters(Set<TripFilter> tripFilters) {
        this.tripFilters = tripFilters;
    }

    public Set<TripFilter> getSegmentFilters() {
        return segmentFilters;
    }

    public void setSegmentFilters(Set<TripFilter> segmentFilters) {
        this.segmentFilters = segmentFilters;
    }

    public Set<TripFilter> getLegFilters() {
        return legFilters;
    }

    public void setLegFilters(Set<TripFilter> legFilters) {
        this.legFilters = legFilters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TripQuery tripQuery = (TripQuery) o;

        // Set equality ignores order, so two queries that add the same filters in a different
        // order are equal.
        if (tripFilters != null ? !tripFilters.equals(tripQuery.tripFilters) : tripQuery.tripFilters != null)
            return false;
        if (segmentFilters != null ? !segmentFilters.equals(tripQuery.segmentFilters) : tripQuery.segmentFilters != null)
            return false;
        if (legFilters != null ? !legFilters.equals(tripQuery.legFilters) : tripQuery.legFilters != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A set's hash is the sum of its elements' hashes, so it too ignores order; the three set
        // hashes are then combined with the factor 31 so that which set a filter sits in counts.
        int result = tripFilters != null ? tripFilters.hashCode() : 0;
        result = 31 * result + (segmentFilters != null ? segmentFilters.hashCode() : 0);
        result = 31 * result + (legFilters != null ? legFilters.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TripQuery{" +
                "tripFilters=" + tripFilters +
                ", segmentFilters=" + segmentFilters +
                ", legFilters=" + legFilters +
                '}';
    }
}
