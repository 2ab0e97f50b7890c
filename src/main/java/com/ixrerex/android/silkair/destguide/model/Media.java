/*
 * Holds one media entry read by Gson: an image path, a description and a video path, all Strings
 * that stay null when their keys are absent. It is Serializable so it can be serialized as part of
 * DestinationDetails.
 */
package com.ixrerex.android.silkair.destguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable {

    private static final long serialVersionUID = 1504432078980634377L;

    @SerializedName("imagePath")
    private String imagePath;

    @SerializedName("description")
    private String description;

    @SerializedName("videoPath")
    private String videoPath;

    public String getImagePath() {
        return imagePath;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String toString() {
        return "Media{" +
                "imagePath='" + imagePath + '\'' +
                ", description='" + description + '\'' +
                ", videoPath='" + videoPath + '\'' +
                '}';
    }
}
