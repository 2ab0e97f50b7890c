/*
 * Records trip selection, addition and retrieval events, sending the trip's PNR under
 * bookingReference whenever a trip is given.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;
import com.ixrerex.android.silkair.trip.model.SiaTrip;

public class TripEventBuilder extends AnalyticsEventBuilder {

    public TripEventBuilder upcomingSelectedTrip(SiaTrip trip) {
        // A null trip throws NullPointerException at getPnr().
        addEvent("tripDetailsUpcomingTrip", DataLayer.mapOf("bookingReference", trip.getPnr()));
        return this;
    }

    public TripEventBuilder pastSelectedTrip(SiaTrip trip) {
        addEvent("tripDetailsPastTrip", DataLayer.mapOf("bookingReference", trip.getPnr()));
        return this;
    }

    public TripEventBuilder addedTrip(SiaTrip trip) {
        addEvent("myTripsAddTrip", DataLayer.mapOf("bookingReference", trip.getPnr()));
        return this;
    }

    public TripEventBuilder tripRetrieval(boolean success) {
        // The retrieval outcome is encoded only in the event name, success or failure, with an
        // empty payload.
        addEvent(success ? "tripDetailsNewTripRetrievalSuccess" : "tripDetailsNewTripRetrievalFailure", DataLayer.mapOf());
        return this;
    }

}
