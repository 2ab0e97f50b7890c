// Stand-in for the Panasonic in-flight SDK's shell-app WidgetPlayButtonOverlay (not served by any registry): the
// play button over the video, fading out in the given steps (as text).
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetPlayButtonOverlay extends WidgetClickable {

    String fadeSteps = "0";

    WidgetPlayButtonOverlay(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.PLAY_BUTTON_OVERLAY;
    }

    String getFadeSteps() {
        return fadeSteps;
    }
}
