// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult. Only the
// members the project calls.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result that may not be there yet. The callback is always posted to the main thread, never
 * run inside setResultCallback, as with Play services.
 */
public class PendingResult<R extends Result> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;

    public synchronized void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        deliverIfReady();
    }

    /**
     * Called by the stand-in API that made this result once it is known.
     */
    public synchronized void setResult(R result) {
        this.result = result;
        deliverIfReady();
    }

    private void deliverIfReady() {
        if (result != null && callback != null) {
            final ResultCallback<? super R> target = callback;
            final R value = result;
            callback = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onResult(value);
                }
            });
        }
    }
}
