/*
 * Robolectric tests of the FAQ reached from the help screen: categories open their questions, and
 * tapping a question toggles its answer. The answers are kept per language, so a later failed
 * request still shows what an earlier success stored for that locale, while a failure with nothing
 * stored closes the FAQ. A test depends on earlier openFaq calls in the same test, because those
 * fill the kept answers.
 */
package com.ixrerex.android.silkair.faq.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.backend.ServiceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FaqJobsTest extends AppJobTest {

    /**
     * Category titles expected in English; CHINESE holds the expected titles for the Chinese
     * locale.
     */
    private static final List<String> ENGLISH = Arrays.asList("Bookings", "Check-in", "Baggage", "Frequent flyer programme");
    private static final List<String> CHINESE = Arrays.asList("预订", "值机", "行李");

    @After
    public void endOutage() {
        ServiceStatus.setDown(null);
    }

    @Test
    public void faqCategoriesOpenTheirQuestionsWhoseAnswersExpand() {
        DrawerActivity drawer = openHelp();
        Activity categories = openFaq(drawer);
        assertEquals(ENGLISH, texts(categories, R.id.category));
        ((ListView) categories.findViewById(R.id.faq_list)).getChildAt(1).findViewById(R.id.category).performClick();
        Activity questions = follow(categories);
        ListView list = questions.findViewById(R.id.faq_list);
        assertEquals(Arrays.asList("When does online check-in open?", "Where is my boarding pass?"), texts(questions, R.id.question));
        // Tapping a question row expands its answer and leaves the other rows collapsed; a second
        // tap collapses it again.
        list.getChildAt(0).findViewById(R.id.question_row).performClick();
        // Lets the list redraw before the answer's visibility is read.
        settle(50);
        TextView answer = list.getChildAt(0).findViewById(R.id.answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Online check-in opens 48 hours and closes 1 hour before departure.", answer.getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.answer).getVisibility());
        list.getChildAt(0).findViewById(R.id.question_row).performClick();
        settle(50);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.answer).getVisibility());
    }

    @Test
    public void theAnswersAreKeptPerLanguageAndShownWhenTheServerFails() {
        DrawerActivity drawer = openHelp();
        assertEquals(ENGLISH, texts(openFaq(drawer), R.id.category));
        // Changes the JVM's default locale, which decides the language the FAQ asks for; the test
        // ends with it set back to English.
        Locale.setDefault(Locale.CHINESE);
        assertEquals(CHINESE, texts(openFaq(drawer), R.id.category));

        // With /faq down, both languages still show the categories kept from their earlier
        // successful answers.
        ServiceStatus.setDown("/faq");
        assertEquals(CHINESE, texts(openFaq(drawer), R.id.category));
        Locale.setDefault(Locale.ENGLISH);
        assertEquals(ENGLISH, texts(openFaq(drawer), R.id.category));
    }

    @Test
    @Config(qualifiers = "fr")
    public void anEmptyAnswerShowsNoCategoriesAndAFailureWithNothingKeptClosesTheFaq() {
        DrawerActivity drawer = openHelp();
        Activity empty = openFaq(drawer);
        // The French answer is empty, so the content container is hidden instead of showing an
        // empty list.
        assertEquals(View.GONE, empty.findViewById(R.id.content_container).getVisibility());

        ServiceStatus.setDown("/faq");
        Activity failed = openFaq(drawer);
        // With the server down and nothing kept for French, the FAQ closes itself and shows the
        // server-error toast.
        assertTrue(failed.isFinishing());
        assertEquals(drawer.getString(R.string.common_server_error), ShadowToast.getTextOfLatestToast());
    }

    private static DrawerActivity openHelp() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_help).performClick();
        await("the help screen", () -> drawer.findViewById(R.id.btn_faq) != null);
        return drawer;
    }

    /** Opens the FAQ from the help screen and waits for its answer. */
    private static Activity openFaq(DrawerActivity drawer) {
        drawer.findViewById(R.id.btn_faq).performClick();
        Activity faq = follow(drawer);
        ListView list = faq.findViewById(R.id.faq_list);
        // A failed request finishes the activity without setting an adapter, so the wait also ends
        // on finishing.
        await("the FAQ", () -> list.getAdapter() != null || faq.isFinishing());
        settle(50);
        return faq;
    }

    /**
     * Reads only the list's attached children, so rows scrolled off screen are not included.
     */
    private static List<String> texts(Activity activity, int id) {
        ListView list = activity.findViewById(R.id.faq_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
