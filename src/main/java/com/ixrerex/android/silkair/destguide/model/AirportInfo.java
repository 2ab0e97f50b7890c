/*
 * Holds one airport's descriptive data as read from JSON by Gson, with each @SerializedName
 * matching the JSON key of the same name. Every value, including latitude and longitude, is kept
 * as a String, so callers that need numbers must parse them. The fields have getters only, with no
 * setters or constructor.
 */
package com.ixrerex.android.silkair.destguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirportInfo implements Serializable {

    /**
     * Serializable is required because DestinationDetails holds two of these and is serialized
     * with them; the fixed UID keeps serialized forms readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 8446532423782763906L;

    @SerializedName("airportName")
    private String airportName;

    @SerializedName("timezoneAirport")
    private String timezoneAirport;

    @SerializedName("avgTempAirport")
    private String avgTempAirport;

    @SerializedName("distanceAirport")
    private String distanceAirport;

    @SerializedName("taxiFareAirport")
    private String taxiFareAirport;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    public String getAirportName() {
        return airportName;
    }

    public String getTimezoneAirport() {
        return timezoneAirport;
    }

    public String getAvgTempAirport() {
        return avgTempAirport;
    }

    public String getDistanceAirport() {
        return distanceAirport;
    }

    public String getTaxiFareAirport() {
        return taxiFareAirport;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Fields absent from the JSON stay null and print as the text null inside the quotes.
        return "AirportInfo{" +
                "airportName='" + airportName + '\'' +
                ", timezoneAirport='" + timezoneAirport + '\'' +
                ", avgTempAirport='" + avgTempAirport + '\'' +
                ", distanceAirport='" + distanceAirport + '\'' +
                ", taxiFareAirport='" + taxiFareAirport + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }


}
