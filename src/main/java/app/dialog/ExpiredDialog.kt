/*
 * Shows a fixed expiry layout whose views are inflated and bound in the constructor. When the
 * dialog is first created, it attaches that content, sizes the window and starts a background
 * thread running StatsRunnable. Four IntRef counters made in onCreate are passed to that runnable
 * together with the dialog. Back presses go to ActivityNavigator rather than closing the dialog.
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
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.callbacks.ContextCallback
import app.callbacks.DialogClickListener
import app.misc.ActivityNavigator
import app.ui.binding.StatsBinding

import com.dalnetro.fonesgoapp.R

import kotlin.jvm.internal.Ref

class ExpiredDialog(context: Context) : Dialog(context) {

    /**
     * The ContextCallback initializer runs only on the first read of value, not when the dialog is
     * constructed.
     */
    val lazyHolder = lazy(ContextCallback(context, 1))

    /**
     * Every id is looked up, so a layout missing any of them throws NullPointerException at
     * construction. Only the views passed to StatsBinding stay reachable afterwards.
     */
    val binding: StatsBinding = run {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_main_expired, null, false)
        val btnQuit = view.requireView<ImageView>(R.id.dialog_expire_btn_quit)
        val btnRenew = view.requireView<Button>(R.id.dialog_expire_btn_renew)
        view.requireView<ImageView>(R.id.dialog_expire_im1)
        view.requireView<ImageView>(R.id.dialog_expire_im2)
        view.requireView<ImageView>(R.id.dialog_expire_im3)
        view.requireView<ImageView>(R.id.dialog_expire_im4)
        view.requireView<ImageView>(R.id.dialog_expire_im5)
        view.requireView<ImageView>(R.id.dialog_expire_im6)
        val imFav = view.requireView<ImageView>(R.id.dialog_expire_im_fav)
        val imHistory = view.requireView<ImageView>(R.id.dialog_expire_im_history)
        view.requireView<ImageView>(R.id.dialog_expire_im_joystick)
        view.requireView<ImageView>(R.id.dialog_expire_im_multi)
        view.requireView<ImageView>(R.id.dialog_expire_im_search)
        view.requireView<ImageView>(R.id.dialog_expire_im_two)
        val layoutWithText = view.requireView<ConstraintLayout>(R.id.dialog_expire_layout_with_text)
        val layoutWithoutText = view.requireView<ConstraintLayout>(R.id.dialog_expire_layout_without_text)
        val txFav = view.requireView<TextView>(R.id.dialog_expire_tx_fav)
        val txHistory = view.requireView<TextView>(R.id.dialog_expire_tx_history)
        view.requireView<TextView>(R.id.dialog_expire_tx_title)
        StatsBinding(
            view as LinearLayout,
            btnQuit,
            btnRenew,
            imFav,
            imHistory,
            layoutWithText,
            layoutWithoutText,
            txFav,
            txHistory
        )
    }

    // Looks up a required child view and fails the same way generated view bindings do
    private fun <T : View> View.requireView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Runs on the first show. The window gets full width, content height and a transparent
     * background, and the dialog cannot be cancelled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        setCancelable(false)
        with(window!!) {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }

        binding.btnQuit.setOnClickListener(DialogClickListener(8, this))
        // Each IntRef is a mutable int box starting at 0, so the runnable can update the counts
        // through shared references. A fresh set is made on each onCreate.
        val firstCount = Ref.IntRef()
        val secondCount = Ref.IntRef()
        val thirdCount = Ref.IntRef()
        val fourthCount = Ref.IntRef()
        // A plain Thread runs StatsRunnable off the main thread, and nothing here stops it when
        // the dialog is dismissed.
        Thread(StatsRunnable(
            firstCount,
            this,
            secondCount,
            thirdCount,
            fourthCount
        )
        ).start()
    }

    /**
     * Consumes the back key by returning true and hands it to ActivityNavigator; other keys use
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
