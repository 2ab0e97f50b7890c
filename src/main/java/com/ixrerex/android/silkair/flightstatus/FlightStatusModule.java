/*
 * Binds FlightStatusApi as a singleton by letting the RestAdapter qualified as SIA create its
 * Retrofit implementation.
 */
package com.ixrerex.android.silkair.flightstatus;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module
public class FlightStatusModule {

    @Provides
    @Singleton
    public FlightStatusApi provideFlightStatusApi(@Named("SIA") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(FlightStatusApi.class);
    }
}
