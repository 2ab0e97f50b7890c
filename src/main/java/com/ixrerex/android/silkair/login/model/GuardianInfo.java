/*
 * Holds a guardian's title, first and last name and relationship to the member. It maps to JSON
 * through the SerializedName keys and is written with PersonalInfo under Java serialization.
 * Setters store values unchanged.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Guardian of a young member, serialized under "guardianInfo" of PersonalInfo.
 */
public class GuardianInfo implements Serializable {

    /**
     * Part of PersonalInfo's Java-serialized form too, since an instance is written as its field.
     */
    private static final long serialVersionUID = -687991492884002222L;

    @SerializedName("title")
    private PersonTitle title;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("relationship")
    private GuardianRelationship relationship;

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

    public GuardianRelationship getRelationship() {
        return relationship;
    }

    public void setRelationship(final GuardianRelationship relationship) {
        this.relationship = relationship;
    }
}
