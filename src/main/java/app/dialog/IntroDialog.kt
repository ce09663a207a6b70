/*
 * Shows a full-screen, non-cancelable introduction dialog with scrolling text. The constructor
 * inflates the layout and checks that every required child exists, including views it does not
 * keep, so a layout missing any of them fails at construction. Only the root, the two buttons and
 * the quit image go into the binding. onCreate installs that root, makes the window transparent
 * and full size, and wires the quit image, while onKeyDown sends the back key to
 * ActivityNavigator.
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
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.callbacks.DialogClickListener
import app.misc.ActivityNavigator
import app.ui.binding.DialogIntroBinding
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.fonesgoapp.R

class IntroDialog(context: MainActivity) : Dialog(context) {

    val binding: DialogIntroBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_intro, null, false)
        val btnLeft = ViewBindings.findChildViewById<Button>(view, R.id.dialog_intro_btn_left)
            ?: throw missingView(view, R.id.dialog_intro_btn_left)
        // Checked only for presence; the result is dropped because the binding has no field for
        // it.
        ViewBindings.findChildViewById<ImageView>(view, R.id.dialog_intro_btn_popular)
            ?: throw missingView(view, R.id.dialog_intro_btn_popular)
        val quit = ViewBindings.findChildViewById<ImageView>(view, R.id.dialog_intro_btn_quit)
            ?: throw missingView(view, R.id.dialog_intro_btn_quit)
        val btnRight = ViewBindings.findChildViewById<Button>(view, R.id.dialog_intro_btn_right)
            ?: throw missingView(view, R.id.dialog_intro_btn_right)
        // The scroll view is likewise only checked for presence and is not kept.
        ViewBindings.findChildViewById<ScrollView>(view, R.id.dialog_intro_scroll)
            ?: throw missingView(view, R.id.dialog_intro_scroll)
        // Text views the layout must contain, checked in this order
        val textIds = intArrayOf(
            R.id.dialog_intro_tx_content1,
            R.id.dialog_intro_tx_content10,
            R.id.dialog_intro_tx_content11,
            R.id.dialog_intro_tx_content2,
            R.id.dialog_intro_tx_content3,
            R.id.dialog_intro_tx_content4,
            R.id.dialog_intro_tx_content5,
            R.id.dialog_intro_tx_content6,
            R.id.dialog_intro_tx_content7,
            R.id.dialog_intro_tx_content8,
            R.id.dialog_intro_tx_content9,
            R.id.dialog_intro_tx_subTitle1,
            R.id.dialog_intro_tx_subTitle2,
            R.id.dialog_intro_tx_subTitle3,
            R.id.dialog_intro_tx_subTitle4,
            R.id.dialog_intro_tx_subTitle5,
            R.id.dialog_intro_tx_subTitle6,
            R.id.dialog_intro_tx_subTitle7,
            R.id.dialog_intro_tx_subTitle8,
            R.id.dialog_intro_tx_title
        )
        // The loop throws on the first missing id in textIds order, so the message names only that
        // one view.
        for (id in textIds) {
            ViewBindings.findChildViewById<TextView>(view, id) ?: throw missingView(view, id)
        }
        // findChildViewById searches the root's children, not the root itself, so this id must
        // belong to a nested view.
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_dialog_intro)
            ?: throw missingView(view, R.id.layout_dialog_intro)
        // The cast requires the inflated root to be a ConstraintLayout.
        binding = DialogIntroBinding(view as ConstraintLayout, btnLeft, quit, btnRight)
    }

    companion object {
        const val DEFAULT = 0

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window!!.attributes
        // Unlike the banner dialog, which wraps its content, this window takes the full height as
        // well as the full width.
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
        // Only the quit image gets a listener here; the two buttons in the binding are not wired
        // in this class.
        binding.quit.setOnClickListener(DialogClickListener(6, this))

    }


    /**
     * Back is consumed and handed to ActivityNavigator, so the dialog cannot be closed with it.
     * Other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            return true
        }
        return super.onKeyDown(keyCode, event)

    }


}

private fun missingView(view: View, id: Int) =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
