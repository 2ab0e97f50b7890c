/*
 * Lists the two cabin classes that a flight search offers. Each has a display string resource, a
 * string resource for redemption searches, and a booking code that SearchFlightsURLBuilder sends
 * as the cabin class.
 */
package com.ixrerex.android.silkair.searchflights;

import android.support.annotation.StringRes;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.trip.model.CabinClass;

public enum SearchCabinClass {
    /**
     * Business uses the same string resource for normal and redemption searches, while economy has
     * its own redemption text.
     */
    BUSINESS(R.string.cabin_class_business, R.string.cabin_class_business, "J"),
    ECONOMY(R.string.cabin_class_economy, R.string.cabin_class_redemption_economy, "Y");

    private int descriptionRes;
    private int redemptionDescriptionRes;
    private String bookingCode;

    /**
     * BUSINESS maps to BUSINESS and every other CabinClass value maps to ECONOMY. A null argument
     * throws NullPointerException, because a switch on a null enum throws.
     */
    public static SearchCabinClass from(CabinClass cabinClass) {
        SearchCabinClass scc;
        switch (cabinClass) {
            case BUSINESS:
                scc = SearchCabinClass.BUSINESS;
                break;
            default:
                scc = SearchCabinClass.ECONOMY;
        }
        return scc;
    }

    SearchCabinClass(int descriptionRes, int redemptionDescriptionRes, String bookingCode) {
        this.descriptionRes = descriptionRes;
        this.redemptionDescriptionRes = redemptionDescriptionRes;
        this.bookingCode = bookingCode;
    }

    @StringRes
    public int getDescriptionRes() {
        return descriptionRes;
    }

    @StringRes
    public int getRedemptionDescriptionRes() {
        return redemptionDescriptionRes;
    }

    public String getBookingCode() {
        return bookingCode;
    }
}
