/*
 * Opens activities through Robolectric's ActivityController: launch reads the class from the
 * intent's component and runs the full setup lifecycle. next takes the next started intent from
 * the application's shadow and launches it. idle and waitFor advance the main looper, which the
 * callers keep in paused mode. waitFor also sleeps in real time between rounds, so results posted
 * from other threads can arrive.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the start and the tests share: opening an activity the way Android would for an intent,
 * following the activities an app opens, and waiting for work on other threads (HTTP, Bluetooth)
 * while the main looper runs.
 */
public final class Screens {

    private Screens() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component; an intent without one makes getComponent() null
            // and throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create, resume and visible,
            // like a real start.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the activity the app started last, or returns null when it started none. */
    public static <T extends Activity> T next() {
        // getNextStartedActivity consumes the intent, so each started activity is launched at most
        // once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; fails after 60 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The 60 s limit is wall-clock time, not looper time, so a slow background thread still
        // gets its full minute.
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 60 s");
            }
            // Each round runs 20 ms of looper time and then sleeps 20 ms, giving HTTP and
            // Bluetooth threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
