/*
 * Runs an airline check-in web flow inside a WebView, launched with a PNR and surname formatted
 * into a URL template. Injected scripts read the page and report flags plus flight and passenger
 * data back through a JavaScript bridge object. The custom web view client injects those scripts
 * on resource loads and page finish, and once passengers are checked in it lays a native
 * boarding-pass button over the page and logs analytics. That button opens a boarding-pass
 * generation screen fed with the scraped flights, and closing or a confirming dialog refetches the
 * trip before the activity finishes.
 */
package com.ixrerex.android.silkair.checkin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.CheckInTransactionEventBuilder;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.rest.response.DefaultCallback;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.AlertDialogFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.web.TurboWebActivity;
import com.ixrerex.android.silkair.ui.web.WebActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements the dialog listener so clicks on both the exit dialog and the boarding-pass dialog
 * come back to onDialogButtonClick, told apart by tag.
 */
public class CheckInWebActivity extends TurboWebActivity implements AlertDialogFragment.AlertDialogListener {

    /**
     * Key under which the refreshed trip is put into the result intent for a caller that used
     * startForResult.
     */
    public static final String TRIP_EXTRA = "siaTrip";
    private static final String SURNAME_EXTRA = "surname";
    private static final String PNR_EXTRA = "pnr";
    private static final String EXIT_DIALOG = "exit_dialog";
    private static final String BP_DIALOG_TAG = "bp_dialog";
    private static final int BOARDING_PASS_REQUEST_CODE = 12;
    /**
     * Boolean read from the boarding-pass screen's result; a missing value counts as false, so no
     * dialog is shown.
     */
    private static final String GENERATED_BP_EXTRA = "generatedBp";

    /**
     * Both values come from the launch intent in onCreate and are reused to refetch the trip and
     * to build the boarding-pass screen.
     */
    private String pnr;
    private String surname;
    private TripManager tripManager;
    /**
     * Assigned in configureWebView rather than onCreate; the web view client and the close handler
     * dereference it without a null check.
     */
    private CheckInScraper checkinScraper;

    public static void start(Context context, String pnr, String surname) {
        context.startActivity(intent(context, pnr, surname));
    }

    /**
     * Use this variant when the caller needs the refreshed trip back under TRIP_EXTRA.
     */
    public static void startForResult(HostedFragment fragment, String pnr, String surname, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), pnr, surname), requestCode);
    }

    public static Intent intent(Context context, String pnr, String surname) {
        // Surname is the first format argument and pnr the second, so the URL template's
        // placeholders must take them in that order.
        String address = String.format(context.getString(R.string.turbo_check_in_mweb_url), surname, pnr);
        Intent intent = WebActivity.intent(context, R.string.krisflyer_checkin_title, address, false, true);

        // Retargets the base web intent at this subclass while keeping the title and address
        // extras WebActivity.intent already put in.
        intent.setClass(context, CheckInWebActivity.class);
        intent.putExtra(PNR_EXTRA, pnr);
        intent.putExtra(SURNAME_EXTRA, surname);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes extras exist, which holds for intents built by intent(); a bare launch would
        // fail here.
        Bundle bundle = getIntent().getExtras();
        pnr = bundle.getString(PNR_EXTRA);
        surname = bundle.getString(SURNAME_EXTRA);

        tripManager = SilkairApplication.appComponent(this).tripManager();
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        // The scraper is created before the client is installed, so every client callback below
        // finds it set.
        checkinScraper = new CheckInScraper(SilkairApplication.appComponent(this).dateFormatterProvider());
        // The bridge name must match the window.AndroidScraper prefix the injected scripts call,
        // or their calls fail in the page.
        webView.addJavascriptInterface(checkinScraper, CheckInScraper.SCRAPER);
        webView.setWebViewClient(new CheckInWebViewClient());
    }

    private void displayBoardingPassGeneration(String currentTurboUrl) {
        // Passes the scraper's live list rather than a copy, together with the page URL the user
        // is on.
        BoardingPassGenerationFragment.Builder fragmentBuilder = new BoardingPassGenerationFragment.Builder(checkinScraper.flightInfoList, pnr, surname, currentTurboUrl);

        DedicatedFragmentActivity.startForResult(this, fragmentBuilder, BOARDING_PASS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three checks must pass; the short-circuit order means data is read only for an OK
        // result of the boarding-pass request.
        if (resultCode == Activity.RESULT_OK && requestCode == BOARDING_PASS_REQUEST_CODE && data.getBooleanExtra(GENERATED_BP_EXTRA, false))
            showDownloadBoardingPassDialog();
    }

    @Override
    protected boolean onUserClosingActivity() {
        // flowComplete is set by the injected script once the last breadcrumb is marked passed; a
        // finished flow refreshes and returns the trip, otherwise the user is asked to confirm
        // leaving.
        if (checkinScraper.flowComplete) {
            updateModifiedTrip(false);
        } else {
            new AlertDialogFragment.Builder()
                    .message(getString(R.string.turbo_checkin_notfinished_checkin_exit))
                    .positiveButton(getString(R.string.common_ok))
                    .negativeButton(getString(R.string.common_back))
                    .show(getSupportFragmentManager(), EXIT_DIALOG);
        }

        // Returns false in both branches; the activity then closes through updateModifiedTrip's
        // finish, or stays open when the exit dialog's negative button is chosen.
        return false;
    }

    private void showDownloadBoardingPassDialog() {
        // Not cancelable, so the user has to pick a button; the positive one leads to trip
        // details.
        new AlertDialogFragment.Builder()
                .message(getString(R.string.boardpass_generated_info))
                .positiveButton(getString(R.string.boardpass_generated_gotomytrip))
                .negativeButton(getString(R.string.common_back))
                .cancelable(false)
                .show(getSupportFragmentManager(), BP_DIALOG_TAG);
    }

    @Override
    public void onDialogButtonClick(String dialogTag, AlertDialogFragment.ButtonType type) {
        // A positive click on either dialog refreshes the trip; only the boarding-pass dialog
        // opens trip details, while the exit dialog just sets the result. Negative clicks do
        // nothing here.
        if (type == AlertDialogFragment.ButtonType.POSITIVE)
            updateModifiedTrip(BP_DIALOG_TAG.equals(dialogTag));
    }

    private void updateModifiedTrip(final boolean goToMyTrips) {
        ProgressDialogFragment.show(getSupportFragmentManager());
        // onFinish closes the activity, so the result set in onSuccess has to be in place before
        // then for the caller to receive the trip.
        tripManager.fetchTrip(pnr, surname, new DefaultCallback<SiaTrip>(this) {
            @Override
            protected void onSuccess(SiaTrip siaTrip) {
                if (goToMyTrips) {
                    Intent intent = DedicatedFragmentActivity.intent(CheckInWebActivity.this, new TripDetailsFragment.Builder(siaTrip));
                    // If that activity is already in the task, the activities above it are cleared
                    // and it is brought forward instead of a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Reuses the launch intent as the result; the cast picks the Parcelable
                    // overload of putExtra.
                    setResult(Activity.RESULT_OK, getIntent().putExtra(TRIP_EXTRA, (Parcelable) siaTrip));
                }
            }

            @Override
            protected void onFinish() {
                finish();
            }
        });
    }

    /**
     * Bridge object whose annotated methods the page calls; WebView runs them on its own
     * background thread, which is why the flags are volatile and the list synchronized.
     */
    private static class CheckInScraper {
        private static final String WINDOW_SCRAPER = "window.AndroidScraper";
        private static final String SCRAPER = "AndroidScraper";
        private static final String WEB_VIEW_DATE_TIME_PATTERN = "dd MMM yyyy";
        /**
         * Reports true when the first breadcrumb has 'passed' in its class but the last does not,
         * i.e. the flow is midway; indexOf > 0 is true for "breadcrumb-item passed" because the
         * match sits at index 16.
         */
        private static final String SET_STARTED_FROM_INITIAL_FLOW = "javascript:(function(){var firstStep = document.querySelector('.breadcrumb-item:first-child');var lastStep = document.querySelector('.breadcrumb-item:last-child');if(firstStep !== null && lastStep !== null)" + WINDOW_SCRAPER + ".setStartedFromInitialFlow(firstStep.className.indexOf('passed') > 0 && lastStep.className.indexOf('passed')== -1);})();";
        /**
         * Reports completion only when the last breadcrumb carries 'passed'; nothing is reported
         * if no breadcrumb exists.
         */
        private static final String SET_FLOW_COMPLETE = "javascript:(function(){if(document.querySelector('.breadcrumb-item:last-child') !== null)" + WINDOW_SCRAPER + ".setFlowComplete(document.querySelector('.breadcrumb-item:last-child').className.indexOf('passed')>0);})();";
        /**
         * Passengers count as checked in as soon as a .booking-confirm element is present.
         */
        private static final String SET_PASSENGERS_CHECK_IN = "javascript:" + WINDOW_SCRAPER + ".setPassengersCheckedIn(document.querySelector('.booking-confirm') !== null);";
        /**
         * The loop breaks after its first pass, so only the first boarding-pass button's enabled
         * state is reported.
         */
        private static final String SET_SHOW_BOARDING_PASS = "javascript:(function(){if(document.querySelector('.boarding-pass') !== null){var boardingPassButtonsEnabled;var boardingPassButtons = document.querySelectorAll('.boarding-pass');for (var i = 0; i < boardingPassButtons.length; i++) {boardingPassButtonsEnabled = boardingPassButtons[i].className.indexOf('disabled') == -1; break; }" + WINDOW_SCRAPER + ".setShowBoardingPass(boardingPassButtonsEnabled);}})();";

        /**
         * For each enabled button index i, the same index picks the matching info group, flight
         * number input, heading and boarding panel. addFlightInfo runs before that flight's
         * passengers, so each passenger attaches to the right flight. The airline code is the
         * second space-separated word of the flight group text, the date is the heading text
         * before " (", and the passenger index keeps only the digits of the input name, e.g.
         * "pax2" gives 2.
         */
        private static final String READ_FLIGHTS_INFO =
        // JS that retrieve all necessary flights info, i.e. flight number, departure date, passengers
                "javascript:(function() {\n" +
                        "    var boardingPassButtons = document.querySelectorAll('.boarding-pass');\n" +
                        "    var boardingPassPanels = document.querySelectorAll('.boarding');\n" +
                        "         \n" +
                        "    for (var i = 0; i < boardingPassButtons.length; i++) {\n" +
                        "        if (boardingPassButtons[i].className.indexOf('disabled') == -1) {\n" +
                        "            var bookingInfoPanel = document.querySelectorAll('.booking-info-group')[i];\n" +
                        "            var flightInfoGroup = document.querySelectorAll('.booking-info-group div.flights__info--group')[i];\n" +
                        "            var airlineCode = flightInfoGroup.innerText.split(' ')[1];\n" +
                        "            var flightPanel = document.querySelectorAll('.form--success-flight h4.popup__text')[i];\n" +
                        "\n" +
                        "            " + WINDOW_SCRAPER + ".addFlightInfo(\n" +
                        "                airlineCode.trim(), \n" +
                        "                document.querySelectorAll('input[name$=flightNumber]')[i].value,\n" +
                        "                flightPanel == null ? '' : flightPanel.innerText.split(' (')[0],\n" +
                        "                bookingInfoPanel.querySelectorAll('.booking-content span.country-name')[0].innerText,\n" +
                        "                bookingInfoPanel.querySelectorAll('.booking-content span.country-name')[1].innerText);\n" +
                        "\n" +
                        "            var passengerDetails = boardingPassPanels[i].querySelectorAll('input[data-adult-uci]');\n" +
                        "\n" +
                        "            for (var ctr = 0; ctr < passengerDetails.length; ctr++) {\n" +
                        "                var passengerEmailInput =  passengerDetails[ctr];\n" +
                        "                if (passengerEmailInput == null || passengerEmailInput == undefined) {\n" +
                        "                    continue;\n" +
                        "                }\n" +
                        "        \n" +
                        "                var adultName = passengerEmailInput.getAttribute('data-adult-name').replace(/[\\n\\t\\r]/g,'').replace(/\\s+/g, ' ').trim();\n" +
                        "                var adultUci = passengerEmailInput.getAttribute('data-adult-uci');\n" +
                        "                var infantName = passengerEmailInput.getAttribute('data-infant-name').replace(/[\\n\\t\\r]/g,'').replace(/\\s+/g, ' ').trim();\n" +
                        "                var infantUci = passengerEmailInput.getAttribute('data-infant-uci');\n" +
                        "                var email = passengerEmailInput.value;\n" +
                        "                var passIndex = parseInt(passengerEmailInput.name.replace(/[\\D]/g,''));\n" +
                        "                var isReadonly = passengerEmailInput.readOnly ? true : false;\n" +
                        "\n" +
                        "                " + WINDOW_SCRAPER + ".addPassengerInfo(adultName, adultUci, infantName, infantUci, email, passIndex, isReadonly);\n" +
                        "            }\n" +
                        "        }\n" +
                        "    }\n" +
                        "})();";

        /**
         * Cleared on each page start and refilled by READ_FLIGHTS_INFO; synchronized because the
         * bridge thread adds while the UI thread clears and copies.
         */
        private List<TurboFlightInfo> flightInfoList = Collections.synchronizedList(new ArrayList<TurboFlightInfo>());
        private DateTimeFormatter flightDateFormatter;

        /**
         * Only injected while false and never reset, so once true it stays true for the life of
         * the activity.
         */
        private volatile boolean startedFromInitialFlow;
        private volatile boolean flowComplete;
        private volatile boolean passengersCheckedIn;
        private volatile boolean showBoardingPass;

        public CheckInScraper(DateFormatterProvider dateFormatterProvider) {
            // Pattern is day, short month name, four-digit year, read in the device's default
            // locale.
            this.flightDateFormatter = dateFormatterProvider.formatterFor(WEB_VIEW_DATE_TIME_PATTERN).withLocale(Locale.getDefault());
        }

        @JavascriptInterface
        public void setStartedFromInitialFlow(boolean startedFromInitialFlow) {
            this.startedFromInitialFlow = startedFromInitialFlow;
        }

        @JavascriptInterface
        public void setFlowComplete(boolean flowComplete) {
            this.flowComplete = flowComplete;
        }

        @JavascriptInterface
        public void setPassengersCheckedIn(boolean passengersCheckedIn) {
            this.passengersCheckedIn = passengersCheckedIn;
        }

        @JavascriptInterface
        public void setShowBoardingPass(boolean showBoardingPass) {
            this.showBoardingPass = showBoardingPass;
        }

        @JavascriptInterface
        public void addFlightInfo(String airlineCode, String flightNumber, String dateStr, String departureCity,
                                  String arrivalCity) {
            // The date ends up null when the heading text is empty or fails to parse.
            flightInfoList.add(new TurboFlightInfo(airlineCode, flightNumber, parseFlightDate(dateStr), departureCity, arrivalCity));
        }

        @JavascriptInterface
        public void addPassengerInfo(final String adultName, final String adultUcid, final String infantName,
                                     final String infantUcid, String email, final int passengerIndex, boolean isReadOnly) {
            // A passenger can only attach to an already added flight; the exception is thrown on
            // the bridge thread.
            if (flightInfoList.isEmpty()) {
                throw new AndroidRuntimeException("Could not add passenger before flight");
            }

            // Html.fromHtml decodes entities and drops tags before trimming; a null infant name
            // stays null.
            String trimmedAdultName = Html.fromHtml(adultName).toString().trim();
            String trimmedInfantName = infantName == null ? null : Html.fromHtml(infantName).toString().trim();

            // Attaches to the most recently added flight, relying on the script's
            // flight-then-passengers call order.
            flightInfoList.get(flightInfoList.size() - 1)
                    .getPassengerInfo()
                    .add(new TurboPassengerInfo(passengerIndex, trimmedAdultName, adultUcid, trimmedInfantName, infantUcid, email, isReadOnly));
        }

        /**
         * Takes the second space-separated word as the month, swaps it for any default-locale
         * short month name that contains it, then parses. For example a token "Sep" in a locale
         * whose short name is "Sept" becomes "Sept". Input must have at least two words unless it
         * is empty.
         */
        private DateTime parseFlightDate(String dateStr) {
            DateTime parsedDate = null;
            if (!dateStr.isEmpty()) {
                String toParse = dateStr;
                String monthExt = dateStr.split(" ")[1];
                String[] months = DateTimeUtils.getDateFormatSymbols(Locale.getDefault()).getShortMonths();
                for (String m : months) {
                    if (m.contains(monthExt)) {
                        toParse = toParse.replace(monthExt, m);
                    }
                }
                try{
                    parsedDate = flightDateFormatter.parseDateTime(toParse);
                }catch (Exception e) {
                    Log.e(this.getClass().getName(), "Error in parsing flight dateStr", e);
                }
            }
            return parsedDate;
        }
    }

    /**
     * Injects the scraper scripts, keeps the native boarding-pass overlay in step with the page,
     * and logs check-in analytics.
     */
    private final class CheckInWebViewClient extends TurboWebViewClient {
        /**
         * Hides the page's own boarding-pass buttons so only the native overlay button is offered.
         */
        private static final String HIDE_BOARDING_PASS_BTN = "javascript:(function(){var boardingPassButtons = document.querySelectorAll('.boarding-pass');for (var i = 0; i < boardingPassButtons.length; i++) {boardingPassButtons[i].style.display='none';}})();";
        private FrameLayout boardingPassContainer;
        private GtmManager gtmManager;
        private LayoutInflater layoutInflater;
        private int webViewBottomMargin;

        private CheckInWebViewClient() {
            this.gtmManager = SilkairApplication.appComponent(CheckInWebActivity.this).gtmManager();
            this.boardingPassContainer = getWebViewOverlapContainer();
            this.layoutInflater = LayoutInflater.from(CheckInWebActivity.this);
            // Bottom space reserved for the overlay button, applied only while the overlay is
            // shown.
            this.webViewBottomMargin = (int) getResources().getDimension(R.dimen.button_height_with_padding);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Each new page starts without overlay, margin or flights, so data from the previous
            // page can't carry over.
            setWebViewBottomMargin(0);
            boardingPassContainer.removeAllViews();
            checkinScraper.flightInfoList.clear();
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            // Scripts run on every resource load, so the flags follow the page as it changes.
            if (!checkinScraper.startedFromInitialFlow) {
                webView.loadUrl(CheckInScraper.SET_STARTED_FROM_INITIAL_FLOW);
            }
            webView.loadUrl(CheckInScraper.SET_FLOW_COMPLETE);
            webView.loadUrl(CheckInScraper.SET_PASSENGERS_CHECK_IN);
            webView.loadUrl(CheckInScraper.SET_SHOW_BOARDING_PASS);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // Hiding entire share info
            if (checkinScraper.flowComplete) {
                // Hides the share block and the element before it; the script does not check that
                // the share block exists.
                webView.loadUrl("javascript:(function(){ var shareDiv = document.querySelector('.button-group-1 div.share');" +
                        "shareDiv.style.display='none';" +
                        "shareDiv.previousElementSibling.style.display='none';})();");
            }

            if (checkinScraper.passengersCheckedIn) {
                // Bridge calls are synchronous for the script, so by the time this callback runs
                // the flight list is filled. Tracking happens only when the flow was entered
                // midway, so opening an already checked-in booking logs nothing.
                webView.evaluateJavascript(CheckInScraper.READ_FLIGHTS_INFO, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (checkinScraper.startedFromInitialFlow) {
                            trackCheckInTransaction();
                        }
                    }
                });
                // The overlay is built right away without waiting for the scrape to complete.
                showBoardingPassView(webView);
            }
        }

        private void showBoardingPassView(final WebView webView) {
            webView.loadUrl(HIDE_BOARDING_PASS_BTN);
            // Lifts the page above the overlay so the button does not cover its content.
            setWebViewBottomMargin(webViewBottomMargin);
            View boardingPassView = layoutInflater.inflate(R.layout.turbo_generate_boarding_pass_view, boardingPassContainer, false);
            boardingPassContainer.addView(boardingPassView);
            // Decided by the first boarding-pass button's state; when it is disabled, a
            // not-available message replaces the button.
            if (checkinScraper.showBoardingPass) {
                boardingPassView.findViewById(R.id.generate_boarding_pass).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayBoardingPassGeneration(webView.getUrl());
                    }
                });
            } else {
                boardingPassView.findViewById(R.id.generate_boarding_pass).setVisibility(View.GONE);
                boardingPassView.findViewById(R.id.boarding_pass_not_available).setVisibility(View.VISIBLE);
            }
        }

        private void trackCheckInTransaction() {
            // Iterates a copy so the bridge thread can't modify the list mid-loop; one event per
            // flight with its passenger count, e.g. "XX" and "123" give flight "XX 123".
            List<TurboFlightInfo> flightInfoList = new ArrayList<>(checkinScraper.flightInfoList);
            for (TurboFlightInfo flightInfo : flightInfoList) {
                final String flight = String.format("%s %s", flightInfo.getAirlineCode(), flightInfo.getFlightNumber());
                gtmManager.track(
                        new CheckInTransactionEventBuilder()
                                .checkInTransaction(flight, flightInfo.getFlightDate(), flightInfo.getPassengerInfo().size()));
            }
        }
    }
}
