// Stand-in for the Panasonic in-flight SDK's shell-app InFlightImageListener (not served by any registry): puts
// a skin image that Volley loaded on the widget's view: a bar's scrubber image becomes its thumb,
// an image view shows it, any other view takes it as background. The view is shown then.
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class InFlightImageListener implements ImageLoader.ImageListener {

    private static final String TAG = InFlightImageListener.class.getSimpleName();
    private final Context context;
    private View view;
    private Widget widget;

    InFlightImageListener(Context context) {
        this.context = context;
    }

    void init(View view, Widget widget) {
        this.view = view;
        this.widget = widget;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        Bitmap bitmap = container.getBitmap();
        // Volley first answers with no bitmap while the image is still loading.
        if (bitmap == null || view == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (view instanceof SeekBar && isScrubberImage(container.getRequestUrl())) {
            ((SeekBar) view).setThumb(drawable);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Image not loaded: " + error.getMessage());
    }

    private boolean isScrubberImage(String url) {
        return widget instanceof WidgetScrubbable
                && ((WidgetScrubbable) widget).getScrubber().getDisabledAsset() instanceof AssetBitmapFile
                && url.endsWith(((AssetBitmapFile) ((WidgetScrubbable) widget).getScrubber().getDisabledAsset()).getUrl());
    }
}
