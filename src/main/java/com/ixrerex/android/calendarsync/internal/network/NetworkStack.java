package com.ixrerex.android.calendarsync.internal.network;

import android.support.annotation.Nullable;

import com.ixrerex.android.calendarsync.internal.model.CalendarRequest;
import com.ixrerex.android.calendarsync.internal.model.CalendarResponse;

import java.io.IOException;

/**
 * Interface holding the remote get method
 */
public interface NetworkStack {

    /**
     * Executes the network request
     * @param request with the url and headers
     * @return the calendar response or null if an error occurred
     * @throws IOException
     */
    @Nullable
    CalendarResponse execute(final CalendarRequest request) throws IOException;
}
