/*
 * Holds one titled block of itinerary text read by Gson from the JSON keys title and content; it
 * is Serializable so it can be serialized inside a DestinationDetails list.
 */
package com.ixrerex.android.silkair.destguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Itinerary implements Serializable {

    private static final long serialVersionUID = -4960203535980227032L;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Itinerary{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
