/*
 * Serializable per-passenger check-in record: an index, adult and infant names and UCI values, an
 * email, a read-only flag and the set of boarding-pass delivery choices. Equality and hash code
 * use only the adult name, so two records with the same adult name collapse into one inside a
 * HashSet.
 */
package com.ixrerex.android.silkair.checkin;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class TurboPassengerInfo implements Serializable {


    private static final long serialVersionUID = 5957739357714524622L;
    private int passengerIndex;
    private String adultName;
    private String infantName;
    private String adultUci;
    private String infantUci;
    private String email;
    private boolean isReadOnly;
    private Set<BoardingPassSelection> selections;

    /**
     * The parameters run adult name, adult UCI, infant name, infant UCI, which differs from the
     * field declaration order, so callers must pass arguments in this order.
     */
    public TurboPassengerInfo(int passengerIndex, String adultName, String adultUci, String infantName, String infantUci, String email, boolean isReadOnly) {
        this.passengerIndex = passengerIndex;
        this.adultName = adultName;
        this.adultUci = adultUci;
        this.infantName = infantName;
        this.infantUci = infantUci;
        this.email = email;
        this.isReadOnly = isReadOnly;
        // Starts empty, and getSelections returns this same set, so callers add or remove choices
        // on it directly; each enum value can appear at most once.
        selections = new HashSet<>();
    }

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public String getAdultName() {
        return adultName;
    }

    public String getAdultUci() {
        return adultUci;
    }

    public String getInfantName() {
        return infantName;
    }

    public String getInfantUci() {
        return infantUci;
    }

    public String getEmail() {
        return email;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * email is the only field with a setter; selections change through the set itself.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public Set<BoardingPassSelection> getSelections() {
        return selections;
    }

    @Override
    public boolean equals(Object o) {

        return this == o || o != null && getClass() == o.getClass() && adultName.equals(((TurboPassengerInfo) o).adultName);
    }

    @Override
    public int hashCode() {
        return adultName != null ? adultName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TurboPassengerInfo{" +
                "passengerIndex=" + passengerIndex +
                ", adultName='" + adultName + '\'' +
                ", infantName='" + infantName + '\'' +
                ", adultUci='" + adultUci + '\'' +
                ", infantUci='" + infantUci + '\'' +
                ", email='" + email + '\'' +
                ", selections=" + selections +
                '}';
    }

    public enum BoardingPassSelection {
        ADD_TO_BOARDING_PASS, SEND_TO_EMAIL
    }

}
