/*
 * Supplies UpdateInfoApi as a singleton, created from the RestAdapter qualified "CMS", so its
 * request goes to that adapter's endpoint.
 */
package com.ixrerex.android.silkair.forceupgrade;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module
public class ForceUpgradeModule {

    @Provides @Singleton
    public UpdateInfoApi provideUpdateInfoApi(@Named("CMS") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(UpdateInfoApi.class);
    }

}
