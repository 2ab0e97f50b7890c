// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served). It accepts the kits and starts
// nothing: there is no crash reporting service to report to. Only the members the project calls.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        // nothing to start
    }
}
