/*
 * Confirm-button listener for CustomNameDialog that passes the edit field's current text to
 * sureBlock, then hides the soft keyboard and dismisses the dialog, so the text is read before the
 * dialog closes.
 */
package app.dialog

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

class ConfirmClickListener(
    val sureBlock: (String) -> Unit,
    val dialog: CustomNameDialog,
    val inputManager: InputMethodManager,
) : View.OnClickListener {
    override fun onClick(v: View) {
        sureBlock((dialog.binding.thirdView as AppCompatEditText).text.toString())
        inputManager.hideSoftInputFromWindow(dialog.binding.secondView.windowToken, 0)
        dialog.dismiss()
    }
}
