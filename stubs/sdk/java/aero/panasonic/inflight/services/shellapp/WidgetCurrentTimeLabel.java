// Stand-in for the Panasonic in-flight SDK's shell-app WidgetCurrentTimeLabel (not served by any registry): the label that
// the player fills with the time played.
package aero.panasonic.inflight.services.shellapp;

class WidgetCurrentTimeLabel extends WidgetLabel {

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.CURRENT_TIME_LABEL;
    }
}
