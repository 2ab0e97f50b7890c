// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (Fabric's repository is not
// served). There is no crash reporting service here: logged exceptions go to the Android log
// only. Only the members the project calls.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String LOG_TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(LOG_TAG, "Not reported", throwable);
    }

    public static class Builder {

        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
