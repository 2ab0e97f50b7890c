/*
 * Replays a check-in web page inside CheckInWebActivity's web view. open posts the address the
 * screen was started with. checkIn and checkInTheRest build the passenger form from the last
 * page's HTML and post it. Every post goes through post, which shares cookies with the platform
 * CookieManager so the server session carries over, keeps the response in html, and then runs
 * show. show fires the WebViewClient callbacks and calls the scraper's setters in the order a real
 * load would. html stays null until the first post, so open must come before passengers or
 * checkIn.
 */
package com.ixrerex.android.silkair.checkin;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.mytrips.Screens;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the check-in web page in the check-in screen's web view, which Robolectric does not load:
 * it posts the forms to the stand-in with the web view's cookies, and hands the app's scraper what
 * the page's scripts would read from the stand-in page's HTML.
 */
public final class CheckInPage {

    private final CheckInWebActivity activity;
    private final WebView webView;
    /** The page shown, as HTML. */
    String html;

    public CheckInPage(CheckInWebActivity activity) {
        this.activity = activity;
        this.webView = activity.findViewById(R.id.web_view);
    }

    /** Taps the screen's close button. */
    void close() {
        // android.R.id.home is the toolbar's up item, which the screen treats as its close button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    /** Loads the address the screen was opened with, as a POST of its query (the turbo screens' way). */
    public CheckInPage open() {
        String address = activity.getIntent().getStringExtra("url");
        // Splits at the first '?': "a/b?x=1&y=2" posts "x=1&y=2" to "a/b"; an address without '?'
        // makes substring throw.
        return post(address.substring(0, address.indexOf('?')), address.substring(address.indexOf('?') + 1));
    }

    /** Submits the passenger form with these passengers chosen. */
    public CheckInPage checkIn(String... passengerIds) {
        Matcher pnr = Pattern.compile("name=\"pnr\" value=\"([^\"]*)\"").matcher(html);
        Matcher lastName = Pattern.compile("name=\"lastName\" value=\"([^\"]*)\"").matcher(html);
        // The hidden pnr and lastName fields of the current page start the body; if either is
        // missing the body starts empty, and the values are used as found, without URL encoding.
        StringBuilder form = new StringBuilder(pnr.find() && lastName.find() ? "pnr=" + pnr.group(1) + "&lastName=" + lastName.group(1) : "");
        for (String id : passengerIds) {
            form.append("&passengers=").append(id);
        }
        // Posts back to the web view's current address, with dangerous goods accepted and the
        // checkIn event the flow expects.
        return post(webView.getUrl(), form + "&dangerousGoods=accepted&_eventId_checkIn=checkIn");
    }

    /** Checks in the passengers the form still offers, if any. */
    public CheckInPage checkInTheRest() {
        List<String> left = passengers();
        // With nobody left, no request is sent and the page stays as it was.
        return left.isEmpty() ? this : checkIn(left.toArray(new String[0]));
    }

    /** The customer ids of the passengers the form offers. */
    public List<String> passengers() {
        List<String> ids = new ArrayList<>();
        // The lookahead skips inputs followed straight by " checked", so value="P1" checked is not
        // offered again.
        Matcher passenger = Pattern.compile("name=\"passengers\" value=\"([^\"]+)\"(?! checked)").matcher(html);
        while (passenger.find()) {
            ids.add(passenger.group(1));
        }
        return ids;
    }

    private CheckInPage post(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Turning output on makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Sending the CookieManager's cookies and storing any Set-Cookie reply keeps the
            // server session across posts and shares it with the web view.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            if (connection.getHeaderField("Set-Cookie") != null) {
                CookieManager.getInstance().setCookie(url, connection.getHeaderField("Set-Cookie"));
            }
            // Reading the response completes the request; an error status makes getInputStream
            // throw, which fails the test with the URL.
            html = Screens.read(connection.getInputStream());
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
        show(url);
        return this;
    }

    /** What the web view does with a page: the client's callbacks, with the page's scripts played in between. */
    private void show(String url) {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();
        Object scraper = shadow.getJavascriptInterface("AndroidScraper");
        client.onPageStarted(webView, url, null);
        client.onLoadResource(webView, url);
        // Breadcrumbs: e.g. first step "passed" and last not means the flow started from the
        // initial step and is unfinished; a "passed" last step means complete. indexOf > 0 works
        // because the tag starts with "<li".
        List<String> steps = elements("li", "breadcrumb-item");
        if (!steps.isEmpty()) {
            String first = steps.get(0);
            String last = steps.get(steps.size() - 1);
            call(scraper, "setStartedFromInitialFlow", first.indexOf("passed") > 0 && last.indexOf("passed") == -1);
            call(scraper, "setFlowComplete", last.indexOf("passed") > 0);
        }
        call(scraper, "setPassengersCheckedIn", html.contains("class=\"booking-confirm\""));
        List<String> buttons = elements("a", "boarding-pass");
        if (!buttons.isEmpty()) {
            // The first boarding-pass button decides: a "disabled" class hides the button.
            call(scraper, "setShowBoardingPass", !buttons.get(0).contains("disabled"));
        }
        client.onPageFinished(webView, url);
        readFlights(scraper);
        // Pushing the URL makes it the web view's current address, which checkIn posts to next.
        shadow.pushEntryToHistory(url);
    }

    /** The page's script that hands the flights open for boarding passes, and their passengers, to the scraper. */
    private void readFlights(Object scraper) {
        // Button i pairs with piece i+1 of each split, since piece 0 is the HTML before the first
        // marker. The airline is the second word of the group text, and the date is the text
        // before " (". Disabled buttons are skipped, but the flight number and date lists are
        // still indexed by i.
        List<String> buttons = elements("a", "boarding-pass");
        String[] groups = html.split("<div class=\"booking-info-group\">");
        List<String> numbers = values("input[^>]*name=\"[^\"]*flightNumber\" value=\"([^\"]*)\"");
        List<String> dates = values("<h4 class=\"popup__text\">([^<]*)</h4>");
        String[] panels = html.split("<div class=\"boarding\"");
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).contains("disabled")) {
                continue;
            }
            Matcher airline = Pattern.compile("flights__info--group\">([^<]*)<").matcher(groups[i + 1]);
            Matcher cities = Pattern.compile("country-name\">([^<]*)<[\\s\\S]*?country-name\">([^<]*)<").matcher(groups[i + 1]);
            airline.find();
            cities.find();
            call(scraper, "addFlightInfo", airline.group(1).split(" ")[1].trim(), numbers.get(i), dates.get(i).split(" \\(")[0],
                    cities.group(1), cities.group(2));
            // Only the panel up to its first closing div is searched. The first digit run in an
            // email input's name is passed as the passenger's index, after adult name, adult id,
            // infant name, infant id and address, with false last.
            Matcher input = Pattern.compile("<input type=\"email\" name=\"[^\\d\"]*(\\d+)[^\"]*\" value=\"([^\"]*)\" data-adult-uci=\"([^\"]*)\" "
                    + "data-adult-name=\"([^\"]*)\" data-infant-name=\"([^\"]*)\" data-infant-uci=\"([^\"]*)\"").matcher(panels[i + 1].split("</div>")[0]);
            while (input.find()) {
                call(scraper, "addPassengerInfo", input.group(4), input.group(3), input.group(5), input.group(6), input.group(2),
                        Integer.parseInt(input.group(1)), false);
            }
        }
    }

    /** The opening tags of the elements with the class. */
    private List<String> elements(String tag, String className) {
        // The class must be followed by a space or a quote, so "boarding-pass" does not match a
        // longer class name that begins with it.
        return values("(<" + tag + " class=\"" + className + "[ \"][^>]*>)");
    }

    private List<String> values(String regex) {
        List<String> values = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(html);
        while (matcher.find()) {
            values.add(matcher.group(1));
        }
        return values;
    }

    private static void call(Object scraper, String name, Object... arguments) {
        // getMethods lists only public methods, inherited ones included; the first with the name
        // is invoked, and an absent name fails the test.
        for (Method method : scraper.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                try {
                    method.setAccessible(true);
                    method.invoke(scraper, arguments);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(name, e);
                }
            }
        }
        throw new AssertionError("no " + name);
    }
}
