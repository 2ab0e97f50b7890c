package com.ixrerex.android.silkair.seats;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One seat product of a cabin: the tab title, and what its details page shows.
 */
public class SeatInfo implements Serializable {

    private static final long serialVersionUID = -4032385427931162741L;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("imagePath")
    private String imagePath;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }
}
