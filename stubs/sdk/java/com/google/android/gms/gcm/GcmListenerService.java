// Stand-in for Google Play services' GcmListenerService (play-services-gcm, not served): Play
// services, a device program, receives the push messages and starts this service with each one.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A message is handed over by starting the service with the action {@link #ACTION_RECEIVE}, the
 * message data as extras and the sender id in the extra "from". Each one reaches
 * {@link #onMessageReceived(String, Bundle)} on a worker thread, in arrival order.
 */
public abstract class GcmListenerService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_FROM = "from";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * @param from the sender id
     * @param data the message data, without the sender
     */
    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                    Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
                    String from = data.getString(EXTRA_FROM);
                    data.remove(EXTRA_FROM);
                    onMessageReceived(from, data);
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
