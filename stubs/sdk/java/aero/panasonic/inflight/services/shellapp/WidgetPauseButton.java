// Stand-in for the Panasonic in-flight SDK's shell-app WidgetPauseButton (not served by any registry): the player's
// pause button, drawn from its click states.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetPauseButton extends WidgetClickable {

    WidgetPauseButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.PAUSE_BUTTON;
    }
}
