/*
 * Shows a feedback web page in a TurboWebActivity with its own page and chrome clients. Once a
 * page finishes loading, the page client hides parts of the page through injected scripts. The
 * chrome client turns the page's file-upload requests into a FeedbackUploadHandler, which it
 * stores in the shared uploadHandler field. This activity then routes two things to that handler:
 * activity results with request code FILE_SELECTED, and a granted camera permission with request
 * code PERMISSIONS_REQUEST_CAMERA.
 */
package com.ixrerex.android.silkair.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.web.TurboWebActivity;
import com.ixrerex.android.silkair.ui.web.WebActivity;

public class FeedbackWebActivity extends TurboWebActivity {

    /**
     * Request codes compared against in onActivityResult and onRequestPermissionsResult
     * respectively.
     */
    public static final int FILE_SELECTED = 4;
    public static final int PERMISSIONS_REQUEST_CAMERA = 54;
    /**
     * Null until the page first asks for a file, then replaced by a new handler on each
     * file-chooser request, so only the latest request receives results.
     */
    private FeedbackUploadHandler uploadHandler;


    public static void start(Context context, @StringRes int titleRes, String
            address, boolean isPostRequest, boolean shouldShowLogo) {
        // Builds the intent with the base WebActivity extras and then retargets it at this class,
        // so the feedback clients are the ones installed.
        final Intent start = WebActivity.intent(context, titleRes, address, isPostRequest, shouldShowLogo);
        start.setClass(context, FeedbackWebActivity.class);
        context.startActivity(start);
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        // Runs after the base setup and forces isPostRequest to false, whatever value the start
        // call passed in.
        this.isPostRequest = false;
        webView.setWebViewClient(new FeedbackWebClient());
        webView.setWebChromeClient(new FeedbackChromeClient());
    }

    @Override
    public int getUriForCookies() {
        // Returns a string resource id, not the URI itself.
        return R.string.turbo_feedback_uri_for_cookies;
    }

    protected class FeedbackWebClient extends ProgressWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hide the page's header, footer and cookie popup
            view.loadUrl("javascript:(function(){document.querySelector(\'.header\').style.display=\'none\';})();");
            view.loadUrl("javascript:(function(){document.querySelector(\'.footer\').style.display=\'none\';})();");
            view.loadUrl("javascript:(function(){document.querySelector(\'.popup--cookie\').style.display=\'none\';})();");
            // Scrolls back to the top after the layout shifts that the hidden elements cause.
            view.scrollTo(0, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only file-selection results are forwarded, and only when a chooser has been opened. The
        // base class still receives every result afterwards.
        if (requestCode == FILE_SELECTED && uploadHandler != null) {
            uploadHandler.onResult(resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    class FeedbackChromeClient extends WebChromeClient {

        /**
         * Single-argument form: fills in an empty accept type and then the default capture value
         * of "filesystem".
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "filesystem");
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadHandler = new FeedbackUploadHandler(FeedbackWebActivity.this);
            uploadHandler.openFileChooser(uploadMsg, acceptType, capture);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String type = "";
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            for (String acceptedType : acceptTypes) {
                if (acceptedType == null || acceptedType.length() == 0) {
                    continue;
                }
                type += acceptedType + ";";
            }

            if (type.length() == 0) {
                type = "*/*";
            }
            // Adapts the single-Uri callback that the handler uses to the array callback the
            // WebView expects. A selected Uri becomes a one-element array, and null is passed
            // through as null.
            final ValueCallback<Uri> fileCallback = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    Uri[] passable = (value != null) ? new Uri[]{value} : null;
                    try {
                        filePathCallback.onReceiveValue(passable);
                    }
                    catch (IllegalStateException e) {

                        Log.e(FeedbackWebActivity.class.getCanonicalName(), e.getLocalizedMessage());

                        Toast.makeText(FeedbackWebActivity.this, "Try again please", Toast.LENGTH_SHORT).show();

                    }

                }
            };

            openFileChooser(fileCallback, type, "filesystem");
            // Returning true tells the WebView that this client takes over the chooser and will
            // answer through filePathCallback.
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the camera request code is handled; other codes are ignored. With permission
            // granted, it starts the camera intent built by the current upload handler.
            case PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadHandler.startActivity(uploadHandler.createCameraIntent());
                }

                break;
            }
        }
    }
}
