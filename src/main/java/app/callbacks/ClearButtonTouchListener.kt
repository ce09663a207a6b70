/*
 * Clears the search on the favorites or history screen when a finger is lifted over the icon at
 * the end of the search field. The mode picks which activity the context is cast to, and both
 * branches then run the same hit test against inputText.
 */
package app.callbacks

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.base.BaseActivity

class ClearButtonTouchListener(
    private val icon: Drawable?,
    private val context: BaseActivity<*>,
    private val mode: Int
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Mode 0 expects a FavoriteActivity and any other value a HistoryActivity; a context of
        // the other type throws ClassCastException.
        if (mode == 0) {
            val activity = context as FavoriteActivity
            if (event.action == MotionEvent.ACTION_UP) {
                if (icon != null) {
                    // The hit zone ends at the field's right edge minus its end padding and starts
                    // one icon width earlier: right 500, paddingEnd 20 and a 48-wide icon give
                    // rawX from 432 to 480.
                    val right = activity.binding.inputText.right - activity.binding.inputText.paddingEnd
                    val left = right - icon.bounds.width()
                    if (event.rawX >= left && event.rawX <= right) {
                        activity.clearSearch()
                        return true
                    }
                }
            }
        } else {
            val activity = context as HistoryActivity
            if (event.action == MotionEvent.ACTION_UP) {
                if (icon != null) {
                    val right = activity.binding.inputText.right - activity.binding.inputText.paddingEnd
                    val left = right - icon.bounds.width()
                    if (event.rawX >= left && event.rawX <= right) {
                        activity.clearSearch()
                        return true
                    }
                }
            }
        }
        // Every event that is not a release inside the zone returns false, so the view handles it
        // normally.
        return false
    }
}
