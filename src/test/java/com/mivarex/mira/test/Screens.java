/*
 * Helpers for tests that follow the app across screens. awaitStart reads the application's queue
 * of started intents until one for the wanted class appears, start builds that screen from its
 * intent, and await runs the main looper until a condition holds. All of them poll every 25 ms and
 * run the main looper between checks, so posted work moves on.
 */
package com.mivarex.mira.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivarex.mira.message.MessageImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** For tests that follow the app from screen to screen: the screen it starts next, and waiting for its result. */
public final class Screens {

    /**
     * The constructor is private, so the class is used only through its static helpers.
     */
    private Screens() {
    }

    /** The started screen of that class, once the app has started it (screens started before it are passed over). */
    public static Intent awaitStart(Class<?> screen) throws InterruptedException {
        // 800 rounds of 25 ms give about 20 s. Each read removes an intent from the queue, so
        // intents for other classes met on the way are dropped and cannot be awaited later.
        for (int i = 0; i < 800; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are skipped, as are intents for other classes.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + screen.getSimpleName());
    }

    /** That screen, built from the intent the app started it with. */
    public static <T extends Activity> T start(Class<T> screen) throws InterruptedException {
        // setup runs the screen's start-up with the started intent, so the screen sees the extras
        // the app put on it.
        return Robolectric.buildActivity(screen, awaitStart(screen)).setup().get();
    }

    /** Runs the main looper until the condition holds (20 s at the most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Returns without failing when time runs out; the caller's assertions then report it.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The alarm detail screen. For an alarm of a device the phone does not hold it loads the device on an io thread;
     * here that load runs while the screen starts, so it cannot outlive the test and change a later test's state.
     */
    public static MessageImageActivity alarmDetail(Intent intent) {
        // Makes RxJava's io scheduler run work at once on the calling thread, so the device load
        // finishes inside setup.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            return Robolectric.buildActivity(MessageImageActivity.class, intent).setup().get();
        } finally {
            // Setting the hook back to null restores the default io scheduler for all later work,
            // even if setup throws.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }
}
