/*
 * Singleton entry point for loading miles expiries: getMilesExpiries starts the asynchronous API
 * call and returns at once, passing a callback labeled with MILES_EXPIRY_TAG, the tag
 * MilesExpiryFragment checks to pick out its result event.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import com.ixrerex.android.silkair.rest.response.EventBusRetrofitCallback;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MilesExpiryManager {

    public static final String MILES_EXPIRY_TAG = "miles_expiry";

    private MilesExpiryApi milesExpiryApi;

    @Inject
    MilesExpiryManager(MilesExpiryApi milesExpiryApi) {
        this.milesExpiryApi = milesExpiryApi;
    }

    public void getMilesExpiries() {
        milesExpiryApi.getMilesExpiries(new EventBusRetrofitCallback<List<MilesExpiry>>(MILES_EXPIRY_TAG));
    }

}
