/*
 * Shows a bottom card whose children are found in its own inflated layout and held in a
 * CardActionBinding for the setters below. Callers set a message and a go callback, then call
 * show(); the ok button, and the go button once wired, hide the card again with GONE. Touches on
 * the card are consumed so they do not reach views behind it.
 */
package com.dalnetro.anygoapp.view.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.ui.binding.CardActionBinding
import app.callbacks.MainLambda
import com.dalnetro.fonesgoapp.R

/**
 * 最下方的Dialog Layout
 */
class BottomDeliverLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CardActionBinding

    init {
        // Inflated with this as parent but not attached, so the root's XML layout params are
        // applied before addView adds it as a child.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_deliver, this, false)
        addView(view)

        // Each lookup throws a NullPointerException naming the missing ID, so a layout without a
        // required view fails when the card is created rather than later in a setter.
        val btnGo: Button = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_go)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_go)
            )
        val btnOk: Button = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_ok)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_ok)
            )
        ViewBindings.findChildViewById<ImageView>(view, R.id.dialog_bottom_im_arrived)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_im_arrived)
            )
        val txContent: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_content)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_content)
            )
        val txMsg: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_msg)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_msg)
            )

        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException here.
        binding = CardActionBinding(view as ConstraintLayout, btnGo, btnOk, txContent, txMsg, 0)
        btnOk.setOnClickListener { visibility = View.GONE }
        setOnTouchListener { _, _ -> true }
    }

    /**
     * Replaces any earlier go handler; the new one runs the callback first and only then hides the
     * card, so the callback still runs while the card is visible.
     */
    fun setOnGoClick(onClick: MainLambda) {
        binding.button.apply {
            setOnClickListener {
                onClick()
                this@BottomDeliverLayout.visibility = View.GONE
            }
        }
    }

    /**
     * An empty msg hides the description view, and the title view is hidden and cleared on every
     * call, so afterwards at most the message text can show.
     */
    fun setMessage(msg: String) {
        binding.apply {
            val isMsgVisible = msg.isNotEmpty()
            descText.isVisible = isMsgVisible

            titleText.isVisible = false

            descText.text = msg
            titleText.text = ""
        }
    }

    /**
     * 顯示Dialog
     */
    fun show() {
        visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
