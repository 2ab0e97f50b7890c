/*
 * Holds one destination event as Gson fills it from the JSON fields of the same names, and can be
 * Java-serialized. Every field is text with a getter only, and a field the JSON leaves out stays
 * null.
 */
package com.ixrerex.android.silkair.destguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An event at a destination. Dates are "yyyy-MM-dd" text; the end date may be missing.
 */
public class Event implements Serializable {

    /**
     * Fixed, so serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 2474146937356411850L;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Leaves out content and url.
        return "Event{" +
                "title='" + title + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
