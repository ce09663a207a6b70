package ui.banner

import android.widget.FrameLayout

/**
 * The banner's page indicator: get() is the view laid over the pages.
 */
interface Indicator {
    fun get(): FrameLayout
}
