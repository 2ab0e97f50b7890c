/*
 * Implements trip store operations over HTTP by turning each method into a Retrofit request on
 * AndroidTripStoreService and running it through one shared RetrofitCallExecutor. The constructor
 * validates its inputs, builds Retrofit through an AuthRetrofitFactory, then creates the service
 * proxy and the executor, so every method is usable once construction returns. The two user trip
 * queries first ask the IdentityAuthClient for the current authentication to get the user UUID,
 * while the other methods take every identifier from their arguments. Error responses reach
 * callers through the executor, which is given a factory that wraps them in
 * TripStoreClientException.
 */
package com.ixrerex.android.tripstore.client.android.impl;

import com.google.gson.Gson;
import com.ixrerex.android.identity.auth.client.network.AuthRetrofitFactory;
import com.ixrerex.android.retrofit.client.RetrofitCallExecutor;
import com.ixrerex.android.retrofit.client.RetrofitFactory;
import com.ixrerex.android.retrofit.client.error.ClientErrorResponse;
import com.ixrerex.android.retrofit.client.error.RetrofitClientException;
import com.ixrerex.android.tripstore.client.android.TripStoreOperations;
import com.ixrerex.android.tripstore.client.android.exception.TripStoreClientException;
import com.ixrerex.android.tripstore.client.android.internal.network.AndroidTripStoreService;
import com.ixrerex.identity.auth.client.IdentityAuthClient;
import com.ixrerex.tripstore.client.BookingStatus;
import com.ixrerex.tripstore.client.Trip;
import com.ixrerex.tripstore.client.TripSearchResult;
import com.ixrerex.tripstore.client.tripquery.TripQuery;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

public class AndroidTripStoreOperations implements TripStoreOperations {

    private final AndroidTripStoreService tripStoreService;
    private final RetrofitCallExecutor responseHandler;
    private final IdentityAuthClient identityAuthClient;

    /**
     * The auth client is assigned before the null checks, but if either check throws, no Retrofit
     * objects are built. A null tenantId, OkHttpClient or Gson is not rejected here and is passed
     * on to the factory.
     */
    public AndroidTripStoreOperations(String baseUrl, String tenantId, OkHttpClient okHttpClient, Gson gson, IdentityAuthClient identityAuthClient) {
        this.identityAuthClient = identityAuthClient;
        if (baseUrl == null || baseUrl.isEmpty())
            throw new IllegalArgumentException("Base URL cannot be empty");
        if (identityAuthClient == null)
            throw new IllegalArgumentException("IdentityAuthClient cannot be null");

        // One factory instance feeds both the service proxy and the executor, so both use the same
        // Retrofit setup.
        RetrofitFactory retrofitFactory = new AuthRetrofitFactory(baseUrl, okHttpClient, tenantId, gson, this.identityAuthClient);
        Retrofit retrofit = retrofitFactory.getRetrofit();
        this.tripStoreService = retrofit.create(AndroidTripStoreService.class);
        // Every ClientErrorResponse the executor hands to this factory becomes a
        // TripStoreClientException, so callers can catch that type.
        this.responseHandler = new RetrofitCallExecutor(retrofitFactory, new RetrofitCallExecutor.ErrorFactory() {

            @Override
            public RetrofitClientException createException(ClientErrorResponse clientErrorResponse) {
                return new TripStoreClientException(clientErrorResponse);
            }
        });
    }

    @Override
    public List<Trip> getTripsForUser() {
        // Anything retrieveCurrentAuthentication throws escapes before a request is built. Passing
        // null for the offset and the statuses makes Retrofit leave both query parameters out of
        // the URL.
        String userUuid = identityAuthClient.retrieveCurrentAuthentication().getUserUuid();
        Call<List<Trip>> tripsForUserCall = this.tripStoreService.getTripsForUser(userUuid, null, null);
        return this.responseHandler.executeCall(tripsForUserCall);
    }

	@Override
	public List<Trip> getTripsForUser(Integer noOlderThanHourOffset, List<BookingStatus> bookingStatuses) {
		// With offset 24 and statuses X and Y, the URL becomes
		// trips/user/{uuid}?hourOffset=24&bookingStatus=X&bookingStatus=Y, because Retrofit
		// repeats a list query parameter once per element.
		String userUuid = identityAuthClient.retrieveCurrentAuthentication().getUserUuid();
		Call<List<Trip>> tripsForUserCall = this.tripStoreService.getTripsForUser(userUuid, noOlderThanHourOffset, bookingStatuses);
		return this.responseHandler.executeCall(tripsForUserCall);
	}

    @Override
    public Trip getTripByProvidedId(String providedId) {
        Call<Trip> getTripsForUserCall = this.tripStoreService.getTripByProvidedId(providedId);
        return this.responseHandler.executeCall(getTripsForUserCall);
    }

    @Override
    public void saveTrip(Trip trip) {
        // The response body is Void, so the executor's result is discarded and only a thrown
        // exception signals failure.
        this.responseHandler.executeCall(tripStoreService.saveTrip(trip));
    }

    @Override
    public void deleteUserTrips(String userUuid) {
        // Deletes by the given UUID rather than the current user's, using DELETE on the same path
        // that the user trip queries read.
        this.responseHandler.executeCall(tripStoreService.deleteItem(userUuid));
    }

    @Override
    public TripSearchResult searchTrips(TripQuery query, String previousPageLastId, int pageSize) {
        Call<TripSearchResult> tripSearchResultCall = this.tripStoreService.searchTrips(query, previousPageLastId, pageSize);
        return this.responseHandler.executeCall(tripSearchResultCall);
    }

    @Override
    public TripSearchResult searchTripsTrimmed(TripQuery query, String previousPageLastId, int pageSize) {
        Call<TripSearchResult> tripSearchResultCall = this.tripStoreService.searchTripsTrimmed(query, previousPageLastId, pageSize);
        return this.responseHandler.executeCall(tripSearchResultCall);
    }

    @Override
    public TripSearchResult searchTripsOwners(TripQuery tripQuery, String previousPageLastId, int pageSize) {
        Call<TripSearchResult> tripSearchResultCall = this.tripStoreService.searchTripsOwners(tripQuery, previousPageLastId, pageSize);
        return this.responseHandler.executeCall(tripSearchResultCall);
    }
}
