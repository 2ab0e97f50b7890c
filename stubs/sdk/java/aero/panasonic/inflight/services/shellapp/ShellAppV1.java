// Stand-in for the Panasonic in-flight SDK's shell-app ShellAppV1 (not served by any registry): the shell app
// knows the activity that hosts it.
package aero.panasonic.inflight.services.shellapp;

import android.app.Activity;

class ShellAppV1 {

    private static Activity parentActivity;

    static void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    static Activity getParentActivity() {
        return parentActivity;
    }
}
