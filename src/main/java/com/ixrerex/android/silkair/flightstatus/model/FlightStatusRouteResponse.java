/*
 * Gson model of a route search answer: the origin and destination codes with their city and
 * airport names, and the list of routes between them. Getters return the fields as parsed, with no
 * checks or conversion.
 */
package com.ixrerex.android.silkair.flightstatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightStatusRouteResponse implements Serializable {

    static private final long serialVersionUID = 8897406937630898580L;

    @SerializedName("from")
    private String from;

    @SerializedName("fromCity")
    private String fromCity;

    @SerializedName("fromAirport")
    private String fromAirport;

    @SerializedName("to")
    private String to;

    @SerializedName("toCity")
    private String toCity;

    @SerializedName("toAirport")
    private String toAirport;

    /**
     * Stays null if the JSON has no routes key.
     */
    @SerializedName("routes")
    private List<Route> routes;

    public String getFrom() {
        return from;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getFromAirport() {
        return fromAirport;
    }

    public String getTo() {
        return to;
    }

    public String getToCity() {
        return toCity;
    }

    public String getToAirport() {
        return toAirport;
    }

    /**
     * Returns the list itself rather than a copy or read-only view, so changes a caller makes
     * reach this response.
     */
    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * One route entry, with times kept as the strings the server sent and two integer ids.
     */
    public static class Route implements Serializable {

        static private final long serialVersionUID = -5854411064760204534L;

        @SerializedName("from")
        private String from;

        @SerializedName("departTime")
        private String departTime;

        @SerializedName("to")
        private String to;

        @SerializedName("arrivalTime")
        private String arrivalTime;

        @SerializedName("carrierCode")
        private String carrierCode;

        @SerializedName("flightNumber")
        private String flightNumber;

        @SerializedName("dayIndicator")
        private String dayIndicator;

        /**
         * Integer fields missing from the JSON stay at 0 after Gson parses the object.
         */
        @SerializedName("routeId")
        private int routeId;

        @SerializedName("legId")
        private int legId;

        public String getFrom() {
            return from;
        }

        public String getDepartTime() {
            return departTime;
        }

        public String getTo() {
            return to;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public String getCarrierCode() {
            return carrierCode;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public String getDayIndicator() {
            return dayIndicator;
        }

        public int getRouteId() {
            return routeId;
        }

        public int getLegId() {
            return legId;
        }

    }


}
