/*
 * Holds one fare deal as read from JSON through Gson field names, and is Serializable so instances
 * can be written with Java serialization. Getters give read-only access, and equality and hashing
 * rest on the id alone.
 */
package com.ixrerex.android.silkair.faredeal;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.trip.model.CabinClass;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class FareDeal implements Serializable {

    /**
     * A fixed value keeps serialized forms readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -6173323893439026773L;

    @SerializedName("id")
    private int id;

    @SerializedName("departureAirport")
    private Airport departureAirport;

    @SerializedName("arrivalAirport")
    private Airport arrivalAirport;

    @SerializedName("price")
    private double price;

    @SerializedName("priority")
    private String priority;

    @SerializedName("currencyLabel")
    private String currencyLabel;

    @SerializedName("dealStartDate")
    private DateTime dealStartDate;

    @SerializedName("dealEndDate")
    private DateTime dealEndDate;

    @SerializedName("cabinClass")
    private CabinClass cabinClass;

    @SerializedName("conditions")
    private List<FareDealCondition> conditions;

    public int getId() {
        return id;
    }

    public Airport getDepartureAirport() {
        return departureAirport;
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public double getPrice() {
        return price;
    }

    public String getPriority() {
        return priority;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public DateTime getDealStartDate() {
        return dealStartDate;
    }

    public DateTime getDealEndDate() {
        return dealEndDate;
    }

    public CabinClass getCabinClass() {
        return cabinClass;
    }

    public List<FareDealCondition> getConditions() {
        // Never returns null: a missing conditions array gives the shared empty list, and an
        // existing list comes back as an unmodifiable view, so callers cannot change the deal's
        // conditions.
        return conditions != null ? Collections.unmodifiableList(conditions) : Collections.EMPTY_LIST;
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, which matches equals: two deals with id 7 and different prices
        // hash alike and compare equal.
        return id;
    }

    @Override
    public boolean equals(Object object) {
        // Using getClass instead of instanceof keeps a subclass from equaling a plain FareDeal
        // that has the same id.
        return this == object || object != null && getClass() == object.getClass() && id == ((FareDeal)object).id;
    }

    @Override
    public String toString() {
        // Conditions are printed through getConditions, so a null list shows as [].
        return "FareDeal{" +
                "id=" + id +
                ", departureAirport=" + departureAirport +
                ", arrivalAirport=" + arrivalAirport +
                ", price=" + price +
                ", priority=" + priority +
                ", currencyLabel='" + currencyLabel + '\'' +
                ", dealStartDate=" + dealStartDate +
                ", dealEndDate=" + dealEndDate +
                ", cabinClass=" + cabinClass +
                ", conditions=" + Arrays.toString(getConditions().toArray()) +
                '}';
    }
}
