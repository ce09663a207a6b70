/*
 * Builds one of several dialog layouts chosen by the integer type, inflating the views in the
 * constructor so callers can attach listeners and text before the dialog is shown. The binding
 * field holds a layout-specific binding class, and each setter casts it to the one class it
 * expects, so callers must pair setters with the matching type. onCreate runs on the first show:
 * it attaches the content view, sizes and styles the window for the type and wires a few fixed
 * button listeners. Back presses go to ActivityNavigator instead of closing the dialog, and
 * showing type 0 also logs an analytics event.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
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
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import app.callbacks.DialogClickListener
import app.callbacks.GlobalAction
import app.history.ActionClickListener
import app.misc.ActivityNavigator
import app.ui.binding.LinearPanelBinding
import app.ui.binding.ModeRowBinding
import app.ui.binding.NetErrorBinding
import app.ui.binding.SingleRootBinding

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R

import java.util.Calendar

class AppDialog(context: Context, private val type: Int) : Dialog(context) {

    /**
     * Inflated with a null parent in the constructor. Type 1 maps to NetErrorBinding and 2 to
     * SingleRootBinding, while 3 and 4 both use LinearPanelBinding with different layouts, ids and
     * trailing integer. Type 0 and every other value fall to the review layout and ModeRowBinding.
     */
    val binding: ViewBinding = when (type) {
        1 -> {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_net_error, null, false)
            val btnRefresh = view.requireView<Button>(R.id.net_error_btn_refresh)
            // Looked up only so inflation fails early if the layout lacks it; this view is not
            // kept in the binding.
            view.requireView<ImageView>(R.id.net_error_iv)
            val txMessage = view.requireView<TextView>(R.id.net_error_text1)
            NetErrorBinding(view as ConstraintLayout, btnRefresh, txMessage)
        }
        2 -> {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_register_progress, null, false)
            view.requireView<ProgressBar>(R.id.progress_update_bar)
            SingleRootBinding(view as ConstraintLayout)
        }
        3 -> {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_register, null, false)
            val btnCancel = view.requireView<Button>(R.id.dialog_register_btn_cancel)
            val btnOk = view.requireView<Button>(R.id.dialog_register_btn_ok)
            val btnQuit = view.requireView<ImageView>(R.id.dialog_register_btn_quit)
            view.requireView<ImageView>(R.id.dialog_register_im_remind)
            val txMsg = view.requireView<TextView>(R.id.dialog_register_tx_msg)
            LinearPanelBinding(view as LinearLayout, btnCancel, btnOk, btnQuit, txMsg, 1)
        }
        4 -> {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_unregister, null, false)
            val btnCancel = view.requireView<Button>(R.id.dialog_setting_btn_cancel)
            val btnOk = view.requireView<Button>(R.id.dialog_setting_btn_ok)
            val btnQuit = view.requireView<ImageView>(R.id.dialog_setting_btn_quit)
            view.requireView<ImageView>(R.id.dialog_setting_im_remind)
            val txMsg = view.requireView<TextView>(R.id.dialog_setting_tx_msg)
            LinearPanelBinding(view as LinearLayout, btnCancel, btnOk, btnQuit, txMsg, 2)
        }
        else -> {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_main_google_review, null, false)
            val btnEvaluate = view.requireView<Button>(R.id.dialog_review_btn_evlauate)
            val btnLater = view.requireView<TextView>(R.id.dialog_review_btn_later)
            val reviewImage = view.requireView<ImageView>(R.id.dialog_review_iv1)
            val reviewLayout = view.requireView<ConstraintLayout>(R.id.dialog_review_layout)
            val txTitle = view.requireView<TextView>(R.id.dialog_review_tx_title)
            ModeRowBinding(view as ConstraintLayout, btnEvaluate, btnLater, reviewImage, reviewLayout, txTitle)
        }
    }

    // Looks up a required child view and fails the same way generated view bindings do
    private fun <T : View> View.requireView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Only valid for the review layout, which is type 0 or any unmatched type; any other binding
     * makes the cast throw ClassCastException.
     */
    fun setEvaluateListener(activity: MainActivity) {
        (binding as ModeRowBinding).btnEvaluate.setOnClickListener(
            ActionClickListener(
                10, // Evaluate button
                activity,
                this
            )
        )
    }

    /**
     * For types 3 and 4, and callable before show because the binding already exists.
     * setOnClickListener keeps only the last listener. So for type 4, the listener that onCreate
     * later puts on btnCancel replaces the cancel listener set here.
     */
    fun setButtonListeners(onCancelClick: GlobalAction, onOkClick: () -> Any?) {
        (binding as LinearPanelBinding).btnCancel.setOnClickListener(
            DialogButtonClickListener(
                onCancelClick,
                this,
                0
            )
        )
        // binding is smart-cast to LinearPanelBinding by the cast on the statement above.
        binding.btnOk.setOnClickListener(
            DialogButtonClickListener(
                onOkClick,
                this,
                1
            )
        )
    }

    /**
     * Only for type 1; the refresh block is handed to the listener together with this dialog.
     */
    fun setRefreshListener(refreshBlock: () -> Any?) {
        (binding as NetErrorBinding).btnRefresh.setOnClickListener(
            ActionClickListener(
                13, // Refresh button
                this,
                refreshBlock
            )
        )
    }

    /**
     * Forwards unchanged to setButtonListeners.
     */
    fun setButtonActions(onCancelClick: GlobalAction, onOkClick: () -> Any?) = setButtonListeners(onCancelClick, onOkClick)

    /**
     * Only for type 1; any other binding makes the cast throw.
     */
    fun setMessage(message: String) {
        (binding as NetErrorBinding).txMessage.text = message
    }

    /**
     * For types 3 and 4. An empty label hides its button with GONE, so the button takes no space.
     * For example, setMessages(text, "", "OK") leaves only the OK button visible.
     */
    fun setMessages(msg: String, cancelBtnMsg: String, okBtnMsg: String) {
        val binder = binding as LinearPanelBinding
        binder.btnCancel.visibility = if (cancelBtnMsg.isEmpty()) View.GONE else View.VISIBLE
        binder.btnOk.visibility = if (okBtnMsg.isEmpty()) View.GONE else View.VISIBLE
        binder.txMsg.text = msg
        binder.btnCancel.text = cancelBtnMsg
        binder.btnOk.text = okBtnMsg
    }

    /**
     * Runs once per dialog instance, on its first show. Every branch disables cancelling, makes
     * the window background transparent so only the layout's own shapes show, and sets the window
     * size.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (type) {
            0 -> {  //googleReview_dialog 布局
                val binder = (binding as ModeRowBinding)
                setContentView(binder.rootView)
                setCancelable(false)
                with(window!!) {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // attributes returns the current params; assigning them back is what applies
                    // the changed width and height to the window.
                    val layoutParams = attributes
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    attributes = layoutParams
                }

                binder.btnLater.setOnClickListener(DialogClickListener(9, this))

                // Stores the creation day under key_last_review_dialog_show_time as zero-padded
                // year-month-day text. Calendar.MONTH counts from 0, so a month field of 2 becomes
                // 03 and a day of 7 becomes 07.
                val calendar = Calendar.getInstance()
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH] + 1
                val day = calendar[Calendar.DAY_OF_MONTH]
                val timeStr = String.format("%04d-%02d-%02d", year, month, day)
                AppPreferences.putString("key_last_review_dialog_show_time", timeStr)
            }

            // Full-window overlay with no dimming and zero margins, so the error layout covers
            // everything behind it.
            1 -> {
                val binder = (binding as NetErrorBinding)
                setContentView(binder.rootView)
                setCancelable(false)
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                with(window!!) {
                    val layoutParams = attributes
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.dimAmount = 0.0f
                    layoutParams.verticalMargin = 0.0f
                    layoutParams.horizontalMargin = 0.0f
                    attributes = layoutParams
                }
            }

            // Size stays at the window default; dimAmount 0.5 darkens what lies behind the
            // progress layout by half.
            2 -> {
                val binder = (binding as SingleRootBinding)
                setContentView(binder.rootView)
                setCancelable(false)
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = window!!.attributes
                layoutParams.dimAmount = 0.5f
                window!!.attributes = layoutParams
            }

            3 -> {
                val binder = (binding as LinearPanelBinding)
                setContentView(binder.rootView)
                setCancelable(false)
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                with(window!!) {
                    val layoutParams = attributes
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    attributes = layoutParams
                }
                binder.btnQuit.setOnClickListener(DialogClickListener(11, this))
            }

            else -> {
                // Reached by type 4. Quit and cancel both get AppDialogDismissClickListener, with
                // 0 and 1 as the second argument.
                val binder = (binding as LinearPanelBinding)
                setContentView(binder.rootView)
                setCancelable(false)
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                with(window!!) {
                    val layoutParams = attributes
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.horizontalMargin = 20f
                    attributes = layoutParams
                }
                binder.btnQuit.setOnClickListener(AppDialogDismissClickListener(this, 0))
                binder.btnCancel.setOnClickListener(AppDialogDismissClickListener(this, 1))
            }
        }
    }

    /**
     * Returning true consumes the back key, so the default Dialog handling never runs, and
     * navigation is left to ActivityNavigator. Other keys keep the default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * super.show runs first, so onCreate has built the view before type 0 logs. The event is
     * logged on every call to show, not only the first.
     */
    override fun show() {
        when (type) {
            0 -> {
                super.show()
                Analytics.logEvent("AskReview", "View_AskRevPop","")
            }
            else -> {
                super.show()
            }
        }
    }
}
