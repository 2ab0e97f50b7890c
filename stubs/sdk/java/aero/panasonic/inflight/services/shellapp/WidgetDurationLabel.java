// Stand-in for the Panasonic in-flight SDK's shell-app WidgetDurationLabel (not served by any registry): the label that
// the player fills with the media's duration.
package aero.panasonic.inflight.services.shellapp;

class WidgetDurationLabel extends WidgetLabel {

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.DURATION_LABEL;
    }
}
