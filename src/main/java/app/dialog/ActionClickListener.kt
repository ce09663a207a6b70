/*
 * Click listener that runs the supplied onClick lambda when its view is tapped. Every source
 * value, whether 0, 1 or any other, takes the same path, so source does not change behavior.
 */
package app.dialog

import android.view.View
import com.dalnetro.anygoapp.view.dialog.BottomWalkLayout

class ActionClickListener(val onClick: () -> Any?, val source: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (source) {
            0 -> {
                BottomWalkLayout.DEFAULT_STYLE
                this.onClick()
            }
            1 -> {
                BottomWalkLayout.DEFAULT_STYLE
                this.onClick()
            }
            else -> {
                BottomWalkLayout.DEFAULT_STYLE
                this.onClick()
            }
        }
    }
}
