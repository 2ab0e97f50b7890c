/*
 * Dagger module that supplies the trip layer's shared dependencies. It gives the Retrofit TripApi,
 * the trip SharedPreferences, and the AndroidTripStoreOperations client, and each is scoped as a
 * singleton.
 */
package com.ixrerex.android.silkair.trip;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.tripstore.client.android.impl.AndroidTripStoreOperations;
import com.ixrerex.identity.auth.client.IdentityAuthClient;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

@dagger.Module
public class TripModule {

    private static final String TRIP_PREFERENCES_NAME = "trip";

    @Provides
    @Singleton
    public TripApi provideTripApi(@Named("SIA") RestAdapter siaRestAdapter){
        // Retrofit builds the TripApi implementation from the adapter bound as @Named("SIA").
        return siaRestAdapter.create(TripApi.class);
    }

    @Provides
    @Singleton
    @Named("TRIP")
    public SharedPreferences provideSharedPreferences(Context context) {
        return context.getSharedPreferences(TRIP_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    public AndroidTripStoreOperations provideAndroidTripStoreOperations(Context context,
                                                                        OkHttpClient okClient,
                                                                        Gson gson, IdentityAuthClient identityAuthClient) {
        // The endpoint and tenant come from string resources, so they can change per build without
        // code changes.
        String silkairServerEndpoint = context.getString(R.string.silkair_server_endpoint);
        String tenantId = context.getString(R.string.app_tenant_id);
        return new AndroidTripStoreOperations(silkairServerEndpoint, tenantId, okClient, gson, identityAuthClient);
    }
}
