// Stand-in for the Panasonic in-flight SDK's utils.DeviceInfo (not served by any registry).
package aero.panasonic.inflight.services.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
