// Stand-in for the Panasonic in-flight SDK's shell-app WidgetStopButton (not served by any registry): the player's
// stop button, drawn from its click states.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetStopButton extends WidgetClickable {

    WidgetStopButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.STOP_BUTTON;
    }
}
