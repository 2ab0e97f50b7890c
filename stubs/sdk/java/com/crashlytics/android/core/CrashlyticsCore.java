// Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore (Fabric's repository is
// not served). Only the members the project calls.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    CrashlyticsCore() {
    }

    public static class Builder {

        /**
         * Reporting is off either way: there is no service to report to.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
