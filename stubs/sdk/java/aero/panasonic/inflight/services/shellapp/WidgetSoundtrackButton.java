// Stand-in for the Panasonic in-flight SDK's shell-app WidgetSoundtrackButton (not served by any registry): the
// button that lists the soundtracks, with the skin's language names and the list's title.
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetSoundtrackButton extends WidgetClickable {

    AssetLanguageNames languageNamesAsset;
    String title;

    WidgetSoundtrackButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUNDTRACK_BUTTON;
    }

    AssetLanguageNames getLanguageNamesAsset() {
        return languageNamesAsset;
    }

    String getTitle() {
        return title;
    }
}
