/*
 * Click listener that dismisses the given DeleteRemindDialog on every click; both mode branches do
 * the same.
 */
package app.dialog

import android.view.View

class DeleteDismissListener(private val dialog: DeleteRemindDialog, private val mode: Int) : View.OnClickListener {


    override fun onClick(v: View) {
        when (mode) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
