/*
 * Serializable Gson model of a flight status search, holding the date, carrier code, flight
 * number, both airports and whether the search is by departure. FlightStatusManager reads it to
 * build the API queries, and FlightStatusRequestStorage saves and restores it. The setters only
 * assign and check nothing, so any field can be null until it is set.
 */
package com.ixrerex.android.silkair.flightstatus.model;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.airports.Airport;

import java.io.Serializable;

import org.joda.time.DateTime;

public class FlightStatusRequest implements Serializable {

    static private final long serialVersionUID = 233967887288911215L;

    /**
     * FlightStatusManager sends the toString text of this value as the date query.
     */
    @SerializedName("date")
    private DateTime date;

    @SerializedName("carrierCode")
    private String carrierCode;

    @SerializedName("flightNumber")
    private String flightNumber;

    @SerializedName("departureAirport")
    private Airport departureAirport;

    @SerializedName("arrivalAirport")
    private Airport arrivalAirport;

    /**
     * Chooses between departure and arrival lookups, and so which airport the manager uses as the
     * station.
     */
    @SerializedName("isDeparture")
    private boolean isDeparture;

    public Airport getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(Airport departureAirport) {
        this.departureAirport = departureAirport;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(Airport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public boolean isDeparture() {
        return isDeparture;
    }

    public void setDeparture(boolean isDeparture) {
        this.isDeparture = isDeparture;
    }

    @Override
    public String toString() {
        return "FlightStatusRequest{" +
                ", date=" + date +
                ", carrierCode='" + carrierCode + '\'' +
                ", flightNumber='" + flightNumber + '\'' +
                ", departureAirport=" + departureAirport +
                ", arrivalAirport=" + arrivalAirport +
                ", isDeparture=" + isDeparture +
                '}';
    }
}
