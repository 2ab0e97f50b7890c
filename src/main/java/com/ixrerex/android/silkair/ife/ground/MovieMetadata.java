/*
 * Marks whether a movie belongs to this month's or next month's programme. A ProductDataItem
 * builds it from a string map through CREATOR, and CURRENT_MONTH_FILTER and NEXT_MONTH_FILTER
 * select items by those two flags. Both flags are fixed once the private constructor has run.
 */
package com.ixrerex.android.silkair.ife.ground;

import android.util.Log;

import com.ixrerex.android.silkair.productinfo.ProductDataItem;

import java.io.Serializable;
import java.util.Map;

public final class MovieMetadata implements ProductDataItem.Metadata, Serializable {

    private static final String LOG_TAG = MovieMetadata.class.getSimpleName();
    
    private static final long serialVersionUID = -687991494394005033L;
    
    /**
     * Keys looked up in the metadata map; the match is exact and case-sensitive.
     */
    private static final String THIS_MONTH_KEY = "thisMonth";
    private static final String NEXT_MONTH_KEY = "nextMonth";
    
    private boolean thisMonth;
    private boolean nextMonth;
    
    public static final Creator<MovieMetadata> CREATOR = new Creator<MovieMetadata>() {
        
        private static final long serialVersionUID = 9139239239580598152L;

        // A null map makes map.get throw; the exception is caught and logged and null is returned,
        // so callers must handle a null result.
        @Override
        public MovieMetadata fromMap(Map<String, String> map) {
            MovieMetadata movieMetadata = null;
            try {
                // Boolean.parseBoolean returns true only for "true" in any case: "TRUE" gives
                // true, while "yes", "1" or a missing key give false.
                boolean thisMonth = Boolean.parseBoolean(map.get(THIS_MONTH_KEY));
                boolean nextMonth = Boolean.parseBoolean(map.get(NEXT_MONTH_KEY));
                movieMetadata = new MovieMetadata(thisMonth, nextMonth);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Could not parse incoming map", e);
            }
            return movieMetadata;
        }
    };
    
    /**
     * Reads the flag straight off the argument, so it must be given non-null metadata.
     */
    public static final ProductDataItem.MetadataFilter<MovieMetadata> CURRENT_MONTH_FILTER = new ProductDataItem.MetadataFilter<MovieMetadata>() {
        @Override
        public boolean accept(MovieMetadata data) {
            return data.isThisMonth();
        }
    };
    
    public static final ProductDataItem.MetadataFilter<MovieMetadata> NEXT_MONTH_FILTER = new ProductDataItem.MetadataFilter<MovieMetadata>() {
        @Override
        public boolean accept(MovieMetadata data) {
            return data.isNextMonth();
        }
    };
    
    /**
     * Private, so CREATOR is the only way to build an instance.
     */
    private MovieMetadata(boolean thisMonth, boolean nextMonth) {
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
