// Stand-in for the Panasonic in-flight SDK's shell-app WidgetVolumeBar (not served by any registry): the player's
// volume bar.
package aero.panasonic.inflight.services.shellapp;

class WidgetVolumeBar extends WidgetScrubbable {

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.VOLUME_BAR;
    }
}
