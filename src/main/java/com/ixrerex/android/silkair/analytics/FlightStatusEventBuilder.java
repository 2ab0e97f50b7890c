/*
 * Records flight status search inputs, each as its own event: departure and arrival airports by
 * IATA code, the departure date as yyyy-MM-dd, and the carrier code with the flight number. The
 * methods can be chained in any order in one builder, because each uses a distinct event name.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;
import com.ixrerex.android.silkair.airports.Airport;

import org.joda.time.DateTime;

public class FlightStatusEventBuilder extends AnalyticsEventBuilder {

    public FlightStatusEventBuilder departureAirport(Airport departureAirport) {
        // Only the airport's IATA code is sent.
        addEvent("flightStatusDepartureAirport", DataLayer.mapOf(
                "departureAirport", departureAirport.getIata()));
        return this;
    }

    public FlightStatusEventBuilder arrivalAirport(Airport arrivalAirport) {
        addEvent("flightStatusArrivalAirport", DataLayer.mapOf(
                "arrivalAirport", arrivalAirport.getIata()));
        return this;
    }

    public FlightStatusEventBuilder departureDate(DateTime departureDate) {
        addEvent("flightStatusDepartureDate", DataLayer.mapOf(
                "departureDate", DATE_TIME_FORMATTER.print(departureDate)));
        return this;
    }

    /**
     * The carrier code and flight number travel together in one event.
     */
    public FlightStatusEventBuilder flightNumber(String carrierCode, String flightNumber) {
        addEvent("flightStatusFlightNumber", DataLayer.mapOf(
                "carrierCode", carrierCode,
                "flightNumber", flightNumber));
        return this;
    }
}
