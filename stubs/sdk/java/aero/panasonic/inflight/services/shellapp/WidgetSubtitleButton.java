// Stand-in for the Panasonic in-flight SDK's shell-app WidgetSubtitleButton (not served by any registry): the
// button that lists the subtitles, with the skin's language names, the list's title and the label
// of "no subtitles".
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetSubtitleButton extends WidgetClickable {

    AssetLanguageNames languageNamesAsset;
    String title;
    String offLabel;

    WidgetSubtitleButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.SUBTITLE_BUTTON;
    }

    AssetLanguageNames getLanguageNamesAsset() {
        return languageNamesAsset;
    }

    String getTitle() {
        return title;
    }

    String getOffLabel() {
        return offLabel;
    }
}
