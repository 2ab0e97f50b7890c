// Stand-in for the Panasonic in-flight SDK's shell-app WidgetAutoHide (not served by any registry): a group of
// widgets that hides after a delay (ms, as text).
package aero.panasonic.inflight.services.shellapp;

class WidgetAutoHide extends Widget {

    String autohideDelay = "0";

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.AUTOHIDE;
    }

    String getAutohideDelay() {
        return autohideDelay;
    }
}
