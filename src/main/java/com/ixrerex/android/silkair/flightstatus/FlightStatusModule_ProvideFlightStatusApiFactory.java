/*
 * Supplies FlightStatusApi to Dagger by calling FlightStatusModule.provideFlightStatusApi, on each
 * get call, with the adapter taken from its provider.
 */
package com.ixrerex.android.silkair.flightstatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class FlightStatusModule_ProvideFlightStatusApiFactory implements Factory<FlightStatusApi> {

    private final FlightStatusModule module;
    private final Provider<RestAdapter> siaRestAdapterProvider;

    public FlightStatusModule_ProvideFlightStatusApiFactory(FlightStatusModule module, Provider<RestAdapter> siaRestAdapterProvider) {
        assert module != null;
        this.module = module;
        assert siaRestAdapterProvider != null;
        this.siaRestAdapterProvider = siaRestAdapterProvider;
    }

    @Override
    public FlightStatusApi get() {
        // A null from the module makes checkNotNull throw NullPointerException with this message
        // instead of injecting null.
        return Preconditions.checkNotNull(module.provideFlightStatusApi(siaRestAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that wraps the given module and provider in a new factory.
     */
    public static Factory<FlightStatusApi> create(FlightStatusModule module, Provider<RestAdapter> siaRestAdapterProvider) {
        return new FlightStatusModule_ProvideFlightStatusApiFactory(module, siaRestAdapterProvider);
    }
}
