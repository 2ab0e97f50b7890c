/*
 * Shows one address in a WebView under a toolbar with a title, an optional logo and a close icon,
 * with a loading overlay for the first page. Callers build the intent with start or intent.
 * onCreate reads the extras and inflates the layout, then sets up cache headers, the toolbar and
 * the web view before calling loadAddress. The web view setup ends in the configureWebView hook,
 * so a subclass can swap the client or change isPostRequest before anything loads. The back key
 * and the home icon both ask onUserClosingActivity whether to close. finish, onBackPressed and
 * onOptionsItemSelected are final.
 */
package com.ixrerex.android.silkair.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.utils.IOUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends AppCompatActivity {

    /**
     * Extra keys shared by intent and onCreate; both must use the same key for each value.
     */
    private static final String IS_POST_EXTRA = "isPost";
    private static final String TITLE_EXTRA = "title";
    private static final String ADDRESS_EXTRA = "url";
    private static final String SHOULD_SHOW_LOGO = "shouldShowLogo";

    /**
     * Sent only with GET loads; postUrl takes no headers.
     */
    private Map<String, String> noCacheHeaders;
    //Data
    private String address;
    private int titleRes;
    private boolean shouldShowLogo;

    //UI
    private WebView webView;
    private View loadingLayout;
    private FrameLayout webOverlapContainer;
    //indicates if the url passed for the web page is posted or not
    protected boolean isPostRequest;

    public static void start(Context context, @StringRes int titleRes, String address, boolean isPostRequest, boolean shouldShowLogo) {
        Intent intent = intent(context, titleRes, address, isPostRequest, shouldShowLogo);
        context.startActivity(intent);
    }

    /**
     * Builds an explicit intent for WebActivity; subclasses call this and then retarget it with
     * setClass.
     */
    public static Intent intent(Context context, @StringRes int titleRes, String address, boolean isPostRequest, boolean shouldShowLogo) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ADDRESS_EXTRA, address);
        intent.putExtra(TITLE_EXTRA, titleRes);
        intent.putExtra(IS_POST_EXTRA, isPostRequest);
        intent.putExtra(SHOULD_SHOW_LOGO, shouldShowLogo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null for an intent with no extras, so the activity must be started
        // with an intent built by intent().
        Bundle bundle = getIntent().getExtras();
        address = bundle.getString(ADDRESS_EXTRA);
        titleRes = bundle.getInt(TITLE_EXTRA);
        isPostRequest = bundle.getBoolean(IS_POST_EXTRA);
        shouldShowLogo = bundle.getBoolean(SHOULD_SHOW_LOGO);

        // The views looked up here are needed by the set-up steps below. The order matters:
        // loadAddress uses webView and noCacheHeaders, which the earlier steps create.
        setContentView(R.layout.web_activity);
        webOverlapContainer = (FrameLayout) findViewById(R.id.web_overlap_container);
        loadingLayout = findViewById(R.id.loading_layout);

        setUpCacheHeaders();
        setUpActionBar();
        setUpWebView();
        loadAddress();
    }

    private void setUpCacheHeaders() {
        // Each put uses the same map, so the second "Cache-Control" put replaces the first one and
        // carries both directives.
        noCacheHeaders = new HashMap<>(3);
        noCacheHeaders.put("Pragma", "no-cache");
        noCacheHeaders.put("Cache-Control", "no-cache");
        noCacheHeaders.put("Cache-Control", "no-cache, no-store");
    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is off because the title and logo come from the custom view set
            // below.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.sia_nav_menu_close);
            actionBar.setCustomView(R.layout.toolbar_custom_view);
            TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle);
            textView.setText(titleRes);
            if (!shouldShowLogo) {
                ImageView actionBarLogo = (ImageView) actionBar.getCustomView().findViewById(R.id.actionBarLogo);
                actionBarLogo.setVisibility(View.GONE);
            }
        } else {
            // Fails at once rather than showing a screen without a title or close icon.
            throw new AndroidRuntimeException("Could not access actionbar, that should not happen");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Together with LOAD_NO_CACHE, pages are fetched from the network on every load.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Installed before configureWebView, so subclasses can replace it with their own
        // ProgressWebViewClient subclass.
        webView.setWebViewClient(new ProgressWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        configureWebView(webView);
    }

    @SuppressFBWarnings(value="DM_DEFAULT_ENCODING", justification="use default charset")
    private void loadAddress() {
        // When offline, shows a toast and closes without loading anything.
        if (IOUtils.isNetworkAvailable(this)) {
            Log.d(getClass().getName(), String.format("Processing address: %s", address));
            try {
                if (isPostRequest) {
                    URL url = new URL(address);
                    URI uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), null, url.getRef());
                    // getBytes uses the platform default charset, as the FindBugs suppression
                    // above records.
                    webView.postUrl(uri.toURL().toString(), url.getQuery().getBytes());
                } else {
                    webView.loadUrl(address, noCacheHeaders);
                }
            } catch (Exception e) {
                // Any failure, including a malformed address, is only logged to Crashlytics; the
                // user sees no message.
                Crashlytics.logException(e);
            }
        } else {
            Toast.makeText(this, R.string.common_offline_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // android.R.id.home is the close icon set in setUpActionBar; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            boolean finish = onUserClosingActivity();
            if (finish) {
                finish();
                result = true;
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public final void onBackPressed() {
        //Bubble back only if there is no webview history
        //otherwise just make the web go back
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            boolean finish = onUserClosingActivity();
            if (finish) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Explicitly making this method final
     */
    @Override
    public final void finish() {
        super.finish();
    }

    /**
     * Override this method to get a chance to intercept onBackPressed and close/home icon events
     * and do something before the activity is finished
     *
     * @return whether the activity should finish.
     */
    protected boolean onUserClosingActivity() {
        // The default always allows closing; overrides returning false keep the activity open for
        // both back and home.
        return true;
    }

    /**
     * Override this method for extra configuration
     *
     * @param webView
     */
    @CallSuper
    protected void configureWebView(WebView webView) {
        //do nothing
    }

    public class ProgressWebViewClient extends WebViewClient {

        /**
         * True until the first onPageFinished, so later navigations within the page do not show
         * the overlay again.
         */
        private boolean isInitialUrlLoad = true;

        @CallSuper
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isInitialUrlLoad) {
                try {
                    // Exceptions are logged and swallowed so a client callback never crashes the
                    // activity.
                    loadingLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }

        @CallSuper
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Cleared before touching the view, so the flag is reset even if hiding the
                // overlay fails.
                isInitialUrlLoad = false;
                loadingLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Gets the container overlapping the web view into which implementations
     * may insert their own views
     */
    protected FrameLayout getWebViewOverlapContainer() {
        // Null until onCreate has inflated the layout.
        return webOverlapContainer;
    }

    /**
     * Sets the bottom margin of the web view
     * @param px margin in pixels
     */
    protected void setWebViewBottomMargin(int px) {
        // The cast assumes the web view's parent gives it margin-based layout params;
        // setLayoutParams re-applies them so the new margin takes effect.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        marginParams.bottomMargin = px;
        webView.setLayoutParams(marginParams);
    }
}
