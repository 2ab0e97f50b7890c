// Stand-in for the Panasonic in-flight SDK's shell-app WidgetFullScreenEnterButton (not served by any registry): the player's
// full-screen button, drawn from its click states.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetFullScreenEnterButton extends WidgetClickable {

    WidgetFullScreenEnterButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.FULLSCREEN_ENTER_BUTTON;
    }
}
