/*
 * Keeps one FlightStatusRequest in internal storage under a fixed key, in storage named
 * flight_status. A static instance is reused across callers and is rebuilt when it is missing or
 * closed.
 */
package com.ixrerex.android.silkair.flightstatus;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRequest;

public final class FlightStatusRequestStorage extends InternalStorageAdapter<FlightStatusRequest> {

    public static final String FLIGHT_STATUS_REQUEST_CACHE_KEY = "flight_status_request";
    public static final String FLIGHT_STATUS_REQUEST_STORAGE_NAME = "flight_status";
    private static FlightStatusRequestStorage instance;

    public static FlightStatusRequestStorage getInstance(Context context) {
        // A closed instance is replaced rather than handed out, so callers always get a newly
        // built or still open one.
        if (instance == null || instance.isClosed()) {
            instance = new FlightStatusRequestStorage(context);
        }
        return instance;
    }

    FlightStatusRequestStorage(Context context) {
        super(context, FLIGHT_STATUS_REQUEST_STORAGE_NAME);
    }

    public void saveFlightStatusRequest(FlightStatusRequest flightStatusRequest) {
        this.save(FLIGHT_STATUS_REQUEST_CACHE_KEY, flightStatusRequest);
    }

    /**
     * Only one request is held, because save and find both use the same key.
     */
    public FlightStatusRequest getFlightStatusRequest() {
        return this.find(FLIGHT_STATUS_REQUEST_CACHE_KEY);
    }
}
