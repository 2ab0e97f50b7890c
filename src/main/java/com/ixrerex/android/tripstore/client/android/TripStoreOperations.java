/*
 * Declares the trip store calls an Android client needs. These are: listing the current user's
 * trips, optionally limited by count and booking statuses; fetching one trip by its provided id;
 * saving a trip; and three cursor-paged searches that each take a TripQuery, a cursor and a page
 * size. A last call deletes every trip for a given user id.
 */
package com.ixrerex.android.tripstore.client.android;

import com.ixrerex.tripstore.client.BookingStatus;
import com.ixrerex.tripstore.client.Trip;
import com.ixrerex.tripstore.client.TripSearchResult;
import com.ixrerex.tripstore.client.tripquery.TripQuery;

import java.util.List;

public interface TripStoreOperations {

    List<Trip> getTripsForUser(Integer count, List<BookingStatus> statuses);

    List<Trip> getTripsForUser();

    Trip getTripByProvidedId(String providedTripId);

    void saveTrip(Trip trip);

    TripSearchResult searchTrips(TripQuery tripQuery, String cursor, int count);

    TripSearchResult searchTripsTrimmed(TripQuery tripQuery, String cursor, int count);

    TripSearchResult searchTripsOwners(TripQuery tripQuery, String cursor, int count);

    void deleteUserTrips(String userId);
}
