// Stand-in for the Panasonic in-flight SDK's shell-app WidgetHyperlinkButton (not served by any registry): a
// button that opens its URL in the web page.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetHyperlinkButton extends WidgetClickable {

    String url;

    WidgetHyperlinkButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.HYPERLINK_BUTTON;
    }

    String getUrl() {
        return url;
    }
}
