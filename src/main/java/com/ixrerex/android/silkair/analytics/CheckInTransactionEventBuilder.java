/*
 * Records a check-in success event with the flight number, the flight date formatted as
 * yyyy-MM-dd, and the passenger count.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;

import org.joda.time.DateTime;

public class CheckInTransactionEventBuilder extends AnalyticsEventBuilder {

    public CheckInTransactionEventBuilder checkInTransaction(String flightNumber, DateTime flightDate, int paxCount) {
        addEvent("checkInSuccess", DataLayer.mapOf(
                "flightNumber", flightNumber,
                "flightDate", DATE_TIME_FORMATTER.print(flightDate),
                "paxCount", paxCount));
        return this;
    }
}
