// Stand-in for the Panasonic in-flight SDK's shell-app ShellAppWebView (not served by any registry): a web view
// of the shell app; a popup knows the element it was opened for and the web view that opened it.
package aero.panasonic.inflight.services.shellapp;

import android.app.Activity;
import android.webkit.WebView;

class ShellAppWebView extends WebView {

    private String uid;
    private ShellAppWebView parentWebView;

    ShellAppWebView(Activity activity) {
        super(activity);
    }

    void setUIdandParent(String uid, ShellAppWebView parentWebView) {
        this.uid = uid;
        this.parentWebView = parentWebView;
    }

    ShellAppWebView getParentWebView() {
        return parentWebView;
    }

    /** Stops what the web view is loading; the caller then takes it off the screen. */
    void close() {
        stopLoading();
    }
}
