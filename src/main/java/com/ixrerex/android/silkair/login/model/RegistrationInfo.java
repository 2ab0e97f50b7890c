/*
 * Aggregates the four sections of a registration (personal data, contact data, login details and
 * communication preferences) into one object. Gson can serialize it under the keys given on each
 * field, and it can be passed as Serializable. Each section is set on its own and stays null until
 * filled in; nothing here checks that all four are present.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegistrationInfo implements Serializable {

    /**
     * Java serialization of this object also serializes every non-null section, so each section
     * type must itself be Serializable.
     */
    private static final long serialVersionUID = -687991492884005333L;

    @SerializedName("personalInfo")
    private PersonalInfo personalInfo;

    @SerializedName("contactInfo")
    private ContactInfo contactInfo;

    @SerializedName("loginDetails")
    private LoginDetails loginDetails;

    @SerializedName("communicationPreferences")
    private CommunicationPreferences communicationPreferences;

    public RegistrationInfo() {
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(final PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public LoginDetails getLoginDetails() {
        return loginDetails;
    }

    public void setLoginDetails(final LoginDetails loginDetails) {
        this.loginDetails = loginDetails;
    }

    public CommunicationPreferences getCommunicationPreferences() {
        return communicationPreferences;
    }

    public void setCommunicationPreferences(final CommunicationPreferences communicationPreferences) {
        this.communicationPreferences = communicationPreferences;
    }

    /**
     * Prints the nested sections through their own toString, so the output includes the contact
     * email and the preference values.
     */
    @Override
    public String toString() {
        return "RegistrationInfo{" +
                "personalInfo=" + personalInfo +
                ", contactInfo=" + contactInfo +
                ", loginDetails=" + loginDetails +
                ", communicationPreferences=" + communicationPreferences +
                '}';
    }
}
