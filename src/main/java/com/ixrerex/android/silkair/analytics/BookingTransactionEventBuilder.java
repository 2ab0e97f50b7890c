/*
 * Records a booking transaction event with the fare total, the booking reference and a fixed
 * affiliation name; it returns itself so calls can be chained.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;

public class BookingTransactionEventBuilder extends AnalyticsEventBuilder {

    private static final String APP_AFFILIATION_NAME = "SilkairAirMobileAndroidApp";

    public BookingTransactionEventBuilder transaction(String bookingReference, String totalFare) {
        // DataLayer.mapOf takes alternating keys and values.
        addEvent("transaction", DataLayer.mapOf(
                "transactionTotal", totalFare,
                "transactionId", bookingReference,
                "transactionAffiliation", APP_AFFILIATION_NAME));
        return this;
    }
}
