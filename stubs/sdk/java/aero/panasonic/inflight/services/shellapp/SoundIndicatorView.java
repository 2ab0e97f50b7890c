// Stand-in for the Panasonic in-flight SDK's shell-app SoundIndicatorView (not served by any registry): the view
// of a sound indicator widget; it shows the widget's background image.
package aero.panasonic.inflight.services.shellapp;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;

class SoundIndicatorView extends View {

    private WidgetSoundIndicator widget;

    SoundIndicatorView(Context context) {
        super(context);
    }

    /** The image is loaded by the caller, through the listener, from getAssetBitMapFile(). */
    void setSoundIndicatorWidget(WidgetSoundIndicator widget, ImageLoader imageLoader,
                                 InFlightImageListener listener, String baseUrl) {
        this.widget = widget;
    }

    AssetBitmapFile getAssetBitMapFile() {
        return widget != null && widget.getBackgroundAsset() instanceof AssetBitmapFile
                ? (AssetBitmapFile) widget.getBackgroundAsset() : null;
    }
}
