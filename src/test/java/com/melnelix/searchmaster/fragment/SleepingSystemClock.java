package com.melnelix.searchmaster.fragment;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.Arrays;

/**
 * Test shadow: SystemClock.sleep really sleeps. Robolectric's paused clock returns at once, which turns the home
 * tab's endless slide auto-scroll thread into a busy loop flooding the main looper. Use with
 * {@code @Config(shadows = SleepingSystemClock.class)} and call {@link #stopSlideThreads()} after each test.
 */
@Implements(SystemClock.class)
public class SleepingSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException("stopped", e);
        }
    }

    /** Ends the home tabs' auto-scroll threads, before a test without this shadow runs. */
    public static void stopSlideThreads() {
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (Arrays.toString(stack).contains("HomepageFragment")) {
                thread.setUncaughtExceptionHandler((t, e) -> { });
                thread.interrupt();
            }
        });
    }
}
