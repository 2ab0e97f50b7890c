/*
 * Exposes methods to page JavaScript for checking event support and for opening and closing popup
 * web views inside one parent view group. Every openPopup overload funnels into the seven-argument
 * version, which posts view creation to the parent's message queue and returns at once; closePopup
 * also posts its removal. The parent view group is shared state: popups become its children, their
 * ids come from its child count, and reset empties it.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * JavaScript bindings implementation
 */
class IfApi implements IIfApi {
    private static final String TAG = IfApi.class.getSimpleName();
    /**
     * Container that receives each popup as a child; its child count seeds popup ids, and its post
     * queue carries the view changes.
     */
    private ViewGroup mParentView;
    private Context mContext;

    public IfApi(ViewGroup popupViewGroup, Context context) {
        mParentView = popupViewGroup;
        mContext = context;
    }

    @Override
    @JavascriptInterface
    public boolean hasEventSupport(String eventName) {
        // Case-insensitive match against five fixed event names; any other name gives false, and a
        // null name throws NullPointerException because the method is called on it.
        return eventName.equalsIgnoreCase("inflight.app.pa_state") ||
        eventName.equalsIgnoreCase("inflight.app.network_connection") ||
               eventName.equalsIgnoreCase("inflight.app.decompression") ||
               eventName.equalsIgnoreCase("inflight.app.weight_on_wheels") ||
               eventName.equalsIgnoreCase("inflight.app.wakeup");
    }

    /**
     * Opens a popup window to a given url with parameters for x and y offset, width and height
     */
    @Override
    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    public String openPopup(final String url, final int width, final int height, final int x, final int y, final String targetElementId, final ShellAppWebView callingWebView) {
        Log.v(TAG, "Open Popup called " + url);
        // Views are built in the posted runnable, so the returned string only means the request
        // was queued; the popup appears later, and not at all if the activity is finishing by
        // then.
        mParentView.post(new Runnable() {
            @Override
            @TargetApi(14)
            public void run() {
                if (!ShellAppV1.getParentActivity().isFinishing()) {
                    final ShellAppWebView newPopupWebView = new ShellAppWebView(ShellAppV1.getParentActivity());
                    newPopupWebView.getSettings().setJavaScriptEnabled(true);
                    newPopupWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(final WebView view, final String url) {
                            super.onPageFinished(view, url);
                            Log.v(TAG, "Finished loading page: " + url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Links followed inside the popup load in this same view.
                            view.loadUrl(url);
                            return false;
                        }
                    });

                    RelativeLayout.LayoutParams params;
                    // Full size only when both width and height are negative; if just one is
                    // negative, both values still go through the conversion.
                    if (width < 0 && height < 0) {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    } else {
                        int widthX = Utils.convertSizeToDeviceDependent(width, ShellAppV1.getParentActivity());
                        int heightY = Utils.convertSizeToDeviceDependent(height, ShellAppV1.getParentActivity());
                        params = new RelativeLayout.LayoutParams(widthX, heightY);
                    }
                    int convertedX = Utils.convertSizeToDeviceDependent(x, ShellAppV1.getParentActivity());
                    int convertedY = Utils.convertSizeToDeviceDependent(y, ShellAppV1.getParentActivity());
                    // x and y are applied to opposite sides as well, so the popup is inset by x on
                    // left and right and by y on top and bottom.
                    params.setMargins(convertedX, convertedY, convertedX, convertedY);
                    // Id is 109950 plus the current child count, e.g. 109952 when the parent
                    // already holds two views.
                    newPopupWebView.setId(109950 + mParentView.getChildCount());
                    newPopupWebView.setLayoutParams(params);
                    mParentView.addView(newPopupWebView);
                    Log.i(TAG, "Loading URL: " + url);
                    newPopupWebView.loadUrl(url);
                    newPopupWebView.setUIdandParent(targetElementId, callingWebView);
                } else {
                    Log.e(TAG, "Activity is finishing. Don't add a popup: ");
                }
            }
        });
        return "Open popup called";
    }

    /**
     * Convenience method overload for calls that do not specify x,y position
     */
    @Override
    @JavascriptInterface
    public String openPopup(final String url, final int width, final int height, final String targetElementId, final ShellAppWebView callingWebView) {
        // Same size as given, placed at offset 0,0.
        return openPopup(url, width, height, 0, 0, targetElementId, callingWebView);
    }

    /**
     * Convenience method overload for calls that do not specify x,y position or width and height
     */
    @Override
    @JavascriptInterface
    public String openPopup(final String url, final String targetElementId, final ShellAppWebView callingWebView) {
        // Fixed 200 by 200 size, converted like any other size, at offset 0,0.
        return openPopup(url, 200, 200, 0, 0, targetElementId, callingWebView);
    }

    /**
     * Closes a popup window
     */
    @Override
    @JavascriptInterface
    public void closePopup(final ShellAppWebView popupToClose) {
        // close() runs on the caller's thread at once, while detaching, blanking and history
        // clearing wait for the parent's queue, leaving the detached view on an empty page with no
        // back history.
        popupToClose.close();
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                mParentView.removeView(popupToClose);
                popupToClose.loadUrl("about:blank");
                popupToClose.clearHistory();
            }
        });
    }

    /**
     * Clear all popup views from the parent view
     */
    @Override
    public void reset() {
        // Removes every child of the parent, not only popups, and does not post, so it must run on
        // the thread that owns the views.
        mParentView.removeAllViews();
    }
}
