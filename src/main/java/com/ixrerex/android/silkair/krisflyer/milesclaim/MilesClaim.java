/*
 * A data class for one miles claim record, read by Gson from JSON using the keys given in each
 * @SerializedName. It has getters only, so its fields are filled by reflection. It is Serializable
 * so a list of claims can be stored in an Android Bundle and restored later.
 */
package com.ixrerex.android.silkair.krisflyer.milesclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MilesClaim implements Serializable {

    private static final long serialVersionUID = -3593237934256522194L;

    @SerializedName("reference")
    private String reference;

    @SerializedName("activityDate")
    private DateTime activityDate;

    @SerializedName("milesDescriptionOne")
    private String milesDescriptionOne;

    @SerializedName("milesDescriptionTwo")
    private String milesDescriptionTwo;

    @SerializedName("remarks")
    private String remarks;

    public String getReference() {
        return reference;
    }

    public DateTime getActivityDate() {
        return activityDate;
    }

    public String getMilesDescriptionOne() {
        return milesDescriptionOne;
    }

    public String getMilesDescriptionTwo() {
        return milesDescriptionTwo;
    }

    public String getRemarks() {
        return remarks;
    }

}
