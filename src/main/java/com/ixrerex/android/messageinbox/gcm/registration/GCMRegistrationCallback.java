package com.ixrerex.android.messageinbox.gcm.registration;

import android.util.Log;

/**
 * Class to be implemented by callers to be notified about registration results and to be able to send registrationID
 * to the backend
 */
public abstract class GCMRegistrationCallback {
    private static final String TAG = "GCMRegistrationCallback";

    /**
     * Also called with the cached ID on every register call that finds one, so implementations
     * should tolerate repeated uploads of the same ID.
     */
    public abstract void sendRegistrationIdToBackend(String registrationId);

    /**
     * These hooks only log, unless a subclass overrides them to learn the outcome.
     */
    public void onRegisterError(String error) {
        Log.v(TAG, "onRegisterError : " + error);
    }

    public void onUnsupportedError(String error) {
        Log.v(TAG, "onUnsupportedError : " + error);
    }

    public void onRegisterSuccess(String success) {
        Log.v(TAG, "onRegisterSuccess : " + success);
    }

    public void onPreviouslyRegistered(String registered) {
        Log.v(TAG, "onPreviouslyRegistered : " + registered);
    }

    public void onInstallDialogCanceled() {
        Log.v(TAG, "onInstallDialogCanceled : ");
    }
}
