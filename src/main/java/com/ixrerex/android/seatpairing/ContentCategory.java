package com.ixrerex.android.seatpairing;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entity representing a content category and the media items associated with it.
 */
public final class ContentCategory implements Parcelable {
  /** Id of the category */
  public final String id;
  /** Title of the category */
  public final String title;
  /** Media associated with the current category */
  private final List<Item> items;

  /**
   * Items is the Builder's wrapped list, not a copy. It is never null on this path because the
   * Builder starts with an empty list.
   */
  private ContentCategory(@NonNull Builder builder) {
    id = builder.id;
    title = builder.title;
    items = builder.media;
  }

  /**
   * Retrieves the child {@link Item}s that have been associated to this category.
   */
  public List<Item> getItems() {
    // This is unmodifiable. It is null only when restored from a parcel that recorded a null list.
    return items;
  }

  protected ContentCategory(Parcel in) {
    id = in.readString();
    title = in.readString();
    // Read order must mirror writeToParcel: id, title, a flag byte, then the list. Flag 1 means a
    // list follows; any other value restores null.
    if (in.readByte() == 0x01) {
      List<Item> media = new ArrayList<>();
      in.readList(media, Item.class.getClassLoader());
      items = Collections.unmodifiableList(media);
    } else {
      items = null;
    }
  }

  /**
   * The field order here is the parcel format read back by the Parcel constructor, so change both
   * together.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(title);
    if (items == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      // Each Item is written through its own Parcelable implementation. That is why reading needs
      // Item's class loader.
      dest.writeList(items);
    }
  }

  @SuppressWarnings("unused") public static final Creator<ContentCategory> CREATOR =
      new Creator<ContentCategory>() {
        @Override public ContentCategory createFromParcel(Parcel in) {
          return new ContentCategory(in);
        }

        @Override public ContentCategory[] newArray(int size) {
          return new ContentCategory[size];
        }
      };

  @Override public int describeContents() {
    return 0;
  }

  public static class Builder {

    private String id;
    private String title;
    private List<Item> media;

    /**
     * Starts with an empty list, so a category built without items() has no items rather than
     * null.
     */
    public Builder(@NonNull String categoryId) {
      id = categoryId;
      media = Collections.emptyList();
    }

    @NonNull public Builder title(@NonNull String title) {
      this.title = title;
      return this;
    }

    @NonNull public Builder items(List<Item> media) {
      // The caller's list is wrapped, not copied, so later changes to it show through. Passing
      // null throws NullPointerException.
      this.media = Collections.unmodifiableList(media);
      return this;
    }

    @NonNull public ContentCategory build() {
      return new ContentCategory(this);
    }
  }

  /**
   * A media entry that carries the id and name of its category.
   */
  public static final class Item implements Parcelable {
    /** URI of the child item */
    public final String mediaUri;
    /** Type of content. See {@link MediaType} for possible values */
    public final int mediaType;
    /** GlobalUri of the current item */
    public final String globalUri;
    /** Parent of the current item */
    public final String parentUri;
    /** Id of the category of the current item */
    public final String categoryId;
    /** Name of the category of the current item */
    public final String categoryName;
    /** Title of the item */
    public final String title;
    /** URL to fetch a thumbnail of the item */
    public final String thumbImageUri;

    /**
     * Creates a new entity that represents a piece of media associated with a particular
     * {@link ContentCategory}.
     */
    public Item(String categoryId, String categoryName, String globalUri, String parentUri,
        String mediaUri, int mediaType) {
      // In this short form, title and thumbImageUri are always null.
      this.categoryId = categoryId;
      this.categoryName = categoryName;
      this.globalUri = globalUri;
      this.parentUri = parentUri;
      this.mediaUri = mediaUri;
      this.mediaType = mediaType;
      this.title = null;
      this.thumbImageUri = null;
    }

    /**
     * Creates a new entity that represents a piece of media associated with a particular
     * {@link ContentCategory}.
     */
    public Item(ContentCategory category, String globalUri, String parentUri, String mediaUri,
        String title, String thumbImageUri, int mediaType) {
      this.mediaUri = mediaUri;
      this.mediaType = mediaType;
      this.globalUri = globalUri;
      this.parentUri = parentUri;
      this.title = title;
      this.thumbImageUri = thumbImageUri;
      // Id and name are taken from the category's id and title. A null category throws
      // NullPointerException.
      categoryId = category.id;
      categoryName = category.title;
    }

    /**
     * Reads in exactly the order writeToParcel writes, which is not the order of the constructor
     * arguments.
     */
    protected Item(Parcel in) {
      globalUri = in.readString();
      parentUri = in.readString();
      mediaUri = in.readString();
      mediaType = in.readInt();
      title = in.readString();
      thumbImageUri = in.readString();
      categoryId = in.readString();
      categoryName = in.readString();
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * This field order is the parcel format; the Parcel constructor must be changed in step.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(globalUri);
      dest.writeString(parentUri);
      dest.writeString(mediaUri);
      dest.writeInt(mediaType);
      dest.writeString(title);
      dest.writeString(thumbImageUri);
      dest.writeString(categoryId);
      dest.writeString(categoryName);
    }

    public static final Creator<ContentCategory.Item> CREATOR =
        new Creator<ContentCategory.Item>() {
          @Override public ContentCategory.Item createFromParcel(Parcel in) {
            return new ContentCategory.Item(in);
          }

          @Override public ContentCategory.Item[] newArray(int size) {
            return new ContentCategory.Item[size];
          }
        };
  }
}
