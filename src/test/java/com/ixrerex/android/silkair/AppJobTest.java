package com.ixrerex.android.silkair;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    private static final long TIMEOUT_MS = 15000;
    private static final long STEP_MS = 20;
    /** The controllers of the activities launched, to move them through their lifecycle. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new IdentityHashMap<>();

    @BeforeClass
    public static void startBackEnd() {
        Backend.start();
    }

    /**
     * Forgets the test's activities, and its app's event bus: the bus is a static of the sandbox,
     * which Robolectric keeps for the next test, whose app would otherwise share it with this
     * app's subscribers (the managers register themselves and never leave), as no two app
     * processes do.
     */
    @After
    public void forgetApp() throws ReflectiveOperationException {
        CONTROLLERS.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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
        return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** Launches the activity that {@code from} started last (waiting for it), as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        await("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = Shadows.shadowOf(from).getNextStartedActivityForResult();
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
