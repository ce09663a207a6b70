/*
 * Click listener that dismisses its MainOkDialog whenever the view is clicked.
 */
package app.dialog

import android.view.View

class DismissClickListener(
    private val dialog: MainOkDialog,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
