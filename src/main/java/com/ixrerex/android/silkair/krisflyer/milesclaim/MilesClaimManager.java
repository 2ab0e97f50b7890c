package com.ixrerex.android.silkair.krisflyer.milesclaim;

import com.ixrerex.android.silkair.rest.response.EventBusRetrofitCallback;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Management layer for handle communication with {@link MilesClaimApi} providing simple interface to fetch
 * {@link MilesClaim} and uses {@link de.greenrobot.event.EventBus} to pass request results.
 */
@Singleton
public class MilesClaimManager {

    /**
     * The fragment matches result events against this tag, so changing it changes which events the
     * fragment handles.
     */
    public static final String MILES_CLAIMS_TAG = "miles_claims";
    private MilesClaimApi milesClaimApi;

    @Inject
    MilesClaimManager(MilesClaimApi milesClaimApi) {
        this.milesClaimApi = milesClaimApi;
    }

    public void requestMilesClaim() {
        // Returns at once. The outcome reaches subscribers as an event carrying MILES_CLAIMS_TAG.
        milesClaimApi.getMilesClaim(new EventBusRetrofitCallback<List<MilesClaim>>(MILES_CLAIMS_TAG));
    }
}
