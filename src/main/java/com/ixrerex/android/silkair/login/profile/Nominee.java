package com.ixrerex.android.silkair.login.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A person the member nominated to redeem miles for, as the profile response lists them.
 */
public class Nominee implements Serializable {

    private static final long serialVersionUID = -3716025517364110217L;

    @SerializedName("title")
    private String title;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @Override
    public String toString() {
        return "Nominee{" +
                "title='" + title + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
