/*
 * Carries key-to-value changes at three levels, trip, segment and leg, each in its own HashMap
 * that starts empty. Callers put entries into the maps the getters return, which are the live
 * fields, or replace a whole map through a setter; equals, hashCode and toString cover all three
 * maps.
 */
package com.ixrerex.tripstore.client.tripquery;

import java.util.HashMap;
import java.util.Map;

public final class TripUpdate {

    /**
     * Putting the same key twice keeps only the later value, so each level holds at most one
     * update per key.
     */
    private Map<String, String> tripUpdates = new HashMap<String, String>();
    private Map<String, String> segmentUpdates = new HashMap<String, String>();
    private Map<String, String> legUpdates = new HashMap<String, String>();

    public Map<String, String> getTripUpdates() {
        return tripUpdates;
    }

    public void setTripUpdates(Map<String, String> tripUpdates) {
        this.tripUpdates = tripUpdates;
    }

    public Map<String, String> getSegmentUpdates() {
        return segmentUpdates;
    }

    public void setSegmentUpdates(Map<String, String> segmentUpdates) {
        this.segmentUpdates = segmentUpdates;
    }

    public Map<String, String> getLegUpdates() {
        return legUpdates;
    }

    public void setLegUpdates(Map<String, String> legUpdates) {
        this.legUpdates = legUpdates;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TripUpdate that = (TripUpdate) o;

        // Map equality compares entries regardless of insertion order; a null map equals only
        // another null map.
        if (tripUpdates != null ? !tripUpdates.equals(that.tripUpdates) : that.tripUpdates != null) return false;
        if (segmentUpdates != null ? !segmentUpdates.equals(that.segmentUpdates) : that.segmentUpdates != null)
            return false;
        if (legUpdates != null ? !legUpdates.equals(that.legUpdates) : that.legUpdates != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A map's hash is the sum of its entry hashes, and the three are combined with the factor
        // 31.
        int result = tripUpdates != null ? tripUpdates.hashCode() : 0;
        result = 31 * result + (segmentUpdates != null ? segmentUpdates.hashCode() : 0);
        result = 31 * result + (legUpdates != null ? legUpdates.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TripUpdate{" +
                "tripUpdates=" + tripUpdates +
                ", segmentUpdates=" + segmentUpdates +
                ", legUpdates=" + legUpdates +
                '}';
    }
}
