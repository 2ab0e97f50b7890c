/*
 * Copies a trip-store Location into a flat, parcelable and serializable model for the app's trip
 * screens. The Location constructor swaps nulls for empty strings in most text fields and for 0.0
 * in the coordinates, and takes the terminal from the location's metadata. A null Location gives a
 * location with empty text and coordinates of 0.0. The Parcel constructor and writeToParcel must
 * handle the fields in the same order. getGeoLocation turns the stored coordinates into an Android
 * Location.
 */
package com.ixrerex.android.silkair.trip.model;

import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixrerex.android.silkair.utils.StringUtils;
import com.ixrerex.tripstore.client.Location;

import java.io.Serializable;

public class SiaLocation implements Parcelable, Serializable {

    private static final long serialVersionUID = 581960915117159283L;

    /**
     * Stands in for absent text so that most getters return "" instead of null.
     */
    private static final String EMPTY_STRING = "";

    private static final String LOCATION_META_KEY_TERMINAL = "terminal";

    private String shortName;
    private String fullName;
    private Double latitude;
    private Double longitude;
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String postCode;
    private String stateCode;
    private String countryCode;
    private String terminal;

    public static SiaLocation fromLocation(Location location) {
        return new SiaLocation(location);
    }

    /**
     * With a null location, address2 and address3 are never assigned and stay null, unlike the
     * other text fields.
     */
    public SiaLocation(Location location) {
        if (location == null) {
            shortName = EMPTY_STRING;
            fullName = EMPTY_STRING;
            address1 = EMPTY_STRING;
            city = EMPTY_STRING;
            postCode = EMPTY_STRING;
            stateCode = EMPTY_STRING;
            countryCode = EMPTY_STRING;
            terminal = EMPTY_STRING;
            latitude = 0.0d;
            longitude = 0.0d;
        } else {
            shortName = StringUtils.nullToEmpty(location.getShortName());
            fullName = StringUtils.nullToEmpty(location.getFullName());
            address1 = StringUtils.nullToEmpty(location.getAddress1());
            // The second and third address lines are copied as they are and may be null.
            address2 = location.getAddress2();
            address3 = location.getAddress3();
            city = StringUtils.nullToEmpty(location.getCity());
            countryCode = StringUtils.nullToEmpty(location.getCountryCode());
            stateCode = StringUtils.nullToEmpty(location.getStateCode());
            postCode = StringUtils.nullToEmpty(location.getPostCode());
            // The terminal comes from the location's metadata map under the "terminal" key, with a
            // missing entry turned into "".
            terminal = StringUtils.nullToEmpty(location.getMetadata().get(LOCATION_META_KEY_TERMINAL));
            // A missing coordinate becomes 0.0, so latitude and longitude are non-null after this
            // constructor.
            latitude = location.getLatitude() == null ? 0.0d : location.getLatitude();
            longitude = location.getLongitude() == null ? 0.0d : location.getLongitude();
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; the doubles are read between
     * fullName and address1.
     */
    private SiaLocation(Parcel parcel) {
        this.shortName = parcel.readString();
        this.fullName = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.address1 = parcel.readString();
        this.address2 = parcel.readString();
        this.address3 = parcel.readString();
        this.city = parcel.readString();
        this.postCode = parcel.readString();
        this.stateCode = parcel.readString();
        this.countryCode = parcel.readString();
        this.terminal = parcel.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shortName);
        dest.writeString(this.fullName);
        // writeDouble unboxes the Double fields, which both constructors fill with non-null
        // values.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.address3);
        dest.writeString(this.city);
        dest.writeString(this.postCode);
        dest.writeString(this.stateCode);
        dest.writeString(this.countryCode);
        dest.writeString(this.terminal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SiaLocation> CREATOR = new Parcelable.Creator<SiaLocation>() {
        public SiaLocation createFromParcel(Parcel source) {
            return new SiaLocation(source);
        }

        public SiaLocation[] newArray(int size) {
            return new SiaLocation[size];
        }
    };

    public String getTerminal() {
        return terminal;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress1() {
        return address1;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Builds a fresh Android Location under the GPS provider name, carrying only latitude and
     * longitude; a location built from null reports 0.0 for both.
     */
    public android.location.Location getGeoLocation() {
        android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Override
    public String toString() {
        // Quotes the text fields but not the coordinates.
        return "SiaLocation{" + "shortName='" + shortName + "\', " + "fullName='" + fullName + "\', " + "latitude=" + latitude + ", "
                + "longitude=" + longitude + ", " + "address1='" + address1 + "\', " + "address2='" + address2 + "\', " + "address3='"
                + address3 + "\', " + "city='" + city + "\', " + "postCode='" + postCode + "\', " + "stateCode='" + stateCode + "\', "
                + "countryCode='" + countryCode + "\', " + "terminal='" + terminal + "\'" + "}";
    }

}
