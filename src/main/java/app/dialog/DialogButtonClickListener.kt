/*
 * Click listener that runs the callback and then dismisses the AppDialog, for either mode; if the
 * callback throws, dismiss is not reached.
 */
package app.dialog

import android.view.View

class DialogButtonClickListener(private val callback: () -> Any?, private val dialog: AppDialog, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                callback()
                dialog.dismiss()
            }

            else -> {
                callback()
                dialog.dismiss()
            }
        }
    }
}
