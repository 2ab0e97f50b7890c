/*
 * Holds a phone number, split into type, country calling code, area code and number, for Gson and
 * Java serialization. Setters store values unchanged.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Phone of ContactInfo, serialized under "phone".
 */
public class ContactPhone implements Serializable {

    /**
     * Part of the Java-serialized form; a different value makes older serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = -687991492884003333L;

    public enum Type {
        /**
         * Gson writes the constant by its name, MOBILE, and reads a JSON value that names no
         * constant as null.
         */
        MOBILE
    }

    @SerializedName("phoneType")
    private Type phoneType;

    /**
     * Country calling code without "+", e.g. "65".
     */
    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    public void setPhoneType(final Type phoneType) {
        this.phoneType = phoneType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(final String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
