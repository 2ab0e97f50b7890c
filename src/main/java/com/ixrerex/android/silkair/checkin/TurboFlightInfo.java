/*
 * Serializable holder for one flight's airline, number, date and route, plus the passengers on it.
 * Equality and hash code depend only on airline code and flight number, so two instances for the
 * same flight on different dates compare equal.
 */
package com.ixrerex.android.silkair.checkin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TurboFlightInfo implements Serializable {


    private static final long serialVersionUID = -398296947988367041L;
    private String airlineCode;
    private String flightNumber;
    /**
     * Kept for display and serialization only; it plays no part in equality.
     */
    private DateTime flightDate;
    private String departureCity;
    private String arrivalCity;
    private List<TurboPassengerInfo> passengerInfo;

    public TurboFlightInfo(String airlineCode, String flightNumber, DateTime flightDate, String departureCity, String arrivalCity) {
        this.airlineCode = airlineCode;
        this.flightNumber = flightNumber;
        this.flightDate = flightDate;
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
        // Starts empty, and getPassengerInfo returns this same list, so passengers are added by
        // changing it directly.
        passengerInfo = new ArrayList<>();
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public List<TurboPassengerInfo> getPassengerInfo() {
        return passengerInfo;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public DateTime getFlightDate() {
        return flightDate;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TurboFlightInfo that = (TurboFlightInfo) o;

        // The comparison is null-tolerant: two null airline codes, or two null flight numbers,
        // count as equal. Date, cities and passengers are ignored.
        return !(airlineCode != null ? !airlineCode.equals(that.airlineCode) : that.airlineCode != null) &&
                !(flightNumber != null ? !flightNumber.equals(that.flightNumber) : that.flightNumber != null);
    }

    @Override
    public int hashCode() {
        int result = airlineCode != null ? airlineCode.hashCode() : 0;
        // Uses the same two fields as equals, so equal objects share a hash.
        result = 31 * result + (flightNumber != null ? flightNumber.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WebViewFlightInfo{" +
                "airlineCode='" + airlineCode + '\'' +
                ", flightNumber='" + flightNumber + '\'' +
                ", flightDate='" + flightDate + '\'' +
                ", departureCity='" + departureCity + '\'' +
                ", arrivalCity='" + arrivalCity + '\'' +
                ", passengerInfo=" + passengerInfo +
                '}';
    }
}
