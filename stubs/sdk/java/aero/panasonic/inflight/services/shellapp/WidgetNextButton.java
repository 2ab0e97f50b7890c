// Stand-in for the Panasonic in-flight SDK's shell-app WidgetNextButton (not served by any registry): the player's
// next-track button, drawn from its click states.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetNextButton extends WidgetClickable {

    WidgetNextButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.NEXT_BUTTON;
    }
}
