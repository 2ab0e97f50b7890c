/*
 * Builds a FlightStatusManager for Dagger from two providers. The constructor keeps the providers,
 * and each get call asks both for their current value and passes them to the manager's
 * constructor, so every call creates a new manager.
 */
package com.ixrerex.android.silkair.flightstatus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlightStatusManager_Factory implements Factory<FlightStatusManager> {

    private final Provider<Context> contextProvider;
    private final Provider<FlightStatusApi> flightStatusApiProvider;

    public FlightStatusManager_Factory(Provider<Context> contextProvider, Provider<FlightStatusApi> flightStatusApiProvider) {
        // These asserts run only when Java assertions are enabled; otherwise null providers get
        // through here unchecked.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert flightStatusApiProvider != null;
        this.flightStatusApiProvider = flightStatusApiProvider;
    }

    @Override
    public FlightStatusManager get() {
        return new FlightStatusManager(contextProvider.get(), flightStatusApiProvider.get());
    }

    public static Factory<FlightStatusManager> create(Provider<Context> contextProvider, Provider<FlightStatusApi> flightStatusApiProvider){
        return new FlightStatusManager_Factory(contextProvider, flightStatusApiProvider);
    }

}
