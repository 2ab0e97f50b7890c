package com.ixrerex.android.silkair.contactus;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.airports.Airport;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * The airline's offices in one city, with the airports that city is reached by.
 */
public class ContactInfo implements Serializable {

    /**
     * This UID is fixed so that cached instances still deserialize after the class changes.
     */
    private static final long serialVersionUID = -2291766391475829474L;

    /**
     * By city name, ignoring case.
     */
    public static final Comparator<ContactInfo> CITY_COMPARATOR = new Comparator<ContactInfo>() {
        @Override
        public int compare(final ContactInfo first, final ContactInfo second) {
            return String.CASE_INSENSITIVE_ORDER.compare(first.city, second.city);
        }
    };

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    /**
     * The list itself is returned, so a sort by distance orders it in place.
     */
    @SerializedName("airports")
    private List<Airport> airports;

    @SerializedName("offices")
    private List<OfficeDetails> offices;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public List<Airport> getAirports() {
        return airports;
    }

    public List<OfficeDetails> getOffices() {
        return offices;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "city='" + city + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
