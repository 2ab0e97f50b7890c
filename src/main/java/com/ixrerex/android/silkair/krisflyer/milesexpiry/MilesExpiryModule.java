/*
 * Supplies MilesExpiryApi by having the RestAdapter qualified as "SIA" create an implementation of
 * the interface, scoped as a singleton.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class MilesExpiryModule {

    @Provides @Singleton
    public MilesExpiryApi provideExpiryApi(@Named("SIA") RestAdapter restAdapter) {
        return restAdapter.create(MilesExpiryApi.class);
    }

}
