/*
 * Click listener for Intro2Dialog that runs the onClick action and then dismisses the dialog. Both
 * source branches do the same, so source has no effect.
 */
package app.dialog

import android.view.View
import app.callbacks.MainActivityAction

class DialogDismissActionListener(
    val onClick: MainActivityAction,
    val view: Intro2Dialog,
    val source: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (source) {
            0 -> {
                this.onClick()
                this.view.dismiss()
            }
            else -> {
                this.onClick()
                this.view.dismiss()
            }
        }
    }
}
