/*
 * An item of product data read by Gson from JSON, holding ids, title, content, a list of media
 * entries and a raw string map of metadata. The thumbnail, image and video getters read from the
 * first media entry and return null when there is none. Typed metadata is built lazily from the
 * raw map by a creator the caller supplies, then cached on the item; the filters of ProductDataSet
 * and ProductDataCategory use it to test each item.
 */
package com.ixrerex.android.silkair.productinfo;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.ui.widget.CategorisedItemsAdapter;
import com.ixrerex.android.silkair.ui.widget.FeaturedItemsView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Immutable item object containing all properties necessary for an item
 */
public class ProductDataItem<M extends ProductDataItem.Metadata> implements Serializable, FeaturedItemsView.Item, CategorisedItemsAdapter.Item {

    /**
     * Typed metadata; its Creator turns the raw string map into an instance and is always
     * Serializable.
     */
    public interface Metadata {
        interface Creator<D extends Metadata> extends Serializable {
            D fromMap(Map<String, String> map);
        }
    }

    /**
     * Decides whether an item with the given metadata is kept by the filter methods.
     */
    public interface MetadataFilter<M extends Metadata> extends Serializable {
        boolean accept(M metadata);
    }


    @SerializedName("id")
    private String id;

    @SerializedName("uri")
    private String globalUri;

    @SerializedName("mid")
    private String mediaUri;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("media")
    private List<DataItemMedia> media;


    /**
     * Filled on the first getMetadata call and returned from then on.
     */
    private M cachedMetadata;

    @SerializedName("metadata")
    private Map<String, String> rawMetadata;


    private static final long serialVersionUID = -687991494394005033L;

    public String getId() {
        return id;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public String getGlobalUri() {
        return globalUri;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getThumbImagePath() {
        return isMediaEmpty() ? null : getFirstMediaObject().getThumbImagePath();
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getImagePath() {
        return isMediaEmpty() ? null : getFirstMediaObject().getImagePath();
    }

    @Override
    public String getVideoPath() {
        return isMediaEmpty() ? null : getFirstMediaObject().getVideoPath();
    }

    public List<DataItemMedia> getMedia() {
        return Collections.unmodifiableList(media);
    }

    /**
     * Precondition: media is non-null and non-empty, so callers check isMediaEmpty first, as the
     * display getters do; otherwise get(0) throws.
     */
    public DataItemMedia getFirstMediaObject() {
        return media.get(0);
    }

    public boolean isMediaEmpty() {
        return media == null || media.isEmpty();
    }

    public M getMetadata(Metadata.Creator<M> creator) {
        // Once a value is cached, later calls return it and ignore the creator passed in. A null
        // result is not cached, so the creator runs again on the next call.
        if (cachedMetadata == null) {
            cachedMetadata = creator.fromMap(rawMetadata);
        }
        return cachedMetadata;
    }

    @Override
    public String toString() {
        return "ProductDataItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", media=" + (media == null ? null : Arrays.toString(media.toArray())) +
                ", rawMetadata=" + rawMetadata +
                ", cachedMetadata=" + cachedMetadata +
                '}';
    }
}
