/*
 * When the watched view loses focus, the foot panel is hidden and the title text is shown again.
 * Type 0 does this on the favorite screen and any other type on the history screen.
 */
package app.callbacks

import android.view.View
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.anygoapp.base.BaseActivity

class ActivityFocusListener(private val activity: BaseActivity<*>, private val type: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if type 0 comes with an activity that is not
                // a FavoriteActivity; every other type needs a HistoryActivity.
                activity as FavoriteActivity
                if (!hasFocus) {
                    activity.binding.footPanel.visibility = View.GONE

                    activity.binding.titleText.visibility = View.VISIBLE
                }
            }

            else -> {
                activity as HistoryActivity
                if (!hasFocus) {
                    activity.binding.footPanel.visibility = View.GONE

                    activity.binding.titleText.visibility = View.VISIBLE
                }
            }


        }

    }
}
