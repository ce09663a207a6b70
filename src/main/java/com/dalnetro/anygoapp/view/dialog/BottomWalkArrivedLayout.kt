/*
 * Shows a bottom card reporting arrival, with its children checked at construction and kept in a
 * public CardActionBinding. setArrivedInfo fills in the title and a place line built from a string
 * template, show() makes the card visible, and the ok button hides it with GONE. Touches on the
 * card are consumed so they do not fall through to views behind it.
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
import androidx.viewbinding.ViewBindings
import app.ui.binding.CardActionBinding
import com.dalnetro.fonesgoapp.R

/**
 * 最下方的Dialog Layout
 */
class BottomWalkArrivedLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: CardActionBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_walk_arrived, this, false)
        addView(view)

        // Each lookup throws a NullPointerException naming the missing ID, so a layout lacking one
        // of these views fails when the card is created.
        val btnGo: Button = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_go)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_go)
            )
        val btnQuit: Button = ViewBindings.findChildViewById(view, R.id.dialog_bottom_btn_ok)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_btn_ok)
            )
        ViewBindings.findChildViewById<ImageView>(view, R.id.dialog_bottom_im_arrived)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_im_arrived)
            )
        val txPlace: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_place)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_place)
            )
        val txTitle: TextView = ViewBindings.findChildViewById(view, R.id.dialog_bottom_tx_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bottom_tx_title)
            )

        // The layout's root must be a ConstraintLayout or this cast throws.
        binding = CardActionBinding(view as ConstraintLayout, btnGo, btnQuit, txPlace, txTitle, 1)

        btnQuit.setOnClickListener {
            visibility = View.GONE
        }

        setOnTouchListener { _, _ -> true }
    }

    /**
     * title goes straight into descText, while titleText gets the template with every AAA replaced
     * by place, e.g. a template "at AAA" with place "Park" gives "at Park"; if the template has no
     * AAA, place is not shown at all.
     */
    fun setArrivedInfo(title: String, place: String) {
        binding.apply {
            descText.text = title

            titleText.text = context.getString(R.string.dialog_arrived_place).let {
                it.replace("AAA", place)
            }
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
