/*
 * Supplies one FareDealsApi per component, created by Retrofit from the RestAdapter named
 * SIA_EXECUTION_SERVICE.
 */
package com.ixrerex.android.silkair.faredeal;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module
public class FareDealsModule {

    @Provides
    @Singleton
    public FareDealsApi provideFareDealsApi(@Named("SIA_EXECUTION_SERVICE") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(FareDealsApi.class);
    }
}
