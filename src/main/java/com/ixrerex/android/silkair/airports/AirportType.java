/*
 * Tells whether an airport is being picked as a departure or an arrival.
 */
package com.ixrerex.android.silkair.airports;

public enum AirportType {
    DEPARTURE, ARRIVAL
}
