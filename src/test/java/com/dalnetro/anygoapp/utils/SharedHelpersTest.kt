/*
 * Checks the throttled click helper's one-second window and the six-decimal coordinate formatting.
 */
package com.dalnetro.anygoapp.utils

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {
    @Test
    fun aThrottledClickRunsAtMostOnceASecond() {
        val view = View(RuntimeEnvironment.getApplication())
        var runs = 0
        SystemUtils.setThrottledClick(view) { runs++ }
        val clock = shadowOf(Looper.getMainLooper())
        // Moves the clock past the first window so the first click counts.
        clock.idleFor(Duration.ofSeconds(2))
        view.performClick()
        view.performClick()
        clock.idleFor(Duration.ofMillis(1000))
        view.performClick()
        assertEquals(1, runs)
        // A click 1000 ms after the accepted one is still refused, while 1001 ms is let through,
        // so the gap must exceed a second.
        clock.idleFor(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, runs)
    }

    @Test
    fun coordinatesKeepSixDecimals() {
        assertEquals("22.382034", ConfigFilePath.format_decimal(22.382034))
        assertEquals("1.5", ConfigFilePath.format_decimal(1.5))
        assertEquals("114.193019", ConfigFilePath.format_decimal(114.19301912))
        // truncate cuts rather than rounds: .1234567 keeps .123456, not .123457. Shorter values
        // are left as they are.
        assertEquals("-33.123456", ConfigFilePath.truncate("-33.1234567"))
        assertEquals("120", ConfigFilePath.truncate("120"))
    }
}
