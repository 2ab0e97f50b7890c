/*
 * Holds the member's title, names, gender, date of birth, nationality and optional guardian for
 * Gson and Java serialization. Each field has a plain getter and setter. No rule between fields,
 * such as age against guardian, is enforced here.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Personal section of RegistrationInfo, serialized under "personalInfo".
 */
public class PersonalInfo implements Serializable {

    /**
     * Part of the Java-serialized form; changing it breaks reading instances serialized before.
     */
    private static final long serialVersionUID = -687991492884001111L;

    @SerializedName("title")
    private PersonTitle title;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("gender")
    private Gender gender;

    /**
     * Java serialization needs DateTime to be serializable, which Joda-Time's DateTime is. Its
     * JSON form depends on the Gson type adapters in use.
     */
    @SerializedName("dateOfBirth")
    private DateTime dateOfBirth;

    /**
     * Country code of the nationality.
     */
    @SerializedName("nationality")
    private String nationality;

    /**
     * Only for members young enough to need a guardian; null otherwise.
     */
    @SerializedName("guardianInfo")
    private GuardianInfo guardianInfo;

    public PersonTitle getTitle() {
        return title;
    }

    public void setTitle(final PersonTitle title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(final Gender gender) {
        this.gender = gender;
    }

    public DateTime getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(final DateTime dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(final String nationality) {
        this.nationality = nationality;
    }

    public GuardianInfo getGuardianInfo() {
        return guardianInfo;
    }

    /**
     * Nothing here checks the guardian against the date of birth; callers decide when to set or
     * clear it.
     */
    public void setGuardianInfo(final GuardianInfo guardianInfo) {
        this.guardianInfo = guardianInfo;
    }
}
