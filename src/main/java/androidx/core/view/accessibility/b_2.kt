package androidx.core.view.accessibility

import android.view.Window

/**
 * The app's shared helper (R8-merged static), Android 10 and later.
 */
object b_2 {
    @JvmStatic
    fun t(window: Window) {
        window.isNavigationBarContrastEnforced = false
    }
}
