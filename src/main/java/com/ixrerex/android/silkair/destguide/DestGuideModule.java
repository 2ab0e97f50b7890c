/*
 * Supplies the DestGuideApi by letting the RestAdapter qualified as "SIA" build a proxy for the
 * interface.
 */
package com.ixrerex.android.silkair.destguide;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module
public class DestGuideModule {

    /**
     * Singleton scope gives one proxy per component.
     */
    @Provides @Singleton public DestGuideApi provideDestGuideApi(@Named("SIA") RestAdapter siaRestAdapter){
        return siaRestAdapter.create(DestGuideApi.class);
    }
}
