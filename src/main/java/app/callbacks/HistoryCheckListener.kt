/*
 * Checkbox listener for HistoryActivity that passes the new checked state to the adapter's
 * selectAll. Every action value takes the same path, and nothing happens while the adapter is
 * null.
 */
package app.callbacks

import android.widget.CompoundButton

import com.dalnetro.anygoapp.activity.HistoryActivity

class HistoryCheckListener(
    private val activity: HistoryActivity,
    private val action: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (action) {
            0 -> activity.adapter?.selectAll(isChecked)
            1 -> activity.adapter?.selectAll(isChecked)
            else -> activity.adapter?.selectAll(isChecked)
        }
    }
}
