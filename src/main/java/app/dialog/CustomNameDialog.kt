/*
 * Dialog that asks for a name, with a text field prefilled from preName, a title, and cancel and
 * confirm buttons wired by setCancelAction and setConfirmAction. The view tree is inflated and
 * bound once at construction, and onCreate sizes the window and installs a default cancel handler.
 * show resets the field and, when requireInput is set, disables the confirm button and attaches
 * textWatcher. hide detaches the watcher and closes the keyboard. A cancel action set before the
 * dialog is first created stays in effect, because onCreate adds the default handler only when no
 * listener is present.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBindings
import app.misc.ActivityNavigator
import com.dalnetro.fonesgoapp.R
import app.callbacks.DialogClickListener
import app.callbacks.FormTextWatcher
import app.ui.binding.ModeContainerBinding
import app.history.ActionClickListener

class CustomNameDialog(context: Context, val preName: String) : Dialog(context) {
    constructor(context: Context) : this(context, "")

    val binding: ModeContainerBinding
    /**
     * When true, show disables the confirm button and attaches textWatcher; it must be set before
     * show to take effect.
     */
    var requireInput = false
    val textWatcher: FormTextWatcher

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_name, null, false)
        // missingId always holds the ID of the view about to be looked up, so if that lookup
        // returns null the exception names exactly that view.
        var missingId = R.id.dialog_custom_btn_cancel
        var inflated: ModeContainerBinding? = null
        val cancelButton = ViewBindings.findChildViewById<Button>(view, R.id.dialog_custom_btn_cancel)
        if (cancelButton != null) {
            missingId = R.id.dialog_custom_btn_save
            val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.dialog_custom_btn_save)
            if (saveButton != null) {
                missingId = R.id.dialog_custom_edit
                val editText = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.dialog_custom_edit)
                if (editText != null) {
                    missingId = R.id.dialog_custom_title
                    val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.dialog_custom_title)
                    if (titleView != null) {
                        inflated = ModeContainerBinding(view as LinearLayout, cancelButton, saveButton, editText, titleView, 0)
                    }
                }
            }
        }
        // inflated stays null unless all four child views were found.
        if (inflated == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflated
        textWatcher = FormTextWatcher(2, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.container)
        setCancelable(false)
        // A ColorDrawable of color 0 is fully transparent, so only the inflated layout's own
        // background shows.
        window!!.setBackgroundDrawable(ColorDrawable(defaultCode))
        val params = window!!.attributes
        // The window spans the full screen width, and its height shrinks to the content.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        // The default handler is added only when nothing else is set, so a handler from
        // setCancelAction called before the dialog is created is not overwritten.
        if (!binding.firstView.hasOnClickListeners()) {
            binding.firstView.setOnClickListener(DialogClickListener(5, this))
        }
    }

    override fun hide() {
        (binding.thirdView as AppCompatEditText).removeTextChangedListener(textWatcher)
        // The watcher is detached and the keyboard tied to the edit field's window is closed
        // before hiding, so a later show starts from a field without the watcher.
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(binding.thirdView.windowToken, 0)
        super.hide()
    }

    override fun show() {
        super.show()
        // A dismiss leaves the watcher attached, so it is detached here before the preset text.
        (binding.thirdView as AppCompatEditText).removeTextChangedListener(textWatcher)
        (binding.thirdView as AppCompatEditText).setText(preName)
        // Without requireInput, the watcher stays off and confirm is enabled. With it, confirm
        // starts disabled and the watcher is attached only after setText, so the preset name does
        // not trigger it.
        if (!requireInput) {
            (binding.thirdView as AppCompatEditText).removeTextChangedListener(textWatcher)
            binding.secondView.isEnabled = true
        } else {
            (binding.thirdView as AppCompatEditText).addTextChangedListener(textWatcher)
            binding.secondView.isEnabled = false
        }
        // The field is focused first so showSoftInput has a focused view to target.
        binding.thirdView.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(binding.thirdView, 0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and passed to ActivityNavigator.handleBackKey.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setTitle(title: String) {
        binding.label.text = title
    }



    fun setHint(hint: String) {
        (binding.thirdView as AppCompatEditText).hint = hint
    }

    fun setCancelAction(cancelBlock: () -> Any?) {
        // This replaces any earlier cancel listener, including the default one from onCreate.
        binding.firstView.setOnClickListener(ActionClickListener(8, this, cancelBlock))
    }

    fun setConfirmAction(sureBlock: (String) -> Unit) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The listener receives the input manager now so it can hide the keyboard when tapped.
        binding.secondView.setOnClickListener(ConfirmClickListener(sureBlock, this, manager))
    }

    companion object {
        const val defaultCode = 0
    }
}
