/*
 * Holds one media entry of a product item as Gson reads it from JSON: each field is filled from
 * the key named in its annotation, and the getters return that value, or null where the key was
 * absent. ProductDataItem keeps a list of these and takes its image and video paths from the first
 * one.
 */
package com.ixrerex.android.silkair.productinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Immutable media object holding the title, description and media paths of an item
 */

public class DataItemMedia implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("thumbImagePath")
    private String thumbImagePath;

    @SerializedName("imagePath")
    private String imagePath;

    @SerializedName("videoPath")
    private String videoPath;

    /**
     * Serialization identifier; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -687991494394005033L;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String toString() {
        return "DataItemMedia{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", thumbImagePath='" + thumbImagePath + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", videoPath='" + videoPath + '\'' +
                '}';
    }
}
