// Stand-in for the Panasonic in-flight SDK's shell-app WidgetFullScreenExitButton (not served by any registry): the player's
// button that leaves full screen, drawn from its click states.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetFullScreenExitButton extends WidgetClickable {

    WidgetFullScreenExitButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.FULLSCREEN_EXIT_BUTTON;
    }
}
