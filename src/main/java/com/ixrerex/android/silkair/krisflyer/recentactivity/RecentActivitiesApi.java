/*
 * Retrofit interface whose single GET emits the loyalty activity list, parsed into RecentActivity
 * objects, through an Observable.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public interface RecentActivitiesApi {

    @GET("/profile/loyalty/activities")
    Observable<List<RecentActivity>> recentActivities();

}
