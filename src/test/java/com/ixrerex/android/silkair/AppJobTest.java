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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;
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

    private static final long TIMEOUT_MS = 30000;
    private static final long STEP_MS = 20;
    private static final long QUIET_MS = 200;
    /** The controllers of the activities launched, to move them through their lifecycle. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new IdentityHashMap<>();

    @BeforeClass
    public static void startBackEnd() {
        Backend.start();
    }

    /**
     * EventBus's default bus is a static of Robolectric's class loader and outlives the Application
     * of each test (of any test class that ran before): a delivery to the main thread left pending
     * on it holds up all later ones. Each test's Application makes a fresh one.
     */
    @BeforeClass
    public static void dropEventBus() throws ReflectiveOperationException {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    /**
     * Ends the test once the app's requests to the stand-in have ended, so that none answers into
     * the next test (whose Application is another); then drops what the app keeps in statics.
     */
    @After
    public void endTest() throws ReflectiveOperationException {
        await("the app's requests to the stand-in to end", () -> Backend.quietFor(QUIET_MS));
        CONTROLLERS.clear();
        clearKeptStorages();
        dropEventBus();
    }

    /**
     * Empties the storages that the app keeps in static fields: Robolectric gives each test a new
     * Application and data folder but keeps the classes' statics, so these would carry one test's
     * values (e.g. favourite destinations) into the next.
     */
    private static void clearKeptStorages() {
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
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Launches the activity that {@code from} started last (waiting for it), as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        await("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = Shadows.shadowOf(from).peekNextStartedActivityForResult();
        try {
            Class<Activity> type = (Class<Activity>) Class.forName(next[0].getComponent().getClassName());
            ActivityController<Activity> controller = Robolectric.buildActivity(type, next[0]);
            if (forResult != null && forResult.intent.filterEquals(next[0])) {
                Shadows.shadowOf(controller.get()).setCallingActivity(from.getComponentName());
            }
            CONTROLLERS.put(controller.get(), controller.setup());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Finishes the activity (unless it finished itself) and takes it through pause, stop and destroy. */
    protected static void close(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    /** As {@link #follow}, with {@code from} paused and stopped first, as Android does when a screen covers it. */
    protected static Activity open(Activity from) {
        CONTROLLERS.get(from).pause().stop();
        return follow(from);
    }

    /**
     * Finishes {@code child} (unless it finished itself) and brings back {@code parent} as Android
     * does: the child's result, if the parent asked for one, then the parent's restart and resume.
     */
    protected static void back(Activity child, Activity parent) {
        close(child);
        ActivityController<?> controller = CONTROLLERS.get(parent);
        controller.restart();
        if (child.getCallingActivity() != null) {
            org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(child);
            Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        controller.resume();
    }
}
