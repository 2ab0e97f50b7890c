// Stand-in for the Panasonic in-flight SDK's shell-app WidgetPreviousButton (not served by any registry): the player's
// previous-track button, drawn from its click states.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetPreviousButton extends WidgetClickable {

    WidgetPreviousButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.PREVIOUS_BUTTON;
    }
}
