/*
 * Robolectric tests of the help screen in the drawer: each legal button opens a HelpWebActivity
 * whose title and loaded address are checked, and a page's web view client sends mail links to a
 * mail app and document links to an online viewer. openPage taps a button and takes the started
 * activity, and address reads the URL the shadow web view last loaded. link fetches that page's
 * HTML to resolve a link as the web view would.
 */
package com.ixrerex.android.silkair.help;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HelpJobsTest extends AppJobTest {

    /**
     * Base of the local test server's pages; the expected addresses are built on it.
     */
    private static final String WEB = "http://127.0.0.1:18080/web/";

    @Test
    public void eachLegalPageOpensInTheHelpPageWithItsAddress() {
        DrawerActivity drawer = openHelp();
        // the privacy policy and app terms addresses are formatted as onboarding formats them
        assertEquals(WEB + "privacy-policy?locale=en_UK", address(openPage(drawer, R.id.btn_policy_privacy, R.string.help_privacy_policy)));
        assertEquals(WEB + "app-terms?language=GB", address(openPage(drawer, R.id.btn_app_terms, R.string.help_app_terms_and_conditions)));
        assertEquals(WEB + "conditions-of-contract", address(openPage(drawer, R.id.btn_conditions_of_contract, R.string.help_conditions_of_contract)));
        assertEquals(WEB + "conditions-of-use", address(openPage(drawer, R.id.btn_conditions_of_use, R.string.help_conditions_of_use)));
        assertEquals(WEB + "general-conditions", address(openPage(drawer, R.id.btn_general_conditions, R.string.help_general_conditions)));
    }

    @Test
    public void aMailLinkOfAPageOpensTheMailAppAndADocumentLinkTheDocumentViewer() throws IOException {
        DrawerActivity drawer = openHelp();
        Activity page = openPage(drawer, R.id.btn_policy_privacy, R.string.help_privacy_policy);
        WebView view = page.findViewById(R.id.web_view);
        // shouldOverrideUrlLoading is called directly, as the web view would on a tap; the mail
        // link leaves the web view as an ACTION_SENDTO intent.
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(address(page), "mailto:"));
        Intent mail = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:dpo@example.com", mail.getDataString());

        page = openPage(drawer, R.id.btn_general_conditions, R.string.help_general_conditions);
        view = page.findViewById(R.id.web_view);
        // The PDF link stays in the same web view, loaded through the viewer with the resolved
        // absolute address as its url parameter.
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(address(page), ".pdf"));
        assertEquals("https://docs.google.com/viewer?url=" + WEB + "documents/conditions-of-carriage.pdf",
                Shadows.shadowOf(view).getLastLoadedUrl());
    }

    private static DrawerActivity openHelp() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_help).performClick();
        // The help buttons appear after the click, so the wait is on the FAQ button being found.
        await("the help screen", () -> drawer.findViewById(R.id.btn_faq) != null);
        return drawer;
    }

    /** Taps the button and returns the help page it opens, checking the page's title. */
    private static Activity openPage(DrawerActivity drawer, int button, int title) {
        drawer.findViewById(button).performClick();
        Activity page = follow(drawer);
        assertTrue(page instanceof HelpWebActivity);
        assertEquals(drawer.getString(title), ((TextView) page.findViewById(R.id.actionBarTitle)).getText().toString());
        return page;
    }

    /** The address the page's web view loads. */
    private static String address(Activity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The address of the page's link that holds the given text, as the web view resolves it. */
    private static String link(String page, String part) throws IOException {
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // Takes the first href in page order that holds the text; &amp; is turned back into &
        // because the regex reads raw HTML.
        Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (href.find()) {
            if (href.group(1).contains(part)) {
                // URI.resolve makes a relative href absolute against the page: documents/x.pdf on
                // a page ending in /web/general-conditions becomes .../web/documents/x.pdf, while
                // a mailto link comes back as it is.
                return URI.create(page).resolve(href.group(1).replace("&amp;", "&")).toString();
            }
        }
        throw new AssertionError("no link with " + part + " on " + page);
    }
}
