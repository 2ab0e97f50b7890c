/*
 * Holds one movie as read from JSON by Gson and turns it into a ContentMedia of type MOVIE through
 * convert. Each JSON key is bound to a field by @SerializedName, the getters expose those values,
 * and convert copies them into a ContentMedia.Builder. The instance is never changed after it is
 * read.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaLanguage;
import com.ixrerex.android.seatpairing.MediaType;

import java.io.Serializable;

/**
 * Serializable so instances can be kept or passed whole; the fixed serialVersionUID keeps earlier
 * serialized copies readable as long as the fields stay compatible.
 */
public class Movie implements Serializable {

	private static final long serialVersionUID = -687441494394005033L;
	
	/**
	 * The JSON key "uri" fills globalId and "mid" fills mediaId; convert passes mediaId as the
	 * builder's first id and globalId as the second.
	 */
	@SerializedName("uri")
	private String globalId;
	@SerializedName("mid")
	private String mediaId;
	@SerializedName("title")
	private String title;
	@SerializedName("thumbnail")
	private String thumbnailImageUrl;
	@SerializedName("description")
	private String description;
	@SerializedName("image")
	private String imageUrl;
	@SerializedName("genre")
	private String genre;
	@SerializedName("runtime")
	private String runtime;
	@SerializedName("cast")
	private String cast;
	@SerializedName("audioTrack")
	private String audioTrack;
	@SerializedName("subtitles")
	private String subtitles;
	@SerializedName("mpaaRating")
	private String mpaaRating;
	@SerializedName("director")
	private String director;
	@SerializedName("countryOfOrigin")
	private String countryOfOrigin;
	@SerializedName("category")
	private String category;
	@SerializedName("videoPath")
	private String videoPath;
	
	/**
	 * Needs a non-null movie, since every value is read through its getters. Fields missing from
	 * the JSON stay null and are handed to the builder as null.
	 */
	public static ContentMedia convert(Movie movie) {
	    // The whole audioTrack string becomes the name of one MediaLanguage, and the same goes for
	    // subtitles, so a value such as "English, Mandarin" yields one entry, not two.
	    MediaLanguage audioTrack = new MediaLanguage.Builder("").name(movie.getAudioTracks()).build();
	    MediaLanguage subtitles = new MediaLanguage.Builder("").name(movie.getSubtitles()).build();
	    // The runtime string is passed unchanged as the duration, and videoPath becomes the
	    // trailer URI.
	    ContentMedia.Builder builder = new ContentMedia.Builder(movie.getMediaId(), movie.getGlobalId())
	            .mediaType(MediaType.MOVIE)
	            .posterImageUrl(movie.getImageUrl())
	            .thumbImageUrl(movie.getThumbnailImageUrl())
	            .title(movie.getTitle())
	            .genre(movie.getGenre())
	            .director(movie.getDirector())
	            .cast(movie.getCast())
	            .countryOfOrigin(movie.getCountryOfOrigin())
	            .description(movie.getDescription())
	            .trailerMediaUri(movie.getVideoPath())
	            .duration(movie.getRuntime())
	            .addAudioTracks(audioTrack)
	            .addSubtitle(subtitles)
	            .ratingDescription(movie.getMpaaRating())
	            .categoryName(movie.getCategory());
	    return builder.build();
	}

	public String getGlobalId() {
        return globalId;
    }
	
	public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }
    
    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGenre() {
        return genre;
    }
    
    public String getRuntime() {
        return runtime;
    }
    
    public String getCast() {
        return cast;
    }
    
    /**
     * Returns the single audioTrack string; the plural name does not mean it is split into a list.
     */
    public String getAudioTracks() {
        return audioTrack;
    }
    
    public String getSubtitles() {
        return subtitles;
    }

    public String getMpaaRating() {
		return mpaaRating;
	}
    
    public String getCategory() {
        return category;
    }

	public String getDirector() {
        return director;
    }

	public String getVideoPath() {
	    return videoPath;
    }
	
	public String getCountryOfOrigin() {
        return countryOfOrigin;
    }
	
	/**
	 * Prints the descriptive fields only; globalId, mediaId and thumbnailImageUrl are not
	 * included.
	 */
	@Override
	public String toString() {
		return "Movie{" +
				"title='" + title + '\'' +
				", description='" + description + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", genre='" + genre + '\'' +
				", runtime='" + runtime + '\'' +
				", director='" + director + '\'' +
				", cast='" + cast + '\'' +
				", audioTrack='" + audioTrack + '\'' +
				", subtitles='" + subtitles + '\'' +
				", mpaaRating='" + mpaaRating + '\'' +
				", countryOfOrigin='" + countryOfOrigin + '\'' +
				", category='" + category + '\'' +
				", videoPath='" + videoPath + '\'' +
				'}';
	}
}
