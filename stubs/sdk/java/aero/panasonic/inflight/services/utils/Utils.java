// Stand-in for the Panasonic in-flight SDK's utils.Utils (not served by any registry): skin sizes
// are given in density-independent units and converted with the display's density.
package aero.panasonic.inflight.services.utils;

import android.content.Context;

public final class Utils {

    private Utils() {
    }

    /** A skin size (dp) in pixels of this display. */
    public static int convertSizeToDeviceDependent(int size, Context context) {
        return Math.round(size * DeviceInfo.getDisplayMetrics(context).density);
    }

    /** Pixels of this display in density-independent units. */
    public static int convertPixelsToDp(int pixels, Context context) {
        return Math.round(pixels / DeviceInfo.getDisplayMetrics(context).density);
    }
}
