package com.ixrerex.android.silkair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrerex.android.silkair.airports.AirportPreferenceStorage;
import com.ixrerex.android.silkair.faq.FaqStorage;
import com.ixrerex.android.silkair.flightstatus.FlightStatusRequestStorage;
import com.ixrerex.android.silkair.searchflights.SearchCriteriaStorage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import standin.backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Base of the app's job tests: the back-end stand-in listens before the Application starts (its
 * launch sequence calls it), and {@link #await} lets the app's background work and the callbacks it
 * posts to the main thread run until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJobTest {

    private static final long TIMEOUT_MS = 15000;
    private static final long STEP_MS = 20;

    @BeforeClass
    public static void startBackEnd() {
        Backend.start();
    }

    /**
     * Each test's Application registers its managers on EventBus's default bus, a static that
     * outlives the test in Robolectric's sandbox; the next test gets a bus of its own, so that the
     * managers of earlier tests (and their work still running) do not answer its events.
     */
    @After
    public void newEventBus() throws ReflectiveOperationException {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    /**
     * Empties the storages that the app keeps in static fields: Robolectric gives each test a new
     * Application and data folder but keeps the classes' statics, so these would carry one test's
     * values (e.g. favourite destinations) into the next.
     */
    @After
    public void clearKeptStorages() {
        Context app = RuntimeEnvironment.getApplication();
        AirportPreferenceStorage.getInstance(app).clearAll();
        FlightStatusRequestStorage.getInstance(app).clearAll();
        SearchCriteriaStorage.getInstance(app).clearAll();
        FaqStorage.getInstance(app).clearAll();
    }

    /**
     * Runs the main looper until the condition holds, letting other threads work meanwhile; the
     * looper's clock moves on as real time does, so delayed messages come due.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }

    /** Lets pending work run for a while, for screens whose end state is the absence of a change. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Creates, starts and resumes an activity as Android does for the intent. */
    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Launches the activity that {@code from} started last (waiting for it), as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        await("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        try {
            return launch((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
