/*
 * Drives the splash and onboarding activities as on a first launch, checking both the activities
 * started and the screen events pushed to the tag manager's data layer. follow returns the
 * activity another one started, so each step chains from the last. openedScreens keeps only the
 * openScreen events and lists their screen names in push order. hostsAuthScreen checks that a
 * started activity is DedicatedFragmentActivity with an AuthFragment in its frame layout, which is
 * how both register and log in appear.
 */
package com.ixrerex.android.silkair.splash;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.TagManager;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.help.HelpWebActivity;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash waits, then shows onboarding once per app version; onboarding offers log in,
 * register, continue as guest and the legal pages.
 */
public class OnBoardingActivityTest extends AppJobTest {

    /**
     * Base that the expected legal-page URLs are built from.
     */
    private static final String WEB = "http://127.0.0.1:18080/web/";

    @Test
    public void firstStartShowsOnboardingUntilTheGuestContinues() {
        Activity splash = launch(SplashActivity.class);
        // Nothing has been started right after launch, because the splash waits before moving on.
        assertNull("the splash waits", shadowOf(splash).peekNextStartedActivity());
        Activity onBoarding = follow(splash);
        assertEquals(OnBoardingActivity.class, onBoarding.getClass());
        TextView continueButton = (TextView) onBoarding.findViewById(R.id.continue_btn);
        assertEquals("Continue as guest", continueButton.getText().toString());

        continueButton.performClick();
        assertEquals(DrawerActivity.class, follow(onBoarding).getClass());
        // the version is stored: the next start skips onboarding
        assertEquals(DrawerActivity.class, follow(launch(SplashActivity.class)).getClass());
        // Across both launches, onboarding is logged only once, between the first splash and home.
        assertEquals(Arrays.asList("splash", "on_boarding", "home", "splash", "home"), openedScreens());
    }

    @Test
    public void logInAndRegisterOpenTheAuthScreenAndALoginOpensTheDrawer() {
        Activity onBoarding = follow(launch(SplashActivity.class));
        onBoarding.findViewById(R.id.register_btn).performClick();
        hostsAuthScreen(follow(onBoarding));
        onBoarding.findViewById(R.id.login_btn).performClick();
        // peek leaves the intent queued for follow below. It is also kept so that a result can be
        // sent back for it.
        ShadowActivity.IntentForResult login = shadowOf(onBoarding).peekNextStartedActivityForResult();
        hostsAuthScreen(follow(onBoarding));
        // Indexes 2 and 3 come after the splash and onboarding events.
        assertEquals(Arrays.asList("kf_register/1", "kf_login"), openedScreens().subList(2, 4));

        // A RESULT_OK for the login request makes onboarding open the drawer.
        shadowOf(onBoarding).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(DrawerActivity.class, follow(onBoarding).getClass());
    }

    @Test
    public void footerLinksOpenTheLegalPagesWithTheLocaleOrLanguage() {
        Activity onBoarding = follow(launch(SplashActivity.class));
        TextView footer = (TextView) onBoarding.findViewById(R.id.footer_links);
        Spanned text = (Spanned) footer.getText();
        List<String> pages = new ArrayList<>();
        for (String link : new String[] {"Terms and Conditions", "Privacy Policy", "Cookies"}) {
            // indexOf gives the link's first character, and the zero-length span query there picks
            // the span covering it. If a link's text were missing, at would be -1 and [0] would
            // throw.
            int at = text.toString().indexOf(link);
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(footer);
            Activity page = follow(onBoarding);
            assertEquals(HelpWebActivity.class, page.getClass());
            pages.add(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        // The terms page takes a language parameter, while Privacy Policy and Cookies both load
        // the same privacy page with a locale.
        assertEquals(Arrays.asList(WEB + "app-terms?language=GB", WEB + "privacy-policy?locale=en_UK",
                WEB + "privacy-policy?locale=en_UK"), pages);
    }

    private static void hostsAuthScreen(Activity activity) {
        assertEquals(DedicatedFragmentActivity.class, activity.getClass());
        assertTrue(((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof AuthFragment);
    }

    /** The screen names of the openScreen events that reached the tag manager's data layer. */
    private static List<String> openedScreens() {
        List<String> screens = new ArrayList<>();
        for (Map<String, Object> event : TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents()) {
            // Pushed events without an "event" key are skipped.
            if ("openScreen".equals(event.get("event"))) {
                screens.add((String) event.get("screenName"));
            }
        }
        return screens;
    }
}
