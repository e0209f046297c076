/*
 * Shadow for SystemClock.sleep. On the main looper it keeps the paused clock's simulated sleep; on
 * any other thread it blocks for real, so a background thread's timed loop advances in wall-clock
 * time.
 */
package com.brinedor.fotoime_skin;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** Host shadow: SystemClock.sleep really sleeps off the main thread. */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowRealSleepSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Thread.sleep clears the interrupt flag when it throws, so the flag is set again
            // here.
            Thread.currentThread().interrupt();
        }
    }
}
