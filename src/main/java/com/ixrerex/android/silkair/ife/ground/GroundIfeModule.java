/*
 * Supplies one app-wide GroundApi, built from the RestAdapter named "SIA_EXECUTION_SERVICE".
 */
package com.ixrerex.android.silkair.ife.ground;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class GroundIfeModule {
    public GroundIfeModule() {
    }

    @Provides
    @Singleton
    public GroundApi provideGroundApi(@Named("SIA_EXECUTION_SERVICE") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(GroundApi.class);
    }

}
