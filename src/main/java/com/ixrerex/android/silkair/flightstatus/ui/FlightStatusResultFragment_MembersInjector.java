/*
 * Sets the flight status manager of a FlightStatusResultFragment from the provider held since
 * construction, either through injectMembers, which first rejects a null fragment, or through the
 * static single-field method. A value is taken from the provider on each call.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightStatusResultFragment_MembersInjector implements MembersInjector<FlightStatusResultFragment> {
    private final Provider<FlightStatusManager> flightStatusManagerProvider;

    public FlightStatusResultFragment_MembersInjector(Provider<FlightStatusManager> flightStatusManagerProvider) {
        // Checked only when Java assertions are enabled.
        assert flightStatusManagerProvider != null;
        this.flightStatusManagerProvider = flightStatusManagerProvider;
    }

    public static MembersInjector<FlightStatusResultFragment> create(Provider<FlightStatusManager> flightStatusManagerProvider) {
        return new FlightStatusResultFragment_MembersInjector(flightStatusManagerProvider);
    }

    @Override
    public void injectMembers(FlightStatusResultFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.flightStatusManager = flightStatusManagerProvider.get();
    }

    public static void injectFlightStatusManager(FlightStatusResultFragment instance, Provider<FlightStatusManager> flightStatusManagerProvider) {
        instance.flightStatusManager = flightStatusManagerProvider.get();
    }
}
