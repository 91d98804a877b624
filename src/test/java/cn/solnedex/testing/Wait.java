package cn.solnedex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.Dispatcher;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the main looper while the app waits for the network: OkGo's and RxJava's answers come
 * from background threads and are posted to the main thread, so a test runs the looper (and moves
 * its clock along with real time) until what it expects holds.
 */
public final class Wait {
    public static final long TIMEOUT_MS = 15_000;
    private static final long STEP_MS = 10;

    private Wait() {
    }

    /** Runs the main looper until the condition holds; fails after {@link #TIMEOUT_MS}. */
    public static void until(String what, BooleanSupplier condition) {
        until(what, condition, TIMEOUT_MS);
    }

    public static void until(BooleanSupplier condition) {
        until("condition", condition, TIMEOUT_MS);
    }

    public static void until(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms waiting for " + what);
            }
            sleep();
        }
    }

    /** Runs the main looper until every OkGo request has been answered and its answer handled (a page has loaded). */
    public static void answered() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        until("the answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper for that much real time (e.g. to let answers that are not awaited arrive). */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            sleep();
        } while (System.currentTimeMillis() < end);
        step();
    }

    /**
     * The next activity the given one (or the application) started: waits for it and takes it off
     * Robolectric's list of started intents.
     */
    public static Intent nextStarted(Activity from) {
        Intent[] found = new Intent[1];
        until("an activity started from " + from.getClass().getSimpleName(), () -> {
            found[0] = shadowOf(from).getNextStartedActivity();
            if (found[0] == null) {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }
}
