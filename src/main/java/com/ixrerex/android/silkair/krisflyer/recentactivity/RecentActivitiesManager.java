/*
 * Wraps the API call so the request subscribes on the comp scheduler and results arrive on the
 * main scheduler, letting the fragment update its views directly.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import java.util.List;

import rx.Observable;
import rx.Scheduler;

public class RecentActivitiesManager {

    private Scheduler mainScheduler;
    private Scheduler compScheduler;

    private RecentActivitiesApi recentActivitiesApi;

    RecentActivitiesManager(Scheduler mainScheduler, Scheduler compScheduler, RecentActivitiesApi recentActivitiesApi) {
        this.mainScheduler = mainScheduler;
        this.compScheduler = compScheduler;
        this.recentActivitiesApi = recentActivitiesApi;
    }

    public Observable<List<RecentActivity>> getRecentActivities() {
        // Nothing runs until a subscriber arrives; each subscription issues its own request.
        return recentActivitiesApi.recentActivities()
                .subscribeOn(compScheduler)
                .observeOn(mainScheduler);
    }
}
