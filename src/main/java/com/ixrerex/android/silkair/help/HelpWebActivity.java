/*
 * Shows help pages in a web view. start reuses the intent built by WebActivity.intent and points
 * it at this class, and configureWebView installs HelpWebClient. The client sends mailto links to
 * an email app, routes addresses ending in .pdf through the Google Docs viewer, and loads every
 * other address in place. After each page finishes loading, it hides the header, footer, print
 * button and cookie popup with scripts and scrolls back to the top.
 */
package com.ixrerex.android.silkair.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;
import android.webkit.WebView;

import com.ixrerex.android.silkair.ui.web.TurboWebActivity;
import com.ixrerex.android.silkair.ui.web.WebActivity;

public class HelpWebActivity extends TurboWebActivity {
    private static final String MAILTO = "mailto:";
    private static final String PDF_EXTENSION = ".pdf";
    private static final String GOOGLE_PDF_VIEWER = "https://docs.google.com/viewer?url=";


    public static void start(Context context, @StringRes int titleRes, String address, boolean isPostRequest, boolean shouldShowLogo) {
        Intent intent = WebActivity.intent(context, titleRes, address, isPostRequest, shouldShowLogo);
        intent.setClass(context, HelpWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    @CallSuper
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        // Clears the inherited isPostRequest flag after the superclass setup, whatever value start
        // was given.
        isPostRequest = false;
        webView.setWebViewClient(new HelpWebClient());
    }

    protected class HelpWebClient extends ProgressWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch ends in returning true, so the WebView never loads a URL on its own;
            // this method decides what happens with each link.
            if (url.startsWith(MAILTO)) {
                try {
                    // If no app accepts ACTION_SENDTO, the exception is swallowed and the current
                    // page stays as it is.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app can handle mailto on this device; stay on the current page.
                }
            } else if (url.endsWith(PDF_EXTENSION)) {
                // Only the end of the URL is checked, so an address such as file.pdf?x=1 is loaded
                // directly rather than through the viewer.
                view.loadUrl(GOOGLE_PDF_VIEWER + url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each script hides one element chosen by CSS class. They run as separate loads, so if
            // one element is missing, the other scripts still run.
            view.loadUrl("javascript:(function(){document.querySelector('.header').style.display='none';})();");
            view.loadUrl("javascript:(function(){document.querySelector('.footer').style.display='none';})();");
            view.loadUrl("javascript:(function(){document.querySelector('.print-btn').style.display='none';})();");
            view.loadUrl("javascript:(function(){document.querySelector('.popup--cookie').style.display='none';})();");
            // Scrolls back to the top of the page after the hiding, so the page starts at its
            // top-left corner.
            view.scrollTo(0, 0);
        }
    }

}
