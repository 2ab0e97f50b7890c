/*
 * Supplies the Android system services and in-flight service clients that seat pairing code
 * depends on, as Dagger @Provides methods that are each marked @Singleton. Every method except the
 * listener provider takes the Android Context from the graph. The clients that need an application
 * id all receive the same APP_ID constant. The flight data client is built around a
 * PersistentReadyListener that is also provided here, so its listener comes from the graph rather
 * than being created inside the client's provider.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.airportinfo.AirportInfoV1;
import aero.panasonic.inflight.services.flightdata.FlightDataV1;
import aero.panasonic.inflight.services.map.BroadcastMapV1;
import aero.panasonic.inflight.services.metadata.MetadataV1;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;
import aero.panasonic.inflight.services.seatpairing.SeatRemoteControlV1;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * SeatPairingModule handles the seat pairing dependencies
 */
@dagger.Module
public class SeatPairingModule {

    /**
     * Shared application id passed to SeatPairingV1, BroadcastMapV1, FlightDataV1 and
     * AirportInfoV1. SeatRemoteControlV1 and MetadataV1 are built from the Context alone.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    @Singleton
    @Provides
    public WifiManager provideWifiManager(@NonNull Context context) {
        // getSystemService returns Object, so the result is cast. The cast type has to match the
        // service key passed in, WIFI_SERVICE here and CONNECTIVITY_SERVICE below.
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Singleton
    @Provides
    public ConnectivityManager provideConnectivityManager(@NonNull Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Singleton
    @Provides
    public SeatRemoteControlV1 provideSeatRemoteControl(@NonNull Context context) {
        return new SeatRemoteControlV1(context);
    }

    @Singleton
    @Provides
    public SeatPairingV1 provideSeatPairing(@NonNull Context context) {
        return new SeatPairingV1(context, APP_ID);
    }

    @Singleton
    @Provides
    public MetadataV1 providesMetadata(@NonNull Context context) {
        return new MetadataV1(context);
    }

    @Singleton
    @Provides
    public BroadcastMapV1 provideBroadcastMap(@NonNull Context context) {
        return new BroadcastMapV1(context, APP_ID);
    }

    @Singleton
    @Provides
    public FlightDataManager.PersistentReadyListener provideFlightDataListener() {
        return new FlightDataManager.PersistentReadyListener();
    }

    @Singleton
    @Provides
    public FlightDataV1 provideFlightDataV1(@NonNull Context context, FlightDataManager.PersistentReadyListener flightDataReadyListener) {
        return new FlightDataV1(context, APP_ID, flightDataReadyListener);
    }

    @Singleton
    @Provides
    public AirportInfoV1 provideAirportInfo(@NonNull Context context) {
        return new AirportInfoV1(context, APP_ID);
    }
}
