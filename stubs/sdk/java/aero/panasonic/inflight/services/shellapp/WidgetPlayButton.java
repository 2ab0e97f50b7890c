// Stand-in for the Panasonic in-flight SDK's shell-app WidgetPlayButton (not served by any registry): the player's
// play button, drawn from its click states.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetPlayButton extends WidgetClickable {

    WidgetPlayButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.PLAYBUTTON;
    }
}
