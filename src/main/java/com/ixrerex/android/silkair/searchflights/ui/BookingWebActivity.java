/*
 * Hosts the booking flow in a WebView and reads booking details back out of the loaded pages. A
 * BookingScraper is exposed to page JavaScript, and BookingWebViewClient injects scripts, on each
 * resource load and when a page finishes, that pass text from known elements to its setters.
 * onPageFinished uses the scraped page name to choose a path. On the home page it ends the
 * activity with RESULT_ERROR. On other pages it hides some page controls and, on the confirmation
 * page, scrapes the reference and last name and sends one transaction event. When the user closes
 * the activity, a scraped reference and last name go back to the caller with RESULT_OK.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.BookingTransactionEventBuilder;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.web.TurboWebActivity;
import com.ixrerex.android.silkair.ui.web.WebActivity;

public class BookingWebActivity extends TurboWebActivity {

    /**
     * Custom result code used when the flow lands back on the home page; any scraped page error
     * text travels with it in BOOKING_ERROR_EXTRA.
     */
    public static final int RESULT_ERROR = 99;

    public static final String PNR_EXTRA = "pnr";
    public static final String LAST_NAME_EXTRA = "lastName";

    public static final String BOOKING_ERROR_EXTRA = "booking_error";

    private static final String CONFIRMATION_PAGE_NAME = "CIB_BookingConfirmation";
    private static final String HOME_PAGE_NAME = "HomePage";

    private static final String GOOGLE_PDF_VIEWER = "https://docs.google.com/viewer?url=";
    private static final String PDF_EXTENSION = ".pdf";

    /**
     * Bundle key for transactionAlreadyTracked, saved so that a recreated activity does not send
     * the transaction event a second time.
     */
    private static final String TRANSACTION_ALREADY_TRACKED = "transactionAlreadyTracked";

    /**
     * Created in configureWebView, so it stays null until the WebView is set up;
     * onUserClosingActivity and the client both read its fields.
     */
    private BookingScraper bookingScraper;
    private GtmManager gtmManager;

    /**
     * Set once the transaction event is sent and restored from saved state in onCreate.
     */
    private boolean transactionAlreadyTracked;

    /**
     * Reuses the extras built by WebActivity.intent and swaps only the target class, so the result
     * reaches the hosting fragment's onActivityResult under requestCode.
     */
    public static void startForResult(final HostedFragment hostedFragment, final String initialUrl, final int requestCode) {
        Intent intent = WebActivity.intent(hostedFragment.getActivity(), R.string.flightsearch_bookFlights_title, initialUrl, true, true);
        intent.setClass(hostedFragment.getActivity(), BookingWebActivity.class);
        hostedFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gtmManager = SilkairApplication.appComponent(this).gtmManager();

        // Only a recreated activity restores the flag; a fresh start leaves it false.
        if (savedInstanceState != null) {
            transactionAlreadyTracked = savedInstanceState.getBoolean(TRANSACTION_ALREADY_TRACKED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TRANSACTION_ALREADY_TRACKED, transactionAlreadyTracked);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void configureWebView(final WebView webView) {
        super.configureWebView(webView);

        bookingScraper = new BookingScraper();
        // Registered under SCRAPER, which is the name the injected scripts call as
        // window.AndroidScraper, so the scraper has to be added before the client starts running
        // those scripts.
        webView.addJavascriptInterface(bookingScraper, BookingScraper.SCRAPER);

        webView.setWebViewClient(new BookingWebViewClient());
    }

    @Override
    protected boolean onUserClosingActivity() {
        // Sets RESULT_OK with the reference and last name only when both were scraped; if either
        // is null or empty, this method sets no result. Both paths return true.
        if (TextUtils.isEmpty(bookingScraper.pnr) || TextUtils.isEmpty(bookingScraper.lastName)) {
            return true;
        }

        Intent res = new Intent();
        res.putExtra(PNR_EXTRA, bookingScraper.pnr);
        res.putExtra(LAST_NAME_EXTRA, bookingScraper.lastName);
        setResult(RESULT_OK, res);

        return true;
    }

    /**
     * Receives values from page scripts through the JavaScript bridge. Each SCRAPE_ script checks
     * that its element exists and only then passes its innerText to the matching setter, so a page
     * without that element leaves the previous value in place.
     */
    public class BookingScraper {

        private static final String SCRAPER = "AndroidScraper";
        private static final String WINDOW_SCRAPER = "window." + SCRAPER;
        private static final String SCRAPE_PNR = "javascript:(function(){if(document.getElementById('SQMobilePNRRef') !== null)" + WINDOW_SCRAPER + ".setPnr(document.getElementById('SQMobilePNRRef').innerText);})();";
        private static final String SCRAPE_LAST_NAME = "javascript:(function(){if(document.getElementById('sqMobileFirstPaxLastName') !== null)" + WINDOW_SCRAPER + ".setLastName(document.getElementById('sqMobileFirstPaxLastName').innerText);})();";
        private static final String SCRAPE_TOTAL_AMOUNT = "javascript:(function(){if(document.getElementById('SQMobileTotalFareinSGD') !== null)" + WINDOW_SCRAPER + ".setTotalAmount(document.getElementById('SQMobileTotalFareinSGD').innerText);})();";
        private static final String SCRAPE_PAGE_NAME = "javascript:(function(){if(document.getElementById('sqMobilePageName') !== null)" + WINDOW_SCRAPER + ".setPageName(document.getElementById('sqMobilePageName').innerText);})();";
        /**
         * Calls setPageError only when an error alert block is present and its message text is not
         * empty.
         */
        private static final String SCRAPE_PAGE_ERROR = "javascript:(function(){if(document.querySelector('.alert-block.checkin-alert.error-alert') !== null"
                + "&& document.querySelector('.alert-block div.alert__message').innerText !== '')"
                + WINDOW_SCRAPER + ".setPageError(document.querySelector('.alert-block div.alert__message').innerText);})();";

        /**
         * Volatile because the bridge setters run on a WebView background thread while the UI
         * thread reads these fields.
         */
        private volatile String pnr;
        private volatile String lastName;
        private volatile String totalAmount;
        private volatile String pageName;
        private volatile String pageError;

        @JavascriptInterface
        public void setPageName(final String pageName) {
            this.pageName = pageName;
        }

        @JavascriptInterface
        public void setPageError(final String pageError) {
            this.pageError = pageError;
        }

        @JavascriptInterface
        public void setPnr(String pnr) {
            this.pnr = pnr;
        }

        @JavascriptInterface
        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        @JavascriptInterface
        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }

    /**
     * Hides page controls, keeps every navigation inside this WebView and drives the scraping as
     * pages load.
     */
    private final class BookingWebViewClient extends TurboWebViewClient {
        private static final String HIDE_LOGIN_BTN = "javascript:(function(){if(document.querySelector('.login-message') !== null)document.querySelector('.login-message').style.display='none';})();";
        private static final String HIDE_PRINTER_BTN = "javascript:(function(){if(document.querySelector('.tools-list') !== null)document.querySelector('.tools-list').style.display='none';})();";
        /**
         * Hides every element with class search-link, while the other HIDE_ scripts hide only the
         * first match of their selector.
         */
        private static final String HIDE_EDIT_SEARCH_LINK = "javascript:(function(){var editSearchButtons = document.querySelectorAll('.search-link');"
                + "if(editSearchButtons !== null){for (var i = 0; i < editSearchButtons.length; i++) {editSearchButtons[i].style.display='none';}}})();";
        private static final String HIDE_ICON_GROUP = "javascript:(function(){if(document.querySelector('.icon-group-1') !== null)document.querySelector('.icon-group-1').style.display='none';})();";

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Runs on every resource load, so the page name, reference, amount and error follow
            // the page as it loads; the last name is scraped only on the confirmation page.
            view.loadUrl(BookingScraper.SCRAPE_PAGE_NAME);
            view.loadUrl(BookingScraper.SCRAPE_PNR);
            view.loadUrl(BookingScraper.SCRAPE_TOTAL_AMOUNT);
            view.loadUrl(BookingScraper.SCRAPE_PAGE_ERROR);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // The match is case-sensitive and covers the end of the whole URL. A URL ending in
            // .pdf is opened through the viewer prefix, while one ending in .PDF, or with a query
            // after .pdf, loads directly. Returning true after loading keeps the navigation in
            // this WebView.
            if (url.endsWith(PDF_EXTENSION)) {
                view.loadUrl(GOOGLE_PDF_VIEWER + url);
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {

            // Being sent back to the home page means the booking flow failed
            if (HOME_PAGE_NAME.equals(bookingScraper.pageName)) {
                // Puts the scraped error on the launching intent and returns that intent as the
                // result. The error is null if none was scraped, and super.onPageFinished is
                // skipped on this path.
                setResult(RESULT_ERROR, getIntent().putExtra(BOOKING_ERROR_EXTRA, bookingScraper.pageError));
                finish();
            } else {
                super.onPageFinished(webView, url);
                webView.loadUrl(HIDE_EDIT_SEARCH_LINK);
                webView.loadUrl(HIDE_PRINTER_BTN);
                webView.loadUrl(HIDE_LOGIN_BTN);
                webView.loadUrl(HIDE_ICON_GROUP);

                // The confirmation page is detected by the scraped page name, not by the URL.
                if (CONFIRMATION_PAGE_NAME.equals(bookingScraper.pageName)) {
                    scrapeBookingConfirmation(webView);
                }
            }
        }

        /**
         * Queues the three scrapes in order on the confirmation page; this is the only place where
         * the last name is scraped.
         */
        private void scrapeBookingConfirmation(final WebView webView) {
            webView.evaluateJavascript(BookingScraper.SCRAPE_PNR, null);
            webView.evaluateJavascript(BookingScraper.SCRAPE_LAST_NAME, null);
            // Tracking waits until the scripts have run, so it sees the values from this page.
            webView.evaluateJavascript(BookingScraper.SCRAPE_TOTAL_AMOUNT, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                    trackTransaction();
                }
            });
        }

        private void trackTransaction() {
            // Sends at most one event per activity, including across recreation, and only after an
            // amount has been scraped; the reference is not checked here.
            if (!transactionAlreadyTracked && !TextUtils.isEmpty(bookingScraper.totalAmount)) {
                gtmManager.track(new BookingTransactionEventBuilder().transaction(bookingScraper.pnr, bookingScraper.totalAmount));
                transactionAlreadyTracked = true;
            }
        }
    }
}
