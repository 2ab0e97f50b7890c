// Stand-in for the Panasonic in-flight SDK's shell-app WidgetSoundIndicator (not served by any registry): the
// sound indicator, drawn from its background asset.
package aero.panasonic.inflight.services.shellapp;

class WidgetSoundIndicator extends Widget {

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUND_INDICATOR;
    }
}
