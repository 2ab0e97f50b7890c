// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient. Play
// services does not run here, so there is no service to bind: connecting succeeds at once and
// every API added is served by the stand-ins. Only the members the project calls.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;
    private boolean connected;

    GoogleApiClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The application context, for the APIs to reach Android's services.
     */
    public Context getContext() {
        return context;
    }

    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Connecting completes within connect, so a client is never caught connecting.
     */
    public boolean isConnecting() {
        return false;
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
