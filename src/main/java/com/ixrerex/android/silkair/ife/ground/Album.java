/*
 * Gson-mapped album record with its tracks, plus a converter to ContentMedia. convert turns each
 * Track into a child ContentMedia with a null global id, then builds a MUSIC parent that carries
 * the album metadata and those children in track order. Both classes are Serializable and expose
 * only getters.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Entity class to json parse
 */
public class Album implements Serializable {

    private static final long serialVersionUID = -687441494394005133L;

    /**
     * The JSON key names differ from the field names: SerializedName binds "uri" to globalId and
     * "mid" to mediaId, so fields can be renamed freely but changing an annotation changes
     * parsing.
     */
    @SerializedName("uri")
    private String globalId;
    @SerializedName("mid")
    private String mediaId;
    @SerializedName("thumbnail")
    private String thumbnailImageUrl;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("artist")
    private String artist;
    @SerializedName("label")
    private String label;
    @SerializedName("title")
    private String title;
    /**
     * Categories arrive as one string and are passed to categoryName unchanged.
     */
    @SerializedName("categories")
    private String categories;
    @SerializedName("tracks")
    private List<Track> tracks;

    /**
     * Children are built first so the parent can take the full list through addChildren, keeping
     * the order of the parsed array; an album with two tracks yields one parent with two children,
     * each keyed by its own mid.
     */
    public static ContentMedia convert(Album album) {
        final List<ContentMedia> trackList = new ArrayList<>();
        for (Track track : album.getTracks()) {
            // A track passes null as the second builder argument, where the album passes its
            // global id.
            final ContentMedia contentMedia = new ContentMedia.Builder(track.getMediaId(), null)
                    .title(track.getTitle())
                    .artist(track.getArtist())
                    .duration(track.getDuration())
                    .seqNumber(track.getNumber())
                    .build();
            trackList.add(contentMedia);
        }

        // The media type is fixed to MUSIC whatever the input holds.
        return new ContentMedia.Builder(album.getMediaId(), album.getGlobalId())
                .mediaType(MediaType.MUSIC)
                .artist(album.getArtist())
                .thumbImageUrl(album.getThumbnailImageUrl())
                .title(album.getTitle())
                .label(album.getLabel())
                .categoryName(album.getCategories())
                .posterImageUrl(album.getImageUrl())
                .addChildren(trackList)
                .build();
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public String getArtist() {
        return artist;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns a read-only view: callers cannot change the list, but the view follows the
     * underlying field.
     */
    public List<Track> getTracks() {
        return Collections.unmodifiableList(tracks);
    }

    public String getCategories() {
        return categories;
    }

    /**
     * One track entry; number and duration stay strings as parsed and are passed through as they
     * are.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Track implements Serializable {
        private static final long serialVersionUID = -687441434394005133L;

        @SerializedName("mid")
        private String mediaId;
        @SerializedName("number")
        private String number;
        @SerializedName("title")
        private String title;
        @SerializedName("artist")
        private String artist;
        @SerializedName("duration")
        private String duration;

        public String getMediaId() {
            return mediaId;
        }

        public String getNumber() {
            return number;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getDuration() {
            return duration;
        }

        @Override
        public String toString() {
            return "Track{" +
                    "number='" + number + '\'' +
                    ", title='" + title + '\'' +
                    ", artist='" + artist + '\'' +
                    ", duration='" + duration + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The tracks are printed with Arrays.toString, which uses each Track's toString.
        return "Album{" +
                "artist='" + artist + '\'' +
                ", label='" + label + '\'' +
                ", title='" + title + '\'' +
                ", categories='" + categories + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", tracks=" + Arrays.toString(tracks.toArray()) +
                '}';
    }
}
