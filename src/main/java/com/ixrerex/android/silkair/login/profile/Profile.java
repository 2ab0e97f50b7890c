/*
 * Gson-mapped member profile that combines personal details, the loyalty number and code, a
 * LoyaltyTier, a MilesInfo, nominees and a home Airport, all read through getters. It is
 * Serializable so that whole profiles, nested objects included, can be written to storage, and
 * that needs every nested type to be Serializable as well.
 */
package com.ixrerex.android.silkair.login.profile;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.airports.Airport;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class Profile implements Serializable {

    private static final long serialVersionUID = -5444818132620236758L;
    
    @SerializedName("title")
    private String title;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("dateOfBirth")
    private DateTime dateOfBirth;

    /**
     * Filled from the JSON key "programCode", so the field can be renamed safely, but changing the
     * annotation string leaves it null for the existing JSON.
     */
    @SerializedName("programCode")
    private String loyaltyCode;

    /**
     * Nested object under "tier"; ProfileManager reads its type code when storing, so it needs to
     * be present in fetched profiles.
     */
    @SerializedName("tier")
    private LoyaltyTier loyaltyTier;

    @SerializedName("email")
    private String email;

    @SerializedName("loyaltyNumber")
    private String loyaltyNumber;

    /**
     * Null when the JSON has no "nominees" key; getNominees returns this list itself, not a copy.
     */
    @SerializedName("nominees")
    private List<Nominee> nominees;

    @SerializedName("milesInfo")
    private MilesInfo milesInfo;

    @SerializedName("homeAirport")
    private Airport homeAirport;

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public String getLoyaltyNumber() {
        return loyaltyNumber;
    }

    public LoyaltyTier getLoyaltyTier() {
        return loyaltyTier;
    }

    public MilesInfo getMilesInfo() {
        return milesInfo;
    }

    public String getGender() {
        return gender;
    }

    public DateTime getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public List<Nominee> getNominees() {
        return nominees;
    }

    public Airport getHomeAirport() {
        return homeAirport;
    }

    /**
     * The nested LoyaltyTier and MilesInfo print through their own toString.
     */
    @Override
    public String toString() {
        return "Profile{" +
                "title='" + title + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", email='" + email + '\'' +
                ", dateOfBirth=" + dateOfBirth +
                ", loyaltyCode='" + loyaltyCode + '\'' +
                ", loyaltyNumber='" + loyaltyNumber + '\'' +
                ", loyaltyTier=" + loyaltyTier +
                ", milesInfo=" + milesInfo +
                ", nominees=" + nominees +
                '}';
    }

}
