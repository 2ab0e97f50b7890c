/*
 * Loads a web page in the shared web screen, sends two cookies describing the device type and
 * locale, and always loads it as a POST. The base onCreate calls configureWebView before
 * loadAddress. The hook installs the client, enables cookies, writes both cookies for the URI
 * given by getUriForCookies and forces isPostRequest. The client scrolls the page down 200 px when
 * loading starts. When the page finishes, it hides the header, footer and cookie popup and then
 * scrolls back to the top.
 */
package com.ixrerex.android.silkair.ui.web;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.utils.ContextUtils;
import com.ixrerex.android.silkair.utils.LocaleUtils;

public class TurboWebActivity extends WebActivity {

    private static final String COOKIE_PARAM_NAME_SQAPPTYPE = "MIAPPTYPE";
    private static final String COOKIE_PARAM_NAME_SQAPPLOCALE = "MIAPPLOCALE";
    private static final String COOKIE_PARAM_VALUE_MOBILE = "mobile";
    private static final String COOKIE_PARAM_VALUE_TABLET = "tablet";
    private static final String COOKIE_SECURE_FLAG = "secure";

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        webView.setWebViewClient(new TurboWebViewClient());

        CookieManager.getInstance().setAcceptCookie(true);

        // The value is "tablet" or "mobile", depending on ContextUtils.isTablet for this activity.
        addCookie(COOKIE_PARAM_NAME_SQAPPTYPE, ContextUtils.isTablet(this) ? COOKIE_PARAM_VALUE_TABLET : COOKIE_PARAM_VALUE_MOBILE);
        addCookie(COOKIE_PARAM_NAME_SQAPPLOCALE, LocaleUtils.getLocale());

        // Overrides the extra read in onCreate; this runs before loadAddress, so the address is
        // always sent through postUrl with its query as the body.
        isPostRequest=true;
    }

    /**
     * Sets a secure cookie for the cookie URI
     */
    private void addCookie(String cookieParamName, String cookieParamValue) {
        // For example, ("MIAPPTYPE", "tablet") gives "MIAPPTYPE=tablet;secure;".
        String cookieValue = String.format("%s=%s;%s;", cookieParamName, cookieParamValue, COOKIE_SECURE_FLAG);

        // getUriForCookies returns a string resource id, which getString resolves to the URI
        // string the cookie is stored under.
        CookieManager.getInstance().setCookie(getString(getUriForCookies()), cookieValue);
    }

    /**
     * Public and overridable, so a subclass can store the cookies under another URI resource.
     */
    public int getUriForCookies() {
        return R.string.turbo_uri_for_cookies;
    }

    public class TurboWebViewClient extends WebActivity.ProgressWebViewClient {

        private static final int INITIAL_VERTICAL_SCROLL_IN_PX = 200;

        protected TurboWebViewClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Offset made while loading; onPageFinished undoes it with scrollTo(0, 0).
            webView.scrollBy(0, INITIAL_VERTICAL_SCROLL_IN_PX);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Runs after the base client has hidden the loading overlay.
            webView.loadUrl("javascript:(function(){document.querySelector('.header').style.display='none';})();");
            webView.loadUrl("javascript:(function(){document.querySelector('.footer').style.display='none';})();");
            webView.loadUrl("javascript:(function(){document.querySelector('.popup--cookie').style.display='none';})();");
            // scroll back to the top once the page has loaded
            webView.scrollTo(0, 0);
        }
    }
}
