/*
 * Records which playlist a music item belongs to and sorts items into the on-demand and featured
 * groups. CREATOR reads the "playList" entry from a string map, and the two filters test that
 * value against fixed playlist names. Items that have no metadata pass both filters.
 */
package com.ixrerex.android.silkair.ife.ground;

import android.util.Log;

import com.ixrerex.android.silkair.productinfo.ProductDataItem;

import java.io.Serializable;
import java.util.Map;

public final class MusicMetadata implements ProductDataItem.Metadata, Serializable {

    private static final long serialVersionUID = -1951681141053700887L;

    private static final String LOG_TAG = MusicMetadata.class.getSimpleName();
    
    private static final String PLAYLIST_KEY = "playList";
    
    /**
     * Compared with equals, so the value must match exactly, including case, spaces and the
     * hyphen; "music on-demand" matches neither name.
     */
    private static final String PLAYLIST_ON_DEMAND = "Music On-demand";
    private static final String PLAYLIST_FEATURED = "Featured Playlists";

    public static final Creator<MusicMetadata> CREATOR = new Creator<MusicMetadata>() {
        private static final long serialVersionUID = -8475990296323736020L;

        @Override
        public MusicMetadata fromMap(Map<String, String> map) {
            MusicMetadata musicMetadata = null;
            if (map != null) {
                try {
                    musicMetadata = new MusicMetadata(map.get(PLAYLIST_KEY));
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Could not parse incoming map", e);
                }
            }
            return musicMetadata;
        }
    };

    /**
     * Null metadata is accepted, so an item with no playlist information is shown in the on-demand
     * list and in the featured list.
     */
    public static final ProductDataItem.MetadataFilter<MusicMetadata> ON_DEMAND_FILTER =
            new ProductDataItem.MetadataFilter<MusicMetadata>() {

                private static final long serialVersionUID = -1299445079648277716L;

                @Override
                public boolean accept(MusicMetadata data) {
                    return (data == null || data.isOnDemand());
                }
            };

    public static final ProductDataItem.MetadataFilter<MusicMetadata> FEATURED_FILTER = new ProductDataItem.MetadataFilter<MusicMetadata>() {
        private static final long serialVersionUID = 8703850588052712694L;

        @Override
        public boolean accept(MusicMetadata data) {
            return (data == null || data.isFeatured());
        }
    };

    private String playList;

    private MusicMetadata(String playList) {
        this.playList = playList;
    }

    public String getPlayList() {
        return playList;
    }

    /**
     * A null playList gives false here and in isFeatured, because the constant is the receiver of
     * equals.
     */
    public boolean isOnDemand() {
        return PLAYLIST_ON_DEMAND.equals(playList);
    }

    public boolean isFeatured() {
        return PLAYLIST_FEATURED.equals(playList);
    }

    @Override
    public String toString() {
        return "MusicMetadata{" +
                "playList='" + playList + '\'' +
                '}';
    }
}
