/*
 * A clickable widget whose button images for the pressed, enabled and disabled states are loaded
 * through a Volley ImageLoader. Each ClickStates setter starts a load for its asset; the response
 * is clipped, scaled, stored in its slot, and all slots are rebuilt into a StateListDrawable. That
 * drawable is posted to the main thread onto the ImageButton given to setImageDrawable. The view
 * is remembered, so images that arrive later are applied again. The loader, handler and context
 * are static and shared by every instance.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Abstract subclass of Widget.
 */
abstract class WidgetClickable extends Widget {
    /**
     * Every constructor call replaces the static loader and context, so all instances use
     * whichever were set last.
     */
    private static String TAG = WidgetClickable.class.getSimpleName();
    private static ImageLoader mImageLoader;
    /**
     * Created once, by the first instance, and bound to the main looper.
     */
    private static Handler mHandler;
    private ClickStates states;
    /**
     * The field bitmap holds the response being processed, because getclipAsset reads and replaces
     * it. The other three fields keep each state's final image.
     */
    private Bitmap bitmap, pressedBitmap, enabledBitmap, disabledBitmap;
    /**
     * Stays null until the first image arrives, and setImageDrawable posts nothing until then.
     */
    private StateListDrawable listDrawable;
    private static Context mContext;
    private ImageButton mView;

    /**
     * Calls ShellAppV1.getParentActivity() directly, so a parent activity must exist before any
     * instance is built.
     */
    public WidgetClickable(ImageLoader imageLoader) {
        super();
        mImageLoader = imageLoader;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mContext = ShellAppV1.getParentActivity().getApplicationContext();

    }

    /**
     * Created on first call; later calls return the same object, so setters act on one shared set
     * of assets.
     */
    public ClickStates getClickStates() {
        if (states == null) {
            states = new ClickStates();
        }
        return states;
    }

    /**
     * The flag picks the slot: 0 pressed, 1 enabled, 2 disabled, as passed by the ClickStates
     * setters. Any other value loads the image but stores nothing.
     */
    private void getImageResources(final AssetBitmapFile assetBitmap,
                                   final int flag) {
        // Posting to the main looper issues the request from the main thread, as Volley's
        // ImageLoader expects.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageLoader.get(assetBitmap.getUrl(),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e(TAG,
                                        "onErrorResponse: " + error.getMessage());
                            }

                            @Override
                            public void onResponse(
                                    ImageLoader.ImageContainer imageContainer,
                                    boolean isImmediate) {
                                Log.v(TAG, "imageContainer: "
                                        + imageContainer);
                                Log.v(TAG, "imageContainer requesturl: "
                                        + imageContainer.getRequestUrl());
                                bitmap = imageContainer.getBitmap();
                                Log.v(TAG, "Bitmap: "
                                        + String.valueOf(bitmap));
                                // Volley can report a response whose bitmap is still null. Such a
                                // call changes nothing, and the real image arrives in a later
                                // call.
                                if (bitmap != null) {
                                    // Clipping runs before scaling, so clip coordinates refer to
                                    // the source pixels.
                                    getclipAsset(assetBitmap);
                                    if (bitmap != null) {
                                        // Each source dimension goes through
                                        // Utils.convertSizeToDeviceDependent with filtering on.
                                        // The converted values depend on the context's display.
                                        bitmap = Bitmap.createScaledBitmap(bitmap, Utils.convertSizeToDeviceDependent(bitmap.getWidth(), mContext), Utils.convertSizeToDeviceDependent(bitmap.getHeight(), mContext), true);
                                    }
                                    // Each branch rebuilds the whole drawable, so images may
                                    // arrive in any order.
                                    if (flag == 0) {
                                        pressedBitmap = bitmap;
                                        Log.v(TAG, "Pressed Bitmap: "
                                                + String.valueOf(pressedBitmap));
                                        updateDrawable();
                                    } else if (flag == 1) {
                                        enabledBitmap = bitmap;
                                        Log.v(TAG, "Enabled Bitmap: "
                                                + String.valueOf(enabledBitmap));
                                        updateDrawable();
                                    } else if (flag == 2) {
                                        disabledBitmap = bitmap;
                                        Log.v(TAG, "Disabled Bitmap: "
                                                + String.valueOf(disabledBitmap));
                                        updateDrawable();
                                    }
                                }
                            }
                        });
            }
        });
    }


    @SuppressLint("NewApi")
    private void updateDrawable() {
        // StateListDrawable uses the first added entry whose states match, and an enabled button
        // that is pressed matches the enabled entry too. The list is therefore built again on each
        // response, with the pressed entry first, whatever order the images arrive in.
        listDrawable = new StateListDrawable();
        if (pressedBitmap != null) {
            listDrawable.addState(new int[]{android.R.attr.state_pressed},
                    new BitmapDrawable(mContext.getResources(), pressedBitmap));
        }
        if (enabledBitmap != null) {
            listDrawable.addState(new int[]{android.R.attr.state_enabled},
                    new BitmapDrawable(mContext.getResources(), enabledBitmap));
        }
        if (disabledBitmap != null) {
            // A negative state attribute matches when that state is absent, so this entry applies
            // to a disabled button.
            listDrawable.addState(new int[]{-android.R.attr.state_enabled},
                    new BitmapDrawable(mContext.getResources(), disabledBitmap));
        }

        // The images may arrive before any view has been given; the view then picks up the
        // drawable when setImageDrawable is called.
        if (mView != null) {
            setImageDrawable(mView);
        }
    }

    @SuppressLint("NewApi")
    public void setImageDrawable(final ImageButton view) {
        // The view is stored even when no drawable exists yet, so updateDrawable can apply it
        // later.
        mView = view;
        if (listDrawable != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // listDrawable is read when the runnable runs, so a rebuild made before then
                    // is the one shown.
                    view.setImageDrawable(listDrawable);
                    // View.setBackground exists from API 16; older releases use
                    // setBackgroundDrawable. Clearing the background leaves only the state images
                    // visible.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(null);
                    } else {
                        view.setBackgroundDrawable(null);
                    }
                }
            });
        }
    }

    // Clips the loaded bitmap to the asset's clip rectangle when it fits inside the bitmap
    private void getclipAsset(BaseAsset asset) {
        if (bitmap != null) {
            Log.v(TAG,
                    "Clipping the Bitmap: " + asset.getName() + ", " + bitmap
                            + " bitmaptop " + ((AssetBitmapFile) asset).getClipTop()
                            + " left " + ((AssetBitmapFile) asset).getClipLeft()
                            + " width "
                            + ((AssetBitmapFile) asset).getClipWidth()
                            + " height "
                            + ((AssetBitmapFile) asset).getClipHeight()
            );
            // Clip only when a width or height is set and the rectangle fits inside the bitmap;
            // otherwise the whole bitmap is kept. For a 100x40 bitmap, left 50 and width 50 fits
            // (50 + 50 <= 100), but width 60 does not, so nothing is cut. A width or height of 0
            // keeps the rest of the bitmap in that direction.
            if (((((AssetBitmapFile) asset).getClipWidth() > 0)
                    || (((AssetBitmapFile) asset).getClipHeight() > 0))
                    && ((AssetBitmapFile) asset).getClipWidth() + ((AssetBitmapFile) asset).getClipLeft() <= bitmap.getWidth()
                    && ((AssetBitmapFile) asset).getClipHeight() + ((AssetBitmapFile) asset).getClipTop() <= bitmap.getHeight()) {
                // Example: a 100x40 bitmap with left 20, top 0, width 0 and height 10 becomes a
                // sub-bitmap 80 wide and 10 high.
                bitmap = Bitmap.createBitmap(bitmap,
                        ((AssetBitmapFile) asset).getClipLeft(),
                        ((AssetBitmapFile) asset).getClipTop(),
                        ((AssetBitmapFile) asset).getClipWidth() > 0 ? ((AssetBitmapFile) asset).getClipWidth()
                                : bitmap.getWidth() - ((AssetBitmapFile) asset).getClipLeft(),
                        ((AssetBitmapFile) asset).getClipHeight() > 0 ? ((AssetBitmapFile) asset).getClipHeight()
                                : bitmap.getHeight() - ((AssetBitmapFile) asset).getClipTop());
            }
        } else {
            bitmap = null;
        }
    }

    /**
     * Inner, non-static class, so its setters start loads on the owning widget.
     */
    public class ClickStates {
        private BaseAsset disabledAsset;
        private BaseAsset downAsset;
        private BaseAsset upAsset;

        public BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        public void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
            // Only AssetBitmapFile assets are loaded. Any other asset is stored, but the
            // previously loaded disabled image stays in place.
            if (this.disabledAsset != null
                    && this.disabledAsset instanceof AssetBitmapFile)
                getImageResources(((AssetBitmapFile) this.disabledAsset), 2);
        }

        public BaseAsset getDownAsset() {
            return downAsset;
        }

        public void setDownAsset(BaseAsset downAsset) {
            // Setting the asset again starts another load. When loads overlap, the last response
            // to arrive fills the pressed slot.
            this.downAsset = downAsset;
            if (this.downAsset != null
                    && this.downAsset instanceof AssetBitmapFile)
                getImageResources(((AssetBitmapFile) this.downAsset), 0);
        }

        public BaseAsset getUpAsset() {
            return upAsset;
        }

        public void setUpAsset(BaseAsset upAsset) {
            // Loads into the enabled slot, which is what an enabled, unpressed button shows.
            this.upAsset = upAsset;
            if (this.upAsset != null
                    && this.upAsset instanceof AssetBitmapFile)
                getImageResources(((AssetBitmapFile) this.upAsset), 1);
        }
    }
}
