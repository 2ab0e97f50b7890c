// Stand-in for the Panasonic in-flight SDK's shell-app WidgetRemainingTimeLabel (not served by any registry): the label that
// the player fills with the time left.
package aero.panasonic.inflight.services.shellapp;

class WidgetRemainingTimeLabel extends WidgetLabel {

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.REMAINING_TIME_LABEL;
    }
}
