/*
 * Supplies MilesClaimApi, built by the Retrofit adapter named "SIA", as a singleton.
 */
package com.ixrerex.android.silkair.krisflyer.milesclaim;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module
public class MilesClaimModule {

    @Provides
    @Singleton
    public MilesClaimApi provideMilesClaimApi(@Named("SIA") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(MilesClaimApi.class);
    }

}
