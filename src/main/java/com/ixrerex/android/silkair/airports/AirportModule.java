/*
 * Supplies the airport REST interface from the RestAdapter named "SIA" and the preference storage
 * from its static getInstance, each as a singleton within the component.
 */
package com.ixrerex.android.silkair.airports;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class AirportModule {

    @Provides
    @Singleton
    public AirportsApi provideAirportsApi(@Named("SIA") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(AirportsApi.class);
    }

    @Provides
    @Singleton
    public AirportPreferenceStorage provideAirportPreferenceStorage(Context context) {
        return AirportPreferenceStorage.getInstance(context);
    }
}
