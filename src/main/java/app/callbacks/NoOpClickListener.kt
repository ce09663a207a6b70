package app.callbacks

import android.view.View

/**
 * Takes a click and does nothing with it, so a tap on a list row outside edit mode (or on a banner
 * page) has no effect. type only tells the registrations apart.
 */
class NoOpClickListener(private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
