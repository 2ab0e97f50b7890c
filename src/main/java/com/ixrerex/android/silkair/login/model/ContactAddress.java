/*
 * Holds one contact address for Gson and Java serialization: an address type, four address lines,
 * a zip, and country, state and city codes. Each field has a plain getter and a setter that stores
 * the value as given, null included, with no checks.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.login.address.AddressType;

import java.io.Serializable;

/**
 * Address of ContactInfo, serialized under "address". Country, state and city are codes from the
 * countries asset.
 */
public class ContactAddress implements Serializable {

    /**
     * Part of the Java-serialized form. A different value makes deserializing instances written
     * under the old one fail with InvalidClassException.
     */
    private static final long serialVersionUID = -687991492884005555L;

    /**
     * The SerializedName values fix the JSON keys, so a field can be renamed without changing the
     * JSON, but Java serialization still uses the field names.
     */
    @SerializedName("addressType")
    private AddressType addressType;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("address3")
    private String address3;

    @SerializedName("address4")
    private String address4;

    @SerializedName("zip")
    private String zip;

    /**
     * State code; null for countries without states.
     */
    @SerializedName("state")
    private String state;

    /**
     * Uses the JSON key cityCode, the same key City reads its code from.
     */
    @SerializedName("cityCode")
    private String cityCode;

    public AddressType getAddressType() {
        return addressType;
    }

    public void setAddressType(final AddressType addressType) {
        this.addressType = addressType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(final String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(final String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(final String address3) {
        this.address3 = address3;
    }

    public String getAddress4() {
        return address4;
    }

    public void setAddress4(final String address4) {
        this.address4 = address4;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }

    public String getState() {
        return state;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(final String cityCode) {
        this.cityCode = cityCode;
    }
}
