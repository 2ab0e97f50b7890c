/*
 * Holds one miles expiry entry, an amount of miles and the date they expire, read by Gson from the
 * "miles" and "expiryDate" JSON keys and Serializable so lists of it can be saved in a Bundle.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MilesExpiry implements Serializable {

    private static final long serialVersionUID = -3583237938976522194L;

    @SerializedName(value = "miles")
    private long miles;

    @SerializedName(value = "expiryDate")
    private DateTime expiryDate;

    public long getMiles() {
        return miles;
    }

    public DateTime getExpiryDate() {
        return expiryDate;
    }

}
