/*
 * Gson model of one flight's legs, its flight number and a cancelled flag, where mapLayoverLegs
 * marks which legs are layovers.
 */
package com.ixrerex.android.silkair.flightstatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class FlightStatusLegResponse implements Serializable {

    static private final long serialVersionUID = -5802013827848422571L;

    @SerializedName("legs")
    private List<FlightStatusLeg> legs;

    @SerializedName("flightNumber")
    private String flightNumber;

    @SerializedName("isFlightCancelled")
    private boolean isFlightCancelled;

    public List<FlightStatusLeg> getLegs() {
        // Read-only view of the parsed list, though the legs in it can still be changed; a missing
        // legs field makes this throw NullPointerException.
        return Collections.unmodifiableList(legs);
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public boolean isFlightCancelled() {
        return isFlightCancelled;
    }

    /**
     * Marks every leg except the last one as a layover
     */
    public void mapLayoverLegs() {
        if (legs != null) {
            for (int currentIndex = 0; currentIndex < this.getLegs().size(); currentIndex++) {
                // For three legs this gives true, true, false, and a single leg gets false.
                boolean hasNext = currentIndex < this.getLegs().size() - 1;
                this.getLegs().get(currentIndex).setLayOver(hasNext);
            }
        }
    }

    @Override
    public String toString() {
        return "FlightStatus{" +
                "legs=" + legs +
                "flightNumber=" + flightNumber +
                "isFlightCancelled=" + isFlightCancelled +
                '}';
    }
}
