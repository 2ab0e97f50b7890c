// Stand-in for the Panasonic in-flight SDK's shell-app WidgetLabel (not served by any registry): a text, its
// gravity and its font.
package aero.panasonic.inflight.services.shellapp;

import android.view.Gravity;

class WidgetLabel extends Widget {

    int gravity = Gravity.CENTER;
    String text;
    AssetFontFormat fontAsset;

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.LABEL;
    }

    int getGravity() {
        return gravity;
    }

    String getText() {
        return text;
    }

    AssetFontFormat getFontAsset() {
        return fontAsset;
    }
}
