// Stand-in for Google Play services' InstanceIDListenerService (play-services-iid, not served): Play
// services, a device program, starts it when the app's tokens must be fetched again.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Started with the action {@link #ACTION_TOKEN_REFRESH}, it calls {@link #onTokenRefresh()} on a
 * worker thread, then stops.
 */
public class InstanceIDListenerService extends Service {

    public static final String ACTION_TOKEN_REFRESH = "com.google.android.gms.iid.InstanceID";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Called when the tokens handed out before are no longer valid; subclasses fetch new ones.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
                    onTokenRefresh();
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Work already handed over still runs.
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
