package com.dalnetro.anygoapp.utils

import android.view.Window

/**
 * Shared helper on windows, Android 10 and later.
 */
object WindowUtils {
    @JvmStatic
    fun disableNavigationBarContrast(window: Window) {
        window.isNavigationBarContrastEnforced = false
    }
}
