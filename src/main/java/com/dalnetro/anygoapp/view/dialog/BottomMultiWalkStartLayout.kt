/*
 * Shows a bottom card with a quit view and a title, both checked at construction and exposed
 * through a public StatusBinding. The class wires no click handlers itself, so any reaction to the
 * quit view, and the title text, have to be set through binding by the caller; show() only makes
 * the card visible.
 */
package com.dalnetro.anygoapp.view.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.StatusBinding
import com.dalnetro.fonesgoapp.R

class BottomMultiWalkStartLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: StatusBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_multi_walk_start, this, false)
        addView(view)

        // A missing view throws at construction, with the resource name of the absent ID in the
        // message.
        val btnQuit: TextView = ViewBindings.findChildViewById(view, R.id.dialog_multi_mapping_btn_quit)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_multi_mapping_btn_quit)
            )
        val txTitle: TextView = ViewBindings.findChildViewById(view, R.id.dialog_multi_mapping_tx_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_multi_mapping_tx_title)
            )

        binding = StatusBinding(view as ConstraintLayout, btnQuit, txTitle)
        // Consuming every touch that reaches the card keeps taps on its background from passing to
        // views beneath it.
        setOnTouchListener { _, _ -> true }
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
