/*
 * Serializable request body describing one leg for a boarding pass query. It holds the vendor code
 * and leg number, the departure point's short name, the ISO-8601 start time, the prime ids of the
 * leg's passengers, and the origin and destination short names, with toString listing them all.
 */
package com.ixrerex.android.silkair.boardingpass;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.ISODateTimeFormat;

public class BoardingPassRequest implements Serializable {

    private static final long serialVersionUID = -687551492884005033L;

    @SerializedName("vendorCode")
    private String vendorCode;

    @SerializedName("vendorLegNumber")
    private String vendorLegNumber;

    @SerializedName("iataCode")
    private String iataCode;

    @SerializedName("departureDate")
    private String departureDate;

    @SerializedName("primeIds")
    private List<String> primeIds;

    @SerializedName("restrictionOrigin")
    private String restrictionOrigin;

    @SerializedName("restrictionDestination")
    private String restrictionDestination;

    public BoardingPassRequest(SiaLeg leg) {
        this.vendorCode = leg.getVendorCode();
        this.vendorLegNumber = leg.getVendorLegNumber();
        // iataCode and restrictionOrigin both take the start point's short name, so they always
        // hold the same value.
        this.iataCode = leg.getStartPoint().getShortName();
        // Joda's ISODateTimeFormat.dateTime prints the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZZ,
        // keeping milliseconds and a zone offset.
        this.departureDate = ISODateTimeFormat.dateTime().print(leg.getStartTime());
        this.primeIds = retreivePrimeIds(leg);
        this.restrictionOrigin = leg.getStartPoint().getShortName();
        this.restrictionDestination = leg.getEndPoint().getShortName();
    }

    /**
     * Gives one id per passenger in the leg's list order; an empty passenger list yields an empty
     * list, and duplicate ids are kept.
     */
    private List<String> retreivePrimeIds(SiaLeg leg) {
        List<String> ids = new ArrayList<>();
        List<SiaPassenger> passengers = leg.getPassengers();
        for (SiaPassenger p : passengers) {
            ids.add(p.getPrimeId());
        }
        return ids;
    }

    @Override
    public String toString() {
        return "BoardingPassRequest{" +
                "vendorCode='" + vendorCode + '\'' +
                ", vendorLegNumber='" + vendorLegNumber + '\'' +
                ", iataCode='" + iataCode + '\'' +
                ", departureDate='" + departureDate + '\'' +
                ", primeIds=" + primeIds +
                ", restrictionOrigin='" + restrictionOrigin + '\'' +
                ", restrictionDestination='" + restrictionDestination + '\'' +
                '}';
    }
}
