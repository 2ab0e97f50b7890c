/*
 * Dagger module that turns the RestAdapter bound under the name SIA into a Retrofit implementation
 * of SeatProductApi, kept as a singleton.
 */
package com.ixrerex.android.silkair.seats;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module
public class SeatInfoModule {

    @Provides
    @Singleton
    public SeatProductApi provideSeatInfoApi(@Named("SIA") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(SeatProductApi.class);
    }
}
