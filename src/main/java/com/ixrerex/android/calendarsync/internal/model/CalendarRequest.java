/*
 * Mutable holder for the URL and header map that a NetworkStack executes; both fields are public
 * and can be reassigned.
 */
package com.ixrerex.android.calendarsync.internal.model;

import java.util.Map;

public final class CalendarRequest {

    public Map<String, String> headers;
    public String url;

    public CalendarRequest(final String url, final Map<String, String> headers) {
        this.headers = headers;
        this.url = url;
    }
}
