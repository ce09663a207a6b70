/*
 * Passes a checkbox's checked state to the favorite screen's adapter to select or clear all items;
 * every type value takes the same path, and nothing happens while the adapter is null.
 */
package app.callbacks

import android.widget.CompoundButton
import com.dalnetro.anygoapp.activity.FavoriteActivity

class FavoriteCheckedListener(private val activity: FavoriteActivity,  private val type: Int):CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> {
                activity.adapter?.selectAll(isChecked)
            }

            1 -> {
                activity.adapter?.selectAll(isChecked)
            }

            else -> {
                activity.adapter?.selectAll(isChecked)
            }
        }



    }
}
