/*
 * Builds a non-cancelable confirmation dialog from the dialog_delete_remind layout. The init block
 * inflates the layout, looks up each required child view and keeps them in a LinearPanelBinding
 * exposed as binding. The views exist from construction, so callers may call setTexts and
 * setSureListener before the dialog is shown. onCreate then installs the layout, sizes the window
 * to full width with a transparent background, and wires two views to DeleteDismissListener. A
 * back key press is consumed in onKeyDown and passed to ActivityNavigator.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.history.ActionClickListener
import app.misc.ActivityNavigator
import app.ui.binding.LinearPanelBinding
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.fonesgoapp.R

class DeleteRemindDialog(context: BaseActivity<*>) : Dialog(context) {

    val binding: LinearPanelBinding

    companion object {
        const val DEFAULT_FLAG = 0
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root's own layout params are dropped, and onCreate
        // sizes the window in their place.
        val layout = inflater.inflate(R.layout.dialog_delete_remind, null, false) as LinearLayout
        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(layout, id)
                ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))
        val quitButton = requireView<ImageView>(R.id.dialog_delete_btn_quit)
        val cancelButton = requireView<Button>(R.id.dialog_delete_cancel)
        // The reminder icon is required by the layout but not kept in the binding
        requireView<ImageView>(R.id.dialog_delete_im_remind)
        val sureButton = requireView<Button>(R.id.dialog_delete_sure)
        val tvMsg = requireView<TextView>(R.id.dialog_delete_tx_msg)
        binding = LinearPanelBinding(layout, quitButton, cancelButton, sureButton, tvMsg)
    }


    fun setSureListener(onClick: Function0<*>) {
        // A view holds one click listener, so a second call replaces the first.
        binding.rightButton.setOnClickListener(ActionClickListener(14, onClick, this))
    }

    fun setTexts(msg: String, sureText: String) {
        binding.labelView.setText(msg)
        // An empty message hides the label instead of leaving blank space.
        binding.labelView.visibility = if (msg.isNotEmpty()) View.VISIBLE else View.GONE
        // An empty sureText leaves the button label from the layout unchanged.
        if (sureText.isNotEmpty()) binding.rightButton.setText(sureText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.getLayout())
        // Neither outside touches nor the back key cancel it, so closing relies on the listeners
        // wired below or on the caller.
        setCancelable(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params: WindowManager.LayoutParams = window!!.attributes
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        binding.iconView.setOnClickListener(DeleteDismissListener(this, 0))
        binding.leftButton.setOnClickListener(DeleteDismissListener(this, 1))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed here and handed to the navigator
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            return true
        }
        // Other keys keep the default Dialog handling.
        return super.onKeyDown(keyCode, event)
    }

}
