package com.melmero.advance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in its host as a person would: from the manifest's launcher on, opening each screen
 * the app starts, while the main looper's clock and the app's background threads move on.
 */
public final class AppRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the launcher activity and follows the app until an activity of {@code until} is on top. */
    public static AppRunner launch(Class<? extends Activity> until, long maxMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppRunner runner = new AppRunner();
        runner.open(launcher);
        runner.runUntil(until, maxMillis);
        return runner;
    }

    /** Lets time pass (clock and real threads) for up to maxMillis, opening started activities, until {@code until} is on top. */
    public void runUntil(Class<? extends Activity> until, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (until != null && until.isInstance(top())) {
                // One more step gives the new top screen its first 100 ms of clock, so work it
                // posted on start runs before the caller looks.
                step();
                return;
            }
        }
        // With a null target the loop only lets time pass and never fails.
        if (until != null) {
            throw new AssertionError("did not reach " + until.getSimpleName() + "; on top: " + top());
        }
    }

    /** Lets the app run for a while on whatever screen it shows. */
    public void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Lets the main looper's clock and the app's threads move on until the condition holds (at most maxMillis). */
    public static boolean until(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            // The paused main looper's clock moves 100 ms per pass, and the sleep lets real
            // background threads reply. An 8000 ms budget is at least 8000 / 20 = 400 passes, so
            // it covers up to 40 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The condition is checked only after a pass, so a budget of zero or less returns
            // false without checking it.
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** Like until, for at most 30 s, and fails when the condition never holds. */
    public static void await(BooleanSupplier done) {
        if (!until(done, 30_000)) throw new AssertionError("timed out");
    }

    /** Lets the main looper's clock and the app's threads move on for a while. */
    public static void idle(long millis) {
        // The condition never holds, so this always runs the whole time.
        until(() -> false, millis);
    }

    /** One step: 100 ms on the main looper's clock, a short real wait, and any activity the app started. */
    public void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // At most one activity opens per step. The first queued intent found wins, checked on the
        // application and then from the bottom of the stack up; the rest stay queued for later
        // steps.
        for (ActivityController<? extends Activity> c : stack) {
            if (next == null) {
                next = shadowOf(c.get()).getNextStartedActivity();
            }
        }
        if (next != null) {
            open(next);
        }
        boolean topGone = false;
        // Walking down from the top keeps the indexes still to visit valid while rows are removed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // Only the top activity is still resumed; those below were paused and stopped by
                // open() when they were covered.
                if (i == stack.size() - 1) {
                    c.pause().stop();
                    topGone = true;
                }
                c.destroy();
                stack.remove(i);
            }
        }
        // The activity that is now on top is resumed only when the one above it went away in this
        // step.
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();   // restart() starts it too
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The intent must name its component; one that carries only an action cannot be opened
        // here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    public Activity top() {
        // Null when nothing has been opened or everything has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }
}
