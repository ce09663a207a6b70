/*
 * Click listener that dismisses the given AppDialog on every click, whichever mode it was created
 * with.
 */
package app.dialog

import android.view.View

class AppDialogDismissClickListener(private val dialog: AppDialog, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }

}
