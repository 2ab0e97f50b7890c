package com.ixrerex.android.seatpairing;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entity representing a piece of media such as a TV series, episode, film, etc.
 */
public final class ContentMedia implements Parcelable, Serializable {

  public final int mediaType;
  /** URI of the current media */
  public final String mediaUri;
  /** Parent of the current media */
  public final String parentUri;
  /** Global URI of the current media */
  public final String globalUri;
  /** URI of the thumbnail image associated with the current media */
  public final String thumbImageUrl;
  /** Title of the current media */
  public final String title;
  /** Duration of the current media */
  public final String duration;
  /** Rating description of the current media */
  public final String ratingDescription;
  /** URI of the poster image associated with the current media */
  public final String posterImageUrl;
  /** Description of the current media */
  public final String description;
  /** Director of the current media */
  public final String director;
  /** Artist of the current media */
  public final String artist;
  /** Cast of the current media */
  public final String cast;
  /** Year the current media was released */
  public final String year;
  /** Genre(s) of the current media */
  public final String genre;
  /** Label of the current media */
  public final String label;
  /** Country of origin for the current media */
  public final String countryOfOrigin;
  /** URI to the trailer associated with the current media */
  public final String trailerMediaUri;
  /** Type of content associated with the current media */
  public final String contentType;
  /** CategoryId of the current media */
  public final String categoryId;
  /** Category of the current media */
  public final String categoryName;
  /** Sequence number of the current media */
  public final String seqNumber;

  /**
   * Subtitles available for this media.
   */
  private final List<MediaLanguage> subtitles;
  /**
   * Audio tracks associated with this media.
   */
  private final List<MediaLanguage> audioTracks;

  /**
   * Children of this media.
   */
  private final List<ContentMedia> children;

  /**
   * The lists are copied, so adding to the Builder after build() does not change this instance.
   */
  private ContentMedia(@NonNull Builder builder) {
    mediaType = builder.mediaType;
    mediaUri = builder.mediaUri;
    parentUri = builder.parentUri;
    globalUri = builder.globalUri;
    title = builder.title;
    thumbImageUrl = builder.thumbImageUrl;
    duration = builder.duration;
    ratingDescription = builder.ratingDescription;
    posterImageUrl = builder.posterImageUrl;
    description = builder.description;
    director = builder.director;
    artist = builder.artist;
    cast = builder.cast;
    year = builder.year;
    genre = builder.genre;
    label = builder.label;
    countryOfOrigin = builder.countryOfOrigin;
    trailerMediaUri = builder.trailerMediaUri;
    contentType = builder.contentType;
    categoryId = builder.categoryId;
    categoryName = builder.categoryName;
    seqNumber = builder.seqNumber;
    subtitles = Collections.unmodifiableList(new ArrayList<>(builder.subtitles));
    audioTracks = Collections.unmodifiableList(new ArrayList<>(builder.audioTracks));
    children = Collections.unmodifiableList(new ArrayList<>(builder.children));
  }

  /**
   * Read order must mirror writeToParcel: mediaType, twenty-one strings, then three flag-and-list
   * pairs for subtitles, audio tracks and children.
   */
  protected ContentMedia(Parcel in) {
    mediaType = in.readInt();
    mediaUri = in.readString();
    parentUri = in.readString();
    globalUri = in.readString();
    thumbImageUrl = in.readString();
    title = in.readString();
    duration = in.readString();
    ratingDescription = in.readString();
    posterImageUrl = in.readString();
    description = in.readString();
    director = in.readString();
    artist = in.readString();
    cast = in.readString();
    year = in.readString();
    genre = in.readString();
    label = in.readString();
    countryOfOrigin = in.readString();
    trailerMediaUri = in.readString();
    contentType = in.readString();
    categoryId = in.readString();
    categoryName = in.readString();
    seqNumber = in.readString();
    // Flag 1 means a list follows. Any other value restores null, which a Builder-made instance
    // never has.
    if (in.readByte() == 0x01) {
      List<MediaLanguage> subtitles = new ArrayList<>();
      in.readList(subtitles, MediaLanguage.class.getClassLoader());
      this.subtitles = Collections.unmodifiableList(subtitles);
    } else {
      subtitles = null;
    }
    if (in.readByte() == 0x01) {
      List<MediaLanguage> soundtracks = new ArrayList<>();
      in.readList(soundtracks, MediaLanguage.class.getClassLoader());
      audioTracks = Collections.unmodifiableList(soundtracks);
    } else {
      audioTracks = null;
    }
    if (in.readByte() == 0x01) {
      List<ContentMedia> children = new ArrayList<>();
      // Nested children are rebuilt recursively through this class's CREATOR, so deep trees give
      // deep parcels.
      in.readList(children, ContentMedia.class.getClassLoader());
      this.children = Collections.unmodifiableList(children);
    } else {
      children = null;
    }
  }

  /**
   * This order is the parcel format that the Parcel constructor reads back, so edit both together.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mediaType);
    dest.writeString(mediaUri);
    dest.writeString(parentUri);
    dest.writeString(globalUri);
    dest.writeString(thumbImageUrl);
    dest.writeString(title);
    dest.writeString(duration);
    dest.writeString(ratingDescription);
    dest.writeString(posterImageUrl);
    dest.writeString(description);
    dest.writeString(director);
    dest.writeString(artist);
    dest.writeString(cast);
    dest.writeString(year);
    dest.writeString(genre);
    dest.writeString(label);
    dest.writeString(countryOfOrigin);
    dest.writeString(trailerMediaUri);
    dest.writeString(contentType);
    dest.writeString(categoryId);
    dest.writeString(categoryName);
    dest.writeString(seqNumber);
    // The flag byte keeps null apart from empty. An empty list writes 1 followed by a zero-length
    // list.
    if (subtitles == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(subtitles);
    }
    if (audioTracks == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(audioTracks);
    }
    if (children == null) {
      dest.writeByte((byte) 0x00);
    } else {
      dest.writeByte((byte) 0x01);
      dest.writeList(children);
    }
  }

  @SuppressWarnings("unused") public static final Creator<ContentMedia> CREATOR =
      new Creator<ContentMedia>() {
        @Override public ContentMedia createFromParcel(Parcel in) {
          return new ContentMedia(in);
        }

        @Override public ContentMedia[] newArray(int size) {
          return new ContentMedia[size];
        }
      };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Determines whether a trailer for this media is available or not.
   *
   * @return false if the trailer URI is null or "0", true otherwise.
   */
  public boolean isTrailerAvailable() {
    // A null value, which is the Builder default, counts as no trailer, as does the exact
    // string "0".
    return trailerMediaUri != null && !trailerMediaUri.equals("0");
  }

  /**
   * Builder used to construct {@link ContentMedia}
   */
  public static class Builder {

    @MediaType private int mediaType;
    private String parentUri;
    private String cast;
    private String thumbImageUrl;
    private String genre;
    private String trailerMediaUri;
    private String mediaUri;
    private String globalUri;
    private String seqNumber;
    private String label;
    private String description;
    private String categoryName;
    private String artist;
    private String countryOfOrigin;
    private String director;
    private String year;
    private String categoryId;
    private String title;
    private String posterImageUrl;
    private String duration;
    private String ratingDescription;
    private String contentType;
    private List<MediaLanguage> subtitles;
    private List<MediaLanguage> audioTracks;
    private List<ContentMedia> children;

    /**
     * All three lists start empty, so instances made by build() never have null lists.
     */
    public Builder(@NonNull String mediaUri, @Nullable String globalUri) {
      this.mediaUri = mediaUri;
      this.globalUri = globalUri;
      subtitles = new ArrayList<>();
      audioTracks = new ArrayList<>();
      children = new ArrayList<>();
    }

    @NonNull public Builder parentUri(@NonNull String parentUri) {
      this.parentUri = parentUri;
      return this;
    }

    @NonNull
    public Builder mediaType(@NonNull @MediaType Integer mediaType) {
      this.mediaType = mediaType;
      return this;
    }

    @NonNull public Builder seqNumber(@NonNull String seqNumber) {
      this.seqNumber = seqNumber;
      return this;
    }

    @NonNull public Builder categoryName(@NonNull String categoryName) {
      this.categoryName = categoryName;
      return this;
    }

    @NonNull public Builder categoryId(@NonNull String categoryId) {
      this.categoryId = categoryId;
      return this;
    }

    @NonNull public Builder contentType(@NonNull String contentType) {
      this.contentType = contentType;
      return this;
    }

    /**
     * Appends to what is already there, so repeated calls add up and duplicates are kept. A null
     * list throws NullPointerException.
     */
    @NonNull public Builder addChildren(@NonNull List<ContentMedia> children) {
      this.children.addAll(children);
      return this;
    }

    /**
     * No check for duplicates. Adding the same subtitle twice lists it twice.
     */
    @NonNull public Builder addSubtitle(@NonNull MediaLanguage subtitle) {
      subtitles.add(subtitle);
      return this;
    }

    @NonNull public Builder addAudioTracks(@NonNull MediaLanguage audioTrack) {
      audioTracks.add(audioTrack);
      return this;
    }

    @NonNull public Builder trailerMediaUri(@Nullable String trailerMediaUri) {
      this.trailerMediaUri = trailerMediaUri;
      return this;
    }

    @NonNull public Builder cast(@Nullable String cast) {
      this.cast = cast;
      return this;
    }

    @NonNull public Builder year(@Nullable String year) {
      this.year = year;
      return this;
    }

    @NonNull public Builder genre(@Nullable String genre) {
      this.genre = genre;
      return this;
    }

    @NonNull public Builder label(@Nullable String label) {
      this.label = label;
      return this;
    }

    @NonNull public Builder countryOfOrigin(@Nullable String countryOfOrigin) {
      this.countryOfOrigin = countryOfOrigin;
      return this;
    }

    @NonNull public Builder title(@Nullable String title) {
      this.title = title;
      return this;
    }

    @NonNull public Builder director(@Nullable String director) {
      this.director = director;
      return this;
    }

    @NonNull public Builder artist(@Nullable String artist) {
      this.artist = artist;
      return this;
    }

    @NonNull public Builder duration(@NonNull String duration) {
      this.duration = duration;
      return this;
    }

    @NonNull public Builder description(@Nullable String description) {
      this.description = description;
      return this;
    }

    @NonNull public Builder ratingDescription(@NonNull String ratingDescription) {
      this.ratingDescription = ratingDescription;
      return this;
    }

    @NonNull public Builder thumbImageUrl(@NonNull String thumbImageUrl) {
      this.thumbImageUrl = thumbImageUrl;
      return this;
    }

    @NonNull public Builder posterImageUrl(@NonNull String posterImageUrl) {
      this.posterImageUrl = posterImageUrl;
      return this;
    }

    /**
     * Every instance built here gets its own copies of this Builder's three lists.
     */
    @NonNull public ContentMedia build() {
      return new ContentMedia(this);
    }

  }

  /**
   * Returns an unmodifiable list that is never null for instances made by build(). It can be null
   * after restoring from a parcel.
   */
  public List<MediaLanguage> getSubtitles(){
    return subtitles;
  }

  public List<MediaLanguage> getAudioTracks(){
    return audioTracks;
  }

  public List<ContentMedia> getChildren() {
    return children;
  }


}
