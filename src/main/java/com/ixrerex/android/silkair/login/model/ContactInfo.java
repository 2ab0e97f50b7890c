/*
 * Groups a registrant's email, phone and postal address into one section of the registration
 * payload. Fields are set one by one through setters and read back through getters, with nothing
 * checked or normalized.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    private static final long serialVersionUID = -687991492884004444L;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private ContactPhone phone;

    @SerializedName("address")
    private ContactAddress address;

    public ContactInfo() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public ContactPhone getPhone() {
        return phone;
    }

    public void setPhone(final ContactPhone phone) {
        this.phone = phone;
    }

    public ContactAddress getAddress() {
        return address;
    }

    public void setAddress(final ContactAddress address) {
        this.address = address;
    }

    /**
     * Embeds the toString of the phone and the address, printing null for a part that has not been
     * set.
     */
    @Override
    public String toString() {
        return "ContactInfo{" +
                "email='" + email + '\'' +
                ", phone=" + phone +
                ", address=" + address +
                '}';
    }
}
