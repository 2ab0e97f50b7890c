/*
 * Dagger module that creates the activities API from the rest adapter named SIA_EXECUTION_SERVICE,
 * then builds one RecentActivitiesManager from that API and two named schedulers.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

import rx.Scheduler;

@Module
public class RecentActivitiesModule {

    @Provides
    @Singleton
    public RecentActivitiesApi provideRecentActivitiesApi(@Named("SIA_EXECUTION_SERVICE") RestAdapter siaRestAdapter) {
        return siaRestAdapter.create(RecentActivitiesApi.class);
    }

    @Provides
    @Singleton
    public RecentActivitiesManager provideRecentActivitiesManager(@Named("COMP") Scheduler compScheduler,
                                                                  @Named("MAIN") Scheduler mainScheduler,
                                                                  RecentActivitiesApi api) {
        // The manager's constructor takes the main scheduler first, so the order is swapped here;
        // passing the arguments in the order received would subscribe on main and deliver on comp.
        return new RecentActivitiesManager(mainScheduler, compScheduler, api);
    }
}
