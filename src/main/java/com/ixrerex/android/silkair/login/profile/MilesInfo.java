/*
 * Holds a member's miles and PPS figures as Gson fills them from JSON, using the keys in the
 * SerializedName annotations rather than the field names. Nothing changes after parsing: there are
 * only getters, and toString lists the values for logs. Keys missing from the JSON keep their
 * defaults, so the ints read 0, the boolean reads false and the DateTime fields read null.
 */
package com.ixrerex.android.silkair.login.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MilesInfo implements Serializable {

    /**
     * Java serialization compares this value when it reads an instance back, so changing it makes
     * instances written with the old value unreadable.
     */
    private static final long serialVersionUID = 1761045432763163831L;

    /**
     * The four DateTime fields can be null when their keys are absent, so check them before
     * formatting.
     */
    @SerializedName("tierRequalificationDate")
    private DateTime tierRequalificationDate;

    @SerializedName("miles")
    private int miles;

    @SerializedName("eliteMiles")
    private int eliteMiles;

    @SerializedName("milesToNextTier")
    private int milesToNextTier;

    @SerializedName("milesExpiryDate")
    private DateTime milesExpiryDate;

    @SerializedName("ppsRequalificationValue")
    private int ppsRequalificationValue;

    @SerializedName("ppsRequalificationDate")
    private DateTime ppsRequalificationDate;

    @SerializedName("ppsCumulativeValue")
    private int ppsCumulativeValue;

    @SerializedName("ppsConnectAvailable")
    private boolean ppsConnectAvailable;

    @SerializedName("ppsCurrentReserveValue")
    private int ppsCurrentReserveValue;

    @SerializedName("ppsTotalReserveValue")
    private int ppsTotalReserveValue;

    @SerializedName("ppsReserveExpiryDate")
    private DateTime ppsReserveExpiryDate;

    /**
     * ppsValue, ppsCumulativeValue and ppsRequalificationValue are separate values from the JSON,
     * and this class derives none of them from the others.
     */
    @SerializedName("ppsValue")
    private int ppsValue;

    public int getPpsCumulativeValue() {
        return ppsCumulativeValue;
    }

    public int getMiles() {
        return miles;
    }

    public int getEliteMiles() {
        return eliteMiles;
    }

    /**
     * Returns the value exactly as sent; nothing in this class computes it from miles or
     * eliteMiles.
     */
    public int getMilesToNextTier() {
        return milesToNextTier;
    }

    public DateTime getMilesExpiryDate() {
        return milesExpiryDate;
    }

    public DateTime getTierRequalificationDate() {
        return tierRequalificationDate;
    }

    public int getPpsRequalificationValue() {
        return ppsRequalificationValue;
    }

    public DateTime getPpsRequalificationDate() {
        return ppsRequalificationDate;
    }

    public boolean isPpsConnectAvailable() {
        return ppsConnectAvailable;
    }

    public int getPpsCurrentReserveValue() {
        return ppsCurrentReserveValue;
    }

    public int getPpsTotalReserveValue() {
        return ppsTotalReserveValue;
    }

    public DateTime getPpsReserveExpiryDate() {
        return ppsReserveExpiryDate;
    }

    public int getPpsValue() {
        return ppsValue;
    }

    /**
     * Concatenation prints null DateTime fields as "null" instead of throwing, so this works on
     * partly filled instances.
     */
    @Override
    public String toString() {
        return "MilesInfo{" +
                "ppsCumulativeValue=" + ppsCumulativeValue +
                ", miles=" + miles +
                ", eliteMiles=" + eliteMiles +
                ", milesToNextTier=" + milesToNextTier +
                ", milesExpiryDate=" + milesExpiryDate +
                ", ppsRequalificationValue=" + ppsRequalificationValue +
                ", ppsRequalificationDate=" + ppsRequalificationDate +
                ", ppsConnectAvailable=" + ppsConnectAvailable +
                ", ppsCurrentReserveValue=" + ppsCurrentReserveValue +
                ", ppsTotalReserveValue=" + ppsTotalReserveValue +
                ", ppsReserveExpiryDate=" + ppsReserveExpiryDate +
                ", ppsValue=" + ppsValue +
                '}';
    }
}
