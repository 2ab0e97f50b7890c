/*
 * Turns each search-form choice into its own searchFlights event through the inherited addEvent,
 * with one method per field. Each method returns this, so a caller can chain only the fields it
 * wants to report. Booleans become readable labels, counts become decimal strings and dates pass
 * through the shared DATE_TIME_FORMATTER.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.searchflights.SearchCabinClass;

import org.joda.time.DateTime;

public class SearchFlightEventBuilder extends AnalyticsEventBuilder {

    public SearchFlightEventBuilder krisFlyerRedemptionEnabled(boolean krisFlyerRedemptionEnabled) {
        // true is sent as Enabled and false as Disabled, the same labels flexibleEnabled uses.
        addEvent("searchFlightsKrisFlyerRedemptionEnabled", DataLayer.mapOf("krisFlyerRedemptionEnabled", krisFlyerRedemptionEnabled ? "Enabled" : "Disabled"));
        return this;
    }

    public SearchFlightEventBuilder bookingType(boolean roundTrip) {
        addEvent("searchFlightsBookingType", DataLayer.mapOf("bookingType", roundTrip? "Return Flight" : "One Way"));
        return this;
    }

    public SearchFlightEventBuilder departureAirport(Airport airport) {
        // Only the airport's IATA code is sent; a null airport throws NullPointerException here.
        addEvent("searchFlightsDepartureAirport", DataLayer.mapOf("departureAirport", airport.getIata()));
        return this;
    }

    public SearchFlightEventBuilder returnAirport(Airport airport) {
        addEvent("searchFlightsReturnAirport", DataLayer.mapOf("returnAirport", airport.getIata()));
        return this;
    }

    public SearchFlightEventBuilder departureDate(DateTime departureDate) {
        // Both date events use the same DATE_TIME_FORMATTER, so their values share one pattern.
        addEvent("searchFlightsDepartureDate", DataLayer.mapOf("departureDate", DATE_TIME_FORMATTER.print(departureDate)));
        return this;
    }

    public SearchFlightEventBuilder returnDate(DateTime returnDate) {
        addEvent("searchFlightsReturnDate", DataLayer.mapOf("returnDate", DATE_TIME_FORMATTER.print(returnDate)));
        return this;
    }

    public SearchFlightEventBuilder bookingChildren(int bookingChildren) {
        // The count is sent as a decimal string, so 2 children becomes "2"; there is no range
        // check, so 0 or a negative value is sent as is.
        addEvent("searchFlightsBookingChildren", DataLayer.mapOf("bookingChildren", String.valueOf(bookingChildren)));
        return this;
    }

    public SearchFlightEventBuilder cabinClass(SearchCabinClass cabinClass) {
        // The label is whatever SearchCabinClass.toString returns.
        addEvent("searchFlightsCabinClass", DataLayer.mapOf("cabinClass", cabinClass.toString()));
        return this;
    }

    public SearchFlightEventBuilder bookingAdults(int bookingAdults) {
        addEvent("searchFlightsBookingAdults", DataLayer.mapOf("bookingAdults", String.valueOf(bookingAdults)));
        return this;
    }

    public SearchFlightEventBuilder flexibleEnabled(boolean flexibleEnabled) {
        // Unlike the other methods here, the payload key repeats the full event name.
        addEvent("searchFlightsMyDatesFlexibleEnabled", DataLayer.mapOf("searchFlightsMyDatesFlexibleEnabled", flexibleEnabled ? "Enabled" : "Disabled"));
        return this;
    }

    public SearchFlightEventBuilder schedulesClicked() {
        // Click events carry an empty payload; the event name alone records the action.
        addEvent("searchFlightsViewSchedulesClick", DataLayer.mapOf());
        return this;
    }

    public SearchFlightEventBuilder searchClicked() {
        addEvent("searchFlightsSearchClick", DataLayer.mapOf());
        return this;
    }
}
