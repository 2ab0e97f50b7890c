/*
 * Dagger module that builds the status endpoint client, as a singleton, from the RestAdapter named
 * ENGAGE.
 */
package com.ixrerex.android.silkair.engage;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module
public class EngageModule {

    @Provides @Singleton
    public EngageStatusApi provideEngageStatusApi(@Named("ENGAGE") RestAdapter engageRestAdapter) {
        return engageRestAdapter.create(EngageStatusApi.class);
    }

}
