package stubs.host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test host only: SystemClock.sleep really sleeps, as on a device. Robolectric's own version
 * advances the fake clock at once, so a background loop that sleeps between posts to the main
 * thread (HomepageFragment's slide loop) would spin and flood the main looper.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
