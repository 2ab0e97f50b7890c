// Stand-in for the Panasonic in-flight SDK's shell-app WidgetScrubBar (not served by any registry): the player's
// bar of the media's progress.
package aero.panasonic.inflight.services.shellapp;

class WidgetScrubBar extends WidgetScrubbable {

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.SCRUB_BAR;
    }
}
