/*
 * Registers the app for GCM push and keeps the resulting registration ID in private shared
 * preferences, tagged with the app versionCode it was obtained under. register first checks Google
 * Play Services, then reuses a stored ID that matches the current version or fetches a new token
 * on an AsyncTask with retries, storing it before handing it to the caller's callback. The sender
 * ID and callback are instance fields set by register and read later by the Play Services check,
 * the error dialog and the background task, so register must run before any of those.
 */
package com.ixrerex.android.messageinbox.gcm.registration;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/***
 * Implementation of {@link GCMRegistrationControllerOperations} to take care of
 * registration, storage of registrationID
 */
public class GCMRegistrationController implements GCMRegistrationControllerOperations {

    /**
     * The ID and its version are always written together by storeRegistrationId and read together
     * by getRegistrationId.
     */
    private static final String PROPERTY_REG_ID = "gcm_registration_id";
    private static final String PROPERTY_APP_VERSION = "gcm_registration_app_version";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "GcmRegController";
    /**
     * shouldRetry allows a retry only while retryCount is below this, so there are at most 5
     * retries, or 6 token requests in all.
     */
    private static final int GCM_MAX_RETRIES = 5;
    private Context context;
    /**
     * Null until register is called; checkPlayServices and the dialog guard against that, while
     * the background task does not.
     */
    private GCMRegistrationCallback gcmRegisterCallback;
    private String gcmSenderId;


    /**
     * This context serves getRegistrationId and the background task; the context passed to
     * register is used only for the Play Services check.
     */
    public GCMRegistrationController(Context context) {
        this.context = context;
    }

    private static SharedPreferences getGCMPreferences(Context context) {

        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }

    /**
     * A versionCode change makes getRegistrationId treat the stored ID as stale.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Provides exponential increase algorithm to establish delay according to the retry count
     */
    private static long getWaitTimeExp(int retryCount) {
        // Doubles from 100 ms: retryCount 0, 1, 2, 3, 4 gives 100, 200, 400, 800, 1600 ms. Sleeps
        // happen only for counts 0 to 4, so the modulo never wraps here and the longest total wait
        // is 3100 ms.
        return (long) (Math.pow(2, (retryCount % GCM_MAX_RETRIES)) * 100L);
    }

    @Override
    public void register(final Context context, String GCMSenderID, GCMRegistrationCallback mCallback) {
        // A second register call replaces these fields, so a background task still running reports
        // to the newer callback and sender ID.
        gcmSenderId = GCMSenderID;
        gcmRegisterCallback = mCallback;

        // The callback must already be set here because checkPlayServices reports through it.
        if (checkPlayServices(context)) {
            String regId = getRegistrationId();

            // An empty result means either no stored ID or one saved under another app version;
            // both lead to a fresh registration.
            if (regId.isEmpty()) {
                registerInBackground();
            } else {
                // A stored ID is passed to sendRegistrationIdToBackend again on every register
                // call, on the calling thread.
                gcmRegisterCallback.onPreviouslyRegistered("Already registered for push\n");
                gcmRegisterCallback.sendRegistrationIdToBackend(regId);
            }
        } else {
            // When the error is not user-resolvable, checkPlayServices has already called
            // onUnsupportedError, so the callback sees it twice in that case.
            mCallback.onUnsupportedError("No valid Google Play Services found.");
            Log.i(TAG, "No valid Google Play Services found.");
        }

    }

    @Override
    public String getRegistrationId() {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");


        if (TextUtils.isEmpty(registrationId)) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, the stored registration id is ignored
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // An ID saved without a version reads as Integer.MIN_VALUE and counts as stale unless the
        // current versionCode equals it.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }

        return registrationId;
    }

    private boolean checkPlayServices(final Context context) {


        final GoogleApiAvailability ga = GoogleApiAvailability.getInstance();

        int resultCode = ga.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {

            // The dialog is shown only for a user-resolvable error with an Activity context.
            // Either way false is returned, so register has to be called again once the user has
            // fixed Play Services.
            if (ga.isUserResolvableError(resultCode) && context instanceof Activity) {
                showGoogleApiErrorDialog((Activity) context, ga, resultCode);
            } else {
                Log.i(TAG, "This device is not supported.");
                if (gcmRegisterCallback != null) {
                    gcmRegisterCallback.onUnsupportedError("This device is not supported.");
                }
            }

            return false;
        }
        return true;
    }

    private void showGoogleApiErrorDialog(final Activity activity,
                                          final GoogleApiAvailability ga, final int resultCode) {

        // Posting to the UI thread lets the dialog be shown even when register is called from
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ga.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling is only reported; registration is not retried.
                                if (gcmRegisterCallback != null) {
                                    gcmRegisterCallback.onInstallDialogCanceled();
                                }
                            }
                        }
                ).show();
            }
        });

    }

    private void registerInBackground() {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, where the
        // outcome reaches the callback.
        new AsyncTask<Long, Integer, GCMRegistrationResult>() {

            @Override
            protected GCMRegistrationResult doInBackground(Long... params) {

                return registerForGcmWithRetry(0);
            }

            // Each retry is a nested call, so the stack grows to at most six frames; the deepest
            // call's result is returned unchanged.
            private GCMRegistrationResult registerForGcmWithRetry(int retryCount) {
                Log.d(TAG, "registerForGcmWithRetry, retryCount: " + retryCount);

                String msg;
                GCMRegistrationResult.Status status;
                InstanceID instanceID = InstanceID.getInstance(context);
                try {
                    // A blocking network request for a token scoped to "GCM" for the sender ID
                    // from register.
                    String token = instanceID.getToken(gcmSenderId, "GCM", null);
                    Log.d(TAG, "registered app for GCM with id: " + token);
                    msg = "Device registered, registration ID=" + token;
                    status = GCMRegistrationResult.Status.SUCCESS;
                    String regid = token;
                    // The ID is stored before the callback runs, so it is kept even if sending it
                    // to the backend fails. Both run on the worker thread.
                    storeRegistrationId(context, regid);
                    gcmRegisterCallback.sendRegistrationIdToBackend(regid);

                } catch (IOException ex) {
                    Log.d(TAG, "caught exception", ex);
                    msg = "Error :" + ex.getMessage();
                    status = GCMRegistrationResult.Status.ERROR;

                    // Any other IOException, or SERVICE_NOT_AVAILABLE once the limit is reached,
                    // ends as an ERROR result with the exception message.
                    if (shouldRetry(ex, retryCount)) {
                        try {
                            // If the sleep is interrupted, the retry happens at once.
                            Thread.sleep(getWaitTimeExp(retryCount));
                        } catch (InterruptedException ignored) {
                        }
                        return registerForGcmWithRetry(retryCount + 1);
                    }

                }
                return new GCMRegistrationResult(status, msg);
            }

            /**
             * Checks if an exception should be retried. Currently only SERVICE_NOT_AVAILABLE is considered as a retryable
             * exception and retried up to: gcmMaxRetries.
             *
             * @param retryCount
             *            number of times we've already retried
             */
            private boolean shouldRetry(IOException ex, int retryCount) {
                Log.d(TAG, "shouldRetry, retryCount: " + retryCount + ", gcmMaxRetries: " + GCM_MAX_RETRIES);
                // With the limit of 5, retryCount 4 still retries and retryCount 5 stops.
                return "SERVICE_NOT_AVAILABLE".equals(ex.getMessage()) && retryCount < GCM_MAX_RETRIES;
            }

            @Override
            protected void onPostExecute(GCMRegistrationResult res) {
                if (gcmRegisterCallback != null) {
                    if (res.getStatus() == GCMRegistrationResult.Status.SUCCESS) {
                        // The success message carries the token text; an error gets the last
                        // exception's message.
                        gcmRegisterCallback.onRegisterSuccess(res.getMessage());
                    } else if (res.getStatus() == GCMRegistrationResult.Status.ERROR) {
                        gcmRegisterCallback.onRegisterError(res.getMessage());
                    }
                }
            }
        }.execute();
    }

    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously on the calling worker thread.
        editor.commit();

    }
}
