/*
 * Marks whether a TV item belongs to this month's or next month's programme. CREATOR builds it
 * from a string map with the "thisMonth" and "nextMonth" keys, and the two filters select items by
 * those flags. The flags never change after construction.
 */
package com.ixrerex.android.silkair.ife.ground;

import android.util.Log;

import com.ixrerex.android.silkair.productinfo.ProductDataItem;

import java.io.Serializable;
import java.util.Map;

public final class TvMetadata implements ProductDataItem.Metadata, Serializable {

    private static final String LOG_TAG = TvMetadata.class.getSimpleName();
    
    private static final long serialVersionUID = 3628605113362950148L;
    
    private static final String THIS_MONTH_KEY = "thisMonth";
    private static final String NEXT_MONTH_KEY = "nextMonth";
    
    private boolean thisMonth;
    private boolean nextMonth;
    
    /**
     * If map is null, map.get throws; the exception is logged and null is returned instead of an
     * instance.
     */
    public static final Creator<TvMetadata> CREATOR = new Creator<TvMetadata>() {
        
        private static final long serialVersionUID = 7299815749215063909L;

        @Override
        public TvMetadata fromMap(Map<String, String> map) {
            TvMetadata movieMetadata = null;
            try {
                // Only "true", in any case, parses as true; a missing key or any other text, such
                // as "1", gives false.
                boolean thisMonth = Boolean.parseBoolean(map.get(THIS_MONTH_KEY));
                boolean nextMonth = Boolean.parseBoolean(map.get(NEXT_MONTH_KEY));
                movieMetadata = new TvMetadata(thisMonth, nextMonth);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Could not parse incoming map", e);
            }
            return movieMetadata;
        }
    };

    /**
     * Calls the getter directly, so the filter needs non-null metadata.
     */
    public static final ProductDataItem.MetadataFilter<TvMetadata> CURRENT_MONTH_FILTER = new ProductDataItem.MetadataFilter<TvMetadata>() {
        @Override
        public boolean accept(TvMetadata data) {
            return data.isThisMonth();
        }
    };

    public static final ProductDataItem.MetadataFilter<TvMetadata> NEXT_MONTH_FILTER = new ProductDataItem.MetadataFilter<TvMetadata>() {
        @Override
        public boolean accept(TvMetadata data) {
            return data.isNextMonth();
        }
    };

    /**
     * Private, so instances come only from CREATOR.
     */
    private TvMetadata(boolean thisMonth, boolean nextMonth) {
        this.thisMonth = thisMonth;
        this.nextMonth = nextMonth;
    }

    public boolean isThisMonth() {
        return thisMonth;
    }

    public boolean isNextMonth() {
        return nextMonth;
    }

    @Override
    public String toString() {
        return "MovieMetadata{" +
                "thisMonth=" + thisMonth +
                ", nextMonth=" + nextMonth +
                '}';
    }


}
