/*
 * Holds one TV show and its episodes as read from JSON by Gson, and turns them into a ContentMedia
 * of type TV through convert. convert builds one child ContentMedia per episode, in list order,
 * and attaches the children to the show's media. Episode is the nested type for each entry in the
 * "episodes" array.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TvShow implements Serializable {

	private static final long serialVersionUID = -687441494694005133L;
	
	@SerializedName("uri")
	private String globalId;
	@SerializedName("mid")
	private String mediaId;
	@SerializedName("title")
	private String title;
	@SerializedName("thumbnail")
	private String thumbnailImageUrl;
	@SerializedName("image")
	private String imageUrl;
	@SerializedName("description")
	private String description;
	@SerializedName("videoPath")
	private String videoPath;
	@SerializedName("category")
	private String category;
	/**
	 * Stays null when the JSON has no "episodes" key; getEpisodes and convert then throw, because
	 * Collections.unmodifiableList rejects null.
	 */
	@SerializedName("episodes")
	private List<Episode> episodes;
	
	/**
	 * Needs a non-null show with an episode list present; an empty list gives a show with no
	 * children.
	 */
	public static ContentMedia convert(TvShow show) {
	    List<ContentMedia> episodeMediaList = new ArrayList<ContentMedia>();
	    List<TvShow.Episode> episodeList = show.getEpisodes();
	    // Children keep the order of the JSON array, so a three-episode array yields three
	    // children in that order.
	    for (TvShow.Episode episode : episodeList) {
	        // Episodes get a media id but a null global id, and only title, description and
	        // sequence number are copied.
	        ContentMedia childMedia = new ContentMedia.Builder(episode.getMediaId(), null)
	                .title(episode.getTitle())
	                .description(episode.getDescription())
	                .seqNumber(episode.getNumber())
	                .build();
	        episodeMediaList.add(childMedia);
	    }
	    // Built after the loop so that all children can be added at once with addChildren.
	    ContentMedia.Builder builder = new ContentMedia.Builder(show.getMediaId(), show.getGlobalId())
                .mediaType(MediaType.TV)
                .posterImageUrl(show.getImageUrl())
                .thumbImageUrl(show.getThumbnailImageUrl())
                .title(show.getTitle())
                .categoryName(show.getCategory())
                .description(show.getDescription())
                .trailerMediaUri(show.getVideoPath())
                .addChildren(episodeMediaList);
        return builder.build();
	}
	
	public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }
	
	public String getMediaId() {
        return mediaId;
    }
	
	public String getCategory() {
	    return category;
	}

	public String getDescription() {
        return description;
    }

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getVideoPath() {
        return videoPath;
    }
	
	public String getGlobalId() {
        return globalId;
    }
	
	/**
	 * A read-only view, so callers cannot add or remove episodes; it is not a copy.
	 */
	public List<Episode> getEpisodes() {
		return Collections.unmodifiableList(episodes);
	}

	@Override
	public String toString() {
		return "TvSitcom{" +
				"synopsis='" + description + '\'' +
				"category='" + category + '\'' +
				", title='" + title + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", episodes=" + episodes +
				", videoPath=" + videoPath + "'}";
	}

	

	/**
	 * One entry of the "episodes" array; convert reads every field of it except through toString.
	 */
	public static class Episode implements Serializable {

		private static final long serialVersionUID = -687441434404005133L;
		
		@SerializedName("mid")
		private String mediaId;
		/**
		 * Kept as a string and passed to seqNumber as is, so "01" and "1" are not made the same.
		 */
		@SerializedName("number")
		private String number;
		@SerializedName("title")
		private String title;
		@SerializedName("description")
		private String description;

		public String getMediaId() {
		    return mediaId;
		}
		
		public String getNumber() {
			return number;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		@Override
		public String toString() {
			return "Episode{" +
					"number='" + number + '\'' +
					", title='" + title + '\'' +
					", description='" + description + '\'' +
					'}';
		}

	}

}
