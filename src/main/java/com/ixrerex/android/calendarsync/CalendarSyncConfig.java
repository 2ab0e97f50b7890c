/*
 * Immutable settings passed to CalendarSync.init: the application context, auth client, HTTP
 * client, calendar endpoint, tenant id and debug flag.
 */
package com.ixrerex.android.calendarsync;

import android.content.Context;

import com.ixrerex.identity.auth.client.IdentityAuthClient;

import okhttp3.OkHttpClient;

public final class CalendarSyncConfig {

    public final Context context;
    public final IdentityAuthClient identityAuthClient;
    public final OkHttpClient okHttpClient;
    public final String endpoint;
    public final String tenantID;
    public final boolean debug;


    public CalendarSyncConfig(Context context,
                              IdentityAuthClient identityAuthClient,
                              OkHttpClient okHttpClient,
                              String endpoint,
                              String tenantID,
                              boolean debug) {
        this.endpoint = endpoint;
        this.tenantID = tenantID;
        this.debug = debug;
        // Only the application context is kept, so a long-lived holder of this config does not
        // retain an Activity; the passed context must not be null.
        this.context = context.getApplicationContext();
        this.identityAuthClient = identityAuthClient;
        this.okHttpClient = okHttpClient;
    }

}
