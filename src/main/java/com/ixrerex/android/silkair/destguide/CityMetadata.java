/*
 * Holds a city's latitude and longitude parsed from a string map and hands them out as a map
 * LatLng; the class is Serializable with a fixed version id.
 */
package com.ixrerex.android.silkair.destguide;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.ixrerex.android.silkair.productinfo.ProductDataItem;

import java.io.Serializable;
import java.util.Map;

public final class CityMetadata implements ProductDataItem.Metadata, Serializable {

    public static final Creator<CityMetadata> CREATOR = new Creator<CityMetadata>() {
        @Override
        public CityMetadata fromMap(Map<String, String> inputMap) {

            // Returns null instead of throwing when either value is missing or unparsable, and
            // logs the cause. A missing key passes null to parseDouble, which throws, and so does
            // text such as "abc". For example, {lat=1.35, lng=103.99} yields a point at 1.35,
            // 103.99.
            CityMetadata cityMetadata = null;
            try {
                double lat = Double.parseDouble(inputMap.get(LAT_KEY));
                double lng = Double.parseDouble(inputMap.get(LNG_KEY));
                cityMetadata = new CityMetadata(lat, lng);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Could not parse incoming map", e);
            }

            return cityMetadata;
        }
    };

    private static final String LAT_KEY = "lat";
    private static final String LNG_KEY = "lng";
    /**
     * LOG_TAG is only read when fromMap runs, after class initialization has set it, even though
     * it is declared below CREATOR.
     */
    private static final String LOG_TAG = CityMetadata.class.getSimpleName();

    private static final long serialVersionUID = -687991494394005033L;

    private double lat;
    private double lng;

    private CityMetadata(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public LatLng getLocation() {
        // A new LatLng is built on every call from the two stored doubles.
        return new LatLng(lat, lng);
    }

    @Override
    public String toString() {
        return "CityMetadata{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
