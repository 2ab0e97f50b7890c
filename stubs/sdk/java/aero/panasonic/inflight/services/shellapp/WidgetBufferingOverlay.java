// Stand-in for the Panasonic in-flight SDK's shell-app WidgetBufferingOverlay (not served by any registry): the
// overlay shown while the player buffers, fading out in the given steps (as text).
package aero.panasonic.inflight.services.shellapp;

class WidgetBufferingOverlay extends Widget {

    String fadeSteps = "0";

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.BUFFERING_OVERLAY;
    }

    String getFadeSteps() {
        return fadeSteps;
    }
}
