/*
 * Gson model of one flight leg: status, aircraft type, carrier, flight number, and departure and
 * arrival info. Besides the getters, it derives from the leg status both the progress percentage
 * to show and the string resource for the status text. It also carries a layover flag that
 * FlightStatusLegResponse sets after parsing. It is Serializable together with the responses that
 * hold it.
 */
package com.ixrerex.android.silkair.flightstatus.model;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.R;

import java.io.Serializable;

public class FlightStatusLeg implements Serializable {

    static private final long serialVersionUID = 3347151342386573938L;


    /**
     * Progress values, in percent, returned by calculateFlightProgress.
     */
    public static final int COMPLETED = 100;
    public static final int HALF_WAY = 50;
    public static final int NO_PROGRESS = 0;

    @SerializedName("legStatus")
    private LegStatus legStatus;

    @SerializedName("aircraftType")
    private String aircraftType;

    @SerializedName("carrierCode")
    private String carrierCode;

    @SerializedName("flightNumber")
    private String flightNumber;

    @SerializedName("departureInfo")
    private LegInfo departureInfo;

    @SerializedName("arrivalInfo")
    private LegInfo arrivalInfo;


    //set locally by FlightStatusLegResponse.mapLayoverLegs
    @SerializedName("isLayOver")
    private boolean isLayOver;

    public LegStatus getLegStatus() {
        return legStatus;
    }

    public String getAircraftType() {
        return aircraftType;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public LegInfo getDepartureInfo() {
        return departureInfo;
    }

    public LegInfo getArrivalInfo() {
        return arrivalInfo;
    }

    public boolean isLayOver() {
        return isLayOver;
    }

    public void setLayOver(boolean layOver) {
        isLayOver = layOver;
    }

    /**
     * True when either end has neither an estimated nor an actual time; both info objects must be
     * present, because they are read without a check.
     */
    public boolean hasOnlyScheduledTime() {
        return (getDepartureInfo().getEstimatedDateTime() == null &&
                getDepartureInfo().getActualDateTime() == null) ||
                (getArrivalInfo().getEstimatedDateTime() == null &&
                        getArrivalInfo().getActualDateTime() == null);
    }

    /**
     * Calculates the flight progress based on leg status and whether we have the actual or
     * estimated time or only the scheduled time
     *
     * @return progress percentage
     */

    public int calculateFlightProgress() {
        int flightProgressPercent = NO_PROGRESS;

        // legStatus must be set, because switching on a null enum throws NullPointerException.
        switch (legStatus) {
            case ARRIVED:
                flightProgressPercent = COMPLETED;
                break;
            case DELAYED:
            case SCHEDULED:
                // Delayed and scheduled legs show half way only when both ends have an estimated
                // or actual time; for example, a delayed leg with an estimated departure but no
                // arrival times stays at 0.
                if (!hasOnlyScheduledTime()) {
                    flightProgressPercent = HALF_WAY;
                }
                break;
            // Cancelled legs, and any status without a case here, keep NO_PROGRESS.
            case CANCELLED:
                //do nothing here
                break;
        }

        return flightProgressPercent;
    }

    /**
     * Returns a string resource id for the status, or 0 for any status without a case.
     */
    public int calculateStatusText() {

        int statusStringRes = 0;

        switch (legStatus) {

            case DELAYED:
                statusStringRes = R.string.flightstatus_legstatus_live_string_delayed;
                break;
            case ARRIVED:
                statusStringRes = R.string.flightstatus_legstatus_live_string_arrived;
                break;
            case SCHEDULED:
                statusStringRes = R.string.flightstatus_legstatus_live_string_onschedule;
                break;
            case CANCELLED:
                statusStringRes = R.string.flightstatus_legstatus_live_string_cancelled;
                break;

        }

        return statusStringRes;
    }


    @Override
    public String toString() {
        return "FlightStatusLeg{" +
                "legStatus='" + legStatus.getValue() + '\'' +
                ", aircraftType='" + aircraftType + '\'' +
                ", carrierCode='" + carrierCode + '\'' +
                ", flightNumber='" + flightNumber + '\'' +
                ", departureInfo=" + departureInfo +
                ", arrivalInfo=" + arrivalInfo +
                '}';

    }
}
