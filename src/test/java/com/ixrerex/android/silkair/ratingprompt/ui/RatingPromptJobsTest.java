/*
 * Checks when the rating prompt appears and where each answer leads. An app opening is counted by
 * launching SplashActivity. The prompt is found by its fragment tag after the main looper has run
 * its queued tasks, and answers are picked by matching item text against string resources. Home
 * asks on the fifth opening and trip details on the third. Asking later delays the prompt by three
 * more openings, and never stops it. Web destinations are checked by the URL the shadow WebView
 * last loaded.
 */
package com.ixrerex.android.silkair.ratingprompt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.splash.SplashActivity;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RatingPromptJobsTest extends AppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static RatingPromptComponent.RatingPromptDialog prompt(FragmentActivity activity) {
        // Runs the tasks queued on the main looper so that a prompt shown with a fragment commit
        // is attached before the lookup. Without a prompt the lookup returns null.
        ShadowLooper.idleMainLooper();
        return (RatingPromptComponent.RatingPromptDialog) activity.getSupportFragmentManager().findFragmentByTag(RatingPromptComponent.DIALOG_TAG);
    }

    /** Taps the prompt's answer with that text. */
    private static void answer(FragmentActivity activity, int answerRes) {
        AlertDialog dialog = (AlertDialog) prompt(activity).getDialog();
        // Finds the answer's position by its text, so the tests do not depend on the order of the
        // answers.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(activity.getString(answerRes)));
    }

    /** Opens the app from its launcher n times. */
    private static void openApp(int times) {
        // Each pass is one opening counted toward the prompt's threshold.
        for (int i = 0; i < times; i++) {
            launch(SplashActivity.class);
        }
    }

    private static String loadedUrl(Activity webActivity) {
        WebView webView = (WebView) webActivity.findViewById(R.id.web_view);
        // The page may be loaded after the screen starts, so this waits until some URL has been
        // recorded.
        await("a page", () -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void homeAsksOnTheFifthOpeningAndAGreatAppIsRatedInTheStore() {
        // Four openings are one short of home's threshold, so no prompt is found.
        openApp(4);
        assertNull(prompt(launch(DrawerActivity.class)));

        // The fifth opening, after which home shows the prompt.
        openApp(1);
        DrawerActivity home = launch(DrawerActivity.class);
        answer(home, R.string.rate_greatApp);
        Activity positive = follow(home);
        positive.findViewById(R.id.rate_app_button).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(positive).getNextStartedActivity().getDataString());

        TextView feedback = (TextView) positive.findViewById(R.id.any_other_feedback_text);
        ((Spanned) feedback.getText()).getSpans(0, feedback.length(), ClickableSpan.class)[0].onClick(feedback);
        assertEquals(app.getString(R.string.feedback_mweb_url), loadedUrl(follow(positive)));
        // Once answered, the prompt does not come back on home.
        assertNull(prompt(launch(DrawerActivity.class)));
    }

    @Test
    public void couldBeBetterOpensTheFeedbackPage() {
        // All five openings at once, before home is launched.
        openApp(5);
        DrawerActivity home = launch(DrawerActivity.class);
        answer(home, R.string.rate_couldBeBetter);
        assertEquals(app.getString(R.string.feedback_mweb_url), loadedUrl(follow(home)));
        assertNull(prompt(launch(DrawerActivity.class)));
    }

    @Test
    public void tripDetailsAskOnTheThirdOpeningAgainAfterLaterAndNeverAfterNever() {
        TripManager trips = SilkairApplication.appComponent(app).tripManager();
        // Lets the sync started at launch end before the trip is fetched.
        await("the launch's trip sync", () -> !trips.isSyncRunning());
        trips.fetchTrip("K7QX2M", "Tan");
        await("the trip", () -> !trips.getUpcomingTrips().isEmpty());
        // One builder for the first upcoming trip is reused for every opening.
        TripDetailsFragment.Builder tripDetails = new TripDetailsFragment.Builder(trips.getUpcomingTrips().get(0));

        // Seven openings: the prompt at 3 is answered with later, and the one at 6 with never. At
        // 7 and at every other opening no prompt is shown.
        for (int opening = 1; opening <= 7; opening++) {
            DedicatedFragmentActivity details = launch(DedicatedFragmentActivity.class, DedicatedFragmentActivity.intent(app, tripDetails));
            if (opening == 3) {
                answer(details, R.string.rate_askMeLater);
            } else if (opening == 6) {
                answer(details, R.string.rate_dontAskAgain);
            } else {
                assertNull("opening " + opening, prompt(details));
            }
        }
    }
}
