/*
 * Lists the cabin classes a fare can have, and ties each one to the string resource that
 * getLabelRes returns as its display label.
 */
package com.ixrerex.android.silkair.trip.model;

import android.support.annotation.StringRes;

import com.ixrerex.android.silkair.R;

public enum CabinClass {
    ECONOMY(R.string.faredeals_cabin_class_economy),
    PREMIUM_ECONOMY(R.string.faredeals_cabin_class_premium_economy),
    BUSINESS(R.string.faredeals_cabin_class_business),
    FIRST(R.string.faredeals_cabin_class_first),
    SUITE(R.string.faredeals_cabin_class_suites);

    private int labelRes;

    CabinClass(int labelRes) {
        this.labelRes = labelRes;
    }

    @StringRes
    public int getLabelRes() {
        return labelRes;
    }

}
