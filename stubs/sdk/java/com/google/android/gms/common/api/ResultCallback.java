// Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback. Only the
// members the project calls.
package com.google.android.gms.common.api;

/**
 * Receives a PendingResult's result on the main thread.
 */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
