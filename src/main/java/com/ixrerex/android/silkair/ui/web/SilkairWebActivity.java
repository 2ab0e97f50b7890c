/*
 * Shows a web page in the shared web screen with a user agent that looks less like a phone, and
 * hides parts of each loaded page. start builds the base intent and points it at this class. The
 * base onCreate calls configureWebView before the first load. That hook installs a client that
 * hides the banner and top elements after every finished page, and reloads any page whose message
 * title contains 3001.
 */
package com.ixrerex.android.silkair.ui.web;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;
import android.webkit.WebView;

public class SilkairWebActivity extends WebActivity {

    private static final String ANDROID_USER_AGENT = "Android";
    private static final String MOBILE_USER_AGENT = "Mobile";

    public static void start(Context context, @StringRes int titleRes, String address, boolean isPostRequest, boolean shouldShowLogo) {
        Intent intent = WebActivity.intent(context, titleRes, address, isPostRequest, shouldShowLogo);
        // WebActivity.intent targets WebActivity; setClass keeps the same extras but starts this
        // subclass, so its configureWebView override runs.
        intent.setClass(context, SilkairWebActivity.class);
        context.startActivity(intent);

    }

    /**
     * Strips the mobile and Android markers from the user agent
     */
    @CallSuper
    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);

        // Must follow super, which leaves the base client in place; extending
        // ProgressWebViewClient keeps the loading overlay behaviour.
        webView.setWebViewClient(new SilkairWebViewClient());
        String userAgent = webView.getSettings().getUserAgentString();
        // String.replace removes every occurrence of each marker and leaves the spaces around
        // them.
        userAgent = userAgent.replace(MOBILE_USER_AGENT,"").replace(ANDROID_USER_AGENT,"");
        webView.getSettings().setUserAgentString(userAgent);
    }

    protected class SilkairWebViewClient extends WebActivity.ProgressWebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Each snippet runs inside the loaded page in its own function.
            webView.loadUrl("javascript:(function(){document.querySelector('.banner').style.display='none';})();");
            webView.loadUrl("javascript:(function(){document.getElementById('top').style.display='none';})();");
            webView.loadUrl("javascript:(function(){document.getElementById('layout').style.marginTop='0px';})();");

            // reload the page when it shows the 3001 error message
            webView.loadUrl("javascript:(function(){if(document.querySelector('.messageTitle li').innerText.indexOf('3001')>=0) location.reload();})();");
        }
    }
}
